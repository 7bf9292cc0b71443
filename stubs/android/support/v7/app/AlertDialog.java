// Stand-in for the support library's AlertDialog: the same dialog as c, under its full name.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends c {

    AlertDialog(android.app.AlertDialog dialog) {
        super(dialog);
    }

    public static class Builder extends c.a {

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(String title) {
            a(title);
            return this;
        }

        public Builder setIconAttribute(int attrId) {
            builder.setIconAttribute(attrId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            a(cancelable);
            return this;
        }

        public Builder setMessage(String message) {
            b(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            a(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            b(textId, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            a(listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }
    }
}

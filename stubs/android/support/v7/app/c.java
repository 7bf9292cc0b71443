// Stand-in for the support library's shrunk AlertDialog (c) and its builder (c.a): they build and
// show the platform's android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class c {

    private final android.app.AlertDialog dialog;

    c(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a {

        final android.app.AlertDialog.Builder builder;

        public a(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public a a(String title) {
            builder.setTitle(title);
            return this;
        }

        /** Uses the platform's alert icon. */
        public a a() {
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            return this;
        }

        /** Sets whether Back cancels the dialog. */
        public a a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Sets the positive button. */
        public a a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Sets the negative button. */
        public a b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Sets the message. */
        public a b(String message) {
            builder.setMessage(message);
            return this;
        }

        public a a(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        /** Creates the dialog. */
        public c c() {
            return new c(builder.create());
        }
    }
}

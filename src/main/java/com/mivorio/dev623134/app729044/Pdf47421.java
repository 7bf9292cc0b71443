/*
 * Copies a PDF named by a string resource from the app's assets into internal storage, then opens
 * it in a viewer. runIntent runs the steps in order: read the name, make sure a folder exists,
 * copy the asset, get a content URI from FileProvider, then choose how to open it. If any activity
 * resolves the view intent it tries a generic viewer and falls back to Adobe Reader. Otherwise it
 * goes straight to Adobe Reader, which offers a store listing when the reader is not installed.
 */
package com.mivorio.dev623134.app729044;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf47421 {
    /**
     * Closes quietly: a null argument is skipped and an IOException is only printed, so cleanup in
     * finally blocks never throws.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the folder already exists or mkdirs succeeds, and false when it cannot be
     * created.
     */
    private boolean createActivityFolder(Context context) {
        File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf47421");
        if (activityFolder.exists()) {
            return true;
        } else {
            return activityFolder.mkdirs();
        }
    }

    /**
     * Replaces any existing file with a fresh copy of the named asset and returns false on any
     * IOException, such as a missing asset.
     */
    private boolean createProviderFile(Context context, String assetName, File providerFile) {
        if (providerFile.exists()) {
            providerFile.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(providerFile);
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Builds the view intent used both to query for PDF handlers and to launch Adobe Reader.
     */
    private Intent getBasePDFIntent(Uri contentUri) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(contentUri);
        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri contentUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "application/pdf");
        // setFlags replaces any earlier flags; the read grant lets the receiving viewer open the
        // content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Returns true as soon as at least one default-category activity resolves the intent, and
     * false for a null context or no match.
     */
    boolean isMoreThanOnePDFReaderInstalled(final Context context, Uri content) {
        if (context != null) {
            Intent intent = getBasePDFIntent(content);
            PackageManager packageManager = context.getPackageManager();
            @SuppressLint("InlinedApi") List<ResolveInfo> list = packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return ((list != null) && !list.isEmpty());
        }
        return false;
    }

    /**
     * Targets Adobe Reader by package. If it is not installed, a dialog offers to open the
     * reader's listing in the store chosen by ExternalLinkOpener.
     */
    void openUsingAdobe(final Context context, Uri content) {
        if (context == null && content == null)
            return;
        Intent intent = getBasePDFIntent(content);
        intent.setPackage("com.adobe.reader");
        // Without the read grant the reader could not open a FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            try {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                alert.setTitle("Adobe Reader")
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {@Override public final void onClick(DialogInterface dialog, int which) {
                                    // ExternalLinkOpener picks the store. Each branch passes an app-store
                                    // URI plus a web URL fallback.
                                    if (ExternalLinkOpener.isAmazonStore()) {
                                        ExternalLinkOpener.openLink(context, "amzn://apps/android?p=com.adobe.reader",
                                                "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                    } else if (ExternalLinkOpener.isSamsungStore()) {
                                        String samsungUrl = ExternalLinkOpener.getSamsungAppsLink("com.adobe.reader");
                                        ExternalLinkOpener.openLink(context, samsungUrl, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                    } else {
                                        ExternalLinkOpener.openLink(context, "market://details?id=com.adobe.reader",
                                                "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                    }
                                }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {@Override public final void onClick(DialogInterface dialog, int which) {
                                    // Declining only closes the dialog, so the PDF stays unopened.
                                    dialog.cancel();
                                }
                        });
                alert.create().show();
            } catch (ActivityNotFoundException e2) {
                // A store launch failing inside this block falls back to a short toast.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries any viewer that accepts the typed intent first and uses the Adobe path only when none
     * starts.
     */
    void openUsingGenericViewer(Context context, Uri content) {
        if (context == null && content == null)
            return;
        Intent intent = getDataAndTypePDFIntent(content);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            openUsingAdobe(context, content);
        }
    }

    /**
     * Every failure path returns early and silently: an empty resource name, no folder, or a
     * failed copy.
     */
    public void runIntent(final Context context) {
        Resources resources = context.getApplicationContext().getResources();
        String resourceName = resources.getString(R.string.Pdf47421_pdf);
        if ("".equals(resourceName))
            return;
        if (!createActivityFolder(context))
            return;
        // The copy is written directly under the files directory, named after the resource string.
        File file = new File(context.getFilesDir(), resourceName);
        boolean created = createProviderFile(context, resourceName, file);
        if (!created)
            return;
        // The authority string has to match a FileProvider declared for the app, and the file has
        // to lie under one of its configured paths.
        Uri content = FileProvider.getUriForFile(context, "com.mivorio.dev623134.app729044", file);
        if (isMoreThanOnePDFReaderInstalled(context, content)) {
            openUsingGenericViewer(context, content);
        } else {
            openUsingAdobe(context, content);
        }
    }
}

/*
 * Copies a PDF, named by a string resource, from the app's bundled assets into private internal
 * storage and hands it to an external viewer. runIntent is the only public entry point. It reads
 * the asset name, ensures a folder exists, copies the asset, turns the copy into a content URI
 * through FileProvider, then chooses between a generic view launch and a launch aimed at one
 * reader package. When no activity accepts that launch, the flow falls back to a dialog offering
 * the package's store page. No state is kept between calls, and each successful call copies the
 * file afresh.
 */
package com.mivorio.dev623134.app729044;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf47427 {

    /**
     * Closes the stream if it was opened, logging an IOException instead of throwing it, so that
     * closing the second stream in a finally block still runs after the first one fails.
     */
    private void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }

        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean createActivityFolder(Context context){
        // Builds "<files dir>/Pdf47427". runIntent returns without doing anything when this
        // directory neither exists nor can be created.
        File folder = new File(context.getFilesDir()+ File.separator+"Pdf47427");
        // exists() short-circuits, so mkdirs() runs only when the folder is missing; mkdirs also
        // creates any missing parent directories.
        return folder.exists() || folder.mkdirs();
    }

    /**
     * Copies the asset named resourcesName over providerFile. It returns true on success and false
     * if opening, reading or writing throws an IOException; both streams are closed in either
     * case.
     */
    private boolean createProviderFile(Context context,String resourcesName, File providerFile) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // remove any old files
            if(providerFile.exists())providerFile.delete();

            // open the bundled asset and the target file
            inputStream = context.getAssets().open(resourcesName);
            // Opening without append mode truncates any existing file, so the copy never keeps
            // trailing bytes from an older, longer version.
            outputStream = new FileOutputStream(providerFile);

            // copy the data
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs after this early return, so both streams are closed on
            // failure too.
            return false;
        } finally {
            close(inputStream);
            close(outputStream);
        }

        return true;
    }

    /**
     * Builds a view intent with the default category; it serves both the package query and the
     * single-package launch.
     */
    private Intent getBasePDFIntent(Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(path);
        return intent;
    }

    /**
     * setDataAndType sets the URI and MIME type together, since Intent.setData and Intent.setType
     * each clear the other. setFlags replaces any flags with only the read grant, which lets the
     * receiving viewer open a content URI backed by this app's private storage.
     */
    private Intent getDataAndTypePDFIntent(Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }


    /**
     * Asks the package manager which activities resolve the base intent under MATCH_DEFAULT_ONLY.
     * It returns true as soon as the list has at least one entry, and a null context yields false.
     */
    boolean isMoreThanOnePDFReaderInstalled(Context context, Uri path) {
        if (context != null) {
            Intent intent = getBasePDFIntent(path);

            final PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restricts the launch to one reader package. If that package is missing, startActivity throws
     * ActivityNotFoundException and a dialog offers its store page instead. A null context or URI
     * returns silently.
     */
    void openUsingAdobe(final Context context, final Uri path){
        if(context == null || path == null){
            return;
        }
        Intent intent = getBasePDFIntent(path);
        intent.setPackage("com.adobe.reader");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

                // The positive button picks a store link from ExternalLinkOpener's checks and
                // passes openLink a store URI plus a web fallback. The negative button only
                // cancels the dialog.
                builder.setTitle("Adobe Reader").setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(true).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (ExternalLinkOpener.isAmazonStore()) {
                            ExternalLinkOpener.openLink(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                        } else if (ExternalLinkOpener.isSamsungStore()) {
                            String samsungLink = ExternalLinkOpener.getSamsungAppsLink("com.adobe.reader");
                            ExternalLinkOpener.openLink(context, samsungLink, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                        } else {
                            ExternalLinkOpener.openLink(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                        }
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int i) {
                        dialog.cancel();
                    }
                });

                builder.create().show();
            } catch (ActivityNotFoundException e2) {
                // Reports the failure with the market_not_installed text as a short toast.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets any installed viewer handle the PDF. When none accepts the intent, it falls back to
     * openUsingAdobe, which can end in the store dialog.
     */
    void openUsingGenericViewer(final Context context, final Uri path) {
        if(context == null || path == null){
            return;
        }
        Intent intent = getDataAndTypePDFIntent(path);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUsingAdobe(context,path);
        }
    }

    /**
     * The fallback dialog needs a Context that can show a window, such as an Activity.
     */
    public void runIntent(Context context) {

        // The resource string names the asset to copy, and the same name becomes the file name
        // under the files dir.
        String pdfResources = context.getApplicationContext().getResources().getString(R.string.Pdf47427_pdf);
        // An empty resource string means there is nothing to open, so the method returns before
        // touching storage.
        if("".equals(pdfResources)) return;

        if(!createActivityFolder(context)) return;
        // The copy goes directly under the files dir, not the folder created above, and replaces
        // the previous call's copy.
        File providerFile = new File(context.getFilesDir(), pdfResources);
        if(createProviderFile(context, pdfResources, providerFile)){

            // get the providers path using the authority
            Uri path = FileProvider.getUriForFile(context, "com.mivorio.dev623134.app729044", providerFile);

            // The check is true when the query finds any matching activity, which leads to the
            // generic launch. Otherwise the single-package launch runs, leading to the store
            // dialog if that package is absent.
            if(isMoreThanOnePDFReaderInstalled(context,path)){
                openUsingGenericViewer(context,path);
            }else{
                openUsingAdobe(context,path);
            }
        }
    }
}

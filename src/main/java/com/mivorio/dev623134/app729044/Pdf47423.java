/*
 * Copies one PDF from the app's assets into its private files directory and asks the system to
 * show it. The asset name comes from a string resource, and runIntent is the entry point. It
 * creates a folder, copies the asset, wraps the copy in a FileProvider content URI and then picks
 * a viewer. If the package manager finds any matching viewer, a generic view intent is sent.
 * Otherwise, or if that fails, the intent targets one fixed package, and a missing package leads
 * to a dialog offering a store link. No state is kept between calls, so each call repeats the
 * whole sequence and overwrites the copy.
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
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf47423 {

	/**
	 * Prints rather than rethrows an IOException, so closing streams in a finally block cannot
	 * replace the copy's result.
	 */
	private void close(Closeable pStream) {
		if (pStream != null) {
			try {
				pStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true if the folder under getFilesDir() already exists or mkdirs creates it, and
	 * false only when mkdirs fails.
	 */
	private boolean createActivityFolder(Context context) {
		File providerFolder = new File(context.getFilesDir()
				+ File.separator + "Pdf47423");

		if (providerFolder.exists() == true) {
			return true;
		}

		if (providerFolder.mkdirs() == false) {
			return false;
		}

		return true;
	}

	/**
	 * Returns true only if the whole asset was copied without an IOException; a missing asset or a
	 * write error gives false, after both streams are closed in finally.
	 */
	private boolean createProviderFile(Context ctx, String pSourceName, File pDestFile) {
		InputStream input = null;
		OutputStream output = null;

		// If the file exists, delete it
		if(pDestFile.exists() == true)
		{
			pDestFile.delete();
		}
		
		try {
			input = ctx.getAssets().open(pSourceName);
			output = new FileOutputStream(pDestFile);

			byte[] array = new byte[1024];
			int read = -1;
			// Writes only the count actually read: a 2500-byte asset is copied in passes of 1024,
			// 1024 and 452 bytes, then read returns -1 and the loop stops.
			while ((read = input.read(array)) > 0) {
				output.write(array, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(input);
			close(output);
		}

		return true;
	}

	private Intent getBasePDFIntent(Uri pFileUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(pFileUri);
		return intent;
	}

	private Intent getDataAndTypePDFIntent(Uri pFileUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(pFileUri, "application/pdf");
		// The receiving app needs this read grant because the content URI points into app-private
		// storage; setFlags replaces any flags set earlier.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	/**
	 * Returns true as soon as the query finds at least one activity, so a single match is enough;
	 * a null context, null list or empty list gives false.
	 */
	boolean isMoreThanOnePDFReaderInstalled(Context pContext, Uri pFileUri) {
		if (pContext != null) {
			Intent intent = getBasePDFIntent(pFileUri);
			PackageManager pm = pContext.getPackageManager();
			List<ResolveInfo> pdfReaderList = pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (pdfReaderList != null && pdfReaderList.isEmpty() == false) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	void openUsingAdobe(final Context pContext, Uri pFileUri) {
		if (pContext == null) {
			return;
		}

		if (pFileUri == null) {
			return;
		}

		// Restricting the intent to one package makes startActivity throw
		// ActivityNotFoundException when that package is absent, which leads to the install prompt
		// below.
		final Intent pdfIntent = getBasePDFIntent(pFileUri);
		pdfIntent.setPackage("com.adobe.reader");
		pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			pContext.startActivity(pdfIntent);
		} catch (ActivityNotFoundException e) {
			try {
				AlertDialog.Builder alert = new AlertDialog.Builder(pContext);
				alert.setTitle("Adobe Reader")
						.setIconAttribute(android.R.attr.alertDialogIcon)
						.setCancelable(true)
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Chooses the store link from ExternalLinkOpener's checks,
										// passing an app-scheme link and a web link to openLink in
										// each case.
										if (ExternalLinkOpener.isAmazonStore() == true) {
											ExternalLinkOpener
													.openLink(pContext,
															"amzn://apps/android?p=com.adobe.reader",
															"http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
										} else if (ExternalLinkOpener.isSamsungStore() == true) {
											final String packageName = ExternalLinkOpener
													.getSamsungAppsLink("com.adobe.reader");
											ExternalLinkOpener
													.openLink(pContext,
															packageName,
															"http://www.samsungapps.com/topApps/search.as?q=PDF");
										} else {
											ExternalLinkOpener
													.openLink(pContext,
															"market://details?id=com.adobe.reader",
															"https://play.google.com/store/apps/details?id=com.adobe.reader");
										}
									}
								})
						.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				alert.create().show();
			} catch (ActivityNotFoundException aException) {
				Toast.makeText(pContext, R.string.market_not_installed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void openUsingGenericViewer(Context pContext, Uri pFileUri) {
		if (pContext == null) {
			return;
		}

		if (pFileUri == null) {
			return;
		}

		Intent pdfIntent = getDataAndTypePDFIntent(pFileUri);
		try {
			pContext.startActivity(pdfIntent);
		} catch (ActivityNotFoundException e) {
			// When no viewer accepts the generic intent, falls back to the single-package path and
			// its prompt.
			openUsingAdobe(pContext, pFileUri);
		}
	}

	public void runIntent(Context ctx) {
		// 1) Check that provider folder can be created
		// 2) If so, create the folder
		// 3) Check that provider file can be created
		// 4) If so, create the file
		// 5) Build intent
		// 6) Start activity using intent

		String sName = ctx.getApplicationContext().getResources().getString(R.string.Pdf47423_pdf);
		// An empty resource value skips all file work; the same value serves as both the asset
		// name and the file name in getFilesDir().
		if(!"".equals(sName)) {
		
			if (createActivityFolder(ctx) == true) {
				File myFile = new File(ctx.getFilesDir(), sName);
				if(createProviderFile(ctx, sName, myFile) == true) {
					// The authority must match a FileProvider declared for this app whose paths
					// cover the copied file.
					Uri fileUri = FileProvider.getUriForFile(ctx,
			                "com.mivorio.dev623134.app729044", myFile);
					
					// Example: with one viewer found, the generic intent is sent first; with none,
					// the intent goes straight to the fixed package.
					if (isMoreThanOnePDFReaderInstalled(ctx, fileUri) == true) {
						openUsingGenericViewer(ctx, fileUri);
					} else {
						openUsingAdobe(ctx, fileUri);
					}
				}
			}
		}
	}
}

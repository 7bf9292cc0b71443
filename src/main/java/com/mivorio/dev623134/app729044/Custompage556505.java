/*
 * Shows one web page in a WebView and sends each navigation through a URL handler that either lets
 * the WebView load the URL or passes it to another app by intent. The page comes from an asset
 * path named by an intent extra, or else from saved instance state, or else from a default URL in
 * resources. The WebViewClient subclass keeps the last handled URL in lastUrl, so an about:blank
 * navigation can repeat or reload it. The WebChromeClient subclass answers geolocation prompts: it
 * keeps the callback and origin in fields until onRequestPermissionsResult receives the result for
 * request code 1. Page start and finish events update pageLoading and the refresh menu item's
 * action view, and lifecycle callbacks pause and resume the WebView and cookie syncing.
 */
package com.mivorio.dev623134.app729044;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage556505 extends MivorioActivity {

    // Permissions requested for geolocation
    private static String[] locationPermissions = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Shared by all instances and read only by isParentReachable.
     */
    private static MivorioActivity.ThemeHelper helper = new MivorioActivity.ThemeHelper();
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * While true, every scheme not matched earlier in handleUrl, including about:blank, goes to
     * the generic branch; the about:blank replay branch runs only when this is false.
     */
    private boolean handleUnknownSchemes = true;
    /**
     * Set by onPageStarted and cleared by onPageFinished. onCreateOptionsMenu reads it so that a
     * menu built during a load still shows the refreshing view.
     */
    private boolean pageLoading = false;
    /**
     * Stays null until onCreateOptionsMenu runs, so both showRefreshing and onPageFinished check
     * it first.
     */
    MenuItem refreshMenuItem;
    /**
     * While false, the WebView setting is never turned on and every geolocation prompt is denied
     * at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;

    // For Geolocation handling (once the permission is granted)
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    /**
     * Set together with pendingGeoCallback when runtime permission is missing;
     * onRequestPermissionsResult clears both after it answers.
     */
    private String pendingGeoOrigin = null;
    /**
     * Assigned in onCreate. onKeyDown and onSaveInstanceState use it without a null check, so they
     * depend on onCreate having run.
     */
    WebView webView;

    private final class CustomWebViewClient extends WebViewClient {
        /**
         * Starts empty and may be set to null or an empty string by the String overload; the
         * about:blank branch parses it to decide whether to replay or reload.
         */
        String lastUrl = "";

        @Override
        public final void onLoadResource(WebView wv,
                                         String url) {
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view,String url){
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Request-based overload used on API 24 and later. Both overloads go to handleUrl, so
         * routing is the same on every platform version.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(webView, uri);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView,
                                                      String url) {
            boolean handled;

            // A null or empty URL is reported handled, so the WebView loads nothing. The value is
            // still recorded in lastUrl.
            if (url == null || url.equals("")) {
                lastUrl = url;
                handled = true;
            } else {
                handled = handleUrl(webView, Uri.parse(url));
            }
            return handled;
        }

        /**
         * Returns true when the URL was sent elsewhere or dropped, and false to let the WebView
         * load it. App links are checked first, then the fixed schemes, then either the generic
         * branch or the fallback branch, depending on handleUnknownSchemes.
         */
        private boolean handleUrl(WebView webView,Uri uri){
            boolean handled = true;
            String scheme = uri.getScheme();
            String uriStr = uri.toString();
            String requestedUrl;

            // Even if the app link fails to open, handled stays true, so the WebView never loads
            // it; the failure only shows a toast.
            if (UriChecks.isAppLink(uri)) {
                boolean wasSuccessful = ExternalLinkOpener.openInApp(Custompage556505.this, uri);
                if (!wasSuccessful) {
                    String failureMsg = getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri));
                    Toast.makeText(getApplicationContext(), failureMsg, Toast.LENGTH_SHORT).show(); } // A short time to show the URL
                lastUrl = uri.toString();
            } else if ("tel".equals(scheme)) {
                // The tel URI is rebuilt with the basic flags plus unwise, quote and non-ASCII
                // allowances, then dialed. launchIntent's result is ignored, so the URL counts as
                // handled even without a dialer.
                uri = UriBuilder.build(uri, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_QUOTES | UriBuilder.ALLOW_NON_ASCII);
                launchIntent(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
            } else if ("mailto".equals(scheme)) {
                // Same as tel, but quotes are not allowed here.
                uri = UriBuilder.build(uri, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_NON_ASCII);
                launchIntent(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
            } else if ("geo".equals(scheme)) {
                uri = UriBuilder.build(uri, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_NON_ASCII);
                launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
            } else if ("market".equals(scheme)) {
                // Market links use FLAGS_MARKET in place of FLAGS_BASIC.
                uri = UriBuilder.build(uri, UriBuilder.FLAGS_MARKET | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_QUOTES | UriBuilder.ALLOW_NON_ASCII);
                launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
            } else if ("vnd.youtube".equals(scheme)) {
                // YouTube links are rebuilt with UriBuilder's default flags.
                launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri), R.string.no_app_found_to_open_url);
            } else if (handleUnknownSchemes) {
                // Both values stay null until the external branch builds them, so the catch block
                // can tell how far the try got.
                Uri externalUri = null;
                requestedUrl = null;
                try {
                    // When UriChecks.shouldLoadInWebView accepts the URI, false is returned and
                    // the WebView loads it itself.
                    if (UriChecks.shouldLoadInWebView(uri)) {
                        lastUrl = uriStr;
                        handled = false;
                    } else {
                        // Otherwise the rebuilt URI goes to the browser opener.
                        // ActivityNotFoundException is caught inside, so the outer catch only sees
                        // other exceptions, for example from the build or check calls.
                        externalUri = UriBuilder.build(uri);
                        requestedUrl = externalUri.toString();
                        try { // Make sure we actually have an app which can handle the URI
                            ExternalLinkOpener.openInBrowser(webView.getContext(), requestedUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = requestedUrl;
                    }
                } catch (Exception e) {
                    // The toast text depends on progress: the formatted display string if the URI
                    // belongs in the WebView, the rebuilt URI if one was built, or else the raw
                    // URI. In every case handled stays true.
                    if (UriChecks.shouldLoadInWebView(uri)) {
                        Toast failureMsg = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayString(UriChecks.toDisplayString(uri))), Toast.LENGTH_SHORT);
                        failureMsg.show(); // A short time to show the URL
                        lastUrl = uriStr;
                    } else if (externalUri != null) {
                        Toast failureMsg = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(externalUri)), Toast.LENGTH_SHORT);
                        failureMsg.show(); // A short time to show the URL
                        lastUrl = requestedUrl;
                    } else {
                        Toast failureMsg = Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT);
                        failureMsg.show(); // A short time to show the URL
                        lastUrl = uriStr;
                    }
                }
            } else {
                // The asset webkit directory URL is always passed through to the WebView.
                if ("file:///android_asset/webkit/".equals(uriStr)) {
                    handled = false;
                } else if ("about:blank".equalsIgnoreCase(uriStr)) {
                    // Re-handle the last special-scheme URL, otherwise reload the last URL
                    Uri urlUri = Uri.parse(lastUrl);
                    // Example: with lastUrl "tel:123", about:blank calls handleUrl again and dials
                    // once more. With an https lastUrl, that page is reloaded instead.
                    boolean handleBlankScheme = false;
                    if (urlUri != null) {
                        String urlScheme = urlUri.getScheme();
                        if ("mivorio".equals(urlScheme)
                                || "tel".equals(urlScheme)
                                || "mailto".equals(urlScheme)
                                || "geo".equals(urlScheme)
                                || "market".equals(urlScheme)
                                || "vnd.youtube".equals(urlScheme)
                                ) {
                            handleBlankScheme = true;
                        }
                    }
                    if (handleBlankScheme) {
                        // The result of the recursive call is discarded, and about:blank itself is
                        // always reported handled.
                        handleUrl(webView, urlUri);
                    } else {
                        webView.loadUrl(lastUrl);
                    }
                } else {
                    // Any other URL in this branch is recorded and loaded by the WebView.
                    lastUrl = uriStr;
                    handled = false;
                }
            }
            return handled;
        }

        /**
         * Records lastUrl before trying, so a failed launch still becomes the last URL. Returns
         * true only if startActivity did not throw. A stringError of 0 suppresses the toast.
         */
        private boolean launchIntent(String intentAction, Uri uri, int stringError) {
            boolean handled = false;
            lastUrl = uri.toString();
            try {
                Intent e = new Intent(intentAction, uri);
                startActivity(e);
                handled = true;
            } catch (Exception exception) {
                if (stringError != 0) {
                    Toast.makeText(getApplicationContext(), stringError, Toast.LENGTH_SHORT).show();
                }
            }
            return handled;
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Sets the flag first so that a menu built after this point also shows the refreshing
            // state.
            pageLoading = true;
            showRefreshing();
        }

        @Override
        public final void onPageFinished(android.webkit.WebView webView, String url) {
            // Collapsing the refresh action view ends the loading indicator that showRefreshing
            // started.
            pageLoading = false;
            if (refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }
            // Depends on CookieSyncManager.createInstance having run in onCreate.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
        }
    }

    private final class CustomChromeClient extends WebChromeClient {

        /**
         * Handle geolocation if enabled.
         */
        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) { // Deny permission for geolocation if not enabled.
                callback.invoke(origin, false, false);
            } else {
                // Geolocation is granted immediately only if both fine and coarse location are
                // already held; retain is false, so the WebView asks again next time.
                if ((ContextCompat.checkSelfPermission(Custompage556505.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(Custompage556505.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    callback.invoke(origin, true, false);
                } else {
                    // Only one prompt is kept; a second prompt before the result arrives replaces
                    // the first callback and origin.
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage556505.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(Custompage556505.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Request code 1 is the one matched in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Custompage556505.this, locationPermissions, 1);
                    } else {
                        // When a rationale is due, a dialog comes first. OK requests the
                        // permissions, and Cancel or dismissing the dialog denies the pending
                        // origin.
                        String permissionRationale = getString(R.string.location_permission_request);

                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Custompage556505.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Custompage556505.this).setMessage(permissionRationale);
                        builder.setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).setOnCancelListener(onCancelListener);
                        builder.create().show();
                    }
                }
            }
        }

        /**
         * Doubles the quota when the web database quota is exceeded.
         */
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is twice the estimated size, not the current quota; for example, an
            // estimate of 5 MB yields 10 MB.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }
    }

    /**
     * Invoke WebView methods where support is API version dependent.
     */
    private void invokeWebViewMethod(String methodName) {
        // Looks up a public no-argument WebView method by name and calls it. Lookup, access and
        // invocation failures all end silently, and nothing happens while webView is null.
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                return; // Do nothing - the method is not supported on this version of the OS.
            } catch (IllegalAccessException e) {
                return;
            } catch (InvocationTargetException e) {
                return;
            }
        }
    }

    /**
     * Expands the refresh item's action view as a loading indicator. Before the menu exists it
     * does nothing, and onCreateOptionsMenu catches up by checking pageLoading.
     */
    protected final void showRefreshing() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage556505_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }

    @Override
    protected boolean isDetailActivity(){
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from the activity_000_classes string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable(){
        // Parent navigation is available only when the "material" theme is enabled.
        return helper.isThemeEnabled(this,"material");
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onStart() {
        super.onStart();  // Always call the superclass method first
    }

    protected void onStop() {
        super.onStop();  // Always call the superclass method first
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();  // Always call the superclass method first
        // The WebView resumes and cookie syncing starts after the superclass; onPause undoes both
        // in the same order.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    protected void onPause() {
        super.onPause();  // Always call the superclass method first
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Handle back navigation within the WebView history.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back goes to the previous WebView page when there is one. Only when the history is
        // empty, or for any other key, does super handle the event.
        boolean handled = false;
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                }
        }
        return handled || super.onKeyDown(keycode, e);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so that page-load callbacks can expand and collapse its action view.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            showRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that holds webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 marks "not yet looked up", so the theme id is looked up once per instance.
        if (themeId == -1) {
            themeId = ThemeManager.getThemeId(this);
        }
        setToolbarTitle(R.string.Custompage556505_activity_title);

        // Must run before onResume and onPageFinished call CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(Custompage556505.this);

        webView = (WebView) findViewById(R.id.webView1);

        webView.setWebChromeClient(new CustomChromeClient());

        // The WebView's geolocation setting is turned on only when the flag allows it.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new CustomWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Set up the database path for cached files and to enable HTML 5 Web Storage
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name under the app's data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode and third-party cookies use APIs from Lollipop, so they are set
            // only there and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is set only on API levels above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Built-in zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Tries to open the download with an app that views its URL and MIME type; if none exists,
        // the URL goes to the browser opener.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String fileUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(fileUrl), mimeType);
                // Check if there's an app to handle the download
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    ExternalLinkOpener.openInBrowser(webView.getContext(), fileUrl);
                }
            }
        });

        String pageToLoad = "";
        Intent data = getIntent();
        if (data != null) {
            // A missing extra gives null, which the next check treats like an empty string.
            pageToLoad = data.getStringExtra("com.mivorio.dev623134.app729044.NAVIGATION_PAGE");
        }
        if (pageToLoad != null && !pageToLoad.equals("")) {
            String newUrl = "file:///android_asset/Custompage556505" + pageToLoad;
            webView.loadUrl(newUrl);
        } else {
            if (savedInstanceState != null) {
                // Restores the history saved by onSaveInstanceState, but only when no page was
                // requested by the extra.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Custompage556505_webview_content));
            }
        }

        // The ad banner is loaded into contentAdLayout after the WebView is set up.
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.BANNER);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Reports the item handled even when webView is null and nothing reloads.
                    webView.reload();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the WebView history into the same bundle that onCreate passes to restoreState.
        webView.saveState(bundle);
    }

    /**
     * Process the response to a request to permit geolocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The break sits inside this check, so when no prompt is pending, code 1 falls
                // through to the superclass.
                if ((pendingGeoCallback != null) && (pendingGeoOrigin != null)) {
                    boolean permissionGranted = false;
                    // An empty result array, as from an interrupted request, counts as denied, and
                    // every entry must be granted; for example, granted plus denied gives false.
                    if (grantResults.length > 0) {
                        permissionGranted = true;
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                permissionGranted = false;
                                break;
                            }
                        }
                    }
                    pendingGeoCallback.invoke(pendingGeoOrigin, permissionGranted, false);
                    // Cleared after answering so that a later result with code 1 cannot answer a
                    // stale prompt again.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                    break;
                }
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

/*
 * Shows one in-app web page in a WebView and routes the links the page opens. onCreate configures
 * the WebView for JavaScript, storage, zoom and downloads, then loads one of three things: an
 * asset page named by the NAVIGATION_PAGE intent extra, the restored saved state, or the URL from
 * a string resource. PageViewClient sends every navigation through handleUrl, which hands tel,
 * mailto, geo, market and vnd.youtube links and external links to other apps, tracks lastUrl, and
 * returns whether the WebView should skip loading. PageChromeClient answers geolocation prompts;
 * when runtime permission is missing it parks the WebView callback in
 * pendingGeoCallback/pendingGeoOrigin until onRequestPermissionsResult answers and clears them.
 * isPageLoading, set by the page callbacks, lets a menu created in the middle of a load show the
 * refresh item's loading state.
 */
package com.mivorio.dev623134.app729044;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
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

public class Custompage557998 extends MivorioActivity {
    /**
     * Static, so every instance of this activity shares one helper; in this class it is used only
     * by isParentReachable.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    /**
     * Assigned in onCreate from the layout's webView1 view; onKeyDown and onSaveInstanceState use
     * it without a null check, so they rely on onCreate having run, while refresh and
     * invokeWebViewMethod check for null.
     */
    WebView webView;

    /**
     * -1 means the theme has not been looked up yet; onCreate fills it from ThemeManager only
     * while it still holds that value.
     */
    int themeId = -1;

    private int pageIndex = -1;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when the helper reports the "material" theme as enabled for
        // this activity.
        return themeHelper.isThemeEnabled(this, "material");
    }


    // Whether zooming is enabled
    private boolean zoomEnabled = true;

    /**
     * Null until onCreateOptionsMenu runs, and page callbacks can fire before that, which is why
     * every use checks for null first.
     */
    MenuItem refreshItem;

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded by reflection, so a failed lookup or call is ignored and pausing continues;
        // cookie syncing stops after the WebView pauses.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    // Called when the activity is resumed.
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView resumes by reflection, then cookie syncing restarts.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Look up the theme id
        if (themeId == -1)
        {
            themeId = ThemeManager.getThemeId(this);
        }

        // Set the title
        setToolbarTitle(R.string.Custompage557998_activity_title);

        // Must run before any CookieSyncManager.getInstance() call in onPause, onResume or
        // onPageFinished, since getInstance throws IllegalStateException when no instance has been
        // created.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        // Geolocation is turned on in the settings only when geolocationEnabled is set; the same
        // flag decides every answer in onGeolocationPermissionsShowPrompt.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with the line above, this lets page scripts run and open new windows without a
        // user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The path is built from the package name, so a package a.b gives
        // /data/data/a.b/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookie acceptance exist only from Lollipop (API 21),
        // hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // setPluginState is only available above ECLAIR_MR1, so older devices skip it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Enable/Disable the zoom buttons (based on settings)
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // The on-screen zoom buttons are always hidden, leaving pinch zoom; the next settings
        // follow zoomEnabled, so overview mode and wide viewport turn on and off together with
        // zoom.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are never saved by the WebView itself: the URL and mime type go to an
        // ACTION_VIEW intent, and only when no activity matches does the link go to
        // ExternalLinkOpener.openInBrowser.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Custompage557998.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ExternalLinkOpener.openInBrowser(webView.getContext(), url);
                }
            }
        });


        // Both start empty; page is replaced by the intent extra, which can itself be null, so the
        // check below treats null and empty alike.
        String url = "";
        String page = "";

        Intent intent = getIntent();
        if (intent != null)
        {
            // Get the page to load (if passed in via the intent)
            page = intent.getStringExtra("com.mivorio.dev623134.app729044.NAVIGATION_PAGE");
        }

        // Load the url (if a page was passed in via the intent, load this, otherwise use the custom page's url)
        if (page == null || page.equals(""))
        {
            // Saved state is restored only when no page extra was given, so an explicit page
            // always wins over restored history; a first launch with no extra loads the string
            // resource URL.
            if (savedInstanceState != null)
            {
                // If we have a saved state, re-load the current page
                webView.restoreState(savedInstanceState);
            }
            else
            {
                url = getString(R.string.Custompage557998_webview_content);
                webView.loadUrl(url);
            }
        }
        else
        {
            url = "file:///android_asset/Custompage557998" + page;
            webView.loadUrl(url);
        }
        // Set up the ad in the content layout
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return this.getString(R.string.Custompage557998_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Custom Page";
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // The parent class names come from the activity_000_classes string array resource, not
        // from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu can be built after a page has already started loading, so without the
        // isPageLoading check below the refresh item would miss the loading state for that load.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // Show the loading state if a page is already loading
        if (isPageLoading)
        {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Inflates webview_main, the layout that onCreate expects to hold both webView1 and
     * contentAdLayout.
     */
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }


    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    public void onBackPressed()
    {
        // Stepping back through the WebView history is done in onKeyDown; when that method
        // consumes the back key, this method is not reached for it.
        super.onBackPressed();
    }


    /** Saves the current state */
    @SuppressLint("NewApi")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The WebView history is written into the same bundle; onCreate reads it back only when no
        // NAVIGATION_PAGE extra is present.
        super.onSaveInstanceState(outState);
        // Save the current page into saved instance state
        webView.saveState(outState);
    }

    /** Starts the refresh item's loading state */
    protected final void startRefreshAnimation() {
        // The loading state is shown by expanding the item's action view, and onPageFinished
        // collapses it again; before the menu exists this does nothing.
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /** Flag to indicate whether the page is currently loading */
    private boolean isPageLoading = false;

    /** Flag to indicate if external links are allowed to start their intents automatically */
    private boolean externalLinksAllowed = true;

    /** Flag to indicate if geolocation is enabled */
    private boolean geolocationEnabled = false;

    /**
     * A custom chrome client class
     */
    private final class PageChromeClient extends WebChromeClient {
        /**
         * Answers every quota overflow by granting twice the estimate, so a database estimated at
         * 2 MB gets a 4 MB quota, whatever the current or total usage.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Request twice the estimated size
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * Private, so only the enclosing activity creates this client, once, in onCreate.
         */
        private PageChromeClient() {
        }

        /** Location permission request */
        private static final int LOCATION_PERMISSION_REQUEST = 1;

        /**
         * Has three outcomes: with the flag off the origin is denied; with both location
         * permissions already granted it is allowed; otherwise the answer is deferred to a runtime
         * permission request, shown after a rationale dialog when the system asks for one.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

            // Check if geolocation is enabled
            if (geolocationEnabled)
            {
                // Check if the user has already granted these permissions
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage557998.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.content.ContextCompat.checkSelfPermission(Custompage557998.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // The last argument false means the WebView does not remember the grant, so
                    // the next request from this origin asks again.
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // Remember the pending request, and request the permission
                    pendingGeoCallback = callback;
                    // Kept in fields because the answer arrives later in
                    // onRequestPermissionsResult; a second prompt before that result replaces the
                    // earlier pending pair.
                    pendingGeoOrigin = origin;

                    // Check if we should show an explanation
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage557998.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage557998.this, Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String message = getString(R.string.location_permission_request);

                        // One listener serves both dialog buttons, and the button id in paramInt
                        // picks the branch.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt)
                            {
                                switch (paramInt)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // OK starts the system request; its result comes back to
                                        // onRequestPermissionsResult with
                                        // LOCATION_PERMISSION_REQUEST as the code.
                                        ActivityCompat.requestPermissions(Custompage557998.this, locationPermissions, LOCATION_PERMISSION_REQUEST);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies at once, so the page's location request
                                        // gets an answer instead of waiting.
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog with back or by tapping outside also denies, for
                        // the same reason as the cancel button.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                        {
                            public void onCancel(DialogInterface paramDialogInterface)
                            {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        // Build and show a dialog
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage557998.this);
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(cancelListener)
                                .create().show();
                    }
                    else
                    {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(Custompage557998.this, locationPermissions, LOCATION_PERMISSION_REQUEST);
                    }
                }
            }
            else
            {
                // Disable geolocation for this origin
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * A custom view client class
     */
    private final class PageViewClient extends WebViewClient
    {
        /**
         * Sets lastUrl before trying; returns true only when startActivity did not throw, and
         * catches any exception, not only ActivityNotFoundException. A noAppMessage of 0
         * suppresses the toast, and the callers in handleUrl ignore the return value.
         */
        final private boolean launchIntent(String action, Uri data, int noAppMessage)
        {
            this.lastUrl = data.toString();

            boolean handledLink = false;

            try
            {
                Intent intent = new Intent(action, data);
                startActivity(intent);
                handledLink = true;
            }
            catch (Exception e)
            {
                if (noAppMessage != 0)
                    Toast.makeText(getApplicationContext(), noAppMessage, Toast.LENGTH_SHORT).show();
            }

            return handledLink;
        }

        /**
         * The most recently handled URL, kept so that it can be reopened later; it starts empty.
         */
        private String lastUrl = "";

        /**
         * Returns true when the WebView must not load the uri itself. The checks run in order: app
         * links, then the fixed schemes tel, mailto, geo, market and vnd.youtube, then the general
         * case, so an app link with one of those schemes is handled as an app link.
         */
        private boolean handleUrl(WebView view, Uri uri)
        {
            boolean overrideUrl = true;
            final String scheme = uri.getScheme();
            final String url = uri.toString();

            // If this is a link that an app can handle, try and open it
            // in the most appropriate app
            if (UriChecks.isAppLink(uri))
            {
                // A failed app open only shows a toast with the display form of the uri; the
                // navigation is still overridden, so the WebView stays on its page.
                if (!ExternalLinkOpener.openInApp(Custompage557998.this, uri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }

                // Remember the last url (to allow it to be reopened)
                this.lastUrl = uri.toString();
                overrideUrl = true;
            }
            else if ("tel".equals(scheme))
            {
                // The dialer intent only pre-fills the number; tel and market allow quotes when
                // re-encoding, while mailto and geo do not.
                int flags = UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_QUOTES | UriBuilder.ALLOW_NON_ASCII;
                Uri encodedUri = UriBuilder.build(uri, flags);
                launchIntent(Intent.ACTION_DIAL, encodedUri, R.string.dialer_not_available);
            }
            else if ("mailto".equals(scheme))
            {
                int flags = UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_NON_ASCII;
                Uri encodedUri = UriBuilder.build(uri, flags);
                launchIntent(Intent.ACTION_VIEW, encodedUri, R.string.no_email_clients_configured);
            }
            else if ("geo".equals(scheme))
            {
                int flags = UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_NON_ASCII;
                Uri encodedUri = UriBuilder.build(uri, flags);
                launchIntent(Intent.ACTION_VIEW, encodedUri, R.string.no_app_found_to_open_map_location);
            }
            else if ("market".equals(scheme))
            {
                // Market links use FLAGS_MARKET where the other schemes use FLAGS_BASIC.
                int flags = UriBuilder.FLAGS_MARKET | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_QUOTES | UriBuilder.ALLOW_NON_ASCII;
                Uri encodedUri = UriBuilder.build(uri, flags);
                launchIntent(Intent.ACTION_VIEW, encodedUri, R.string.no_app_found_to_open_market_link);
            }
            else if ("vnd.youtube".equals(scheme))
            {
                // vnd.youtube links are re-encoded with the default build that takes no flags.
                Uri encodedUri = UriBuilder.build(uri);
                launchIntent(Intent.ACTION_VIEW, encodedUri, R.string.no_app_found_to_open_url);
            }
            else
            {
                if (externalLinksAllowed)
                {
                    Uri encodedUri = null;
                    String formattedUrl = null;

                    try
                    {
                        // Links that should not stay in the WebView are re-encoded and opened
                        // externally; a missing browser only shows a toast.
                        if (!UriChecks.shouldLoadInWebView(uri))
                        {
                            encodedUri = UriBuilder.build(uri);
                            formattedUrl = encodedUri.toString();

                            // Open the link outside the WebView
                            try {
                                ExternalLinkOpener.openInBrowser(view.getContext(), formattedUrl);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                            }

                            // Remember the last url (to allow it to be reopened)
                            this.lastUrl = formattedUrl;
                            overrideUrl = true;
                        }
                        else
                        {
                            this.lastUrl = url;
                            // Returning false lets the WebView load the link itself.
                            overrideUrl = false;
                        }
                    }
                    catch (Exception e)
                    {
                        // The catch re-checks shouldLoadInWebView to choose the message; a
                        // non-null encodedUri means encoding succeeded and the failure came after
                        // it, so the encoded form is shown and remembered.
                        if (UriChecks.shouldLoadInWebView(uri))
                        {
                            String humanReadableUrl = UriChecks.toDisplayString(uri);
                            humanReadableUrl = UriChecks.formatDisplayString(humanReadableUrl);

                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, humanReadableUrl), Toast.LENGTH_SHORT).show();
                            // Remember the last url (to allow it to be reopened)
                            this.lastUrl = url;
                            overrideUrl = true;
                        }
                        else if (encodedUri != null)
                        {
                            String humanReadableUrl = UriChecks.toDisplayString(encodedUri);
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, humanReadableUrl), Toast.LENGTH_SHORT).show();
                            // Remember the last url (to allow it to be reopened)
                            this.lastUrl = formattedUrl;
                            overrideUrl = true;
                        }
                        else
                        {
                            String humanReadableUrl = UriChecks.toDisplayString(uri);
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, humanReadableUrl), Toast.LENGTH_SHORT).show();
                            // Remember the last url (to allow it to be reopened)
                            this.lastUrl = url;
                            overrideUrl = true;
                        }
                    }
                }
                else
                {
                    if ("file:///android_asset/webkit/".equals(url))
                    {
                        // ignore this url
                        overrideUrl = false;
                    }
                    else if ("about:blank".equalsIgnoreCase(url))
                    {
                        uri = Uri.parse(this.lastUrl);
                        String lastScheme = null;
                        boolean isSpecialUrl = false;

                        if (uri != null)
                        {
                            lastScheme = uri.getScheme();
                            isSpecialUrl = "mivorio".equals(lastScheme) ||
                                    "tel".equals(lastScheme) ||
                                    "mailto".equals(lastScheme) ||
                                    "geo".equals(lastScheme) ||
                                    "market".equals(lastScheme) ||
                                    "vnd.youtube".equals(lastScheme);
                        }

                        if (isSpecialUrl)
                            handleUrl(view, uri);
                        else
                            view.loadUrl(this.lastUrl);
                    }
                    else
                    {
                        // Remember the last url (to allow it to be reopened)
                        this.lastUrl = url;
                        overrideUrl = false;
                    }
                }
            }

            return overrideUrl;
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Starts as "do not override", but both branches below assign it before it is
            // returned.
            boolean overrideUrl = false;

            // Make sure a url is specified
            if (url == null || url.equals(""))
            {
                // Remember the last url (to allow it to be reopened)
                this.lastUrl = url;
                // A null or empty URL is overridden, so nothing loads, and lastUrl takes that null
                // or empty value.
                overrideUrl = true;
            }
            else
            {
                // Non-empty URLs are parsed and go through the same handleUrl routing as the
                // request-based overload.
                Uri uri = Uri.parse(url);
                overrideUrl = handleUrl(view, uri);
            }

            return overrideUrl;
        }

        /**
         * From API 24 (N) the WebView calls this overload, which skips the null/empty check and
         * routes the request's URL straight through handleUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            Uri uri = request.getUrl();
            boolean overrideUrl = handleUrl(view, uri);
            return overrideUrl;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap)
        {
            // The flag is set before the animation so that a menu created later in this load also
            // shows the loading state.
            isPageLoading = true;
            startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            isPageLoading = false;
            if (refreshItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            // Cookies are flushed to storage after each finished page.
            CookieSyncManager.getInstance().sync();
        }


    }

    /** The location permissions we requested */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    /** The current location grant pending (from the JS call) */
    private GeolocationPermissions.Callback pendingGeoCallback = null;

    /** The current origin for the grant pending (from the JS call) */
    private String pendingGeoOrigin = null;

    /**
     * Callback for the result from requesting permissions.
     * An empty results array is treated as a denial.
     *
     * @param requestCode  The request code passed in requestPermissions
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the location request code is handled here; any other code goes to the superclass.
        switch (requestCode)
        {
            // The break sits inside the if, so when no prompt is pending, control falls through to
            // default and the superclass receives the result.
            case PageChromeClient.LOCATION_PERMISSION_REQUEST:
                if (pendingGeoCallback != null && pendingGeoOrigin != null)
                {
                    // If the request was cancelled then arrays are empty
                    boolean granted = false;
                    // An empty array, which the system returns when the request is cancelled,
                    // counts as denial; otherwise every result must be granted, so fine granted
                    // but coarse denied gives false.
                    if (grantResults.length > 0)
                    {
                        granted = true;
                        for (int grantResult : grantResults)
                        {
                            // If any of the results were not granted, set granted to false
                            if (grantResult != PackageManager.PERMISSION_GRANTED)
                            {
                                granted = false;
                                break;
                            }
                        }
                    }

                    // Report back the result to the pending callback
                    this.pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);

                    // Reset the details
                    this.pendingGeoCallback = null;
                    // Both fields are cleared after answering, so a later result with this code
                    // and nothing pending falls through to the superclass.
                    this.pendingGeoOrigin = null;

                    break;
                }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.refresh:
                // Refresh reloads the current page, and the selection is reported as handled even
                // when there is no WebView yet.
                if (null != webView)
                    webView.reload();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Tries to invoke a named method on the webview */
    private void invokeWebViewMethod(String methodName) {
        // Handle pause/resume
        if (webView != null) {
            try {
                // getMethod finds only public methods that take no arguments, so "onPause"
                // resolves to WebView.onPause() and is invoked on this activity's WebView.
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException ignored) {}
            catch (IllegalAccessException ignored) {}
            catch (InvocationTargetException ignored) {}
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // The back key first steps back through the WebView history; only when there is none left
        // does it reach the superclass, which normally leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}

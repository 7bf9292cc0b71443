/*
 * Hosts a single WebView that shows a page picked from the navigation intent, the saved instance
 * state or a string resource. PageWebViewClient sorts each URL: app links and the tel, mailto,
 * geo, market and vnd.youtube schemes go to other apps, other URLs either load in the WebView or
 * open in an external browser, and lastUrl is recorded so a later about:blank load can be
 * replayed. PageChromeClient answers HTML5 geolocation prompts; when runtime permissions are
 * missing it parks the callback and origin, requests permissions with code 1, and
 * onRequestPermissionsResult answers and clears them. Page start and finish events toggle
 * pageLoading and the refresh menu item's action view. onCreate must run
 * CookieSyncManager.createInstance before the lifecycle methods and onPageFinished use
 * getInstance.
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

public class Custompage557990 extends MivorioActivity {
		
	private int pendingIndex = -1;
	
	int themeId = -1;
	
	/**
	 * When true, URLs whose scheme is not one of the named ones go through the shouldLoadInWebView
	 * test; when false they fall through to the blank-URL and lastUrl handling instead.
	 */
	private boolean handleUnknownSchemes = true;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it because the
	 * menu can be built after a load has already begun.
	 */
	private boolean pageLoading = false;
	
	
	/**
	 * Fine and coarse location are always requested together with request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	private static ThemeHelper helper = new ThemeHelper();

	/**
	 * While false, onCreate leaves geolocation off in the WebView settings and every prompt is
	 * denied at once; it must be set before onCreate's setup to have any effect.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives built-in zoom, zoom support, overview mode and wide viewport together.
	 */
	private boolean zoomEnabled = true;
	
	/**
	 * Holds the WebView's geolocation answer across the asynchronous permission dialog; it is set
	 * only just before a request and nulled once answered.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	
	
	/**
	 * Looks up a public no-argument WebView method by name and calls it; a missing method or one
	 * that throws is swallowed, so the call quietly does nothing.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (this.webView != null)
			try {
				// Calls the WebView method by name through reflection
				Method method = WebView.class.getMethod(methodName);				
				method.invoke(this.webView);
			}
			catch (NoSuchMethodException ex) {
			}
			catch (IllegalAccessException ex) {
			}
			catch (InvocationTargetException ex) {
			}
	}
	
	private final class PageChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String spaceUrl, String dbName, long currentQuota, long estSpaceNeeded, long estUsedSpace, WebStorage.QuotaUpdater updater) {
			// Raise the quota to 2 times the estimated space needed
			updater.updateQuota(estSpaceNeeded * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Custompage557990.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage557990.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Arguments mean allow this origin and do not retain the decision beyond this
					// prompt.
					callback.invoke(origin, true, false);
				} else {
					// Request permissions and notify the callback
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					
					// We will only show the rationale dialog if either of the permissions is required to be shown
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage557990.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage557990.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// No rationale is needed for either permission, so the system dialog is
						// shown directly.
						ActivityCompat.requestPermissions(Custompage557990.this, locationPermissions, 1);
					} else {
						String permissionRequest = getString(R.string.location_permission_request);
						
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						        	ActivityCompat.requestPermissions(Custompage557990.this, locationPermissions, 1);
						            break;

						        case DialogInterface.BUTTON_NEGATIVE:
						        	pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						            break;
						        }
						    }
						};
						
						// Cancelling the rationale dialog denies just like the negative button, so
						// the WebView's callback is always answered on this path.
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
					        	pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						
						
						final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage557990.this);
						android.support.v7.app.AlertDialog dialog = builder.setMessage(permissionRequest).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).setOnCancelListener(cancelListener).create();
						dialog.show();					
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
	
	
	
	private final class PageWebViewClient extends WebViewClient {
		
		String lastUrl = "";
	    
	    /**
	     * Records the URI in lastUrl before trying the intent, so the about:blank branch sees it
	     * even if no app is found; a toast is shown only when errorMessage is nonzero.
	     */
	    private boolean launchIntent(String scheme, Uri uri, int errorMessage) {
	    	boolean result = false;
	    	
			this.lastUrl = uri.toString();

	    	try {
	    		Intent intent = new Intent(scheme, uri);
	    		startActivity(intent);
	    		result = true;
	    	} catch (Exception ex) {
	    		if (errorMessage != 0)
	    			Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
	    	}

	    	return result;
	    }

		/**
		 * Returns true when the WebView must not load the URI itself; result starts true, so each
		 * named-scheme branch blocks loading whether or not its intent succeeded.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
	    	boolean result = true;
	 
	    	String scheme = uri.getScheme();
	    	String uriString = uri.toString();
	    	if (UriChecks.isAppLink(uri)) {
	    		if (!ExternalLinkOpener.openInApp(Custompage557990.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	    		}
	    			
	    		this.lastUrl = uri.toString();
	    		result = true;
	    	} else if ("tel".equals(scheme)) {
				// Dialer and market links allow quote characters in the rebuilt URI; mailto and
				// geo links do not.
				launchIntent(Intent.ACTION_DIAL, UriBuilder.build(uri, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_QUOTES | UriBuilder.ALLOW_NON_ASCII), R.string.dialer_not_available);
	    	} else if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_NON_ASCII), R.string.no_email_clients_configured);
	    	} else if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_NON_ASCII), R.string.no_app_found_to_open_map_location);
	    	} else if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri, UriBuilder.FLAGS_MARKET | UriBuilder.ALLOW_UNWISE | UriBuilder.ALLOW_QUOTES | UriBuilder.ALLOW_NON_ASCII), R.string.no_app_found_to_open_market_link);
	    	} else if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, UriBuilder.build(uri), R.string.no_app_found_to_open_url);
	    	} else if (handleUnknownSchemes) {
	    		// Try using an external browser for the URL
	    		Uri externalUri = null;
	    		String uriStr = null;
    			// ActivityNotFoundException from the browser is handled inside; any other
    			// exception, from building or opening, reaches the outer catch below.
    			try {
    				// URLs that pass this check are loaded in the web view
    				if (!UriChecks.shouldLoadInWebView(uri)) {
    					externalUri = UriBuilder.build(uri);
    					uriStr = externalUri.toString(); 
    					try {
	    					ExternalLinkOpener.openInBrowser(view.getContext(), uriStr);
    					} catch (ActivityNotFoundException ex) {
    						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();    				
    					}
	    				this.lastUrl = uriStr;
	    				result = true;
    				} else {
    					result = false;
    					this.lastUrl = uriString;
    				}
    			} catch (Exception ex) {
    				// The outer catch picks which URI to show: the original when it would load in
    				// the WebView, the rebuilt one if building succeeded, otherwise the original;
    				// every case blocks loading.
    				if (UriChecks.shouldLoadInWebView(uri)) {
    					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayString(UriChecks.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
    					result = true;
						this.lastUrl = uriString;
    				} else if (externalUri != null) {
    					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
    					result = true;
						this.lastUrl = uriStr;
    				} else {
    					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
    					result = true;
						this.lastUrl = uriString;
    				}
				}    			
	    	} else {
	    		// Check if this is the "blank URL"
	    		if ("file:///android_asset/webkit/".equals(uriString))
	    			result = false;
	    		else if ("about:blank".equalsIgnoreCase(uriString)) {
	    			// Check if we have an external scheme, we shouldn't load this up in the web view then. Otherwise load the last URL again
	    			Uri parsedUri = Uri.parse(this.lastUrl);
	    			boolean handleOwnUrl = false;
	    			if (parsedUri != null) {
	    				String scheme2 = parsedUri.getScheme();
	    				if ("mivorio".equals(scheme2) || "tel".equals(scheme2) || "mailto".equals(scheme2) || "geo".equals(scheme2) || "market".equals(scheme2) || "vnd.youtube".equals(scheme2))
	    					handleOwnUrl = true;
	    			}
	    			if (handleOwnUrl)
	    				handleUrl(view, parsedUri);
	    			else {
	    				view.loadUrl(this.lastUrl);
	    			}
	    		}
	    		else {
	    			// Any other URL loads in the WebView and becomes the replay target for a later
	    			// about:blank.
	    			this.lastUrl = uriString;
		    		result = false;	    			
	    		}
	    	}
	    	
	        return result;
	    }
		
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is blocked and stored as lastUrl; anything else goes through
			// handleUrl.
			boolean result = (url == null || url.equals(""));
			if (result)
				{
				this.lastUrl = url;
				}
			else 
				result = handleUrl(view, Uri.parse(url));

	        return result;
	    }

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Used from API 24, where the request carries an already parsed Uri.
			return handleUrl(view, request.getUrl());
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	
	    }
	    
	    @Override
	    public void onLoadResource(WebView view, String url){
	    	
	    }

	@Override
	  public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageLoading = true;
		startRefreshAnimation();
	  }

	  @Override
	  public void onPageFinished(WebView view, String url)  {
		pageLoading = false;
		// refreshItem is still null if the menu has not been created yet.
		if (Custompage557990.this.refreshItem != null)
			android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
	    
	    // Sync cookies once the page has finished loading
	    CookieSyncManager.getInstance().sync();
	  }
	}
	
	private void startRefreshAnimation() {
		if (this.refreshItem != null)
			android.support.v4.view.MenuItemCompat.expandActionView(this.refreshItem);
		
	}

	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept so page start and finish events can expand and collapse this item's action view.
		this.refreshItem = menu.findItem(R.id.refresh);

		// A load that started before the menu existed would otherwise show no animation.
		if (pageLoading)
			startRefreshAnimation();
		return super.onCreateOptionsMenu(menu);
	 }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.refresh:
	        	// Reload triggers onPageStarted, which restarts the refresh animation.
	        	if (this.webView != null)
	    			this.webView.reload();
	        	result = true;
	            break;
	        default:
	        	result = super.onOptionsItemSelected(item);
	            break;
		}

		return result;
	}
	
	WebView webView;

	MenuItem refreshItem;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	   super.onSaveInstanceState(outState);
	   // The saved state is restored in onCreate only when the intent carries no navigation page.
	   webView.saveState(outState);
	}
	

    @Override
    protected void setContentView() {
         setContentView(R.layout.webview_main);
    }
    
    @Override
    protected boolean isToolbarEnabled() {
      return true;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() { 
      return false;
    }
    
    @Override
    protected boolean isDetailActivity() {
      return false;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
      return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    
    @Override
    protected boolean isParentReachable() { 
      // The parent screen is reachable only when the "material" theme is enabled.
      return helper.isThemeEnabled(Custompage557990.this, "material");
    }

    @Override
    public void onBackPressed() {
      super.onBackPressed();
    }
    
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage557990_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
      return "Custom Page";
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);

    // The value -1 marks the id as not yet loaded, so it is read from ThemeManager only once.
    if (themeId == -1)
      themeId = ThemeManager.getThemeId(Custompage557990.this);

    setToolbarTitle(R.string.Custompage557990_activity_title);

	   // Must run before any CookieSyncManager.getInstance call in onResume, onPause or
	   // onPageFinished.
	   CookieSyncManager.createInstance(this);

	  
    webView = (WebView) findViewById(R.id.webView1);
    
    webView.setWebChromeClient(new PageChromeClient());

    // Geolocation prompts still reach PageChromeClient, which makes the final decision.
    if (this.geolocationEnabled)
    	webView.getSettings().setGeolocationEnabled(true);
    
    webView.setWebViewClient(new PageWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);

    // Database support
    webView.getSettings().setDatabaseEnabled(true);      
    // Places WebView databases under the app's private databases directory for this package.
    String databasePath = ("/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDatabasePath(databasePath);
    
    // DOM Storage support
    webView.getSettings().setDomStorageEnabled(true);
    
    // Mixed content mode support
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Mixed content and third-party cookie settings exist only from Lollipop on.
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);    
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    // Enable plugins
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    
    // Zoom settings; the built-in zoom controls are not displayed
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
    // Downloads are handed to an app able to view the MIME type, falling back to an external
    // browser if none exists.
    webView.setDownloadListener(new DownloadListener() {      
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {        
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.parse(url), mimetype);
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException ex) {
              // Failed to start an intent for viewing a downloaded file, use an external browser
        	  ExternalLinkOpener.openInBrowser(webView.getContext(), url);
          }
      }});

    // Check for a URL inside the navigation intent
    String url = "";
    Intent intent = getIntent();
    if (intent != null) {
      url = intent.getStringExtra("com.mivorio.dev623134.app729044.NAVIGATION_PAGE");
    }
    if (url != null && !url.equals("")) {
      url = "file:///android_asset/Custompage557990" + url;
      webView.loadUrl(url);
    } else {
      // Without an extra, a recreated activity restores its WebView history; a fresh one loads the
      // default content URL from resources.
      if (savedInstanceState != null)
        webView.restoreState(savedInstanceState);
      else {
        url = getString(R.string.Custompage557990_webview_content);
        webView.loadUrl(url);
      }
    }

    // Loads a banner into the content ad container using the CONTENT placement.
    final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdBannerLoader.load(Custompage557990.this, contentAdLayout, AdConfig.Placement.CONTENT);
	}
	
    @Override
    protected void onResume() {
      super.onResume();
      // Forwarded by name through reflection, so it still runs on WebView classes that lack a
      // directly callable method.
      invokeWebViewMethod("onResume");
      CookieSyncManager.getInstance().startSync();  
    }
	
    @Override
    protected void onPause() {
      super.onPause();
      // Pausing the WebView and stopping cookie sync mirror what onResume started.
      invokeWebViewMethod("onPause");
      CookieSyncManager.getInstance().stopSync();
    }
    
	@Override
	protected void onStart() {
		super.onStart();		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean result = false;
      // Back first walks the WebView's history; only when it cannot go back does the activity
      // handle the key.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        webView.goBack();
        result = true;
      } else {
        result = super.onKeyDown(keyCode, event);
      }
      
      return result;
    }
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the geolocation request made by PageChromeClient.
            case 1: {
            	if (this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
            		boolean permitted = false;
            		// An empty result array, as when the request is interrupted, counts as denied;
            		// otherwise every entry must be granted.
            		if (grantResults.length > 0) {
                    	permitted = true;
                    	for (int result : grantResults) {
                    		if (result != PackageManager.PERMISSION_GRANTED) {
                    			permitted = false;
                    			break;	
                    		}
                        }
            		}
            		// Answers the stored origin without retaining the decision, then clears both
            		// fields so a later prompt starts fresh.
            		pendingGeoCallback.invoke(this.pendingGeoOrigin, permitted, false);
            		this.pendingGeoCallback = null;
            		this.pendingGeoOrigin = null;
            		// This break is reached only when a callback was pending; otherwise control
            		// falls through to the default case and the superclass receives the result.
            		break;
            	}
            }
    		
            // other 'case' lines to check for other
            // permissions this app might request
    		default:
    			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    			break;
        }
    }
	
}

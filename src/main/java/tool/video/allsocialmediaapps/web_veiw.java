/*
 * Runs a multi-tab in-app browser. Each WebTab bundles a WebView, its chrome client and two
 * frames, and only the current tab's views hang under webContainer, placed there by
 * addWebViewToContainer. configureWebView prepares every new tab. Long-pressing a link adds a tab,
 * the back key closes tabs, and the tab dialog switches and closes them, all through the shared
 * tabs list. After each removal the tabs are renumbered so each stored index equals its list
 * position, and the static currentTab, which the page callbacks also read, follows its tab. A
 * settings button fans the other control buttons in and out with animations, and page requests may
 * be answered from a local resource cache or image caches before the network.
 */
package tool.video.allsocialmediaapps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.binaryresource.BinaryResource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import imagecache.CacheKeyFactory;
import imagecache.MemoryImageCache;
import imagekeys.ImageCacheKey;
import imagepipeline.PipelineProvider;
import imagerequest.Uris;
import imageresult.CachedImage;
import logging.CacheLog;
import text.Strings;

/**
 * Holds the tab list, the shared progress bar and the floating button set. The buttons, the tab
 * dialog and the WebView page callbacks below all act on the tab whose index equals currentTab.
 */
public class web_veiw extends Activity {
    public ImageView settingsButton;
    public ImageView alphaButton;
    public ImageView placesButton;
    public ImageView tabsButton;
    public ImageView refreshButton;

    public ImageView backButton;
    public ImageView forwardButton;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout;
    public TabsAdapter tabsAdapter;
    public LinearLayout webContainer;

    public Animation rotateAnimation;
    /**
     * Index of the tab shown in webContainer. Being static, it outlives this instance, which is
     * why onCreate resets it. The renumbering loops keep it equal to a list position, so refresh
     * and the tab dialog pass it straight to tabs.get.
     */
    protected static int currentTab;
    public AlertDialog dialog = null;
    /**
     * Opacity for the seven control buttons, stored as SeekBar progress divided by 1000. The
     * starting 1000.0f only matters for the first dialog, where it gives a progress of 1,000,000
     * that the SeekBar clamps to its maximum.
     */
    public float alpha = 1000.0f;
    /**
     * True while the control buttons are fanned out. Being static, it is shared by every instance,
     * and both the setter below and onStop reset it.
     */
    public static boolean fabExpanded = false;
    /**
     * Last ACTION_DOWN coordinates inside a WebView, written by touchListener and read by
     * longPressHandler to place the popup anchor.
     */
    public float[] touchPosition = new float[2];
    /**
     * Open tabs in display order. The adapter, every chrome client and the close and back logic
     * share this one list, and each tab's stored index is kept equal to its position.
     */
    List<WebTab> tabs = new ArrayList<>();

    /**
     * Receives the message that requestFocusNodeHref fills, with the pressed link under the key
     * "url". A press on something that is not a link leaves "url" null and shows nothing;
     * otherwise a popup offers to open the link in a new tab.
     */
    public Handler longPressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String url = (String) msg.getData().get("url");
            if (url != null) {
                // PopupMenu needs an anchor view, so a 1x1 transparent view is placed at the last
                // touch point and removed again when the popup is dismissed.
                final View v = new View(web_veiw.this);
                v.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                v.setBackgroundColor(Color.TRANSPARENT);
                // Inserted just below the topmost child of rootLayout. For example, with 5
                // children it goes to position 4, so the last child is still drawn above it.
                rootLayout.addView(v, rootLayout.getChildCount() - 1);
                v.setX(touchPosition[0]);
                v.setY(touchPosition[1]);
                PopupMenu popup = new PopupMenu(web_veiw.this, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                //register listeners
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Handle menu item clicks
                        if (item.getItemId() == R.id.open_new_tab) {
                            // The new tab takes position tabs.size() from before the add, for
                            // example 2 when two tabs exist, which is the list index it ends up
                            // with. It loads in the background: its views are not attached to
                            // webContainer here, only when it is picked in the tab dialog.
                            WebView webView = new WebView(web_veiw.this);
                            FrameLayout frame = new FrameLayout(web_veiw.this);
                            FrameLayout panel = new FrameLayout(web_veiw.this);
                            BrowserChromeClient chromeClient = createChromeClient(webView, tabs.size(), panel);
                            tabs.add(new WebTab(tabs.size(), "", webView, null, chromeClient, frame, panel));
                            tabsAdapter.notifyDataSetChanged();
                            configureWebView(tabs.size() - 1, webView, url, chromeClient);
                            rotateAnimation = AnimationUtils.loadAnimation(web_veiw.this, R.anim.rotate);
                            settingsButton.startAnimation(rotateAnimation);
                        }
                        return false;
                    }
                });
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {

                        // The anchor may already be detached, so its parent is checked before
                        // removal.
                        ViewGroup viewGroup = (ViewGroup) v.getParent();
                        if (viewGroup != null)
                            viewGroup.removeView(v);
                    }
                });
                popup.show();
            }
            // The message is reported as handled whether or not a link was found.
            return true;
        }
    });

    /**
     * Static setter for the shared flag. It changes neither button visibility nor animations.
     */
    public static void setFabExpanded(boolean fabExpanded) {
        web_veiw.fabExpanded = fabExpanded;
    }

    /**
     * Side the button row sits on. It also selects the move_to_left2 and move_to_right2 variants
     * in the settings listener.
     */
    public boolean buttonsOnRight = false;

    /**
     * Moves the button row between the two ends of its container. Removing it first is required
     * because addView throws for a view that still has a parent. Re-adding at position 3 needs at
     * least three other children in the container, or addView throws IndexOutOfBoundsException.
     */
    private void setupPlacesButton() {
        placesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout linearContainer = findViewById(R.id.lin_container_btns);
                LinearLayout linearBtns = findViewById(R.id.lin_btns);

                if (buttonsOnRight) {
                    linearContainer.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    linearContainer.removeView(linearBtns);
                    linearContainer.addView(linearBtns, 0);
                    buttonsOnRight = false;
                } else {
                    linearContainer.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    linearContainer.removeView(linearBtns);
                    linearContainer.addView(linearBtns, 3);
                    buttonsOnRight = true;
                }
            }
        });
    }

    /**
     * Wires the settings toggle plus refresh, back and forward. Expanding makes the six buttons
     * visible before they slide in, and collapsing hides them only after the rotation ends, so
     * they stay visible for the whole slide.
     */
    private void setupButtonListeners() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabExpanded) {
                    fabExpanded = false;
                    //rotate fab icon
                    rotateAnimation = AnimationUtils.loadAnimation(web_veiw.this, R.anim.rotate_aks);
                    settingsButton.startAnimation(rotateAnimation);
                    // The animation only begins on the next drawn frame, so a listener attached
                    // after startAnimation still receives onAnimationStart.
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // One Animation instance drives all three horizontal buttons so they
                            // move in step. buttonsOnRight picks the variant that matches the
                            // row's side.
                            Animation horizontalAnim = AnimationUtils.loadAnimation(web_veiw.this, buttonsOnRight ? R.anim.move_to_left2 : R.anim.move_to_left);
                            refreshButton.startAnimation(horizontalAnim);
                            backButton.startAnimation(horizontalAnim);
                            forwardButton.startAnimation(horizontalAnim);

                            Animation verticalAnim = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_dawn);
                            tabsButton.startAnimation(verticalAnim);
                            alphaButton.startAnimation(verticalAnim);
                            placesButton.startAnimation(verticalAnim);

                        }

                        @SuppressLint("WrongConstant")
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hide the buttons once the rotation ends

                            alphaButton.setVisibility(View.INVISIBLE);
                            refreshButton.setVisibility(View.INVISIBLE);

                            backButton.setVisibility(View.INVISIBLE);
                            forwardButton.setVisibility(View.INVISIBLE);
                            tabsButton.setVisibility(View.INVISIBLE);
                            placesButton.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // Not needed.
                        }
                    });
                } else {
                    fabExpanded = true;
                    //rotate fab icon
                    rotateAnimation = AnimationUtils.loadAnimation(web_veiw.this, R.anim.rotate);
                    settingsButton.startAnimation(rotateAnimation);
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @SuppressLint("WrongConstant")
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // A view set to INVISIBLE draws nothing, so the buttons are shown
                            // before their slide-in animations start.
                            alphaButton.setVisibility(View.VISIBLE);
                            backButton.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);

                            forwardButton.setVisibility(View.VISIBLE);
                            tabsButton.setVisibility(View.VISIBLE);
                            placesButton.setVisibility(View.VISIBLE);

                            Animation horizontalAnim = AnimationUtils.loadAnimation(web_veiw.this, buttonsOnRight ? R.anim.move_to_right2 : R.anim.move_to_right);
                            refreshButton.startAnimation(horizontalAnim);
                            backButton.startAnimation(horizontalAnim);
                            forwardButton.startAnimation(horizontalAnim);
                            Animation verticalAnim = AnimationUtils.loadAnimation(web_veiw.this, R.anim.move_to_up);
                            tabsButton.startAnimation(verticalAnim);
                            alphaButton.startAnimation(verticalAnim);
                            placesButton.startAnimation(verticalAnim);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Not needed.
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // Not needed.
                        }
                    });
                }

            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses currentTab directly as a list position, relying on the renumbering that
                // keeps index and position equal.
                tabs.get(currentTab).getWebView().reload();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the back key's logic, so this button can also close the tab or finish the
                // activity.
                goBackOrCloseTab();

            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finds the tab by its stored index rather than its position, and does nothing
                // when there is no forward history.
                for (int i = 0; i < tabs.size(); i++) {
                    if (currentTab == tabs.get(i).getIndex()) {
                        if (tabs.get(i).getWebView().canGoForward()) {
                            tabs.get(i).getWebView().goForward();
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds the per-tab chrome client, handing it the shared list, adapter, progress bar, panel
     * and all buttons. The position i is the value the page listeners compare with currentTab, and
     * renumbering later updates it through setPosition.
     */
    public BrowserChromeClient createChromeClient(WebView webView, int i, FrameLayout panel) {

        return new BrowserChromeClient(this,
                tabs,
                i,
                tabsAdapter,
                progressBar,
                panel,
                webView, settingsButton,
                placesButton, alphaButton, tabsButton, backButton, forwardButton, refreshButton);
    }

    /**
     * Back action for the current tab: leave full-screen custom view if one is shown, else go back
     * in history, else close the tab. After a close it shows the left neighbour, or the new first
     * tab, or finishes when none remain. Example: tabs with indexes 0,1,2, currentTab 1 and no
     * history. Tab 1 is removed, currentTab becomes 0 and tab 0 is shown, and the final loop
     * renumbers the old tab 2 to index 1.
     */
    @SuppressLint("WrongConstant")
    public void goBackOrCloseTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (currentTab == tabs.get(i).getIndex()) {
                // A non-null custom view means the page is in full-screen mode. Back only leaves
                // that mode here and keeps the history untouched.
                if (tabs.get(i).getChromeClient().getCustomView() != null) {
                    tabs.get(i).getChromeClient().onHideCustomView();

                } else {
                    if (tabs.size() != 0) {
                        // The inner scan reuses i, so the outer scan ends with it
                        for (i = 0; i < tabs.size(); i++) {
                            if (currentTab == tabs.get(i).getIndex()) {
                                if (tabs.get(i).getWebView().canGoBack()) {
                                    tabs.get(i).getWebView().goBack();
                                } else if (!tabs.get(i).getWebView().canGoBack() && tabs.size() != 0) {
                                    // webContainer is cleared before the removal so the closed
                                    // tab's frames no longer hang on screen.
                                    progressBar.setVisibility(View.GONE);
                                    webContainer.removeAllViews();
                                    tabs.remove(i);
                                    tabsAdapter.notifyDataSetChanged();
                                    if (tabs.size() != 0) {
                                        // Closing the first tab falls back to the new first tab;
                                        // closing any other tab shows the one that was to its
                                        // left.
                                        if (i == 0) {
                                            currentTab = 0;

                                            addWebViewToContainer(tabs.get(0).getContainer(),
                                                    tabs.get(0).getPanel(), tabs.get(0).getWebView());

                                            // getProgress runs from 0 to 100. Below 100 a load is
                                            // still running, so the bar is shown at that value.
                                            int progress = tabs.get(0).getWebView().getProgress();
                                            if (progress != 100) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                progressBar.setProgress(progress);
                                            } else {
                                                progressBar.setVisibility(View.GONE);
                                            }

                                        } else {
                                            currentTab = i - 1;

                                            addWebViewToContainer(tabs.get(currentTab).getContainer(),
                                                    tabs.get(currentTab).getPanel(), tabs.get(currentTab).getWebView());

                                            int progress = tabs.get(currentTab).getWebView().getProgress();
                                            if (progress != 100) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                progressBar.setProgress(progress);
                                            } else {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            }
                        }

                    } else {
                        finish();
                    }
                }
            }
        }
        // Renumbering step. After a removal, each tab that followed the removed one holds an index
        // one above its position, for example indexes 0,2 at positions 0,1. Each mismatch is reset
        // to the position, its chrome client is told, and currentTab follows its tab if it held
        // the old index.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getIndex() != i) {
                if (currentTab == tabs.get(i).getIndex()) {
                    currentTab = i;
                }
                tabs.get(i).setIndex(i);
                tabs.get(i).getChromeClient().setPosition(i);

            }
        }
        // Rebinds the tab dialog so its rows and captured positions match the renumbered list.
        tabsAdapter.notifyDataSetChanged();
    }

    /**
     * Applies settings, cookie policy, user agent, download handling, layer type, long-press
     * handling and page callbacks to one tab's WebView. Loading url is the last step, so every
     * listener is in place for the first load.
     */
    public void configureWebView(int index, WebView webView, String url, BrowserChromeClient chromeClient) {
        WebSettings s = webView.getSettings();
        // With multiple windows supported, window requests from scripts are passed to the chrome
        // client instead of replacing the current page.
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setSupportMultipleWindows(true);
        // Pages cannot read file: or content: URLs through this WebView.
        s.setAllowFileAccess(false);
        s.setAllowContentAccess(false);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // A wide viewport with overview mode lays pages out at their declared width, then zooms
        // out to fit the screen.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);

        // enable navigator.geolocation
        s.setGeolocationEnabled(true);
        s.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        // enable Web Storage: localStorage, sessionStorage
        s.setDomStorageEnabled(true);
        s.setAppCacheEnabled(true);


        // CookieManager is process-wide, so accepting cookies here applies to every tab.
        // Third-party cookies are set per WebView and only exist from Lollipop.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // The user agent is chosen by API level in three bands, below KitKat, exactly KitKat and
        // above KitKat, each with a fixed string.
        int currentapiVersion = Build.VERSION.SDK_INT;
        String newUA = "";
        if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            newUA = "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30";
        } else if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
            newUA = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5 Build/_BuildID_) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
        } else if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
            newUA = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
        }
        s.setUserAgentString(newUA);


        if (!url.equals("https://www.youtube.com")) {
            webView.setDownloadListener(new DownloadListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimeType, long contentLength) {
                    try {
                        // Each download is saved to the public Downloads folder, under a name
                        // guessed from the URL, Content-Disposition and MIME type, with a
                        // notification when it completes. Any failure, for example a URL scheme
                        // DownloadManager rejects, is dropped silently.
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                        DownloadManager dm = (DownloadManager) web_veiw.this.getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                    } catch (Exception e) {
                    }
                }
            });
        }

        // Mixed-content compatibility mode exists only from Lollipop. Hardware layers are used
        // from KitKat on, and software layers below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // A long press asks the WebView for the link under the finger, and the reply arrives
        // asynchronously in longPressHandler.
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                webView.requestFocusNodeHref(longPressHandler.obtainMessage());
                return true;
            }
        });
        // The touch listener only records the press point and leaves the event to the WebView.
        webView.setOnTouchListener(touchListener);
        webView.setWebChromeClient(chromeClient);

        // Per-tab client that drives the shared progress bar, serves some requests from local
        // caches and decides which links leave the WebView.
        webView.setWebViewClient(new WebViewClient() {

            @SuppressLint("WrongConstant")
            public void onPageFinished(WebView view, String url) {
                // Only the tab on screen drives the shared progress bar; background tabs load
                // without touching it. The chrome client's position follows the renumbering.
                if (currentTab == chromeClient.position)
                    progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @SuppressLint("WrongConstant")
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (currentTab == chromeClient.position)
                    progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Lookup order for each request. First the local resource at its primary path, then at
            // its alternate path, both only when the resolved name is in the index set and has a
            // MIME type. Then, for names ending in jpg, the image caches. Returning super's result
            // lets the WebView fetch from the network. WebView calls this method off the UI
            // thread.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String urlLocal = request.getUrl().toString();
                    LocalResourceCache.context = web_veiw.this;
                    LocalResourceCache localResourceCache = LocalResourceCache.getInstance();
                    String name = localResourceCache.resolveName(urlLocal);
                    if (localResourceCache.getIndexSet().contains(name)) {
                        String filepath = localResourceCache.getFilePath(urlLocal);

                        if (Strings.isNotEmpty(filepath)) {
                            String mime = localResourceCache.getMimeType(name);
                            if (Strings.isNotEmpty(mime)) {
                                try {
                                    Log.e("", filepath);
                                    // The primary path is opened with the activity as context and
                                    // the alternate path without it; an I/O failure on either
                                    // falls back to the network.
                                    return LocalResourceCache.openLocalResource(web_veiw.this, filepath, mime, "UTF-8");
                                } catch (IOException e) {
                                    return super.shouldInterceptRequest(view, request);
                                }
                            }
                        }
                        // Reached when the primary path is empty, has no MIME type or does not
                        // match. A listed name with neither path usable goes on to the jpg check.
                        filepath = localResourceCache.getAltPath(urlLocal);

                        if (Strings.isNotEmpty(filepath)) {
                            String mime = localResourceCache.getMimeType(name);
                            if (Strings.isNotEmpty(mime)) {
                                try {
                                    Log.e("", filepath);
                                    return LocalResourceCache.openLocalResource(filepath, mime, "UTF-8");
                                } catch (FileNotFoundException e) {
                                    return super.shouldInterceptRequest(view, request);
                                }
                            }
                        }

                    }
                    // Any name ending in jpg, listed or not, may be answered from the image memory
                    // or disk cache, typed image/jpg. A cache miss falls through to the network.
                    if (name.endsWith("jpg")) {

                        try {

                            InputStream is = loadImageStream(urlLocal);
                            if (is != null)
                                return new WebResourceResponse("image/jpg", "UTF-8", is);
                        } catch (Exception e) {
                            return super.shouldInterceptRequest(view, request);
                        }
                    }

                }

                return super.shouldInterceptRequest(view, request);
            }

            // Network links load in the WebView; other links open in an app when one
            // is installed that views them
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String link) {
                try {
                    if (URLUtil.isNetworkUrl(link)) {
                        return false;
                    }
                    // A link that is not a network URL, such as a custom app scheme, opens in an
                    // app that handles it. When no app handles it, the link is still consumed and
                    // the page stays where it is.
                    if (isAppInstalled(link)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                    return true;
                } catch (Exception e) {
                    // If parsing or startActivity throws, returning false lets the WebView try the
                    // link itself.
                    return false;
                }
            }
        });
        webView.loadUrl(url);
    }


    /**
     * Returning false keeps the event flowing to the WebView, so scrolling, taps and the long
     * press still work.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchPosition[0] = event.getX();
                touchPosition[1] = event.getY();
            }
            return false;
        }
    };

    /**
     * Builds one tab's view tree under webContainer: webFrame, then mainFrame holding panel at 0
     * and linLayout at 1, then container, then webView. Because panel comes first, it is drawn
     * beneath the page. The tab's container, panel and webView must have no parent, since addView
     * throws otherwise; this is why the tab dialog detaches the current tab's views before
     * switching.
     */
    public void addWebViewToContainer(FrameLayout container, FrameLayout panel, WebView webView) {
        FrameLayout webFrame = new FrameLayout(this);
        webFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webContainer.addView(webFrame);
        FrameLayout mainFrame = new FrameLayout(this);
        webFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webFrame.addView(mainFrame);
        mainFrame.addView(panel, 0);
        LinearLayout linLayout = new LinearLayout(this);
        linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mainFrame.addView(linLayout, 1);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linLayout.addView(container);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(webView);

    }

    @SuppressLint("WrongConstant")
    public boolean isAppInstalled(final String uri) {

        try {
            // The app is the one whose activity views the link. No such app, or an unknown package
            // name, throws NameNotFoundException, which reports the app as not installed.
            ComponentName app = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).resolveActivity(getPackageManager());
            getPackageManager().getPackageInfo(app == null ? "" : app.getPackageName(), PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the disk-cache entry for key as a stream, or returns null on a miss or I/O error. The
     * returned stream passes to the caller.
     */
    private InputStream readDiskCache(final ImageCacheKey key) {

        try {
            BinaryResource resource = PipelineProvider.getInstance().getFileCache().getResource(key);

            if (resource == null) {
                CacheLog.verbose("", "Disk cache miss for %s", key.toString());
                return null;
            }
            InputStream res = resource.openStream();
            CacheLog.verbose("", "Successful read from disk cache for %s", key.toString());
            return res;
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * Looks the URI up in the memory image cache first and the disk cache second, under the key
     * CacheKeyFactory builds for the parsed URI. Null means neither cache holds it.
     */
    public InputStream loadImageStream(String uri) {
        ImageCacheKey cacheKey =
                CacheKeyFactory.getInstance().getCacheKey(Uris.parse(uri), null);
        final CachedImage res = MemoryImageCache.getInstance().getCachedImage(cacheKey);
        if (res != null) {
            return res.getStream();
        }
        // Any exception on the disk path also becomes null, so the WebView loads the image from
        // the network.
        try {
            return readDiskCache(cacheKey);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Delivers a file chooser result to the current tab's chrome client. From Lollipop it answers
     * with a Uri array: a data string gives one URI, otherwise, with allowMultiple, each clip item
     * gives one. Before Lollipop it answers with a single Uri. Exceptions are caught per tab so
     * the loop goes on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        for (int i = 0; i < tabs.size(); i++) {
            try {
                if (currentTab == tabs.get(i).getIndex()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri[] results = new Uri[]{};
                        if (resultCode == Activity.RESULT_OK) {
                            // file chooser request
                            if (requestCode == 1) {
                                if (tabs.get(i).getChromeClient().uploadMessageArray == null)
                                    return;
                                // A multiple selection comes back as clip data with no single data.
                                if (intent != null && (intent.getData() != null || intent.getClipData() != null)) {
                                    if (intent.getDataString() != null) {
                                        // Example: picking two images with allowMultiple returns
                                        // clip data with two items and no data string, so the else
                                        // branch fills results with two URIs.
                                        results = new Uri[]{Uri.parse(intent.getDataString())};
                                    } else {
                                        if (tabs.get(i).getChromeClient().allowMultiple && intent.getClipData() != null) {
                                            results = new Uri[intent.getClipData().getItemCount()];
                                            for (int m = 0; m < intent.getClipData().getItemCount(); m++) {
                                                ClipData.Item item = intent.getClipData().getItemAt(m);
                                                results[m] = item.getUri();
                                            }
                                        }
                                    }
                                    tabs.get(i).getChromeClient().uploadMessageArray.onReceiveValue(results);
                                    tabs.get(i).getChromeClient().uploadMessageArray = null;
                                }
                                // When the chrome client holds a photoPath, that path is delivered
                                // as a one-element array.
                                if (tabs.get(i).getChromeClient().photoPath != null) {
                                    results = new Uri[]{Uri.parse(tabs.get(i).getChromeClient().photoPath)};
                                    tabs.get(i).getChromeClient().uploadMessageArray.onReceiveValue(results);
                                    tabs.get(i).getChromeClient().uploadMessageArray = null;
                                }
                            }
                        }
                        // A chooser still waiting gets an empty answer
                        tabs.get(i).getChromeClient().uploadMessageArray.onReceiveValue(null);
                        tabs.get(i).getChromeClient().uploadMessageArray = null;
                    } else {
                        // file chooser request
                        if (requestCode == 1) {
                            if (tabs.get(i).getChromeClient().uploadMessage == null)
                                return;
                            // An OK result without an intent falls through to the null answer
                            // below.
                            Uri result = null;
                            if (resultCode == Activity.RESULT_OK) {
                                if (intent != null) {

                                    result = intent.getData();
                                    tabs.get(i).getChromeClient().uploadMessage.onReceiveValue(result);
                                    tabs.get(i).getChromeClient().uploadMessage = null;
                                }
                            }
                            // A chooser still waiting gets an empty answer
                            try {
                                tabs.get(i).getChromeClient().uploadMessage.onReceiveValue(null);
                                tabs.get(i).getChromeClient().uploadMessage = null;
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * The back key never goes straight to the default behaviour. The activity finishes only when
     * goBackOrCloseTab closes the last tab.
     */
    @Override
    public void onBackPressed() {
        goBackOrCloseTab();
    }

    /**
     * The window feature is requested before super.onCreate and setContentView because
     * requestFeature fails once content exists. The first tab is then built, attached and loaded
     * before any listeners are wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_veiw);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(500);

            getWindow().setEnterTransition(explode);
        }
        // On Marshmallow and later, if any checked permission is missing, all four are requested
        // together with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        }
        webContainer = findViewById(R.id.lin_webs);
        tabsAdapter = new TabsAdapter();
        placesButton = findViewById(R.id.btn_web_places);
        backButton = findViewById(R.id.btn_web_back);
        refreshButton = findViewById(R.id.btn_refresh);
        alphaButton = findViewById(R.id.btn_web_alpha);
        forwardButton = findViewById(R.id.btn_web_forwa);
        settingsButton = findViewById(R.id.btn_web_setting);
        tabsButton = findViewById(R.id.btn_web_tabs);
        progressBar = findViewById(R.id.progressBar);
        rootLayout = findViewById(R.id.relatave);
        final WebView webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        FrameLayout frame = new FrameLayout(this);
        FrameLayout panel = new FrameLayout(this);
        addWebViewToContainer(frame, panel, webView);
        String link = getIntent().getStringExtra("link");


        // The chrome client is made first because the WebTab holds it. This first tab is attached
        // at once, so currentTab, which a previous instance may have left elsewhere, starts at 0.
        currentTab = 0;
        BrowserChromeClient chromeClient = createChromeClient(webView, 0, panel);
        tabs.add(new WebTab(0, "", webView, null, chromeClient, frame, panel));
        tabsAdapter.notifyDataSetChanged();
        configureWebView(0, tabs.get(0).getWebView(), "https://www." + link, chromeClient);


         /*
            Handle settings, refresh, back and forward button click events
        */

        setupButtonListeners();


        // Each tap inflates a fresh dialog whose SeekBar starts at alpha * 1000. Moving the
        // SeekBar sets alpha to progress / 1000, for example 350 gives 0.35, and applies it to all
        // seven buttons at once.
        alphaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(web_veiw.this);
                LayoutInflater factory = getLayoutInflater();
                View customDialog = factory.inflate(R.layout.alert_alpha_web_view, null);

                SeekBar seekBarAlpha = customDialog.findViewById(R.id.seek_alert_alpha);
                seekBarAlpha.setProgress((int) (alpha * 1000));
                seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        alpha = seekBar.getProgress();
                        alpha = alpha / 1000;
                        settingsButton.setAlpha(alpha);
                        backButton.setAlpha(alpha);
                        refreshButton.setAlpha(alpha);
                        forwardButton.setAlpha(alpha);
                        tabsButton.setAlpha(alpha);
                        alphaButton.setAlpha(alpha);
                        placesButton.setAlpha(alpha);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                alert.setView(customDialog);
                dialog = alert.create();
                dialog.show();

            }
        });

        // The dialog is kept in the dialog field so a row click can dismiss it. It uses the shared
        // tabsAdapter, so notifyDataSetChanged calls elsewhere also update an open list.
        tabsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(web_veiw.this);
                LayoutInflater factory = getLayoutInflater();
                View customDialog = factory.inflate(R.layout.alert_tabs_web_view, null);

                ListView lst = customDialog.findViewById(R.id.list_alert_tabs);
                lst.setAdapter(tabsAdapter);

                alert.setView(customDialog);
                dialog = alert.create();
                dialog.show();

            }
        });

        setupPlacesButton();

    }

    /**
     * Leaving the screen resets the expanded flag and exits full screen for the current tab; on
     * API 15 and below the page is also reloaded after hiding. Any exception is ignored so
     * super.onStop still runs.
     */
    @Override
    public void onStop() {
        try {
            fabExpanded = false;
            for (int i = 0; i < tabs.size(); i++) {
                if (currentTab == tabs.get(i).getIndex()) {
                    if (tabs.get(i).getChromeClient().getCustomView() != null) {
                        tabs.get(i).getChromeClient().onHideCustomView();
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            tabs.get(i).getWebView().reload();
                        }
                    }
                }

            }
        } catch (Exception ex) {

        }
        super.onStop();
    }

    /**
     * List adapter for the tab dialog over the shared tabs list. Item ids are plain positions, so
     * rows must be rebound after every removal to stay correct.
     */
    class TabsAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object getItem(int i) {
            return tabs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing the recycled view, and its
            // listeners capture the position it was bound with.
            View row = getLayoutInflater().inflate(R.layout.row_tabs_web_view, null);

            ImageView logo = row.findViewById(R.id.logo_row_tabs);
            ImageView close = row.findViewById(R.id.close_row_tabs);
            TextView name = row.findViewById(R.id.name_row_tabs);
            LinearLayout linRow = row.findViewById(R.id.lin_row_tabs);

            // A missing icon or title leaves the row layout's defaults in place.
            if (tabs.get(position).getIcon() != null)
                logo.setImageBitmap(tabs.get(position).getIcon());
            if (tabs.get(position).getTitle() != null)
                name.setText(tabs.get(position).getTitle());

            linRow.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // Uses currentTab as a list position. The current tab's views are detached
                    // from their parents before the chosen tab is attached, since
                    // addWebViewToContainer fails for views that still have a parent, and
                    // switching back later reattaches these same views.
                    LinearLayout lin_cont = (LinearLayout) tabs.get(currentTab).getContainer().getParent();
                    FrameLayout lin_panel = (FrameLayout) tabs.get(currentTab).getPanel().getParent();
                    FrameLayout lin_web = (FrameLayout) tabs.get(currentTab).getWebView().getParent();

                    lin_web.removeAllViews();
                    lin_cont.removeAllViews();
                    lin_panel.removeAllViews();
                    webContainer.removeAllViews();

                    addWebViewToContainer(tabs.get(position).getContainer(),
                            tabs.get(position).getPanel(), tabs.get(position).getWebView());

                    int progress = tabs.get(position).getWebView().getProgress();
                    if (progress != 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Set after attaching, so from now on the chosen tab's page callbacks control
                    // the progress bar.
                    currentTab = position;
                    dialog.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // position was captured when the row was bound; notifyDataSetChanged rebinds
                    // the rows so later clicks see fresh positions. Closing the current tab
                    // rebuilds the container with the first tab; closing any other tab leaves
                    // the shown page alone.
                    tabs.remove(position);
                    notifyDataSetChanged();

                    // Closing the only remaining tab finishes the activity.
                    if (tabs.size() != 0) {
                        if (currentTab == position) {
                            webContainer.removeAllViews();
                            currentTab = 0;
                            addWebViewToContainer(tabs.get(0).getContainer(),
                                    tabs.get(0).getPanel(), tabs.get(0).getWebView());

                            int progress = tabs.get(0).getWebView().getProgress();
                            if (progress != 100) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(progress);
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        finish();
                    }

                    // Example: tabs A,B,C with currentTab 2, and B is closed, leaving A,C. C's
                    // index 2 matches currentTab, so currentTab becomes 1 and C gets index 1,
                    // which keeps C on screen.
                    for (int i = 0; i < tabs.size(); i++) {
                        if (tabs.get(i).getIndex() != i) {
                            if (currentTab == tabs.get(i).getIndex()) {
                                currentTab = i;
                            }
                            tabs.get(i).setIndex(i);
                            tabs.get(i).getChromeClient().setPosition(i);

                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return row;
        }
    }


}

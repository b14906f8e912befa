/*
 * Tests drive the browser activity through Robolectric: each test builds a fresh activity from an
 * intent with a "link" extra, then works its public fields (tabs, the buttons, dialog,
 * longPressHandler) and the listeners set on each tab's WebView. The main looper is paused, so the
 * helper idle runs posted messages and delayed changes, and shadows read back what the activity
 * did: URLs loaded, reloads, started activities, download requests. currentTab and fabExpanded are
 * static and shared by every activity instance, so tests must reset them or check how a new
 * instance handles them. The other helpers stand in for the inputs a device would give: a link
 * long press, a request to the WebViewClient, file chooser parameters.
 */
package tool.video.allsocialmediaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The in-app browser as LinkAdapter starts it: its buttons, tabs and dialogs, and the local
 * copies that shouldInterceptRequest serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVeiwTest {

    /**
     * Rebuilt before every test, so its tabs, buttons and dialogs start fresh; only the activity's
     * static fields carry over between tests.
     */
    private web_veiw browser;

    @Before
    public void openBrowser() {
        // The field is static, and a test run never stops the activity that would reset it.
        web_veiw.fabExpanded = false;
        browser = Robolectric.buildActivity(web_veiw.class,
                new Intent(RuntimeEnvironment.getApplication(), web_veiw.class).putExtra("link", "google.com"))
                .setup().get();
    }

    /**
     * Runs the main-looper tasks due within the given time and advances the clock: 0 runs only
     * what is already due, such as posted messages, while 1000 lets delayed changes such as the
     * buttons hiding take place.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The last URL handed to loadUrl on the tab's WebView, as the shadow records it; the shadow
     * loads nothing, so this is the request, not a finished page.
     */
    private String loadedUrl(int tab) {
        return shadowOf(browser.tabs.get(tab).getWebView()).getLastLoadedUrl();
    }

    /** Sends a long press on a link as the WebView answers requestFocusNodeHref, then picks "open in new tab". */
    private void openInNewTab(String url) {
        // The message is obtained from longPressHandler, so sendToTarget delivers it to that
        // handler, and the URL goes under "url", the key a requestFocusNodeHref reply uses.
        Message answer = browser.longPressHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("url", url);
        answer.setData(data);
        answer.sendToTarget();
        // The paused looper holds the message until this idle, so the popup exists only
        // afterwards.
        idle(0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the popup's click listener directly with the open_new_tab item, as a tap on that
        // item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.open_new_tab));
    }

    /**
     * The tabs button is expected to leave browser.dialog showing a list_alert_tabs list with one
     * row per tab, in tab order.
     */
    private ListView openTabsDialog() {
        browser.tabsButton.performClick();
        ListView list = browser.dialog.findViewById(R.id.list_alert_tabs);
        // A ListView makes its row views only during layout, so without this measure and layout,
        // 480 wide and up to 800 high, getChildCount would be 0 and getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Calls the first tab's WebViewClient directly and returns what it serves: a response for a
     * local copy, or null to let the WebView fetch the URL itself.
     */
    private WebResourceResponse intercept(String url) {
        WebView view = browser.tabs.get(0).getWebView();
        // The request is a GET with no headers, not for the main frame, not a redirect and without
        // a gesture; only the URL varies.
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    /**
     * Only the mode varies; any type is accepted, capture is off, and createIntent returns null,
     * so any picker the browser starts is built by the browser itself.
     */
    private static WebChromeClient.FileChooserParams chooser(int mode) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    private static String read(WebResourceResponse response) throws IOException {
        // try-with-resources closes the body stream once it has been read whole as UTF-8.
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void firstTabLoadsTheLinkOfTheIntent() {
        // One link in the intent gives exactly one tab; being attached to the window shows that
        // its WebView is the one on screen.
        assertEquals(1, browser.tabs.size());
        assertEquals("https://www.google.com", loadedUrl(0));
        assertTrue(browser.tabs.get(0).getWebView().isAttachedToWindow());
    }

    @Test
    public void settingsButtonShowsAndHidesTheOtherButtons() {
        // The buttons start hidden because fabExpanded was reset to false before the activity was
        // built.
        assertEquals(View.INVISIBLE, browser.refreshButton.getVisibility());
        browser.settingsButton.performClick();
        idle(1000);
        assertEquals(View.VISIBLE, browser.refreshButton.getVisibility());
        assertEquals(View.VISIBLE, browser.tabsButton.getVisibility());
        browser.settingsButton.performClick();
        // Collapsing is delayed: right after the second click the buttons still show, and only
        // after a second of looper time are they invisible.
        assertEquals(View.VISIBLE, browser.refreshButton.getVisibility());
        idle(1000);
        assertEquals(View.INVISIBLE, browser.refreshButton.getVisibility());
        // placesButton hides along with refreshButton, so the whole group collapses.
        assertEquals(View.INVISIBLE, browser.placesButton.getVisibility());
    }

    @Test
    public void newTabFromALongPressCanBeChosenAndClosedInTheTabsDialog() {
        openInNewTab("https://example.com/page");
        assertEquals(2, browser.tabs.size());
        assertEquals("https://example.com/page", loadedUrl(1));
        // A new tab from a long press opens in the background; currentTab stays 0.
        assertEquals(0, web_veiw.currentTab);

        ListView list = openTabsDialog();
        assertEquals(2, list.getChildCount());
        // Clicking a row's body (lin_row_tabs) makes that tab current and attaches its WebView.
        list.getChildAt(1).findViewById(R.id.lin_row_tabs).performClick();
        assertEquals(1, web_veiw.currentTab);
        assertTrue(browser.tabs.get(1).getWebView().isAttachedToWindow());

        list = openTabsDialog();
        // Closing tab 0 while tab 1 is current: the remaining tab moves to position 0 and its
        // getIndex is renumbered to 0, so indices stay equal to list positions.
        list.getChildAt(0).findViewById(R.id.close_row_tabs).performClick();
        assertEquals(1, browser.tabs.size());
        assertEquals("https://example.com/page", loadedUrl(0));
        assertEquals(0, browser.tabs.get(0).getIndex());
    }

    @Test
    public void closingATabInTheTabsDialogKeepsTheShownPageOrShowsTheFirstTab() {
        // Closing another tab leaves the shown one attached.
        openInNewTab("https://example.com/second");
        // Row 1 is the new background tab; currentTab is still 0, so the google.com page stays
        // attached.
        openTabsDialog().getChildAt(1).findViewById(R.id.close_row_tabs).performClick();
        assertEquals(1, browser.tabs.size());
        assertTrue(browser.tabs.get(0).getWebView().isAttachedToWindow());

        // Closing the current tab shows the first one and makes it current.
        openInNewTab("https://example.com/second");
        openInNewTab("https://example.com/third");
        // Tabs are now google.com, second and third; clicking row 2 makes third current, and
        // closing row 2 then closes the current tab.
        openTabsDialog().getChildAt(2).findViewById(R.id.lin_row_tabs).performClick();
        openTabsDialog().getChildAt(2).findViewById(R.id.close_row_tabs).performClick();
        assertEquals(2, browser.tabs.size());
        assertEquals(0, web_veiw.currentTab);
        WebView first = browser.tabs.get(0).getWebView();
        assertTrue(first.isAttachedToWindow());
        assertEquals("https://www.google.com", shadowOf(first).getLastLoadedUrl());
        // Refresh acts on the current tab, so one reload on the first WebView shows currentTab was
        // set to 0 rather than left at the closed index 2.
        browser.refreshButton.performClick();
        assertEquals(1, shadowOf(first).getReloadInvocations());
    }

    @Test
    public void aNewBrowserStartsOnItsFirstTab() {
        openInNewTab("https://example.com/page");
        // This leaves the static currentTab at 1.
        openTabsDialog().getChildAt(1).findViewById(R.id.lin_row_tabs).performClick();
        // The second activity shares currentTab, still 1, but has only one tab; refresh reloading
        // tab 0 shows a new activity starts at its first tab rather than using the shared value.
        web_veiw next = Robolectric.buildActivity(web_veiw.class, browser.getIntent()).setup().get();
        next.refreshButton.performClick();
        assertEquals(1, shadowOf(next.tabs.get(0).getWebView()).getReloadInvocations());
    }

    @Test
    public void appLinksOpenInTheAppThatViewsThem() {
        ComponentName app = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("example");
        shadowOf(browser.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(browser.getPackageManager()).addIntentFilterForActivity(app, filter);
        WebView page = browser.tabs.get(0).getWebView();
        // true tells the WebView not to load the URL; the browser is expected to start the
        // resolved activity instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "example://item/1"));
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(Uri.parse("example://item/1"), opened.getData());
    }

    @Test
    public void alphaSeekBarSetsTheButtonsAlpha() {
        browser.alphaButton.performClick();
        SeekBar seekBar = browser.dialog.findViewById(R.id.seek_alert_alpha);
        // The bar runs from 0 to 1000, so alpha is progress / 1000: 250 gives 0.25.
        assertEquals(1000, seekBar.getMax());
        seekBar.setProgress(250);
        assertEquals(0.25f, browser.settingsButton.getAlpha(), 0.0001f);
        // forwardButton takes the same value as settingsButton, so one bar sets more than one
        // button.
        assertEquals(0.25f, browser.forwardButton.getAlpha(), 0.0001f);
    }

    @Test
    public void placesButtonMovesTheButtonsToTheOtherSide() {
        LinearLayout container = browser.findViewById(R.id.lin_container_btns);
        View buttons = browser.findViewById(R.id.lin_btns);
        // lin_btns starts as the first child of lin_container_btns; each click of the places
        // button moves it to index 3 and back.
        assertEquals(0, container.indexOfChild(buttons));
        browser.placesButton.performClick();
        assertEquals(3, container.indexOfChild(buttons));
        browser.placesButton.performClick();
        assertEquals(0, container.indexOfChild(buttons));
    }

    @Test
    public void backClosesATabWithoutHistoryAndTheLastOneFinishes() {
        openInNewTab("https://example.com/page");
        // The current tab is still 0, google.com; its shadow reports canGoBack false by default,
        // so back closes that tab, and the new tab moves to position 0 and is shown.
        browser.backButton.performClick();
        assertEquals(1, browser.tabs.size());
        assertEquals("https://example.com/page", loadedUrl(0));
        assertTrue(browser.tabs.get(0).getWebView().isAttachedToWindow());

        // With one tab left and no history, the system back press finishes the activity.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void localCopiesAreServedAndOtherUrlsFallThrough() throws Exception {
        File web = new File(browser.getFilesDir(), "web");
        web.mkdirs();
        // page.html is written directly under files/web though the URL path is /static/page.html,
        // so the lookup is expected to use the file name alone; it is served as text/html.
        Files.writeString(new File(web, "page.html").toPath(), "<p>local</p>");
        WebResourceResponse page = intercept("https://www.google.com/static/page.html");
        assertEquals("text/html", page.getMimeType());
        assertEquals("<p>local</p>", read(page));

        String imageUrl = "https://www.google.com/images/logo.jpg";
        // Cached images live in java.io.tmpdir/image_cache under the SHA-1 of the full URL in
        // UTF-8, as 40 lowercase hex digits; %040x keeps the leading zeros BigInteger would drop.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(imageUrl.getBytes(StandardCharsets.UTF_8));
        File cached = new File(new File(System.getProperty("java.io.tmpdir"), "image_cache"),
                String.format("%040x", new BigInteger(1, digest)));
        cached.getParentFile().mkdirs();
        Files.writeString(cached.toPath(), "jpeg bytes");
        try {
            WebResourceResponse image = intercept(imageUrl);
            // The browser serves these as image/jpg, not image/jpeg.
            assertEquals("image/jpg", image.getMimeType());
            assertEquals("jpeg bytes", read(image));
        } finally {
            // The cache file is outside the app's own files and would outlive the test, so it is
            // deleted even if an assertion fails.
            cached.delete();
        }

        // Neither URL has a local copy written here, so both give null and the WebView would fetch
        // them itself.
        assertNull(intercept("https://www.google.com/images/other.jpg"));
        assertNull(intercept("https://www.google.com/static/page.css"));
    }

    @Test
    public void refreshAndBackWithHistoryActOnTheCurrentTab() {
        WebView page = browser.tabs.get(0).getWebView();
        browser.refreshButton.performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // With history reported, back goes back in the page instead of closing the tab, as the
        // unchanged tab count confirms.
        shadowOf(page).setCanGoBack(true);
        browser.backButton.performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(1, browser.tabs.size());
    }

    @Test
    public void downloadsGoToTheDownloadManager() {
        WebView page = browser.tabs.get(0).getWebView();
        // The listener is called as the WebView would call it for a PDF link; only the count of
        // requests reaching the shadow DownloadManager is checked, not their fields.
        shadowOf(page).getDownloadListener().onDownloadStart("https://example.com/file.pdf", "agent",
                "attachment; filename=file.pdf", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) browser.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void chromeClientUpdatesTheTabAndAnswersThePage() {
        WebView page = browser.tabs.get(0).getWebView();
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        chrome.onReceivedTitle(page, "Google");
        chrome.onReceivedIcon(page, icon);
        // Title and icon from the page are kept on the tab object itself.
        assertEquals("Google", browser.tabs.get(0).getTitle());
        assertEquals(icon, browser.tabs.get(0).getIcon());

        // The file chooser's answer comes back through onActivityResult with request code 1.
        shadowOf(browser.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        List<Uri[]> chosen = new ArrayList<>();
        // true means the browser takes the callback; the picker is started for result with request
        // code 1, which is the code onActivityResult must be called with.
        assertTrue(chrome.onShowFileChooser(page, chosen::add, chooser(WebChromeClient.FileChooserParams.MODE_OPEN)));
        assertEquals(1, shadowOf(browser).getNextStartedActivityForResult().requestCode);
        Uri file = Uri.parse("content://files/1");
        // RESULT_OK with a single data URI reaches the callback as a one-element array.
        browser.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, chosen.size());
        assertEquals(file, chosen.get(0)[0]);

        // A multiple selection comes back as clip data.
        chrome.onShowFileChooser(page, chosen::add, chooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
        // The started intent wraps the picker in EXTRA_INTENT, and in MODE_OPEN_MULTIPLE that
        // picker allows multiple selection.
        Intent picker = shadowOf(browser).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData files = ClipData.newRawUri("", file);
        files.addItem(new ClipData.Item(Uri.parse("content://files/2")));
        Intent selection = new Intent();
        selection.setClipData(files);
        // Clip data with two items gives one callback with a two-element array in clip order:
        // files/1 then files/2.
        browser.onActivityResult(1, Activity.RESULT_OK, selection);
        assertEquals(2, chosen.size());
        assertEquals(Uri.parse("content://files/2"), chosen.get(1)[1]);

        // The geolocation prompt hands the answer to the page.
        List<Boolean> allowed = new ArrayList<>();
        // The prompt shows an AlertDialog, and its positive button grants the origin.
        chrome.onGeolocationPermissionsShowPrompt("https://www.google.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed.add(allow);
            }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the click run before the callback's answers are read.
        idle(0);
        assertEquals(List.of(true), allowed);

        // window.open gets a WebView of its own, shown in a dialog.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        // The transport travels as the message's obj; the browser is expected to put a new WebView
        // into it and send the message so the page's window.open connects to that WebView.
        Message message = Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport);
        // The arguments say not a dialog and a user gesture; true means the browser handled the
        // new window.
        assertTrue(chrome.onCreateWindow(page, false, true, message));
        idle(0);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The transport must hold a WebView other than the opener's.
        assertTrue(transport.getWebView() != null && transport.getWebView() != page);
    }
}

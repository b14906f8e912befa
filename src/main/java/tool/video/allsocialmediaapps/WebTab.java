/*
 * Groups what one browser tab needs: its position, title and icon, plus the WebView, the
 * BrowserChromeClient and two FrameLayouts it works with. Only the position, title and icon can
 * change after construction; the other four are fixed for the life of the object.
 */
package tool.video.allsocialmediaapps;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebTab {
    /**
     * Position set by the caller; nothing here keeps it in step with the tab's place in any list.
     */
    private int index;
    private String title;
    private WebView webView;
    private Bitmap icon;
    private BrowserChromeClient chromeClient;
    private FrameLayout container;
    private FrameLayout panel;

    public WebTab(int index, String title, WebView webView, Bitmap icon, BrowserChromeClient chromeClient, FrameLayout container, FrameLayout panel) {
        this.index = index;
        this.title = title;
        this.webView = webView;
        this.icon = icon;
        this.chromeClient = chromeClient;
        this.container = container;
        this.panel = panel;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FrameLayout getPanel() {
        return panel;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public BrowserChromeClient getChromeClient() {
        return chromeClient;
    }

    public WebView getWebView() {
        return webView;
    }
}

/*
 * Drives the WebView chrome events for one browser tab, chosen by position in the shared tabs
 * list, and mirrors them in the screen views passed to the constructor. Page progress, titles and
 * icons update the progress bar and that tab's entry. Fullscreen video swaps the web view and
 * toolbar buttons for a custom view in a container, and swaps them back when it ends. A
 * window.open request becomes a new WebView shown in an AlertDialog. File inputs open a system
 * chooser that pairs a content picker with a camera capture into a timestamped picture file, and
 * the page's callback is kept in uploadMessageArray until it is answered.
 */
package tool.video.allsocialmediaapps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BrowserChromeClient extends WebChromeClient {

    /**
     * Set from the page's file input mode in onShowFileChooser and read right after, to add
     * EXTRA_ALLOW_MULTIPLE to the content picker.
     */
    boolean allowMultiple = false;
    public Context context;
    public Activity activity;
    /**
     * Delayed task started by onHideCustomView that restores sensor orientation after one second;
     * each exit from fullscreen replaces this reference with a new thread.
     */
    public Thread orientationThread;
    /**
     * Dialog and web view of the most recent popup window. Top-level and nested popups both write
     * these shared fields, so a newer popup replaces the references to an older one, and
     * onCloseWindow and the Close button then act on the newer one.
     */
    public AlertDialog popupDialog;
    WebView popupWebView;
    /**
     * Index into tabs of the tab this client serves; it is compared with web_veiw.currentTab to
     * decide whether progress is shown, and it picks the entry that receives titles and icons.
     */
    public int position;
    public List<WebTab> tabs;
    private WebView webView;
    private FrameLayout customViewContainer;
    private View customView;
    private CustomViewCallback customViewCallback;
    ValueCallback<Uri> uploadMessage;
    private ImageView settingsButton;
    private View videoLoadingView;
    private ProgressBar progressBar;
    private Bitmap defaultVideoPoster;
    private ImageView alphaButton;
    static final String TAG = MainActivity.class.getSimpleName();
    private ImageView tabsButton;
    private ImageView placesButton;
    private ImageView refreshButton;
    private ImageView backButton;
    private ImageView forwardButton;
    private web_veiw.TabsAdapter tabAdapter;

    /**
     * Callback of the pending file chooser request; a new request answers an older one with null
     * before replacing it.
     */
    ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Location of the camera output file as a file: URI string, set only when a capture file was
     * created.
     */
    String photoPath;

    /**
     * The context is cast to Activity, so this client must be built from an activity context; that
     * activity receives permission requests, orientation and window flag changes, and chooser
     * launches.
     */
    public BrowserChromeClient(Context context, List<WebTab> tabs, int position, web_veiw.TabsAdapter tabsAdapter, ProgressBar progressBar, FrameLayout customViewContainer, WebView webView, ImageView settingsButton, ImageView placesButton, ImageView alphaButton, ImageView tabsButton, ImageView backButton, ImageView forwardButton, ImageView refreshButton) {
        this.context = context;
        this.activity = (Activity) context;
        this.tabs = tabs;
        this.position = position;
        this.tabAdapter = tabsAdapter;
        this.progressBar = progressBar;
        this.customViewContainer = customViewContainer;
        this.webView = webView;
        this.settingsButton = settingsButton;
        this.alphaButton = alphaButton;
        this.tabsButton = tabsButton;
        this.placesButton = placesButton;
        this.refreshButton = refreshButton;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
    }

    /**
     * Creates an empty file in the shared Pictures directory. Its name is img_, a yyyyMMdd_HHmmss
     * timestamp and an underscore, followed by digits that createTempFile adds and the .jpg
     * suffix. An IOException, for instance when the directory cannot be written, is left to the
     * caller.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns true below Android 6.0, or when both the storage write and camera permissions are
     * granted. Otherwise it asks for both with request code 1 and returns false at once, so the
     * caller must stop and let the user try again after answering.
     */
    public boolean requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
            return false;
        } else {
            return true;
        }
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Decodes the poster resource on first use and returns the same cached bitmap afterwards.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        if (defaultVideoPoster == null) {
            defaultVideoPoster = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_video_poster);
        }
        return defaultVideoPoster;
    }

    /**
     * Inflated once without a parent and reused for every video that is loading.
     */
    @Override
    public View getVideoLoadingProgressView() {
        if (videoLoadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            videoLoadingView = inflater.inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    /**
     * Reloads this client's tab so it reflects what happened in the popup, then destroys the popup
     * web view and dismisses its dialog; it relies on onCreateWindow having set both fields.
     */
    @Override
    public void onCloseWindow(WebView window) {
        tabs.get(position).getWebView().reload();
        popupWebView.destroy();
        popupDialog.dismiss();
    }

    /**
     * Hosts the new window in a fresh WebView inside a light AlertDialog. The view is handed back
     * through the WebViewTransport in resultMsg, and sending the message tells WebView which view
     * receives the window. Returning true reports that the window was created.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        popupWebView = new WebView(context);
        popupWebView.setVerticalScrollBarEnabled(false);
        popupWebView.setHorizontalScrollBarEnabled(false);
        popupWebView.setWebViewClient(new WebViewClient());
        // Popups get their own chrome client, so windows they open, and their closing, are handled
        // by PopupChromeClient.
        popupWebView.setWebChromeClient(new PopupChromeClient());
        popupWebView.getSettings().setJavaScriptEnabled(true);
        popupWebView.getSettings().setSavePassword(true);
        popupWebView.getSettings().setSaveFormData(true);

        popupDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        popupDialog.setTitle("");

        popupDialog.setView(popupWebView);
        // Close destroys the popup web view before dismissing the dialog, so the page in it stops.
        popupDialog.setButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                popupWebView.destroy();
                dialog.dismiss();
            }
        });
        popupDialog.show();

        // These flags are cleared after show so the dialog window can take focus and text fields
        // in the popup can raise the soft keyboard.
        popupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled per web view from Lollipop on; earlier versions only get
        // the global setting above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager.setAcceptThirdPartyCookies(popupWebView, true);

        (( WebView.WebViewTransport) resultMsg.obj).setWebView(popupWebView);
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * Asks the user for each origin. Retain is passed as false, so the answer is not remembered
     * and the next request asks again. Cancelling the dialog counts as Block, so the callback is
     * answered on every path.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(context)
                .setMessage(origin + " wants to use your device's location.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("Block", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    /**
     * Reverses onShowCustomView when a fullscreen video ends, and does nothing if no custom view
     * is shown. It shows the web view and settings button again, removes and forgets the custom
     * view, and tells the player through the saved callback that the view is hidden.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onHideCustomView() {
        if (customView != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            customView.setVisibility(View.GONE);
            // A failure to remove the view is ignored so the rest of the restore still runs.
            try {
                customViewContainer.removeView(customView);
            } catch (Exception ex) {
            }
            customView = null;
            customViewContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);
            // Give the player a moment to leave fullscreen before unlocking the orientation
            orientationThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        activity.runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            orientationThread.start();
        }
    }

    /**
     * While another tab is current, a page loading here only hides the shared bar. For the current
     * tab the bar takes each value except 100: a load that reports 90 and then 100 leaves the bar
     * at 90.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onProgressChanged(WebView view, int newProgress) {
        if (web_veiw.currentTab != position) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }

        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Stores the page icon on this client's tab and refreshes the tab list. A null icon or an
     * empty tab list changes nothing, and any exception, such as a position out of range, is
     * swallowed.
     */
    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
        try {
            super.onReceivedIcon(webView, icon);
            if (icon != null) {
                if (tabs.size() != 0) {
                    tabs.get(position).setIcon(icon);
                    tabAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stores a non-empty title on this client's tab. Unlike onReceivedIcon it does not notify the
     * adapter, so the tab list shows the new title on its next refresh.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        try {
            if (!TextUtils.isEmpty(title)) {
                if (tabs.size() != 0) {
                    tabs.get(position).setTitle(title);
                }

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Enters fullscreen video: it locks landscape, sets the fullscreen window flag, hides the web
     * view, every toolbar button and the progress bar, and collapses the floating menu. These
     * steps run even when a custom view is already shown; in that case the new view is declined
     * through its callback and the current one stays.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onShowCustomView(View view, CustomViewCallback callback) {

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        placesButton.setVisibility(View.GONE);
        tabsButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        alphaButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        web_veiw.setFabExpanded(false);

        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The view and its callback are kept so onHideCustomView can remove the view and notify
        // the player.
        customViewContainer.addView(view);
        customView = view;
        customViewCallback = callback;
        customViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Handles a page's file input. When permissions had to be requested it returns false without
     * opening anything, and the page's request is dropped. Otherwise it opens a chooser with
     * request code 1, returns true and keeps filePathCallback to be answered later.
     */
    @Override
    @SuppressLint("InlinedApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Parcelable[] noInitialIntents = new Parcelable[0];
        //Check if permissions are needed
        if (!requestStoragePermissions()) {
            return false;
        }

        String[] storagePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if ( ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    storagePermission,
                    1);
        }else {
            if ( ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);

            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
        }

        // WebView expects each callback to be answered once; the earlier pending one gets null,
        // which tells its page that nothing was picked.
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
        }

        uploadMessageArray = filePathCallback;
        // The content picker below offers multiple selection when the page's input asks for it.
        allowMultiple = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // When the capture file cannot be created, a chooser with only the content picker is
            // opened and the method returns; this fallback does not add the multiple selection
            // extra.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File: offer only the file picker
                Log.e(TAG, "Image file creation failed", ex);
                Intent fallbackSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fallbackSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                fallbackSelectionIntent.setType("*/*");

                Intent fallbackChooserIntent = new Intent(Intent.ACTION_CHOOSER);
                fallbackChooserIntent.putExtra(Intent.EXTRA_INTENT, fallbackSelectionIntent);
                fallbackChooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                fallbackChooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, noInitialIntents);

                activity.startActivityForResult(fallbackChooserIntent, 1);
                return true;
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The path is kept with a file: prefix in photoPath and also sent as an extra;
                // EXTRA_OUTPUT tells the camera app to write the picture into this file.
                photoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra("PhotoPath", photoPath);
                Uri imageUri = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                takePictureIntent = null;
            }

        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        if(allowMultiple){
            contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        }

        // When a camera intent is present, it is listed beside the content picker as an initial
        // choice in the system chooser.
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        activity.startActivityForResult(chooserIntent, 1);
        return true;
    }
    /**
     * Chrome client for popup web views. It shares the outer fields, so a window opened from a
     * popup replaces the popup references, and closing any popup reloads the tab at position.
     */
    class PopupChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            tabs.get(position).getWebView().reload();
            popupWebView.destroy();
            // Dismiss failures, for instance when the dialog was already closed, are ignored.
            try {
                popupDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        /**
         * Repeats the steps of the outer onCreateWindow and produces a further nested popup
         * dialog.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            popupWebView = new WebView(context);
            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);
            popupWebView.setWebViewClient(new WebViewClient());
            popupWebView.setWebChromeClient(new PopupChromeClient());
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setSavePassword(true);
            popupWebView.getSettings().setSaveFormData(true);

            popupDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
            popupDialog.setTitle("");

            popupDialog.setView(popupWebView);
            popupDialog.setButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popupWebView.destroy();
                    dialog.dismiss();
                }
            });
            popupDialog.show();

            popupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                cookieManager.setAcceptThirdPartyCookies(popupWebView, true);

            (( WebView.WebViewTransport) resultMsg.obj).setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }
}

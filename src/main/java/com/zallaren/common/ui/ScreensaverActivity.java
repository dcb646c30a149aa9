/*
 * Shows a full-screen screensaver chosen by the stored settings: a blank transparent screen, an
 * image, a web page, or a local video played inside a WebView. A touch, a click, back, or losing
 * focus to an activity not on an allowed list ends it through closeScreensaver. onCreate attaches
 * the static message handler, sets window flags, orientation and theme, measures the screen, and
 * then calls loadContent to pick the view. handleMessage runs a background-image sequence keyed by
 * codes 1000 to 1002. It shows a default picture, loads the bitmap on a worker thread, and posts
 * the result back as 1002. WebView timers are paused and resumed with the activity.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallaren.common.R;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.MessageListener;
import com.zallaren.common.tool.WeakHandler;

import org.apache.commons.lang3.StringUtils;

/*
 * Screensaver view will be shown as specified in settings manager. Touch on the
 * view will hide the screensaver.
 */
public class ScreensaverActivity extends Activity implements View.OnClickListener, View.OnTouchListener, MessageListener {
    /**
     * Root view of the layout. Its touch listener is this activity, and setBackground and
     * loadContent paint it.
     */
    private LinearLayout rootLayout = null;
    private FrameLayout placeholderLayout = null;
    /**
     * Screen size in pixels, set in onCreate before loadContent runs. It is passed to
     * CommonUtils.loadCachedBitmap with each image path.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Re-fetched from the layout inside loadContent. onPause and onResume use it only when it is
     * not null.
     */
    private WebView webView = null;
    private ImageView imageView = null;

    // -------------------------------------------------------------------------------------
    // Screensaver Activity methods
    // -------------------------------------------------------------------------------------
    private static WeakHandler<ScreensaverActivity> messageHandler = new WeakHandler<ScreensaverActivity>();

    /**
     * Does nothing when the screensaver is set to blank. With useDefaultImage the bundled
     * sand_clock image is drawn centered. Otherwise the given bitmap is used, and a null bitmap is
     * logged. Any exception is logged and swallowed.
     */
    private void setBackground(Bitmap bitmap, boolean useDefaultImage) {
        FileLogger.logEntry();
        try {
            if (!ImportExportSettings.settingsManager.isScreensaverBlank()) {
                BitmapDrawable background = null;
                if (useDefaultImage) {
                    background = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                            R.drawable.sand_clock));
                    background.setGravity(Gravity.CENTER);
                } else {
                    if (bitmap == null) {
                        FileLogger.logMessage("Bitmap is null");
                        placeholderLayout.setVisibility(View.VISIBLE);
                    } else {
                        background = new BitmapDrawable(getResources(), bitmap);
                    }
                }

                // background is still null when no bitmap was given, which clears any earlier
                // background.
                rootLayout.setBackgroundDrawable(background);

            }
        } catch (Exception e) {
            FileLogger.logMessage("Exception in setGridBackground method" + e.getMessage());
            FileLogger.logException(e);
        }
        FileLogger.logExit();
    }

    /*
     * Applies screen orientation as set by user
     */
    private void applyOrientation() {
        // Reads the int extra "orientation" (default -1) from the starting intent. 0 is sensor, 1
        // landscape, 2 portrait, 3 reverse landscape, 4 reverse portrait, 5 sensor landscape and 6
        // sensor portrait. Without extras nothing is requested; any other value only logs a
        // warning.
        FileLogger.logEntry();
        try {
            if (getIntent().getExtras() != null) {
                switch (getIntent().getExtras().getInt("orientation", -1)) {
                    case 0: {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        break;
                    }
                    case 1: {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    }
                    case 2: {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    }
                    case 3: {
                        // The reverse and sensor-limited orientation constants exist from API 9
                        // (Gingerbread). Older devices fall back to the plain orientation on the
                        // same axis, here landscape.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                        break;
                    }
                    case 4: {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }
                        break;
                    }
                    case 5: {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                        break;

                    }

                    case 6: {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                        break;
                    }

                    default: {
                        FileLogger.logWarning("No orientaiton value found for Screensaver");
                    }
                }
            }
        } catch (final Exception ex) {
            FileLogger.logException(ex);
        }
        FileLogger.logExit();
    }

    /*
     * Loads view of the file/image/webpage/video to be shown depending on the user preference
     */
    private void loadContent() {
        // Chooses what to show from the stored path. A path that loads as a bitmap is shown in the
        // ImageView. Otherwise the WebView is used, loading the path when it is a URL, or an HTML
        // page with a video tag when its extension maps to a video MIME type. A path that is
        // neither leaves an empty white WebView.
        FileLogger.logEntry();
        // With no settings manager nothing is loaded, and the layout stays as inflated.
        if (ImportExportSettings.settingsManager != null) {
            // if user has chosen the image setting to be BLANK, show a transparent screen
            if (ImportExportSettings.settingsManager.isScreensaverBlank()) {
                rootLayout.setBackgroundColor(Color.TRANSPARENT);
                imageView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            } else { // image/video/webpage?
                String screenSaverImage = ImportExportSettings.settingsManager.getScreensaverImagePath();
                Bitmap bitmap = null;
                try {
                    // A non-null result marks the path as a decodable image. Null, or a logged
                    // throw, sends the path to the web-page or video branch.
                    bitmap = CommonUtils.loadCachedBitmap(screenSaverImage, screenWidth, screenHeight, this,
                            "screensaverImage");
                } catch (Throwable e) {
                    FileLogger.logException(e);
                }
                if (bitmap != null) {
                    webView = (WebView) findViewById(R.id.screensaver_webview);
                    webView.setVisibility(View.GONE);
                    // Locate the ImageView in the screensaver layout
                    imageView = (ImageView) findViewById(R.id.screensaver_imageview);
                    Bitmap bmp = null;
                    try {
                        // Decode the filepath with BitmapFactory
                        bmp = BitmapFactory.decodeFile(screenSaverImage);
                    } catch (Throwable th) {
                        // If full-size decoding throws, for example when memory runs out, the copy
                        // sized to the screen is loaded instead.
                        bmp = CommonUtils
                                .loadCachedBitmap(screenSaverImage, screenWidth, screenHeight, this, "screensaverImage");
                        FileLogger.logException(th);
                    }
                    // Set the decoded bitmap into ImageView
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bmp);
                } else {
                    // Not an image: the WebView is shown on white with JavaScript and file access
                    // enabled. The path is tried first as a URL, then as a video file by its
                    // extension.
                    imageView = (ImageView) findViewById(R.id.screensaver_imageview);
                    imageView.setVisibility(View.GONE);
                    webView = (WebView) findViewById(R.id.screensaver_webview);
                    webView.setVisibility(View.VISIBLE);
                    rootLayout.setBackgroundColor(Color.WHITE);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAllowFileAccess(true);
                    webView.setWebChromeClient(new WebChromeClient());
                    // Setting any WebViewClient keeps link navigation inside this WebView; the
                    // override itself only returns the default.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return super.shouldOverrideUrlLoading(view, url);

                        }
                    });
                    webView.getSettings().setJavaScriptEnabled(true);
                    // web page
                    if (CommonUtils.isUrl(ImportExportSettings.settingsManager.getScreensaverImagePath())) {
                        webView.loadUrl(ImportExportSettings.settingsManager.getScreensaverImagePath());
                        // when user touches the screen, screensaver activity is
                        // closed
                        webView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                // Stops loading and clears the page before the activity finishes.
                                // Returning false leaves the touch to the WebView.
                                webView.stopLoading();
                                webView.invalidate();
                                webView.loadUrl("");
                                closeScreensaver();
                                return false;
                            }
                        });
                    } else if (String.valueOf(java.net.URLConnection.guessContentTypeFromName(ImportExportSettings.settingsManager.getScreensaverImagePath())).startsWith("video/")) {
                        String url = "file://" + screenSaverImage;
                        String html = "<html><head></head><body>" + "<video controls autobuffer src= \"" + url
                                + "\">" + "</body>" + "</html>";
                        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
                        // when user touches the screen, screensaver activity is
                        // closed
                        webView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                // Any touch on the video page closes the screensaver.
                                closeScreensaver();
                                return false;
                            }
                        });
                    }
                }

            }
        }
        FileLogger.logExit();
    }

    /*
     * Close screensaver activity
     */
    private void closeScreensaver() {
        // Each close path ends here: the activity is unregistered through CommonUtils before
        // finish().
        CommonUtils.unregisterActivity(ScreensaverActivity.this);
        finish();
    }

    /**
     * 1000 carries a ready bitmap. 1001 shows the default image and starts a worker thread that
     * loads the bitmap. 1002 carries that thread's result. Any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // custom bitmap received
            case 1000: {
                if ((msg.obj == null) || !(msg.obj instanceof Bitmap)) {
                    // A missing or non-bitmap payload falls back to message 1001, which loads the
                    // image itself.
                    messageHandler.sendEmptyMessage(1001);
                    return;
                }
                setBackground((Bitmap) msg.obj, false);
                break;
            }
            // show the default image and load the bitmap in background
            case 1001: {
                // The default image is shown at once, so the screen is not empty while the worker
                // thread loads the real bitmap.
                setBackground(null, true);
                Thread thread = new Thread() {
                    @Override
                    public synchronized void run() {
                        Message msg = new Message();
                        msg.what = 1002;
                        try {
                            msg.obj = CommonUtils.loadCachedBitmap(ImportExportSettings.settingsManager.getScreensaverImagePath(),
                                    screenWidth, screenHeight, ScreensaverActivity.this, null);
                        } catch (Exception ex) {
                            msg.obj = null;
                            FileLogger.logException(ex);
                        } finally {
                            // Posted in finally, so 1002 is sent whether or not loading throws.
                            // After an exception its obj is null.
                            messageHandler.sendMessage(msg);
                        }
                    }
                };
                thread.start();
                break;
            }
            // bitmap loaded
            case 1002: {
                if ((msg.obj == null) || !(msg.obj instanceof Bitmap)) {
                    // No bitmap: setBackground logs it and clears the background.
                    setBackground(null, false);
                } else {
                    setBackground((Bitmap) msg.obj, false);
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Reads only the top task and takes the class name of its top activity. Returns true when that
     * name contains, ignoring case, any of five fragments, this activity's own name among them.
     * Any exception is logged and gives false.
     */
    public boolean isAllowedTopActivity() {
        try {
            ActivityManager mgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo taskInfo = mgr.getRunningTasks(1).get(0);
            String topActivity = taskInfo.topActivity.getClassName();
            FileLogger.logMessage("Top Activity : " + topActivity);
            if (StringUtils.containsIgnoreCase(topActivity, "TrialMessage")
                    || StringUtils.containsIgnoreCase(topActivity, "BrightnessCheck")
                    || StringUtils.containsIgnoreCase(topActivity, "MainActivity")
                    || StringUtils.containsIgnoreCase(topActivity, "UnlockActivity")
                    || StringUtils.containsIgnoreCase(topActivity, "ScreensaverActivity")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return false;
    }

    // -------------------------------------------------------------------------------------
    // Button click methods
    // -------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; closeScreensaver also unregisters it.
        super.onBackPressed();
        closeScreensaver();
    }

    @Override
    public void onClick(View v) {
        closeScreensaver();
    }

    // -------------------------------------------------------------------------------------
    // Activity events methods
    // -------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached first, so messages posted during or after creation reach this instance.
        messageHandler.attach(this);
        CommonUtils.configureWindow(this, true, true, false);
        // keep the screen on, turn it on and dismiss the keyguard
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Orientation is requested from the intent before the layout is set.
        applyOrientation();
        // Apply theme
        int theme = R.style.Theme;
        if (ImportExportSettings.settingsManager.isOldWallpaperTheme()) {
            theme = R.style.Theme_Old_Wallpaper;
        }
        setTheme(theme);
        setContentView(R.layout.screen_saver_view);

        rootLayout = (LinearLayout) findViewById(R.id.mainLayout);
        rootLayout.setOnTouchListener(this);

        // Locate the ImageView in the screensaver layout
        imageView = (ImageView) findViewById(R.id.screensaver_imageview);

        webView = (WebView) findViewById(R.id.screensaver_webview);
        Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) { // Display.getSize is available from API 13
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            Point pt = new Point();
            display.getSize(pt);
            screenWidth = pt.x;
            screenHeight = pt.y;
        }

        // A failure while loading content is logged, and the activity stays open on the bare
        // layout, still closing on touch.
        try {
            loadContent();
        } catch (Throwable th) {
            FileLogger.logException(th);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers is process-wide and pauses timers for every WebView in the app.
        // WebView.onPause is looked up by reflection; where the method is missing, the exception
        // is logged and ignored.
        try {
            if (webView != null) {
                webView.pauseTimers();
                WebView.class.getMethod("onPause").invoke(webView);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: global timers are resumed, and the WebView's own onResume is called
        // through the same reflection.
        try {
            if (webView != null) {
                webView.resumeTimers();
                WebView.class.getMethod("onResume").invoke(webView);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    // -------------------------------------------------------------------------------------
    // Touch event methods
    // -------------------------------------------------------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed; the activity is already finishing.
        closeScreensaver();
        FileLogger.logMessage("Closing ScreenSaver Activity");
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Catches touches that no child view consumed, so a touch anywhere else on the screen also
        // closes the screensaver.
        closeScreensaver();
        return super.onTouchEvent(event);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On losing focus, the screensaver stays up only when the foreground task's top activity
        // matches an allowed name. Otherwise it closes.
        if (!hasFocus) {
            if (!isAllowedTopActivity()) {
                closeScreensaver();
            }
        }
    }
}

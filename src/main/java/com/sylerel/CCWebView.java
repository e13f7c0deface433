/*
 * Shows a web page over the game screen inside a FrameLayout that init adds to the activity.
 * jsb_openWebView routes to the singleton, whose openWebview runs on the UI thread. It switches to
 * portrait, builds a JavaScript-enabled WebView sized to the display and overlays a button.
 * Pressing the button removes both views, destroys the WebView and returns to landscape.
 * getInstance and init must run before a page is opened, since openWebview uses the stored
 * activity, context and layout.
 */
package com.sylerel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 用于访问外部的Web页面
 *
 */
public class CCWebView {

    static private CCWebView _ccWebView;
    Activity activity;
    Context context;
    WebView m_webView;
    FrameLayout m_webLayout;
    Button m_backButton;

    public void init(Activity act) {
        activity = act;
        context = activity.getApplicationContext();

        //取手机的宽高
        m_webLayout = new FrameLayout(context);
        // The layout takes the display height as its width and the display width as its height:
        // metrics of 1920 by 1080 give a layout 1080 wide and 1920 high, the shape of the portrait
        // screen that openWebview switches to.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        //宽高在这里反过来传入
        FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(screenHeight,screenWidth);
        lytp.gravity = Gravity.CENTER;
        act.addContentView(m_webLayout,lytp);
    }

    static public CCWebView getInstance() {
        if (_ccWebView == null) {
            _ccWebView = new CCWebView();
        }
        return _ccWebView;
    }

    private void openWebview(String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A page still open is replaced, so that no WebView is left behind.
                if (m_webView != null && m_webView.getParent() != null) {
                    removeWebView();
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                m_webView = new WebView(context);
                m_webView.getSettings().setJavaScriptEnabled(true);
                m_webView.getSettings().setSupportZoom(true);
                m_webView.getSettings().setBuiltInZoomControls(true);
                // Scripts in pages loaded from file URLs get no access to other files or origins.
                m_webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                m_webView.getSettings().setAllowFileAccessFromFileURLs(false);
                m_webView.loadUrl(url);
                // Each link is loaded in this same WebView; for a URL containing "tel:", returning
                // true with no load means the tap does nothing.
                m_webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.indexOf("tel:") < 0){
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });

                ViewGroup.LayoutParams lypt = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager manager = activity.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(outMetrics);
                // The WebView is sized to the full display rather than to its content.
                lypt.width = outMetrics.widthPixels;
                lypt.height = outMetrics.heightPixels;
                m_webView.setLayoutParams(lypt);

                m_webLayout.addView(m_webView);

                // A new button is made for each page; the button from an earlier page is removed
                // in removeWebView.
                m_backButton = new Button(context);
                m_backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeWebView();
                    }
                });
                FrameLayout.LayoutParams btpt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With only RIGHT given, FrameLayout places the button at the top right.
                btpt.gravity = Gravity.RIGHT;
                m_backButton.setLayoutParams(btpt);

                m_webLayout.addView(m_backButton);
            }
        });
    }


    /**
     * Both views are removed but m_webView stays set, so openWebview uses getParent to tell a
     * shown page from a removed one.
     */
    private void removeWebView() {
        m_webLayout.removeView(m_webView);
        m_webView.destroy();

        m_webLayout.removeView(m_backButton);
        m_backButton.destroyDrawingCache();

        // Restores landscape, undoing the portrait switch made when the page opened.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Relies on getInstance having created the singleton and on init having run.
     */
    static public void jsb_openWebView(String url) {
        _ccWebView.openWebview(url);
    }
}

/*
 * Opens a page through CCWebView.jsb_openWebView on a started GoogleActivity. It checks that the
 * page loads in a web view with a back button over it, that the screen turns to portrait, and that
 * the view handles links itself. It then checks that the back button removes both views and
 * restores landscape.
 */
package com.sylerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.GoogleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCWebViewTest {

    @Test
    public void opensThePageInPortraitAndTheBackButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(GoogleActivity.class).setup().get();
        CCWebView ccWebView = CCWebView.getInstance();

        CCWebView.jsb_openWebView("https://example.com/");
        // Idling the main looper runs the work queued there before the web view is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = ccWebView.m_webView;
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The web view is child 0 and the back button child 1 of m_webLayout, so the button is
        // drawn above the page.
        assertSame(webView, ccWebView.m_webLayout.getChildAt(0));
        assertSame(ccWebView.m_backButton, ccWebView.m_webLayout.getChildAt(1));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client returns true for each URL: an http link loads in the same view, while the tel
        // link is taken but not loaded, so the last loaded URL stays.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
        assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());

        ccWebView.m_backButton.performClick();
        assertEquals(0, ccWebView.m_webLayout.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}

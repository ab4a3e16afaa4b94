/*
 * Starts MainActivity through the shared test base and checks the first screen: the consent
 * dialog, the first URL the WebView loads, the version-check thread, the registered network
 * receiver and the progress bar that the chrome client drives. A second case stores an index URL
 * in the "config" preferences before start and expects the WebView to load that URL instead of the
 * home page.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selraro.zjc.R;

import org.junit.Test;

/**
 * Job 1. The first test also prints what the first screen shows (README's start command).
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsConsentAndLoadsHomePage() {
        MainActivity activity = start(false);

        TextView content = activity.privacyDialog.getWindow().findViewById(R.id.tv_content);
        System.out.println("Consent dialog: " + content.getText());
        System.out.println("WebView loads: " + lastUrl(activity));
        assertTrue(activity.privacyDialog.isShowing());
        assertEquals(serverUrl + "/assets/build/app/home/home.html", lastUrl(activity));
        assertNotNull(activity.pollingManager.checkThread);
        assertTrue(activity.receivers.containsKey("netReceiver"));

        // Progress below 100 shows the bar at that value, 40 here, and 100 hides it, so the
        // visible check must come before the call with 100.
        activity.webView.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        activity.webView.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void savedIndexUrlIsLoaded() {
        // commit() writes at once rather than in the background, so the value is stored before
        // start(true) runs.
        appContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("indexUrl", serverUrl + "/saved.html").commit();
        MainActivity activity = start(true);

        assertEquals(serverUrl + "/saved.html", lastUrl(activity));
    }
}

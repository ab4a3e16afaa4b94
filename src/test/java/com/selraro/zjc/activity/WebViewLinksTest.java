/*
 * Exercises MainActivity's link handling, file chooser, download listener and back key through
 * Robolectric shadows of the WebView and the activity. Each case starts the activity and feeds a
 * URL, chooser call, download or key event to the client, listener or activity. It then reads the
 * effect from the clipboard, the next started intent, the shadow's goBack count or the last
 * download request.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 13 to 17: links, uploads, downloads and the back key in the WebView.
 */
public class WebViewLinksTest extends AppTestBase {

    @Test
    public void copyLinkGoesToTheClipboard() {
        MainActivity activity = start(true);
        // A link carrying copeEvent= is intercepted, and the whole URL goes to the clipboard
        // instead of being loaded.
        String link = serverUrl + "/share?copeEvent=";

        assertTrue(activity.bridge.shouldOverrideUrlLoading(activity.webView, link));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void otherSchemeOpensOutsideAndStepsBack() {
        MainActivity activity = start(true);
        // canGoBack is forced true so the test can see the WebView step back once after it hands
        // the mailto link to another app.
        shadowOf(activity.webView).setCanGoBack(true);

        assertTrue(activity.bridge.shouldOverrideUrlLoading(activity.webView, "mailto:help@webapp.example"));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("mailto:help@webapp.example", opened.getDataString());
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void fileChooserHandsThePickedFileOrNoneToThePage() {
        MainActivity activity = start(true);
        List<Uri[]> received = new ArrayList<>();
        Uri picked = Uri.parse("content://files/report.pdf");

        // There are two chooser rounds in turn. OK with data gives the callback an array holding
        // the picked URI, and a cancelled result gives null, so received holds one entry per
        // round, in call order.
        activity.webView.getWebChromeClient().onShowFileChooser(activity.webView, received::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        activity.webView.getWebChromeClient().onShowFileChooser(activity.webView, received::add, null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);

        assertArrayEquals(new Uri[]{picked}, received.get(0));
        assertNull(received.get(1));
    }

    @Test
    public void downloadIsQueuedUnderItsContentDispositionName() {
        MainActivity activity = start(true);

        // The file name comes from Content-Disposition and is URL-decoded, so report%20one.zip is
        // saved as report one.zip.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(serverUrl + "/report?id=3", "agent",
                "attachment; filename=\"report%20one.zip\"", "application/zip", 10);

        assertEquals(Uri.parse(serverUrl + "/report?id=3"), lastDownload().getUri());
        assertEquals("report one.zip", lastDownload().getDestination().getLastPathSegment());

        // A name with a folder part keeps only its last segment, so the file lands directly in the
        // public Downloads folder as report.zip.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(serverUrl + "/report?id=4", "agent",
                "attachment; filename=\"2026/report.zip\"", "application/zip", 10);

        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/report.zip",
                lastDownload().getDestination().getPath());
    }

    @Test
    public void backKeyStepsBackWhileItCanElseLeaves() {
        MainActivity activity = start(true);
        ShadowWebView webView = shadowOf(activity.webView);
        webView.setCanGoBack(true);

        // While the WebView can go back, the back key is consumed and steps back once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, webView.getGoBackInvocations());

        webView.setCanGoBack(false);
        // With no history, a full down and up back press falls to the activity's default handling,
        // which finishes it; goBack is not called again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(1, webView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}

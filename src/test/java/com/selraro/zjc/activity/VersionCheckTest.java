/*
 * Drives the version check by putting a reply for /assets/app/appConfig.json in replies, starting
 * MainActivity and checking what follows: a dialog, a download, a started intent or a saved
 * preference. updateDialog is the shared setup for the upgrade cases: it writes the reply, waits
 * for an AlertDialog and checks its title before returning it. Other cases join the check thread
 * to see it end by itself, and one calls AppUtils.compareVersion directly.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.common.AppUtils;
import app.config.VersionCheckThread;

/**
 * Job 4: the version check against the app's server's appConfig.json.
 */
public class VersionCheckTest extends AppTestBase {

    String home() {
        return serverUrl + "/assets/build/app/home/home.html";
    }

    AlertDialog updateDialog(int versionCode, String versionName) throws Exception {
        // indexUrl is set to home(), so only versionCode and versionName can raise the dialog; the
        // message check and the no-dialog case show the running app as code 1, name 1.0.
        replies.put("/assets/app/appConfig.json", "{\"apkUrl\":\"" + serverUrl + "/app.apk\",\"versionCode\":" + versionCode
                + ",\"versionName\":\"" + versionName + "\",\"indexUrl\":\"" + home() + "\"}");
        start(true);
        // The check runs on its own thread, so the dialog appears some time after start and the
        // test must wait for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void higherVersionCodeOffersUpdateAndOkDownloadsApkWhereNoStoreCan() throws Exception {
        AlertDialog dialog = updateDialog(2, "1.1");
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("当前版本1.0") && message.contains("发现新版本1.1"));

        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(Uri.parse(serverUrl + "/app.apk"), lastDownload().getUri());
        assertTrue(lastDownload().getDestination().toString().endsWith("/zaojiance.apk"));
    }

    @Test
    public void okOpensTheAppStoreWhereOneCan() throws Exception {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selraro.zjc"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.example.store";
        storeApp.activityInfo.name = "com.example.store.Details";
        shadowOf(appContext().getPackageManager()).addResolveInfoForIntent(store, storeApp);
        AlertDialog dialog = updateDialog(2, "1.1");

        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("market://details?id=com.selraro.zjc", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void greaterVersionNameAloneOffersUpdateAndCancelCloses() throws Exception {
        // Code 1 equals the running code, so here the dialog comes from the name alone: 1.10 is
        // above 1.0.
        AlertDialog dialog = updateDialog(1, "1.10");

        click(dialog, DialogInterface.BUTTON_NEGATIVE);

        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void changedIndexUrlIsSavedAndReloaded() throws Exception {
        replies.put("/assets/app/appConfig.json", "{\"apkUrl\":\"x\",\"versionCode\":1,\"versionName\":\"1.0\",\"indexUrl\":\""
                + serverUrl + "/new.html\"}");
        MainActivity activity = start(true);

        // The new indexUrl arrives from the check thread, so the test waits until the WebView
        // loads it; code and name match, so no dialog follows.
        waitFor(() -> (serverUrl + "/new.html").equals(lastUrl(activity)));

        assertEquals(serverUrl + "/new.html", lastUrl(activity));
        assertEquals(serverUrl + "/new.html", appContext().getSharedPreferences("config", Context.MODE_PRIVATE).getString("indexUrl", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noReplyTwiceStopsTheCheck() throws Exception {
        MainActivity activity = start(true);
        VersionCheckThread thread = activity.pollingManager.checkThread;

        // No reply is put for appConfig.json, so the thread must give up by itself; the 5-second
        // bound makes a thread that keeps polling fail the isAlive check instead of hanging the
        // test.
        thread.join(5000);

        assertFalse(thread.isAlive());
        assertTrue(thread.stopped);
        assertEquals(2, thread.state);
        assertEquals(home(), lastUrl(activity));
    }

    @Test
    public void replyWithoutIndexUrlStopsTheCheck() throws Exception {
        replies.put("/assets/app/appConfig.json", "{\"versionCode\":1}");
        VersionCheckThread thread = start(true).pollingManager.checkThread;

        thread.join(5000);

        assertFalse(thread.isAlive());
    }

    @Test
    public void compareVersionComparesNumberByNumber() {
        // Parts compare as numbers, not text: 2 is below 10, so 1.2 is below 1.10; 10 is above 9,
        // so 1.10 is above 1.9; and 2 compares equal to 2.0.
        assertTrue(AppUtils.compareVersion("1.2", "1.10") < 0);
        assertTrue(AppUtils.compareVersion("1.10", "1.9") > 0);
        assertEquals(0, AppUtils.compareVersion("2", "2.0"));
    }
}

/*
 * Covers the no-network path. With no active network, a connectivity broadcast reaches
 * MainActivity through NetBroadcastReceiver, and MainActivity finishes and starts
 * ErrorPageActivity. AppUtils.getNetworkType then reports a type that matches neither Wi-Fi nor
 * mobile.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;

import app.common.AppUtils;

/**
 * Job 5: losing the network closes MainActivity and opens the error page.
 */
public class NetworkTest extends AppTestBase {

    @Test
    public void networkLossOpensErrorPage() {
        MainActivity activity = start(true);
        ConnectivityManager connectivity = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getNetworkType return TYPE_NONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        appContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(ErrorPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkIsNeitherWifiNorMobile() {
        ConnectivityManager connectivity = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        int type = AppUtils.getNetworkType(appContext());

        // TYPE_NONE is -1, which differs from both TYPE_WIFI and TYPE_MOBILE.
        assertNotEquals(ConnectivityManager.TYPE_WIFI, type);
        assertNotEquals(ConnectivityManager.TYPE_MOBILE, type);
    }
}

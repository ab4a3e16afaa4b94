/*
 * Tests the permission flow after consent. The activity requests, with code 1, only the
 * permissions still denied. When the system says a rationale should be shown, it asks again for a
 * denied permission; otherwise it shows a dialog whose positive button opens this app's details
 * page in Settings.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 3: the permissions still denied are asked for after consent, and the answer is handled.
 */
public class PermissionTest extends AppTestBase {

    /**
     * Granting these three up front leaves READ_PHONE_STATE and READ_EXTERNAL_STORAGE as the only
     * denied ones, and the first test asserts exactly that pair in that order.
     */
    static final String[] GRANTED_FIRST = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};

    /**
     * Answers the permission request as the system does, which first clears the request in flight.
     */
    void answer(MainActivity activity, String[] permissions, int[] results) {
        // Clears the in-flight flag that Activity sets in requestPermissions, so the activity's
        // re-request goes out as a new request.
        ReflectionHelpers.setField(android.app.Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(1, permissions, results);
    }

    @Test
    public void startAsksOnlyForDeniedPermissions() {
        shadowOf(appContext()).grantPermissions(GRANTED_FIRST);
        MainActivity activity = start(true);

        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rationaleAsksAgainOtherwiseSettingsDialog() {
        MainActivity activity = start(true);
        // Reads back what the start asked for, so the answer covers the same permissions in the
        // same order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(appContext()).grantPermissions(GRANTED_FIRST);
        shadowOf(appContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With a rationale expected for READ_PHONE_STATE, denying it leads to a new request
        // instead of the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        int[] results = new int[asked.length];
        // Denies READ_PHONE_STATE and grants every other requested permission, matching the grants
        // made just above.
        for (int i = 0; i < asked.length; i++) {
            results[i] = Manifest.permission.READ_PHONE_STATE.equals(asked[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }

        answer(activity, asked, results);

        // The re-request holds only the permission that is still denied, and no dialog has been
        // shown yet.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Without a rationale, the next denial leads to the settings dialog instead of another
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        answer(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有权限!", shadowOf(dialog).getTitle().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI names this app, so Settings opens this app's own details page.
        assertEquals("package:com.selraro.zjc", settings.getDataString());
    }
}

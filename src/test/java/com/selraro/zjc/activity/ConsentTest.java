/*
 * Exercises the dialog shown while the config preferences don't hold isFirstIn false. Its two
 * clickable spans open the privacy policy and user agreement pages. Agreeing dismisses the dialog,
 * stores isFirstIn false and requests permissions with code 1, while exiting finishes the activity
 * without asking for any.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selraro.zjc.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Job 2: the first-run consent dialog.
 */
public class ConsentTest extends AppTestBase {

    @Test
    public void linksOpenTheirPagesAndAgreeStoresConsentAndAsksForPermissions() {
        MainActivity activity = start(false);
        TextView content = activity.privacyDialog.getWindow().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The test relies on getSpans returning the policy link before the agreement link.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertEquals(2, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Each span's onClick is called directly, and the intent it starts is read from the shadow
        // rather than actually run.
        links[0].onClick(content);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Only the end of the path is checked, so the host can be whatever base URL the activity
        // uses.
        assertTrue(policy.getDataString().endsWith("/yinsi.html"));
        links[1].onClick(content);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/fuwu.html"));

        activity.privacyDialog.getWindow().findViewById(R.id.tv_agree).performClick();

        assertFalse(activity.privacyDialog.isShowing());
        // The default of true makes this assertion fail if the key was never written.
        assertFalse(appContext().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void exitClosesTheApp() {
        MainActivity activity = start(false);

        activity.privacyDialog.getWindow().findViewById(R.id.tv_cancel).performClick();

        // Exiting finishes the activity before any permission request is made, so none is
        // recorded.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void laterStartsShowNoDialog() {
        MainActivity activity = start(true);

        // With consent already stored, privacyDialog is never created and stays null.
        assertNull(activity.privacyDialog);
    }
}

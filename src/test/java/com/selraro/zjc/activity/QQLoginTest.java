/*
 * Plays a QQ login through the bridge. Intercepting /login/qq starts QQ's login for a result; the
 * returned token is then used against the loopback open API to fetch the unionid and the profile,
 * and the combined user reaches the page as appLoginNoticeWeb. Intercepting /logout ends the
 * session on the static Tencent instance. A cancelled login does nothing, and a failed one shows
 * an error dialog while the page stays where it was.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 7: QQ login and logout. QQ's app is played by the activity result, its open API by the
 * loopback server.
 */
public class QQLoginTest extends AppTestBase {

    ShadowActivity.IntentForResult clickLogin(MainActivity activity) {
        // true means the bridge handled the URL itself instead of loading it in the WebView.
        assertTrue(activity.bridge.shouldOverrideUrlLoading(activity.webView, serverUrl + "/login/qq"));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The login must be started for a result with code 11101, which receiveResult answers
        // below.
        assertEquals(11101, login.requestCode);
        return login;
    }

    @Test
    public void loginResultBringsUserInfoToThePageAndLogoutEndsTheSession() throws Exception {
        // Replies for the two open API paths hit after login: the simple profile, and the me
        // lookup that carries the unionid.
        replies.put("/user/get_simple_userinfo", "{\"ret\":0,\"nickname\":\"QQ Nick\",\"figureurl_qq_1\":\"http://img/qq.png\"}");
        replies.put("/oauth2.0/me", "{\"client_id\":\"app\",\"openid\":\"qq-open\",\"unionid\":\"qq-union\"}");
        MainActivity activity = start(true);
        ShadowActivity.IntentForResult login = clickLogin(activity);

        // key_action marks the result as a login, and key_response carries the token JSON that the
        // session is built from.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("key_action", "action_login")
                .putExtra("key_response", "{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-open\"}"));
        // The follow-up requests run off the main thread, so the test waits until the login notice
        // reaches the page.
        waitFor(() -> lastUrl(activity).contains("appLoginNoticeWeb"));

        // The notice's data is a JSON string that combines the token reply's openid and
        // access_token with the profile fields and the me lookup's unionid.
        JSONObject user = new JSONObject(pageMessage(activity).getString("data"));
        assertEquals("qq_app", user.getString("type"));
        assertEquals("qq-open", user.getString("openid"));
        assertEquals("qq-token", user.getString("access_token"));
        assertEquals("QQ Nick", user.getString("nickname"));
        assertEquals("http://img/qq.png", user.getString("headimgurl"));
        assertEquals("qq-union", user.getString("unionid"));
        // The unionid=1 query shows that the me lookup asked for the unionid.
        assertTrue(queries.get("/oauth2.0/me").contains("unionid=1"));
        // The token stored on the static MainActivity.tencent keeps the session valid until
        // logout.
        assertTrue(MainActivity.tencent.getQQToken().isSessionValid());

        activity.bridge.shouldOverrideUrlLoading(activity.webView, serverUrl + "/logout");

        assertFalse(MainActivity.tencent.getQQToken().isSessionValid());
    }

    @Test
    public void failedLoginShowsTheErrorAndCancelSendsNothing() throws Exception {
        MainActivity activity = start(true);
        String home = lastUrl(activity);
        ShadowActivity.IntentForResult login = clickLogin(activity);

        // A cancelled result with no data shows no dialog, and the later assertion shows it leaves
        // no session.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        login = clickLogin(activity);
        // An error code and message in place of key_response make the SDK report a failure, which
        // the activity shows in a dialog titled onError that includes the message.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("key_action", "action_login")
                .putExtra("key_error_code", -1).putExtra("key_error_msg", "denied"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("onError", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("denied"));
        // The WebView's last URL is still the start page, so nothing was sent to the page.
        assertEquals(home, lastUrl(activity));
        assertFalse(MainActivity.tencent.getQQToken().isSessionValid());
    }
}

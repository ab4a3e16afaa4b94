/*
 * Tests WeChat login and pay without WeChat's app. startWithWeChat swaps the activity's wxApi for
 * a dynamic proxy that records each sendReq request in sent, while answerLogin and answerPay build
 * the wxapi activities and feed them a response. The intent each of those activities starts is
 * then delivered to MainActivity with controller.newIntent, and the test reads what MainActivity
 * sends the page with pageMessage. The token and userinfo endpoints are answered through replies,
 * and queries shows what the app sent them.
 */
package com.selraro.zjc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.selraro.zjc.R;
import com.selraro.zjc.wxapi.WXEntryActivity;
import com.selraro.zjc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 6 and 8: WeChat login and pay. WeChat's app is played by a recording IWXAPI and by calling
 * the wxapi activities' onResp; WeChat's API by the loopback server.
 */
public class WeChatTest extends AppTestBase {

    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty list.
     */
    final List<BaseReq> sent = new ArrayList<>();

    MainActivity startWithWeChat() {
        MainActivity activity = start(true);
        // Set after start(true), so it replaces any wxApi the activity built during start; only
        // requests made after this line are recorded.
        activity.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    // Methods that return boolean report true, so sendReq looks successful to the
                    // app; all other methods return null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        return activity;
    }

    /**
     * Plays WeChat answering a login with code; the intent WXEntryActivity starts, or null.
     */
    Intent answerLogin(String code) throws Exception {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        entry.onResp(resp);
        // The entry activity may finish only after the token and userinfo requests, so the helper
        // waits for isFinishing instead of checking at once.
        waitFor(entry::isFinishing);
        assertTrue(entry.isFinishing());
        // getNextStartedActivity gives null when the activity started nothing, which is how a
        // refused code shows up.
        return shadowOf(entry).getNextStartedActivity();
    }

    /**
     * Plays WeChat answering a pay with errCode; the intent WXPayEntryActivity starts.
     */
    Intent answerPay(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // There is no wait here: the test expects the pay entry to start its intent within onResp.
        entry.onResp(resp);
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void loginLinkSendsAuthRequestAndResultReachesThePage() throws Exception {
        MainActivity activity = startWithWeChat();

        assertTrue(activity.bridge.shouldOverrideUrlLoading(activity.webView, serverUrl + "/wx/tips/login"));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        // These replies must be in place before answerLogin, since the entry activity calls both
        // endpoints after it gets the code.
        replies.put("/sns/oauth2/access_token", "{\"access_token\":\"wx-token\",\"openid\":\"wx-open\"}");
        replies.put("/sns/userinfo", "{\"openid\":\"wx-open\",\"unionid\":\"wx-union\",\"nickname\":\"Nick\","
                + "\"headimgurl\":\"http://img/a.png\"}");
        Intent answer = answerLogin("wx-code");
        // The code reaches the token endpoint as a query parameter, and the token and openid from
        // that reply are reused for the userinfo call.
        assertTrue(queries.get("/sns/oauth2/access_token").contains("code=wx-code&grant_type=authorization_code"));
        assertEquals("access_token=wx-token&openid=wx-open", queries.get("/sns/userinfo"));
        assertEquals(MainActivity.class.getName(), answer.getComponent().getClassName());
        // Only after this intent reaches the running activity does the login result go to the page
        // as appLoginNoticeWeb.
        controller.newIntent(answer);

        JSONObject message = pageMessage(activity);
        assertEquals("appLoginNoticeWeb", message.getString("handlerName"));
        JSONObject user = new JSONObject(message.getString("data"));
        assertEquals("wx_app", user.getString("type"));
        assertEquals("wx-open", user.getString("openid"));
        assertEquals("wx-token", user.getString("access_token"));
        assertEquals("wx-union", user.getString("unionid"));
        assertEquals("Nick", user.getString("nickname"));
        assertEquals("http://img/a.png", user.getString("headimgurl"));
    }

    @Test
    public void loginWithRefusedCodeStartsNothing() throws Exception {
        // An error reply from the token endpoint must end the flow before the entry activity
        // starts any intent.
        replies.put("/sns/oauth2/access_token", "{\"errcode\":40029}");
        assertNull(answerLogin("bad-code"));
    }

    @Test
    public void payCallSendsPayRequestAndAnswersThePage() throws Exception {
        MainActivity activity = startWithWeChat();

        // The answer goes back to the page's callback by responseId, which is cb_1 for this first
        // call.
        callFromPage(activity, "wxPayFromWeb", "{\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"package\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n1\",\"timeStamp\":\"100\",\"sign\":\"s1\"}");

        PayReq req = (PayReq) sent.get(0);
        assertEquals("pre1", req.prepayId);
        assertEquals("s1", req.sign);
        assertEquals("cb_1", pageMessage(activity).getString("responseId"));
        assertEquals("{success:true}", pageMessage(activity).getString("responseData"));

        // Data that is not JSON must not send a second PayReq, but the page still gets an answer,
        // {success:false}.
        callFromPage(activity, "wxPayFromWeb", "not json");

        assertEquals(1, sent.size());
        assertEquals("{success:false}", pageMessage(activity).getString("responseData"));
    }

    @Test
    public void payResultCodes() throws Exception {
        MainActivity activity = startWithWeChat();

        // errCode 0 leads to appPayedNoticeWeb, -2 shows no dialog, and -1 shows
        // pay_result_callback_msg filled with the code.
        controller.newIntent(answerPay(0));
        assertEquals("appPayedNoticeWeb", pageMessage(activity).getString("handlerName"));

        controller.newIntent(answerPay(-2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        controller.newIntent(answerPay(-1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.pay_result_callback_msg, "-1"), shadowOf(dialog).getMessage().toString());
    }
}

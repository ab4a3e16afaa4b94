/*
 * Takes WeChat's callback intents through the open SDK, both when the activity is created and when
 * a running instance is reused. For a successful login it makes two blocking GETs off the main
 * thread: first the auth code for an access token and openid, then those two for the user's
 * profile. The results travel to MainActivity as intent extras, and the activity finishes whether
 * or not the exchange worked.
 */
package com.selraro.zjc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selraro.zjc.activity.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import app.common.AppConfig;
import app.common.http.HttpConfigRequest;

/**
 * WeChat answers a login here: the code is traded at WeChat's API for the token and user info,
 * which MainActivity gets in an intent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Kept in a field so onNewIntent can hand later intents to the same API object;
     * WXPayEntryActivity inherits both entry points.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that created the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins, and any response that is not an auth response, close the
        // activity without calling WeChat's API.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        // HttpConfigRequest blocks, so both requests run on a plain thread, and only starting the
        // next activity and finishing go back to the UI thread.
        new Thread(() -> {
            Intent intent = null;
            try {
                // AppConfig.wxApiUrl points at the loopback server in tests. A null body from a
                // failed request, or a reply without access_token or openid, throws here and
                // leaves intent null.
                JSONObject token = new JSONObject(new HttpConfigRequest(AppConfig.wxApiUrl
                        + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                        + code + "&grant_type=authorization_code").request());
                String accessToken = token.getString("access_token");
                String openId = token.getString("openid");
                JSONObject user = new JSONObject(new HttpConfigRequest(AppConfig.wxApiUrl
                        + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openId).request());
                // unionid, nickname and headimgurl are read with optString, so a missing profile
                // field becomes an empty string instead of aborting the login.
                intent = new Intent(this, MainActivity.class).putExtra("openId", openId)
                        .putExtra("accessToken", accessToken).putExtra("unionid", user.optString("unionid"))
                        .putExtra("nickname", user.optString("nickname"))
                        .putExtra("headimgurl", user.optString("headimgurl"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local because the lambda can't capture intent, which is
            // reassigned.
            final Intent result = intent;
            runOnUiThread(() -> {
                if (result != null) {
                    startActivity(result);
                }
                // Finishing in every case keeps this callback activity off the back stack.
                finish();
            });
        }).start();
    }
}

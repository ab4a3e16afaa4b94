/*
 * Pushes app events into the BridgeWebView through named JavaScript handlers: login details taken
 * from userInfo, and a payment notice with an empty payload. In dev mode, each notice is preceded
 * by a devModeNoticeWeb call. Replies from the page are only logged. userInfo must be assigned
 * before notifyAppLogin is called, or nothing is sent.
 */
package app.config;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.common.AppConfig;
import app.model.WechatUserInfo;

import org.json.JSONObject;

/**
 * 和js交互类
 */
public class WebNotifier {

    public BridgeWebView webView;
    public WechatUserInfo userInfo;

    public WebNotifier(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * 将登录信息通知web
     */
    public void notifyAppLogin() {
        // With no user set, nothing is sent, not even the dev-mode notice.
        if (this.userInfo == null) {
            return;
        }

        // 调试模式下通知web
        if (AppConfig.isDevMode) {
            // Sent on every login notice in dev mode, before the login payload.
            webView.callHandler("devModeNoticeWeb", "{'mode':true}", new DevModeCallback(this));
        }

        WechatUserInfo userinfo = userInfo;

        JSONObject object = new JSONObject();
        try {
            object.put("type", userinfo.platform);
            object.put("access_token", userinfo.accessToken);
            object.put("openid", userinfo.openId);
            // unionid is checked explicitly; for the other fields, org.json's put with a null
            // value drops the key, so a null nickname, for example, is simply absent.
            if (userinfo.unionId != null) {
                object.put("unionid", userinfo.unionId);
            }
            object.put("appid", userinfo.appId);
            object.put("nickname", userinfo.nickname);
            object.put("headimgurl", userinfo.avatarUrl);


            webView.callHandler("appLoginNoticeWeb", object.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.d("webapp", "appLoginNoticeWeb onCallBack: " + data);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知web端已支付
     */
    public void notifyAppPayed() {

        if (AppConfig.isDevMode) {
            webView.callHandler("devModeNoticeWeb", "{'mode':true}", new DevModeCallback(this));
        }
        try {
            // The payment notice carries no data; the page learns only that payment happened.
            webView.callHandler("appPayedNoticeWeb", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.d("webapp", "appPayedNoticeWeb onCallBack: " + data);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the QQ login SDK's AuthAgent, which no registry here serves; QQ's app plays the
// login screen, and tests play its result.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Intent;

import app.callback.ResultListener;
import com.tencent.connect.common.UIListenerManager;

public class AuthAgent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public QQToken token;

    public AuthAgent(QQToken token) {
        this.token = token;
    }

    /**
     * Keeps listener for the login's result and starts QQ's login screen for result (11101).
     */
    public void doLogin(Activity activity, String scope, ResultListener listener, boolean qrcode,
                  Object fragment, boolean hideSwitch) {
        UIListenerManager.getInstance().keep("action_login", listener);
        Intent intent = new Intent("action_login")
                .setPackage(QQ_PACKAGE)
                .putExtra("scope", scope)
                .putExtra("client_id", token.appId);
        activity.startActivityForResult(intent, 11101);
    }
}

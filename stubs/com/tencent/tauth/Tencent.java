// Stand-in for the QQ login SDK's entry, com.tencent.tauth.Tencent; the SDK is served by no
// registry here.
package com.tencent.tauth;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

public class Tencent {

    /**
     * The one instance.
     */
    public static Tencent sInstance;
    public QQAuth mQQAuth;

    public Tencent(String appId, Context context) {
        this.mQQAuth = new QQAuth(appId);
    }

    /**
     * Whether the app is set up for QQ login. This stand-in only checks for a context and an app id.
     */
    public static boolean checkManifestConfig(Context context, String appId) {
        return context != null && !TextUtils.isEmpty(appId);
    }

    /**
     * Logs out: forgets the token and openid.
     */
    public void logout() {
        QQToken token = getQQToken();
        token.accessToken = null;
        token.openId = null;
        token.expiresAt = 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        QQToken token = getQQToken();
        token.accessToken = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        getQQToken().openId = openId;
    }

    public QQToken getQQToken() {
        return mQQAuth.mToken;
    }
}

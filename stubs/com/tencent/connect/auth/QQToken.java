// Stand-in for the QQ login SDK's QQToken, which no registry here serves.
package com.tencent.connect.auth;

public class QQToken {

    public String appId;
    public String accessToken;
    public String openId;
    public long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /**
     * Whether the session is valid: a token and openid, not expired.
     */
    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}

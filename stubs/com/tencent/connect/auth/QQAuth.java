// Stand-in for the QQ login SDK's QQAuth, which no registry here serves.
package com.tencent.connect.auth;

public class QQAuth {

    public QQToken mToken;
    public AuthAgent mAuthAgent;

    public QQAuth(String appId) {
        this.mToken = new QQToken(appId);
        this.mAuthAgent = new AuthAgent(mToken);
    }
}

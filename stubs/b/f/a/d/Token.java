// Stand-in for the QQ login SDK's token, which no registry here serves.
package b.f.a.d;

public class Token {

    /**
     * The app id.
     */
    public String a_4;
    /**
     * The access token.
     */
    public String b_4;
    public String openId;
    public long expiresAt;

    public Token(String appId) {
        this.a_4 = appId;
    }

    /**
     * Whether the session is valid: a token and openid, not expired.
     */
    public boolean c() {
        return b_4 != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}

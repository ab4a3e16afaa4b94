// Stand-in for the QQ login SDK's entry, under the name MainActivity calls; the SDK is served by
// no registry here.
package b.f.d;

import android.content.Context;
import android.text.TextUtils;

import b.f.a.d.Token;
import b.f.a.d.m;

public class c_2 {

    /**
     * The one instance.
     */
    public static c_2 b_4;
    /**
     * The auth object.
     */
    public m a_4;

    public c_2(String appId, Context context) {
        this.a_4 = new m(appId);
    }

    /**
     * Whether the app is set up for QQ login: it has a context and an app id.
     */
    public static boolean a(Context context, String appId) {
        return context != null && !TextUtils.isEmpty(appId);
    }

    /**
     * Logs out: forgets the token and openid.
     */
    public void c() {
        Token token = b();
        token.b_4 = null;
        token.openId = null;
        token.expiresAt = 0;
    }

    public void d(String accessToken, String expiresIn) {
        Token token = b();
        token.b_4 = accessToken;
        token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void e(String openId) {
        b().openId = openId;
    }

    public Token b() {
        return a_4.b_4;
    }
}

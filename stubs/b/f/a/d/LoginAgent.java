// Stand-in for the QQ login SDK's login agent, which no registry here serves; QQ's app plays the
// login screen, and tests play its result.
package b.f.a.d;

import android.app.Activity;
import android.content.Intent;

import app.callback.ResultListener;

public class LoginAgent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public Token token;

    public LoginAgent(Token token) {
        this.token = token;
    }

    /**
     * Keeps listener for the login's result and starts QQ's login screen for result (11101).
     */
    public void d(Activity activity, String scope, ResultListener listener, boolean qrcode,
                  Object fragment, boolean hideSwitch) {
        b.f.a.e.b_2.a().keep("action_login", listener);
        Intent intent = new Intent("action_login")
                .setPackage(QQ_PACKAGE)
                .putExtra("scope", scope)
                .putExtra("client_id", token.a_4);
        activity.startActivityForResult(intent, 11101);
    }
}

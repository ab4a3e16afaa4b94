// Stand-in for the QQ login SDK's base of its API objects, under the name MainActivity calls.
package b.f.a.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.callback.ErrorInfo;
import app.callback.ResultListener;
import b.f.a.d.Token;

public class a_2 {

    /**
     * OEM login values.
     */
    public static boolean e;
    public static String c;
    public static String b_4;
    public static String d_3;

    /**
     * The token.
     */
    public Token a_4;

    public a_2(Token token) {
        this.a_4 = token;
    }

    /**
     * The common params of a request.
     */
    public Bundle b() {
        Bundle params = new Bundle();
        params.putString("access_token", a_4.b_4);
        params.putString("oauth_consumer_key", a_4.a_4);
        params.putString("openid", a_4.openId);
        params.putString("format", "json");
        return params;
    }

    /**
     * Hands a request's reply or failure to listener, on the main thread.
     */
    public class a_3 {

        public ResultListener listener;
        public Handler mainHandler = new Handler(Looper.getMainLooper());

        public a_3(ResultListener listener) {
            this.listener = listener;
        }

        public void onReply(final JSONObject reply) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(reply);
                }
            });
        }

        public void onFailure(final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new ErrorInfo(-2, e.getMessage(), e.toString()));
                }
            });
        }
    }
}

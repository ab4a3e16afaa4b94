// Stand-in for the QQ login SDK's BaseApi, the base of its API objects.
package com.tencent.connect.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.callback.ErrorInfo;
import app.callback.ResultListener;
import com.tencent.connect.auth.QQToken;

public class BaseApi {

    /**
     * OEM login values.
     */
    public static boolean isOEM;
    public static String registerChannel;
    public static String installChannel;
    public static String businessId;

    public QQToken mToken;

    public BaseApi(QQToken token) {
        this.mToken = token;
    }

    /**
     * The common params of a request.
     */
    public Bundle composeCGIParams() {
        Bundle params = new Bundle();
        params.putString("access_token", mToken.accessToken);
        params.putString("oauth_consumer_key", mToken.appId);
        params.putString("openid", mToken.openId);
        params.putString("format", "json");
        return params;
    }

    /**
     * Hands a request's reply or failure to listener, on the main thread.
     */
    public class TempRequestListener {

        public ResultListener listener;
        public Handler mainHandler = new Handler(Looper.getMainLooper());

        public TempRequestListener(ResultListener listener) {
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

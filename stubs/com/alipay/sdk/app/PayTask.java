// Stand-in for the Alipay SDK's PayTask. Maven Central serves the SDK (alipaysdk-android), but it
// pays through Alipay's app and service, which can't be had, and its jar holds the same classes as
// these stand-ins. As a billing stand-in it answers unpaid: only a test's own call to setPaid makes
// it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String PAID = "9000";
    public static final String UNPAID = "6001";
    private static boolean paid = false;

    public Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Pays the order; the result map has resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? PAID : UNPAID);
        result.put("result", "");
        result.put("memo", paid ? "" : "not paid");
        return result;
    }

    /**
     * Takes an Alipay pay link and reports its result to callback on another thread.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        final String returnUrl = paid ? Uri.parse(url).getQueryParameter("return_url") : null;
        final String resultCode = paid ? PAID : UNPAID;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(returnUrl, resultCode));
            }
        }).start();
        return true;
    }
}

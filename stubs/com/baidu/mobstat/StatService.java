// Stand-in for Baidu's statistics SDK (com.baidu.mobstat), which no registry here serves; its
// server can't be had, so each event is only logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("StatService", "event " + eventId + ": " + label);
    }

    public static void trackWebView(Context context, WebView webView, WebChromeClient client) {
        Log.i("StatService", "tracking " + webView);
    }
}

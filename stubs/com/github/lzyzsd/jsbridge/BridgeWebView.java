// Stand-in for the JsBridge library's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry
// here serves: written from this app's calls. Messages are JSON: a call {handlerName, data,
// callbackId}, an answer {responseId, responseData}; they reach the page through its
// WebViewJavascriptBridge object, and come back as the yy:// URLs that MainActivity handles.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /**
     * The callbacks waiting for an answer, by callback id.
     */
    public Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    public Map<String, BridgeHandler> handlers = new HashMap<>();
    public BridgeHandler defaultHandler;
    public long callbackCount = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Registers a handler for the page's calls named handlerName.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler handlerName; its answer reaches callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++callbackCount);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(message);
    }

    /**
     * Hands a message to the page, on the UI thread.
     */
    public void send(JSONObject message) {
        final String url = "javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");";
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(url);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        }
    }
}

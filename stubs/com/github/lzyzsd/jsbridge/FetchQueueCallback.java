// Stand-in for the JsBridge library's callback for the page's message queue
// (com.github.lzyzsd.jsbridge), which no registry here serves: written from this app's calls.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the page's message queue, a JSON array of answers and calls, and dispatches each.
 */
public class FetchQueueCallback implements CallBackFunction {

    public BridgeWebView webView;

    public FetchQueueCallback(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onCallBack(String queue) {
        if (queue == null || queue.isEmpty()) {
            return;
        }
        try {
            JSONArray messages = new JSONArray(queue);
            for (int i = 0; i < messages.length(); i++) {
                dispatch(messages.getJSONObject(i));
            }
        } catch (JSONException e) {
            Log.e("JsBridge", "bad message queue: " + queue, e);
        }
    }

    public void dispatch(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback = webView.responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                webView.send(answer);
            }
        };
        BridgeHandler handler = webView.handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = webView.defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.optString("data", null), function);
        }
    }
}

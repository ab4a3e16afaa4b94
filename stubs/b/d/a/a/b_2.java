// Stand-in for the JsBridge library's message-queue callback, under the name MainActivity calls.
package b.d.a.a;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the page's message queue, a JSON array of answers and calls, and dispatches each.
 */
public class b_2 implements CallBackFunction {

    public BridgeWebView a;

    public b_2(BridgeWebView webView) {
        this.a = webView;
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
            CallBackFunction callback = a.a.remove(responseId);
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
                a.send(answer);
            }
        };
        a_2 handler = a.handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = a.defaultHandler;
        }
        if (handler != null) {
            handler.a(message.optString("data", null), function);
        }
    }
}

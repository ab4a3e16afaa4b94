/*
 * Bridge callback that only logs the page's reply to the dev-mode notice; the notifier argument is
 * not kept.
 */
package app.config;

import android.util.Log;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
* 调试模式回调
*/
public class DevModeCallback implements CallBackFunction {
    public DevModeCallback(WebNotifier notifier) {
    }

    @Override
    public void onCallBack(String data) {
        Log.d("webapp", "devModeNoticeWeb onCallBack: " + data);
    }
}

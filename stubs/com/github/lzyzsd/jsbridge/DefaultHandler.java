// Stand-in for the JsBridge library's DefaultHandler (com.github.lzyzsd.jsbridge), which no
// registry here serves: written from this app's calls.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

/**
 * Takes the page's calls that name no registered handler: it logs them and sends no answer.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.w("JsBridge", "no handler for the page's call: " + data);
    }
}

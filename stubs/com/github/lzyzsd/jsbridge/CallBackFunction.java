// Stand-in for the JsBridge library's CallBackFunction (com.github.lzyzsd.jsbridge), which no
// registry here serves: written from this app's calls.
package com.github.lzyzsd.jsbridge;

/**
 * Receives the data of one answer.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}

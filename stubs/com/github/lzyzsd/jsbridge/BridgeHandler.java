// Stand-in for the JsBridge library's BridgeHandler (com.github.lzyzsd.jsbridge), which no registry
// here serves: written from this app's calls.
package com.github.lzyzsd.jsbridge;

/**
 * Handles one call from the page; function sends the answer back.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

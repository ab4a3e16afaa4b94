// Stand-in for the JsBridge library's BridgeWebViewClient (com.github.lzyzsd.jsbridge), which no
// registry here serves: written from this app's calls.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/**
 * The bridge's WebViewClient; it leaves every URL to the WebView.
 */
public class BridgeWebViewClient extends WebViewClient {

    public BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}

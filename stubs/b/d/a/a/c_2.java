// Stand-in for the JsBridge library's WebViewClient, under the name MainActivity calls.
package b.d.a.a;

import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The bridge's WebViewClient; it leaves every URL to the WebView.
 */
public class c_2 extends WebViewClient {

    public BridgeWebView a;

    public c_2(BridgeWebView webView) {
        this.a = webView;
    }
}

// Stand-in for the JsBridge library's handler interface, under the name MainActivity calls.
package b.d.a.a;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Handles one call from the page; function sends the answer back.
 */
public interface a_2 {
    void a(String data, CallBackFunction function);
}

// Stand-in for the JsBridge library's default handler, under the name MainActivity calls.
package b.d.a.a;

import android.util.Log;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Takes the page's calls that name no registered handler: it logs them and sends no answer.
 */
public class e implements a_2 {
    @Override
    public void a(String data, CallBackFunction function) {
        Log.w("JsBridge", "no handler for the page's call: " + data);
    }
}

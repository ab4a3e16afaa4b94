// Stand-in for the QQ login SDK's per-app set-up at creation, under the name MainActivity calls:
// a plain stand-in with nothing to set up.
package b.f.b.e;

import android.content.Context;
import android.util.Log;

public class g {
    public static void b(Context context, String appId) {
        Log.i("openSDK_LOG", "set up for " + appId);
    }
}

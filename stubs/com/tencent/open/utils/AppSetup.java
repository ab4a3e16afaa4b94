// Stand-in for the QQ login SDK's per-app set-up at creation: a plain stand-in with nothing to set
// up.
package com.tencent.open.utils;

import android.content.Context;
import android.util.Log;

public class AppSetup {
    public static void setUp(Context context, String appId) {
        Log.i("openSDK_LOG", "set up for " + appId);
    }
}

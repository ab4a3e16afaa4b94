// Stand-in for the QQ login SDK's Global, which holds the application context; the SDK is served by
// no registry here.
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    /**
     * The application context, set when the SDK is created.
     */
    public static Context context;

    public static void setContext(Context value) {
        context = value;
    }

    public static Context getContext() {
        return context;
    }
}

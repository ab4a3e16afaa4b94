// Stand-in for the QQ login SDK's log, under the name MainActivity calls: onto android.util.Log.
package b.f.b.d;

import android.util.Log;

public class a_2 {

    public static void g(String tag, String message) {
        Log.i(tag, message);
    }

    public static void c(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.w(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

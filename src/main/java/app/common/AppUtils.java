package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * Small helpers shared by the activities and the version check.
 */
public class AppUtils {

    /**
     * The type getNetworkType returns when no network is connected.
     */
    public static final int TYPE_NONE = -1;

    /**
     * The message comes from the handler's pool, and what and obj reach handleMessage on the
     * handler's thread.
     */
    public static void sendMessage(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /**
     * This app's package info, or null when the package can't be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions number by number: below 0 when the first is older, 0 when equal,
     * above 0 when newer. A missing part counts as 0.
     */
    public static int compareVersion(String first, String second) {
        // split takes a regex, which is why the dot is escaped. A part that isn't a whole number,
        // an empty version included, throws NumberFormatException.
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        // For example, 1.10 against 1.9 compares 10 with 9 and gives 1, while 1.0 against 1 gives
        // 0.
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or
     * TYPE_NONE when none is connected.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that isn't connected yet, for example one still connecting, also
        // counts as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType();
    }
}

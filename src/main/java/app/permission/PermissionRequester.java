/*
 * A shared singleton that checks a fixed list of permissions and asks the system only for those
 * not yet granted, all in one request with code 1. The activity's permission-result callback
 * receives the user's answers.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义权限请求工具类
 */
public class PermissionRequester {

    public static final PermissionRequester instance = new PermissionRequester();
    public static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Rebuilt on every request, so it holds only those denied at the latest check; all callers
     * share it through the singleton.
     */
    public List<String> deniedPermissions = new ArrayList<>();

    public void requestPermissions(final Activity activity) {
        // Only ask for these permissions on runtime when running Android 6.0 or higher
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0, permissions are granted at install, so there is nothing to ask
            // for.
            return;
        }
        // Cleared first so entries from an earlier call don't carry over.
        deniedPermissions.clear();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // When every permission is already granted, no dialog is shown.
        if (deniedPermissions.size() > 0) {
            // Request code 1 lets the activity's result callback tell this batch apart.
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[]{}), 1);
        }
    }


}

/*
 * Dialog button listener that opens the system app-details settings screen for this app's own
 * package.
 */
package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    /**
     * The PermissionRequester argument is not stored.
     */
    public AppSettingsListener(PermissionRequester manager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The "package:" URI selects this app's page rather than the general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

}

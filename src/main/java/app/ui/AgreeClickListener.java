/*
 * Handles the agree button: stores isFirstIn as false in the activity's ConfigStore, requests the
 * runtime permissions, then closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.selraro.zjc.activity.MainActivity;

import app.config.ConfigStore;
import app.permission.PermissionRequester;

public class AgreeClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public AgreeClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        ConfigStore prefs = activity.preferenceHelper;

        prefs.editor.putBoolean("isFirstIn", false);
        // commit writes synchronously, so the flag is saved before the permission prompt appears.
        prefs.editor.commit();

        // 申请权限
        PermissionRequester.instance.requestPermissions(activity);
        dialog.cancel();
    }
}

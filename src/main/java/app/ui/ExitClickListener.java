/*
 * Listener that closes its dialog, then finishes the given activity.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.selraro.zjc.activity.MainActivity;

public class ExitClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public ExitClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before finish, so it is not left attached to a finishing activity.
        dialog.cancel();
        activity.finish();
    }

}

package lib.app.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts and keeps the last one, so that the activity can cancel it.
 */
public class ToastHelper {

    public Context context;
    public Toast toast;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void show(String text) {
        // The previous toast is not cancelled. Only the newest one stays reachable through toast.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}

package app.config;

import android.content.Context;
import android.os.Handler;

/**
 * Groups startup state: the context, handler, a started flag and the version check thread.
 */
public class StartupHolder {

    public Context context;
    public Handler handler = null;
    public boolean started = false;
    public VersionCheckThread checkThread;

    public StartupHolder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

}

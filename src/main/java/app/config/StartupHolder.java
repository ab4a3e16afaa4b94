package app.config;

import android.content.Context;
import android.os.Handler;

/**
 * Groups startup state: the context, handler, a cancelled flag and the version check thread.
 */
public class StartupHolder {

    public Context context;
    public Handler handler = null;
    public boolean cancelled = false;
    public VersionCheckThread versionThread;

    public StartupHolder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

}

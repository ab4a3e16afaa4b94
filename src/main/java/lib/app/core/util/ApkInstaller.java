package lib.app.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a package's page in an app store.
 */
public class ApkInstaller {

    public static ApkInstaller instance;

    /**
     * Throws ActivityNotFoundException where no app store can take the page.
     */
    public void install(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // This is needed when context is not an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity gives null when no installed app handles market: links. Checking first
        // keeps startActivity from being reached.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("no app store for " + packageName);
        }
        context.startActivity(intent);
    }
}

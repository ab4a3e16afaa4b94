/*
 * Wraps the private "config" SharedPreferences and one editor that callers share for writes;
 * getIndexUrl picks the start page URL.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppConfig;

/**
 * the app runtime config
 */
public class ConfigStore {
    /**
     * VersionCheckThread reads this, so it must be set before that thread runs.
     */
    public static ConfigStore instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public ConfigStore(Context context) {
        this.preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }


    public String getIndexUrl() {
        // In dev mode the stored value is ignored; otherwise a saved indexUrl wins, with the
        // bundled home page as fallback.
        if (AppConfig.isDevMode) {
            return AppConfig.APP_ASSET_URL + "/assets/build/app/home/home.html";
        } else {
            return preferences.getString("indexUrl", AppConfig.APP_ASSET_URL + "/assets/build/app/home/home.html");
        }
    }
}

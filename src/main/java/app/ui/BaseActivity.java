/*
 * Base for the app's activities. It keeps the screen on, forces portrait on each resume and fades
 * in started activities. It also tracks the network type, seeded from AppUtils at creation and
 * then updated through onNetworkChanged. The most recently created instance is published as the
 * static activeListener.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.selraro.zjc.receiver.NetBroadcastReceiver;

import app.common.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个是activity的基类。
 */

public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetworkChangeListener {

    /**
     * Holds the most recently created activity; it is cleared when that activity is destroyed.
     */
    public static NetBroadcastReceiver.NetworkChangeListener activeListener;
    /**
     * Holds the value from AppUtils at creation until onNetworkChanged replaces it;
     * isNetworkConnected reads it.
     */
    public int networkType;
    /**
     * unregisterReceivers does not remove entries, so every value must still be registered when it
     * runs.
     */
    public Map<String, BroadcastReceiver> receivers = new HashMap<>();

    @Override
    public void onNetworkChanged(int type) {
        this.networkType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让app保持屏幕不会灭屏，保持全亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A newly created activity replaces the previous one here.
        activeListener = this;
        networkType = AppUtils.getNetworkType(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if still this instance, so destroying an older activity leaves a newer
        // one's registration in place.
        if (activeListener == this) {
            activeListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so portrait is restored even if something changed it while
        // paused.
        if (this.getRequestedOrientation() != ActivityInfo
                .SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // 当Activity启动时，进入动画。
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    public void unregisterReceivers() {
        for (Map.Entry<String, BroadcastReceiver> entry : receivers.entrySet()) {
            unregisterReceiver(entry.getValue());
        }
    }

    /**
     * Only Wi-Fi and mobile count as connected; any other value, such as ethernet, returns false.
     */
    public boolean isNetworkConnected() {
        if (this.networkType == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        if (this.networkType == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

}

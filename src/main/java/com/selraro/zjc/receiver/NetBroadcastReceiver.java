/*
 * Forwards each connectivity broadcast to whatever listener BaseActivity.activeListener holds at
 * that moment, passing AppUtils.getNetworkType's result, which is TYPE_NONE when nothing is
 * connected.
 */
package com.selraro.zjc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.AppUtils;
import app.ui.BaseActivity;

/**
 * Hands each connectivity change to the most recently created activity.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged(int type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While no listener is set, the broadcast is dropped, so it can safely arrive before any
        // activity registers.
        if (BaseActivity.activeListener != null) {
            BaseActivity.activeListener.onNetworkChanged(AppUtils.getNetworkType(context));
        }
    }
}

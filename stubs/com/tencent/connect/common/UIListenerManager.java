// Stand-in for the QQ login SDK's UIListenerManager, which keeps the listeners of its requests.
package com.tencent.connect.common;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResultListener;

public class UIListenerManager {

    public static UIListenerManager instance;
    public Map<String, ResultListener> listeners = new HashMap<>();

    public static synchronized UIListenerManager getInstance() {
        if (instance == null) {
            instance = new UIListenerManager();
        }
        return instance;
    }

    public synchronized void keep(String action, ResultListener listener) {
        listeners.put(action, listener);
    }

    /**
     * The listener kept for action, handed out once.
     */
    public synchronized ResultListener getListnerWithAction(String action) {
        return listeners.remove(action);
    }
}

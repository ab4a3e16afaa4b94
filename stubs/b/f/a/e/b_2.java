// Stand-in for the QQ login SDK's listener manager, under the name MainActivity calls.
package b.f.a.e;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResultListener;

public class b_2 {

    public static b_2 instance;
    public Map<String, ResultListener> listeners = new HashMap<>();

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public synchronized void keep(String action, ResultListener listener) {
        listeners.put(action, listener);
    }

    /**
     * The listener kept for action, handed out once.
     */
    public synchronized ResultListener b(String action) {
        return listeners.remove(action);
    }
}

/*
 * Creates one instance lazily, guarded by the class lock in getInstance. The callback is a plain
 * unsynchronized field, null until set and replaced by each setCallback.
 */
package cu.fenmemex.cubacel.tr.tm.sms.offers.data.shared.callback;

/**
 * Singleton holder for a shared result callback.
 */
public class CallbackHolder {
    private static CallbackHolder instance;
    private ResultCallback callback;

    private CallbackHolder() {
        // Singleton
    }

    public static synchronized CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}

/*
 * Keeps one ResultCallback in a lazily created, process-wide singleton, so one part of the code
 * can register a callback and another can fetch it; getCallback returns null until setCallback is
 * called.
 */
package cu.fenmemex.cubacel.tr.tm.callback;

public class CallbackRegistry {
    private static CallbackRegistry instance;
    private ResultCallback callback;

    private CallbackRegistry() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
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

/*
 * Lazily created process-wide holder for one AccessCallback, letting separate components share it;
 * getInstance is synchronized but the callback field is not, and it stays null until set.
 */
package cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util;

public class AccessCallbackHolder {
    private static AccessCallbackHolder instance;
    private AccessCallback callback;

    private AccessCallbackHolder() {}

    public static synchronized AccessCallbackHolder getInstance() {
        if (instance == null) {
            instance = new AccessCallbackHolder();
        }
        return instance;
    }

    public AccessCallback getCallback() {
        return callback;
    }

    public void setCallback(AccessCallback callback) {
        this.callback = callback;
    }
}

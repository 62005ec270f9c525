/*
 * Declares the single no-argument notification used to report that a USSD reply has arrived.
 */
package cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util;

/**
 * Callback held by AccessCallbackHolder: told each time a USSD reply has arrived, so the sender can
 * go on with the next packet.
 */
public interface AccessCallback {
    void onUssdReceived();
}

/*
 * Declares two execution mode constants, DINAMICO and ESTATICO, with no extra data.
 */
package cu.fenmemex.cubacel.tr.tm.sms.SmsKinds;

public enum ExecutionMode {
    DINAMICO,
    ESTATICO
}

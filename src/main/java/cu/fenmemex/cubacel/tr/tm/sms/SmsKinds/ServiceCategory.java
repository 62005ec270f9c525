/*
 * Lists nine service category constants; their declaration order fixes each ordinal value.
 */
package cu.fenmemex.cubacel.tr.tm.sms.SmsKinds;

public enum ServiceCategory {
    General,
    Metropolitano,
    BPA,
    BANDEC,
    FENMEMEX,
    MiTransfer,
    BFI,
    CLASICA,
    MIBOLETO
}

/*
 * Lists five payment provider constants, declared in this order with no fields.
 */
package cu.fenmemex.cubacel.tr.tm.sms.SmsKinds;

public enum PaymentProvider {
    Agentes,
    BancoMetro,
    BancoBPA,
    BancoBANDEC,
    BolsaFenmemex
}

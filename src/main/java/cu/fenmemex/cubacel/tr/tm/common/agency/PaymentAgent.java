package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>PaymentAgent</b><br>
 * Description: <b>Destino de pago</b>: Agentes, BancoMetro, BancoBPA,
 * BancoBANDEC, BolsaFenmemex<br>
 */
public enum PaymentAgent {
    /**
     * Mixed-case names; valueOf needs exact case, e.g. "BancoBPA", not "BANCOBPA".
     */
    Agentes,
    BancoMetro,
    BancoBPA,
    BancoBANDEC,
    BolsaFenmemex
}

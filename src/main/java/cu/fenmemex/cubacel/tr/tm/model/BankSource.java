/*
 * Five bank sources; ordinals follow this declaration order.
 */
package cu.fenmemex.cubacel.tr.tm.model;

public enum BankSource {
    Agentes, BancoMetro, BancoBPA, BancoBANDEC, BolsaFenmemex
}

/*
 * Plain data holder for one saved card row. Every field is public and also has a getter and
 * setter, with no checks, so any field may be null or zero until a caller sets it.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;

/**
 * One saved bank card shown by AccountAdapter: alias as title, masked number as subtitle, the full
 * number in cuenta, its currency and its bank.
 */
public class AccountItem {
    /**
     * Defaults to 0 until set. Nothing here keeps ids unique.
     */
    public int id;
    public String titulo;
    public String subtitulo;
    public String moneda;
    public String cuenta;
    /**
     * Holds whatever ProductCategory the caller assigns and is null until set.
     */
    public ProductCategory banco;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getCuenta() {
        return cuenta;
    }

    public void setCuenta(String cuenta) {
        this.cuenta = cuenta;
    }

    public ProductCategory getBanco() {
        return banco;
    }

    public void setBanco(ProductCategory banco) {
        this.banco = banco;
    }
}

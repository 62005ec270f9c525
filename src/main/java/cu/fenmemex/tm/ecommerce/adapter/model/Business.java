/*
 * Holds one business and the accounts listed under it; id is a String here, unlike the int
 * idNegocio on each Account.
 */
package cu.fenmemex.tm.ecommerce.adapter.model;

import java.util.List;

/**
 * One business with its accounts, as listed by /api/business/getBusiness; written from its callers.
 */
public class Business {

    public String id;
    public String titulo;
    /**
     * The getter returns this same list rather than a copy, so changes made through it show up in
     * the Business; the field is null until set.
     */
    public List<Account> cuentasList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public List<Account> getCuentasList() {
        return cuentasList;
    }

    public void setCuentasList(List<Account> cuentasList) {
        this.cuentasList = cuentasList;
    }
}

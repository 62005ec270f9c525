package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.core.remote.request.BaseRequest;

import y6.c_2;

public class CurrencyRequest implements BaseRequest {
    /**
     * The only field. It stays null until set and is never checked.
     */
    @c_2("moneda")
    public String moneda;

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
}

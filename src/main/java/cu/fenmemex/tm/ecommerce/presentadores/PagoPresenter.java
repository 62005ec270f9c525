/*
 * Contract for a payments presenter: list all or by a request, fetch detail by id, set progress
 * visibility and clear.
 */
package cu.fenmemex.tm.ecommerce.presentadores;

import cu.fenmemex.tm.ecommerce.estadisticas.request.g0yUM97AlxH;

public interface PagoPresenter {
    void getPagos();

    void getPagos(g0yUM97AlxH request);

    void getPagoDetail(int id);

    void setProgressBarVisiblity(int visibility);

    void clear();

}

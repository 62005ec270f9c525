/*
 * Contract for an account presenter: list accounts, fetch one by int id, run a CRUD call with an
 * account and a request, set a banned state by string id, toggle progress visibility and clear.
 */
package cu.fenmemex.tm.ecommerce.presentadores;

import cu.fenmemex.tm.ecommerce.adaptadores.oW2QldisWeY.o4v8Ysll4pt;
import cu.fenmemex.tm.ecommerce.estadisticas.request.L0aBhKpSa8a;

public interface CuentaPresenter {
    void getCuentas();

    void getCuentaDetail(int id);

    void cuentaCRUD(o4v8Ysll4pt cuenta, L0aBhKpSa8a request);

    void estadoCuenta(boolean banned, String id);

    void setProgressBarVisiblity(int visiblity);

    void clear();
}

/*
 * Declares the account operations a view can request: list accounts, set an account's state, get
 * detail by id, and create/update/delete. It also declares progress-bar and clear hooks.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.adapter.enums.OperationType;
import cu.fenmemex.tm.ecommerce.data.requests.TransactionInfo;

public interface AccountsPresenter {
    void setProgressBarVisiblity(int visiblity);
    void clear();

    void getCuentas();
    void estadoCuenta(boolean value, String cuenta);

    void getCuentaDetail(int id);

    void cuentaCRUD(OperationType crudEnum, TransactionInfo request);
}

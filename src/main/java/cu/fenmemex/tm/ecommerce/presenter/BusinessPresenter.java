/*
 * Declares business operations: list businesses, list accounts for all businesses or for one by
 * id, and create/update/delete from a BusinessInfo. Progress and clear hooks are included.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.adapter.enums.OperationType;
import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;

public interface BusinessPresenter {
    void setProgressBarVisiblity(int visiblity);
    void clear();

    void getNegocios();
    void getCuentasNegocios();
    void getCuentasNegocio(int id);
    void negocioCRUD(OperationType crudEnum, BusinessInfo request);
}

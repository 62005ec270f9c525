package cu.fenmemex.tm.ecommerce.api.listener;

import cu.fenmemex.tm.ecommerce.business.OperationResult;
import cu.fenmemex.tm.ecommerce.payment.response.ApiResult;
import cu.fenmemex.tm.ecommerce.payment.response.UserChildResult;
import cu.fenmemex.tm.ecommerce.presenter.UserCrudPresenter;

public interface UserListener {

    void onUserChild(Boolean exito, int codigo, String mensaje, UserChildResult ucr);

    void onResult(Boolean exito, int codigo, String mensaje, ApiResult ar);

    /**
     * A single CRUD callback serves every user-list operation. The op value tells which operation
     * the result belongs to.
     */
    void onResultCRUD(Boolean exito, UserCrudPresenter.OperTypeUserList op, String mensaje, OperationResult or);

    void onSetProgressBarVisibility(int visibility);
}

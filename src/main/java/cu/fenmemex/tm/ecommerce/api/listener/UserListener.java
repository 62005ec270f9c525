/*
 * Callbacks for user operations (child-user lookups, item lists and create/update/delete results),
 * each with a success flag and message; the CRUD callback names the operation through an enum from
 * UserChildPresenter instead of a numeric code.
 */
package cu.fenmemex.tm.ecommerce.api.listener;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;

public interface UserListener {

    void onUserChild(Boolean exito, int codigo, String mensaje, UserChildResponse ucr);

    void onResult(Boolean exito, int codigo, String mensaje, ItemsResponse ar);

    void onResultCRUD(Boolean exito, UserChildPresenter.OperTypeUserList op, String mensaje, OperationResult or);

    void onSetProgressBarVisibility(int visibility);
}

/*
 * Callback contract for user results: fetched user data, CRUD outcomes tagged by their operation
 * type, and progress visibility changes.
 */
package cu.fenmemex.tm.ecommerce.listener;

import cu.fenmemex.tm.ecommerce.admin.presenter.UserOperations;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.model.response.UserChildResultData;
import cu.fenmemex.tm.ecommerce.model.response.UserResultData;

public interface UserResultListener {
    void onResult(Boolean success, int code, String message, UserResultData response);
    void onResultCRUD(Boolean success, UserOperations.OperTypeUserList operTypeUserList, String msg, OperationResult response);
    void onSetProgressBarVisibility(int visibility);
    /**
     * Child-user data gets its own callback, with the same success, code and message fields as
     * onResult.
     */
    void onUserChild(Boolean success, int code, String message, UserChildResultData response);
}

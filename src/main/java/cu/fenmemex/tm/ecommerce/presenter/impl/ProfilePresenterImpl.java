package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.accounts.ProfileApi;
import cu.fenmemex.tm.ecommerce.accounts.requests.PasswordRequest;
import cu.fenmemex.tm.ecommerce.data.requests.ProfileRequest;
import cu.fenmemex.tm.ecommerce.api.network.ImageConverter;
import cu.fenmemex.tm.ecommerce.presenter.ProfilePresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.ProfileCallback;

/**
 * Profile presenter state: the chosen operation, its request and result, and the message, code and
 * success flag that are reported back through resultView.
 */
public class ProfilePresenterImpl implements ProfilePresenter {
    public String HEAD_LOG = "uUZZD3OnsO";

    public ProfilePresenter.OperTypeProfilePresenter operTypeProfilePresenter;
    public String mensaje;
    public ProfileCallback resultView;
    public int code;
    public boolean isSuccess;

    public Context context;
    public String token;


    public OperationResult responseBase;
    public ProfileRequest profileCRUDRequest;
    public MowocgPlaceholder placeholderUnused;
}

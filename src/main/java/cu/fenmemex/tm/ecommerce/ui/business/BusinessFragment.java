/*
 * Shows the list of businesses with their accounts, and lets the user create, edit and delete
 * businesses and accounts and change an account's state. On view creation the fragment builds a
 * business presenter and an account presenter with itself as their callback, then fillAdapter asks
 * the business presenter for the list when a network connection is present. Taps and long presses
 * on rows open one of three dialog fragments, each targeted back at this fragment with its own
 * request code. onActivityResult turns the confirmed dialog arguments into a request body for the
 * matching presenter. Presenter callbacks then reload the list and show a notice or an error, and
 * HTTP 401 on business calls ends the session.
 */
package cu.fenmemex.tm.ecommerce.ui.business;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.callback.ResultCallback;
import cu.fenmemex.tm.ecommerce.callback.AccountResultListener;
import cu.fenmemex.tm.ecommerce.adapters.AccountListAdapter;
import cu.fenmemex.tm.ecommerce.adapters.status.CrudAction;
import cu.fenmemex.tm.ecommerce.adapters.status.Currency;
import cu.fenmemex.tm.ecommerce.adapter.model.Business;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.adapters.BusinessAdapter;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.presenters.impl.AccountPresenter;
import cu.fenmemex.tm.ecommerce.presenters.impl.BusinessPresenter;
import cu.fenmemex.tm.ecommerce.presenters.BusinessContract;
import cu.fenmemex.tm.ecommerce.presenters.AccountContract;
import cu.fenmemex.tm.ecommerce.model.ApiResponse;
import cu.fenmemex.tm.ecommerce.uvxCj5krP9e.aK4le0AXXl4.AccountResponse;
import cu.fenmemex.tm.ecommerce.data.responses.BusinessListResponse;
import cu.fenmemex.tm.ecommerce.model.request.AccountRequest;
import cu.fenmemex.tm.ecommerce.model.request.BusinessRequest;

import java.util.ArrayList;
import java.util.List;

import z3.b_2;

/**
 * Implements the callback interfaces the two presenters are built with, so their results arrive in
 * the on...Result methods below rather than as return values.
 */
public class BusinessFragment extends Fragment implements ResultCallback, AccountResultListener {

    public String HEAD_LOG = "JqLiopt9Qt";

    public Activity activity;
    public FloatingActionButton btAddNegocio;
    public RecyclerView rvList;
    public NestedScrollView scrollView;
    public TextView txTotal, txFiltrado;
    public View rootView;
    private ProgressBar mProgressView, pBarLoad;

    public BusinessAdapter listNegocioAdapter;
    public Context context;
    /**
     * Set true when a list fetch starts, and cleared when onNegociosResult runs or when
     * fillAdapter finds the device offline.
     */
    public boolean lockUpdate;
    /**
     * Rows bound to the adapter. Each successful fetch replaces the whole list, and the long-press
     * handler indexes it by position, so it must stay in step with the adapter built from it.
     */
    public List<Business> list;

    public BusinessContract negociosPresenter;

    public AccountContract cuentasPresenter;

    /**
     * Business row handlers: a tap opens the account dialog in CREATE mode for that business, and
     * a long press opens the business dialog in UPDATE mode.
     */
    public BusinessAdapter.OnItemClickListener onItemClickListener = new BusinessAdapter.OnItemClickListener() {

        @Override
        public void onGetItemClick(View view, int obj, int id, String titulo) {
            // id is the business id and titulo its title. Both go into the dialog arguments so a
            // new account is attached to this business and the dialog can name it.
            AccountArgs parametros = new AccountArgs();
            parametros.setIdNegocio(String.valueOf(id));
            parametros.setDescripcionNegocio(titulo);
            parametros.setOperTypeCuentasCRUD(AccountCrudDialog.OperTypeCuentasCRUD.CREATE);
            mostrarCuenta(parametros);
        }

        @Override
        public void onGetLongItemClick(View view, int obj, int id) {
            BusinessArgs parametros = new BusinessArgs();
            // obj is used as a position in list, so it must index the same list the adapter was
            // built from. The description comes from list while the id comes from the adapter.
            parametros.setDescripcion(list.get(obj).getTitulo());
            parametros.setId(id);
            parametros.setOperTypeNegocioCRUD(BusinessCrudDialog.OperTypeNegocioCRUD.UPDATE);
            mostrarNegocio(parametros);
        }
    };

    /**
     * Account row handlers, passed into the adapter's constructor in onNegociosResult. The
     * position-and-id variant does nothing.
     */
    public AccountListAdapter.OnItemClickListener onItemCuentasClickListener = new AccountListAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, int obj, int id) {
        }

        @Override
        public void onGetItemCuentaClick(View view, int obj, Account account) {
            // Copies the account's fields into the arguments, so the account dialog opens
            // prefilled for an UPDATE of this account under its own business.
            AccountArgs accountArgs = new AccountArgs();
            accountArgs.setIdNegocio(String.valueOf(account.getIdNegocio()));
            accountArgs.setSource(account.getSource());
            accountArgs.setDescripcionCuenta(account.getDescripcion());
            accountArgs.setIdCuenta(String.valueOf(account.getId()));
            // A null moneda would throw NullPointerException here, because a switch on a String
            // calls its hashCode.
            String moneda = account.getMoneda();
            // Unknown currency codes leave the currency unset
            switch (moneda) {
                case "USD":
                    accountArgs.setMoneda(Currency.USD);
                    break;
                case "CUP":
                    accountArgs.setMoneda(Currency.CUP);
                    break;
                case "CUC":
                    accountArgs.setMoneda(Currency.CUC);
                    break;
            }

            accountArgs.setOperTypeCuentasCRUD(AccountCrudDialog.OperTypeCuentasCRUD.UPDATE);
            accountArgs.setDescripcionNegocio(account.getTituloNegocio());
            mostrarCuenta(accountArgs);
        }

        @Override
        public void onGetItemClick(View view, int obj, Account account) {
            // A plain tap on an account opens the state dialog instead. It carries the account's
            // current active flag in estado, and its source, which the state request later uses.
            AccountArgs accountArgs = new AccountArgs();
            accountArgs.setIdNegocio(String.valueOf(account.getIdNegocio()));
            accountArgs.setSource(account.getSource());
            accountArgs.setDescripcionCuenta(account.getDescripcion());
            accountArgs.setIdCuenta(String.valueOf(account.getId()));
            accountArgs.setEstado(account.isActivo());
            mostrarEstadoCuenta(accountArgs);
        }
    };

    /**
     * Ignores its parameter and reads views from rootView, so it must run after the layout is
     * inflated. It ends by starting the first list fetch.
     */
    private void initData(View view) {
        // Allows the presenters to do network work on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        // Replaces the spinner's indeterminate drawable with a b_2 instance that is passed
        // Color.BLACK through u.
        b_2 mIndeterminateDrawable = new b_2();
        mIndeterminateDrawable.u(Color.BLACK);
        mProgressView.setIndeterminateDrawable(mIndeterminateDrawable);
        fillAdapter();
    }

    private boolean isOnline() {
        // Returns false when there is no active network or it is not connected. getActivity() must
        // be non-null here, so this only works while the fragment is attached.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Request code 2 routes the confirmed result to the account branch of onActivityResult.
     * setCancelable(false) stops back presses and outside touches from dismissing the dialog.
     */
    private void mostrarCuenta(AccountArgs parametros) {
        AccountCrudDialog fragment = AccountCrudDialog.newInstance(parametros);
        if (fragment.getDialog() != null)
            fragment.getDialog().setCanceledOnTouchOutside(true);
        fragment.setTargetFragment(BusinessFragment.this, 2);
        fragment.setCancelable(false);
        fragment.show(getFragmentManager(), "fragment_negocio_crud");
    }

    /**
     * Request code 3 routes the result to the state branch of onActivityResult, which calls
     * estadoCuenta.
     */
    private void mostrarEstadoCuenta(AccountArgs parametros) {
        AccountStateDialog fragment = AccountStateDialog.newInstance(parametros);
        if (fragment.getDialog() != null)
            fragment.getDialog().setCanceledOnTouchOutside(true);
        fragment.setTargetFragment(BusinessFragment.this, 3);
        fragment.setCancelable(false);
        fragment.show(getFragmentManager(), "fragment_estado_cuenta_crud");
    }

    /**
     * Request code 1 is the business dialog. It opens from the add button in CREATE mode and from
     * a long press in UPDATE mode.
     */
    private void mostrarNegocio(BusinessArgs parametros) {
        BusinessCrudDialog fragment = BusinessCrudDialog.newInstance(parametros);
        if (fragment.getDialog() != null)
            fragment.getDialog().setCanceledOnTouchOutside(true);
        fragment.setTargetFragment(BusinessFragment.this, 1);
        fragment.setCancelable(false);
        fragment.show(getFragmentManager(), "fragment_negocio_crud");
    }

    public void ShowMessageADialog(final String title, final String message) {
        // Posts to the activity's UI thread, so presenter callbacks can call this from any thread.
        // activity is set in onAttach, so the fragment must be attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Starts a list fetch whose result arrives in onNegociosResult. Offline, no request is made
     * and an error dialog appears instead. It runs on view creation and after each successful
     * business or account change, so the list matches the server.
     */
    public void fillAdapter() {
        lockUpdate = true;
        if (isOnline()) {
            negociosPresenter.getNegocios();
        } else {
            lockUpdate = false;
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error", context.getResources().getString(R.string.err_not_connection));
        }
    }

    // Request codes: 1 = business dialog, 2 = account dialog, 3 = account state dialog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on resultCode 1, so any other result, such as a closed dialog,
        // changes nothing. A result of 1 must carry the arguments in data under the PARAMETERS
        // key.
        if (requestCode == 1) {
            if (resultCode == 1) {
                BusinessArgs parametros = (BusinessArgs) data.getSerializableExtra("PARAMETERS");
                BusinessRequest bodyRequest = new BusinessRequest();
                // CREATE sends only the description, UPDATE sends the id and description, and DELETE
                // sends only the id.
                switch (parametros.operTypeNegocioCRUD) {
                    case CREATE:
                        bodyRequest.setDescriptionBusiness(parametros.getDescripcion());
                        negociosPresenter.negocioCRUD(CrudAction.CREATE, bodyRequest);
                        break;
                    case UPDATE:
                        bodyRequest.setId(String.valueOf(parametros.getId()));
                        bodyRequest.setDescriptionBusiness(parametros.getDescripcion());
                        negociosPresenter.negocioCRUD(CrudAction.UPDATE, bodyRequest);
                        break;
                    case DELETE:
                        bodyRequest.setId(String.valueOf(parametros.getId()));
                        negociosPresenter.negocioCRUD(CrudAction.DELETE, bodyRequest);
                        break;
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == 1) {
                // Example: editing account 7 of business 3 sends business_id "3", the currency
                // enum's name such as "CUP", the description and source_id "7". CREATE sends
                // source instead of source_id, and DELETE sends only id.
                AccountArgs parametros = (AccountArgs) data.getSerializableExtra("PARAMETERS");
                AccountRequest bodyRequest = new AccountRequest();
                switch (parametros.operTypeCuentasCRUD) {
                    case CREATE:
                        bodyRequest.setBusiness_id(parametros.getIdNegocio());
                        bodyRequest.setCurrency(parametros.getMoneda().name());
                        bodyRequest.setDescriptionSource(parametros.getDescripcionCuenta());
                        bodyRequest.setSource(parametros.getSource());
                        cuentasPresenter.cuentaCRUD(CrudAction.CREATE, bodyRequest);
                        break;
                    case UPDATE:
                        bodyRequest.setBusiness_id(parametros.getIdNegocio());
                        bodyRequest.setCurrency(parametros.getMoneda().name());
                        bodyRequest.setDescriptionSource(parametros.getDescripcionCuenta());
                        bodyRequest.setSource_id(parametros.getIdCuenta());
                        cuentasPresenter.cuentaCRUD(CrudAction.UPDATE, bodyRequest);
                        break;
                    case DELETE:
                        bodyRequest.setId(parametros.getIdCuenta());
                        cuentasPresenter.cuentaCRUD(CrudAction.DELETE, bodyRequest);
                        break;
                }
            }
        }
        if (requestCode == 3) {
            if (resultCode == 1) {
                AccountArgs parametros = (AccountArgs) data.getSerializableExtra("PARAMETERS");
                // The state change is keyed by the account's source rather than its id, and sends
                // the estado flag returned by the dialog.
                cuentasPresenter.estadoCuenta(parametros.isEstado(), parametros.getSource());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from container, so a parent view is required. Both presenters receive
        // this fragment as their callback, and they must exist before initData starts the fetch.
        rootView = inflater.inflate(R.layout.wwkiumzjjv6j2, container, false);
        context = container.getContext();
        negociosPresenter = new BusinessPresenter(this, context);
        cuentasPresenter = new AccountPresenter(this, context);

        // pBarLoad starts hidden. Later code only sets it invisible, when a list result arrives.
        pBarLoad = (ProgressBar) rootView.findViewById(R.id.pBarLoad);
        pBarLoad.setVisibility(View.GONE);

        list = new ArrayList<>();
        lockUpdate = false;

        txTotal = (TextView) rootView.findViewById(R.id.txTotal);

        btAddNegocio = (FloatingActionButton) rootView.findViewById(R.id.btAddNegocio);
        btAddNegocio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusinessArgs parametros = new BusinessArgs();
                parametros.setOperTypeNegocioCRUD(BusinessCrudDialog.OperTypeNegocioCRUD.CREATE);
                mostrarNegocio(parametros);
            }
        });

        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setNestedScrollingEnabled(false);
        // Required for onOptionsItemSelected to receive the home item that the up arrow below
        // enables.
        setHasOptionsMenu(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs before the permission check, so the first fetch starts even for users whose add
        // button is then hidden.
        initData(container);

        // Users without permission to manage businesses cannot add one
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_NEGOCIO)) {
            btAddNegocio.hide();
        }

        return rootView;
    }

    /**
     * This overload does nothing. Results of account create, update, delete and state changes come
     * through the other overload.
     */
    @Override
    public void onCuentasResult(Boolean status, int code, String message, AccountResponse response) {

    }

    @Override
    public void onCuentasResult(Boolean status, AccountPresenter.OperTypeCuentas operation, String message, ApiResponse response) {
        // On success the list is reloaded before the notice is shown. Update and state changes
        // share one message. A failure shows the message as is, without the 401 check used for
        // business results.
        if (status) {
            fillAdapter();
            String msg;
            switch (operation) {
                case CREAR_CUENTA:
                    msg = "Cuenta creada";
                    ShowMessageADialog("Notificación", msg);
                    break;
                case DELETE_CUENTA:
                    msg = "Cuenta eliminada";
                    ShowMessageADialog("Notificación", msg);
                    break;
                case UPDATE_CUENTA:
                case ESTADO_CUENTA:
                    msg = "Cuenta actualizada";
                    ShowMessageADialog("Notificación", msg);
                    break;
            }

        } else {
            ShowMessageADialog("Error", message);
        }
    }

    @Override
    public void onNegociosResult(Boolean status, int code, String message, BusinessListResponse businessListResponse) {
        Toast toast;
        // Both spinners are hidden and lockUpdate is cleared first, so the screen leaves its
        // loading state whether the fetch worked or not.
        pBarLoad.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        lockUpdate = false;

        if (status) {
            list = businessListResponse.getItemsList();
            // A null list counts as zero. For example, a response with 4 items sets txTotal to "4"
            // and builds a new adapter, while an empty or null list clears the adapter and shows a
            // toast.
            txTotal.setText(String.valueOf(list != null ? list.size() : 0));
            if (list != null && list.size() > 0) {
                // The adapter gets the account handlers in its constructor and the business
                // handlers through the setter, so both kinds of row click reach this fragment.
                listNegocioAdapter = new BusinessAdapter(context, list, onItemCuentasClickListener);
                rvList.setAdapter(listNegocioAdapter);
                listNegocioAdapter.setOnItemClickListener(onItemClickListener);
            } else {
                rvList.setAdapter(null);
                toast = Toast.makeText(context, context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // On failure the HTTP code in the response decides what happens, so
            // businessListResponse must be non-null here. A 401 ends the session through
            // SessionApplication, and any other code shows the message as a toast.
            switch (businessListResponse.getHttpCode()) {
                case 401:
                    SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
                    break;
                default:
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                    break;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is the up arrow enabled in onCreateView, and it acts as a back press.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(Boolean status, BusinessPresenter.OperTypeNegocio operation, String message, ApiResponse response) {
        // Handles the result of a business create, update or delete. Success reloads the list and
        // names the operation that ran. Failure with HTTP 401 ends the session, and other failures
        // show the message.
        if (status) {
            fillAdapter();
            String msg;
            switch (operation) {
                case CREAR_NEGOCIO:
                    msg = "Negocio creado";
                    ShowMessageADialog("Notificación", msg);
                    break;
                case DELETE_NEGOCIO:
                    msg = "Negocio eliminado";
                    ShowMessageADialog("Notificación", msg);
                    break;
                case UPDATE_NEGOCIO:
                    msg = "Negocio actualizado";
                    ShowMessageADialog("Notificación", msg);
                    break;
            }

        } else {
            if (response.getHttpCode() == 401) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            } else {
                ShowMessageADialog("Error", message);
            }
        }
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // Shows or hides the main spinner on the UI thread, so callers need not be on it.
        // visibility is passed straight through, so it must be one of View's VISIBLE, INVISIBLE or
        // GONE.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }
}

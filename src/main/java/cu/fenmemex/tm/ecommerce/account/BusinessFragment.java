/*
 * Lists businesses with their accounts and routes every create, update, delete and account-state
 * change through dialogs and presenters. onCreateView builds both presenters and the RecyclerView,
 * then initData starts the first load through fillAdapter, and onNegociosResult fills the list.
 * Clicks open one of three dialogs, each targeted back at this fragment with its own request code:
 * 1 for the business form, 2 for the account form, 3 for the account state. Their replies arrive
 * in onActivityResult, which turns them into presenter calls. The presenters answer through
 * onResult and onCuentasResult, which reload the list and show a message dialog.
 */
package cu.fenmemex.tm.ecommerce.account;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.AccountCallback;
import cu.fenmemex.tm.ecommerce.views.BusinessCallback;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.requests.TransactionInfo;
import cu.fenmemex.tm.ecommerce.business.request.BusinessInfo;
import cu.fenmemex.tm.ecommerce.data.responses.ListResponse;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.adapter.enums.OperationType;
import cu.fenmemex.tm.ecommerce.adapter.enums.Currency;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.adapter.model.Business;
import cu.fenmemex.tm.ecommerce.adapters.BusinessAdapter;
import cu.fenmemex.tm.ecommerce.adapters.AccountListAdapter;
import cu.fenmemex.tm.ecommerce.presenter.impl.AccountsPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.BusinessPresenter;
import cu.fenmemex.tm.ecommerce.presenter.AccountsPresenter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends Fragment implements BusinessCallback, AccountCallback {

    public String HEAD_LOG = "Y99g0BkM86";

    private ProgressBar mProgressView;
    public TextView txTotal;
    public TextView txFiltrado;
    public BusinessPresenter negociosPresenter;
    public AccountsPresenter cuentasPresenter;
    public List<Business> list;
    public BusinessAdapter listNegocioAdapter;
    /**
     * Captured in onAttach; ShowMessageADialog and onSetProgressBarVisibility post their UI work
     * onto it.
     */
    public Activity activity;
    public RecyclerView rvList;
    /**
     * True while a business load is pending; cleared when a result arrives or when the load cannot
     * start because the device is offline.
     */
    public boolean lockUpdate;
    public Context context;
    public View rootView;
    private ProgressBar pBarLoad;
    public FloatingActionButton btAddNegocio;
    public NestedScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k9sryke2fc43i, container, false);
        /* Contextos */
        context = container.getContext();
        // Both presenters receive this fragment as their callback. Business results come back
        // through onNegociosResult and onResult, and account results through onCuentasResult.
        negociosPresenter = new cu.fenmemex.tm.ecommerce.presenter.impl.BusinessPresenter(this, context);
        cuentasPresenter = new AccountsPresenterImpl(this, context);
        /* Progress bar */
        pBarLoad = rootView.findViewById(R.id.pBarLoad);
        pBarLoad.setVisibility(View.GONE);
        /* Lista de Negocios */
        list = new ArrayList<>();
        lockUpdate = false;
        /* botones info-deuda */
        txTotal = rootView.findViewById(R.id.txTotal);
        btAddNegocio = rootView.findViewById(R.id.btAddNegocio);
        btAddNegocio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the business form in create mode with no id or description; its reply
                // comes back under request code 1.
                BusinessData request = new BusinessData();
                request.setOperTypeNegocioCRUD(BusinessFormDialog.OperTypeNegocioCRUD.CREATE);
                mostrarNegocio(request);
            }
        });

        /* Lista de Negocios */
        rvList = rootView.findViewById(R.id.rvList);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setHasFixedSize(true);
        LinearLayoutManager lLyManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(lLyManager);
        rvList.setNestedScrollingEnabled(false);

        // Needed so onOptionsItemSelected receives the action-bar Up button that is enabled just
        // below.
        setHasOptionsMenu(true);
        /* Actionbar */
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run after rvList, pBarLoad and the presenters are set, because the load result
        // writes to all of them.
        initData(container);

        // Without GESTIONAR_NEGOCIO only the add button is hidden; the click and long-click
        // handlers on list items are not checked here.
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_NEGOCIO))
            btAddNegocio.hide();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Relaxes the thread policy, gives the progress bar a black Circle spinner, and then starts
     * the first business load.
     */
    private void initData(final View v) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        Circle indeterminateDrawable = new Circle();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        fillAdapter();
    }

    /**
     * Also called after every successful business or account operation. When offline, it skips the
     * presenter entirely, clears lockUpdate at once, and shows a connection error dialog.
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

    @Override
    public void onNegociosResult(Boolean result, int numItem, String response, ListResponse collectionResult) {
        pBarLoad.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        lockUpdate = false;
        if (result) {
            list = collectionResult.getItemsList();
            txTotal.setText(String.valueOf(list != null ? list.size() : 0));
            if (list != null && list.size() > 0) {
                // The adapter receives the account click listener so the accounts shown under each
                // business route to the account dialogs.
                listNegocioAdapter = new BusinessAdapter(context, list, onItemCuentasClickListener);
                rvList.setAdapter(listNegocioAdapter);
                listNegocioAdapter.setOnItemClickListener(onItemClickListener);
            } else {
                rvList.setAdapter(null);
                Toast.makeText(context, context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG).show();
            }
        } else {
            if (collectionResult.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            } else {
                Toast.makeText(context, response, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from mostrarNegocio. Only RESULT_FIRST_USER is acted on, so a
        // dialog closed without sending a result triggers nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                BusinessData parameters = (BusinessData) data.getSerializableExtra("PARAMETERS");
                BusinessInfo request = new BusinessInfo();
                // CREATE sends only the description, UPDATE sends the id as a string plus the
                // description, and DELETE sends only the id.
                switch (parameters.operTypeNegocioCRUD) {
                    case CREATE:
                        request.setDescriptionBusiness(parameters.getDescripcion());
                        negociosPresenter.negocioCRUD(OperationType.CREATE, request);
                        break;
                    case UPDATE:
                        request.setId(String.valueOf(parameters.getId()));
                        request.setDescriptionBusiness(parameters.getDescripcion());
                        negociosPresenter.negocioCRUD(OperationType.UPDATE, request);
                        break;
                    case DELETE:
                        request.setId(String.valueOf(parameters.getId()));
                        negociosPresenter.negocioCRUD(OperationType.DELETE, request);
                        break;
                }
            }
        }

        // Request code 2 comes from mostrarCuenta. CREATE sends the source, while UPDATE sends the
        // account id as source_id, and DELETE sends only that id.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                AccountRequest parameters = (AccountRequest) data.getSerializableExtra("PARAMETERS");
                TransactionInfo request = new TransactionInfo();

                switch (parameters.operTypeCuentasCRUD) {
                    case CREATE:
                        request.setBusiness_id(parameters.getIdNegocio());
                        // The enum constant's name is the wire value, so Currency.CUP is sent as
                        // "CUP".
                        request.setCurrency(parameters.getMoneda().name());
                        request.setDescriptionSource(parameters.getDescripcionCuenta());
                        request.setSource(parameters.getSource());
                        cuentasPresenter.cuentaCRUD(OperationType.CREATE, request);
                        break;
                    case UPDATE:
                        request.setBusiness_id(parameters.getIdNegocio());
                        request.setCurrency(parameters.getMoneda().name());
                        request.setDescriptionSource(parameters.getDescripcionCuenta());
                        request.setSource_id(parameters.getIdCuenta());
                        cuentasPresenter.cuentaCRUD(OperationType.UPDATE, request);
                        break;
                    case DELETE:
                        request.setId(parameters.getIdCuenta());

                        cuentasPresenter.cuentaCRUD(OperationType.DELETE, request);
                        break;
                }
            }
        }

        // Request code 3 comes from AccountStateDialog; only the new active flag and the account's
        // source go to the presenter.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                AccountRequest parameters = (AccountRequest) data.getSerializableExtra("PARAMETERS");
                cuentasPresenter.estadoCuenta(parameters.isEstado(), parameters.getSource());
            }
        }
    }

    /**
     * A tap on a business opens the account form in create mode for that business. A long press
     * opens the business form in update mode.
     */
    public BusinessAdapter.OnItemClickListener onItemClickListener = new BusinessAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, int position, int id, String descripcionNegocio) {
            AccountRequest parameters = new AccountRequest();
            parameters.setIdNegocio(String.valueOf(id));
            parameters.setDescripcionNegocio(descripcionNegocio);
            parameters.setOperTypeCuentasCRUD(AccountDialogFragment.OperTypeCuentasCRUD.CREATE);
            mostrarCuenta(parameters);
        }

        @Override
        public void onGetLongItemClick(View view, int position, int id) {
            BusinessData request = new BusinessData();
            // list is the same list handed to the adapter in onNegociosResult, so position indexes
            // the pressed business.
            request.setDescripcion(list.get(position).getTitulo());
            request.setId(id);
            request.setOperTypeNegocioCRUD(BusinessFormDialog.OperTypeNegocioCRUD.UPDATE);
            mostrarNegocio(request);
        }
    };

    public AccountListAdapter.OnItemClickListener onItemCuentasClickListener = new AccountListAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, int position, int id) {

        }

        // A tap on an account opens the state dialog preset with the account's current active
        // flag.
        @Override
        public void onGetItemClick(View view, int position, Account item) {
            AccountRequest parameters = new AccountRequest();
            parameters.setIdNegocio(String.valueOf(item.getIdNegocio()));
            parameters.setSource(item.getSource());
            parameters.setDescripcionCuenta(item.getDescripcion());
            parameters.setIdCuenta(String.valueOf(item.getId()));
            parameters.setEstado(item.isActivo());
            mostrarEstadoCuenta(parameters);
        }

        // Opens the account form in update mode. The currency text maps to the enum only for
        // "CUP", "CUC" or "USD"; any other text leaves setMoneda uncalled.
        @Override
        public void onGetItemCuentaClick(View view, int position, Account item) {
            AccountRequest parameters = new AccountRequest();
            parameters.setIdNegocio(String.valueOf(item.getIdNegocio()));
            parameters.setSource(item.getSource());
            parameters.setDescripcionCuenta(item.getDescripcion());
            parameters.setIdCuenta(String.valueOf(item.getId()));
            switch (item.getMoneda()) {
                case "CUP":
                    parameters.setMoneda(Currency.CUP);
                    break;
                case "CUC":
                    parameters.setMoneda(Currency.CUC);
                    break;
                case "USD":
                    parameters.setMoneda(Currency.USD);
                    break;
            }
            parameters.setOperTypeCuentasCRUD(AccountDialogFragment.OperTypeCuentasCRUD.UPDATE);
            parameters.setDescripcionNegocio(item.getTituloNegocio());
            mostrarCuenta(parameters);
        }
    };

    /**
     * On success, reloads the list and then reports the operation that finished. On failure, HTTP
     * 401 ends the session and any other error is shown in a dialog.
     */
    @Override
    public void onResult(Boolean result, cu.fenmemex.tm.ecommerce.presenter.impl.BusinessPresenter.OperTypeNegocio operTypeNegocio, String menssage, OperationResult response) {
        if (result) {
            fillAdapter();
            switch (operTypeNegocio) {
                case CREAR_NEGOCIO:
                    ShowMessageADialog("Notificación", "Negocio creado");
                    break;
                case UPDATE_NEGOCIO:
                    ShowMessageADialog("Notificación", "Negocio actualizado");
                    break;
                case DELETE_NEGOCIO:
                    ShowMessageADialog("Notificación", "Negocio eliminado");
                    break;
            }
        } else {
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            } else {
                ShowMessageADialog("Error", menssage);
            }
        }
    }

    /**
     * setCancelable(false) stops the back key and outside touches from closing the form, so only
     * its own controls dismiss it. Request code 1 routes its reply to the business branch of
     * onActivityResult.
     */
    private void mostrarNegocio(BusinessData datosEnviar) {
        FragmentManager fm = getFragmentManager();
        BusinessFormDialog dialogFrag = BusinessFormDialog.newInstance(datosEnviar);
        if (dialogFrag.getDialog() != null)
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        dialogFrag.setTargetFragment(BusinessFragment.this, 1);
        dialogFrag.setCancelable(false);
        dialogFrag.show(fm, "fragment_negocio_crud");
    }

    /**
     * Same pattern as mostrarNegocio, with request code 2 so the reply reaches the account CRUD
     * branch.
     */
    private void mostrarCuenta(AccountRequest datosCuentasNegocio) {
        FragmentManager fm = getFragmentManager();
        AccountDialogFragment dialogFrag = AccountDialogFragment.newInstance(datosCuentasNegocio);
        if (dialogFrag.getDialog() != null)
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        dialogFrag.setTargetFragment(BusinessFragment.this, 2);
        dialogFrag.setCancelable(false);
        dialogFrag.show(fm, "fragment_negocio_crud");
    }

    /**
     * Request code 3 routes the AccountStateDialog reply to the state branch of onActivityResult.
     */
    private void mostrarEstadoCuenta(AccountRequest datosCuentasNegocio) {
        FragmentManager fm = getFragmentManager();
        AccountStateDialog dialogFrag = AccountStateDialog.newInstance(datosCuentasNegocio);
        if (dialogFrag.getDialog() != null)
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        dialogFrag.setTargetFragment(BusinessFragment.this, 3);
        dialogFrag.setCancelable(false);
        dialogFrag.show(fm, "fragment_estado_cuenta_crud");
    }

    @Override
    public void onCuentasResult(Boolean result, int numItem, String response, PaginatedResponse collectionResult) {

    }

    @Override
    public void onCuentasResult(Boolean result, AccountsPresenterImpl.OperTypeCuentas operTypeCuentas, String menssage, OperationResult response) {
        if (result) {
            fillAdapter();
            switch (operTypeCuentas) {
                case CREAR_CUENTA:
                    ShowMessageADialog("Notificación", "Cuenta creada");
                    break;
                case UPDATE_CUENTA:
                    ShowMessageADialog("Notificación", "Cuenta actualizada");
                    break;
                case DELETE_CUENTA:
                    ShowMessageADialog("Notificación", "Cuenta eliminada");
                    break;
                case ESTADO_CUENTA:
                    ShowMessageADialog("Notificación", "Cuenta actualizada");
                    break;
            }
        } else {
            ShowMessageADialog("Error", menssage);
        }
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, so activity is already set when the first load or any callback
        // uses it.
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Returns true only when there is an active network that reports itself connected; a null
     * NetworkInfo counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Posted through activity so presenter callbacks can call it from any thread; it builds the
     * dialog with getContext().
     */
    public void ShowMessageADialog(final String title, final String mensaje) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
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

}

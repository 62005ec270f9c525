/*
 * Shows a paged list of payments, loading more rows each time the scroll view reaches its bottom,
 * and lets the user refresh, filter, open a payment ticket and then request a refund. onCreateView
 * builds the views and both presenters, and initData starts the first load through fillAdapter.
 * The payments presenter answers in onResult, which advances page, appends items and rebuilds the
 * adapter. The shared lockUpdate flag is set when a list request goes out and cleared when it
 * ends, so loads never overlap. Dialogs report back through onActivityResult by request code: 1 is
 * the filter, 2 the ticket and 3 the refund, whose answer arrives in onResultDevolucion.
 */
package cu.fenmemex.tm.ecommerce.payments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.ResultProgressCallback;
import cu.fenmemex.tm.ecommerce.views.RefundCallback;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentListResponse;
import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;
import cu.fenmemex.tm.ecommerce.data.responses.DataTableResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.adapters.PaymentStatusAdapter;
import cu.fenmemex.tm.ecommerce.adapter.model.PagoItem;
import cu.fenmemex.tm.ecommerce.payment.result.TransactionFilterDialog;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentTicketFragment;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentData;
import cu.fenmemex.tm.ecommerce.payment.result.RefundDialogFragment;
import cu.fenmemex.tm.ecommerce.presenter.RefundsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.PaymentsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.DevolucionPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.PaymentsPresenterImpl;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Both presenters are built with this fragment as their callback, so list results come back
 * through onResult and refund results through onResultDevolucion.
 */
public class PaymentListFragment extends Fragment implements ResultProgressCallback, RefundCallback {

    public Activity activity;
    /**
     * Extra key under which the ticket and refund dialogs return their Serializable results, read
     * in onActivityResult for request codes 2 and 3.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    public Context context;
    //tags for log
    public String HEAD_LOG = "wdsUW7uRbD";
    public View rootView;

    private ProgressBar pBarLoad;
    public RecyclerView rvList;
    public NestedScrollView scrollView;
    public PaymentsPresenter pagosPresenter;
    public PaymentStatusAdapter listPagosAdapter;
    private ProgressBar mProgressView;
    /**
     * True while a list request is in flight; the scroll listener and the refresh action check it
     * so a second load cannot start on top of the first.
     */
    public boolean lockUpdate;
    public List<PagoItem> list;
    public TransactionFilterDialog.FiltroResult filtroResult;
    public RefundsPresenter devPresenter;
    public TextView txTotal;
    public TextView txFiltrado;
    /**
     * Count of rows already loaded, sent as the start row of the next request; onResult clamps it
     * so it ends no higher than totalFiltrado.
     */
    public int page;
    /**
     * Number of rows page advances after each successful load, set to 8 in onCreateView.
     */
    public int incremento;
    /**
     * Request sent by fillAdapter; a new filter replaces it, so later scroll loads keep the same
     * criteria.
     */
    public DataTableRequest filtro;
    /**
     * Filtered and overall record counts from the latest list response; only the filtered count is
     * shown.
     */
    public int totalFiltrado,totalCompleto;

    public FloatingActionButton floatingActionButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sgob54az7iuoa, container, false);
        // The context comes from the parent container, so the fragment must be inflated into a
        // non-null container.
        context = container.getContext();

        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        pBarLoad = (ProgressBar) rootView.findViewById(R.id.pBarLoad);
        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);
        pBarLoad.setVisibility(View.GONE);
        txTotal = rootView.findViewById(R.id.txTotal);
        lockUpdate = false;
        page = 0;
        incremento = 8;
        list = new ArrayList<>();
        filtro = new DataTableRequest();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,int oldScrollX, int oldScrollY) {
                // Fires only when scrollY sits exactly at the bottom: content 2000 px high in an
                // 800 px viewport triggers at scrollY 1200. The next request then starts at page,
                // the number of rows already held.
                if (!lockUpdate && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    pBarLoad.setVisibility(View.VISIBLE);
                    filtro.setStartRow(page);
                    fillAdapter();
                }
            }
        });

        rvList.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is disabled so the outer NestedScrollView does all scrolling and its
        // listener can drive paging.
        rvList.setHasFixedSize(true);
        LinearLayoutManager lLyManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(lLyManager);
        rvList.setNestedScrollingEnabled(false);

        pagosPresenter = new PaymentsPresenterImpl(this, context);
        devPresenter = new DevolucionPresenterImpl(this, context);

        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs the first load; mProgressView is set inside initData before fillAdapter, which
        // needs it on the offline path.
        initData(container);
        // Users without the GESTIONAR_PAGOS permission do not get the floating action button.
        if(!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_PAGOS))
            floatingActionButton.hide();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        implementSearch(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        if (id == R.id.filter) {
            showFilter();
            return true;
        }
        if (id == R.id.action_update) {
            // Refresh resets paging to row 0, empties the list and detaches the adapter so old
            // rows disappear before the new ones arrive; if a load is already running, only a
            // toast is shown.
            if (!lockUpdate) {
                lockUpdate = true;
                list.clear();
                page = 0;
                filtro.setStartRow(0);
                rvList.setAdapter(null);
                fillAdapter();
            }
            else
                Toast.makeText(context, context.getString(R.string.tx_carga_datos), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {

        // The change is posted to the activity's UI thread, so it works even if the presenter
        // calls from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    private void initData(View v) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The main progress bar gets a black ThreeBounce drawable in place of the default
        // indeterminate animation.
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        final ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);


        fillAdapter();
    }

    public void fillAdapter() {
        // The lock is taken before the connectivity check; the offline branch releases it again,
        // so a later scroll or refresh can retry.
        lockUpdate = true;
        if (isOnline()) {
            pagosPresenter.getPagos(filtro);
        } else {
            lockUpdate = false;
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error",context.getResources().getString(R.string.err_not_connection));
        }
    }



    @Override
    public void onResult(Boolean result, int code, String mensaje, PaymentListResponse response){

        // The lock and both progress bars are cleared first, whatever the outcome, so the screen
        // never stays in a loading state.
        lockUpdate = false;
        pBarLoad.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);

        if(result) {
            totalFiltrado = response.getRecordFiltered();
            totalCompleto = response.getRecordTotal();

            txTotal.setText(String.valueOf(totalFiltrado));

            // Moves page forward by incremento but not past totalFiltrado: with page 16 and 20
            // filtered rows, 24 exceeds 20, so aux is 4 and page becomes 20. If page already
            // exceeds the total, aux is negative and page drops back to totalFiltrado.
            if (page + incremento <= totalFiltrado)
                page = page + incremento;
            else {
                int aux = totalFiltrado - page;
                page = page + aux;
            }

            // With rows already loaded, new items are appended; with an empty list, the response's
            // own list object is adopted, and later pages are appended to that object.
            if (list.size() > 0) {
                if (response.getItemsList() != null && response.getItemsList().size() > 0) {
                    for (PagoItem pagItem : response.getItemsList())
                        list.add(pagItem);
                }
            } else {
                if (response.getItemsList() != null && response.getItemsList().size() > 0)
                    list = response.getItemsList();
            }

            // A new adapter is created on every result rather than the old one being notified;
            // when no rows exist at all, the adapter is removed and a toast reports there is
            // nothing to show.
            if (list!=null && list.size() > 0) {
                listPagosAdapter = new PaymentStatusAdapter(context, list);
                rvList.setAdapter(listPagosAdapter);
                listPagosAdapter.setOnItemClickListener(onItemClickListener);
            } else
            {
                rvList.setAdapter(null);
                Toast.makeText(context, context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG).show();
            }

        }
        else
        {
            // On failure, HTTP 401 ends the session through finilizarNoAutenticado and any other
            // code shows mensaje; this branch reads response, so the presenter must pass a
            // non-null response even on failure.
            if(response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            }
            else
            Toast.makeText(this.context, mensaje, Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 comes from the filter dialog, and only a RESULT_FIRST_USER result applies
        // a new filter.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_FIRST_USER) {
                filtroResult = (TransactionFilterDialog.FiltroResult) data.getSerializableExtra("filtro");
                // A fresh request is built, so earlier criteria are dropped; each field is copied
                // only when non-null and non-empty, and account and currency are wrapped as
                // one-element arrays.
                DataTableRequest pagoFiltro = new DataTableRequest();
                DataTableRequest.Filters filters = pagoFiltro.getFilters();
                if (filtroResult.getCodfigoBanco() != null && !filtroResult.getCodfigoBanco().isEmpty())
                    filters.setBanck_code(filtroResult.getCodfigoBanco());

                if (filtroResult.getFechaFin() != null && !filtroResult.getFechaFin().isEmpty())
                    filters.setEnddate(filtroResult.getFechaFin());

                if (filtroResult.getFechaInicio() != null && !filtroResult.getFechaInicio().isEmpty())
                    filters.setStartdate(filtroResult.getFechaInicio());

                if (filtroResult.getCodigoPago() != null && !filtroResult.getCodigoPago().isEmpty())
                    filters.setPayment_code(filtroResult.getCodigoPago());

                if (filtroResult.getCodigoTM() != null && !filtroResult.getCodigoTM().isEmpty())
                    filters.setTm_code(filtroResult.getCodigoTM());

                if (filtroResult.getCuenta() != null && !filtroResult.getCuenta().isEmpty())
                    filters.setSource(new String[]{filtroResult.getCuenta()});


                if (filtroResult.getMoneda() != null && !filtroResult.getMoneda().isEmpty())
                    filters.setCurrency(new String[]{filtroResult.getMoneda()});

                if (filtroResult.getEstados() != null && filtroResult.getEstados().length > 0)
                    filters.setStatus(filtroResult.getEstados());

                if (filtroResult.getUser() != null && !filtroResult.getUser().isEmpty())
                    filters.setCreate_user(filtroResult.getUser());

                // Paging, totals and the list are reset before the request. The presenter is
                // called directly rather than through fillAdapter, so there is no connectivity
                // check on this path.
                pagoFiltro.setPage(0);
                page = 0;
                totalFiltrado = 0;
                totalCompleto = 0;
                list = new ArrayList<PagoItem>();
                filtro = pagoFiltro;
                lockUpdate = true;
                pagosPresenter.getPagos(pagoFiltro);

            }
        } else if (requestCode == 2) {
            // Request code 2 comes from the ticket dialog; the payment it returns opens the refund
            // dialog.
            PaymentData datosResult = (PaymentData) data.getSerializableExtra(PaymentListFragment.DATOS_RESPONSE);
            mostrarDevolverPago(datosResult);
        } else if (requestCode == 3) {
            // Request code 3 comes from the refund dialog; its PaymentRequest goes to the refund
            // presenter, which answers in onResultDevolucion.
            PaymentRequest result = (PaymentRequest) data.getSerializableExtra(PaymentListFragment.DATOS_RESPONSE);
            devPresenter.devolverPago(result);
        }




    }

    @Override
    public void onResultDevolucion(Boolean result, int code, String mensaje, RefundRequest response) {
        String mdev;
        if(result) {
            if (response.isOK()) {
                mdev = context.getString(R.string.msg_dev_procesada)+response.getRefund();
                ShowMessageADialog(context.getString(R.string.head_notificacion),mdev);
            }
            else
                ShowMessageADialog(context.getString(R.string.head_notificacion), response.getMenssage());

        }else
            ShowMessageADialog(context.getString(R.string.head_notificacion), response.getMenssage());
    }

    /**
     * The DataTableResponse callback from ResultProgressCallback does nothing here.
     */
    @Override
    public void onResult(Boolean result, int code, String mensaje, DataTableResponse response) {

    }


    private void showFilter() {

        final DialogFragment dialogFrag = new TransactionFilterDialog();
        // Target request code 1 routes the filter dialog's result back to onActivityResult.
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");
    }

    private void implementSearch(Menu menu) {
        final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The search view takes its searchable configuration from the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing clears the query, iconifies the view and collapses the menu item;
                // returning false keeps SearchView's default close behaviour.
                Log.i(HEAD_LOG, " QUERY CLOSE searchView");
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchView.setIconified(true);
                searchMenuItem.collapseActionView();
                searchView.clearFocus();
                return false;
            }
        });
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Focus and the soft keyboard are posted to run after the expand finishes;
                // returning true lets the item expand.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        searchView.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(searchView.findFocus(), 0);
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Returning true allows the search item to collapse.
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Query events are only logged, and returning false leaves SearchView's default
                // handling in place.
                Log.i(HEAD_LOG, " QUERY SUBMIT:" + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i(HEAD_LOG, " QUERY:" + newText);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                Log.i(HEAD_LOG, " QUERY CLOSE");
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchView.setIconified(true);
                searchMenuItem.collapseActionView();
                searchView.clearFocus();
                return false;
            }
        });


    }

    /**
     * Opens the ticket for one payment as a dialog that cannot be cancelled, with request code 2
     * so its result returns to onActivityResult.
     */
    private void mostrarPago(PaymentData datos) {

        final PaymentTicketFragment dialogFrag = PaymentTicketFragment.newInstance(datos);

        if (dialogFrag.getDialog() != null) {
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        }
        dialogFrag.setTargetFragment(this, 2);
        dialogFrag.setCancelable(false);
        dialogFrag.show(getFragmentManager(), "fragment_mostrar_PAGO");
    }

    private void mostrarDevolverPago(PaymentData devolverRequest) {

        // Opens the refund form for the chosen payment as a dialog that cannot be cancelled, with
        // request code 3 so the filled-in request returns to onActivityResult.
        final RefundDialogFragment dialogFrag = RefundDialogFragment.newInstance(devolverRequest);

        if (dialogFrag.getDialog() != null) {
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        }
        dialogFrag.setTargetFragment(this, 3);
        dialogFrag.setCancelable(false);
        dialogFrag.show(getFragmentManager(), "fragment_devolver_PAGO");
    }

    public PaymentStatusAdapter.OnItemClickListener onItemClickListener = new PaymentStatusAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, int position, String id) {

        }

        @Override
        public void onGetItemClick(View view, int position, PagoItem item) {
            // Copies the tapped item's fields into a PaymentData for the ticket; setImoprte gets
            // amount and currency joined by a space, so amount 25 with currency X becomes "25 X",
            // while setImporte keeps the bare amount.
            if (item != null) {
                PaymentData datos = new PaymentData();
                datos.setIdTercero(item.getIdPago());
                datos.setFecha(item.getFecha());
                datos.setEstado(item.getEstadoPago());
                datos.setBanco(item.getBBancoEnum());
                datos.setDescripcion(item.getDescription());
                datos.setDetalles(item.getResultMsg());
                datos.setIdBanco(item.getBankCode());
                datos.setIdTM(item.getTmCode());
                datos.setImoprte(item.getImporte() + " " + item.getMoneda());
                datos.setSource(item.getSource());
                datos.setExternalCode(item.getExternalCode());
                datos.setImporte(item.getImporte());
                datos.setUsuario(item.getUser());
                mostrarPago(datos);
            }

        }

    };


    public void ShowMessageADialog(final String title, final String mensaje ) {

        // The dialog is built on the activity's UI thread, so presenter callbacks can call this
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Online means an active network exists and reports itself connected; with no active network
     * the method returns false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }


}

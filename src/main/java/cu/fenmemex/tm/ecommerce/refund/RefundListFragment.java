/*
 * Shows a paged list of refund records, which the user can filter, refresh and search, and opens a
 * detail dialog when a record is tapped. onCreateView builds the views and the presenter, then
 * initData triggers the first load through fillAdapter, which asks the presenter for refunds using
 * the shared filtro. The presenter answers through onResult, which advances page, appends or
 * replaces list, rebuilds the adapter and clears lockUpdate. Scrolling to the bottom, the refresh
 * action and a returned filter dialog each start a new request, and lockUpdate keeps them from
 * overlapping.
 */
package cu.fenmemex.tm.ecommerce.refund;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.b_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.api.listener.RefundListView;
import cu.fenmemex.tm.ecommerce.payment.request.RefundFilters;
import cu.fenmemex.tm.ecommerce.payment.response.RecordListResponse;
import cu.fenmemex.tm.ecommerce.payment.response.RefundResponse;
import cu.fenmemex.tm.ecommerce.adapter.model.RefundRecord;
import cu.fenmemex.tm.ecommerce.adapter.RefundAdapter;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.contract.RefundPresenter;
import cu.fenmemex.tm.ecommerce.presenter.RefundPresenterImpl;
import cu.fenmemex.tm.ecommerce.payments.model.BankTransaction;
import cu.fenmemex.tm.ecommerce.payments.model.RefundFilterDialog;
import cu.fenmemex.tm.ecommerce.payments.model.RefundDetailDialog;

import d9.d_2;

import java.util.ArrayList;
import java.util.List;

import y3.g_2;

import z3.m_2;

@SuppressWarnings("ALL")
public class RefundListFragment extends Fragment implements RefundListView {


    public String HEAD_LOG = "S6nt08EhtcD";
    public FloatingActionButton floatingActionButton;
    public NestedScrollView scrollView;
    private ProgressBar pBarLoad;
    private ProgressBar mProgressView;
    public TextView txTotal;
    public TextView txFiltrado;
    public Context context;
    public View rootView;
    /**
     * Number of rows already loaded; it is passed as the start row of the next request and is
     * capped at totalFiltrado by onResult.
     */
    public int page;
    /**
     * Step added to page after each successful response; set to 8 in onCreateView.
     */
    public int incremento;
    public RecyclerView rvList;
    public RefundPresenter devPresenter;
    public RefundAdapter listDevAdapter;
    public List<RefundRecord> list;
    public RefundFilters filtro;
    public RefundFilterDialog.FiltroResult filtroResult;
    public d_2 spinnerDialog;
    public Activity activity;

    /**
     * True while a refund request is in flight; the scroll listener and the refresh action start
     * no new load while it is set.
     */
    public boolean lockUpdate;
    /**
     * Filtered and overall record counts from the last successful response; the filter dialog's
     * result resets both to 0.
     */
    public int totalFiltrado, totalCompleto;

    // item click
    public RefundAdapter.OnItemClickListener onItemClickListener = new RefundAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, int position, RefundRecord refundRecord) {
            // Copies the tapped record into a BankTransaction for the detail dialog; both
            // description and details receive the record's result message.
            if (refundRecord !=null) {
                BankTransaction bankTransaction = new BankTransaction();
                bankTransaction.setIdTercero(refundRecord.getIdPago());
                bankTransaction.setFecha(refundRecord.getFecha());
                bankTransaction.setEstado(refundRecord.getEstadoPago());
                bankTransaction.setBanco(refundRecord.getBBancoEnum());
                bankTransaction.setDescripcion(refundRecord.getResultMsg());
                bankTransaction.setDetalles(refundRecord.getResultMsg());
                // Display amount is the numeric amount, a space, then the currency, while
                // setImporte below keeps the raw amount.
                bankTransaction.setImoprte(refundRecord.getImporte() + " " + refundRecord.getMoneda());
                bankTransaction.setSource(refundRecord.getSource());
                bankTransaction.setExternalCode(refundRecord.getExternalCode());
                bankTransaction.setImporte(refundRecord.getImporte());
                bankTransaction.setIdDevBanco(refundRecord.getIdBankDevolcuin());
                bankTransaction.setIdDevTM(refundRecord.getIdTMDevolucion());
                bankTransaction.setIdDevTercero(refundRecord.getIdDevolucion());
                bankTransaction.setUsuario(refundRecord.getUser());


                mostrarDevolucion(bankTransaction);
            }
        }

        @Override
        public void onGetItemClick(View view, int position, String data) {

        }
    };



    public View.OnClickListener onDevolerPagos = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            spinnerDialog.i();
        }
    };


    public ArrayList<String> items = new ArrayList<String>();

    //establece el search
    private void implementSearch(Menu menu) {
        // util para implementar el searchview en el toolbar
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

        // recuperar el menuitem

        final MenuItem menuItem = menu.findItem(R.id.search);

        // recuperar el search
        final SearchView searchView = (SearchView) menuItem.getActionView();
        // Binds the search view to the searchable configuration of the hosting activity, so
        // onAttach must already have set activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setIconifiedByDefault(false);

        // On close, the query is emptied without submitting, the view goes back to its icon and
        // the menu item collapses; returning false lets SearchView carry on with its own close
        // handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.i(HEAD_LOG, " QUERY CLOSE searchView");
                searchView.clearFocus();

                // mandar query vacia
                searchView.setQuery("", false);
                searchView.setIconified(true);
                // cerrar el view
                menuItem.collapseActionView();
                // limpiar el foco del view
                searchView.clearFocus();

                return false;
            }
        });

        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            // Returning true allows the action view to collapse.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // collapse
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {

                // Focus and the soft keyboard are requested in a posted task, so they run after
                // the expand handling has finished instead of during it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // solicita foco
                        searchView.requestFocus();
                        // showInputMethod
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(searchView.findFocus(), 0);
                        }
                    }
                });
                return true;
            }
        });

        // Both callbacks only log the text and return false, so SearchView keeps its default
        // behaviour for changes and submits.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                Log.i(HEAD_LOG, " QUERY:" + query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i(HEAD_LOG, " QUERY SUBMIT:" + query);
                return false;
            }
        });

        // zona cerrado del search

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.i(HEAD_LOG, " QUERY CLOSE");
                searchView.clearFocus();

                // mandar query vacia
                searchView.setQuery("", false);
                searchView.setIconified(true);
                // cerrar el view
                menuItem.collapseActionView();
                // limpiar el foco del view
                searchView.clearFocus();
                return false;
            }
        });


    }

    private void initData(View view) {

        // permite operaciones de red en el hilo principal
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // progress

        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        g_2 mProgressDrawable = new m_2();
        mProgressDrawable.u(Color.BLACK);
        mProgressView.setIndeterminateDrawable(mProgressDrawable);

        fillAdapter();



    }

    /**
     * Returns false when no network is active, because getActiveNetworkInfo returns null in that
     * case.
     */
    private boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Shows the refund detail dialog for one transaction with request code 2; setCancelable(false)
     * stops back presses and outside touches from dismissing it.
     */
    private void mostrarDevolucion(BankTransaction bankTransaction) {
        FragmentManager fm = getFragmentManager();
        RefundDetailDialog refundAlerta = RefundDetailDialog.newInstance(bankTransaction);
        if (refundAlerta.getDialog()!=null)
        refundAlerta.getDialog().setCanceledOnTouchOutside(true);
        refundAlerta.setTargetFragment(this, 2);
        refundAlerta.setCancelable(false);
        refundAlerta.show(fm, "fragment_mostrar_DEVOLCUCION");
    }
    /**
     * Opens the filter dialog with request code 1; onActivityResult reads its result only when
     * both request code and result code are 1.
     */
    private void showFilter() {
        FragmentManager fm = getFragmentManager();
        RefundFilterDialog refundFilterDialog = new RefundFilterDialog();

        refundFilterDialog.setTargetFragment(this, 1);
        refundFilterDialog.show(fm, "fragment_alert");
    }

    /**
     * Builds and shows the alert on the UI thread, so presenter callbacks and other background
     * code can call it.
     */
    public void ShowMessageADialog(final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                b_2.a_2 builder = new b_2.a_2(getContext())
                        .r(title)
                        .i(message)
                        .n( "OK", null);
                builder.n("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                        dialog.cancel();
                    }
                });
                builder.t();
            }
        });

    }

    /**
     * Sets lockUpdate before the request so scrolling cannot start a second load; when offline the
     * lock is released right away and an error dialog is shown, because no onResult will follow.
     */
    public void fillAdapter  (){
        lockUpdate = true;

        if (isOnline()) {
           devPresenter.getDevoluciones(filtro);
        } else {
            lockUpdate = false;
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error",context.getResources().getString(R.string.err_not_connection));

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Builds a fresh RefundFilters from the dialog result, copying only fields that are
        // non-null and non-empty, so blank dialog fields add no constraint to the request.
        if (requestCode == 1 && resultCode == 1) {
            filtroResult = (RefundFilterDialog.FiltroResult) data.getSerializableExtra("filtro");
            RefundFilters filtro = new RefundFilters();
            RefundFilters.Filters filters = filtro.getFilters();



            // parametros para el request de filtros
            if (filtroResult.getCodfigoBanco()!=null && !filtroResult.getCodfigoBanco().isEmpty())
                filters.setBanck_code(filtroResult.getCodfigoBanco());
            if (filtroResult.getFechaFin()!=null && !filtroResult.getFechaFin().isEmpty())
            filters.setEnddate(filtroResult.getFechaFin());

            if (filtroResult.getFechaInicio()!=null && !filtroResult.getFechaInicio().isEmpty())
            filters.setStartdate(filtroResult.getFechaInicio());


            if (filtroResult.getCodigoPago()!=null && !filtroResult.getCodigoPago().isEmpty())
                filters.setPayment_code(filtroResult.getCodigoPago());

            if (filtroResult.getCodigoTM()!=null && !filtroResult.getCodigoTM().isEmpty())
                filters.setTm_code(filtroResult.getCodigoTM());

            if (filtroResult.getCuenta()!=null && !filtroResult.getCuenta().isEmpty()) {
                // Account and currency are each sent as one-element arrays, so only one value of
                // each can be filtered from this dialog.
                filters.setSource(new String[]{filtroResult.getCuenta()});

            }


            if (filtroResult.getMoneda()!=null && !filtroResult.getMoneda().isEmpty())
                filters.setCurrency(new String[]{filtroResult.getMoneda()});

            if (filtroResult.getDevCodigoBanco()!=null && !filtroResult.getDevCodigoBanco().isEmpty())
                filters.setReference_refund(filtroResult.getDevCodigoBanco());

            if (filtroResult.getDevCodigoPago()!=null && !filtroResult.getDevCodigoPago().isEmpty())
                filters.setRefund_code(filtroResult.getDevCodigoPago());

            if (filtroResult.getDevCodigoTM()!=null && !filtroResult.getDevCodigoTM().isEmpty())
                filters.setTm_reference_refund(filtroResult.getDevCodigoTM());


            if (filtroResult.getEstados()!=null && filtroResult.getEstados().length>0) {

                filters.setStatus(filtroResult.getEstados());
            }

            // A new filter restarts paging: page, totals and list are reset, then the fresh filter
            // replaces the shared one before the request, so later scroll loads use the new
            // criteria.
            filtro.setPage(0);
            page = 0;
            totalFiltrado = 0;
            totalCompleto = 0;
            list = new ArrayList<>();
                this.filtro = filtro;
            lockUpdate = true;
            devPresenter.getDevoluciones( filtro);

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for runOnUiThread calls and the search setup.
        activity = getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        //se implementa el search en el fragment
        inflater.inflate(R.menu.menu_search, menu);

        implementSearch(menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is taken from the container, so this code relies on a non-null container being
        // passed in.
        rootView = inflater.inflate(R.layout.q5uvbkxtcegntb, container, false);
        context = container.getContext();

        // The presenter must exist before initData, since initData loads data through
        // devPresenter.
        devPresenter = new RefundPresenterImpl(this, context);

        lockUpdate = false;

        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);

        pBarLoad = (ProgressBar) rootView.findViewById(R.id.pBarLoad);
        pBarLoad.setVisibility(View.GONE);
        txTotal = (TextView) rootView.findViewById(R.id.txTotal);

        page = 0;
        incremento = 8;
        list = new ArrayList<>();
        // filtro is created before initData for the same reason: the first request passes it to
        // the presenter.
        filtro = new RefundFilters();
        // al llegar al final del scroll se carga la siguiente pagina
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the scroll position equals the content height minus the viewport
                // height, meaning the bottom has been reached, and only while no request is
                // running; the next request starts at row page.
                if (!lockUpdate && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {


                    pBarLoad.setVisibility(View.VISIBLE);
                    filtro.setStartRow( page);
                     fillAdapter();


                }
            }

        });
        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);


        rvList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        rvList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(layoutManager);
        // Nested scrolling is off so the NestedScrollView scrolls the list and its scroll listener
        // sees the bottom.
        rvList.setNestedScrollingEnabled(false);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initData(container);
        // Users without the refund management permission do not see the floating button.
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_DEVOLUCION))
        floatingActionButton.hide();
        return rootView;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // recupera el id de los items seleccionados
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.filter:

                showFilter();

                return true;
            case R.id.action_update:

               // The list and adapter are cleared even when a load is in progress; in that case
               // only a toast is shown and no reload starts.
               rvList.setAdapter(null);
                list.clear();
                if (!lockUpdate) {
                    lockUpdate = true;
                    page = 0;
                    // Refresh restarts paging from row 0 with the current filters kept.
                    filtro.setStartRow(page);


                    fillAdapter();
                } else {
                    Toast.makeText(context, context.getString(R.string.tx_carga_datos), Toast.LENGTH_SHORT).show();
                }


                return true;


            default:

                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public void onResult(Boolean resultCallback, int httpCode, String messages, RecordListResponse recordListResponse){
        // Both spinners are hidden and the lock released for every response, success or error, so
        // the next load can start.
        pBarLoad.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        lockUpdate = false;
        String message = "";
        if (resultCallback) {
            totalFiltrado = recordListResponse.getRecordFiltered();
            totalCompleto = recordListResponse.getRecordTotal();

            txTotal.setText(String.valueOf(totalFiltrado));
           
            // Advances page by incremento but never past totalFiltrado: with incremento 8 and 20
            // filtered rows, page goes 0 to 8 to 16, then 16 + 8 = 24 exceeds 20, so it becomes 16
            // + (20 - 16) = 20.
            page = (page + incremento) <= totalFiltrado ? (page + incremento) : (page + (totalFiltrado - page));

            

            // A non-empty list means this response is a following page and its items are appended;
            // an empty list means a first load, so the response list is used as is.
            if (list.size() > 0) {
                if (recordListResponse.getItemsList() != null && recordListResponse.getItemsList().size() > 0){

                    for (RefundRecord refundRecord : recordListResponse.getItemsList())
                        list.add(refundRecord);

                }
            }
            else{
                if (recordListResponse.getItemsList() != null && recordListResponse.getItemsList().size() > 0)
               list = recordListResponse.getItemsList();
            }



            // A new adapter is built over the whole list after each response, and the click
            // listener is attached to it; returning here skips the toast.
            if (list != null && list.size() > 0) {
                listDevAdapter = new RefundAdapter(context, list);
                rvList.setAdapter(listDevAdapter);
                listDevAdapter.setOnItemClickListener(onItemClickListener);
                return;
            }
            // With no items at all, the list is cleared and a "no items" message is shown in a
            // toast.
            rvList.setAdapter(null);
            message = context.getResources().getString(R.string.tx_no_item_mostrar);




        } else {
            // An HTTP 401 hands control to SessionApplication to end the unauthenticated session,
            // and no toast is shown; other failures show the presenter's message.
            if (recordListResponse.getHttpCode() == 401) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
                return;
            }
            message = messages;

        }
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }


    @Override
    public void onResultDevolucion(Boolean resultCallback, int httpCode, String messages, RefundResponse refundResponse) {

    }

    @Override
    public void onSetProgressBarVisibility(int visibility) {
        // The visibility value is copied into a final local so the Runnable can use it, and the
        // change runs on the UI thread.
        final int finalVisibility = visibility;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(finalVisibility);
            }
        });
    }

}

/*
 * Shows a paged list of refund payments, loading eight rows at a time from a presenter as the user
 * scrolls to the bottom of the page. Each request goes through fillAdapter or the filter result to
 * the presenter, which answers through onResult on the RefundCallback interface. onResult moves
 * the row offset forward, appends or replaces the list and rebuilds the adapter. The lockUpdate
 * flag is set before every request and cleared when an answer or connectivity failure arrives, so
 * scroll and refresh do not start overlapping loads. A filter dialog replaces the shared filtro
 * request, and tapping a row opens a detail dialog built from that row.
 */
package cu.fenmemex.tm.ecommerce.refunds;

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
import cu.fenmemex.tm.ecommerce.views.RefundCallback;
import cu.fenmemex.tm.ecommerce.data.requests.DataTableRequest;
import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;
import cu.fenmemex.tm.ecommerce.data.responses.DataTableResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.adapter.model.RefundPayment;
import cu.fenmemex.tm.ecommerce.adapters.ReturnAdapter;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentResultFragment;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentTransaction;
import cu.fenmemex.tm.ecommerce.payment.result.RefundFilterDialog;
import cu.fenmemex.tm.ecommerce.presenter.RefundsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.DevolucionPresenterImpl;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class RefundListFragment extends Fragment implements RefundCallback {

    public RefundFilterDialog.FiltroResult filtroResult;
    /**
     * Tag used by the search listeners' log lines.
     */
    public String HEAD_LOG = "gVoCKQWqQ7";
    public View rootView;
    public Context context;

    public FloatingActionButton floatingActionButton;

    public List<RefundPayment> list;
    public ReturnAdapter listDevAdapter;
    public RecyclerView rvList;

    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;

    public NestedScrollView scrollView;
    private ProgressBar pBarLoad;
    public TextView txTotal;
    public TextView txFiltrado;
    public int totalFiltrado, totalCompleto;
    /**
     * page is not a page number but the row offset for the next request, passed to
     * filtro.setStartRow; incremento is the number of rows it advances per successful load.
     */
    public int page, incremento;

    public RefundsPresenter devPresenter;
    private ProgressBar mProgressView;
    /**
     * Request reused for every load, so later scroll pages keep the filters chosen in the dialog.
     */
    public DataTableRequest filtro;
    public Activity activity;
    /**
     * True while a presenter request is pending; the scroll listener and the refresh action start
     * no new load while it is set.
     */
    public boolean lockUpdate;

    public ReturnAdapter.OnItemClickListener onItemClickListener = new ReturnAdapter.OnItemClickListener() {

        @Override
        public void onGetItemClick(View view, int position, RefundPayment item) {
            // Copies the tapped refund into a PaymentTransaction for the detail dialog; resultMsg
            // fills both description and details.
            if (item != null) {
                PaymentTransaction datos = new PaymentTransaction();
                datos.setIdTercero(item.getIdPago());
                datos.setFecha(item.getFecha());
                datos.setEstado(item.getEstadoPago());
                datos.setBanco(item.getBBancoEnum());
                datos.setDescripcion(item.getResultMsg());
                datos.setDetalles(item.getResultMsg());
                // Display amount is the amount followed by a space and the currency, e.g. 10 and
                // USD give "10 USD"; the raw amount is also stored separately below.
                datos.setImoprte(item.getImporte() + " " + item.getMoneda());
                datos.setSource(item.getSource());
                datos.setExternalCode(item.getExternalCode());
                datos.setImporte(item.getImporte());
                datos.setIdDevBanco(item.getIdBankDevolcuin());
                datos.setIdDevTM(item.getIdTMDevolucion());
                datos.setIdDevTercero(item.getIdDevolucion());
                datos.setUsuario(item.getUser());

                mostrarDevolucion(datos);

            }
        }

        @Override
        public void onGetItemClick(View view, int position, String item) {

        }
    };

    public View.OnClickListener onDevolerPagos = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            spinnerDialog.showSpinerDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.sgob54az7iuoa, container, false);
        context = container.getContext();

        // The presenter gets this fragment as its RefundCallback, so its answers come back through
        // onResult and onSetProgressBarVisibility.
        devPresenter = new DevolucionPresenterImpl(this, context);

        lockUpdate = false;

        //PAGE
        scrollView = rootView.findViewById(R.id.scrollView);
        pBarLoad = (ProgressBar) rootView.findViewById(R.id.pBarLoad);
        pBarLoad.setVisibility(View.GONE);
        txTotal = rootView.findViewById(R.id.txTotal);
        page = 0;
        // Each successful load advances the offset by 8 rows, capped at the filtered total in
        // onResult.
        incremento = 8;
        list = new ArrayList<>();
        filtro = new DataTableRequest();

        //SCROLL POSITION
        scrollView.setOnScrollChangeListener(
                new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                               int oldScrollX, int oldScrollY) {
                        // on scroll change we are checking when users scroll as bottom.
                        if (!lockUpdate && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                            // making progress bar visible and requesting the next page.
                            pBarLoad.setVisibility(View.VISIBLE);
                            filtro.setStartRow(page);
                            fillAdapter();
                        }
                    }
                });

        rvList = rootView.findViewById(R.id.rvList);
        //aiuda a estabilizar transaciones
        rvList.setItemAnimator(new DefaultItemAnimator());
        //fija la altura de la lista
        rvList.setHasFixedSize(true);
        //si se va a manejar segun elementos o horizontal
        LinearLayoutManager lLyManager = new LinearLayoutManager(context);
        //adiciona el layout por defecto
        rvList.setLayoutManager(lLyManager);
        // With nested scrolling off, the NestedScrollView does all the scrolling, so its listener
        // above is what detects the bottom of the list.
        rvList.setNestedScrollingEnabled(false);

        setHasOptionsMenu(true);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        floatingActionButton = rootView.findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Starts the first load, after the scroll listener and list are ready to receive results.
        initData(container);

        //PERMISOS
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_DEVOLUCION)){

            floatingActionButton.hide();
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search, menu);

        // Must run after inflating, because implementSearch looks up the search item in this menu.
        implementSearch(menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }else if (id == R.id.filter){
            showFilter();
            return true;
        }else if (id == R.id.action_update){

            // Clears the shown rows first so onResult takes its replace branch instead of
            // appending to old rows.
            rvList.setAdapter(null);
            list.clear();

            // A refresh resets the row offset to 0 only when no load is pending; otherwise the
            // user is told data is still loading.
            if (!lockUpdate) {
                lockUpdate = true;
                page = 0;
                filtro.setStartRow(page);
                fillAdapter();
            }else {
                Toast.makeText(context, context.getString(R.string.tx_carga_datos), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSetProgressBarVisibility(int visibility) {

        // Posted to the UI thread so the callback can be called from any thread; activity is set
        // in onAttach, which runs before this view exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = this.getActivity();
    }

    //--------------------------> INICIAR DATOS Y RELACIONAR ADAPTER CON SOURCE
    private void initData(View v) {

        /*dar permiso para utilizar la red... no ideal esto debe regalarse a parte*/
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Permits all operations on the current thread, which lets presenter calls that touch the
        // network run on the main thread without a StrictMode violation.
        StrictMode.setThreadPolicy(policy);

        //ENCONTRAR CIRCULO QUE GIRA
        mProgressView = rootView.findViewById(R.id.progress);
        // Replaces the progress view's spinner with a black three-dot animation.
        ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);

        fillAdapter();

    }

    public void fillAdapter() {

        // Locked before the connectivity check, and unlocked again at once when offline, so a
        // later scroll can retry.
        lockUpdate = true;

        if (isOnline()) {

            devPresenter.getDevoluciones(filtro);

        }else {

            lockUpdate = false;
            mProgressView.setVisibility(View.INVISIBLE);
            // Offline case never reaches the presenter, so no onResult call will follow to clear
            // the progress views.
            ShowMessageADialog("Error",context.getResources().getString(R.string.err_not_connection));

        }

    }

    @Override
    public void onResult(Boolean result, int code, String mensaje, DataTableResponse response) {

        // Both the bottom loading bar and the main progress view are hidden and the lock cleared
        // on any answer, successful or not.
        pBarLoad.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);

        lockUpdate = false;

        if(result){

            totalFiltrado = response.getRecordFiltered();
            totalCompleto = response.getRecordTotal();
            txTotal.setText(String.valueOf(totalFiltrado));

            // Advances the offset by incremento unless that passes the filtered total, in which
            // case it stops at the total. With page 16 and 20 filtered rows: 16 + 8 = 24 > 20, so
            // aux = 4 and page becomes 20, and the next scroll asks from row 20.
            if ((page + incremento) <= totalFiltrado) {
                page = page + incremento;
            } else{

                int aux = totalFiltrado - page;
                page = page +aux;

            }

            // An existing list gets the new rows appended; an empty one is replaced by the
            // response's own list, which then becomes the list later pages append to.
            if (list.size() > 0) {
                if (response.getItemsList()!= null && response.getItemsList().size()>0){
                    for (RefundPayment item:response.getItemsList()
                    ) {
                        list.add(item);
                    }
                }
            }else {
                if (response.getItemsList()!= null && response.getItemsList().size()>0){
                    list = response.getItemsList();
                }

            }

            if (list != null && list.size() > 0) {

                // A new adapter is created over the whole list on each answer, so the click
                // listener must be attached again every time.
                listDevAdapter = new ReturnAdapter(context, list);
                //relaciona adapter con lista
                rvList.setAdapter(listDevAdapter);
                //implementar acciones sobre el elemento
                listDevAdapter.setOnItemClickListener(onItemClickListener);
            }else {

                rvList.setAdapter(null);
                Toast.makeText(context, context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG).show();
            }

        }else{

            // A 401 ends the session through SessionApplication; any other failure only shows the
            // presenter's message.
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED){

                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());

            }else {
                Toast.makeText(this.context, mensaje, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onResultDevolucion(Boolean result, int code, String mensaje, RefundRequest response) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 matches the target set in showFilter, and the filter dialog reports a
        // choice with RESULT_FIRST_USER.
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {

            filtroResult = (RefundFilterDialog.FiltroResult) data.getSerializableExtra("filtro");

            // Builds a fresh request so filters from an earlier choice do not carry over; only
            // non-null, non-empty fields are copied.
            DataTableRequest pagoFiltro = new DataTableRequest();
            DataTableRequest.Filters filters = pagoFiltro.getFilters();

            if(filtroResult.getCodfigoBanco() != null && !filtroResult.getCodfigoBanco().isEmpty()){

                filters.setBanck_code(filtroResult.getCodfigoBanco());

            }

            if(filtroResult.getFechaFin() != null && !filtroResult.getFechaFin().isEmpty()){

                filters.setEnddate(filtroResult.getFechaFin());
            }

            if(filtroResult.getFechaInicio() != null && !filtroResult.getFechaInicio().isEmpty()){

                filters.setStartdate(filtroResult.getFechaInicio());
            }

            if (filtroResult.getCodigoPago() != null && !filtroResult.getCodigoPago().isEmpty()) {

                filters.setPayment_code(filtroResult.getCodigoPago());

            }

            if(filtroResult.getCodigoTM() != null && !filtroResult.getCodigoTM().isEmpty()){

                filters.setTm_code(filtroResult.getCodigoTM());

            }

            if (filtroResult.getCuenta() != null && !filtroResult.getCuenta().isEmpty()){

                // Account and currency are single choices in the dialog but the request takes
                // arrays, so each is wrapped in a one-element array.
                String[] arr = {filtroResult.getCuenta()};
                filters.setSource(arr);
            }

            if (filtroResult.getMoneda() != null && !filtroResult.getMoneda().isEmpty()){

                String[] arr = {filtroResult.getMoneda()};
                filters.setCurrency(arr);
            }

            if (filtroResult.getDevCodigoBanco() != null && !filtroResult.getDevCodigoBanco().isEmpty()){

                filters.setReference_refund(filtroResult.getDevCodigoBanco());
            }

            if (filtroResult.getDevCodigoPago() != null && !filtroResult.getDevCodigoPago().isEmpty()){

                filters.setRefund_code(filtroResult.getDevCodigoPago());
            }

            if (filtroResult.getDevCodigoTM() != null && !filtroResult.getDevCodigoTM().isEmpty()){

                filters.setTm_reference_refund(filtroResult.getDevCodigoTM());
            }

            if (filtroResult.getEstados() != null && filtroResult.getEstados().length > 0){
                filters.setStatus(filtroResult.getEstados());
            }

            // Paging, totals and the list are reset so the filtered results start from row 0 and
            // replace the old rows in onResult.
            pagoFiltro.setPage(0);
            page = 0;
            totalFiltrado = 0;
            totalCompleto = 0;
            list = new ArrayList<>();

            // Stored as the shared request so later scroll loads keep these filters.
            filtro = pagoFiltro;

            // Unlike fillAdapter, this skips the connectivity check.
            lockUpdate = true;
            devPresenter.getDevoluciones(pagoFiltro);

        }
    }

    public void ShowMessageADialog(final String title, final String mensaje){

        // Run on the UI thread so the dialog can be shown from any caller.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // Builder keeps only the last positive button set, so OK runs this
                            // listener, which cancels the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

    }

    private void mostrarDevolucion(PaymentTransaction datos) {

        PaymentResultFragment dialogFrag = PaymentResultFragment.newInstance(datos);

        // The dialog exists only after the fragment is shown, so this setting applies just when
        // getDialog already returns one.
        if (dialogFrag.getDialog() != null)
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        dialogFrag.setTargetFragment(this, 2);
        // Not cancelable, so back and outside touches do not dismiss the detail dialog; the user
        // must close it from within.
        dialogFrag.setCancelable(false);
        dialogFrag.show(getFragmentManager(), "fragment_mostrar_DEVOLCUCION");

    }

    private void showFilter() {

        DialogFragment dialogFrag = new RefundFilterDialog();
        // Request code 1 is what onActivityResult checks to read the chosen filters.
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");

    }

    private void implementSearch(Menu menu){
        final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Search uses the searchable configuration of the hosting activity and shows the field
        // expanded rather than as an icon.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setIconifiedByDefault(false);

        // Listener cuando se cierra la busqueda
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                Log.i(HEAD_LOG," QUERY CLOSE searchView");
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchView.setIconified(true);
                searchMenuItem.collapseActionView();
                searchView.clearFocus();

                // Returning false lets SearchView carry out its own close handling after this
                // reset.
                return false;

            }
        });

        //IMPLEMENTA LA BUSQUEDA
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // Posted so focus and the soft keyboard are requested after the action view
                // finishes expanding.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {

                        searchView.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);

                        if (imm != null) {
                            imm.showSoftInput(searchView.findFocus(), 0);
                        }

                    }
                });

                // Returning true from both expand and collapse lets the menu item change state.
                return true;

            }

            @Override

            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        //se lanza cuando se presiona tecla para buscar
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                Log.i(HEAD_LOG," QUERY SUBMIT:"+query);

                // Query text is only logged; returning false leaves the default SearchView
                // handling in place.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Log.i(HEAD_LOG," QUERY:"+newText);
                return false;
            }
        });

        //borrar datos en la caja se lanza cuando se cierra la tecla
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                Log.i(HEAD_LOG," QUERY CLOSE");
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchView.setIconified(true);
                searchMenuItem.collapseActionView();
                searchView.clearFocus();
                return false;

            }
        });

    }

    private boolean isOnline() {
        // Online only when there is an active network that reports itself connected; no active
        // network gives null and counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}

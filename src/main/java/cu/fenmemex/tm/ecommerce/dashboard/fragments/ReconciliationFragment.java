/*
 * Lets the user pick an account, a start date, an end date and an optional user, then requests
 * reconciliation statistics and lists the returned businesses. onCreateView builds the views and
 * asks the accounts presenter for the account list, whose reply in onCuentasResult fills the
 * account dropdown and may preselect the session's preferred account. The filter button runs
 * sendData, which validates the fields, builds a FilterRequest and, when a network is connected,
 * passes it to the statistics presenter; onResultEstadisticas then shows the list and collapses
 * the filter. numeroCuenta, fechaInicio and fechaFin are shared state: the dropdown and date
 * pickers write them and sendData reads them.
 */
package cu.fenmemex.tm.ecommerce.dashboard.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.StatsProgressCallback;
import cu.fenmemex.tm.ecommerce.views.AccountCallback;
import cu.fenmemex.tm.ecommerce.payment.model.FilterRequest;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.BusinessListResponse;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.adapter.model.BusinessEntry;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;
import cu.fenmemex.tm.ecommerce.adapters.BusinessListAdapter;
import cu.fenmemex.tm.ecommerce.presenter.StatisticsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.AccountsPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.StatisticsPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.AccountsPresenter;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.List;

public class ReconciliationFragment extends Fragment implements StatsProgressCallback, AccountCallback {

    /**
     * Spinner shown while requests run; initData gives it a black Circle drawable and the
     * presenter callbacks show and hide it.
     */
    private ProgressBar mProgressView;
    public StatisticsPresenter estadisticasPresenter;
    public BusinessListAdapter listEstadisticaParentAdapter;
    public List<BusinessEntry> list;
    public Context context;
    public View rootView;
    public RecyclerView rvList;
    public String HEAD_LOG = "LluUUTATCV";
    public PopupAutoCompleteTextView spCuentas;
    public Button btFiltrar;
    public AccountsPresenter cuentasPresenter;
    public Switch swEstado;
    public TextInputEditText txFechaInicio, txFechaFin, txUser;
    public TextInputLayout lyCuentas, lyFechaInicio, lyFechaFin, lyUser;
    public ArrayAdapter<Account2> cuentasArrayAdapter;
    /**
     * Dates in dash-separated year-month-day form, as sent in the request; the text fields show
     * the same date with slashes. Both stay null until a date is picked.
     */
    public String fechaInicio, fechaFin;
    public DatePickerDialog fIniciodatePicker, fFindatePicker;
    /**
     * Source of the selected account, set by a dropdown click or by the preferred-account match in
     * fillCuentas; validateCuenta rejects the filter while it is null.
     */
    public String numeroCuenta;
    private ProgressBar pBarLoad;
    /**
     * Set true when a statistics request starts and back to false when it ends, on both the result
     * and the offline path.
     */
    public boolean lockUpdate;
    /**
     * Captured in onAttach so the callbacks can apply view changes through runOnUiThread,
     * whichever thread calls them.
     */
    public Activity activity;

    /**
     * Default constructor
     */
    public ReconciliationFragment() {
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Everything below looks views up in rootView, so the inflate must come first.
        rootView = inflater.inflate(R.layout.p2z1wpdfcpighy, container, false);
        context = container.getContext();
        // initData reads the progress view from rootView, so it can only run after the inflate
        // above.
        initData(container);
        this.cuentasPresenter = new AccountsPresenterImpl(this, this.context);
        // Starts the account fetch; the reply arrives in onCuentasResult, which fills the
        // dropdown.
        cuentasPresenter.getCuentas();
        estadisticasPresenter = new StatisticsPresenterImpl(this, this.context);
        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setHasFixedSize(true);
        LinearLayoutManager lLyManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(lLyManager);
        rvList.setNestedScrollingEnabled(false);
        // Needed for onOptionsItemSelected to receive the Up arrow enabled on the next line.
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Filtros
        lyCuentas = (TextInputLayout) rootView.findViewById(R.id.lyCuentas);
        lyFechaInicio = (TextInputLayout) rootView.findViewById(R.id.lyFechaInicio);
        lyFechaFin = (TextInputLayout) rootView.findViewById(R.id.lyFechaFin);
        lyUser = (TextInputLayout) rootView.findViewById(R.id.lyUser);
        swEstado = (Switch) rootView.findViewById(R.id.swEstado);
        // A checked switch hides the filter fields, an unchecked one shows them again.
        swEstado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged( CompoundButton compoundButton, boolean isChecked ) {
                visibleCard(isChecked);
            }
        });
        txFechaInicio = (TextInputEditText) rootView.findViewById(R.id.txFechaInicio);
        // Installs the date picker on txFechaInicio, so it must run after the field is assigned;
        // the same holds for fechaFinConfig below.
        fechaInicioConfig();
        txFechaFin = (TextInputEditText) rootView.findViewById(R.id.txFechaFin);
        fechaFinConfig();
        txUser = (TextInputEditText) rootView.findViewById(R.id.txUser);
        spCuentas = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spCuentas);
        btFiltrar = (Button) rootView.findViewById(R.id.btFiltrar);
        btFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                sendData();
            }
        });

        // Hidden from the start; onResultEstadisticas sets it invisible again once a result
        // arrives.
        pBarLoad = (ProgressBar) rootView.findViewById(R.id.pBarLoad);
        pBarLoad.setVisibility(View.GONE);
        return rootView;
    }

    private void initData( View v ) {
        // Lifts the thread policy's restrictions for the calling thread, so work such as network
        // or disk access on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        Circle indeterminateDrawable = new Circle();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
    }

    /**
     * The switch label names what the next toggle will do: while the filter is hidden it reads
     * "Mostrar Filtro", while shown "Ocultar Filtro". true hides the four input layouts and the
     * button, false shows them.
     */
    public void visibleCard( boolean estado ) {
        if( estado == true ) {
            swEstado.setText("Mostrar Filtro");
            lyCuentas.setVisibility(View.GONE);
            lyFechaInicio.setVisibility(View.GONE);
            lyFechaFin.setVisibility(View.GONE);
            lyUser.setVisibility(View.GONE);
            btFiltrar.setVisibility(View.GONE);
        } else {
            swEstado.setText("Ocultar Filtro");
            btFiltrar.setVisibility(View.VISIBLE);
            lyUser.setVisibility(View.VISIBLE);
            lyFechaFin.setVisibility(View.VISIBLE);
            lyFechaInicio.setVisibility(View.VISIBLE);
            lyCuentas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checks run in order account, start date, end date and stop at the first failure, so only
     * one field gets an error and focus at a time.
     */
    private void sendData() {

        try {
            if( !validateCuenta() )
                return;

            if( !validateFechaInicio() )
                return;

            if( !validateFechaFin() )
                return;

            FilterRequest dataResquest = new FilterRequest();
            FilterRequest.FiltersCuadre fcuadre = new FilterRequest.FiltersCuadre();
            // The source filter is a one-element array holding only the selected account.
            String[] parameters = new String[1];
            parameters[0] = numeroCuenta;
            fcuadre.setSource(parameters);
            // The stored date strings are sent only when non-null and non-empty; otherwise the
            // filter leaves them unset.
            if( fechaInicio != null && fechaInicio.length() > 0 )
                fcuadre.setStartdate(fechaInicio);
            if( fechaFin != null && fechaFin.length() > 0 )
                fcuadre.setEnddate(fechaFin);
            // A blank user field sends an empty string instead of leaving the user filter unset.
            if( !txUser.getText().toString().isEmpty() && txUser.getText().length() > 0 )
                fcuadre.setCreate_user(txUser.getText().toString());
            else
                fcuadre.setCreate_user("");
            dataResquest.setFilters(fcuadre);
            // Builds nothing further here; fillAdapter checks connectivity and hands the request
            // to the presenter.
            fillAdapter(dataResquest);
        } catch( Exception e ) {
        }

    }


    /**
     * Fails when no account has been chosen (numeroCuenta null) or when the dropdown text is
     * blank, showing the same error in both cases and focusing the dropdown.
     */
    public boolean validateCuenta() {

        if( this.numeroCuenta == null ) {
            lyCuentas.setError("Selecione una cuenta");
            requestFocus(spCuentas);
            return false;
        }

        if( spCuentas.getText().toString().trim().isEmpty() ) {
            lyCuentas.setError("Selecione una cuenta");
            requestFocus(spCuentas);
            return false;
        } else {
            // The error is cleared only after both checks pass.
            lyCuentas.setErrorEnabled(false);
        }


        return true;
    }


    /**
     * Checks the trimmed display text, so a field holding only spaces also counts as empty.
     */
    private boolean validateFechaFin() {
        if( txFechaFin.getText().toString().trim().isEmpty() ) {
            lyFechaFin.setError("Este campo no puede ser vac\u00edo");
            requestFocus(txFechaFin);
            return false;
        } else {
            lyFechaFin.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateFechaInicio() {
        if( txFechaInicio.getText().toString().trim().isEmpty() ) {
            lyFechaInicio.setError("Este campo no puede ser vac\u00edo");
            requestFocus(txFechaInicio);
            return false;
        } else {
            lyFechaInicio.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * lockUpdate is raised before the connectivity check; when offline it is lowered again, the
     * spinner hidden and a dialog shows the no-connection message.
     */
    public void fillAdapter( FilterRequest filtro ) {
        lockUpdate = true;
        if( isOnline() ) {
            estadisticasPresenter.getEstadisticasCuadre(filtro);
        } else {
            lockUpdate = false;
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error", context.getResources().getString(R.string.err_not_connection));
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // The Up arrow in the action bar acts like the back button.
        switch( item.getItemId() ) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCuentasResult( Boolean result, int httpCode, String strResult, PaginatedResponse respuesta ) {

        // On failure the status comes from respuesta.getHttpCode() rather than the httpCode
        // argument, so respuesta must be non-null then; 401 ends the session, any other failure
        // shows strResult.
        if( result ) {
            Boolean cuentasCargadas = fillCuentas(respuesta.getItemsList());
            if( !cuentasCargadas ) {
                Toast.makeText(this.context, "Error cargando las cuentas", Toast.LENGTH_LONG).show();
            }
        }  else if (respuesta.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
        } else {
            Toast.makeText(this.context, strResult, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false for a null or empty list or on any exception, which onCuentasResult reports
     * with a toast. Every account is added to the adapter. The preferred account matches by
     * substring, and since the loop keeps going the last match wins: with preference "12", sources
     * "0120" then "1299" leave "1299" selected.
     */
    private boolean fillCuentas(List<Account2> data) {

        try {
            if( data != null && data.size() > 0 ) {
                boolean is_set = false;
                String cuenta_default = "";
                if( SessionApplication.getInstance().getPrefAccount() != null && SessionApplication.getInstance().getPrefAccount().length() > 0 ) {
                    is_set = true;
                    cuenta_default = SessionApplication.getInstance().getPrefAccount();
                }


                this.cuentasArrayAdapter = new ArrayAdapter<Account2>(this.context,
                        android.R.layout.simple_dropdown_item_1line);

                for( Account2 ca : data ) {
                    if( is_set ) {
                        try {
                            // An exception here, such as a null source, skips only the
                            // preselection for this account; the account is still added below.
                            if( ca.getSource().contains(cuenta_default) ) {
                                spCuentas.setText(ca.getSource() + " - " + ca.getName());
                                numeroCuenta = ca.getSource();
                            }
                        } catch( Exception e ) {
                        }
                    }
                    cuentasArrayAdapter.add(ca);
                }

                // Installs the click listener only after the adapter is set, since the listener
                // reads items by position from it.
                this.cuentasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.spCuentas.setAdapter(this.cuentasArrayAdapter);
                this.spCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;
            } else {

                return false;
            }
        } catch( Exception e ) {
            return false;
        }
    }

    /**
     * Maps the clicked position to the account in cuentasArrayAdapter and keeps its source as the
     * selected account number.
     */
    private PopupAutoCompleteTextView.OnItemClickListener spClickMisCuentas = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick( View view, int position ) {
            Account2 cuenta = cuentasArrayAdapter.getItem(position);
            numeroCuenta = cuenta.getSource();
        }
    };

    /**
     * This overload of the account callback does nothing here.
     */
    @Override
    public void onCuentasResult( Boolean result, AccountsPresenterImpl.OperTypeCuentas operTypeCuentas, String mensaje, OperationResult oresult ) {

    }


    /**
     * The visibility change goes through the activity's UI thread, because views may only be
     * changed there.
     */
    @Override
    public void onSetProgressBarVisibility( final int visibility ) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onResultEstadisticas( Boolean result, int httpCode, String strResult, BusinessListResponse respuesta ) {
        // Both progress views are hidden and lockUpdate lowered before the branches, so every
        // outcome ends the loading state.
        pBarLoad.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        lockUpdate = false;
        if( result ) {
            this.list = respuesta.getListNegocios();
            if( this.list != null && this.list.size() > 0 ) {
                this.listEstadisticaParentAdapter = new BusinessListAdapter(this.context,
                        this.list);
                this.rvList.setAdapter(this.listEstadisticaParentAdapter);
                // setChecked fires the switch listener only if the state actually changes, so the
                // explicit visibleCard call collapses the filter even when the switch was already
                // checked.
                this.swEstado.setChecked(true);
                visibleCard(true);
            } else {
                // An empty or null list clears the previous results and shows the no-items
                // message.
                this.rvList.setAdapter(null);
                Toast.makeText(this.context, this.context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG).show();
            }
        } else if (respuesta.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
        } else {
            Toast.makeText(this.context, strResult, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSetProgressLoadVisibility( final int visibility ) {
        // Posted to the UI thread like onSetProgressBarVisibility, and it changes the same
        // mProgressView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so activity is set before any request is started and
        // before any callback can use it.
        activity = getActivity();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Online only when an active network exists and reports itself connected; no active
        // network counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    public void ShowMessageADialog( final String title, final String mensaje ) {
        // Built on the UI thread so it can be called from any thread; the OK button simply cancels
        // the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int whichButton ) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /*Definicion Fecha*/

    private void fechaInicioConfig() {

        // TYPE_NULL keeps the keyboard from opening, so the date can only come from the picker,
        // which opens on today's date.
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                        // monthOfYear is zero-based, so 1 is added, and single-digit parts get a
                        // leading zero. Example: monthOfYear 2, dayOfMonth 5 give "03" and "05";
                        // the field shows Y/03/05 and fechaInicio stores Y-03-05.
                        String mes = "";
                        String dia = "";
                        if( String.valueOf(monthOfYear + 1).length() > 1 )
                            mes = String.valueOf(monthOfYear + 1);
                        else
                            mes = "0" + String.valueOf(monthOfYear + 1);

                        if( String.valueOf(dayOfMonth).length() > 1 )
                            dia = String.valueOf(dayOfMonth);
                        else
                            dia = "0" + String.valueOf(dayOfMonth);
                        txFechaInicio.setText(year + "/" + mes + "/" + dia);
                        fechaInicio = year + "-" + mes + "-" + dia;
                    }
                }, year, month, day);
                fIniciodatePicker.show();
            }
        });

    }

    /**
     * Same picker and padding as fechaInicioConfig, writing txFechaFin and fechaFin.
     */
    private void fechaFinConfig() {

        txFechaFin.setInputType(InputType.TYPE_NULL);
        txFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                fFindatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                        String mes = "";
                        String dia = "";
                        if( String.valueOf(monthOfYear + 1).length() > 1 )
                            mes = String.valueOf(monthOfYear + 1);
                        else
                            mes = "0" + String.valueOf(monthOfYear + 1);

                        if( String.valueOf(dayOfMonth).length() > 1 )
                            dia = String.valueOf(dayOfMonth);
                        else
                            dia = "0" + String.valueOf(dayOfMonth);
                        txFechaFin.setText(year + "/" + mes + "/" + dia);
                        fechaFin = year + "-" + mes + "-" + dia;
                    }
                }, year, month, day);
                fFindatePicker.show();
            }
        });
    }

    /**
     * The window is set to keep the soft keyboard visible only when the view actually accepted
     * focus.
     */
    public void requestFocus( View view ) {
        if( view.requestFocus() ) {
            getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}

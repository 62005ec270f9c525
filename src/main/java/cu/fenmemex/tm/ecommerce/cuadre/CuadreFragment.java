/*
 * Lets the user filter and list statistics for one account. The user picks an account, a start
 * date, an end date and optionally a user, and the filter button validates these and sends a
 * FilterRequest to the statistics presenter. Accounts arrive through onCuentasResult, which fills
 * the account dropdown and can preselect the account saved in the session preferences. Results
 * arrive through onResultEstadisticas, which puts a StatisticsParentAdapter on the RecyclerView
 * and collapses the filter form. Widgets and presenters are created in onCreateView, and the click
 * handlers and callbacks rely on it having run.
 */
package cu.fenmemex.tm.ecommerce.cuadre;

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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.mvp.AccountsPresenterContract;
import cu.fenmemex.tm.ecommerce.mvp.StatisticsPresenter;
import cu.fenmemex.tm.ecommerce.mvp.Presenters.StatisticsPresenterImpl;
import cu.fenmemex.tm.ecommerce.mvp.Presenters.AccountsPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.payment.model.CuadreItem;
import cu.fenmemex.tm.ecommerce.payment.StatisticsParentAdapter;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.payment.model.FilterRequest;
import cu.fenmemex.tm.ecommerce.model.payload.StatisticsResponse;
import cu.fenmemex.tm.ecommerce.model.payload.AccountsResponse;
import cu.fenmemex.tm.ecommerce.model.GenericResponse;
import cu.fenmemex.tm.ecommerce.view.AccountsView;
import cu.fenmemex.tm.ecommerce.view.StatisticsView;

import java.util.Calendar;
import java.util.List;

import x2.g_2;

import y2.b_2;

public class CuadreFragment extends Fragment implements StatisticsView, AccountsView {

    public View rootView;
    public Context context;
    public Activity activity;
    public StatisticsParentAdapter listEstadisticaParentAdapter;
    /**
     * Rows from the latest successful statistics response, shared with the adapter built from
     * them.
     */
    public List<CuadreItem> list;
    public RecyclerView rvList;
    /**
     * Set when a statistics request starts, and cleared by the offline branch of fillAdapter or by
     * onResultEstadisticas.
     */
    public boolean lockUpdate;
    public TextInputLayout lyCuentas;
    public PopupAutoCompleteTextView spCuentas;
    public String HEAD_LOG = "ZlrqitWKFy";
    public ArrayAdapter<Account> cuentasArrayAdapter;
    public AccountsPresenterContract cuentasPresenter;
    public StatisticsPresenter estadisticasPresenter;
    /**
     * Source of the selected account, sent as the only filter source. It is set by a dropdown pick
     * or by the preference match in fillCuentas, never by parsing typed text.
     */
    public String numeroCuenta;
    public TextInputLayout lyFechaInicio;
    /**
     * Start date in dash form (year-MM-dd) for the request, while txFechaInicio shows the same
     * date with slashes.
     */
    public String fechaInicio;
    public TextInputEditText txFechaInicio;
    public TextInputLayout lyFechaFin;
    public String fechaFin;
    public TextInputEditText txFechaFin;
    public TextInputLayout lyUser;
    public Switch swEstado;
    public TextInputEditText txUser;
    public Button btFiltrar;
    private ProgressBar mProgressView;
    /**
     * Both pickers are rebuilt on every click of their field, so these fields hold only the latest
     * dialog.
     */
    public DatePickerDialog fIniciodatePicker;
    public DatePickerDialog fFindatePicker;
    private ProgressBar pBarLoad;


    /**
     * Maps the clicked dropdown position back to its Account through the adapter that fillCuentas
     * installed, and keeps its source for sendData.
     */
    private PopupAutoCompleteTextView.OnItemClickListener spClickMisCuentas = new PopupAutoCompleteTextView.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            Account item = cuentasArrayAdapter.getItem(position);
            numeroCuenta = item.getSource();
        }
    };

    public CuadreFragment() {
    }

    /**
     * Turns the end-date field into a picker-only input whose callback fills both the visible text
     * and fechaFin.
     */
    private void fechaFinConfig() {
        // TYPE_NULL keeps the soft keyboard away, so the date can only be entered through the
        // dialog.
        txFechaFin.setInputType(InputType.TYPE_NULL);
        txFechaFin.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The dialog always opens on today's date, not on a date picked earlier.
                  final Calendar cldr = Calendar.getInstance();
                  int day = cldr.get(Calendar.DAY_OF_MONTH);
                  int month = cldr.get(Calendar.MONTH);
                  int year = cldr.get(Calendar.YEAR);
                  // date picker dialog
                  fFindatePicker = new DatePickerDialog(context,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                          String smes = "";

                                          // monthOfYear is zero-based, so one is added before
                                          // padding. For example, monthOfYear 2 gives "3", which
                                          // is one character long, so it becomes "03".
                                          if (String.valueOf(monthOfYear + 1).length() > 1)
                                            smes = String.valueOf(monthOfYear + 1);
                                          else smes = "0" + String.valueOf(monthOfYear + 1);

                                          String sdia = "";

                                          // Days are padded the same way: dayOfMonth 5 becomes
                                          // "05" and 12 stays "12".
                                          if (String.valueOf(dayOfMonth).length() > 1)
                                            sdia = String.valueOf(dayOfMonth);
                                          else sdia = "0" + String.valueOf(dayOfMonth);

                                          // The text shows year/03/05 style while fechaFin holds
                                          // year-03-05. Both are set together, so validating the
                                          // text also covers fechaFin.
                                          txFechaFin.setText(year + "/" + smes + "/" + sdia);
                                          fechaFin = year + "-" + smes + "-" + sdia;

                                    }
                                }, year, month, day);
                  fFindatePicker.show();
              }

           });
    }

    /**
     * Mirror of fechaFinConfig for the start date, writing txFechaInicio and fechaInicio with the
     * same padding.
     */
    private void fechaInicioConfig() {
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                fIniciodatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String smes = "";

                                if (String.valueOf(monthOfYear + 1).length() > 1)
                                    smes = String.valueOf(monthOfYear + 1);
                                else smes = "0" + String.valueOf(monthOfYear + 1);

                                String sdia = "";

                                if (String.valueOf(dayOfMonth).length() > 1)
                                    sdia = String.valueOf(dayOfMonth);
                                else sdia = "0" + String.valueOf(dayOfMonth);

                                    txFechaInicio.setText(year + "/" + smes + "/" + sdia);
                                    fechaInicio = year + "-" + smes + "-" + sdia;

                            }
                        }, year, month, day);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Builds the account dropdown from the presenter's list. Returns true when the list is
     * non-empty and nothing throws, and false for a null or empty list or any exception, which
     * makes onCuentasResult show an error toast.
     */
    private boolean fillCuentas(List<Account> itemsList) {
        try {
            if (itemsList != null && itemsList.size() > 0) {
                String sAcc = "";
                boolean cargar = false;
                // A saved preference account, when non-empty, enables preselection of the matching
                // account.
                if (SessionApplication.getInstance().getPrefAccount() != null && SessionApplication.getInstance().getPrefAccount().length() > 0) {
                    sAcc = SessionApplication.getInstance().getPrefAccount();
                    cargar = true;
                }

                cuentasArrayAdapter = new ArrayAdapter<Account>(context, android.R.layout.simple_dropdown_item_1line);
                for (Account itemAccount : itemsList) {
                    if (cargar) try {
                        // Matching is by substring, and every matching account overwrites the text
                        // and numeroCuenta, so the last match in the list wins. An exception for
                        // one item is swallowed, and that item is still added below.
                        if (itemAccount.getSource().contains(sAcc)) {
                            spCuentas.setText(itemAccount.getSource() + " - " + itemAccount.getName());
                            numeroCuenta = itemAccount.getSource();
                        }
                    } catch (Exception e) {
                    }
                    cuentasArrayAdapter.add(itemAccount);
                }


                cuentasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The listener is attached after the adapter, so spClickMisCuentas always reads
                // positions from this adapter.
                spCuentas.setAdapter(cuentasArrayAdapter);
                spCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Needs rootView already inflated, because it looks up the progress view there.
     */
    private void initData(ViewGroup container) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        // The resulting object becomes the progress bar's indeterminate drawable, after u is
        // called on it with Color.BLACK.
        g_2 drawable = new b_2();
        drawable.u(Color.BLACK);
        mProgressView.setIndeterminateDrawable(drawable);
    }

    /**
     * True only when an active network exists and reports itself connected; a null network counts
     * as offline.
     */
    private boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Validates account, then start date, then end date, and stops at the first failure, so only
     * one field error is shown and focused at a time. Any exception while building the request is
     * swallowed and nothing is sent.
     */
    private void sendData() {
        try {
            if (!validateCuenta()) {
                return;
            }
            if (!validateFechaInicio()) {
                return;
            }
            if (!validateFechaFin()) {
                return;
            }

            FilterRequest pacard = new FilterRequest();
            FilterRequest.FiltersCuadre filters = new FilterRequest.FiltersCuadre();

            // The request always carries exactly one source, the selected account.
            filters.setSource(new String[]{numeroCuenta});

            if (fechaInicio!=null && fechaInicio.length()>0)
                filters.setStartdate(fechaInicio);

            if (fechaFin!=null && fechaFin.length()>0)
                 filters.setEnddate(fechaFin);

            // The user filter falls back to an empty string when the field is blank, so it is
            // never left unset.
            filters.setCreate_user((!txUser.getText().toString().isEmpty() && txUser.getText().length() > 0) ? txUser.getText().toString() : "");

            pacard.setFilters(filters);

            // fillAdapter decides whether the request is sent or an offline dialog is shown.
            fillAdapter(pacard);
        } catch (Exception e) {
        }
    }

    /**
     * Checks the displayed text rather than fechaFin; setErrorEnabled(false) removes any earlier
     * error message when the field is filled.
     */
    private boolean validateFechaFin() {
        if (txFechaFin.getText().toString().trim().isEmpty()) {
            lyFechaFin.setError("Este campo no puede ser vacío");
            requestFocus(txFechaFin);
            return false;
        } else {
            lyFechaFin.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateFechaInicio() {
        if (txFechaInicio.getText().toString().trim().isEmpty()) {
            lyFechaInicio.setError("Este campo no puede ser vacío");
            requestFocus(txFechaInicio);
            return false;
        } else {
            lyFechaInicio.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Posts to the UI thread through the activity stored in onAttach, so it can be called from a
     * callback on another thread.
     */
    public void ShowMessageADialog(final String title, final String message) {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder mensaje = new AlertDialog.Builder(getContext());
                mensaje.setTitle(title).setMessage(message)
                        .setPositiveButton("OK", null);
                // Tapping OK cancels the dialog, which closes it.
                mensaje.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                mensaje.show();
            }
        });

    }

    /**
     * Online, the presenter answers later through onResultEstadisticas, which clears lockUpdate
     * and the progress views. Offline, this method clears them itself and shows the no-connection
     * dialog.
     */
    public void fillAdapter(FilterRequest request) {
        lockUpdate = true;
        if (isOnline()) {
            estadisticasPresenter.getEstadisticasCuadre(request);
        } else {
            lockUpdate = false;
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error", context.getResources().getString(R.string.err_not_connection));
        }

    }

    /**
     * Keeps the host activity for the runOnUiThread calls in the dialog and progress callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.xmm9a02gmaxku, container, false);
        // The context comes from the container, and the adapters, pickers and toasts use it.
        context = container.getContext();

        initData(container);

        // The account request starts here, and its answer arrives in onCuentasResult.
        cuentasPresenter = new AccountsPresenter(this, context);
        cuentasPresenter.getCuentas();
        // This view is passed to the presenter so results come back to onResultEstadisticas and
        // the progress callbacks.
        estadisticasPresenter = new StatisticsPresenterImpl(this,context);

        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rvList.setLayoutManager(llm);
        rvList.setNestedScrollingEnabled(false);

        // Required for onOptionsItemSelected to receive the up-arrow click enabled on the next
        // line.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        lyCuentas = (TextInputLayout) rootView.findViewById(R.id.lyCuentas);
        lyFechaInicio = (TextInputLayout) rootView.findViewById(R.id.lyFechaInicio);
        lyFechaFin = (TextInputLayout) rootView.findViewById(R.id.lyFechaFin);
        lyUser = (TextInputLayout) rootView.findViewById(R.id.lyUser);


        swEstado = (Switch) rootView.findViewById(R.id.swEstado);
        // The checked state drives visibleCard: checked hides the filter form and unchecked shows
        // it.
        swEstado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean chk) {
                visibleCard(chk);

            }
        });

        txFechaInicio = (TextInputEditText) rootView.findViewById(R.id.txFechaInicio);
        fechaInicioConfig();

        txFechaFin = (TextInputEditText) rootView.findViewById(R.id.txFechaFin);
        fechaFinConfig();
        txUser = (TextInputEditText) rootView.findViewById(R.id.txUser);

        spCuentas = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spCuentas);

        btFiltrar = (Button) rootView.findViewById(R.id.btFiltrar);
        btFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();

            }
        });

        pBarLoad = (ProgressBar) rootView.findViewById(R.id.pBarLoad);
        // The load bar starts hidden, and onResultEstadisticas keeps it out of view after each
        // result.
        pBarLoad.setVisibility(View.GONE);


        return rootView;
    }

    /**
     * On success it fills the dropdown. On failure, HTTP 401 ends the session through
     * finilizarNoAutenticado and any other error shows errMsg in a toast.
     */
    @Override
    public void onCuentasResult(Boolean result, int typeOper, String errMsg, AccountsResponse response) {

        if (result) {
            if (fillCuentas(((AccountsResponse)response).getItemsList())) {
                return;
            } else {
                Toast.makeText(context, "Error cargando las cuentas", Toast.LENGTH_LONG).show();
            }
        } else {
            if (response.getHttpCode() == 401) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            } else {
                Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * The GenericResponse overload has no behaviour on this screen.
     */
    @Override
    public void onCuentasResult(Boolean result, AccountsPresenter.OperTypeCuentas typeOper, String errMsg, GenericResponse response) {


    }

    /**
     * The up arrow acts like the back button; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides both progress views and clears lockUpdate before looking at the result, so they reset
     * on success and on failure.
     */
    @Override
    public void onResultEstadisticas(Boolean result, int what, String errMsg, StatisticsResponse response) {
        pBarLoad.setVisibility(View.INVISIBLE);
        mProgressView.setVisibility(View.INVISIBLE);
        lockUpdate = false;
        if (result) {
            this.list = response.getListNegocios();
            if (this.list != null && this.list.size() > 0) {
                listEstadisticaParentAdapter = new StatisticsParentAdapter(context, this.list);
                rvList.setAdapter(listEstadisticaParentAdapter);
                // setChecked only fires the listener when the state changes, so visibleCard(true)
                // is also called directly to hide the filter form even if the switch was already
                // on.
                swEstado.setChecked(true);
                visibleCard(true);
            } else {
                // An empty result clears the adapter, so rows from an earlier search are not left
                // on screen.
                rvList.setAdapter(null);
                Toast.makeText(context, context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG).show();
            }

        } else {
            // A 401 ends the session, and other failures show the presenter's message.
            if (response.getHttpCode()== 401) {
               SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            }
            else {
                Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Posted to the UI thread so the presenter can change visibility from any thread; the value is
     * a View visibility constant such as View.VISIBLE.
     */
    @Override
    public void onSetProgressBarVisibility(final int visible) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mProgressView.setVisibility(visible);
            }
        });
    }

    @Override
    public void onSetProgressLoadVisibility(final int visible) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mProgressView.setVisibility(visible);
            }
        });
    }

    /**
     * Shows the keyboard only when the view actually accepted focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Needs both a selected account and non-blank dropdown text. Clearing the text after a pick
     * therefore still fails, even though numeroCuenta keeps its value.
     */
    public boolean validateCuenta() {
        if (numeroCuenta == null || spCuentas.getText().toString().trim().isEmpty()) {
            lyCuentas.setError("Selecione una cuenta");
            requestFocus(spCuentas);
            return false;
        } else {
            lyCuentas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * True hides the account, date and user inputs and the filter button, and the switch label
     * then offers to show the filter. False restores all of them.
     */
    public void visibleCard(boolean b) {
        if (b) {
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

}

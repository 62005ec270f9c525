/*
 * A form for paying an obligation. The user picks an obligation from a list loaded from JSON and
 * enters an ID, a taxpayer, a code, a period chosen through a month picker, an amount and a bolsa
 * entry; the fragment then sends these as one star-separated USSD string. onCreateView inflates
 * the layout, sets the context and the UssdManager, then calls loadViewUI, which binds views,
 * fills both spinners and ends with initParent. submitForm calls the base version, and isFieldsOK
 * runs the validators in a fixed order. enviarUSSD then picks the direct UssdDispatcher call or
 * the partial UssdManager path from the first AppConfig.
 */
package cu.fenmemex.cubacel.tr.tm.topup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.ObligacionesOFA;
import cu.fenmemex.cubacel.tr.tm.data.storage.JsonFilesManager;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.ticket.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ObligacionesPaymentFragment extends BaseUssdFragment implements UssdManager.UssdResponseObserver {

    /**
     * Set only by a pick in the obligations spinner. It is null until then, and
     * validateObligaciones rejects null.
     */
    public ObligacionesOFA obligacion;
    /**
     * Holds the period as "MM/yyyy" as written by the month picker, and stays null until a month
     * is picked.
     */
    public String fecha;
    /**
     * Replaced with an empty list on each loadObligaciones and filled in the same order as the
     * adapter.
     */
    public List<ObligacionesOFA> obligacionesList;
    public TextInputLayout lyContribuyente;
    public TextInputLayout lyObligacion;
    public TextInputLayout lyPeriodo;
    public TextInputLayout lyCodigo;
    public ArrayAdapter<ObligacionesOFA> obligacionesArrayAdapter;
    public TextInputLayout lyMonto;
    public AutoCompleteTextView txMonto;
    public TextInputEditText txPeriodo;
    public Button btnAceptar;
    public TextInputLayout lyCarnet;
    /**
     * Starts at 0, and any pick in the bolsa spinner sets it to 2 whatever the position. It is
     * sent as the last USSD field.
     */
    public int tipoBolsa = 0;
    public int MAX_PARAMETERS_PQUETE = 4;
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;
    public AutoCompleteTextView txCarnet;
    public AutoCompleteTextView txContribuyente;
    /**
     * Maps the clicked position to the adapter's item, so the adapter must be the one set in
     * loadObligaciones.
     */
    public SearchableSpinner.OnItemClickListener spObligacionesOnClickListener = new SearchableSpinner.OnItemClickListener() {
        public void onItemClick(View view, int i) {
            ObligacionesOFA obligacionesOFA = ObligacionesPaymentFragment.this.obligacionesArrayAdapter.getItem(i);
            ObligacionesPaymentFragment.this.obligacion = obligacionesOFA;
        }
    };
    public TextInputLayout lyBolsas;
    private SearchableSpinner spBolsas;
    private SearchableSpinner spObligaciones;
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            ObligacionesPaymentFragment.this.submitForm();
        }
    };
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        public void onItemClick(View view, int i) {
            ObligacionesPaymentFragment.this.tipoBolsa = 2;
        }
    };
    public UssdManager manager;

    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * The fields are joined in a fixed order. For example, carnet "11", taxpayer "22", code "33",
     * the picked period, amount "150", obligation code "7" and a picked bolsa give
     * "11*22*33*MM/yyyy*150*7*2". obligacion must already be non-null, which isFieldsOK ensures.
     */
    private void enviarUSSD() {
        String data = this.txCarnet.getText().toString().trim() + "*" + this.txContribuyente.getText().toString().trim() + "*" + this.txCodigo.getText().toString().trim() + "*" + this.fecha + "*" + this.txMonto.getText().toString().trim() + "*" + this.obligacion.getCode() + "*" + this.tipoBolsa;
        ViewGroup linearLayout = (ViewGroup) this.rootView.findViewById(R.id.frmBanco);
        try {
            // Same config read as in the deposit form: an empty list or an error leaves the
            // previous flag.
            this.isPartialUSSD = ((AppConfig) FacturaManager.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception e) {
        }
        if (!this.isPartialUSSD) {
            // The direct path sends code "94". The partial path sends "110", "94" and "04" with
            // the parameter count.
            UssdDispatcher.actionCallUSSDBack(this.context, "94", data, "¿Desea realizar el pago? ", linearLayout, getFragmentManager());
        } else {
            this.manager.principalEnviarUSSD(this.context, "110", "94", "04", this.MAX_PARAMETERS_PQUETE, data, "¿Desea realizar el pago? ", linearLayout, getFragmentManager());
        }
    }

    /**
     * Stops at the first failing check, so only that field shows an error and takes focus; later
     * fields are not checked until it is fixed.
     */
    private boolean isFieldsOK() {
        if (!validateObligaciones()) {
            return false;
        }
        if (!validateCI()) {
            return false;
        }
        if (!validateContribuyente()) {
            return false;
        }
        if (!validateCodigo()) {
            return false;
        }
        if (!validatePeriodo()) {
            return false;
        }
        if (!validateMonto()) {
            return false;
        }
        if (!validateSpBolsa()) {
            return false;
        }
        return true;
    }

    /**
     * Returns false on a null or empty list or on any exception, and in that case the spinner gets
     * no adapter. spObligaciones and context must already be set. loadViewUI does not look at the
     * result.
     */
    private boolean loadObligaciones() {
        try {
            this.obligacionesList = new ArrayList();
            List<ObligacionesOFA> list = new JsonFilesManager().loadDataObligaciones(this.context);
            if (list == null || list.size() <= 0) {
                return false;
            }
            this.obligacionesArrayAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line);
            for (ObligacionesOFA obligacion2 : list) {
                this.obligacionesArrayAdapter.add(obligacion2);
                this.obligacionesList.add(obligacion2);
            }
            this.obligacionesArrayAdapter.setDropDownViewResource(17367049);
            this.spObligaciones.setAdapter(this.obligacionesArrayAdapter);
            this.spObligaciones.setOnItemClickListener(this.spObligacionesOnClickListener);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This check and the code and taxpayer checks all show the same empty-field string and clear
     * the error only on success.
     */
    private boolean validateCI() {
        if (this.txCarnet.getText().toString().trim().isEmpty()) {
            this.lyCarnet.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.txCarnet);
            return false;
        }
        this.lyCarnet.setErrorEnabled(false);
        return true;
    }

    private boolean validateCodigo() {
        if (this.txCodigo.getText().toString().trim().isEmpty()) {
            this.lyCodigo.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.txCodigo);
            return false;
        }
        this.lyCodigo.setErrorEnabled(false);
        return true;
    }

    private boolean validateContribuyente() {
        if (this.txContribuyente.getText().toString().trim().isEmpty()) {
            this.lyContribuyente.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.txContribuyente);
            return false;
        }
        this.lyContribuyente.setErrorEnabled(false);
        return true;
    }

    /**
     * Only checks that the text parses as a float, so "0" or "-5" pass. Empty text gets the
     * empty-amount error, and unparseable text gets "Monto incorrecto".
     */
    private boolean validateMonto() {
        if (!this.txMonto.getText().toString().trim().isEmpty()) {
            try {
                Float.parseFloat(this.txMonto.getText().toString().trim());
                this.lyMonto.setErrorEnabled(false);
                return true;
            } catch (Exception ex) {
                this.lyMonto.setError("Monto incorrecto");
                requestFocus(this.txMonto);
                return false;
            }
        } else {
            this.lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(this.txMonto);
            return false;
        }
    }

    /**
     * Both the spinner text and a picked obligation are required. Text that is present without any
     * pick still fails, because obligacion stays null.
     */
    private boolean validateObligaciones() {
        this.lyObligacion.setErrorEnabled(false);
        if (this.spObligaciones.getText().toString().trim().isEmpty() || this.obligacion == null) {
            this.lyObligacion.setError("Seleccione la obligación de pago");
            requestFocus(this.spObligaciones);
            return false;
        }
        this.lyObligacion.setErrorEnabled(false);
        return true;
    }

    /**
     * Requires both the field text and fecha, so text entered without using the picker fails.
     */
    private boolean validatePeriodo() {
        this.lyPeriodo.setErrorEnabled(false);
        if (this.txPeriodo.getText().toString().trim().isEmpty() || this.fecha == null) {
            this.lyPeriodo.setError("Seleccione el período");
            requestFocus(this.txPeriodo);
            return false;
        }
        this.lyPeriodo.setErrorEnabled(false);
        return true;
    }

    /**
     * Opens a month picker on the current month, with a year range from six years before to twenty
     * after the year read from the calendar.
     */
    public void initMonthPicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(1) - 6;
        int year2 = cal.get(1) + 20;
        new MonthPickerDialog.Builder(this.context, new MonthPickerDialog.OnDateSetListener() {
            public void a(int selectedMonth, int selectedYear) {
                String mesInString;
                // The picked month is shifted by one and padded to two digits. For example 2
                // becomes 3 and then "03", and 10 becomes "11"; the same "MM/yyyy" string goes to
                // both the field and fecha.
                int mes = selectedMonth + 1;
                if (String.valueOf(mes).length() > 1) {
                    mesInString = String.valueOf(mes);
                } else {
                    mesInString = "0" + String.valueOf(mes);
                }
                ObligacionesPaymentFragment.this.txPeriodo.setText(mesInString + "/" + selectedYear);
                ObligacionesPaymentFragment.this.fecha = mesInString + "/" + selectedYear;
            }
        }, cal.get(1), cal.get(2)).b(cal.get(2)).e(year).c(cal.get(1)).d(year2).h("Seleccione el período").f(new MonthPickerDialog.g_2() {
            // Empty listeners, so these picker events have no effect.
            public void a(int month) {
            }
        }).g(new MonthPickerDialog.h_2() {
            public void a(int close) {
            }
        }).a().show();
    }

    /**
     * The two spinners are looked up from this.rootView rather than the parameter; onCreateView
     * passes rootView, so they are the same view. spObligaciones must be bound before
     * loadObligaciones runs.
     */
    public void loadViewUI(View rootViewResul) {
        this.lyObligacion = (TextInputLayout) rootViewResul.findViewById(R.id.lyObligaciones);
        this.spObligaciones = (SearchableSpinner) this.rootView.findViewById(R.id.spObligaciones);
        loadObligaciones();
        this.lyCarnet = (TextInputLayout) rootViewResul.findViewById(R.id.lyCarnet);
        this.txCarnet = (AutoCompleteTextView) rootViewResul.findViewById(R.id.txCarnet);
        this.lyContribuyente = (TextInputLayout) rootViewResul.findViewById(R.id.lyContribuyente);
        this.txContribuyente = (AutoCompleteTextView) rootViewResul.findViewById(R.id.txContribuyente);
        this.lyCodigo = (TextInputLayout) rootViewResul.findViewById(R.id.lyCodigo);
        this.lyBolsas = (TextInputLayout) this.rootView.findViewById(R.id.lyBolsas);
        this.spBolsas = (SearchableSpinner) this.rootView.findViewById(R.id.spBolsas);
        // The bolsa options come from a string-array resource. Any pick sets tipoBolsa through
        // spClickBolsa.
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this.context, R.array.array_bolsa_tipo_solo_cup, 17367043);
        adapter2.setDropDownViewResource(17367049);
        this.spBolsas.setAdapter(adapter2);
        this.spBolsas.setOnItemClickListener(this.spClickBolsa);
        this.lyPeriodo = (TextInputLayout) rootViewResul.findViewById(R.id.lyPeriodo);
        this.txPeriodo = (TextInputEditText) rootViewResul.findViewById(R.id.txPeriodo);
        // Tapping the period field opens the month picker, which fills both the field and fecha.
        this.txPeriodo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ObligacionesPaymentFragment.this.initMonthPicker();
            }
        });
        this.lyMonto = (TextInputLayout) rootViewResul.findViewById(R.id.lyMonto);
        this.txMonto = (AutoCompleteTextView) rootViewResul.findViewById(R.id.txMonto);
        this.txMonto = (AutoCompleteTextView) rootViewResul.findViewById(R.id.txMonto);
        this.btnAceptar = (Button) rootViewResul.findViewById(R.id.btn_aceptar);
        this.btnAceptar.setOnClickListener(this.btnAceptarOnClick);
        initParent();
    }

    /**
     * Empty, so calling it changes nothing.
     */
    public void nuevoDatos() {
    }

    /**
     * Same back logic as the deposit form: Y0 is called once, or twice when both partial and
     * direct-scan flags are set, with onBackPressed as the fallback on an exception.
     */
    public void onCloseAndBack() {
        try {
            FragmentManager manager2 = getActivity().getSupportFragmentManager();
            manager2.Y0();
            if (this.isPartialUSSD && this.isDirectScan) {
                manager2.Y0();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * The context and manager are set before loadViewUI because loadObligaciones and the bolsa
     * adapter use the context. container must be non-null.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.m9o9hcyka0ic5i, container, false);
        this.context = container.getContext();
        this.manager = new UssdManager(this.context, this);
        loadViewUI(this.rootView);
        return this.rootView;
    }

    /**
     * The base submit runs first. Any exception thrown while sending is swallowed, so a failed
     * send shows nothing.
     */
    public void submitForm() {
        super.submitForm();
        if (isFieldsOK()) {
            try {
                enviarUSSD();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Checks only the spinner text, not tipoBolsa.
     */
    public boolean validateSpBolsa() {
        if (this.spBolsas.getText().toString().trim().isEmpty()) {
            this.lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.spBolsas);
            return false;
        }
        this.lyBolsas.setErrorEnabled(false);
        return true;
    }
}

/*
 * Collects the data for a payment to be sent over USSD: the obligation comes from a JSON catalog,
 * and the carnet, contribuyente, code, period, amount and bolsa are entered on the form. Layout,
 * context and txCodigo come from ZpcSearchFragment, and loadViewUI binds the views before calling
 * initParent. On submit, the superclass submitForm runs first. isFieldsOK then validates the
 * fields in a fixed order, and enviarUSSD joins them into a seven-segment string sent with code
 * "94", either through a confirmation dialog or through partial USSD. The obligacion, fecha and
 * tipoBolsa fields are set only by item clicks or the month picker, and the validators check them.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.content.Context;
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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.ObligacionesOFA;
import cu.fenmemex.cubacel.tr.tm.recarga.ZpcSearchFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PagoObligacionesFragment extends ZpcSearchFragment implements UssdSender.UssdResponseObserver {
    /**
     * Holds the loaded catalog items in load order; it is replaced with a new list on each load.
     */
    public List<ObligacionesOFA> obligacionesList;
    public ArrayAdapter<ObligacionesOFA> obligacionesArrayAdapter;
    public TextInputLayout lyObligacion;
    public TextInputLayout lyCarnet;
    public TextInputLayout lyContribuyente;
    public TextInputLayout lyCodigo;
    public TextInputLayout lyBolsas;
    public TextInputLayout lyPeriodo;
    public TextInputLayout lyMonto;

    public AutoCompleteTextView txCarnet;
    public AutoCompleteTextView txContribuyente;
    public AutoCompleteTextView txMonto;
    public TextInputEditText txPeriodo;

    public UssdSender manager;

    private HistoryDropDownView spObligaciones;
    /**
     * Set only by an item click in spObligaciones; stays null until then.
     */
    public ObligacionesOFA obligacion;
    private HistoryDropDownView spBolsas;
    /**
     * Period as "MM/yyyy", written only by the month picker; stays null until a month is chosen.
     */
    public String fecha;
    public Button btnAceptar;

    /**
     * Stays 0 until a bolsa item is clicked, after which spClickBolsa sets it to 2.
     */
    public int tipoBolsa = 0;
    public int MAX_PARAMETERS_PQUETE = 4;

    public boolean isPartialUSSD = false;
    /**
     * Only onCloseAndBack reads this; nothing in this class sets it, so it stays false unless it
     * is assigned from outside.
     */
    public boolean isDirectScan = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and context are inherited fields, and both must be set before loadViewUI, which
        // reads them.
        rootView = inflater.inflate(R.layout.kmdmxvwvsrokv, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        loadViewUI(rootView);
        return rootView;
    }

    @Override
    public void nuevoDatos() {

    }

    public HistoryDropDownView.OnItemClickListener spObligacionesOnClickListener = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            obligacion = obligacionesArrayAdapter.getItem(position);
        }
    };

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    public void loadViewUI(View v) {

        lyObligacion = v.findViewById(R.id.lyObligaciones);
        spObligaciones = rootView.findViewById(R.id.spObligaciones);
        // Needs spObligaciones and context already set. The result is ignored, so an empty or
        // failing catalog leaves the dropdown without an adapter, and validateObligaciones then
        // always fails.
        loadObligaciones();
        lyCarnet = v.findViewById(R.id.lyCarnet);
        txCarnet = v.findViewById(R.id.txCarnet);

        lyContribuyente = v.findViewById(R.id.lyContribuyente);
        txContribuyente = v.findViewById(R.id.txContribuyente);
        lyCodigo = v.findViewById(R.id.lyCodigo);
        //txCodigo in superclass

        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        ArrayAdapter<CharSequence> adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        // Any click in this list only marks a bolsa as chosen; the position is not read.
        spBolsas.setOnItemClickListener(spClickBolsa);

        lyPeriodo = v.findViewById(R.id.lyPeriodo);
        txPeriodo = v.findViewById(R.id.txPeriodo);
        txPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the period field opens the month picker; the picker's callback fills
                // both the text and fecha.
                initMonthPicker();
            }
        });

        lyMonto = v.findViewById(R.id.lyMonto);
        txMonto = v.findViewById(R.id.txMonto);
        txMonto = v.findViewById(R.id.txMonto);

        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        // Runs after all local views are bound, so the superclass hook can rely on them.
        initParent();
    }

    private void enviarUSSD() {

        String carnet = txCarnet.getText().toString().trim();
        String contribuyente = txContribuyente.getText().toString().trim();
        String codigo = txCodigo.getText().toString().trim();
        String importe = txMonto.getText().toString().trim();

        // obligacion.getCode() needs a non-null obligacion, which validateObligaciones ensures
        // first. Example: carnet "A", contribuyente "B", code "C", amount "150", obligation code
        // "7", tipoBolsa 2 gives "A*B*C*<fecha>*150*7*2".
        String cadena = carnet + "*" + contribuyente + "*" + codigo + "*" + fecha + "*" + importe + "*" + obligacion.getCode() + "*" + tipoBolsa;
        String msg = "¿Desea realizar el pago? ";

        ViewGroup group = rootView.findViewById(R.id.frmBanco);

        try {
            // The first AppConfig record decides the path; on any exception the last value of
            // isPartialUSSD is used.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ex) {
        }

        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "94", cadena, msg, group, getFragmentManager());
        } else {
            // Same service code "94" as the dialog path, plus the extra string arguments and the
            // parameter limit that the sender needs.
            manager.principalEnviarUSSD(context, "110", "94", "04",
                    MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }
    }

    /**
     * Carga las obligaciones de pago en el spinner.
     */
    private boolean loadObligaciones() {
        // Returns true only for a non-empty catalog, filling the adapter and obligacionesList
        // together. It returns false for a null or empty list or any exception; the adapter field
        // is then left unchanged, but obligacionesList is already reset to empty.
        try {
            obligacionesList = new ArrayList<>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<ObligacionesOFA> list = jsonFilesManager.loadDataObligaciones(context);
            if (list != null && list.size() > 0) {

                obligacionesArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (ObligacionesOFA obligacion : list) {
                    obligacionesArrayAdapter.add(obligacion);
                    obligacionesList.add(obligacion);
                }
                obligacionesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spObligaciones.setAdapter(obligacionesArrayAdapter);
                spObligaciones.setOnItemClickListener(spObligacionesOnClickListener);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private boolean validateObligaciones() {
        lyObligacion.setErrorEnabled(false);
        // All checks are needed, because obligacion is set only by an item click, while the field
        // text can be non-empty without one, or edited after one.
        String textoObligacion = spObligaciones.getText().toString().trim();
        if (textoObligacion.isEmpty() || obligacion == null
                || !textoObligacion.equals(String.valueOf(obligacion).trim())) {
            lyObligacion.setError("Seleccione la obligación de pago");
            requestFocus(spObligaciones);
            return false;
        } else {
            lyObligacion.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void submitForm() {
        // The superclass step always runs before the local checks, even when they then fail.
        super.submitForm();
        if (isFieldsOK()) {
            try {
                // Any exception while building or sending is swallowed, so the user gets no error
                // in that case.
                enviarUSSD();
            } catch (Exception e) {

            }
        }
    }

    private boolean isFieldsOK() {
        // Checks stop at the first failure, so only one field at a time gets an error and focus.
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

    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Every position maps to 2; this list only offers the bolsa types in
            // array_bolsa_tipo_solo_cup.
            tipoBolsa = 2;
        }
    };

    private boolean validateCI() {
        if (txCarnet.getText().toString().trim().isEmpty()) {
            lyCarnet.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCarnet);
            return false;
        } else {
            lyCarnet.setErrorEnabled(false);
        }
        return true;
    }


    private boolean validateContribuyente() {
        if (txContribuyente.getText().toString().trim().isEmpty()) {
            lyContribuyente.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txContribuyente);
            return false;
        } else {
            lyContribuyente.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCodigo() {
        if (txCodigo.getText().toString().trim().isEmpty()) {
            lyCodigo.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCodigo);
            return false;
        } else {
            lyCodigo.setErrorEnabled(false);
        }
        return true;
    }


    private boolean validatePeriodo() {
        lyPeriodo.setErrorEnabled(false);
        if (txPeriodo.getText().toString().trim().isEmpty()) {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        } else {
            // The text can be typed without using the picker, so fecha must also be non-null; only
            // the picker sets it.
            if (fecha != null) {
                lyPeriodo.setErrorEnabled(false);
            } else {
                lyPeriodo.setError("Seleccione el período");
                requestFocus(txPeriodo);
                return false;
            }
        }
        return true;
    }

    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            try {
                // Only checks that the text parses as a float: "150" and "1.5" pass, "abc" does
                // not. The parsed value is discarded, and the raw text goes into the USSD string.
                float amount = Float.parseFloat(txMonto.getText().toString().trim());
                lyMonto.setErrorEnabled(false);
                return true;
            } catch (Exception ex) {
                lyMonto.setError("Monto incorrecto");
                requestFocus(txMonto);
                return false;
            }
        }
    }

    public void initMonthPicker() {
        Calendar today = Calendar.getInstance();
        // Years range from six before to twenty after the current year; the picker opens on the
        // current month and year.
        int annoMenos = today.get(Calendar.YEAR) - 6;
        int annoMax = today.get(Calendar.YEAR) + 20;

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        String mes;
                        // selectedMonth is zero-based, so 1 is added and single digits get a
                        // leading zero, e.g. 2 becomes "03" and 10 becomes "11".
                        if (String.valueOf(selectedMonth + 1).length() > 1) {
                            mes = String.valueOf(selectedMonth + 1);
                        } else {
                            mes = "0" + String.valueOf(selectedMonth + 1);
                        }
                        txPeriodo.setText(mes + "/" + selectedYear);
                        // fecha matches the shown text, and it is the value that enviarUSSD
                        // actually sends.
                        fecha = mes + "/" + selectedYear;
                    }
                }, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH));
        builder.setActivatedMonth(today.get(Calendar.MONTH)).setMinYear(annoMenos).setActivatedYear(today.get(Calendar.YEAR)).setMaxYear(annoMax).setTitle("Seleccione el período").setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(int selectedMonth) {

            }
        }).setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
            @Override
            public void onYearChanged(int selectedYear) {

            }
        }).build().show();

    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            // A second pop happens only when partial USSD was used and isDirectScan is true, so
            // this screen and the one below it both close.
            if (isPartialUSSD && isDirectScan) {
                fm.popBackStack();
            }
        } catch (Exception e) {
            // If getActivity() is null or popping throws, it falls back to onBackPressed, and any
            // further failure is ignored.
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}

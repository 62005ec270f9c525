/*
 * Pays an obligation picked from a catalog that JsonCatalogLoader reads. The form also takes an
 * identity number, a contributor, a code in the inherited txCodigo field, a month/year period from
 * a picker dialog, an amount and a source account. Two fields carry state between the widgets, the
 * validators and enviarUSSD: obligacion, set by the dropdown listener, and fecha, set by the
 * picker. submitForm sends only when isFieldsOK passes every check in order. enviarUSSD then joins
 * the values with '*' and hands them to UssdDialogs with code "94".
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.recarga.ZpcSearchFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ObligacionesOFA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ObligationPaymentFragment extends ZpcSearchFragment {
    /**
     * Period as "MM/yyyy"; it is null until the month picker sets it, and validatePeriodo rejects
     * null.
     */
    public String fecha;
    public List<ObligacionesOFA> obligacionesList;
    public com.google.android.material.textfield.TextInputLayout lyCarnet, lyPeriodo, lyCodigo, lyContribuyente, lyObligacion, lyMonto;
    public AutoCompleteTextView txCarnet, txMonto, txContribuyente;
    public com.google.android.material.textfield.TextInputEditText txPeriodo;
    public Button btnAceptar;
    /**
     * Last item picked in the dropdown; it stays null until a pick, which validateObligaciones
     * checks before enviarUSSD reads it.
     */
    public ObligacionesOFA obligacion;
    private HistoryDropDownView spObligaciones;
    public ArrayAdapter<ObligacionesOFA> obligacionesArrayAdapter;

    /**
     * whichButton is the clicked position, mapped back to the catalog entry through the adapter.
     */
    public HistoryDropDownView.OnItemClickListener spObligacionesOnClickListener = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int whichButton) {
            obligacion = obligacionesArrayAdapter.getItem(whichButton);
        }
    };

    public ObligationPaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.uemjbaxh4ofgi, container, false);
        context = container.getContext();

        // Finds every widget and wires the listeners.
        loadViewUI(rootView);
        return rootView;
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitForm();
        }
    };

    @Override
    public void nuevoDatos() {
    }

    /**
     * spObligaciones must be found before loadObligaciones, which attaches the adapter and
     * listener to it. onCreateView passes rootView as v, so both lookups use the same tree.
     */
    public void loadViewUI(View v) {
        lyObligacion = v.findViewById(R.id.lyObligaciones);
        spObligaciones = rootView.findViewById(R.id.spObligaciones);
        loadObligaciones();

        lyCarnet = (com.google.android.material.textfield.TextInputLayout) v.findViewById(R.id.lyCarnet);
        txCarnet = (AutoCompleteTextView) v.findViewById(R.id.txCarnet);
        lyContribuyente = (com.google.android.material.textfield.TextInputLayout) v.findViewById(R.id.lyContribuyente);
        txContribuyente = (AutoCompleteTextView) v.findViewById(R.id.txContribuyente);
        lyCodigo = (com.google.android.material.textfield.TextInputLayout) v.findViewById(R.id.lyCodigo);
        lyPeriodo = (com.google.android.material.textfield.TextInputLayout) v.findViewById(R.id.lyPeriodo);
        txPeriodo = (com.google.android.material.textfield.TextInputEditText) v.findViewById(R.id.txPeriodo);
        // The period is picked through the dialog, which fills both the text and fecha.
        txPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMonthPicker();
            }
        });

        lyMonto = (com.google.android.material.textfield.TextInputLayout) v.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) v.findViewById(R.id.txMonto);
        txMonto = (AutoCompleteTextView) v.findViewById(R.id.txMonto);
        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        initComponentesCuentas(rootView, ProductCategory.BFI);
        initParent();
    }

    /**
     * Field order is identity, contributor, code, period, amount, obligation code, currency,
     * account. obligacion is non-null here because validateObligaciones ran first in isFieldsOK.
     */
    private void enviarUSSD() {
        String carnet = txCarnet.getText().toString().trim();
        String contribuyente = txContribuyente.getText().toString().trim();
        String codigo = txCodigo.getText().toString().trim();
        String importe = txMonto.getText().toString().trim();

        String cadena = carnet + "*" + contribuyente + "*" + codigo + "*" + fecha + "*" + importe + "*" + obligacion.getCode() + "*" + monedaTarjeta + "*" + cuentaOrigen;
        String mensaje = "¿Desea realizar el pago? ";
        ViewGroup view = (ViewGroup) rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDBack(context, "94", cadena, mensaje, view, getFragmentManager());
    }

    /**
     * Resets the field list, then loads the catalog into a local list of the same name. The
     * adapter is built and attached only when the catalog is non-empty. Returns true only in that
     * case; an empty or null catalog, or any exception, returns false and leaves the dropdown
     * without an adapter.
     */
    private boolean loadObligaciones() {
        try {
            obligacionesList = new ArrayList<>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<ObligacionesOFA> obligacionesList = jsonFilesManager.loadDataObligaciones(context);
            if (obligacionesList != null && obligacionesList.size() > 0) {
                obligacionesArrayAdapter = new ArrayAdapter<ObligacionesOFA>(context, android.R.layout.simple_dropdown_item_1line);
                for (ObligacionesOFA obl : obligacionesList) {
                    obligacionesArrayAdapter.add(obl);
                    this.obligacionesList.add(obl);
                }
                obligacionesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spObligaciones.setAdapter(obligacionesArrayAdapter);
                spObligaciones.setOnItemClickListener(spObligacionesOnClickListener);
                return true;
            }
        } catch (Exception ee) {
        }

        return false;
    }

    /**
     * Needs both visible text and a picked object, since text alone can exist without a selection,
     * and the text must still be the picked object's, since it can be edited after a pick.
     */
    private boolean validateObligaciones() {
        lyObligacion.setErrorEnabled(false);
        String obl = spObligaciones.getText().toString().trim();
        // String.valueOf uses the object's toString, which is also the text an ArrayAdapter shows
        // for an item, so an unedited pick matches.
        if (obl.isEmpty() || obligacion == null || !obl.equals(String.valueOf(obligacion).trim())) {
            lyObligacion.setError("Seleccione la obligación de pago");
            requestFocus(spObligaciones);
            return false;
        }

        lyObligacion.setErrorEnabled(false);
        return true;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // Sends only when every check passes; an exception thrown while sending is swallowed.
        if (isFieldsOK()) {
            try {
                enviarUSSD();
            } catch (Exception exception) {
            }
        }
    }

    private boolean isFieldsOK() {
        // Fixed order: obligation, identity, contributor, code, period, amount, account. Only the
        // first failing field gets an error and focus.
        if (!validateObligaciones()) {
            return false;
        }

        if (!validateCI()) {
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

        if (!validateSelectionAccounts()) {
            return false;
        }

        return true;
    }

    /**
     * Only emptiness is checked here, with no length rule.
     */
    private boolean validateCI() {

        if (txCarnet.getText().toString().trim().isEmpty()) {
            lyCarnet.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCarnet);
            return false;
        }

        lyCarnet.setErrorEnabled(false);
        return true;
    }

    private boolean validateContribuyente() {
        if (txContribuyente.getText().toString().trim().isEmpty()) {
            lyContribuyente.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txContribuyente);
            return false;
        }

        lyContribuyente.setErrorEnabled(false);
        return true;
    }

    private boolean validateCodigo() {
        if (txCodigo.getText().toString().trim().isEmpty()) {
            lyCodigo.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCodigo);
            return false;
        }

        lyCodigo.setErrorEnabled(false);
        return true;
    }

    /**
     * Both the shown text and fecha must be set. fecha becomes non-null only through the picker,
     * so text alone does not pass.
     */
    private boolean validatePeriodo() {
        lyPeriodo.setErrorEnabled(false);

        if (txPeriodo.getText().toString().trim().isEmpty()) {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        }

        if (fecha == null) {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        }

        lyPeriodo.setErrorEnabled(false);
        return true;
    }

    /**
     * Any value Float.parseFloat reads passes, with no minimum amount.
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }

        try {
            Float.parseFloat(txMonto.getText().toString().trim());
        } catch (Exception ee) {
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }

        lyMonto.setErrorEnabled(false);
        return true;
    }

    /**
     * Opens at the current month and year. Selectable years run from six before the current year
     * to twenty after it, so with current year Y the range is Y-6 to Y+20.
     */
    public void initMonthPicker() {
        com.whiteelephant.monthpicker.MonthPickerDialog.Builder builder;

        Calendar calendar = Calendar.getInstance();

        int anno = calendar.get(Calendar.YEAR);
        int annoMenos = anno - 6;
        int annoMax = anno + 20;

        builder = new com.whiteelephant.monthpicker.MonthPickerDialog.Builder(context,
                new com.whiteelephant.monthpicker.MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        String mes = "";

                        // The picker's month is 0-based, so one is added and single digits get a
                        // leading zero: month 2 becomes "03", month 10 becomes "11".
                        if (String.valueOf(selectedMonth + 1).length() > 1) {
                            mes = String.valueOf(selectedMonth + 1);
                        } else {
                            mes = "0" + String.valueOf(selectedMonth + 1);
                        }

                        txPeriodo.setText(mes + "/" + selectedYear);
                        // Text and fecha receive the same "MM/yyyy" value, so the shown period
                        // always matches the one that is sent.
                        fecha = mes + "/" + selectedYear;
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        builder.setActivatedMonth(calendar.get(Calendar.MONTH))
                .setMinYear(annoMenos)
                .setActivatedYear(calendar.get(Calendar.YEAR))
                .setMaxYear(annoMax)
                .setTitle("Seleccione el período")
                .setOnMonthChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                    }
                })
                .setOnYearChangedListener(new com.whiteelephant.monthpicker.MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                })
                .build()
                .show();
    }

}

/*
 * Form for paying an obligation. An obligation catalogue is loaded from JSON into a dropdown. The
 * form then collects an ID number, taxpayer, code, a month/year period and an amount, and a source
 * account comes from the inherited form. Two values are set only by user actions: obligacion when
 * a dropdown item is clicked and fecha when a month is picked. Validation fails until both are
 * set. On accept, the fields are checked in a fixed order, and only if all pass are they joined
 * with "*" and passed with code "94" to UssdDialogs.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.whiteelephant.monthpicker.MonthPickerDialog;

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

    private HistoryDropDownView spObligaciones;

    public Button btnAceptar;
    public TextInputLayout lyCarnet, lyContribuyente, lyCodigo, lyObligacion, lyPeriodo, lyMonto;
    public AutoCompleteTextView txCarnet, txContribuyente, txMonto;
    public TextInputEditText txPeriodo;

    public List<ObligacionesOFA> obligacionesList;
    public ArrayAdapter<ObligacionesOFA>  obligacionesArrayAdapter;
    /**
     * Null until an item is clicked in the dropdown; only the click listener sets it.
     */
    public ObligacionesOFA obligacion;
    /**
     * Period as "MM/yyyy", written only by the month picker; null until a month is picked.
     */
    public String fecha;

    /**
     * Takes the adapter item at the clicked position. That is the same object whose text the
     * dropdown shows.
     */
    public HistoryDropDownView.OnItemClickListener spObligacionesOnClickListener = (view, position) -> obligacion = obligacionesArrayAdapter.getItem(position);

    public ObligationPaymentFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_pago_obligaciones, container, false);
        // Context must be set before loadViewUI, because loadObligaciones builds its adapter with
        // it.
        context = container.getContext();

        loadViewUI(rootView);

        return rootView;
    }

    public void loadViewUI(View v) {
        lyObligacion = v.findViewById(R.id.lyObligaciones);
        spObligaciones = rootView.findViewById(R.id.spObligaciones);
        // Runs after spObligaciones is found, since it attaches the adapter and click listener to
        // it.
        this.loadObligaciones();

        lyCarnet = v.findViewById(R.id.lyCarnet);
        txCarnet = v.findViewById(R.id.txCarnet);

        lyContribuyente = v.findViewById(R.id.lyContribuyente);
        txContribuyente = v.findViewById(R.id.txContribuyente);

        lyCodigo = v.findViewById(R.id.lyCodigo);

        lyPeriodo = v.findViewById(R.id.lyPeriodo);
        txPeriodo = v.findViewById(R.id.txPeriodo);
        txPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMonthPicker();
            }
        });

        lyMonto = v.findViewById(R.id.lyMonto);
        txMonto = v.findViewById(R.id.txMonto);

        txMonto = v.findViewById(R.id.txMonto);

        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        // txCodigo, read in enviarUSSD and validateCodigo, is not declared in this class; it
        // belongs to the inherited form.
        this.initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        this.initParent();

    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    private void enviarUSSD()
    {
        String carnet = txCarnet.getText().toString().trim();
        String contribuyente = txContribuyente.getText().toString().trim();
        String codigo = txCodigo.getText().toString().trim();
        String importe = txMonto.getText().toString().trim();
        String msg, cadena;
        // Fields in this order: carnet*contribuyente*codigo*fecha*importe*obligation
        // code*monedaTarjeta*cuentaOrigen. Each text value is trimmed, and the amount is sent as
        // typed, not as the parsed float.
        cadena = carnet + "*"+contribuyente + "*" + codigo + "*"+fecha+"*"+importe + "*" + this.obligacion.getCode() + "*" + this.monedaTarjeta + "*" + this.cuentaOrigen;
        msg = "¿Desea realizar el pago? ";

        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        UssdDialogs.actionCallUSSDBack(context, "94", cadena, msg, layout, getFragmentManager());
    }

    /**
     * Returns false for a null or empty list or any exception, and then no adapter or listener is
     * attached. obligacion then stays null, so validateObligaciones always fails. The caller
     * ignores the return value.
     */
    private boolean loadObligaciones()
    {
        try
        {
            // Reset on each call, so a reload does not duplicate entries.
            obligacionesList = new ArrayList<>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<ObligacionesOFA> list = jsonFilesManager.loadDataObligaciones(context);
            if ((list!=null)&&(list.size()>0)) {
                obligacionesArrayAdapter = new ArrayAdapter<ObligacionesOFA>(context, android.R.layout.simple_dropdown_item_1line);
                for (ObligacionesOFA item : list) {
                    obligacionesArrayAdapter.add(item);
                    obligacionesList.add(item);
                }
                obligacionesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spObligaciones.setAdapter(obligacionesArrayAdapter);
                spObligaciones.setOnItemClickListener(spObligacionesOnClickListener);
                return true;
            }
            else
                return false;

        } catch (Exception ex) {
            return false;
        }
    }

    private boolean validateObligaciones()
    {
        lyObligacion.setErrorEnabled(false);
        // All checks are needed. The field can hold typed text that was never picked from the
        // list, which leaves obligacion null, or text edited after a pick, which no longer
        // matches obligacion.
        String textoObligacion = spObligaciones.getText().toString().trim();
        // String.valueOf uses the item's toString, which ArrayAdapter also uses to display
        // entries, so a freshly picked item matches its shown text.
        if ((textoObligacion.isEmpty()) || (this.obligacion == null)
                || !textoObligacion.equals(String.valueOf(this.obligacion).trim()))
        {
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
        super.submitForm();
        if (isFieldsOK()) {
            try {
                this.enviarUSSD();
            } catch (Exception ex) {}
        }

    }

    /**
     * Checks run from the obligation down to the account and stop at the first failure. That field
     * gets the error and focus, and the fields after it keep their previous error state.
     */
    private boolean isFieldsOK()
    {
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

        if (!validateSelectionAccounts()) {
            return false;
        }

        return true;
    }

    private boolean validateCI() {
        if (txCarnet.getText().toString().trim().isEmpty()) {
            lyCarnet.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCarnet);
            return false;
        } else {
            lyCarnet.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateContribuyente() {
        if (txContribuyente.getText().toString().trim().isEmpty()) {
            lyContribuyente.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txContribuyente);
            return false;
        } else {
            lyContribuyente.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateCodigo() {
        if (txCodigo.getText().toString().trim().isEmpty()) {
            lyCodigo.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCodigo);
            return false;
        } else {
            lyCodigo.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validatePeriodo() {

        lyPeriodo.setErrorEnabled(false);
        // Both checks are needed. Text can appear in the field without a pick, which leaves fecha
        // null.
        if (txPeriodo.getText().toString().trim().isEmpty())
        {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        }
        else if (this.fecha == null)
        {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        }
        else
        {
            lyPeriodo.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }
        try {
            // The parse only checks the format. "150.5" passes, but "12,50" throws and shows
            // "Monto incorrecto". Float.parseFloat also accepts forms such as "-5" or "1e3", so
            // those pass too.
            Float.parseFloat(txMonto.getText().toString().trim());
            lyMonto.setErrorEnabled(false);
            return true;
        } catch (Exception nex) {
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }
    }

    public void initMonthPicker() {
        final MonthPickerDialog.Builder builder;

        // Selectable years: from 6 years back to 20 years ahead
        final Calendar today = Calendar.getInstance();

        // The picker allows years from six before the current year to twenty after it.
        final int annoMenos = (today.get(Calendar.YEAR) - 6);
        final int annoMax = (today.get(Calendar.YEAR) + 20);

        builder = new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                String mes;
                // selectedMonth is zero-based, so it is shifted by one and padded to two digits.
                // For example, 2 gives "3", padded to "03", while 10 gives "11" as is.
                if (String.valueOf(selectedMonth+1).length()>1)
                {
                    mes = String.valueOf(selectedMonth+1);
                }
                else
                {
                    mes = "0"+String.valueOf(selectedMonth+1);
                }
                txPeriodo.setText(mes + "/" + selectedYear);
                // The field text and fecha get the same "MM/yyyy" value, which keeps
                // validatePeriodo's two checks consistent.
                fecha = mes+"/"+selectedYear;
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        builder.setActivatedMonth(today.get(Calendar.MONTH))
                .setMinYear(annoMenos)
                .setActivatedYear(today.get(Calendar.YEAR))
                .setMaxYear(annoMax)
                .setTitle("Seleccione el período")
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    // Month and year changes while browsing are ignored; only onDateSet stores a
                    // value.
                    @Override public void onMonthChanged(int selectedMonth) {
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                }).build().show();
    }

    @Override
    public void nuevoDatos() {

    }
}

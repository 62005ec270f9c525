/*
 * Collects the data for paying an obligation chosen from a JSON catalog: an ID card, a taxpayer, a
 * code, a month/year period, an amount and an inherited source account. The user confirms a
 * dialog, and the data is then sent as one star-separated USSD string under code "94". The clicked
 * catalog item is kept in obligacion and the picked period in fecha. Validation insists that both
 * still match what the fields show, so text typed by hand without using the dropdown or the picker
 * is rejected. The inherited monedaTarjeta and cuentaOrigen are appended to every request.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ObligacionesOFA;
import cu.fenmemex.cubacel.tr.tm.recarga.ZpcSearchFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PagoObligacionesFragment extends ZpcSearchFragment {
    public TextInputLayout lyObligacion;
    private HistoryDropDownView spObligaciones;
    public AutoCompleteTextView txCarnet;
    public TextInputLayout lyCarnet;
    public AutoCompleteTextView txContribuyente;
    public TextInputLayout lyContribuyente;
    public AutoCompleteTextView txCodigo;
    public TextInputLayout lyCodigo;
    public AutoCompleteTextView txMonto;
    public TextInputLayout lyMonto;
    public TextInputEditText txPeriodo;
    public TextInputLayout lyPeriodo;
    /**
     * Set only by the month picker as "MM/yyyy" and null until a month is chosen; validatePeriodo
     * requires it and it is the period sent in the USSD string.
     */
    public String fecha;

    /**
     * Mirrors the entries added to obligacionesArrayAdapter, in the same order.
     */
    public List<ObligacionesOFA> obligacionesList;
    public ArrayAdapter<ObligacionesOFA> obligacionesArrayAdapter;
    /**
     * The last dropdown item the user tapped; validateObligaciones compares it with the dropdown
     * text.
     */
    public ObligacionesOFA obligacion;


    public HistoryDropDownView.OnItemClickListener spObligacionesOnClickListener = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Reads the tapped entry from the adapter by position.
            obligacion = obligacionesArrayAdapter.getItem(position);
        }
    };


    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };
    public Button btnAceptar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.uemjbaxh4ofgi, container, false);
        this.context = container.getContext();

        loadViewUI(rootView);

        return rootView;
    }

    public void loadViewUI(View v) {
        lyObligacion = v.findViewById(R.id.lyObligaciones);
        // rootView is used here instead of v, which is the same view, since onCreateView passes
        // rootView in.
        spObligaciones = rootView.findViewById(R.id.spObligaciones);
        // The catalog is loaded as soon as the dropdown is bound and before the other fields are
        // looked up.
        loadObligaciones();

        lyCarnet = v.findViewById(R.id.lyCarnet);
        txCarnet = v.findViewById(R.id.txCarnet);
        lyContribuyente = v.findViewById(R.id.lyContribuyente);
        txContribuyente = v.findViewById(R.id.txContribuyente);
        lyCodigo = v.findViewById(R.id.lyCodigo);
        txCodigo = v.findViewById(R.id.txCodigo);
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

        // The inherited account and parent setup runs last, after every field has been bound.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);
        initParent();
    }

    /**
     * Returns true only when the catalog yields at least one obligation. On an empty or null list,
     * or on an exception, the dropdown gets no adapter or click listener, so obligacion stays null
     * and validateObligaciones always fails; loadViewUI ignores the result.
     */
    private boolean loadObligaciones() {
        boolean result = false;


        try {
            obligacionesList = new ArrayList<ObligacionesOFA>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<ObligacionesOFA> obligacionesCatalogList = jsonFilesManager.loadDataObligaciones(context);
            if (null != obligacionesCatalogList && obligacionesCatalogList.size() > 0) {
                obligacionesArrayAdapter = new ArrayAdapter<ObligacionesOFA>(context, android.R.layout.simple_dropdown_item_1line);
                for (ObligacionesOFA ob : obligacionesCatalogList) {
                    obligacionesArrayAdapter.add(ob);
                    obligacionesList.add(ob);
                }

                obligacionesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spObligaciones.setAdapter(obligacionesArrayAdapter);
                spObligaciones.setOnItemClickListener(spObligacionesOnClickListener);
                result = true;
            }
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Nothing is stored locally for this payment type.
     */
    @Override
    public void nuevoDatos() {
    }

    private void enviarUSSD() {
        String carnetID = txCarnet.getText().toString().trim();
        String contribuyente = txContribuyente.getText().toString().trim();
        String codigo = txCodigo.getText().toString().trim();
        String monto = txMonto.getText().toString().trim();
        // Fields are joined in a fixed order: carnet, contribuyente, codigo, fecha as MM/yyyy,
        // monto, the obligation code, monedaTarjeta and cuentaOrigen. Unlike account payment, the
        // source account is always appended.
        String USSDPareo = carnetID + "*" + contribuyente + "*" + codigo + "*" + fecha + "*" + monto + "*" + obligacion.getCode() + "*" + monedaTarjeta + "*" + cuentaOrigen;
        String msgDialog = "¿Desea realizar el pago? ";
        ViewGroup header = rootView.findViewById(R.id.frmBanco);

        // Sends under code "94" after the user confirms msgDialog, with frmBanco used as the
        // dialog header.
        UssdDialogs.actionCallUSSDBack(context, "94", USSDPareo,
                msgDialog, header, getFragmentManager());


    }

    @Override
    public void submitForm() {
        super.submitForm();

        // Nothing is sent unless every field check passes.
        if (!isFieldsOK())
            return;

        try {
            // Any exception while building or sending the request is swallowed without feedback to
            // the user.
            enviarUSSD();
        } catch (Exception e) {

        }
    }

    /**
     * Checks run from the top of the form to the bottom; the first failure stops the sequence, so
     * only one field shows an error at a time.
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

        if (!validateSelectionAccounts()) {
            return false;
        }
        return true;
    }

    private boolean validateCI() {
        if (txCarnet.getText().toString().trim().isEmpty()) {
            // The same empty-field message resource is used for the ID card, taxpayer and code
            // fields.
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

    /**
     * Both the visible text and fecha are required; text that got into the field without the
     * picker still fails, because fecha stays null.
     */
    private boolean validatePeriodo() {

        lyPeriodo.setErrorEnabled(false);

        if (txPeriodo.getText().toString().trim().isEmpty()) {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        } else if (fecha == null) {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        } else {
            lyPeriodo.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Accepts any text that Float.parseFloat can read, such as "150.5"; a comma decimal like
     * "12,5" fails with "Monto incorrecto". The parsed value is discarded, and the raw trimmed
     * text is what gets sent.
     */
    private boolean validateMonto() {
        boolean resultado = false;
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            try {
                Float montoTxt = Float.parseFloat(txMonto.getText().toString().trim());
                lyMonto.setErrorEnabled(false);
                resultado = true;
            } catch (Exception ex) {
                lyMonto.setError("Monto incorrecto");
                requestFocus(txMonto);
                resultado = false;
            }
        }
        return resultado;
    }


    /**
     * Opens a month/year picker starting at the current month and year, limited to six years back
     * and twenty years ahead; the chosen value is written to both txPeriodo and fecha.
     */
    public void initMonthPicker() {

        final Calendar calendar = Calendar.getInstance();

        int annoMenos = calendar.get(Calendar.YEAR) - 6;
        int annoMax = calendar.get(Calendar.YEAR) + 20;

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(context, new MonthPickerDialog.OnDateSetListener() {
            @Override

            public void onDateSet(int selectedMonth, int selectedYear) {
                String mes;
                // selectedMonth is 0-based, so 2 becomes "3" and is padded to "03", while 11
                // becomes "12" and needs no padding.
                if (String.valueOf(selectedMonth + 1).length() > 1)
                    mes = String.valueOf(selectedMonth + 1);
                else
                    mes = "0" + String.valueOf(selectedMonth + 1);
                txPeriodo.setText(mes + "/" + selectedYear);
                fecha = mes + "/" + selectedYear;

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        builder.setActivatedMonth(calendar.get(Calendar.MONTH))
                .setMinYear(annoMenos)
                .setActivatedYear(calendar.get(Calendar.YEAR))
                .setMaxYear(annoMax)
                .setTitle("Seleccione el período")
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {

                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {

                    }
                })

                .build()
                .show();
    }

    /**
     * Valid only when the dropdown text is non-empty, an item has been tapped, and the text equals
     * that item's String.valueOf form; editing the text after choosing an item therefore makes the
     * selection invalid.
     */
    private boolean validateObligaciones() {
        boolean valido = false;
        lyObligacion.setErrorEnabled(false);

        String invalidMsg = "Seleccione la obligación de pago";
        String obl = spObligaciones.getText().toString().trim();

        if (obl.isEmpty() || obligacion == null || !obl.equals(String.valueOf(obligacion).trim())) {
            lyObligacion.setError(invalidMsg);
            requestFocus(spObligaciones);
            valido = false;
        } else {
            lyObligacion.setErrorEnabled(false);
            valido = true;
        }
        return valido;
    }

}

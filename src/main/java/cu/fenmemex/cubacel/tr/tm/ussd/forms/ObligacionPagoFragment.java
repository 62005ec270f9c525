/*
 * Shows a payment form for a chosen obligation and sends it as a USSD request. On create, the view
 * is inflated, the fields are bound, and the obligation list from FineJsonLoader is loaded into a
 * dropdown. Clicking an item stores it in obligacion, and tapping the period field opens a picker
 * whose callback fills both txPeriodo and fecha. Accept calls submitForm, which checks the fields
 * in a fixed order and stops at the first failure. It then joins the values with "*" and hands
 * them to UssdCaller with code "94" and a confirmation question. obligacion and fecha are shared
 * between the pickers and the send step, and both must be set before validation passes.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.whiteelephant.monthpicker.a_2;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.enpSGJdI0ak.fines.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.util.bank.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.data.loader.FineJsonLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ObligacionesOFA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * rootView, context, monedaTarjeta, cuentaOrigen and requestFocus are inherited from
 * BaseUssdFragment and are used throughout this form.
 */
@SuppressWarnings("deprecation")
public class ObligacionPagoFragment extends BaseUssdFragment {

    /**
     * Rebuilt from empty on every loadObligaciones call and filled in the same order as the
     * adapter, so index i in both holds the same item.
     */
    public List<ObligacionesOFA> obligacionesList;
    /**
     * Null until an item is clicked in spObligaciones, and validateObligaciones rejects the form
     * while it is null. Its getCode() becomes the sixth field of the USSD data.
     */
    public ObligacionesOFA obligacion;
    public ArrayAdapter<ObligacionesOFA> obligacionesArrayAdapter;
    public TextInputLayout lyObligacion;
    /**
     * Its item-click listener is attached only after a non-empty list loads, so with no data
     * obligacion can never be set.
     */
    private AccountTypeView spObligaciones;

    public TextInputLayout lyCarnet;
    public AutoCompleteTextView txCarnet;

    public TextInputLayout lyContribuyente;
    public AutoCompleteTextView txContribuyente;

    public TextInputLayout lyCodigo;
    public AutoCompleteTextView txCodigo;

    public TextInputLayout lyPeriodo;
    public TextInputEditText txPeriodo;

    public TextInputLayout lyMonto;
    public AutoCompleteTextView txMonto;

    /**
     * Holds the period as two-digit month, a slash and the year, and is set only by the picker
     * callback. It stays null until then, and validatePeriodo rejects null even when txPeriodo has
     * text.
     */
    public String fecha;

    public Button btnAceptar;

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            submitForm();
        }
    };

    /**
     * envio el ussd para realizar la transaccion*
     */
    private void enviarUSSD() {

        // Every value is trimmed, so leading or trailing spaces never reach the USSD string.
        String _carnet = txCarnet.getText().toString().trim(),
                _contribuyente = txContribuyente.getText().toString().trim(),
                _codigo = txCodigo.getText().toString().trim(),
                _monto = txMonto.getText().toString().trim(),
                data;

        // The order is fixed: carnet, contribuyente, codigo, fecha, monto, obligation code,
        // monedaTarjeta, cuentaOrigen. For example, carnet "1", contribuyente "2", codigo "3",
        // fecha F, monto "50" and code C give "1*2*3*F*50*C*" followed by the currency and the
        // account.
        data = _carnet + "*" + _contribuyente + "*" + _codigo + "*" + fecha + "*" + _monto + "*" + obligacion.getCode() + "*" + monedaTarjeta + "*" + cuentaOrigen;

        // The frmBanco container is handed to UssdCaller together with the fragment manager.
        ViewGroup parentDatos = (ViewGroup) rootView.findViewById(R.id.frmBanco);
        // Passes service code "94", the joined data and the question shown before the request is
        // sent.
        UssdCaller.actionCallUSSDBack(context, "94", data, "¿Desea realizar el pago? ", parentDatos, getFragmentManager());
    }

    /**
     * Metodo que valida todos los campos del formulario
     *
     * @return bool
     */
    private boolean isFieldsOK() {
        // Each validator sets its own error and focus, so returning at the first failure flags and
        // focuses only the topmost invalid field.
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
        // The account selection is checked last, after all of the form's own fields pass.
        if (!validateSelectionAccounts()) {
            return false;
        }
        return true;
    }

    /**
     * Carga el listado de obligaciones
     *
     * @return el estado de la carga del arreglo
     */
    private boolean loadObligaciones() {

        try {
            // Starting from a new list keeps repeated loads from duplicating entries.
            obligacionesList = new ArrayList<>();
            List<ObligacionesOFA> obligacionesArray = (new FineJsonLoader()).loadDataObligaciones(context);
            // A null or empty result returns false and leaves the adapter and the click listener
            // untouched.
            if (obligacionesArray != null && obligacionesArray.size() > 0) {
                obligacionesArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (ObligacionesOFA o : obligacionesArray) {
                    obligacionesArrayAdapter.add(o);
                    obligacionesList.add(o);
                }
                // The dropdown resource is set after all items are added, and the adapter is then
                // bound to spObligaciones.
                obligacionesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spObligaciones.setAdapter(obligacionesArrayAdapter);
                // The listener is attached after the adapter so that positions resolve against the
                // list that was just loaded.
                spObligaciones.setOnItemClickListener(spObligacionesOnClickListener);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception from the loader or the view binding is reported only as false, and
            // loadViewUI ignores the result.
            return false;
        }
    }

    /**
     * Valida el Carnet de Identidad
     *
     * @return bool
     */
    private boolean validateCI() {
        // Whitespace-only input counts as empty because the text is trimmed first.
        if (txCarnet.getText().toString().trim().isEmpty()) {
            // The same empty-field message is used for carnet, contribuyente and codigo.
            lyCarnet.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCarnet);
            return false;
        } else {
            // Disabling the error clears any message left by an earlier failed submit.
            lyCarnet.setErrorEnabled(false);
            return true;

        }
    }

    /**
     * Valida el codigo
     *
     * @return bool
     */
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

    /**
     * Valida el codigo del contribuyente
     *
     * @return bool
     */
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

    /**
     * Valida el monto de la transaccion
     *
     * @return bool
     */
    private boolean validateMonto() {
        // Float.parseFloat decides validity: "12.5" passes, while "12,5" or "abc" throws and shows
        // "Monto incorrecto". The parsed number is discarded, and the trimmed text is what gets
        // sent.
        if (!txMonto.getText().toString().trim().isEmpty()) {
            try {
                Float.parseFloat(txMonto.getText().toString().trim());
                lyMonto.setErrorEnabled(false);
                return true;
            } catch (Exception e) {
                lyMonto.setError("Monto incorrecto");
            }
        } else {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
        }
        // Both failure branches, empty and unparseable, reach this shared focus and return false.
        requestFocus(txMonto);
        return false;
    }

    /**
     * Valida las obligaciones disponibles para el pago
     *
     * @return bool
     */
    private boolean validateObligaciones() {

        // Clears the error first so an old message does not remain when the check passes.
        lyObligacion.setErrorEnabled(false);
        // Both conditions are needed. Text in the field with no clicked item leaves obligacion
        // null and still fails.
        if (spObligaciones.getText().toString().trim().isEmpty() || obligacion == null) {
            lyObligacion.setError("Seleccione la obligación de pago");
            requestFocus(spObligaciones);
            return false;
        } else {
            lyObligacion.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Valida que de haya seleccionado un periodo
     *
     * @return bool
     */
    private boolean validatePeriodo() {
        lyPeriodo.setErrorEnabled(false);
        // Same double check as the obligation: the visible text and fecha must both be present.
        if (txPeriodo.getText().toString().trim().isEmpty() || fecha == null) {
            lyPeriodo.setError("Seleccione el período");
            requestFocus(txPeriodo);
            return false;
        } else {
            lyPeriodo.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Al seleccionar una obligacion de pago se guarda la obligacion seleccionada
     */
    public AccountTypeView.OnItemClickListener spObligacionesOnClickListener = new AccountTypeView.OnItemClickListener() {
        public void onItemClick(View view, int pos) {
            // Looks up the item by its position in the adapter, the same list that
            // loadObligaciones filled.
            obligacion = obligacionesArrayAdapter.getItem(pos);
        }
    };

    /**
     * Inicializa el componente MonthPicker
     */
    public void initMonthPicker() {

        Calendar now = Calendar.getInstance();
        int minY;
        int maxY;
        // The allowed years run from six before to twenty after the current year. If the current
        // year is Y, the range is Y-6 to Y+20.
        minY = now.get(Calendar.YEAR) - 6;
        maxY = now.get(Calendar.YEAR) + 20;

        // The chained calls receive the current month and year, minY, maxY, the title and two
        // empty callbacks. Only the first callback, which receives a month and a year, changes any
        // state.
        new a_2.d_2(
                context,
                new a_2.f_2() {

                    @Override
                    public void a(int selectedMonth, int selectedYear) {

                        String mes;
                        // selectedMonth is zero-based, as the +1 shows, and single digits get a
                        // leading zero. For example, 2 becomes "03" and 11 becomes "12".
                        if (String.valueOf(selectedMonth + 1).length() > 1) {
                            mes = String.valueOf(selectedMonth + 1);
                        } else {
                            mes = "0" + String.valueOf(selectedMonth + 1);
                        }
                        // The visible text and fecha get the same value, but validation and the
                        // USSD data read fecha.
                        txPeriodo.setText(mes + "/" + selectedYear);
                        fecha = mes + "/" + selectedYear;
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH)
        ).b(
                now.get(Calendar.MONTH)).e(minY
        ).c(
                now.get(Calendar.YEAR)).d(maxY
        ).h(
                "Seleccione el período"
        ).f(
                new a_2.g_2() {

                    // Does nothing; a month-only selection changes no state.
                    @Override
                    public void a(int selectedMonth) {

                    }
                }
        ).g(new a_2.h_2() {

            @Override
            public void a(int selectedYear) {

            }
        }).a().show();
    }

    /**
     * Inicializacion de los componentes visuales
     *
     * @param rView para referencia de los controles de la vista
     */
    public void loadViewUI(View rView) {

        /*Codigos de la Obligacion*/
        lyObligacion = (TextInputLayout) rView.findViewById(R.id.lyObligaciones);
        // Must be assigned before loadObligaciones, which binds the adapter and the listener to
        // this view.
        spObligaciones = (AccountTypeView) rootView.findViewById(R.id.spObligaciones);
        // The load result is ignored. On failure the dropdown stays empty and validateObligaciones
        // will block submit.
        loadObligaciones();

        /*Cedula*/
        lyCarnet = (TextInputLayout) rView.findViewById(R.id.lyCarnet);
        txCarnet = (AutoCompleteTextView) rView.findViewById(R.id.txCarnet);

        /*Contribuyente*/
        lyContribuyente = (TextInputLayout) rView.findViewById(R.id.lyContribuyente);
        txContribuyente = (AutoCompleteTextView) rView.findViewById(R.id.txContribuyente);

        /*Codigo*/
        lyCodigo = (TextInputLayout) rView.findViewById(R.id.lyCodigo);
        txCodigo = (AutoCompleteTextView) rView.findViewById(R.id.txCodigo);

        /*Periodo*/
        lyPeriodo = (TextInputLayout) rView.findViewById(R.id.lyPeriodo);
        txPeriodo = (TextInputEditText) rView.findViewById(R.id.txPeriodo);
        // Each click opens a new picker, and choosing again overwrites both txPeriodo and fecha.
        txPeriodo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initMonthPicker();
                    }
                });

        /*Monto*/
        lyMonto = (TextInputLayout) rView.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) rView.findViewById(R.id.txMonto);

        /*Monto*/
        txMonto = (AutoCompleteTextView) rView.findViewById(R.id.txMonto);

        /*aceptar*/
        btnAceptar = (Button) rView.findViewById(R.id.btn_aceptar);
        // Accept goes through btnAceptarOnClick to submitForm.
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        // Sets up the account controls for BANDEC, which validateSelectionAccounts later checks,
        // and then calls initParent.
        initComponentesCuentas(rootView, BankAgency.BANDEC);
        initParent();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false. container must be non-null, because its context is
        // read on the next line.
        rootView = inflater.inflate(R.layout.sha7blsntgvhn, container, false);
        context = container.getContext();
        // Runs after rootView and context are set, because loadViewUI and loadObligaciones use
        // both.
        loadViewUI(rootView);
        return rootView;
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public void submitForm() {
        // The base submitForm runs before this form's own validation.
        super.submitForm();

        if (isFieldsOK()) {
            try {
                // Any exception while building or sending is caught and ignored, so the user sees
                // no message.
                enviarUSSD();
            } catch (Exception e) {

            }
        }
    }
}

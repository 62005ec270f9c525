/*
 * Builds a form for paying an electricity account over USSD: onCreateView fills an autocomplete
 * field with previously saved accounts, sets up a currency dropdown and an accept button. Pressing
 * accept runs submitForm. It validates the account and the currency, saves the account through
 * nuevoDatos if it is new, then builds the USSD payload and passes it with service code 41 to
 * UssdDialogs.actionCallUSSDBack. The dropdown listener keeps the currency choice in moneda, which
 * is read when the payload is built. DatabaseManager is initialised in onCreateView before any
 * lookup or save.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends Fragment {

    public View rootView;
    public Context context;
    public String cuentaCaracteres;
    public int id_tipo_cuenta;
    public List<MCBank> misCuentas;
    public HistoryDropDownView spinnerMisCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_metro;
    public String tipoCuenta;
    public int keyDel;
    public boolean lock;
    public String miCuentaSeleccion = "";
    private TextInputLayout inputLayoutCuenta, inputLayoutCuentaWrite, inputLayoutMisCuentas;
    private Button btnAceptar;
    private AutoCompleteTextView inputCuentaWrite, inputCuenta;
    public String[] tipomoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * Currency code sent in the payload: the 1-based position of the chosen currency entry, left
     * at 1 until the user picks one.
     */
    public int moneda = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflates without attaching; the context is then taken from container, so the fragment
        // has to be inflated into a parent view.
        rootView = inflater.inflate(R.layout.snwrrbhuezl4i, container, false);
        context = container.getContext();

        // DatabaseManager.getInstance is used below and again in nuevoDatos, so initialisation has
        // to happen first.
        DatabaseManager.init(context);

        // Only records saved with type 1 are offered as suggestions; nuevoDatos saves new accounts
        // with that same type, so an account paid once shows up here next time.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);

        List<String> facList = new ArrayList<String>();

        for (Factura wl : facturasLists) {
            facList.add(wl.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Opens the suggestion list on a tap even when nothing has been typed yet.
        inputCuenta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are given they are expected to carry a factura value, which prefills the
        // account field.
        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());

        // lista de tipos de moneda
        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        // The dropdown lists the entries of the currency array in order, and their positions
        // become the codes stored in moneda.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);

        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                submitForm();

            }
        });

        return rootView;
    }

    /**
     * Realiza la validación del formulario y muestra los mensajes de error si es necesario.
     * En caso de no haber ningún error se almacena la cuenta y se envía la información a la
     * operadora.
     */

    private void submitForm() {
        // Checks run in order and stop at the first failure, so only one field shows a new error
        // at a time; the account is saved only after both pass.
        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        nuevoDatos();

        String cadena;
        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "Desea pagar la cuenta de electricidad: " + cuenta;
        // The payload is the account, a fixed 0 and the currency code joined by asterisks; for
        // account 1234567890123 and the second currency it becomes 1234567890123*0*2.
        cadena = cuenta + "*0*" + moneda;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        // Hands service code 41, the payload, the confirmation text, the form container and the
        // fragment manager to the shared USSD dialog helper.
        UssdDialogs.actionCallUSSDBack(context, "41", cadena, msg, group, getFragmentManager());

    }

    /**
     * Requires a non-empty account of exactly 13 characters after trimming; it also runs the
     * currency check, so on success submitForm evaluates that check twice.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {

            if (inputCuenta.getText().toString().trim().length() != 13) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
                requestFocus(inputCuenta);
                return false;
            }

        }

        if (!validateTipoMoneda()) {
            return false;
        }

        // The account error is cleared only when every check has passed.
        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida que se haya seleccionado el tipo de moneda. El campo no puede estar vacío.
     *
     * @return False si el campo del tipo de moneda está vacío.
     */

    private boolean validateTipoMoneda() {

        // Only checks that the dropdown text is non-empty; the code in moneda is set separately by
        // the click listener.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Enfoca el cursor en la posición del campo del formulario donde se encuentra.
     *
     * @param view Campo donde se encontró el error.
     */

    private void requestFocus(View view) {
        // The keyboard mode is changed only when the view actually took focus, so the soft
        // keyboard appears for the field with the error.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Guarda la cuenta si aún no existe y actualiza el menú.
     */

    public void nuevoDatos() {
        // The raw text is used for the lookup and the save, while validation and the payload use
        // the trimmed text.
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        // An account is stored only when no record with this exact text exists, which keeps the
        // suggestion list free of duplicates.
        if (c_list.size() == 0) {

            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(1);

            DatabaseManager.getInstance().addFactura(c);
        }

        // Refreshes the menu of whichever of the two activity types hosts the fragment; any other
        // host gets no refresh.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Guarda la moneda elegida en el dropdown del tipo de moneda.
     */

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Positions start at 0, so the first currency entry gives code 1 and the second gives
            // 2.
            moneda = (position + 1);
        }
    };


}

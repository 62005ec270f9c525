/*
 * Shows a form for paying a gas account. The account field suggests numbers saved earlier as
 * invoices of type 3, and a drop-down picks the payment type from the array_gas_bandec resource.
 * Pressing accept runs the account and payment-type checks, stores a new account number through
 * DatabaseManager and asks the hosting activity to refresh its menu. It then hands service code
 * "67", a star-joined string and a confirmation message to UssdDialogs. The views are found once
 * in onCreateView and read again later by the submit path.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class GasPaymentFragment extends Fragment {
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    private Button btnAceptar;
    public View rootView;
    public TextView title;

    public Context context;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public int id_tipo_cuenta;
    public String tipoCuenta;
    public String[] tipomoneda;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pago_gas, container, false);
        context = container.getContext();
        // DatabaseManager is initialised with this context before getInstance is used, both here
        // and later in nuevoDatos.
        DatabaseManager.init(context);
        // Type 3 marks gas accounts. nuevoDatos writes the same number back, so the two values
        // must match for saved accounts to show up as suggestions.
        List<Factura> c_list = DatabaseManager.getInstance().getFacturasListsTipoCuenta(3);
        List<String>data_c = new ArrayList<>();
        for (Factura wl : c_list) {
            data_c.add(wl.getFactura());
        }
        title = (TextView) rootView.findViewById(R.id.toolbar_title);
        title.setText("Pago del Gas");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, data_c);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // A tap opens the suggestion list at once, even before anything is typed.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // When arguments are supplied, a "factura" entry is read from them and its text prefills
        // the account field.
        if (getArguments()!=null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }
        tipomoneda = getResources().getStringArray(R.array.array_gas_bandec);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        inputLayoutTipoMoneda.setHint("Tipo de pago");
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.array_gas_bandec, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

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
     * Checks run in order, and the first failure stops the submit with its error shown. The
     * account is saved only after both checks pass.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }
        nuevoDatos();
        // Drop-down position 0 maps to currency id 1, and any other position maps to 2.
        int pos_tipoMoneda = spinnerTipoMoneda.getPosition_select();
        int idCurrency = 1;
        if (pos_tipoMoneda == 0){
            idCurrency=1;
        }
        else{
            idCurrency = 2;
        }

        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "Desea pagar la cuenta del gas: "+cuenta;
        // For account 123456789012 with the second payment type chosen, this gives
        // 123456789012*0*2. The middle field is always 0.
        String cadena = cuenta+"*"+"0"+"*"+idCurrency;

        ViewGroup frame = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        UssdDialogs.actionCallUSSDBack(context, "67", cadena,msg, frame, getFragmentManager());
    }

    /**
     * An account must be exactly 12 characters after trimming. The payment type is also checked
     * here, so its error can appear while the account is being validated.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 12) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        } else if (!validateTipoMoneda()) {
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo pago a ejecutar");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard mode is changed only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Saves the typed account as a type 3 invoice only when no invoice with that text exists, so
     * repeat payments add no duplicates. It then asks whichever of the two known main activities
     * hosts this fragment to refresh its menu.
     */
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(3);
            DatabaseManager.getInstance().addFactura(c);
        }
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }
}

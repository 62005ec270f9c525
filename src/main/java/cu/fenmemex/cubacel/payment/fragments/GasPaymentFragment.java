/*
 * Collects a 12-character gas account and a currency, offers saved accounts as suggestions, and
 * passes the account to UssdDialogs under service code "67". onCreateView initialises
 * DatabaseManager, loads saved facturas of type 3 as suggestions, and prefills the account from
 * the "factura" argument when arguments exist. After validation, nuevoDatos stores an unseen
 * account as a type-3 factura and asks the host activity to refresh its menu. Only after that does
 * submitForm build and send the request.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.app.Activity;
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
import cu.fenmemex.cubacel.tr.tm.common.DropDownSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class GasPaymentFragment extends Fragment {

    public Context context;
    public TextView title;
    public int id_tipo_cuenta;
    public String tipoCuenta;
    public String tipomoneda[];
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public DropDownSpinner spinnerTipoMoneda;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public View rootView;


    /**
     * One-based currency code sent as the last payload segment, set to position + 1 by
     * spClickMoneda.
     */
    public int moneda = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gas_payment, container, false);
        context = container.getContext();
        // Must run before getInstance() is used here and in nuevoDatos.
        DatabaseManager.init(context);
        // Reads the same factura type 3 that nuevoDatos writes, so accounts saved on submit show
        // up here next time.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(3);
        final List<String> facList = new ArrayList<>();
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }
        title = rootView.findViewById(R.id.toolbar_title);
        title.setText("Pago del Gas");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // A tap shows the whole suggestion list without needing any typed text.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present they must hold a "factura" value, which is converted to a
        // String and placed in the field.
        if (this.getArguments() != null) {
            inputCuenta.setText(this.getArguments().get("factura").toString());
        }

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (DropDownSpinner) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {
        // validateCuenta also runs validateTipoMoneda before it succeeds, so the currency is
        // checked before this second check.
        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        // The account is saved and the menu refreshed before the request goes to UssdDialogs.
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "Desea pagar la cuenta del gas: " + cuenta;
        // The middle segment is always "0". Example: account "123456789012" with moneda 2 gives
        // "123456789012*0*2".
        String cadena = cuenta + "*0*" + moneda;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        UssdDialogs.actionCallUSSDBack(context, "67", cadena, msg, group, getFragmentManager());
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        // Counts the characters of the trimmed text, so it must be exactly 12 characters of any
        // kind.
        if (inputCuenta.getText().toString().trim().length() != 12) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        }

        if (!validateTipoMoneda()) {
            return false;
        }

        // The account error is cleared only after every check has passed.
        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {
        // Looks up and stores the untrimmed field text, and a new row is added only when no
        // factura has exactly that text.
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura nuevaFactura = new Factura();
            nuevaFactura.setFactura(edit_factura);
            nuevaFactura.setTipo_Factura(3);
            DatabaseManager.getInstance().addFactura(nuevaFactura);
        }

        // Only these two host types get a menu refresh. Any other activity is left as it is.
        Activity activity = getActivity();
        if (activity instanceof MainActivity2) {
            ((MainActivity2) activity).UpdateMenu();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).UpdateMenu();
        }
    }

    private DropDownSpinner.OnItemClickListener spClickMoneda = new DropDownSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            // Position 0 maps to code 1.
            moneda = position + 1;

        }
    };

}

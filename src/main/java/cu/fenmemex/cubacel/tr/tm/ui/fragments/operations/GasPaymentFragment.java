/*
 * Shows a gas bill payment form in which the user types or picks a 12-character account, chooses a
 * currency and submits both through UssdDispatcher with code "67". onCreateView fills the account
 * dropdown from the type-3 Factura entries in FacturaManager. The currency listener keeps moneda
 * in step with the chosen row. On Accept, submitForm validates the form, stores the account as a
 * type-3 Factura if it is new, refreshes the host activity's menu, and then builds the post data
 * as account*0*currency.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.operations;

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

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import java.util.ArrayList;
import java.util.List;

public class GasPaymentFragment extends Fragment {

    private Button btnAceptar;
    public Context context;
    private AutoCompleteTextView inputCuenta;
    public int id_tipo_cuenta;
    private TextInputLayout inputLayoutCuenta;
    public TextInputLayout inputLayoutTipoMoneda;
    public View rootView;
    public TextView title;
    public String[] tipomoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public SearchableSpinner spinnerTipoMoneda;

    /**
     * The 1-based currency index that goes last in the post data. It starts at 1, for the first
     * row, and only spClickMoneda changes it.
     */
    public int moneda = 1;
    public String tipoCuenta;

    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int spinnerPostion) {
            // Maps the 0-based row to a 1-based index, so picking the second row (position 1)
            // gives moneda 2.
            moneda = spinnerPostion + 1;
        }
    };

    private void requestFocus(View view) {
        // The soft input mode switches to always visible only when the view actually takes focus,
        // so the keyboard opens on the field that failed.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        // On the success path validateCuenta has already run this currency check, so here it only
        // repeats it.
        if (!validateTipoMoneda()) {
            return;
        }
        // The account is stored before the post data is built. It is stored from the untrimmed
        // text, while the post data below uses the trimmed text.
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String textMsg = "Desea pagar la cuenta del gas: " + cuenta;
        // The middle "0" is a fixed field. For example, account "123456789012" with the second
        // currency gives "123456789012*0*2".
        String post_data = cuenta + "*" + "0" + "*" + moneda;
        ViewGroup layout = rootView.findViewById(R.id.frmElectricidad);
        UssdDispatcher.actionCallUSSDBack(context, "67", post_data, textMsg, layout, getFragmentManager());
    }

    /**
     * Checks the trimmed text in order: empty, then a length of exactly 12. Only length is
     * checked, so "ABCDEFGHIJKL" passes and 11 characters fail.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (!(inputCuenta.getText().toString().trim().length() == 12)) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
                requestFocus(inputCuenta);
                return false;
            } else {
                // The account error is cleared only after the currency check passes. If no
                // currency is chosen, an earlier account error stays shown.
                if (!validateTipoMoneda()) {
                    return false;
                }
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }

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

    /**
     * Adds a Factura only when none exists with exactly this text, so repeated payments do not
     * duplicate entries. Type 3 matches the type that onCreateView loads, so the account appears
     * in the dropdown the next time the form is built.
     */
    public void nuevoDatos() {
        String cuenta = inputCuenta.getText().toString();
        if (FacturaManager.getInstance().getFacturaListsWithFactura(cuenta).size() == 0) {
            Factura c = new Factura();
            c.setFactura(cuenta);
            c.setTipo_Factura(3);
            FacturaManager.getInstance().addFactura(c);
        }
        // Refreshes the menu on whichever of the two known host activities holds this fragment;
        // any other host gets no refresh.
        if(getActivity() instanceof UssdHostActivity)
            ((UssdHostActivity)getActivity()).UpdateMenu();
        else
            if(getActivity() instanceof MainActivity)
                ((MainActivity)getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bill_payment, container, false);

        // Takes the context from the container, so this fragment must be inflated into a non-null
        // parent.
        context = container.getContext();

        // FacturaManager is initialised here before getInstance is used, both for this list and
        // later in nuevoDatos.
        FacturaManager.init(context);
        List<Factura> facturas = FacturaManager.getInstance().getFacturasListsTipoCuenta(3);
        List<String> fa = new ArrayList<>();
        for (Factura c : facturas) {
            fa.add(c.getFactura());
        }

        title = rootView.findViewById(R.id.toolbar_title);
        title.setText("Pago del Gas");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, fa);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full saved-account list without the user having to type a
        // prefix.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present, a "factura" entry is expected and pre-fills the account
        // field.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);

        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }
}

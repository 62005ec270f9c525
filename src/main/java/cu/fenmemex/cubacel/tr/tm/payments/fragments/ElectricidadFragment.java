/*
 * Collects an electricity account number and starts its payment by USSD. onCreateView fills the
 * account field's dropdown with saved type-1 Factura numbers and can prefill the field from a
 * "factura" argument. The accept button runs submitForm, which validates the number and the
 * account selection, saves the number through nuevoDatos, and passes the built code and a
 * confirmation message to UssdCaller. FacturaManager holds the saved numbers, so
 * FacturaManager.init must run before any getInstance call.
 */
package cu.fenmemex.cubacel.tr.tm.payments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.Factura;
import cu.fenmemex.cubacel.tr.tm.common.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.common.bank.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class ElectricidadFragment extends BankBaseFragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;

    @Override
    public void nuevoDatos() {
        // Reads the number as typed. A new Factura is added only when none with the same number
        // exists, so paying the same account again creates no duplicate.
        String cuenta = inputCuenta.getText().toString();

        List<Factura> l = FacturaManager.getInstance().getFacturaListsWithFactura(cuenta);

        if(l.size()==0){
            Factura nuvo = new Factura();
            nuvo.setFactura(cuenta);
            // Type 1 is the value onCreateView later asks for, so the saved number shows up as a
            // suggestion next time.
            nuvo.setTipo_Factura(1);
            FacturaManager.getInstance().addFactura(nuvo);
        }
        // Only these two host activity types get their menu refreshed. Under any other host the
        // save still happens, with no refresh.
        if(getActivity() instanceof MainActivity)((MainActivity)getActivity()).UpdateMenu();
        else if(getActivity() instanceof MenuActivity)((MenuActivity)getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_electricidad, container, false);
        context = container.getContext();

        // Must come before the getInstance calls below and in nuevoDatos.
        FacturaManager.init(context);

        List<Factura> lazs = FacturaManager.getInstance().getFacturasListsTipoCuenta(1);

        List<String> laz = new ArrayList<>();
        // Only the number strings go to the adapter, so the dropdown shows plain account numbers.
        for(Factura f:lazs)laz.add(f.getFactura());

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context,android.R.layout.simple_dropdown_item_1line, laz);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        inputCuenta.setAdapter(adapter);
        // A click opens the full suggestion list without any typing.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });


        initComponentesCuentas(rootView, BankAgency.BPA);

        // When the fragment is opened with arguments, the account field is prefilled from the
        // "factura" entry.
        if(getArguments()!=null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    protected void submitForm() {
        super.submitForm();

        // The number is checked before the account selection. nuevoDatos runs only after both
        // pass, so a rejected number is never saved.
        if (!validateCuenta()) {
            return;
        }

        if (!validateSelectionAccounts())
            return;

        nuevoDatos();

        // Trimmed here, unlike the untrimmed value that nuevoDatos stores.
        String cuenta = inputCuenta.getText().toString().trim();

        String mensaje = "Desea pagar la cuenta de electricidad: " + cuenta;

        // For example, cuenta "1234567890123" gives "1234567890123*0*" followed by monedaTarjeta,
        // "*" and cuentaOrigen, all inherited from the base fragment.
        String codigo = cuenta + "*" + "0" + "*" + monedaTarjeta + "*" + cuentaOrigen;

        UssdCaller.actionCallUSSDBack(context,
                                      "41",
                                      codigo,
                                      mensaje,
                                      rootView.findViewById(R.id.frmElectricidad),
                                      getFragmentManager());
    }

    /**
     * The empty check runs first. Otherwise the trimmed text must be exactly 11 or 13 characters,
     * so "123456789012" (12) gets the length error and keeps focus.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 13 &&
                   inputCuenta.getText().toString().trim().length() != 11) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }
}

/*
 * Pays a water bill by sending a bill number to UssdCaller under service code "51". Bill numbers
 * already stored with type 2 are offered as dropdown suggestions, and the field can also be
 * prefilled from the "factura" argument. On submit, the number must be non-empty and pass the
 * inherited account check. The number is then stored as a type-2 bill if new, the host activity's
 * menu is refreshed, and the request carries a fixed "0" amount.
 */
package cu.fenmemex.cubacel.tr.tm.payments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.Factura;
import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.util.banks.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class WaterBillFragment extends BankBaseFragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    TextView title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.d2sb0ma2i95nvu, container, false);
        context = container.getContext();
        // FacturaManager is initialised with this context before getInstance is first used.
        FacturaManager.init(context);
        // Type 2 marks water bills: the same value filters suggestions here and is assigned to new
        // records in nuevoDatos.
        List<Factura> lstFactura=  FacturaManager.getInstance().getFacturasListsTipoCuenta(2);
        List<String> lstCuentas=new ArrayList<>();
        for(Factura f:lstFactura)
            lstCuentas.add(f.getFactura());
        title = (TextView) rootView.findViewById(R.id.toolbar_title);
        title.setText("Pagar factura del Agua");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, lstCuentas);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        // The adapter holds a snapshot of stored numbers taken at creation, so numbers saved later
        // are not added to this dropdown.
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the dropdown
                inputCuenta.showDropDown();
            }
        });
        if(getArguments()!=null)
            inputCuenta.setText(getArguments().get("factura").toString());

        initComponentesCuentas(rootView, BankAgency.BPA);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void nuevoDatos() {
        String cuenta= inputCuenta.getText().toString();
        // A record is added only when no stored bill matches the exact field text, which prevents
        // duplicate entries on repeated payments.
        if(FacturaManager.getInstance().getFacturaListsWithFactura(cuenta).size()==0){
            Factura f=new Factura();
            f.setFactura(cuenta);
            f.setTipo_Factura(2);
            FacturaManager.getInstance().addFactura(f);
        }
        // Menu refresh happens only for MainActivity or MenuActivity hosts; any other activity
        // gets no update.
        if(getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).UpdateMenu();
        else
        if(getActivity() instanceof MenuActivity)
            ((MenuActivity)getActivity()).UpdateMenu();
    }

    @Override
    protected void submitForm() {
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }
        // The bill is saved before the request is built, so it stays stored even if the user then
        // declines the confirmation.
        nuevoDatos();
        String factura = inputCuenta.getText().toString().trim();

        String msg="¿ Desea pagar la cuenta de agua: "+factura+" ?";
        String codeServices= "51";
        // For bill "12345", this gives "12345*0*" followed by monedaTarjeta, "*" and cuentaOrigen.
        String ussd = factura + "*0*"+monedaTarjeta+"*"+cuentaOrigen;
        ViewGroup rel = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        UssdCaller.actionCallUSSDBack(context, codeServices, ussd, msg, rel, getFragmentManager());
    }

    /**
     * Unlike the mobile form, any non-empty value is accepted here, with no length rule.
     */
    private boolean validateCuenta() {
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }


}

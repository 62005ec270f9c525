/*
 * Pays an electricity account through a USSD request. The user picks or types a 13-character
 * account and a currency, and submitForm builds the code "account*0*currency" and passes it to
 * UssdCaller.actionCallUSSDBack with the code "41". Before the request, nuevoDatos stores the
 * account through FacturaManager as a type 1 Factura when it is new, then asks the host activity
 * to refresh its menu. Saved type 1 accounts feed the account field's dropdown, and a "factura"
 * argument can prefill it. onCreateView binds every view used later, so it must run before any
 * submit.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.operations;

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

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.Factura;
import cu.fenmemex.cubacel.tr.tm.orm.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.util.AccountTypeSpinner;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends Fragment {

    Context context;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCuentaWrite;
    private TextInputLayout inputLayoutCuentaWrite;
    private TextInputLayout inputLayoutMisCuentas;
    private Button btnAceptar;
    TextInputLayout inputLayoutTipoMoneda;
    View rootView;
    String[] tipomoneda;
    AccountTypeSpinner spinnerTipoMoneda;
    ArrayAdapter<CharSequence> adapterTipoMoneda;
    AccountTypeSpinner spinnerMisCuentas;
    ArrayAdapter<MCBank> mcBankArrayAdapter;
    Drawable tarjeta_metro;
    Drawable tarjeta_bpa;
    Drawable tarjeta_bandec;
    int id_tipo_cuenta;
    String tipoCuenta;
    String cuentaCaracteres;
    boolean lock;
    int keyDel;
    /**
     * Currency number placed last in the request code; it starts at 1 and is changed only by
     * spClickMoneda.
     */
    int moneda=1;
    String miCuentaSeleccion="";
    List<MCBank> misCuentas;


    /**
     * Fires on each currency pick; for example, choosing the second row (pos 1) sets moneda to 2.
     */
    private AccountTypeSpinner.OnItemClickListener spClickMoneda = new AccountTypeSpinner.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int pos) {
            // Currency codes sent in the USSD request start at 1
            moneda=pos+1;
        }
    };

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }
        // The account is saved and the menu refreshed before the USSD call is made, so the save
        // does not depend on how that call turns out.
        nuevoDatos();
        String cuenta= inputCuenta.getText().toString().trim();
        String msj = "Desea pagar la cuenta de electricidad: "+cuenta;
        String codigo="";
        // For account "1234567890123" and the second currency this gives "1234567890123*0*2", with
        // a fixed 0 between the two values.
        codigo=cuenta+"*0*"+(moneda);
        ViewGroup frmElectricidad = rootView.findViewById(R.id.frmElectricidad);
       UssdCaller.actionCallUSSDBack(context, "41", codigo , msj, frmElectricidad, getFragmentManager());
    }

    /**
     * Requires a trimmed account of exactly 13 characters, with a separate message for empty and
     * wrong-length input. It then also checks the currency, so a currency error can appear before
     * submitForm reaches its own validateTipoMoneda call.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if(inputCuenta.getText().toString().trim().length()!=13){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;}
         else {
            if (!validateTipoMoneda()) {
                return false;
            }
        }
        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    /**
     * Checks only that the spinner shows some text, not which row produced it; the error message
     * is a literal here rather than a string resource.
     */
    private boolean validateTipoMoneda() {
        if (!spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        } else {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        }
        return true;
    }

    /**
     * Looks up saved bills matching the untrimmed account text and adds a type 1 bill only when
     * none is found, so paying the same account again does not store it twice. The menu refresh
     * runs in both cases and is skipped when the host is neither MainActivity nor MenuActivity.
     */
    public void nuevoDatos(){
        String cuenta_electricidad = inputCuenta.getText().toString();
        if(FacturaManager.getInstance().getFacturaListsWithFactura(cuenta_electricidad).size()==0) {
            Factura factura = new Factura();
            factura.setFactura(cuenta_electricidad);
            factura.setTipo_Factura(1);
            FacturaManager.getInstance().addFactura(factura);
        }
        if (getActivity() instanceof MainActivity)
            ((MainActivity)  getActivity()).UpdateMenu();
        else
            if(getActivity() instanceof MenuActivity)
                ((MenuActivity) getActivity()).UpdateMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_electricity_payment, container, false);
        context = container.getContext();
        // FacturaManager is initialised with this context before the first getInstance call, and
        // every later getInstance call in this class relies on that.
        FacturaManager.init(context);
        // Only type 1 bills are loaded, the same type nuevoDatos saves, so accounts paid earlier
        // show up in the dropdown.
        List<Factura> list = FacturaManager.getInstance().getFacturasListsTipoCuenta(1);
        List<String> facturas = new ArrayList<>();
        for(Factura f:list)
            facturas.add(f.getFactura());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facturas);

        inputLayoutCuenta =  rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta =  rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(dataAdapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // A click opens the full list of saved accounts without the user having to type first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // When the fragment is opened with arguments, the "factura" entry prefills the account
        // field.
        if(getArguments()!=null)
            inputCuenta.setText(getArguments().get("factura").toString());
        tipomoneda = getResources().getStringArray(R.array.currency);
       inputLayoutTipoMoneda =  rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda=(AccountTypeSpinner) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        btnAceptar =  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();

            }
        });

        return rootView;
    }
}

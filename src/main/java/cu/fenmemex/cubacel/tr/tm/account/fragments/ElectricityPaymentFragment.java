/*
 * Shows a form for paying an electricity account and hands the payment to the USSD dialog helper.
 * When the view is created, it loads saved bill numbers of type 1 from DatabaseManager into an
 * autocomplete list and fills a currency dropdown from the currency array. Tapping accept runs the
 * account and currency checks. It then saves the bill number if it is new and refreshes the host
 * activity's menu. Finally it passes service code "41", a "*"-joined string and a confirmation
 * message to UssdDialogs.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public View rootView;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public String[] tipomoneda;
    /**
     * One-based currency code. It starts at 1 before any pick and is set by spClickMoneda from the
     * chosen dropdown position.
     */
    public int moneda = 1;
    public String tipoCuenta;
    public int id_tipo_cuenta;
    public Context context;
    public HistoryDropDownView spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;

    public ElectricityPaymentFragment() {

        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_electricity_payment, container,false);
        context=container.getContext();
        // DatabaseManager.init must run before the getInstance calls below and in nuevoDatos.
        DatabaseManager.init(context);
        // Type 1 is the same bill type that nuevoDatos stores, so numbers entered here come back
        // as suggestions next time.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);
        List<String> facList = new ArrayList<String>();
        for (Factura wl : facturasLists) {
            facList.add(wl.getFactura());
        }
        //Llenar Lista de Facturas
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        // Tapping the field opens the whole suggestion list, even when nothing is typed yet.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        // When arguments are set, a "factura" key must be present, because its value is
        // dereferenced with toString().
        if (getArguments()!=null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        btnAceptar = (Button)rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { submitForm(); }
        });
        return rootView;
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {      
        @Override
        public void onItemClick(View view, int i) {
            // Converts the zero-based position to the one-based code. For example, the second item
            // gives 2.
            moneda = i + 1;        
        }
    };

    /**
     * Checks run in order and stop at the first failure. The bill is saved before the dialog
     * opens, so it is stored even if the user then cancels. With a 13-digit account and the second
     * currency, cadena becomes "<account>*0*2", and the middle field is always 0.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "Desea pagar la cuenta de electricidad: " + cuenta;
        String cadena = cuenta + "*" + 0 + "*" + moneda;
        ViewGroup group = (ViewGroup)rootView.findViewById(R.id.frmElectricidad);
        UssdDialogs.actionCallUSSDBack(context, "41", cadena, msg, group, getFragmentManager());
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (!(inputCuenta.getText().toString().trim().length() == 13 || inputCuenta.getText().toString().trim().length() == 11)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoMoneda() {
        // Tests the dropdown's displayed text rather than moneda, so an empty field fails even
        // though moneda already defaults to 1.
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
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            Activity activity = getActivity();
            Window window = activity.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {
        // Uses the untrimmed text, which may differ from the trimmed value sent in submitForm.
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        // A record is added only when no bill with identical text exists, which keeps the
        // suggestion list free of duplicates.
        if (c_list.size() == 0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(1);
            DatabaseManager.getInstance().addFactura(c);
        }
        // Refreshes the menu on whichever of the two host activity types is present. Any other
        // host is left alone.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }
}

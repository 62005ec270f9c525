/*
 * Builds a water bill payment form with an account field and a currency drop-down. The account
 * field suggests accounts saved earlier with type 2 through DatabaseManager. On accept, submitForm
 * validates both fields and saves the typed account as a type-2 Factura if no entry with that text
 * exists. It then refreshes the host activity's menu and hands the string "account*0*currency"
 * with a confirmation message to UssdDialogs.actionCallUSSDBack under code "51".
 */
package cu.fenmemex.cubacel.payment.fragments;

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
import cu.fenmemex.cubacel.activation.LogUtils.HistoryDropDownView;
import cu.fenmemex.cubacel.activation.LogUtils.UssdDialogs;
import cu.fenmemex.cubacel.activation.ActivationTypes.DatabaseManager;
import cu.fenmemex.cubacel.activation.ActivationTypes.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class WaterBillFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;
    public  TextInputLayout inputLayoutTipoMoneda;
    private AutoCompleteTextView inputCuenta;
    public HistoryDropDownView spinnerTipoMoneda;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    private Button btnAceptar;

    public String[] tipomoneda;
    public int moneda = 1;
    public String tipoCuenta;
    public int id_tipo_cuenta;
    public TextView titulo;

    public Context context;
    /** View */
    public  View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.snwrrbhuezl4i, container, false);

        context = container.getContext();

        titulo = (TextView) rootView.findViewById(R.id.toolbar_title);

        titulo.setText("Pagar Aguas de la Habana");

        // Must run before the getInstance calls below and in nuevoDatos.
        DatabaseManager.init(context);

        // Type 2 selects the saved accounts of this bill kind; nuevoDatos stores new entries with
        // the same type, so they appear here on the next view creation.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(2);
        List<String> facList = new ArrayList<>();

        for(Factura wl: facturasLists)
            facList.add(wl.getFactura());


        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full suggestion list, since AutoCompleteTextView otherwise
        // shows suggestions only after enough characters are typed.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments exist, their "factura" entry prefills the field; if that key is absent,
        // get returns null and toString throws.
        if(getArguments() != null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        //TIPO MONEDA
        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);

        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        /** Event Handling */
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    private void submitForm() {

        if (!validateCuenta())
            return;

        // The account is stored before the USSD call is made, so it is saved whatever that call
        // does afterwards.
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();

        String msg = "¿ Desea pagar la cuenta de agua: " + cuenta + " ?";

        // The account, a fixed 0 and the 1-based currency number are joined by '*'; for example,
        // account 123456 with the first currency gives 123456*0*1.
        String cadena = cuenta + "*0*" + moneda;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);

        UssdDialogs.actionCallUSSDBack(context, "51", cadena, msg, group, getFragmentManager());
    }


    /**
     * Checks the currency drop-down as a second step, so one call covers both fields; the
     * account's error is cleared only when both pass.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            this.requestFocus(inputCuenta);
            return false;
        } else
            if(!validateTipoMoneda()){
                return false;
            }
        else {
            inputLayoutCuenta.setErrorEnabled(false);
            return true;
        }
    }


    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            this.requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
            return true;
        }
    }


    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener(){
        @Override
        public void onItemClick(View view, int position) {
            // Stores the currency 1-based, so position 1 gives 2; moneda keeps 1 if no item is
            // tapped.
            moneda =  position + 1;
        }
    };

    public void nuevoDatos() {

        // The untrimmed text is looked up and stored while submitForm sends the trimmed text, so
        // "123 " and "123" are kept as separate entries.
        String edit_factura = inputCuenta.getText().toString();

        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        // A Factura is added only when no entry with exactly this text exists, which keeps
        // repeated payments from adding duplicate suggestions.
        if (c_list.size() == 0) {
            Factura c = new Factura();

            c.setFactura(edit_factura);
            c.setTipo_Factura(2);

            DatabaseManager.getInstance().addFactura(c);
        }

        // Asks whichever of the two host activity types is present to rebuild its menu; any other
        // host is left untouched.
        if(getActivity() instanceof MainActivity2)
            ((MainActivity2)getActivity()).UpdateMenu();
        else if(getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).UpdateMenu();
        }

}

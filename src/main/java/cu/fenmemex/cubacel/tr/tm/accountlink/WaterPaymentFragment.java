/*
 * Builds a form for paying a water account by USSD, using the same layout as the gas form with its
 * own title. The account field autocompletes from saved type 2 accounts, and moneda follows the
 * currency dropdown, starting at 1. Pressing accept runs submitForm, which checks the input,
 * stores the account if it is new, refreshes the host activity's menu, and passes account, zero
 * and currency to UssdDialogs with the code "51".
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

public class WaterPaymentFragment extends Fragment {
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    public TextInputLayout inputLayoutTipoMoneda;
    private Button btnAceptar;
    public int id_tipo_cuenta;
    public String tipoCuenta;
    public String[] tipomoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public TextView titulo;
    public Context context;
    public View rootView;

    /**
     * moneda stays 1 until the user picks a currency item.
     */
    public WaterPaymentFragment(){
        moneda = 1;
    }
    public int moneda;

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The value is the dropdown position plus one, so the first currency gives 1.
            moneda = position + 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.snwrrbhuezl4i, container, false);
        context = container.getContext();
        // The shared layout gets this form's title here. The gas form sets its own title on the
        // same view id.
        titulo = (TextView) rootView.findViewById(R.id.toolbar_title);
        titulo.setText("Pagar Aguas de la Habana");

        DatabaseManager.init(context);
        // Only saved type 2 accounts are loaded, matching what nuevoDatos stores.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(2);
        List<String> facList = new ArrayList<String>();
        for (Factura factura: facturasLists) {
            facList.add(factura.getFactura());
        }
        //aqui creamos el adaptador
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the history list at once.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // With arguments, the "factura" entry fills the account field in advance.
        if(getArguments() != null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        // Positions in this currency array are what spClickMoneda turns into moneda.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar= (Button)rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Only validateCuenta runs here, and it includes the currency check. A failure returns before
     * anything is stored.
     */
    private void submitForm()
    {
        if (!validateCuenta())
            return;
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String mostrarMensaje = "\u00bf Desea pagar la cuenta de agua: " + cuenta + " ?";

        // For example, account 0012345 with the first currency gives 0012345*0*1. The amount field
        // is always 0 in this form.
        String cadena = cuenta + "*0*" + moneda;
        ViewGroup rootContainer = rootView.findViewById(R.id.frmElectricidad);
        UssdDialogs.actionCallUSSDBack(context, "51", cadena, mostrarMensaje, rootContainer, getFragmentManager());
    }


    /**
     * The account only has to be non-empty after trimming, with no length rule, and a currency
     * must be chosen. The account error is cleared only once the currency check also passes.
     */
    private boolean validateCuenta()
    {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (!validateTipoMoneda()) {
            return false;
        }else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The currency passes when the field shows non-empty text. Otherwise it gets an error and
     * takes focus.
     */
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
     * The keyboard is forced visible only if the view took focus, and this needs an attached
     * activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A type 2 record is added only when no record with this text exists. Then the menu of a
     * MainActivity2 or MainActivity host is refreshed.
     */
    public void nuevoDatos(){
        String edit_factura = inputCuenta.getText().toString();

        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

        if (c_list.size() == 0) {
            Factura nuevaFactura = new Factura();

            nuevaFactura.setFactura(edit_factura);
            nuevaFactura.setTipo_Factura(2);

            DatabaseManager.getInstance().addFactura(nuevaFactura);
        }

        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2)getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).UpdateMenu();
        }
    }
}

/*
 * Collects a 13-character electricity account id and a currency, then requests the payment over
 * USSD with code "41". The id field suggests bills of type 1 already stored through
 * DatabaseManager. Each submitted id is saved as such a bill if it is not stored yet, so it shows
 * up in later suggestions. The currency dropdown writes a 1-based code into moneda, which becomes
 * the last segment of the "*"-joined payload. After saving, the host activity's menu is refreshed
 * before the request is sent.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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
import cu.fenmemex.cubacel.activation.LogUtils.HistoryDropDownView;
import cu.fenmemex.cubacel.activation.LogUtils.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends Fragment {

    //region Local Fields
    public View rootView;
    public Context context;
    //endregion

    //region Local Controllers
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;

    public HistoryDropDownView spinnerMisCuentas;
    private TextInputLayout inputLayoutMisCuentas;
    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;

    public HistoryDropDownView spinnerTipoMoneda;
    public String tipomoneda[];
    public TextInputLayout inputLayoutTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public String tipoCuenta;
    public int id_tipo_cuenta;

    private Button btnAceptar;
    //endregion

    //region Image Field
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    //endregion

    //region Separador de Cuenta Origen
    public String cuentaCaracteres;
    public int keyDel;
    public boolean lock;
    //endregion

    //region Otros
    public int moneda = 1;
    public String miCuentaSeleccion = "";
    //endregion

    //region Autocomplete Fields
    private AutoCompleteTextView inputCuentaWrite;
    private TextInputLayout inputLayoutCuentaWrite;
    //endregion

    //region Interfaz click
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 becomes code 1, position 1 becomes code 2, and so on.
            moneda = position + 1;
        }
    };
    //endregion


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.snwrrbhuezl4i, container, false);

        context = container.getContext();

        //region AutoComplete Input
        DatabaseManager.init(context);
        // Suggestions are the stored bills of type 1, the same type nuevoDatos saves, so each paid
        // id is offered again later.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);
        List<String> facList = new ArrayList<>();
        for (Factura fac : facturasLists) {
            facList.add(fac.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full suggestion list without typing first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are supplied, the field is prefilled from their "factura" entry.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }
        //endregion

        // region Moneda
        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        //endregion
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
     * Validar datos
     */
    private void submitForm() {

        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        //region Favoritos

        //Nuevos datos
        nuevoDatos();
        //endregion

        String cuenta = inputCuenta.getText().toString().trim();
        // The id is saved before the request is built. The middle segment is a fixed "0"; id
        // 1234567890123 with the second currency gives "1234567890123*0*2".
        String cadena = cuenta + "*" + "0" + "*" + moneda;
        String mensaje = "Desea pagar la cuenta de electricidad: " + cuenta;
        ViewGroup mView = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);

        UssdDialogs.actionCallUSSDBack(context, "41", cadena, mensaje, mView, getFragmentManager());
    }

    /**
     * Validar cuenta electricidad
     */
    private boolean validateCuenta() {

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        // The id must be exactly 13 characters after trimming.
        if (inputCuenta.getText().toString().trim().length() != 13) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;
        }

        // The currency is checked inside the account check as well, so an empty currency blocks
        // submission at this point.
        if (!validateTipoMoneda()) {
            return false;
        }

        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    /**
     * Validar tipo de moneda
     */
    private boolean validateTipoMoneda() {
        // moneda defaults to 1 even before any choice, so the dropdown's text is what shows
        // whether a currency was picked.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        }

        inputLayoutTipoMoneda.setErrorEnabled(false);
        return true;
    }

    /**
     * Enfocar la vista y mostrar el teclado
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //region Favorito
    public void nuevoDatos() {

        //region Datos
        String edit_factura = inputCuenta.getText().toString();
        //endregion

        //region Agregar Factura
        List<Factura> c_list = DatabaseManager.getInstance()
                .getFacturaListsWithFactura(edit_factura);

        // The id is saved only when no stored bill has exactly this text, so repeat payments add
        // no duplicates; both the lookup and the save use the field text as it stands, without
        // trimming.
        if (c_list.size() == 0) {
            Factura nuevaFactura = new Factura();
            nuevaFactura.setFactura(edit_factura);
            nuevaFactura.setTipo_Factura(1);
            DatabaseManager.getInstance().addFactura(nuevaFactura);
        }

        // The menu refresh is called on whichever of the two host activity types holds the
        // fragment; any other host is skipped.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
        //endregion
    }

    //endregion
}

/*
 * Builds a water-bill payment form: region, bill number, payment type, an optional amount, and a
 * source account. The dropdown listeners record idRegionPago and idTipo and show or hide the type
 * and amount fields; submitForm reads these fields later. On accept, the form checks each input in
 * turn and saves a bill number it has not seen before. It then joins the values with '*' into one
 * string. The string is sent directly through UssdDialogs, or through the UssdSender when
 * isPartialUSSD is set. Saved bills feed both the autocomplete list and a search dialog.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class WaterPaymentFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public TextView title;
    public TextInputLayout inputLayoutImporte;
    public TextInputEditText inputImporte;

    public ArrayAdapter<CharSequence> adapterRegionPago, adapterTipoPago;
    public List<Factura> facturasLists;
    public List<String> facList;
    /**
     * Both values are 1-based dropdown positions. idTipo is remapped by spClickTipo, and 0 means
     * no type is chosen since the last region change.
     */
    public int idTipo, idRegionPago;
    public String importe;
    public TextInputLayout lyRegionPago, inputLayoutTipoPago;
    public HistoryDropDownView spRegionPago, spTipoPago;
    public int bandera_varadero = 0;

    public ImageButton btSearchAccount;
    public SpinnerDialog spinnerDialog;
    /**
     * Labels for the search dialog, built in the same order as facturasLists, so a dialog position
     * indexes straight back into that list.
     */
    public ArrayList<String> items = new ArrayList<String>();


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ovdgpaqteftpq, container, false);
        context = container.getContext();
        // The sender gets this fragment as its callback and is used only on the isPartialUSSD path
        // of submitForm.
        manager = new UssdSender(context, this);

        // Stays "0" unless the payment type is 3. So for other types the string carries the amount
        // as 0.
        importe = "0";
        DatabaseManager.init(context);
        // Only stored bills of type 2 are loaded; nuevoDatos saves new bills with that same type,
        // so they show up here on the next load.
        this.facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(2);
        facList = new ArrayList<>();
        for(Factura f:facturasLists){
            facList.add(f.getFactura());
        }

        title = rootView.findViewById(R.id.toolbar_title);
        title.setText(R.string.title_pago_agua);

        lyRegionPago = rootView.findViewById(R.id.lyRegionPago);
        spRegionPago = rootView.findViewById(R.id.spRegionPago);
        adapterRegionPago = ArrayAdapter.createFromResource(context,  R.array.array_agua_region, android.R.layout.simple_list_item_1);
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegionPago.setAdapter(adapterRegionPago);
        spRegionPago.setOnItemClickListener(spClickRegionPago);

        // The autocomplete offers bare bill numbers; client names appear only in the search dialog
        // labels.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));

        inputLayoutImporte = (TextInputLayout) rootView.findViewById(R.id.inputLayoutImporte);
        inputImporte = (TextInputEditText) rootView.findViewById(R.id.inputImporte);

        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        if(getArguments() != null){
            // When the fragment has arguments, their "factura" entry prefills the bill field.
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutTipoPago = (TextInputLayout)rootView.findViewById(R.id.input__layout_tipo_pago);
        // The type field starts visible, so validateTipo applies until a region change hides it.
        inputLayoutTipoPago.setVisibility(View.VISIBLE);
        inputLayoutTipoPago.setHint("Tipo de pago");
        spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoPago);
        adapterTipoPago = ArrayAdapter.createFromResource(this.context, R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipo);

        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitForm();
            }

        });


        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // This must run after facturasLists is loaded, because the dialog labels and the position
        // lookup both come from that list.
        loadSearchSpinner();

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // The checks run in a fixed order: region, bill, type (only while visible), amount (only
        // for type 3), then source account. The first failure shows its error, moves focus there,
        // and stops the submit.
        if (!validateRegion()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        // For region 2 the type is hidden and not checked. idTipo is then 0, since a region change
        // clears it, and that value still goes into the string.
        if ((this.inputLayoutTipoPago.getVisibility() == View.VISIBLE)) {
            if (!validateTipo()) {
                return;
            }
        }

        // Resetting on every submit keeps an amount typed for an earlier type-3 attempt out of a
        // later non-type-3 string.
        importe = "0";
        if (this.idTipo == 3) {
            importe = inputImporte.getText().toString().trim();
            if (!validateMonto()) {
                return;
            }
        }

        if(!validateSelectionAccounts()) return;

        // The bill number is saved before the request is handed off.
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "Desea pagar la cuenta del agua: " + cuenta;
        String cadena;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        String monedaTarjeta = "0";


        // Region 1 uses six fields, including monedaTarjeta. For bill 12345, type 3 and amount
        // 50.5 this gives "1*12345*50.5*3*0*", followed by cuentaOrigen.
        if (this.idRegionPago == 1) {
            cadena = this.idRegionPago + "*" + cuenta + "*" + importe + "*" + this.idTipo + "*" + monedaTarjeta
                    + "*" + cuentaOrigen;

            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "19", cadena, msg,
                        group, getFragmentManager());
            } else {

                // The partial path passes the same service code as the direct call, along with the
                // fixed "110", "02" and MAX_PARAMETERS_PQUETE values.
                manager.principalEnviarUSSD(context, "110", "19", "02", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        } else if (this.idRegionPago == 2) {
            // Region 2 leaves out monedaTarjeta, giving five fields. With the type hidden, idTipo
            // is 0, so bill 12345 gives "2*12345*0*0*", followed by cuentaOrigen.
            cadena = this.idRegionPago + "*" + cuenta + "*" + importe + "*" + this.idTipo
                    + "*" + cuentaOrigen;

            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "51", cadena, msg,
                        group, getFragmentManager());

            } else {
                manager.principalEnviarUSSD(context, "110", "51", "02", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());

            }
        } else {
            // Any other region value goes through the same six-field layout as region 1, but uses
            // code 21.
            cadena = this.idRegionPago + "*" + cuenta + "*" + importe + "*" + this.idTipo + "*" + monedaTarjeta
                    + "*" + cuentaOrigen;

            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "21", cadena, msg,
                        group, getFragmentManager());

            } else {
                manager.principalEnviarUSSD(context, "110", "21", "02", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());

            }
        }
    }


    /**
     * Each validator follows one pattern: on empty trimmed text it sets an error on the layout,
     * moves focus to the field, and returns false; otherwise it clears the error state.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipo() {
        if (spTipoPago.getText().toString().trim().isEmpty()) {
            this.inputLayoutTipoPago.setError("Seleccione el tipo pago a ejecutar");
            requestFocus(spTipoPago);
            return false;
        } else {
            this.inputLayoutTipoPago.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateRegion() {
        if (spRegionPago.getText().toString().trim().isEmpty()) {
            this.lyRegionPago.setError("Seleccione la región de pago");
            requestFocus(spRegionPago);
            return false;
        } else {
            this.lyRegionPago.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {

            }
        }
    }

    @Override
    public void nuevoDatos(){
        // The lookup and the stored value both use the untrimmed text. A record is added only when
        // no stored bill matches that exact text.
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if(c_list.size() == 0){
            Factura newFactura = new Factura();
            newFactura.setFactura(edit_factura);
            newFactura.setTipo_Factura(2);
            DatabaseManager.getInstance().addFactura(newFactura);
        }

        // After saving, the method refreshes the menu of whichever of the two main activities
        // hosts this fragment.
        if(getActivity() instanceof MainActivity2) {
            ((MainActivity2)getActivity()).UpdateMenu();
        } else if(getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).UpdateMenu();
        }
    }

    /**
     * The parse only checks that the text is a number. The request carries the trimmed text as
     * typed, so "50.50" is sent as "50.50", not as a reformatted float.
     */
    private boolean validateMonto() {
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {
            try {
                Float.parseFloat(inputImporte.getText().toString().trim());
                inputLayoutImporte.setErrorEnabled(false);
                return true;
            } catch (Exception e) {
                inputLayoutImporte.setError("Monto incorrecto");
                requestFocus(inputImporte);
            }

        }
        return false;
    }

    private void loadSearchSpinner() {
        try {
            this.items.clear();
            if (this.facturasLists != null && this.facturasLists.size() > 0) {
                for (Factura facturaItem : this.facturasLists) {

                    String facura = facturaItem.getFactura();

                    try {
                        // A bill linked to a client is labelled "name bill". If the client lookup
                        // or getName throws, the label falls back to the bare bill number.
                        if (facturaItem.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(facturaItem.getId_client());
                            facura = client.getName() + " " + facturaItem.getFactura();
                        }
                    } catch (Exception e) {
                        facura = facturaItem.getFactura();
                    }


                    this.items.add(facura);
                }
            }

            // The dialog is built even when the list is empty; the search button checks the list
            // size before showing it.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position maps back to facturasLists because items was filled in the same
                    // order. Only the raw bill number goes into the field, without the client
                    // name.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });


        }catch (Exception e){

        }

    }


    /**
     * Positions are 0-based, so the first type gives idTipo 1 and hides the amount field.
     */
    public HistoryDropDownView.OnItemClickListener spClickTipo = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The second payment type is sent as code 3 and requires an amount
            if ((idTipo = position + 1) == 2) {
                idTipo = 3;
                inputLayoutImporte.setVisibility(View.VISIBLE);
            } else {
                inputLayoutImporte.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The region is stored as position + 1. Only the second entry (region 2) hides the type field.
     * Every branch reloads the same type list, which clears any earlier type selection.
     */
    public HistoryDropDownView.OnItemClickListener spClickRegionPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            idRegionPago = position + 1;
            // A region change always hides the amount field and clears the type until one is
            // picked again.
            inputLayoutImporte.setVisibility(View.GONE);
            idTipo = 0;
            spTipoPago.setText("", false);
            if (position == 0) {
                bandera_varadero = 0;
                inputLayoutTipoPago.setVisibility(View.VISIBLE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);
            }else if(position == 1){
                bandera_varadero = 0;
                inputLayoutTipoPago.setVisibility(View.GONE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);
            } else {
                inputLayoutTipoPago.setVisibility(View.VISIBLE);
                bandera_varadero = 1;
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);
            }
        }
    };

    @Override
    public void onUssdResponseReceived(String response) {

    }
}

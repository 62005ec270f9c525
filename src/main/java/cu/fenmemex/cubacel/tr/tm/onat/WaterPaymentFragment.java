/*
 * Pays a water bill: the user picks a region, a payment type for some regions, an optional amount
 * and a bill number, and the result is sent over USSD. onCreateView loads the stored bills of type
 * 2 from DatabaseManager into an auto-complete list and a search dialog, and wires two drop-downs
 * whose listeners set idRegionPago, idTipoPago and bandera_varadero and show or hide the type and
 * amount fields. submitForm validates according to the region, stores a new bill number through
 * nuevoDatos, and then sends the parameters. It uses UssdDialogs for a single send, or UssdSender
 * in parts when isPartialUSSD is set. The region listener resets the amount, so the region has to
 * be chosen before the payment type.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class WaterPaymentFragment extends AccountSelectionFragment {

    public TextInputLayout lyRegionPago;
    public HistoryDropDownView spRegionPago;
    public ArrayAdapter<CharSequence> adapterRegionPago;
    public TextInputLayout lyTipoPago;
    public HistoryDropDownView spTipoPago;
    public ArrayAdapter<CharSequence> adapterTipoPago;
    private TextInputLayout lyMonto;
    private EditText txMonto;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    public int idTipoPago;
    public int idRegionPago;
    /**
     * Set to 1 only when the third region (position 2) is chosen; spClickTipoPago uses it to
     * decide how the type index maps to idTipoPago.
     */
    public int bandera_varadero = 0;
    /**
     * Both listeners reset this to 0, and only validateMonto fills it, so a value is sent only
     * when the amount field was validated.
     */
    public float importe;
    public TextView titulo;
    private Button btnAceptar;

    public ImageButton btSearchAccount;
    /**
     * facList holds the same bills as facturasLists, in the same order, but only their numbers,
     * for the auto-complete adapter.
     */
    public List<String> facList;
    public List<Factura> facturasLists;

    public SpinnerDialog spinnerDialog;
    /**
     * Holds one label per bill in facturasLists order, so a position chosen in the dialog indexes
     * facturasLists directly.
     */
    public ArrayList<String> items = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fxv37xkgcob3h, container, false);
        context = container.getContext();
        // The sender is only used in the isPartialUSSD branches of submitForm.
        manager = new UssdSender(context, this);
        titulo = (TextView) rootView.findViewById(R.id.toolbar_title);
        titulo.setText(R.string.title_pago_agua);
        // The database manager is initialised here, before the getInstance calls that follow and
        // the ones in nuevoDatos and loadSearchSpinner.
        DatabaseManager.init(context);
        // Bills of type 2 are listed; nuevoDatos saves new entries with type 2, so they show up in
        // this list on the next visit.
        facturasLists =DatabaseManager.getInstance().getFacturasListsTipoCuenta(2);
        facList = new ArrayList<>();
        for (Factura obj:
                facturasLists) {
            facList.add(obj.getFactura());
        }

        lyRegionPago = (TextInputLayout) rootView.findViewById(R.id.lyRegionPago);
        spRegionPago = (HistoryDropDownView) rootView.findViewById(R.id.spRegionPago);
        adapterRegionPago = ArrayAdapter.createFromResource(context, R.array.array_agua_region,
                android.R.layout.simple_list_item_1);
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegionPago.setAdapter(adapterRegionPago);
        spRegionPago.setOnItemClickListener(spClickRegionPago);


        lyTipoPago = (TextInputLayout) rootView.findViewById(R.id.lyTipoPago);
        spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spTipoPago);
        adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
                android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipoPago);
        // The payment type stays hidden until spClickRegionPago shows it for the first or third
        // region.
        lyTipoPago.setVisibility(View.GONE);

        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (EditText) rootView.findViewById(R.id.txMonto);
        lyMonto.setVisibility(View.GONE);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));

        // A tap opens the full suggestion list without the user having to type first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // When the fragment is opened with arguments, their "factura" entry pre-fills the bill
        // number.
        if (getArguments() != null) {
            Bundle args = getArguments();
            inputCuenta.setText(args.get("factura").toString());
        }

        initComponentesCuentas(rootView, ProductCategory.Metropolitano);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search dialog only opens when there are stored bills; otherwise a toast is
                // shown.
                if ((facturasLists!=null)&&(facturasLists.size()>0)) {
                    spinnerDialog.showSpinerDialog();
                }else{
                    Toast.makeText(context, "No hay elementos para mostrar",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Builds the dialog only after facturasLists has been loaded above.
        loadSearchSpinner();

        return rootView;
    }

    public HistoryDropDownView.OnItemClickListener spClickRegionPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Regions are 1-based: position 0 gives 1, position 1 gives 2 and position 2 gives 3,
            // which selects the service code in submitForm.
            idRegionPago = position + 1;
            lyMonto.setVisibility(View.GONE);
            // Changing the region hides the amount and clears importe, so an amount entered for an
            // earlier choice is not sent.
            importe=0;
            // The first and third regions show the payment type and the second hides it. Only the
            // third region also resets idTipoPago to 0, so validateTipoPago fails until a type is
            // picked again.
            if (position == 0) {
                bandera_varadero = 0;
                lyTipoPago.setVisibility(View.VISIBLE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
                        android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);


            }
            else if (position == 2) {
                bandera_varadero = 1;
                idTipoPago = 0;
                lyTipoPago.setVisibility(View.VISIBLE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
                        android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);
            }
            else {
                bandera_varadero = 0;
                lyTipoPago.setVisibility(View.GONE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
                        android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);

            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickTipoPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            importe = 0;
            // In the first region the second item (position 1) is sent as 3 and shows the amount,
            // and the first item is sent as 1.
            if (bandera_varadero == 0) {
                idTipoPago = position + 1;
                if (idTipoPago == 2) {
                    idTipoPago = 3;
                    lyMonto.setVisibility(View.VISIBLE);
                }
                else {
                    lyMonto.setVisibility(View.GONE);
                    importe=0;
                }
            }
            else {
                // In the third region the index is kept as is: the second item gives 2 and shows
                // the amount.
                idTipoPago = position + 1;
                if (idTipoPago == 2) {
                    lyMonto.setVisibility(View.VISIBLE);
                }
                else {
                    lyMonto.setVisibility(View.GONE);
                    importe=0;
                }
            }
        }
    };

    @Override
    public void submitForm() {
        // The base-class submit runs before any of this form's checks.
        super.submitForm();
        if (!validateRegion())
            return;
        // Payment type and amount are checked for regions 1 and 3, and the amount only when
        // idTipoPago is 3, or 2 in region 3. Region 2 goes straight to the bill check.
        if (idRegionPago == 1 || idRegionPago == 3) {
            if (!validateTipoPago())
                return;
            if (idTipoPago == 3 || (idRegionPago == 3 && idTipoPago == 2))
                if (!validateMonto())
                    return;
        }
        if (!validateCuenta())
            return;

        if (!validateSelectionAccounts())
            return;

        // The bill number is stored and the menu refreshed before the confirmation dialog is
        // shown.
        nuevoDatos();
        String factura = inputCuenta.getText().toString().trim();
        String mensaje = "¿ Desea pagar la cuenta de agua: " + factura + " ?";
        // Fields go in the order region, bill, amount, type, card currency and account. importe is
        // a float, so it is written as "0.0" or "150.0", for example
        // "1*<bill>*0.0*1*<currency>*<account>".
        String parameters = idRegionPago + "*" + factura + "*" + importe+ "*" + idTipoPago+ "*" + monedaTarjeta+ "*" + cuentaOrigen;
        ViewGroup group = rootView.findViewById(R.id.frmElectricidad);
        // The region picks the service code: 1 gives "19", 2 gives "51", and anything else gives
        // "21". In each case isPartialUSSD chooses between a single dialog send and a split send
        // limited by MAX_PARAMETERS_PQUETE.
        if (idRegionPago == 1) {
            if (!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, "19", parameters, mensaje, group, getFragmentManager());
            else
                manager.principalEnviarUSSD(context, "110", "19", "03", MAX_PARAMETERS_PQUETE, parameters, mensaje, group, getFragmentManager());
        }
        else if (idRegionPago == 2) {
            if (!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, "51", parameters, mensaje, group, getFragmentManager());
            else
                manager.principalEnviarUSSD(context, "110", "51", "03", MAX_PARAMETERS_PQUETE, parameters, mensaje, group, getFragmentManager());
        }
        else {
            if (!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, "21", parameters, mensaje, group, getFragmentManager());
            else
                manager.principalEnviarUSSD(context, "110", "21", "03", MAX_PARAMETERS_PQUETE, parameters, mensaje, group, getFragmentManager());
        }
    }

    private boolean validateRegion() {

        if (spRegionPago.getText().toString().trim().isEmpty()) {
            lyRegionPago.setError(getString(R.string.err_msg_selecione_regionpago));
            requestFocus(spRegionPago);
            return false;
        } else {
            lyRegionPago.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoPago() {

        // Besides checking for empty text, this rejects idTipoPago 0, which is the value left
        // after choosing the third region and before a type is picked.
        if (spTipoPago.getText().toString().trim().isEmpty() || idTipoPago == 0) {
            lyTipoPago.setError(getString(R.string.tx_err_tipo_pago));
            requestFocus(spTipoPago);
            return false;
        } else {
            lyTipoPago.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMonto() {
        // Only an empty field fails here; there is no minimum, and text that does not parse leaves
        // importe at 0 while the check still passes.
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            try {
                importe = Float.parseFloat(txMonto.getText().toString());
            }catch (Exception ex){
                importe=0;
            }
        }
        return true;
    }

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

    @Override
    public void onUssdResponseReceived(String message) {
    }
    @Override
    public void onCloseAndBack() {
        // Pops this screen off the back stack. If that throws, it falls back to the activity's
        // back action, and a failure of that too is ignored.
        try {
            FragmentManager myFragmentManager = getActivity().getSupportFragmentManager();
            myFragmentManager.popBackStack();
        }catch (Exception ex){
            try {
                getActivity().onBackPressed();
            }catch (Exception exx){

            }
        }
    }

    @Override
    public void nuevoDatos(){
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list=  DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        // A new bill is added only when none with the same number exists, so repeated payments do
        // not create duplicates.
        if (c_list.size()==0){
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(2);
            DatabaseManager.getInstance().addFactura(c);
        }

        // Refreshes the menu of whichever of the two host activities holds this fragment.
        if(getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        }
        else if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    private void loadSearchSpinner() {
        try {
            // Clears the list so that building the dialog again does not duplicate entries.
            items.clear();
            if ((facturasLists != null) && (facturasLists.size() > 0)) {
                for (Factura obj : facturasLists) {
                    String facura=" ";
                    try {
                        // Bills linked to a client (id greater than 0) are labelled with the
                        // client's name before the number. If that lookup throws, the label falls
                        // back to the bare bill number.
                        if (obj.getId_client()>0) {
                            Client obj2 = DatabaseManager.getInstance().getClientListWithId(obj.getId_client());
                            facura = obj2.getName()+" "+obj.getFactura();

                        }
                        else{
                            facura = obj.getFactura();

                        }
                    }catch (Exception ex){
                        facura = obj.getFactura();
                    }

                    items.add(facura);
                }
            }
            // The dialog is built even when there are no items; the search button's check keeps it
            // from opening when empty.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");

            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position indexes facturasLists because items was filled one label per
                    // bill in the same order, and only the bare bill number goes into the field.
                    Factura obj = facturasLists.get(position);
                    inputCuenta.setText(obj.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }
}

/*
 * Lets the user pick or type a water account, choose a region and, for some regions, a payment
 * type and amount, then starts a USSD payment. onCreateView loads the saved type-2 accounts, wires
 * two HistoryDropDownView pickers and the search dialog, and hides the payment type and amount
 * inputs until a region is chosen. The two item listeners share state with submitForm through
 * idRegionPago, idTipoPago, bandera_varadero and importe: the region listener resets the amount
 * and decides whether a payment type is asked for, and the type listener decides whether an amount
 * is needed. submitForm then validates in order, saves a new account, builds one star-separated
 * string and sends it with a code chosen by region.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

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

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class WaterPaymentFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    /**
     * lyMonto and lyTipoPago start hidden and are shown only by the listeners below.
     */
    private TextInputLayout inputLayoutCuenta, lyMonto;
    private AutoCompleteTextView inputCuenta;
    private EditText txMonto;
    public TextInputLayout lyRegionPago, lyTipoPago;
    public HistoryDropDownView spRegionPago, spTipoPago;
    public ArrayAdapter<CharSequence> adapterRegionPago, adapterTipoPago;
    /**
     * idRegionPago is the picked region position plus one (1 to 3) and stays 0 until a region is
     * picked; idTipoPago is the payment type id after the remapping in spClickTipoPago;
     * bandera_varadero is 1 only while the third region is selected.
     */
    public int idRegionPago, idTipoPago, bandera_varadero = 0;
    public ImageButton btSearchAccount;
    public List<String> facList;
    public List<Factura> facturasLists;
    public TextView titulo;

    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;
    /**
     * Amount sent in the USSD string; it stays 0 unless validateMonto parses one.
     */
    public float importe = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fxv37xkgcob3h, container, false);
        context = container.getContext();

        titulo = (TextView) rootView.findViewById(R.id.toolbar_title);
        titulo.setText(R.string.title_pago_agua);

        DatabaseManager.init(context);
        DatabaseManager databaseCliente = DatabaseManager.getInstance();

        // Only entries of type 2 are loaded, the same type nuevoDatos stores for water accounts.
        facturasLists = databaseCliente.getFacturasListsTipoCuenta(2);
        facList = new ArrayList<>();
        for(Factura cu: facturasLists){
            facList.add(cu.getFactura());
        }

        //Region de pago
        lyRegionPago = (TextInputLayout) rootView.findViewById(R.id.lyRegionPago);
        spRegionPago = (HistoryDropDownView) rootView.findViewById(R.id.spRegionPago);
        // Create an ArrayAdapter using the string array and a default spinner layout
        adapterRegionPago = ArrayAdapter.createFromResource(context,
                R.array.array_agua_region, android.R.layout.simple_list_item_1);
        // Specify the layout to use when the list of choices appears
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spRegionPago.setAdapter(adapterRegionPago);
        // Picking a region also resets the amount and shows or hides the payment type field.
        spRegionPago.setOnItemClickListener(spClickRegionPago);
        //Tipo de pago
        lyTipoPago = (TextInputLayout) rootView.findViewById(R.id.lyTipoPago);
        spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spTipoPago);
        // Create an ArrayAdapter using the string array and a default spinner layout
        adapterTipoPago = ArrayAdapter.createFromResource(context,
                R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
        // Specify the layout to use when the list of choices appears
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spTipoPago.setAdapter(adapterTipoPago);
        // Type ids are worked out in spClickTipoPago, not read from the adapter.
        spTipoPago.setOnItemClickListener(spClickTipoPago);
        //Deshabilitado
        lyTipoPago.setVisibility(View.GONE);

        //Monto de pago
        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (EditText) rootView.findViewById(R.id.txMonto);
        //deshabilitado
        lyMonto.setVisibility(View.GONE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line,facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the whole suggestion list without the user typing a first
        // character.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // A caller can prefill the account through the "factura" argument.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        //Seleccion de cuentas para efecuar el pago
        initComponentesCuentas(rootView, ProductCategory.BFI);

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
                // The dialog opens only when at least one saved account exists; otherwise a toast
                // is shown instead.
                if (facturasLists != null && facturasLists.size() > 0){
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Must follow the loading of facturasLists, since the dialog labels are built from it.
        loadSearchSpinner();
        return rootView;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops the back stack first; if that throws, it falls back to the activity's back
            // handling, and a second failure is ignored.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception err) {
            try {
                getActivity().onBackPressed();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: region, then (only for regions 1
     * and 3) payment type, then the amount when the type id is 3, or 2 in region 3, then account,
     * then source accounts. The account is saved only after every check passes.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateRegion()) {
            return;
        }

        if (idRegionPago == 1 || idRegionPago == 3) {
            if (!validateTipoPago()) {
                return;
            }
            // The amount is read only on this path. For every other combination importe keeps the
            // 0 set by the region or payment type listener.
            if (idTipoPago == 3 || (idRegionPago == 3 && idTipoPago == 2)) {
                if (!validateMonto()) {
                    return;
                }
            }
        }


        if (!validateCuenta()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "¿ Desea pagar la cuenta de agua: " + cuenta + " ?";
        // Example: region 3, account "A1", amount "25.5" and type 2 give "3*A1*25.5*2*" followed
        // by monedaTarjeta, "*" and cuentaOrigen. A float always prints with a decimal part, so an
        // amount of 0 is sent as "0.0".
        String cadena = idRegionPago + "*" + cuenta + "*" + importe + "*" + idTipoPago + "*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup layout = rootView.findViewById(R.id.frmElectricidad);
        // The region picks the code: region 1 uses "19", region 2 uses "51", and any other value,
        // in practice region 3, uses "21". isPartialUSSD then picks UssdDialogs or the manager,
        // the same way in each branch.
        if (idRegionPago == 1) {
            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context,
                        "19",
                        cadena,
                        msg,
                        layout, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "19", "05",
                        MAX_PARAMETERS_PQUETE,
                        cadena, msg,
                        layout, getFragmentManager());
            }
        } else if (idRegionPago == 2) {
            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context,
                        "51",
                        cadena,
                        msg,
                        layout, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "51", "05",
                        MAX_PARAMETERS_PQUETE,
                        cadena, msg,
                        layout, getFragmentManager());
            }
        } else {
            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context,
                        "21",
                        cadena,
                        msg,
                        layout, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "21", "05",
                        MAX_PARAMETERS_PQUETE,
                        cadena, msg,
                        layout, getFragmentManager());
            }
        }
    }

    private boolean validateRegion() {
        // The region is only checked for non-empty text, since idRegionPago comes from the
        // listener.
        String regionpago = spRegionPago.getText().toString().trim();
        if (regionpago.isEmpty()) {
            lyRegionPago.setError(getString(R.string.err_msg_selecione_regionpago));
            requestFocus(spRegionPago);
            return false;
        } else {
            lyRegionPago.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoPago() {
        String tipopago = spTipoPago.getText().toString().trim();
        // Both the shown text and the listener's id are required; for the third region the
        // listener resets idTipoPago to 0, so a payment type must be picked again after switching
        // to it.
        if (tipopago.isEmpty() || idTipoPago == 0) {
            lyTipoPago.setError(getString(R.string.tx_err_tipo_pago));
            requestFocus(spTipoPago);
            return false;
        } else {
            lyTipoPago.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMonto() {
        // An empty field fails. Otherwise the amount is parsed from the untrimmed text into
        // importe.
        String monto = txMonto.getText().toString().trim();
        if (monto.isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            try {
                importe = Float.parseFloat(txMonto.getText().toString());
            } catch (Exception e) {
                importe = 0;
            }
        }
        return true;
    }

    private boolean validateCuenta() {
        // Unlike the gas screen, no length rule applies here, only non-empty text.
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

    public HistoryDropDownView.OnItemClickListener spClickRegionPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0, 1 or 2 becomes region 1, 2 or 3.
            idRegionPago = position + 1;

            lyMonto.setVisibility(View.GONE);
            // Any amount from an earlier choice is dropped, and the amount field stays hidden
            // until a payment type asks for it again.
            importe = 0;

            // Regions 1 and 3 show the payment type list and region 2 hides it. Each branch
            // rebuilds the adapter from the same array, which resets the list of choices.
            if (position == 0) {
                bandera_varadero = 0;
                lyTipoPago.setVisibility(View.VISIBLE);
                adapterTipoPago = ArrayAdapter.createFromResource(context,
                        R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);
            } else if (position == 2) {
                //varadero
                bandera_varadero = 1;
                idTipoPago = 0;
                lyTipoPago.setVisibility(View.VISIBLE);
                adapterTipoPago = ArrayAdapter.createFromResource(context,
                        R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);
            } else {
                bandera_varadero = 0;
                lyTipoPago.setVisibility(View.GONE);
                adapterTipoPago = ArrayAdapter.createFromResource(context,
                        R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                spTipoPago.setAdapter(adapterTipoPago);
            }


        }
    };

    public HistoryDropDownView.OnItemClickListener spClickTipoPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // With bandera_varadero 0 (region 1), the second item gives id 2, which is remapped to
            // 3; with bandera_varadero 1 (region 3), it stays 2. Either way, the second item shows
            // the amount field, which matches the amount condition in submitForm.
            if (bandera_varadero == 0) {
                idTipoPago = position + 1;
                if (idTipoPago == 2) {
                    idTipoPago = 3;
                    lyMonto.setVisibility(View.VISIBLE);
                } else {
                    lyMonto.setVisibility(View.GONE);
                    // Types that hide the amount also reset it, so a stale value is not sent.
                    importe = 0;
                }
            } else {
                idTipoPago = position + 1;
                if (idTipoPago == 2) {
                    lyMonto.setVisibility(View.VISIBLE);
                } else {
                    lyMonto.setVisibility(View.GONE);
                    importe = 0;
                }
            }
        }
    };

    @Override
    public void nuevoDatos(){
        // Runs only after validation; the text is stored as typed, without trimming.
        String edit_factura = inputCuenta.getText().toString();

        DatabaseManager databaseCliente = DatabaseManager.getInstance();
        List<Factura> c_list = databaseCliente.getFacturaListsWithFactura(edit_factura);
        // A new row is added only when no saved entry has this exact text, so repeated payments do
        // not duplicate it.
        if(c_list.size()==0){
            Factura cu = new Factura();
            cu.setFactura(edit_factura);
            cu.setTipo_Factura(2);

            databaseCliente.addFactura(cu);
        }

        // Whichever of the two host activity types is present refreshes its menu; any other host
        // skips the refresh.
        if (getActivity() instanceof MainActivity2){
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }

    }

    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0){
                for (Factura fac : facturasLists) {

                    String facura = fac.getFactura();
                    try {
                        // A linked client adds its name before the account; if the lookup throws,
                        // the plain account text is used, so each entry still yields exactly one
                        // label.
                        if (fac.getId_client() > 0){
                            DatabaseManager databaseCliente = DatabaseManager.getInstance();
                            Client client = databaseCliente.getClientListWithId(fac.getId_client());
                            facura = client.getName() + " " + fac.getFactura();
                        }
                    } catch (Exception e) {
                        facura = fac.getFactura();
                    }

                    items.add(facura);
                }
            }

            // A new dialog and listener are created on each call.
            spinnerDialog = new SpinnerDialog(getActivity(), items,"Seleccione", R.style.DialogAnimations_SmileWindow,"Cerrar");// With Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The index is used directly on facturasLists, which works because items was
                    // built one label per entry in the same order.
                    Factura cue =  facturasLists.get(position);
                    inputCuenta.setText(cue.getFactura());
                }
            });
        } catch (Exception e) {

        }
    }
}

/*
 * Collects a water bill payment: a region, a payment type and amount where the region and type
 * call for them, a bill account and an origin account, then builds a USSD parameter string and
 * sends it through a dialog or through the USSD manager. onCreateView inflates the layout, loads
 * the saved bills that AppConfigManager returns for kind 2 into an autocomplete list and a search
 * dialog, and wires the two spinners. The region choice decides whether the payment type is shown,
 * and the type choice decides whether the amount is shown. Both listeners write idRegionPago,
 * idTipoPago, importe and bandera_varadero, which submitForm reads after its checks pass.
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank.transfer.bpa;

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

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.screens.OriginAccountSelector;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class WaterPaymentFragment extends OriginAccountSelector {

    public SearchableSpinner spRegionPago, spTipoPago;
    public TextInputLayout lyRegionPago, lyTipoPago;
    public ImageButton btSearchAccount;

    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;

    private EditText txMonto;
    private TextInputLayout lyMonto;

    private Button btnAceptar;
    public TextView title;

    public ArrayAdapter<CharSequence> adapterRegionPago, adapterTipoPago;

    /**
     * facturasLists, facList and items are filled in the same order, one entry per bill, so a
     * position in any of them points to the same bill.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    public ArrayList<String> items = new ArrayList<>();

    /**
     * Both ids are the spinner position plus one, so the first item is 1; the type id can be
     * remapped by spClickTipoPago.
     */
    public int idRegionPago, idTipoPago;
    /**
     * Reset to 0 whenever the amount field is hidden, so a payment without a visible amount sends
     * 0.
     */
    public float importe = 0;
    /**
     * Set to 1 only when the third region (position 2) is chosen; it changes how spClickTipoPago
     * maps the second payment type.
     */
    public int bandera_varadero = 0;
    public SpinnerDialog spinnerDialog;

    /**
     * All three branches rebuild the same type adapter, and only the flag and the type field's
     * visibility differ. Hiding the amount and zeroing importe here stops an amount from an
     * earlier region being sent. idTipoPago is not reset here.
     */
    public SearchableSpinner.OnItemClickListener spClickRegionPago = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            idRegionPago = position + 1;
            lyMonto.setVisibility(View.GONE);
            importe = 0;
            if (position == 0) {
                bandera_varadero = 0;
                lyTipoPago.setVisibility(View.VISIBLE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
                        android.R.layout.simple_list_item_1);
            } else if (position == 2) {
                bandera_varadero = 1;
                lyTipoPago.setVisibility(View.VISIBLE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
                        android.R.layout.simple_list_item_1);
            } else {
                bandera_varadero = 0;
                lyTipoPago.setVisibility(View.GONE);
                adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
                        android.R.layout.simple_list_item_1);
            }
            spTipoPago.setAdapter(adapterTipoPago);
        }
    };

    /**
     * With the flag at 0, position 1 gives 2, which is remapped to 3 and shows the amount;
     * position 2 also gives 3 but hides it. With the flag at 1, position 1 stays 2 and shows the
     * amount. Each other case hides the amount and zeroes importe.
     */
    public SearchableSpinner.OnItemClickListener spClickTipoPago = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (bandera_varadero == 0) {
                idTipoPago = position + 1;
                if (idTipoPago == 2) {
                    idTipoPago = 3;
                    lyMonto.setVisibility(View.VISIBLE);
                } else {
                    lyMonto.setVisibility(View.GONE);
                    importe = 0;
                }
            } else {
                idTipoPago = position + 1;
                if (idTipoPago == 2)
                    lyMonto.setVisibility(View.VISIBLE);
                else {
                    lyMonto.setVisibility(View.GONE);
                    importe = 0;
                }
            }
        }
    };

    /**
     * Builds one label per saved bill, prefixed with the client name when id_client is above 0. If
     * the client lookup throws, the label falls back to the bill number. items is not cleared
     * here, so each call appends. Any exception in the block leaves spinnerDialog unset.
     */
    private void loadSearchSpinner() {
        try {
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura item : facturasLists) {
                    String name = item.getFactura();
                    try {
                        if (item.getId_client() > 0) {
                            name = AppConfigManager.getInstance().getClientListWithId(item.getId_client()).getName() + " " + item.getFactura();
                        }
                    } catch (Exception ignored) {
                        name = item.getFactura();
                    }

                    items.add(name);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The dialog position indexes facturasLists because items was filled in the
                    // same order; only the bill number is written, not the label.
                    Factura island = facturasLists.get(position);
                    inputCuenta.setText(island.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // Checks stop at the first failure, so only one field shows an error at a time.
        if (!validateRegion()) {
            return;
        }

        // Payment type and amount are checked for region 1. Any other region checks the amount only
        // when its field is shown, then goes to the account check.
        if (idRegionPago == 1) {
            if (!validateTipoPago()) {
                return;
            }

            // 3 is the value spClickTipoPago stores for the amount option when the flag is 0,
            // which holds for region 1 (position 0).
            if (idTipoPago == 3) {
                if (!validateMonto()) {
                    return;
                }
            }
        } else if (lyMonto.getVisibility() == View.VISIBLE) {
            if (!validateMonto()) {
                return;
            }
        }
        if (!validateCuenta()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        // Runs only after every check has passed, so the bill number is stored and the menu
        // refreshed before the USSD call starts.
        nuevoDatos();

        String CUENTA = inputCuenta.getText().toString().trim();

        // Example: region 1, account 12345, importe 150 and type 3 give "1*12345*150.0*3*"
        // followed by the currency and origin account; string concatenation of a float always
        // yields a decimal point, so a hidden amount is sent as "0.0".
        String ussdVal = idRegionPago + "*" + CUENTA + "*" + importe + "*" + idTipoPago + "*" + monedaTarjeta + "*" + cuentaOrigen;
        String mensaje = "¿ Desea pagar la cuenta de agua: " + CUENTA + " ?";

        ViewGroup mIrlParent = rootView.findViewById(R.id.frmElectricidad);
        // Region 1 uses "19", region 2 uses "51" and any other region uses "21". The inherited
        // isPartialUSSD chooses between the dialog call and the manager call with its extra fixed
        // arguments.
        if (idRegionPago == 1) {
            if (!isPartialUSSD)
                UssdDialogActivity.actionCallUSSDBack(this.context, "19", ussdVal, mensaje, mIrlParent, getFragmentManager());
            else
                manager.principalEnviarUSSD(this.context, "110", "19", "01", MAX_PARAMETERS_PQUETE, ussdVal, mensaje, mIrlParent, getFragmentManager());
        } else if (idRegionPago == 2) {
            if (!isPartialUSSD)
                UssdDialogActivity.actionCallUSSDBack(this.context, "51", ussdVal, mensaje, mIrlParent, getFragmentManager());
            else
                manager.principalEnviarUSSD(this.context, "110", "51", "01", MAX_PARAMETERS_PQUETE, ussdVal, mensaje, mIrlParent, getFragmentManager());
        } else {
            if (!isPartialUSSD)
                UssdDialogActivity.actionCallUSSDBack(this.context, "21", ussdVal, mensaje, mIrlParent, getFragmentManager());
            else
                manager.principalEnviarUSSD(this.context, "110", "21", "01", MAX_PARAMETERS_PQUETE, ussdVal, mensaje, mIrlParent, getFragmentManager());
        }
    }

    /**
     * Each validator follows the same pattern: empty trimmed text sets the layout error, moves
     * focus to the field and returns false; otherwise it clears the error and returns true.
     */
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
        if (spTipoPago.getText().toString().trim().isEmpty()) {
            lyTipoPago.setError(getString(R.string.tx_err_tipo_pago));
            requestFocus(spTipoPago);
            return false;
        } else {
            lyTipoPago.setErrorEnabled(false);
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

    /**
     * Also parses the amount into importe as a side effect. Text that parseFloat rejects, such as
     * "12,5", becomes 0 and the method still returns true.
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            try {
                importe = Float.parseFloat(txMonto.getText().toString());
            } catch (Exception ex) {
                importe = 0;
            }
        }
        return true;
    }

    /**
     * If the fragment manager call throws, the activity's back handling is tried instead; a
     * failure there is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception ignored) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored2) {
            }
        }
    }

    @Override
    public void onUssdResponseReceived(String msg) {

    }

    /**
     * Looks the bill number up without trimming, unlike the trimmed value submitForm sends. A new
     * Factura of kind 2, the kind onCreateView loads, is added only when there is no match, so
     * repeated payments do not duplicate it. Hosts that are neither NavigationActivity nor
     * MainActivity get no menu refresh.
     */
    @Override
    public void nuevoDatos() {
        String numFactura = inputCuenta.getText().toString();
        List<Factura> lista = AppConfigManager.getInstance().getFacturaListsWithFactura(numFactura);
        if (lista.size() == 0) {
            Factura nFactura = new Factura();
            nFactura.setFactura(numFactura);
            nFactura.setTipo_Factura(2);
            AppConfigManager.getInstance().addFactura(nFactura);
        }
        if (getActivity() instanceof NavigationActivity)
            ((NavigationActivity) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pago_agua, container, false);

        // The context comes from container, so this view must be created with a non-null parent.
        this.context = container.getContext();
        manager = new UssdManager(this.context, this);

        // init must run before getInstance is used anywhere in this fragment.
        AppConfigManager.init(this.context);
        facturasLists = AppConfigManager.getInstance().getFacturasListsTipoCuenta(2);
        facList = new ArrayList<>();

        for (Factura item : facturasLists) {
            facList.add(item.getFactura());
        }

        ArrayAdapter<String> customFacList = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line, facList);

        title = (TextView) rootView.findViewById(R.id.toolbar_title);
        title.setText(R.string.title_pago_agua);

        lyRegionPago = (TextInputLayout) rootView.findViewById(R.id.lyRegionPago);
        spRegionPago = (SearchableSpinner) rootView.findViewById(R.id.spRegionPago);
        adapterRegionPago = ArrayAdapter.createFromResource(this.context, R.array.array_agua_region,
                android.R.layout.simple_list_item_1);
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegionPago.setAdapter(adapterRegionPago);
        spRegionPago.setOnItemClickListener(spClickRegionPago);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(customFacList);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // A tap opens the full list of saved bills without typing a prefix.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        lyTipoPago = (TextInputLayout) rootView.findViewById(R.id.lyTipoPago);
        spTipoPago = (SearchableSpinner) rootView.findViewById(R.id.spTipoPago);
        adapterTipoPago = ArrayAdapter.createFromResource(this.context, R.array.array_agua_tipo_pago,
                android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipoPago);
        // The type and amount fields start hidden until the region and type listeners show them.
        lyTipoPago.setVisibility(View.GONE);

        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (EditText) rootView.findViewById(R.id.txMonto);
        lyMonto.setVisibility(View.GONE);

        Bundle bundle = this.getArguments();
        // When arguments are given they must hold a "factura" entry, since toString is called on
        // it directly.
        if (bundle != null) {
            inputCuenta.setText(bundle.get("factura").toString());
        }

        // Sets up the origin-account widgets from the superclass; submitForm later reads the
        // inherited monedaTarjeta and cuentaOrigen and calls validateSelectionAccounts.
        initComponentesCuentas(rootView, ServiceType.BPA);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens only when saved bills exist; otherwise a short toast is shown
                // instead.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.i();
                } else {
                    Toast.makeText(WaterPaymentFragment.this.context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Runs last because it needs facturasLists, which is loaded near the start of this method.
        loadSearchSpinner();
        return rootView;
    }
}

/*
 * Collects the details of a water bill payment, checks them and sends them as a USSD request.
 * Picking a region sets a 1-based region id. For regions 1 and 2 it also shows the payment type
 * list, and the chosen payment type decides whether the amount field is shown. The list listeners
 * leave idRegionPago, idTipoPago, importe and tipoBolsa as shared state that submitForm reads
 * later. The account field suggests saved invoices, and a search dialog lists the same invoices
 * with client names where one is found. On accept, submitForm validates the fields in order, saves
 * an unseen account, joins the fields with '*' and hands the string either to a dialog or to the
 * USSD manager.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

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
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.screens.OriginAccountSelector;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pagar Agua
 */
public class WaterPaymentFragment extends OriginAccountSelector {

    /**
     * Saved invoices loaded in onCreateView. Its order must match items and facList, because the
     * search dialog callback looks up an invoice by the position it receives.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    public SearchableSpinner spRegionPago;
    public TextInputLayout lyTipoPago, lyRegionPago;
    public ArrayAdapter<CharSequence> adapterRegionPago, adapterTipoPago, adapterTipoBolsa;
    public SearchableSpinner spTipoPago, spBolsas;
    private TextInputLayout lyMonto, lyBolsas;
    private EditText txMonto;
    /**
     * Both ids are 1-based: the spinner position plus one. spClickTipoPago may remap idTipoPago
     * after computing it.
     */
    public int idRegionPago, idTipoPago;
    public UssdManager manager;
    public ArrayList<String> items = new ArrayList<>();
    public d_2 spinnerDialog;
    /**
     * Set to 0 for region 1 and 1 for region 2. spClickTipoPago switches on it to decide which
     * payment type needs an amount.
     */
    public int bandera_varadero = 0;
    /**
     * Amount written into the USSD string. It stays 0 unless the amount field is shown and
     * validateMonto parses it.
     */
    public float importe = 0;
    /**
     * Starts at 0. The bag click listener sets it to 2 for any position picked.
     */
    public int tipoBolsa = 0;
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Defaults to false, which makes submitForm use the dialog path instead of the manager path.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;
    public TextView titulo;
    public ImageButton btSearchAccount;
    public SearchableSpinner.OnItemClickListener spClickRegionPago = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Position 0 gives region 1 and position 1 gives region 2; any later entry hides the
            // payment type list. The amount field is hidden and importe reset, so an amount from
            // an earlier choice is not carried over.
            idRegionPago = position + 1;
            lyMonto.setVisibility(View.GONE);
            importe = 0;

            switch (idRegionPago) {
                case 1:
                    bandera_varadero = 0;
                    lyTipoPago.setVisibility(View.VISIBLE);
                    adapterTipoPago = ArrayAdapter.createFromResource(context,
                            R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                    spTipoPago.setAdapter(adapterTipoPago);
                    break;
                case 2:
                    // Region 2 differs from region 1 only in this flag, which changes how
                    // spClickTipoPago maps the chosen position.
                    bandera_varadero = 1;
                    lyTipoPago.setVisibility(View.VISIBLE);
                    adapterTipoPago = ArrayAdapter.createFromResource(context,
                            R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                    spTipoPago.setAdapter(adapterTipoPago);
                    break;
                default:
                    lyTipoPago.setVisibility(View.GONE);
                    break;
            }
        }
    };
    public SearchableSpinner.OnItemClickListener spClickTipoPago = new SearchableSpinner.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            switch (bandera_varadero) {
                case 0:
                    idTipoPago = position + 1;

                    // In region 1 the second option is sent as code 3, not 2. In region 1 submitForm
                    // only asks for an amount when idTipoPago is 3, so the remap and that check must
                    // stay in step.
                    if (idTipoPago == 2) {
                        idTipoPago = 3;
                        lyMonto.setVisibility(View.VISIBLE);
                    } else {
                        lyMonto.setVisibility(View.GONE);
                        importe = 0;
                    }

                    break;
                default:
                    // For region 2 the position maps straight through: the second entry gives 2,
                    // which is the value submitForm checks for region 2 before it asks for an
                    // amount.
                    idTipoPago = position + 1;

                    if (idTipoPago == 2) {
                        lyMonto.setVisibility(View.VISIBLE);
                    } else {
                        lyMonto.setVisibility(View.GONE);
                        importe = 0;
                    }
                    break;
            }
        }
    };
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {

            tipoBolsa = 2;
        }
    };
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    private Button btnAceptar;


    /**
     * Rebuilds items from facturasLists and creates a new search dialog each time it is called.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            // Each invoice adds exactly one label, so list positions stay aligned with
            // facturasLists even when a name lookup throws.
            if (facturasLists != null && facturasLists.size() > 0) {
                for (final Factura f : facturasLists) {
                    String factura = f.getFactura();
                    try {
                        // An invoice with a client id above 0 is labelled with the client name, a
                        // space and the number, e.g. "<name> 12345". If the lookup throws, the
                        // plain number is kept.
                        if(f.getId_client() > 0){
                            factura = AppConfigManager.getInstance().getClientListWithId(f.getId_client()).getName()+" "+f.getFactura();
                        }
                    } catch (Exception e) {
                        factura = f.getFactura();
                    }
                    items.add(factura);
                }
            }

            spinnerDialog = new d_2(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");

            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.a(new a_2() {
                @Override
                public void a(String item, int position) {
                    // The dialog position indexes facturasLists directly, which relies on items
                    // having been built from it in the same order. Only the invoice number, not
                    // the displayed label, goes into the account field.
                    Factura f = facturasLists.get(position);
                    inputCuenta.setText(f.getFactura());
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Validate Views
     */
    private boolean validateCuenta() {
        // Blank or whitespace-only input fails and moves focus to the field; otherwise any earlier
        // error is cleared.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        // Any non-blank text passes. Text such as "12,5" that Float.parseFloat rejects sets
        // importe to 0, while "12.5" sets it to 12.5.
        if (txMonto.getText().toString().trim().isEmpty()) {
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

    @Override
    public void nuevoDatos() {
        // The account text is stored as a new invoice of type 2 only when no saved invoice has
        // that number, so repeated payments to one account add no duplicates. Type 2 is the same
        // value onCreateView passes when loading the suggestions.
        String factura = inputCuenta.getText().toString();
        List<Factura> fs = AppConfigManager.getInstance().getFacturaListsWithFactura(factura);
        if(fs.size() == 0){
            Factura fc = new Factura();
            fc.setFactura(factura);
            fc.setTipo_Factura(2);
            AppConfigManager.getInstance().addFactura(fc);
        }

        // The host's menu is refreshed for either of these two activity types; any other host is
        // left as is.
        if (getActivity() instanceof NavigationActivity) {
            NavigationActivity navigationActivity = (NavigationActivity) getActivity();
            navigationActivity.UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.UpdateMenu();
        }
    }

    @Override
    public void onCloseAndBack() {
        try {
            // If this call throws, the activity's back press is tried instead, and any error from
            // that is dropped.
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {

            }
        }
    }

    /**
     * Fragment callbacks
     */
    @Override
    public void onUssdResponseReceived(String mssg) {
    }

    @Override
    public void submitForm() {
        // The parent step runs first. Each check then returns at its first failure, so only one
        // field shows an error at a time.
        super.submitForm();
        if (!validateRegion()) {
            return;
        }

        // Payment type and amount are checked only for regions 1 and 2, the regions for which the
        // payment type list is shown.
        if (idRegionPago == 1 || idRegionPago == 2) {
            if (!validateTipoPago()) {
                return;
            }
            // An amount is required exactly where spClickTipoPago showed the amount field: region
            // 1 with code 3, or region 2 with code 2.
            if ((idRegionPago == 1 && idTipoPago == 3) || (idRegionPago == 2 && idTipoPago == 2)) {
                if (!validateMonto()) {
                    return;
                }
            }
        }

        if (!validateCuenta()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }

        // The account is saved once every check has passed and before the request is handed on.
        nuevoDatos();

        String number = inputCuenta.getText().toString().trim();
        String msgOperation = "\u00bf Desea pagar la cuenta de agua: " + number + " ?";

        String USSD = "";
        // Example: region 1, account 12345, no amount, payment type 1 and a bag picked gives
        // "1*12345*0.0*1*0000*2". importe is a float, so it prints as 0.0 or 150.0, never as a
        // bare integer.
        USSD += idRegionPago + "*" + number + "*" + importe + "*" + idTipoPago + "*0000*" + tipoBolsa;

        ViewGroup vg = rootView.findViewById(R.id.frmElectricidad);

        if (isPartialUSSD == false) {
            // Region 1 uses index "19" and every other region "21". The manager path below makes
            // the same choice.
            String USSD_INDEX = idRegionPago == 1 ? "19" : "21";
            UssdDialogActivity.actionCallUSSDBack(context, USSD_INDEX, USSD, msgOperation, vg, getFragmentManager());
        } else {
            String USSD_INDEX = idRegionPago == 1 ? "19" : "21";
            // Passes MAX_PARAMETERS_PQUETE along with the same index, string and confirmation
            // text.
            manager.principalEnviarUSSD(context, "110", USSD_INDEX, "04", MAX_PARAMETERS_PQUETE, USSD, msgOperation, vg, getFragmentManager());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.t2xceeovex6sn, container, false);

        // context is set first because the USSD manager, the adapters and the search dialog all
        // need it.
        context = container.getContext();

        manager = new UssdManager(context, this);

        titulo = rootView.findViewById(R.id.toolbar_title);
        titulo.setText(R.string.title_pago_agua);

        // init must run before any of the getInstance calls below.
        AppConfigManager.init(context);

        // facList holds the bare invoice numbers, in the same order, for the account field's
        // suggestions.
        facturasLists = AppConfigManager.getInstance().getFacturasListsTipoCuenta(2);
        facList = new ArrayList<>();
        for (Factura f : facturasLists) {
            facList.add(f.getFactura());
        }


        lyRegionPago = (TextInputLayout) rootView.findViewById(R.id.lyRegionPago);

        spRegionPago = rootView.findViewById(R.id.spRegionPago);

        adapterRegionPago = ArrayAdapter.createFromResource(context,
                R.array.array_agua_region_habana, android.R.layout.simple_list_item_1);
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegionPago.setAdapter(adapterRegionPago);

        spRegionPago.setOnItemClickListener(spClickRegionPago);

        lyTipoPago = rootView.findViewById(R.id.lyTipoPago);

        spTipoPago = rootView.findViewById(R.id.spTipoPago);

        adapterTipoPago = ArrayAdapter.createFromResource(context,
                R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);

        spTipoPago.setOnItemClickListener(spClickTipoPago);
        // Stays hidden until region 1 or 2 is picked. The amount field below stays hidden until a
        // payment type needs it.
        lyTipoPago.setVisibility(View.GONE);

        lyMonto = rootView.findViewById(R.id.lyMonto);
        txMonto = rootView.findViewById(R.id.txMonto);
        lyMonto.setVisibility(View.GONE);

        ArrayAdapter adapter =
                new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Clicking the field opens the full suggestion list without any typing.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present, the "factura" entry fills in the account. That entry must
        // exist, because toString is called on it.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        lyBolsas = rootView.findViewById(R.id.lyBolsas);

        spBolsas = rootView.findViewById(R.id.spBolsas);

        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);

        spBolsas.setOnItemClickListener(spClickBolsa);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        //Implementacion del click
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // This click relies on spinnerDialog, which loadSearchSpinner creates at the end of this
        // method. With no saved invoices, a toast is shown instead.
        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.i();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs last because it reads facturasLists and its callback writes to inputCuenta, both
        // set up above.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Blank text in the bag list fails and moves focus there; otherwise the error on the bag
     * layout is cleared.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;

    }

}

/*
 * Builds a water-bill payment form and turns the user's choices into a USSD request. onCreateView
 * inflates the layout and loads saved invoices of account type 2 from FacturaManager into an
 * autocomplete list and a search dialog. It also wires the region picker, the type picker and the
 * accept button. The pickers' listeners set idRegionPago and idTipo, which submitForm reads after
 * validation to choose one of three service codes and parameter layouts. Before dispatch,
 * nuevoDatos stores an unseen account number as a new invoice and asks the host activity to
 * refresh its menu.
 */
package cu.fenmemex.cubacel.tr.tm.payment.water;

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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;
import cu.fenmemex.cubacel.tr.tm.ui.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.stats.types.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;

import searchdialog.OnSearchItemListener;
import searchdialog.SearchDialog;

import java.util.ArrayList;
import java.util.List;

public class WaterPaymentFragment extends BaseUssdFragment {

    private Button btnAceptar;
    public TextView title;
    /**
     * Set only by spClickRegionPago as list position plus one; submitForm picks the service code
     * and parameter layout from it.
     */
    public int idRegionPago;
    /**
     * Type code sent as the fourth parameter: 0 while no type is chosen, otherwise set by
     * spClickTipo.
     */
    public int idTipo;
    public TextInputLayout lyRegionPago;
    public TextInputLayout inputLayoutTipoPago;
    private TextInputLayout inputLayoutCuenta;
    public SearchableSpinner spRegionPago;
    private AutoCompleteTextView inputCuenta;
    public TextInputLayout inputLayoutImporte;
    public TextInputEditText inputImporte;
    public SearchableSpinner spTipoPago;
    /**
     * Amount as text; submitForm resets it on every submit and replaces it with the typed value
     * only for type code 3.
     */
    public String importe;
    public ArrayAdapter<CharSequence> adapterTipoPago;
    public ArrayAdapter<CharSequence> adapterRegionPago;
    /**
     * Saved invoices of account type 2; facList and items hold one entry per invoice in this same
     * order.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    /**
     * Set to 1 for the third and later regions and to 0 for the first two.
     */
    public int bandera_varadero = 0;
    public ImageButton btSearchAccount;
    public SearchDialog spinnerDialog;
    /**
     * Labels shown by the search dialog, index-aligned with facturasLists so a picked position
     * maps back to its invoice.
     */
    public ArrayList<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yk4s1pspyuej2, container, false);
        context = container.getContext();
        manager = new UssdManager(context, this);
        // Starts at "0" so a payment type without an amount still sends a number.
        importe = "0";

        // Initialised with the context before getInstance is used below and in the other methods.
        FacturaManager.init(context);
        // Only invoices of account type 2 are offered, the same type nuevoDatos gives to new
        // entries.
        facturasLists = FacturaManager.getInstance().getFacturasListsTipoCuenta(2);
        facList = new ArrayList<>();
        // Keeps only the raw invoice numbers, which become the autocomplete suggestions.
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }

        title = rootView.findViewById(R.id.toolbar_title);
        title.setText(R.string.title_pago_agua);

        //Region Pago
        lyRegionPago = rootView.findViewById(R.id.lyRegionPago);

        spRegionPago = rootView.findViewById(R.id.spRegionPago);
        adapterRegionPago = ArrayAdapter.createFromResource(context,
                R.array.array_agua_region, android.R.layout.simple_list_item_1);
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegionPago.setAdapter(adapterRegionPago);
        spRegionPago.setOnItemClickListener(spClickRegionPago);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(arrayAdapter);

        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        inputLayoutImporte = rootView.findViewById(R.id.inputLayoutImporte);
        inputImporte = rootView.findViewById(R.id.inputImporte);

        // A tap shows the full suggestion list even before anything is typed.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        // When the fragment is opened with arguments, the "factura" value pre-fills the account
        // field.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutTipoPago = rootView.findViewById(R.id.input__layout_tipo_pago);
        // The type field starts visible because the first region uses a payment type.
        inputLayoutTipoPago.setVisibility(View.VISIBLE);
        inputLayoutTipoPago.setHint("Tipo de pago");

        spTipoPago = rootView.findViewById(R.id.spinnerTipoPago);
        adapterTipoPago = ArrayAdapter.createFromResource(context,
                R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipo);

        // Source-account widgets from the base class are set up for the bank type given here;
        // submitForm later checks them through validateSelectionAccounts and sends cuentaOrigen.
        initComponentesCuentas(rootView, BankType.BANDEC);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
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
                // The dialog is opened only when invoices exist; otherwise a short toast says
                // there is nothing to show.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Built last because its selection listener writes into inputCuenta, which must already be
        // bound.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Builds one label per saved invoice and a search dialog over them. An invoice with a positive
     * client id is shown as the client's name, a space and the invoice number, so invoice 123 of
     * client N becomes "N 123"; otherwise the number alone is shown.
     */
    private void loadSearchSpinner() {

        try {
            // Items must stay parallel to facturasLists when the view is recreated
            items.clear();

            if (facturasLists != null && facturasLists.size() > 0) {
                String item = "";
                for (Factura factura : facturasLists) {
                    item = factura.getFactura();
                    try {
                        if (factura.getId_client() > 0) {
                            item = FacturaManager.getInstance().getClientListWithId(factura.getId_client()).getName()
                                    + " " + factura.getFactura();
                        }
                    } catch (Exception e) {
                        // A failed client lookup falls back to the plain number, so every invoice
                        // still adds exactly one label and indexes stay aligned.
                        item = factura.getFactura();
                    }

                    items.add(item);
                }
            }

            spinnerDialog = new SearchDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With Animation
            // The dialog can be dismissed without a choice and opens without the keyboard.
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnItemSelected(new OnSearchItemListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    // The position indexes facturasLists directly, which works because items was
                    // filled in the same order; the field gets the bare invoice number, not the
                    // label.
                    Factura factura = facturasLists.get(position);
                    inputCuenta.setText(factura.getFactura());
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Saves the typed account as a type 2 invoice only when no invoice with that number exists, so
     * repeated payments add no duplicates. It then refreshes the menu of whichever of the two host
     * activity classes holds the fragment; any other host gets no refresh.
     */
    @Override
    public void nuevoDatos() {
        String cuenta = inputCuenta.getText().toString();
        List<Factura> list = FacturaManager.getInstance().getFacturaListsWithFactura(cuenta);
        if (list.size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(cuenta);
            factura.setTipo_Factura(2);
            FacturaManager.getInstance().addFactura(factura);
        }

        if (getActivity() instanceof UssdHostActivity) {
            ((UssdHostActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Whitespace alone counts as empty. A failure shows the error and moves focus there; success
     * clears the error.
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

    /**
     * The amount must be present and parse as a float: "12.5" passes, while "12,5" fails with
     * "Monto incorrecto".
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
            } catch (Exception e) {
                inputLayoutImporte.setError("Monto incorrecto");
                requestFocus(inputImporte);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the picker's shown text, not idRegionPago.
     */
    private boolean validateRegion() {
        if (spRegionPago.getText().toString().trim().isEmpty()) {
            lyRegionPago.setError("Seleccione la regi\u00f3n de pago");
            requestFocus(spRegionPago);
            return false;
        } else {
            lyRegionPago.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipo() {
        if (spTipoPago.getText().toString().trim().isEmpty()) {
            inputLayoutTipoPago.setError("Seleccione el tipo pago a ejecutar");
            requestFocus(spTipoPago);
            return false;
        } else {
            inputLayoutTipoPago.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Maps the list position to a type code as position plus one. Position 0 gives 1 and hides the
     * amount; position 1 gives 2, which becomes 3 and shows the amount field.
     */
    public SearchableSpinner.OnItemClickListener spClickTipo = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            idTipo = position + 1;
            if (idTipo == 2) {
                idTipo = 3;
                inputLayoutImporte.setVisibility(View.VISIBLE);
            } else {
                inputLayoutImporte.setVisibility(View.GONE);
            }

        }
    };

    public SearchableSpinner.OnItemClickListener spClickRegionPago = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The regions are 1-based: 1, 2, or 3 and above. Any change hides the amount field and
            // reloads the type list. idTipo goes back to its initial value and the type is cleared
            // until one is picked again.
            idRegionPago = position + 1;
            idTipo = 0;
            spTipoPago.setText("");
            inputLayoutImporte.setVisibility(View.GONE);

            if (position == 0) {
                bandera_varadero = 0;
                inputLayoutTipoPago.setVisibility(View.VISIBLE);
                // All three branches reload the same type list; they differ only in the type
                // field's visibility and the flag value.
                adapterTipoPago = ArrayAdapter.createFromResource(context,
                        R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
            } else if (position == 1) {
                bandera_varadero = 0;
                // The second region has no payment type. The field is hidden, so submitForm skips
                // validateTipo and sends idTipo 0.
                inputLayoutTipoPago.setVisibility(View.GONE);
                adapterTipoPago = ArrayAdapter.createFromResource(context,
                        R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
            } else {
                inputLayoutTipoPago.setVisibility(View.VISIBLE);
                bandera_varadero = 1;
                adapterTipoPago = ArrayAdapter.createFromResource(context,
                        R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
            }
            // The fresh adapter is attached again so the cleared type picker lists its entries
            // from the start.
            spTipoPago.setAdapter(adapterTipoPago);
        }
    };

    /**
     * Runs the base step first, then checks region, account, type (only when its field is shown),
     * amount (only for code 3) and source account. Each check returns on its first failure, so
     * only one error shows at a time.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateRegion()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        if (inputLayoutTipoPago.getVisibility() == View.VISIBLE) {
            if (!validateTipo()) {
                return;
            }
        }

        // The amount is read only for code 3. Otherwise importe is "0".
        importe = "0";
        if (idTipo == 3) {
            importe = inputImporte.getText().toString().trim();
            if (!validateMonto()) {
                return;
            }
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String descripcion = "Desea pagar la cuenta del agua: " + cuenta;

        // The form container is handed to the dispatch calls together with the fragment manager.
        ViewGroup mFrmNavPlans = rootView.findViewById(R.id.frmElectricidad);
        // With account 123, type 1, no amount and source S, region 1 sends "1*123*0*1*0*S" with
        // service code "19".
        if (idRegionPago == 1) {
            String params = idRegionPago + "*" + cuenta + "*" + importe + "*" + idTipo + "*" + "0*" + cuentaOrigen;
            // isPartialUSSD comes from the base class. When false, the whole string goes through
            // UssdDispatcher; otherwise the manager made in onCreateView sends it with the extra
            // codes and the MAX_PARAMETERS_PQUETE cap.
            if (!isPartialUSSD) {
                UssdDispatcher.actionCallUSSDBack(context, "19", params, descripcion, mFrmNavPlans, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "19", "02", MAX_PARAMETERS_PQUETE, params, descripcion, mFrmNavPlans, getFragmentManager());
            }
        } else if (idRegionPago == 2) {
            // Region 2 has no fixed "0" field, so with the hidden type it sends "2*123*0*0*S" with
            // service code "51".
            String params = idRegionPago + "*" + cuenta + "*" + importe + "*" + idTipo + "*" + cuentaOrigen;
            if (!isPartialUSSD) {
                UssdDispatcher.actionCallUSSDBack(context, "51", params, descripcion, mFrmNavPlans, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "51", "02", MAX_PARAMETERS_PQUETE, params, descripcion, mFrmNavPlans, getFragmentManager());
            }
        } else {
            // The third and later regions use the region 1 layout with service code "21", such as
            // "3*123*0*1*0*S".
            String params = idRegionPago + "*" + cuenta + "*" + importe + "*" + idTipo + "*0*" + cuentaOrigen;
            if (!isPartialUSSD) {
                UssdDispatcher.actionCallUSSDBack(context, "21", params, descripcion, mFrmNavPlans, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "21", "02", MAX_PARAMETERS_PQUETE, params, descripcion, mFrmNavPlans, getFragmentManager());
            }
        }
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}

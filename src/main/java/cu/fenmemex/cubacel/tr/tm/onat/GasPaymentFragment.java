/*
 * Collects a gas bill number and a payment type, checks them together with the account selection
 * inherited from AccountSelectionFragment, and sends a payment as USSD code 67. Known bill numbers
 * come from the stored bills of type 3. They feed both the field's autocomplete list and a
 * searchable SpinnerDialog that puts the linked client's name in front of a number when there is
 * one. On submit, a new number is saved as a type-3 bill, so it appears in those lists the next
 * time the view is created, and the host activity's menu is refreshed. The request then goes
 * through UssdDialogs or the inherited UssdSender, depending on the inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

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

public class GasPaymentFragment extends AccountSelectionFragment {

    /**
     * Elementos graficos del screen
     */
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    private ArrayAdapter<CharSequence> adapterTipoPago;
    private HistoryDropDownView spTipoPago;
    private TextInputLayout lyTipoPago;
    public TextView title;
    public ImageButton btSearchAccount;
    /**
     * Stays 0 until the user picks a payment type. A pick at list position p sets it to p + 1, so
     * the first entry sends 1; without a pick submitForm sends nothing.
     */
    private int idTipoPago = 0;

    /**
     * Loaded once in onCreateView. Its positions line up with items, and the search dialog relies
     * on that to map a pick back to a bill.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    public SpinnerDialog spinnerDialog;
    /**
     * Display labels for the search dialog, one per entry of facturasLists, in the same order.
     */
    public ArrayList<String> items = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.kvdidcw4bjbeq, container, false);
        context = container.getContext();

        // Mng de comunicacion con el USSD
        manager = new UssdSender(context, this);

        // The database is initialized before getInstance is used below. Type 3 is also the type
        // that nuevoDatos gives new entries, so numbers saved from this screen show up here.
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(3);
        facList = new ArrayList<>();
        for (Factura c : facturasLists) {
            facList.add(c.getFactura());
        }
        title = rootView.findViewById(R.id.toolbar_title);
        title.setText("Pago del Gas");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line,
                facList);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);

        // Campo de tipo de pago
        lyTipoPago = (TextInputLayout) rootView.findViewById(R.id.lyTipoPago);
        lyTipoPago.setVisibility(View.VISIBLE);
        spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spTipoPago);
        adapterTipoPago = ArrayAdapter.createFromResource(context,
                R.array.array_gas_tipo_pago, android.R.layout.simple_list_item_1);
        adapterTipoPago
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipoPago);

        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping opens the full suggestion list without the user having to type first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // A caller can pre-fill the bill number by passing a "factura" argument.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        // Configurar el xml comun de las cuentas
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
                // The dialog opens only when there are stored bills; otherwise a short toast says
                // there is nothing to show.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Built after facturasLists is loaded, so its labels reflect the stored bills as they were
        // when the view was created.
        loadSearchSpinner();


        return rootView;
    }

    private boolean validateTipoPago() {
        // Only the visible text is checked here; idTipoPago itself is not.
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
        // The trimmed number must be exactly 12 characters long. Only the length is checked, not
        // which characters are used.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 12) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    public HistoryDropDownView.OnItemClickListener spClickTipoPago = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            idTipoPago = position + 1;
        }

    };

    @Override
    public void submitForm() {
        // llamar al metodo padre

        super.submitForm();

        // Checks run in the order number, payment type, account selection. The first failure
        // returns, so nothing is saved or sent for invalid input.
        if (!validateCuenta()) {
            return;
        }
        if (!validateTipoPago()) {
            return;
        }
        // Verificar los datos que son comunes a los pagos
        if (!validateSelectionAccounts()) {
            return;
        }

        // The bill is stored before the request is sent, whatever the outcome of the USSD call.
        nuevoDatos();

        String numCuenta = inputCuenta.getText().toString().trim();

        String msgConfirm = "Desea pagar la cuenta del gas: " + numCuenta;
        String ussdCode = "67";
        // The fields are the number, a fixed "0", the card currency, the payment type and the
        // source account. For example, picking the second payment type puts 2 in the fourth slot.
        String parameters = numCuenta + "*" + "0" + "*" + monedaTarjeta + "*" + idTipoPago + "*" + cuentaOrigen;

        final ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);

        // Full mode confirms through UssdDialogs. Partial mode sends through the inherited manager
        // with "110" and phone type "03".
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, ussdCode, parameters, msgConfirm, vg, getFragmentManager());
        } else {
            String tipoTelefono = "03";
            manager.principalEnviarUSSD(context, "110", ussdCode, tipoTelefono, MAX_PARAMETERS_PQUETE, parameters, msgConfirm, vg, getFragmentManager());
        }
    }

    /**
     * Guarda la factura si aun no existe y actualiza el menu
     */
    @Override
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        // Looks up bills by the field text, so a new entry is added only when no stored bill
        // already has that exact text.
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(3);
            DatabaseManager.getInstance().addFactura(c);
        }

        // Only MainActivity2 and MainActivity hosts get their menu refreshed; any other host gets
        // no update.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura c : facturasLists) {
                    String desc = c.getFactura();
                    try {
                        // Bills linked to a client (id above 0) are labelled with the client's
                        // name in front. A failed lookup falls back to the plain number, so every
                        // bill still gets exactly one label and positions stay aligned.
                        if (c.getId_client() > 0) {
                            Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());

                            desc = cl.getName() + " " + c.getFactura();
                        }
                    } catch (Exception e) {
                        desc = c.getFactura();
                    }
                    items.add(desc);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position indexes facturasLists directly, which relies on items having
                    // been built from it in the same order.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void onCloseAndBack() {
        try {
            // Same fallback chain as in AccountStatementFragment: pop the top back stack entry,
            // else call onBackPressed, else do nothing.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception ignored) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored1) {
            }
        }
    }

}

/*
 * Shows a form for paying an electricity account. It loads stored invoices of type 1 from
 * `DatabaseManager` and offers them in two ways: an autocomplete dropdown and a searchable
 * `SpinnerDialog`. On submit, the account and the inherited account selection are validated, and a
 * new account number is saved. The account, a fixed "0", the card currency and the source account
 * are then joined with "*" and sent through `UssdDialogs` or the fragment's `UssdSender`,
 * depending on `isPartialUSSD`. `facturasLists` is read once in `onCreateView` and shared by the
 * adapter, the search button and the spinner dialog.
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
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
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

public class ElectricityPaymentFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    public ImageButton btSearchAccount;

    /**
     * Invoices loaded once in `onCreateView`. Its order matches `facList` and `items`, so a list
     * position maps straight back to an invoice.
     */
    public List<Factura> facturasLists;
    /**
     * Raw invoice strings, one per entry of `facturasLists` in the same order, used as the
     * autocomplete adapter's data.
     */
    public List<String> facList;

    public SpinnerDialog spinnerDialog;

    /**
     * Labels shown by the spinner dialog, rebuilt by `loadSearchSpinner`. Index i always describes
     * `facturasLists` index i.
     */
    public ArrayList<String> items = new ArrayList<>();

    // Método llamado al crear la vista del fragmento
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.kvdidcw4bjbeq, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);

        // `init` must run before `getInstance` is used below and in the other methods.
        DatabaseManager.init(context);
        // Only type 1 invoices are offered. `nuevoDatos` saves new accounts with type 1, so they
        // appear here on the next visit.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);

        facList = new ArrayList<>();
        for (Factura f : facturasLists)
            facList.add(f.getFactura());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // A click opens the full dropdown without the user having to type first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When the fragment has arguments, the field is prefilled from their "factura" entry.
        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());

        // Inicializa los componentes del selector de cuentas
        initComponentesCuentas(rootView, ProductCategory.Metropolitano);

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
                // Opens the dialog only when at least one invoice exists; otherwise a short toast
                // is shown instead.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Builds `spinnerDialog`, which the search button listener above needs before it can show
        // anything.
        loadSearchSpinner();
        return rootView;
    }

    /**
     * Builds one label per invoice. If the invoice has a client id above 0 and the lookup
     * succeeds, the label is the client name, a space, then the invoice; any exception during the
     * lookup falls back to the invoice alone. For example, an invoice with client id 0 is shown as
     * just its invoice text.
     */
    private void loadSearchSpinner() {
        try {
            // Clearing first keeps repeated calls from duplicating labels and breaking the
            // position-to-invoice mapping.
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura c : facturasLists) {
                    String nombre = c.getFactura();
                    try {
                        if (c.getId_client() > 0) {
                            Client clienteNombre = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
                            nombre = clienteNombre.getName() + " " + c.getFactura();
                        }
                    } catch (Exception e) {
                        nombre = c.getFactura();
                    }
                    items.add(nombre);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position indexes `facturasLists` directly because `items` was filled in
                    // the same order. The field receives the raw invoice, not the label with the
                    // client name.
                    Factura scuenta = facturasLists.get(position);

                    inputCuenta.setText(scuenta.getFactura());

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // Validar Numero de Cuenta
        if (!validateCuenta()) {
            return;
        }
        // Valida la selección de cuentas
        if (!validateSelectionAccounts()) {
            return;
        }

        // Guarda la factura si es nueva y actualiza el menú
        nuevoDatos();

        String cuenta = this.inputCuenta.getText().toString().trim();

        String msg = "Desea pagar la cuenta de electricidad: " + cuenta;

        // Example: account "1234567890123" gives "1234567890123*0*" followed by the currency, "*"
        // and the source account.
        String cadena = cuenta + "*" + "0" + "*" +
                this.monedaTarjeta + "*" +
                this.cuentaOrigen;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);

        // The same string and message go either to the full dial path with code "41", or to
        // `UssdSender` with the extra "110" and "03" codes.
        if (!this.isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "41", cadena, msg, group, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "41", "03", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());

    }

    /**
     * Uses the field text as typed, without trimming, both for the lookup and for the stored
     * invoice.
     */
    @Override
    public void nuevoDatos() {

        String edit_factura = this.inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

        // A record is added only when no stored invoice has this text, so resubmitting the same
        // account creates no duplicate.
        if (c_list.size() == 0) {
            Factura nuevaFactura = new Factura();
            nuevaFactura.setFactura(edit_factura);
            nuevaFactura.setTipo_Factura(1);
            DatabaseManager.getInstance().addFactura(nuevaFactura);
        }

        // Refreshes the menu of whichever of the two host activities holds the fragment; any other
        // host is left alone.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Checks in order: blank text, then a trimmed length other than 13 (for example, 12 characters
     * fails), then the inherited currency check. Each of the first two failures sets an error on
     * the layout and focuses the field.
     */
    private boolean validateCuenta() {
        if (this.inputCuenta.getText().toString().trim().isEmpty()) {
            this.inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.inputCuenta);
            return false;
        } else if (this.inputCuenta.getText().toString().trim().length() != 13) {
            this.inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(this.inputCuenta);
            return false;
        } else if (!validateTipoMoneda()) {
            return false;
        } else {
            this.inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Pops the back stack. If that throws, it falls back to `onBackPressed`, and a second failure
     * is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {
            }
        }
    }
}

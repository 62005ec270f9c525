/*
 * Lets the user pick or type a gas account, checks it and starts a USSD payment for it from a
 * selected source account. onCreateView must run first: it loads the saved type-3 accounts into
 * facturasLists, derives the autocomplete list and the search-dialog labels from them in the same
 * order, and wires the buttons. submitForm validates the input, saves the account if it is new,
 * builds a star-separated parameter string and hands it either to UssdDialogs or to the inherited
 * manager, depending on isPartialUSSD. Source-account fields such as monedaTarjeta, cuentaOrigen
 * and isPartialUSSD come from AccountSelectionFragment after initComponentesCuentas.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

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

    public ImageButton btSearchAccount;
    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    /**
     * Holds the account text of each entry of facturasLists, in the same order, and backs the
     * autocomplete adapter.
     */
    public List<String> facList;
    public List<Factura> facturasLists;
    public TextView title;

    /**
     * Search-dialog labels, one per entry of facturasLists at the same index, rebuilt by
     * loadSearchSpinner.
     */
    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kvdidcw4bjbeq, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);

        DatabaseManager.init(context);
        DatabaseManager databaseCliente = DatabaseManager.getInstance();

        // Only entries of type 3 are loaded, the same type nuevoDatos stores, so an account paid
        // here shows up the next time the view is created.
        facturasLists = databaseCliente.getFacturasListsTipoCuenta(3);
        facList = new ArrayList<>();
        for (Factura cu : facturasLists) {
            facList.add(cu.getFactura());
        }

        title = (TextView) rootView.findViewById(R.id.toolbar_title);
        title.setText("Pago del Gas");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);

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
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Must come after facturasLists is loaded, because the dialog labels are built from it.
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

    @Override
    public void submitForm() {
        super.submitForm();
        // Checks stop at the first failure, and the account is stored only after both pass.
        if (!validateCuenta()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "Desea pagar la cuenta del gas: " + cuenta;
        // Example: account "123456789012" gives "123456789012*0*" followed by monedaTarjeta, "*"
        // and cuentaOrigen; the "0" is always fixed.
        String cadena = cuenta + "*0*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup layout = rootView.findViewById(R.id.frmElectricidad);
        // isPartialUSSD chooses between the UssdDialogs call and the manager call, which also
        // takes the fixed codes and MAX_PARAMETERS_PQUETE; both get the same parameter string and
        // confirmation text.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context,
                    "67",
                    cadena,
                    msg,
                    layout, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110",
                    "67",
                    "05",
                    MAX_PARAMETERS_PQUETE,
                    cadena,
                    msg,
                    layout, getFragmentManager());
        }
    }

    private boolean validateCuenta() {
        String cuenta = inputCuenta.getText().toString().trim();
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        // The trimmed text must be exactly 12 characters long: "12345678901" (11) and
        // "1234567890123" (13) both fail.
        if (cuenta.trim().length() != 12) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        } else {
            // The error is cleared only when both checks pass.
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void nuevoDatos() {
        // Runs only after validation, so the text is not empty here.
        String edit_factura = inputCuenta.getText().toString();

        DatabaseManager databaseCliente = DatabaseManager.getInstance();
        List<Factura> c_list = databaseCliente.getFacturaListsWithFactura(edit_factura);
        // A new row is added only when no saved entry has this exact text, which keeps duplicates
        // out of the list.
        if (c_list.size() == 0) {
            Factura cu = new Factura();
            cu.setFactura(edit_factura);
            cu.setTipo_Factura(3);

            databaseCliente.addFactura(cu);
        }

        // Whichever of the two host activity types is present refreshes its menu; any other host
        // skips the refresh.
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
                for (Factura fac : facturasLists) {

                    String facura = fac.getFactura();
                    try {
                        // A linked client adds its name before the account; if the lookup throws,
                        // the plain account text is used, so each entry still yields exactly one
                        // label.
                        if (fac.getId_client() > 0) {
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
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The index is used directly on facturasLists, which works because items was
                    // built one label per entry in the same order.
                    Factura cue = facturasLists.get(position);
                    inputCuenta.setText(cue.getFactura());
                }
            });
        } catch (Exception e) {

        }
    }
}

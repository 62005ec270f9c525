/*
 * Pays an electricity account over USSD. Saved accounts of type 1 are loaded from DatabaseManager
 * into two pickers: an autocomplete field and a searchable dialog. On submit the account number is
 * checked (11 or 13 characters) and the inherited source-account selection is validated. A new
 * number is then stored, and a star-separated parameter string goes out either as a full USSD dial
 * or through the partial sender. Both pickers are built from facturasLists in the same order, so a
 * position chosen in the dialog indexes straight back into that list.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.content.Context;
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

public class ElectricityFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;

    /**
     * Saved accounts of type 1, read once when the view is created; facList and items are both
     * derived from it in the same order.
     */
    public List<Factura> facturasLists;
    public List<String> facList;

    public SpinnerDialog spinnerDialog;
    /**
     * One label per entry of facturasLists, shown in the search dialog; it is cleared and refilled
     * by loadSearchSpinner.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ImageButton btSearchAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kvdidcw4bjbeq, container, false);

        // The context is taken from the container, so the fragment expects a non-null parent view.
        context = container.getContext();
        manager = new UssdSender(context, this);
        // The database must be initialised before getInstance is used on the next line.
        DatabaseManager.init(this.context);

        // Type 1 is the same type nuevoDatos assigns to new accounts, so numbers paid here show up
        // in this list next time.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);
        facList = new ArrayList<>();

        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        // A click opens the full suggestion list even when nothing has been typed yet.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present they are expected to carry a "factura" entry, which prefills
        // the account field.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        // Sets up the inherited source-account controls that submitForm reads through
        // swCuentasBanco and cuentaOrigen.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only opened when there is at least one saved account; otherwise a
                // short toast is shown.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after facturasLists is loaded, because the dialog's labels and its click mapping
        // both come from that list.
        loadSearchSpinner();

        return rootView;
    }

    @Override
    public void submitForm() {

        super.submitForm();

        if (!validateCuenta()) {
            return;
        }

        //SECCION VALIDACION

        if (!validateSelectionAccounts()) {
            return;
        }

        // Runs only after every check has passed, so only numbers that pass validation are saved.
        nuevoDatos();

        String cadena;
        String cuenta = inputCuenta.getText().toString().trim();

        String msg = "Desea pagar la cuenta de electricidad: " + cuenta;

        // For account 12345678901 the string is "12345678901*0"; with the bank switch on and
        // source account X it becomes "12345678901*0*X".
        cadena = cuenta + "*0";

        if (swCuentasBanco.isChecked())
            cadena = cuenta + "*0*" + cuentaOrigen;

        ViewGroup vg = rootView.findViewById(R.id.frmElectricidad);
        // The isPartialUSSD flag chooses the route: a single USSD dial with a confirmation dialog,
        // or the sender manager with its extra fixed codes.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "41", cadena, msg, vg, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "41", "02", MAX_PARAMETERS_PQUETE, cadena, msg, vg, getFragmentManager());

    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        // Lengths other than 11 and 13 are rejected, so a 12-character number fails here.
        if (inputCuenta.getText().toString().trim().length() != 13 && inputCuenta.getText().toString().trim().length() != 11) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        inputLayoutCuenta.setErrorEnabled(false);

        return true;
    }

    @Override
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        // A new account is inserted only when no saved entry has the same number, which prevents
        // duplicates.
        if (c_list.size() == 0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(1);
            DatabaseManager.getInstance().addFactura(c);
        }
        // Refreshes the host activity's menu; MainActivity2 is checked first, and any other host
        // is left unchanged.
        if (getActivity() instanceof MainActivity2) {
            MainActivity2 mainAct = ((MainActivity2) getActivity());
            mainAct.UpdateMenu();
        } else {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainAct = ((MainActivity) getActivity());
                mainAct.UpdateMenu();
            }
        }
    }

    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura factura : facturasLists) {
                    String facura = factura.getFactura();
                    try {
                        // Accounts linked to a client get that client's name in front of the
                        // number, for example "name 12345678901".
                        if (factura.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
                            facura = client.getName() + " " + factura.getFactura();
                        }
                    } catch (Exception ex) {
                        facura = factura.getFactura();
                    }
                    items.add(facura);
                }
            }

            // The dialog is built even when items is empty; the search button's guard keeps an
            // empty dialog from opening.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position matches facturasLists because items was filled in the same
                    // order; only the number is copied into the field, not the label.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onUssdResponseReceived(String ussd) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragMan = getActivity().getSupportFragmentManager();
            fragMan.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex2) {
                // No hacer nada
            }
        }
    }

}

/*
 * Lets the user pay an electricity account through a USSD request, following the same flow as
 * AccountPaymentFragment but without an amount field. onCreateView lists stored type 1 Factura
 * records in an autocomplete field and a searchable SpinnerDialog. submitForm validates the
 * account number and the inherited source-account selection, saves new numbers as type 1 records,
 * and sends the star-separated request through UssdDialogs or UssdSender, depending on
 * isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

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

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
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

public class ElectricityPaymentFragment extends AccountSelectionFragment {
    /**
     * Plain account numbers for the autocomplete adapter, one per entry of facturasLists.
     */
    public List<String> facList;
    /**
     * Stored type 1 Factura records; the search dialog indexes into this list by position.
     */
    public List<Factura> facturasLists;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public ImageButton btSearchAccount;
    public SpinnerDialog spinnerDialog;
    /**
     * Search dialog labels, kept in the same order as facturasLists.
     */
    public ArrayList<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kvdidcw4bjbeq, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        // DatabaseManager.init must precede every getInstance call in this fragment.
        DatabaseManager.init(context);
        // Only type 1 records are loaded, and nuevoDatos saves new numbers with type 1, so
        // electricity accounts stay apart from the type 0 accounts.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);
        facList = new ArrayList<>();
        for (Factura f : facturasLists) {
            facList.add(f.getFactura());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        // Clicking the field opens the whole suggestion list at once.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        // Builds the inherited account-selection widgets that validateSelectionAccounts checks in
        // submitForm.
        initComponentesCuentas(rootView, ProductCategory.BPA);

        // When arguments are passed, their "factura" entry prefills the account field.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());

        }
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                submitForm();
            }
        });

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored records a toast is shown instead of an empty dialog.
                if (facturasLists != null && facturasLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context,"No hay elementos para mostrar",Toast.LENGTH_SHORT).show();
            }
        });

        // Runs after facturasLists is loaded, since the dialog labels come from it.
        loadSearchSpinner();

        return rootView;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }


    /**
     * Runs from the accept button. Any failing check returns early with its error shown, so
     * nothing is saved or sent.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateCuenta()) {
            return;
        }

        //valida cuenta de origen y tipo de moneda
        if (!validateSelectionAccounts()) {
            return;
        }

        // Saves the typed account before sending, so it appears in later suggestions.
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();

        String msg= "Desea pagar la cuenta de electricidad: " + cuenta;

        // The amount slot is fixed to "0". For account A the body is "A*0*" followed by
        // monedaTarjeta, "*" and cuentaOrigen.
        String cadena= cuenta + "*" + "0" + "*" + monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup layout=rootView.findViewById(R.id.frmElectricidad);


        // Without partial USSD, UssdDialogs handles the request under code "41". Otherwise
        // UssdSender sends it with the "110" and "01" codes and the MAX_PARAMETERS_PQUETE limit.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "41", cadena, msg, layout, getFragmentManager());
        }else{
            manager.principalEnviarUSSD(context, "110", "41",
                    "01", MAX_PARAMETERS_PQUETE, cadena, msg, layout, getFragmentManager());
        }
    }

    /**
     * Accepts only a non-empty trimmed account number of 11 or 13 characters. Otherwise it sets
     * the error on the layout and focuses the field.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((inputCuenta.getText().toString().trim().length()!=13) && inputCuenta.getText().toString().trim().length()!=11){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Adds a type 1 Factura only when no record with this exact, untrimmed text exists, then
     * refreshes the menu of the hosting main activity.
     */
    @Override
    public void nuevoDatos(){
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size()==0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(1);
            DatabaseManager.getInstance().addFactura(c);
        }
        if(getActivity() instanceof MainActivity2){
            ((MainActivity2)getActivity()).UpdateMenu();
        }else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Labels each Factura as the client name plus its number when it has a positive client id,
     * otherwise as the bare number. Any error while building the dialog is swallowed.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura t : facturasLists) {
                    String facura = t.getFactura();
                    try {
                        if (t.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(t.getId_client());
                            facura = client.getName() + " " + t.getFactura();
                        }
                    } catch (Exception e) {
                        // A failed client lookup keeps the entry, labelled with the bare number.
                        facura = t.getFactura();
                    }
                    items.add(facura);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true); // for cancellable
            spinnerDialog.setShowKeyboard(false);// keyboard closed by default
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position maps straight into facturasLists, because items was built in
                    // the same order; only the account number is written to the field.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception err) {
        }
    }

    /**
     * Pops the back stack. If that throws, it tries the activity's back action and ignores any
     * further failure.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();}
        catch(Exception e){
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) { }
        };

    }
}

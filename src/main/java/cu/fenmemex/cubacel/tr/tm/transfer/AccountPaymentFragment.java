/*
 * Lets the user pay an account whose stored Factura records have type 0 by sending a USSD request.
 * onCreateView loads those records into an autocomplete field and a searchable SpinnerDialog, and
 * the accept button runs submitForm. submitForm validates the account number and amount, checks
 * the source account chosen through the inherited AccountSelectionFragment widgets, saves an
 * unseen account number as a new type 0 Factura, and builds a star-separated request string. The
 * request then goes through UssdDialogs or the UssdSender, depending on the inherited
 * isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AccountPaymentFragment extends AccountSelectionFragment {
    /**
     * Plain account numbers backing the autocomplete adapter, one per entry of facturasLists and
     * in the same order.
     */
    public List<String> facList;
    /**
     * Stored type 0 Factura records, loaded once in onCreateView; the search dialog indexes into
     * this list by position.
     */
    public List<Factura> facturasLists;
    public boolean pagoTotal=false;
    private TextInputLayout inputLayoutCuenta,inputLayoutMonto;
    private AutoCompleteTextView inputCuenta;
    private EditText inputMonto;
    private Button btnAceptar;
    public ImageButton btSearchAccount;
    public SpinnerDialog spinnerDialog;
    /**
     * Labels shown in the search dialog, rebuilt by loadSearchSpinner in the same order as
     * facturasLists.
     */
    public ArrayList<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xi1mkxuwyxogu, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        // DatabaseManager.init must run before getInstance is used here and in the later
        // callbacks.
        DatabaseManager.init(context);
        // Only records of type 0 are listed here; ElectricityPaymentFragment loads the type 1
        // ones.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);
        facList = new ArrayList<>();
        for (Factura f : facturasLists) {
            facList.add(f.getFactura());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);

        // Clicking the field opens the full suggestion list without waiting for typed characters.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are passed, their "factura" entry prefills the account field.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());

        }

        inputLayoutMonto =  rootView.findViewById(R.id.input__layout_monto);
        inputMonto =  rootView.findViewById(R.id.input_monto);

        // Builds the inherited account-selection widgets for the BPA category; submitForm later
        // checks them through validateSelectionAccounts.
        initComponentesCuentas(rootView, ProductCategory.BPA);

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
                // With no stored records the dialog would have nothing to list, so a toast is
                // shown instead.
                if (facturasLists != null && facturasLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context,"No hay elementos para mostrar",Toast.LENGTH_SHORT).show();
            }
        });

        // Must run after facturasLists is loaded, because the dialog labels are built from it.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Each Factura with a positive client id is labelled as the client name, a space, then its
     * number; any other Factura is labelled with the bare number. For example, a client named N
     * with account 123456789012345 gives "N 123456789012345". Any error while building the dialog
     * is swallowed.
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
                    // The position is used as an index into facturasLists, which lines up with
                    // items because both are built in one order. Only the bare account number goes
                    // into the field, not the client name.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception err) {
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Runs from the accept button. Each failing check returns early and leaves its error on the
     * field, so the later steps run only when every check passes.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        //valida cuenta de origen y tipo de moneda

        if (!validateSelectionAccounts()) {
            return;
        }

        // Saves the typed account before sending, so it shows up in future suggestions.
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();

        // The third character of the account picks the currency named in the confirmation. For
        // example, "001234567890123" has '1' and gives CUP, a '2' gives CUC, and anything else
        // keeps this fallback text.
        String monedaFactura="NO ES POSIBLE IDENTIFICAR LA MONEDA";
        try {
            if(cuenta.charAt(2) == '1')
                monedaFactura="CUP";
            else
            if(cuenta.charAt(2) == '2')
                monedaFactura="CUC";
        }catch (Exception e){ }

        String monto = inputMonto.getText().toString().trim();

        String msg= "\u00BF Desea pagar la cuenta: "+cuenta+", con el monto: "+monto+" "+monedaFactura+" ?. ";

        // Request body in the order account*amount*card currency*source account. For example,
        // account A with amount 50 gives "A*50*" followed by monedaTarjeta, "*" and cuentaOrigen.
        String cadena=cuenta+"*"+monto+"*"+monedaTarjeta+"*"+cuentaOrigen;
        ViewGroup layout=rootView.findViewById(R.id.frmTelefono);

        // Without partial USSD, the request is handed to UssdDialogs under code "42". Otherwise
        // UssdSender sends it with the extra "110" and "01" codes and the MAX_PARAMETERS_PQUETE
        // limit.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "42", cadena, msg, layout, getFragmentManager());
        }else{
            manager.principalEnviarUSSD(context, "110", "42",
                    "01", MAX_PARAMETERS_PQUETE, cadena, msg, layout, getFragmentManager());
        }
    }

    /**
     * Accepts only a non-empty trimmed account number of 14 or 15 characters. Otherwise it shows
     * the matching error and moves focus to the field.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((inputCuenta.getText().toString().trim().length()!=15) && (inputCuenta.getText().toString().trim().length()!=14)){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Checks only that an amount was entered; its value and format are not checked here.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else
            inputLayoutMonto.setErrorEnabled(false);

        return true;
    }

    /**
     * Inserts a type 0 Factura only when no record with this exact, untrimmed text exists. It then
     * asks whichever main activity hosts the fragment to refresh its menu.
     */
    @Override
    public void nuevoDatos(){
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size()==0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(0);
            DatabaseManager.getInstance().addFactura(c);
        }
        if(getActivity() instanceof MainActivity2){
            ((MainActivity2)getActivity()).UpdateMenu();
        }else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Attaches a key listener that consumes no keys and the TextWatcher that reformats the amount.
     */
    public void montoOnListeners() {

        inputMonto.setOnKeyListener(new View.OnKeyListener() {
            public String caracter = "";

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                return false;
            }
        });

        inputMonto.addTextChangedListener(new TextWatcher() {
            // reformats the typed digits as an amount with two decimals
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                String current = "";
                if (c.toString().length() > 0 && !c.toString().equals(current)) {
                    // The watcher detaches itself while it rewrites the text, since setText would
                    // otherwise fire onTextChanged again from inside itself; it is reattached at
                    // the end.
                    inputMonto.removeTextChangedListener(this);

                    // Separators are stripped so the digits are read as whole cents. Typing 1234
                    // parses as 1234, dividing by 100 gives 12.34, and a dollar-locale currency
                    // format renders "$12.34".
                    String cleanString = c.toString().replaceAll("[ ,.]", "");

                    double parsed = Double.parseDouble(cleanString);
                    String formatted = NumberFormat.getCurrencyInstance().format((parsed / 100));
                    formatted = formatted.replaceAll("[ ,]", "");

                    String monto = "";

                    // The currency symbol depends on the device locale. nextToken returns the text
                    // before the first symbol, or the text after it when the symbol leads:
                    // "$12.34" becomes "12.34".
                    if (formatted.contains("$")) {//DOLLAR
                        StringTokenizer tokens = new StringTokenizer(formatted, "$");
                        monto = tokens.nextToken();

                    } else if (formatted.contains("€")) {//EURO

                        StringTokenizer tokens = new StringTokenizer(formatted, "€");
                        monto = tokens.nextToken();

                    } else if (formatted.contains("£")) {//POUND
                        StringTokenizer tokens = new StringTokenizer(formatted, "£");
                        monto = tokens.nextToken();

                    } else if (formatted.contains("₤")) {//ITALY
                        StringTokenizer tokens = new StringTokenizer(formatted, "₤");
                        monto = tokens.nextToken();

                    } else {
                        // For any other symbol, the first character is taken to be the symbol and
                        // is dropped.
                        monto = formatted.substring(1);
                    }

                    inputMonto.setText(monto);
                    // Keeps the cursor at the end, so further digits append.
                    inputMonto.setSelection(monto.length());

                    inputMonto.addTextChangedListener(this);
                }
            }

            public void afterTextChanged(Editable s) { }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        });
    }

    /**
     * Pops the fragment back stack. If that throws, it falls back to the activity's back action,
     * and any further error is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();}
        catch(Exception r){
            try {
                getActivity().onBackPressed();
            } catch (Exception e) { }
        };

    }
}

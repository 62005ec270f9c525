/*
 * Lets the user pay an account: they pick or type an account number, choose total or partial
 * payment, and a USSD request is sent after a confirmation dialog. onCreateView loads the saved
 * type-0 accounts once into facturasLists, which feeds both the autocomplete adapter and the
 * search dialog. formVisibility sets pagoTotal, and validateMonto and submitForm both read it.
 * submitForm runs its checks in a fixed order, stores a new account through nuevoDatos, builds
 * cuenta*monto (plus *cuentaOrigen when the bank switch is on) and hands it to UssdDialogs or
 * UssdSender depending on isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PagoCuentaFragment extends AccountSelectionFragment {

    /**
     * Saved accounts of type 0; search-dialog positions index straight into this list, so its
     * order must match items.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    private Button btnAceptar;
    private EditText inputMonto;

    private AutoCompleteTextView inputCuenta;

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;

    public SpinnerDialog spinnerDialog;
    public ImageButton btSearchAccount;
    /**
     * Index 0 means total payment and any other index means partial, as interpreted by
     * formVisibility.
     */
    public final CharSequence[] itemsOpcion = {"Pago Total", "Pago Parcial"};

    /**
     * Changed only by formVisibility; while false the amount is required, and while true the
     * amount is skipped in validation and sent as "0".
     */
    public boolean pagoTotal = false;
    /**
     * Display labels for the search dialog, built by loadSearchSpinner with one entry per factura
     * in the same order.
     */
    public ArrayList<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xi1mkxuwyxogu, container, false);
        this.context = container.getContext();
        // The sender is only used on the isPartialUSSD branch of submitForm.
        manager = new UssdSender(this.context, this);

        DatabaseManager.init(this.context);
        // Only type 0 is loaded, the same type nuevoDatos gives to newly saved accounts.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);

        this.facList = new ArrayList<String>();

        for (Factura a : this.facturasLists) {
            this.facList.add(a.getFactura());
        }
        // The autocomplete shows bare account numbers, while the search dialog labels may also
        // carry a client name.
        ArrayAdapter adapter = new ArrayAdapter(this.context, android.R.layout.simple_dropdown_item_1line, this.facList);


        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the whole suggestion list on a tap, without the user having to type first.
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present, their "factura" entry prefills the account field.
        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

        // Initialises the inherited account-selection components for the BANDEC category.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // The choice dialog opens on every view creation; until an option is tapped the amount
        // field stays visible and pagoTotal stays false.
        showDialogWithCheckBox();

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no saved accounts a toast is shown instead of an empty dialog.
                if (null != facturasLists && facturasLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is built once here, so accounts saved later by nuevoDatos do not appear in it
        // until the view is recreated.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Builds one label per factura, shown as "name account" when the factura is linked to a
     * client, then creates the search dialog; a selection maps the position back to facturasLists
     * and writes only the account number into the field.
     */
    private void loadSearchSpinner() {

        try {
            // Clearing first keeps repeated calls from duplicating labels.
            items.clear();
            Client client;
            if (null != facturasLists && facturasLists.size() > 0) {
                for (Factura cuentaBandec : facturasLists) {
                    String CI = cuentaBandec.getFactura();
                    try {
                        // An id of 0 or less means no linked client, so the label stays the bare
                        // account number.
                        if (cuentaBandec.getId_client() > 0) {
                            client = DatabaseManager.getInstance().getClientListWithId(cuentaBandec.getId_client());
                            CI = client.getName() + " " + cuentaBandec.getFactura();
                        }
                    } catch (Exception ex) {
                        // A failed lookup, for example a null client making getName throw, still
                        // adds the plain number, which keeps items aligned one-to-one with
                        // facturasLists.
                        CI = cuentaBandec.getFactura();
                    }
                    items.add(CI);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position is valid here because items was filled in the same order as
                    // facturasLists; the client name is not copied into the field.
                    Factura cuentaBandec = facturasLists.get(position);
                    inputCuenta.setText(cuentaBandec.getFactura());
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * USSD responses need no handling in this screen.
     */
    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Validating form
     */
    @Override
    public void submitForm() {
        // The inherited submit step runs before this fragment's own checks.
        super.submitForm();

        // The checks run in order and the first failure returns after marking and focusing its
        // field, so later checks do not run.
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        // The account is saved before the confirmation dialog appears, so it stays stored even if
        // the user cancels the payment.
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String Moneda = "";

        try {
            // The third character of the account picks the currency: '1' gives CUP and '2' gives
            // CUC; any other digit yields the explanatory text instead. validateCuenta guarantees
            // at least 14 characters, so charAt(2) is in range.
            if (cuenta.charAt(2) == '1')
                Moneda = "CUP";
            else if (cuenta.charAt(2) == '2')
                Moneda = "CUC";
            else
                Moneda = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        } catch (Exception ex) {

        }
        // A total payment sends the amount "0"; only partial payments re-read the typed amount.
        monto = "0";
        String msgDialog = "Desea realizar el pago total de la cuenta: " + cuenta;

        if (!pagoTotal) {
            monto = inputMonto.getText().toString().trim();
            msgDialog = "¿ Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " " + Moneda + " ?.";
        }

        // For example, account A and amount 150 give "A*150", or "A*150*" followed by cuentaOrigen
        // when the bank-account switch is checked.
        String cadenaUSSD = cuenta + "*" + monto;
        if (swCuentasBanco.isChecked())
            cadenaUSSD = cuenta + "*" + monto + "*" + cuentaOrigen;


        ViewGroup header = rootView.findViewById(R.id.frmTelefono);
        // The inherited isPartialUSSD flag chooses the channel; both paths receive the same
        // string, dialog text and header view.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "42", cadenaUSSD, msgDialog, header, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "42", "02", MAX_PARAMETERS_PQUETE, cadenaUSSD, msgDialog, header, getFragmentManager());
        }
    }

    /**
     * Accepts only a non-empty trimmed account of exactly 14 or 15 characters; there is no check
     * on the characters themselves.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
                requestFocus(inputCuenta);
                return false;
            } else
                inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The amount is only checked for partial payments, and any non-empty text passes because it is
     * never parsed here.
     */
    private boolean validateMonto() {
        if (!pagoTotal)
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                inputLayoutMonto.setErrorEnabled(false);
            }
        return true;
    }

    @Override
    public void nuevoDatos() {

        // The field text is used as typed, not trimmed as in submitForm.
        String edit_factura = inputCuenta.getText().toString();
        Factura c;


        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

        if (c_list.size() == 0) {
            c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(0);

            DatabaseManager.getInstance().addFactura(c);
        }

        Activity activity = getActivity();
        if (activity instanceof MainActivity2) {
            ((MainActivity2) activity).UpdateMenu();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).UpdateMenu();
        }
    }

    /**
     * Shows the total/partial chooser with nothing preselected (-1); each tap applies immediately
     * through formVisibility, and the positive button only closes the dialog.
     */
    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");

        builder.setSingleChoiceItems(itemsOpcion, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                formVisibility(i);

            }
        });
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Option 0 hides and disables the amount field for a total payment; any other index shows and
     * enables it for a partial payment.
     */
    public void formVisibility(int opcion) {
        if (opcion == 0) {
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
        } else {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
        }
    }

    /**
     * Attaches listeners to the amount field; the text watcher treats the typed digits as cents
     * and rewrites the field as a decimal value.
     */
    public void montoOnListeners() {
        inputMonto.setOnKeyListener(new View.OnKeyListener() {
            public String caracter = "";

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                return false;
            }
        });
        inputMonto.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String current = "";

                if (s.toString().length() > 0)
                    if (!s.toString().equals(current)) {
                        // The watcher is detached while the text is replaced so that setText does
                        // not trigger it again recursively, and it is re-attached afterwards.
                        inputMonto.removeTextChangedListener(this);

                        // Strips spaces, commas and dots so the remaining digits can be parsed;
                        // for example, typing "1234" parses as 1234.0.
                        String cleanString = s.toString().replaceAll("[ ,.]", "");
                        double parsed = Double.parseDouble(cleanString);
                        // Dividing by 100 turns 1234 into 12.34, which the default-locale currency
                        // format renders, for example, as "$12.34" before spaces and commas are
                        // removed.
                        String formatted = NumberFormat.getCurrencyInstance().format((parsed / 100)).replaceAll("[ ,]", "");
                        StringTokenizer stringTokenizer;
                        // Each branch cuts the currency symbol away and keeps the first token; for
                        // "$12.34" that leaves "12.34".
                        if (formatted.contains("$")) {
                            stringTokenizer = new StringTokenizer(formatted, "$");
                            formatted = stringTokenizer.nextToken();
                        } else if (formatted.contains("€")) {
                            stringTokenizer = new StringTokenizer(formatted, "€");
                            formatted = stringTokenizer.nextToken();
                        } else if (formatted.contains("£")) {
                            stringTokenizer = new StringTokenizer(formatted, "£");
                            formatted = stringTokenizer.nextToken();
                        } else if (formatted.contains("₤")) {
                            stringTokenizer = new StringTokenizer(formatted, "₤");
                            formatted = stringTokenizer.nextToken();
                        } else
                            formatted = formatted.substring(1);

                        inputMonto.setText(formatted);
                        // The cursor is moved to the end so that the next digit is appended.
                        inputMonto.setSelection(formatted.length());

                        inputMonto.addTextChangedListener(this);
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}

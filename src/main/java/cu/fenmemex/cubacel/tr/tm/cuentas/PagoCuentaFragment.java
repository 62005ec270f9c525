/*
 * Builds the bill-payment form. Stored bills of type 0 are loaded from DatabaseManager and offered
 * in the account field's autocomplete and in a searchable SpinnerDialog, labelled with the client
 * name when one is linked. On creation a dialog asks for a total or partial payment, which sets
 * pagoTotal and shows or hides the amount field. On accept, the account, the amount and the
 * inherited account selection are checked in turn. The account number is stored if it is new, the
 * host menu is refreshed, and account*amount*card currency*source account is sent either through
 * UssdDialogs or in parts through UssdSender, chosen by isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PagoCuentaFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private EditText inputMonto;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public View rootView;
    /**
     * Index 0 of this array is treated as total payment by formVisibility; any other index means
     * partial.
     */
    public final CharSequence[] itemsOpcion = new CharSequence[]{"Pago Total", "Pago Parcial"};
    /**
     * Starts false, so the amount field is required until the user picks "Pago Total".
     */
    public boolean pagoTotal = false;
    public ArrayList<String> items = new ArrayList<String>();
    public SpinnerDialog spinnerDialog;

    public ImageButton btSearchAccount;


    public List<Factura> facturasLists;
    public List<String> facList;

    public String cuentaCaracteres = "";
    public boolean lock = false;
    /**
     * montoOnListeners compares incoming text against this value to skip reformatting text it has
     * already produced.
     */
    private String current = "";

    /**
     * Set to 1 by the key listener in importeOnListeners whenever the delete key goes down.
     */
    public int keyDel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xi1mkxuwyxogu, container, false);
        context = container.getContext();

        // The UssdSender is created with this fragment as its callback owner and is used only on
        // the partial-USSD path in submitForm.
        manager = new UssdSender(context, this);

        // The database provider must be initialised before getInstance is called on the next line
        // and in later methods.
        DatabaseManager.init(context);//inicializar proveedor de la base de datos
        // Type 0 is the same type nuevoDatos gives to new entries, so numbers saved from this form
        // show up here next time.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);

        facList = new ArrayList<String>();
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);

        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputCuenta.setAdapter(adapter);

        inputLayoutCuenta.setHint((CharSequence) getString(R.string.txt_id_de_cajero));

        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present, the account field is prefilled from their "factura" value.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (EditText) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint((CharSequence) getString(R.string.monto_moneda_de_factura));

        initComponentesCuentas(rootView, ProductCategory.BFI);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        // The payment-type choice is asked as soon as the view is built, before the user can fill
        // in the form.
        showDialogWithCheckBox();

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);


        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search dialog opens only when stored bills exist; otherwise a toast reports
                // that there is nothing to show.
                if (facturasLists != null && facturasLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadSearchSpinner();
        return rootView;

    }

    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                // One label is added per bill, in the same order, so a position chosen in the
                // dialog indexes facturasLists directly.
                for (Factura factura : facturasLists) {
                    String facura = factura.getFactura();
                    try {
                        // A client name is added in front only when the bill has a positive client
                        // id. If the client lookup throws, the bare bill number is used.
                        if (factura.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
                            facura = client.getName() + " " + factura.getFactura();
                        }
                    } catch (Exception e) {
                        facura = factura.getFactura();
                    }

                    items.add(facura);
                }
            }

            // The dialog is built even when items is empty. Any exception during setup is
            // swallowed and leaves spinnerDialog unset.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true); // for cancellable
            spinnerDialog.setShowKeyboard(false);// for open keyboard by default
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception e) {
        }
    }

    public void submitForm() {
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        // nuevoDatos runs before sending, so a valid account number is saved even if the user
        // later cancels the confirmation.
        nuevoDatos();
        String msg, monto;
        String NombreMonedaFactura = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        String cuenta = inputCuenta.getText().toString().trim();
        try {
            // The third character selects the currency label: for example, an account "011..." is
            // labelled CUP, "012..." CUC, and anything else keeps the fallback text.
            if (cuenta.charAt(2) == '1') {
                NombreMonedaFactura = "CUP";
            } else if (cuenta.charAt(2) == '2') {
                NombreMonedaFactura = "CUC";
            }
        } catch (Exception e) {
        }

        // A total payment sends "0" as the amount, so whatever is in the hidden amount field is
        // ignored.
        if (pagoTotal) {
            msg = "Desea realizar el pago total de la cuenta: " + cuenta;
            monto = "0";
        } else {
            monto = this.inputMonto.getText().toString().trim();
            msg = "¿ Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " " + NombreMonedaFactura + " ?.";
        }

        // USSD PARA PAGO DE FACTURAS
        String cadena = cuenta + "*" + monto + "*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup group = rootView.findViewById(R.id.frmTelefono);

        // "42" is the code used on both paths. The partial path also passes "110", "05" and
        // MAX_PARAMETERS_PQUETE to the sender, which splits the request.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "42", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "42", "05", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        // An account must have 14 or 15 characters after trimming; any other length is rejected
        // before the prefix check runs.
        if (!(inputCuenta.getText().toString().trim().length() == 15) && !(inputCuenta.getText().toString().trim().length() == 14)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        }
        // Because the substring is exactly two characters, this passes only when the account
        // starts with "01".
        if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01")) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }


    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            }
            inputLayoutMonto.setErrorEnabled(false);
        }
        return true;
    }

    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        // The untrimmed text is looked up, and a new bill of type 0 is stored only when no entry
        // matches.
        List<Factura> facturaList = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (facturaList.size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(edit_factura);
            factura.setTipo_Factura(0);
            DatabaseManager.getInstance().addFactura(factura);
        }

        // Only the two known activity types are asked to refresh their menu; any other host is
        // left alone.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).UpdateMenu();
            }
        }
    }

    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        // -1 means no option is preselected, and each click applies formVisibility immediately.
        // The positive button adds nothing beyond closing the dialog.
        builder.setSingleChoiceItems(itemsOpcion, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                formVisibility(i);
            }
        });
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(false);
        alert.show();
    }

    public void formVisibility(int opcion) {
        // Option 0 hides and disables the amount input and its layout and sets pagoTotal. Any
        // other option shows and enables them and clears pagoTotal.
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

    private void importeOnListeners() {
        inputMonto.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete is recorded, and returning false lets the key keep
                // its normal effect.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        inputMonto.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                inputMonto.setText("503");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    public void montoOnListeners() {

        inputMonto.setOnKeyListener(new View.OnKeyListener() {
            public String caracter = "";

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }


        });

        inputMonto.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String caracter = "";
                // Typed digits are read as cents. For "12345", separators are stripped, the value
                // 123.45 is formatted as currency with spaces and commas removed, and the text
                // before the currency symbol is kept; the final branch drops the first character
                // instead.
                if (s.toString().length() > 0 && !s.toString().equals(current)) {

                    // The watcher is removed during setText so the text it writes does not trigger
                    // it again, and it is added back afterwards.
                    inputMonto.removeTextChangedListener(this);

                    String cleanString = s.toString().replaceAll("[ ,.]", "");

                    double parsed = Double.parseDouble(cleanString);
                    String formatted = NumberFormat.getCurrencyInstance().format((parsed / 100)).replaceAll("[ ,]", "");

                    if (formatted.contains("$")) {
                        StringTokenizer st = new StringTokenizer(formatted, "$");
                        caracter = st.nextToken();
                    } else if (formatted.contains("€")) {
                        StringTokenizer st = new StringTokenizer(formatted, "€");
                        caracter = st.nextToken();
                    } else if (formatted.contains("£")) {
                        StringTokenizer st = new StringTokenizer(formatted, "£");
                        caracter = st.nextToken();
                    } else if (formatted.contains("₤")) {
                        StringTokenizer st = new StringTokenizer(formatted, "₤");
                        caracter = st.nextToken();
                    } else {
                        caracter = formatted.substring(1, formatted.length());
                    }

                    inputMonto.setText(caracter);
                    // The cursor is moved to the end so typing continues after the reformatted
                    // value.
                    inputMonto.setSelection(caracter.length());

                    inputMonto.addTextChangedListener(this);
                }
            }
        });
    }

    private String formatoResultado(String texto) {

        String importe = "";
        String entero, decimal;

        // The last two characters become decimals: "12345" gives "123.45", "12" gives "0.12", "5"
        // gives "0.05", and an empty string returns "".
        if (texto.length() > 2) {
            entero = texto.substring(0, texto.length() - 2);
            decimal = texto.substring(texto.length() - 2);
            importe += entero;
            importe += "." + decimal;
        } else if (texto.length() == 1) {
            importe += "0.0";
            importe += texto;
        } else if (texto.length() == 2) {
            importe += "0.";
            importe += texto;
        }

        return importe;
    }


    @Override
    public void onUssdResponseReceived(String txt) {
        
    }

    @Override
    public void onCloseAndBack() {
        try {
            // Leaving pops this fragment off the activity's back stack; if that throws,
            // onBackPressed is tried, and a second failure is ignored.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }

    public class DecimalDigitsInputFilter implements InputFilter {
        public Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // For example, (5, 2) builds [0-9]{0,4}+((\.[0-9]{0,1})?)||(\.)?, in which each limit
            // is one less than the argument.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1,
                                   Spanned spanned, int i2, int i3) {
            // The pattern is checked against the field's current content (spanned), not the
            // incoming characters. Returning "" drops the input, and null accepts it unchanged.
            Matcher matcher = mPattern.matcher(spanned);
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }

    }
}

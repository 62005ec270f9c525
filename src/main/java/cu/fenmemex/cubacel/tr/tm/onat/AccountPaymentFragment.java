/*
 * Builds a form that pays a saved or typed account, either in full or for a chosen amount, and
 * sends the payment as a USSD request. onCreateView loads saved accounts of type 0 into an
 * autocomplete list and a searchable spinner. It then opens a dialog whose choice sets pagoTotal
 * and shows or hides the amount field. submitForm checks the account, the amount and the source
 * account in that order, stores the account through nuevoDatos, and joins account, amount, card
 * currency and source account with '*'. That string goes either to UssdDialogs or to the
 * UssdSender, depending on the inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountPaymentFragment extends AccountSelectionFragment
{
    /**
     * Order matters: formVisibility treats index 0 as full payment and any other index as partial
     * payment.
     */
    public final CharSequence[] itemsOpcion = {"Pago Total", "Pago Parcial"};
    public View rootView;
    /**
     * Becomes true only when the user picks full payment; while it is false the amount field is
     * required and its text is sent.
     */
    public boolean pagoTotal = false;
    /**
     * Labels for the search spinner, kept in the same order as facturasLists so that a picked
     * position maps back to the same Factura.
     */
    public ArrayList<String> items = new ArrayList<>();
    public String cuentaCaracteres = "";
    public int keyDel;
    /**
     * Saved accounts of type 0, read once when the view is created.
     */
    public List<Factura> facturasLists;
    /**
     * The raw account strings from facturasLists, used as the autocomplete suggestions.
     */
    public List<String> facList;
    public ImageButton btSearchAccount;
    public SpinnerDialog spinnerDialog;
    public boolean lock = false;
    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private EditText inputMonto;
    private Button btnAceptar;
    private AutoCompleteTextView inputCuenta;
    private String current = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_account_payment, container, false);
        // The context is taken from the parent container, so the view must be inflated with a
        // non-null container.
        context = container.getContext();
        manager = new UssdSender(context, this);
        // The database is initialised before the first getInstance call below.
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);
        facList = new ArrayList<>();
        for (Factura f : facturasLists)
        {
            facList.add(f.getFactura());

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        inputCuenta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                inputCuenta.showDropDown();
            }
        });
        // When the fragment is opened with arguments, the 'factura' entry fills in the account
        // field.
        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_de_factura));

        // Sets up the inherited source-account widgets for this product category.
        initComponentesCuentas(rootView,ProductCategory.Metropolitano);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submitForm();
            }
        });
        // The payment-type dialog opens each time the view is created, before the user fills in
        // the form.
        showDialogWithCheckBox();
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // With no saved accounts a toast is shown instead of an empty spinner.
                if (facturasLists != null && facturasLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
            }
        });
        // Must run after facturasLists is loaded, because the labels are built from that list.
        loadSearchSpinner();
        return rootView;
    }

    private void loadSearchSpinner()
    {
        try
        {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0)
            {
                // Each label is prefixed with the client's name when the account has a positive
                // client id: a client named N with account A gives 'N A'.
                for (Factura factura : facturasLists)
                {
                    String strFac;
                    try
                    {
                        if(factura.getId_client()>0){
                            Client client = DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
                            strFac = client.getName() + " " + factura.getFactura();
                        }else
                            strFac = factura.getFactura();
                    }
                    catch (Exception e)
                    {
                        // If the client lookup fails for any reason, the bare account string is
                        // used, so that entry is still listed.
                        strFac = factura.getFactura();
                    }
                    items.add(strFac);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true); // for cancellable
            spinnerDialog.setShowKeyboard(false);// for open keyboard by default

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick()
            {
                @Override
                public void onClick(String item, int position)
                {
                    // The position indexes facturasLists directly, which works because items was
                    // filled in the same order; only the account number goes into the field,
                    // without the name prefix.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        }
        catch (Exception ignore)
        {}
    }

    /**
     * Each validation shows its own error and stops the submit when it fails; the checks run on
     * the account, then the amount, then the source account.
     */
    @Override
    public void submitForm()
    {
        super.submitForm();
        if (!validateCuenta())
        {
            return;
        }
        if (!validateMonto())
        {
            return;
        }
        if (!validateSelectionAccounts())
        {
            return;
        }

        // The typed account is stored before the confirmation dialog appears, so it is saved even
        // if the user then declines.
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String monedaFactura = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        // The currency is read from the third character: '1' gives CUP, '2' gives CUC, and
        // anything else keeps the fallback text; a string that is too short is caught instead of
        // throwing.
        try
        {
            if (cuenta.charAt(2) == '1')
            {
                monedaFactura = "CUP";
            }
            else if (cuenta.charAt(2) == '2')
            {
                monedaFactura = "CUC";
            }
        }
        catch (Exception ignore)
        {}

        // Full payment sends an amount of '0' and a message that contains no amount.
        String monto = "0";
        String msg = "Desea realizar el pago total de la cuenta: " + cuenta;
        if (!pagoTotal)
        {
            monto = inputMonto.getText().toString().trim();
            msg = "\u00BF Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " " + monedaFactura + " ?.";
        }

        // Example: account 011234567890123 with a partial amount of 50 gives
        // '011234567890123*50*', followed by the card currency, '*' and the source account.
        String cadena = cuenta + "*" + monto + "*" + monedaTarjeta + "*" + cuentaOrigen;


        ViewGroup group = rootView.findViewById(R.id.frmTelefono);

        // The inherited isPartialUSSD flag picks between the single-call dialog and the UssdSender
        // path; the UssdSender path also receives MAX_PARAMETERS_PQUETE and the extra codes.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "42", cadena, msg, group, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "42", "03", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
    }


    //----------------- Validaciones -------------------
    private boolean validateCuenta()
    {
        // Accepts only 14 or 15 characters after trimming, beginning with '01'. Each failure sets
        // the layout error and moves focus to the field.
        if (inputCuenta.getText().toString().trim().isEmpty())
        {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        else if ((inputCuenta.getText().toString().trim().length() != 15) && (inputCuenta.getText().toString().trim().length() != 14))
        {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;

        }
        else if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01"))

        {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        else
        {
            // Clears any earlier error once the value passes.
            inputLayoutCuenta.setErrorEnabled(false);


        }
        return true;
    }

    private boolean validateMonto()
    {
        // With full payment the amount is not checked at all; otherwise only empty text is
        // rejected, and any non-empty text passes.
        if (!pagoTotal)
        {
            if (inputMonto.getText().toString().trim().isEmpty())
            {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            }
            else
            {
                inputLayoutMonto.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Saves the typed account as a type 0 Factura when no record with exactly that text exists, so
     * it shows in the lists the next time the view is built. It then asks the host activity to
     * refresh its menu.
     */
    @Override
    public void nuevoDatos()
    {
        String edit_factura;
        edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0)
        {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(0);
            DatabaseManager.getInstance().addFactura(c);
        }
        // Only these two host activity types get a menu refresh; any other host is left as it is.
        if (getActivity() instanceof MainActivity2)
        {
            ((MainActivity2) getActivity()).UpdateMenu();
        }
        else if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    private void showDialogWithCheckBox()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Seleccione");

        // Nothing is preselected (-1), so the form stays in partial mode with the amount visible
        // until a choice is tapped. The choice takes effect at once through formVisibility; the
        // button only closes the dialog.
        builder.setSingleChoiceItems(itemsOpcion, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                formVisibility(i);
            }
        });

        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        // The back key cannot dismiss the dialog.
        alert.setCancelable(false);
        alert.show();
    }

    public void formVisibility(int opcion)
    {
        // Index 0 (full payment) hides and disables the amount field and sets pagoTotal; any other
        // index shows and enables it and clears pagoTotal. validateMonto and submitForm therefore
        // follow the last choice.
        if (opcion == 0)
        {
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
        }
        else
        {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
        }
    }

    private void importeOnListeners()
    {
        inputMonto.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // A delete key press sets keyDel to 1; returning false lets the field still handle
                // the key itself.
                if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    keyDel = 1;
                }
                return false;
            }
        });

        inputMonto.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3)
            {
                inputMonto.setText("503");
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

    }

    /**
     * Reformats the amount as the user types, reading the digits as cents. Typing 1234 strips
     * spaces, commas and dots, parses 1234, divides it by 100 and formats 12.34 with the default
     * locale's currency format.
     */
    public void montoOnListeners()
    {
        inputMonto.setOnKeyListener(new View.OnKeyListener()
        {
            public String caracter = "";

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                return false;
            }
        });


        inputMonto.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int TextWatcher)
            {
                if (s.toString().length() > 0 && !s.toString().equals(current))
                {
                    // The watcher removes itself before setText and adds itself back afterwards;
                    // otherwise setText would fire onTextChanged again, over and over.
                    inputMonto.removeTextChangedListener(this);

                    String cleanString = s.toString().replaceAll("[ ,.]", "");

                    double parsed = Double.parseDouble(cleanString);
                    // With a US locale this gives '$12.34', and then spaces and commas are
                    // removed.
                    String formatted = NumberFormat.getCurrencyInstance().format((parsed / 100)).replaceAll("[ ,]", "");
                    // Known currency symbols are split off with a tokenizer. In any other format
                    // the first character is dropped, which assumes a single-character symbol at
                    // the front.
                    if (formatted.contains("$"))
                    {
                        StringTokenizer tkn = new StringTokenizer(formatted, "$");
                        formatted = tkn.nextToken();
                    }

                    else if (formatted.contains("€"))
                    {
                        StringTokenizer tkn = new StringTokenizer(formatted, "€");
                        formatted = tkn.nextToken();
                    }

                    else if (formatted.contains("£"))
                    {
                        StringTokenizer tkn = new StringTokenizer(formatted, "£");
                        formatted = tkn.nextToken();
                    }
                    else if (formatted.contains("₤"))
                    {
                        StringTokenizer tkn = new StringTokenizer(formatted, "₤");
                        formatted = tkn.nextToken();
                    }
                    else
                    {
                        formatted = formatted.substring(1);
                    }
                    inputMonto.setText(formatted);

                    // Keeps the cursor at the end of the reformatted text.
                    inputMonto.setSelection(formatted.length());
                    inputMonto.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * Inserts a decimal point before the last two digits: '1234' gives '12.34', '42' gives '0.42',
     * '5' gives '0.05', and an empty string gives ''.
     */
    private String formatoResultado(String str)
    {
        String result = "";
        if (str.length() > 2)
        {
            String pound = str.substring(0, (str.length() - 2));
            String pence = str.substring(str.length() - 2);
            result += pound + "." + pence;
        }
        else if (str.length() == 1)
        {
            result += "0.0" + str;
        }
        else if (str.length() == 2)
        {
            result += "0." + str;
        }
        return result;
    }


    /**
     * An input filter that tests the text already in the field (dest) against a pattern built from
     * the two digit limits. It returns '' to drop the incoming characters when that text does not
     * match, and null to accept them unchanged.
     */
    public class DecimalDigitsInputFilter implements InputFilter
    {
        public Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero)
        {
            // Each limit is reduced by one inside the quantifiers, and the '||' leaves an empty
            // alternative in the pattern.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1)
                    + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches())
                return "";
            return null;
        }

    }

    /**
     * USSD responses are not processed on this screen.
     */
    @Override
    public void onUssdResponseReceived(String data) {

    }

    /**
     * Pops the fragment back stack; if that throws, it falls back to the activity's back action,
     * and a second failure is ignored.
     */
    @Override
    public void onCloseAndBack()
    {
        try
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }
        catch (Exception ex)
        {
            try
            {
                getActivity().onBackPressed();
            }
            catch (Exception ignored)
            {}
        }
    }
}

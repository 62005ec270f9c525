/*
 * Builds a form for paying a phone account by USSD, where the user pays either the full balance or
 * a typed amount. A single-choice dialog opens when the view is created. It sets pagoTotal through
 * formVisibility, which hides or shows the amount field, and validateMonto and submitForm both
 * read that flag. The account field autocompletes from saved type 0 accounts, and moneda follows
 * the currency dropdown. After the checks pass, submitForm stores the account if it is new,
 * refreshes the host menu, and passes account, amount and currency to UssdDialogs with the code
 * "42".
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class PhonePaymentFragment extends Fragment{

    public View rootView;
    private AutoCompleteTextView inputMonto, inputCuenta;
    private TextInputLayout inputLayoutMonto, inputLayoutCuenta;
    public TextInputLayout inputLayoutTipoMoneda;
    private Button btnAceptar;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public int id_tipo_cuenta;
    public String tipoCuenta;
    public String[] tipomoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public Context context;

    /**
     * These are the dialog choices: index 0 means full payment, and any other index means partial
     * payment, as formVisibility reads them.
     */
    public final CharSequence[] items = {"Pago Total", "Pago Parcial"};
    /**
     * The flag starts false, so the amount field is required until the user picks full payment.
     */
    public boolean pagoTotal = false;

    /**
     * moneda is 1 until the user picks a currency item.
     */
    public PhonePaymentFragment(){
        moneda = 1;
    }

    public int moneda;

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The value is the dropdown position plus one, so position 1 gives 2.
            moneda = position + 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.igqb260tgp2vz, container, false);
        context = container.getContext();
        DatabaseManager.init(context);
        // Only saved type 0 accounts are loaded, which is the type nuevoDatos stores for this
        // form.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);
        List<String> facList = new ArrayList<String>();
        for (Factura factura: facturasLists) {
            facList.add(factura.getFactura());
        }
        //aqui creamos el adaptador
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        //aqui agregamos el adaptador a la caja de texto
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field shows the saved accounts without any typing.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // With arguments, the "factura" entry fills the account field in advance.
        if(getArguments() != null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_de_factura));

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar= (Button)rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // The payment-mode dialog opens every time the view is created. It runs after all the
        // fields exist, because the choice changes the amount views.
        showDialogWithCheckBox();

        return rootView;
    }

    /**
     * The checks run in this order: account, amount, currency. The first failure stops the submit
     * before anything is stored.
     */
    private void submitForm()
    {
        if (!validateCuenta())
            return;
        if (!validateMonto())
            return;
        if (!validateTipoMoneda())
            return;

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String cuentaCaracteres = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        String monto = "0";
        String mostrarMensaje = "Desea realizar el pago total de la cuenta: " + cuenta;


        // The third character of the account sets the currency name in the message: '1' gives CUP,
        // '2' gives CUC, and anything else keeps the default text. An exception from charAt is
        // ignored, which also leaves the default.
        try {
            char mone = cuenta.charAt(2);// 3er digito del id
            if (mone == '1'){
                cuentaCaracteres = "CUP";
            }
            else if (mone == '2'){
                cuentaCaracteres = "CUC";
            }
        } catch (Exception e) {
        }

        // Full payment sends 0 as the amount. Partial payment sends the amount as typed, trimmed.
        if (pagoTotal) // Si Hace Pago Total
        {
            monto = "0";
            mostrarMensaje = "Desea realizar el pago total de la cuenta: " + cuenta;
        }
        else {
            monto = inputMonto.getText().toString().trim();
            mostrarMensaje = "\u00bf Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " " + cuentaCaracteres + " ?. El monto y moneda corresponde cuentaCaracteres la moneda de la cuenta";
        }

        // For example, account 12345678901234 with amount 150 and the first currency gives
        // 12345678901234*150*1. With full payment it gives 12345678901234*0*1.
        String cadena = cuenta + "*" + monto + "*" + moneda;
        ViewGroup rootContainer = rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(context, "42", cadena, mostrarMensaje, rootContainer, getFragmentManager());
    }

    /**
     * A trimmed account passes only if it has 14 or 15 characters. An empty field and a wrong
     * length each set their own error and take focus.
     */
    private boolean validateCuenta()
    {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() == 15 || inputCuenta.getText().toString().trim().length() == 14) {
            inputLayoutCuenta.setErrorEnabled(false);
        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    /**
     * This check is skipped entirely for full payment, so the hidden amount field never blocks the
     * submit.
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                inputLayoutMonto.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * The currency passes when the field shows non-empty text.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard is raised only when the view accepts focus, and this needs an attached
     * activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A type 0 record is added only when no record with this text is found. Then the menu of a
     * MainActivity2 or MainActivity host is refreshed.
     */
    public void nuevoDatos(){

        String edit_factura = inputCuenta.getText().toString();

        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

        if (c_list.size() == 0) {
            Factura nuevaFactura = new Factura();

            nuevaFactura.setFactura(edit_factura);
            nuevaFactura.setTipo_Factura(0);

            DatabaseManager.getInstance().addFactura(nuevaFactura);
        }

        if (getActivity() instanceof MainActivity2){
            ((MainActivity2)getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).UpdateMenu();
        }
    }

    /**
     * Both payment modes are offered with nothing preselected (-1). Each tap takes effect at once
     * through formVisibility, and the positive button adds no action of its own. If the dialog
     * closes without a choice, pagoTotal stays false and an amount is required.
     */
    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int item) {
                formVisibility(item);
            }
        });
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Option 0 disables and hides the amount field and its layout, then sets pagoTotal. Any other
     * option restores them and clears the flag. This keeps the views and the flag matched however
     * often the user switches.
     */
    public void formVisibility(int opcion){
        if(opcion == 0) {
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
}

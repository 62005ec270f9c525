/*
 * Builds a bill-payment form with three inputs: an account field suggesting stored Factura entries
 * of type 0, an amount field and a currency drop-down. When the view is created, a single-choice
 * dialog asks for total or partial payment, and formVisibility hides or shows the amount field and
 * sets pagoTotal. On submit the three validators run in order, nuevoDatos stores the account if it
 * is new, and a star-separated data string plus a question text are handed to
 * UssdDialogs.actionCallUSSDBack. The currency listener writes moneda, and that value becomes the
 * last part of the data string.
 */
package cu.fenmemex.cubacel.payment.fragments;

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
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import java.util.ArrayList;
import java.util.List;

public class PaymentFormFragment extends Fragment {


    private Button btnAceptar;
    private AutoCompleteTextView inputCuenta, inputMonto;
    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    public View rootView;
    public Context context;
    public String tipoCuenta;
    public int id_tipo_cuenta;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public String tipomoneda[];

    /**
     * Index 0 of these options selects total payment in formVisibility, and any other index
     * selects partial payment.
     */
    public final CharSequence[] items = {"Pago Total", "Pago Parcial"};

    /**
     * When true, the amount field is hidden, validateMonto skips it and "0" is sent as the amount.
     */
    public boolean pagoTotal = false;
    /**
     * One-based currency position, written as position + 1 by the drop-down listener; it stays 1
     * until the user picks an entry.
     */
    public int moneda = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.igqb260tgp2vz, container, false);

        // DatabaseManager is initialised with the container's context before any getInstance call,
        // and that context is kept for the adapters and the dialog; container must not be null
        // here.
        DatabaseManager.init(context = container.getContext());


        List<Factura> facturasLists;
        // Only accounts of type 0 become suggestions; nuevoDatos saves new accounts with type 0,
        // so they appear here the next time the view is built.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);

        List<String> facList = new ArrayList<>();

        for (Factura wl: facturasLists) {
            facList.add(wl.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line,facList);


        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // A click opens the whole suggestion list, even when nothing has been typed yet.
        inputCuenta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // When arguments are present they must hold a "factura" value, and that value prefills the
        // account field.
        if(this.getArguments()!= null){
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
        // The listener stores the picked position in moneda.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // The dialog opens on every view creation; until an option is tapped, pagoTotal keeps its
        // default false and the amount field stays as laid out.
        showDialogWithCheckBox();

        return rootView;
    }

    /**
     * Validating form
     */
    private void submitForm() {
        // The checks stop at the first failure, so the fields after a failing one are not checked
        // on that submit.
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        // The account is saved as soon as all three checks pass, before the request data is built.
        nuevoDatos();


        String dato, titulo;
            String cuenta_control = inputCuenta.getText().toString().trim();
            // Fallback text, kept when the third character is neither '1' nor '2', or when the
            // account is shorter than three characters and charAt throws into the empty catch.
            String moneda_str = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
            try {

                // The third digit of the account tells its currency
                if(cuenta_control.charAt(2) == '1')
                    moneda_str = "CUP";
                else if (cuenta_control.charAt(2) == '2')
                    moneda_str = "CUC";


            } catch (Exception e){}


            // Example: account A, partial amount 50 and the second currency give dato "A*50*2"; a
            // total payment of the same account gives "A*0*2".
            if (pagoTotal){

                dato = inputCuenta.getText().toString().trim()+ "*" +"0"+"*"+String.valueOf(moneda);
                titulo="Desea realizar el pago total de la cuenta: "+inputCuenta.getText().toString().trim();
            } else {

                dato = inputCuenta.getText().toString().trim()+ "*" +inputMonto.getText().toString().trim()+"*"+String.valueOf(moneda);

                titulo="¿ Desea pagar la cuenta: " + inputCuenta.getText().toString().trim() + ", con el " +
                        "monto: " + inputMonto.getText().toString().trim() +" "+moneda_str+" ?. El " +
                        "monto y moneda corresponde cuentaCaracteres la moneda de la cuenta";
            }
            // This local rootView shadows the field and holds the frmTelefono group that is passed
            // along with the request.
            ViewGroup rootView = (ViewGroup) this.rootView.findViewById(R.id.frmTelefono);
            // The code string "42", the data, the question text, the group and the fragment
            // manager are all passed to the shared dialog helper.
            UssdDialogs.actionCallUSSDBack(context,"42",dato,titulo,rootView,getFragmentManager());
        }

    /**
     * Validating cuenta
     */
    private boolean validateCuenta() {
        // The trimmed length must be exactly 14 or 15; for example, 13 or 16 characters show the
        // length message and take focus.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        else if(inputCuenta.getText().toString().trim().length() == 15 || inputCuenta.getText().toString().trim().length() == 14){
            inputLayoutCuenta.setErrorEnabled(false);
        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        }

        return true;
    }

    /**
     * Validating monto
     */
    private boolean validateMonto() {

        // With total payment the amount is not checked at all, even if text is left in the hidden
        // field.
        if(!pagoTotal){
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
     * Validating Tipo Moneda
     */
    private boolean validateTipoMoneda() {
        // This checks the text shown in the drop-down, not moneda, so an entry must be visible in
        // it.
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
     * When the view takes focus, the soft keyboard is set to stay visible for the whole window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 gives 1 and position 1 gives 2, the value sent after the last star of
            // dato.
            moneda = position + 1;
        }
    };


    /**
     * Looks the account up by its untrimmed text and inserts it as a type-0 Factura only when no
     * record with that exact text exists, so "A" and "A " count as different accounts. It then
     * asks the hosting activity to refresh its menu when that activity is MainActivity2 or
     * MainActivity.
     */
    public void nuevoDatos(){

        String  edit_factura = inputCuenta.getText().toString();

        List<Factura> c_list;

        c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

        if( c_list.size() == 0 ){
            Factura c = new Factura();
            c.setFactura(edit_factura);

            c.setTipo_Factura(0);

            DatabaseManager.getInstance().addFactura(c);
        }

        if (getActivity() instanceof MainActivity2)
            ((MainActivity2)getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).UpdateMenu();
    }

    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Seleccione");

        // -1 starts with no option checked; each tap applies at once through formVisibility,
        // before the button is pressed.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                formVisibility(i);
            }
        });

        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only closes the dialog; the choice is applied when it is made

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Option 0 disables and hides the amount field and its layout and sets pagoTotal; any other
     * value re-enables and shows them and clears pagoTotal.
     */
    public void formVisibility(int opcion){

        if(opcion == 0){
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
        }
        else {

            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;

        }

    }


}

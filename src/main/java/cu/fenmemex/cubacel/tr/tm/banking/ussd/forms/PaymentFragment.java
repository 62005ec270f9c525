/*
 * Builds a bill-payment form whose account field suggests stored Factura entries of type 0, and
 * turns the account and amount into a USSD code string on submit. onCreateView inflates the
 * layout, initialises AppConfigManager, fills the suggestions, prefills the account from the
 * "factura" argument and then opens a dialog that chooses total or partial payment. That dialog
 * calls formVisibility, which sets the shared pagoTotal flag that validateMonto and submitForm
 * both read. submitForm validates the input, records the account through nuevoDatos, derives a
 * currency label and hands the code and a confirmation message to UssdHelper.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.banking.ussd.forms;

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

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdHelper;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private AutoCompleteTextView inputCuenta, inputMonto;
    private Button btnAceptar;
    public Context context;
    public View rootView;
    /**
     * Position 0 of these items means total payment in formVisibility; any other position means
     * partial payment.
     */
    public final CharSequence[] items = {"Pago Total", "Pago Parcial"};
    /**
     * Starts false, so the amount is required until the dialog selects position 0; closing the
     * dialog without a choice keeps partial payment.
     */
    public boolean pagoTotal = false;

    /**
     * The soft keyboard is switched to always visible only when the view accepted focus;
     * getActivity() is used directly, so call this only while attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    private void showDialogWithCheckBox() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        // No item starts checked (-1), and each tap applies its choice at once through
        // formVisibility, so the positive button only has to close the dialog.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                formVisibility(which);
            }
        });
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Account is validated before amount, and the first failure returns before anything is stored;
     * nuevoDatos saves the account before the USSD step is reached.
     */
    private void submitForm() {
        if (!validateCuenta())
            return;
        if (!validateMonto())
            return;
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = "";
        monto = inputMonto.getText().toString().trim();
        String moneda = "";
        try {
            // validateCuenta already required 14 or 15 characters, so charAt(2) exists; the third
            // character picks the label, e.g. "011..." gives CUP, "012..." gives CUC, anything
            // else the fallback text.
            if (cuenta.charAt(2) == '1') {
                moneda = "CUP";
            } else if (cuenta.charAt(2) == '2') {
                moneda = "CUC";
            }else{
                moneda = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
            }
        } catch (Exception e) {

        }

        // Total payment keeps this short message, while partial payment builds a longer one that
        // includes the amount and currency label.
        String mensaje = "Desea realizar el pago total de la cuenta: " + cuenta;
        if(!pagoTotal){
            mensaje = "¿ Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " " + moneda + " ?. El monto y moneda corresponde a la moneda de la cuenta";
        }else{
            // The amount field is hidden for total payment, so 0 is sent in its place.
            monto = "0";
        }

        // Example: account 012345678901234 with amount 50 gives "012345678901234*50", and total
        // payment gives "012345678901234*0".
        String ussdCode = cuenta + "*" + monto;
        // The frmTelefono container is looked up in this fragment's layout and passed on together
        // with the fragment manager and the constant "42".
        ViewGroup v = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        UssdHelper.actionCallUSSDBack(context, "42", ussdCode, mensaje, v, getFragmentManager());
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        // Only the trimmed length is checked here, and exactly 14 or 15 characters pass; the
        // digits themselves are not inspected.
        if(inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        }
        else {
            // Turning error display off clears any message left by an earlier failed attempt.
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        // An amount is required only for partial payment, and only its presence is checked, not
        // its numeric range.
        if(!pagoTotal){
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            }
            else {
                inputLayoutMonto.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Index 0 hides and disables the amount field and sets pagoTotal. Any other index shows and
     * enables the amount field and clears pagoTotal.
     */
    public void formVisibility(int which) {
        if(which == 0){
            this.inputLayoutMonto.setEnabled(false);
            this.inputMonto.setEnabled(false);
            this.inputMonto.setVisibility(View.GONE);
            this.inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
        }
        else{
            this.inputLayoutMonto.setEnabled(true);
            this.inputMonto.setEnabled(true);
            this.inputMonto.setVisibility(View.VISIBLE);
            this.inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
        }
    }

    /**
     * Adds the account as a new Factura of type 0 only when no stored entry matches its text, so
     * repeat submissions add nothing, then asks the host activity to refresh its menu.
     */
    public void nuevoDatos(){
        final String cuenta = this.inputCuenta.getText().toString();
        List<Factura> list = AppConfigManager.getInstance().getFacturaListsWithFactura(cuenta);
        if(list.size()==0){
            Factura factura = new Factura();
            factura.setFactura(cuenta);
            factura.setTipo_Factura(0);
            AppConfigManager.getInstance().addFactura(factura);
        }
        // Only NavigationActivity and MainActivity hosts get UpdateMenu; any other host skips the
        // refresh.
        if(getActivity() instanceof NavigationActivity){
            ((NavigationActivity) getActivity()).UpdateMenu();
        }else if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        // The context comes from container, so the fragment must be inflated into a parent view
        // here.
        context = container.getContext();
        //init app config manager
        AppConfigManager.init(context);
        // Only type 0 entries feed the suggestions, the same type nuevoDatos writes, so accounts
        // paid here reappear the next time.
        List<Factura> list = AppConfigManager.getInstance().getFacturasListsTipoCuenta(0);
        List<String> options = new ArrayList<>();
        for(Factura e : list ){
            options.add(e.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line,options);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        // Tapping the field opens the whole suggestion list without typing first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // When arguments exist they must hold "factura", because its value is converted with
        // toString.
        if(getArguments()!=null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // The payment-type dialog opens on each view creation, after the amount views have been
        // found, since its clicks change their visibility.
        showDialogWithCheckBox();

        return rootView;
    }
}

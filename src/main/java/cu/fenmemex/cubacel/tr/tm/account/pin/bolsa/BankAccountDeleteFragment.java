/*
 * Shows a form for removing a registered bank account through a USSD request. The first dropdown
 * drives loading. Picking its first entry merges stored MCBank records from two product categories
 * into the second dropdown, and picking one of those records stores its account in
 * miCuentaSeleccion. On submit, the key, ID and selected account are checked in turn and joined
 * into one star-separated string. That string goes to UssdDialogs, which reports back through
 * onClose or onCloseAndBack. A confirmed result deletes the matching local record and pops the
 * back stack.
 */
package cu.fenmemex.cubacel.tr.tm.account.pin.bolsa;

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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

public class BankAccountDeleteFragment extends Fragment implements UssdDialogs.UssdBaseObserver {

    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public Context context;
    public View rootView;
    public List<MCBank> misCuentas;
    public HistoryDropDownView spBolsa;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Holds the first dropdown's position plus one, as set by spClickBolsa (position 0 gives 1);
     * it stays 0 until a choice is made.
     */
    public int tipoBolsa = 0;
    /**
     * Starts empty, so validateCuenta rejects the form (length 0, not 16) until spClickMisCuentas
     * fills it from a chosen record.
     */
    public String miCuentaSeleccion = "";
    public String tipo = "1";
    /**
     * Copied from miCuentaSeleccion at submit time and read again in onClose, so it must still
     * hold the submitted account when the USSD callback arrives.
     */
    public String cuenta;
    public HistoryDropDownView.OnItemClickListener btnUltOper = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int num) {
        }
    };
    public HistoryDropDownView spinnerMisCuentas;

    private TextInputLayout inputLayoutCi;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutClave;
    private TextInputLayout inputLayoutMisCuentas;

    private AutoCompleteTextView inputCi;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputClave;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wrgf2o5lgtnig, container, false);

        context = container.getContext();
        // DatabaseManager is initialised here, before cargarMisCuentas or onClose call
        // getInstance.
        DatabaseManager.init(context);

        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_mis_cuentas, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Entries come from a string array resource, and the click listener set next decides
        // whether stored accounts get loaded.
        spinnerMisCuentas.setAdapter(adapterTipoBolsa);

        spinnerMisCuentas.setOnItemClickListener(spClickBolsa);

        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuenta);
        // Stays hidden until cargarMisCuentas succeeds for the first dropdown entry.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        spBolsa = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuenta);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
        inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }

    private void submitForm() {
        // Checks run in the order key, ID, account, and the first failure returns at once, so each
        // tap shows and focuses only one error.
        if (!validateClave()) {
            return;
        }

        if (!validateCi()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        String clave = inputClave.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();
        cuenta = miCuentaSeleccion;

        String message = "Desea eliminar su registro del sistema";
        // For ci "123", clave "1234" and a 16-character account, this produces "08*123*1234*"
        // followed by the account.
        String con = "08*" + ci + "*" + clave + "*" + cuenta;

        ViewGroup mTableRow = rootView.findViewById(R.id.frmRegistroBanco);
        // Passing this fragment as observer routes the dialog result back to onClose or
        // onCloseAndBack below.
        UssdDialogs.actionCallUSSDBackAsocClasica(context, "68", con, message, mTableRow, getFragmentManager(), this);

    }

    private boolean validateCuenta() {
        // Emptiness is judged from the first dropdown's text, but the length rule is applied to
        // miCuentaSeleccion, which only the second dropdown sets; a length error is shown on
        // spBolsa instead of the layout.
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else if (miCuentaSeleccion.length() != 16) {
            spBolsa.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(spBolsa);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCi() {
        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Replaces each character of original with the character at the same index of ascii, one full
     * pass per pair; for example "Àçè" becomes "Ace". Both strings must keep equal length, or
     * charAt fails.
     */
    public String reemplazarCaracteresRaros(String orig) {
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = orig;
        for (int i = 0; i < original.length(); i++) {
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }//for i
        return output;
    }

    public boolean cargarMisCuentas() {
        try {
            // Records from MiTransfer are listed first, then those from CLASICAEMP; either list
            // may be null or empty.
            List<MCBank> spCuentas = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.MiTransfer);
            List<MCBank> spCuentas2 = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.CLASICAEMP);


            // A new adapter is built on every call, so spClickMisCuentas always indexes into the
            // most recently loaded list.
            mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
            // Returns false when both lists are null or empty, and the catch below also returns
            // false on any exception; in both cases spBolsa keeps its previous adapter.
            if ((spCuentas != null && spCuentas.size() > 0) || (spCuentas2 != null && spCuentas2.size() > 0)) {

                if (spCuentas != null)
                    if (spCuentas.size() > 0)
                        for (MCBank mcBank : spCuentas)
                            mcBankArrayAdapter.add(mcBank);

                if (spCuentas2 != null)
                    if (spCuentas2.size() > 0)
                        for (MCBank mcBank2 : spCuentas2)
                            mcBankArrayAdapter.add(mcBank2);

                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spBolsa.setAdapter(mcBankArrayAdapter);
                spBolsa.setOnItemClickListener(spClickMisCuentas);


            } else {
                return false;
            }
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int num) {
            // num is a position in the merged adapter, so positions cover the first category's
            // records and then the second's.
            MCBank mcBank = mcBankArrayAdapter.getItem(num);
            miCuentaSeleccion = mcBank.getCuenta();

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int num) {
            // Only position 0 loads accounts and toggles the account field; any other position
            // just records tipoBolsa and leaves the field's visibility as it was.
            switch (num) {
                case 0:
                    tipoBolsa = num + 1;
                    if (cargarMisCuentas() == true) {
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    } else {
                        // The dialog explains why the account field stays hidden when loading
                        // returned false.
                        showDialogNoTieneCuentas();
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                    }
                    break;
                default:
                    tipoBolsa = num + 1;
            }
        }
    };

    private void showDialogNoTieneCuentas() {
        // Creamos un AlertDialog y lo mostramos
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCloseAndBack() {
        // Two entries are popped from the back stack here, while onClose pops only one.
        FragmentManager fragmentManager = (getFragmentManager());
        fragmentManager.popBackStack();
        fragmentManager.popBackStack();
    }

    @Override
    public void onClose(boolean vistaActualizar) {
        // Only a true result touches local data; false leaves both the database and the back stack
        // unchanged.
        if (vistaActualizar == true) {
            TransferMovilActivity transferMovilActivity = new TransferMovilActivity();
            //BD Interna
            List<MCBank> mcBanklist = DatabaseManager.getInstance().getMiCuenta(transferMovilActivity.encryption(cuenta));
            // The lookup key is the encrypted form of the submitted account, and only the first
            // matching record is deleted.
            if (mcBanklist.size() > 0) {
                DatabaseManager.init(context);
                DatabaseManager.getInstance().deleteMCBank(mcBanklist.get(0));
            }
            FragmentManager fragmentManager = (getFragmentManager());
            fragmentManager.popBackStack();

        }// if (vistaActualizar == true)
    }
}

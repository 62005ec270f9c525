/*
 * Builds a balance-inquiry form: the user first picks a bolsa type, and picking the first entry
 * loads the stored MCBank accounts into a second dropdown. The listeners fill shared fields:
 * tipoBolsa holds the bolsa choice, and miCuentaSeleccion plus mcBankArrayAdapter hold the account
 * data. On Aceptar, submitForm checks both dropdowns and builds the parameter string
 * tipo*cuenta*tipoBolsa. It hands that string either to UssdDialogs.actionCallUSSDBack with code
 * "46", or, when the first AppConfig record turns on partial USSD, to
 * UssdSender.principalEnviarUSSD. As the USSD observer it ignores responses, and onCloseAndBack
 * leaves the screen by popping the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

public class ConsultaSaldoFragment extends Fragment implements UssdSender.UssdResponseObserver {
    public TextInputLayout inputLayoutMisCuentas;
    public HistoryDropDownView spinnerMisCuentas;
    public TextInputLayout lyBolsas;
    public HistoryDropDownView spBolsas;

    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * One-based position of the chosen bolsa entry, set by spClickBolsa; 0 means no entry has been
     * clicked yet.
     */
    public int tipoBolsa = 0;
    /**
     * Empty until an account item is clicked; validateCuentaOrigen then requires exactly 16
     * characters here.
     */
    public String miCuentaSeleccion = "";

    private Button btnAceptar;
    public int pos_tipo;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    /**
     * First segment of the USSD parameter string; nothing in this class changes it.
     */
    public String tipo = "1";

    public Context context;
    public View rootView;
    public TextView toolbar_title;

    public UssdSender manager;

    /**
     * Passed to principalEnviarUSSD only on the partial USSD path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Re-read from the configuration on each submit; if that read throws, the previous value is
     * kept.
     */
    public boolean isPartialUSSD = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.exys1e7gi0zae, container, false);
        // The context comes from the container, so this needs a non-null container or it throws.
        context = container.getContext();
        manager = new UssdSender(context, this);
        // Must run before the DatabaseManager.getInstance calls in cargarMisCuentas and
        // submitForm.
        DatabaseManager.init(context);
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_mis_cuentas, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_mis_cuentas);
        // Stays hidden until the first bolsa entry is chosen and at least one account exists.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.title_consulta_saldo_rec);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    public void submitForm() {

        if (!validateSpBolsa()) {
            return;
        }
        if (!validateCuentaOrigen()) {
            return;
        }

        String msg = "Desea consultar el saldo de la cuenta: " + miCuentaSeleccion;
        // Example: tipo "1", account "1234567890123456", first bolsa entry (tipoBolsa 1) gives
        // "1*1234567890123456*1".
        String cadena = tipo + "*" + miCuentaSeleccion + "*" + tipoBolsa;

        try {

            // Reads only the first AppConfig record; an empty list or missing instance throws, and
            // the empty catch keeps the earlier value.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ex) {
        }

        ViewGroup group = rootView.findViewById(R.id.frmView);
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "46", cadena, msg, group, getFragmentManager());
        } else {
            // The string arguments and MAX_PARAMETERS_PQUETE are passed through unchanged; the
            // sender decides how the string is split and sent.
            manager.principalEnviarUSSD(context, "110", "46", "08",
                    MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }

    }

    public boolean validateSpBolsa() {
        // Checks only the visible text, not tipoBolsa, so typed text also passes.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    public HistoryDropDownView.OnItemClickListener btnUltOper = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The list position is shifted to one-based, e.g. the second entry (position 1) gives
            // tipoBolsa 2.
            tipoBolsa = position + 1;
            switch (position) {
                case 0: //mis cuentas
                    // Only the first entry loads accounts; if none load, the dialog is shown and
                    // the account field is hidden again.
                    if (cargarMisCuentas()) {
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);}
                     else {
                        showDialogNoTieneCuentas();
                        inputLayoutMisCuentas.setVisibility(View.GONE);
                    }

                    break;
                default:


                    break;
            }

        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            MCBank mcBank = mcBankArrayAdapter.getItem(position);
            // The account number comes from the adapter item at the clicked position, not from the
            // field text.
            miCuentaSeleccion = mcBank.getCuenta();
        }
    };

    private boolean validateCuentaOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            // Tests the stored selection rather than the field text, so the text can be non-empty
            // while miCuentaSeleccion is still "" and fails here.
            if (miCuentaSeleccion.length() != 16) {
                inputLayoutMisCuentas.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(spinnerMisCuentas);
                return false;
            } else {
                inputLayoutMisCuentas.setErrorEnabled(false);
            }
        }
        return true;
    }

    private void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {}
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a fresh adapter on each call, with the MiTransfer accounts first and the CLASICAEMP
     * accounts after them. Returns false when both lists are null or empty, or when any step
     * throws. The adapter and click listener are attached only on success, so on failure the
     * dropdown keeps its earlier adapter.
     */
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.MiTransfer);
            List<MCBank> listClasic = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.CLASICAEMP);
            mcBankArrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_dropdown_item_1line);

            if ((list != null && list.size() > 0) || (listClasic != null && listClasic.size() > 0)) {

                if (list != null && list.size() > 0) {
                    for (MCBank mcBank : list) {
                        mcBankArrayAdapter.add(mcBank);
                    }
                }


                if (listClasic != null && listClasic.size() > 0) {
                    for (MCBank mcBank : listClasic) {
                        mcBankArrayAdapter.add(mcBank);
                    }
                }

            } else {
                return false;
            }
            mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
            spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void onCloseAndBack() {
        // Pops the back stack once; if that throws (for example with no attached activity), it
        // falls back to onBackPressed, and a second failure is ignored.
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}

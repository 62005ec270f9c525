/*
 * Collects a user name, identity card number and amount for a bank recharge, checks them, and
 * sends them as a USSD request. onCreateView maps the bank passed in the arguments to a numeric
 * code and a two-digit string, then wires the views and hands the agency to the inherited account
 * setup. The accept button drives submitForm. Only when every field check passes does it build the
 * star-separated request and either open a confirm-and-call dialog or pass the request to the
 * UssdSender, depending on the inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class BankRechargeFragment extends AccountSelectionFragment {

    public TextInputLayout lyUsuario, lyCarnet, lyMonto;
    public AutoCompleteTextView txUsuario, txCarnet, txMonto;
    /**
     * Two-digit bank string sent to the UssdSender in partial mode. It stays null unless the
     * agency is BPA, BANDEC or Metropolitano.
     */
    public String agencyL;
    public Button btnAceptar;

    /**
     * Stays 0 when no agency argument arrives or the agency matches none of the three banks.
     */
    public int banco = 0;

    public ProductCategory agencia;
    public TextInputLayout inputLayoutTipoMoneda;

    public BankRechargeFragment() {
        // Es requerido un constructor público vacío.
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.cluupucvystxi, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        // Without this argument agencia stays null, and initComponentesCuentas receives null.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            // Código de banco según la agencia recibida
            switch (agencia) {
                case BPA:
                    banco = 1;
                    agencyL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agencyL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agencyL = "03";
                    break;
                default:
                    break;
            }
        }
        // The views must be bound before the account setup runs, and agencia must already be
        // resolved because it is passed on.
        loadViewUI(rootView);
        initComponentesCuentas(rootView, agencia);
        return rootView;
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitForm();
        }
    };

    public void loadViewUI(View rootView) {
        lyUsuario = rootView.findViewById(R.id.lyUsuario);
        txUsuario = rootView.findViewById(R.id.txUsuario);

        lyCarnet = rootView.findViewById(R.id.lyCarnet);
        txCarnet = rootView.findViewById(R.id.txCarnet);

        lyMonto = rootView.findViewById(R.id.lyMonto);
        txMonto = rootView.findViewById(R.id.txMonto);

        lyUsuario = rootView.findViewById(R.id.lyUsuario);
        txUsuario = rootView.findViewById(R.id.txUsuario);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        // Every tap goes through submitForm, so validation always runs before anything is sent.
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    @Override
    public void submitForm() {
        // The parent's submit step runs before this fragment's own field checks.
        super.submitForm();
        if (isFieldsOK()) {
            try {
                enviarUSSD();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The checks run in this order and stop at the first failure, so only that field gets an error
     * and focus. Fields after it are not checked on that pass.
     */
    private boolean isFieldsOK() {
        if (!validateUsuario()) return false;
        if (!validateCi()) return false;
        if (!validateMonto()) return false;
        if (!validateSelectionAccounts()) return false;
        return true;
    }

    private void enviarUSSD() {
        String usuario = txUsuario.getText().toString().trim();
        String ci = txCarnet.getText().toString().trim();
        // This parse does not throw here because validateMonto already parsed the same trimmed
        // text successfully.
        Float monto = Float.parseFloat(txMonto.getText().toString().trim());
        // For user "ana", card "123", amount "25", currency 0 and the account text, Float.toString
        // gives "ana*123*25.0*0*" followed by the account text.
        String cadena = usuario + "*" + ci + "*" + monto + "*" + monedaTarjeta + "*" + cuentaOrigen;
        // Formats with two decimals in the default locale, so 25 becomes "25.00" for the
        // confirmation text only.
        String numberAsString = String.format("%.2f", monto);

        // Currency 0 shows "CUP". Any value n above 0 shows tipomoneda[n - 1], so 2 shows the
        // second entry.
        String msg = "Confirme los siguientes datos a recargar: " +
                "Usuario: " + usuario + ", " +
                "Carnet de identidad: " + ci + ", " +
                "Importe a recargar: " + numberAsString + " " + (monedaTarjeta > 0 ? tipomoneda[monedaTarjeta - 1] : "CUP");
        ViewGroup group = rootView.findViewById(R.id.frmBanco);
        // The flag decides whether the dialog places the call directly or the UssdSender splits
        // the request using MAX_PARAMETERS_PQUETE and the bank string.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(
                    context,
                    "93",
                    cadena,
                    msg,
                    group,
                    getFragmentManager());
        } else {
            manager.principalEnviarUSSD(
                    context,
                    "110",
                    "93",
                    agencyL,
                    MAX_PARAMETERS_PQUETE,
                    cadena,
                    msg,
                    group,
                    getFragmentManager());
        }
    }

    private boolean validateUsuario() {
        if (txUsuario.getText().toString().trim().isEmpty()) {
            lyUsuario.setError(context.getString(R.string.err_msg_joven_club_cuenta));
            requestFocus(txUsuario);
            return false;
        } else {
            // Clears any error left from an earlier failed attempt once the field has text.
            lyUsuario.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
        }
        // "0.5" fails the minimum and "abc" throws on parse, which shows the fixed message "Monto
        // incorrecto". "1" passes.
        try {
            Float monto = Float.parseFloat(txMonto.getText().toString().trim());
            if (monto < 1) {
                lyMonto.setError(getString(R.string.err_msg_importe_inferior_cup));
                requestFocus(txMonto);
                return false;
            }
        } catch (Exception e) {
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }
        return true;
    }

    private boolean validateCi() {
        if (txCarnet.getText().toString().trim().isEmpty()) {
            lyCarnet.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCarnet);
            return false;
        } else {
            lyCarnet.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void nuevoDatos() {}

    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Pops the activity's back stack first and falls back to onBackPressed if that throws. A
     * failure in the fallback is swallowed as well.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception ex) {
            try {
                this.getActivity().onBackPressed();
            } catch (Exception ey) {
            }
        }
    }
}

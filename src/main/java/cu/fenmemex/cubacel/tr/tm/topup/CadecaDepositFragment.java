/*
 * Collects an amount for a cadeca deposit ticket to a CUP account, validates it and sends it as a
 * USSD request. onAttach keeps the activity for dialogs, and onCreateView inflates the form,
 * creates a UssdManager with this fragment as its observer and wires the accept and help buttons.
 * submitForm checks the amount, builds the confirmation text and the "amount*CUP" parameter, then
 * sends through UssdDispatcher or through the UssdManager partial path, depending on the first
 * AppConfig's partial-USSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.topup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;

public class CadecaDepositFragment extends Fragment implements UssdManager.UssdResponseObserver {

    public Activity activity;
    public AppCompatImageView btHelp;
    public Context context;
    public AccessibilityManager accessibilityManager;
    public View rootView;
    public UssdManager manager;
    /**
     * When true, validateMonto accepts any amount, even an empty field.
     */
    public boolean pagoTotal = false;
    /**
     * Passed as the count argument to principalEnviarUSSD on the partial path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Refreshed from the config on each submit, and keeps its last value if that read fails;
     * onCloseAndBack also reads it.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;
    private TextInputLayout lyMonto;
    private AutoCompleteTextView txMonto;
    private Button btnAceptar;

    /**
     * Empty, so responses that UssdManager reports to this observer are ignored.
     */
    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus; getActivity() must
     * be non-null, so the fragment has to be attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks run in order: empty, then parse, then minimum. For example "abc" throws and shows
     * "Monto incorrecto", "0.5" parses below 1.0 and gets the too-low error, and "25" passes and
     * clears the error.
     */
    private boolean validateMonto() {
        if (!this.pagoTotal) {
            if (this.txMonto.getText().toString().trim().isEmpty()) {
                this.lyMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(this.txMonto);
                return false;
            } else {
                try {
                    if (Float.parseFloat(this.txMonto.getText().toString().trim()) < 1.0f) {
                        this.lyMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(this.txMonto);
                        return false;
                    }
                    this.lyMonto.setErrorEnabled(false);
                } catch (Exception ex) {
                    this.lyMonto.setError("Monto incorrecto");
                    requestFocus(this.txMonto);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the activity saved in onAttach with no null check, so it must be called after attach;
     * the dialog is built on the UI thread.
     */
    public void mensajeAyuda(String title, String mensaje) {
        final String str = title;
        final String str2 = mensaje;
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(CadecaDepositFragment.this.getContext()).r(str).i(str2).n("OK", (DialogInterface.OnClickListener) null).n("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).t();
            }
        });
    }

    /**
     * Saves the host activity for mensajeAyuda's runOnUiThread call.
     */
    public void onAttach(Context context2) {
        super.onAttach(context2);
        this.activity = getActivity();
    }

    /**
     * Calls Y0 once on the activity's support fragment manager, and a second time only when both
     * isPartialUSSD and isDirectScan are true. Any exception falls back to onBackPressed, and a
     * failure there is swallowed.
     */
    public void onCloseAndBack() {
        try {
            FragmentManager manager2 = getActivity().getSupportFragmentManager();
            manager2.Y0();
            if (this.isPartialUSSD && this.isDirectScan) {
                manager2.Y0();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * The context comes from the container, so container must be non-null. A new UssdManager is
     * built each time the view is created.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = container;
        this.context = viewGroup.getContext();
        this.accessibilityManager = (AccessibilityManager) this.context.getSystemService("accessibility");
        this.manager = new UssdManager(this.context, this);
        try {
            // Every branch, including the fallback after an exception, inflates the same layout,
            // so the result does not depend on touch exploration.
            if (this.accessibilityManager.isTouchExplorationEnabled()) {
                this.rootView = inflater.inflate(R.layout.hupyojwxpfg5y, viewGroup, false);
            } else {
                this.rootView = inflater.inflate(R.layout.hupyojwxpfg5y, viewGroup, false);
            }
        } catch (Exception e) {
            this.rootView = inflater.inflate(R.layout.hupyojwxpfg5y, viewGroup, false);
        }
        this.lyMonto = (TextInputLayout) this.rootView.findViewById(R.id.lyMonto);
        this.txMonto = (AutoCompleteTextView) this.rootView.findViewById(R.id.txMonto);
        this.lyMonto.setHint(getString(R.string.monto_moneda_en_cuc));
        this.btnAceptar = (Button) this.rootView.findViewById(R.id.btn_aceptar);
        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CadecaDepositFragment.this.submitForm();
            }
        });
        this.btHelp = (AppCompatImageView) this.rootView.findViewById(R.id.btHelp);
        this.btHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CadecaDepositFragment cadecaDepositFragment = CadecaDepositFragment.this;
                cadecaDepositFragment.mensajeAyuda("Ayuda", cadecaDepositFragment.context.getString(R.string.tx_help_recargar_wallet_cup));
            }
        });
        return this.rootView;
    }

    /**
     * For an amount of "25" the parameter becomes "25*CUP", and the confirmation text quotes "25".
     * Nothing is sent when validation fails.
     */
    public void submitForm() {
        if (!validateMonto()) {
            return;
        }
        String mensaje = "¿ Desea solicitar un ticket para el depósito en cadeca a su cuenta CUP , con el monto en CUP: " + this.txMonto.getText().toString().trim() + " ?";
        String param = this.txMonto.getText().toString().trim() + "*CUP";
        // The frmBanco container is handed to whichever USSD sender runs.
        ViewGroup linearLayout = (ViewGroup) this.rootView.findViewById(R.id.frmBanco);
        try {
            // Reads the flag from the first AppConfig. If the list is empty or the read throws,
            // the previous value is kept.
            this.isPartialUSSD = ((AppConfig) FacturaManager.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception e) {
        }
        if (!this.isPartialUSSD) {
            // The direct path sends code "17". The partial path sends "110", "17" and "04"
            // together with the parameter count.
            UssdDispatcher.actionCallUSSDBack(this.context, "17", param, mensaje, linearLayout, getFragmentManager());
        } else {
            this.manager.principalEnviarUSSD(this.context, "110", "17", "04", this.MAX_PARAMETERS_PQUETE, param, mensaje, linearLayout, getFragmentManager());
        }
    }
}

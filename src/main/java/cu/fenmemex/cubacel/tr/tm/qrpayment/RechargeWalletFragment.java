/*
 * Collects a CUP amount for a cash-deposit ticket, validates it, and hands a USSD request to one
 * of two senders. submitForm runs validateMonto, builds the message "<amount>*CUP" and a
 * confirmation question, then uses UssdDialogs.actionCallUSSDBack or
 * UssdSender.principalEnviarUSSD depending on the partial-USSD flag of the first app-config entry.
 * The fragment is also the UssdSender observer. It ignores responses, and onCloseAndBack unwinds
 * the fragment back stack when the flow ends.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class RechargeWalletFragment extends Fragment
        implements UssdSender.UssdResponseObserver {

    public View rootView;
    private TextInputLayout lyMonto;
    private AutoCompleteTextView txMonto;

    public AppCompatImageView btHelp;
    private Button btnAceptar;
    /**
     * When true, validateMonto accepts anything, including an empty field.
     */
    public boolean pagoTotal = false;

    public Context context;
    public Activity activity;

    public AccessibilityManager accessibilityManager;

    /**
     * Passed unchanged to principalEnviarUSSD in partial mode.
     */
    public int MAX_PARAMETERS_PQUETE = 4;

    public UssdSender manager;
    /**
     * Re-read from app config on every submit, and onCloseAndBack uses whatever value the last
     * submit left here.
     */
    public boolean isPartialUSSD = false;
    /**
     * Nothing in this class sets it. When it and isPartialUSSD are both true, onCloseAndBack pops
     * a second back-stack entry.
     */
    public boolean isDirectScan = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that mensajeAyuda can post its dialog through runOnUiThread.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater paramModel, ViewGroup viewGroup, Bundle savedInstanceState) {
        context = viewGroup.getContext();

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Passing this as observer routes the sender's callbacks to onUssdResponseReceived and
        // onCloseAndBack below.
        manager = new UssdSender(context, this);

        try {
            if (accessibilityManager.isTouchExplorationEnabled())
                rootView = paramModel.inflate(R.layout.fragment_recharge_wallet, viewGroup, false);
            else
                rootView = paramModel.inflate(R.layout.fragment_recharge_wallet, viewGroup, false);
        } catch (Exception eX) {
            rootView = paramModel.inflate(R.layout.fragment_recharge_wallet, viewGroup, false);
        }


        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        lyMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", context.getString(R.string.tx_help_recargar_wallet_cup));
            }
        });

        return rootView;
    }

    public void submitForm() {

        if (!validateMonto()) {
            return;
        }


        String monto = txMonto.getText().toString().trim();
        // Example: an entry of "25" gives the message "25*CUP", and the question ends with "en
        // CUP: 25 ?".
        String info = "¿ Desea solicitar un ticket para el depósito en cadeca a su cuenta CUP , con el monto en CUP: " + monto + " ?";
        String strMensaje = monto + "*CUP";
        ViewGroup vgAction = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        try {
            // If the config list is empty or the lookup throws, the error is swallowed and the
            // flag keeps its previous value, which is false before the first successful read.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }

        // The code strings "17", "110" and "04" are passed through as they are. The partial path
        // also gets the parameter limit, the message, the question and the frmBanco container.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "17", strMensaje, info, vgAction, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "17", "04", MAX_PARAMETERS_PQUETE, strMensaje, info, vgAction, getFragmentManager());
    }

    private boolean validateMonto() {

        // Traced inputs: "" sets the empty-amount error; "0.5" parses below 1 and sets the
        // minimum-amount error; "abc" makes parseFloat throw, so "Monto incorrecto" is shown; "25"
        // turns the error display off. Each failure moves focus back to the field.
        if (!pagoTotal) {
            if (txMonto.getText().toString().trim().isEmpty()) {
                lyMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(txMonto);
                return false;
            } else {
                try {
                    float f_monto = Float.parseFloat(txMonto.getText().toString().trim());
                    if (f_monto < 1) {
                        lyMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(txMonto);
                        return false;
                    } else {
                        lyMonto.setErrorEnabled(false);
                    }

                } catch (Exception e) {
                    lyMonto.setError("Monto incorrecto");
                    requestFocus(txMonto);
                    return false;
                }
            }
        }

        return true;
    }

    public void mensajeAyuda(final String titulo, final String mensaje) {
        // Posting to the UI thread lets the builder run even when this is called from a USSD
        // callback thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(titulo).setMessage(mensaje)
                        .setPositiveButton("OK", null);
                // This second call replaces the null listener set just above, so OK closes the
                // dialog through dialog.cancel().
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        });
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {
    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The first pop always removes this fragment's own entry.
            fm.popBackStack();
            if (isPartialUSSD && isDirectScan)
                fm.popBackStack();
        } catch (Exception e) {
            try {
                // This fallback runs when there is no activity or popping throws. A failure here
                // is swallowed too.
                getActivity().onBackPressed();
            } catch (Exception e1) {
            }
        }
    }
}

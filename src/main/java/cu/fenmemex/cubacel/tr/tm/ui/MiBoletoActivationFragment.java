/*
 * Activates the MiBoleto module. The user enters an activation code, which is filled in from SMS
 * whenever the field's focus changes, and Accept checks it with ActivationChecker against the
 * stored version and phone. On success the phone and code are saved in AgentSession, SmsHelper
 * shows an alert and every AppConfig is flagged to enable the module. A second button requests a
 * code through a USSD call placed after a confirmation dialog; the session code then becomes "-1",
 * which hides that button both at once and on later views. onCreateView must run first, since it
 * sets context, msap and the views the handlers use.
 */
package cu.fenmemex.cubacel.tr.tm.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.AgentSession;
import cu.fenmemex.cubacel.tr.tm.data.AppConfigManager;
import cu.fenmemex.cubacel.recharge.R;
import cu.fenmemex.cubacel.tr.tm.crypto.SmsHelper;
import cu.fenmemex.cubacel.tr.tm.validation.ActivationChecker;

import java.util.List;

public class MiBoletoActivationFragment extends Fragment {
    public View rootView;
    private AutoCompleteTextView inputCodigo;
    public SmsHelper bs;
    public String phone = "";
    public Context context;
    public AgentSession msap;
    public AppConfig appConfig;
    private Button btnAceptar, btnSolicitarCode;
    private TextInputLayout inputLayoutCodigo;
    private TextView text_agente;

    /**
     * Asks for a phone number. Accept stores the untrimmed text in phone and closes the dialog
     * only when the trimmed text is non-empty.
     */
    private void getAlertDialog() {
        LayoutInflater li = getActivity().getLayoutInflater();
        final View promptsView = li.inflate(R.layout.twr4h1hxlxfus, null);

        final EditText auxPhoneInput = (EditText) promptsView.findViewById(R.id.input_auxphone);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        final AlertDialog dialog = alertDialogBuilder.create();

        Button btnAceptar = (Button) promptsView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!auxPhoneInput.getText().toString().trim().isEmpty()) {
                    phone = auxPhoneInput.getText().toString();
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /**
     * Notice dialog whose single button just dismisses it.
     */
    private void getAlertDialogAviso() {
        LayoutInflater li = getActivity().getLayoutInflater();
        final View promptsView = li.inflate(R.layout.qoxecnngetrx2, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);

        final AlertDialog dialog = alertDialogBuilder.create();

        Button btnAceptar = (Button) promptsView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }



    /**
     * Forces the keyboard visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Passes the fixed tiempoActivacion and the app version code prefixed with "11*" to the
     * confirmation step, which clears the frmHabilitarAcceso form after the call.
     */
    private void solicitarCodigoAuthUSSD() {
        String tiempoActivacion = "123";
        String text_confirm = context.getString(R.string.txt_desea_activar_modulo_miboleto);
        SmsHelper smsHelper = new SmsHelper();

        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.frmHabilitarAcceso);
        String codigo_version = "11*" + smsHelper.getCodeVersionApp();

        actionCallUSSDSoloSolHabilitarCodigo(tiempoActivacion, codigo_version, text_confirm, parent);
    }

    /**
     * An empty or whitespace-only code sets an error on the layout, focuses the field and returns
     * false; otherwise any error is cleared.
     */
    private boolean validateCodigo() {
        if (inputCodigo.getText().toString().trim().isEmpty()) {
            inputLayoutCodigo.setError(context.getString(R.string.err_cog_not_vacio));
            requestFocus(inputCodigo);
            return false;
        } else {
            inputLayoutCodigo.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The agent code defaults to the codigoAcceso string resource and is replaced by the first
     * stored AppConfig's code when one exists. The URI takes the form tel:*agent*time*code%23,
     * because Uri.encode turns '#' into %23; a raw '#' would start a URI fragment and be lost from
     * the dialed number. Cancel only closes the dialog.
     */
    public void actionCallUSSDSoloSolHabilitarCodigo(String tiempoActivacion, String codigo, String mensaje_confirmacion, final ViewGroup parent) {
        String codigo_agente = getString(R.string.codigoAcceso);

        AppConfigManager.init(getContext());

        List<AppConfig> configList = AppConfigManager.getInstance().getAllAppConfigLists();
        if (configList.size() > 0) {
            codigo_agente = configList.get(0).getCodigo();
        }
        String codigoAcceso = "tel:*" + codigo_agente + "*" + tiempoActivacion + "*" + codigo + Uri.encode("#");
        Log.d("code", codigoAcceso);
        final Uri uri = Uri.parse(codigoAcceso);
        new AlertDialog.Builder(parent.getContext())
                .setTitle(R.string.confirm)
                .setMessage(Html.fromHtml(mensaje_confirmacion)) // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials without user confirmation and requires the CALL_PHONE
                        // permission; without it startActivity throws a SecurityException and the
                        // steps below never run.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
                        startActivity(callIntent);
                        clearForm(parent);
                        // "-1" is the marker onCreateView checks to keep the request button
                        // hidden.
                        msap.setCodigoMiBoleto("-1");
                        btnSolicitarCode.setEnabled(false);
                        btnSolicitarCode.setVisibility(View.GONE);
                        text_agente.setText(R.string.msg_insert_cod_version_boleto);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Walks the view tree depth-first and empties every EditText, including AutoCompleteTextView,
     * which is an EditText subclass.
     */
    public void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }

    /**
     * If the session has no phone, it first refreshes app data from SMS through SmsHelper. After
     * validating the field, it falls back to the session phone and passes the code, the reversed
     * version string and the phone to ActivationChecker.
     */
    public void habilitar_version_vendedor_miboleto() {
        msap = new AgentSession();

        if (msap.getPhone() == null || msap.getPhone().isEmpty() == true){
            bs = new SmsHelper();
            bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
        }

        if (validateCodigo() == true) {
            String codigo = inputCodigo.getText().toString().trim();
            String codigo_version = msap.getVersion();
            String codigo_version_reverse = "";
            if (phone == null || phone == ""){
                phone = msap.getPhone();
            }

            // Without a version or a phone no check is made; the notice dialog appears only when
            // phone is null, not when it is empty.
            if (codigo_version == null || (phone == "" || phone == null)) {
                if (phone == null){
                    getAlertDialogAviso();
                }
            } else {
                // Copies characters from last to first, so the version "1.2.3" becomes "3.2.1";
                // the StringBuilder only supplies the length.
                for (int i = (new StringBuilder(codigo_version).reverse().length() - 1); i >= 0; i--) {
                    codigo_version_reverse += codigo_version.charAt(i);
                }

                if (new ActivationChecker().check_code_activation(codigo, codigo_version_reverse, phone) == true) {
                    msap.setPhone(phone);
                    msap.setCodigoMiBoleto(codigo);
                    String text_confirm = context.getString(R.string.txt_alert_close_app_when_active_version_miboleto);
                    new SmsHelper().helpAlertGestionAndCloseApp(getContext(), text_confirm);

                    // Exceptions here are ignored, and by this point the phone and code have
                    // already been saved in the session.
                    try {
                        List<AppConfig> list_config = AppConfigManager.getInstance().getAllAppConfigLists();
                        for (AppConfig app_c : list_config) {
                            app_c.setActivarModuloMiboleto(true);
                            AppConfigManager.getInstance().updateAppConfig(app_c);
                        }
                    } catch (Exception e) {

                    }

                } else {
                    Toast.makeText(getContext(), R.string.txt_codigo_habilitacion_incorrecto, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        msap = new AgentSession();
        rootView = inflater.inflate(R.layout.i9pih0ors08wvv, container, false);

        // The container's context is kept for the string lookups in the click handlers.
        context = container.getContext();

        AppConfigManager.init(context);

        inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_cod_agente);
        inputCodigo = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);

        // On every focus change, gained or lost, it refreshes data from SMS and overwrites the
        // field whenever SmsHelper returns a non-empty code.
        inputCodigo.setOnFocusChangeListener(new AutoCompleteTextView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                bs = new SmsHelper();
                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
                String codigo_sms = bs.sms_code_boleto(getContext().getContentResolver());
                if (!codigo_sms.isEmpty()) {
                    inputCodigo.setText(codigo_sms);

                }
            }
        });

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View view) {
                habilitar_version_vendedor_miboleto();
            }

        });

        text_agente = rootView.findViewById(R.id.txt_info);

        btnSolicitarCode = (Button) rootView.findViewById(R.id.btn_sol_code);

        btnSolicitarCode.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View view) {
                solicitarCodigoAuthUSSD();
            }

        });

        // A "-1" session code means a code was already requested, so the request button stays
        // hidden and the hint text changes.
        if (msap.getCodigoMiBoleto().contains("-1")) {
            btnSolicitarCode.setEnabled(false);
            btnSolicitarCode.setVisibility(View.GONE);
            text_agente.setText(R.string.msg_insert_codigo_modulo_miboleto);
        }

        return rootView;
    }
}

/*
 * Shows a screen where the user enters an activation code, checks it against the stored phone and
 * the app version string reversed, and on success saves both and shows an alert about closing the
 * app. Focusing the code field refreshes stored app data from SMS and fills in a code read from
 * messages. A second button dials a USSD request. Each confirmed request raises a counter kept in
 * the same codigoBanco setting that later holds the accepted code. When the counter reaches
 * MAX_CONTADOR it stores "-1" and hides the request button.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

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

import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationCodeChecker;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.activation.R;

import java.util.List;

public class ActivationFragment extends Fragment {

    private TextInputLayout inputLayoutCodigo;
    private AutoCompleteTextView inputCodigo;
    private Button btnAceptar, btnSolicitarCode;
    private TextView text_agente;

    /**
     * msap is replaced with a new AppSettings in onCreateView and habilitar_modulo_banco, so each
     * read goes through AppSettings rather than values cached in this field.
     */
    public AppSettings msap;
    public AppConfig appConfig;
    /**
     * Starts empty and is filled from AppSettings on the first activation attempt; once set, later
     * attempts reuse it.
     */
    public String phone = "";
    public  TransferMovilActivity bs;
    public  Context context;
    /**
     * Limits how many USSD code requests are counted before the request button is hidden.
     */
    public  int MAX_CONTADOR = 3;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        msap = new AppSettings();
        rootView = inflater.inflate(R.layout.souvpzptuucmr, container, false);

        // The container's context is kept in context and used later for string lookups in
        // validateCodigo, habilitar_modulo_banco and solicitarCodigoAuthUSSD, so those depend on
        // this view having been created.
        DatabaseManager.init(context =  container.getContext());

        inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_cod_agente);
        inputCodigo = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);
        inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs both when the field gains focus and when it loses it; each time it
                // refreshes stored app data through the content resolver, then reads a code.
                bs = new TransferMovilActivity();

                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());

                final String codConsulta = bs.sms_code_bulevar(getContext().getContentResolver());

                // An empty result leaves what the user typed unchanged.
                if (!codConsulta.isEmpty()) {
                    inputCodigo.setText(codConsulta);
                }
            }
        });
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                habilitar_modulo_banco();
            }
        });

        text_agente = (TextView) rootView.findViewById(R.id.txt_info);

        btnSolicitarCode = (Button) rootView.findViewById(R.id.btn_sol_code);

        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                solicitarCodigoAuthUSSD();
            }
        });

        // A stored "-1" parses to -1, which is below MAX_CONTADOR, so the request button is hidden
        // and the text asks for the code. Any parse failure, such as a stored non-numeric code, is
        // swallowed and the screen keeps its default layout.
        try {
            if (msap != null && msap.getCodigoBanco() != null) {
                int cont = Integer.valueOf(msap.getCodigoBanco());
                if (msap.getCodigoBanco().contains("-1") && cont < MAX_CONTADOR) {
                    btnSolicitarCode.setEnabled(false);
                    btnSolicitarCode.setVisibility(View.GONE);
                    text_agente.setText(R.string.msg_insert_codigo_modulo_bulevar);
                }

            }
        }catch (Exception ex){

        }

        return rootView;
    }

    /**
     * Refreshes from SMS when no phone is stored, validates the field, then checks the code
     * against phone and reversed version; a match stores phone and code and shows the close-app
     * alert, a mismatch shows a toast.
     */
    public void habilitar_modulo_banco() {

        msap = new AppSettings();

        if (msap.getPhone() == null || msap.getPhone().isEmpty()) {
            bs = new TransferMovilActivity();
            bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
        }

        if (!validateCodigo()) {
            return;
        }

        String codigo = inputCodigo.getText().toString().trim();
        String versionNow = msap.getVersion();
        //---De paso inyectamos el telefono
        if (phone == null || phone == "") {
            phone = msap.getPhone();
        }

        // Stops when version or phone is missing; only a null phone shows the warning dialog, and
        // an empty one returns silently.
        if (versionNow == null || phone == "" || phone == null) {
            if (phone == null) {
                getAlertDialogAviso();
            }
            return;
        }
        // The activation code is checked against the reversed app version
        String versionReverse = "";
        // Reverses the version text one character at a time, e.g. "2.5.1" becomes "1.5.2", which
        // is what the checker receives.
        StringBuilder revStr = new StringBuilder();
        revStr.append(versionNow);
        revStr = revStr.reverse();
        for (int i = 0; i < revStr.length(); i++) {
            versionReverse += revStr.charAt(i);
        }

        versionNow = versionReverse;

        //Cargamos codigo de activación
        final ActivationCodeChecker activationCode = new ActivationCodeChecker();
        if (activationCode.check_code_activation(codigo, versionNow, phone)) {

            // After a match, codigoBanco holds the accepted code in place of the request counter.
            msap.setPhone(phone);
            msap.setCodigoBanco(codigo);

            final TransferMovilActivity transferMovilActivity = new TransferMovilActivity();

            // The alert gets getContext() while its message comes from the context field saved in
            // onCreateView.
            transferMovilActivity.helpAlertGestionAndCloseApp(getContext(), context.getString(R.string.txt_alert_close_app_when_active_bulevar));

        } else {
            final Toast toast = Toast.makeText(getContext(), R.string.txt_codigo_habilitacion_incorrecto, Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Inflates a custom layout whose only wired control is btn_aceptar, which dismisses the
     * dialog.
     */
    private void getAlertDialogAviso() {
        View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.kz0kpzfwhexgb, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialoglayout);
        final AlertDialog alertDialog = builder.create();
        final Button btnok = (Button) dialoglayout.findViewById(R.id.btn_aceptar);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The trimmed input must be non-empty; otherwise an error is set on the layout and focus
     * returns to the field.
     */
    private boolean validateCodigo() {
        if (inputCodigo.getText().toString().trim().isEmpty()) {
            inputLayoutCodigo.setError(context.getString(R.string.err_cod_not_vacio));
            requestFocus(inputCodigo);
            return false;
        } else {
            inputLayoutCodigo.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Uses service "80" and payload "10*" plus the app's code version, e.g. a code version "7"
     * gives "10*7", then hands these, the confirmation text and the form group on.
     */
    private void solicitarCodigoAuthUSSD() {
        String codeVersion, msg_dialog_ussd, code_service, code_ussd;

        code_service = "80";
        TransferMovilActivity activationHelper = new TransferMovilActivity();

        codeVersion = activationHelper.getCodeVersionApp();

        code_ussd = "10*" + codeVersion;

        msg_dialog_ussd = context.getString(R.string.msg_confirm_activar_modulo_bulevar);

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmHabilitarAcceso);

        actionCallUSSDSoloSolHabilitarCodigo(code_service, code_ussd, msg_dialog_ussd, group);
    }

    /**
     * The first AppConfig row's code takes priority over the codigoAcceso resource, which is used
     * only when the table is empty.
     */
    public void actionCallUSSDSoloSolHabilitarCodigo(String codeService, String codeToSend, String mensaje_dialog, final ViewGroup group) {

        String code_access = getString(R.string.codigoAcceso);

        DatabaseManager.init(getContext());

        AppConfig appConfig;

        List<AppConfig> appConfigLists = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigLists.size() > 0) {
            appConfig = appConfigLists.get(0);
            code_access = appConfig.getCodigo();
        } else {
            code_access = getString(R.string.codigoAcceso);
        }

        // The "#" is URI-encoded so it stays part of the dialed string; with access code "123" and
        // the values above this gives tel:*123*80*10*7 followed by %23.
        String cadena = "tel:*" + code_access + "*" + codeService + "*" + codeToSend + Uri.encode("#");
        final Uri number = Uri.parse(cadena);


        new AlertDialog.Builder(group.getContext())
                .setTitle(R.string.confirm)
                .setMessage(Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_CALL places the call without a dialer step, which needs the
                        // call-phone permission; the form is cleared only after the call is
                        // started.
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                        clearForm(group);
                        try {
                            // Counts the code requests; after MAX_CONTADOR the request button is hidden
                            if (msap != null && msap.getCodigoBanco() != null) {
                                // An empty stored value counts as zero requests. Each confirm adds
                                // one until the count equals MAX_CONTADOR, e.g. 0, 1, 2, 3, at
                                // which point "-1" replaces the stored count and the request
                                // button is hidden.
                                int cont = 0;
                                if (msap.getCodigoBanco() != "") {
                                    cont = Integer.valueOf(msap.getCodigoBanco());
                                }
                                if (cont < MAX_CONTADOR) {


                                    cont++;
                                    msap.setCodigoBanco(String.valueOf(cont));
                                    if (cont == MAX_CONTADOR) {
                                        msap.setCodigoBanco("-1");
                                        btnSolicitarCode.setEnabled(false);
                                        btnSolicitarCode.setVisibility(View.GONE);
                                        text_agente.setText(R.string.msg_insert_codigo_modulo_bulevar);
                                    }

                                }
                            }
                        } catch (Exception ex) {
                            Log.d("LOG",ex.getMessage().toString());
                        }
                        // Runs after the counter step whether or not it threw, so it replaces the
                        // limit message set just above.
                        text_agente.setText(R.string.msg_insert_cod_activacion_bulevar);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Walks the view tree depth-first and empties every EditText, including AutoCompleteTextView
     * fields since that class extends EditText; groups without children are not entered.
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
}

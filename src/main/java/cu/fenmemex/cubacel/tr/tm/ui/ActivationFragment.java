/*
 * Runs the screen that activates the bank module with a code. The agent can ask for a code over
 * USSD, and at most MAX_CONTADOR requests are counted in AgentSession. The agent then enters the
 * code or has it filled in from SMS on focus, and Aceptar checks it against the reversed app
 * version and the phone number. onCreateView wires the views and listeners and reads the stored
 * counter, and the later handlers rely on the fields it sets: context, rootView, inputCodigo,
 * btnSolicitarCode and text_agente. A stored counter of "-1" means the request limit was reached,
 * and it hides the request button.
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
import cu.fenmemex.cubacel.tr.tm.activation.ActivationChecker;

import java.util.List;

public class ActivationFragment extends Fragment {

    private TextInputLayout inputLayoutCodigo;
    private AutoCompleteTextView inputCodigo;
    private Button btnAceptar;
    private Button btnSolicitarCode;
    public SmsHelper smsHelper;
    public View rootView;
    public Context context;
    /**
     * Kept between clicks, so a phone number read from AgentSession on one attempt is reused on
     * later ones.
     */
    public String phone = "";
    public AgentSession msap;
    private TextView text_agente;
    public AppConfig appConfig;
    /**
     * How many USSD code requests are allowed before the request button is hidden and the counter
     * is stored as "-1".
     */
    public int MAX_CONTADOR = 3;

    /**
     * Inflates the notice layout into a dialog whose single button only dismisses it; it is shown
     * when no phone number is available.
     */
    private void getAlertDialogAviso(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.qoxecnngetrx2, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(v);
        final AlertDialog alerta_aceptar = dialog.create();
        Button aceptar = (Button) v.findViewById(R.id.btn_aceptar);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alerta_aceptar.dismiss();
            }
        });
        alerta_aceptar.show();
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Builds the USSD command from the app's version code. With version code v the command becomes
     * "10*v" under service "80", so the dial string ends in *80*10*v#.
     */
    private void solicitarCodigoAuthUSSD(){
        // USSD: *codigo*80*10*version#
        SmsHelper sms_versionTrans=new SmsHelper();
        String command= sms_versionTrans.getCodeVersionApp();
        command="10*"+command;
        actionCallUSSDSoloSolHabilitarCodigo("80",command,context.getString(R.string.msg_confirm_activar_modulo_bulevar),(ViewGroup) rootView.findViewById(R.id.frmHabilitarAcceso));
    }

    /**
     * Returns false and puts the error on the input layout for blank or whitespace-only input;
     * otherwise it clears any earlier error.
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
    /**
     * Dials a USSD string after the user confirms. On success it also counts how many codes were
     * requested, using the AgentSession bank-code field as the counter.
     */
    public void actionCallUSSDSoloSolHabilitarCodigo(String service, String command_code, String msg, ViewGroup view)
    {
        // (service + command + menu)
        String codigo=getString(R.string.codigoAcceso);
        String menu="";
        // init is called before getInstance here so the manager can be used.
        AppConfigManager.init(getContext());
        List<AppConfig> appConfigList = AppConfigManager.getInstance().getAllAppConfigLists();
        if(appConfigList.size()>0) {
            codigo = appConfigList.get(0).getCodigo();
        }
        // The '#' is URI-encoded as %23, because a raw '#' would be read as a URI fragment and cut
        // off from the dialed number.
        Uri call= Uri.parse("tel:"+"*"+codigo+"*"+service+"*"+command_code+menu+Uri.encode("#"));
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.confirm)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials right away without showing the dialer, which Android
                        // allows only with the CALL_PHONE permission.
                        Intent intent=new Intent(Intent.ACTION_CALL,call);
                        startActivity(intent);
                        //limpiar los datos del formulario
                        clearForm(view);
                        try {
                            if (msap != null) {
                                if (msap.getCodigoBanco() != null) {
                                    // Counter trace: stored "2" gives 3, which equals
                                    // MAX_CONTADOR, so "-1" is stored and the request button is
                                    // hidden. A value that is not numeric throws
                                    // NumberFormatException, which is logged.
                                    int countCodigoBulevar = 0;
                                    if (msap.getCodigoBanco() != "")
                                        countCodigoBulevar = Integer.valueOf(msap.getCodigoBanco());
                                    if (countCodigoBulevar < MAX_CONTADOR) {
                                        countCodigoBulevar=countCodigoBulevar+1;
                                        msap.setCodigoBanco(String.valueOf(countCodigoBulevar));
                                        if (countCodigoBulevar == MAX_CONTADOR) {
                                            msap.setCodigoBanco("-1");
                                            btnSolicitarCode.setEnabled(false);
                                            btnSolicitarCode.setVisibility(View.GONE);
                                            text_agente.setText(R.string.msg_insert_codigo_modulo_bulevar);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Log.d("LOG", ex.getMessage().toString());
                        }
                        // Runs after the counter block, so this is the label text left after every
                        // confirmed call.
                        text_agente.setText(R.string.msg_insert_cod_activacion_bulevar);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * Walks the view tree depth-first and empties every EditText, including AutoCompleteTextView,
     * at any nesting level under form.
     */
    public void clearForm(ViewGroup form) {
        for (int i = 0, count = form.getChildCount(); i < count; ++i) {
            View view = form.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }

    /**
     * Runs when Aceptar is tapped. It validates the entered code and compares it with one derived
     * from the app version and phone number. On a match it stores the phone and code and shows the
     * close-app alert; on a mismatch it shows a toast.
     */
    public void habilitar_modulo_banco(){
        msap = new AgentSession();
        // When the session has no phone number yet, sms_actualizar_bd_datos_app is run first so
        // the later getPhone call can find one.
        if(msap.getPhone() == null || msap.getPhone().isEmpty() ) {
            smsHelper = new SmsHelper();
            smsHelper.sms_actualizar_bd_datos_app(getContext().getContentResolver());
        }
        if (validateCodigo()) {
            String codigo_activacion = inputCodigo.getText().toString().trim();
            String versionApp = msap.getVersion();
            if(this.phone == null || this.phone == "")
                this.phone = msap.getPhone();
            if(versionApp!=null && this.phone!="" && this.phone != null)
            {
                // Reverses the version string; for example "1.2.3" becomes "3.2.1". The loop
                // copies the reversed builder back into codigo one character at a time.
                String codigo = versionApp;
                StringBuilder data = new StringBuilder();
                data.append(codigo).reverse();
                codigo = "";
                for (int indice=0; indice < data.length(); indice++){
                    codigo = codigo + data.charAt(indice);
                }
                ActivationChecker activationchecker = new ActivationChecker();
                if(activationchecker.check_code_activation(codigo_activacion,codigo,this.phone)){
                    msap.setPhone((this.phone));
                    msap.setCodigoBanco(codigo_activacion);
                    SmsHelper sms = new SmsHelper();
                    sms.helpAlertGestionAndCloseApp(getContext(),context.getString(R.string.txt_alert_close_app_when_active_bulevar));
                }else{
                    Toast.makeText(getContext(),R.string.txt_codigo_habilitacion_incorrecto, Toast.LENGTH_SHORT).show();
                }
            }else {
                // The notice dialog appears only when no phone could be found at all. A missing
                // version with a known phone does nothing.
                if(this.phone == null){
                    getAlertDialogAviso();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        msap = new AgentSession();
        this.rootView = layoutInflater.inflate(R.layout.ifm27upp0l0lt, viewGroup, false);
        // Context comes from the parent container, and the dialogs, string lookups and validation
        // below use it.
        this.context = viewGroup.getContext();
        AppConfigManager.init(context);
        //Inicializar campos
        inputLayoutCodigo = (TextInputLayout) this.rootView.findViewById(R.id.input__layout_cod_agente);
        inputCodigo = (AutoCompleteTextView) this.rootView.findViewById(R.id.input_cod_agente);
        inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                smsHelper = new SmsHelper();
                smsHelper.sms_actualizar_bd_datos_app(getContext().getContentResolver());
                String codigo_activacion = smsHelper.sms_code_bulevar(getContext().getContentResolver());
                if(!codigo_activacion.isEmpty()){
                    inputCodigo.setText(codigo_activacion);
                }
            }
        });
        btnAceptar = (Button)  this.rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                habilitar_modulo_banco();
            }
        });
        text_agente = (TextView) this.rootView.findViewById(R.id.txt_info);
        btnSolicitarCode = (Button)  this.rootView.findViewById(R.id.btn_sol_code);
        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                solicitarCodigoAuthUSSD();
            }
        });
        try {
        if (msap != null) {
            if (msap.getCodigoBanco() != null) {
                // Integer.valueOf throws for an empty or non-numeric stored value. The empty catch
                // then leaves the request button visible.
                int countCodigoBulevar = Integer.valueOf(msap.getCodigoBanco());
                    // The marker "-1" parses to -1, which is always below MAX_CONTADOR, so a spent
                    // request limit hides the button on every launch.
                    if (msap.getCodigoBanco().contains("-1") && countCodigoBulevar < MAX_CONTADOR) {
                        btnSolicitarCode.setEnabled(false);
                        btnSolicitarCode.setVisibility(View.GONE);
                        text_agente.setText(R.string.msg_insert_codigo_modulo_bulevar);
                    }
                }
            }
        }  catch (Exception ex) {}

        return this.rootView;
    }
}

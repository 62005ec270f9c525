/*
 * Lets the user unlock the MiBoleto seller module by typing an activation code, or ask for a code
 * by dialling a USSD string. Focusing the code field fills it with a MiBoleto code read from SMS.
 * The accept button runs habilitar_version_vendedor_miboleto, which checks the code with
 * ActivationCodeChecker against the reversed stored version and the phone. On a match it saves the
 * code and phone in AppSettings, shows a close-app alert and sets the MiBoleto flag on every
 * AppConfig row. The request button confirms a USSD call and then stores "-1" as the MiBoleto
 * code; onCreateView reads that marker to hide the button.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationCodeChecker;

import java.util.List;

public class MiBoletoActivationFragment extends Fragment {

    private TextInputLayout inputLayoutCodigo;
    private TextView text_agente;
    public Context context;
    public View rootView;
    private AutoCompleteTextView inputCodigo;
    private Button btnAceptar,btnSolicitarCode;
    public AppConfig appConfig;
    public TransferMovilActivity bs;
    /**
     * Settings store holding the MiBoleto code, the phone and the version. It is replaced by a new
     * AppSettings at each activation attempt.
     */
    public AppSettings msap;
    /**
     * Phone passed to the code check. It starts empty and is filled from AppSettings when still
     * empty, or from the dialog in getAlertDialog.
     */
    public String  phone = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        msap = new AppSettings();
        rootView = inflater.inflate(R.layout.eqkonxepbcp9m, container, false);
        // The context comes from the container, so this view expects a non-null parent.
        // DatabaseManager is initialised before any query here.
        this.context = container.getContext();
        cu.fenmemex.cubacel.tr.tm.data.DatabaseManager.init(context);

        this.inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_cod_agente);

        this.inputCodigo   = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);

        // On every focus change, gained or lost, app data is refreshed from SMS and any MiBoleto
        // code found there replaces the typed text. An empty result leaves the field untouched.
        this.inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                bs = new TransferMovilActivity();
                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
                String code = bs.sms_code_boleto(getContext().getContentResolver());
                if(!code.isEmpty()){
                    inputCodigo.setText(code);
                }

            }
        });

        btnAceptar = (Button)  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                habilitar_version_vendedor_miboleto();
            }
        });

        text_agente = rootView.findViewById(R.id.txt_info);
        btnSolicitarCode = rootView.findViewById(R.id.btn_sol_code);
        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                solicitarCodigoAuthUSSD();
            }
        });
        // "-1" in the stored MiBoleto code marks a USSD request already confirmed. The request
        // button is then hidden and the text asks for the received code.
        if(msap.getCodigoMiBoleto().contains("-1")){
            btnSolicitarCode.setEnabled(false);
            btnSolicitarCode.setVisibility(View.GONE);
            text_agente.setText(R.string.msg_insert_codigo_modulo_miboleto);
        }
        return rootView;
    }


    public void habilitar_version_vendedor_miboleto(){
        msap = new AppSettings();
        // Without a stored phone, app data is refreshed from SMS before the phone is read below.
        if(msap.getPhone() == null || msap.getPhone().isEmpty()){
            bs = new TransferMovilActivity();
            bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
        }
       if(validateCodigo()){
           String codigo    = inputCodigo.getText().toString().trim();
           String version = msap.getVersion();

           // A phone already in the field takes precedence; the stored phone is used only when the
           // field is null or empty.
           if(phone == null || phone == ""){
               phone = msap.getPhone();
           }
           // Both a version and a phone are required. Otherwise only a null phone shows the
           // warning dialog, and other cases end without a message.
           if(version != null && phone != "" && phone != null) {
               // The activation code is checked against the reversed version string
               String input_inverso = "";
               // The builder is reversed in place, so a version "abc" becomes "cba" before the
               // check.
               StringBuilder input1 = new StringBuilder();
               input1.append(version);
               input1 = input1.reverse();
               // Copies the reversed characters one by one, so input_inverso ends up equal to the
               // reversed builder's text.
               for (int i = 0; i < input1.length(); i++) {
                   input_inverso = input_inverso + input1.charAt(i);
               }

               version = input_inverso;
               ActivationCodeChecker checker = new ActivationCodeChecker();
               // The same checker as the agent module is used; only the reversed version makes
               // MiBoleto codes differ.
               if (checker.check_code_activation(codigo, version, phone)) {
                   msap.setPhone(phone);
                   msap.setCodigoMiBoleto(codigo);
                   TransferMovilActivity main_activity = new TransferMovilActivity();
                   // The close-app alert is shown before the database update, so it appears even
                   // if that update fails.
                   main_activity.helpAlertGestionAndCloseApp(getContext(),context.getString(R.string.txt_alert_close_app_when_active_version_miboleto));
                   try{
                       // Every AppConfig row gets the MiBoleto flag and is written back. An
                       // exception is swallowed and leaves the rows after the failing one
                       // unchanged.
                       List<AppConfig> all_apps = DatabaseManager.getInstance().getAllAppConfigLists();
                       for(AppConfig op : all_apps){
                           op.setActivarModuloMiboleto(true);
                           DatabaseManager.getInstance().updateAppConfig(op);
                       }
                   }
                   catch (Exception err){

                   }
               } else {
                   // A wrong code only shows a short toast; no setting is changed.
                   Toast toast1 = Toast.makeText(getContext(), R.string.txt_codigo_habilitacion_incorrecto, Toast.LENGTH_SHORT);
                   toast1.show();
               }
           } else{
               if(phone == null){
                   getAlertDialogAviso();
               }
           }
       }
    }

    /**
     * Dialog for typing a phone number. Accept closes it only for non-blank input and stores the
     * untrimmed text in phone.
     */
    private void getAlertDialog(){

        View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.vpcm7n16mcqvm, null);
       final EditText etcode = dialoglayout.findViewById(R.id.input_auxphone);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialoglayout);
        final AlertDialog alertDialog = builder.create();
        final Button button = (Button) dialoglayout.findViewById(R.id.btn_aceptar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!etcode.getText().toString().trim().isEmpty()){
                    phone = etcode.getText().toString();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Warning dialog whose single button only dismisses it.
     */
    private void getAlertDialogAviso(){
        View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.kz0kpzfwhexgb, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialoglayout);
        final AlertDialog alertDialog = builder.create();
        final Button button = (Button) dialoglayout.findViewById(R.id.btn_aceptar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Returns true for non-blank input. Blank input sets the error and focuses the field; valid
     * input turns the error display off.
     */
    private boolean validateCodigo() {
        if(this.inputCodigo.getText().toString().trim().isEmpty()) {
            this.inputLayoutCodigo.setError(context.getString(R.string.err_cog_not_vacio));
            requestFocus(this.inputCodigo);
            return false;
        } else {
            this.inputLayoutCodigo.setErrorEnabled(false);
            return true;
        }
    }

    private void requestFocus(View view) {
        // The soft input mode changes only if the field actually gained focus.
        if(view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(5);
        }
    }


    /**
     * Asks for a MiBoleto code by USSD: the payload is "11*" plus the app version code, sent on
     * service "123". For version code V that is 11*V.
     */
    private void solicitarCodigoAuthUSSD(){

        TransferMovilActivity main = new TransferMovilActivity();

        String version = main.getCodeVersionApp();

        String code = "11*"+ version;

        final String msg = context.getString(R.string.txt_desea_activar_modulo_miboleto);

        final ViewGroup frmSolHabilitarAcceso = (ViewGroup) rootView.findViewById(R.id.frmHabilitarAcceso);

        actionCallUSSDSoloSolHabilitarCodigo("123",code,msg,frmSolHabilitarAcceso);

    }

    public void actionCallUSSDSoloSolHabilitarCodigo(String code_service,final String code_to_send, String mensaje_dialog, final ViewGroup frmUSSDOperacion){
        // The access code comes from a string resource unless an AppConfig row exists, in which
        // case the first row's code is used.
        String codigoAcceso = getString(R.string.codigoAcceso);
        DatabaseManager.init(getContext());

        List<AppConfig> all = DatabaseManager.getInstance().getAllAppConfigLists();
        if(all.size() > 0){
            codigoAcceso = all.get(0).getCodigo();
        }
        // USSD dial string: *access*service*payload#
        String str_code = "tel:*"+codigoAcceso+"*"+code_service+"*"+code_to_send+Uri.encode("#");

        Log.d("code",str_code);

        // With access code A the URI is tel:*A*123*11*V%23. The # is percent-encoded so it is not
        // taken as a URI fragment.
        final Uri number=Uri.parse(str_code);
        new AlertDialog.Builder(frmUSSDOperacion.getContext())
                .setTitle(R.string.confirm).setMessage(Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The call is placed directly. The form is then cleared and "-1" is saved
                        // as the MiBoleto code, so the request button stays hidden after this and
                        // on later views.
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                        clearForm(frmUSSDOperacion);

                        msap.setCodigoMiBoleto("-1");
                        btnSolicitarCode.setEnabled(false);
                        btnSolicitarCode.setVisibility(View.GONE);
                        text_agente.setText(R.string.msg_insert_cod_version_boleto);


                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    // Cancel closes the dialog without calling or changing settings.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();


    }

    /**
     * Clears every EditText in the group depth first, including AutoCompleteTextView fields, and
     * recurses into nested groups with children.
     */
    public void clearForm(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText)view).setText("");
            }
            if ((view instanceof ViewGroup) && (((ViewGroup)view).getChildCount() > 0))
                clearForm((ViewGroup)view);
        }
    }

}

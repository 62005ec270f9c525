/*
 * Lets the user unlock the agent operations by typing an activation code, or ask for a code by
 * dialling a USSD string. onCreateView wires up the code field, the accept button and the request
 * button. Focusing the field fills it with a code read from SMS. The accept button runs
 * habilitar_version_agente, which checks the code with ActivationCodeChecker against the stored
 * version and the phone. On a match it switches on every FENMEMEX operation in the database and
 * shows a close-app alert. The request button confirms and places a USSD call, then stores "-1" as
 * the agent code so the request button stays hidden on later views.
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
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationCodeChecker;

import java.util.List;

public class AgentActivationFragment extends Fragment {

    private TextInputLayout inputLayoutCodigo;
    private TextView text_agente;
    public Context context;
    public View rootView;
    private AutoCompleteTextView inputCodigo;
    private Button btnAceptar,btnSolicitarCode;
    public AppConfig appConfig;
    public TransferMovilActivity bs;
    /**
     * Phone passed to the code check. It starts empty and is filled from AppSettings in
     * habilitar_version_agente when still empty, or from the dialog built in getAlertDialog.
     */
    public String  phone = "";
    /**
     * Settings store holding the agent code, the phone and the version. A new AppSettings is
     * created in onCreateView and again at each activation attempt.
     */
    public AppSettings msap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        msap = new AppSettings();
        rootView = inflater.inflate(R.layout.f70pbmf0sirqe, container, false);
        // The context comes from the container, so this view expects a non-null parent.
        // DatabaseManager is initialised with it before any query in this fragment.
        this.context = container.getContext();
        cu.fenmemex.cubacel.tr.tm.data.DatabaseManager.init(context);

        this.inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_cod_agente);

        this.inputCodigo   = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);

        // On every focus change, gained or lost, app data is refreshed from SMS. The agent code
        // found there, if any, replaces the typed text; an empty result leaves the field as it is.
        this.inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                bs = new TransferMovilActivity();
                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
                String code = bs.sms_code_agente(getContext().getContentResolver());
                if(!code.isEmpty()){
                    inputCodigo.setText(code);
                }

            }
        });

        btnAceptar = (Button)  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               habilitar_version_agente();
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
        // A stored agent code containing "-1" is the marker written once a USSD request is
        // confirmed. In that case the request button is hidden and the text asks for the received
        // code instead.
        if(msap.getCodigoAgente().contains("-1")){
            btnSolicitarCode.setEnabled(false);
            btnSolicitarCode.setVisibility(View.GONE);
            text_agente.setText(R.string.msg_insert_codigo_modulo_tele);
        }

        return rootView;
    }

    /**
     * Validates the typed code. On a match it stores the code and phone and activates all FENMEMEX
     * operations.
     */
    public void habilitar_version_agente(){
        msap = new AppSettings();
         // Without a stored phone, app data is refreshed from SMS first, before the phone is read
         // again below.
         if(msap.getPhone() == null || msap.getPhone().isEmpty()){
             bs = new TransferMovilActivity();
             bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
         }
        if(validateCodigo()){
            String codigo    = inputCodigo.getText().toString().trim();
            String version = msap.getVersion();

           // A phone already held in the field wins. The stored phone is used only when the field
           // is null or empty.
           if(phone == null || phone == ""){
               phone = msap.getPhone();
           }
            // The check needs both a version and a phone. When either is missing, only a null
            // phone shows the warning dialog; an empty phone or a null version ends the attempt
            // without any message.
            if(version != null && phone != "" && phone != null) {

                ActivationCodeChecker checker = new ActivationCodeChecker();
                // On a match the code and phone are saved before the operations are switched on,
                // so the code is kept even if the database update fails.
                if (checker.check_code_activation(codigo, version,phone)) {
                    msap.setCodigoAgente(codigo);
                    msap.setPhone(phone);
                    TransferMovilActivity main_activity = new TransferMovilActivity();
                    try {
                        // Only operations of category FENMEMEX are switched on.
                        List<Operacion> all_oop = DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.FENMEMEX);
                        // Each operation is marked active and written back one at a time. An
                        // exception stops the loop, leaves the later operations unchanged and is
                        // swallowed, and the close-app alert below still appears.
                        for(Operacion op : all_oop){
                            op.setActivo(true);
                            DatabaseManager.getInstance().updateOperacion(op);
                        }
                    }catch (Exception err){

                    }

                    main_activity.helpAlertGestionAndCloseApp(getContext(),context.getString(R.string.txt_alert_close_app_when_active_version_agent));



                } else {
                    // A wrong code only shows a short toast; nothing is stored.
                    Toast toast1 = Toast.makeText(getContext(), R.string.err_cog_activacion_incorrecto, Toast.LENGTH_SHORT);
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
     * Dialog for typing a phone number. Accept closes it only for non-blank input and keeps the
     * untrimmed text in phone for the next activation attempt.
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
     * Warning dialog whose single button just dismisses it.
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
     * Returns true for any non-blank code. Blank or whitespace-only input sets the field error and
     * moves focus to the field; a later valid entry clears the error.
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
        // The soft input mode is changed only when the view actually took focus.
        if(view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(5);
        }
    }

    /**
     * Asks for an activation code by USSD: the payload is "1*" followed by the app version code,
     * sent on service "80". For a version code V the payload is 1*V.
     */
    private void solicitarCodigoAuthUSSD(){

        TransferMovilActivity main = new TransferMovilActivity();

        String version = main.getCodeVersionApp();

        String code = "1*"+ version;

        final String msg = context.getString(R.string.txt_desea_activar_modulo_tele);

        final ViewGroup frmSolHabilitarAcceso = (ViewGroup) rootView.findViewById(R.id.frmHabilitarAcceso);

        actionCallUSSDSoloSolHabilitarCodigo("80",code,msg,frmSolHabilitarAcceso);

    }

    public void actionCallUSSDSoloSolHabilitarCodigo(String code_service,final String code_to_send, String mensaje_dialog, final ViewGroup frmUSSDOperacion){
        // The access code starts from a string resource and is replaced by the code of the first
        // AppConfig row when at least one row exists.
        String codigoAcceso = getString(R.string.codigoAcceso);
        DatabaseManager.init(getContext());

        List<AppConfig> all = DatabaseManager.getInstance().getAllAppConfigLists();
        if(all.size() > 0){
            codigoAcceso = all.get(0).getCodigo();
        }
        // USSD dial string: *access*service*payload#
        String str_code = "tel:*"+codigoAcceso+"*"+code_service+"*"+code_to_send+Uri.encode("#");

        Log.d("code",str_code);

        // With access code A, service 80 and payload 1*V, the URI is tel:*A*80*1*V%23. The # is
        // percent-encoded by Uri.encode so it is not read as the start of a URI fragment.
        final Uri number=Uri.parse(str_code);
        new AlertDialog.Builder(frmUSSDOperacion.getContext())
                .setTitle(R.string.confirm).setMessage(Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // ACTION_CALL places the call directly instead of only opening the
                        // dialler. After it, the form is cleared and "-1" is stored as the agent
                        // code, which onCreateView reads to keep the request button hidden.
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                        clearForm(frmUSSDOperacion);

                        msap.setCodigoAgente("-1");
                        btnSolicitarCode.setEnabled(false);
                        btnSolicitarCode.setVisibility(View.GONE);
                        text_agente.setText(R.string.msg_insert_cod_version);


                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; no call is made and the stored code is
                    // unchanged.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();


    }

    /**
     * Empties every EditText under the group, depth first, recursing into nested groups that have
     * children. AutoCompleteTextView is an EditText subclass, so those fields are cleared too.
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

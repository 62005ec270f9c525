/*
 * Lets the user switch the app into agent mode by typing an activation code, or ask for a code
 * through a USSD call. onCreateView inflates the form and wires the code field, the accept button
 * and the request button. It hides the request button when the stored agent code already contains
 * "-1". Accepting runs habilitar_version_agente, which checks the code against the stored version
 * and phone. On success it saves both, activates every operation of one service category and shows
 * a close-app alert. Requesting places a confirmed USSD call and then stores "-1" as the agent
 * code.
 */
package cu.fenmemex.cubacel.tr.tm.account;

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

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.activation.ActivationChecker;
import cu.fenmemex.cubacel.tr.tm.sms.CardEncryptor;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.data.AppConfigAccessor;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

import java.util.List;

public class AgentActivationFragment extends Fragment  {

    /**
     * Kept so solicitarCodigoAuthUSSD can look up the form container after onCreateView has
     * returned.
     */
    public View rootView;

    private TextInputLayout inputLayoutCodigo;
    private Button btnAceptar;
    private AutoCompleteTextView inputCodigo;
    public Context context;
    private Button btnSolicitarCode;
    private TextView text_agente;
    /**
     * Starts empty; filled by the phone dialog or, in habilitar_version_agente, from the stored
     * phone in msap.
     */
    public String phone = "";
    /**
     * Replaced with a new CardEncryptor on every focus change of the code field and in
     * habilitar_version_agente.
     */
    public CardEncryptor bs;
    /**
     * Reassigned in onCreateView and again at the start of every habilitar_version_agente call.
     */
    public AppConfigAccessor msap;
    public AppConfig appConfig;


    /**
     * Shows a dialog that asks for a phone number.
     */
    private void getAlertDialog() {
        View mView = getActivity().getLayoutInflater().inflate(R.layout.nktivzno74yum, null);

        final EditText auxphone = (EditText) mView.findViewById(R.id.input_auxphone);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setView(mView);

        final AlertDialog dialog = mBuilder.create();
        Button btnAceptar = (Button) mView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only entry leaves the dialog open and phone unchanged;
                // otherwise the untrimmed text is stored before dismissing.
                if (!auxphone.getText().toString().trim().isEmpty()) {
                    phone = auxphone.getText().toString();
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows a notice dialog whose only button closes it; habilitar_version_agente opens it when no
     * phone is known.
     */
    private void getAlertDialogAviso() {
        View mView = getActivity().getLayoutInflater().inflate(R.layout.bnvuuwuheoqys, null);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setView(mView);

        final AlertDialog dialog = mBuilder.create();
        Button btnAceptar = (Button) mView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Request focus for views
     */
    private void requestFocus(View view) {
        // If the view cannot take focus, the soft keyboard mode is left as it was.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Builds the service part of the USSD request from the app's version code and hands it, with
     * the form container, to actionCallUSSDSoloSolHabilitarCodigo.
     */
    private void solicitarCodigoAuthUSSD() {

        CardEncryptor encryp = new CardEncryptor();
        String codigo_version = encryp.getCodeVersionApp();

        String text_msg = context.getString(R.string.txt_desea_activar_modulo_tele);

        // For example, a version code "7" gives the service code "1*7".
        String codigo_service = "1*" + codigo_version;

        String num_service = "80";

        // This local shadows the rootView field; it is the inner form group that clearForm empties
        // after the call.
        ViewGroup rootView = (ViewGroup)  this.rootView.findViewById(R.id.frmHabilitarAcceso);

        actionCallUSSDSoloSolHabilitarCodigo(num_service, codigo_service, text_msg, rootView);
    }

    /**
     * Fails on an empty or whitespace-only code by showing an error and focusing the field;
     * otherwise it clears any earlier error.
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
     * Asks for confirmation and then dials the USSD code; on confirm it also empties the form and
     * marks the agent code as requested.
     */
    public void actionCallUSSDSoloSolHabilitarCodigo(
            String num_service, String code_service, String text_msg, ViewGroup rootView
    ) {
        // A raw "#" in a tel URI would be parsed as a fragment and dropped from the dialed number,
        // so it is percent-encoded as "%23".
        final String txt_terminar_operacion = Uri.encode("#");
        String codigo_acceso = getString(R.string.codigoAcceso);
        // The database helper must be initialised before getInstance is used.
        DatabaseHelper.init(getContext());
        List<AppConfig> configList = DatabaseHelper.getInstance().getAllAppConfigLists();
        // With no stored config the string resource stays the access code; with several, only the
        // first entry is used.
        if(configList.size() > 0 ){
            codigo_acceso = configList.get(0).getCodigo();
        }
        // For example, access code "5", num_service "80" and code_service "1*7" give
        // "tel:*5*80*1*7%23".
        String code = "tel:*" + codigo_acceso + "*" + num_service + "*" + code_service + txt_terminar_operacion;
        Log.d("code", code);
        final Uri usd_code_service = Uri.parse(code);
        final ViewGroup vg = rootView;
        new AlertDialog.Builder(rootView.getContext())
                .setTitle(R.string.confirm)
                .setMessage(Html.fromHtml(text_msg))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials straight away without the dialer screen, so the app
                        // must already hold the CALL_PHONE permission at runtime.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, usd_code_service);
                        startActivity(callIntent);
                        /**
                         * Limpiar el formulario
                         */
                        clearForm(vg);

                        // "-1" is the marker that onCreateView checks with contains("-1") to keep
                        // the request button hidden on later visits.
                        msap.setCodigoAgente("-1");
                        btnSolicitarCode.setEnabled(false);
                        btnSolicitarCode.setVisibility(View.GONE);
                        text_agente.setText(R.string.msg_insert_cod_version);

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Recursively empties every EditText in the group, including nested groups;
     * AutoCompleteTextView is an EditText subclass, so the code field is cleared too.
     */
    public void clearForm(ViewGroup group)
    {
        for(int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if(view instanceof EditText) {
                ((EditText) view).setText("");
            }

            // Only groups that have children are descended into.
            if(view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }


    /**
     * Validates the entered activation code; on success it stores the code and phone, enables all
     * FENMEMEX operations and closes the app.
     */
    public void habilitar_version_agente() {

        // A fresh accessor is used for each attempt; when no phone is stored yet, app data is
        // first refreshed from SMS so getPhone may find one.
        msap = new AppConfigAccessor();
        if(msap.getPhone() == null || msap.getPhone().isEmpty()) {
            bs = new CardEncryptor();
            bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
        }

        // Validation runs after the refresh, so an empty code still triggers that refresh before
        // returning.
        if (!validateCodigo())
            return;

        boolean status_activa = false;

        String code = inputCodigo.getText().toString().trim();

        String version_agente = msap.getVersion();

        // A phone typed in the dialog takes priority; otherwise the stored phone is used.
        if(phone == null || (phone == "")){
            phone =  msap.getPhone();
        }
        /**
         * Sin version o sin telefono no se valida el codigo;
         * si no hay telefono se muestra un aviso
         */
        if(version_agente == null || phone == "" || phone == null ){
            // Without a version or a phone, no code check runs; the notice appears only when phone
            // is null.
            if(phone == null){
                getAlertDialogAviso();
            }
        }else{
            // The code, version and phone are all passed to ActivationChecker, which decides
            // whether the code is valid.
            status_activa = new ActivationChecker().check_code_activation(code, version_agente, phone);

            if(status_activa) {

                /**
                 * Codigo de activacion validado:
                 * se guardan el codigo y el telefono
                 */
                msap.setCodigoAgente(code);
                // The phone is saved together with the code, so a phone typed in the dialog also
                // becomes the stored phone.
                msap.setPhone(phone);

                CardEncryptor encrypt = new CardEncryptor();
                /**
                 * Se habilitan todas las operaciones de esa categoria
                 */
                try {
                    // Each operation of the FENMEMEX category is written back one by one; an
                    // exception leaves the remaining ones unchanged and still reaches the
                    // close-app alert.
                    List<Operacion> operacionToUpdate = DatabaseHelper.getInstance().
                            getOperacionesListTipo(ServiceCategory.FENMEMEX);
                    for (Operacion operacion : operacionToUpdate) {
                        operacion.setActivo(true);
                        DatabaseHelper.getInstance().updateOperacion(operacion);
                    }
                }catch (Exception e){

                }
                // Runs after the update loop whether or not it threw.
                encrypt.helpAlertGestionAndCloseApp(getContext(), context.getString(R.string.txt_alert_close_app_when_active_version_agent));
            }else{
                // A rejected code changes nothing stored and only shows a short toast.
                Toast.makeText(getContext(), R.string.err_cog_activacion_incorrecto, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        msap = new AppConfigAccessor();

        rootView = inflater.inflate(R.layout.dfn16fsuvrko5, container, false);

        // The container's context is used for strings and the database, so container must be
        // non-null when this fragment is inflated.
        context = container.getContext();
        //Inicializar la base de datos
        DatabaseHelper.init(context);

        inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_cod_agente);
        inputCodigo = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);

        // Runs on both gaining and losing focus; each time it refreshes app data from SMS and
        // fills in any code found there, overwriting what was typed.
        inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                bs = new CardEncryptor();
                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());

                String codigo_tmp = bs.sms_code_agente(getContext().getContentResolver());
                // An empty result leaves the field as it is.
                if (!codigo_tmp.isEmpty()) {
                    inputCodigo.setText(codigo_tmp);
                }
            }
        });

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                habilitar_version_agente();

            }
        });

        text_agente = (TextView)  rootView.findViewById(R.id.txt_info);
        btnSolicitarCode = (Button) rootView.findViewById(R.id.btn_sol_code);
        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                solicitarCodigoAuthUSSD();
            }
        });

        // The stored agent code must be non-null; any code containing "-1" hides the request
        // button and switches the info text.
        if (msap.getCodigoAgente().contains("-1")){
            btnSolicitarCode.setEnabled(false);
            btnSolicitarCode.setVisibility(View.GONE);
            text_agente.setText(R.string.msg_insert_codigo_modulo_tele);
        }

        return rootView;
    }

}

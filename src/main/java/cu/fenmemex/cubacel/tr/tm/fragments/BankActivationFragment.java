/*
 * Lets the user request and then enter the code that enables the bank operations. The request
 * button builds a USSD tel: URI from the stored access code and, after confirmation, dials it,
 * clears the form and stores -1 as the bank code. That is the same marker onCreateView checks when
 * it hides the request button. Accepting runs habilitar_modulo_banco, which validates the field,
 * reverses the stored app version and checks the code against it and the phone with
 * ActivationCodeChecker. On success it saves the phone and code, sets the BPA, BANDEC and
 * Metropolitano operations active and shows a close-app alert. The code field is also filled from
 * SMS data whenever its focus changes.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.security.ActivationCodeChecker;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.AppConfig;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;
import cu.fenmemex.cubacel.tr.tm.operations.AppSettings;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.util.List;

/**
 * BankActivationFragment es la clase que implementa un Fragment que se muestra
 * cuando el cliente solicita el código para la activacion del modulo banco.
 *
 * */
public class BankActivationFragment extends Fragment {

    private AutoCompleteTextView inputCodigo;
    private TextInputLayout inputLayoutCodigo;
    private Button  btnAceptar;
    private Button  btnSolicitarCode;
    private TextView text_agente;
    public View rootView;
    /**
     * Starts empty; it is set by the phone dialog, or taken from AppSettings in
     * habilitar_modulo_banco when it is null or empty.
     */
    public String phone = "";
    /**
     * Created in onCreateView and again in habilitar_modulo_banco; the USSD confirm handler also
     * writes the bank code through it.
     */
    public AppSettings msap;
    public AppConfig  appConfig;
    public Context context;
    public TransferMovilActivity bs;

    /**
     * Asks for a phone number. The button stores the untrimmed text into phone and closes the
     * dialog only when the trimmed text is non-blank, so a blank entry leaves the dialog open.
     */
    private void getAlertDialog(){

        //Creando el layout
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View vista = inflater.inflate(R.layout.xwybaxurgoa1k, null);
        final EditText inputPhone    = (EditText) vista.findViewById(R.id.input_auxphone);
        //Creando AlertDialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(vista);
        final AlertDialog dialog = builder.create();

        Button btnEnviarPhone = (Button) vista.findViewById(R.id.btn_aceptar);
        //Click del botón en el Fragment
        btnEnviarPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!inputPhone.getText().toString().trim().isEmpty()){

                    phone = inputPhone.getText().toString();
                    dialog.dismiss();
                }

            }
        });



        dialog.show();
    }

    /**
     * Notice shown by habilitar_modulo_banco when phone is null; its button only closes it.
     */
    private void getAlertDialogAviso(){

        //Creando el layout
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View vista = inflater.inflate(R.layout.uss3r3f29g4uk, null);

        //Creando AlertDialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(vista);
        final AlertDialog dialog = builder.create();

        Button btnAceptar = (Button) vista.findViewById(R.id.btn_aceptar);
        //Click del Boton en el Fragment
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });



        dialog.show();
    }

    /**
     * Forces the soft keyboard visible only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Supplies operation 80 and the destination 10* followed by the app's code version, then asks
     * for confirmation using the frmHabilitarAcceso group, which is also the group cleared
     * afterwards.
     */
    private void solicitarCodigoAuthUSSD() {
        // Ejecutando USSD ActionCall
        String typeOperation = "80";
        String numberDestino = "10*"+ new TransferMovilActivity().getCodeVersionApp();
        String description = context.getString(R.string.msg_confirm_activar_modulo_banco);
        actionCallUSSDSoloSolHabilitarCodigo(typeOperation, numberDestino, description, (ViewGroup) rootView.findViewById(R.id.frmHabilitarAcceso));
    }

    /**
     * Empty or whitespace-only input sets the error message, moves focus to the field and returns
     * false; otherwise the error area is switched off and true is returned.
     */
    private boolean validateCodigo(){
        // Comprobación del campo código
        if (inputCodigo.getText().toString().trim().isEmpty()){
            inputLayoutCodigo.setError(context.getString(R.string.err_cod_not_vacio));
            requestFocus(inputCodigo);
            return false;
        }else{
            inputLayoutCodigo.setErrorEnabled(false);
        }

        return true;
    }

    public void actionCallUSSDSoloSolHabilitarCodigo( String tipoOperacion, String numberDestino, String titleConfirmTransfer, ViewGroup rootViewConfirm){
        // The access code defaults to a string resource and is replaced by the first stored
        // AppConfig's code whenever at least one config exists.
        String codigoAcceso = getString(R.string.codigoAcceso);
        AppConfigManager.init(getContext());
        List<AppConfig> appConfigList = AppConfigManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            AppConfig appConfig = appConfigList.get(0);
            codigoAcceso = appConfig.getCodigo();
        }
        // The # goes through Uri.encode as %23 because a raw # would start a URI fragment. Called
        // from solicitarCodigoAuthUSSD, this yields tel:*<code>*80*10*<version>%23.
        final Uri callIntent = Uri.parse("tel:*"+codigoAcceso+"*" + tipoOperacion+ "*"+ numberDestino + Uri.encode("#"));

        AlertDialog.Builder alert = new AlertDialog.Builder(rootViewConfirm.getContext());
        alert.setTitle(R.string.confirm).setMessage(Html.fromHtml(titleConfirmTransfer))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Ejecutando USSD ActionCall
                        Intent intent = new Intent(Intent.ACTION_CALL, callIntent);
                        startActivity(intent);

                        //Limpiando el formulario del Fragment
                        clearForm(rootViewConfirm);

                        // After the call, -1 is stored as the bank code and the request button is
                        // hidden now, the same state onCreateView produces when it finds -1 in the
                        // stored code.
                        msap.setCodigoBanco("-1");

                        btnSolicitarCode.setEnabled(false);
                        btnSolicitarCode.setVisibility(View.GONE);

                        text_agente.setText(R.string.msg_insert_cod_activacion);

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alert.show();

    }

    /**
     * Nombre: clearForm
     * Descripción:
     *      Destruye lo introducido por el usuario, después de realizada la operación
     * @param container_view
     */
    public  void clearForm(ViewGroup container_view)
    {
        // Walks the view tree depth-first, emptying each EditText and descending into every child
        // group that has children.
        int i = 0, l = container_view.getChildCount();
        for (i = 0; i < l; i++) {
            View child = container_view.getChildAt(i);
            if (child instanceof EditText)
                ((EditText)child).setText("");
            if (child instanceof ViewGroup) {
                if (((ViewGroup)child).getChildCount() > 0)
                    clearForm((ViewGroup)child);
            }
        }
    }

    public void habilitar_modulo_banco() {

        // When settings hold no phone, the SMS-based data refresh of TransferMovilActivity runs
        // before the code is validated.
        msap      = new AppSettings();
        //Obteniendo el número telefónico de la configuración de la aplicación
        String appPhone = msap.getPhone();

        if (appPhone == null || appPhone.isEmpty()) {
            bs = new TransferMovilActivity();
            bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());

        }


        if (validateCodigo()) {

            String used_code = inputCodigo.getText().toString().trim();

            String version_app = msap.getVersion();

            //Obteniendo el número telefónico
            if (phone == null || phone == "")
                phone = msap.getPhone();

            // The check runs only with a version and a phone; otherwise the notice dialog appears
            // only when phone is null.
            if (version_app != null && phone != "" && phone != null) {

                String version = "";
                if (version_app != null) {
                    // The stored version is reversed before checking; for example, 1.2.3 becomes
                    // 3.2.1, and the loop copies the reversed builder character by character into
                    // version.
                    StringBuilder strb = new StringBuilder();
                    strb = strb.append(version_app).reverse();

                    for (int i = 0; i < strb.length(); i++) {
                        version += strb.charAt(i);
                    }//for
                }
                // On a match, the phone and the entered code are written to settings, replacing
                // the -1 marker left by a code request.
                ActivationCodeChecker checker = new ActivationCodeChecker();
                if (checker.check_code_activation(used_code, version, phone)) {

                    //Actualiza el número telefónico de configuración de la aplicación
                    msap.setPhone(phone);
                    msap.setCodigoBanco(used_code);

                    //A los operadores de BPA les activo todas las macros
                    try {
                        // Each bank's operations are updated inside their own try block, so a
                        // failure stops the rest of that bank's list but not the other banks; the
                        // exceptions are discarded.
                        List<Operacion> macros = AppConfigManager.getInstance().getOperacionesListTipo(ServiceType.BPA);
                        for (int i = 0; i < macros.size(); i++) {

                            Operacion oper = (Operacion) macros.get(i);
                            oper.setActivo(true);

                            AppConfigManager.getInstance().updateOperacion(oper);

                        }
                    } catch (Exception e) {

                    }

                    //A los operadores de Bandec les activo todas las macros
                    try {

                        List<Operacion> macros = AppConfigManager.getInstance().getOperacionesListTipo(ServiceType.BANDEC);
                        for (int i = 0; i < macros.size(); i++) {
                            Operacion oper = (Operacion) macros.get(i);
                            oper.setActivo(true);

                            AppConfigManager.getInstance().updateOperacion(oper);
                        }

                    } catch (Exception e) {

                    }

                    //A los operadores de Metropolitano les activo todas las macros
                    try {

                        List<Operacion> macros = AppConfigManager.getInstance().getOperacionesListTipo(ServiceType.Metropolitano);
                        for (int i = 0; i < macros.size(); i++) {
                            Operacion oper = (Operacion) macros.get(i);
                            oper.setActivo(true);

                            AppConfigManager.getInstance().updateOperacion(oper);

                        }

                    } catch (Exception e) {

                    }

                    //Cerrar la aplicación
                    new TransferMovilActivity().helpAlertGestionAndCloseApp(getContext(),
                            context.getString(R.string.txt_alert_close_app_when_active_version_bank));

                } else {
                    // A wrong code only shows a short toast, and the field keeps its text for
                    // correction.
                    Toast.makeText(getContext(), R.string.txt_codigo_habilitacion_incorrecto, Toast.LENGTH_SHORT).show();
                }

            } else {

                 //Mostrar alerta
                 if (phone == null){

                     //Mostrando AlertDialog sobre el fragment
                     getAlertDialogAviso();
                 }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Settings and the database are prepared before the views are wired, since the focus
        // handler, the -1 check and habilitar_modulo_banco all read them.
        msap      = new AppSettings();

        rootView = inflater.inflate(R.layout.okysesw91cwhd, container, false);
        context = container.getContext();

        //Creando la BD para el caso de que nunca haya sido creada
        AppConfigManager.init(context);

        //Seteando el layout de código
        inputLayoutCodigo = rootView.findViewById(R.id.input__layout_cod_agente);
        //Creando al AutoCompleteCodigo
        inputCodigo = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);

        // Runs on every focus change, gained or lost, since hasFocus is not read. Each time it
        // refreshes app data from SMS and, when an SMS bank code is found, overwrites whatever was
        // typed with it.
        inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                bs = new TransferMovilActivity();
                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());

                String codigoDePostac = bs.sms_code_bank(getContext().getContentResolver());
                if(!codigoDePostac.isEmpty())
                    inputCodigo.setText(codigoDePostac);
            }
        });

        btnAceptar =  (Button)rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               habilitar_modulo_banco();
            }
        });

        text_agente = (TextView) rootView.findViewById(R.id.txt_info);

        //Botón para solicitar el código
        btnSolicitarCode = (Button) rootView.findViewById(R.id.btn_sol_code);

        //Click del Boton de solicitar código
        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ejecutando Call USSD Solo Solicitar Código.
                solicitarCodigoAuthUSSD();

            }
        });

        //El código de activación no existe dentro de la aplicación
        if(msap.getCodigoBanco().contains("-1")) {
            //Ocultar el Boton de pedir codigo de agente
            btnSolicitarCode.setEnabled(false);
            // When the stored bank code contains -1, which the USSD confirmation stores, the
            // request button is hidden and the hint asks for the code instead.
            btnSolicitarCode.setVisibility(View.GONE);

            //Seteando Value
            text_agente.setText(R.string.msg_insert_codigo_modulo_banco);
        }


        return rootView;
    }
}

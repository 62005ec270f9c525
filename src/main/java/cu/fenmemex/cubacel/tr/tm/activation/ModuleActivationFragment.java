/*
 * Unlocks the bank operations once the user enters an activation code that matches the app's
 * version and the agent phone number. A valid code is saved with the phone in AppSettings, and
 * every Operacion in the BPA, BANDEC and Metropolitano categories is set active. A
 * TransferMovilActivity helper then shows an alert that closes the app. The user can also ask for
 * a code by placing a USSD call built from the stored access code. After that call is confirmed,
 * the code setting is set to "-1", which keeps the request button hidden on later visits. Focus
 * changes on the code field scan SMS to prefill the code.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationCodeChecker;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

import java.util.List;

public class ModuleActivationFragment extends Fragment {
    public Context context;
    private AutoCompleteTextView inputCodigo;
    private TextInputLayout inputLayoutCodigo;
    private Button btnAceptar;
    public View rootView;
    public TransferMovilActivity bs;
    public AppSettings msap;
    /**
     * Holds the agent number used in the check. It is filled from AppSettings when still empty, or
     * set by getAlertDialog.
     */
    public String phone = "";
    public AppConfig appConfig;
    private TextView text_agente;
    private Button btnSolicitarCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        msap = new AppSettings();

        rootView = inflater.inflate(R.layout.sffdleytk248a, container, false);
        context = container.getContext();
        DatabaseManager.init(context);

        inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_cod_agente);
        inputCodigo = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);
        // Fires on both gaining and losing focus, because hasFocus is not checked, so the SMS scan
        // can run twice per visit.
        inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                /*Verificar si hay sms de leer codigo en bandeja de entrada*/
                bs = new TransferMovilActivity();
                // Updates the stored app data from SMS first, so the following code lookup sees
                // current data.
                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
                String code = bs.sms_code_bank(getContext().getContentResolver());
                // A blank lookup result leaves whatever the user typed untouched.
                if (!code.isEmpty()) inputCodigo.setText(code);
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

        /* si ya se solicito el codigo (-1), ocultar el boton y mostrar mensaje*/
        if (msap.getCodigoBanco().contains("-1")) {
            // The "-1" marker is written after a confirmed USSD request, so reopening the screen
            // keeps the request button hidden and shows the insert-code message instead.
            btnSolicitarCode.setEnabled(false);
            btnSolicitarCode.setVisibility(View.GONE);
            text_agente.setText(R.string.msg_insert_codigo_modulo_banco);
        }

        return rootView;

    }

    /**
     * Reads the phone and version from a fresh AppSettings, validates the field, then checks the
     * code against the reversed version and the phone. On success it activates the bank
     * operations; on failure it shows a toast.
     */
    public void habilitar_modulo_banco() {

        /*obtener numero agente para generar codigo*/
        msap  =  new AppSettings();
        // When no phone is stored yet, SMS data is re-read so the phone may become available. The
        // msap read below still comes from the instance created before this refresh.
        if (msap.getPhone() == null || msap.getPhone().isEmpty()) {
            bs = new TransferMovilActivity();
            bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
        }
        if (validateCodigo()) {
            String codigo = inputCodigo.getText().toString().trim();
            String version = msap.getVersion();
            if (phone == null || phone == "") {
                phone = msap.getPhone();
            }
            // Both a version and a phone are required. A missing version with a known phone does
            // nothing at all.
            if (version != null && phone != "" && phone != null) {
                String input_inverso = "";
                // Reverses the version text before checking; for example, "1.2.3" becomes "3.2.1".
                // The loop copies the reversed characters into input_inverso one by one.
                StringBuilder input1 = new StringBuilder();
                input1.append(version);
                input1 = input1.reverse();
                for (int i = 0; i < input1.length(); i++)
                    input_inverso += (input1.charAt(i));
                version = input_inverso;
                ActivationCodeChecker activationCodeChecker = new ActivationCodeChecker();
                boolean valid = activationCodeChecker.check_code_activation(codigo, version, phone);
                if (valid) {
                    msap.setPhone(phone);
                    // The code is stored before the operations are activated, so the activation
                    // counts as recorded even if the updates below fail.
                    msap.setCodigoBanco(codigo);
                    /*Activar operaciones de banco*/
                    try {
                        // Each category sits in its own try block, so a failure in one still lets
                        // the others be activated. Exceptions are discarded without any message.
                        List<Operacion> operaciones = DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.BPA);
                        for (Operacion operacion : operaciones) {
                            operacion.setActivo(true);
                            DatabaseManager.getInstance().updateOperacion(operacion);
                        }
                    }catch (Exception ex){

                    }
                    try {
                        List<Operacion> operaciones = DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.BANDEC);
                        for (Operacion operacion : operaciones) {
                            operacion.setActivo(true);
                            DatabaseManager.getInstance().updateOperacion(operacion);
                        }
                    }catch (Exception ex){

                    }
                    try{
                        List<Operacion> operaciones = DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.Metropolitano);
                        for (Operacion operacion : operaciones) {
                            operacion.setActivo(true);
                            DatabaseManager.getInstance().updateOperacion(operacion);
                        }}
                    catch (Exception ex){

                    }

                    TransferMovilActivity tmAct = new TransferMovilActivity();
                    tmAct.helpAlertGestionAndCloseApp(getContext(),context.getString(R.string.txt_alert_close_app_when_active_version_bank));

                } else {
                    Toast toast = Toast.makeText(getContext(), R.string.txt_codigo_habilitacion_incorrecto, Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else if (phone == null){
                // Reached only when no phone could be found. It shows a notice dialog whose single
                // button just closes it.
                getAlertDialogAviso();
            }
        }
    }

    /**
     * The dialog closes only when the entered number is non-blank after trimming. The untrimmed
     * text becomes phone for the next activation attempt.
     */
    private void getAlertDialog() {
        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.vpcm7n16mcqvm, null);
        final EditText etcode = alertLayout.findViewById(R.id.input_auxphone);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(alertLayout);
        final AlertDialog alertDialog = alert.create();
        Button btnok = (Button) alertLayout.findViewById(R.id.btn_aceptar);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etcode.getText().toString().trim().isEmpty()) {
                    phone = etcode.getText().toString();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    private void getAlertDialogAviso() {
        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.kz0kpzfwhexgb, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(alertLayout);
        final AlertDialog alertDialog = alert.create();
        Button btnok = (Button) alertLayout.findViewById(R.id.btn_aceptar);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Only emptiness is checked here; unlike the access code screen, no length rule applies.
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
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Builds the request as "10*" plus the app version code and sends it to service "80". For
     * example, version "5" gives "10*5".
     */
    private void solicitarCodigoAuthUSSD() {
        TransferMovilActivity transferMovilActivity = new TransferMovilActivity();
        String version = transferMovilActivity.getCodeVersionApp();

        String codigoUSSD = "10*" + version;
        String mensaje = context.getString(R.string.msg_confirm_activar_modulo_banco);
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmHabilitarAcceso);
        this.actionCallUSSDSoloSolHabilitarCodigo("80", codigoUSSD, mensaje, group);

    }

    public void actionCallUSSDSoloSolHabilitarCodigo(final String codeService, final String codeToSend, String mensaje_dialog, final ViewGroup group) {

        // Falls back to the string resource when no AppConfig row exists, so the access code saved
        // on the access code screen takes priority.
        String codeAcceso = getString(R.string.codigoAcceso);
        DatabaseManager.init(getContext());
        List<AppConfig> appConfigList  = DatabaseManager.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
        }

        // For example, access code "123", service "80" and "10*5" give tel:*123*80*10*5 followed
        // by an encoded '#'. The '#' must be encoded because a raw '#' would start a URI fragment
        // and be cut from the dialed number.
        String cadena = "tel:*" + codeAcceso + "*" + codeService + "*"+ codeToSend +Uri.encode("#");
        final Uri number = Uri.parse(cadena);
        new AlertDialog.Builder(group.getContext())
                .setTitle(R.string.confirm)
                .setMessage( Html.fromHtml(mensaje_dialog))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_CALL dials directly without the dialer UI, which requires the
                        // CALL_PHONE permission to be granted.
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        startActivity(dial);
                        clearForm(group);

                        // The marker is set once the call is started, not when a reply arrives, so
                        // the request button stays hidden even if the USSD request fails.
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
                })
                .show();
    }

    /**
     * Walks the view tree depth-first and empties every EditText, including ones nested in inner
     * layouts.
     */
    public void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            // Recursion only enters groups that have children; empty groups are skipped.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }
}

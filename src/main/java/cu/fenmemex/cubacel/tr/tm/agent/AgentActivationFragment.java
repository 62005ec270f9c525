/*
 * Shows a form where an agent code is either requested by USSD call or typed in and checked for
 * activation. onCreateView inflates the layout, fills the code field from SMS-derived data on
 * focus, and hides the request button when the stored agent code contains "-1". The request path
 * builds a tel: USSD string from an access code, asks the user to confirm, places the call, clears
 * the form and stores "-1" as the agent code. The accept path validates the field, takes the phone
 * from the field or AgentPrefs, checks the code with ActivationChecker and, on success, saves code
 * and phone, enables FENMEMEX operations and shows an alert that closes the app.
 */
package cu.fenmemex.cubacel.tr.tm.agent;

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

import cu.fenmemex.cubacel.tr.tm.util.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.util.ActionHelper;
import cu.fenmemex.cubacel.tr.tm.activation.ActivationChecker;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.DbManager;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.AppConfig;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;
import cu.fenmemex.cubacel.tr.tm.operations2.AgentPrefs;

import java.util.List;

public class AgentActivationFragment extends Fragment {
    public Context context;
    public View rootView;
    private AutoCompleteTextView inputCodigo;
    /**
     * Starts empty; filled by the auxiliary phone dialog or, in habilitar_version_agente, from the
     * phone stored in AgentPrefs.
     */
    public String phone = "";
    private Button btnAceptar;
    private Button btnSolicitarCode;
    public AgentPrefs msap;
    public ActionHelper bs;
    private TextInputLayout inputLayoutCodigo;
    private TextView text_agente;
    public AppConfig appConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        msap = new AgentPrefs();

        rootView = inflater.inflate(R.layout.brzcq3w4kbzmh, container, false);

        // The container must be non-null here, or getContext throws before any view is wired.
        context = container.getContext();

        // DbManager is initialised before any getInstance call made later by this fragment.
        DbManager.init(context);
        inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_cod_agente);
        inputCodigo = (AutoCompleteTextView) rootView.findViewById(R.id.input_cod_agente);

        inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on every focus change, both gaining and losing focus: a new ActionHelper
                // refreshes app data from SMS and then reads the agent code.
                bs = new ActionHelper();
                bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
                String tempcodAgente = bs.sms_code_agente(getContext().getContentResolver());
                // Only a non-empty code overwrites the field, so an empty result leaves whatever
                // the user typed.
                if (tempcodAgente.isEmpty() == false) {
                    inputCodigo.setText(tempcodAgente);
                }
            }
        });

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                habilitar_version_agente();
            }
        });

        text_agente = (TextView) rootView.findViewById(R.id.txt_info);
        btnSolicitarCode = (Button) rootView.findViewById(R.id.btn_sol_code);
        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solicitarCodigoAuthUSSD();
            }
        });
        // "-1" is the marker stored after a code request call. contains, not equals, is used, so
        // any stored code holding "-1" hides the request button and switches the prompt.
        if (msap.getCodigoAgente().contains("-1")) {
            btnSolicitarCode.setEnabled(false);
            btnSolicitarCode.setVisibility(View.GONE);
            text_agente.setText(R.string.msg_insert_codigo_modulo_tele);
        }

        return rootView;
    }

    /**
     * The dialog stays open until a non-blank number is entered. The stored phone is the untrimmed
     * text, while the blank check uses the trimmed text.
     */
    private void getAlertDialog() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.lv6dyy67afiyz, null);
        final EditText aux_phone = (EditText) dialogView.findViewById(R.id.input_auxphone);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        Button btnAceptarAux = (Button) dialogView.findViewById(R.id.btn_aceptar);
        btnAceptarAux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aux_phone.getText().toString().trim().isEmpty() == false) {
                    phone = aux_phone.getText().toString();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * A notice with one button that only dismisses it; habilitar_version_agente shows it when no
     * phone is known.
     */
    private void getAlertDialogAviso() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.azof2glpe2k1n, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        Button btnAceptarAux = (Button) dialogView.findViewById(R.id.btn_aceptar);
        btnAceptarAux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void solicitarCodigoAuthUSSD() {
        ActionHelper onSolicitarCod = new ActionHelper();
        // The PAV code is fixed at "80", and the command is "1*" followed by the app version code,
        // e.g. "1*5" when getCodeVersionApp gives "5". The frmHabilitarAcceso group is passed so
        // its inputs get cleared after the call.
        actionCallUSSDSoloSolHabilitarCodigo("80", "1*" + (onSolicitarCod.getCodeVersionApp()),
                context.getString(R.string.txt_desea_activar_modulo_tele), (ViewGroup) this.rootView.findViewById(R.id.frmHabilitarAcceso));
    }

    private boolean validateCodigo() {
        // Blank or whitespace-only input shows the error and keeps focus on the field; otherwise
        // the error state is switched off.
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
     * Builds and, after confirmation, dials a USSD code. Example: access code "A", PAV "80", CMD
     * "1*5" give "tel:*A*80*1*5%23". The "#" is encoded because a raw "#" in a URI starts a
     * fragment and would be dropped from the dialed number.
     */
    public void actionCallUSSDSoloSolHabilitarCodigo(String CodigoPAV, String CodigoCMD, String MSG, final ViewGroup ParentLayout) {
        // * {codigo_acceso} * {codigo_pav} * {codigo_cmd} #
        String tempcodigoAcceso = getString(R.string.codigoAcceso);
        DbManager.init(getContext());
        // The first AppConfig row's code overrides the string resource. An empty table keeps the
        // resource value.
        List<AppConfig> listC = DbManager.getInstance().getAllAppConfigLists();
        if (listC.size() > 0) {
            AppConfig tempAC = listC.get(0);
            tempcodigoAcceso = tempAC.getCodigo();
        }
        String codeUSSD = "tel:*" + tempcodigoAcceso + "*" + CodigoPAV + "*" + CodigoCMD + Uri.encode("#");

        Log.d("code", codeUSSD);

        final Uri uri = Uri.parse(codeUSSD);

        // MSG is rendered as HTML, so callers may pass markup.
        new AlertDialog.Builder(ParentLayout.getContext())
                .setTitle(R.string.confirm)
                .setMessage(Html.fromHtml(MSG))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // ACTION_CALL dials directly without the dialer screen. This needs the
                        // CALL_PHONE permission, or startActivity throws SecurityException.
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        startActivity(intent);

                        clearForm(ParentLayout);

                        // Persisting "-1" makes onCreateView hide the request button the next time
                        // the fragment is created.
                        msap.setCodigoAgente("-1");

                        btnSolicitarCode.setEnabled(false);
                        btnSolicitarCode.setVisibility(View.GONE);
                        text_agente.setText(R.string.msg_insert_cod_version);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Recurses into every non-empty child group, so EditTexts at any depth are cleared.
     * AutoCompleteTextView is an EditText subclass, so the code field is cleared too.
     */
    public void clearForm(ViewGroup viewGroup) {
        int length = viewGroup.getChildCount();
        View view;

        for (int index = 0; index < length; index++) {
            view = viewGroup.getChildAt(index);

            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0)) {
                clearForm((ViewGroup) view);
            }
        }
    }

    public void habilitar_version_agente() {
        // A new AgentPrefs replaces the one created in onCreateView before the stored phone and
        // version are read.
        msap = new AgentPrefs();
        // The SMS data refresh is attempted only when no phone is stored yet.
        if(msap.getPhone() == null || msap.getPhone().isEmpty()) {
            bs = new ActionHelper();
            bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
        }

        if (validateCodigo()) {

            String inputCodigostr = inputCodigo.getText().toString().trim();
            String auxSerial = msap.getVersion();

            // A phone entered through the dialog takes precedence. Otherwise the stored phone is
            // used, which may still be null or empty.
            if (phone == null || phone == "") {
                phone = msap.getPhone();
            }

            // Activation is only tried when both the stored version serial and a phone are
            // available; otherwise execution falls through to the notice check.
            if (auxSerial != null && phone != "" && phone != null) {

                ActivationChecker checker = new ActivationChecker();
                // ActivationChecker decides validity from the typed code together with the serial
                // and phone.
                if (checker.check_code_activation(inputCodigostr, auxSerial, phone)) { //se cumple las condiciones para activar el agente
                    msap.setCodigoAgente(inputCodigostr); //la activacion fue satisfactoria
                    msap.setPhone(phone);
                    //activar FENMEMEX
                    ActionHelper actionHelper = new ActionHelper();
                    // Code and phone are already saved at this point. Any failure while enabling
                    // the FENMEMEX operations is swallowed, and the closing alert is still shown.
                    try {
                        List<Operacion> listop = DbManager.getInstance().getOperacionesListTipo(ServiceType.FENMEMEX);
                        for (Operacion o : listop) {
                            o.setActivo(true);
                            DbManager.getInstance().updateOperacion(o);
                        }
                    } catch (Exception e) {
                    }
                    actionHelper.helpAlertGestionAndCloseApp(this.getContext(),
                            context.getString(R.string.txt_alert_close_app_when_active_version_agent));
                } else {
                    Toast.makeText(this.getContext(), R.string.err_cog_activacion_incorrecto, Toast.LENGTH_SHORT).show();
                }
                // Returning here keeps the notice below from showing after an activation attempt,
                // whether it succeeded or failed.
                return;
            }

            // Only a null phone shows the notice. An empty phone reaches here and produces no
            // visible response.
            if (phone == null) {
                getAlertDialogAviso();
            }
        }
    }
}

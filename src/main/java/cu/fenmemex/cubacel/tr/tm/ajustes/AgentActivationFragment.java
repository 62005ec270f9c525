/*
 * Screen that unlocks agent mode. onCreateView wires the code field, the accept button and the
 * request button. Accept runs habilitar_version_agente, which takes the version and phone number
 * from msap, checks the typed code with dq, and on success stores the code and number, switches on
 * the matching operations and shows the closing alert. The request button builds a USSD string
 * and, once the user confirms, dials it and stores "-1" as the agent code, which hides that button
 * on later visits. The phone field is shared between the number dialog and the activation path.
 */
package cu.fenmemex.cubacel.tr.tm.ajustes;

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

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.xwBpzzR0gl;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.fqLKJgxn3b;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.efmj46UHD3;
import cu.fenmemex.cubacel.tr.tm.persistence.fngtLH22iC;
import cu.fenmemex.cubacel.tr.tm.persistence.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.persistence.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.cuAQeiJHTuB.DqXfsHh4Ga;

import java.util.List;

/**
 * Agent activation screen. A code is checked against the app version and the phone number; on
 * success the code and number are stored and operations of type xwBpzzR0gl.FENMEMEX are enabled.
 */
public class AgentActivationFragment extends Fragment {
    public View rootView;
    /**
     * Starts empty. It is filled by getAlertDialog or from msap, and once set, later attempts
     * reuse it instead of reading msap again.
     */
    public String phone = "";
    private TextInputLayout inputLayoutCodigo;
    private AutoCompleteTextView inputCodigo;
    /**
     * Created in onCreateView and replaced again on every habilitar_version_agente call.
     */
    public fngtLH22iC msap;
    public fqLKJgxn3b bs;
    /**
     * Taken from the container in onCreateView. It is null before that, so the string lookups that
     * use it need the view to have been created.
     */
    public Context context;
    private Button btnAceptar,btnSolicitarCode;
    private TextView text_agente;
    public AppConfig appConfig;

    /**
     * Shows a notice dialog whose only button closes it. Nothing is stored.
     */
    private void getAlertDialogAviso() {
        View alertLayout;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.v9l7ni10uvsqii,null);
        //se deba ingresar manualmente un numero por que no tiene datos
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(alertLayout);
        final AlertDialog dialog = builder.create();
        Button btn_aceptar = alertLayout.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The typed number is stored only when it is not blank, and it is stored untrimmed. Blank
     * input leaves the dialog open.
     */
    private void getAlertDialog() {
        View alertLayout;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.lsgnqz7ltpzi9,null);
        //se deba ingresar manualmente un numero por que no tiene datos
        EditText inputAuxPhone = (EditText) alertLayout.findViewById(R.id.input_auxphone);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(alertLayout);

        // The button closes the dialog itself, so a blank number keeps it on screen and phone
        // keeps its old value.
        final AlertDialog dialog = builder.create();
        Button btn_aceptar = alertLayout.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!inputAuxPhone.getText().toString().trim().isEmpty()){
                    phone = inputAuxPhone.getText().toString();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Empties every EditText under group at any depth. Other views are left unchanged.
     */
    public void clearForm(ViewGroup group)
    {
        // Read once before the loop. setText neither adds nor removes children, so the bound stays
        // correct.
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = group.getChildAt(i);

            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            // Recurses only into groups that have children. An EditText is not a ViewGroup, so
            // both branches never run for the same view.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }

    /**
     * Valida el codigo para acceso a la funcionalidad
     *
     * @return boolean
     */
    private boolean validateCodigo() {

        // Blank or whitespace-only input shows the error and focuses the field. Valid input clears
        // any earlier error.
        if (this.inputCodigo.getText().toString().trim().isEmpty()) {
            inputLayoutCodigo.setError(context.getString(R.string.err_cog_not_vacio));
            requestFocus(inputCodigo);

            return false;
        } else {
            // Disabling the error clears the message and the space it took below the field.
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

    public void habilitar_version_agente()
    {

        // Replaces the instance made in onCreateView on every attempt.
        this.msap = new fngtLH22iC();
        // When no phone is stored, the app data is refreshed first so that msap may supply one
        // below.
        if (this.msap.getPhone() == null ||  this.msap.getPhone().isEmpty()) {
            this.bs = new fqLKJgxn3b();
            this.bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());

        }

        // Validation comes after the refresh, so even an empty code field still triggers the
        // refresh.
        if(!this.validateCodigo()){
            return;
        }

        // validateCodigo has already rejected blank input, so codigo is never empty here.
        String codigo =  this.inputCodigo.getText().toString().trim();
        String version = this.msap.getVersion();
        // A number already held in phone takes precedence; only otherwise is it read from msap.
        if(this.phone == null || this.phone == "")
            this.phone =  this.msap.getPhone();

        // Without a version or a number nothing is checked. The notice appears only for a null
        // number; an empty one returns silently.
        if(version == null || this.phone == "" || this.phone == null)
        {
            if(this.phone == null )
            {
                getAlertDialogAviso();
            }

          return;
        }

        DqXfsHh4Ga dq = new DqXfsHh4Ga();

        // The code and number are stored only when dq accepts the trimmed code for this version
        // and number.
        if(dq.check_code_activation(codigo,version,this.phone))
        {

            // Both values are saved only after the check passes. A rejected code leaves the stored
            // code and number unchanged.
            this.msap.setCodigoAgente(codigo);
            this.msap.setPhone(this.phone);

            // Used only to show the final alert below.
            fqLKJgxn3b gestion = new fqLKJgxn3b();

            //activo las operaciones fenmemex al cargar la versión agente
            try {
                // Failures while enabling operations are ignored so the closing alert still
                // appears.
                List<Operacion> ops = efmj46UHD3.getInstance().getOperacionesListTipo(xwBpzzR0gl.FENMEMEX);
                for (Operacion op : ops) {
                    // Each operation is saved on its own. An exception partway through leaves the
                    // earlier ones active and the later ones as they were.
                    op.setActivo(true);
                    efmj46UHD3.getInstance().updateOperacion(op);
                }
            }catch (Exception e){
            }
            gestion.helpAlertGestionAndCloseApp(getContext(),context.getString(R.string.txt_alert_close_app_when_active_version_agent));

        } else {

            // A rejected code shows only a toast. The field keeps its text for another try.
            Toast.makeText(getContext(),R.string.err_cog_activacion_incorrecto,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * cmd and prefijo go into the URI without encoding. Only the closing # is encoded.
     */
    public void actionCallUSSDSoloSolHabilitarCodigo(String cmd,String prefijo,String mensaje,ViewGroup rootView)
    {
        final Uri uri;
        // The resource code is the default. It is replaced by the first AppConfig row's code when
        // at least one row exists.
        String codigo = getString(R.string.codigoAcceso);
        efmj46UHD3.init(getContext());
        List<AppConfig> appConfigList = efmj46UHD3.getInstance().getAllAppConfigLists();
        // An empty AppConfig table keeps the resource code. With several rows, only the first one
        // counts.
        if(appConfigList.size() > 0){
            codigo = appConfigList.get(0).getCodigo();
        }

      // With codigo "C", cmd "80" and prefijo "1*5", this gives "tel:*C*80*1*5%23". An unencoded #
      // would be parsed as a URI fragment and dropped.
      String uriString = ("tel:" + "*" + codigo + "*" + cmd + "*" + prefijo + Uri.encode("#"));
      Log.d("code", uriString);
      uri = Uri.parse(uriString);


        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        // Html.fromHtml renders markup in the message text, such as bold tags, in the dialog body.
        builder.setTitle(R.string.confirm)
            .setMessage(Html.fromHtml(mensaje))
            .setPositiveButton(
                "Confirmar",
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {

                    // ACTION_CALL dials straight away. "-1" then marks the code as requested,
                    // which hides the request button here and in later views.
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    // ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity
                    // throws SecurityException and none of the steps after it run.
                    startActivity(intent);
                    // Clears only the EditTexts under the group passed in, which is
                    // frmHabilitarAcceso when called from solicitarCodigoAuthUSSD.
                    clearForm(rootView);
                      // Stored through the msap instance current at the time of the tap, which
                      // habilitar_version_agente may have replaced.
                      msap.setCodigoAgente("-1");
                      btnSolicitarCode.setEnabled(false);
                      btnSolicitarCode.setVisibility(View.GONE);
                      text_agente.setText(R.string.msg_insert_cod_version);
                  }
                })
            .setNegativeButton(
                "Cancelar",
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'NO' Button
                    dialog.cancel();
                  }
                })
            .show();
    }
    /**
     * Builds the module and function parts of the request and passes them to the confirmation
     * dialog. Nothing is dialled until the user confirms.
     */
    private void solicitarCodigoAuthUSSD()
    {
        String modulo = "80";
        // For a version code of 5 this gives "1*5", which becomes the prefijo of the USSD string.
        String funcion = "1" + "*" + new fqLKJgxn3b().getCodeVersionApp();

        // The form group is looked up under rootView, so this can run only after onCreateView.
        actionCallUSSDSoloSolHabilitarCodigo(modulo,funcion,context.getString(R.string.txt_desea_activar_modulo_tele),(ViewGroup) this.rootView.findViewById(R.id.frmHabilitarAcceso));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before anything else so that the "-1" check at the end of this method can read
        // the stored code.
        msap = new fngtLH22iC();
        rootView = inflater.inflate(R.layout.o7wa32pk4dcaa, container, false);
        // Requires a non-null container, since the context is read from it rather than from the
        // activity.
        context = container.getContext();
        // Initialised here so that the later handlers, which call efmj46UHD3.getInstance, run
        // after init.
        efmj46UHD3.init(context);

        inputLayoutCodigo = rootView.findViewById(R.id.input__layout_cod_agente);
        inputCodigo = rootView.findViewById(R.id.input_cod_agente);

        // Runs on every focus change, whether gaining or losing. A non-empty code found by bs
        // replaces the field text; an empty one leaves it.
        this.inputCodigo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                        String code = "";
                        // bs is replaced by a new instance on every focus change.
                        bs = new fqLKJgxn3b();
                        bs.sms_actualizar_bd_datos_app(getContext().getContentResolver());
                        code = bs.sms_code_agente(getContext().getContentResolver());
                        // code must be non-null here, because isEmpty is called on it directly.
                        if(!code.isEmpty())
                            inputCodigo.setText(code);

            }
        });

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                habilitar_version_agente();
            }
        });
        text_agente = rootView.findViewById(R.id.txt_info);
        btnSolicitarCode = rootView.findViewById(R.id.btn_sol_code);
        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solicitarCodigoAuthUSSD();
            }
        });

      // Any stored code containing "-1" counts as already requested, so the request button stays
      // hidden.
      if(msap.getCodigoAgente().contains("-1"))
      {
          btnSolicitarCode.setEnabled(false);
          btnSolicitarCode.setVisibility(View.GONE);
          // Shows a different message from msg_insert_cod_version, which is set right after a
          // request is dialled.
          text_agente.setText(R.string.msg_insert_codigo_modulo_tele);
      }
        return rootView;

    }
}

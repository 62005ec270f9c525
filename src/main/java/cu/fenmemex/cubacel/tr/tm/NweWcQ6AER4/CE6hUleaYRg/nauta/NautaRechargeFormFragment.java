/*
 * Collects a Nauta account name and account type, saves the pair locally, and passes a request
 * string to the hosting MainActivity2 for USSD code "92". onCreateView loads saved accounts from
 * DatabaseManager as suggestions for the name field. Picking a suggestion looks up its saved types
 * and either fills the type field directly or, when two rows exist, asks through
 * showDialogWithCheckBox. tipoCuenta and id_tipo_cuenta are shared between those choices and
 * submitForm. submitForm validates both fields, derives the type again from the field text, saves
 * the account through nuevoDatos, and then sends the request.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;

import java.util.ArrayList;
import java.util.List;

public class NautaRechargeFormFragment extends Fragment {
    public HistoryDropDownView spinnerTipo;
    public ArrayAdapter<CharSequence> adapter;
    public String[] titles;
    public Context context;
    public View rootView;
    /**
     * Labels for the two-choice dialog: index 0 sets type 1 and index 1 sets type 2 in
     * showDialogWithCheckBox.
     */
    public final CharSequence[] items = {"Cuenta Internacional", "Cuenta Nacional"};
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    public TextInputLayout inputLayoutTipo;
    private Button btnAceptar;
    /**
     * Type as text, "1" or "2", appended to the request string; kept in step with id_tipo_cuenta,
     * the same type as stored in the database.
     */
    public String tipoCuenta;
    public int id_tipo_cuenta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =
                inflater.inflate(R.layout.j93ctwduqcrsrg, container, false);
        context = container.getContext();
        // titles and the dropdown adapter read the same array resource, so titles[0] and titles[1]
        // match the first two dropdown entries.
        titles = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);
        inputLayoutCuenta =
                (TextInputLayout) rootView.findViewById(R.id.input__layout_nauta_nombre);
        inputCuenta =
                (AutoCompleteTextView) rootView.findViewById(R.id.input_nauta_nombre);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter =
                ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        //Cargamos los datos existentes en la base de datos
        DatabaseManager.init(context);
        List<Nauta> nautaLists = DatabaseManager.getInstance().getAllNautaLists();
        List<String> cuentas_nautas = new ArrayList<>();
        List<Integer> tipos_cuentas = new ArrayList<>();
        // Names are deduplicated, so an account saved with both types shows up only once among the
        // suggestions.
        for (Nauta c : nautaLists) {
            String nom_cuenta = c.getCuenta();
            if (!cuentas_nautas.contains(nom_cuenta)) {
                cuentas_nautas.add(nom_cuenta);
            }
            tipos_cuentas.add(c.getTipo_cuenta());
        }
        ArrayAdapter<String> adapterCuentas =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_dropdown_item_1line,
                        cuentas_nautas);
        inputCuenta.setAdapter(adapterCuentas);
        inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //AQUI SE DEBE RECORRER LA BASE DE DATOS Y SABER CUALES SON LAS CUENTAS NAUTAS
                List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                // Two rows means the name is saved under both types, so the user must pick one.
                // Otherwise the first row decides: type 1 shows titles[0], and any other value is
                // treated as type 2 and shows titles[1].
                if (nautaCuenta.size() == 2) {
                    showDialogWithCheckBox();
                } else {
                    Nauta item_nauta = nautaCuenta.get(0);
                    if (item_nauta.getTipo_cuenta() == 1) {
                        tipoCuenta = "1";
                        id_tipo_cuenta = 1;
                        spinnerTipo.setText(String.valueOf(titles[0].toString()));
                    } else {
                        id_tipo_cuenta = 2;
                        tipoCuenta = "2";
                        spinnerTipo.setText(String.valueOf(titles[1].toString()));
                    }

                }
            }
        });
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }

    /**
     * Validation stops at the first failing field, so only one error is shown at a time.
     */
    private void submitForm() {
        //COMPROBAMOS LAS CAJAS DE TEXTO QUE NO ESTEN VACIAS
        if (!validateCuenta()) {
            return;
        } else {
            if (!validateTipoCuentaNauta()) {
                return;
            }
        }
        String tipo = spinnerTipo.getText().toString().trim();
        String NombreTipoCuenta = "";
        // The type is read back from the field by its trimmed length: 24 gives type 1 and 19 gives
        // type 2. For example, a 19-character label sets tipoCuenta "2" and NombreTipoCuenta
        // "Cuenta Nacional". Any other length keeps the values from the last selection and leaves
        // NombreTipoCuenta empty.
        int tamanno = tipo.length();
        if (tamanno == 24) {
            tipoCuenta = "1";
        }
        if (tamanno == 24) {
            tipoCuenta = "1";
            id_tipo_cuenta = 1;
            NombreTipoCuenta = "Cuenta Internacional";
        }
        else if (tamanno == 19) {
            tipoCuenta = "2";
            NombreTipoCuenta = "Cuenta Nacional";
            id_tipo_cuenta = 2;
        }

        //ANTES DE REALIZAR LA RECARGA GUARDAMOS ESTA CUENTA PARA UN USO POSTERIOR
        nuevoDatos();
        //ENVIAR EL MENSAJE
        PhoneMessageEncoder encoder = new PhoneMessageEncoder();
        // The name is trimmed and lowercased for encoding and sending, while nuevoDatos stores the
        // field text as typed.
        String codingUser = inputCuenta.getText().toString().trim().toLowerCase();
        // A result containing "ERROR" stops the submission with an error dialog. The encoded text
        // is used only for this check and is not sent.
        if (encoder.coding_message(codingUser).contains("ERROR")) {
            helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
        } else {
            // The request is the name, a star, then the type; for example, "abc" with type 2 gives
            // "abc*2".
            String cadenaSolicitud = codingUser + "*" + tipoCuenta;
            // The confirmation text is built from HTML font tags and shows the account name as
            // typed, not lowercased.
            String msgUser = "<br/>" + "<font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font>" + "<font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
            String msTipoCuenta = "<br/>" + "<font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + NombreTipoCuenta + "</font>";
            String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + msgUser + msTipoCuenta;
            // The form's root group is passed to actionCallUSSD together with the code, the
            // request and the message.
            ViewGroup group = rootView.findViewById(R.id.frmNautaConsultaSaldo);
            ((MainActivity2) getActivity()).actionCallUSSD("92", cadenaSolicitud, msg, group);
        }

    }

    //METODO PARA VALIDAR LA CUENTA
    private boolean validateCuenta() {
        // After trimming, the text is split on spaces: "ab cd" yields two parts and is rejected,
        // while "abcd" yields one and passes.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");
        // Emptiness is checked first, so blank input gets the missing-account message rather than
        // the spaces message.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (espacios.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.text_su_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            // Clears the error state so that a message from an earlier attempt disappears once the
            // input is valid.
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoCuentaNauta() {
        // Only emptiness is checked here; any non-empty text passes, and its length decides the
        // type later in submitForm.
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }
        return true;
    }


    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            tipoCuenta = "1";
                            id_tipo_cuenta = 1;
                            spinnerTipo.setText(String.valueOf(titles[0].toString()));
                        } else {
                            id_tipo_cuenta = 2;
                            tipoCuenta = "2";
                            spinnerTipo.setText(String.valueOf(titles[1].toString()));
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //ANTES QUE NADA AGARRAMOS LOS VALORES ACTUALES DE LAS CAJAS DE TEXTO Y LO VOLVEMOS A GUARDAR
    public void nuevoDatos() {
        String edit_nauta = inputCuenta.getText().toString();
        int tipo = id_tipo_cuenta;
        // Rows are looked up by name and type together, so one name can be saved once per type; a
        // new row is added only when that exact pair is missing. The host menu refresh that
        // follows runs in both cases.
        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, tipo);
        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(id_tipo_cuenta);
            DatabaseManager.getInstance().addNauta(c);
        }
        ((MainActivity2) getActivity()).UpdateMenu();
    }

    /**
     * Shows an error dialog whose Aceptar button does nothing beyond closing it.
     */
    public void helpAlertGestion(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}

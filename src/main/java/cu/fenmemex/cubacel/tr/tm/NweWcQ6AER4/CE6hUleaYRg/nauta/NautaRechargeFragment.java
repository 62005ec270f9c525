/*
 * Collects a Nauta account name and its account type, then hands a recharge request to the host
 * activity's USSD call. Account names saved in the local database fill the autocomplete list.
 * Picking a name looks up its stored types to fill the type field, and opens a chooser when the
 * account is stored under two. The type is kept in three fields that must agree: tipoCuenta as
 * text for the request, id_tipo_cuenta as a number for the database, and the visible title in
 * spinnerTipo. On submit, both fields are validated, the account and type are saved if new, and
 * the request string and an HTML confirmation message are passed on.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;

import java.util.ArrayList;
import java.util.List;

public class NautaRechargeFragment extends Fragment {
    /**
     * Numeric account type, 1 or 2 once set. It stays 0 until a selection, an argument or a submit
     * sets it, and nuevoDatos uses it as the type key when saving the account.
     */
    public int id_tipo_cuenta;
    public String[] titles;
    public HistoryDropDownView spinnerTipo;
    /**
     * The same type as text, "1" or "2", appended after the * of the request string.
     */
    public String tipoCuenta;
    /**
     * Only used for getCodeAgent, whose result decides whether the host is cast to MainActivity2
     * or MainActivity.
     */
    public TransferMovilActivity bs;
    public Context context;
    public View rootView;
    /**
     * Dialog choices: index 0 maps to type 1 and index 1 maps to type 2.
     */
    public final CharSequence[] items = {"Cuenta Internacional", "Cuenta Nacional"};
    private TextInputLayout inputLayoutCuenta;
    public TextInputLayout inputLayoutTipo;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;

    public ArrayAdapter<CharSequence> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.w0xu8qco2pclv, container, false);


        // Taken from the container, so the fragment must be inflated into a parent view. Dialogs
        // and string lookups use this context.
        context = container.getContext();

        // Order matters: titles[0] is shown for type 1 and titles[1] for type 2 everywhere in the
        // fragment.
        titles = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_nauta_nombre);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_nauta_nombre);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        adapter = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipo.setAdapter(adapter);

        bs = new TransferMovilActivity();

        // Initialises the manager before getInstance is used here and in the listeners and
        // nuevoDatos.
        DatabaseManager.init(context);
        List<Nauta> nautaLists = DatabaseManager.getInstance().getAllNautaLists();
        List<String> cuentas_nautas = new ArrayList<String>();
        List<Integer> tipos_cuentas = new ArrayList<Integer>();
        for (Nauta c : nautaLists) {
            String nom_cuenta = c.getCuenta();
            // An account stored under both types has two rows, and this check keeps one suggestion
            // per name.
            if (!cuentas_nautas.contains(nom_cuenta)) {
                cuentas_nautas.add(nom_cuenta);
            }
            tipos_cuentas.add(c.getTipo_cuenta());
        }
        ArrayAdapter<String> adapterCuentas = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cuentas_nautas);
        inputCuenta.setAdapter(adapterCuentas);

        inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up rows by the full text now in the field, not by the clicked position.
                List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                // Two rows means the account is stored under both types, so the user must choose.
                // Otherwise the first row's type is applied, and any type other than 1 is treated
                // as type 2.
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

        // A pago argument is read as account@domain. The part before the first @ fills the account
        // field, and the domain picks the type: .com.cu gives 1, .co.cu gives 2, and any other
        // domain leaves the type unset. The value must contain an @, because arr[1] is read
        // without a check.
        if (getArguments() != null && getArguments().containsKey("pago")) {
            String[] arr = getArguments().get("pago").toString().split("@");
            inputCuenta.setText(arr[0]);
            if (arr[1].contains(".com.cu")) {
                tipoCuenta = "1";
                id_tipo_cuenta = 1;
                spinnerTipo.setText(String.valueOf(titles[0].toString()));
            } else if (arr[1].contains(".co.cu")) {
                id_tipo_cuenta = 2;
                tipoCuenta = "2";
                spinnerTipo.setText(String.valueOf(titles[1].toString()));
            }

        }

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoCuentaNauta()) {
            return;
        }

        // The type is derived again from the length of the shown title. A 24-character title gives
        // type 1 and a 19-character title gives type 2. Any other length keeps the type set
        // earlier and leaves NombreTipoCuenta empty, so the confirmation shows no type name.
        String tipo = spinnerTipo.getText().toString().trim();
        String NombreTipoCuenta = "";

        int tamanno = tipo.length();
        if (tamanno == 24) {
            tipoCuenta = "1";
        }

        if (tamanno == 24) {
            tipoCuenta = "1";
            id_tipo_cuenta = 1;
            NombreTipoCuenta = "Cuenta Internacional";
        } else if (tamanno == 19) {
            tipoCuenta = "2";
            NombreTipoCuenta = "Cuenta Nacional";
            id_tipo_cuenta = 2;
        }

        // Saves the account before the character check below, so it is stored even when the
        // encoder then rejects the name.
        nuevoDatos();

        PhoneMessageEncoder encoder = new PhoneMessageEncoder();
        // The request uses the trimmed, lower-cased name, while nuevoDatos and the confirmation
        // use the raw field text.
        String codingUser = inputCuenta.getText().toString().trim().toLowerCase();
        // Any encoder output containing ERROR stops the request and shows only the alert.
        if (encoder.coding_message(codingUser).contains("ERROR") ) {
            helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
        } else {
            // Request format is name*type; for example, the name abc with type 2 gives abc*2.
            String cadenaSolicitud = codingUser + "*" + tipoCuenta;

            String msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
            String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + NombreTipoCuenta + "</font>";
            String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + msgUser + msTipoCuenta;


            ViewGroup group = rootView.findViewById(R.id.frmNautaConsulta);
            // A non-null agent code without -1 means the host is MainActivity2; otherwise the host
            // is cast to MainActivity. If the host is of the other class, the cast throws
            // ClassCastException.
            if (bs.getCodeAgent() != null && !bs.getCodeAgent().getCode().contains("-1")) {
                ((MainActivity2) getActivity()).actionCallUSSD("91", cadenaSolicitud, msg, group);
            } else {
                ((MainActivity) getActivity()).actionCallUSSD("91", cadenaSolicitud, msg, group);
            }

        }


    }

    private boolean validateCuenta() {
        // Splitting the trimmed text on single spaces finds inner spaces: "ab cd" gives two parts
        // and fails. Leading and trailing spaces are already removed by the trim.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (espacios.length > 1) {
            inputLayoutCuenta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Only checks that some type text is present. The length test in submitForm maps that text to
     * a type.
     */
    private boolean validateTipoCuentaNauta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Lets the user pick one of the two stored types. A choice sets all three type fields the same
     * way as the single-row case, and closing the dialog without a choice changes nothing.
     */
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
     * Shows the soft keyboard only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Adds the account with the current id_tipo_cuenta only if no row with that name and type
     * exists, so repeated submits do not duplicate rows. The menu is refreshed only when the host
     * is MainActivity2, using the same agent-code test as submitForm.
     */
    public void nuevoDatos() {
        List<Nauta> c_list;
        Nauta c;

        String edit_nauta = inputCuenta.getText().toString();

        c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, id_tipo_cuenta);

        if (c_list.size() == 0) {
            c = new Nauta();

            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(id_tipo_cuenta);

            DatabaseManager.getInstance().addNauta(c);
        }


        if (bs.getCodeAgent() != null && !bs.getCodeAgent().getCode().contains("-1")) {
            (((MainActivity2) getActivity())).UpdateMenu();
        }
    }

    /**
     * Error dialog whose Aceptar button has no action beyond closing the dialog.
     */
    public void helpAlertGestion(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}

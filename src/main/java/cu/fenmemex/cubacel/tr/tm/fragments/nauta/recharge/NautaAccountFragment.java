/*
 * Collects a Nauta account name and its type, saves the pair to NautaDatabase if it is new, and
 * hands a USSD request built from them to AgentActivity. The account field suggests accounts
 * already stored. Picking one fills in its type, and the user is asked to choose when that account
 * is stored with both types. On submit the form is validated, the type is read back from the type
 * field's text, the pair is saved, and the request string and a confirmation message are passed
 * on. tipoCuenta and id_tipo_cuenta hold the same type as text and as a number, and they are
 * changed together.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.nauta.recharge;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.AccountDataLoader;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.AgentActivity;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.core.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;

import java.util.ArrayList;
import java.util.List;

public class NautaAccountFragment extends Fragment {

    private AutoCompleteTextView inputCuenta;
    public AccountTypeView spinnerTipo;
    private Button acceptButton;

    private TextInputLayout inputLayoutCuenta;
    public TextInputLayout inputLayoutTipo;

    /**
     * Loaded from the array_tipo_cuenta_nauta resource. Index 0 is written into the type field for
     * type 1 and index 1 for type 2.
     */
    public String[] titles;
    public String tipoCuenta;

    public View rootView;
    public Context context;
    public ArrayAdapter<CharSequence> adapter;

    public int id_tipo_cuenta;

    /**
     * Labels shown in the chooser dialog. The chosen index, not these strings, decides the type,
     * and the type field then shows the matching entry of titles.
     */
    public final CharSequence[] items = {"Cuenta Internacional", "Cuenta Nacional"};

    public NautaAccountFragment() {

    }

    /**
     * The window is asked to keep the soft keyboard shown only when the view actually takes focus,
     * so the user can correct the flagged field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Used when one stored account exists with both types. Choice 0 sets type 1 and choice 1 sets
     * type 2, and each also writes the matching title into the type field.
     */
    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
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

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Stops at the first failed check, so an empty or spaced account, or an empty type, ends here
     * with an error on that field.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoCuentaNauta()) {
            return;
        }

        // units stays empty when the type text length matches neither case below, and the
        // confirmation then shows no type name.
        String units = "";
        // The type is taken from the length of the text in the type field. 24 characters gives
        // type 1 (Cuenta Internacional), 19 gives type 2 (Cuenta Nacional), and any other length
        // keeps whatever the dialog or autocomplete last set.
        int cuenta = spinnerTipo.getText().toString().trim().length();
        if (cuenta == 24) {
            tipoCuenta = "1";
        }

        if (cuenta == 24) {
            tipoCuenta = "1";
            id_tipo_cuenta = 1;
            units = "Cuenta Internacional";
        } else if (cuenta == 19) {
            tipoCuenta = "2";
            id_tipo_cuenta = 2;
            units = "Cuenta Nacional";
        }

        // Saving happens before the request is built, so the account is stored even if the USSD
        // step is never reached.
        nuevoDatos();

        AccountDataLoader adl = new AccountDataLoader();

        // The request uses the trimmed, lower-cased name, while the database and the confirmation
        // message keep the text as typed. For example, "Abc" with type 1 is sent as "abc*1" but
        // saved as "Abc".
        String cu = inputCuenta.getText().toString().trim().toLowerCase();

        if (cu.contains("ERROR")) {
            helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
        } else {
            cu += "*" + tipoCuenta;
            // Built as HTML with coloured font tags, and the account appears exactly as typed,
            // without trimming or lower-casing.
            String cuentaNauta = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
            String tipoCuentaNauta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + units + "</font>";
            String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + cuentaNauta + tipoCuentaNauta;
            // The host activity has to be an AgentActivity, because the request, the message and
            // this form's view group are passed to it through a cast.
            ViewGroup vGroup = rootView.findViewById(R.id.frmNautaConsultaSaldo);
            ((AgentActivity) getActivity()).actionCallUSSD("92", cu, msg, vGroup);
        }

    }

    /**
     * Fails on an empty name, or on one that still contains a space after trimming. For example,
     * "ab cd" splits into two parts and is rejected. On success the field's error is cleared.
     */
    private boolean validateCuenta() {
        String[] cuenta = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (cuenta.length > 1){
                inputLayoutCuenta.setError(context.getString(R.string.text_su_cuenta));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Only checks that the type field holds some text; submitForm later judges that text by its
     * length.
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
     * One-button error dialog whose button simply closes it.
     */
    public void helpAlertGestion(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Looks up the name as typed together with id_tipo_cuenta and adds a row only when that exact
     * pair is missing. Repeat submits therefore add nothing, while the same name with the other
     * type gets a second row, which lets the autocomplete offer the type chooser. The
     * AgentActivity menu is refreshed on every call, whether or not a row was added.
     */
    public void nuevoDatos() {
        String cuenta = inputCuenta.getText().toString();
        int tipo_cuenta = id_tipo_cuenta;
        List<Nauta> list = NautaDatabase.getInstance().getNautaListsWithAccount(cuenta, tipo_cuenta);
        if (list.size() == 0) {
            Nauta cuentaNauta = new Nauta();
            cuentaNauta.setCuenta(cuenta);
            cuentaNauta.setTipo_cuenta(id_tipo_cuenta);
            NautaDatabase.getInstance().addNauta(cuentaNauta);
        }

        ((AgentActivity) getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.bilzgkqbicgun, container, false);

        context = container.getContext();

        titles = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_nauta_nombre);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_nauta_nombre);

        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (AccountTypeView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        adapter = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta,
                android.R.layout.simple_list_item_1);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        // Initialises the database with this context before any getInstance call in this fragment,
        // including the later calls from the listeners and nuevoDatos.
        NautaDatabase.init(context);

        List<Nauta> all = NautaDatabase.getInstance().getAllNautaLists();
        List<String> cuentas = new ArrayList<>();
        List<Integer> tipos = new ArrayList<>();
        // An account stored with both types yields only one suggestion, because each name is added
        // once.
        for (Nauta n : all) {
            String cuenta = n.getCuenta();
            if (!cuentas.contains(cuenta))
                cuentas.add(cuenta);
            tipos.add(n.getTipo_cuenta());
        }

        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cuentas);
        inputCuenta.setAdapter(listAdapter);
        inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Expects at least one stored row for the picked name, since the suggestions were
                // read from the same database. Exactly two rows open the chooser; otherwise the
                // first row's type is applied.
                String nombre_nauta = inputCuenta.getText().toString();
                List<Nauta> list_nauta = NautaDatabase.getInstance().getNautaListsWithAccount(nombre_nauta);
                if (list_nauta.size() == 2) {
                    showDialogWithCheckBox();
                } else {
                    Nauta n = list_nauta.get(0);
                    // Any stored type other than 1 is treated as type 2.
                    if (n.getTipo_cuenta() == 1) {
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

        acceptButton = (Button) rootView.findViewById(R.id.btn_aceptar);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }
}

/*
 * Shows a form to pick a Nauta account, autocompleted from accounts stored through
 * AppConfigManager, and an account type from a SearchableSpinner filled from the
 * array_tipo_cuenta_nauta resource. On button press it validates both fields, stores the account
 * and type pair if it is new, and passes "account*type" with an HTML confirmation to
 * NavigationActivity's actionCallUSSD with code "92". The chosen type is kept in the shared fields
 * tipoCuenta and id_tipo_cuenta. The autocomplete item listener sets them, as does the two-type
 * choice dialog, and submitForm sets them again from the length of the spinner text. onCreateView
 * must run first to set context, titles and the views.
 */
package cu.fenmemex.cubacel.tr.tm.ui.nauta;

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

import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.helpers.NautaHelper;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Nauta;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class NautaAccountFragment extends Fragment {

    public View rootView;
    public TextInputLayout inputLayoutTipo;
    public SearchableSpinner spinnerTipo;

    public Context context;

    private AutoCompleteTextView inputCuenta;

    private TextInputLayout inputLayoutCuenta;

    private Button btnAceptar;

    /**
     * The numeric type, 1 or 2, is stored with the Nauta record; it stays 0 until a selection, or
     * a matching title length in submitForm, sets it.
     */
    public int id_tipo_cuenta;
    /**
     * The string form of the same type is appended after "*" in the request text; it stays null
     * until set.
     */
    public String tipoCuenta;

    public ArrayAdapter<CharSequence> adapter;

    /**
     * These labels come from the same array resource as the spinner adapter, so index 0 is written
     * for type 1 and index 1 for type 2.
     */
    public String[] titles;

    /**
     * Row 0 of the two-type dialog maps to type 1 and row 1 to type 2.
     */
    public final CharSequence[] items = {"Cuenta Internacional", "Cuenta Nacional"};


    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Called when an account is stored under both types; the tapped row sets both type fields and
     * writes the matching title into the spinner. Dismissing the dialog leaves the earlier values
     * in place.
     */
    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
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

    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoCuentaNauta()) {
            return;
        }

        // The account type is derived from the length of the selected spinner title
        int cuen = spinnerTipo.getText().toString().trim().length();
        String nameaccounttype = "";

        if (cuen == 24) {
            tipoCuenta = "1";
        }

        // Example: a 24-character title sets type 1 and "Cuenta Internacional", a 19-character one
        // sets type 2; any other length keeps the type fields from the last selection and leaves
        // nameaccounttype empty.
        if (cuen == 24) {
            tipoCuenta = "1";
            id_tipo_cuenta = 1;
            nameaccounttype = "Cuenta Internacional";
        } else if (cuen == 19) {
            tipoCuenta = "2";
            id_tipo_cuenta = 2;
            nameaccounttype = "Cuenta Nacional";
        }
        // The account is stored under the type just resolved, before the request is sent.
        nuevoDatos();

        new NautaHelper();
        // The request uses the trimmed, lowercased account, so "User01" with type 1 gives
        // "user01*1", while the confirmation shows the field as typed.
        String nauta = inputCuenta.getText().toString().trim().toLowerCase();

        if (nauta.contains("ERROR")) {
            helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
        } else {
            String text = nauta + "*" + tipoCuenta;

            // The confirmation is built from HTML fragments with line breaks and coloured font
            // tags, combining the account and the type name.
            String consulta = ("<br/><font color=#212121>" + context.getString(R.string.title_nauta_user)
                    + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>");

            String tipocuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + nameaccounttype + "</font>";

            String frase = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + consulta + tipocuenta;

            ViewGroup container = rootView.findViewById(R.id.frmNautaConsultaSaldo);
            ((NavigationActivity) getActivity()).actionCallUSSD("92", text, frase, container);
        }
    }

    /**
     * Blank text is rejected first, then any text that splitting on a single space breaks into
     * more than one part; for example "ab cd" gives two parts and shows text_su_cuenta.
     */
    private boolean validateCuenta() {
        String a = inputCuenta.getText().toString().trim();
        final String[] parts = a.split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (parts.length > 1) {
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
     * Only checks that the spinner text is not blank; the type fields themselves are not checked.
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
     * An error dialog whose Aceptar button only closes it.
     */
    public void helpAlertGestion(String string) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getContext());
        helpBuilder.setTitle("ERROR!!!");
        helpBuilder.setMessage(string);
        helpBuilder.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.show();

    }

    /**
     * The lookup uses both the account and the current id_tipo_cuenta, so one account can be
     * stored once for each type; a new Nauta is added only when that pair is absent, and
     * UpdateMenu runs in either case.
     */
    public void nuevoDatos() {
        String number = inputCuenta.getText().toString();
        int type_account = id_tipo_cuenta;
        List<Nauta> numberList = AppConfigManager.getInstance().getNautaListsWithAccount(number, type_account);

        if (numberList.size() == 0) {
            Nauta nauta = new Nauta();
            nauta.setCuenta(number);
            nauta.setTipo_cuenta(id_tipo_cuenta);
            AppConfigManager.getInstance().addNauta(nauta);
        }
        ((NavigationActivity) getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.a1afcchyqrldi, container, false);
        context = container.getContext();

        titles = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_nauta_nombre);
        inputCuenta = rootView.findViewById(R.id.input_nauta_nombre);

        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);

        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        AppConfigManager.init(context);
        List<Nauta> contactList = AppConfigManager.getInstance().getAllNautaLists();
        List<String> stringList = new ArrayList<>();
        List<Integer> integerList = new ArrayList<>();

        // Account names are de-duplicated for the suggestions, because an account may be stored
        // under both types.
        for (Nauta value : contactList) {
            String s = value.getCuenta();
            if (!stringList.contains(s))
                stringList.add(s);
            int i = value.getTipo_cuenta();
            integerList.add(i);
        }

        ArrayAdapter<String> contactAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, stringList);

        inputCuenta.setAdapter(contactAdapter);

        // Picking a suggestion re-queries every stored record for that account. Two records mean
        // both types exist, so the user is asked to choose; otherwise the first record's type
        // fills the spinner and both type fields.
        inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String number = inputCuenta.getText().toString();
                List<Nauta> numberList = AppConfigManager.getInstance().getNautaListsWithAccount(number);
                if ((numberList.size() == 2)) {
                    showDialogWithCheckBox();
                } else {
                    int type_account = numberList.get(0).getTipo_cuenta();
                    if (type_account == 1) {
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

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }
}

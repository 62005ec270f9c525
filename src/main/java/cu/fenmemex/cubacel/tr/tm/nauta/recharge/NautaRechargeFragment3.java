/*
 * Collects a Nauta account name and its account type, then sends a recharge request through the
 * hosting activity's USSD action with code "91". onCreateView fills the account autocomplete from
 * stored Nauta records and wires the type drop-down, an optional prefill from a "pago" argument,
 * and the accept button. Picking a stored account, the two-choice dialog and the prefill each
 * write the same three things: tipoCuenta, id_tipo_cuenta and the spinner text. submitForm
 * validates, re-derives the type from the spinner text, stores the account via nuevoDatos, and
 * only then checks that the name encodes before building the request.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge;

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

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;

import java.util.ArrayList;
import java.util.List;

public class NautaRechargeFragment3 extends Fragment {
    public Context context;
    public View rootView;
    public String[] titles;
    public ArrayAdapter<CharSequence> adapter;
    /**
     * Numeric account type, 1 or 2, kept in step with tipoCuenta; it stays 0 until a type is
     * chosen, and nuevoDatos stores it with the account.
     */
    public int id_tipo_cuenta;
    /**
     * Type sent in the USSD request, "1" or "2"; null until a selection, the prefill or submitForm
     * sets it.
     */
    public String tipoCuenta;
    /**
     * Choices for the dialog shown when a stored account exists under both types; index 0 maps to
     * type 1 and index 1 to type 2.
     */
    public final CharSequence[] items = {"Cuenta Internacional", "Cuenta Nacional"};
    /**
     * Used only for getCodeAgent, whose result decides whether the host activity is cast to
     * MainActivity2 or MainActivity.
     */
    public TransferMovilActivity bs;

    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    private Button btnAceptar;
    public TextInputLayout inputLayoutTipo;
    public HistoryDropDownView spinnerTipo;

    public NautaRechargeFragment3() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.w0xu8qco2pclv, container, false);
        // Takes the context from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();

        // titles must hold at least two entries: index 0 is shown for type 1 and index 1 for type
        // 2.
        titles = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);


        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_nauta_nombre);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_nauta_nombre);

        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(context,
                R.array.array_tipo_cuenta_nauta,
                android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        bs = new TransferMovilActivity();

        // Loading saved Nauta accounts
        DatabaseManager.init(context);
        // DatabaseManager.init runs before getInstance here, so the singleton is ready for the
        // item listener and nuevoDatos later.
        List<Nauta> nautaLists = DatabaseManager.getInstance().getAllNautaLists();
        List<String> cuentas_nautas = new ArrayList<>();
        List<Integer> tipos_cuentas = new ArrayList<>();
        // Account names are de-duplicated for the suggestion list, so an account saved under both
        // types appears only once.
        for (Nauta c : nautaLists) {
            String nom_cuenta = c.getCuenta();
            if (!cuentas_nautas.contains(nom_cuenta))
                cuentas_nautas.add(nom_cuenta);
            tipos_cuentas.add(c.getTipo_cuenta());
        }
        ArrayAdapter<String> adapterCuentas
                = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cuentas_nautas);
        inputCuenta.setAdapter(adapterCuentas);
        inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up all stored records for the picked name. Exactly two means the name
                // exists under both types and the user must choose; otherwise the first record's
                // type is applied, so at least one record is expected to match.
                List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                if (nautaCuenta.size() == 2) {
                    showDialogWithCheckBox();
                } else {
                    Nauta item_nauta = nautaCuenta.get(0);
                    // Any stored type other than 1 is treated as type 2.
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
        if (getArguments() != null) {
            if (getArguments().containsKey("pago")) {
                String datos_cuenta_nauta = getArguments().get("pago").toString();
                String[] arr = datos_cuenta_nauta.split("@");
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
        }
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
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
        // The type is re-derived from the length of the trimmed spinner text: 24 characters
        // selects type 1 and 19 selects type 2. Any other length keeps the values set earlier, and
        // NombreTipoCuenta stays empty in the confirmation.
        int tamanno = spinnerTipo.getText().toString().trim().length();
        String NombreTipoCuenta = "";
        if (tamanno == 24)
            tipoCuenta = "1";
        if (tamanno == 24) {
            tipoCuenta = "1";
            id_tipo_cuenta = 1;
            NombreTipoCuenta = "Cuenta Internacional";
        } else if (tamanno == 19) {
            tipoCuenta = "2";
            NombreTipoCuenta = "Cuenta Nacional";
            id_tipo_cuenta = 2;
        }

        // The account is saved before the encoding check, so a name later rejected with
        // Err_MSG_Caracteres is still stored.
        nuevoDatos();
        PhoneMessageEncoder encoder = new PhoneMessageEncoder();
        // The request uses the trimmed, lower-cased name, while the confirmation message and
        // nuevoDatos use the text as typed.
        String codingUser = inputCuenta.getText().toString().trim().toLowerCase();

        if (encoder.coding_message(codingUser).contains("ERROR")) {
            helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
        } else {
            // The request body joins the name and the type with "*", e.g. "abc*1".
            String cadenaSolicitud = codingUser + "*" + tipoCuenta;
            String title_usernauta = context.getString(R.string.title_nauta_user);
            // The confirmation text is HTML, with labels in dark grey and values in red.
            String msgUser = "<br/>" + "<font color=#212121>" +
                    title_usernauta +
                    "</font>" + "<font color=#f44336> " +
                    inputCuenta.getText().toString() + "</font>";
            String msTipoCuenta = "<br/>" + "<font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> " + NombreTipoCuenta + "</font>";
            String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + msgUser + msTipoCuenta;
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaConsulta);
            // An agent code that exists and does not contain "-1" routes to MainActivity2,
            // otherwise to MainActivity; the cast throws if the host activity is of the other
            // class.
            if (bs.getCodeAgent() != null && !bs.getCodeAgent().getCode().contains("-1")) {
                ((MainActivity2) getActivity()).actionCallUSSD("91", cadenaSolicitud, msg, group);
            } else {
                ((MainActivity) getActivity()).actionCallUSSD("91", cadenaSolicitud, msg, group);
            }
        }

    }

    private boolean validateCuenta() {
        // Splits on a single space after trimming, so "ab cd" yields two parts and is rejected,
        // while leading or trailing spaces pass; the empty check is evaluated first.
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

    private boolean validateTipoCuentaNauta() {
        // Only checks that some type text is present; submitForm interprets its value.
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
        // Each choice sets both type fields and the spinner text; dismissing the dialog without
        // choosing leaves them as they were.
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

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {
        String edit_nauta = inputCuenta.getText().toString();
        // Looks up by the untrimmed name plus the current id_tipo_cuenta, so the same name can be
        // stored once per type; an existing match adds nothing.
        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, id_tipo_cuenta);
        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(id_tipo_cuenta);
            DatabaseManager.getInstance().addNauta(c);
        }
        // Refreshes the agent menu only under the same agent-code condition that selects
        // MainActivity2.
        if (bs.getCodeAgent() != null && !bs.getCodeAgent().getCode().contains("-1")) {
            ((MainActivity2) getActivity()).UpdateMenu();
        }
    }

    public void helpAlertGestion(String msg) {
        // Error alert with a single button whose handler does nothing; clicking it just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.show();
    }
}

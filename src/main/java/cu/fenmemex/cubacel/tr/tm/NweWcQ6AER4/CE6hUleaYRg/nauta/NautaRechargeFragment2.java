/*
 * Shows a form for recharging a Nauta account with a bono code, then builds the request string for
 * a USSD call. On creation it reads the "modulo" and "pago" arguments, fills the autocomplete
 * lists from accounts and phone numbers stored through DatabaseManager, and sets the account type
 * from a stored row, a dialog choice or the "pago" domain. Pressing accept runs the validators in
 * order, saves new entries, checks the account name with PhoneMessageEncoder, and passes the
 * request and an HTML confirmation text to the MainActivity2 host. The account type lives in two
 * fields, tipoCuenta and id_tipo_cuenta, which every type-setting path updates together.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;

import java.util.ArrayList;
import java.util.List;

public class NautaRechargeFragment2 extends Fragment {
    private TextInputLayout inputLayoutCuenta;
    public TextInputLayout inputLayoutTipo;
    private TextInputLayout inputLayoutTicket;
    private TextInputLayout inputLayoutNumeroDestinatario;

    private AutoCompleteTextView inputCuenta;
    private EditText inputTicket;
    private AutoCompleteTextView inputNumeroDestinatario;

    public String[] titles;

    public HistoryDropDownView spinnerTipo;

    private Button btnAceptar;

    public View rootView;
    /**
     * Type as the text "1" or "2"; it is joined into the USSD request string.
     */
    public String tipoCuenta;
    /**
     * The same type as 1 or 2, used when looking up and saving Nauta rows.
     */
    public int id_tipo_cuenta;

    public ArrayAdapter<CharSequence> adapter;
    public final CharSequence[] items = {"Cuenta Internacional", "Cuenta Nacional"};

    /**
     * Defaults to 0; a value of 1 from the arguments hides the destination phone field.
     */
    public int modulo = 0;
    public Context context;

    public NautaRechargeFragment2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("modulo")) {
                modulo = getArguments().getInt("modulo");
            }
        }
        rootView = inflater.inflate(R.layout.ktn7xxph7vqjx, container, false);
        // Takes the context from the container, so this fragment must be inflated into a non-null
        // parent.
        this.context = container.getContext();

        titles = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_nauta_nombre);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_nauta_nombre);

        inputLayoutTicket = (TextInputLayout) rootView.findViewById(R.id.input__layout_nauta_code_bono);
        inputTicket = (EditText) rootView.findViewById(R.id.input_nauta_code_bono);

        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_nauta_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input__layout_nauta_phone_confirm);

        if (modulo == 1) {
            inputNumeroDestinatario.setVisibility(View.GONE);
            inputLayoutNumeroDestinatario.setVisibility(View.GONE);
        }

        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        adapter = ArrayAdapter.createFromResource(this.context,
                R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        DatabaseManager.init(this.context);
        // The account dropdown lists each account name once. For example, two rows for "user", one
        // of type 1 and one of type 2, give a single "user" entry.
        List<Nauta> nautaLists = DatabaseManager.getInstance().getAllNautaLists();

        List<String> cuentas_nautas = new ArrayList<String>();
        List<Integer> tipos_cuentas = new ArrayList<Integer>();

        for (Nauta c : nautaLists) {
            String nom_cuenta = c.getCuenta();
            if (!cuentas_nautas.contains(nom_cuenta)) {
                cuentas_nautas.add(nom_cuenta);
            }
            tipos_cuentas.add(c.getTipo_cuenta());
        }

        ArrayAdapter<String> adapterCuentas = new ArrayAdapter<>(this.context,
                android.R.layout.simple_dropdown_item_1line, cuentas_nautas);
        inputCuenta.setAdapter(adapterCuentas);
        inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Check if the account have got two accounts in database
                List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());

                // Exactly two stored rows for the chosen name means the account exists with both
                // types, so the user must pick one. Otherwise the type of the first stored row
                // decides.
                if (nautaCuenta.size() == 2) {
                    showDialogWithCheckBox();
                } else {
                    Nauta item_nauta = nautaCuenta.get(0);
                    if (item_nauta.getTipo_cuenta() == 1) { // Internacional
                        tipoCuenta = "1";
                        id_tipo_cuenta = 1;
                        // The spinner shows titles[0] for type 1 and titles[1] for type 2;
                        // submitForm later maps the spinner text back by its length.
                        spinnerTipo.setText(String.valueOf(titles[0].toString()));
                    } else {
                        id_tipo_cuenta = 2;
                        tipoCuenta = "2";
                        spinnerTipo.setText(String.valueOf(titles[1].toString()));
                    }
                }
            }
        });

        //Recuperar nùmeros apuntados como destintario de la recarga NAUTA
        List<TeflMovil> telfMovilLists = DatabaseManager.getInstance().getAllMovilLists();
        List<String> telefonos = new ArrayList<String>();
        for (TeflMovil wl : telfMovilLists) {
            telefonos.add(wl.getNumber());
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this.context,
                android.R.layout.simple_dropdown_item_1line, telefonos);
        inputNumeroDestinatario.setAdapter(adapter1);

        if (bundle != null) {
            if (bundle.containsKey("pago")) {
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
        }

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
     * Validators run in a fixed order and stop at the first failure, so only one field shows an
     * error per press.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        } else if (!validateBono()) {
            return;
        } else if (!validateTipoCuentaNauta()) {
            return;
        } else if (!validateNumber()) {
            return;
        }
        String tipo = spinnerTipo.getText().toString().trim();
        int tamanno = tipo.length();
        String NombreTipoCuenta = "";

        // Maps the trimmed spinner text to a type by its length: 24 gives type 1 and 19 gives type
        // 2. Any other length keeps the type fields as they were and leaves NombreTipoCuenta empty
        // in the confirmation text.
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

        // Saves the account and destination number before the encoder check, so they are stored
        // even when the error dialog is then shown.
        nuevoDatos();

        PhoneMessageEncoder encoder = new PhoneMessageEncoder();
        String codingUser = inputCuenta.getText().toString().trim().toLowerCase();
        // The lowercased, trimmed account name is only sent when the encoder's result does not
        // contain "ERROR". Otherwise an error dialog explains the character problem.
        if (encoder.coding_message(codingUser).contains("ERROR")) {
            Log.d("CADENA", "cadena vacia");
            helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
        } else {
            String cadenaSolicitud;
            // The request is bono*account*type*destination. An empty destination, as when modulo 1
            // hides the field, is sent as eight zeros. For example, bono "123456789012", account
            // "user" and type 1 give "123456789012*user*1*00000000".
            if (inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
                cadenaSolicitud = inputTicket.getText().toString() + "*" + codingUser + "*" + tipoCuenta
                        + "*" + "00000000";
            } else {
                cadenaSolicitud = inputTicket.getText().toString() + "*" + codingUser + "*" + tipoCuenta
                        + "*" + inputNumeroDestinatario.getText().toString();
            }

            // These HTML fragments build the confirmation text shown before the call. Labels are
            // dark and the values are red.
            String msgUser = "<br/><font color=#212121>" +
                    context.getString(R.string.title_nauta_user) +
                    "</font>"
                    + "<font color=#f44336> "
                    + inputCuenta.getText().toString() + "</font>";

            String msPin = "<br/><font color=#212121>" +
                    context.getString(R.string.title_nauta_numero_bono) +
                    "</font>"
                    + "<font color=#f44336>"
                    + inputTicket.getText().toString() + "</font>";
            String msTipoCuenta = "<br/><font color=#212121>" +
                    "Tipo de cuenta:" +
                    "</font>"
                    + "<font color=#f44336>"
                    + "<br/> " +
                    NombreTipoCuenta + "</font>";

            String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: "
                    + msgUser + msPin + msTipoCuenta;

            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaRecarga);
            TransferMovilActivity bs = new TransferMovilActivity();
            // The USSD call with code "90" is made only when getCodeAgent returns a non-null agent
            // whose code does not contain "-1". The cast requires the host activity to be a
            // MainActivity2.
            if (bs.getCodeAgent() != null && !bs.getCodeAgent().getCode().contains("-1"))
                ((MainActivity2) getActivity()).actionCallUSSD("90", cadenaSolicitud, msg, group);
        }
    }

    /**
     * Rejects an empty name, or one containing an inner space. For example, "my user" splits into
     * two parts and fails, while leading or trailing spaces are trimmed first.
     */
    private boolean validateCuenta() {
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
     * The trimmed bono code must be exactly 12 or 16 characters long. A 14-character code fails
     * with the "incorrect" message, and an empty one with the "empty" message.
     */
    private boolean validateBono() {
        if (inputTicket.getText().toString().trim().isEmpty()) {
            inputLayoutTicket.setError(context.getString(R.string.err_msg_nauta_monto_vacio));
            requestFocus(inputTicket);
            return false;
        } else if (inputTicket.getText().toString().trim().length() != 12
                && inputTicket.getText().toString().trim().length() != 16) {
            inputLayoutTicket.setError(context.getString(R.string.err_msg_nauta_monto_incorrecto));
            requestFocus(inputTicket);
            return false;
        } else
            inputLayoutTicket.setErrorEnabled(false);
        return true;
    }

    /**
     * Only checks that some type text is present. It does not check which text, so submitForm's
     * length mapping decides the type.
     */
    private boolean validateTipoCuentaNauta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipo);
            return false;
        } else
            inputLayoutTipo.setErrorEnabled(false);
        return true;
    }

    /**
     * Dialog rows follow the order of items: index 0 sets type 1 and any other index sets type 2,
     * matching the titles used for the spinner.
     */
    private void showDialogWithCheckBox() {
        // AlertDialogBuilder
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

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Forces the soft keyboard to show only when the view actually takes focus, so the user can
     * correct the field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Adds the account with the current id_tipo_cuenta only when no row has that name and type.
     * This lets one name be stored once per type, which is how the two-row case in the dropdown
     * arises.
     */
    public void nuevoDatos() {
        String edit_nauta = inputCuenta.getText().toString();

        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, this.id_tipo_cuenta);

        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(id_tipo_cuenta);
            DatabaseManager.getInstance().addNauta(c);
        }

        //** Apuntar nùmero de destino
        String edit_telef = inputNumeroDestinatario.getText().toString();
        List<TeflMovil> c_list_dest = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);

        if (c_list_dest.size() == 0) {
            TeflMovil c = new TeflMovil();
            c.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfMovil(c);
        }

        TransferMovilActivity bs = new TransferMovilActivity();
        // Refreshes the host menu under the same agent condition as the USSD call in submitForm.
        if (bs.getCodeAgent() != null && !bs.getCodeAgent().getCode().contains("-1"))
            ((MainActivity2) getActivity()).UpdateMenu();
    }

    /**
     * Shows a titled error dialog whose "Aceptar" button only closes it.
     */
    public void helpAlertGestion(String msg){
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

    /**
     * An empty destination is allowed, since it becomes eight zeros in the request. Any other
     * value must be exactly 8 characters after trimming.
     */
    private boolean validateNumber() {
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8
                && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        return true;
    }
}

/*
 * Builds a form for recharging a Nauta account with a ticket code, optionally for a destination
 * phone number, and sends it as a USSD request through the hosting MainActivity2. onCreateView
 * fills the autocomplete lists from DatabaseManager and may prefill the account from a "pago"
 * argument. Picking a stored account, a dialog choice or that argument sets the shared tipoCuenta,
 * id_tipo_cuenta and type text. On Aceptar, submitForm runs four validators, derives the type,
 * saves new entries through nuevoDatos and builds a ticket*user*type*number request, sent only
 * when TransferMovilActivity yields an agent code without "-1".
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge;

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

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;

import java.util.ArrayList;
import java.util.List;

public class NautaRechargeFragment2 extends Fragment {

    private AutoCompleteTextView inputNumeroDestinatario;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private TextInputLayout inputLayoutTicket;
    private EditText inputTicket;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    private Button btnAceptar;
    public Context context;
    public View rootView;
    public String[] titles;
    public HistoryDropDownView spinnerTipo;
    public TextInputLayout inputLayoutTipo;
    public ArrayAdapter<CharSequence> adapter;
    /**
     * Account type as text ("1" or "2") for the request; id_tipo_cuenta below holds the same
     * choice as an int for database lookups and saves, and both are always set together.
     */
    public String tipoCuenta;
    public int id_tipo_cuenta;
    /**
     * Order matters: index 0 in showDialogWithCheckBox maps to type 1, index 1 to type 2.
     */
    public final CharSequence[] items = {"Cuenta Internacional", "Cuenta Nacional"};
    /**
     * A value of 1 hides the destination number fields; any other value keeps them.
     */
    public int modulo=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are optional; without them modulo stays 0 and no prefill happens.
        if(getArguments() != null) {
            if( getArguments().containsKey("modulo"))
                modulo = getArguments().getInt("modulo");
        }

        rootView = inflater.inflate(R.layout.ktn7xxph7vqjx, container, false);
        // The context comes from the container, so a null parent view here would throw.
        context = container.getContext();

        // Resource of [spinner]
        titles = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);

        // Resource of [Cuenta Nauta]
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_nauta_nombre);
        inputCuenta = rootView.findViewById(R.id.input_nauta_nombre);
        // Resource of [TIket de Recarga]
        inputLayoutTicket = rootView.findViewById(R.id.input__layout_nauta_code_bono);
        inputTicket = rootView.findViewById(R.id.input_nauta_code_bono);
        // Resource of [Número del destinatario]
        inputNumeroDestinatario = rootView.findViewById(R.id.input_nauta_phone_confirm);
        inputLayoutNumeroDestinatario = rootView.findViewById(R.id.input__layout_nauta_phone_confirm);
        // With the number hidden it stays empty, validateNumber passes and the request carries
        // 00000000.
        if( modulo == 1 ) {
            inputNumeroDestinatario.setVisibility(View.GONE);
            inputLayoutNumeroDestinatario.setVisibility(View.GONE);
        }

        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        // Built from the same array as titles, so titles[0] and titles[1] are the texts the
        // dropdown shows.
        adapter = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        //Buscar las cuentas en la base de datos
        DatabaseManager.init(context);
        List<Nauta> nautaLists = DatabaseManager.getInstance().getAllNautaLists();

        List<String> cuentas_nautas = new ArrayList<String>();
        List<Integer> tipos_cuentas = new ArrayList<>();
        // Names are deduplicated because one account name can be stored once per type.
        for (Nauta nauta : nautaLists) {
            String nom_cuenta = nauta.getCuenta();
            if (!cuentas_nautas.contains(nom_cuenta))
                cuentas_nautas.add(nom_cuenta);

            tipos_cuentas.add(nauta.getTipo_cuenta());
        }

        ArrayAdapter<String> adapterCuentas = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, cuentas_nautas);

        //Rellena el auto complete de la cuenta Nauta
        inputCuenta.setAdapter(adapterCuentas);
        inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly two stored rows for the chosen name means both types exist, so the user
                // is asked to pick; otherwise the first row's type is applied directly.
                List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                if(nautaCuenta.size()==2) {
                    showDialogWithCheckBox();
                }
                else{

                    Nauta item_nauta = nautaCuenta.get(0);

                    // Type 1 shows titles[0]; every other stored type is treated as type 2 with
                    // titles[1].
                    if(item_nauta.getTipo_cuenta() == 1){
                        tipoCuenta ="1";
                        id_tipo_cuenta=1;
                        spinnerTipo.setText(String.valueOf(titles[0].toString()));
                    }else {
                        id_tipo_cuenta=2;
                        tipoCuenta ="2";
                        spinnerTipo.setText(String.valueOf(titles[1].toString()));
                    }
                }
            }
        });

        //Busca los teléfonos en la base de datos
        List<TeflMovil> telfMovilLists = DatabaseManager.getInstance().getAllMovilLists();

        List<String> telefonos = new ArrayList<String>();
        for (TeflMovil teflMovil : telfMovilLists) {
            telefonos.add(teflMovil.getNumber());
        }

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, telefonos);

        //Rellena el auto complete del numero de destino
        inputNumeroDestinatario.setAdapter(adapter1);

        if( getArguments() != null ) {
            if (getArguments().containsKey("pago")) {
                String[] arr = getArguments().get("pago").toString().split("@");
                inputCuenta.setText(arr[0]);

                if(arr[1].contains(".com.cu")) {
                    tipoCuenta="1";
                    id_tipo_cuenta=1;
                    spinnerTipo.setText(String.valueOf(titles[0].toString()));
                }else if(arr[1].contains(".co.cu")) {
                    id_tipo_cuenta=2;
                    tipoCuenta ="2";
                    spinnerTipo.setText(String.valueOf(titles[1].toString()));
                }
            }
        }

        //Button [aceptar]
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;

    }

    /*
     * Función para validar todos los campos, al dar clic en el botón Aceptar
     */
    private void submitForm() {
        // Validators run in this order and the first failure stops, so only one field shows an
        // error and takes focus at a time.
        if (!validateCuenta())
            return;

        if(!validateBono())
            return;

        if(!validateTipoCuentaNauta())
            return;

        if(!validateNumber())
        return;

        // Todos los datos son correctos, llamar recargar

        String tipo = spinnerTipo.getText().toString().trim();
        // The type is derived from the text length: 24 gives type 1 and 19 gives type 2; any other
        // length keeps the earlier selection and leaves NombreTipoCuenta empty in the
        // confirmation.
        int tamanno = tipo.length();
        String NombreTipoCuenta="";

        /* INTERNACIONAL */
        if( tamanno == 24) {
            tipoCuenta = "1";
        }

        if( tamanno == 24) {
            tipoCuenta = "1";
            id_tipo_cuenta=1;
            NombreTipoCuenta = "Cuenta Internacional";
        }
        /* NACIONAL */
        else if( tamanno ==19 )
        {
            tipoCuenta = "2";
            NombreTipoCuenta = "Cuenta Nacional";
            id_tipo_cuenta=2;
        }

        // Runs before encoding, so the account and number are saved even when the encoder then
        // reports an error.
        nuevoDatos();

        PhoneMessageEncoder encoder = new PhoneMessageEncoder();
        // The encoder output is only checked for "ERROR"; the request itself carries this trimmed,
        // lowercased name.
        String codingUser = inputCuenta.getText().toString().trim().toLowerCase();

        if( encoder.coding_message(codingUser).contains("ERROR"))
        {
            Log.d("CADENA","cadena vacia");
            helpAlertGestion( getString(R.string.Err_MSG_Caracteres));
        }else {

            //Tipo Mensaje : Bono * Cuenta_Nauta * Tipo_Cuenta(1-2) * Numero_a_Recargar
            //Sin número de destino el número será 00000000
            String cadenaSolicitud ="";
            // Example: ticket 123456789012, user abc, type 2 and no number give
            // "123456789012*abc*2*00000000".
            if( inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
                cadenaSolicitud = inputTicket.getText().toString() + "*" + codingUser + "*" + tipoCuenta + '*' + "00000000";
            }else{
                cadenaSolicitud = inputTicket.getText().toString() + "*" + codingUser + "*" + tipoCuenta + '*' + inputNumeroDestinatario.getText().toString();
            }

            // Confirmation text is HTML with coloured spans and shows the account as typed, not
            // lowercased.
            String msgUser = "<br/><font color=#212121>"+context.getString(R.string.title_nauta_user)+"</font><font color=#f44336> "+ inputCuenta.getText().toString()+"</font>";
            String msPin = "<br/><font color=#212121>"+context.getString(R.string.title_nauta_numero_bono)+"</font><font color=#f44336>"+inputTicket.getText().toString()+"</font>";
            String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336><br/> "+NombreTipoCuenta+"</font>";

            String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: "+msgUser + msPin + msTipoCuenta;

            ViewGroup group = rootView.findViewById(R.id.frmNautaRecarga);

            // Get the Code for the Agent.
            TransferMovilActivity transfer = new TransferMovilActivity();

            // Verifica el Code que se obtuvo!!!!
            if(transfer.getCodeAgent() != null && !transfer.getCodeAgent().getCode().contains("-1") ) {

                ((MainActivity2) getActivity()).actionCallUSSD("90", cadenaSolicitud,msg, group);
            }

        }

    }

    /*
     *  Funciones de validación de campos
     */
    private boolean validateCuenta() {

        // Text is trimmed first, so only inner spaces produce more than one part; the empty check
        // below runs before this count is used.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;

        }else if (espacios.length>1) {
            inputLayoutCuenta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCuenta);
            return false;
        }
        else
            inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    private boolean validateBono() {
        if (inputTicket.getText().toString().trim().isEmpty()) {
            inputLayoutTicket.setError(context.getString(R.string.err_msg_nauta_monto_vacio));
            requestFocus(inputTicket);
            return false;
        }
        else if( (inputTicket.getText().toString().trim().length() != 12) && ( inputTicket.getText().toString().trim().length() != 16) )
        {
            inputLayoutTicket.setError(context.getString(R.string.err_msg_nauta_monto_incorrecto));
            requestFocus(inputTicket);
            return false;
        }
        else {
            inputLayoutTicket.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoCuentaNauta() {
        // Only non-empty text is required; whether it matches a known title is decided later by
        // its length.
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipo);
            return false;
        }else
            inputLayoutTipo.setErrorEnabled(false);

        return true;
    }

    private void showDialogWithCheckBox() {
        AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Same mapping as the account list: the first choice is type 1 with
                        // titles[0], the other is type 2 with titles[1].
                        if(which ==0){
                            tipoCuenta="1";
                            id_tipo_cuenta=1;
                            spinnerTipo.setText(String.valueOf(titles[0].toString()));
                        }else{
                            id_tipo_cuenta=2;
                            tipoCuenta="2";
                            spinnerTipo.setText(String.valueOf(titles[1].toString()));
                        }

                    }
                });

        alert = builder.create();
        alert.show();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Saves the account and number so later visits can autocomplete them, then refreshes the host
     * menu.
     */
    public void nuevoDatos() {

        //Para guardar las cuentas
        String edit_nauta = inputCuenta.getText().toString();
        // Lookup uses both name and type, so one name can be stored twice, once per type, which is
        // what triggers the choice dialog in the account list.
        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta,id_tipo_cuenta);
        //Si la cuenta no está en la db nauta!!!
        if (c_list.size() == 0) {
            Nauta nauta = new Nauta();
            nauta.setCuenta(edit_nauta);
            nauta.setTipo_cuenta(id_tipo_cuenta);
            DatabaseManager.getInstance().addNauta(nauta);
        }

        //Para guardar los teléfonos
        String edit_telef = inputNumeroDestinatario.getText().toString();
        // The number is looked up and stored exactly as typed, without trimming.
        List<TeflMovil> c_list_dest = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);
        //Si el telef no está en la db telefonos !!!
        if (c_list_dest.size() == 0) {
            TeflMovil teflMovil = new TeflMovil();
            teflMovil.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfMovil(teflMovil);
        }

        // Get the Code for the Agent.
        TransferMovilActivity transfer = new TransferMovilActivity();

        // Verifica el Code que se obtuvo!!!!
        if(transfer.getCodeAgent() != null && !transfer.getCodeAgent().getCode().contains("-1") ) {

            ((MainActivity2)getActivity()).UpdateMenu();

        }
    }

    /**
     * Shows an error dialog whose single Aceptar button only dismisses it.
     */
    public void helpAlertGestion(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);

        // add the buttons
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });

        AlertDialog alert;
        // create and show the alert dialog
        alert = builder.create();
        alert.show();

    }
    private boolean validateNumber() {
        // The number is optional: an empty field passes, otherwise it must be exactly 8 characters
        // after trimming, so "5512345" (7) is rejected.
        if((inputNumeroDestinatario.getText().toString().trim().length() != 8 ) && ! inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }

}

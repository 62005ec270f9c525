package cu.fenmemex.cubacel.tr.tm.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.orm.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.common.AccountTypeSpinner;
import cu.fenmemex.cubacel.tr.tm.common.enums.AccountSelectionType;
import cu.fenmemex.cubacel.tr.tm.common.enums.BankAgency;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;

import java.util.List;

/**
 * Clase utilitaria para definir las cuentas de los bancos
 * en las transacciones que lo requieran
 */
public abstract class AccountSelectionFragment extends Fragment {


    /**
     * activity context
     */
    protected Context context;
    /**
     * Cuenta origen del banco
     */
    protected String cuentaOrigen;

    /**
     * Tipo de selección de la cuenta origen
     */
    protected AccountSelectionType seleccionCuenta;
    /**
     * Adapter del spinner de tipos de moneda
     */
    protected ArrayAdapter<CharSequence> adapterTipoMoneda;

    /**
     * Adapter con las cuentas que posee el usuario para el banco seleccionado
     */
    protected ArrayAdapter<MCBank> mcBankArrayAdapter;
    /**
     * Cuenta seleccionada de la lista de mis cuentas
     */
    protected String miCuentaSeleccion = "";
    /**
     * Spinner de tipos de moneda
     */
    protected AccountTypeSpinner spinnerTipoMoneda;
    /**
     * Spinner con las cuentas del usuario
     */
    protected AccountTypeSpinner spinnerMisCuentas;
    /**
     * Layout del spinner de tipos de moneda
     */
    protected TextInputLayout inputLayoutTipoMoneda;
    /**
     * Input layout spinner para las cuentas que posee el usuario con el banco seleccionado
     */
    protected TextInputLayout inputLayoutMisCuentas;
    /**
     * Lista de cuentas asociadas al banco, se carga en cargarMisCuentas
     */
    List<MCBank> misCuentas;

    ConstraintLayout frmCuentasLista;

    /**
     * Switch para habilitar el uso de cuentas origen (solo BANDEC)
     */
    protected Switch swCuentasBanco;

    /**
     * moneda seleccionada del sp
     */
    protected int monedaTarjeta;

    /**
     * Drawable para mostrar la tarjeta a la derecha en inputCuentaWrite
     */
    Drawable tarjeta_bpa;
    /**
     * Drawable para mostrar la tarjeta a la derecha en inputCuentaWrite
     */
    Drawable tarjeta_bandec;
    /**
     * Drawable para mostrar la tarjeta a la derecha en inputCuentaWrite
     */
    Drawable tarjeta_metro;
    /**
     * Valores del array de tipos de cuenta
     */
    String[] tipomoneda;
    /**
     * Último texto válido de la cuenta
     */
    String cuentaCaracteres;

    /**
     * Root View
     */
    protected View rootView;

    /**
     * Campo de texto para la cuenta origen
     */
    protected AutoCompleteTextView inputCuentaWrite;
    /**
     * Layout del campo de cuenta escrita por el usuario
     */
    protected TextInputLayout inputLayoutCuentaWrite;

    /**
     * Banco seleccionado para la cuenta bancaria
     */
    protected BankAgency bancoEntity;

    /**
     * 1 cuando se pulsó la tecla DEL o se borró texto
     */
    int keyDel;

     boolean lock;

    /**
     * Listener para los clicks sobre el spinnerTipoMoneda
     */
    protected AccountTypeSpinner.OnItemClickListener spClickMoneda = new AccountTypeSpinner.OnItemClickListener() {

        protected void showDialogNoTieneCuentas(){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }

        @Override
        public void onItemClick(View view, int position) {
            switch(position) {
                case 0:
                    if (cargarMisCuentas()){
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountSelectionType.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                        return;
                    }
                    // This calls the dialog declared inside this listener, which uses string
                    // resources and shadows the class-level method with the same name. When the
                    // user has no accounts, the previous selection state is left untouched.
                    showDialogNoTieneCuentas();
                    return;

                case 1:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountSelectionType.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);

                    break;
                default:
                    seleccionCuenta = AccountSelectionType.MONEDA;
                    // Each currency position maps to position + 1, so position 2 stores 3.
                    // Positions 0 and 1 are account modes and always store 0.
                    monedaTarjeta = (position+1);
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
            }
            //se limpia la selección anterior de mis cuentas
            mcBankArrayAdapter = null;
            spinnerMisCuentas.setText("");
            miCuentaSeleccion = "";
        }

    };

    /**
     * Listener para los clicks sobre el spinnerCuentas
     */
    protected AccountTypeSpinner.OnItemClickListener spClickMisCuentas = new AccountTypeSpinner.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // This requires mcBankArrayAdapter to be non-null. It is set only by cargarMisCuentas,
            // the same call that registers this listener.
            MCBank mcb = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = mcb.getCuenta();
        }

    };

    /**
     * inicializar componentes switch, tipoMoneda y cuentas
     * para la selección de la cuentaOrigen
     */
    protected void initComponentesCuentas(View v, BankAgency bAgency){
        bancoEntity = bAgency;
        seleccionCuenta = AccountSelectionType.VACIO;
        // "0000" is the value cuentaOrigen holds until a valid selection overwrites it. submitForm
        // restores it.
        cuentaOrigen = "0000";
        /*
         * array de tipos de cuenta recuperado de resources
         */
        tipomoneda = getResources().getStringArray(R.array.accounts);

        inputLayoutTipoMoneda = (TextInputLayout) v.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        /*
         * inicializar spinnerTipoMoneda, su adapter y el listener
         */
        spinnerTipoMoneda = (AccountTypeSpinner) v.findViewById(R.id.spinnerTipoMoneda);
        // context must already be set before this method runs; here and in the listeners it is
        // used without a check.
        adapterTipoMoneda = ArrayAdapter.createFromResource(
                context, R.array.accounts,
                android.R.layout.simple_list_item_1);

        adapterTipoMoneda.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );

        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        inputCuentaWrite = (AutoCompleteTextView) v.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = (TextInputLayout) v.findViewById(R.id.input__layout_cuenta_write);
        inputLayoutMisCuentas = (TextInputLayout) v.findViewById(R.id.input_layout_cuentas);

        spinnerMisCuentas = (AccountTypeSpinner) v.findViewById(R.id.spinnerCuentas);
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);

        /*
         * si el banco es BANDEC, la selección de cuenta se habilita con el switch
         */
        swCuentasBanco = (Switch) v.findViewById(R.id.swCuentasBanco);

        // For BANDEC the currency spinner is hidden and the switch drives selection. Every other
        // bank hides the switch.
        if (bancoEntity != null && bancoEntity == BankAgency.BANDEC) {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
            swCuentasBanco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    // Both inputs are hidden first, and the dialog then decides which one to show.
                    // Unchecking, including the setChecked(false) calls from the dialog, resets
                    // the selection to VACIO.
                    if (isChecked){
                        showDialogCuentas();
                    }else{
                        swCuentasBanco.setText(
                                context.getString(R.string.tx_habilitar_uso_de_cuentas_origen)
                        );
                        seleccionCuenta = AccountSelectionType.VACIO;
                    }
                }
            });
        } else {
            swCuentasBanco.setVisibility(View.GONE);
        }

        // The drawables must be loaded before the watcher is attached, because mostrarTarjeta
        // reads them on every text change.
        loadDrawables();

        cuentaOrigenOnListeners();
    }

    protected void loadDrawables(){
        //inicializamos las tarjetas Bitmap y escalamos
        Bitmap theBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(theBitmap,80,60, true));
        theBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(theBitmap,80,60, true));
        theBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(theBitmap,80,60, true));
    }

    /**
     * Muestra a la derecha del campo la tarjeta que corresponde al prefijo de la cuenta
     */
    protected void mostrarTarjeta(AutoCompleteTextView view, String cuenta) {
        // Any exception is swallowed, so the field keeps whatever icon it had before this call.
        try {
            int tipoTarjeta;
            if (cuenta.length() >= 2) {
                String codigo;
                // With a "92" prefix the code is read from positions 5 and 6, the start of the
                // second group in formatted text. So "9200-12…" gives "12" and the BPA card.
                if (cuenta.substring(0, 2).contains("92") && cuenta.length() >= 4) {
                    codigo = cuenta.substring(5, 7);
                    switch (codigo) {
                        case "12":
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            tipoTarjeta = 2;
                            break;
                        case "95":
                            tipoTarjeta = 3;
                            break;
                        default:
                            tipoTarjeta = 0;
                            break;
                    }
                } else {
                    // Otherwise the first two characters choose the card: "12" gives BPA, "06"
                    // gives BANDEC, "05" gives Metro, and anything else gives no icon.
                    codigo = cuenta.substring(0, 2);
                    switch (codigo) {
                        case "12":
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            tipoTarjeta = 2;
                            break;
                        case "05":
                            tipoTarjeta = 3;
                            break;
                        default:
                            tipoTarjeta = 0;
                            break;
                    }
                }
            } else {
                tipoTarjeta = 0;
            }
            Drawable tarjeta;
            switch (tipoTarjeta) {
                case 1:
                    tarjeta = tarjeta_bpa;
                    break;
                case 2:
                    tarjeta = tarjeta_bandec;
                    break;
                case 3:
                    tarjeta = tarjeta_metro;
                    break;
                default:
                    tarjeta = null;
                    break;
            }
            // Relative compound drawables exist from API 17. On older versions no card icon is
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * OnKeyListener (del) y addTextChangedListener para la cuentaOrigen
     */
    protected void cuentaOrigenOnListeners(){
        //listener para la tecla DEL
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;
                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mostrarTarjeta(inputCuentaWrite,inputCuentaWrite.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence snTextCaracteres, int start, int before, int count) {
                // A count of 16 means 16 characters arrived in one change, such as a paste, and
                // they are formatted as a whole. The re-entry caused by setText sees 19
                // characters, not 16.
                if (count == 16){
                    //se insertaron los 16 caracteres de una vez, se formatea la cuenta completa
                    inputCuentaWrite.setText(getCuentaFormateada(snTextCaracteres.toString()));
                    return;
                }else{
                    if (count == 0){
                        keyDel = 1;
                    }
                    //split usará el - para partir el string
                    String[] separador = inputCuentaWrite.getText().toString().split("-");
                    //indica si ningún grupo tiene mas de 4 caracteres
                    boolean isCorrecto=true;
                    for (int i=0;i<separador.length;i++){
                        if (separador[i].length()>4){
                            isCorrecto=false;
                        }
                    }
                    // If any group exceeds 4 chars, the last valid text is written back. This
                    // keeps groups at most 4 long.
                    if (isCorrecto){
                        // keyDel is 1 after DEL or a deletion (count 0). In that case no dash is
                        // appended, so a deleted dash is not immediately re-added, and the flag is
                        // cleared for the next edit.
                        if (keyDel == 0){
                            int numero = inputCuentaWrite.getText().length();
                            numero = (numero + 1) % 5;
                            //al completar un grupo de 4 caracteres se añade "-"
                            if (((inputCuentaWrite.getText().length() + 1) % 5 == 0) && (inputCuentaWrite.getText().toString().split("-").length <= 3)) {
                                //añade el guion en el final del String
                                inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                //sitúa el cursor al final
                                inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                            }
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        }else{
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            //renueva la condicion del keyDel
                            keyDel=0;
                        }
                    } else {
                        //se restaura el último texto válido
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }
        });
    }

    /**
     * obtener la cuenta formateada en grupos de 4 separados por "-"
     *
     * @return cuenta con formato {4}-{4}-{4}-{4}
     */
    protected String getCuentaFormateada(String editTextCaracteres) {
        String formats = "";
        for (int i = 0; i < 16; i++) {
            formats += Character.toString(editTextCaracteres.charAt(i));
            // Only the first 16 characters are read, and fewer than 16 throws from charAt. For
            // example, "1234567812345678" becomes "1234-5678-1234-5678".
            if (((formats.length() + 1) % 5 == 0) && (formats.split("-").length <= 3))
                formats += "-";
        }
        return formats;
    }

    /**
     * Diálogo para elegir entre insertar una nueva cuenta o listar mis cuentas
     */
    protected void showDialogCuentas(){
        CharSequence[] lista_accion = {
                "Insertar cuenta",
                "Listar mis cuentas"
        };

        androidx.appcompat.app.AlertDialog.Builder tipoOpc = new androidx.appcompat.app.AlertDialog.Builder(context);
        tipoOpc.setTitle("Seleccione:");
        tipoOpc.setSingleChoiceItems(lista_accion, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialo, int select) {
                switch (select) {
                    case 0:
                        // Choosing a new account clears any previous list selection, so validation
                        // cannot pick up a stale miCuentaSeleccion.
                        seleccionCuenta = AccountSelectionType.NUEVA_CUENTA;
                        inputCuentaWrite.setText("");
                        swCuentasBanco.setText("");
                        inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                        inputLayoutMisCuentas.setVisibility(View.GONE);

                        mcBankArrayAdapter = null;
                        spinnerMisCuentas.setText("");
                        miCuentaSeleccion = "";

                        dialo.dismiss();
                        break;
                    case 1:
                        //cargar la lista con las cuentas del banco y usuario
                        if (cargarMisCuentas()){
                            seleccionCuenta = AccountSelectionType.MIS_CUENTAS;
                            inputCuentaWrite.setText("");
                            swCuentasBanco.setText("");

                            inputLayoutCuentaWrite.setVisibility(View.GONE);
                            inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        }else{
                            showDialogNoTieneCuentas();
                            swCuentasBanco.setChecked(false);
                        }
                        dialo.dismiss();
                        break;
                }
            }
        });

        tipoOpc.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialo, int id) {
                // Leaving without a choice unchecks the switch. Its listener then restores the
                // label and resets the selection.
                swCuentasBanco.setChecked(false);
            }
        });

        tipoOpc.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialo) {
                // Closing the dialog without a choice also unchecks the switch.
                swCuentasBanco.setChecked(false);
            }
        });

        androidx.appcompat.app.AlertDialog dialogoSelectCuenta = tipoOpc.create();
        dialogoSelectCuenta.show();
    }


    protected void showDialogNoTieneCuentas(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
    /**
     * Carga las cuentas del usuario asociadas al banco seleccionado en spinnerMisCuentas
     *
     * @return true si hay cuentas para el banco
     */
    protected boolean cargarMisCuentas() {
        boolean cuentas;
        cuentas=false;
        try {
            FacturaManager facturaManager = FacturaManager.getInstance();
            List<MCBank> listamc = facturaManager.getMCBankByAgency(bancoEntity);

            // A null or empty list returns false and leaves misCuentas and the adapter untouched.
            // Any exception from the manager also yields false.
            if (listamc != null && listamc.size()>0) {
                cuentas = true;
                misCuentas = listamc;

                // The adapter is rebuilt on every call, and spClickMisCuentas reads it by the
                // clicked position.
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank bank: listamc){
                    mcBankArrayAdapter.add(bank);
                }
                mcBankArrayAdapter.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item
                );
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
            }
        } catch (Exception e) {
            cuentas=false;
        }
        return cuentas;
    }

    /**
     * Validate seleccion of accounts
     *
     * @return true si la selección de la cuenta origen es válida
     */
    protected boolean validateSelectionAccounts() {
        // For BANDEC with the switch off, validation is skipped and true is returned, leaving
        // cuentaOrigen at its current value, "0000" after init or submitForm.
        if((bancoEntity != BankAgency.BANDEC) || swCuentasBanco.isChecked()){
            switch (seleccionCuenta) {
                case MONEDA:
                    if(!validateTipoMoneda()){
                        return false;
                    }
                    break;
                case NUEVA_CUENTA:
                    String cuentaNueva = inputCuentaWrite.getText().toString().trim();
                    // Dashes from the watcher's formatting are stripped first. This way
                    // "1234-5678-1234-5678" is checked as 16 characters.
                    if (cuentaNueva.contains("-")) {
                        cuentaOrigen = cuentaNueva.replace("-","");
                    }else{
                        cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                    }
                    if(!validateCuentaNuevaOrigen(cuentaOrigen)){
                        return false;
                    }
                    break;
                case MIS_CUENTAS:
                    // This checks the spinner's visible text, not miCuentaSeleccion, so a
                    // non-empty spinner text passes even if no item click set the selection.
                    if(!validateCuentaSpOrigen()){
                        return false;
                    }else{
                        cuentaOrigen = miCuentaSeleccion;
                    }
                    break;
                // VACIO lands here, and showErrorSelector always returns false, so having no
                // selection is always invalid.
                default:
                    if(!showErrorSelector()){
                        return false;
                    }
                    break;
            }
        }
        return true;

    }

    /**
     * show Error Selector
     */
    protected boolean showErrorSelector(){
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Check seleccionada una cuenta
     *
     * @return true si se seleccionó una de mis cuentas
     */
    protected boolean validateCuentaSpOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Validate Nueva cuentaOrigen has Inserted
     *
     * @return true si la nueva cuenta origen tiene 16 caracteres
     */
    protected boolean validateCuentaNuevaOrigen(String cuenta) {
        // The value here has already had its dashes removed, so exactly 16 characters are
        // required.
        if (cuenta.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        }else if(cuenta.length() !=16){
             inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
             requestFocus(inputCuentaWrite);
             return false;
         }
        inputLayoutCuentaWrite.setErrorEnabled(false);
        return true;
    }

    /**
     * Validate Tipo de Moneda in spinnerTipoMoneda
     *
     * @return true si se seleccionó un tipo de moneda
     */
    protected boolean validateTipoMoneda() {
        //se comprueba que no este vacio
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Request focus
     */
    protected void requestFocus(View view) {
        if (view.requestFocus()) {
            // getActivity() must be non-null here, so the fragment has to be attached. The
            // keyboard is forced visible only when focus was actually taken.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * NuevosDatos: vaciar las interfaces para nueva TRANS
     */
    protected abstract void nuevoDatos();

    /**
     * This resets the origin account to its default after a submission.
     */
    protected void submitForm(){
        cuentaOrigen = "0000";
    }

}

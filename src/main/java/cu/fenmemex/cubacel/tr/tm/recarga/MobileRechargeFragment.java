/*
 * Runs a form that tops up a mobile phone balance over USSD. It inflates an accessible or standard
 * layout, depending on touch exploration, and maps the agency argument to a bank number and a
 * two-digit code. The user picks a recharge type, which calls loadMonedaNoMLC or loadMonedaMLC in
 * AccountSelectionForm2. The phone number is typed or taken from a contact through the picker
 * path: button, permission check, pick intent, onActivityResult, renderContact, getPhone. On
 * accept, submitForm validates the inputs and builds a star-separated request string, which it
 * sends with code "88" when loadMLC is set and "54" otherwise. Most shared state (context,
 * rootView, manager, monedaTarjeta, cuentaOrigen, isPartialUSSD) lives in AccountSelectionForm2.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionForm2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

/**
 * Mobile recharge screen built on the account-selection form, which supplies the currency and
 * account pickers.
 */
public class MobileRechargeFragment extends AccountSelectionForm2 {
    // Codigo de la solicitud de seleccion de contacto
    public static final int PICK_CONTACT_REQUEST = 1;
    //Variables de la clase
    public AccessibilityManager accessibilityManager;
    private TextInputLayout lyCuenta;
    private TextInputLayout lyMonto;
    private AutoCompleteTextView txCuenta;
    private AutoCompleteTextView txMonto;
    public TextView txContacto;
    public TextInputLayout lyTipoRecarga;
    public HistoryDropDownView spTipoRecarga;
    public ArrayAdapter<CharSequence> adapterTipoRecarga;
    private ImageButton btnBskContacto;
    private Button btnAceptar;
    private Uri contactUri;
    /**
     * Set by spClickTipoRecarga: Movil for position 0, MovilPlus for position 1, null for any
     * other position.
     */
    public TipoRecargaEnum tipo;
    public enum TipoRecargaEnum {
        Movil,MovilPlus
    }
    public String displayContact;
    public ProductCategory agencia;
    /**
     * Two-digit agency code, set only for BPA, BANDEC or Metropolitano; sent to
     * principalEnviarUSSD when isPartialUSSD is true.
     */
    public String agencyL;
    public int banco;
    /**
     * When true, validateMonto accepts any amount text, even an empty one.
     */
    public boolean pagoTotal = false;
    public AppCompatImageView btHelp;
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here so mensajeAyuda can post its dialog with runOnUiThread.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also stores the container's context in the inherited context field; this assumes
        // container is non-null.
        accessibilityManager = (AccessibilityManager) (context = container.getContext()).getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Inicializar la clase que manejara las funciones ussd.
        manager = new UssdSender(context, this);
        // If inflating the accessible layout throws, the catch falls back to the standard layout,
        // so rootView is always set.
        try {
            rootView = accessibilityManager.isTouchExplorationEnabled()// Si es ciego esta variable estara en true
                    ? inflater.inflate(R.layout.fragment_recarga_movil_accesible, container, false)// Lector de pantalla activado
                    : inflater.inflate(R.layout.fragment_recarga_movil, container, false); // Lector de pantalla no activado
        } catch (Exception e) {
            rootView = inflater.inflate(R.layout.fragment_recarga_movil, container, false); // Lector de pantalla no activado
        }

        // Without this argument, agencia stays null, banco stays 0 and agencyL stays null; agencia
        // is still passed to initComponentesCuentas.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            switch (agencia) {
                case BPA: {
                    banco = 1;
                    agencyL = "01";
                    break;
                }
                case BANDEC: {
                    banco = 2;
                    agencyL = "02";
                    break;
                }
                case Metropolitano: {
                    banco = 3;
                    agencyL = "03";
                    break;
                }
            }
        }
        // Seleccion del tipo de recarga y el valor del ArrayList que la permitira
        lyTipoRecarga = rootView.findViewById(R.id.lyTipoRecarga);
        spTipoRecarga = rootView.findViewById(R.id.spTipoRecarga);
        // The entry order of array_tipo_recarga must match spClickTipoRecarga: entry 0 is Movil
        // and entry 1 is MovilPlus.
        adapterTipoRecarga = ArrayAdapter.createFromResource(context, R.array.array_tipo_recarga, android.R.layout.simple_list_item_1);
        adapterTipoRecarga.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoRecarga.setAdapter(adapterTipoRecarga);
        spTipoRecarga.setOnItemClickListener(spClickTipoRecarga);
        // Seleccionar el movil a recargar y el monto
        lyCuenta = rootView.findViewById(R.id.lyCuenta);
        txCuenta = rootView.findViewById(R.id.txCuenta);

        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        // A tap opens the number's suggestion list without any typing.
        txCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txCuenta.showDropDown();
            }
        });
        // A "factura" argument pre-fills the phone number through its toString value.
        if (getArguments() != null && getArguments().containsKey("factura")) {
            txCuenta.setText(getArguments().get("factura").toString());
            
        }
        // importe en correlacion la moneda de la recarga
        lyMonto = rootView.findViewById(R.id.lyMonto);
        txMonto = rootView.findViewById(R.id.txMonto);
        // Stays the default hint until an account is chosen.
        lyMonto.setHint(getString(R.string.monto_moneda_en_cuc)); // Por defecto en la moneda cuc porque no se ha seleccionado la cuenta correspondiente
        // Must run before the accessibility block below, because spinnerTipoMoneda is used there
        // right after this call.
        initComponentesCuentas(rootView, agencia);

        // Configurar esto cuando la aplicaion esta en accesibilidad
        if (accessibilityManager.isTouchExplorationEnabled()) {
            // Si es accesibility entonces da foco a los spinner para poder interactura sin errores
                spTipoRecarga.setFocusable(true);
                spTipoRecarga.setClickable(true);
                spinnerTipoMoneda.setFocusable(true);
                spinnerTipoMoneda.setClickable(true);
        }
        else {
            // En caso de no ser ciego el objeto
            spinnerTipoMoneda.setFocusable(false);
        }
        // Accion a realizar al presionar el Aceptar
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Boton para buscar contactos
        btnBskContacto = rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pedir el permiso de contactos si aun no se tiene
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                            String[] permissions = {Manifest.permission.READ_CONTACTS};
                            requestPermissions(permissions, 0);

                } else {
                    busk_contactos(v);
                }
            }
        });

        // boton ayuda
        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show help info
                String mensaje = "La recarga m\u00f3vil se divide de acuerdo a la moneda de la tarjeta empleada.";
                mensajeAyuda("Ayuda", mensaje);
            }
        });
        return rootView;
    }
    //Validar si la recarga es CUC o Movil coloca los valores correspondientes
    public HistoryDropDownView.OnItemClickListener spClickTipoRecarga = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            inputLayoutCuentaWrite.setVisibility(View.GONE);
            inputLayoutMisCuentas.setVisibility(View.GONE);
            mcBankArrayAdapter = null;
            spinnerMisCuentas.setText("");
            spinnerTipoMoneda.setText("");
            if (bancoEntity != null){
                // Only BANDEC has the bank-account switch turned off here.
                if (bancoEntity == ProductCategory.BANDEC){
                    swCuentasBanco.setChecked(false); // que el switch de las cuentas de banco se ponga en Off
                }
            }
            miCuentaSeleccion = "";
            if (position == 0){
                tipo = TipoRecargaEnum.Movil;
                loadMonedaNoMLC();
            }
            else {
                if (position == 1){
                    tipo = TipoRecargaEnum.MovilPlus;
                    loadMonedaMLC();
                }
                else {
                    tipo = null;
                    Toast.makeText(context, "Seleccione un criterio de recarga m\u00f3vil", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops this fragment off the back stack; if that throws, for example when getActivity() is
        // null, it falls back to onBackPressed, and a second failure is ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        }
        catch (Exception e){
            try{
                getActivity().onBackPressed();
            }
            catch (Exception e1){

            }
        }
    }

    // Validar formulario y enviar la operacion por USSD
    @Override
    public void submitForm() {
        // Checks run in order, and the first failure stops submission; the failing field gets an
        // error and the focus.
        super.submitForm();
        if (!validateCuenta()){
            return;
        }
        if(!validateMonto()){
            return;
        }
        if (!validateSelectionAccounts()){
            return;
        }
        nuevoDatos();
        String cuenta = txCuenta.getText().toString().trim();
        // monedaTarjeta codes: 1 is CUP, 2 is CUC, 3 is USD; any other value is treated as a
        // bank-account source and sets isMoneda to false.
        String monedaFactura = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        boolean isMoneda = true;
        try {
            switch (monedaTarjeta){
                case 1:
                    monedaFactura = "CUP";
                    break;
                case 2:
                    monedaFactura= "CUC";
                    break;
                case 3:
                    monedaFactura = "USD";
                    break;
                default:
                    isMoneda = false;
                    monedaFactura= "Cuenta de banco seleccionada";
            }
        }
        catch (Exception e){
        }
        String monto = txMonto.getText().toString().trim();
        String msg = "\u00bf Desea recargar el saldo del m\u00f3vil "+ cuenta + ", con el monto en CUP: "+ monto + " ?";
        if (isMoneda){
            msg+= " La moneda seleccionada: (" + monedaFactura + ") corresponde a la moneda de su cuenta.";

        }
        else{
            // A source of "0000" leaves the account note out of the confirmation message.
            if (!"0000".equals(cuentaOrigen)) {
                msg+=(" La moneda seleccionada esta en correspondencia a la naturaleza de la cuenta especificada: ("+cuentaOrigen+").");
            }
        }
        // Example: number "55123456", amount "100", monedaTarjeta 1 and cuentaOrigen "0000" give
        // "55123456*100*1*0000".
        String cadena = cuenta + "*" + monto + "*" + monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup group = rootView.findViewById(R.id.frmBanco);

        // When isPartialUSSD is false, UssdDialogs sends the whole request; otherwise the
        // UssdSender is given the "110" prefix, agencyL and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD){
            if (loadMLC){
                // 88
                UssdDialogs.actionCallUSSDBack(context,"88",cadena,msg,group,getFragmentManager());
            }
            else{
                //54
                UssdDialogs.actionCallUSSDBack(context,"54",cadena,msg,group,getFragmentManager());
            }

        }

        else{
            if (loadMLC){
                //88
                manager.principalEnviarUSSD(context, "110", "88", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
            else{
                //54
                manager.principalEnviarUSSD(context, "110", "54", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }

        }

    }

    @Override
    public void showDialogNoTieneCuentas() {
        // Shown when the user has no accounts; the OK button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_hint_aviso));
        builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Do nothing but close the dialog
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    // Validar los datos llamados de CUENTA
    private boolean validateCuenta() {
        // The trimmed number must have 8 or 10 characters, for example "55123456" or "5355123456";
        // digits are not checked here.
        if (txCuenta.getText().toString().trim().isEmpty()) {
            lyCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCuenta);
            return false;
        }
        else if (txCuenta.getText().toString().trim().length() != 8 && txCuenta.getText().toString().trim().length() != 10){
            lyCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(txCuenta);
            return false;
        }
        else {
            lyCuenta.setErrorEnabled(false);
        }
        return true;
    }

    // Validar datos en MONTO
    private boolean validateMonto() {
        // The amount must parse as a float of at least 1: "0.5" fails with the low-amount error,
        // and "abc" throws and fails with "Monto incorrecto".
        if ((!pagoTotal)){
            if (txMonto.getText().toString().trim().isEmpty()) {
                lyMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(txMonto);
                return false;
            }
            else {
                try {
                    if (Float.parseFloat(txMonto.getText().toString().trim())<1){
                        lyMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(txMonto);
                        return false;
                    }
                    else{
                        lyMonto.setErrorEnabled(false);
                    }
                }
                catch (Exception e){
                    lyMonto.setError("Monto incorrecto");
                    requestFocus(txMonto);
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Called by submitForm after every validation passes and before the request is built; it does
     * nothing here.
     */
    @Override
    public void nuevoDatos() {

    }

    // Boton de busqueda de contactos
    private void busk_contactos(View v){
        // Opens the system contact picker; the chosen contact's URI comes back in
        // onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }


    // Evento para cuando regrese desde los contactos telefónicos
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the data is checked, not resultCode; a result with null data is ignored.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    // Rutina para tomar el contacto seleccionado.
    private void renderContact(Uri contactUri) {
        try {
            // Tomar el numero del movil seleccionado y quitarle los espacios
            String telf = getPhone(contactUri);
            telf = telf.replace(" ", "");
            telf = telf.trim();
            // Quitar el prefijo internacional (+) o nacional (0)
            if (telf.contains("+")){
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0'){
                telf = telf.substring(1);
            }
            // Example: "+53 5 512 3456" becomes "5355123456", starts with "535" and has 10
            // characters, so it becomes "55123456". A number shorter than three characters makes
            // substring throw, and the catch handles it.
            if (((telf.substring(0, 3)).toString()).contains("535") | ((telf.substring(0, 3)).toString()).contains("536")) {
                // Quitar el codigo de pais 53 de un numero de 10 cifras
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }
            txCuenta.setText(telf);
            // Mostrar el nombre del contacto si se obtuvo
            if ((displayContact != null) && (displayContact.length()>0)){
                // Hacer visible el contacto.
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                // Cleared once shown, so the name is not shown again for a later pick.
                displayContact = "";
            }
            else{
                txContacto.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            // Por cualquier error ocultar el contacto y poner contacto a vacio.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    // Rutina para tomar el telefono movil y el nombre del contacto
    private String getPhone(Uri contactUri){
        String phone = null;
        String id = null;

        // Reset first, so a lookup that finds no mobile number leaves no old name behind.
        displayContact = "";

        // The first query reads only the _ID of the picked contact, which the second query needs.
        Cursor c = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID},null,null,null);
        if (c.moveToFirst()){
            id = c.getString(0);
        }
        c.close();

        // The filter keeps only mobile-type numbers for that contact ID; only the first matching
        // row's number and name are used.
        String select ="contact_id = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + Phone.TYPE_MOBILE;
        c = context.getContentResolver().query(Phone.CONTENT_URI,new String[]{Phone.NUMBER, Phone.DISPLAY_NAME},select,new String[]{id},null);
        if (c.moveToFirst()){
            phone = c.getString(0);
            displayContact = c.getString(1);
        }
        c.close();
        return phone;
    }

    //Funcion para mostrar el mensaje de alerta

    public void mensajeAyuda(String title, String mensaje){
        // Posts to the UI thread through the activity cached in onAttach.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                // The second setPositiveButton call replaces the first, so the OK button runs the
                // listener that cancels the dialog.
                builder.setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
            }

        });
    }

}

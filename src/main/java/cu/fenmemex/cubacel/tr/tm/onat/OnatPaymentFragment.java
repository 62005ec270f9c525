/*
 * Collects a tax payment form, checks it and turns it into a star-separated USSD parameter string
 * that is sent under service code "43". The payment mode comes from the arguments or from a
 * selection dialog. It decides which inputs are visible, which hint RC04 shows, and where RC04
 * lands in the string. RC05 values stored with service type 0 feed a dropdown, and each submitted
 * RC05 is added to that store if it is new. The account fields, the currency, the send mode and
 * the USSD manager are inherited from AccountSelectionFragment.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;

import java.util.ArrayList;
import java.util.List;

public class OnatPaymentFragment extends AccountSelectionFragment {


    //DATOS NECESARIOS A MOSTRAR PARA EL FORMULARIO
    public PaymentMode tiposOnat;
    //Layouts
    private TextInputLayout inputLayoutRC04;
    private TextInputLayout inputLayoutRC05;
    private TextInputLayout inputLayoutMonto;
    //EditText
    private AutoCompleteTextView inputRC04;
    private AutoCompleteTextView inputRC05;
    private AutoCompleteTextView inputMonto;

    //Botones
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.r7ziicqvf4lsis,
                container, false);
        // The context is taken from the container, so a null container would throw here.
        context = container.getContext();
        //Inicializar los controles
        manager = new UssdSender(context, this);

        //Definir los layoyt y los edittext
        inputLayoutRC04 = rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = rootView.findViewById(R.id.input_rc04);

        inputLayoutRC05 = rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = rootView.findViewById(R.id.input_rc05);

        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

        // Account components are set up with the Metropolitano category before the arguments are
        // read.
        initComponentesCuentas(rootView, ProductCategory.Metropolitano);
        // With no arguments at all, no mode is set and no dialog opens here; the dialog then
        // appears only when the form is submitted.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            // A mode passed under this key configures the layout directly; otherwise the user is
            // asked to pick one.
            if (arg.containsKey("SoG0QRIJ2E")) {
                tiposOnat = (PaymentMode) arg.getSerializable("SoG0QRIJ2E");
                configureLayoutTipoPago(tiposOnat);
            } else {
                // conviene mostrar un cuadro de selección de tipo de pago
                showDialogFormadePagoONAT();
            }
            // The "servicio" argument prefills RC05 through toString, so it is shown as its string
            // form whatever type it holds.
            if (arg.containsKey("servicio")) {
                // mostrar servicio seleccionado
                inputRC05.setText(getArguments().get("servicio").toString());
            }

        }


        //---------------------------------------------------------------------------------------------
        DatabaseManager.init(context);
        // Type 0 is the same tipo_servicio that nuevoDatos writes, so the list holds RC05 values
        // saved by earlier submissions.
        List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> onatList = new ArrayList<>();
        for (ServicioPublico servicioPublico : servLists) {
            onatList.add(servicioPublico.getValor());
        }
        // With nothing stored, no adapter or click listener is attached, and RC05 works as a plain
        // text field.
        if (onatList.size() > 0) {

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_dropdown_item_1line, onatList);
            inputRC05.setAdapter(adapter);


            inputRC05.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening the dropdown on click shows every stored value without the user
                    // having to type first.
                    inputRC05.showDropDown();
                }
            });
        }


        //----------------------------------------------------------------------------------------------
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;

    }

    // depende del tipo seleccionar los controles se mostraran
    private void configureLayoutTipoPago(PaymentMode tipo) {
        // The mode is stored here as well, so choosing it in the dialog also unblocks submitForm.
        // The currency layout is shown for every mode, and the amount is shown only for
        // ParcilFijoImporte.
        tiposOnat = tipo;
        switch (tipo) {
            case ParcialFijoMensual:

                inputLayoutMonto.setVisibility(View.GONE);
                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

                break;
            case ParcialFijoAnual:
                inputLayoutRC04.setHint(getString(R.string.input_cod_tributo));
                inputLayoutMonto.setVisibility(View.GONE);
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
                break;
            case ParcilFijoImporte:

                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                inputLayoutMonto.setVisibility(View.VISIBLE);
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void submitForm() {

        // The inherited submit logic runs before any of this form's checks.
        super.submitForm();

        // Checks run in order: RC04/RC05, amount, mode, accounts. Because the mode check comes
        // after validateLicencia, a null mode still gets RC04 checked against the 5-character
        // rule.
        if (!validateLicencia()) {
            return;

        } else if (!validateMonto()) {
            return;

        } else if (tiposOnat == null) {
            showDialogFormadePagoONAT();
            return;

        } else if (!validateSelectionAccounts()) {

            return;

        } else {

            // The RC05 value is saved before the USSD request starts, so it is remembered whatever
            // the outcome of the request.
            nuevoDatos();
            String tipoPago = "";
            // Fields the chosen mode does not use stay "0000", so the string always has seven
            // star-separated fields.
            String indentificador = "0000";
            String rc05 = inputRC05.getText().toString().trim();
            String codTributo = "0000";
            String monto = "0000";
            String tipoMoneda = String.valueOf(monedaTarjeta);

            // Example: mode ParcialFijoMensual, RC04 "12345", RC05 "12345678901", currency 1 and
            // account A give "1*12345*12345678901*0000*0000*1*A". ParcialFijoAnual puts RC04 in
            // the fourth field and keeps "0000" in the second. ParcilFijoImporte uses "2" and
            // fills both the identifier and the amount.
            switch (tiposOnat) {
                case ParcialFijoMensual:
                    tipoPago = "1";
                    indentificador = inputRC04.getText().toString().trim();
                    break;
                case ParcialFijoAnual:
                    tipoPago = "1";
                    codTributo = inputRC04.getText().toString().trim();
                    break;
                case ParcilFijoImporte:
                    tipoPago = "2";
                    indentificador = inputRC04.getText().toString().trim();
                    monto = inputMonto.getText().toString().trim();
                    break;
            }


            String cadena = tipoPago + "*" + indentificador + "*" + rc05 + "*" +
                    codTributo + "*" + monto + "*" + tipoMoneda + "*" + cuentaOrigen;

            String msg = "Desea realizar el pago del impuesto con el siguiente RC05: " + rc05;
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmOnat);
            // isPartialUSSD chooses between a single call through UssdDialogs and sending through
            // the manager, which also receives "110", "03" and MAX_PARAMETERS_PQUETE as they
            // stand.
            if(!isPartialUSSD){
                UssdDialogs.actionCallUSSDBack(context,"43",cadena,msg,group, getFragmentManager());
            }
            else{
                manager.principalEnviarUSSD(context,"110","43","03",MAX_PARAMETERS_PQUETE,cadena,msg,group, getFragmentManager());
            }

        }
    }


    /**
     * RC04 must be exactly 7 characters for ParcialFijoAnual and 5 for every other mode, null
     * included. RC05 must be 11 or 16 characters after trimming, so a 12-character RC05 is
     * rejected. Each failure sets the error and focuses that field before returning.
     */
    private boolean validateLicencia() {
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError("Indique el valor del campo solicitado");
            requestFocus(inputRC04);
            return false;
        } else {
            if (tiposOnat == PaymentMode.ParcialFijoAnual) {
                if (inputRC04.getText().toString().trim().length() != 7) {
                    inputLayoutRC04.setError("Código de tributo invalido");
                    requestFocus(inputRC04);
                    return false;
                }
            } else {
                if (inputRC04.getText().toString().trim().length() != 5) {
                    inputLayoutRC04.setError("Código de barra invalido");
                    requestFocus(inputRC04);
                    return false;
                }
            }

        }

        if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputRC05);
            return false;
        } else if (inputRC05.getText().toString().trim().length() == 11 || inputRC05.getText().toString().trim().length() == 16) {
        } else {
            inputLayoutRC05.setError("Código de RC05 invalido");
            requestFocus(inputRC05);
            return false;
        }
        // Errors are cleared only when both fields pass, so an early return leaves any error shown
        // earlier on the other field.
        inputLayoutRC04.setErrorEnabled(false);
        inputLayoutRC05.setErrorEnabled(false);
        return true;
    }

    private boolean validateMonto() {
        // The amount is checked only in ParcilFijoImporte mode; every other mode passes here.
        if (tiposOnat == PaymentMode.ParcilFijoImporte) {

            // Determinando el monto
            if (inputMonto.getText().toString().trim().isEmpty()) {

                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else if (montoNoValido(inputMonto.getText().toString().trim())) {

                inputLayoutMonto.setError("Indique un monto superior cuentaCaracteres cero");
                requestFocus(inputMonto);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true for text that parses to zero or that Float cannot parse. For example, "0.00"
     * gives 0.0 and is rejected, "abc" throws and is rejected, and "150" passes.
     */
    private static boolean montoNoValido(String valor) {
        try {
            return Float.valueOf(valor) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    // Registrar los ultimos datos introducidos en la tabla
    @Override
    public void nuevoDatos() {
        // The lookup and the stored value use the untrimmed text, while validation and the USSD
        // string trim it. A new row is added only when no row already holds this exact value, so
        // repeated submissions do not create duplicates.
        String onatText = inputRC05.getText().toString();
        List<ServicioPublico> servicios = DatabaseManager.getInstance().getServicioPublicoListsWithValor(onatText);
        if (servicios.size() == 0) {
            ServicioPublico servicio = new ServicioPublico();
            servicio.setTipo_servicio(0);
            servicio.setCod_servicio("RC05");
            servicio.setValor(onatText);
            DatabaseManager.getInstance().addServicioPublico(servicio);
        }


        // Refreshes the menu of whichever of the two activity types hosts the fragment; any other
        // host is left alone.
        if (getActivity() instanceof MainActivity2)
            ((MainActivity2) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();


    }

    // seleccionar tipo de pago
    private void showDialogFormadePagoONAT() {


        // The item order matches the switch cases 0 to 2 below.
        final CharSequence[] items = {"Parcial Fijo Mensual",
                "Parcial Fijo Anual",
                "Parcial con Importe Declarado"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");


        // The -1 means no item starts checked. Tapping an item applies its mode at once, and the
        // dialog stays open until "Aceptar" closes it. Closing without a choice leaves tiposOnat
        // unchanged.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {


                Bundle args = new Bundle();

                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                OnatPaymentFragment mFragment = new OnatPaymentFragment();


                switch (item) {

                    case 0:
                        configureLayoutTipoPago(PaymentMode.ParcialFijoMensual);

                        break;
                    case 1:
                        configureLayoutTipoPago(PaymentMode.ParcialFijoAnual);
                        break;
                    case 2:
                        configureLayoutTipoPago(PaymentMode.ParcilFijoImporte);
                        break;
                }


            }
        });
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onUssdResponseReceived(String response) {
        // Posts "returning" = true under the key "returnToA" before popping, so a listener
        // registered for that key on this manager receives the result once the back stack returns
        // to it.
        FragmentManager fragmentManager = getFragmentManager();
        Bundle result = new Bundle();
        result.putBoolean("returning", true);
        fragmentManager.setFragmentResult("returnToA", result);
        fragmentManager.popBackStack();

    }


    @Override
    public void onCloseAndBack() {
        // If popping throws, for example because there is no activity, the code falls back to
        // onBackPressed. A failure there is ignored, so this method never throws.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        }
        catch (Exception ignored){
            try {
                getActivity().onBackPressed();
            }
            catch (Exception i){

            }
        }
    }
}

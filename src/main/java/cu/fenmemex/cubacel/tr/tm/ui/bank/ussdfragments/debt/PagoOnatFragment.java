/*
 * Collects the details of a tax payment in a form, checks them, stores the receipt code as a
 * recent entry, and hands a star-separated data string to UssdCaller for a bank USSD request. The
 * payment mode comes from the fragment arguments or from a choice dialog, and
 * configureLayoutTipoPago sets both the field hints and the numeric mode code. On submit,
 * validation runs before anything is saved or sent. The same two text fields serve both modes:
 * RC04 and RC05 codes in one mode, NIT and paragraph in the other.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.util.enums.OnatPaymentType;
import cu.fenmemex.cubacel.tr.tm.util.enums.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class PagoOnatFragment extends BankBaseFragment {

    /**
     * In NIT mode this field and its input hold the NIT rather than an RC04 code.
     */
    private TextInputLayout inputLayoutRC04;
    private AutoCompleteTextView inputRC04;

    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;

    /**
     * In NIT mode this field and its input hold the paragraph code rather than an RC05 code.
     */
    private TextInputLayout inputLayoutRC05;
    private AutoCompleteTextView inputRC05;

    private Button btnAceptar;
    /**
     * Numeric mode code appended last to the USSD data: 1 for RC05, 2 for NIT. It starts at 1, but
     * a submit cannot get through until tiposOnat is set.
     */
    int tipoPagoONAT = 1;
    /**
     * Null until set from the arguments or the dialog. validaTipoPago treats null as "no mode
     * chosen yet".
     */
    OnatPaymentType tiposOnat;

    /*
     * Dialogo para seleccionar la forma de pago
     * */
    private void showDialogFormadePagoONAT() {
        // The order matters: the click handler maps index 0 to PagoRC05 and index 1 to PagoNIT.
        CharSequence tiposDePago[] = new CharSequence[] {"Pago por RC05", "Pago por NIT"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        // Passing -1 preselects no item. Tapping an item applies the layout at once, without
        // closing the dialog.
        builder.setSingleChoiceItems(tiposDePago, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Bundle bundle = new Bundle();
                getActivity().getSupportFragmentManager().b();

                switch (which) {
                    case 0:
                        configureLayoutTipoPago(OnatPaymentType.PagoRC05);
                        break;
                    case 1:
                        configureLayoutTipoPago(OnatPaymentType.PagoNIT);
                        break;
                    default:
                        break;
                }
            }
        });
        // The button only closes the dialog, because the chosen mode was already applied when the
        // item was tapped.
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*
     * Configure Layout by OnatPaymentType
     * */
    private void configureLayoutTipoPago(OnatPaymentType tipoPago){
        // The type is stored before the switch, so later validation and submit see the chosen mode
        // even if no case matches.
        tiposOnat = tipoPago;
        switch (tipoPago){
            case PagoRC05:
                inputLayoutRC04.setHint(getString(R.string.hint_rc04));
                inputLayoutRC05.setHint(getString(R.string.hint_rc05));
                tipoPagoONAT = 1;
                break;
            case PagoNIT:
                inputLayoutRC04.setHint(getString(R.string.hint_nit));
                inputLayoutRC05.setHint(getString(R.string.hint_parrafo));
                tipoPagoONAT = 2;
                break;
            default:
                break;
        }
    }

    /*
     * Validate Forma de Pago
     * */
    private boolean validaTipoPago(OnatPaymentType tipoPago){
        boolean validated = true;
        // With no mode chosen, the user is asked again and the submit stops, since submitForm
        // returns on false.
        if (tipoPago == null) {
            showDialogFormadePagoONAT();
            return false;
        }
        switch (tipoPago){
            case PagoRC05:
                // The checks short-circuit, so only the first failing field shows an error. The
                // amount is checked only after the identity fields pass.
                if (!validateLicencia()) return false;
                else if (!validateMonto()) return false;
                break;
            case PagoNIT:
                if (!validateLicenciaNIT()) return false;
                else if (!validateMonto()) return false;
                break;
            default:break;
        }
        return validated;
    }

    /*
     * Validar Ingreso de RC04
     * */
    private boolean validateLicencia() {
        // The RC04 code must be exactly 5 characters after trimming. For example, "12345" passes
        // and "1234" fails.
        if ( inputRC04.getText().toString().trim().length() != 5 ) {
            inputLayoutRC04.setError("Código de RC04 inválido");
            requestFocus(inputRC04);
            return false;
        } else {
            if (inputRC05.getText().toString().trim().isEmpty()) {
                inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
                requestFocus(inputRC05);
                return false;
            } else {
                // The RC05 code must be 11 or 16 characters long, so a length of 12 is rejected.
                if ((inputRC05.getText().toString().trim().length() != 11) && (inputRC05.getText().toString().trim().length() != 16)){
                    inputLayoutRC05.setError("Código de RC05 inválido");
                    requestFocus(inputRC05);
                    return false;
                }
            }
        }

        // Stale error messages on both fields are cleared only once every check has passed.
        inputLayoutRC04.setErrorEnabled(false);
        inputLayoutRC05.setErrorEnabled(false);
        return true;
    }

    /*
     * Validar Ingreso de NIT
     * */
    private boolean validateLicenciaNIT() {
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError(getString(R.string.err_msg_empty_nit));
            requestFocus(inputRC04);
            return false;
        } else {
            // The NIT follows the same 11-or-16 character rule as an RC05 code.
            if ((inputRC04.getText().toString().trim().length() != 11) && inputRC04.getText().toString().trim().length() != 16){
                inputLayoutRC04.setError("NIT inválido");
                requestFocus(inputRC04);
                return false;
            } else {
                if (inputRC05.getText().toString().trim().isEmpty()) {
                    inputLayoutRC05.setError(getString(R.string.err_msg_empty_parrafo));
                    requestFocus(inputRC05);
                    return false;
                } else {
                    // The paragraph code must be exactly 7 characters long.
                    if ((inputRC05.getText().toString().trim().length() != 7)){
                        inputLayoutRC05.setError("Código de párrafo inválido");
                        requestFocus(inputRC05);
                        return false;
                    }
                }
            }
        }

        inputLayoutRC04.setErrorEnabled(false);
        inputLayoutRC05.setErrorEnabled(false);
        return true;
    }

    /*
     * Validate Monto
     * */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            float valorMonto;
            try {
                // Float.valueOf accepts a dot decimal: "150.50" gives 150.5. "12,5" throws and
                // lands in the "Monto inválido" branch.
                valorMonto = Float.valueOf( inputMonto.getText().toString().trim()).floatValue();
            } catch (NumberFormatException e) {
                inputLayoutMonto.setError("Monto inválido");
                requestFocus(inputMonto);
                return false;
            }
            // Both "0" and "0.00" parse to 0 and are rejected here.
            if (valorMonto == 0) {
                inputLayoutMonto.setError("Indique un monto superior a cero");
                requestFocus(inputMonto);
                return false;
            }
            else {
                inputLayoutMonto.setErrorEnabled(false);
            }
        }
        return true;
    }

    /*
     * Guarda el RC05 como reciente si aun no existe y actualiza el menu
     * */
    @Override
    public void nuevoDatos() {
        //verificar si el registro rc05 no existe en la bd, como recent
        String valorRC05 =  inputRC05.getText().toString();
        // An empty result means the value is not stored yet. Inserting only in that case prevents
        // duplicate recents.
        List<ServicioPublico> recentListsWithValor = FacturaManager.getInstance().getServicioPublicoListsWithValor(valorRC05);
        if (recentListsWithValor.size() == 0) {
            //si no existe, incluirlo
            ServicioPublico objServicio = new ServicioPublico();
            // Type 0 is the same type that onCreateView reads to build the suggestion list, so a
            // saved value appears there next time.
            objServicio.setTipo_servicio(0); //recientes
            objServicio.setCod_servicio("RC05");
            // In either mode, the value saved is the raw text of the second field, so in NIT mode
            // the paragraph code is stored.
            objServicio.setValor(valorRC05);
            FacturaManager.getInstance().addServicioPublico(objServicio);
        }

        // Refreshes the menu of whichever of the two host activities holds this fragment. Any
        // other host gets no refresh.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MenuActivity) {
            ((MenuActivity) getActivity()).UpdateMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pago_onat, container, false);
        // The context field is taken from the container and is used later by the dialog, the
        // adapter and UssdCaller.
        context = container.getContext();

        inputLayoutRC04 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc04);

        inputLayoutRC05 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc05);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputMonto.setVisibility(View.VISIBLE);

        if (getArguments() != null) {
            final Bundle bundle = getArguments();
            // This key carries the payment type as a Serializable. When it is absent, the user
            // must pick a mode from the dialog.
            if (bundle.containsKey("ZfpUxjF6WC")) {
                //Configuro Interfaz por Método de Pago
                tiposOnat = (OnatPaymentType) bundle.getSerializable("ZfpUxjF6WC");
                configureLayoutTipoPago(tiposOnat);
            } else {
                showDialogFormadePagoONAT();
            }
            if (bundle.containsKey("servicio")) {
                // A "servicio" argument prefills the second field, for example with a stored
                // receipt code.
                inputRC05.setText(getArguments().get("servicio").toString());
            }
        }

        // FacturaManager is initialised here, before any getInstance call in this fragment.
        FacturaManager.init(context);
        List<ServicioPublico> listServices = FacturaManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> recentsList = new ArrayList<>();
        for (ServicioPublico serv:
                listServices) {
            recentsList.add(serv.getValor());
        }
        // The adapter is attached only when recents exist. A tap then shows every suggestion
        // without typing.
        if (recentsList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, recentsList);
            inputRC05.setAdapter(adapter);
            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();
                }
            });
        }

        // Select Account
        initComponentesCuentas(rootView, BankAgency.BANDEC);

        // The button goes through submitForm, which runs validation first.
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /*
     * Submit
     * */
    @Override
    protected void submitForm() {
        // The base class step runs before this form's own checks.
        super.submitForm();
        if (!validaTipoPago(tiposOnat)) {
            return;
        }
        // The account choice is checked only after the form fields are valid.
        if (!validateSelectionAccounts()) {
            return;
        }
        String codigoDescr = "", datosContruidos = "";
        // Saving happens only after all validation has passed, so invalid codes never become
        // recents.
        nuevoDatos();

        // Example trace: RC04 "12345", RC05 "12345678901", amount "150.50" and mode 1 build
        // "12345*12345678901*150.50*1".
        datosContruidos = inputRC04.getText().toString().trim() + "*" + inputRC05.getText().toString().trim();
        datosContruidos += "*" + inputMonto.getText().toString().trim();
        datosContruidos += "*" + tipoPagoONAT;
        //Si el cliente onat pagó desde una cuenta de un banco externo
        if (swCuentasBanco.isChecked()) {
            // The source account becomes a fifth field only when the switch is on. Otherwise the
            // string has four fields.
            datosContruidos += "*" + cuentaOrigen;
        }
        codigoDescr = "¿Desea realizar el pago de la ONAT?";
        // The generic question above remains only if the mode code is neither 1 nor 2.
        if (tipoPagoONAT == 1)
            codigoDescr = "¿Desea pagar la ONAT, RC04A: " + inputRC04.getText().toString() + ", RC05: " + inputRC05.getText().toString() + ", importe: " + inputMonto.getText().toString().trim() + " (en Moneda de su cuenta) ?";
        else if (tipoPagoONAT == 2) { //Si el pago es por NIT+Párrafo
            codigoDescr = "¿Desea pagar la ONAT, NIT: " + inputRC04.getText().toString() + ", párrafo: " + inputRC05.getText().toString() + ", importe: " + inputMonto.getText().toString().trim() + " (en Moneda de su cuenta) ?";
        }

        ViewGroup frameBoton = (ViewGroup) rootView.findViewById(R.id.frmOnat);
        // Service code "43" and the built data are sent together with the confirmation text. The
        // frame and fragment manager let UssdCaller work within this screen.
        UssdCaller.actionCallUSSDBack(context, "43", datosContruidos, codigoDescr, frameBoton, getFragmentManager());
    }
}

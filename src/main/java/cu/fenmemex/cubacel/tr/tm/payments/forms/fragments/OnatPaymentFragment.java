/*
 * Builds a tax payment request in one of two modes, RC05 or NIT, and hands it to UssdDialogs with
 * the code "43". The mode comes either from a PaymentMode argument or from a chooser dialog.
 * configureLayoutTipoPago stores the mode in tiposOnat and tipoPagoONAT and relabels the two
 * identifier fields. Values saved earlier with service type 0 feed an autocomplete list on the
 * second field. On accept, submitForm validates according to the mode, saves the second field's
 * value through nuevoDatos if it is new, then builds the request string and the confirmation
 * message.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;

import java.util.ArrayList;
import java.util.List;

/**
 * Pago ONAT
 */
public class OnatPaymentFragment extends Fragment {

    //globales
    public View rootView;
    public Context context;
    private Button btnAceptar;
    private TextInputLayout inputLayoutRC04;
    private AutoCompleteTextView inputRC04;
    private TextInputLayout inputLayoutRC05;
    private AutoCompleteTextView inputRC05;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;

    /**
     * tipoPagoONAT is the number appended at the end of the request string, 1 for RC05 and 2 for
     * NIT; tiposOnat stays null until a mode is chosen, and submitForm then opens the chooser
     * again.
     */
    public int tipoPagoONAT = 1;
    public PaymentMode tiposOnat;

    public OnatPaymentFragment() {}

    /**
     * Metodo oncreate
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wwwhiik8rb6iz, container, false);
        context = container.getContext();

        inputLayoutRC04 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc04);
        inputLayoutRC05 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc05);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);

        //editText importe
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputMonto.setVisibility(View.VISIBLE);

        // With arguments, a PaymentMode under that key sets the mode directly, and otherwise the
        // chooser dialog opens. Without any arguments neither happens, and the mode is asked for
        // only when the user submits. A "servicio" argument prefills the second field.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("SoG0QRIJ2E")) {
                configureLayoutTipoPago((PaymentMode) arg.getSerializable("SoG0QRIJ2E"));
            } else {
                showDialogFormadePagoONAT();
            }
            if (arg.containsKey("servicio"))
                this.inputRC05.setText(getArguments().get("servicio").toString());
        }

        //add auto completar de servicios
        DatabaseManager.init(context);
        // Type 0 is the same tipo_servicio that nuevoDatos writes, so values saved on earlier
        // payments come back here as suggestions.
        List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> onatList = new ArrayList<>();

        for (ServicioPublico wl : servLists) {
            onatList.add(wl.getValor());
        }

        // The adapter and the tap-to-open-dropdown listener are installed only when at least one
        // value is stored; with an empty list the field is plain text input.
        if (onatList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, onatList);
            inputRC05.setAdapter(adapter);
            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();
                }
            });
        }


        //btn aceptar pago
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Procesa formulario de acuerdo a validaciones de campo
     */
    private void submitForm() {
        if (!validaTipoPago(tiposOnat)) {
            return;
        }

        // The second field's value is saved before the confirmation is handed to UssdDialogs, so
        // it is stored as soon as validation passes.
        nuevoDatos();
        String rc04 = inputRC04.getText().toString().trim() + "*" + inputRC05.getText().toString().trim();
        String importe = inputMonto.getText().toString().trim();
        // Fields are joined with "*": e.g. RC04 "12345", RC05 "12345678901", importe "150" and
        // mode 1 give "12345*12345678901*150*1". The message shows the untrimmed field text, while
        // the request uses the trimmed values.
        String cadena = rc04 + "*" + importe + "*" + tipoPagoONAT;
        String msg = "¿Desea realizar el pago de la ONAT?";
        if(tipoPagoONAT == 1) {
            msg = "¿Desea pagar la ONAT, RC04A: " + inputRC04.getText().toString() + ", RC05: " + inputRC05.getText().toString() + ", importe: " + importe + " (en Moneda de su cuenta) ?";
        } else if (tipoPagoONAT == 2) {
            msg = "¿Desea pagar la ONAT, NIT: " + inputRC04.getText().toString() + ", párrafo: " + inputRC05.getText().toString() + ", importe: " + importe + " (en Moneda de su cuenta) ?";
        }
        ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmOnat);
        UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg, vg,
                getFragmentManager());
    }

    /**
     * Configura y mostrar layout de acuerdo al tipo de pago
     * @param tipo del pago
     */
    private void configureLayoutTipoPago(PaymentMode tipo) {
        // The mode is stored before the switch, so a PaymentMode constant not handled below still
        // sets tiposOnat but leaves the hints and tipoPagoONAT as they were.
        this.tiposOnat = tipo;

        switch (tipo) {
            case PagoRC05:
                this.inputLayoutRC04.setHint(getString(R.string.hint_rc04));
                this.inputLayoutRC05.setHint(getString(R.string.hint_rc05));
                this.tipoPagoONAT = 1;
                break;

            case PagoNIT:
                this.inputLayoutRC04.setHint(getString(R.string.hint_nit));
                this.inputLayoutRC05.setHint(getString(R.string.hint_parrafo));
                this.tipoPagoONAT = 2;
                break;
        }
    }

    /**
     * Valida datos enviados por usuario anterior a ejecutar el servicio
     * @param onat tipo de pago
     * @return true si los datos son validos
     */
    private boolean validaTipoPago(PaymentMode onat) {

        // Without a chosen mode the chooser dialog is shown again and nothing is submitted.
        if (onat == null) {
            showDialogFormadePagoONAT();
            return false;
        }

        // Both modes check the identifier fields first and the amount second, stopping at the
        // first failure so focus goes to a single field.
        switch (onat) {

            case PagoRC05:
                if (!validateLicencia()) {
                    return false;
                }
                if (!validateMonto()) {
                    return false;
                }

                break;

            case PagoNIT:
                if (!validateLicenciaNIT()) {
                    return false;
                }
                if (!validateMonto()) {
                    return false;
                }

                break;
        }

        return true;
    }

    private boolean validateLicencia() {
        // In RC05 mode the first field must be exactly 5 characters after trimming, and the second
        // must be non-empty and 11 or 16 characters long. Errors on both layouts are cleared only
        // when every check passes, so an earlier error on the first field stays visible while the
        // second is being corrected.
        if(inputRC04.getText().toString().trim().length() != 5) {
            inputLayoutRC04.setError("Código de RC04 inválido");
            requestFocus(inputRC04);
            return false;
        } else if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputRC05);
            return false;
        } else if(inputRC05.getText().toString().trim().length() != 11 && inputRC05.getText().toString().trim().length() != 16) {
            inputLayoutRC05.setError("Código de RC05 inválido");
            requestFocus(inputRC05);
            return false;
        } else {
            inputLayoutRC04.setErrorEnabled(false);
            inputLayoutRC05.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateLicenciaNIT() {
        // In NIT mode the first field must be non-empty and 11 or 16 characters long, and the
        // second exactly 7 characters; the same first-failure order and joint error clearing
        // apply.
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError(getString(R.string.err_msg_empty_nit));
            requestFocus(inputRC04);
            return false;
        } else if(inputRC04.getText().toString().trim().length() != 11 && inputRC04.getText().toString().trim().length() != 16) {
            inputLayoutRC04.setError("NIT inválido");
            requestFocus(inputRC04);
            return false;
        } else if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_parrafo));
            requestFocus(inputRC05);
            return false;
        } else if(inputRC05.getText().toString().trim().length() != 7) {
            inputLayoutRC05.setError("Código de párrafo inválido");
            requestFocus(inputRC05);
            return false;
        } else {
            inputLayoutRC04.setErrorEnabled(false);
            inputLayoutRC05.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else if(montoNoValido(inputMonto.getText().toString().trim())) {
            inputLayoutMonto.setError("Indique un monto superior a cero");
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }
        return true;
    }

    private boolean montoNoValido(String monto) {
        // Text that Float cannot parse is invalid, and so is a value equal to zero; e.g. "0.00"
        // parses to 0 and fails, "abc" throws NumberFormatException and fails, and "12.5" passes.
        try {
            return Float.valueOf(monto) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Inserta el servicio nuevo a base de datos
     */
    public void nuevoDatos() {
        // Insertando onat
        String edit_onat = inputRC05.getText().toString();
        // A value is inserted only when it is not already stored, so repeated payments with the
        // same code add no duplicate suggestions. Each new entry gets type 0 and code "RC05" in
        // either mode. Afterwards the host's menu is refreshed if the host is MainActivity2 or
        // MainActivity; any other host is left alone.
        List<ServicioPublico> c_list = DatabaseManager.getInstance()
                .getServicioPublicoListsWithValor(edit_onat);
        if (c_list.size() == 0) {
            ServicioPublico s = new ServicioPublico();
            s.setTipo_servicio(0);
            s.setCod_servicio("RC05");
            s.setValor(edit_onat);
            DatabaseManager.getInstance().addServicioPublico(s);
        }

        // updating menu adapter
        if (getActivity() instanceof MainActivity2)
            ((MainActivity2) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();
    }

    /**
     * Mostrar dialogo con 2 opciones
     */
    private void showDialogFormadePagoONAT() {
        // Index 0 of items maps to PagoRC05 and index 1 to PagoNIT in the click handler, so the
        // order of this array must match that switch.
        CharSequence[] items = {"Pago por RC05", "Pago por NIT"};
        AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        // No item starts selected (-1), and tapping an item applies the mode at once without
        // closing the dialog. The "Aceptar" button only closes it, so closing without a tap leaves
        // tiposOnat unchanged.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle tiposOnat = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentManager.beginTransaction();
                switch (i) {
                    case 0:
                        configureLayoutTipoPago(PaymentMode.PagoRC05);
                        break;
                    case 1:
                        configureLayoutTipoPago(PaymentMode.PagoNIT);
                        break;
                }
            }
        });
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alert = builder.create();
        alert.show();
    }
}

/*
 * Sends a money transfer between identity-card holders over USSD. The form collects the origin and
 * destination card numbers, an amount, a reason from a resource array and an optional 8-digit
 * phone. submitForm runs the checks in a fixed order and stops at the first failure. It then shows
 * a confirmation that includes the cost from AppUtils.calculate_importe_giro and sends a
 * star-separated parameter string. The reason field uses an adapter whose filter never narrows the
 * list. A shared one-element flag stops the focus and click handlers from clearing a reason while
 * it is being selected.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;

import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;

public class GiroFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutCIOrigen;
    private AutoCompleteTextView inputCIOrigen;
    private TextInputLayout inputLayoutCIDestino;
    private AutoCompleteTextView inputCIDestino;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputNumeroDestinatario;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private Button btnAceptar;

    /**
     * Index of the chosen reason in tipogiro. It stays -1 until the field shows one of them.
     */
    private int posicionTipoGiro = -1;
    /**
     * Dropdown field for the transfer reason; its text is the source of truth that
     * validateTipoMotivo reads.
     */
    public HistoryDropDownView spinnerTipoGiro;
    public TextInputLayout inputLayoutTipoGiro;
    public ArrayAdapter<CharSequence> adapterTipoGiro;

    /**
     * Reasons loaded from resources; their order defines the id sent, which is the index plus one.
     */
    public String[] tipogiro;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Declares that this fragment contributes to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dtj3uaq7pvyl9, container, false);

        context = container.getContext();
        manager = new UssdSender(context, this);


        inputLayoutCIOrigen = rootView.findViewById(R.id.input__layout_ci_origen);
        inputCIOrigen = rootView.findViewById(R.id.input_ci_origen);
        inputLayoutCIDestino = rootView.findViewById(R.id.input__layout_ci_destino);
        inputCIDestino = rootView.findViewById(R.id.input_ci_destino);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputNumeroDestinatario = rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = rootView.findViewById(R.id.input_layout_phone_confirm);

        tipogiro = getResources().getStringArray(R.array.tipo_giro);

        inputLayoutTipoGiro = rootView.findViewById(R.id.input__layout_tipo_motivo_giro);
        inputLayoutTipoGiro.setVisibility(View.VISIBLE);

        spinnerTipoGiro = rootView.findViewById(R.id.spinnerTipoMotivoGiro);

        // Adapter personalizado que evita el filtrado nativo
        adapterTipoGiro = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, tipogiro) {
            // The filter ignores the typed constraint and always returns every reason, so text in
            // the field never hides entries and adapter positions always equal indexes in
            // tipogiro.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    public FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        results.values = tipogiro;
                        results.count = tipogiro.length;
                        return results;
                    }

                    @Override
                    public void publishResults(CharSequence constraint, FilterResults results) {
                        // The adapter keeps its own backing list, so publishing only needs to
                        // refresh the views.
                        notifyDataSetChanged();
                    }
                };
            }
        };
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoGiro.setAdapter(adapterTipoGiro);

        // Flag para saber si hay una selección en curso
        final boolean[] seleccionando = {false};

        // Cuando se enfoca (focus), RESETEAR el texto y mostrar el dropdown
        spinnerTipoGiro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The flag is a one-element array so the anonymous listeners can change it; while
                // it is set, focus caused by a selection does not wipe the chosen text.
                if (hasFocus && !seleccionando[0]) {
                    //RESETEAR el texto cuando el usuario hace foco
                    spinnerTipoGiro.setText("", false);
                    spinnerTipoGiro.showDropDown();
                }
            }
        });

        // También al hacer clic
        spinnerTipoGiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking clears any text and reopens the full list, unless a selection has just
                // been made.
                if (!seleccionando[0]) {
                    // RESETEAR el texto cuando el usuario hace clic
                    spinnerTipoGiro.setText("", false);
                    spinnerTipoGiro.showDropDown();
                }
            }
        });

        spinnerTipoGiro.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapterTipoGiro != null) {
                    CharSequence tipoGiroItem = adapterTipoGiro.getItem(position);
                    if (tipoGiroItem != null) {
                        // The flag is set before setText so that the focus and click handlers
                        // triggered by the update leave the chosen reason alone.
                        seleccionando[0] = true;
                        posicionTipoGiro = position;

                        // Reforzar selección de texto
                        spinnerTipoGiro.setText(tipoGiroItem.toString(), false);
                        spinnerTipoGiro.dismissDropDown();

                        // Liberar la bandera de selección tras un breve retardo
                        spinnerTipoGiro.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After 300 ms the flag is released, so later clicks clear the
                                // field and reopen the list again.
                                seleccionando[0] = false;
                            }
                        }, 300);
                    }
                }
            }
        });

        // Keeps the reason field reachable by accessibility services.
        spinnerTipoGiro.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Sets up the inherited source-account controls read later through swCuentasBanco and
        // cuentaOrigen.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {

        super.submitForm();

        // Checks run in the order of the form's fields; the first failure sets its error, focuses
        // that field and ends the submit.
        if (!validateCIOrigen()) {
            return;
        }

        if (!validateCIDestino()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateTipoMotivo()) {
            return;
        }

        if (!validateNumber()) {
            return;
        }

        //SECCION VALIDACION

        if (!validateSelectionAccounts()) {
            return;
        }

        // Eight zeros stand for "no phone" in the parameter string; validateNumber has already
        // ensured the field is either empty or 8 characters long.
        String numero_destino = "00000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            numero_destino = inputNumeroDestinatario.getText().toString();
        }

        // The currency id is fixed at 1 for every transfer.
        int idCurrency = 1;
        // Reason indexes start at 0, so the first reason is sent as id 1.
        int idTipoGiro = posicionTipoGiro + 1;

        String cadena;

        String ciO = inputCIOrigen.getText().toString().trim();
        String ciD = inputCIDestino.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // validateMonto has already parsed this same trimmed text, so Double.parseDouble does not
        // throw here.
        String msg = "Desea realizar un giro al propietario del carnet de identidad: "
                + ciD + ", monto: " + monto + " CUP. El costo total de la operación es de: " +
                AppUtils.calculate_importe_giro(Double.parseDouble(monto))
                + " CUP. ";

        // With origin card O, destination card D, amount 500, the third reason and no phone, the
        // string is "O*D*500*1*3*00000000".
        cadena = ciO + "*" + ciD + "*" + monto + "*" + idCurrency + "*" + idTipoGiro + "*" + numero_destino;

        // When the bank switch is on, the chosen source account is appended as one more field.
        if (swCuentasBanco.isChecked())
            cadena = ciO + "*" + ciD + "*" + monto + "*" + idCurrency + "*" + idTipoGiro + "*" + numero_destino + "*" + cuentaOrigen;

        ViewGroup vg = rootView.findViewById(R.id.frmTranferencia);
        // The isPartialUSSD flag picks a single USSD dial or the sender manager, just as in the
        // other transfer forms.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "64", cadena, msg, vg, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "64", "02", MAX_PARAMETERS_PQUETE, cadena, msg, vg, getFragmentManager());

    }

    @Override
    public void nuevoDatos() {

    }

    private boolean validateCIOrigen() {
        if (inputCIOrigen.getText().toString().trim().isEmpty()) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIOrigen);
            return false;
        }
        // A card number must be exactly 11 characters after trimming.
        if (inputCIOrigen.getText().toString().trim().length() != 11) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIOrigen);
            return false;
        }

        inputLayoutCIOrigen.setErrorEnabled(false);

        return true;
    }

    private boolean validateCIDestino() {
        if (inputCIDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIDestino);
            return false;
        }
        if (inputCIDestino.getText().toString().trim().length() != 11) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIDestino);
            return false;
        }

        inputLayoutCIDestino.setErrorEnabled(false);

        return true;
    }

    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        // Any text that Double.parseDouble accepts passes; the value is only tested here, not
        // kept.
        try {
            Double.parseDouble(inputMonto.getText().toString().trim());
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    /**
     * Requires one of the reasons in the field's text and stores its index in posicionTipoGiro.
     */
    private boolean validateTipoMotivo() {
        // Only an exact, case-sensitive match with a resource entry is accepted; partial or edited
        // text gives -1.
        posicionTipoGiro = Arrays.asList(tipogiro).indexOf(spinnerTipoGiro.getText().toString());
        if (posicionTipoGiro < 0) {
            inputLayoutTipoGiro.setError("Seleccione el motivo del giro");

            requestFocus(spinnerTipoGiro);

            return false;
        } else {
            inputLayoutTipoGiro.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateNumber() {
        // An empty field is allowed; otherwise the number must have exactly 8 characters after
        // trimming.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 &&
                !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        }
        inputLayoutNumeroDestinatario.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onUssdResponseReceived(String ussd) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragMan = getActivity().getSupportFragmentManager();
            fragMan.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex2) {
                // No hacer nada
            }
        }
    }

}

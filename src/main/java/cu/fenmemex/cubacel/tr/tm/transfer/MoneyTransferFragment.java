/*
 * Sends a money transfer between two 11-character identity-card numbers under service code 64. The
 * request also carries an amount, a transfer reason, an optional 8-digit recipient phone and the
 * inherited card currency and source account. onCreateView binds the fields and builds a reason
 * drop-down whose filter never narrows the list. A one-element flag keeps the focus and click
 * handlers from wiping a reason just after it is picked. submitForm runs six checks in a fixed
 * order; validateTipoMotivo rereads the reason index from the field text. The request goes through
 * UssdDialogs or the UssdSender in manager, chosen by isPartialUSSD. A USSD response posts a
 * "returnToA" result and pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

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

public class MoneyTransferFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    private AutoCompleteTextView inputCIOrigen, inputCIDestino, inputMonto, inputNumeroDestinatario;
    private TextInputLayout inputLayoutCIOrigen, inputLayoutCIDestino, inputLayoutMonto, inputLayoutNumeroDestinatario;
    public HistoryDropDownView spinnerTipoGiro;
    public TextInputLayout inputLayoutTipoGiro;
    public ArrayAdapter<CharSequence> adapterTipoGiro;
    /**
     * Reason labels from R.array.tipo_giro. Their order is the order behind the number sent, and
     * validateTipoMotivo matches the field text against them.
     */
    public String[] tipogiro;
    /**
     * Index of the reason that matches the field text, or -1 until one matches. submitForm
     * sends it plus one.
     */
    private int posicionTipoGiro = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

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
        adapterTipoGiro = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, tipogiro) {
            @Override
            public Filter getFilter() {
                // Muestra siempre todas las opciones, sin filtrar por el texto escrito
                return new Filter() {
                    @Override
                    public FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        // Whatever constraint arrives, the results hold the full array, so text
                        // typed into the field cannot narrow the choices. For this reason a valid
                        // reason can only come from a pick that sets the exact label.
                        results.values = tipogiro;
                        results.count = tipogiro.length;
                        return results;
                    }
                    @Override
                    public void publishResults(CharSequence constraint, FilterResults results) {
                        notifyDataSetChanged();
                    }
                };
            }
        };
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoGiro.setAdapter(adapterTipoGiro);
        // Held in a one-element array because the lambdas below can only capture effectively final
        // locals, yet they must see changes made by the item listener.
        final boolean[] seleccionando = {false};
        spinnerTipoGiro.setOnFocusChangeListener((v, hasFocus) -> {
            // Outside the selection window, gaining focus clears the field and opens the full
            // list, so the user picks again rather than editing a label.
            if (hasFocus && !seleccionando[0]) {
                spinnerTipoGiro.setText("", false);
                spinnerTipoGiro.showDropDown();
            }
        });
        spinnerTipoGiro.setOnClickListener(v -> {
            if (!seleccionando[0]) {
                spinnerTipoGiro.setText("", false);
                spinnerTipoGiro.showDropDown();
            }
        });
        spinnerTipoGiro.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapterTipoGiro != null) {
                    CharSequence tipoGiroItem = adapterTipoGiro.getItem(position);
                    if (tipoGiroItem != null) {
                        seleccionando[0] = true; // Marcar que estamos seleccionando
                        posicionTipoGiro = position;
                        spinnerTipoGiro.setText(tipoGiroItem.toString(), false);
                        spinnerTipoGiro.dismissDropDown(); // Asegurarse de que el dropdown se cierre
                        // For 300 ms after a pick, the focus and click handlers skip their
                        // clearing step, so the label just set stays in the field.
                        spinnerTipoGiro.postDelayed(() -> {
                            seleccionando[0] = false; // Resetear el flag después de un delay
                        }, 300);
                    }
                }
            }
        });
        spinnerTipoGiro.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        initComponentesCuentas(rootView, ProductCategory.BPA);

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
        // Checks run in this order and stop at the first failure, which shows its own error and
        // takes focus.
        super.submitForm();
        if (!validateCIOrigen()) {
            return;
        }
        if (!validateCIDestino()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }
        if (!validateTipoMotivo()) {
            return;
        }
        if (!validateNumber()) {
            return;
        }

        // An empty phone field sends eight zeros, which keeps the phone slot in the payload;
        // validateNumber has already allowed only empty or 8 characters.
        String num = "00000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            num = inputNumeroDestinatario.getText().toString();
        }
        // posicionTipoGiro was just recomputed by validateTipoMotivo, so the third reason (index
        // 2) is sent as 3.
        int idTipoGiro = posicionTipoGiro + 1;

        String ciO = inputCIOrigen.getText().toString().trim();
        String ciD = inputCIDestino.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        // The cost is computed from the parsed amount, while the payload keeps the amount text as
        // typed; validateMonto has already checked that it parses.
        String msg = "Desea realizar un giro al propietario del carnet de identidad: " + ciD
                + ", monto: " + monto + " CUP. El costo total de la operaci\u00f3n es de: "
                + AppUtils.calculate_importe_giro(Double.parseDouble(monto)) + " CUP. ";
        // For example, cards 85010112345 and 90020254321, amount 500 and the first reason, with no
        // phone, give "85010112345*90020254321*500*" + monedaTarjeta + "*1*00000000*" +
        // cuentaOrigen.
        String cadena = ciO + "*" + ciD + "*" + monto + "*" + monedaTarjeta + "*" + idTipoGiro + "*" + num + "*" + cuentaOrigen;

        ViewGroup contenedor = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        // Both routes carry code 64 and the same payload and message; the partial route adds fixed
        // codes and MAX_PARAMETERS_PQUETE through the UssdSender.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "64",
                    cadena, msg, contenedor, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "64", "01",
                    MAX_PARAMETERS_PQUETE, cadena, msg,
                    contenedor, getFragmentManager());
        }


    }

    @Override
    public void nuevoDatos() {

    }

    private boolean validateCIOrigen() {
        // Both identity-card fields are trimmed and must be exactly 11 characters long; an empty
        // field reuses the empty-account message.
        if (inputCIOrigen.getText().toString().trim().isEmpty()) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIOrigen);
            return false;
        } else if (inputCIOrigen.getText().toString().trim().length() != 11) {
            inputLayoutCIOrigen.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIOrigen);
            return false;
        } else {
            inputLayoutCIOrigen.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateCIDestino() {
        if (inputCIDestino.getText().toString().trim().isEmpty()) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCIDestino);
            return false;
        } else if (inputCIDestino.getText().toString().trim().length() != 11) {
            inputLayoutCIDestino.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCIDestino);
            return false;
        } else {
            inputLayoutCIDestino.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        // Accepts any text that Double.parseDouble reads, such as "150" or "150.50". Text that
        // fails to parse shows the same message as an empty field.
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
     * The field text must match one of the reasons; its index is stored in posicionTipoGiro.
     */
    private boolean validateTipoMotivo() {
        // The match is exact and untrimmed, so the field must hold a label exactly as it appears
        // in tipogiro. Text that matches nothing gives -1 and fails the check.
        posicionTipoGiro = Arrays.asList(tipogiro).indexOf(spinnerTipoGiro.getText().toString());
        if (posicionTipoGiro < 0) {
            inputLayoutTipoGiro.setError("Seleccione el motivo del giro");
            requestFocus(spinnerTipoGiro);
            return false;
        } else {
            inputLayoutTipoGiro.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateNumber() {
        // Fails only when the number is non-empty and its trimmed length is not 8; an empty field
        // passes and is later sent as eight zeros.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {
        // Posts returning=true under the key "returnToA" for any listener registered with this
        // FragmentManager, then pops this fragment off the back stack.
        FragmentManager fragmentManager = getFragmentManager();
        Bundle result = new Bundle();
        result.putBoolean("returning", true);
        fragmentManager.setFragmentResult("returnToA", result);
        fragmentManager.popBackStack();
    }


    @Override
    public void onCloseAndBack() {
        try {
            // Pops the activity's support back stack. If that throws, it falls back to
            // onBackPressed, and a second failure is ignored.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }
        catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            }
            catch (Exception e) {

            }
        }
    }
}

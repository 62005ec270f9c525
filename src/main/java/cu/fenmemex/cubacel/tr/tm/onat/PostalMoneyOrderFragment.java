/*
 * Shows a postal money order form. It collects two 11-character identity numbers, an amount, a
 * reason from the fixed `tipo_giro` array, an optional 8-character recipient phone and the
 * inherited account selection. `submitForm` validates these in a fixed order and stops at the
 * first failure. It then builds a confirmation message, including the cost from
 * `AppUtils.calculate_importe_giro`, and a seven-field "*"-separated string. That string is sent
 * through `UssdDialogs` or `UssdSender`, depending on `isPartialUSSD`. `posicionTipoGiro` is
 * written both by the dropdown's item listener and by `validateTipoMotivo`, and `nuevoDatos`
 * stores nothing.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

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
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;

public class PostalMoneyOrderFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    private TextInputLayout inputLayoutCIOrigen;
    private AutoCompleteTextView inputCIOrigen;
    private TextInputLayout inputLayoutCIDestino;
    private AutoCompleteTextView inputCIDestino;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputNumeroDestinatario;
    private TextInputLayout inputLayoutNumeroDestinatario;
    public TextInputLayout inputLayoutTipoGiro;
    public ArrayAdapter<CharSequence> adapterTipoGiro;
    public HistoryDropDownView spinnerTipoGiro;
    /**
     * Reason labels read from resources. The adapter, its filter and `validateTipoMotivo` all use
     * this array, and an entry's index plus 1 becomes the reason id sent.
     */
    public String[] tipogiro;

    // Posición del tipo de giro seleccionado (base 0; se le suma 1 al construir la cadena USSD)
    private int posicionTipoGiro = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    // Método llamado al crear la vista del fragmento
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Infla e inicializa la vista con los elementos del formulario de giro postal
        rootView = inflater.inflate(R.layout.dtj3uaq7pvyl9, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);

        inputLayoutCIOrigen = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_origen);
        inputCIOrigen = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_origen);

        inputLayoutCIDestino = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci_destino);
        inputCIDestino = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci_destino);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        // Inicializa los componentes del selector de cuentas
        initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = rootView.findViewById(R.id.input_layout_phone_confirm);

        tipogiro = getResources().getStringArray(R.array.tipo_giro);
        inputLayoutTipoGiro = rootView.findViewById(R.id.input__layout_tipo_motivo_giro);
        // The reason field is made visible here, whatever the layout's initial visibility is.
        inputLayoutTipoGiro.setVisibility(View.VISIBLE);
        spinnerTipoGiro = rootView.findViewById(R.id.spinnerTipoMotivoGiro);

        // El filtro siempre devuelve la lista completa de tipos de giro
        adapterTipoGiro = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, tipogiro) {
            // The filter ignores the typed text and always returns every reason. Without it, the
            // adapter's default filter would narrow the dropdown to entries matching the field's
            // text, so once a reason was shown only it would appear.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence charSequence) {
                        FilterResults results = new FilterResults();
                        results.values = tipogiro;
                        results.count = tipogiro.length;
                        return results;
                    }

                    @Override
                    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                        // The adapter's own data is never replaced, so notifying is enough to
                        // redisplay the full array.
                        notifyDataSetChanged();
                    }
                };
            }
        };
        adapterTipoGiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoGiro.setAdapter(adapterTipoGiro);

        // A one-element array lets the lambdas and the listener change a flag captured from this
        // method. It is true while a picked reason is being written and for 300 ms after, so the
        // focus and click handlers do not clear it and reopen the list.
        final boolean[] seleccionando = {false};

        spinnerTipoGiro.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus clears the field and opens the dropdown, unless a selection is in
            // progress.
            if (hasFocus && !seleccionando[0]) {
                spinnerTipoGiro.setText("", false);
                spinnerTipoGiro.showDropDown();
            }
        });

        spinnerTipoGiro.setOnClickListener(v -> {
            // A click does the same as gaining focus, so the list reopens even when the field
            // already has focus.
            if (!seleccionando[0]) {
                spinnerTipoGiro.setText("", false);
                spinnerTipoGiro.showDropDown();
            }
        });

        spinnerTipoGiro.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapterTipoGiro != null) {
                    CharSequence item = adapterTipoGiro.getItem(position);
                    if (item != null) {
                        // The flag is raised before `setText` and `dismissDropDown`, so focus or
                        // click events they trigger are ignored.
                        seleccionando[0] = true;

                        // Guarda la posición seleccionada (base 0)
                        posicionTipoGiro = position;

                        spinnerTipoGiro.setText(item.toString(), false);
                        spinnerTipoGiro.dismissDropDown();
                        // Lowers the flag after 300 ms, re-enabling the clear-and-open behaviour
                        // for later clicks.
                        spinnerTipoGiro.postDelayed(() -> seleccionando[0] = false, 300);
                    }
                }
            }
        });
        spinnerTipoGiro.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Instance of Button view and Add Listener
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        // Implementa el evento click Listener del Button Aceptar
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    /**
     * Validation order: origin identity, destination identity, amount, accounts, reason, phone.
     * The first check that fails returns, and nothing is sent.
     */
    @Override
    public void submitForm() {
        super.submitForm();
        // Validar CI Origen
        if (!validateCIOrigen()) {
            return;
        }

        if (!validateCIDestino()) {
            return;
        }
        // Validar Monto
        if (!validateMonto()) {
            return;
        }

        // Valida la selección de cuentas
        if (!validateSelectionAccounts()) {
            return;
        }
        // Also recomputes `posicionTipoGiro` from the field text, so a typed reason that matches
        // an entry exactly is accepted just like one picked from the list.
        if (!validateTipoMotivo()) {
            return;
        }
        // Validar Numero de Telefono Destino
        if (!validateNumber()) {
            return;
        }

        // A blank phone is sent as "00000000". `validateNumber` has already allowed only blank
        // text or exactly 8 characters.
        String destinatario = "00000000";
        if (!this.inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            // Non-blank phone text is sent as typed, without trimming.
            destinatario = this.inputNumeroDestinatario.getText().toString();
        }

        // El tipo de giro es la posición seleccionada (base 0) más 1
        int idTipoGiro = posicionTipoGiro + 1;

        String ciO = this.inputCIOrigen.getText().toString().trim();
        String ciD = this.inputCIDestino.getText().toString().trim();
        String monto = this.inputMonto.getText().toString().trim();

        // `validateMonto` has already accepted this text as a double, so parsing it again here
        // succeeds. For an amount of "100", the message shows the value
        // `AppUtils.calculate_importe_giro(100.0)` returns.
        String msg = "Desea realizar un giro postal al propietario del carnet de identidad: " + ciD
                + ", importe del giro a enviar: " + monto + " CUP. El costo total de la operación es de: " + AppUtils.calculate_importe_giro(Double.parseDouble(monto)) + " CUP. ";

        // Field order: origin, destination, amount, currency, reason id, phone, source account.
        // Example: the third reason with a blank phone gives
        // "…*100*<currency>*3*00000000*<account>".
        String cadena = ciO + "*" + ciD + "*" + monto + "*" + this.monedaTarjeta + "*" + idTipoGiro + "*" + destinatario + "*" + this.cuentaOrigen;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        // Uses operation code "64" on both paths; the partial path also passes "110" and "03".
        if (!this.isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "64", cadena, msg, group, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "64", "03", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
    }

    /**
     * Nothing is saved for this form, unlike the electricity form.
     */
    @Override
    public void nuevoDatos() { }

    /**
     * Fails on blank text or a trimmed length other than 11 (for example, 10 digits); each failure
     * sets an error and focuses the field. Success clears the error.
     */
    private boolean validateCIOrigen() {
        if (this.inputCIOrigen.getText().toString().trim().isEmpty()) {
            this.inputLayoutCIOrigen.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.inputCIOrigen);
            return false;
        } else if (this.inputCIOrigen.getText().toString().trim().length() != 11) {
            this.inputLayoutCIOrigen.setError(getString(R.string.err_msg_len_ci));
            requestFocus(this.inputCIOrigen);
            return false;
        } else {
            this.inputLayoutCIOrigen.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rules as `validateCIOrigen`, applied to the destination identity number.
     */
    private boolean validateCIDestino() {
        if (this.inputCIDestino.getText().toString().trim().isEmpty()) {
            this.inputLayoutCIDestino.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.inputCIDestino);
            return false;
        } else if (this.inputCIDestino.getText().toString().trim().length() != 11) {
            this.inputLayoutCIDestino.setError(getString(R.string.err_msg_len_ci));
            requestFocus(this.inputCIDestino);
            return false;
        } else {
            this.inputLayoutCIDestino.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Rejects blank text and text `Double.parseDouble` cannot read, using the same message for
     * both. Any value it accepts passes, for example "150.5".
     */
    private boolean validateMonto() {
        if (this.inputMonto.getText().toString().trim().isEmpty()) {
            this.inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(this.inputMonto);
            return false;
        }
        try {
            Double.parseDouble(this.inputMonto.getText().toString().trim());
        } catch (NumberFormatException e) {
            this.inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(this.inputMonto);
            return false;
        }
        return true;
    }

    private boolean validateTipoMotivo() {
        // Passes only when the field shows one of the reasons; its index is kept for the string.
        posicionTipoGiro = Arrays.asList(tipogiro).indexOf(this.spinnerTipoGiro.getText().toString());
        // `indexOf` gives -1 when the text matches no reason exactly. This includes an empty field
        // after the focus handler cleared it.
        if (posicionTipoGiro < 0) {
            this.inputLayoutTipoGiro.setError("Seleccione el motivo del giro");
            requestFocus(this.spinnerTipoGiro);
            return false;
        } else {
            this.inputLayoutTipoGiro.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Passes when the trimmed text is blank or exactly 8 characters. For example, 7 digits fails
     * and shows the eight-digit message.
     */
    private boolean validateNumber() {
        if (this.inputNumeroDestinatario.getText().toString().trim().length() != 8 && !this.inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            this.inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(this.inputNumeroDestinatario);
            return false;
        } else {
            this.inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Same fallback as the electricity form: pop the back stack, else call `onBackPressed`,
     * ignoring a second failure.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {
            }
        }
    }
}

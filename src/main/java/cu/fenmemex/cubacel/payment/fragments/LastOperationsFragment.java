/*
 * Lets the user pick a service type and a currency from two drop-downs and sends both as 1-based
 * numbers to UssdDialogs.actionCallUSSDBack with code "48". onCreateView fills both
 * HistoryDropDownView widgets from string-array resources. The currency list reports clicks
 * through spClickMoneda, which stores the choice in moneda, while the type is read from its widget
 * only at submit time. submitForm checks that both fields show text before building the "*"-joined
 * string.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class LastOperationsFragment extends Fragment {

    public Context context;
    public int pos_tipo;
    public int id_tipo_cuenta;
    /**
     * 1-based currency number that is sent as is; it stays 1 until an item is clicked, even if the
     * field already shows text.
     */
    public int moneda = 1;
    public TextInputLayout inputLayoutTipo;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipo;
    public HistoryDropDownView spinnerTipoMoneda;
    public View rootView;
    public String tipoCuenta;
    public String[] tipomoneda;
    public String[] titles;
    public ArrayAdapter<CharSequence> adapter;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    private Button btnAceptar;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kbfigvasapnpu, container, false);
        context = container.getContext();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                submitForm();
            }
        });

        titles = getResources().getStringArray(R.array.array_ultimas_operaciones);
        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(context, R.array.array_ultimas_operaciones, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        return rootView;
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Converts the 0-based list position to the 1-based value sent, so position 1 gives 2.
            moneda = position + 1;
        }
    };

    private void submitForm() {

        if (!validateTipoCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        pos_tipo = spinnerTipo.getPosition_select();
        // The position is treated as 0-based, so the first type becomes "1"; with that type and
        // moneda 2 the string is "1*2".
        String idTipo = String.valueOf(pos_tipo + 1);
        // The selected type's text is appended straight after the colon with no space.
        String msg = "Desea consultar las ultimas operaciones de:" + spinnerTipo.getText();
        String cadena = idTipo + "*" + moneda;
        ViewGroup group = rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(context, "48", cadena, msg, group, getFragmentManager());
    }

    /**
     * Tests only that the field shows some text, not which position is selected; the currency
     * check below works the same way.
     */
    private boolean validateTipoCuenta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shows the soft keyboard only when the view actually took focus, so the user lands on the
     * field to fix.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

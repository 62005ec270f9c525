/*
 * Lets the user pick a service type and a currency from two drop-downs and, on the button press,
 * starts a USSD request with the code "48" built from the one-based positions of both choices.
 * onCreateView fills each HistoryDropDownView from a string-array resource and registers
 * spClickMoneda, which keeps moneda in step with the currency choice; the type position is read
 * from its view only at submit time. submitForm checks that both drop-downs show text before
 * building "type*currency" and passing it to UssdDialogs.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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
    public View rootView;
    public HistoryDropDownView spinnerTipo;
    public ArrayAdapter<CharSequence> adapter;
    public TextInputLayout inputLayoutTipo;

    public HistoryDropDownView spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public String[] tipomoneda;
    public String[] titles;
    public String tipoCuenta;

    private Button btnAceptar;
    public int pos_tipo;
    public int id_tipo_cuenta;
    /**
     * Only spClickMoneda changes this, so the value sent is the last clicked currency position
     * plus one, or 1 if no currency was clicked.
     */
    public int moneda = 1;
    public LastOperationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_last_operations, container, false);
        context = container.getContext();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        titles = getResources().getStringArray(R.array.array_ultimas_operaciones);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        // The adapter reads the same array as titles, so drop-down positions follow the array's
        // order.
        adapter = ArrayAdapter.createFromResource(context, R.array.array_ultimas_operaciones, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        //SPINNER MONEDA
        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        // The currency adapter uses the array held in tipomoneda, so the clicked position maps to
        // that array's order.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // Only the currency drop-down gets a listener; the service type is read through
        // getPosition_select in submitForm.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        return rootView;
    }

    /**
     * Validating form
     */
    private void submitForm() {
        if (!validateTipoCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }
        pos_tipo = spinnerTipo.getPosition_select();
        // The zero-based position becomes one-based, so the third entry (position 2) sends "3".
        String tipo = String.valueOf(pos_tipo + 1);
        String msg = "Desea consultar las ultimas operaciones de:" + spinnerTipo.getText();

        // A type "3" with the second currency selected (moneda 2) gives "3*2".
        String cadena = tipo + "*" + moneda;
        ViewGroup group = rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(context, "48", cadena, msg, group,  getFragmentManager());
    }


    private boolean validateTipoCuenta() {
        // Only the displayed text is checked for being non-empty; it is not matched against the
        // array entries.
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


    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The listener is created with the fragment, before onCreateView registers it on the currency
     * drop-down.
     */
    private HistoryDropDownView.OnItemClickListener spClickMoneda =
            new HistoryDropDownView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    // Clicking the second currency (position 1) sets moneda to 2.
                    moneda = pos + 1;

                }
            };

}

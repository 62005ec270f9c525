/*
 * Shows a last-operations query form in which the user picks a service type and a currency from
 * two spinners. Both spinners are filled from string arrays in onCreateView, and the currency
 * listener keeps moneda at the chosen 1-based row. On Accept, submitForm requires both spinners to
 * show text. It then joins the type's 1-based position and the currency index into post data and
 * passes this to UssdDispatcher with code "48", together with a message that names the chosen
 * type.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.operations;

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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

public class LastOperationsFragment extends Fragment {
    private Button btnAceptar;
    public ArrayAdapter<CharSequence> adapter, adapterTipoMoneda;
    public SearchableSpinner spinnerTipo, spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipo, inputLayoutTipoMoneda;
    public int id_tipo_cuenta;
    public View rootView;
    public Context context;
    public String[] titles, tipomoneda;
    /**
     * The 1-based currency index. It starts at 1 and changes only when a currency row is clicked.
     */
    public int moneda = 1;
    /**
     * Set only inside submitForm, from the type spinner's selected position.
     */
    public int pos_tipo;
    public String tipoCuenta;

    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int spinnerPostion) {
            // Position 0 becomes 1, so the third currency row sends 3.
            moneda = spinnerPostion + 1;
        }
    };

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view really gained focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        // The type is checked before the currency, so only the first missing choice is flagged and
        // focused.
        if (!validateTipoCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        pos_tipo = spinnerTipo.getPosition_select();
        // Converts the 0-based position to a 1-based code. For example, the third row gives "3",
        // and with the first currency the post data becomes "3*1".
        String tipo = String.valueOf(pos_tipo + 1);
        // The spinner's display text is appended directly after the colon with no space.
        String textMsg = "Desea consultar las ultimas operaciones de:" + spinnerTipo.getText();
        String post_data = tipo + "*" + moneda;
        ViewGroup layout = rootView.findViewById(R.id.frmTelefono);
        UssdDispatcher.actionCallUSSDBack(context, "48", post_data, textMsg, layout, getFragmentManager());
    }

    private boolean validateTipoCuenta() {
        // Only checks that the spinner shows some text; the type position is not checked here.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_last_operations, container, false);

        // Uses the container's context, so a null container is not supported.
        context = container.getContext();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        titles = getResources().getStringArray(R.array.array_ultimas_operaciones);

        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        // The type adapter uses the same array as titles, so the row positions line up with the
        // codes built in submitForm.
        adapter = ArrayAdapter.createFromResource(context,
                R.array.array_ultimas_operaciones, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);

        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);

        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        return rootView;
    }
}

/*
 * Validation runs in two stages, first RC04 and RC05, then the amount, and only after both pass
 * are RC05 stored and the joined string dispatched. A failed check therefore neither saves nor
 * sends anything. onCreateView fills the RC05 suggestions from stored public services of tipo 0
 * and may prefill RC05 from the "servicio" argument. nuevoDatos writes new values back into that
 * same store. The host is reached only through instanceof checks, so under any other activity the
 * menu refresh is simply skipped.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.banco.onat;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for an ONAT payment that collects RC04A, RC05 and an amount and sends them through
 * UssdDialogs.actionCallUSSDBack with code "43".
 */
public class OnatFragment extends Fragment {

    Context context;
    View rootView;
    private Button btnAceptar;
    private TextInputLayout inputLayoutRC04;
    private TextInputLayout inputLayoutRC05;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;

    private AutoCompleteTextView inputRC04;
    public AutoCompleteTextView inputRC05;

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * valor joins the trimmed fields with "*": RC04 "A1", RC05 "B2" and amount "100" give
     * "A1*B2*100". The description shows the untrimmed text.
     */
    public final void submitForm() {
        // VALIDAR
        if (!validateLicencia()) {
            return;
        }
        // VALIDAR
        if (!validateMonto()) {
            return;
        }

        nuevoDatos();

        String rc04 = inputRC04.getText().toString().trim();
        String rc05 = inputRC05.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        String uuid = rc04 + "*" + rc05;
        String valor = uuid + "*" + monto;
        String description = "Desea pagar la ONAT, RC04A: " + inputRC04.getText().toString() + ", RC05: " + inputRC05.getText().toString();
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.nav_onat);
        UssdDialogs.actionCallUSSDBack(context, "43", valor, description, viewGroup, getFragmentManager());
    }

    /**
     * RC04 is checked first, so when it is empty RC05 is not examined in that pass. Both error
     * displays are turned off only when both fields are non-empty.
     */
    private boolean validateLicencia() {
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError(getString(R.string.err_msg_rc04));
            requestFocus(inputRC04);
            return false;
        } else if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_rc05));
            requestFocus(inputRC05);
            return false;
        } else {
            inputLayoutRC04.setErrorEnabled(false);
            inputLayoutRC05.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only emptiness is checked, so any non-empty text is accepted as the amount.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    /**
     * Adds RC05 as a public service with tipo 0 unless an entry with that valor already exists.
     * This keeps duplicates out of the dropdown that onCreateView builds from tipo 0. The menu is
     * refreshed only when the host is MainActivity2 or MainActivity.
     */
    public void nuevoDatos() {
        String rc05 = inputRC05.getText().toString();

        List<ServicioPublico> servicioList = DatabaseManager.getInstance().getServicioPublicoListsWithValor(rc05);
        if (servicioList.size() == 0) {
            ServicioPublico servicioPublico = new ServicioPublico();
            servicioPublico.setTipo_servicio(0);
            servicioPublico.setCod_servicio("RC05");
            servicioPublico.setValor(rc05);

            DatabaseManager.getInstance().addServicioPublico(servicioPublico);
        }

        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_onat, container, false);

        context = container.getContext();

        inputLayoutRC04 = (TextInputLayout) rootView.findViewById(R.id.input_layout_rc04);
        inputRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.rc04);
        inputLayoutRC05 = (TextInputLayout) rootView.findViewById(R.id.input_layout_rc05);
        inputRC05 = (AutoCompleteTextView) rootView.findViewById(R.id.rc05);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input_layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.monto);

        // Runs before any DatabaseManager.getInstance call in this fragment.
        DatabaseManager.init(context);
        ArrayAdapter<String> adapter;
        List<ServicioPublico> servicioList = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> servicios = new ArrayList<String>();
        for (ServicioPublico servicio : servicioList) {
            servicios.add(servicio.getValor());
        }
        // The adapter and both listeners are attached only when at least one stored value exists.
        // With none, RC05 behaves as a plain text field.
        if (servicios.size() > 0) {
            adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, servicios);
            inputRC05.setAdapter(adapter);
            // Opening the list on focus and on click shows every saved RC05 without the user
            // typing, because AutoCompleteTextView normally filters only after characters are
            // entered.
            inputRC05.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputRC05.showDropDown();
                    }
                }
            });
            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();
                }
            });
        }

        // Once arguments exist, they must contain "servicio", since toString is called on its
        // value.
        if (getArguments() != null) {
            inputRC05.setText(getArguments().get("servicio").toString());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }
}

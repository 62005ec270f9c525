/*
 * Collects a mobile number and an amount, validates them, saves the number to a stored list and
 * passes a USSD request to the host activity. onCreateView wires the views and fills the number
 * field's suggestions from every TeflMovil returned by UroKMm6cHx. It can also prefill the number
 * from the "pago" argument. The button runs submitForm, which checks the number before the amount,
 * saves the number if it is new, then builds the request. The host must be an rm8axzc9hR, since
 * both submitForm and nuevoDatos cast getActivity() to it.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.agente.recarga;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.UroKMm6cHx;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.r15kI12CCKE.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.rm8axzc9hR;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends Fragment {

    Context context;
    View rootView;
    private TextInputLayout inputLayoutMovil, inputLayoutMonto;
    private AutoCompleteTextView inputMovil;
    private EditText inputMonto;
    private Button btnAceptar;

    public RechargeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recharge_layout, container, false);
        // The fragment must be inflated into a non-null container, because context comes from it
        // and the validators later read their error strings through it.
        context = container.getContext();
        inputLayoutMovil = (TextInputLayout) rootView.findViewById(R.id.input_layout_movil);
        inputMovil = (AutoCompleteTextView) rootView.findViewById(R.id.input_movil);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input_layout_monto);
        inputMonto = (EditText) rootView.findViewById(R.id.input_monto);

        /* Proceso de añadir dinamicamente la lista de numeros */
        UroKMm6cHx.init(context);
        // UroKMm6cHx.init runs before getInstance is used. The suggestion list is built once here
        // from a separate copy of the numbers, so a number saved later appears only after the view
        // is created again.
        List<TeflMovil> tfMovilLists = UroKMm6cHx.getInstance().getAllMovilLists();
        List<String> tfMovilListString = new ArrayList<>();
        //Convert to List<String>
        for (TeflMovil tfMovil : tfMovilLists) {
            tfMovilListString.add(tfMovil.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, tfMovilListString);
        inputMovil.setAdapter(adapter);
        // When arguments exist they must contain a "pago" entry; its toString() becomes the number
        // field's starting text.
        if (getArguments() != null) {
            String prs = getArguments().get("pago").toString();
            inputMovil.setText(prs);
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }

    public final void submitForm() {
        // The amount is validated only when the number passes, so a press marks at most one field
        // in error.
        if (!validateNumber() || !validateMonto()) {
            return;
        }
        // Guardar el número en el historial
        nuevoDatos();
        // Trimmed number and amount are joined by '*'; for example, 51234567 and 10 give
        // "51234567*10". descMe uses the untrimmed text.
        String param = inputMovil.getText().toString().trim() + "*" + inputMonto.getText().toString().trim();
        String descMe = "Desea recargar el siguiente celular:  " + inputMovil.getText().toString() + ". Monto a transferir: " + inputMonto.getText().toString() + " CUC";
        ((rm8axzc9hR) getActivity()).actionCallUSSD("12", param, descMe, (ViewGroup) rootView.findViewById(R.id.scrollViewRecharge));
    }

    private boolean validateMonto() {
        // The amount only has to be non-empty after trimming; no numeric or range check is made
        // here.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(context.getString(R.string.err_msg_monto_incorrect));
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateNumber() {
        String pn = inputMovil.getText().toString().trim();
        // The check works on the trimmed text: empty input gets one message and any length other
        // than 8 gets another, so "5123 4567" (9 characters) fails. Digits are not checked.
        if (pn.isEmpty()) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_movil_incorrect));
            requestFocus(inputMovil);
            return false;
        }else if (inputMovil.getText().toString().trim().length() != 8) {
            inputLayoutMovil.setError(context.getString(R.string.err_movil_length));
            requestFocus(inputMovil);
            return false;
        } else {
            inputLayoutMovil.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Called from submitForm after both checks pass. It looks the number up as typed, without
     * trimming, adds a TeflMovil only when no match exists, and then asks the host to UpdateMenu
     * in either case.
     */
    public void nuevoDatos() {
        String numb = inputMovil.getText().toString();
        List<TeflMovil> tfList = UroKMm6cHx.getInstance().getMovilListsWithPhoneNumber(numb);
        // Solo se añade si el número aún no está guardado
        if (tfList.size() == 0) {
            TeflMovil tfMovil = new TeflMovil();
            tfMovil.setNumber(numb);
            UroKMm6cHx.getInstance().addTelfMovil(tfMovil);
        }
        ((rm8axzc9hR) getActivity()).UpdateMenu();
    }

    private void requestFocus(View view) {
        // The keyboard mode is changed only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}

/*
 * Shows a form with a mobile number field, autocompleted from numbers stored through
 * AppConfigManager, and an amount field. On button press it checks both fields, stores the number
 * if it is new, and hands a "number*amount" string and a confirmation sentence to the hosting
 * NavigationActivity's actionCallUSSD with code "12". onCreateView must run first because it sets
 * the context and view fields that every other method reads, and it is where AppConfigManager is
 * initialised. The host activity is cast to NavigationActivity, so any other host makes the cast
 * throw.
 */
package cu.fenmemex.cubacel.tr.tm.ui.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class MobileRechargeFragment extends Fragment {

    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutMovil;
    private AutoCompleteTextView inputMovil;
    private TextInputLayout inputLayoutMonto;
    private EditText inputMonto;
    private Button btnAceptar;

    /**
     * The soft input mode is set to always visible only when the view actually takes focus, so the
     * keyboard opens on the field that failed validation.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validation short-circuits: an invalid number stops the submit before the amount is checked,
     * so each press shows at most one new error.
     */
    private void submitForm() {
        if (!validateNumber()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        // The number is stored before the request is sent, so it is already in AppConfigManager
        // and the refreshed menu when the call is made.
        nuevoDatos();

        String num = inputMovil.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // Example: number 55512345 and amount 20 give "55512345*20"; the confirmation sentence
        // uses the untrimmed field text instead.
        String text = num + "*" + monto;
        String frase = "Desea recargar el siguiente celular:  " + inputMovil.getText().toString() + ". Monto a transferir: " + inputMonto.getText().toString() + " CUP";
        ViewGroup container = rootView.findViewById(R.id.frmRecargar);
        ((NavigationActivity) getActivity()).actionCallUSSD("12", text, frase, container);
    }

    /**
     * Only blank input is rejected here; any other text passes this method and clears the earlier
     * error.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(context.getString(R.string.err_msg_monto_cel_invalid));
            requestFocus(inputMonto);
            return false;
        } else {
            inputLayoutMonto.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Blank input is rejected first, then any trimmed length other than exactly 8; only the length
     * is checked, not the characters.
     */
    private boolean validateNumber() {
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_movil));
            requestFocus(inputMovil);
            return false;
        } else {
            if (inputMovil.getText().toString().trim().length() != 8) {
                inputLayoutMovil.setError(context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputMovil);
                return false;
            } else {
                inputLayoutMovil.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Stored entries are looked up by the field text as typed, and a TeflMovil is added only when
     * none match, so a number is not saved twice; UpdateMenu runs whether or not anything was
     * added.
     */
    public void nuevoDatos() {
        String number = inputMovil.getText().toString();
        List<TeflMovil> numberList = AppConfigManager.getInstance().getMovilListsWithPhoneNumber(number);

        if (numberList.size() == 0) {
            TeflMovil contacts = new TeflMovil();
            contacts.setNumber(number);
            AppConfigManager.getInstance().addTelfMovil(contacts);
        }
        ((NavigationActivity) getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.i3fja6eeowypsd, container, false);
        // The context is taken from the container and is later used for error strings and
        // AppConfigManager, so container must be non-null here.
        context = container.getContext();

        inputLayoutMovil = rootView.findViewById(R.id.input__layout_movil_recarga);
        inputMovil = rootView.findViewById(R.id.input_movil_recarga);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto_recarga);
        inputMonto = rootView.findViewById(R.id.input_monto_recarga);

        // init is called with this context before any getInstance use in this fragment.
        AppConfigManager.init(context);
        List<TeflMovil> contactList = AppConfigManager.getInstance().getAllMovilLists();
        List<String> stringList = new ArrayList<>();
        // The suggestion list is a snapshot taken at creation; numbers added later by nuevoDatos
        // appear only when the view is created again.
        for (TeflMovil value : contactList) {
            String s = value.getNumber();
            stringList.add(s);
        }

        ArrayAdapter<String> contactAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, stringList);
        inputMovil.setAdapter(contactAdapter);

        // When arguments are given, the "pago" entry prefills the number; toString() is called on
        // it, so that key must be present whenever arguments exist.
        if (getArguments() != null) {
            String name = getArguments().get("pago").toString();
            inputMovil.setText(name);
        }

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }
}

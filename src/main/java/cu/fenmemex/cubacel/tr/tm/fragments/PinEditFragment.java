/*
 * Form to create or edit a stored Pin: the PIN text plus a description typed into, or picked from,
 * a drop-down filled with the currency string array. An "Id" argument loads that Pin and switches
 * to edit mode; without arguments a new Pin is prepared. On accept, submitForm checks that the PIN
 * is exactly 12 characters after trimming and not already stored, and that the description is not
 * empty. A confirmation dialog then calls updatePin or addPin, refreshes the MainActivity2 menu
 * and pops back to the previous screen.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.List;

// Este fragmento edita el nombre un PIN para referenciar y saber para que lo utilizaste
public class PinEditFragment extends Fragment {
    public ArrayAdapter<CharSequence> adapter;
    public TextView toolbar_title;
    /**
     * Set when a Pin is loaded from the arguments; it chooses updatePin over addPin and relaxes
     * the duplicate check.
     */
    public boolean editMode = false;
    /**
     * The loaded record or a new one; its fields are overwritten only when the user confirms the
     * save.
     */
    public Pin pin;

    public Context context;
    private Button btnAceptar;
    private EditText inputPin;
    public HistoryDropDownView spinnerTipo;
    private TextInputLayout inputLayoutPin, inputLayoutTipo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t7lsuco2guuft, container, false);
        context = container.getContext();
        toolbar_title=rootView.findViewById(R.id.toolbar_title);
        inputLayoutPin = (TextInputLayout) rootView.findViewById(R.id.input__layout_pin);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo);
        inputPin = (EditText) rootView.findViewById(R.id.input_pin);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipo);
        adapter = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        if(getArguments() != null) {
            toolbar_title.setText(R.string.title_edit_pin);
            // When arguments exist, "Id" must be present and numeric.
            int IdPin=Integer.parseInt(getArguments().get("Id").toString());
            DatabaseManager.init(context);
            pin=DatabaseManager.getInstance().getPinListWithId(IdPin);
            inputPin.setText(pin.getPin());
            spinnerTipo.setText(pin.getDescripcion());
            // Indicamos que estamos editando
            editMode = true;
        }
        else {
            toolbar_title.setText(R.string.title_new_pin);
            // A fresh Pin, saved later through addPin.
            pin = new Pin();
        }

        // Guardar el Pin
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    // Guarda los datos del formulario
    private void submitForm()  {
        // Valida el numero de Pin
        if (!validatePin()) {
            // Returning early means the description is checked only after the PIN passes, so at
            // most one field shows an error per attempt.
            return;
        }

        // Valida la descripción
        if (!validateDescripcion()) {
            return;
        }

        // The dialog has a title only and no message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);

        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fields are written to the record and the database only after the user
                // chooses SI.
                DatabaseManager.init(context);
                pin.setPin(inputPin.getText().toString());
                pin.setDescripcion(spinnerTipo.getText().toString());
                if (editMode)
                    DatabaseManager.getInstance().updatePin(pin);
                else
                    DatabaseManager.getInstance().addPin(pin);

                ((MainActivity2)getActivity()).UpdateMenu();

                // Pops back to whatever screen opened this form.
                getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    private boolean validatePin() {
        // Validamos que el PIN no este vacio
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayoutPin.setError(getString(R.string.err_msg_empty_pin));
            requestFocus(inputPin);
            return false;
        } else if (inputPin.getText().toString().trim().length()!=12) {
            inputLayoutPin.setError(getString(R.string.err_msg_len_pin));
            requestFocus(inputPin);
            return false;
        }else {
            // En caso de que estemos editando verificamos de que no sea el mismo que ya está
            if (!editMode || (editMode && !inputPin.getText().toString().contains(pin.getPin()))) {
                // Verifica que no exista ya en el sistema
                List<Pin> pinesExistentes = DatabaseManager.getInstance().getPinListsWithNumPin(inputPin.getText().toString().trim());
                // Any stored match rejects the PIN.
                if (pinesExistentes.size() != 0) {
                    inputLayoutPin.setError(context.getString(R.string.num_pin_existe));
                    requestFocus(inputPin);
                    return false;
                }
                else
                    inputLayoutPin.setErrorEnabled(false);
            }
        }

        return true;
    }

    private boolean validateDescripcion() {
        // Se verifica que la descripcion no este vacia
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError(getString(R.string.err_msg_empty_tipo_cuenta));
            requestFocus(spinnerTipo);
            return false;
        }
        else
            inputLayoutTipo.setErrorEnabled(false);

        return true;
    }

    /**
     * Forces the soft keyboard visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

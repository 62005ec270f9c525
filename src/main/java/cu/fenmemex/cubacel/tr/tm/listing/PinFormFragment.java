/*
 * Form to create or edit a PIN record: a 12-character pin plus a description picked from a
 * searchable list filled from the currency array. onCreateView loads the record named by the Id
 * argument and turns on editMode, or starts a new Pin when there are no arguments. Accepting
 * validates pin then description, asks for confirmation, writes with updatePin or addPin,
 * refreshes the main menu and returns to the previous screen.
 */
package cu.fenmemex.cubacel.tr.tm.listing;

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

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.sms.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

public class PinFormFragment extends Fragment {

    /**
     * Set only in onCreateView when an Id argument loads an existing pin; it picks update over
     * insert and loosens the duplicate check.
     */
    public boolean editMode = false;
    /**
     * Either the loaded record or a new Pin; its fields change only after the user confirms.
     */
    public Pin pin;
    public ArrayAdapter<CharSequence> adapter;
    public SearchableSpinner spinnerTipo;
    private Button btnAceptar;
    private TextInputLayout inputLayoutPin;
    private TextInputLayout inputLayoutTipo;
    private EditText inputPin;
    public Context context;

    public TextView toolbar_title;

    /**
     * Request focus for views
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Submit form
     */
    private void submitForm() {

        // The pin is checked first, so description errors appear only once the pin passes.
        if (!validatePin()) {
            return;
        }

        if (!validateDescripcion()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.confirm);

        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Inicializar la base de datos
                DatabaseHelper.init(context);
                pin.setPin(inputPin.getText().toString());
                // The description is taken from the spinner's text, not from a selected index.
                pin.setDescripcion(spinnerTipo.getText().toString());

                if (editMode) {
                    DatabaseHelper.getInstance().updatePin(pin);
                } else {
                    DatabaseHelper.getInstance().addPin(pin);
                }
                //Actualizar menu
                ((MainActivity) getActivity()).UpdateMenu();

                // Returns to the screen that opened this form; the cast above requires
                // MainActivity as host.
                getFragmentManager().popBackStack();
            }
        });

        builder.setNegativeButton("NO", null);

        builder.show();
    }

    /**
     * Validar lista desplegable de descripcion
     */
    private boolean validateDescripcion() {
        // A blank or whitespace-only description fails and moves focus to the spinner.
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError(getString(R.string.err_msg_empty_tipo_cuenta));
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePin() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayoutPin.setError(getString(R.string.err_msg_empty_pin));
            requestFocus(inputPin);
            return false;
        } else if (inputPin.getText().toString().trim().length() != 12) {
            inputLayoutPin.setError(getString(R.string.err_msg_len_pin));
            requestFocus(inputPin);
            return false;
        } else {

            // Un pin nuevo o modificado no debe existir ya en la base de datos
            if(!(editMode && inputPin.getText().toString().contains(pin.getPin())) ){
                // For an edit where the typed pin still contains the stored one, this lookup is
                // skipped, so an unchanged pin never collides with its own row.
                if(DatabaseHelper.getInstance().getPinListsWithNumPin(inputPin.getText().toString().trim()).size() == 0){
                    inputLayoutPin.setErrorEnabled(false);
                }else{
                    inputLayoutPin.setError(context.getString(R.string.num_pin_existe));
                    requestFocus(inputPin);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.w6psu1oruvng5, container, false);

        //Contexto del Container
        context = container.getContext();
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);

        inputLayoutPin =
                (TextInputLayout) rootView.findViewById(R.id.input__layout_pin);
        inputLayoutTipo =
                (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo);
        inputPin = (EditText) rootView.findViewById(R.id.input_pin);

        spinnerTipo = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipo);
        // The list shows the entries of R.array.currency, one per line.
        adapter = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        if (getArguments() != null) {
            toolbar_title.setText(R.string.title_edit_pin);
            // The Id argument must be an int string.
            int pinId = Integer.parseInt(getArguments().get("Id").toString());
            //Inicializar la base de datos
            DatabaseHelper.init(context);
            // The record must exist, since its fields are read right away.
            pin = DatabaseHelper.getInstance().getPinListWithId(pinId);
            //Cargando datos del pin en el formulario
            inputPin.setText(pin.getPin());
            spinnerTipo.setText(pin.getDescripcion());
            //El modo edicion se activa
            editMode = true;

        } else {
            toolbar_title.setText(R.string.title_new_pin);
            pin = new Pin();
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }
}

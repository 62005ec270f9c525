/*
 * Shows a dialog that collects the current password, a new password and its repetition, and hands
 * them to the fragment that opened it. onCreateView only inflates the layout; onViewCreated binds
 * the fields and the buttons. Tapping OK runs the three validators in order, then shows a
 * confirmation AlertDialog. Only its OK button calls actualizar, which packs the trimmed values
 * into a PasswordChangeData, passes it straight to the target fragment's onActivityResult and
 * dismisses this dialog.
 */
package cu.fenmemex.tm.ecommerce.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;

/**
 * Whoever shows this dialog must set a target fragment first, because actualizar calls
 * getTargetFragment() to deliver its result.
 */
public class ChangePasswordDialogFragment extends DialogFragment {

    public static final String DATOS_RESPONSE = "PAGO";
    public View rootView;
    public Context context;
    public ImageView btClose;
    public TextInputLayout lyOldPass,lyNewPass,lyRepNewPass;
    public TextInputEditText txOldPass,txNewPass,txRepNewPass;
    public PasswordChangeData datos;
    public Button btOk;
    public CardView cdUpdate;

    /**
     * Only inflates the layout and stores it in rootView. onViewCreated runs after this and looks
     * up every view through rootView, so it must be assigned here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //cargar layout del XML
        rootView = inflater.inflate(R.layout.u82e0emysr0ibw,container,false);
        getArguments();

        return rootView;
    }

    //Validación de password actual
    private boolean validatOld() {
        // The text is trimmed first, so input made only of spaces counts as empty. The error is
        // shown and focus moves to the field.
        if (txOldPass.getText().toString().trim().isEmpty()) {
            lyOldPass.setError("Este campo no puede ser vacío");
            requestFocus(txOldPass);
            return false;
        } else {
            // Clears any error left on the field by an earlier failed attempt.
            lyOldPass.setErrorEnabled(false);
        }
        return true;
    }

    //Validación de password nuevo
    private boolean validatNewPass() {
        if (txNewPass.getText().toString().trim().isEmpty()) {
            lyNewPass.setError("Este campo no puede ser vacío");
            requestFocus(txNewPass);
            return false;
        } else {
            lyNewPass.setErrorEnabled(false);
        }
        return true;
    }

    //Validación de repetir password nuevo
    private boolean validateRepNewPass() {
        if (txRepNewPass.getText().toString().trim().isEmpty()) {
            lyRepNewPass.setError("Este campo no puede ser vacío");
            requestFocus(txRepNewPass);
            return false;
        } else if(!txRepNewPass.getText().toString().trim().equals(txNewPass.getText().toString().trim())){
            lyRepNewPass.setError("Campos no coinciden");
            requestFocus(txRepNewPass);
            return false;
        }else {
            lyRepNewPass.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored for the confirmation AlertDialog built in btClickActualizar.
        context = view.getContext();

        lyOldPass = (TextInputLayout) rootView.findViewById(R.id.lyOldPass);
        txOldPass = (TextInputEditText) rootView.findViewById(R.id.txOldPass);
        lyNewPass = (TextInputLayout) rootView.findViewById(R.id.lyNewPass);
        txNewPass = (TextInputEditText) rootView.findViewById(R.id.txNewPass);
        lyRepNewPass = (TextInputLayout) rootView.findViewById(R.id.lyRepNewPass);
        txRepNewPass = (TextInputEditText) rootView.findViewById(R.id.txRepNewPass);
        cdUpdate = (CardView) rootView.findViewById(R.id.cdUpdate);
        btOk = (Button) rootView.findViewById(R.id.btOk);
        btOk.setOnClickListener(btClickActualizar);

        btClose = (ImageView) rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    //Acción al actualizar
    public View.OnClickListener btClickActualizar = new View.OnClickListener() {
        // The checks run in order: current, then new, then repeat. The first failure stops the
        // click, so later fields are not checked and keep whatever error they already showed.
        @Override
        public void onClick(View v) {
            if (!validatOld()) {
                return;
            }
            if (!validatNewPass()) {
                return;
            }
            if (!validateRepNewPass()){
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The confirmation has only a positive button. If the user closes it any other
                    // way, actualizar is not called and nothing is sent.
                    new AlertDialog.Builder(context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea actualizar la contraseña")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // actualizar dismisses this dialog fragment; cancel then
                                    // closes the confirmation dialog itself.
                                    actualizar();
                                    dialogInterface.cancel();
                                }
                            }).show();
                }
            });



        }
    };




    //Solicitud de foco a un campo en específico
    public void requestFocus(View view) {
        // The keyboard mode is changed only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void actualizar(){

        //Transmite los datos de la contraseña al Fragment destino

        Intent returnIntent = new Intent();
        // A new object is built on each call, from the same trimmed text the validators checked.
        datos = new PasswordChangeData();
        datos.setOld(txOldPass.getText().toString().trim());
        datos.setNuevo(txNewPass.getText().toString().trim());
        datos.setRepeat_nuevo(txRepNewPass.getText().toString().trim());
        // Putting the object into the Intent works because PasswordChangeData implements
        // Serializable. The receiver reads it back under the key "PARAMETERS".
        returnIntent.putExtra("PARAMETERS", datos);
        // Calls the target's onActivityResult directly and at once, with RESULT_FIRST_USER as the
        // result code. The target must test for that code and for its own request code.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);

        //Cierra el dialog
        dismiss();
    }
}

/*
 * Dialog that either creates or checks an access code guarding one operation type, with the mode
 * chosen by the AccountAction passed through newInstance. In registration mode the code is entered
 * twice, its SHA-256 hash is stored as a new AOperKey marked authenticated, and result code 1 goes
 * to the target fragment. In authentication mode the entered code is hashed and matched against
 * the stored key, which is then marked authenticated with the current date before result code 2 is
 * sent. A reset button, shown only when authenticating, deletes the key and the TCT tickets after
 * confirmation and sends result code 3. Every result goes through getTargetFragment, so the caller
 * must set a target fragment before showing the dialog.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountAction;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AOperKey;

import java.util.Date;

public class AccessCodeDialog extends DialogFragment {

    public TextView txHeadAcceso;
    public TextView txInsertCodAccesoHead;
    public TextInputLayout lyCodAcceso;
    public TextInputLayout lyConfirmPassword;
    public TextInputEditText txCodAcceso;
    public TextInputEditText txConfirmCodAcceso;
    public Button btnAceptarCodigo;
    public TextView btnRestCodigo;
    public String titulo;
    /**
     * Set in onViewCreated from the view; the toasts and the reset confirmation dialog build on
     * it, so they only work once the view exists.
     */
    public Context context;
    public TextView toolbar_title;
    public View rootView;
    /**
     * Read from the arguments in onViewCreated; actionEntity picks the mode, and operationEntity
     * selects which AOperKey record every database call touches.
     */
    public AccountAction actionEntity;
    public OperationType operationEntity;


    public AccessCodeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mgamqlk0viylb, container, false);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        // Views must be bound before the mode switch below, because loadDataAuth and
        // loadDataRegister set text, visibility and listeners on them.
        loadViewUI(rootView);

        // Both keys must match the ones written in newInstance; without them no accept listener is
        // attached, so only the toast and the reset button respond.
        if (getArguments() != null && getArguments().containsKey("o97MsZ58Ez") && getArguments().containsKey("LyqBiLRvPp")) {
            actionEntity = (AccountAction) getArguments().getSerializable("o97MsZ58Ez");
            operationEntity = (OperationType) getArguments().getSerializable("LyqBiLRvPp");
            titulo = getArguments().getString("Titulo");

            // Only AUTENTICAR and REGISTRO configure the dialog; any other action leaves the
            // accept button without a listener.
            switch (actionEntity) {
                case AUTENTICAR:
                    loadDataAuth();
                    break;
                case REGISTRO:
                    loadDataRegister();
                default:
            }
        } else {
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Packs the action, operation and title into the fragment arguments that onViewCreated reads
     * back, so they survive fragment re-creation.
     */
    public static AccessCodeDialog newInstance(OperationType operationEntity, AccountAction authActionEntity, String titulo) {
        AccessCodeDialog frag = new AccessCodeDialog();
        Bundle args = new Bundle();
        args.putSerializable("o97MsZ58Ez", authActionEntity);
        args.putSerializable("LyqBiLRvPp", operationEntity);
        args.putString("Titulo", titulo);

        frag.setArguments(args);
        return frag;
    }

    public void loadViewUI(final View v) {
        txHeadAcceso = v.findViewById(R.id.txHeadAcceso);
        txInsertCodAccesoHead = v.findViewById(R.id.txInsertCodAccesoHead);
        lyCodAcceso = v.findViewById(R.id.lyCodAcceso);
        lyConfirmPassword = v.findViewById(R.id.lyConfirmPassword);
        txCodAcceso = v.findViewById(R.id.txCodAcceso);
        txConfirmCodAcceso = v.findViewById(R.id.txConfirmCodAcceso);
        btnAceptarCodigo = v.findViewById(R.id.btnAceptarCodigo);
        btnRestCodigo = v.findViewById(R.id.btnRestCodigo);

        // The reset listener is attached in both modes; registration mode hides the button rather
        // than removing the listener.
        btnRestCodigo.setOnClickListener(btnResetOnClick);

    }

    private void loadDataAuth() {
        // Authentication needs only one field, so the confirmation input is hidden and
        // isFieldsAuthOK never validates it.
        lyConfirmPassword.setVisibility(View.GONE);
        txInsertCodAccesoHead.setText("Inserte su código para acceder a: " + titulo);
        btnAceptarCodigo.setOnClickListener(btnAutenticarOnClick);
    }

    private void loadDataRegister() {
        txInsertCodAccesoHead.setText("Crear código de acceso a:" + titulo);
        btnAceptarCodigo.setOnClickListener(btnRegistarOnClick);
        // No stored code exists to reset while one is being created, so the reset button is
        // hidden.
        btnRestCodigo.setVisibility(View.GONE);
    }

    private void eliminarDatosSesion() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confime");
        builder.setMessage("¿Desea eliminar todos los datos relacionados para su autenticación? Todos los datos del servicio adquirido serán borrados.");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Deletion of the key is scoped to the current operation, while the ticket call
                // takes no operation argument.
                AOperKey operKey = DatabaseManager.getInstance().getAOperKey(operationEntity);
                DatabaseManager.getInstance().deleteAOperKey(operKey);
                DatabaseManager.getInstance().deleteAllTCTTicket();

                Intent returnIntent = new Intent();
                // Result code 3 tells the target fragment that the stored key was removed.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 3, returnIntent);
                dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            // Choosing No only closes the alert and leaves the access code dialog open.
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private View.OnClickListener btnAutenticarOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (isFieldsAuthOK()) {
                try {
                    // The code is trimmed before checkAuth hashes it, the same trim applied at
                    // registration, so surrounding spaces never change the outcome.
                    if (checkAuth(operationEntity, txCodAcceso.getText().toString().trim())) {
                        // The key is fetched again so the authenticated flag and time can be
                        // persisted; result code 2 then reports success.
                        AOperKey key = DatabaseManager.getInstance().getAOperKey(operationEntity);
                        key.setAuth(true);
                        key.setAuthDate(new Date());
                        DatabaseManager.getInstance().updateAOperKey(key);

                        Intent returnIntent = new Intent();
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, returnIntent);
                        dismiss();
                    } else {
                        Toast.makeText(context, "Contraseña inválida", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // Any failure while updating or notifying, including having no target
                    // fragment, ends here and keeps the dialog open.
                    Toast.makeText(context, "Ha ocurrido un error inesperado, vuelva intentarlo", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private View.OnClickListener btnRegistarOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (isFieldsRegisterOK()) {
                try {
                    //borrar anterior
                    AOperKey checkOper = DatabaseManager.getInstance().getAOperKey(operationEntity);
                    // Removes any earlier key for this operation before adding the new one, so
                    // registering again replaces the old code.
                    if (checkOper != null) {
                        DatabaseManager.getInstance().deleteAOperKey(checkOper);
                    }

                    AOperKey operKey = new AOperKey();
                    // A freshly registered code counts as authenticated from this moment, stamped
                    // with the current date.
                    operKey.setAuth(true);
                    operKey.setAuthDate(new Date());
                    operKey.setOperacion(operationEntity);
                    // Only the SHA-256 hash of the trimmed code is stored; checkAuth applies the
                    // same trim and hash when comparing.
                    operKey.setPin(AesCryptoUtils.getSha256(txCodAcceso.getText().toString().trim()));

                    DatabaseManager.getInstance().addAOperKey(operKey);

                    Intent returnIntent = new Intent();
                    // Result code 1 signals that a new code was created.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, returnIntent);
                    dismiss();
                } catch (Exception ex) {
                    // Failures here are only logged; the dialog stays open with no message to the
                    // user.
                    Log.e("ERROR", ex.getMessage());
                }
            }
        }
    };

    private View.OnClickListener btnResetOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                eliminarDatosSesion();
            } catch (Exception ex) {
            }
        }
    };


    /**
     * Authentication input is valid exactly when the code field is not blank.
     */
    private boolean isFieldsAuthOK() {
        boolean isOk = true;
        if (!validatPass()) {
            isOk = false;
        }
        return isOk;
    }

    private boolean isFieldsRegisterOK() {
        boolean isOk = true;
        // Returns early so an empty code shows only its own error, without also flagging the
        // confirmation field.
        if (!validatPass()) {
            return false;
        }
        if (!validateRepNewPass()) {
            isOk = false;
        }
        return isOk;
    }

    private boolean validatPass() {
        // Because of the trim, a code made only of spaces counts as empty.
        if (txCodAcceso.getText().toString().trim().isEmpty()) {
            lyCodAcceso.setError("Este campo no puede ser vacío");
            requestFocus(txCodAcceso);
            return false;
        } else {
            // Disabling the error clears a message left from an earlier failed attempt.
            lyCodAcceso.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateRepNewPass() {
        if (txConfirmCodAcceso.getText().toString().trim().isEmpty()) {
            lyConfirmPassword.setError("Este campo no puede ser vacío");
            requestFocus(txConfirmCodAcceso);
            return false;
        } else {
            // Both sides are trimmed, so "1234 " and "1234" match and end up stored as the same
            // hash.
            if (txConfirmCodAcceso.getText().toString().trim().equals(txCodAcceso.getText().toString().trim())) {
                lyConfirmPassword.setErrorEnabled(false);
            } else {
                lyConfirmPassword.setError("Campos no coinciden");
                requestFocus(txConfirmCodAcceso);
                return false;
            }
        }
        return true;
    }

    public void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus; this needs the
        // fragment attached to an activity.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Hashes the input and compares it with the pin stored for the operation; a null or empty
     * hash, no stored key, a key for another operation, or any exception all yield false.
     */
    public boolean checkAuth(OperationType oper, String inputCode) {
        try {
            String key = AesCryptoUtils.getSha256(inputCode);

            if (key != null && key.length() > 0) {
                AOperKey aOperKey = DatabaseManager.getInstance().getAOperKey(oper);
                if (aOperKey != null && aOperKey.getOperacion() == oper) {
                    // Matches when the stored pin string contains the computed hash.
                    if (aOperKey.getPin().contains(key)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Starts a transaction on the activity's fragment manager and chooses a fragment by operation
     * type; only Ticket_Combustible_Gestion has its own case.
     */
    public void goTo(OperationType operationEntity) {
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        switch (operationEntity) {
            case Ticket_Combustible_Gestion:
                FuelTicketFragment2 fragment = new FuelTicketFragment2();
                break;
            default:
                break;
        }
    }
}

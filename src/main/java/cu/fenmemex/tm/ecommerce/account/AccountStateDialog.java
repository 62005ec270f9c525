/*
 * Shows one account's active state as a switch, asks the user to confirm, and hands the edited
 * request back to the fragment that opened it. newInstance stores the AccountRequest in the
 * arguments, onCreateView reads it into datos, and onViewCreated binds the views and sets the
 * switch from it. When the user confirms with OK, crear copies the switch value into datos and
 * delivers it to the target fragment's onActivityResult with RESULT_FIRST_USER under the extra
 * "PARAMETERS".
 */
package cu.fenmemex.tm.ecommerce.account;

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
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import cu.fenmemex.tm.ecommerce.R;

public class AccountStateDialog extends DialogFragment {

    /**
     * Argument key for the serialized AccountRequest; newInstance writes it and onCreateView reads
     * it back.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    public Context context;
    public boolean estado;
    public AccountRequest datos;
    public Button btOk;
    public Switch swEstado;
    public ImageView btClose;
    public CardView cdUpdate;
    public int id_2;
    public View rootView;

    /**
     * The fragment framework needs this empty constructor to recreate the dialog, so input has to
     * travel through newInstance's arguments, not constructor parameters.
     */
    public AccountStateDialog() {
    }

    public static AccountStateDialog newInstance(AccountRequest item) {
        AccountStateDialog frag = new AccountStateDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, item);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cnihbg3t7ghlw, container, false);

        // Needs an instance built by newInstance; otherwise getArguments() is null. Reading here
        // means datos is set before onViewCreated uses it.
        datos = (AccountRequest) getArguments().getSerializable(DATOS_RESPONSE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = view.getContext();

        swEstado = (Switch) rootView.findViewById(R.id.swEstado);
        cdUpdate = (CardView) rootView.findViewById(R.id.cdUpdate);
        btOk = (Button) rootView.findViewById(R.id.btOk);
        btOk.setOnClickListener(btClickCrear);

        btClose = (ImageView) rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The switch starts at the current state, so pressing OK without toggling sends the same
        // value back.
        swEstado.setChecked(datos.isEstado());
    }

    /**
     * Only the positive button reaches crear; NO cancels the confirmation and leaves this dialog
     * open.
     */
    public View.OnClickListener btClickCrear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea actualizar el estado de la cuenta")
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    crear();
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });
        }
    };

    /**
     * Requires setTargetFragment to have been called by the opener, because getTargetFragment()
     * supplies the receiver and getTargetRequestCode() tells it which dialog replied (3 in
     * BusinessFragment).
     */
    public void crear() {
        Intent returnIntent = new Intent();
        datos.setEstado(swEstado.isChecked());
        returnIntent.putExtra("PARAMETERS", datos);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);

        dismiss();
    }

    /**
     * Forces the soft keyboard visible only when the view actually accepted focus.
     */
    public void requestFocus(View v) {
        if (v.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}

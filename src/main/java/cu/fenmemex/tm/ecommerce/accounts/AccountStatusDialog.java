/*
 * Shows a dialog for toggling the status flag of an AccountData passed in through newInstance and
 * returns the edited object to the calling fragment. onCreateView reads the argument,
 * onViewCreated binds the views and copies the current flag into the switch, and the OK button
 * opens a confirmation. Only the confirmation's OK calls crear, which writes the switch back into
 * the same object, calls the target fragment's onActivityResult directly, and closes the dialog.
 * The opener must set a target fragment first.
 */
package cu.fenmemex.tm.ecommerce.accounts;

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

public class AccountStatusDialog extends DialogFragment {
    public static final String DATOS_RESPONSE = "PAGO";

    public boolean estado;
    public ImageView btClose;
    public CardView cdUpdate;
    public AccountData datos;
    public Switch swEstado;
    public Button btOk;
    public int id;
    public View rootView;
    public Context context;

    /**
     * Stores the object under DATOS_RESPONSE in the fragment arguments, so onCreateView can read
     * it back when the fragment is created or recreated.
     */
    public static AccountStatusDialog newInstance(AccountData data) {
        AccountStatusDialog ynlz = new AccountStatusDialog();
        Bundle b = new Bundle();
        b.putSerializable(DATOS_RESPONSE, data);
        ynlz.setArguments(b);
        return ynlz;
    }

    /**
     * Runs only after onViewCreated has set context. runOnUiThread runs the body at once because
     * clicks arrive on the UI thread. Choosing NO just closes the confirmation and leaves the data
     * unchanged.
     */
    public View.OnClickListener btClickCrear = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea actualizar el estado de la cuenta")
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Se cancelo el update
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Se confirmo el proceso, se inicia el crear
                                    crear();
                                    // crear has already dismissed the fragment, and this
                                    // separately closes the confirmation dialog itself.
                                    dialog.cancel();
                                }
                            })
                            .show();

                }
            });
        }
    };

    /**
     * Sends back the same instance read from the arguments, with only its status replaced. The
     * result code is 1 and the extra key is "PARAMETERS", which the receiving fragment must match.
     */
    public void crear() {
        Intent intent = new Intent();
        datos.setEstado(swEstado.isChecked());

        intent.putExtra("PARAMETERS", datos);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.idajztnj1u88g, container, false);

        // Read here, before onViewCreated, because onViewCreated dereferences datos to set up the
        // switch.
        datos = (AccountData) getArguments().getSerializable(DATOS_RESPONSE);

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
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs after the views are bound, so the switch opens showing the stored status.
        swEstado.setChecked(datos.isEstado());

    }

    /**
     * If the view accepts focus, the window's soft input mode is set so the keyboard stays
     * visible.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

/*
 * Shows a dialog fragment that lets the user switch the boolean state of a PaymentData on or off
 * and hands the updated model back to the fragment that opened it. newInstance puts the model into
 * the arguments bundle, onCreateView inflates the layout and reads the model back, and
 * onViewCreated binds the views, sets the switch from the model and wires the buttons. The OK
 * button opens a confirmation AlertDialog, and only its positive answer calls crear, which writes
 * the switch state into the model, passes it to the target fragment's onActivityResult and
 * dismisses. The close icon dismisses without reporting anything.
 */
package cu.fenmemex.tm.ecommerce.payments.dialog;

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

public class PaymentDataDialog extends DialogFragment {
    /**
     * Bundle key shared by newInstance when storing the model and onCreateView when reading it
     * back, so both must use this same constant.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    public PaymentData datos;
    public int id;
    /**
     * Set in onViewCreated and used as the AlertDialog context; the OK listener is only attached
     * after it is set, so it is never null when the confirmation is built.
     */
    public Context context;
    public View rootView;
    public Switch swEstado;
    public CardView cdUpdate;
    public Button btOk;
    public ImageView btClose;
    public boolean estado;

    /**
     * The fragment framework re-creates dialogs through this no-argument constructor, so the model
     * must travel in the arguments set by newInstance rather than through constructor parameters.
     */
    public PaymentDataDialog() {
        // Required empty public constructor
    }

    public static PaymentDataDialog newInstance(PaymentData modelo) {
        PaymentDataDialog fragment = new PaymentDataDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, modelo);
        fragment.setArguments(args);
        return fragment;
    }

    public View.OnClickListener btClickCrear = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Confirmar")
                            .setMessage("Confirme que desea actualizar el estado de la cuenta")
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Answering NO only closes the confirmation; the payment
                                    // dialog stays open and the model is left untouched.
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // crear runs before the confirmation is cancelled, so the
                                    // result is delivered and the fragment dismissed while the
                                    // confirmation is still closing.
                                    crear();
                                    dialog.cancel();
                                }
                            })
                            .show();

                }
            });
        }
    };


    public void crear() {
        Intent response = new Intent();
        // Writes the switch position into the model even if the user never moved it, so the
        // returned state always matches what the switch shows.
        datos.setEstado(swEstado.isChecked());
        response.putExtra("PARAMETERS", datos);
        // getTargetFragment returns null unless the opener called setTargetFragment, so the caller
        // must register itself with a request code; the target then receives that code, result
        // code 1 and the model under the PARAMETERS extra.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, response);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wznyknv04j9sh, container, false);
        // Depends on newInstance having set the arguments; creating the dialog with the bare
        // constructor leaves getArguments null.
        datos = (PaymentData) getArguments().getSerializable(DATOS_RESPONSE);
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
        // Runs after the switch is looked up, preloading it with the model's current state so
        // confirming unchanged leaves the state as it was.
        swEstado.setChecked(datos.isEstado());

    }


    /**
     * Only when the view actually takes focus does it ask the host activity's window to keep the
     * soft keyboard visible.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}

/*
 * Shows an access screen built from the fragment_acceso layout and keeps the ActionEntity,
 * BankServiceType and title taken from its arguments. showDialog passes those three fields to
 * PagoDialogFragment.newInstance, makes this fragment the dialog's target with request code 1, and
 * shows it under the tag "fragment_PAGO". Any answer comes back through onActivityResult, which
 * only reacts when request code 1 arrives with result code 2.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.utils.ProviderTypes.ActionEntity;
import cu.fenmemex.cubacel.tr.tm.utils.ProviderTypes.BankServiceType;

public class AccesoFragment extends Fragment {
    public Context context;
    public View rootView;
    public TextView txTextoAcceso;
    public Button btAcceder;
    public ActionEntity actionEntity;
    public BankServiceType operationEntity;
    public String titulo;

    private void showDialog() {
        try {
            // Uses whatever onCreateView stored, so if the arguments lacked either key,
            // operationEntity, actionEntity and titulo are still null here. Any exception while
            // building or showing the dialog is swallowed, so no dialog appears and nothing is
            // reported.
            PagoDialogFragment dialog = PagoDialogFragment.newInstance(operationEntity, actionEntity, titulo);
            if(dialog.getDialog() != null){
                dialog.getDialog().setCanceledOnTouchOutside(true);
            }
            // Request code 1 here must match the check in onActivityResult.
            dialog.setTargetFragment(this, 1);
            // With cancelable set to false, the back button and touches outside the dialog do not
            // dismiss it.
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "fragment_PAGO");
        } catch (Exception ignored){ }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity().getSupportFragmentManager().beginTransaction();

        if (requestCode == 1 && resultCode == 2) {
            boolean fromPagoHost = getParentFragment() instanceof PagoHostFragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_acceso, container, false);
        // Takes the context from the parent view group, so this fragment needs a non-null
        // container.
        context = container.getContext();

        if (getArguments() != null) {
            // Both keys must be present. If either is missing, none of the three fields is set,
            // and titulo stays null even when "Titulo" exists.
            if (getArguments().containsKey("LivPXPZw1A") && getArguments().containsKey("xSFUUb6Sbz")) {
                actionEntity = (ActionEntity) getArguments().getSerializable("LivPXPZw1A");
                operationEntity = (BankServiceType) getArguments().getSerializable("xSFUUb6Sbz");
                titulo = getArguments().getString("Titulo");
            }
        }

        txTextoAcceso = rootView.findViewById(R.id.txTextoAcceso);
        btAcceder = rootView.findViewById(R.id.btAcceder);
        btAcceder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        return rootView;
    }
}

/*
 * Inflates an access screen and reads an action, an operation and a title from its arguments. The
 * action and operation are deserialized only when both of their keys are present, and the title is
 * read only in that case. showDialog builds an AccessCodeDialog from those three values, targets
 * it back at this fragment with request code 1 and shows it. onActivityResult reacts only to
 * request code 1 combined with result code 2.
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
import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountAction;

public class PaymentAccessFragment extends Fragment {


    public View rootView;
    public Button btAcceder;
    public Context context;
    public AccountAction actionEntity;
    public String titulo;
    public OperationType operationEntity;
    public TextView txTextoAcceso;

    public PaymentAccessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.c2r1ilyfe6wgf, container,false);
        context = container.getContext();

        if(getArguments() != null) {

            // Both serialized entries must be present; if either key is missing, all three fields
            // stay null.
            if(getArguments().containsKey("o97MsZ58Ez") &&
                    getArguments().containsKey("LyqBiLRvPp")){
                actionEntity = (AccountAction) getArguments().getSerializable("o97MsZ58Ez");
                operationEntity = (OperationType) getArguments().getSerializable("LyqBiLRvPp");
                titulo=getArguments().getString("Titulo");
            }
        }

        txTextoAcceso = (TextView) rootView.findViewById(R.id.txTextoAcceso);

        btAcceder = (Button) rootView.findViewById(R.id.btAcceder);
        btAcceder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction();

        // Request code 1 is the one set in showDialog; other codes are ignored.
        if (requestCode == 1) {
            if (resultCode == 2) {

                Fragment fragment = getParentFragment();
                if (fragment instanceof MainTabsFragment) {

                }

            }
        }
    }

    /**
     * Shows the access dialog for the selected operation
     */
    private void showDialog() {
        try {
            AccessCodeDialog dialogFrag =
                    AccessCodeDialog.newInstance(operationEntity, actionEntity, titulo);

            // Guarded because the dialog object may not exist yet before show is called.
            if (dialogFrag.getDialog() != null) {
                dialogFrag.getDialog().setCanceledOnTouchOutside(true);
            }

            // Targeting this fragment with code 1 sends the dialog's result to onActivityResult
            // here.
            dialogFrag.setTargetFragment(this, 1);
            // Non-cancelable, so Back cannot dismiss the dialog.
            dialogFrag.setCancelable(false);
            dialogFrag.show(getFragmentManager(), "fragment_PAGO");
        }catch(Exception e){}
    }
}

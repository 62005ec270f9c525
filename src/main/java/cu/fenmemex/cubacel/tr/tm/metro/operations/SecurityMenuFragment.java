/*
 * Shows a two-card security menu: one card opens the PIN authentication form and the other ends
 * the bank session after the user confirms. The RecyclerView is set up the same way as in the
 * banking menu. Disconnecting calls UssdDialogs.closeSessionBank and then sends USSD code "70"
 * through the host activity, which is chosen by the stored agent code.
 */
package cu.fenmemex.cubacel.tr.tm.metro.operations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.payment.fragments.PinAuthFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its view state in public fields that are assigned in onCreateView.
 */
public class SecurityMenuFragment extends Fragment {

    public Context context;
    public View rootView;
    public RecyclerView rvseguridad;

    /**
     * Only onGetItemClick reacts; the position callback is left empty.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // The host activity must be attached for the fragment transaction and for the casts in
            // the disconnect dialog.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            if (operacion != null) {
                switch (operacion) {
                    case METROAutenticarse:
                        mFragmentTransaction.replace(R.id.containerView, new PinAuthFragment()).addToBackStack(null).commit();
                        break;

                    // Disconnecting commits no fragment change; the transaction begun above is
                    // left unused, and the confirmation dialog runs instead.
                    case METRODesconectar:
                        showDialogCerrarSession();
                        break;
                    // An operation without a case shows its enum name in a toast. Both cards built
                    // here are handled, so the cards never reach this branch.
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // context must be set before initData, which reads string resources through it.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        initData();

        return rootView;
    }

    /**
     * Builds two cards, authenticate and disconnect, each tagged with the OperationType the
     * listener switches on.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<CardItem>();

        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo("Autenticarse");
        autenticarse.setSubtitulo("Acceder al sistema");
        autenticarse.setIcono(R.drawable.ic_autenticacion_metro);
        autenticarse.setType(ItemType.Post);
        autenticarse.setOperacion(OperationType.METROAutenticarse);
        itemsOperaciones.add(autenticarse);

        CardItem close = new CardItem();
        // The disconnect title and subtitle come from resources through context, which is why
        // initData has to run after context is assigned.
        close.setTitulo(context.getString(R.string.banco_desconectar));
        close.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        close.setIcono(R.drawable.ic_desconectarse_metro);
        close.setType(ItemType.Post);
        close.setOperacion(OperationType.METRODesconectar);
        itemsOperaciones.add(close);

        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Asks for confirmation before ending the session. On "Si" the session is closed first and the
     * USSD "70" request is sent after it.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UssdDialogs.closeSessionBank(getActivity());
                        TransferMovilActivity bs = new TransferMovilActivity();
                        // The agent code decides which activity handles the USSD call
                        if (bs.getCodeAgent() != null) {
                            // A stored agent code that contains "-1" sends the call through
                            // MainActivity, any other code sends it through MainActivity2, and a
                            // missing agent falls back to MainActivity. The host activity must be
                            // the matching class, or the cast throws ClassCastException.
                            if (bs.getCodeAgent().getCode().contains("-1")) {
                                ((MainActivity) getActivity()).actionCallUSSD("70");
                            } else {
                                ((MainActivity2) getActivity()).actionCallUSSD("70");
                            }
                        } else {
                            ((MainActivity) getActivity()).actionCallUSSD("70");
                        }
                    }
                });
        // "No" only dismisses the dialog, so the session stays open.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}

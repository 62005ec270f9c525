/*
 * Shows the bank security menu as a list of two cards and handles taps on them. onCreateView
 * inflates the layout, sets up the RecyclerView and then calls initData, which builds the cards
 * and attaches onItemClickListener to the adapter. A tap reaches onGetItemClick with the card's
 * OperationType. The authenticate card swaps in AuthPinFragment. The disconnect card asks for
 * confirmation, then closes the bank session and dials a USSD code through the host activity.
 * context is captured in onCreateView, and the later steps read it.
 */
package cu.fenmemex.cubacel.tr.tm.account.bank.fragments.operations;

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
import cu.fenmemex.cubacel.tr.tm.account.fragments.AuthPinFragment;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;

import java.util.ArrayList;
import java.util.List;

public class SecurityMenuFragment extends Fragment {

    /**
     * Set from the container in onCreateView. initData, the error toast and the confirmation
     * dialog all read it, so none of them may run before onCreateView.
     */
    public Context context;
    public View rootView;
    public RecyclerView rvseguridad;

    /**
     * Given to the adapter in initData. Only onGetItemClick acts; position-based clicks are
     * ignored.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {


        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onGetItemClick(View view, OperationType opt) {
            // Uses the activity's support fragment manager, so the replacement targets
            // containerView in the host layout and not a child of this fragment.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (opt) {
                case BPAAutenticarse:
                    // addToBackStack lets the back button return to this menu after PIN
                    // authentication.
                    mFragmentTransaction.replace(R.id.containerView, new AuthPinFragment()).addToBackStack(null).commit();

                    break;
                case BPADesconectar:
                    showDialogCerrarSession();
                    break;
                // initData gives these cards only the two handled types, so this branch just shows
                // the enum name in a toast if another type ever arrives.
                default:
                    Toast.makeText(context, "Error! " + opt, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_security_menu, container, false);
        // container must be non-null here, or this line throws before any view setup happens.
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // initData needs both context and rvseguridad, so it has to come after they are set.
        initData();

        return rootView;
    }

    /**
     * Builds the cards in display order, authenticate first and disconnect second. Each card
     * carries the OperationType that onGetItemClick switches on.
     */
    private void initData() {

        List<CardItem> itemsOperaciones = new ArrayList<>();

        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo("Autenticarse");
        autenticarse.setSubtitulo("Acceder al sistema");
        autenticarse.setIcono(R.drawable.ic_autenticacion_bpa);
        autenticarse.setType(ItemType.Post);
        autenticarse.setOperacion(OperationType.BPAAutenticarse);
        itemsOperaciones.add(autenticarse);

        CardItem close = new CardItem();
        close.setTitulo(context.getString(R.string.banco_desconectar));
        close.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        close.setIcono(R.drawable.ic_desconectarse_bpa);
        close.setType(ItemType.Post);
        close.setOperacion(OperationType.BPADesconectar);
        itemsOperaciones.add(close);

        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);

        // Taps reach onGetItemClick only once this listener is attached.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Builds and shows a Yes/No confirmation. Only the positive button does any work.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The bank session is closed first. Then code "70" is dialed through the host
                // activity, which is cast to the class chosen below.
                UssdDialogs.closeSessionBank(getActivity());
                TransferMovilActivity bs = new TransferMovilActivity();
                // A missing agent code, or one containing "-1", means the host is cast to
                // MainActivity. Any other code means MainActivity2. The host must be of the chosen
                // class or the cast throws.
                if (bs.getCodeAgent() != null) {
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
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // AlertDialog dismisses itself after a button click, so this button only closes
                // the dialog.
                return;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}

/*
 * Shows a two-card menu for a bank session. onCreateView inflates the layout, sets up the
 * RecyclerView and then calls initData, which builds the cards and attaches the adapter with
 * onItemClickListener. A card tap reaches onGetItemClick with that card's OperationType. That call
 * either swaps the container to AuthenticationFragment or opens a confirmation dialog. In the
 * dialog, the positive button closes the session and sends a USSD code through the host activity
 * class chosen by the stored code agent.
 */
package cu.fenmemex.cubacel.tr.tm.banca.operaciones.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.accountlink.AuthenticationFragment;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;

import java.util.ArrayList;
import java.util.List;

/**
 * ----------------------------------------------------------------------------------------
 * ............................. Listado de Operaciones de Seguridad ......................
 * ----------------------------------------------------------------------------------------
 */
public class CompanySessionFragment extends Fragment {
    public View rootView;
    public Context context;
    public RecyclerView rvseguridad;

    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment.
     */
    public CompanySessionFragment(){

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The fragment must be placed in a container, because the context used below is read from
        // it. attachToRoot is false since the fragment manager adds the view.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);

        // Comes from the parent container. initData, the click listener and the close-session
        // dialog all use it.
        context = container.getContext();

        //--------------------------------- CONFIGURAR RECYCLERVIEW ----------------------------------
        rvseguridad = rootView.findViewById(R.id.drawerList);

        // Default add, remove and change animations for the two cards.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        rvseguridad.setItemAnimator(itemAnimator);
        // The list holds exactly two fixed cards, so its size never changes after the adapter is
        // set.
        rvseguridad.setHasFixedSize(true);
        // LinearLayoutManager with no orientation argument lays the cards out vertically.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Must run after rvseguridad and its layout manager are set, because it attaches the
        // adapter to that view.
        initData();

        return rootView;
    }
    /**
     * Only onGetItemClick acts; position clicks are ignored.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View caller, OperationType operacion) {
            FragmentManager mFragmentManager;
            FragmentTransaction mFragmentTransaction;

            // getActivity must be non-null here, which holds while the fragment is attached and
            // its list is on screen.
            mFragmentManager = getActivity().getSupportFragmentManager();
            // Only the authentication branch commits this transaction. The dialog branch and the
            // default branch leave it unused.
            mFragmentTransaction = mFragmentManager.beginTransaction();

            // A null operation does nothing, and the transaction begun above is never committed.
            if (operacion != null) {
                switch (operacion) {
                    case BFIAutenticarse:
                        // Added to the back stack so Back returns to this list.
                        mFragmentTransaction
                            .replace(R.id.containerView, new AuthenticationFragment())
                            .addToBackStack(null)
                            .commit();
                        break;

                    // Closing the session needs confirmation, so this branch only opens the
                    // dialog.
                    case BFIDesconectar:
                        showDialogCerrarSession();
                        break;

                    default:
                        // Any other operation only shows its enum name.
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }

        }
    };

    /**
     * The order of items here is the on-screen order. The OperationType set on each card is what
     * the click listener switches on.
     */
    private void initData() {

        // Rebuilt on every onCreateView, so the adapter always receives exactly these two cards in
        // this order.
        List<CardItem> itemsOperaciones = new ArrayList<>();

        // This card's title and subtitle are literal text, while the second card takes both from
        // string resources.
        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo("Autenticarse");
        autenticarse.setSubtitulo("Acceder al sistema");
        autenticarse.setIcono(R.drawable.ic_autenticarse_bfi);
        autenticarse.setType(ItemType.Post);
        autenticarse.setOperacion(OperationType.BFIAutenticarse);



        itemsOperaciones.add(autenticarse);

        CardItem close = new CardItem();
        // context must already be set, which onCreateView does before it calls initData.
        close.setTitulo(context.getString(R.string.banco_desconectar));
        close.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        close.setIcono(R.drawable.ic_desconectarse_bfi);
        close.setType(ItemType.Post);
        close.setOperacion(OperationType.BFIDesconectar);

        itemsOperaciones.add(close);


        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context,
                itemsOperaciones);

        rvseguridad.setAdapter(adapterSeguridad);
        // Every tap on either card goes through this listener into onGetItemClick.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Asks for confirmation; "Si" dials USSD code "70" through the host activity.
     */
    private void showDialogCerrarSession() {

        // Built with the fragment's stored context, so the view must have been created before the
        // dialog can open.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The bank-side close is called first, before the USSD call below is made.
                UssdDialogs.closeSessionBank(getActivity());
                // A new instance is created only so that getCodeAgent can be called; it is never
                // started as an activity.
                TransferMovilActivity bs = new TransferMovilActivity();
                // A code agent containing "-1", or no code agent, sends the call through
                // MainActivity; otherwise it goes through MainActivity2. The host activity must be
                // the class it is cast to.
                if(bs.getCodeAgent() != null)
                    if(bs.getCodeAgent().getCode().contains("-1"))
                        ((MainActivity) getActivity()).actionCallUSSD("70");
                    else
                        ((MainActivity2) getActivity()).actionCallUSSD("70");
                else
                    ((MainActivity) getActivity()).actionCallUSSD("70");
            }
        });
        // No has an empty handler, so the dialog just closes and nothing is sent.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

/*
 * Shows a two-card session menu for the agent account: one card signs in through PinAuthFragment,
 * the other closes the session after confirmation. Layout and RecyclerView setup follow the same
 * sequence as the agent operations list, with initData building the cards and registering
 * onItemClickListener. Closing calls UssdDialogs.closeSessionBank and then sends the USSD string
 * "70" through whichever host activity class the agent code selects.
 */
package cu.fenmemex.cubacel.tr.tm.bolsa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import cu.fenmemex.cubacel.tr.tm.cuota.pago.auth.PinAuthFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;

import java.util.ArrayList;
import java.util.List;

public class BolsaSessionFragment extends androidx.fragment.app.Fragment {
    public Context context;
    public View rootView;
    public RecyclerView rvseguridad;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // Must be set before initData, which reads the close card's strings through it and hands
        // it to the adapter.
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
     * Builds two cards, authenticate first and disconnect second. The OperationType on each card
     * picks the branch taken in onGetItemClick.
     */
    private void initData() {

        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo(getString(R.string.tx_autenticarse));
        autenticarse.setSubtitulo(getString(R.string.tx_acceder_al_sistema));
        autenticarse.setIcono(R.drawable.ic_autenticacion_bolsa);
        autenticarse.setType(ItemType.Post);
        autenticarse.setOperacion(OperationType.BOLSAAutenticarse);
        itemsOperaciones.add(autenticarse);


        CardItem close = new CardItem();
        close.setTitulo(context.getString(R.string.banco_desconectar));
        close.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        close.setIcono(R.drawable.ic_desconectarse_bolsa);
        close.setType(ItemType.Post);
        close.setOperacion(OperationType.BOLSADesconectar);
        itemsOperaciones.add(close);

        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }


    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // Throws if the fragment is detached. The transaction is only committed in the
            // authenticate branch.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            if (operacion != null) {

                switch (operacion) {
                    // Pushes PinAuthFragment on the back stack, so Back returns to this menu.
                    case BOLSAAutenticarse:
                        mFragmentTransaction.replace(R.id.containerView, new PinAuthFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    // Closing is not immediate; it waits for the user to confirm in the dialog.
                    case BOLSADesconectar:

                        showDialogCerrarSession();

                        break;


                    // Any other type only shows its name in a toast.
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }

    };




    /**
     * Only the "Si" button acts, and "No" leaves the session open.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage( context.getString(R.string.msg_confirm_close_session) );
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Runs before the USSD request, so closeSessionBank's work with the activity comes
                // first.
                UssdDialogs.closeSessionBank(getActivity());
                TransferMovilActivity bs = new TransferMovilActivity();
                // The agent code decides which host activity sends the USSD request
                if (bs.getCodeAgent() != null) {
                    // contains() matches "-1" anywhere in the code. For example, "-1" and "X-15"
                    // both route through MainActivity, while "15" routes through MainActivity2.
                    // Whichever class is chosen, the cast throws if the real host activity
                    // differs.
                    if(bs.getCodeAgent().getCode().contains("-1")){
                        ((MainActivity) getActivity()).actionCallUSSD("70");
                    }else {
                        ((MainActivity2) getActivity()).actionCallUSSD("70");
                    }
                }else{
                    ((MainActivity) getActivity()).actionCallUSSD("70");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

    }

}

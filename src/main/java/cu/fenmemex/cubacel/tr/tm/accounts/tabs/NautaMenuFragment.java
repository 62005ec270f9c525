/*
 * Shows a two-card menu for a Nauta account, one card to recharge it and one to query it. Taps are
 * routed by list position, so the switch cases follow the order in which onCreateView adds the
 * items. The recharge card replaces the view in R.id.containerView with NautaRechargeFragment2,
 * given "modulo" = 1. The query card opens a list dialog that either sends USSD code "91" through
 * the host MainActivity or opens NautaRechargeFragment. Each fragment swap is added to the back
 * stack so Back returns to this menu.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.tabs;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment2;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import java.util.ArrayList;
import java.util.List;

public class NautaMenuFragment extends Fragment {

    /**
     * Taken from the parent container in onCreateView and later used to build the dialog and to
     * read its string resources.
     */
    public Context context;
    /**
     * Position 0 is the recharge card and 1 the query card; any other position matches no case and
     * does nothing. The transaction begun here is committed only in case 0.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            Toast.makeText(getContext(), "Recarga " + position, Toast.LENGTH_SHORT);
            FragmentTransaction mFragmentTransaction;
            mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (position) {
                //recargar cuenta nauta
                case 0: {

                    NautaRechargeFragment2 rnauta = new NautaRechargeFragment2();

                    Bundle args = new Bundle();
                    // The recharge screen gets 1 under "modulo" as its only argument.
                    args.putInt("modulo", 1);
                    rnauta.setArguments(args);
                    mFragmentTransaction
                            .replace(R.id.containerView, rnauta)
                            .addToBackStack(null)
                            .commit();
                }
                break;
                //consultar cuenta nauta
                case 1: {
                    showDialogUltimosPagos();
                }
                break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ibtzyykxxqrgr, container, false);
        context = container.getContext();
        RecyclerView rvnauta;

        rvnauta = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvnauta.setHasFixedSize(true);
        LinearLayoutManager llmNauta = new LinearLayoutManager(context);
        rvnauta.setLayoutManager(llmNauta);
        List<CardItem> itemsNauta = new ArrayList<>();

        CardItem recargar = new CardItem();
        recargar.setTitulo("Recargar");
        recargar.setSubtitulo("Recargar cuenta nauta");
        recargar.setIcono(R.drawable.ico_agente_nauta_color);
        itemsNauta.add(recargar);

        CardItem consultar = new CardItem();
        consultar.setTitulo("Consultar");
        // This subtitle is read from resources through the context just stored, while the other
        // card uses literal strings.
        consultar.setSubtitulo(context.getString(R.string.OP_ultimas_nauta));
        consultar.setIcono(R.drawable.ico_agente_ultimas_color);
        itemsNauta.add(consultar);

        CardAdapter adapterNauta = new CardAdapter(context, itemsNauta);
        rvnauta.setAdapter(adapterNauta);
        adapterNauta.setOnItemClickListener(onItemClickListener);

        return rootView;
    }


    private void showDialogUltimosPagos() {
        // Index 0 is the option whose label comes from resources and index 1 the last-recharges
        // option; the dialog's callback receives this index as i.
        final CharSequence[] items = {context.getString(R.string.msg_nauta_consulta_option_one), "Ultimas recargas de una cuenta"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Index 0 casts the host to MainActivity and asks it to run USSD code "91"; the
                // cast throws ClassCastException if any other activity hosts the fragment. Any
                // other index opens NautaRechargeFragment with no arguments.
                if (i == 0) {
                    ((MainActivity) getActivity()).actionCallUSSD("91");

                } else {

                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction;
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction
                            .replace(R.id.containerView, new NautaRechargeFragment())
                            .addToBackStack(null)
                            .commit();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

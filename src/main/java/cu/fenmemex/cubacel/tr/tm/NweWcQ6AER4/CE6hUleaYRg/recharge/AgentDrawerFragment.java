/*
 * Shows the agent's menu as a list of six cards and turns a tap into either a fragment swap in
 * containerView or a confirmation dialog. onCreateView builds the CardItem list in a fixed order
 * and hands it to CardAdapter along with onItemClickListener, which maps the tapped position back
 * to an action, so list order and switch cases must stay in step. Dialog actions call
 * actionCallUSSD on the host activity, which must be a MainActivity2. Fragment swaps are added to
 * the back stack so Back returns to this menu.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class AgentDrawerFragment extends Fragment {

    /**
     * Set from the container in onCreateView; the dialog methods use it, so they need the view to
     * have been created first.
     */
    public Context context;

    public AgentDrawerFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The container must be non-null here; inflating this fragment without a parent would make
        // this line throw.
        context= container.getContext();
        RecyclerView rv = rootView.findViewById(R.id.drawerList);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv.setLayoutManager(llm);
        // The add order fixes each card's position, and onItemClickListener maps that position to
        // an action; reordering these blocks without changing the switch runs the wrong action.
        List<CardItem> items = new ArrayList<CardItem>();
        CardItem autenticar = new CardItem();
        autenticar.setTitulo(context.getString(R.string.title_autenticar_recarga_movil));
        autenticar.setSubtitulo(context.getString(R.string.title_autenticar_detaik));
        autenticar.setIcono(R.drawable.ic_autenticacion_agente);
        items.add(autenticar);
        CardItem consulta = new CardItem();
        consulta.setTitulo(context.getString(R.string.title_consultar_saldo_agente));
        consulta.setSubtitulo(context.getString(R.string.title_detail_consultar_saldo));
        consulta.setIcono(R.drawable.ic_consultar_saldo_agente);
        items.add(consulta);
        CardItem recargar = new CardItem();
        recargar.setTitulo(context.getString(R.string.title_recargar_movil_agente));
        recargar.setSubtitulo(context.getString(R.string.OP_Recg_movil));
        recargar.setIcono(R.drawable.ic_recarga_movil_agente);
        items.add(recargar);
        CardItem ultimos = new CardItem();
        ultimos.setTitulo(context.getString(R.string.OP_Ult_Recargas));
        ultimos.setSubtitulo(context.getString(R.string.OP_Ult_Recagargas_Option));
        ultimos.setIcono(R.drawable.ic_ultimas_recargas_agente);
        items.add(ultimos);
        CardItem cambiapass = new CardItem();
        cambiapass.setTitulo(context.getString(R.string.title_cambiar_clave));
        cambiapass.setSubtitulo(context.getString(R.string.title_detail_cambio_clave_agente));
        cambiapass.setIcono(R.drawable.ic_cambio_pin_agente);
        items.add(cambiapass);
        CardItem desconectar = new CardItem();
        desconectar.setTitulo(context.getString(R.string.title_desconectar));
        desconectar.setSubtitulo(context.getString(R.string.OP_Close_Session));
        desconectar.setIcono(R.drawable.ic_desconcetarse_agente);
        items.add(desconectar);


        CardAdapter adapter = new CardAdapter(context, items);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);

        return  rootView;
    }

    /**
     * Built with the fragment instance, so it already exists when onCreateView registers it with
     * the adapter.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {


            // A transaction is begun on every tap, but only cases 0, 2 and 4 commit it; cases 1, 3
            // and 5 open dialogs and leave it uncommitted, so it has no effect, and any other
            // position does nothing.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (position) {

                case 0:
                    //Autenticar recargar movil
                    mFragmentTransaction.replace(R.id.containerView, new AuthCodeFragment()).addToBackStack(null).commit();
                    break;
                case 1:
                    //Consultar saldo agente
                    showDialogConsultaSaldo();
                    break;
                case 2:
                    //Cargar movil
                    mFragmentTransaction.replace(R.id.containerView, new RechargeMovilFragment()).addToBackStack(null).commit();
                    break;
                case 3:
                    //Ultimas recargas cargar movil
                    showDialogUltimasRecargas();
                    break;
                case 4:
                    //Cambiar Pin
                    mFragmentTransaction.replace(R.id.containerView, new ChangePinFragment()).addToBackStack(null).commit();
                    break;
                case 5:
                    //Cerrar Sesion
                    showDialogCerrarSession();
                    break;
            }

        }
    };

    /**
     * Asks for confirmation and sends "11*2" through the host activity only on Si; No just closes
     * the dialog.
     */
    private void showDialogConsultaSaldo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");

        builder.setMessage(context.getString(R.string.msg_consultar_saldo_stock));

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int id)
                    {
                        ((MainActivity2) getActivity()).actionCallUSSD("11*2");
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int id)
                    {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same confirm-then-send pattern as the balance dialog, but Si sends "11*6".
     */
    private void showDialogCerrarSession() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");

        builder.setMessage(context.getString(R.string.msg_confirm_close_session));

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int id)
                    {
                        ((MainActivity2) getActivity()).actionCallUSSD("11*6");
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int id)
                    {

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers two choices: index 0 sends "11*4" directly, and any other index opens
     * RechargeLastFragment in containerView on the back stack.
     */
    private void showDialogUltimasRecargas() {
        CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.msg_ilt_recharge_all);
        items[1] = context.getString(R.string.msg_ult_recharge_cell);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                if(i==0){
                    ((MainActivity2) getActivity()).actionCallUSSD("11*4");
                }else{
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new RechargeLastFragment()).addToBackStack(null).commit();
                }

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }



}

/*
 * Builds a vertical list of six agent operation cards and routes each tap either to a new screen
 * or to a chooser dialog. onCreateView inflates the layout, configures the RecyclerView and then
 * calls initData, which builds the CardItem list, creates an OperationCardAdapter and registers
 * onItemClickListener. Taps arrive in onGetItemClick as an OperationType. Most types replace the
 * content of the host's R.id.containerView with a new fragment pushed on the back stack, and one
 * opens a dialog instead. Several dialog choices hand a USSD string to
 * MainActivity2.actionCallUSSD, so those paths only work when the host activity is a
 * MainActivity2.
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

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment3;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment2;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.PhonePaymentFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge.RechargeOwnCardFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.AuthCodeFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.ChangePinFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.RechargeMovilFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.RechargeLastFragment;

import java.util.ArrayList;
import java.util.List;

public class AgentOperationsFragment extends androidx.fragment.app.Fragment {
    /**
     * Taken from the parent container in onCreateView and null before that. The adapter, the toast
     * and every dialog builder in this class read it, so none of them may run before the view is
     * created.
     */
    public Context context;
    public View rootView;
    public RecyclerView rvseguridad;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // container.getContext() throws a NullPointerException if the fragment is inflated without
        // a parent container. The context must be set before initData runs, because initData
        // passes it to the adapter.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The card list is built once in initData and nothing here adds or removes items
        // afterwards, so the RecyclerView can treat its size as fixed.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Runs only after the layout manager is set, so the adapter is attached to a fully
        // configured RecyclerView.
        initData();

        return rootView;

    }

    /**
     * Builds the six cards in display order: phone bill, mobile recharge, coupon, recharge,
     * own-card recharge and packages. Each card takes its title and subtitle from string resources
     * and its icon from a drawable. Its OperationType is the only thing onGetItemClick looks at,
     * so changing a card's behaviour means changing that value or the matching switch case.
     */
    private void initData() {

        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem ag1 = new CardItem();
        ag1.setTitulo(getString(R.string.banco_telefono));
        ag1.setSubtitulo(getString(R.string.banco_sub_telefono));
        ag1.setIcono(R.drawable.ic_pagar_factura_telf_agente);
        ag1.setType(ItemType.Post);
        ag1.setOperacion(OperationType.BOLSAAGFacturaTelefonica);
        itemsOperaciones.add(ag1);


        CardItem ag2 = new CardItem();
        ag2.setTitulo(getString(R.string.menu_title_recarga_movil_bolsa));
        ag2.setSubtitulo(getString(R.string.menu_sub_recarga_movil_bolsa));
        ag2.setIcono(R.drawable.ic_recarga_movil_agente);
        ag2.setType(ItemType.Post);
        ag2.setOperacion(OperationType.BOLSAAGRecargaMovil);
        itemsOperaciones.add(ag2);

        CardItem ag3 = new CardItem();
        ag3.setTitulo(getString(R.string.title_recargar_nauta_bolsa));
        ag3.setSubtitulo(getString(R.string.title_detail_recargar_nauta));
        ag3.setIcono(R.drawable.ic_recargar_naura_cupon_agente);
        ag3.setType(ItemType.Post);
        ag3.setOperacion(OperationType.BOLSAAGCuponNauta);
        itemsOperaciones.add(ag3);

        CardItem ag4 = new CardItem();
        ag4.setTitulo(getString(R.string.title_recarga_nauta));
        ag4.setSubtitulo(getString(R.string.sub_recarga_nauta));
        ag4.setIcono(R.drawable.ic_recarga_nauta_agente);
        ag4.setType(ItemType.Post);
        ag4.setOperacion(OperationType.BOLSAAGRecargaNauta);
        itemsOperaciones.add(ag4);

        CardItem ag5 = new CardItem();
        ag5.setTitulo(getString(R.string.hint_recarga_propia));
        ag5.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        ag5.setIcono(R.drawable.ic_recarga_propia_agente);
        ag5.setType(ItemType.Post);
        ag5.setOperacion(OperationType.BOLSAAGRecargaPropia);
        itemsOperaciones.add(ag5);

        CardItem ag6 = new CardItem();
        ag6.setTitulo(getString(R.string.head_paquetes_cubacel));
        ag6.setSubtitulo(getString(R.string.sub_compra_paquetes));
        ag6.setIcono(R.drawable.ic_compra_planes_agente);
        ag6.setType(ItemType.Post);
        ag6.setOperacion(OperationType.BOLSAAGPaquetesCubacel);
        itemsOperaciones.add(ag6);

        // The adapter receives the finished list. The listener is registered right after
        // setAdapter, so taps are routed to onGetItemClick below.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }


    /**
     * Created when the fragment is constructed, so it already exists when initData registers it.
     * The position-based onItemClick is left empty, and all routing happens in onGetItemClick.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // getActivity() is null once the fragment is detached, which would throw here. A
            // transaction is begun on every tap, but only the navigation cases commit it. In the
            // dialog and default branches it is simply dropped.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // A null operation does nothing, not even the toast.
            if (operacion != null) {

                switch (operacion) {
                    // Every navigation case replaces the container with a fresh fragment instance
                    // and adds the transaction to the back stack, so Back returns to this list.
                    case BOLSAAGFacturaTelefonica:
                        mFragmentTransaction.replace(R.id.containerView, new PhonePaymentFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case BOLSAAGRecargaMovil:
                        mFragmentTransaction.replace(R.id.containerView, new MobileRechargeFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    // Opens a two-option chooser instead of navigating directly. The chooser
                    // builds its own transaction.
                    case BOLSAAGCuponNauta:
                        showDialogAgenteOperTelefono();
                        break;
                    case BOLSAAGRecargaNauta:
                        mFragmentTransaction.replace(R.id.containerView, new NautaRechargeFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    // Opens NautaRechargeFragment3 directly, the same screen the coupon chooser's
                    // second option leads to.
                    case BOLSAAGConsultaCuponNauta:
                        mFragmentTransaction.replace(R.id.containerView, new NautaRechargeFragment3())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case BOLSAAGRecargaPropia:
                        mFragmentTransaction.replace(R.id.containerView, new RechargeOwnCardFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case BOLSAAGPaquetesCubacel:
                        mFragmentTransaction.replace(R.id.containerView, new RechargeFragment())
                                .addToBackStack(null)
                                .commit();
                        break;

                    // Any other OperationType shows its toString() in a long toast and does not
                    // navigate.
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }

    };

    /**
     * Shows a single-choice list with two string-resource options. Index 0 opens
     * NautaRechargeFragment2 and index 1 opens NautaRechargeFragment3. Each choice commits its own
     * back-stack transaction before the dialog is dismissed.
     */
    private void showDialogAgenteOperTelefono() {
        final CharSequence[] items = {
                context.getString( R.string.tx_opcion_ag_telefono_recarga ),
                context.getString( R.string.tx_opcion_ag_telefono_consulta )
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle( context.getString(R.string.tx_opcion_fwa_head) );
        // A checked index of -1 preselects nothing, so the user's first tap acts immediately.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

                switch (i) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new NautaRechargeFragment2())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new NautaRechargeFragment3())
                                .addToBackStack(null)
                                .commit();
                        break;
                    default:
                }
                // Dismissed only after commit, which schedules the fragment change. The dialog
                // closes once navigation is queued, and any index outside 0 and 1 just closes it.
                dialogInterface.dismiss();

            }
        });
        // The empty listener is enough, because the dialog closes by itself when a button is
        // pressed.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

    }



    /**
     * Takes its options from a string-array resource and maps indexes by position. 0 opens
     * AuthCodeFragment, 1 opens the balance confirmation, 2 opens RechargeMovilFragment, 3 opens
     * the recent recharges list, 4 opens ChangePinFragment and 5 opens the close-session
     * confirmation. The array must keep this order. Any index above 5 only dismisses the dialog.
     */
    private void showDialogRecargaAgenteConAgenciaenK() {
        final CharSequence[] items = getResources().getStringArray(R.array.array_ag_recarga_movil_agencia);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle( context.getString(R.string.tx_opcion_fwa_head) );
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);


                switch (i) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new AuthCodeFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 1:
                        // Branches 1, 3 and 5 show a nested dialog and leave the transaction
                        // uncommitted. This dialog is dismissed right after, so the nested one
                        // stays on screen alone.
                        showDialogConsultaSaldo();
                        break;
                    case 2:
                        mFragmentTransaction.replace(R.id.containerView, new RechargeMovilFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 3:
                        showDialogUltimasRecargas();
                        break;
                    case 4:
                        mFragmentTransaction.replace(R.id.containerView, new ChangePinFragment())
                                .addToBackStack(null)
                                .commit();
                        break;
                    case 5:
                        showDialogCerrarSession();
                        break;

                    default:
                }
                dialogInterface.dismiss();

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

    }



    /**
     * Asks for confirmation. "Si" passes "11*2" to actionCallUSSD, and "No" does nothing. The cast
     * throws a ClassCastException if the host activity is not a MainActivity2.
     */
    private void showDialogConsultaSaldo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage( context.getString(R.string.msg_consultar_saldo_stock) );
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((MainActivity2) getActivity()).actionCallUSSD("11*2");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Same confirmation pattern, sending "11*6" through the MainActivity2 host when "Si" is
     * pressed.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage( context.getString(R.string.msg_confirm_close_session) );
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((MainActivity2) getActivity()).actionCallUSSD("11*6");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Uses setItems rather than a single-choice list, so the dialog dismisses itself when an item
     * is tapped and no explicit dismiss is needed.
     */
    private void showDialogUltimasRecargas() {
        final CharSequence[] items = {
                context.getString( R.string.msg_ilt_recharge_all ),
                context.getString( R.string.msg_ult_recharge_cell )
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Index 0 sends "11*4" through actionCallUSSD. The else branch handles index 1,
                // the only other option in the two-item array, and pushes RechargeLastFragment on
                // the back stack.
                if( i == 0){
                    ((MainActivity2) getActivity()).actionCallUSSD("11*4");
                }else{
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView,new RechargeLastFragment())
                    .addToBackStack(null)
                    .commit();
                }
            }

        });

        final AlertDialog alert = builder.create();
        alert.show();
    }
}

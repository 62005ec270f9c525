/*
 * Shows the bank session menu with three cards: authenticate, disconnect and change the card to
 * operate. Unlike the position-based menus, each CardItem carries an OperationType and clicks are
 * dispatched on that value, so card order does not matter. Authentication and card change replace
 * R.id.containerView with BankKeyFragment or AccountChangeFragment on the back stack. Disconnect
 * asks for confirmation, sends USSD code "70" through the host activity and then calls
 * UssdDialogs.closeSessionBank. onCreateView stores the context and the RecyclerView in fields
 * before initData reads them.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bancos.operaciones.seguridad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BankKeyFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.AccountChangeFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento con las operaciones de sesión del banco.
 */
public class BankSecurityFragment extends Fragment {

    /**
     * Only onGetItemClick acts; onItemClick is empty, so the OperationType set on each card
     * through setOperacion is what selects the action. Any operation type other than the three
     * listed reaches default and does nothing.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction;
            // Begun on every click but committed only for BANAutenticar and BANCambioCuenta; the
            // disconnect case leaves it uncommitted.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (operacion) {
                case BANAutenticar: {
                    mFragmentTransaction
                            .replace(R.id.containerView, new BankKeyFragment())
                            .addToBackStack(null)
                            .commit();
                    break;
                }
                case BANDesconectar: {
                    showDialogCerrarSession();
                    break;
                }
                case BANCambioCuenta: {
                    mFragmentTransaction
                            .replace(R.id.containerView, new AccountChangeFragment())
                            .addToBackStack(null)
                            .commit();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Assigned in onCreateView together with rvseguridad. initData uses this context to read
     * string resources and rvseguridad to attach the adapter, so it must run after both are set.
     */
    public Context context;
    public RecyclerView rvseguridad;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Called only after rvseguridad has its layout manager, so the adapter is attached to a
        // list that is already configured.
        initData();
        return rootView;
    }

    private void initData() {

        final List<CardItem> itemsOperaciones = new ArrayList<>();

        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo("Autenticarse");
        autenticarse.setSubtitulo("Acceder al sistema");
        autenticarse.setIcono(R.drawable.ic_autenticacion_bandec);
        autenticarse.setType(ItemType.Post);
        autenticarse.setOperacion(OperationType.BANAutenticar);
        itemsOperaciones.add(autenticarse);

        CardItem close = new CardItem();
        // Title and subtitle come from string resources, which is why initData needs the context
        // field to be set.
        close.setTitulo(context.getString(R.string.banco_desconectar));
        close.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        close.setIcono(R.drawable.ic_desconectarse_bandec);
        close.setType(ItemType.Post);
        close.setOperacion(OperationType.BANDesconectar);
        itemsOperaciones.add(close);

        CardItem cambioTarjeta = new CardItem();
        cambioTarjeta.setTitulo("Cambio de tarjeta");
        cambioTarjeta.setSubtitulo("Tarjeta RED a operar");
        cambioTarjeta.setIcono(R.drawable.ic_asociar_cuenta_bandec);
        cambioTarjeta.setType(ItemType.Post);
        cambioTarjeta.setOperacion(OperationType.BANCambioCuenta);
        itemsOperaciones.add(cambioTarjeta);


        // Each card here carries one of the three OperationType values that the click listener's
        // switch handles.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);

        rvseguridad.setAdapter(adapterSeguridad);

        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //cerrar sesión del Banco
                TransferMovilActivity bs = new TransferMovilActivity();
                // The agent code decides the host type. A null agent, or a code containing "-1"
                // such as "A-1", casts the host to MainActivity, while any other code, such as
                // "A2", casts it to MainActivity2. Every branch sends the same USSD code "70", and
                // a cast to the wrong activity type throws ClassCastException.
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("70");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("70");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("70");
                }

                // Runs after the USSD request in every branch and is passed the current activity.
                UssdDialogs.closeSessionBank(getActivity());
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

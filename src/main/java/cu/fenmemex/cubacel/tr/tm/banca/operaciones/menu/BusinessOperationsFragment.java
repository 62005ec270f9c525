/*
 * Shows two company banking operations as cards and turns a tap on one into a choice dialog that
 * opens the matching form. onCreateView prepares the RecyclerView and calls initData, which builds
 * the cards and attaches the adapter together with the shared onItemClickListener. The listener
 * maps each card's OperationType to a dialog. Picking one of the dialog's three options puts its
 * index into a Bundle and swaps the form fragment into containerView with a back-stack entry, so
 * Back returns to this list.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.cuentas.BfiTransferFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;

import java.util.ArrayList;
import java.util.List;

public class BusinessOperationsFragment extends Fragment {
    public View rootView;
    public RecyclerView rvseguridad;
    /**
     * Context taken from the parent container in onCreateView and reused for the adapter, the
     * dialog builders and the toasts, so none of these can be built before the view exists.
     */
    public Context context;
    public BusinessOperationsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // This dereferences container, so the fragment has to be placed into a parent view rather
        // than added without one.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets the RecyclerView skip remeasuring itself when the adapter changes; this
        // class builds the card list once and never alters it.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // initData attaches the adapter directly, so the RecyclerView and its layout manager must
        // be set up before this call.
        initData();
        return rootView;
    }

    /**
     * Builds the cards in display order, transfer first and external payment second. Each card's
     * OperationType is the value onGetItemClick later switches on, so a new card needs a matching
     * case there or a tap only shows its enum name.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem transferencia = new CardItem();
        transferencia.setTitulo(getString(R.string.traspaso_fondos));
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia_cuenta));
        transferencia.setIcono(R.drawable.ic_transferencia_bfi);
        transferencia.setType(ItemType.Post);
        transferencia.setOperacion(OperationType.BFITransferirEmpresa);
        itemsOperaciones.add(transferencia);

        CardItem pagoExternoEmpresa = new CardItem();
        pagoExternoEmpresa.setTitulo(getString(R.string.title_pago_externo));
        pagoExternoEmpresa.setSubtitulo(getString(R.string.sub_pago_externo));
        pagoExternoEmpresa.setIcono(R.drawable.ic_pago_linea_bfi);
        pagoExternoEmpresa.setType(ItemType.Post);
        pagoExternoEmpresa.setOperacion(OperationType.BFIPagoExternoEmpresa);
        itemsOperaciones.add(pagoExternoEmpresa);

        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(
            context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // The adapter reports taps through the listener field below, passing the tapped card's
        // OperationType.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Shared click handler. onItemClick by position does nothing, so routing happens only through
     * onGetItemClick and the operation carried by the card.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }

        @Override
        public void onGetItemClick(View itemView,OperationType operacion) {
            final FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            final FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // A card without an operation is ignored here, because switching on a null enum would
            // throw.
            if (operacion == null)
                return;
            switch (operacion) {
                case BFITransferirEmpresa:
                    showDialogTransferencia();
                    break;
                case BFIPagoExternoEmpresa:
                    showDialogPagoExterno();
                    break;
                default:
                    // Any operation without its own case only shows its enum name in a long toast.
                    Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        // Offers three transfer modes with no preselected entry (-1), so a single tap on an option
        // both picks it and confirms it.
        public final void showDialogTransferencia() {
            final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic),
                    context.getString(R.string.tx_bfi_transferencia_con_confirm),
                    context.getString(R.string.tx_bfi_transferencia_indistinta)};

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Seleccione opci\u00f3n");
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Bundle arg = new Bundle();
                    FragmentManager mFragmentManager2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction2 = mFragmentManager2.beginTransaction();
                    BfiTransferFragment transferenciaCuentasBFI = new BfiTransferFragment();
                    // The tapped index is stored as an Integer under TransferType, 0 for the first
                    // label through 2 for the third, so reordering the items changes the value
                    // sent for each label.
                    arg.putSerializable("TransferType", i);
                    transferenciaCuentasBFI.setArguments(arg);
                    // Replacing containerView and adding to the back stack lets Back return to
                    // this menu; getActivity is called at tap time, so the fragment must still be
                    // attached when the option is chosen.
                    mFragmentTransaction2.replace(R.id.containerView, transferenciaCuentasBFI).addToBackStack(null).commit();
                    dialogInterface.dismiss();

                }
            });
            // The empty listener is enough because an AlertDialog button closes the dialog on its
            // own.
            builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }

        // Same three labels and flow as showDialogTransferencia, but the index goes under PayType
        // to the BfiTransferFragment of the qrpayment2 package, a different class from the one
        // used for transfers.
        public final void showDialogPagoExterno() {
            final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic),
                    context.getString(R.string.tx_bfi_transferencia_con_confirm),
                    context.getString(R.string.tx_bfi_transferencia_indistinta)};

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Seleccione opci\u00f3n");
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Bundle arg = new Bundle();
                    FragmentManager mFragmentManager2 = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction2 = mFragmentManager2.beginTransaction();
                    cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment pagoExternoEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment();
                    arg.putSerializable("PayType", i);
                    pagoExternoEmpresa.setArguments(arg);
                    mFragmentTransaction2.replace(R.id.containerView, pagoExternoEmpresa).addToBackStack(null).commit();
                    dialogInterface.dismiss();

                }
            });
            builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    };
}

/*
 * Shows a list of four bank query cards and turns a tap on a card into navigation. onCreateView
 * inflates the layout, sets up the RecyclerView and calls initData, which gives each card an
 * OperationType and attaches onItemClickListener to the adapter. The listener switches on that
 * type: some types replace the activity's containerView with a query fragment on the back stack,
 * and others first open a yes/no or single-choice dialog. The yes/no dialogs pass a fixed code
 * string to actionCallUSSD on the host activity, cast to MainActivity or MainActivity2 according
 * to the code agent read from a TransferMovilActivity instance. The context field, set in
 * onCreateView, is shared by the adapter, the dialogs and the toast, so none of them can run
 * before the view is created.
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
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponHistoryFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponListFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponStatusFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponUpdateFragment;
import cu.fenmemex.cubacel.tr.tm.screens.fines.FineQueryFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.InvoiceQueryFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.AccountStatementFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.AccountQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ussdinquiry.AccountLimitFragment;
import cu.fenmemex.cubacel.tr.tm.ussdinquiry.PaymentPriorityFragment;
import cu.fenmemex.cubacel.tr.tm.ussdinquiry.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.ussdinquiry.BalanceFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.PendingTransfersFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every fragment swap here targets the view id containerView in the host activity's support
 * fragment manager, so the host layout must contain that id.
 */
public class BfiMenuFragment extends Fragment {

    /**
     * Vertical list that holds the operation cards, found in the inflated layout under the id
     * drawerList.
     */
    public RecyclerView rvseguridad;
    /**
     * View returned from onCreateView and kept so the list can be looked up in it.
     */
    public View rootView;

    /**
     * Taken from the container in onCreateView and used afterwards by the adapter, every dialog
     * builder and the default toast.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // the container only supplies layout parameters.
        rootView = inflater.inflate(R.layout.fragment_menu_bfi, container, false);
        // The context comes from the parent view, so a null container would throw a
        // NullPointerException at this line.
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Declares that item changes never change the list's own size, so RecyclerView can skip
        // re-measuring itself when the adapter updates.
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);

        rvseguridad.setLayoutManager(llmSegidad);
        // Runs last because initData reads both rvseguridad and context, which are assigned above.
        initData();

        return rootView;
    }

    /**
     * Builds the cards in display order: balance, last operations, limit query, account statement.
     * Each card is typed ItemType.Post and carries the OperationType that the adapter later hands
     * back to onGetItemClick.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();

        CardItem consulta_saldo = new CardItem();
        consulta_saldo.setTitulo(getString(R.string.tx_consultar_saldo));
        consulta_saldo.setSubtitulo(getString(R.string.banco_sub_saldo));
        consulta_saldo.setIcono(R.drawable.ic_consulta_saldo_bfi);
        consulta_saldo.setType(ItemType.Post);
        // The OperationType stored here is the value the switch in onGetItemClick branches on, so
        // it decides which screen this card opens.
        consulta_saldo.setOperacion(OperationType.BFIConsultarSaldo);
        itemsOperaciones.add(consulta_saldo);

        CardItem ult_operaciones = new CardItem();
        ult_operaciones.setTitulo(getString(R.string.tx_ultimas_operaciones));
        ult_operaciones.setSubtitulo(getString(R.string.tx_sub_ultimas_operaciones_bolsa));
        ult_operaciones.setIcono(R.drawable.ic_consulta_ultimas_oper_bfi);
        ult_operaciones.setType(ItemType.Post);
        ult_operaciones.setOperacion(OperationType.BFIUltimasoperaciones);
        itemsOperaciones.add(ult_operaciones);

        CardItem consultaLimite = new CardItem();
        consultaLimite.setTitulo(getString(R.string.title_tx_consulta_limite));
        consultaLimite.setSubtitulo(getString(R.string.banco_sub_consulta_limites));
        consultaLimite.setIcono(R.drawable.ic_consulta_limites_bfi);
        consultaLimite.setType(ItemType.Post);
        consultaLimite.setOperacion(OperationType.BFIConsultaLimite);
        itemsOperaciones.add(consultaLimite);

        CardItem estadoCuenta = new CardItem();
        estadoCuenta.setTitulo(getString(R.string.banco_tx_estado_cuentas));
        estadoCuenta.setSubtitulo(getString(R.string.banco_sub_estado_cuentas));
        estadoCuenta.setIcono(R.drawable.ic_estado_cuentas_bfi);
        estadoCuenta.setType(ItemType.Post);
        estadoCuenta.setOperacion(OperationType.BFIEstadoCuentas);
        itemsOperaciones.add(estadoCuenta);

        // The adapter receives the same list and context. A card added to itemsOperaciones after
        // this line would not be shown unless the adapter is told about the change.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // onItemClickListener is a field initializer, so it is already assigned when the fragment
        // is constructed and is non-null here.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }


    /**
     * Routes card taps. Of the types handled below, the four cards built in initData carry
     * BFIConsultarSaldo, BFIUltimasoperaciones, BFIConsultaLimite and BFIEstadoCuentas.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        // Position-based clicks do nothing. Navigation reacts only to the OperationType delivered
        // to onGetItemClick.
        @Override
        public void onItemClick(View view, int position) {

        }

        // Needs the fragment to be attached, because getActivity is dereferenced at once to reach
        // the support fragment manager.
        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            // One transaction is begun per tap and is committed only by the cases that replace the
            // container. The dialog cases leave it uncommitted.
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            // A card without an operation type is ignored: no navigation, no dialog and no toast.
            if (operacion != null) {

                switch (operacion) {
                    case BFIConsultarSaldo:

                        // replace removes the current fragment in containerView, and
                        // addToBackStack(null) lets the back button return to this menu. The other
                        // fragment cases follow the same pattern.
                        mFragmentTransaction.replace(R.id.containerView, new BalanceFragment()).addToBackStack(null).commit();
                        break;
                    case BFIConsultarServicio:

                        mFragmentTransaction.replace(R.id.containerView, new InvoiceQueryFragment()).addToBackStack(null).commit();
                        break;
                    case BFIUltimasoperaciones:
                        mFragmentTransaction.replace(R.id.containerView, new LastOperationsFragment()).addToBackStack(null).commit();
                        break;
                    case BFIConsultaLimite:
                        mFragmentTransaction.replace(R.id.containerView, new AccountLimitFragment()).addToBackStack(null).commit();
                        break;
                    case BFIConsultaTodasCuentas:
                        // Dialog-based cases open a dialog and do not touch the transaction begun
                        // above.
                        showDialogTodasCuentas();
                        break;
                    case BFIConsultarGiroPostal:
                        mFragmentTransaction.replace(R.id.containerView, new PendingTransfersFragment()).addToBackStack(null).commit();
                        break;
                    case BFILocalizarTransferencia:
                        showDialogLocalizaTransferencias();
                        break;
                    case BFITipoCambio:
                        showDialogTipoCambio();
                        break;
                    case BFIConsultaMulta:
                        showConsultaMulta();
                        break;
                    case BFIInformacionTarjeta:
                        showDialogInformacionTarjetaRed();
                        break;
                    case BFICombustibleConsultas:
                        showConsultaCombustible();
                        break;
                    case BFIConsultaCredito:
                        showDialogConsultaCredito();
                        break;
                    case BFIEstadoCuentas:
                        mFragmentTransaction.replace(R.id.containerView, new AccountStatementFragment()).addToBackStack(null).commit();
                        break;
                    case BFIConsultaPrelacion:
                        mFragmentTransaction.replace(R.id.containerView, new PaymentPriorityFragment()).addToBackStack(null).commit();
                        break;
                    case BFIObtenerCuentaEstandar:
                        mFragmentTransaction.replace(R.id.containerView, new AccountQueryFragment()).addToBackStack(null).commit();
                        break;
                    case BFIConsultaTicket:
                        showDialogConsultaTicket();
                        break;
                    default:
                        // Any operation type without a case shows its enum name in a long toast
                        // instead of navigating.
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;

                }
            }
        }

    };


    /**
     * Asks for confirmation and, on "Si", hands the code string "58" to actionCallUSSD on the host
     * activity.
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                // Chooses the host cast. A null code agent, or one whose code contains "-1", uses
                // MainActivity; any other code uses MainActivity2. The host must be of the chosen
                // class or the cast throws ClassCastException, and a non-null agent must return a
                // non-null code.
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("58");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("58");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("58");
                }
            }
        });
        // The empty listener still gives the dialog a "No" button; AlertDialog buttons close the
        // dialog on their own, so tapping it only dismisses.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // The dialog is built from the fragment's context and shown at once; the method returns
        // before the user answers.
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Same confirmation flow as showDialogTodasCuentas, but "Si" sends the code string "78".
     */
    private void showDialogInformacionTarjetaRed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el estado de su tarjeta red? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("78");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("78");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("78");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Same confirmation flow, sending the code string "85" when the user confirms.
     */
    private void showDialogTipoCambio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("85");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("85");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("85");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Same confirmation flow, sending the code string "73" when the user confirms.
     */
    private void showDialogLocalizaTransferencias() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea localizar las transferencias pendientes de sus cuentas? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("73");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("73");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("73");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Lets the user pick the fine type. It then opens FineQueryFragment with that type and the
     * BFI product category as arguments, on the back stack.
     */
    private void showConsultaMulta() {

        // The position of each label is the index passed to onClick below: 0 for the contravention
        // fine and 1 for the traffic fine.
        final CharSequence[] items = {"Multa de contravención", "Multa de tránsito"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(context.getString(R.string.alert_msg_conulta_tipo));
        // The checked index is -1, so no item starts selected, and a single tap both selects and
        // acts.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                FineQueryFragment consultaMultas = null;
                Bundle arg = new Bundle();



                // Only index 0 maps to Contravension; any other index falls to default. For
                // example, tapping "Multa de tránsito" gives i = 1, so Transito is stored.
                switch(i){

                    case 0:
                        arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Contravension);
                        break;
                    default:
                        arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Transito);
                        break;

                }


                // The product category BFI is stored under the key shown, in the same bundle as
                // the fine type, so FineQueryFragment receives both values as its arguments.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                consultaMultas = new FineQueryFragment();
                consultaMultas.setArguments(arg);
                // The fragment is given its arguments before the transaction is committed, so they
                // are in place when it is created.
                mFragmentTransaction.replace(R.id.containerView, consultaMultas).addToBackStack(null).commit();
                // A single-choice list does not close the dialog when an item is picked, so it is
                // dismissed here after the fragment swap.
                dialogInterface.dismiss();
            }
        });

        // "Salir" closes the dialog without opening any screen.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Offers four coupon operations in a single-choice dialog and opens the matching coupon
     * fragment on the back stack.
     */
    private void showConsultaCombustible() {

        final CharSequence[] items = {"Últimas operaciones realizadas", "Consulta de cupones", "Consulta estado de cupones", "Actualizar clave de cupones"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(context.getString(R.string.alert_msg_consulta_combustible));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                Bundle arg = new Bundle();

                // The index matches the label order in items: 0 opens CouponHistoryFragment, 1
                // CouponListFragment, 2 CouponStatusFragment and 3 CouponUpdateFragment. For
                // example, tapping "Consulta estado de cupones" gives i = 2. Any other index opens
                // nothing.
                switch (i) {
                    case 0:

                        CouponHistoryFragment combustible = new CouponHistoryFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible).addToBackStack(null).commit();

                        break;
                    case 1:
                        CouponListFragment combustible2 = new CouponListFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible2).addToBackStack(null).commit();
                        break;
                    case 2:
                        CouponStatusFragment combustible3 = new CouponStatusFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible3).addToBackStack(null).commit();
                        break;
                    case 3:
                        CouponUpdateFragment combustible4 = new CouponUpdateFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible4).addToBackStack(null).commit();
                        break;
                }

                // Runs after every branch, so the dialog closes even when no fragment was opened.
                dialogInterface.dismiss();
            }
        });

        // "Salir" only closes the dialog; no fragment transaction is started.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Same confirmation flow as the other yes/no dialogs, sending the code string "72" on "Si".
     */
    private void showDialogConsultaCredito() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("72");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("72");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("72");
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Same confirmation flow, sending the code string "103" on "Si" and choosing the host activity
     * the same way.
     */
    private void showDialogConsultaTicket() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A fresh TransferMovilActivity instance is created only to read its code agent,
                // which decides the cast below.
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("103");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("103");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("103");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Shown immediately. The USSD call happens only if the user taps "Si" later.
        AlertDialog alert = builder.create();
        alert.show();
    }
}

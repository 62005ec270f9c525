/*
 * Builds a vertical list of fifteen bank query cards and turns a tap on a card into either a
 * dialog or a replacement of the screen shown in R.id.containerView. onCreateView inflates the
 * layout, sets up the RecyclerView and calls initData, which fills a list of CardItem values,
 * gives it to OperationCardAdapter and attaches onItemClickListener. The listener's onGetItemClick
 * switches on the tapped card's OperationType: some cases put a new fragment on the back stack at
 * once, others show an AlertDialog whose buttons or list choices either call actionCallUSSD on the
 * hosting activity or open a fragment with a Bundle of arguments. Every dialog is built from the
 * context field, which is only set in onCreateView, so the dialogs depend on that method having
 * run first.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.bancos.seguridad;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.fragments.services.ConsultaSindicatoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.UltimaOperacionFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.ReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponHistoryFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponListFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponStatusFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponUpdateFragment;
import cu.fenmemex.cubacel.tr.tm.screens.fines.FineQueryFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.PendingTransfersFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.CardBalanceFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BillPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion.PaymentStatusFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion.LastPaymentsFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion.AccountStatementFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.forms.conversion.ConsultLimitsFragment;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen whose three public fields are all assigned in onCreateView and stay null until then;
 * the hosting activity is expected to hold a view with id containerView, because every screen
 * opened from here replaces that container.
 */
public class OperationsMenuFragment extends Fragment {

    public View rootView;
    public RecyclerView rvseguridad;
    /**
     * Taken from the container passed to onCreateView and shared by the adapter and every
     * AlertDialog.Builder in this class, so the dialogs can only be built after the view has been
     * created.
     */
    public Context context;


    /**
     * Inflates the menu layout, prepares the list and fills it before returning the view, so the
     * list already has its adapter when the fragment manager attaches the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        context = container.getContext();
        // The RecyclerView is looked up in the inflated view, not in the activity, so the layout
        // must contain a view with id drawerList or the next line throws a NullPointerException.
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Lets RecyclerView skip measuring itself again when the adapter contents change; the list
        // built in initData never changes after it is set.
        rvseguridad.setHasFixedSize(true);
        // A LinearLayoutManager made with only a context lays the cards out vertically, one per
        // row, in the order they were added to the list.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Must run after the layout manager is set and while the fragment is attached, because
        // initData calls getString, which needs an attached fragment.
        initData();
        return rootView;
    }

    /**
     * Builds the card list, creates the adapter over it and wires the click listener; each card's
     * operation value is the only thing onGetItemClick uses to decide what a tap does.
     */
    private void initData() {
        // The order of the add calls below is the order the cards appear on screen; moving a block
        // moves its card.
        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem consulta_saldo = new CardItem();
        consulta_saldo.setTitulo("Consultar Saldo");
        consulta_saldo.setSubtitulo("Consultar saldo actual de la tarjeta");
        consulta_saldo.setIcono(R.drawable.ic_consulta_saldo_bandec);
        // Every card in this menu gets ItemType.Post; the adapter is the only code here that reads
        // this value.
        consulta_saldo.setType(ItemType.Post);
        // This OperationType is handed back to onGetItemClick when the card is tapped, and it must
        // match a case in that switch or the tap falls through to the default branch and does
        // nothing.
        consulta_saldo.setOperacion(OperationType.BANConsultarSaldo);
        itemsOperaciones.add(consulta_saldo);

        CardItem cons_Serv = new CardItem();
        cons_Serv.setTitulo("Consultar Servicio");
        cons_Serv.setSubtitulo("Consultar factura del servicio");
        cons_Serv.setIcono(R.drawable.ic_consultar_servicio_bandec);
        cons_Serv.setType(ItemType.Post);
        cons_Serv.setOperacion(OperationType.BANConsultarServicio);
        itemsOperaciones.add(cons_Serv);

        CardItem ult_operaciones = new CardItem();
        ult_operaciones.setTitulo("Últimas Operaciones");
        ult_operaciones.setSubtitulo("Últimas 10 operaciones de la tarjeta");
        ult_operaciones.setIcono(R.drawable.ic_consulta_utlimas_oper_bandec);
        ult_operaciones.setType(ItemType.Post);
        ult_operaciones.setOperacion(OperationType.BANUltimasoperaciones);
        itemsOperaciones.add(ult_operaciones);

        CardItem consultaLimite = new CardItem();
        consultaLimite.setTitulo("Consulta de Límites");
        consultaLimite.setSubtitulo("Consulta de límites de las cuentas bancarias");
        consultaLimite.setIcono(R.drawable.ic_consulta_limites_bandec);
        consultaLimite.setType(ItemType.Post);
        consultaLimite.setOperacion(OperationType.BANConsultaLimite);
        itemsOperaciones.add(consultaLimite);

        CardItem ultimosPagos = new CardItem();
        ultimosPagos.setTitulo("Últimos Pagos Realizados");
        ultimosPagos.setSubtitulo("Consultar últimos pagos realizados");
        ultimosPagos.setIcono(R.drawable.ic_consulta_credito_bandec);
        ultimosPagos.setType(ItemType.Post);
        ultimosPagos.setOperacion(OperationType.BANUltimosPagos);
        itemsOperaciones.add(ultimosPagos);

        CardItem consultaAllCuenta = new CardItem();
        consultaAllCuenta.setTitulo("Consultar Todas las Cuentas");
        consultaAllCuenta.setSubtitulo("Consultar Todas las Cuentas Bancarias");
        consultaAllCuenta.setIcono(R.drawable.ic_consulta_todas_cuentas_bandec);
        consultaAllCuenta.setType(ItemType.Post);
        consultaAllCuenta.setOperacion(OperationType.BANConsultarTodasCuentas);
        itemsOperaciones.add(consultaAllCuenta);

        CardItem consGiro = new CardItem();
        // Unlike the hard-coded Spanish titles above, this card's title and subtitle come from
        // string resources, so they follow the device's locale.
        consGiro.setTitulo(getString(R.string.title_consulta_giro));
        consGiro.setSubtitulo(getString(R.string.sub_consulta_giros));
        consGiro.setIcono(R.drawable.ic_consultar_giro_bandec);
        consGiro.setType(ItemType.Post);
        consGiro.setOperacion(OperationType.BANConsultarGiroPostal);
        itemsOperaciones.add(consGiro);

        CardItem estadoCuenta = new CardItem();
        estadoCuenta.setTitulo("Información Tarjeta Red");
        estadoCuenta.setSubtitulo("Consultar información de la tarjeta");
        estadoCuenta.setIcono(R.drawable.ic_info_tarjeta_bandec);
        estadoCuenta.setType(ItemType.Post);
        estadoCuenta.setOperacion(OperationType.BANInfoTarjeta);
        itemsOperaciones.add(estadoCuenta);

        CardItem tipoCambio = new CardItem();
        tipoCambio.setTitulo(getString(R.string.title_tipo_cambio));
        tipoCambio.setSubtitulo(getString(R.string.sub_tipo_cambio));
        tipoCambio.setIcono(R.drawable.ic_tipo_cambio_bandec);
        tipoCambio.setType(ItemType.Post);
        tipoCambio.setOperacion(OperationType.BANTipoCambio);
        itemsOperaciones.add(tipoCambio);

        CardItem multaConsulta = new CardItem();
        multaConsulta.setTitulo("Consulta de Multa");
        // The subtitle is the same text as the title; both are shown as given.
        multaConsulta.setSubtitulo("Consulta de Multa");
        multaConsulta.setIcono(R.drawable.ic_consulta_multa_bandec);
        multaConsulta.setType(ItemType.Post);
        multaConsulta.setOperacion(OperationType.BANConsultaMulta);
        itemsOperaciones.add(multaConsulta);

        CardItem estadoPago = new CardItem();
        estadoPago.setTitulo("Estado de un pago");
        estadoPago.setSubtitulo("Consultar estado del pago");
        estadoPago.setIcono(R.drawable.ic_consultar_estado_pago_bandec);
        estadoPago.setType(ItemType.Post);
        estadoPago.setOperacion(OperationType.BANEstadoPagoExterno);
        itemsOperaciones.add(estadoPago);

        CardItem combustibleConsulta = new CardItem();
        combustibleConsulta.setTitulo(getString(R.string.title_consulta_cupones));
        combustibleConsulta.setSubtitulo(getString(R.string.subtitle_consulta_combustible));
        combustibleConsulta.setIcono(R.drawable.ic_consulta_cupon_combustible_bandec);
        combustibleConsulta.setType(ItemType.Post);
        combustibleConsulta.setOperacion(OperationType.BANCombustibleConsultas);
        itemsOperaciones.add(combustibleConsulta);

        CardItem estadoCuentaCorreo = new CardItem();
        estadoCuentaCorreo.setTitulo("Estado Cuentas");
        estadoCuentaCorreo.setSubtitulo("Solicitar estado de una cuenta");
        estadoCuentaCorreo.setIcono(R.drawable.ic_estado_cuenta_bandec);
        estadoCuentaCorreo.setType(ItemType.Post);
        estadoCuentaCorreo.setOperacion(OperationType.BANEstadoCuentas);
        itemsOperaciones.add(estadoCuentaCorreo);

        CardItem cticket = new CardItem();
        cticket.setTitulo(getString(R.string.title_reserva_ticket_consulta));
        // The same string resource supplies both the title and the subtitle of this card.
        cticket.setSubtitulo(getString(R.string.title_reserva_ticket_consulta));
        cticket.setIcono(R.drawable.ic_consulta_miturno_bandec);
        cticket.setType(ItemType.Post);
        cticket.setOperacion(OperationType.BANConsultaTicket);
        itemsOperaciones.add(cticket);


        CardItem ultima_oper = new CardItem();
        ultima_oper.setTitulo(getString(R.string.title_utlima_oper));
        ultima_oper.setSubtitulo(getString(R.string.subtitle_utlima_oper));
        ultima_oper.setIcono(R.drawable.ic_consulta_last_oper_bandec);
        ultima_oper.setType(ItemType.Post);
        // BANUltimaOper is handled in onGetItemClick by passing ProductCategory.BANDEC to the
        // opened screen in a Bundle.
        ultima_oper.setOperacion(OperationType.BANUltimaOper);
        itemsOperaciones.add(ultima_oper);

        // The adapter receives the full list at once; no card is added or removed later, which
        // matches setHasFixedSize above.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // onItemClickListener is a field initialiser, so it is already assigned when onCreateView
        // calls initData and the adapter never gets a null listener from here.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }


    /**
     * Click handler given to the adapter; only onGetItemClick does any work, and it receives the
     * operation of the tapped card, not its position.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        // Position-based clicks are ignored; all behaviour hangs on the OperationType passed to
        // onGetItemClick.
        @Override
        public void onItemClick(View view, int position) {

        }

        // Maps each of the fifteen card operations to an action; a tap can only arrive while the
        // view exists, so getActivity() returns the hosting activity here.
        @Override
        public void onGetItemClick(View view, OperationType operacion) {

            // The support fragment manager of the hosting activity is used, so the opened screens
            // replace the content of that activity's containerView, not a child container of this
            // fragment.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            // A transaction is begun for every tap, but only the cases that open a fragment
            // directly commit it; the dialog cases leave it uncommitted and their handlers begin a
            // new one when needed.
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (operacion) {
                case BANConsultarSaldo:
                    showDialogConsultaSaldo();
                    break;
                case BANConsultarServicio:
                        // replace removes the current content of containerView, and
                        // addToBackStack(null) records the change so Back returns to this menu;
                        // commit only schedules the change, which runs on the main thread
                        // afterwards.
                        mFragmentTransaction.replace(R.id.containerView, new BillPaymentFragment()).addToBackStack(null).commit();
                    break;
                case BANUltimasoperaciones:
                        mFragmentTransaction.replace(R.id.containerView, new LastOperationsFragment()).addToBackStack(null).commit();
                    break;
                case BANConsultaLimite:
                            mFragmentTransaction.replace(R.id.containerView, new ConsultLimitsFragment()).addToBackStack(null).commit();
                    break;
                case BANUltimosPagos:
                    mFragmentTransaction.replace(R.id.containerView, new LastPaymentsFragment()).addToBackStack(null).commit();
                    break;
                case BANConsultarTodasCuentas:
                    showDialogTodasCuentas();
                    break;
                case BANConsultarGiroPostal:
                        mFragmentTransaction.replace(R.id.containerView, new PendingTransfersFragment()).addToBackStack(null).commit();
                    break;
                case BANInfoTarjeta:
                        mFragmentTransaction.replace(R.id.containerView, new CardBalanceFragment()).addToBackStack(null).commit();
                    break;
                // Shows a yes or no dialog first; the hosting activity is only asked to start the
                // USSD call when the user confirms.
                case BANTipoCambio:
                    showDialogTipoCambio();
                    break;
                // Opens a two-choice chooser; the FineQueryFragment is created only after a choice
                // is made.
                case BANConsultaMulta:
                    showConsultaMulta();
                    break;
                case BANEstadoPagoExterno:
                    mFragmentTransaction.replace(R.id.containerView, new PaymentStatusFragment()).addToBackStack(null).commit();
                    break;
                // The chooser offers four entries, and each one opens its own coupon screen.
                case BANCombustibleConsultas:
                    showConsultaCombustible();
                    break;
                case BANEstadoCuentas:
                    mFragmentTransaction.replace(R.id.containerView, new AccountStatementFragment()).addToBackStack(null).commit();
                    break;
                case BANConsultaTicket:
                    showDialogConsultaTicket();
                    break;
                case BANConsultaSindicato:
                    goToConsultaSindicato();
                    break;
                // The target gets ProductCategory.BANDEC as a Serializable under the key "DRsF1DGxtW".
                // Changing the key string changes what the target's arguments contain.
                case BANUltimaOper:
                    Bundle arg = new Bundle();
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    UltimaOperacionFragment consultaUltimaOperacion = new UltimaOperacionFragment();
                    consultaUltimaOperacion.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, consultaUltimaOperacion).addToBackStack(null).commit();
                    break;
                // Reached by any OperationType that has no case above; such a tap does nothing.
                default:
                    break;
            }
        }

    };

    /**
     * Yes or no confirmation; only "Si" starts the USSD request with the code "85", and "No" just
     * closes the dialog.
     */
    private void showDialogTipoCambio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente? ");

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Agent code containing "-1" (or no agent) sends the USSD call through MainActivity
                        TransferMovilActivity transferMovil = new TransferMovilActivity();
                        // The null check protects the getCode call below; getCodeAgent is called
                        // again for the contains test.
                        if(transferMovil.getCodeAgent() != null) {
                            if (transferMovil.getCodeAgent().getCode().contains("-1")){
                                ((MainActivity) getActivity()).actionCallUSSD("85");
                            }else{
                                ((MainActivity2) getActivity()).actionCallUSSD("85");
                            }
                        }else {
                            ((MainActivity) getActivity()).actionCallUSSD("85");
                        }
                    }
                });

        // An empty listener is enough, because AlertDialog closes itself when any of its buttons
        // is pressed.
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // create builds the dialog from everything set on the builder, so all buttons must be set
        // before this call.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks whether to close the bank session; on "Si" it sends the code "70" through the same
     * activity selection as the other dialogs and then calls UssdDialogs.closeSessionBank.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TransferMovilActivity transferMovil = new TransferMovilActivity();
                        if(transferMovil.getCodeAgent() != null) {
                            if (transferMovil.getCodeAgent().getCode().contains("-1")){
                                ((MainActivity) getActivity()).actionCallUSSD("70");
                            }else{
                                ((MainActivity2) getActivity()).actionCallUSSD("70");
                            }
                        }else {
                            ((MainActivity) getActivity()).actionCallUSSD("70");
                        }
                        // Runs after actionCallUSSD returns, whichever activity branch was taken,
                        // and is given the hosting activity rather than the dialog's context.
                        UssdDialogs.closeSessionBank(getActivity());
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation for the BANConsultarSaldo card; "Si" sends the code "46", picking MainActivity
     * or MainActivity2 the same way as showDialogTipoCambio.
     */
    private void showDialogConsultaSaldo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el saldo de su tarjeta? ");

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TransferMovilActivity transferMovil = new TransferMovilActivity();
                        if(transferMovil.getCodeAgent() != null) {
                            if (transferMovil.getCodeAgent().getCode().contains("-1")){
                                ((MainActivity) getActivity()).actionCallUSSD("46");
                            }else{
                                ((MainActivity2) getActivity()).actionCallUSSD("46");
                            }
                        }else {
                            ((MainActivity) getActivity()).actionCallUSSD("46");
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same confirm-then-call pattern with the code "48"; "No" only closes the dialog.
     */
    private void showDialogUltimasOperaciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver las últimas operaciones realizadas? ");

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TransferMovilActivity transferMovil = new TransferMovilActivity();
                        if(transferMovil.getCodeAgent() != null) {
                            if (transferMovil.getCodeAgent().getCode().contains("-1")){
                                ((MainActivity) getActivity()).actionCallUSSD("48");
                            }else{
                                ((MainActivity2) getActivity()).actionCallUSSD("48");
                            }
                        }else {
                            ((MainActivity) getActivity()).actionCallUSSD("48");
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same confirm-then-call pattern with the code "62".
     */
    private void showDialogConsultarLimites() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar los límites de sus cuentas bancarias? ");

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TransferMovilActivity transferMovil = new TransferMovilActivity();
                        if(transferMovil.getCodeAgent() != null) {
                            if (transferMovil.getCodeAgent().getCode().contains("-1")){
                                ((MainActivity) getActivity()).actionCallUSSD("62");
                            }else{
                                ((MainActivity2) getActivity()).actionCallUSSD("62");
                            }
                        }else {
                            ((MainActivity) getActivity()).actionCallUSSD("62");
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Nine-entry chooser whose selected row decides the second argument sent along with the code
     * "63".
     */
    private void showDialogUltimosPagos() {
        final CharSequence[] items = { "Todos", "Teléfono", "Eléctrica", "Transferencias", "Recarga Móvil", "Microrecarga Móvil", "Recarga Nauta", "Amortización", "Giro Postal" };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada:");
        // Passing -1 as the checked item leaves no row preselected, and the listener fires as soon
        // as a row is tapped, with no separate confirm button.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each row index i becomes the string of i plus one: "Transferencias" at index 3
                // becomes "4" and "Giro Postal" at index 8 becomes "9"; "0" would remain only for
                // an index outside 0 to 8, which nine rows cannot produce.
                String tipoOperacion = "0";
                switch (i){
                    case 0:
                        tipoOperacion = "1";
                        break;
                    case 1:
                        tipoOperacion = "2";
                        break;
                    case 2:
                        tipoOperacion = "3";
                        break;
                    case 3:
                        tipoOperacion = "4";
                        break;
                    case 4:
                        tipoOperacion = "5";
                        break;
                    case 5:
                        tipoOperacion = "6";
                        break;
                    case 6:
                        tipoOperacion = "7";
                        break;
                    case 7:
                        tipoOperacion = "8";
                        break;
                    case 8:
                        tipoOperacion = "9";
                        break;
                }
                // The selected value is sent with the two-argument actionCallUSSD, so the hosting
                // activity gets both the fixed code and the chosen operation type.
                TransferMovilActivity transferMovil = new TransferMovilActivity();
                if(transferMovil.getCodeAgent() != null) {
                    if (transferMovil.getCodeAgent().getCode().contains("-1")){
                        ((MainActivity) getActivity()).actionCallUSSD("63", tipoOperacion);
                    }else{
                        ((MainActivity2) getActivity()).actionCallUSSD("63", tipoOperacion);
                    }
                }else {
                    ((MainActivity) getActivity()).actionCallUSSD("63", tipoOperacion);
                }
            }
        });

        // "Salir" closes the chooser without sending anything.
        builder.setNegativeButton("Salir",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation for the BANConsultarTodasCuentas card; "Si" sends the code "58" through the
     * same activity selection used by the other confirmations.
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");

        builder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        TransferMovilActivity transferMovil = new TransferMovilActivity();
                        if(transferMovil.getCodeAgent() != null) {
                            if (transferMovil.getCodeAgent().getCode().contains("-1")){
                                ((MainActivity) getActivity()).actionCallUSSD("58");
                            }else{
                                ((MainActivity2) getActivity()).actionCallUSSD("58");
                            }
                        }else {
                            ((MainActivity) getActivity()).actionCallUSSD("58");
                        }
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Lets the user pick the fine type, then opens FineQueryFragment with it.
     */
    private void showConsultaMulta() {
        // The row order matters: index 0 is checked explicitly below, and every other index is
        // treated as the second row.
        final CharSequence[] items = {"Multa de contravención", "Multa de tránsito"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_conulta_tipo));
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The transaction is begun inside the click handler, so it is only created
                        // once a fine type has been picked.
                        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                        Bundle arg = new Bundle();
                        // With two rows, the else branch only runs for index 1, the traffic fine;
                        // a third row added to items would also be sent as Transito.
                        if (i == 0) {
                            // Stored under "TipoMultaEntity" as a Serializable enum value;
                            // FineQueryFragment must read it back with the same key.
                            arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Contravension);
                        } else {
                            arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Transito);
                        }
                        // This screen is passed ProductCategory.Metropolitano, while the other screens
                        // opened from this menu get ProductCategory.BANDEC.
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        FineQueryFragment consultaMultas = new FineQueryFragment();
                        consultaMultas.setArguments(arg);
                        // Same replace-and-back-stack pattern as the direct cases, so Back from
                        // the fine screen returns to this menu.
                        mFragmentTransaction.replace(R.id.containerView, consultaMultas).addToBackStack(null).commit();
                        // Tapping a row of a single-choice list does not close the dialog by
                        // itself, so it is dismissed here to avoid leaving the chooser over the
                        // new screen.
                        dialogInterface.dismiss();
                    }
                });

        builder.setNegativeButton("Salir",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Four-row chooser in which row index selects the coupon screen: 0 opens
     * CouponHistoryFragment, 1 CouponListFragment, 2 CouponStatusFragment and 3
     * CouponUpdateFragment.
     */
    private void showConsultaCombustible() {
        final CharSequence[] items = {"Últimas operaciones realizadas", "Consulta de cupones", "Consulta estado de cupones", "Actualizar clave de cupones"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_consulta_combustible));
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                        Bundle arg = new Bundle();
                        // Each case commits its own replace with back-stack entry; no arguments
                        // are attached to these four screens.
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
                        // Runs after every row tap, whichever screen was opened, so the chooser
                        // never remains on top.
                        dialogInterface.dismiss();
                    }
                });

        builder.setNegativeButton("Salir",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Chooser whose first row starts a USSD request and whose other rows open
     * ReservaTicketFragment with ProductCategory.BANDEC and a query type.
     */
    private void showDialogConsultaTicket() {
        // The rows come from a string array resource, so their count and text are set by the
        // resource; only index 0 is treated specially below.
        final CharSequence[] items = getResources().getStringArray(R.array.array_bolsa_consulta_ticket);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta: ");
        // Declared final so the click handler can capture it; it is filled with the product
        // category once when the dialog is built, and the operation type is added only when a
        // fragment is opened.
        final Bundle arg = new Bundle();
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Row 0 sends the code "103" through MainActivity or MainActivity2, chosen by the
                // agent code as in the other dialogs, and opens no fragment.
                if (i == 0){
                    TransferMovilActivity transferMovil = new TransferMovilActivity();
                    if(transferMovil.getCodeAgent() != null) {
                        if (transferMovil.getCodeAgent().getCode().contains("-1")){
                            ((MainActivity) getActivity()).actionCallUSSD("103");
                        }else{
                            ((MainActivity2) getActivity()).actionCallUSSD("103");
                        }
                    }else {
                        ((MainActivity) getActivity()).actionCallUSSD("103");
                    }
                }else {
                    // The fully qualified name is needed because the simple name OperationType
                    // already refers to the imported data.OperationType used by the card switch.
                    arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ConsultarReservasTicket);
                    ReservaTicketFragment ticket = new ReservaTicketFragment();
                    ticket.setArguments(arg);
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    // This branch uses the activity's fragment manager directly, with the same
                    // replace and back-stack behaviour as the other screens.
                    mFragmentManager.beginTransaction().replace(R.id.containerView, ticket).addToBackStack(null).commit();
                }
                // Called for both branches, so the chooser closes whether a USSD request was
                // started or a screen was opened.
                dialogInterface.dismiss();
            }
        });
        // "Cerrar" only closes the dialog, because AlertDialog dismisses itself after any button
        // press.
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Opens ConsultaSindicatoFragment with ProductCategory.BANDEC and LyqBiLRvPp.ConsultarPagosSindicato, and
     * adds it to the back stack like the other screens.
     */
    private void goToConsultaSindicato() {
        // A new Bundle is built on every call, so arguments from an earlier visit never carry over
        // to the next screen.
        Bundle arg = new Bundle();
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ConsultarPagosSindicato);
        ConsultaSindicatoFragment ticket = new ConsultaSindicatoFragment();
        ticket.setArguments(arg);
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        // The commit is scheduled rather than run immediately, so the new screen appears once the
        // main thread processes the transaction.
        mFragmentManager.beginTransaction().replace(R.id.containerView, ticket).addToBackStack(null).commit();

    }
}

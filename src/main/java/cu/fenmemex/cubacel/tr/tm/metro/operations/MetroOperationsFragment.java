/*
 * Shows a scrollable list of query operations for the Metropolitano product and routes each tap
 * either to a screen or to a USSD request. onCreateView sets up the RecyclerView, and initData
 * fills it with CardItem entries, each tagged with an OperationType. The adapter reports taps back
 * through onItemClickListener, whose switch on that type decides what happens. Some operations
 * replace the fragment in R.id.containerView and push the change onto the back stack; others first
 * open an AlertDialog. Confirmed dialogs call actionCallUSSD on the host activity with a short
 * code, choosing MainActivity or MainActivity2 by the agent code read from a
 * TransferMovilActivity.
 */
package cu.fenmemex.cubacel.tr.tm.metro.operations;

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

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.payment.fragments.AccountQueryFragment;
import cu.fenmemex.cubacel.payment.fragments.PendingQueryFragment;
import cu.fenmemex.cubacel.tr.tm.onat.AccountStatementFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.BalanceQueryFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.LimitQueryFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.PaymentPriorityFragment;
import cu.fenmemex.cubacel.tr.tm.screens.fines.FineQueryFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.ReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.ConsultaSindicatoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.UltimaOperacionFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponHistoryFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponListFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponStatusFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponUpdateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Must live in an activity whose layout has R.id.containerView, since every navigation here
 * replaces that container. The USSD dialogs cast the host to MainActivity or MainActivity2, so the
 * host must be the type each cast expects when a query is confirmed.
 */
public class MetroOperationsFragment extends Fragment {

    /**
     * Holds the operation cards. It is found in onCreateView and gets its adapter in initData, so
     * initData can only run after the lookup.
     */
    public RecyclerView rvseguridad;

    /**
     * Taken from the parent container in onCreateView and reused for the layout manager, the
     * adapter, every dialog builder and the toast.
     */
    public Context context;
    /**
     * Inflated layout that is returned to the framework; the card list is looked up inside it.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The rest of the class reads context, so onCreateView must have run with a non-null
        // container before any dialog or toast is built.
        this.context = container.getContext();
        // drawerList is the id the layout gives the RecyclerView.
        rvseguridad = rootView.findViewById(R.id.drawerList);
        // DefaultItemAnimator animates adds, removes and moves. Here the list is filled once.
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change; this list is built once and not altered afterwards.
        rvseguridad.setHasFixedSize(true);
        // LinearLayoutManager defaults to vertical orientation, so the cards stack top to bottom.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Must come after the RecyclerView setup above, because initData calls setAdapter on
        // rvseguridad.
        initData();
        return rootView;
    }


    /**
     * Builds seventeen cards, each with a title, subtitle, icon, ItemType.Post and an
     * OperationType, and adds them to itemsOperaciones one after another. The OperationType is
     * what onGetItemClick switches on. A new card needs a matching case there, or a tap only shows
     * the toast from the default branch.
     */
    private void initData() {
        // Local list handed to the adapter at the end; the fragment keeps no other reference to
        // it.
        List<CardItem> itemsOperaciones = new ArrayList<>();

        // Some titles are literal Spanish strings and others come from string resources.
        CardItem consulta_saldo = new CardItem();
        consulta_saldo.setTitulo("Consultar Saldo");
        consulta_saldo.setSubtitulo("Consultar saldo actual de la tarjeta");
        consulta_saldo.setIcono(R.drawable.ic_consulta_saldo_metro);
        consulta_saldo.setType(ItemType.Post);
        consulta_saldo.setOperacion(OperationType.METROConsultarSaldo);
        itemsOperaciones.add(consulta_saldo);

        CardItem consulta_servicio = new CardItem();
        consulta_servicio.setTitulo("Consultar Servicio");
        consulta_servicio.setSubtitulo("Consultar factura del servicio");
        consulta_servicio.setIcono(R.drawable.ic_consultar_servicio_metro);
        consulta_servicio.setType(ItemType.Post);
        consulta_servicio.setOperacion(OperationType.METROConsultarServicio);
        itemsOperaciones.add(consulta_servicio);

        CardItem ult_operaciones = new CardItem();
        ult_operaciones.setTitulo("Últimas Operaciones");
        ult_operaciones.setSubtitulo("Últimas 10 operaciones de la tarjeta");
        ult_operaciones.setIcono(R.drawable.ic_consulta_utlimas_oper_metro);
        ult_operaciones.setType(ItemType.Post);
        ult_operaciones.setOperacion(OperationType.METROUltimasoperaciones);
        itemsOperaciones.add(ult_operaciones);

        CardItem consultaLimite = new CardItem();
        consultaLimite.setTitulo("Consulta de Límites");
        consultaLimite.setSubtitulo("Consulta de límites de las cuentas bancarias");
        consultaLimite.setIcono(R.drawable.ic_consulta_limites_metro);
        consultaLimite.setType(ItemType.Post);
        consultaLimite.setOperacion(OperationType.METROConsultaLimite);
        itemsOperaciones.add(consultaLimite);

        CardItem consultaAllCuenta = new CardItem();
        consultaAllCuenta.setTitulo("Consultar Todas las Cuentas");
        consultaAllCuenta.setSubtitulo("Consultar Todas las Cuentas Bancarias");
        consultaAllCuenta.setIcono(R.drawable.ic_consulta_todas_cuentas_metro);
        consultaAllCuenta.setType(ItemType.Post);
        consultaAllCuenta.setOperacion(OperationType.METROConsultaTodasCuentas);
        itemsOperaciones.add(consultaAllCuenta);

        // getString resolves through the fragment's resources, so it works only while the fragment
        // is attached, as it is during onCreateView.
        CardItem consGiro = new CardItem();
        consGiro.setTitulo(getString(R.string.title_consulta_giro));
        consGiro.setSubtitulo(getString(R.string.sub_consulta_giros));
        consGiro.setIcono(R.drawable.ic_consultar_giro_metro);
        consGiro.setType(ItemType.Post);
        consGiro.setOperacion(OperationType.METROConsultarGiroPostal);
        itemsOperaciones.add(consGiro);

        CardItem ltransfer = new CardItem();
        ltransfer.setTitulo(getString(R.string.title_metro_localizar_transferencias));
        ltransfer.setSubtitulo(getString(R.string.sub_localizar_transferencias));
        ltransfer.setIcono(R.drawable.ic_localizar_transferencia_metro);
        ltransfer.setType(ItemType.Post);
        ltransfer.setOperacion(OperationType.METROLocalizarTransferencia);
        itemsOperaciones.add(ltransfer);

        CardItem tipoCambio = new CardItem();
        tipoCambio.setTitulo(getString(R.string.title_tipo_cambio));
        tipoCambio.setSubtitulo(getString(R.string.sub_tipo_cambio));
        tipoCambio.setIcono(R.drawable.ic_tipo_cambio_metro);
        tipoCambio.setType(ItemType.Post);
        tipoCambio.setOperacion(OperationType.METROTipoCambio);
        itemsOperaciones.add(tipoCambio);

        CardItem multaConsulta = new CardItem();
        multaConsulta.setTitulo("Consulta de Multa");
        multaConsulta.setSubtitulo("Consulta de Multa");
        multaConsulta.setIcono(R.drawable.ic_consulta_multa_metro);
        multaConsulta.setType(ItemType.Post);
        multaConsulta.setOperacion(OperationType.METROConsultaMulta);
        itemsOperaciones.add(multaConsulta);

        CardItem tarjetaRed = new CardItem();
        tarjetaRed.setTitulo("Información Tarjeta Red");
        tarjetaRed.setSubtitulo("Estado de Tarjeta Red");
        tarjetaRed.setIcono(R.drawable.ic_info_tarjeta_metro);
        tarjetaRed.setType(ItemType.Post);
        tarjetaRed.setOperacion(OperationType.METROInformacionTarjeta);
        itemsOperaciones.add(tarjetaRed);

        CardItem combustibleConsulta = new CardItem();
        combustibleConsulta.setTitulo(getString(R.string.title_consulta_cupones));
        combustibleConsulta.setSubtitulo(getString(R.string.subtitle_consulta_combustible));
        combustibleConsulta.setIcono(R.drawable.ic_consulta_cupon_combustible_metro);
        combustibleConsulta.setType(ItemType.Post);
        combustibleConsulta.setOperacion(OperationType.METROCombustibleConsultas);
        itemsOperaciones.add(combustibleConsulta);

        CardItem creditoConsulta = new CardItem();
        creditoConsulta.setTitulo(getString(R.string.title_service_bpa_consulta_credito));
        creditoConsulta.setSubtitulo(getString(R.string.sub_service_consulta_credito));
        creditoConsulta.setIcono(R.drawable.ic_consulta_credito_metro);
        creditoConsulta.setType(ItemType.Post);
        creditoConsulta.setOperacion(OperationType.METROConsultaCredito);
        itemsOperaciones.add(creditoConsulta);

        CardItem estadoCuenta = new CardItem();
        estadoCuenta.setTitulo(getString(R.string.banco_tx_estado_cuentas));
        estadoCuenta.setSubtitulo(getString(R.string.banco_sub_estado_cuentas));
        estadoCuenta.setIcono(R.drawable.ic_estado_cuenta_metro);
        estadoCuenta.setType(ItemType.Post);
        estadoCuenta.setOperacion(OperationType.METROEstadoCuentas);
        itemsOperaciones.add(estadoCuenta);

        // Uses the same icon as the Tarjeta Red card, ic_info_tarjeta_metro.
        CardItem ccuentaestandar = new CardItem();
        ccuentaestandar.setTitulo("Obtener Cuenta Estandar");
        ccuentaestandar.setSubtitulo("Obtener cuenta estandar mediante PAN");
        ccuentaestandar.setIcono(R.drawable.ic_info_tarjeta_metro);
        ccuentaestandar.setType(ItemType.Post);
        ccuentaestandar.setOperacion(OperationType.METROObtenerCuentaEstandar);
        itemsOperaciones.add(ccuentaestandar);

        CardItem cprelacion = new CardItem();
        cprelacion.setTitulo("Consultar Prelación");
        cprelacion.setSubtitulo("Consultar prelación de pago");
        cprelacion.setIcono(R.drawable.ic_consultar_estado_pago_metro);
        cprelacion.setType(ItemType.Post);
        cprelacion.setOperacion(OperationType.METROConsultaPrelacion);
        itemsOperaciones.add(cprelacion);

        // Title and subtitle both use R.string.title_reserva_ticket_consulta.
        CardItem cticket = new CardItem();
        cticket.setTitulo(getString(R.string.title_reserva_ticket_consulta));
        cticket.setSubtitulo(getString(R.string.title_reserva_ticket_consulta));
        cticket.setIcono(R.drawable.ic_consulta_miturno_metro);
        cticket.setType(ItemType.Post);
        cticket.setOperacion(OperationType.METROConsultaTicket);
        itemsOperaciones.add(cticket);

        // Last card added to the list.
        CardItem ultima_oper = new CardItem();
        ultima_oper.setTitulo(getString(R.string.title_utlima_oper));
        ultima_oper.setSubtitulo(getString(R.string.subtitle_utlima_oper));
        ultima_oper.setIcono(R.drawable.ic_consulta_last_oper_metro);
        ultima_oper.setType(ItemType.Post);
        ultima_oper.setOperacion(OperationType.METROUltimaOper);
        itemsOperaciones.add(ultima_oper);

        // The finished list goes to the adapter, and the click listener is attached before the
        // view is returned from onCreateView.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }


    /**
     * Receives card taps from OperationCardAdapter. Only onGetItemClick acts. It gets the tapped
     * card's OperationType rather than its position, so the card order in initData can change
     * without touching this switch.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        // Position-based clicks are ignored; routing happens by operation type.
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {

            // The transaction is begun before the switch, and only the branches that replace the
            // container commit it.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // A null operation does nothing.
            if (operacion != null) {
                switch (operacion) {

                    // Screen cases replace whatever is in R.id.containerView and call
                    // addToBackStack(null), so Back returns to this list.
                    case METROEstadoCuentas:
                        mFragmentTransaction.replace(R.id.containerView, new AccountStatementFragment()).addToBackStack(null).commit();
                        break;
                    case METROConsultarGiroPostal:
                        // Opens the payment package's PendingQueryFragment with no Bundle.
                        mFragmentTransaction.replace(R.id.containerView, new PendingQueryFragment()).addToBackStack(null).commit();
                        break;
                    case METROLocalizarTransferencia:
                        showDialogLocalizaTransferencias();
                        break;
                    // ProductCategory.Metropolitano travels under the key DRsF1DGxtW. In this
                    // class the same key also carries the category to FineQueryFragment,
                    // ReservaTicketFragment, ConsultaSindicatoFragment and the onat
                    // AccountQueryFragment.
                    case METROUltimaOper:
                        Bundle arg2 = new Bundle();
                        arg2.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        UltimaOperacionFragment consultaUltimaOperacion = new UltimaOperacionFragment();
                        consultaUltimaOperacion.setArguments(arg2);
                        mFragmentTransaction.replace(R.id.containerView, consultaUltimaOperacion).addToBackStack(null).commit();
                        break;
                    case METROConsultarSaldo:
                        // This case and the other plain screen cases pass no Bundle to the new
                        // fragment.
                        mFragmentTransaction.replace(R.id.containerView, new BalanceQueryFragment()).addToBackStack(null).commit();
                        break;
                    case METROConsultaMulta:
                        showConsultaMulta();
                        break;
                    case METROConsultaTicket:
                        showDialogConsultaTicket();
                        break;
                    case METROInformacionTarjeta:
                        showDialogInformacionTarjetaRed();
                        break;
                    case METROConsultarServicio:
                        // This is the payment package's AccountQueryFragment, imported by its
                        // simple name.
                        mFragmentTransaction.replace(R.id.containerView, new AccountQueryFragment()).addToBackStack(null).commit();
                        break;
                    case METROCombustibleConsultas:
                        showConsultaCombustible();
                        break;
                    case METROConsultaSindicato:
                        goToConsultaSindicato();
                        break;
                    case METROConsultaTodasCuentas:
                        showDialogTodasCuentas();
                        break;
                    case METROConsultaLimite:
                        mFragmentTransaction.replace(R.id.containerView, new LimitQueryFragment()).addToBackStack(null).commit();
                        break;
                    case METROTipoCambio:
                        showDialogTipoCambio();
                        break;
                    case METROConsultaCredito:
                        showDialogConsultaCredito();
                        break;
                    case METROUltimasoperaciones:
                        mFragmentTransaction.replace(R.id.containerView, new LastOperationsFragment()).addToBackStack(null).commit();
                        break;
                    case METROConsultaPrelacion:
                        mFragmentTransaction.replace(R.id.containerView, new PaymentPriorityFragment()).addToBackStack(null).commit();
                        break;
                    // Written in full because the payment package's AccountQueryFragment is
                    // already imported under that simple name and used for METROConsultarServicio.
                    case METROObtenerCuentaEstandar:
                        Bundle arg = new Bundle();
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        cu.fenmemex.cubacel.tr.tm.onat.AccountQueryFragment obtenerCuentaEstandarPAN = new cu.fenmemex.cubacel.tr.tm.onat.AccountQueryFragment();
                        obtenerCuentaEstandarPAN.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, obtenerCuentaEstandarPAN).addToBackStack(null).commit();
                        break;
                    // Any type without its own case shows operacion.toString() in a long toast.
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;

                }
            }
        }
    };


    /**
     * Asks for confirmation, then sends USSD code 58 through the host activity. With no agent
     * code, or with one whose code contains "-1", it goes to MainActivity; any other agent code
     * goes to MainActivity2. The dialogs below repeat this pattern with other codes.
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");

        // Only the positive button sends the request.
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // A new TransferMovilActivity is created here only to read getCodeAgent; nothing
                // else is done with it.
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    // getCode is called without a null check, so a non-null agent needs a non-null
                    // code. The chosen cast must match the real host activity, or it throws
                    // ClassCastException.
                    if (bs.getCodeAgent().getCode().contains("-1"))
                        ((MainActivity) getActivity()).actionCallUSSD("58");
                    else
                        ((MainActivity2) getActivity()).actionCallUSSD("58");
                } else ((MainActivity) getActivity()).actionCallUSSD("58");


            }
        });

        // No action; AlertDialog buttons dismiss the dialog on their own.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same confirm-then-USSD flow as showDialogTodasCuentas, sending code 78.
     */
    private void showDialogInformacionTarjetaRed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el estado de su tarjeta red? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                TransferMovilActivity bs = new TransferMovilActivity();
                // The same null and "-1" checks decide which activity cast is used.
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1"))
                        ((MainActivity) getActivity()).actionCallUSSD("78");
                    else
                        ((MainActivity2) getActivity()).actionCallUSSD("78");
                } else ((MainActivity) getActivity()).actionCallUSSD("78");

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
     * Same confirm-then-USSD flow as showDialogTodasCuentas, sending code 85.
     */
    private void showDialogTipoCambio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1"))
                        ((MainActivity) getActivity()).actionCallUSSD("85");
                    else
                        ((MainActivity2) getActivity()).actionCallUSSD("85");
                } else ((MainActivity) getActivity()).actionCallUSSD("85");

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
     * Same confirm-then-USSD flow as showDialogTodasCuentas, sending code 73.
     */
    private void showDialogLocalizaTransferencias() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea localizar las transferencias pendientes de sus cuentas? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1"))
                        ((MainActivity) getActivity()).actionCallUSSD("73");
                    else
                        ((MainActivity2) getActivity()).actionCallUSSD("73");
                } else ((MainActivity) getActivity()).actionCallUSSD("73");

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
     * Asks which kind of fine to query, then opens FineQueryFragment with that kind and the
     * Metropolitano category.
     */
    private void showConsultaMulta() {

        // Index 0 maps to Contravension and any other index maps to Transito, matching the order
        // of these two labels.
        CharSequence[] items = {"Multa de contravención", "Multa de tránsito"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_conulta_tipo));
        // A checked item of -1 means nothing is preselected. Tapping an entry fires onClick at
        // once, so the tap itself is the choice and no confirm button is needed.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The fragment manager is fetched when the tap happens, not when the dialog is
                // built.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction;
                mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                if (i == 0)
                    arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Contravension);
                else arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Transito);
                // The fine kind is stored under "TipoMultaEntity" and the category under
                // "DRsF1DGxtW". FineQueryFragment reads both from its arguments.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                // A new instance per tap, configured only through setArguments before the commit.
                FineQueryFragment consultaMultas = new FineQueryFragment();
                consultaMultas.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, consultaMultas)
                        .addToBackStack(null).commit();
                // List taps don't close the dialog automatically, so it is dismissed after the
                // commit.
                dialogInterface.dismiss();
            }
        });
        // Closes without opening anything.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers four fuel coupon actions in a single-choice list. The tapped index picks the screen
     * that replaces R.id.containerView, and that screen is added to the back stack: 0
     * CouponHistoryFragment, 1 CouponListFragment, 2 CouponStatusFragment, 3 CouponUpdateFragment.
     */
    private void showConsultaCombustible() {

        // The order of these labels fixes which index each case in the switch below handles.
        CharSequence[] items = {"Últimas operaciones realizadas", "Consulta de cupones", "Consulta estado de cupones", "Actualizar clave de cupones"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_consulta_combustible));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction;
                mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                CouponHistoryFragment combustible;
                // With four items, i runs from 0 to 3. An index without a case opens nothing, but
                // the dialog still closes.
                switch (i) {
                    case 0:
                        combustible = new CouponHistoryFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible)
                                .addToBackStack(null).commit();
                        break;
                    case 1:
                        CouponListFragment couponListFragment = new CouponListFragment();
                        mFragmentTransaction.replace(R.id.containerView, couponListFragment)
                                .addToBackStack(null).commit();
                        break;
                    case 2:
                        CouponStatusFragment couponStatusFragment = new CouponStatusFragment();
                        mFragmentTransaction.replace(R.id.containerView, couponStatusFragment)
                                .addToBackStack(null).commit();

                        break;
                    case 3:
                        CouponUpdateFragment couponUpdate = new CouponUpdateFragment();
                        mFragmentTransaction.replace(R.id.containerView, couponUpdate)
                                .addToBackStack(null).commit();

                        break;
                    default:

                        break;

                }
                // Runs for every index, including the default branch.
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

    /**
     * Same confirm-then-USSD flow as showDialogTodasCuentas, sending code 72.
     */
    private void showDialogConsultaCredito() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1"))
                        ((MainActivity) getActivity()).actionCallUSSD("72");
                    else
                        ((MainActivity2) getActivity()).actionCallUSSD("72");
                } else ((MainActivity) getActivity()).actionCallUSSD("72");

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
     * Lists query kinds from R.array.array_bolsa_consulta_ticket. Index 0 sends USSD code 103
     * using the same activity choice as the confirmation dialogs; every other index opens
     * ReservaTicketFragment.
     */
    private void showDialogConsultaTicket() {
        // The labels come from a resource array, so what index 0 means depends on that array's
        // order.
        CharSequence[] items = getResources().getStringArray(R.array.array_bolsa_consulta_ticket);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta: ");
        // Created once per dialog and captured by the listener, which adds the operation key
        // before passing the Bundle to the fragment.
        final Bundle arg = new Bundle();
        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
        // No entry is preselected; a tap acts at once.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                if (i == 0) {
                    // Repeats the agent check used by the confirmation dialogs.
                    TransferMovilActivity bs = new TransferMovilActivity();
                    if (bs.getCodeAgent() != null) {
                        if (bs.getCodeAgent().getCode().contains("-1"))
                            ((MainActivity) getActivity()).actionCallUSSD("103");
                        else
                            ((MainActivity2) getActivity()).actionCallUSSD("103");
                    } else ((MainActivity) getActivity()).actionCallUSSD("103");
                } else {
                    // This OperationType comes from common.agency and is written in full because
                    // the imported OperationType is the data package's enum used by the cards.
                    arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ConsultarReservasTicket);
                    ReservaTicketFragment ticket = new ReservaTicketFragment();
                    ticket.setArguments(arg);
                    // Same container and back stack behaviour as the other screens, built as one
                    // chained transaction.
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    mFragmentManager.beginTransaction()
                            .replace(R.id.containerView, ticket).addToBackStack(null)
                            .commit();
                }
                // Dismissed after either branch.
                dialogInterface.dismiss();
            }
        });
        // Closes without action.
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens ConsultaSindicatoFragment with the Metropolitano category and the
     * ConsultarPagosSindicato action, under the same two argument keys used for tickets. It is
     * added to the back stack like the other screens.
     */
    private void goToConsultaSindicato() {
        // Called directly from onGetItemClick, with no dialog in between.
        Bundle arg = new Bundle();
        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
        // Again the common.agency OperationType, not the enum carried by the cards.
        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ConsultarPagosSindicato);
        // Named ticket, but it holds a ConsultaSindicatoFragment.
        ConsultaSindicatoFragment ticket = new ConsultaSindicatoFragment();
        ticket.setArguments(arg);
        // getActivity must return the attached host here, as in the other navigation paths.
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction()
                .replace(R.id.containerView, ticket).addToBackStack(null)
                .commit();
    }
}

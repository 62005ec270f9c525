/*
 * Shows the BPA query menu as a list of cards and turns each tap into a navigation step.
 * onCreateView stores the container's context and the RecyclerView, then calls initData. initData
 * fills the list and attaches onItemClickListener. The listener switches on the tapped card's
 * OperationType. It either swaps the containerView for a query fragment on the back stack, or
 * opens a dialog. Each dialog ends in a USSD request sent through the host activity, or in a
 * further fragment swap. Context must be set before initData runs, because the adapter and every
 * dialog and Toast are built from it.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments.bpa.query;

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
import cu.fenmemex.cubacel.tr.tm.fragments.services.ConsultaSindicatoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.UltimaOperacionFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.ReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponHistoryFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponListFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponStatusFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponUpdateFragment;
import cu.fenmemex.cubacel.tr.tm.screens.fines.FineQueryFragment;
import cu.fenmemex.cubacel.tr.tm.onat.AccountQueryFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.PendingGiroQueryFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.BalanceFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.LimitFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.InvoicePaymentFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state beyond the three fields below; the list content is rebuilt every time
 * onCreateView runs.
 */
public class BpaServicesFragment extends Fragment{

    /**
     * Inflated layout root, returned from onCreateView; it is the view the fragment manager
     * attaches for this fragment.
     */
    public View rootView;
    /**
     * Taken from the container in onCreateView and reused by the adapter, every
     * AlertDialog.Builder and the default-case Toast, so it must be assigned before initData or
     * any dialog runs.
     */
    public Context context;
    /**
     * List view that shows the operation cards; initData sets its adapter, so it must be looked up
     * before initData is called.
     */
    public RecyclerView rvseguridad;

    /**
     * Inflates the layout, sets up the RecyclerView with a default animator and a vertical
     * LinearLayoutManager, then fills it through initData before handing the root view back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // Uses the parent container's context rather than the fragment's own, so the dialogs and
        // adapter are built from the container's context.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Declares that adapter changes do not alter the RecyclerView's own size, so item updates
        // need not re-measure the list.
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Called only after context and rvseguridad are set, since the adapter built inside
        // initData is created from context and attached to rvseguridad.
        initData();

        return rootView;
    }

    /**
     * Builds fourteen cards in display order and gives the list to a new OperationCardAdapter.
     * Every card shares the same view type, and each carries the OperationType that onGetItemClick
     * switches on. Some titles are literal strings and others come from string resources through
     * getString. getString needs the fragment attached, which holds while onCreateView is running.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();

        CardItem consulta_saldo = new CardItem();
        consulta_saldo.setTitulo("Consultar Saldo");
        consulta_saldo.setSubtitulo("Consultar saldo actual de la tarjeta");
        consulta_saldo.setIcono(R.drawable.ic_consulta_saldo_bpa);
        // A single boxed ItemType.Post value is reused as the type of every card below, so the
        // adapter renders all of them with the same layout.
        Integer value = ItemType.Post;
        consulta_saldo.setType(value);
        // The OperationType set here is what the adapter later passes back to onGetItemClick; a
        // card's position in the list plays no part in routing.
        consulta_saldo.setOperacion(OperationType.BPAConsultarSaldo);
        itemsOperaciones.add(consulta_saldo);

        CardItem consula_integrada = new CardItem();
        // This title and subtitle are resource lookups, so their text can change per locale,
        // unlike the literal Spanish strings used for the first card.
        consula_integrada.setTitulo(getString(R.string.title_service_bpa_consulta_integrada));
        consula_integrada.setSubtitulo(getString(R.string.sub_service_bpa_consulta_integrada));
        consula_integrada.setIcono(R.drawable.ic_consulta_todas_cuentas_bpa);
        consula_integrada.setType(value); //BPAConsultarTodasCuentas
        consula_integrada.setOperacion(OperationType.BPAConsultarTodasCuentas);
        itemsOperaciones.add(consula_integrada);

        CardItem consulta_servicio = new CardItem();
        consulta_servicio.setTitulo("Consultar Servicio");
        consulta_servicio.setSubtitulo("Consultar factura del servicio");
        consulta_servicio.setIcono(R.drawable.ic_consultar_servicio_bpa);
        consulta_servicio.setType(value); //BPAConsultarServicio
        consulta_servicio.setOperacion(OperationType.BPAConsultarServicio);
        itemsOperaciones.add(consulta_servicio);

        CardItem ult_operaciones = new CardItem();
        ult_operaciones.setTitulo("Últimas Operaciones");
        ult_operaciones.setSubtitulo("Últimas 10 operaciones de la tarjeta");
        ult_operaciones.setIcono(R.drawable.ic_consulta_utlimas_oper_bpa);
        ult_operaciones.setType(value); //BPAUltimasoperaciones
        ult_operaciones.setOperacion(OperationType.BPAUltimasoperaciones);
        itemsOperaciones.add(ult_operaciones);

        CardItem consultaLimite = new CardItem();
        consultaLimite.setTitulo("Consulta de Límites");
        consultaLimite.setSubtitulo("Consulta de límites de las cuentas bancarias");
        consultaLimite.setIcono(R.drawable.ic_consulta_limites_bpa);
        consultaLimite.setType(value); //BPAConsultaLimite
        consultaLimite.setOperacion(OperationType.BPAConsultaLimite);
        itemsOperaciones.add(consultaLimite);

        CardItem consGiro = new CardItem();
        consGiro.setTitulo(getString(R.string.title_consulta_giro));
        consGiro.setSubtitulo(getString(R.string.sub_consulta_giros));
        consGiro.setIcono(R.drawable.ic_consultar_giro_bpa);
        consGiro.setType(value); //BPAConsultarGiroPostal
        consGiro.setOperacion(OperationType.BPAConsultarGiroPostal);
        itemsOperaciones.add(consGiro);

        CardItem consula_creditos = new CardItem();
        consula_creditos.setTitulo(getString(R.string.title_service_bpa_consulta_credito));
        consula_creditos.setSubtitulo(getString(R.string.sub_service_consulta_credito));
        consula_creditos.setIcono(R.drawable.ic_consulta_credito_bpa);
        consula_creditos.setType(value); //BPAConsultaCredito
        consula_creditos.setOperacion(OperationType.BPAConsultaCredito);
        itemsOperaciones.add(consula_creditos);

        CardItem tipoCambio = new CardItem();
        tipoCambio.setTitulo(getString(R.string.title_tipo_cambio));
        tipoCambio.setSubtitulo(getString(R.string.sub_tipo_cambio));
        tipoCambio.setIcono(R.drawable.ic_tipo_cambio_bpa);
        tipoCambio.setType(value); //BPATipoCambio
        tipoCambio.setOperacion(OperationType.BPATipoCambio);
        itemsOperaciones.add(tipoCambio);

        CardItem multaConsulta = new CardItem();
        multaConsulta.setTitulo("Consulta de Multa");
        multaConsulta.setSubtitulo("Consulta de Multa");
        multaConsulta.setIcono(R.drawable.ic_consulta_multa_bpa);
        multaConsulta.setType(value); //BPAConsultaMulta
        multaConsulta.setOperacion(OperationType.BPAConsultaMulta);
        itemsOperaciones.add(multaConsulta);

        CardItem tarjetaRed = new CardItem();
        tarjetaRed.setTitulo("Información Tarjeta Red");
        tarjetaRed.setSubtitulo("Estado de Tarjeta Red");
        tarjetaRed.setIcono(R.drawable.ic_info_tarjeta_bpa);
        tarjetaRed.setType(value); //BPAInformacionTarjeta
        tarjetaRed.setOperacion(OperationType.BPAInformacionTarjeta);
        itemsOperaciones.add(tarjetaRed);

        // Uses the same icon as the previous card, so the two entries differ on screen only by
        // their text.
        CardItem ccuentaestandar = new CardItem();
        ccuentaestandar.setTitulo("Obtener Cuenta Estandar");
        ccuentaestandar.setSubtitulo("Obtener cuenta estandar mediante PAN");
        ccuentaestandar.setIcono(R.drawable.ic_info_tarjeta_bpa);
        ccuentaestandar.setType(value); //BPAObtenerCuentaEstandar
        ccuentaestandar.setOperacion(OperationType.BPAObtenerCuentaEstandar);
        itemsOperaciones.add(ccuentaestandar);

        CardItem combustibleConsulta = new CardItem();
        combustibleConsulta.setTitulo(getString(R.string.title_consulta_cupones));
        combustibleConsulta.setSubtitulo(getString(R.string.subtitle_consulta_combustible));
        combustibleConsulta.setIcono(R.drawable.ic_consulta_cupon_combustible_bpa);
        combustibleConsulta.setType(value); //BPACombustibleConsultas
        combustibleConsulta.setOperacion(OperationType.BPACombustibleConsultas);
        itemsOperaciones.add(combustibleConsulta);

        CardItem cticket = new CardItem();
        cticket.setTitulo(getString(R.string.title_reserva_ticket_consulta));
        cticket.setSubtitulo(getString(R.string.title_reserva_ticket_consulta));
        cticket.setIcono(R.drawable.ic_consulta_miturno_bpa);
        cticket.setType(value); //BPAConsultaTicket
        cticket.setOperacion(OperationType.BPAConsultaTicket);
        itemsOperaciones.add(cticket);

        CardItem ultima_oper = new CardItem();
        ultima_oper.setTitulo(getString(R.string.title_utlima_oper));
        ultima_oper.setSubtitulo(getString(R.string.subtitle_utlima_oper));
        ultima_oper.setIcono(R.drawable.ic_consulta_last_oper_bpa);
        ultima_oper.setType(value); //BPAUltimaOper
        ultima_oper.setOperacion(OperationType.BPAUltimaOper);
        itemsOperaciones.add(ultima_oper);

        // The adapter gets the finished list and the shared context. The click listener is
        // attached right after setAdapter, so taps on the cards reach onGetItemClick.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Receives the adapter's callbacks. The position-based callback is left empty, and all routing
     * is done by the OperationType-based callback, using the operation stored on the tapped card.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        // Position-only clicks are ignored; nothing happens for them.
        @Override
        public void onItemClick(View view, int position) {

        }
        // Maps each OperationType to an action. Saldo, Servicio, Últimas operaciones, Límite and
        // Giro replace the container with a query fragment. Cuenta estándar and Última operación
        // do the same with a BPA bundle. Todas cuentas, Crédito, Tipo de cambio and Tarjeta Red
        // open a yes/no dialog. Multa, Combustible and Ticket open a chooser dialog. Any other
        // value shows a Toast.
        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // A transaction is begun for every tap, but only the direct fragment cases commit it;
            // cases that open a dialog, call goToConsultaSindicato or show the Toast leave it
            // uncommitted.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (operacion){
                case BPAConsultarSaldo:
                    // Replace plus addToBackStack(null) makes the back button return to this card
                    // list instead of leaving the screen.
                    mFragmentTransaction.replace(R.id.containerView, new BalanceFragment()).addToBackStack(null).commit();
                    break;
                case BPAConsultarServicio:
                    mFragmentTransaction.replace(R.id.containerView, new InvoicePaymentFragment()).addToBackStack(null).commit();
                    break;
                case BPAUltimasoperaciones:
                    mFragmentTransaction.replace(R.id.containerView, new LastOperationsFragment()).addToBackStack(null).commit();
                    break;
                case BPAConsultaLimite:
                    mFragmentTransaction.replace(R.id.containerView, new LimitFragment()).addToBackStack(null).commit();
                    break;
                case BPAConsultarGiroPostal:
                    mFragmentTransaction.replace(R.id.containerView, new PendingGiroQueryFragment()).addToBackStack(null).commit();
                    break;
                // The dialog cases do no navigation here; the chosen dialog decides later whether
                // a USSD request or a fragment swap happens.
                case BPAConsultarTodasCuentas:
                    showDialogTodasCuentas();
                    break;
                case BPAConsultaCredito:
                    showDialogConsultaCredito();
                    break;
                case BPATipoCambio:
                    showDialogTipoCambio();
                    break;
                case BPAConsultaMulta:
                    showConsultaMulta();
                    break;
                case BPAInformacionTarjeta:
                    showDialogInformacionTarjetaRed();
                    break;
                // Braces give this case its own scope, so the local names arg and the fragment do
                // not clash with the same names in the BPAUltimaOper case.
                case BPAObtenerCuentaEstandar:{
                    Bundle arg=new Bundle();
                    // The key "DRsF1DGxtW" carries ProductCategory.BPA to the opened fragment; the
                    // same key is used for every BPA bundle in this class.
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    AccountQueryFragment obtenerCuentaEstandarPAN=new AccountQueryFragment();
                    obtenerCuentaEstandarPAN.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView,obtenerCuentaEstandarPAN).addToBackStack(null).commit();
                    break;
                }
                case BPACombustibleConsultas:
                    showConsultaCombustible();
                    break;
                case BPAConsultaTicket:
                    showDialogConsultaTicket();
                    break;
                // No card built in initData carries BPAConsultaSindicato, so this branch is
                // reached only if the adapter reports that operation.
                case BPAConsultaSindicato:
                    goToConsultaSindicato();
                    break;
                case BPAUltimaOper: {
                    Bundle arg = new Bundle();
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    UltimaOperacionFragment consultaUltimaOperacion = new UltimaOperacionFragment();
                    consultaUltimaOperacion.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, consultaUltimaOperacion).addToBackStack(null).commit();
                    break;
                }
                // Reached by any OperationType without its own case; the message shows the enum
                // name, for example "Error! " followed by that constant.
                default:
                    Toast.makeText(context, "Error! " + operacion, Toast.LENGTH_SHORT).show();
            }


        }
    };

    /**
     * Asks for confirmation and, on "Si", sends the request with code "78" through the host
     * activity. "No" only closes the dialog.
     */
    private void showDialogInformacionTarjetaRed(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el estado de su tarjeta red? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // A TransferMovilActivity is created directly with new, only to read
                // getCodeAgent(); the result selects which host activity type the fragment's
                // activity is cast to.
                final TransferMovilActivity bs = new TransferMovilActivity();

                // Routing rule shared by every USSD dialog here: no code agent, or a code
                // containing "-1", casts the host to MainActivity; any other code casts it to
                // MainActivity2. The cast needs the host activity to be of the chosen type,
                // otherwise a ClassCastException is thrown.
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        //BPAInformacionTarjeta = 78
                        ((MainActivity) getActivity()).actionCallUSSD("78");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("78");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("78");
                }

            }
        });
        // The empty listener still lets AlertDialog dismiss itself when the button is pressed,
        // which is all "No" does.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers the choices from array_bolsa_consulta_ticket. The first item (i == 0) sends USSD code
     * "103" through the host activity. Any other index opens ReservaTicketFragment with the BPA
     * category and the ConsultarReservasTicket operation.
     */
    private void showDialogConsultaTicket(){
        CharSequence[] items = getResources().getStringArray(R.array.array_bolsa_consulta_ticket);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta: ");

        // Built once per dialog and captured by the listener, so the category is already in the
        // bundle before any choice is made; it has to be final to be used inside the anonymous
        // class.
        final Bundle arg=new Bundle();
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);

        // -1 starts the list with no item checked, so the first tap always fires onClick with the
        // picked index.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only index 0 takes the USSD path; every other index in the array, whatever its
                // length, falls to the fragment branch.
                if (i == 0) {//BPAConsultaTicket = 103
                    final TransferMovilActivity bs = new TransferMovilActivity();

                    if (bs.getCodeAgent() != null) {
                        if (bs.getCodeAgent().getCode().contains("-1")) {
                            ((MainActivity) getActivity()).actionCallUSSD("103");
                        } else {
                            ((MainActivity2) getActivity()).actionCallUSSD("103");
                        }
                    } else {
                        ((MainActivity) getActivity()).actionCallUSSD("103");
                    }
                } else {
                    // The agency OperationType is written fully qualified because the simple name
                    // OperationType here refers to the imported data.OperationType used by the
                    // cards.
                    arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ConsultarReservasTicket);
                    ReservaTicketFragment ticket=new ReservaTicketFragment();
                    ticket.setArguments(arg);
                    // Navigation uses the activity's support fragment manager, so it needs the
                    // fragment to still be attached when the item is tapped.
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    mFragmentManager.beginTransaction().replace(R.id.containerView, ticket).addToBackStack(null).commit();
                }
                // A single-choice selection does not close the dialog on its own, so it is
                // dismissed after either branch runs.
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same confirm-then-send pattern as the Tarjeta Red dialog, but the "Si" button sends code
     * "85" through the host chosen by the code-agent rule.
     */
    private void showDialogTipoCambio(){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The code agent is looked up again on each "Si" click, not when the dialog is
                // built, so the routing uses the state at the time of the tap.
                final TransferMovilActivity bs = new TransferMovilActivity();
                //Tipo Cambio = 85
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
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirms and, on "Si", sends code "72" through the host activity chosen by the code-agent
     * rule.
     */
    private void showDialogConsultaCredito(){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                final TransferMovilActivity bs = new TransferMovilActivity();
                //BPAConsultaCredito = 72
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
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the currency list and sends code "62" with the picked currency as a second argument.
     * The argument is the 1-based position, so choosing the first entry (i = 0) sends "62" with
     * "1". The dialog is not dismissed after the choice.
     */
    private void showDialogConsultarLimites(){
        CharSequence[] items = getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Para consultar los límites de sus cuentas bancarias debe seleccionar el tipo de moneda de su tarjeta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String oper = "62"; //BPAConsultaLimite
                // Converts the 0-based dialog index to the 1-based number passed on; for the third
                // entry, i = 2 gives "3".
                int position = (i + 1);
                String pos = String.valueOf(position);

                final TransferMovilActivity bs = new TransferMovilActivity();

                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD(oper, pos);
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD(oper, pos);
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD(oper, pos);
                }
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Same currency chooser as showDialogConsultarLimites, but the operation code comes from the
     * caller; the picked currency is sent as its 1-based position, for example i = 1 gives "2".
     */
    private void showDialogTipoMOneda(String operacion){
        // Copied into a final local so the anonymous listener below can capture it.
        final String oper = operacion;

        CharSequence[] items = getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                int position = (i + 1);
                String pos = String.valueOf(position);

                final TransferMovilActivity bs = new TransferMovilActivity();

                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD(oper, pos);
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD(oper, pos);
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD(oper, pos);
                }
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Like showDialogTipoMOneda, but the second argument is prefixed with "00*"; picking the
     * second currency (i = 1) passes "00*2" along with the caller's code.
     */
    private void showDialogUltimosTipoMOneda(String operacion){
        final String oper = operacion;

        CharSequence[] items = getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                int position = (i + 1);
                String pos = String.valueOf(position);

                final TransferMovilActivity bs = new TransferMovilActivity();

                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD(oper, "00*" + pos);
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD(oper, "00*" + pos);
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD(oper, "00*" + pos);
                }

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Confirms and, on "Si", sends code "58" through the host activity chosen by the code-agent
     * rule.
     */
    private void showDialogTodasCuentas(){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //BPAConsultarTodasCuentas = 58
                final TransferMovilActivity bs = new TransferMovilActivity();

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
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers two fine types; picking one opens FineQueryFragment with the chosen TipoMulta under
     * the key "TipoMultaEntity", adds it to the back stack and closes the dialog.
     */
    private void showConsultaMulta(){
        CharSequence[] items = {"Multa de contravención", "Multa de tránsito"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_conulta_tipo));

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                // The transaction is begun inside onClick, so each selection gets a fresh one that
                // is committed once.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                Bundle arg=new Bundle();

                // Only index 0 maps to Contravension; any other index, which here can only be 1,
                // maps to Transito.
                if (i == 0) {
                    arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Contravension);
                }else {
                    arg.putSerializable("TipoMultaEntity", FineQueryFragment.TipoMulta.Transito);
                }
                // Unlike the other query fragments opened here, this one receives
                // ProductCategory.Metropolitano instead of BPA.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                FineQueryFragment consultaMultas=new FineQueryFragment();
                consultaMultas.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, consultaMultas).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Offers four fuel-coupon actions and maps index 0 to 3 onto the history, list, status and
     * key-update fragments. Each is added to the back stack, and the dialog is dismissed
     * afterwards.
     */
    private void showConsultaCombustible(){
        CharSequence[] items = {"Últimas operaciones realizadas", "Consulta de cupones", "Consulta estado de cupones", "Actualizar clave de cupones"};
        // -1 means no entry starts checked, so every pick, including the first entry, triggers
        // onClick.
        int position = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_consulta_combustible));

        builder.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg=new Bundle();

                // The indexes follow the order of the items array, so reordering that array
                // changes which fragment each label opens.
                switch (i){
                    case 0:
                        CouponHistoryFragment combustible0 = new CouponHistoryFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible0).addToBackStack(null).commit();
                        break;
                    case 1:
                        CouponListFragment combustible1 = new CouponListFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible1).addToBackStack(null).commit();
                        break;
                    case 2:
                        CouponStatusFragment combustible2 = new CouponStatusFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible2).addToBackStack(null).commit();
                        break;
                    case 3:
                        CouponUpdateFragment combustible3 = new CouponUpdateFragment();
                        mFragmentTransaction.replace(R.id.containerView, combustible3).addToBackStack(null).commit();
                        break;
                }

                // Dismissed after the transaction is committed, so the chooser does not stay open
                // over the new fragment.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Opens ConsultaSindicatoFragment with both ProductCategory and LyqBiLRvPp set, and adds it to the
     * back stack like the other queries.
     */
    private void goToConsultaSindicato(){
        // Fills the same two keys as the fragment branch of showDialogConsultaTicket, with
        // ConsultarPagosSindicato as the operation instead of ConsultarReservasTicket.
        Bundle arg=new Bundle();
        arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ConsultarPagosSindicato);
        ConsultaSindicatoFragment ticket=new ConsultaSindicatoFragment();
        ticket.setArguments(arg);
        // Needs the fragment to be attached, since getActivity() supplies the fragment manager
        // that performs the swap.
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.containerView, ticket).addToBackStack(null).commit();
    }
}

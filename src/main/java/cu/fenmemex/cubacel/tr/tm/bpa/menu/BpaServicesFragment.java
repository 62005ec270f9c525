/*
 * Builds a menu of bank query operations, shows it in a RecyclerView, and turns each tap into
 * either a new screen in R.id.containerView or a USSD call placed by the host activity.
 * onCreateView inflates the layout, stores the context and the list view, and only then calls
 * initData. initData fills twelve BankMenuItem entries, each tagged with an OperationCode, and
 * hands them to BankMenuAdapter with onItemClickListener attached. The listener switches on the
 * OperationCode: five codes put a query fragment straight into the container, and the other seven
 * open an AlertDialog first. A choice in such a dialog either swaps in a fragment that carries a
 * Bundle of arguments, or calls actionCallUSSD on whichever host type ActionHelper's agent code
 * selects.
 */
package cu.fenmemex.cubacel.tr.tm.bpa.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.core.ProviderTypes.BZ3epPcqC8;
import cu.fenmemex.cubacel.tr.tm.core.ProviderTypes.xSFUUb6Sbz;
import cu.fenmemex.cubacel.tr.tm.core.ActionHelper;
import cu.fenmemex.cubacel.tr.tm.constants.RequestType;
import cu.fenmemex.cubacel.tr.tm.adapter.BankMenuItem;
import cu.fenmemex.cubacel.tr.tm.adapter.BankMenuAdapter;
import cu.fenmemex.cubacel.tr.tm.coupon.ussd.CouponStatusFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.ussd.LastCouponOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.ussd.UpdateCouponPinFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.ussd.CouponQueryFragment;
import cu.fenmemex.cubacel.tr.tm.onat.TicketReservationFragment;
import cu.fenmemex.cubacel.tr.tm.ui.fines.FineFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.ServiceQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.MoneyOrderFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.account.LimitQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.account.BalanceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.account.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.OperationCode;
import cu.fenmemex.cubacel.tr.tm.AgentUssdActivity;
import cu.fenmemex.cubacel.tr.tm.MenuUpdateHost;

import java.util.ArrayList;
import java.util.List;

public class BpaServicesFragment extends Fragment {

    /**
     * Inflated layout, set in onCreateView and returned from it as the fragment's view.
     */
    public View rootView;
    /**
     * Taken from the container in onCreateView. The adapter, every AlertDialog.Builder and the
     * error Toast use it, so it must be set before initData runs or any dialog opens.
     */
    public Context context;
    /**
     * The menu list found by R.id.drawerList. initData gives it its adapter, so onCreateView gives
     * it a layout manager first.
     */
    public RecyclerView rvseguridad;

    /**
     * Builds the menu in the order the items are added and attaches it. Each item gets a title,
     * subtitle, icon, RequestType.Post and an OperationCode. onGetItemClick switches on the
     * OperationCode, so a new item needs a matching case there or it falls into the error Toast.
     * Some titles are literal strings and some come from getString, which needs the fragment
     * attached to its host.
     */
    private void initData(){
        List<BankMenuItem> data = new ArrayList<>();

        BankMenuItem elm_2 = new BankMenuItem();
        elm_2.setTitulo("Consultar Saldo");
        elm_2.setSubtitulo("Consultar saldo actual de la tarjeta");
        elm_2.setIcono(R.drawable.banco_bpa_consultar);
        elm_2.setType(RequestType.Post);
        elm_2.setOperacion(OperationCode.BPAConsultarSaldo);
        data.add(elm_2);

        BankMenuItem elm = new BankMenuItem();
        elm.setTitulo(getString(R.string.title_service_bpa_consulta_integrada));
        elm.setSubtitulo(getString(R.string.sub_service_bpa_consulta_integrada));
        elm.setIcono(R.drawable.banco_bpa_consulta_integrada);
        elm.setType(RequestType.Post);
        elm.setOperacion(OperationCode.BPAConsultarTodasCuentas);
        data.add(elm);

        BankMenuItem elm_6 = new BankMenuItem();
        elm_6.setTitulo("Consultar Servicio");
        elm_6.setSubtitulo("Consultar factura del servicio");
        elm_6.setIcono(R.drawable.banco_bpa_cons_serv);
        elm_6.setType(RequestType.Post);
        elm_6.setOperacion(OperationCode.BPAConsultarServicio);
        data.add(elm_6);

        BankMenuItem elm_5 = new BankMenuItem();
        elm_5.setTitulo("Últimas Operaciones");
        elm_5.setSubtitulo("Últimas 10 operaciones de la tarjeta");
        elm_5.setIcono(R.drawable.banco_bpa_ultimas);
        elm_5.setType(RequestType.Post);
        elm_5.setOperacion(OperationCode.BPAUltimasoperaciones);
        data.add(elm_5);

        BankMenuItem elm_7 = new BankMenuItem();
        elm_7.setTitulo("Consulta de Límites");
        elm_7.setSubtitulo("Consulta de límites de las cuentas bancarias");
        elm_7.setIcono(R.drawable.banco_bpa_consulta_limite);
        elm_7.setType(RequestType.Post);
        elm_7.setOperacion(OperationCode.BPAConsultaLimite);
        data.add(elm_7);

        BankMenuItem elm_13 = new BankMenuItem();
        elm_13.setTitulo(getString(R.string.title_consulta_giro));
        elm_13.setSubtitulo(getString(R.string.sub_consulta_giros));
        elm_13.setIcono(R.drawable.banco_bpa_consulta_giro);
        elm_13.setType(RequestType.Post);
        elm_13.setOperacion(OperationCode.BPAConsultarGiroPostal);
        data.add(elm_13);

        BankMenuItem elm_12 = new BankMenuItem();
        elm_12.setTitulo(getString(R.string.title_service_bpa_consulta_credito));
        elm_12.setSubtitulo(getString(R.string.sub_service_consulta_credito));
        elm_12.setIcono(R.drawable.banco_bpa_consulta_creditos);
        elm_12.setType(RequestType.Post);
        elm_12.setOperacion(OperationCode.BPAConsultaCredito);
        data.add(elm_12);

        BankMenuItem elm_1 = new BankMenuItem();
        elm_1.setTitulo(getString(R.string.title_tipo_cambio));
        elm_1.setSubtitulo(getString(R.string.sub_tipo_cambio));
        elm_1.setIcono(R.drawable.banco_bpa_tipo_cambio);
        elm_1.setType(RequestType.Post);
        elm_1.setOperacion(OperationCode.BPATipoCambio);
        data.add(elm_1);

        BankMenuItem elm_4 = new BankMenuItem();
        elm_4.setTitulo("Consulta de Multa");
        elm_4.setSubtitulo("Consulta de Multa");
        elm_4.setIcono(R.drawable.banco_bpa_multa_consulta);
        elm_4.setType(RequestType.Post);
        elm_4.setOperacion(OperationCode.BPAConsultaMulta);
        data.add(elm_4);

        BankMenuItem elm_9 = new BankMenuItem();
        elm_9.setTitulo("Información Tarjeta Red");
        elm_9.setSubtitulo("Estado de Tarjeta Red");
        elm_9.setIcono(R.drawable.banco_bpa_info_tarjeta);
        elm_9.setType(RequestType.Post);
        elm_9.setOperacion(OperationCode.BPAInformacionTarjeta);
        data.add(elm_9);

        BankMenuItem elm_14 = new BankMenuItem();
        elm_14.setTitulo(getString(R.string.title_consulta_cupones));
        elm_14.setSubtitulo(getString(R.string.subtitle_consulta_combustible));
        elm_14.setIcono(R.drawable.banco_bpa_consulta_cupon_combustible);
        elm_14.setType(RequestType.Post);
        elm_14.setOperacion(OperationCode.BPACombustibleConsultas);
        data.add(elm_14);

        BankMenuItem elm_3 = new BankMenuItem();
        elm_3.setTitulo(getString(R.string.title_reserva_ticket_consulta));
        elm_3.setSubtitulo(getString(R.string.title_reserva_ticket_consulta));
        elm_3.setIcono(R.drawable.ico_ticket_consulta_bpa);
        elm_3.setType(RequestType.Post);
        elm_3.setOperacion(OperationCode.BPAConsultaTicket);
        data.add(elm_3);

        // The adapter is built from the complete list in one step, and the listener is set on it
        // right after, so taps are reported to onItemClickListener.
        BankMenuAdapter adapter = new BankMenuAdapter(context, data);
        rvseguridad.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Handles menu taps. onItemClick takes a position and does nothing with it. onGetItemClick
     * takes an OperationCode and routes it to a fragment, a dialog or the default Toast.
     */
    public BankMenuAdapter.OnItemClickListener onItemClickListener = new BankMenuAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int posicion) {

        }

        @Override
        public void onGetItemClick(View view, OperationCode operation) {

            // The transaction from n() is taken before the switch, but only the five fragment
            // cases use it. getActivity() has to return the host here, so this only works while
            // the fragment is attached.
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
            Fragment fragment;

            // For example, BPAConsultaLimite puts a LimitQueryFragment with no arguments into
            // R.id.containerView. BPATipoCambio only opens a confirmation, and the USSD call
            // happens later, if the user answers Si.
            switch (operation)
            {
                case BPAConsultaMulta:
                    showConsultaMulta();
                    break;
                case BPAConsultarServicio:
                    fragment = new ServiceQueryFragment();
                    // Every fragment swap in this class uses this same p, f(null), h chain on
                    // R.id.containerView, so all of them target one container.
                    fragmentManager.p(R.id.containerView, fragment).f(null).h();
                    break;
                case BPACombustibleConsultas:
                    showConsultaCombustible();
                    break;
                case BPAConsultarGiroPostal:
                    fragment = new MoneyOrderFragment();
                    fragmentManager.p(R.id.containerView, fragment).f(null).h();
                    break;
                case BPATipoCambio:
                    showDialogTipoCambio();
                    break;
                case BPAConsultarTodasCuentas:
                    showDialogTodasCuentas();
                    break;
                case BPAConsultarSaldo:
                    fragment = new BalanceFragment();
                    fragmentManager.p(R.id.containerView, fragment).f(null).h();
                    break;
                case BPAUltimasoperaciones:
                    fragment = new LastOperationsFragment();
                    fragmentManager.p(R.id.containerView, fragment).f(null).h();
                    break;
                case BPAInformacionTarjeta:
                    showDialogInformacionTarjetaRed();
                    break;
                case BPAConsultaCredito:
                    showDialogConsultaCredito();
                    break;
                case BPAConsultaLimite:
                    fragment = new LimitQueryFragment();
                    fragmentManager.p(R.id.containerView, fragment).f(null).h();
                    break;
                case BPAConsultaTicket:
                    showDialogConsultaTicket();
                    break;
                // Each of the twelve codes set in initData has a case above. A menu item added
                // without one lands here and shows "Error! " followed by the code's name.
                default: Toast.makeText(context, "Error! " + operation, Toast.LENGTH_SHORT).show();
            }

        }
    };

    //region PRIVATE METHODS

    private void showConsultaCombustible(){
        // Offers four coupon actions as a single-choice list. The picked index selects the
        // fragment: 0 last operations, 1 coupon query, 2 coupon status, 3 PIN update.
        final CharSequence[] items = {"Últimas operaciones realizadas", "Consulta de cupones", "Consulta estado de cupones", "Actualizar clave de cupones"};
        // -1 leaves no row preselected, so the handler only runs when the user actually taps a
        // row.
        int checkedItem = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_consulta_combustible));
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
                Bundle bundle = new Bundle();
                Fragment fragment;
                // An index outside 0 to 3 matches no case, and the tap then only dismisses the
                // dialog.
                switch (which){
                    case 0:
                        fragment = new LastCouponOperationsFragment();
                        fragmentManager.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 1:
                        fragment = new CouponQueryFragment();
                        fragmentManager.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 2:
                        fragment = new CouponStatusFragment();
                        fragmentManager.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 3:
                        fragment = new UpdateCouponPinFragment();
                        fragmentManager.p(R.id.containerView, fragment).f(null).h();
                        break;
                }
                // Tapping a single-choice row does not close an AlertDialog by itself, so the
                // dialog is dismissed after the fragment swap.
                dialog.dismiss();
            }
        });

        // The handler is empty because an AlertDialog button closes its dialog on its own.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showConsultaMulta(){
        // Two fine types. Index 0 becomes TipoMulta.Contravension, and any other index becomes
        // Transito.
        final CharSequence[] items = {"Multa de contravención", "Multa de tránsito"};
        int checkedItem = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_conulta_tipo));
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
                Bundle bundle = new Bundle();
                Fragment fragment;
                // The type goes in under the key "TipoMultaEntity". For example, tapping the
                // second row stores Transito.
                if (which==0)
                    bundle.putSerializable("TipoMultaEntity", FineFragment.TipoMulta.Contravension);
                else
                    bundle.putSerializable("TipoMultaEntity", FineFragment.TipoMulta.Transito);
                // Stored whichever fine type was picked, so both fine queries open with
                // BZ3epPcqC8.Metropolitano under the key "BZ3epPcqC8".
                bundle.putSerializable("BZ3epPcqC8", BZ3epPcqC8.Metropolitano);
                fragment = new FineFragment();
                // Arguments are attached before the transaction runs, so the fragment receives
                // them when it is created on screen.
                fragment.setArguments(bundle);
                fragmentManager.p(R.id.containerView, fragment).f(null).h();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes/No confirmation. Only Si does anything: it places USSD code "72". No just closes the
     * dialog.
     */
    private void showDialogConsultaCredito(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new ActionHelper is made on every click, and getCodeAgent is read twice. If it
                // is null, or its code contains "-1" (so "-1" and "A-10" both match), the activity
                // is cast to MenuUpdateHost; otherwise it is cast to AgentUssdActivity. That host
                // places the call, so the host must be of the chosen type or the cast throws
                // ClassCastException.
                ActionHelper action = new ActionHelper();
                (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD("72");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Rows come from R.array.array_bolsa_consulta_ticket. Row 0 places USSD code "103", and any
     * other row opens TicketReservationFragment.
     */
    private void showDialogConsultaTicket(){
        final String[] items = getResources().getStringArray(R.array.array_bolsa_consulta_ticket);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta: ");

        // Created once per dialog, outside the click handler, and already holding BZ3epPcqC8.BPA.
        // Each later pick writes to this same instance.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("BZ3epPcqC8", BZ3epPcqC8.BPA);

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 uses the same host selection from ActionHelper's agent code as
                // showDialogConsultaCredito.
                if(which == 0) {
                    ActionHelper action = new ActionHelper();
                    (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD("103");
                }
                else {
                    // A repeated pick writes the same key again, so the bundle still holds only
                    // these two entries.
                    bundle.putSerializable("xSFUUb6Sbz", xSFUUb6Sbz.ConsultarReservasTicket);
                    Fragment fragment = new TicketReservationFragment();
                    fragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                }

                // Reached in both branches, so the dialog closes whether the USSD call or the
                // fragment was chosen.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for a card currency from R.array.currency and sends USSD code "62" with the row index,
     * counted from 1, as the second argument.
     */
    private void showDialogConsultarLimites(){
        final String[] items = getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Para consultar los límites de sus cuentas bancarias debe seleccionar el tipo de moneda de su tarjeta:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The index is shifted to count from 1. For example, the third currency row sends
                // "3".
                String code = String.valueOf(which+1);
                ActionHelper action = new ActionHelper();
                (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD("62", code);

            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation that places USSD code "78" on Si, using the same host selection as the other
     * confirmations.
     */
    private void showDialogInformacionTarjetaRed(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el estado de su tarjeta red? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ActionHelper check runs on each tap of Si, so the host is chosen from the
                // agent code at that moment.
                ActionHelper action = new ActionHelper();
                (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD("78");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation that places USSD code "85" on Si. No only closes the dialog.
     */
    private void showDialogTipoCambio(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same agent code test and host cast as in showDialogConsultaCredito.
                ActionHelper action = new ActionHelper();
                (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD("85");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation that places USSD code "58" on Si. No only closes the dialog.
     */
    private void showDialogTodasCuentas(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same agent code test and host cast as in showDialogConsultaCredito.
                ActionHelper action = new ActionHelper();
                (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD("58");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same currency picker, but the caller supplies the USSD code. For example, code "62" with the
     * second row gives actionCallUSSD("62", "2").
     */
    private void showDialogTipoMOneda(final String code){
        final String[] items = getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The row index is counted from 1 and sent as text, so row 0 becomes "1".
                String code_ussd = String.valueOf(which+1);
                ActionHelper action = new ActionHelper();
                (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD(code, code_ussd);

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Like showDialogTipoMOneda, except the row number, counted from 1, is prefixed with "00*".
     */
    private void showDialogUltimosTipoMOneda(final String code){
        final String[] items = getResources().getStringArray(R.array.currency);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // For example, the first currency row gives "00*1" and the fourth gives "00*4",
                // passed after the caller's code.
                String new_code = String.valueOf(which+1);
                ActionHelper action = new ActionHelper();
                (action.getCodeAgent() == null || action.getCodeAgent().getCode().contains("-1") ? (MenuUpdateHost) getActivity() : (AgentUssdActivity) getActivity()).actionCallUSSD(code, "00*"+new_code);

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    //endregion

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment returns this view and the fragment manager
        // adds it to the container.
        rootView = inflater.inflate(R.layout.kaucjhxqfkbmd, container, false);
        // The context is read from the container, so the container must not be null here. This
        // assignment and the list setup below must come before initData, which reads context and
        // rvseguridad.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter content changes do not change the list's own size, so it
        // can skip a layout pass for them.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);

        // Runs last, once context, the list view and its layout manager are all in place, because
        // the adapter needs all three.
        initData();
        return rootView;
    }


}

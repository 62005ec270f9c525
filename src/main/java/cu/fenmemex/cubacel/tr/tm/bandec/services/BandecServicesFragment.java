/*
 * Shows a list of BANDEC banking queries and routes each tap to a screen, a choice dialog or a
 * USSD request on the host activity. onCreateView sets up the RecyclerView, then initData fills a
 * ServiceAdapter with MenuItem2 entries, each carrying a title, subtitle, icon, HttpMetodo.Post
 * and an OperacionCode. The adapter reports taps to onItemClickListener, whose onGetItemClick
 * switches on that code. Some codes hand a new fragment with R.id.containerView to the fragment
 * transaction. Others open an AlertDialog whose choice either opens another fragment or passes a
 * numeric string to actionCallUSSD, on a host cast to NavigationActivity or MainActivity according
 * to the agent code of a TransferMovilActivity.
 */
package cu.fenmemex.cubacel.tr.tm.bandec.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.model.OperationType;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.ServiceAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.adapter.http.HttpMetodo;
import cu.fenmemex.cubacel.tr.tm.operations.OperacionCode;
import cu.fenmemex.cubacel.tr.tm.screens.banking.UnionQueryFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.TicketReservationFragment;
import cu.fenmemex.cubacel.tr.tm.ui.screens.fuel.FuelLastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.screens.fuel.FuelCouponQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.screens.fuel.FuelCouponStatusFragment;
import cu.fenmemex.cubacel.tr.tm.ui.screens.fuel.FuelKeyUpdateFragment;
import cu.fenmemex.cubacel.tr.tm.banking.ussd.forms.CardInfoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.ussd.forms.queries.LastPaymentsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.ussd.forms.queries.PaymentStatusFragment;
import cu.fenmemex.cubacel.tr.tm.ui.ussd.forms.queries.LimitQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.ussd.forms.queries.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.ussd.forms.queries.AccountStatusFragment;
import cu.fenmemex.cubacel.tr.tm.banking.ussd.forms.PostalTransferFragment;
import cu.fenmemex.cubacel.tr.tm.banking.ussd.forms.ServiceQueryFragment;
import cu.fenmemex.cubacel.tr.tm.screens.fines.FineQueryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu fragment for BANDEC queries; the list, context and dialogs all depend on onCreateView
 * having run, because that is where rootView, context and rvseguridad are assigned.
 */
public class BandecServicesFragment extends Fragment {

    /**
     * List view filled by initData; it must be set before initData runs, since initData assigns
     * the adapter to it.
     */
    public RecyclerView rvseguridad;
    public View rootView;
    /**
     * Taken from the container in onCreateView and reused by every AlertDialog.Builder and by the
     * ServiceAdapter, so no dialog can be built before the view exists.
     */
    public Context context;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay
     * even though it does nothing.
     */
    public BandecServicesFragment() { }

     /**
      * Opens UnionQueryFragment for union payment queries, passing ServiceType.BANDEC under
      * "JXdi27WHey" and OperationType.ConsultarPagosSindicato under "nGt226yaBJ", the same key
      * pair showDialogConsultaTicket uses for its fragment.
      */
     private void goToConsultaSindicato(){

         Bundle args = new Bundle();
         args.putSerializable("JXdi27WHey", ServiceType.BANDEC);
         args.putSerializable("nGt226yaBJ", OperationType.ConsultarPagosSindicato);
         Fragment fragmentFacturas = new UnionQueryFragment();
         fragmentFacturas.setArguments(args);
         // getActivity() is only non-null while the fragment is attached, so this must run from a
         // live screen, as it does when called from a click.
         final FragmentTransaction ft = getActivity().getSupportFragmentManager().n();
         ft.p(R.id.containerView,  fragmentFacturas).f( null ).h();

     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing true would add it to the container twice.
        rootView = inflater.inflate(R.layout.y9l4fvjsrhrju, container, false);
        // Reads the context from container, so this fragment must be inflated into a real parent
        // view; a null container would throw here.
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The item list is built once in initData and never changes afterwards, which is what
        // allows the fixed-size hint.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llm);

        // Must come after rvseguridad and context are assigned, because initData builds the
        // adapter with context and sets it on rvseguridad.
        initData();
        return rootView;
    }

    private void initData() {
        // Entries appear in the order they are added here, so moving a block reorders the menu on
        // screen.
        List<MenuItem2> items = new ArrayList<MenuItem2>();

        String nombre = "Consultar Saldo";
        String sub = "Consultar saldo actual de la tarjeta";

        // Every entry uses the same five setters; the OperacionCode set last is what the adapter
        // hands back to onGetItemClick, so a new entry needs a matching case there or tapping it
        // does nothing.
        MenuItem2 menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_saldo_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANConsultarSaldo);
        items.add(menuMovilService);

        nombre = "Consultar Servicio";
        sub = "Consultar factura del servicio";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consultar_servicio_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANConsultarServicio);
        items.add(menuMovilService);

        nombre = "Últimas Operaciones";
        sub = "Últimas 10 operaciones de la tarjeta";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_utlimas_oper_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANUltimasoperaciones);
        items.add(menuMovilService);

        nombre = "Consulta de Límites";
        sub = "Consulta de límites de las cuentas bancarias";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_limites_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANConsultaLimite);
        items.add(menuMovilService);

        nombre = "Últimos Pagos Realizados";
        sub = "Consultar últimos pagos realizados";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_credito_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANUltimosPagos);
        items.add(menuMovilService);

        nombre = "Consultar Todas las Cuentas";
        sub = "Consultar Todas las Cuentas Bancarias";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_todas_cuentas_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANConsultarTodasCuentas);
        items.add(menuMovilService);

        // Unlike the literal titles, this one comes from string resources, so getString needs the
        // fragment attached, which holds inside onCreateView.
        nombre = getString(R.string.title_consulta_giro);
        sub = getString(R.string.sub_consulta_giros);

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consultar_giro_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANConsultarGiroPostal);
        items.add(menuMovilService);

        nombre = "Información Tarjeta Red";
        sub = "Consultar información de la tarjeta";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_info_tarjeta_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANInfoTarjeta);
        items.add(menuMovilService);

        // Titled from resources as well; its code BANTipoCambio leads to a confirmation dialog
        // rather than a screen.
        nombre = getString(R.string.title_tipo_cambio);
        sub = getString(R.string.sub_tipo_cambio);

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_tipo_cambio_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANTipoCambio);
        items.add(menuMovilService);

        // Title and subtitle are the same text here; the tap opens the fine-type chooser in
        // showConsultaMulta.
        nombre = "Consulta de Multa";
        sub = "Consulta de Multa";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_multa_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANConsultaMulta);
        items.add(menuMovilService);



        nombre = "Estado de un pago";
        sub = "Consultar estado del pago";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consultar_estado_pago_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANEstadoPagoExterno);
        items.add(menuMovilService);

        // The fuel entry opens showConsultaCombustible, a four-option chooser, instead of a single
        // screen.
        nombre = getString(R.string.title_consulta_cupones);
        sub = getString(R.string.subtitle_consulta_combustible);

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_cupon_combustible_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANCombustibleConsultas);
        items.add(menuMovilService);

        nombre = "Estado Cuentas";
        sub = "Solicitar estado de una cuenta";

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_estado_cuenta_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANEstadoCuentas);
        items.add(menuMovilService);

        // Title and subtitle both read title_reserva_ticket_consulta, so the row shows the same
        // text twice.
        nombre = getString(R.string.title_reserva_ticket_consulta);
        sub = getString(R.string.title_reserva_ticket_consulta);

        menuMovilService = new MenuItem2();
        menuMovilService.setTitulo(nombre);
        menuMovilService.setSubtitulo(sub);
        menuMovilService.setIcono(R.drawable.ic_consulta_miturno_bandec);
        menuMovilService.setType(HttpMetodo.Post);
        menuMovilService.setOperacion(OperacionCode.BANConsultaTicket);
        items.add(menuMovilService);

        // The adapter receives the finished list; items added after this point would not be shown.
        ServiceAdapter adapter = new ServiceAdapter(context, items);
        rvseguridad.setAdapter(adapter);
        // onItemClickListener is a field initialised when the fragment is constructed, so it is
        // already non-null when registered here.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Lets the user pick one of four fuel-coupon screens; the chosen index selects which fragment
     * goes to the transaction.
     */
    private void showConsultaCombustible() {

        Bundle bundle = new Bundle(  );

        CharSequence colors[] = new CharSequence[] {"Últimas operaciones realizadas", "Consulta de cupones", "Consulta estado de cupones", "Actualizar clave de cupones"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_consulta_combustible));
        // -1 means no option starts checked; which is the index of the tapped option, so 2
        // ("Consulta estado de cupones") opens FuelCouponStatusFragment.
        builder.setSingleChoiceItems(colors, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Fragment fragment;
                // A fresh transaction is started on each tap, because a transaction can only be
                // used once.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().n();

                switch (which) {
                    case 0:
                        fragment = new FuelLastOperationsFragment();
                        ft.p(R.id.containerView,  fragment).f( null ).h();
                        break;
                    case 1:
                        fragment = new FuelCouponQueryFragment();
                        ft.p(R.id.containerView,  fragment).f( null ).h();
                        break;
                    case 2:
                        fragment = new FuelCouponStatusFragment();
                        ft.p(R.id.containerView,  fragment).f( null ).h();
                        break;
                    case 3:
                        fragment = new FuelKeyUpdateFragment();
                        ft.p(R.id.containerView,  fragment).f( null ).h();
                        break;
                }
                // Closes the chooser once the fragment is handed over; without it the list would
                // stay open over the new screen.
                dialog.dismiss();
            }
        });
        // The empty listener is enough: AlertDialog closes itself when a button is pressed.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        builder.create().show();
    }

    /**
     * Asks which kind of fine to query and opens FineQueryFragment with that kind, tagged with
     * ServiceType.Metropolitano rather than BANDEC.
     */
    private void showConsultaMulta() {

        CharSequence colors[] = new CharSequence[] {"Multa de contravención", "Multa de tránsito"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_conulta_tipo));
        builder.setSingleChoiceItems(colors, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().n();

                Bundle conexionArgs = new Bundle(  );
                // Starts as Transito and only index 0 changes it, so tapping "Multa de
                // contravención" (which = 0) gives Contravension and tapping "Multa de tránsito"
                // (which = 1) keeps Transito.
                FineQueryFragment.TipoMulta tipoMulta = FineQueryFragment.TipoMulta.Transito;

                switch (which){
                    case 0:
                        tipoMulta = FineQueryFragment.TipoMulta.Contravension;
                        break;
                    case 1:
                        tipoMulta = FineQueryFragment.TipoMulta.Transito;
                        break;
                }

                // FineQueryFragment reads the fine kind under "TipoMultaEntity" and the service
                // under "JXdi27WHey", so these key strings must match the ones it reads.
                conexionArgs.putSerializable("TipoMultaEntity", tipoMulta);
                conexionArgs.putSerializable("JXdi27WHey", ServiceType.Metropolitano);
                Fragment fragment = new FineQueryFragment();
                fragment.setArguments(conexionArgs);

                ft.p(R.id.containerView,  fragment).f( null ).h();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation and, on "Si", passes "70" to actionCallUSSD and then calls
     * UssdDialogActivity.closeSessionBank with the host activity.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final TransferMovilActivity tra = new TransferMovilActivity();

                // The host type is chosen from a newly built TransferMovilActivity: a non-null
                // agent whose code does not contain "-1" means the host is cast to
                // NavigationActivity, anything else to MainActivity. The cast throws
                // ClassCastException if the host is not of the expected type.
                if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                    NavigationActivity ma = (NavigationActivity) getActivity();
                    ma.actionCallUSSD("70");
                    // Both branches close the bank session after the USSD call, so the order is
                    // request first, then closeSessionBank.
                    UssdDialogActivity.closeSessionBank(getActivity());
                } else {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.actionCallUSSD("70");
                    UssdDialogActivity.closeSessionBank(getActivity());

                }


            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Confirmation for the balance query; "Si" passes "46" to actionCallUSSD on the host chosen by
     * the same agent-code test, and "No" only closes the dialog.
     */
    private void showDialogConsultaSaldo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el saldo de su tarjeta? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final TransferMovilActivity tra = new TransferMovilActivity();

                // Same host selection as the other dialogs: NavigationActivity for a usable agent
                // code, MainActivity otherwise.
                if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                    NavigationActivity ma = (NavigationActivity) getActivity();
                    ma.actionCallUSSD("46");
                } else {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.actionCallUSSD("46");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

        /**
         * Offers the ticket query types from a resource array; index 0 sends a USSD request and
         * every other index opens TicketReservationFragment.
         */
        private void showDialogConsultaTicket() {
            // The options and their order come from array_bolsa_consulta_ticket, so the USSD
            // branch is whatever that array lists first.
            final String[] bolsa = getResources().getStringArray(R.array.array_bolsa_consulta_ticket);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Seleccione el tipo de consulta: ");

            // Built once per dialog and reused by every tap, so repeated choices just put the same
            // operation key again rather than creating a new Bundle.
            final Bundle reservaTicketArgs = new Bundle(  );
            reservaTicketArgs.putSerializable("JXdi27WHey", ServiceType.BANDEC);

            builder.setSingleChoiceItems(bolsa, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // First option: passes "103" to actionCallUSSD on the host picked by
                            // the agent-code test.
                            final TransferMovilActivity tra = new TransferMovilActivity();

                            if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                                NavigationActivity ma = (NavigationActivity) getActivity();
                                ma.actionCallUSSD("103");
                            } else {
                                MainActivity ma = (MainActivity) getActivity();
                                ma.actionCallUSSD("103");
                            }
                            break;

                        // Any index other than 0 lands here, so adding entries to the array sends
                        // them all to the reservation screen.
                        default:

                            // The operation is added only on this branch, so the Bundle holds both
                            // keys only when the fragment is actually opened.
                            reservaTicketArgs.putSerializable("nGt226yaBJ", OperationType.ConsultarReservasTicket);
                            Fragment fragment = new TicketReservationFragment();
                            fragment.setArguments(reservaTicketArgs);
                            final FragmentTransaction ft = getActivity().getSupportFragmentManager().n();
                            ft.p(R.id.containerView,  fragment).f( null ).h();

                            break;
                    }
                    // Runs after either branch, so the chooser closes whether a USSD request was
                    // sent or a screen was opened.
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }

    /**
     * Confirmation for the account-limit query; "Si" passes "62" to actionCallUSSD on the host
     * chosen by the agent-code test.
     */
    private void showDialogConsultarLimites() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar los límites de sus cuentas bancarias? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final TransferMovilActivity tra = new TransferMovilActivity();

                if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                    NavigationActivity ma = (NavigationActivity) getActivity();
                    ma.actionCallUSSD("62");
                } else {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.actionCallUSSD("62");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Confirmation for the exchange-rate query reached from BANTipoCambio; "Si" passes "85" to
     * actionCallUSSD.
     */
    private void showDialogTipoCambio() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final TransferMovilActivity tra = new TransferMovilActivity();

                // A null agent, or a code containing "-1", sends the request through MainActivity
                // instead of NavigationActivity.
                if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                    NavigationActivity ma = (NavigationActivity) getActivity();
                    ma.actionCallUSSD("85");
                } else {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.actionCallUSSD("85");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Confirmation for the all-accounts query reached from BANConsultarTodasCuentas; "Si" passes
     * "58" to actionCallUSSD.
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final TransferMovilActivity tra = new TransferMovilActivity();

                if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                    final NavigationActivity ma = (NavigationActivity) getActivity();
                    ma.actionCallUSSD("58");
                } else {
                    final MainActivity ma = (MainActivity) getActivity();
                    ma.actionCallUSSD("58");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Confirmation for the last-operations query; "Si" passes "48" to actionCallUSSD on the host
     * picked by the agent-code test.
     */
    private void showDialogUltimasOperaciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver las últimas operaciones realizadas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final TransferMovilActivity tra = new TransferMovilActivity();

                if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                    NavigationActivity ma = (NavigationActivity) getActivity();
                    ma.actionCallUSSD("48");
                } else {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.actionCallUSSD("48");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Lets the user filter recent payments by category and sends "63" plus a category code to the
     * two-argument actionCallUSSD.
     */
    private void showDialogUltimosPagos() {
        CharSequence colors[] = new CharSequence[]{"Todos", "Teléfono", "Eléctrica", "Transferencias",
                "Recarga Móvil", "Microrecarga Móvil", "Recarga Nauta", "Amortización", "Giro Postal"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada:");
        builder.setSingleChoiceItems(colors, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String code = "0";
                switch (which) {
                    case 0:
                        code = "1";
                        break;
                    case 1:
                        code = "2";
                        break;
                    case 2:
                        code = "3";
                        break;
                    case 3:
                        code = "4";
                        break;
                    case 4:
                        code = "5";
                        break;
                    case 5:
                        code = "6";
                        break;
                    case 6:
                        code = "7";
                        break;
                    case 7:
                        code = "8";
                        break;
                    case 8:
                        code = "9";
                        break;
                }
                // The host is chosen with the same agent-code test as the confirmation dialogs.
                final TransferMovilActivity tra = new TransferMovilActivity();

                if (tra.getCodeAgent() != null && !tra.getCodeAgent().getCode().contains("-1")) {
                    NavigationActivity ma = (NavigationActivity) getActivity();
                    // Uses the two-argument form so that the category code travels with "63".
                    ma.actionCallUSSD("63", code);
                } else {
                    MainActivity ma = (MainActivity) getActivity();
                    ma.actionCallUSSD("63", code);
                }

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Receives taps from ServiceAdapter; the adapter passes the tapped entry's OperacionCode,
     * which is the value each MenuItem2 got from setOperacion in initData.
     */
    public ServiceAdapter.OnItemClickListener onItemClickListener = new ServiceAdapter.OnItemClickListener() {
        // Taps are acted on through onGetItemClick, which gets the operation code; the position
        // callback is left empty.
        @Override
        public void onItemClick(View itemView, int position) {


        }

        @Override
        public void onGetItemClick(View view, OperacionCode operacion) {
            Fragment fragment;
            // The transaction is opened before the switch but only the cases that open a fragment
            // use it; the dialog cases open their own transactions later if needed.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().n();

            // Each OperacionCode maps to one of three outcomes: a confirmation dialog (balance,
            // all accounts, exchange rate), a chooser dialog (fines, fuel, tickets), or a fragment
            // opened directly with R.id.containerView.
            switch (operacion) {
                case BANConsultarSaldo:
                    showDialogConsultaSaldo();
                    break;
                // Fragments opened here get no arguments, unlike the ones from
                // goToConsultaSindicato and the ticket chooser.
                case BANConsultarServicio:
                    fragment = new ServiceQueryFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();
                    break;

                case BANUltimasoperaciones:
                    fragment = new LastOperationsFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();
                    break;

                case BANConsultaLimite:
                    fragment = new LimitQueryFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();
                    break;

                case BANUltimosPagos:
                    fragment = new LastPaymentsFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();
                    break;
                case BANConsultarTodasCuentas:
                    showDialogTodasCuentas();
                    break;
                case BANConsultarGiroPostal:
                    fragment = new PostalTransferFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();
                    break;

                case BANInfoTarjeta:

                    fragment = new CardInfoFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();

                    break;
                case BANTipoCambio:
                    showDialogTipoCambio();
                    break;
                case BANConsultaMulta:
                    showConsultaMulta();
                    break;

                case BANEstadoPagoExterno:

                    fragment = new PaymentStatusFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();

                    break;

                // The braces only add a scope; the break after them still ends this case.
                case BANCombustibleConsultas: {

                    showConsultaCombustible();

                }
                break;
                case BANEstadoCuentas:

                    fragment = new AccountStatusFragment();
                    ft.p(R.id.containerView,  fragment).f( null ).h();

                    break;
                case BANConsultaTicket:
                    showDialogConsultaTicket();
                    break;

                // Routes the union payment code to goToConsultaSindicato, which builds its own
                // transaction, so the one opened above is not used for this case.
                case BANConsultaSindicato:
                    goToConsultaSindicato();
                break;

            }
        }
    };

}

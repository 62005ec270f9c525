/*
 * Shows a list of eight operation cards for the bolsa section and turns a tap on a card into one
 * of three things: a fragment swap in the activity's containerView, a single-choice dialog, or a
 * USSD call through the host activity. onCreateView prepares the RecyclerView and stores the
 * context, then initData builds the cards and attaches the adapter together with
 * onItemClickListener. onGetItemClick switches on the card's OperationType, and each dialog helper
 * maps the tapped item index to the next screen or USSD code. Each fragment swap replaces
 * R.id.containerView and is added to the back stack, so Back returns to this list. USSD calls go
 * to MainActivity or MainActivity2, depending on the agent code read from a new
 * TransferMovilActivity.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.fragments.services.ConsultaSindicatoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.UltimaOperacionFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.UpdateTicketKeyFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.VisitsQueryFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaSaldoFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ReservationQueryFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaBoletoRangoFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ConsultaEstadoBoletoFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.WalletBagFragment;
import cu.fenmemex.cubacel.tr.tm.invoicequery.InvoiceQueryFragment;
import cu.fenmemex.cubacel.tr.tm.invoicequery.BolsaStatementFragment;
import cu.fenmemex.cubacel.tr.tm.invoicequery.FixedLineInvoiceFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class BolsaOperacionesFragment extends Fragment {

    /**
     * Set from the container in onCreateView and read by initData and every dialog builder, so
     * none of those may run before onCreateView has assigned it.
     */
    public Context context;
    /**
     * Holds the card list; it is configured in onCreateView before initData gives it an adapter.
     */
    public RecyclerView rvseguridad;
    public View rootView;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, and
     * this one sets up nothing.
     */
    public BolsaOperacionesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching to the framework, which adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The container's context becomes the context for the adapter and all dialogs built later.
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells the RecyclerView that adapter content changes do not alter its own
        // dimensions, which lets it skip a relayout.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Runs after rvseguridad, its layout manager and context are set, because initData reads
        // all three.
        initData();
        return rootView;
    }

    /**
     * Builds the cards in display order, each with a title, subtitle, icon, ItemType.Post and the
     * OperationType that onGetItemClick later switches on, then hands the list to a new adapter.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();

        CardItem consulta_saldo = new CardItem();
        consulta_saldo.setTitulo(getString(R.string.tx_consultar_saldo));
        consulta_saldo.setSubtitulo(getString(R.string.tx_consultar_saldo_actual));
        consulta_saldo.setIcono(R.drawable.ic_consulta_saldo_bolsa);
        consulta_saldo.setType(ItemType.Post);
        consulta_saldo.setOperacion(OperationType.BOLSAConsultarSaldo);
        itemsOperaciones.add(consulta_saldo);

        CardItem ult_operaciones = new CardItem();
        ult_operaciones.setTitulo(getString(R.string.tx_ultimas_operaciones));
        ult_operaciones.setSubtitulo(getString(R.string.tx_sub_ultimas_operaciones_bolsa));
        ult_operaciones.setIcono(R.drawable.ic_consulta_utlimas_oper_bolsa);
        ult_operaciones.setType(ItemType.Post);
        ult_operaciones.setOperacion(OperationType.BOLSAUltimasOperaciones);
        itemsOperaciones.add(ult_operaciones);

        CardItem consultaServicios = new CardItem();
        consultaServicios.setTitulo(getString(R.string.tx_consultar_servicio_bolsa));
        consultaServicios.setSubtitulo(getString(R.string.tx_sub_consultar_servicio_bolsa));
        consultaServicios.setIcono(R.drawable.ic_consultar_servicio_bolsa);
        consultaServicios.setType(ItemType.Post);
        consultaServicios.setOperacion(OperationType.BOLSAConsultaServicio);
        itemsOperaciones.add(consultaServicios);

        // Unlike the other cards, this one uses literal text for its title and subtitle instead of
        // string resources.
        CardItem estadoCuenta = new CardItem();
        estadoCuenta.setTitulo("Estado Cuentas");
        estadoCuenta.setSubtitulo("Solicitar estado de una cuenta");
        estadoCuenta.setIcono(R.drawable.ic_consulta_estado_cuenta_bolsa);
        estadoCuenta.setType(ItemType.Post);
        estadoCuenta.setOperacion(OperationType.BOLSAEstadoCuenta);
        itemsOperaciones.add(estadoCuenta);

        CardItem consultaOFA = new CardItem();
        consultaOFA.setTitulo(getString(R.string.title_consulta_reservas_ofa));
        consultaOFA.setSubtitulo(getString(R.string.subtitle_consulta_reservas_ofa));
        consultaOFA.setIcono(R.drawable.ic_consulta_ofa_bolsa_nuevo);
        consultaOFA.setType(ItemType.Post);
        consultaOFA.setOperacion(OperationType.BOLSAConsultaReservaOFA);
        itemsOperaciones.add(consultaOFA);

        CardItem consulta_ticket = new CardItem();
        consulta_ticket.setTitulo(getString(R.string.title_reserva_ticket_consulta));
        // The subtitle reuses the title resource, so this card shows the same text twice.
        consulta_ticket.setSubtitulo(getString(R.string.title_reserva_ticket_consulta));
        consulta_ticket.setIcono(R.drawable.ic_consulta_miturno_bolsa);
        consulta_ticket.setType(ItemType.Post);
        consulta_ticket.setOperacion(OperationType.BOLSAConsultaTicket);
        itemsOperaciones.add(consulta_ticket);

        CardItem consulta_miboleto = new CardItem();
        consulta_miboleto.setTitulo(getString(R.string.title_consulta_miboleto));
        consulta_miboleto.setSubtitulo(getString(R.string.subtitle_consulta_miboleto));
        consulta_miboleto.setIcono(R.drawable.ic_consulta_miboleto_bolsa);
        consulta_miboleto.setType(ItemType.Post);
        consulta_miboleto.setOperacion(OperationType.BOLSAConsultaMiBoleto);
        itemsOperaciones.add(consulta_miboleto);

        // Carries BOLSAUltimaOper, which opens UltimaOperacionFragment with a product category
        // argument instead of a dialog.
        CardItem ultima_oper = new CardItem();
        ultima_oper.setTitulo(getString(R.string.title_utlima_oper));
        ultima_oper.setSubtitulo(getString(R.string.subtitle_utlima_oper));
        ultima_oper.setIcono(R.drawable.ic_consulta_last_oper_mitransfer);
        ultima_oper.setType(ItemType.Post);
        ultima_oper.setOperacion(OperationType.BOLSAUltimaOper);
        itemsOperaciones.add(ultima_oper);


        // The adapter keeps the list passed here, so the card order above is the on-screen order.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // The listener is attached after setAdapter; clicks delivered to it arrive with the card's
        // OperationType.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Routes card taps; only onGetItemClick does any work.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {

        // Position-based clicks are ignored, and routing depends only on the OperationType passed
        // to onGetItemClick.
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View v, OperationType operacion) {
            // The transaction is started before the switch; branches that open a dialog or call
            // goToConsultaSindicato leave it uncommitted and start their own later.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            // A null operation falls through with no action and no message.
            if (operacion != null) {
                switch (operacion) {
                    case BOLSAConsultarSaldo:
                        showDialogConsultaSaldo();
                        break;
                    case BOLSAUltimasOperaciones:
                        // This card goes straight to WalletBagFragment and does not use
                        // showDialogUltimasOperaciones.
                        mFragmentTransaction.replace(R.id.containerView, new WalletBagFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAConsultaServicio:
                        // When AppUtils.isAGTelecom reports true, the user chooses between two
                        // invoice screens in showAGConsulta; otherwise InvoiceQueryFragment opens
                        // directly.
                        if (AppUtils.isAGTelecom(context)) {
                            showAGConsulta();
                        } else {
                            mFragmentTransaction.replace(R.id.containerView, new InvoiceQueryFragment()).addToBackStack(null).commit();
                        }
                        break;
                    case BOLSAEstadoCuenta:
                        mFragmentTransaction.replace(R.id.containerView, new BolsaStatementFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAConsultaReservaOFA:
                        showDialogReservaOFA();
                        break;
                    case BOLSAConsultaTicket:
                        showDialogConsultaTicket();
                        break;
                    case BOLSAConsultaMiBoleto:
                        showConsultaMiBoleto();
                        break;
                    // goToConsultaSindicato commits its own transaction, not the one started
                    // above.
                    case BOLSAConsultaSindicato:
                        goToConsultaSindicato();
                        break;
                    case BOLSAUltimaOper:
                        Bundle arg = new Bundle();
                        // The category is stored under the same key that goToConsultaSindicato,
                        // showDialogReservaOFA and showAGConsulta use.
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                        UltimaOperacionFragment consultaUltimaOperacion = new UltimaOperacionFragment();
                        consultaUltimaOperacion.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, consultaUltimaOperacion).addToBackStack(null).commit();
                        break;
                    default:
                        // Any OperationType without a case here shows its enum name in a long
                        // toast instead of navigating.
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    /**
     * Offers the entries of array_bolsa_consulta_saldo with none preselected (-1); tapping an
     * entry acts immediately, with no confirm button.
     */
    private void showDialogConsultaSaldo() {
        CharSequence[] items = getResources().getStringArray(R.array.array_bolsa_consulta_saldo);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only index 1 opens ConsultaSaldoFragment; index 0 and any other index send USSD
                // code "46".
                if (i == 1) {
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new ConsultaSaldoFragment()).addToBackStack(null).commit();
                } else {
                    // A new TransferMovilActivity instance is created only to read its agent code.
                    // A null agent, or a code containing "-1", routes the call through
                    // MainActivity, and any other code routes it through MainActivity2. The host
                    // activity must be of the class chosen, or the cast throws ClassCastException.
                    TransferMovilActivity bs = new TransferMovilActivity();
                    if (bs.getCodeAgent() == null) {
                        ((MainActivity) getActivity()).actionCallUSSD("46");
                    } else if ((bs.getCodeAgent().getCode().contains("-1"))) {
                        ((MainActivity) getActivity()).actionCallUSSD("46");

                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("46");
                    }
                }
                // Closes the dialog after either branch so it does not stay over the new screen or
                // the USSD call.
                dialogInterface.dismiss();
            }
        });
        // The empty listener means Cerrar only closes the dialog, which AlertDialog does on any
        // button press.
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Index 0 sends USSD code "103" using the same MainActivity/MainActivity2 agent check as the
     * balance dialog; any other index opens ReservationQueryFragment.
     */
    private void showDialogConsultaTicket() {
        CharSequence[] items = getResources().getStringArray(R.array.array_bolsa_consulta_ticket);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    TransferMovilActivity bs = new TransferMovilActivity();
                    if (bs.getCodeAgent() == null) {
                        ((MainActivity) getActivity()).actionCallUSSD("103");
                    } else if ((bs.getCodeAgent().getCode().contains("-1"))) {
                        ((MainActivity) getActivity()).actionCallUSSD("103");

                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("103");
                    }
                } else {
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new ReservationQueryFragment()).addToBackStack(null).commit();
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lists the entries of array_bolsa_ult_oper; index 2 opens WalletBagFragment and every other
     * index makes a two-part USSD call.
     */
    private void showDialogUltimasOperaciones() {
        CharSequence[] items = getResources().getStringArray(R.array.array_bolsa_ult_oper);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 2) {
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new WalletBagFragment()).addToBackStack(null).commit();
                } else {
                    // The second USSD argument is the 1-based position of the tapped entry: index
                    // 0 gives "1" and index 1 gives "2", always with oper "48".
                    String oper = "48";
                    String pos = String.valueOf((i + 1));
                    TransferMovilActivity bs = new TransferMovilActivity();
                    if (bs.getCodeAgent() == null) {
                        ((MainActivity) getActivity()).actionCallUSSD(oper, pos);
                    } else if ((bs.getCodeAgent().getCode().contains("-1"))) {
                        ((MainActivity) getActivity()).actionCallUSSD(oper, pos);

                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD(oper, pos);
                    }
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Every entry leads to VisitsQueryFragment; the tapped index only changes the "Opcion"
     * argument.
     */
    private void showDialogReservaOFA() {
        CharSequence[] items = getResources().getStringArray(R.array.array_consulta_reserva_ofa);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta de Visita/Recorrido: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                VisitsQueryFragment consultaReservasOFA = new VisitsQueryFragment();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                // Stored as a boxed Integer one higher than the index, so the first entry passes 1
                // and the third passes 3.
                arg.putSerializable("Opcion", (i + 1));
                consultaReservasOFA.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, consultaReservasOFA).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lets the user choose between a fixed-line invoice screen and the general invoice query.
     */
    private void showAGConsulta() {

        // The two labels are fixed here, so the switch below can only receive index 0 or 1.
        CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.tx_modal_head_consulat_ag_op1);
        items[1] = context.getString(R.string.tx_modal_head_consulat_ag_op2);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_modal_head_consulat_ag));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                InvoiceQueryFragment invoiceToPayFrag;
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                // Index 0 opens FixedLineInvoiceFragment and index 1 opens InvoiceQueryFragment,
                // both without arguments.
                switch (i) {
                    case 0:
                        FixedLineInvoiceFragment err = new FixedLineInvoiceFragment();
                        mFragmentTransaction.replace(R.id.containerView, err).addToBackStack(null).commit();
                        break;
                    case 1:
                        invoiceToPayFrag = new InvoiceQueryFragment();
                        mFragmentTransaction.replace(R.id.containerView, invoiceToPayFrag).addToBackStack(null).commit();
                        break;
                }
                dialogInterface.dismiss();
            }
        });
        // Salir only closes the dialog; no screen changes.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers five ticket-related queries. Index 0 sends a USSD call, and indices 1 to 4 each open
     * their own fragment.
     */
    private void showConsultaMiBoleto() {

        // Label order must match the switch cases below: index 0 is the offers query, 1 is
        // LastOperationsFragment, 2 is ConsultaBoletoRangoFragment, 3 is
        // ConsultaEstadoBoletoFragment and 4 is UpdateTicketKeyFragment.
        CharSequence[] items = new CharSequence[5];
        items[0] = "Consulta de Ofertas";
        items[1] = "Últimas operaciones realizadas";
        items[2] = "Consulta de boletos";
        items[3] = "Consulta estado de boleto";
        items[4] = "Actualizar clave de boleto";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.alert_msg_consulta_combustible));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                // Created for every choice, but its agent code is read only in case 0.
                TransferMovilActivity bs = new TransferMovilActivity();
                switch (i) {
                    case 0: //Consulta de ofertas
                        // The same agent check as the other dialogs picks MainActivity or
                        // MainActivity2 to send code "117".
                        if (bs.getCodeAgent() == null) {
                            ((MainActivity) getActivity()).actionCallUSSD("117");
                        } else if ((bs.getCodeAgent().getCode().contains("-1"))) {
                            ((MainActivity) getActivity()).actionCallUSSD("117");

                        } else {
                            ((MainActivity2) getActivity()).actionCallUSSD("117");
                        }
                        break;
                    case 1:
                        LastOperationsFragment miboleto = new LastOperationsFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto).addToBackStack(null).commit();
                        break;
                    case 2:
                        ConsultaBoletoRangoFragment miboleto2 = new ConsultaBoletoRangoFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto2).addToBackStack(null).commit();
                        break;
                    case 3:
                        ConsultaEstadoBoletoFragment miboleto3 = new ConsultaEstadoBoletoFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto3).addToBackStack(null).commit();
                        break;
                    case 4:
                        UpdateTicketKeyFragment miboleto4 = new UpdateTicketKeyFragment();
                        mFragmentTransaction.replace(R.id.containerView, miboleto4).addToBackStack(null).commit();
                        break;
                }
                // Dismissed after any choice, including the USSD branch.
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
     * This opens ConsultaSindicatoFragment with two arguments: the ProductCategory under "DRsF1DGxtW"
     * and the ServiceAction under "LyqBiLRvPp". Both keys must match what that fragment reads.
     */
    private void goToConsultaSindicato() {
        Bundle arg = new Bundle();
        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
        // The class is fully qualified because the imported OperationType is the one in the data
        // package, which has the same simple name.
        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ConsultarPagosSindicato);
        ConsultaSindicatoFragment ticket = new ConsultaSindicatoFragment();
        ticket.setArguments(arg);
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        // Replaces the container and adds the change to the back stack, so Back returns to the
        // card list like the other screens.
        mFragmentManager.beginTransaction().replace(R.id.containerView, ticket).addToBackStack(null).commit();
    }

}

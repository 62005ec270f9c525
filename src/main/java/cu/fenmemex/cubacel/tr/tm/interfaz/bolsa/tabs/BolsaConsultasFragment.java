/*
 * Builds a list of seven query entries in a RecyclerView and routes each tap either to a choice
 * dialog or to a new fragment placed in R.id.containerView. onCreateView sets up the list and then
 * calls initData. initData fills a DD9M1IsTJm adapter with items, each tagged with a KEtaWqgLpu
 * operation, and registers onItemClickListener, whose onGetItemClick switches on that operation.
 * Most dialog rows either pass a code string to the host activity's actionCallUSSD or put another
 * fragment into the container. Several rows pick the activity type from the agent code held by a
 * new fqLKJgxn3b, so the host activity must match the cast chosen there.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.bolsa.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import cu.fenmemex.cubacel.tr.tm.J2ZQkDpvSgv.DD9M1IsTJm;
import cu.fenmemex.cubacel.tr.tm.J2ZQkDpvSgv.QaFt8K5JCu;
import cu.fenmemex.cubacel.tr.tm.J2ZQkDpvSgv.s7XTmq3QE8o2.sswYlvEQrd;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.xwBpzzR0gl;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.fqLKJgxn3b;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.w3sJxkiHZT;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.KEtaWqgLpu;
import cu.fenmemex.cubacel.tr.tm.qRDHogvtCO;
import cu.fenmemex.cubacel.tr.tm.uJhngw9D8y;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.G8frv06VjHx;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.S9vrzrASJG;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.UmVncTjl51;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.Uq4qrwl5RB;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.W5Gk3TlVfIg;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.i8llzxKn1v;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.mC3OqQbOxI;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.tpjOD0nApR;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.V1RTi2lIkMe.L58hvzVMrd;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.V1RTi2lIkMe.jsl7x9fg0h;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.V1RTi2lIkMe.vJ1c07cwkQ;

import java.util.ArrayList;
import java.util.List;

public class BolsaConsultasFragment extends Fragment {
    /**
     * Set in onCreateView and used by initData and by every dialog builder below, so none of them
     * may run before onCreateView has run.
     */
    public Context context;
    public View rootView;
    public RecyclerView rvseguridad;

    public BolsaConsultasFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.a3lzdpdktbjmd, container, false);
        // The context comes from the container, so a null container, as when the fragment is added
        // without a parent view, makes this line throw a NullPointerException.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new g_2());
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip a
        // full re-layout; initData sets the list once at seven entries.
        rvseguridad.setHasFixedSize(true);
        // Change the layout manager to linear mode
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(mLayoutManager);
        // This must come after rvseguridad, its layout manager and context are set, because
        // initData reads context for the adapter and attaches the adapter to rvseguridad.
        initData();

        return rootView;
    }

    /**
     * Each entry carries a title, subtitle, icon, sswYlvEQrd.Post and the KEtaWqgLpu value that
     * onGetItemClick later switches on, and list order is display order. getString needs the
     * fragment attached, which holds inside onCreateView.
     */
    private void initData() {
        final List<QaFt8K5JCu> items = new ArrayList<QaFt8K5JCu>();

        QaFt8K5JCu item = new QaFt8K5JCu();
        item.setTitulo(getString(R.string.tx_consultar_saldo));
        item.setSubtitulo(getString(R.string.tx_consultar_saldo_actual));
        item.setIcono(R.drawable.ic_consulta_saldo_bolsa);
        item.setType(sswYlvEQrd.Post);
        item.setOperacion(KEtaWqgLpu.BOLSAConsultarSaldo);
        items.add(item);

        QaFt8K5JCu item2 = new QaFt8K5JCu();
        item2.setTitulo(getString(R.string.tx_ultimas_operaciones));
        item2.setSubtitulo(getString(R.string.tx_sub_ultimas_operaciones_bolsa));
        item2.setIcono(R.drawable.ic_consulta_utlimas_oper_bolsa);
        item2.setType(sswYlvEQrd.Post);
        item2.setOperacion(KEtaWqgLpu.BOLSAUltimasOperaciones);
        items.add(item2);

        QaFt8K5JCu item3 = new QaFt8K5JCu();
        item3.setTitulo(getString(R.string.tx_consultar_servicio_bolsa));
        item3.setSubtitulo(getString(R.string.tx_sub_consultar_servicio_bolsa));
        item3.setIcono(R.drawable.ic_consultar_servicio_bolsa);
        item3.setType(sswYlvEQrd.Post);
        item3.setOperacion(KEtaWqgLpu.BOLSAConsultaServicio);
        items.add(item3);

        QaFt8K5JCu item4 = new QaFt8K5JCu();
        // This entry uses literal text, so unlike its neighbours it does not change with the
        // string resources.
        item4.setTitulo("Estado Cuentas");
        item4.setSubtitulo("Solicitar estado de una cuenta");
        item4.setIcono(R.drawable.ic_consulta_estado_cuenta_bolsa);
        item4.setType(sswYlvEQrd.Post);
        item4.setOperacion(KEtaWqgLpu.BOLSAEstadoCuenta);
        items.add(item4);

        QaFt8K5JCu item5 = new QaFt8K5JCu();
        item5.setTitulo(getString(R.string.title_consulta_reservas_ofa));
        item5.setSubtitulo(getString(R.string.subtitle_consulta_reservas_ofa));
        item5.setIcono(R.drawable.ic_consulta_ofa_bolsa_nuevo);
        item5.setType(sswYlvEQrd.Post);
        item5.setOperacion(KEtaWqgLpu.BOLSAConsultaReservaOFA);
        items.add(item5);

        QaFt8K5JCu item6 = new QaFt8K5JCu();
        item6.setTitulo(getString(R.string.title_reserva_ticket_consulta));
        item6.setSubtitulo(getString(R.string.title_reserva_ticket_consulta));
        item6.setIcono(R.drawable.ic_consulta_miturno_bolsa);
        item6.setType(sswYlvEQrd.Post);
        item6.setOperacion(KEtaWqgLpu.BOLSAConsultaTicket);
        items.add(item6);

        QaFt8K5JCu item7 = new QaFt8K5JCu();
        item7.setTitulo(getString(R.string.title_consulta_miboleto));
        item7.setSubtitulo(getString(R.string.subtitle_consulta_miboleto));
        item7.setIcono(R.drawable.ic_consulta_miboleto_bolsa);
        item7.setType(sswYlvEQrd.Post);
        item7.setOperacion(KEtaWqgLpu.BOLSAConsultaMiBoleto);
        items.add(item7);

        // The adapter receives the finished list. The listener is set right after setAdapter,
        // still inside onCreateView, so it is in place before the user can tap anything.
        DD9M1IsTJm mAdapter = new DD9M1IsTJm(context, items);
        rvseguridad.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Only onGetItemClick acts; the position callback is empty, so routing depends solely on the
     * operation stored in each item.
     */
    public DD9M1IsTJm.OnItemClickListener onItemClickListener = new DD9M1IsTJm.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, KEtaWqgLpu operacion) {
            // getActivity() must be non-null here, so the fragment has to be attached when a tap
            // arrives, or this line throws.
            final r_2 ft = getActivity().getSupportFragmentManager().n();
            if (operacion == null) {

            } else {
                // Each case matches an operation set in initData. Four open dialogs, estado de
                // cuenta places L58hvzVMrd directly, and the service query depends on the AG
                // check. A null operation does nothing, and any operation without a case falls to
                // the Toast showing its enum name.
                switch (operacion) {
                    case BOLSAConsultarSaldo:
                        showDialogConsultaSaldo();
                        break;
                    case BOLSAEstadoCuenta:
                        ft.p(R.id.containerView, new L58hvzVMrd()).f(null).h();
                        break;
                    case BOLSAUltimasOperaciones:
                        showDialogUltimasOperaciones();
                        break;
                    case BOLSAConsultaServicio:
                        // When isAGTelecom(context) is true, a two-row dialog offers vJ1c07cwkQ or
                        // jsl7x9fg0h; otherwise jsl7x9fg0h is placed at once, so both paths can
                        // reach the same screen.
                        if (w3sJxkiHZT.isAGTelecom(context))
                            showAGConsulta();
                        else
                            ft.p(R.id.containerView, new jsl7x9fg0h()).f(null).h();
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
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    /**
     * Both rows come from string resources: index 0 places vJ1c07cwkQ and index 1 places
     * jsl7x9fg0h into containerView. Passing -1 means no row starts checked, so the first tap both
     * selects and acts, and the dialog then dismisses itself.
     */
    private void showAGConsulta() {
        CharSequence[] aaAgentes = new CharSequence[2];
        aaAgentes[0] = context.getString(R.string.tx_modal_head_consulat_ag_op1) ;
        aaAgentes[1] = context.getString(R.string.tx_modal_head_consulat_ag_op2);
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
        dialogo1.setTitle(context.getString(R.string.tx_modal_head_consulat_ag));
        dialogo1.setSingleChoiceItems(aaAgentes, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final Bundle bundle = new Bundle();
                Fragment fragment = null;
                final r_2 ft = getActivity().getSupportFragmentManager().n();
                bundle.putSerializable("xwBpzzR0gl", xwBpzzR0gl.MiTransfer);
                switch (which) {
                    case 0:
                        fragment = new vJ1c07cwkQ();
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 1:
                        fragment = new jsl7x9fg0h();
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                }
                dialog.dismiss();
            }
        });
        // The listener is empty, so Salir only closes the dialog, which AlertDialog does on its
        // own for its buttons.
        dialogo1.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogo1.create().show();
    }

    /**
     * There are five fixed rows. Row 0 sends "117" through actionCallUSSD. Rows 1 to 4 place
     * UmVncTjl51, i8llzxKn1v, mC3OqQbOxI and S9vrzrASJG, in that order, into containerView.
     */
    private void showConsultaMiBoleto() {
        CharSequence[] aaTipoCuenta = new CharSequence[5];
        aaTipoCuenta[0] = "Consulta de Ofertas";
        aaTipoCuenta[1] = "Últimas operaciones realizadas";
        aaTipoCuenta[2] = "Consulta de boletos";
        aaTipoCuenta[3] = "Consulta estado de boleto";
        aaTipoCuenta[4] = "Actualizar clave de boleto";
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
        dialogo1.setTitle(context.getString(R.string.alert_msg_consulta_combustible));
        dialogo1.setSingleChoiceItems(aaTipoCuenta, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final Bundle bundle = new Bundle();
                Fragment fragment = null;
                final r_2 ft = getActivity().getSupportFragmentManager().n();
                fqLKJgxn3b session = new fqLKJgxn3b();
                switch (which) {
                    case 0:
                        // Dial through the agent activity when an agent code is set
                        uJhngw9D8y callActivity0 = null;
                        // A non-null agent code whose code text does not contain "-1" selects the
                        // qRDHogvtCO cast, and the host activity must then really be that type or
                        // the cast throws ClassCastException. Because the result is stored in a
                        // uJhngw9D8y variable, qRDHogvtCO is a subtype of it. getCode() must not
                        // return null at this point.
                        if (session.getCodeAgent() != null && !session.getCodeAgent().getCode().contains("-1")) {
                            callActivity0 = (qRDHogvtCO) getActivity();
                        } else {
                            callActivity0 = (uJhngw9D8y) getActivity();
                        }
                        // The dial call goes through the activity, so this only works while
                        // getActivity() is non-null, that is, while the fragment is still attached
                        // when the row is tapped.
                        callActivity0.actionCallUSSD("117");
                        break;
                    case 1:
                        fragment = new UmVncTjl51();
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 2:
                        fragment = new i8llzxKn1v();
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 3:
                        fragment = new mC3OqQbOxI();
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 4:
                        fragment = new S9vrzrASJG();
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialogo1.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogo1.create().show();
    }

    /**
     * Rows come from R.array.array_bolsa_consulta_saldo. Index 1 opens Uq4qrwl5RB, and every other
     * index, including any beyond the second, sends "46" through the activity chosen by the
     * agent-code check.
     */
    private void showDialogConsultaSaldo() {
        Resources res = getResources();
        String[] items = res.getStringArray(R.array.array_bolsa_consulta_saldo);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    getActivity().getSupportFragmentManager().n().p(R.id.containerView, new Uq4qrwl5RB()).f(null).h();
                } else {
                    uJhngw9D8y callActivity = null;
                    fqLKJgxn3b session = new fqLKJgxn3b();
                    // This uses the same agent-code rule as the other dialogs: a non-null code not
                    // containing "-1" requires the host to be a qRDHogvtCO.
                    if (session.getCodeAgent() != null && !session.getCodeAgent().getCode().contains("-1")) {
                        callActivity = (qRDHogvtCO) getActivity();
                    } else {
                        callActivity = (uJhngw9D8y) getActivity();
                    }
                    callActivity.actionCallUSSD("46");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * The split is the reverse of the balance dialog: index 0 sends "103", and any other index
     * opens tpjOD0nApR in containerView.
     */
    private void showDialogConsultaTicket() {
        Resources res = getResources();
        String[] items = res.getStringArray(R.array.array_bolsa_consulta_ticket);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    uJhngw9D8y callActivity = null;
                    fqLKJgxn3b session = new fqLKJgxn3b();
                    if (session.getCodeAgent() != null && !session.getCodeAgent().getCode().contains("-1")) {
                        callActivity = (qRDHogvtCO) getActivity();
                    } else {
                        callActivity = (uJhngw9D8y) getActivity();
                    }
                    callActivity.actionCallUSSD("103");
                } else {
                    getActivity().getSupportFragmentManager().n().p(R.id.containerView, new tpjOD0nApR()).f(null).h();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Rows come from R.array.array_bolsa_ult_oper. Only index 2 opens a fragment, and every other
     * row dials.
     */
    private void showDialogUltimasOperaciones() {
        Resources res = getResources();
        String[] items = res.getStringArray(R.array.array_bolsa_ult_oper);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de cuenta: ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    getActivity().getSupportFragmentManager().n().p(R.id.containerView, new W5Gk3TlVfIg()).f(null).h();
                } else {
                    // The one-based row number becomes a second argument: row 0 sends "48" with
                    // "1", row 1 sends "48" with "2", and a row 3, if the array had one, would
                    // send "4".
                    String option = String.valueOf((which + 1));
                    uJhngw9D8y callActivity = null;
                    fqLKJgxn3b session = new fqLKJgxn3b();
                    if (session.getCodeAgent() != null && !session.getCodeAgent().getCode().contains("-1")) {
                        callActivity = (qRDHogvtCO) getActivity();
                    } else {
                        callActivity = (uJhngw9D8y) getActivity();
                    }
                    callActivity.actionCallUSSD("48", option);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Every row opens the same G8frv06VjHx; only the argument bundle tells the fragment which row
     * was chosen.
     */
    private void showDialogReservaOFA() {
        Resources res = getResources();
        String[] items = res.getStringArray(R.array.array_consulta_reserva_ofa);
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(context);
        dialogo1.setTitle("Seleccione el tipo de consulta de Visita/Recorrido: ");
        dialogo1.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final Bundle bundle = new Bundle();
                Fragment fragment = null;
                final r_2 ft = getActivity().getSupportFragmentManager().n();
                fragment = new G8frv06VjHx();
                bundle.putSerializable("xwBpzzR0gl", xwBpzzR0gl.MiTransfer);
                // The value is stored as a boxed Integer one higher than the row index, so the
                // first row gives Opcion 1 and the third gives Opcion 3.
                bundle.putSerializable("Opcion", (which + 1));
                // The arguments are attached before the fragment is placed, so the bundle is
                // already there when the fragment is created and reads it.
                fragment.setArguments(bundle);
                ft.p(R.id.containerView, fragment).f(null).h();
                dialog.dismiss();
            }
        });
        dialogo1.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogo1.create().show();
    }
}

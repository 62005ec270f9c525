/*
 * Presents four mobile-line operations as cards and turns taps into balance queries, a phone call,
 * or a *99 call behind confirmation dialogs. onCreateView builds the HJf9sXdAhm items in a fixed
 * order and hands them to a euWwiEJca0 adapter. It then installs onItemClickListener, whose switch
 * follows that same order. Both balance queries ask for a yes/no confirmation first, and the *99
 * card shows a long cost notice before calling. Every action is carried out by the host, cast to
 * X6WCXAL340U, so the fragment must live in such an activity.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.movil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.X6WCXAL340U;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.HJf9sXdAhm;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.euWwiEJca0;

import java.util.ArrayList;
import java.util.List;

import unnamed.afk;

public class ServicesFragment extends Fragment {

    Context context;

    public ServicesFragment() {
    }

    private void tipo_operacion() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_services_layout, container, false);
        // The two confirmation dialogs build with this context, so they depend on onCreateView
        // having run.
        context = container.getContext();

        /*
         * Cargando la lista de operaciones
         * */
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        // Replaces the RecyclerView's default item animator with an afk instance before the
        // adapter is attached.
        recyclerView.setItemAnimator(new afk());

        // The list is fixed at the four items added below, so the RecyclerView's size never
        // changes with its content.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        List<HJf9sXdAhm> allListOfItems = new ArrayList<>();
        HJf9sXdAhm item0 = new HJf9sXdAhm();
        item0.setTitulo("Consulta tu Saldo Prepago");
        // The subtitle is display text only; nothing here passes *222# on, and the query itself is
        // triggered by actionConsultarSaldo.
        item0.setSubtitulo("Consultar Saldo marcando *222#");
        item0.setIcono(R.mipmap.ic_info_dark);
        allListOfItems.add(item0);

        HJf9sXdAhm item1 = new HJf9sXdAhm();
        item1.setTitulo("Consulta tu Saldo Pospago");
        item1.setSubtitulo("Consultar Saldo marcando *111#");
        item1.setIcono(R.mipmap.ic_info_dark);
        allListOfItems.add(item1);

        HJf9sXdAhm item2 = new HJf9sXdAhm();
        item2.setTitulo("Realizar LLamada");
        item2.setSubtitulo("Llamada");
        item2.setIcono(R.mipmap.ic_call);
        allListOfItems.add(item2);

        HJf9sXdAhm item3 = new HJf9sXdAhm();
        item3.setTitulo("Llamar con *99");
        item3.setSubtitulo("El destinatario paga");
        item3.setIcono(R.mipmap.ic_payment);
        allListOfItems.add(item3);

        euWwiEJca0 mAdapter = new euWwiEJca0(context, allListOfItems);
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(onItemClickListener);

        return view;
    }

    /*
     * Listener para los clicks sobre el menu
     * */
    euWwiEJca0.OnItemClickListener onItemClickListener = new euWwiEJca0.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Las posiciones siguen el orden de la lista de operaciones
            switch (position) {
                case 0:
                    // The prepaid and postpaid cards go through a confirmation dialog instead of
                    // calling the host directly.
                    showDialogConsultaSaldoPrepago();
                    break;
                case 1:
                    showDialogConsultaSaldoPostpago();
                    break;
                // The plain call card has no confirmation and goes straight to the host.
                case 2:
                    ((X6WCXAL340U) getActivity()).actionLaunchCallPhone();
                    break;
                // The *99 path shows the cost notice as a message-only dialog. Only the positive
                // button calls actionLaunchCallRing; the negative listener does nothing and just
                // lets the dialog close.
                case 3:
                    final AlertDialog.Builder alertDialog99 = new AlertDialog.Builder(context);
                    alertDialog99.setMessage("Usted esta a punto de realizar una llamada a *99. La misma tiene un costo de 5 pesos con el fin de informarle lo siguiente: Que usted está a punto de llamar a un número de la ciudad, por el que se va a cobrar de 2 pesos por minuto a las empresas telefónicas foráneas. Que el número a llamar es el xxxxxxxxx pero con todo el código nacional.  Presione Si para realizar la llamada o presione no para cancelar la operación");
                    alertDialog99.setPositiveButton("Realizar llamada", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((X6WCXAL340U) getActivity()).actionLaunchCallRing();
                        }
                    });
                    alertDialog99.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Builder.show() creates and shows the dialog in one step, while the two
                    // methods below call create() and then show().
                    alertDialog99.show();
                    break;
            }
        }
    };

    /**
     * The "Si" button calls actionConsultarSaldo with View.VISIBLE; "No" has an empty listener, so
     * it only closes the dialog.
     */
    public final void showDialogConsultaSaldoPrepago(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.aceptar_ussd_operation));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((X6WCXAL340U) getActivity()).actionConsultarSaldo(View.VISIBLE);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog p = builder.create();
        p.show();
    }

    /**
     * Same shape as the prepaid dialog, with the same title and message; the only difference is
     * that "Si" calls actionConsultarSaldoPostpago with no argument.
     */
    public final void showDialogConsultaSaldoPostpago(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.aceptar_ussd_operation));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((X6WCXAL340U) getActivity()).actionConsultarSaldoPostpago();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog p = builder.create();
        p.show();
    }

}

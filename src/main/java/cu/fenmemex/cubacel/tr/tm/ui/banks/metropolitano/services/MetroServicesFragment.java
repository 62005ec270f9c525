/*
 * Builds a scrolling menu of eight Metropolitano bank queries and sends each tap either to a query
 * screen or to a dialog that asks the host activity to run a USSD call. onCreateView sets up the
 * RecyclerView and context, then initData fills the adapter and attaches onItemClickListener. The
 * listener switches on the tapped item's Operation. Five operations put a new fragment into
 * R.id.containerView on the back stack, and three open a Si/No dialog. Dialog callbacks pick
 * MainActivity or MenuActivity as the USSD caller based on a fresh AgentSession, so every dialog
 * needs onCreateView to have set context first.
 */
package cu.fenmemex.cubacel.tr.tm.ui.banks.metropolitano.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.adaptadores.BankItemAdapter;
import cu.fenmemex.cubacel.tr.tm.adaptadores.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.menu.adapter.ViewTypes;
import cu.fenmemex.cubacel.tr.tm.data.Operation;
import cu.fenmemex.cubacel.tr.tm.session.AgentSession;
import cu.fenmemex.cubacel.tr.tm.ui.bank.operations.PendingTransfersFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metropolitano.queries.BalanceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metropolitano.queries.LastOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metropolitano.queries.LimitFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.operations.MetropolitanoQueryFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class MetroServicesFragment extends Fragment {
    /**
     * Inflated layout kept for the fragment's lifetime; assigned in onCreateView and returned from
     * it.
     */
    View rootView;

    /**
     * Menu list filled by initData; it needs its layout manager set before the adapter is
     * attached.
     */
    RecyclerView rvseguridad;

    /**
     * Parent container's context, captured in onCreateView; the adapter and every AlertDialog
     * builder use it, so it must be set before either is built.
     */
    Context context;

    /**
     * Builds the menu in display order; the list position of each item is its on-screen position,
     * and the Operation set on it is what the click listener switches on, not the title.
     */
    private void initData(){
        List<MenuItem2> mimenu = new ArrayList<>();

        // A single MenuItem2 variable is reused; each block assigns a new instance before filling
        // it, so the list holds eight distinct objects.
        MenuItem2 item = new MenuItem2();
        item.setTitulo("Consultar Saldo");
        item.setSubtitulo("Consultar saldo actual de la tarjeta");
        item.setIcono(R.drawable.banco_metro_consultar);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROConsultarSaldo);
        mimenu.add(item);

        item = new MenuItem2();
        item.setTitulo("Consultar Servicio");
        item.setSubtitulo("Consultar factura del servicio");
        item.setIcono(R.drawable.banco_metro_telebanca);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROConsultarServicio);
        mimenu.add(item);

        item = new MenuItem2();
        item.setTitulo("Últimas Operaciones");
        item.setSubtitulo("Últimas 10 operaciones de la tarjeta");
        item.setIcono(R.drawable.banco_metro_uoperaciones);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROUltimasoperaciones);
        mimenu.add(item);

        item = new MenuItem2();
        item.setTitulo("Consulta de Límites");
        item.setSubtitulo("Consulta de límites de las cuentas bancarias");
        item.setIcono(R.drawable.banco_metro_consulta_limite);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROConsultaLimite);
        mimenu.add(item);

        item = new MenuItem2();
        item.setTitulo("Consultar Todas las Cuentas");
        item.setSubtitulo("Consultar Todas las Cuentas Bancarias");
        item.setIcono(R.drawable.banco_metro_consultar_todas_cuentas);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROConsultaTodasCuentas);
        mimenu.add(item);

        // These items take their texts from string resources rather than literals; getString works
        // here because initData runs from onCreateView, while the fragment is attached.
        item = new MenuItem2();
        item.setTitulo(getString(R.string.title_consulta_giro));
        item.setSubtitulo(getString(R.string.sub_consulta_giros));
        item.setIcono(R.drawable.banco_metro_consulta_giro);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROConsultarGiroPostal);
        mimenu.add(item);

        item = new MenuItem2();
        item.setTitulo(getString(R.string.title_metro_localizar_transferencias));
        item.setSubtitulo(getString(R.string.sub_localizar_transferencias));
        item.setIcono(R.drawable.banco_metro_localizar);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROLocalizarTransferencia);
        mimenu.add(item);

        item = new MenuItem2();
        item.setTitulo(getString(R.string.title_tipo_cambio));
        item.setSubtitulo(getString(R.string.sub_tipo_cambio));
        item.setIcono(R.drawable.banco_metro_tipo_cambio);
        item.setType(ViewTypes.Post);
        item.setOperacion(Operation.METROTipoCambio);
        mimenu.add(item);

        // The adapter is built from the finished list, so items added to mimenu after this point
        // would not be part of the initial build.
        BankItemAdapter adapter = new BankItemAdapter(context, mimenu);
        rvseguridad.setAdapter(adapter);

        // The listener is a field initialised when the fragment is constructed, so it is already
        // non-null when attached here.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Currency picker for the limits query. Choosing a currency sends code "62" plus that
     * currency's number to the host activity.
     */
    private void showDialogConsultarLimites(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The order of R.array.currency decides which number each currency maps to in the click
        // handler.
        String[] tipoMoneda = getResources().getStringArray(R.array.currency);

        builder.setTitle("Seleccionar el tipo de moneda de su tarjeta a consultar:");
        // Passing -1 leaves no entry preselected. Tapping an entry fires the USSD call at once;
        // there is no separate confirm button.
        builder.setSingleChoiceItems(tipoMoneda, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The zero-based list index becomes a one-based string. The first entry sends "1"
                // and the third sends "3".
                String moneda = String.valueOf(which+1);
                AgentSession sesion = new AgentSession();
                // An agent code that exists and does not contain "-1" sends the call through
                // MainActivity; any other case uses MenuActivity. The casts assume the hosting
                // activity is of the matching type in each branch.
                if (sesion.getCodeAgent() != null && !sesion.getCodeAgent().getCode().contains("-1")){
                    ((MainActivity)getActivity()).actionCallUSSD("62", moneda);
                }else{
                    ((MenuActivity)getActivity()).actionCallUSSD("62", moneda);
                }
            }
        });

        // The empty handler only lets the dialog close with no USSD call.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Yes/No confirmation: "Si" sends code "73" with no extra argument, and "No" closes the dialog
     * without a call.
     */
    private void showDialogLocalizaTransferencias(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea localizar las transferencias pendientes de sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AgentSession sesion = new AgentSession();
                if (sesion.getCodeAgent() != null && !sesion.getCodeAgent().getCode().contains("-1")){
                    ((MainActivity)getActivity()).actionCallUSSD("73");
                }else{
                    ((MenuActivity)getActivity()).actionCallUSSD("73");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }
    /**
     * Same confirmation pattern as the transfer dialog, but "Si" sends code "85".
     */
    private void showDialogTipoCambio(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el tipo de cambio vigente? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AgentSession sesion = new AgentSession();
                // Each dialog callback repeats the same agent check, building a new AgentSession
                // on every tap instead of caching one.
                if (sesion.getCodeAgent() != null && !sesion.getCodeAgent().getCode().contains("-1")){
                    ((MainActivity)getActivity()).actionCallUSSD("85");
                }else{
                    ((MenuActivity)getActivity()).actionCallUSSD("85");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Currency picker for the balance query; uses the same index-plus-one mapping as the limits
     * dialog but sends code "46".
     */
    private void showDialogTipoMOnedaConsultaSaldo(){
        String[] tipoMoneda = getResources().getStringArray(R.array.currency);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        builder.setSingleChoiceItems(tipoMoneda, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The mapping is the same as in the limits dialog, e.g. the second currency entry
                // produces "2".
                String moneda = String.valueOf(which+1);
                AgentSession sesion = new AgentSession();
                if (sesion.getCodeAgent() != null && !sesion.getCodeAgent().getCode().contains("-1")){
                    ((MainActivity)getActivity()).actionCallUSSD("46", moneda);
                }else{
                    ((MenuActivity)getActivity()).actionCallUSSD("46", moneda);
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
     * Confirmation for querying all accounts; "Si" sends code "58" with no currency.
     */
    private void showDialogTodasCuentas(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AgentSession sesion = new AgentSession();
                if (sesion.getCodeAgent() != null && !sesion.getCodeAgent().getCode().contains("-1")){
                    ((MainActivity)getActivity()).actionCallUSSD("58");
                }else{
                    ((MenuActivity)getActivity()).actionCallUSSD("58");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.vvljstqktnh7i, container, false);

        // The context comes from the container rather than from the fragment's own host.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that adapter changes do not resize the list itself.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(horizontalLayoutManagaer);

        // Runs last, after the layout manager is in place, so the adapter attaches to a fully
        // configured list.
        initData();
        return rootView;
    }

    /**
     * Receives taps from BankItemAdapter; position-based clicks are ignored and all routing is
     * done by Operation.
     */
    BankItemAdapter.OnItemClickListener onItemClickListener = new BankItemAdapter.OnItemClickListener() {
        // Left empty, so a position-only click has no effect in this menu.
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View vie, Operation operacion) {
            Fragment fragment;
            // The transaction object is created on every tap, even for the three dialog cases
            // where it is never committed.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().b();
            // A tap that carries no Operation does nothing.
            if (operacion != null) {
                switch (operacion) {
                    case METROConsultarSaldo:
                        // Each screen case puts a new fragment into R.id.containerView and adds it
                        // to the back stack, so Back returns to this menu.
                        transaction.a(R.id.containerView, new BalanceFragment()).addToBackStack(null).commit();
                        break;
                    case METROUltimasoperaciones:
                        transaction.a(R.id.containerView, new LastOperationsFragment()).addToBackStack(null).commit();
                        break;
                    case METROTipoCambio:
                        // The dialog cases show a dialog instead of changing screens; the USSD
                        // call happens only from the dialog's buttons.
                        showDialogTipoCambio();
                        break;
                    case METROConsultaLimite:
                        transaction.a(R.id.containerView, new LimitFragment()).addToBackStack(null).commit();
                        break;
                    case METROConsultaTodasCuentas:
                        showDialogTodasCuentas();
                        break;
                    case METROLocalizarTransferencia:
                        showDialogLocalizaTransferencias();
                        break;
                    case METROConsultarServicio:
                        fragment = new MetropolitanoQueryFragment();
                        transaction.a(R.id.containerView, fragment).addToBackStack(null).commit();
                        break;
                    case METROConsultarGiroPostal:
                        transaction.a(R.id.containerView, new PendingTransfersFragment()).addToBackStack(null).commit();
                        break;
                    // None of the eight items built in initData reach this branch. Any other
                    // Operation only shows its enum name in a long toast.
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();

                        break;
                }
            }
        }
    };

}

/*
 * Shows a security menu with two entries, authenticate and disconnect, in a RecyclerView fed by
 * ServiceAdapter. Clicks are routed by the entry's OperationCode rather than by its position.
 * Authenticate starts a fragment transaction with a new AuthenticateFragment in containerView.
 * Disconnect asks for confirmation, and a yes closes the bank session and then sends USSD code
 * "70" through MainActivity or NavigationActivity, chosen by the agent code.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.metro.security;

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

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.ServiceAdapter;
import cu.fenmemex.cubacel.tr.tm.adapter.http.HttpMetodo;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCode;
import cu.fenmemex.cubacel.tr.tm.ui.fragments.AuthenticateFragment;

import java.util.ArrayList;
import java.util.List;

public class SecurityFragment extends Fragment {

    /**
     * Common members
     */
    public Context context;
    public View rootView;

    public RecyclerView rvseguridad;

    public SecurityFragment() {
        // Constructor vacío requerido
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.y9l4fvjsrhrju, container, false);
        // initData reads strings through this context, so it must be set before initData runs.
        context = container.getContext();
        // Inicializa el componente RecyclerView
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Si el tamaño del RecyclerView es conocido se definen ancho y altura fijos
        rvseguridad.setHasFixedSize(true);
        // Se define un LayoutManager (este se encarga de cargar los elementos del recyclerview y reciclarlos si es necesario
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llm);
        // Inicializa e indica el adaptador del RecyclerView
        initData();
        return rootView;
    }

    /*
     * Inicia y carga todos los elementos para mostrar en la lista
     */
    private void initData() {
        List<MenuItem2> items = new ArrayList<MenuItem2>();

        MenuItem2 menuItem = new MenuItem2();
        menuItem.setTitulo("Autenticarse");
        menuItem.setSubtitulo("Acceder al sistema");
        menuItem.setIcono(R.drawable.ic_autenticacion_metro);
        menuItem.setType(HttpMetodo.Post);
        // The operation code set here is the value that onGetItemClick switches on when this row
        // is tapped.
        menuItem.setOperacion(OperationCode.METROAutenticarse);
        items.add(menuItem);

        menuItem = new MenuItem2();
        menuItem.setTitulo(context.getString(R.string.banco_desconectar));
        menuItem.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        menuItem.setIcono(R.drawable.ic_desconectarse_metro);
        menuItem.setType(HttpMetodo.Post);
        menuItem.setOperacion(OperationCode.METRODesconectar);
        items.add(menuItem);

        ServiceAdapter adapter = new ServiceAdapter(context, items);
        rvseguridad.setAdapter(adapter);
        // The adapter reports taps through this listener, and no handling exists until it is
        // attached.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    // Eventos del RecyclerView
    public ServiceAdapter.OnItemClickListener onItemClickListener=new ServiceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onGetItemClick(View view, OperationCode operacion) {
            // The transaction is created before the null check, so one is made even when operacion
            // is null or when the disconnect case does not use it.
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().n();
            if (operacion != null) {
                switch (operacion) {
                    case METROAutenticarse: {
                        // The new AuthenticateFragment is bound to R.id.containerView, then the
                        // chained calls on the transaction follow.
                        fragmentManager.p(R.id.containerView,
                                new AuthenticateFragment()).f(null).h();
                    }
                    break;
                    case METRODesconectar: {
                        // Cerrar session en el Banco
                        showDialogCerrarSession();
                    }
                    break;
                    default: {
                        // Only the two codes that initData adds have their own case, so any other
                        // code just shows its name in a toast.
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }
    };

    /*
     * Se muestra un dialgo
     */
    private void showDialogCerrarSession() {
        // Se muestra un dialogo para confirmar la salida
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Seleccione");
        alertDialog.setMessage(context.getString(R.string.msg_confirm_close_session));
        alertDialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                // The bank session is closed before the USSD call, whichever activity then sends
                // it.
                UssdDialogActivity.closeSessionBank(getActivity());
                TransferMovilActivity transferMovil=new TransferMovilActivity();
                // A null agent, or an agent code containing "-1", gives case 1 and MainActivity,
                // and any other code gives case 2 and NavigationActivity. For example, code "-1"
                // selects MainActivity. The cast throws if the host activity is of the other type,
                // and the default case is never reached because the expression only yields 1 or 2.
                switch (transferMovil.getCodeAgent() != null ? transferMovil.getCodeAgent().getCode().contains("-1") ? 1 : 2 : 1) {
                    case 1:
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.actionCallUSSD("70");
                        break;
                    case 2:
                        NavigationActivity navigationActivity = (NavigationActivity) getActivity();
                        navigationActivity.actionCallUSSD("70");
                        break;
                    default:
                        break;
                }

            }
        });
        // Tapping "No" runs nothing beyond the dialog's own dismiss, so the session stays open.
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.create().show();
    }
}

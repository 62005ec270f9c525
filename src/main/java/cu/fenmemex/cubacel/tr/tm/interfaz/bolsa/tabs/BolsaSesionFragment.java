/*
 * Shows two session entries in a RecyclerView. One places the authentication fragment LbQF0BKscB
 * in R.id.containerView, and the other asks for confirmation before closing the session. The setup
 * order matches the queries tab: context and list first, then initData, which attaches the adapter
 * and onItemClickListener. Confirming runs vK5qzDVPhX.closeSessionBank on the activity and then
 * passes "70" to actionCallUSSD, through the activity type picked by the agent code.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.bolsa.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.fqLKJgxn3b;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.vK5qzDVPhX;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.KEtaWqgLpu;
import cu.fenmemex.cubacel.tr.tm.qRDHogvtCO;
import cu.fenmemex.cubacel.tr.tm.uJhngw9D8y;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.az1Yh6rsY7Z.LbQF0BKscB;

import java.util.ArrayList;
import java.util.List;

public class BolsaSesionFragment extends Fragment {
    public Context context;
    public View rootView;
    public RecyclerView rvseguridad;

    public BolsaSesionFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.a3lzdpdktbjmd, container, false);
        // A null container makes this throw. initData reads context for the second item's strings,
        // so context must be set before that call.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new g_2());
        rvseguridad.setHasFixedSize(true);
        // Change the layout manager to linear mode
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(mLayoutManager);

        initData();

        return rootView;
    }

    /**
     * The first item reads its strings through the fragment's getString and the second through
     * context; both give the same text while the fragment is attached.
     */
    private void initData() {
        final List<QaFt8K5JCu> items = new ArrayList<QaFt8K5JCu>();

        QaFt8K5JCu item = new QaFt8K5JCu();
        item.setTitulo(getString(R.string.tx_autenticarse));
        item.setSubtitulo(getString(R.string.tx_acceder_al_sistema));
        item.setIcono(R.drawable.ic_autenticacion_bolsa);
        item.setType(sswYlvEQrd.Post);
        item.setOperacion(KEtaWqgLpu.BOLSAAutenticarse);
        items.add(item);

        QaFt8K5JCu item2 = new QaFt8K5JCu();
        item2.setTitulo(context.getString(R.string.banco_desconectar));
        item2.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        item2.setIcono(R.drawable.ic_desconectarse_bolsa);
        item2.setType(sswYlvEQrd.Post);
        item2.setOperacion(KEtaWqgLpu.BOLSADesconectar);
        items.add(item2);

        DD9M1IsTJm mAdapter = new DD9M1IsTJm(context, items);
        rvseguridad.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    public DD9M1IsTJm.OnItemClickListener onItemClickListener = new DD9M1IsTJm.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, KEtaWqgLpu operacion) {
            // getActivity() must be non-null, so a tap on a detached fragment throws here before
            // the switch runs.
            final r_2 ft = getActivity().getSupportFragmentManager().n();
            if (operacion == null) {

            } else {
                // Dispatch uses only the KEtaWqgLpu carried by the item. A null operation does
                // nothing, and any operation without a case shows its enum name in a Toast.
                switch (operacion) {
                    case BOLSAAutenticarse:
                        ft.p(R.id.containerView, new LbQF0BKscB()).f(null).h();
                        break;
                    case BOLSADesconectar:
                        showDialogCerrarSession();
                        break;
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    /**
     * Only the "Si" button acts; "No" has an empty listener and just closes the dialog.
     */
    private void showDialogCerrarSession() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This runs before the activity cast and the dial, so the session is closed even
                // if either of those throws.
                vK5qzDVPhX.closeSessionBank(getActivity());
                // Dial through the agent activity when an agent code is set
                uJhngw9D8y callActivity0 = null;
                fqLKJgxn3b session = new fqLKJgxn3b();
                // A non-null code not containing "-1" requires the host activity to be a
                // qRDHogvtCO; otherwise it must be a uJhngw9D8y, or the cast throws
                // ClassCastException.
                if (session.getCodeAgent() != null && !session.getCodeAgent().getCode().contains("-1")) {
                    callActivity0 = (qRDHogvtCO) getActivity();
                } else {
                    callActivity0 = (uJhngw9D8y) getActivity();
                }
                callActivity0.actionCallUSSD("70");
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

}

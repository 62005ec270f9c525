/*
 * Shows a four-entry balance and calls menu in a RecyclerView and routes taps by list position.
 * The first two entries ask for confirmation and then dial a USSD code through ACTION_CALL. The
 * last two replace the view in R.id.containerView with an OperationFragment that carries an
 * "operacion" argument. onCreateView stores the container's Context in the context field, and the
 * click listener and both dialogs read that field, so they rely on onCreateView having run first.
 */
package cu.fenmemex.cubacel.tr.tm.ui.menus;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.ui.menus.call.OperationFragment;
import cu.fenmemex.cubacel.tr.tm.adapters.OptionItem;
import cu.fenmemex.cubacel.tr.tm.adapters.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class BalanceQueryFragment extends Fragment {
    /**
     * Null until onCreateView assigns it from the container; both dialogs build their AlertDialog
     * and read their message resource through it.
     */
    public Context context;

    /**
     * Positions follow the order in which onCreateView adds entries: 0 is prepaid *222#, 1 is
     * postpaid *111#, and 2 and 3 open OperationFragment; any other position does nothing.
     */
    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Fetched on every tap, including positions 0 and 1, which only show a dialog and
            // never use it.
            FragmentTransaction fragment_creator = fm.n();
            switch (position) {
                case 0:
                    showDialogConsultaSaldoPrepago();
                    break;
                case 1:
                    showDialogConsultaSaldoPostpago();
                    break;
                case 2: {
                    Fragment fragment = new OperationFragment();
                    Bundle args = new Bundle();
                    // The value 1 tells this entry apart from position 3, which passes 2 to the
                    // same fragment class under the same key.
                    args.putInt("operacion", 1);
                    fragment.setArguments(args);
                    fragment_creator.p(R.id.containerView, fragment).f(null).h();
                    break;
                }
                case 3: {
                    Fragment fragment = new OperationFragment();
                    Bundle args = new Bundle();
                    args.putInt("operacion", 2);
                    fragment.setArguments(args);
                    fragment_creator.p(R.id.containerView, fragment).f(null).h();
                }
                default:
                    break;
            }
        }
    };

    /**
     * After confirmation, places an ACTION_CALL to *111#. ACTION_CALL dials without further user
     * input and needs the CALL_PHONE permission. Without it, the permission is asked for and
     * nothing is dialled.
     */
    private void showDialogConsultaSaldoPostpago() {
        AlertDialog.Builder alerta = new AlertDialog.Builder(context);
        alerta.setTitle("Seleccione");
        alerta.setMessage(context.getString(R.string.msg_consultar_saldo_stock));
        alerta.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Uri.encode turns '#' into %23; left raw, '#' would start a URI fragment and be
                // cut from the dialled number, leaving only *111.
                String uri = "tel:*111" + Uri.encode("#");
                Uri ussd = Uri.parse(uri);
                Intent call = new Intent(Intent.ACTION_CALL, ussd);
                // The permission is checked when Si is pressed, not when the dialog opens; if it
                // is not granted, only the request is made, with request code 0, the same code the
                // prepaid dialog uses.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    startActivity(call);
                }

            }
        });

        // No has an empty handler; AlertDialog dismisses itself after either button, so nothing
        // else happens.
        alerta.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alerta.create().show();
    }

    /**
     * Same confirmation flow as the postpaid dialog, down to the message resource and permission
     * request code, but the positive button dials *222# instead of *111#.
     */
    private void showDialogConsultaSaldoPrepago() {
        AlertDialog.Builder alerta = new AlertDialog.Builder(context);
        alerta.setTitle("Seleccione");
        alerta.setMessage(context.getString(R.string.msg_consultar_saldo_stock));
        alerta.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String uri = "tel:*222" + Uri.encode("#");
                Uri ussd = Uri.parse(uri);
                Intent call = new Intent(Intent.ACTION_CALL, ussd);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    startActivity(call);
                }

            }
        });

        alerta.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alerta.create().show();
    }

    private void tipo_operacion() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain a RecyclerView with id drawerList; SmsOffersFragment inflates
        // the same layout.
        View rootView = inflater.inflate(R.layout.fragment_option_menu, container, false);
        // container must be non-null here, since the Context is read from it and the rest of the
        // fragment depends on this field.
        context = container.getContext();
        RecyclerView recycleView = rootView.findViewById(R.id.drawerList);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change;
        // this list is built once and not changed afterwards.
        recycleView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recycleView.setLayoutManager(llm);

        // The order of add calls defines the positions the click listener switches on, so
        // inserting or reordering entries means changing the switch cases to match.
        List<OptionItem> menuItem = new ArrayList<>();
        OptionItem op0 = new OptionItem();
        op0.setTitulo("Consulta tu Saldo Prepago");
        op0.setSubtitulo("Consultar Saldo marcando *222#");
        op0.setIcono(R.drawable.ic_consultar_saldo_222);
        menuItem.add(op0);

        OptionItem op1 = new OptionItem();
        op1.setTitulo("Consulta tu Saldo Pospago");
        op1.setSubtitulo("Consultar Saldo marcando *111#");
        op1.setIcono(R.drawable.ic_consultar_saldo_111);
        menuItem.add(op1);

        OptionItem op2 = new OptionItem();
        op2.setTitulo("Realizar LLamada");
        op2.setSubtitulo("Llamada");
        op2.setIcono(R.drawable.ic_llamar);
        menuItem.add(op2);

        OptionItem op3 = new OptionItem();
        op3.setTitulo("Llamar con *99");
        op3.setSubtitulo("El destinatario paga");
        op3.setIcono(R.drawable.ic_llamar_con_99);
        menuItem.add(op3);

        MenuAdapter adapter = new MenuAdapter(context, menuItem);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        return rootView;
    }

}

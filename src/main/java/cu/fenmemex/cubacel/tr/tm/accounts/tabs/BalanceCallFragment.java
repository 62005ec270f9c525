/*
 * Shows a four-card menu for prepaid and postpaid balance queries and two call options, and routes
 * each tap by its list position. onCreateView builds the cards and stores the container's context
 * in a field that the dialog methods use later, so those methods depend on the view having been
 * created first. The balance cards open a Si/No dialog whose Si button places a USSD call through
 * ACTION_CALL once CALL_PHONE is granted. The call cards replace the view in R.id.containerView
 * with a CallContactFragment given an "operacion" argument, and add the swap to the back stack so
 * Back returns here.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.tabs;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.accounts.services.calls.CallContactFragment;
import cu.fenmemex.cubacel.activation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento con las opciones de consulta de saldo y llamadas.
 */
public class BalanceCallFragment extends Fragment {


    /**
     * Maps a tapped position to an action. The positions match the order in which onCreateView
     * adds the cards, so reordering or inserting a card there shifts every case below it. A
     * position outside 0 to 3 matches no case and does nothing.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction;
            // A transaction is begun on every tap, but only cases 2 and 3 commit it; in the dialog
            // cases it is dropped uncommitted and the back stack stays as it was.
            mFragmentTransaction = mFragmentManager.beginTransaction();

            switch (position) {

                case 0: {

                    //*222#
                    showDialogConsultaSaldoPrepago();
                }
                break;
                case 1: {
                    //*111#
                    showDialogConsultaSaldoPostpago();
                }
                break;
                case 2: {
                    CallContactFragment myCall = new CallContactFragment();

                    Bundle args = new Bundle();
                    // Value 1 marks the plain call card; case 3 builds the same fragment and
                    // differs only by putting 2 under this key.
                    args.putInt("operacion", 1);
                    myCall.setArguments(args);
                    // replace removes whatever fragment is in containerView, and
                    // addToBackStack(null) lets the Back button bring this menu back.
                    mFragmentTransaction.replace(R.id.containerView, myCall)
                            .addToBackStack(null)
                            .commit();
                }
                break;
                case 3: {
                    CallContactFragment myCall_Nine = new CallContactFragment();

                    Bundle args = new Bundle();
                    args.putInt("operacion", 2);
                    myCall_Nine.setArguments(args);
                    mFragmentTransaction
                            .replace(R.id.containerView, myCall_Nine)
                            .addToBackStack(null)
                            .commit();
                }
                break;
            }
        }
    };
    /**
     * Set from the parent container in onCreateView; both dialog methods build their AlertDialog
     * and check the permission with it, so they must not run before the view exists.
     */
    public Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sljq0wejdjq2a, container, false);
        context = container.getContext();

        RecyclerView rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The list content does not change after this method, so a fixed size lets RecyclerView
        // skip re-measuring itself when the adapter changes.
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        List<CardItem> itemsSeguridad = new ArrayList<>();

        CardItem registro = new CardItem();
        registro.setTitulo("Consulta tu Saldo Prepago");
        registro.setSubtitulo("Consultar Saldo marcando *222#");
        registro.setIcono(R.drawable.ic_consultar_saldo_222);
        itemsSeguridad.add(registro);

        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo("Consulta tu Saldo Pospago");
        autenticarse.setSubtitulo("Consultar Saldo marcando *111#");
        autenticarse.setIcono(R.drawable.ic_consultar_saldo_111);
        itemsSeguridad.add(autenticarse);


        CardItem call = new CardItem();
        call.setTitulo("Realizar LLamada");
        call.setSubtitulo("Llamada");
        call.setIcono(R.drawable.ic_llamar);
        itemsSeguridad.add(call);

        CardItem call_nine = new CardItem();
        call_nine.setTitulo("Llamar con *99");
        call_nine.setSubtitulo("El destinatario paga");
        call_nine.setIcono(R.drawable.ic_llamar_con_99);
        itemsSeguridad.add(call_nine);

        // The adapter gets the four cards in the order, positions 0 to 3, that the click
        // listener's switch expects.
        CardAdapter adapterSeguridad = new CardAdapter(context, itemsSeguridad);

        rvseguridad.setAdapter(adapterSeguridad);

        adapterSeguridad.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    private void tipo_operacion() {
    }


    private void showDialogConsultaSaldoPrepago() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_consultar_saldo_stock));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String cadena = "tel:*222";
                // Uri.parse(cadena) prints back as "tel:*222" and Uri.encode("#") gives "%23", so
                // the final URI is "tel:*222%23". A raw '#' would be read as the start of a URI
                // fragment and cut from the dialled code.
                Uri number = Uri.parse(Uri.parse(cadena) + Uri.encode("#"));
                // ACTION_CALL places the call without going through the dialer, so while the
                // CALL_PHONE permission is not granted it is asked for and nothing is dialled.
                Intent dial = new Intent("android.intent.action.CALL", number);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0. No call is placed on this path; once the permission has been
                    // granted, a later confirmation takes the else branch.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    startActivity(dial);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same flow as the prepaid dialog, but the Si button dials *111#, built as "tel:*111%23".
     */
    private void showDialogConsultaSaldoPostpago() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_consultar_saldo_stock));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String cadena = "tel:*111";
                Uri number = Uri.parse(Uri.parse(cadena) + Uri.encode("#"));
                Intent dial = new Intent("android.intent.action.CALL", number);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    startActivity(dial);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

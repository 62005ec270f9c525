/*
 * Builds a vertical list of ten operation cards and turns a tap on each card into either a screen
 * swap or a confirmed USSD call. onCreateView fills the CardAdapter and registers
 * onItemClickListener, whose switch keys on the card's list position, so the card order and the
 * case numbers must stay aligned. Positions 0, 1 and 3 replace the activity's containerView with
 * another fragment and push the change on the back stack. The other positions go through
 * showSendUSSD, which asks yes or no and places the call on yes. The context field is set in
 * onCreateView and read by the listener and by showSendUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.tabs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.ChangePasswordFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.VoucherFragment;
import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;

import java.util.ArrayList;
import java.util.List;

public class OperationsFragment extends Fragment {
    /**
     * Set from the container in onCreateView and null until then, so the click handler and
     * showSendUSSD depend on the view having been created first.
     */
    public Context context;
    /**
     * Position matches the index in the card list built in onCreateView; for example, position 4
     * is the fifth card added (estadobono) and sends code 222 with operation 266.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //aquí se programa cada click de cada item del CardView
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();  // Fragment manager to perform transactions
            FragmentTransaction mFragmentTransaction;
            // A transaction is begun on every tap, but only cases 0, 1 and 3 commit it, each
            // adding it to the back stack so Back undoes the replacement.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (position) {
                case 0:
                    mFragmentTransaction.replace(R.id.containerView, new VoucherFragment()).addToBackStack(null).commit();
                    break;
                case 1:
                    mFragmentTransaction.replace(R.id.containerView, new TransferFragment()).addToBackStack(null).commit();
                    break;
                case 2:
                    showSendUSSD("234", "3", context.getString(R.string.alert_dialog_msg_adelanta));
                    break;
                case 3:
                    mFragmentTransaction.replace(R.id.containerView, new ChangePasswordFragment()).addToBackStack(null).commit();
                    break;
                case 4:
                    showSendUSSD("222", "266", context.getString(R.string.alert_dialog_msg_bono_confirm));
                    break;
                case 5:
                    // An empty operation string makes showSendUSSD build the shorter code with no
                    // second segment, here *133#.
                    showSendUSSD("133", "", context.getString(R.string.alert_dialog_msg_gesplanes_confirm));
                    break;
                case 6:
                    showSendUSSD("222", "328", context.getString(R.string.alert_dialog_msg_consultaplandatos_confirm));
                    break;
                case 7:
                    showSendUSSD("222", "869", context.getString(R.string.alert_dialog_msg_cconsultaplanvoz_confirm));
                    break;
                case 8:
                    showSendUSSD("222", "767", context.getString(R.string.alert_dialog_msg_consultaplansms_confirm));
                    break;
                case 9:
                    showSendUSSD("222", "264", context.getString(R.string.alert_dialog_msg_consiltaplanamigos_confirm));
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runtime permission checks exist only from Android 6.0 (API 23), and below that the
        // permission is granted at install. The request is repeated on every view creation while
        // it is denied, and the list below is built whatever the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_operations, container, false);
        // Taken from the parent container, so this method expects a non-null container.
        Context context = container.getContext();
        this.context = context;
        //RECICLER VIEW DE OPERACIONES
        RecyclerView rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // letting it skip relayout.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Cards are added in the order the click switch expects: Registro 0, autenticarse 1,
        // adelantaSaldo 2, transferir 3, estadobono 4, planes 5, bolsa 6, voz 7, sms 8, amigos 9.
        List<CardItem> itemsSeguridad = new ArrayList<>();
        CardItem Registro = new CardItem();
        Registro.setTitulo(context.getString(R.string.title_operaciones_recarga));
        Registro.setSubtitulo(context.getString(R.string.detail_operaciones_recarga));
        Registro.setIcono(R.drawable.ic_recargar_saldo_movil);
        itemsSeguridad.add(Registro);
        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo(context.getString(R.string.title_operaciones_transferir));
        autenticarse.setSubtitulo(context.getString(R.string.detail_operaciones_transferir));
        autenticarse.setIcono(R.drawable.ic_transferir_saldo);
        itemsSeguridad.add(autenticarse);
        CardItem adelantaSaldo = new CardItem();
        adelantaSaldo.setTitulo(context.getString(R.string.title_operaciones_adelanta));
        adelantaSaldo.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
        adelantaSaldo.setIcono(R.drawable.ic_adelantar_saldo);
        itemsSeguridad.add(adelantaSaldo);
        CardItem transferir = new CardItem();
        transferir.setTitulo(context.getString(R.string.title_operaciones_clave));
        transferir.setSubtitulo(context.getString(R.string.detail_operaciones_clave));
        transferir.setIcono(R.drawable.ic_cambiar_clave_transferencia);
        itemsSeguridad.add(transferir);
        CardItem estadobono = new CardItem();
        estadobono.setTitulo(context.getString(R.string.title_consultar_estado_bono));
        estadobono.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
        estadobono.setIcono(R.drawable.ic_consultar_bono);
        itemsSeguridad.add(estadobono);
        CardItem planes = new CardItem();
        planes.setTitulo(context.getString(R.string.title_gestion_planes));
        planes.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
        planes.setIcono(R.drawable.ic_recargar_con_bono);
        itemsSeguridad.add(planes);
        CardItem bolsa = new CardItem();
        bolsa.setTitulo(context.getString(R.string.title_consultar_plan_datos));
        bolsa.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
        bolsa.setIcono(R.drawable.ic_consultar_plan_datos);
        itemsSeguridad.add(bolsa);
        CardItem voz = new CardItem();
        voz.setTitulo(context.getString(R.string.title_consultar_plan_voz));
        voz.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
        voz.setIcono(R.drawable.ic_consultar_plan_voz);
        itemsSeguridad.add(voz);
        CardItem sms = new CardItem();
        sms.setTitulo(context.getString(R.string.consultar_plan_sms));
        sms.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
        sms.setIcono(R.drawable.ic_consultar_plan_sms);
        itemsSeguridad.add(sms);
        CardItem amigos = new CardItem();
        amigos.setTitulo(context.getString(R.string.consultar_plan_amigos));
        amigos.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
        amigos.setIcono(R.drawable.ic_consultar_plan_amigo);
        itemsSeguridad.add(amigos);

        CardAdapter adapterSeguridad = new CardAdapter(context, itemsSeguridad);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    /**
     * Shows a yes/no dialog with the given message. On yes it builds a tel: URI from the two code
     * parts and starts an ACTION_CALL intent; on no it only closes the dialog.
     */
    public void showSendUSSD(String source, String operacion, String Message_User) {

        // Set up the alert builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final String fuente = source;
        final String oper = operacion;
        alertDialogBuilder.setTitle("Seleccione");
        alertDialogBuilder.setMessage(Message_User);
        alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Uri number;
                String cadena = "";
                // The check reads the parameter directly, which Java allows because it is
                // effectively final; it holds the same value as oper.
                if (operacion.length() > 0) {
                    // With source 222 and operacion 266 this yields tel:*222*266 followed by
                    // Uri.encode("#"), i.e. %23, so the hash survives URI parsing instead of being
                    // read as a fragment marker.
                    cadena = "tel:*" + fuente + "*" + oper + Uri.encode("#");
                } else {
                    cadena = "tel:*" + fuente + Uri.encode("#");
                }
                number = Uri.parse(cadena);
                // ACTION_CALL places the call without showing the dialer, so it needs the
                // CALL_PHONE permission at run time; startActivity throws SecurityException if
                // that permission is missing.
                Intent dial = new Intent(Intent.ACTION_CALL, number);
                startActivity(dial);
            }
        });
        // The empty handler still dismisses the dialog, since AlertDialog buttons close it after
        // their listener runs.
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();

        alert.show();
    }
}

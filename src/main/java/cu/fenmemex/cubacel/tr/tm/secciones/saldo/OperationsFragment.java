/*
 * Builds a ten-entry list of balance operations and handles taps by their position in that list.
 * Positions 0, 1 and 3 open another screen in containerView. Every other position asks for
 * confirmation and then places a USSD call. onCreateView fills the context field, adds the items
 * in a fixed order and attaches onItemClickListener to the adapter. The listener and showSendUSSD
 * both read that context, so they only work after onCreateView has run. showSendUSSD turns a code
 * and an optional subcode into a tel: URI and starts ACTION_CALL only when the positive button is
 * pressed.
 */
package cu.fenmemex.cubacel.tr.tm.secciones.saldo;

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
import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import cu.fenmemex.cubacel.tr.tm.secciones.saldo.clave.ChangePasswordFragment;
import cu.fenmemex.cubacel.tr.tm.secciones.saldo.clave.b4U5a8dqTJ;
import cu.fenmemex.cubacel.tr.tm.secciones.saldo.clave.t5v0uLvomA;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ulaN1SBN5Hr.bKqmSSUifk;
import cu.fenmemex.cubacel.tr.tm.ulaN1SBN5Hr.eqs87KEHTu;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu de operaciones de saldo; algunas opciones abren otra pantalla y
 * otras envian un codigo USSD tras confirmarlo.
 */

public class OperationsFragment extends Fragment {


    /**
     * Set from the container in onCreateView. The click listener and the dialogs read it, so they
     * work only after the view has been created.
     */
    public Context context;

    /**
     * Runs the permission check, the list setup and the listener wiring every time it is called,
     * so recreating the view rebuilds all ten items from scratch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runtime permission checks exist only from API 23 on. The request is asynchronous, so the
        // menu below is built without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23 && getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            // Request code 0. This class has no onRequestPermissionsResult override, so the user's
            // answer is not handled here.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Passing true would attach the view twice.
        View rootView = inflater.inflate(R.layout.wzvw5jh2ugj0v, container, false);
        // Taken from container, so this line needs a non-null parent view. The permission check
        // above uses getContext() instead.
        context = container.getContext();

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.drawerList);
        recyclerView.setItemAnimator(new g_2());
        // Allowed because the ten items below never change after they are added.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        // The order in which items are added defines the positions handled in onItemClick.
        // Inserting, removing or moving an item means renumbering the switch cases to match.
        List<eqs87KEHTu> items = new ArrayList<>();

        // Position 0 opens t5v0uLvomA.
        eqs87KEHTu item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_operaciones_recarga));
        item.setSubtitulo(context.getString(R.string.detail_operaciones_recarga));
        item.setIcono(R.drawable.ico_gestion_recarga_color);
        items.add(item);

        // Position 1 opens b4U5a8dqTJ.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_operaciones_transferir));
        item.setSubtitulo(context.getString(R.string.detail_operaciones_transferir));
        item.setIcono(R.drawable.ico_gestion_tranferir_color);
        items.add(item);

        // Position 2 confirms and then dials code 234 with subcode 3.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_operaciones_adelanta));
        item.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
        item.setIcono(R.drawable.adelanta_saldo_fenmemex);
        items.add(item);

        // Position 3 opens ChangePasswordFragment.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_operaciones_clave));
        item.setSubtitulo(context.getString(R.string.detail_operaciones_clave));
        item.setIcono(R.drawable.ico_agent_predet_pin_color);
        items.add(item);

        // Position 4 confirms and then dials code 222 with subcode 266.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_consultar_estado_bono));
        item.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
        item.setIcono(R.drawable.consultar_estado_bono);
        items.add(item);

        // Position 5 confirms and then dials code 133 with no subcode.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_gestion_planes));
        item.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
        item.setIcono(R.drawable.planes_menu_color);
        items.add(item);

        // Position 6 confirms and then dials code 222 with subcode 328.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_consultar_plan_datos));
        item.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
        item.setIcono(R.drawable.plan_datos_color);
        items.add(item);

        // Position 7 confirms and then dials code 222 with subcode 869.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.title_consultar_plan_voz));
        item.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
        item.setIcono(R.drawable.plan_voz_color_1);
        items.add(item);

        // Position 8 confirms and then dials code 222 with subcode 767.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.consultar_plan_sms));
        item.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
        item.setIcono(R.drawable.plan_sms_color);
        items.add(item);

        // Position 9 confirms and then dials code 222 with subcode 264.
        item = new eqs87KEHTu();
        item.setTitulo(context.getString(R.string.consultar_plan_amigos));
        item.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
        item.setIcono(R.drawable.plan_amigos_color);
        items.add(item);

        // Built from context and the finished list, so every item has to be added above this line.
        bKqmSSUifk adapter = new bKqmSSUifk(context, items);
        recyclerView.setAdapter(adapter);
        // The listener field is initialised when the fragment is constructed, before onCreateView
        // runs, so it is never null here.
        adapter.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    /**
     * Created together with the fragment instance. It reads context and calls showSendUSSD, and
     * both rely on onCreateView having already run.
     */
    public bKqmSSUifk.OnItemClickListener onItemClickListener = new bKqmSSUifk.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            // Stays null for the USSD positions. Only the three cases that open a screen assign
            // it.
            Fragment fragment = null;
            // A new object is taken for each tap. Positions 0, 1 and 3 each run their p, f and h
            // chain on it once, always with R.id.containerView as the target.
            r_2 fragmentManager = getActivity()
                    .getSupportFragmentManager().n();

            // Positions 0, 1 and 3 open another screen inside containerView. The others ask for
            // confirmation and then dial a USSD code. A position outside 0 to 9 does nothing.
            switch (position) {
                case 0:
                    fragment = new t5v0uLvomA();
                    fragmentManager.p(R.id.containerView,
                            fragment)
                            .f(null).h();
                    break;
                case 1:
                    fragment = new b4U5a8dqTJ();
                    fragmentManager.p(R.id.containerView,
                            fragment)
                            .f(null).h();
                    break;
                case 2:
                    // A switch body is a single scope, so later cases reuse this declaration of
                    // mensaje without declaring it again. Moving or removing case 2 breaks them.
                    String mensaje = context.getString(R.string.alert_dialog_msg_adelanta);
                    // Traced through showSendUSSD, code "234" and subCode "3" give
                    // "tel:*234*3%23".
                    showSendUSSD("234", "3", mensaje);
                    break;
                case 3:
                    fragment = new ChangePasswordFragment();
                    fragmentManager.p(R.id.containerView,
                            fragment)
                            .f(null).h();
                    break;
                case 4:
                    mensaje = context.getString(R.string.alert_dialog_msg_bono_confirm);
                    // Gives "tel:*222*266%23". Positions 4 and 6 to 9 all use code 222 and differ
                    // only in their subCode and message.
                    showSendUSSD("222", "266", mensaje);
                    break;
                case 5:
                    mensaje = context.getString(R.string.alert_dialog_msg_gesplanes_confirm);
                    // An empty subCode makes showSendUSSD dial the code with no second segment,
                    // giving "tel:*133%23".
                    showSendUSSD("133", "", mensaje);
                    break;
                case 6:
                    mensaje = context.getString(R.string.alert_dialog_msg_consultaplandatos_confirm);
                    showSendUSSD("222", "328", mensaje);
                    break;
                case 7:
                    mensaje = context.getString(R.string.alert_dialog_msg_cconsultaplanvoz_confirm);
                    showSendUSSD("222", "869", mensaje);
                    break;
                case 8:
                    mensaje = context.getString(R.string.alert_dialog_msg_consultaplansms_confirm);
                    showSendUSSD("222", "767", mensaje);
                    break;
                case 9:
                    mensaje = context.getString(R.string.alert_dialog_msg_consiltaplanamigos_confirm);
                    showSendUSSD("222", "264", mensaje);
                    break;
            }
        }
    };

    /**
     * Shows a yes/no dialog with msg. Only "Si" dials; "No" just dismisses the dialog. code and
     * subCode are final because the anonymous listener captures them.
     */
    public void showSendUSSD(final String code, final String subCode, String msg) {
        // Built on the context field, so the dialog uses the container context captured in
        // onCreateView.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        // The title and both button labels are literal Spanish text, not string resources. Only
        // the message comes from the caller.
        builder.setTitle("Seleccione");

        builder.setMessage(msg)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri call;
                        // The "#" is percent-encoded because a raw "#" would be read as the start
                        // of the URI fragment and dropped from the number. For example, code "222"
                        // with subCode "266" gives "tel:*222*266%23".
                        if (subCode.length() > 0) {
                            call = Uri.parse("tel:*" + code + "*" + subCode + Uri.encode("#"));
                        } else {
                            call = Uri.parse("tel:*" + code + Uri.encode("#"));
                        }
                        // ACTION_CALL starts the call directly instead of first showing the
                        // dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL, call);
                        // ACTION_CALL needs the CALL_PHONE permission to be granted. This fragment
                        // requests only READ_CONTACTS, so CALL_PHONE must already be in place when
                        // the user taps "Si".
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        // The dialog is created and shown at once and is not stored, so no other code in this
        // class can dismiss it.
        AlertDialog alert = builder.create();
        alert.show();
    }


}

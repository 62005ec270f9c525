/*
 * Shows a fixed list of five emergency services and, on a tap, places a phone call to the number
 * tied to that row. onCreateView builds the rows and hands them to a MenuAdapter. The click
 * listener maps the tapped position to a number, using the same order in which the rows were
 * added. Calling needs the CALL_PHONE permission, and when it is missing the tap only requests it.
 * The context field is filled in onCreateView and read by the listener, so clicks work only after
 * the view exists.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.menu.emergency;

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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.services.MenuAdapter;
import cu.fenmemex.cubacel.tr.tm.services.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.SmsUtils;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactsFragment extends Fragment {

    /**
     * Set from the parent container in onCreateView and null until then, so any code reading it
     * must run after the view is created.
     */
    public Context context;

    public EmergencyContactsFragment() {

    }

    private void showSendSMS(final String telefono, final String cuerpo, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(msg);
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SmsUtils.send_sms(telefono, cuerpo, getContext());
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.y9ayvsi2f3unb, container, false);

        // Needs a non-null container, so the fragment has to be added into a container view;
        // without one this line throws.
        context = container.getContext();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The five rows are built once below and never change afterwards, which is what fixed size
        // relies on.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        List<MenuItem2> items = new ArrayList<>();

        // Row order here is the contract with the click listener: row 0 is itemAmbulancia, then
        // itemBombero, itemPolicia, itemMarino and itemAntidroga. The listener's switch dials by
        // that same index, so adding or moving a row here needs the matching change there.
        final MenuItem2 itemAmbulancia = new MenuItem2();
        itemAmbulancia.setTitulo(context.getString(R.string.title_util_ambulancia));
        itemAmbulancia.setSubtitulo(context.getString(R.string.msg_util_ambulancia_detail));
        itemAmbulancia.setIcono(R.drawable.ic_ambulancia);
        items.add(itemAmbulancia);

        final MenuItem2 itemBombero = new MenuItem2();
        itemBombero.setTitulo(context.getString(R.string.title_util_bombero));
        itemBombero.setSubtitulo(context.getString(R.string.msg_util_bombero_detail));
        itemBombero.setIcono(R.drawable.ic_bomberos);
        items.add(itemBombero);

        final MenuItem2 itemPolicia = new MenuItem2();
        itemPolicia.setTitulo(context.getString(R.string.title_util_pnr));
        itemPolicia.setSubtitulo(context.getString(R.string.msg_util_policia_detail));
        itemPolicia.setIcono(R.drawable.ic_policia_pnr);
        items.add(itemPolicia);

        final MenuItem2 itemMarino = new MenuItem2();
        itemMarino.setTitulo(context.getString(R.string.title_util_marino));
        itemMarino.setSubtitulo(context.getString(R.string.msg_util_marino_detail));
        itemMarino.setIcono(R.drawable.ic_salvamento_maritimo);
        items.add(itemMarino);

        final MenuItem2 itemAntidroga = new MenuItem2();
        itemAntidroga.setTitulo(context.getString(R.string.title_util_antidrodas));
        itemAntidroga.setSubtitulo(context.getString(R.string.msg_util_antidroga_detail));
        itemAntidroga.setIcono(R.drawable.ic_servicio_antidrogas);
        items.add(itemAntidroga);

        MenuAdapter recyclerViewAdapter = new MenuAdapter(context, items);

        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerViewAdapter.setOnItemClickListener(onItemClickListener);

        return view;
    }

    /**
     * Created with the fragment, before onCreateView runs, but handed to the adapter only inside
     * onCreateView, so taps reach it once context has been set.
     */
    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            getActivity().getSupportFragmentManager().n();
            Intent callIntent;
            // On a tap without the permission, only the system request is shown and this tap dials
            // nothing. No call is queued, so the user must tap the row again after granting it.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                return;
            }

            // Positions 0 to 4 follow the row order from onCreateView. For example, a tap on the
            // third row (itemPolicia, position 2) dials 106. Any other position matches no case
            // and places no call.
            switch (position) {
                case 0:
                    // ACTION_CALL places the call without the dialer's confirmation, and needs the
                    // CALL_PHONE permission, asked for above when not granted.
                    callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:104"));
                    startActivity(callIntent);
                    break;
                case 1:
                    callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:105"));
                    startActivity(callIntent);
                    break;
                case 2:
                    callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:106"));
                    startActivity(callIntent);
                    break;
                case 3:
                    callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:107"));
                    startActivity(callIntent);
                    break;
                case 4:
                    callIntent = new Intent(Intent.ACTION_CALL);
                    // The last row dials 103, below the 104 to 107 run of the first four rows, so
                    // the numbers do not rise with the row index.
                    callIntent.setData(Uri.parse("tel:103"));
                    startActivity(callIntent);
                    break;
            }
        }
    };

}

/*
 * Builds a five-card list of emergency services and, when a card is tapped, places a phone call
 * straight to that service's number. onCreateView fills the list and hands the adapter the
 * onItemClickListener field, so the order of cards set there decides which switch branch each tap
 * reaches. The context field, set in onCreateView, is shared by the click handler and the dialog
 * builder, so both depend on the view having been created first. A private helper shows a yes/no
 * dialog and, on "Si", sends an SMS through SmsHelper.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.services.emergency;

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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.SmsHelper;

import java.util.ArrayList;
import java.util.List;

public class EmergencyMenuFragment extends Fragment {
    /**
     * Taken from the parent container in onCreateView; it stays null until that method has run.
     */
    public Context context;
    /**
     * Maps a tapped card to a number by its adapter position, so position 0 is the first card
     * added in onCreateView (ambulance, dialed as 104) and position 4 is the last (anti-drug,
     * dialed as 103).
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction();
            // Without CALL_PHONE, the tap only asks for the permission with request code 0 and
            // returns, so that tap places no call; a later tap, made after the grant, reaches the
            // switch.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                return;
            }

            // A position outside 0 to 4 matches no case, so nothing is dialed.
            switch (position) {
                case 0:
                    // ACTION_CALL places the call at once, with no dialer step for the user to
                    // confirm. It needs CALL_PHONE, which is asked for above when not granted.
                    Intent ambulanceIntent = new Intent(Intent.ACTION_CALL);
                    ambulanceIntent.setData(Uri.parse("tel:104"));
                    startActivity(ambulanceIntent);
                    break;
                case 1:
                    Intent firefighterIntent = new Intent(Intent.ACTION_CALL);
                    firefighterIntent.setData(Uri.parse("tel:105"));
                    startActivity(firefighterIntent);
                    break;
                case 2:
                    Intent policeIntent = new Intent(Intent.ACTION_CALL);
                    policeIntent.setData(Uri.parse("tel:106"));
                    startActivity(policeIntent);
                    break;
                case 3:
                    Intent rescueIntent = new Intent(Intent.ACTION_CALL);
                    rescueIntent.setData(Uri.parse("tel:107"));
                    startActivity(rescueIntent);
                    break;
                case 4:
                    Intent antidrugIntent = new Intent(Intent.ACTION_CALL);
                    antidrugIntent.setData(Uri.parse("tel:103"));
                    startActivity(antidrugIntent);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sljq0wejdjq2a, container, false);
        context = container.getContext();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.drawerList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The order of the adds below is the position order the click handler's switch expects;
        // inserting or moving a card shifts the number dialed for every card after it.
        List<CardItem> items = new ArrayList<>();

        //push the 1st item to the list
        CardItem ambulance = new CardItem();
        ambulance.setTitulo(context.getString(R.string.title_util_ambulancia));
        ambulance.setSubtitulo(context.getString(R.string.msg_util_ambulancia_detail));
        ambulance.setIcono(R.drawable.ic_ambulancia);

        items.add(ambulance);

        //push the 2nd item to the list
        CardItem firefighter = new CardItem();
        firefighter.setTitulo(context.getString(R.string.title_util_bombero));
        firefighter.setSubtitulo(context.getString(R.string.msg_util_bombero_detail));
        firefighter.setIcono(R.drawable.ic_bomberos);

        items.add(firefighter);

        //push the 3rd item to the list
        CardItem police = new CardItem();
        police.setTitulo(context.getString(R.string.title_util_pnr));
        police.setSubtitulo(context.getString(R.string.msg_util_policia_detail));
        police.setIcono(R.drawable.ic_policia_pnr);

        items.add(police);

        //push the 4th item to the list
        CardItem rescue = new CardItem();
        rescue.setTitulo(context.getString(R.string.title_util_marino));
        rescue.setSubtitulo(context.getString(R.string.msg_util_marino_detail));
        rescue.setIcono(R.drawable.ic_salvamento_maritimo);

        items.add(rescue);

        //push the 5th item to the list
        CardItem antidrug = new CardItem();
        antidrug.setTitulo(context.getString(R.string.title_util_antidrodas));
        antidrug.setSubtitulo(context.getString(R.string.msg_util_antidroga_detail));
        antidrug.setIcono(R.drawable.ic_servicio_antidrogas);

        items.add(antidrug);

        // The adapter gets the list built above, and its indexes are the positions the click
        // handler switches on.
        CardAdapter adapter = new CardAdapter(context, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        return rootView;
    }

    // Asks the user for confirmation before sending the SMS
    private void showSendSMS(final String phone,
                             final String smsMessage,
                             String dialogMessage) {

        // Built on the stored context field, so the dialog can only be shown after onCreateView
        // has set it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");

        builder.setMessage(dialogMessage);
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses getContext() at the moment of the tap rather than the stored field; phone
                // and smsMessage are the final values captured from the call that built the
                // dialog.
                SmsHelper.send_sms(phone, smsMessage, getContext());
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

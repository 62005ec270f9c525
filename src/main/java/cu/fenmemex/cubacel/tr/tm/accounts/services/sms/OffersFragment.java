/*
 * Shows four fixed cards in a vertical list. When one is tapped, it asks the user to confirm and
 * then sends a fixed keyword by SMS to the number "2266". The order of the cards built in
 * onCreateView must match the positions the click listener handles: 0 sends OFERTA, 1 TARIFA, 2
 * PLANES and 3 AMIGOS. showSendSMS handles the confirmation and passes the number and keyword to
 * SmsHelper.send_sms only when the user chooses "Si".
 */
package cu.fenmemex.cubacel.tr.tm.accounts.services.sms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class OffersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.sljq0wejdjq2a, container, false);
        // The context is kept in a field because the click listener and showSendSMS read strings
        // and build the dialog with it after this method returns.
        context = container.getContext();

        RecyclerView rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // The order of insertion sets the adapter position that each card reports to
        // onItemClickListener, so reordering cards here means updating the switch as well.
        List<CardItem> itemsSeguridad = new ArrayList<>();
        CardItem ofertas = new CardItem();
        ofertas.setTitulo(context.getString(R.string.msg_ofertas_fenmemex));
        ofertas.setSubtitulo(context.getString(R.string.msg_generales_ofertas_fenmemex));
        ofertas.setIcono(R.drawable.ic_ofertas_fenmemex);
        itemsSeguridad.add(ofertas);
        CardItem tarifa = new CardItem();
        tarifa.setTitulo(context.getString(R.string.msg_tarifas_fenmemex));
        tarifa.setSubtitulo(context.getString(R.string.msg_tarifas_fenmemex_detail));
        tarifa.setIcono(R.drawable.ic_tarifas_vigentes);
        itemsSeguridad.add(tarifa);
        CardItem planes = new CardItem();
        // The last two cards take their text from literals, while the first two take it from
        // string resources.
        planes.setTitulo("Oferta Planes");
        planes.setSubtitulo("Ofertas planes Bolsa Nauta, SMS y Voz");
        planes.setIcono(R.drawable.ic_consultar_oferta_planes);
        itemsSeguridad.add(planes);
        CardItem amigos = new CardItem();
        amigos.setTitulo("Ofertas Amigos");
        amigos.setSubtitulo("Ofertas del Plan Amigos");
        amigos.setIcono(R.drawable.ic_plan_amigos);
        itemsSeguridad.add(amigos);
        CardAdapter adapterSeguridad = new CardAdapter(context, itemsSeguridad);
        rvseguridad.setAdapter(adapterSeguridad);
        // The listener field is initialized when the fragment is constructed, so it is already
        // non-null here.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    public Context context;

    /**
     * Maps a tapped position to a keyword and a confirmation text. Every case sends to the same
     * number. Positions outside 0–3 fall through the switch and do nothing.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction();

            switch (position) {
                case 0: //Consultar ofertas generales Fenmemex
                    showSendSMS("2266", "OFERTA",
                            context.getString(R.string.msg_confirm_send_sms_ofertas));
                    break;
                case 1: //Tarifas generales Fenmemex
                    showSendSMS("2266", "TARIFA",
                            context.getString(R.string.msg_confirm_send_sms_tarifas));
                    break;
                case 2: //Oferta Planes
                    showSendSMS("2266", "PLANES",
                            "Desea enviar un SMS gratis para conocer ofertas de planes (Bolsa nauta," +
                                    " SMS y Voz) actuales");
                    break;
                case 3: //Ofertas del Plan Amigos
                    showSendSMS("2266", "AMIGOS", "Desea enviar un SMS gratis para " +
                            "conocer ofertas del Plan Amigos");
                    break;
            }
        }
    };

    /**
     * Origen is the destination number, Message_SMS is the SMS body and Message_User is the text
     * shown in the dialog. They are copied into final locals so the anonymous button listener can
     * capture them.
     */
    private void showSendSMS(String Origen, String Message_SMS, String Message_User) {
        final String phone = Origen;
        final String msms = Message_SMS;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder
                .setTitle("Seleccione")
                .setMessage(Message_User)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // getContext() is evaluated when the button is pressed, not when the
                        // dialog is built.
                        SmsHelper.send_sms(phone, msms, getContext());
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Choosing "No" only closes the dialog; nothing is sent.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

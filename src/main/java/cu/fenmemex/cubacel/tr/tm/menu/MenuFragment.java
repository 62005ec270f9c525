/*
 * Builds a vertical list of five menu entries and routes taps by their position. The first entry
 * opens VotoMovilFragment in containerView through a fragment transaction. The other four first
 * ask for confirmation in a dialog, and on Si SmsSender sends a fixed keyword to 2266.
 * onCreateView creates the list, its ItemAdapter and the shared click listener. It also stores the
 * Context that the listener and the dialog read later, so both depend on the view having been
 * created first.
 */
package cu.fenmemex.cubacel.tr.tm.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adaptadores.ItemAdapter;
import cu.fenmemex.cubacel.tr.tm.adaptadores.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.util.SmsSender;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment  {
    /**
     * Assigned from the container in onCreateView. showSendSMS and the click listener read it, so
     * they only work once the view exists.
     */
    Context context;

    /**
     * Shows a Si/No dialog with msg as its text. Only Si sends keyword to number. No has an empty
     * listener and only closes the dialog, so nothing is sent.
     */
    private void showSendSMS(final String number, final String keyword, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(msg);
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Takes the fragment's context at the moment of the tap, not the stored context
                // field.
                SmsSender.send_sms(number, keyword, getContext());
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Positions follow the order in which onCreateView adds the items, so reordering that list
     * needs the same change in these cases. A position above 4 matches no case and does nothing.
     */
    ItemAdapter.OnItemClickListener onItemClickListener = new ItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().b();

            switch (position) {
                case 0:
                    // Only position 0 uses the transaction. containerView, a new VotoMovilFragment
                    // and then a null name are handed to its a calls before commit.
                    transaction.a(R.id.containerView, new VotoMovilFragment()).a((String) null).commit();
                    break;
                case 1:
                    // Example: tapping the second entry (position 1) shows the offers message, and
                    // on Si sends OFERTA to 2266.
                    showSendSMS("2266", "OFERTA", context.getString(R.string.msg_confirm_send_sms_ofertas));
                    break;
                case 2:
                    showSendSMS("2266", "TARIFA", context.getString(R.string.msg_confirm_send_sms_tarifas));
                    break;
                case 3:
                    // Same short number as the cases above; only the keyword and the inline
                    // message differ.
                    showSendSMS("2266", "PLANES", "Desea enviar un SMS gratis para conocer ofertas de planes (Bolsa nauta, SMS y Voz) actuales");
                    break;
                case 4:
                    showSendSMS("2266", "AMIGOS", "Desea enviar un SMS gratis para conocer ofertas del Plan Amigos");
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        context = container.getContext();
        RecyclerView rv_menu_bar = (RecyclerView) view.findViewById(R.id.drawerList);
        rv_menu_bar.setItemAnimator(new DefaultItemAnimator());
        // Declares that content changes never resize the RecyclerView, so it can skip a full
        // relayout when items change.
        rv_menu_bar.setHasFixedSize(true);
        rv_menu_bar.setLayoutManager(new LinearLayoutManager(context));


        // The index in this list is the position passed to onItemClick: 0 voto movil, 1 ofertas, 2
        // tarifas, 3 planes, 4 amigos.
        List<MenuItem2> items = new ArrayList<>();

        MenuItem2 item1 = new MenuItem2();
        item1.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        item1.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        item1.setIcono(R.drawable.fenmemex_votomovil);
        items.add(item1);

        MenuItem2 item2 = new MenuItem2();
        item2.setTitulo(context.getString(R.string.msg_ofertas_fenmemex));
        item2.setSubtitulo(context.getString(R.string.msg_generales_ofertas_fenmemex));
        item2.setIcono(R.drawable.ofertas_color);
        items.add(item2);

        MenuItem2 item3 = new MenuItem2();
        item3.setTitulo(context.getString(R.string.msg_tarifas_fenmemex));
        item3.setSubtitulo(context.getString(R.string.msg_tarifas_fenmemex_detail));
        item3.setIcono(R.drawable.tarifa_color_color);
        items.add(item3);

        MenuItem2 item4 = new MenuItem2();
        item4.setTitulo("Oferta Planes");
        item4.setSubtitulo("Ofertas planes Bolsa Nauta, SMS y Voz");
        item4.setIcono(R.drawable.sms_planes_color);
        items.add(item4);

        MenuItem2 item5 = new MenuItem2();
        item5.setTitulo("Ofertas Amigos");
        item5.setSubtitulo("Ofertas del Plan Amigos");
        item5.setIcono(R.drawable.sms_amigos);
        items.add(item5);


        ItemAdapter adapter = new ItemAdapter(context, items);
        rv_menu_bar.setAdapter(adapter);
        // Registers the shared listener field, which switches on the tapped position.
        adapter.setOnItemClickListener(onItemClickListener);


        return view;

    }




}

/*
 * Shows a five-entry offers menu in a RecyclerView. Position 0 replaces R.id.containerView with a
 * VotoMovilFragment. Positions 1 to 4 each open a confirmation dialog and, on Si, send an SMS with
 * a keyword (OFERTA, TARIFA, PLANES or AMIGOS) to 2266 through SmsSender.send_sms. onCreateView
 * sets the context field that the listener and the dialog read, so taps rely on the view having
 * been created.
 */
package cu.fenmemex.cubacel.tr.tm.ui.menus.offers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.SmsSender;
import cu.fenmemex.cubacel.tr.tm.adapters.OptionItem;
import cu.fenmemex.cubacel.tr.tm.adapters.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class SmsOffersFragment extends Fragment {

    /**
     * Set in onCreateView from the container; read by the listener for message resources and by
     * showSendSMS to build the dialog.
     */
    public Context context;

    /**
     * The cases match the add order in onCreateView; there is no default, so positions outside 0
     * to 4 pass through the switch with no effect.
     */
    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction fragment_creator = fm.n();
            switch (position) {
                case 0:
                    fragment_creator.p(R.id.containerView,
                            new VotoMovilFragment()).f(null).h();
                    break;
                case 1:
                    // Positions 1 and 2 take their prompt from string resources, while 3 and 4
                    // pass literal prompts; all four send to the same number.
                    showSendSMS("2266", "OFERTA", context.getString(R.string.msg_confirm_send_sms_ofertas));
                    break;
                case 2:
                    showSendSMS("2266", "TARIFA", context.getString(R.string.msg_confirm_send_sms_tarifas));
                    break;
                case 3:
                    showSendSMS("2266", "PLANES", "Desea enviar un SMS gratis para conocer ofertas de planes (Bolsa nauta, SMS y Voz) actuales");
                    break;
                case 4:
                    showSendSMS("2266", "AMIGOS", "Desea enviar un SMS gratis para conocer ofertas del Plan Amigos");
                    break;
            }
        }
    };

    /**
     * number and type are final because the anonymous click listener captures them; mensaje is
     * used before the dialog is shown, so it is not captured.
     */
    private void showSendSMS(final String number, final String type, String mensaje) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(context);
        alerta.setTitle("Seleccione");
        alerta.setMessage(mensaje);
        // Only this button sends; dismissing the dialog any other way sends nothing.
        alerta.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Passes getContext() at tap time rather than the stored context field;
                // getContext() returns null if the fragment has been detached by then.
                SmsSender.send_sms(number, type, getContext());
            }
        });

        alerta.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alerta.create().show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Uses the same fragment_option_menu layout as the balance menu, so the layout must
        // provide the drawerList RecyclerView.
        View rootView = inflater.inflate(R.layout.fragment_option_menu, container, false);
        // container must be non-null here, since the Context is read from it.
        context = container.getContext();
        RecyclerView recycleView = rootView.findViewById(R.id.drawerList);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        recycleView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recycleView.setLayoutManager(llm);

        // Five entries in a fixed order; adding or moving one shifts the positions the switch
        // expects.
        List<OptionItem> menuItem = new ArrayList<>();

        OptionItem op0 = new OptionItem();
        op0.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        op0.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        op0.setIcono(R.drawable.ic_voto_movil);
        menuItem.add(op0);

        OptionItem op1 = new OptionItem();
        op1.setTitulo(context.getString(R.string.msg_ofertas_fenmemex));
        op1.setSubtitulo(context.getString(R.string.msg_generales_ofertas_fenmemex));
        op1.setIcono(R.drawable.ic_ofertas_fenmemex);
        menuItem.add(op1);

        OptionItem op2 = new OptionItem();
        op2.setTitulo(context.getString(R.string.msg_tarifas_fenmemex));
        op2.setSubtitulo(context.getString(R.string.msg_tarifas_fenmemex_detail));
        op2.setIcono(R.drawable.ic_tarifas_vigentes);
        menuItem.add(op2);

        OptionItem op3 = new OptionItem();
        op3.setTitulo("Oferta Planes");
        op3.setSubtitulo("Ofertas planes Bolsa Nauta, SMS y Voz");
        op3.setIcono(R.drawable.ic_consultar_oferta_planes);
        menuItem.add(op3);

        OptionItem op4 = new OptionItem();
        op4.setTitulo("Ofertas Amigos");
        op4.setSubtitulo("Ofertas del Plan Amigos");
        op4.setIcono(R.drawable.ic_plan_amigos);
        menuItem.add(op4);

        MenuAdapter adapter = new MenuAdapter(context, menuItem);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);

        return rootView;
    }
}

/*
 * Shows a fixed menu of four bank-service actions in a RecyclerView using the LX7BOUn9WZ adapter,
 * one sbcijCXgRn row per action with a title, subtitle and icon. A click on a row pushes the
 * matching fragment onto the hosting activity, which must be an oGyVZd8CaU. The row position alone
 * selects the target, so the order rows are added to the list is what ties each row to its
 * fragment.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.banco.servicios;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.a9OCOSV3yS9P.LX7BOUn9WZ;
import cu.fenmemex.cubacel.tr.tm.a9OCOSV3yS9P.sbcijCXgRn;
import cu.fenmemex.cubacel.tr.tm.oGyVZd8CaU;

import java.util.ArrayList;
import java.util.List;

public class ServicesMenuFragment extends Fragment {
    View rootView;
    public Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_servicio, container, false);
        context=container.getContext();
        RecyclerView listServicios = (RecyclerView) rootView.findViewById(R.id.list_servicios);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        listServicios.setItemAnimator(itemAnimator);
        // The list size does not change after setup, so the RecyclerView can skip remeasuring
        // itself when item content changes.
        listServicios.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        listServicios.setLayoutManager(mLayoutManager);

        // Rows are added as s1, s2, s4, s3, so positions run 0 cancel bill, 1 current menu, 2
        // register bill, 3 change key; the variable numbers do not match the positions.
        List<sbcijCXgRn> lista=new ArrayList<sbcijCXgRn>();

        sbcijCXgRn s1 = new sbcijCXgRn();
        s1.setTitulo(context.getString(R.string.title_cancelar_factura));
        s1.setSubtitulo(context.getString(R.string.subtitle_cancelar_factura));
        s1.setIcono(R.drawable.ic_cancel_factura);
        lista.add(s1);

        sbcijCXgRn s2= new sbcijCXgRn();
        s2.setTitulo(context.getString(R.string.title_meunuactual));
        s2.setSubtitulo(context.getString(R.string.subtile_menuactual));
        s2.setIcono(R.drawable.ic_menu_saldo);
        lista.add(s2);

        sbcijCXgRn s4= new sbcijCXgRn();
        s4.setTitulo(context.getString(R.string.title_registrar_factura));
        s4.setSubtitulo(context.getString(R.string.subtitle_register_factura));
        s4.setIcono(R.drawable.ic_receipt_black_36dp);
        lista.add(s4);

        sbcijCXgRn s3= new sbcijCXgRn();
        s3.setTitulo(context.getString(R.string.title_modifyClave));
        s3.setSubtitulo(context.getString(R.string.subtitle_modifyClave));
        s3.setIcono(R.drawable.ic_user_key);
        lista.add(s3);

        LX7BOUn9WZ adapter = new LX7BOUn9WZ(context, lista);

        listServicios.setAdapter(adapter);

        adapter.setOnItemClickListener(onItemClickListener);


        return rootView;
    }
    /**
     * The listener is created with the fragment itself, so it already exists when onCreateView
     * attaches it to the adapter.
     */
    LX7BOUn9WZ.OnItemClickListener onItemClickListener = new LX7BOUn9WZ.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {

            // Each branch casts the activity to oGyVZd8CaU without a check, so this menu must be
            // hosted by that activity type; positions follow the list order built in onCreateView.
            if (position ==0) {
                    oGyVZd8CaU local= (oGyVZd8CaU) getActivity();
                local.pushFragment(new CancelarFacturaFragment());
                }
            if (position ==1) {
                oGyVZd8CaU local= (oGyVZd8CaU) getActivity();
                local.pushFragment(new ConsultarMenuFragment());
            }
            if (position ==3) {
                oGyVZd8CaU local= (oGyVZd8CaU) getActivity();
                local.pushFragment(new PasswordFragment());
            }
            if (position ==2) {
                    oGyVZd8CaU local= (oGyVZd8CaU) getActivity();
                    local.pushFragment(new RegisterFactoryFragment());
                }

        }

    };

}

/*
 * Shows a fixed list of four invoice operations and, on a tap, opens the matching form.
 * onCreateView builds cards for add, query, pay and delete, in that order, and hands them to a
 * CardAdapter whose click listener is the onItemClickListener field. The listener turns the tapped
 * position into a TipoOperacion stored in a Bundle. It then replaces the activity's containerView
 * with either ServiceInvoiceFragment or FacturaFragment and pushes that change on the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.transfer2.ServiceInvoiceFragment;

import java.util.ArrayList;
import java.util.List;

public class AccesoRapidoFragment extends Fragment {

    public View rootView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The context comes from the parent container and every string lookup and the adapter
        // below use it, so a null container would throw here.
        context = container.getContext();

        RecyclerView rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The list holds four items that never change after creation, so the view can skip
        // re-measuring itself when the adapter content changes.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // Card order sets the positions the click listener switches on: 0 add, 1 query, 2 pay, 3
        // delete. Reordering these blocks must be mirrored in onItemClick.
        List<CardItem> itemsOperaciones = new ArrayList<>();

        CardItem addFactura = new CardItem();
        addFactura.setTitulo(context.getString(R.string.title_bandec_acc_add));
        addFactura.setSubtitulo(context.getString(R.string.detail_bandec_acc_add));
        addFactura.setIcono(R.drawable.ic_add_factura);
        itemsOperaciones.add(addFactura);

        CardItem consultar = new CardItem();
        consultar.setTitulo(context.getString(R.string.title_bandec_acc_consultar));
        consultar.setSubtitulo(context.getString(R.string.detail_bandec_acc_consultar));
        consultar.setIcono(R.drawable.ic_consultar_factura);
        itemsOperaciones.add(consultar);

        CardItem pagar = new CardItem();
        pagar.setTitulo(context.getString(R.string.title_bandec_acc_pagar));
        pagar.setSubtitulo(context.getString(R.string.detail_bandec_acc_pagar));
        pagar.setIcono(R.drawable.ic_pagar_factura);
        itemsOperaciones.add(pagar);

        CardItem eliminar = new CardItem();
        eliminar.setTitulo(context.getString(R.string.title_bandec_acc_delete));
        eliminar.setSubtitulo(context.getString(R.string.detail_bandec_acc_delete));
        eliminar.setIcono(R.drawable.ic_eliminar_factura);
        itemsOperaciones.add(eliminar);

        CardAdapter adapterSeguridad = new CardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);

        adapterSeguridad.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    /**
     * The arguments Bundle belongs to the listener rather than to one tap, so each tap overwrites
     * the same key in it before it is handed to the new fragment.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {

        public Bundle arguments = new Bundle();

        @Override
        public void onItemClick(View view, int position) {

            // getActivity() is used without a check, so taps are expected only while the fragment
            // is attached to its activity.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            // The position selects the operation that the target form reads back under the same
            // key. For example, a tap on the third card (position 2) stores Pago.
            switch (position) {
                case 0:
                    arguments.putSerializable("Zr1aCIAbOI", TipoOperacion.Agregar);
                    break;
                case 1:
                    arguments.putSerializable("Zr1aCIAbOI", TipoOperacion.Consulta);
                    break;
                case 2:
                    arguments.putSerializable("Zr1aCIAbOI", TipoOperacion.Pago);
                    break;
                case 3:
                    arguments.putSerializable("Zr1aCIAbOI", TipoOperacion.Eliminar);
                    break;

                default:
                    Toast.makeText(context, "Error! " + position, Toast.LENGTH_SHORT).show();
                    break;
            }

            // Only payment goes to ServiceInvoiceFragment. Add, query and delete all share
            // FacturaFragment, which adapts its title, button and fields to the stored
            // TipoOperacion.
            if(position == 2) {
                ServiceInvoiceFragment accesoRapidoBANDECFragment = new ServiceInvoiceFragment();
                accesoRapidoBANDECFragment.setArguments(arguments);

                // Using replace together with addToBackStack lets the back button return to this
                // list.
                mFragmentTransaction.replace(R.id.containerView, accesoRapidoBANDECFragment)
                        .addToBackStack(null)
                        .commit();
            }else{
                FacturaFragment accesoRapidoBANDECFragment = new FacturaFragment();
                accesoRapidoBANDECFragment.setArguments(arguments);

                mFragmentTransaction.replace(R.id.containerView, accesoRapidoBANDECFragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    };

}

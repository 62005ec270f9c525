/*
 * Shows a fixed three-entry menu in a RecyclerView with a linear layout manager. Each entry has a
 * title, subtitle and icon resource. Taps reach the listener built from bgq, which is attached
 * after the adapter euWwiEJca0 is set.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.banco.seguridad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.HJf9sXdAhm;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.euWwiEJca0;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.euWwiEJca0.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.afk;
import unnamed.bgq;

public class AuthMenuFragment extends Fragment {

    public Context context;
    /**
     * Built once per fragment instance and given this fragment, so the same listener is reused if
     * the view is created again.
     */
    OnItemClickListener onItemClickListener = new bgq(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(2130968725, container, false);
        // Taken from the container, so the field is set only once the view has been created.
        context = container.getContext();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        //Animacion para el RecyclerView
        recyclerView.setItemAnimator(new afk());

        //Cuando los cambios en el contenido no cambian el tamano del contenedor
        recyclerView.setHasFixedSize(true);

        //Usar un administrador para LinearLayout
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // List order fixes the display order: register, sign in, change password.
        List<HJf9sXdAhm> items = new ArrayList<HJf9sXdAhm>();

        HJf9sXdAhm m1 = new HJf9sXdAhm();
        m1.setTitulo("Registrarse");
        m1.setSubtitulo("Registrarse en el sistema");
        m1.setIcono(2130837696);
        items.add(m1);

        HJf9sXdAhm m2 = new HJf9sXdAhm();
        m2.setTitulo("Autenticarse");
        m2.setSubtitulo("Autenticarse en el sistema");
        m2.setIcono(2130837692);
        items.add(m2);

        HJf9sXdAhm m3 = new HJf9sXdAhm();
        m3.setTitulo("Cambiar clave");
        m3.setSubtitulo("Cambiar la clave de acceso");
        m3.setIcono(2130837694);
        items.add(m3);


        //Crear un nuevo adaptador
        euWwiEJca0 adapter = new euWwiEJca0(context,items);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(onItemClickListener);

        return view;
    }

}

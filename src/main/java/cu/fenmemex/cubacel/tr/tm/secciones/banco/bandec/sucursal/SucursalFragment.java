/*
 * Builds a three-level cascading picker (province, then municipality, then branch) and submits the
 * chosen branch code. Provinces load when the view is created. Picking a province loads its
 * municipalities, and picking a municipality loads its branches, looked up by the province code
 * joined to the municipality code. Each pick clears the levels below it, both the stored object
 * and the shown text, so a stale lower choice cannot survive an upper change. The fields
 * provincia, municipio and sucursal hold the state that submitForm validates before passing the
 * branch code to w8ph4NjTFY.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.sucursal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.datos.L3AJRSlG4x;
import cu.fenmemex.cubacel.tr.tm.datos.dvFF7ciAAeV.h2rsbSrAkw;
import cu.fenmemex.cubacel.tr.tm.datos.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.datos.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.datos.model.SucursalBancaria;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.q35ElO6jYd8;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.Uu2ErYSsWl;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.w8ph4NjTFY;

import java.util.List;

public class SucursalFragment extends Fragment {

    public View rootView;
    public Context context;

    private TextInputLayout lyProvincia;
    private TextInputLayout lyMunicipio;
    private TextInputLayout lySucursal;

    private q35ElO6jYd8 spProvincia;
    private q35ElO6jYd8 spMunicipio;
    private q35ElO6jYd8 spSucursal;

    private Button btnAceptar;

    /**
     * Gets its data once in onCreateView. After that, loadSucursales uses it to look up branches
     * for a municipality key.
     */
    public h2rsbSrAkw jsonFilesManager;

    public List<Provincia> provinciaList;
    public List<Municipio> municipiosList;

    /**
     * A null selection means nothing is chosen at that level. The validators reject null before
     * any submit.
     */
    public Provincia provincia;
    public Municipio municipio;
    public SucursalBancaria sucursal;

    public List<SucursalBancaria> sucursalList;

    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;


    /**
     * Stores the picked province, then nulls and blanks the municipality and branch before
     * reloading. If loadMunicipio finds nothing, municipio stays null and submit is blocked.
     */
    public q35ElO6jYd8.OnItemClickListener spClickProvincias = new q35ElO6jYd8.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            provincia = provinciasArrayAdapter.getItem(position);

            municipio = null;
            spMunicipio.setText("");
            sucursal = null;
            spSucursal.setText("");

            loadMunicipio(provincia.getCod_provincia());
        }
    };

    public q35ElO6jYd8.OnItemClickListener spClickMunicipio = new q35ElO6jYd8.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            municipio = municipioArrayAdapter.getItem(position);

            sucursal = null;
            spSucursal.setText("");

            // The lookup key is a string concatenation, so codes "22" and "03" give "2203". On
            // failure, an empty adapter replaces the branch list so the previous municipality's
            // branches can no longer be picked.
            if(!(loadSucursales(municipio.getCod_provincia()+municipio.getCod_municipio()))){
                Toast.makeText(context, "No hay sucursales en el municipio seleccionado", 1).show();
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
            }
        }
    };

    public q35ElO6jYd8.OnItemClickListener spClickSucursal = new q35ElO6jYd8.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            sucursal = sucursalArrayAdapter.getItem(position);
        }
    };

    public SucursalFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // container must be non-null here, because the context is taken from it rather than from
        // the activity.
        rootView = inflater.inflate(R.layout.x2qpw2m4lvo3i, container, false);
        context = container.getContext();

        jsonFilesManager = new h2rsbSrAkw();
        // Must run before any branch lookup, since loadSucursales reads from this manager.
        jsonFilesManager.loadData(context, Uu2ErYSsWl.BANDEC);

        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        spProvincia = (q35ElO6jYd8) rootView.findViewById(R.id.spProvincia);

        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = (q35ElO6jYd8) rootView.findViewById(R.id.spMunicipio);

        lySucursal = (TextInputLayout) rootView.findViewById(R.id.lySucursal);
        spSucursal = (q35ElO6jYd8) rootView.findViewById(R.id.spSucursal);

        // Runs after the spinners are found, because it sets the adapter on spProvincia. Its
        // result is ignored, so a failed load just leaves the province list empty.
        loadProvincias();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Returns true only for a non-null, non-empty list. Any exception, or an empty result, leaves
     * the spinner without an adapter and returns false.
     */
    private boolean loadProvincias(){
        boolean isLoad = false;
        try {
            List<Provincia> provincias = L3AJRSlG4x.getInstance().getAllProvinciasLists();
            if(provincias!=null && provincias.size()>0){
                provinciaList = provincias;
                provinciasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Provincia p : provinciaList) {
                    provinciasArrayAdapter.add(p);
                }
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
                isLoad = true;
            }
        }catch (Exception e){ }
        return isLoad;
    }

    /**
     * Same pattern as loadProvincias, for the municipalities of one province code. It also rebinds
     * spClickMunicipio each time a new adapter is set.
     */
    private boolean loadMunicipio(String codprincia){
        try {
            List<Municipio> municipios = L3AJRSlG4x.getInstance().getAllMunipiosLists(codprincia);
            if(municipios!=null && municipios.size()>0){
                municipiosList = municipios;
                municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio m : municipiosList) {
                    municipioArrayAdapter.add(m);
                }
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;
            }
        }catch (Exception e){ }

        return false;
    }

    /**
     * Returns true and installs a fresh adapter only when the lookup yields at least one branch. A
     * null result, an empty result or an exception returns false, and the caller then shows a
     * toast.
     */
    private boolean loadSucursales(String codprincia_municipio){

        try {
            List<SucursalBancaria> sucursales = jsonFilesManager.getSucursalxDPA(codprincia_municipio, context);
            if (sucursales != null && sucursales.size() > 0) {

                sucursalList = sucursales;

                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalBancaria s : sucursales) {
                    sucursalArrayAdapter.add(s);
                }
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
                return true;
            }
        }catch (Exception e){ }
        return false;
    }

    /**
     * No separate province check is needed: municipalities load only after a province pick, so a
     * chosen municipality implies a chosen province. The first failing check stops the submit.
     */
    private void submitForm() {
        // Check validations for each of the fields
        if (!validateMunicipio()) {
            return;
        }

        if (!validateSucursal()) {
            return;
        }

        this.provincia.getCod_provincia();
        this.municipio.getCod_municipio();
        // Only the branch code goes into the request.
        String codigo_sucursal = this.sucursal.getCodigoSucursal();

        ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);

        String mensaje = "¿Desea realizar la apertura de cuenta en USD con respaldo en MLC?";
        // Passes the fixed code "76", the branch code and the confirmation text, together with the
        // form's view group and the fragment manager.
        w8ph4NjTFY.actionCallUSSDBack(context, "76", codigo_sucursal, mensaje, vg, getFragmentManager());
    }

    /**
     * Both the stored object and the visible text must be present. The text is blanked together
     * with the object whenever an upper level changes.
     */
    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);
        if (municipio == null || spMunicipio.getText().toString().trim().isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        } else {
            lyMunicipio.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as validateMunicipio, applied to the branch selection.
     */
    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);
        if (sucursal == null || spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Forces the soft keyboard visible only when the view actually accepts focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}

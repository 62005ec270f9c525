/*
 * Requests a card reprint over USSD. It needs a source account, a commission account, a
 * municipality and a bank branch. Municipalities come from DatabaseManager for one fixed code.
 * Picking a municipality fills the branch dropdown from the JSON catalog, keyed by province plus
 * municipality code. The click listeners store the picked items in municipio and sucursal.
 * submitForm validates the four choices in order and sends
 * "currency*account*commissionAccount*municipality*branch" with code "74".
 */
package cu.fenmemex.cubacel.tr.tm.priority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.CommissionAccountFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalBancaria;

import java.util.List;

public class ReprintCardFragment extends CommissionAccountFragment {

    /**
     * Layouts show selection errors, and the dropdowns hold the municipality and branch choices.
     */
    private TextInputLayout lyMunicipio, lySucursal;
    private HistoryDropDownView spMunicipio, spSucursal;
    private Button btnAceptar;
    public TextView toolbar_title;
    public JsonCatalogLoader jsonFilesManager;
    public List<Municipio>  municipiosList;
    public List<SucursalBancaria> sucursalList;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;
    public String tipoServicio = "0";

    /**
     * Current selections. Both stay null until an item is picked, and sucursal is reset whenever
     * the municipality changes.
     */
    public Municipio municipio;
    public SucursalBancaria sucursal;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reprint_card, container, false);
        // Context comes from the container and is needed by the database, the catalog loader and
        // the adapters.
        context = container.getContext();

        // Inicializar DatabaseManager
        DatabaseManager.init(context);
        // The catalog is loaded for BFI up front because loadSucursales queries it on every
        // municipality pick.
        jsonFilesManager = new JsonCatalogLoader();
        jsonFilesManager.loadData(context, ProductCategory.BFI);

        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        lySucursal = rootView.findViewById(R.id.lySucursal);
        spSucursal = rootView.findViewById(R.id.spSucursal);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Reimprimir Tarjeta");


        initComponentesCuentas(rootView, ProductCategory.BFI);
        // Two separate account selectors are set up, one for the card account and one for the
        // account that pays the commission.
        initComponentesCuentasComision(rootView, ProductCategory.BFI);


        // Municipalities are loaded for the fixed code "23". The boolean result is ignored, so an
        // empty or failed lookup simply leaves the dropdown without an adapter.
        loadMunicipio("23");

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;

    }



    @Override
    public void nuevoDatos()
    {
    }

    @Override
    public void nuevoDatosComision()
    {
    }

    @Override
    public void submitForm() {
        // The parent's submitForm runs first, before the account, commission, municipality and
        // branch checks.
        super.submitForm();

        if (!validateSelectionAccounts()) {
            return;
        }

        if (!validateSelectionAccountsComision()) {
            return;
        }

        if(!validateMunicipio()){
            return;
        }

        if(!validateSucursal()){
            return;
        }

        // Both objects are non-null here because validateMunicipio and validateSucursal reject a
        // null selection.
        String mun = municipio.getCod_municipio();
        String sub = sucursal.getCodigoSucursal();

        nuevoDatos();

        //USSD para reimpresión tarjeta
        String msg = "¿Desea reimprimir su tarjeta?";
        // With currency C, account A, commission account K, municipality 05 and branch 12 the
        // string is C*A*K*05*12.
        String cadena = monedaTarjeta+"*"+cuentaOrigen+"*"+cuentaOrigenComision+"*"+mun+"*"+sub;
        ViewGroup layout = rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "74", cadena, msg, layout, getFragmentManager());
    }

    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Clearing the branch object and its text stops a branch from the previous
            // municipality being sent. The lookup key joins the codes, so province 01 and
            // municipality 05 give 0105.
            municipio = municipioArrayAdapter.getItem(i);
            sucursal=null;
            spSucursal.setText("");
            loadSucursales(municipio.getCod_provincia()+municipio.getCod_municipio());
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            sucursal = sucursalArrayAdapter.getItem(i);
        }
    };

    /**
     * Builds a fresh adapter from the database list and attaches it with the click listener. It
     * returns true only for a non-empty list, and exceptions are swallowed and yield false.
     */
    private boolean loadMunicipio(String dpa){
        boolean exito = false;
        try{
            List<Municipio> lsMuni = DatabaseManager.getInstance().getAllMunipiosLists(dpa);
            if(lsMuni!=null && lsMuni.size()>0){
                municipiosList = lsMuni;
                // The adapter starts empty and is filled item by item, so its contents match the
                // list just fetched.
                municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio muni : lsMuni) {
                    municipioArrayAdapter.add(muni);
                }
                // Establecer el recurso de diseño personalizado para las vistas del Adapter
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Asignar el Adapter al HistoryDropDownView
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();

                exito = true;
            }
        } catch (Exception e) {
        }
        return exito;
    }

    /**
     * Returns true only when branches were found. An empty or failed lookup returns false and
     * leaves the branch list empty.
     */
    private boolean loadSucursales(String dpa){
        // The previous adapter is emptied in place and stays attached, so the dropdown shows no
        // stale branches even if the new lookup finds none.
        if (sucursalArrayAdapter != null) {
            sucursalArrayAdapter.clear();
            sucursalArrayAdapter.notifyDataSetChanged();
        }
        sucursalList = null;
        boolean exito = false;
        try{
            // The lookup uses the catalog loaded in onCreateView; a null or empty result leaves
            // sucursalList null and returns false.
            List<SucursalBancaria> lsSucursal = jsonFilesManager.getSucursalxDPA(dpa, context);
            if(lsSucursal!=null && lsSucursal.size()>0){
                sucursalList = lsSucursal;
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalBancaria sub : lsSucursal) {
                    sucursalArrayAdapter.add(sub);
                }
                // Establecer el recurso de diseño personalizado para las vistas del Adapter
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Asignar el Adapter al HistoryDropDownView
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();

                exito = true;
            }
        } catch (Exception e) {
        }
        return exito;
    }

    /**
     * Requires both non-blank dropdown text and a picked object, so text without a selection
     * fails. The error is cleared first so a fixed field no longer shows an old message.
     */
    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);
        if (spMunicipio.getText().toString().trim().isEmpty() || municipio == null) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        } else {
            lyMunicipio.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as for the municipality, applied to the branch text and the picked branch object.
     */
    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);
        if (spSucursal.getText().toString().trim().isEmpty() || sucursal == null) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }


}

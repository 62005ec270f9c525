/*
 * Lets the user pick a payment priority type from a catalog and submit it, with the selected
 * source account, as USSD operation "27". onCreateView sets up the account selectors, then
 * loadPrelacion fills the dropdown from JsonCatalogLoader. loadPrelacion also attaches a listener
 * that stores the picked item in prelacion. submitForm requires both a picked item and an account
 * before showing the confirmation dialog.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.TipoPrelacion;

import java.util.ArrayList;
import java.util.List;

public class    PriorityFragment extends AccountInputForm {

    /**
     * Set only by spPrelacionOnClickListener; it is null until the user picks an entry.
     */
    public TipoPrelacion prelacion;
    public String tipoServicio = "0";
    /**
     * Holds the same items, in the same order, as prelacionArrayAdapter.
     */
    public List<TipoPrelacion> prelacionList;
    public ArrayAdapter<TipoPrelacion> prelacionArrayAdapter;
    public TextInputLayout lyPrelacion;
    private HistoryDropDownView spPrelacion;

    private Button btnAceptar;
    public TextView toolbar_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.ozrdzibr06xhi,
                container, false);

        context = container.getContext();

        lyPrelacion = rootView.findViewById(R.id.lyPrelacion);
        spPrelacion = rootView.findViewById(R.id.spPrelacion);

        initComponentesCuentas(rootView, ProductCategory.Metropolitano);

        // The boolean result is not checked. When the catalog is empty or fails to load, the
        // dropdown gets no adapter, prelacion stays null and validatePrelacion keeps rejecting the
        // form.
        loadPrelacion();


        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();
        if (!validatePrelacion()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String mensaje = "¿Desea realizar la modificación de la prelación de pago?";
        // The picked item's code comes first, so code C with source account X gives "C*X".
        String cadena = prelacion.getCode() + "*" + cuentaOrigen;
        ViewGroup ly = (ViewGroup) rootView.findViewById(R.id.frmView);

        UssdDialogs.actionCallUSSDBack(context, "27", cadena, mensaje, ly, getFragmentManager());

    }

    public HistoryDropDownView.OnItemClickListener spPrelacionOnClickListener = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter, so the stored item is the one shown in the clicked
            // row.
            prelacion = prelacionArrayAdapter.getItem(position);
        }
    };

    @Override
    public void nuevoDatos() {

    }

    private boolean loadPrelacion() {

        try {
            prelacionList = new ArrayList<>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<TipoPrelacion> lista = jsonFilesManager.loadDataPrelacion(context);

            if (lista != null && lista.size() > 0) {
                // The adapter shows each TipoPrelacion by its toString text.
                prelacionArrayAdapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line);
                for (TipoPrelacion item : lista) {
                    prelacionArrayAdapter.add(item);
                    prelacionList.add(item);
                }
                prelacionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spPrelacion.setAdapter(prelacionArrayAdapter);
                spPrelacion.setOnItemClickListener(spPrelacionOnClickListener);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private boolean validatePrelacion() {
        lyPrelacion.setErrorEnabled(false);
        // Both conditions are needed. Text typed without picking from the list leaves prelacion
        // null, and a picked item whose text was cleared leaves the field empty; either way the
        // form is rejected.
        if (spPrelacion.getText().toString().trim().isEmpty() || prelacion == null) {
            lyPrelacion.setError("Seleccione la opción");
            requestFocus(spPrelacion);
            return false;
        } else {
            lyPrelacion.setErrorEnabled(false);
        }
        return true;
    }


}

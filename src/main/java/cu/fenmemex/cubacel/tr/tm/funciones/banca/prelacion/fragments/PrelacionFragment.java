/*
 * Lets the user pick a payment-priority option loaded through JsonFilesManager and submits it,
 * together with the origin account chosen through the base class's account components, to
 * UssdDispatcher under code "27". onCreateView binds the views, sets up the accounts for
 * BankType.BFI, fills the spinner through loadPrelacion and wires the accept button to submitForm.
 * Selecting an item stores it in prelacion; submitForm runs the base submitForm, then
 * validatePrelacion and validateSelectionAccounts, and builds the detail string only after both
 * pass.
 */
package cu.fenmemex.cubacel.tr.tm.funciones.banca.prelacion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.model.TipoPrelacion;
import cu.fenmemex.cubacel.tr.tm.data.util.JsonFilesManager;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.feature.BaseAccountFragment;
import cu.fenmemex.cubacel.tr.tm.stats.types.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class PrelacionFragment extends BaseAccountFragment {

    private Button btnAceptar;
    private SearchableSpinner spPrelacion;
    public String tipoServicio = "0";
    public TextView toolbar_title;
    public TextInputLayout lyPrelacion;
    public ArrayAdapter<TipoPrelacion> prelacionArrayAdapter;
    public TipoPrelacion prelacion;
    public List<TipoPrelacion> prelacionList;

    /**
     * Fills both the adapter and prelacionList with the loaded options; a null or empty result, or
     * any exception, returns false and leaves the spinner without a new adapter.
     */
    private boolean loadPrelacion() {
        try {
            prelacionList = new ArrayList<>();
            JsonFilesManager jfMan = new JsonFilesManager();
            List<TipoPrelacion> tipoPrelacions = jfMan.loadDataPrelacion(context);

            if (tipoPrelacions != null && tipoPrelacions.size() > 0) {
                prelacionArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (TipoPrelacion tp : tipoPrelacions) {
                    prelacionArrayAdapter.add(tp);
                    prelacionList.add(tp);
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

    /**
     * Keeps the chosen object so submitForm can read its code, not just the text shown in the
     * spinner.
     */
    public SearchableSpinner.OnItemClickListener spPrelacionOnClickListener = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            prelacion = prelacionArrayAdapter.getItem(position);
        }
    };

    /**
     * Passes only when the spinner shows text and an item object has been chosen through the
     * listener.
     */
    private boolean validatePrelacion() {
        lyPrelacion.setErrorEnabled(false);
        if (spPrelacion.getText().toString().trim().isEmpty() || prelacion == null) {
            lyPrelacion.setError("Seleccione la opción");
            requestFocus(spPrelacion);
            return false;
        } else {
            lyPrelacion.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.x1yk748bk53isd, container, false);
        // Context must be set and spPrelacion bound before loadPrelacion, which uses both.
        context = container.getContext();


        lyPrelacion = (TextInputLayout) rootView.findViewById(R.id.lyPrelacion);
        spPrelacion = (SearchableSpinner) rootView.findViewById(R.id.spPrelacion);

        this.initComponentesCuentas(rootView, BankType.BFI);

        loadPrelacion();


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // Priority is checked before the accounts, so its error is the one shown when both fail.
        if (!validatePrelacion()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();
        // Joins the option's code and cuentaOrigen with "*"; for a code of 3 and origin account A
        // this gives "3*A".
        String detalleUSSD = prelacion.getCode() + "*" + cuentaOrigen;


        String TextoMensaje = "¿Desea realizar la modificación de la prelación de pago?";
        ViewGroup vgContent = rootView.findViewById(R.id.frmView);
        UssdDispatcher.actionCallUSSDBack(context, "27", detalleUSSD, TextoMensaje, vgContent, getFragmentManager());

    }
}

/*
 * Queries the latest payments over USSD for the service type picked from a dropdown and,
 * optionally, a bank account. The dropdown's click listener stores the chosen position as a
 * one-based number in tipoServicio. submitForm validates the dropdown and the account, then builds
 * the USSD string from that number, appending cuentaOrigen when the bank-account switch is on. The
 * request goes through UssdDialogs with code "63", or through the UssdSender with "110", "63" and
 * "02" when the inherited isPartialUSSD flag is set.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

/**
 * Consulta de los últimos pagos realizados según el tipo de servicio seleccionado.
 */
public class LastPaymentsFragment extends AccountSelectionFragment {

    /**
     * Data Fields.
     */
    public int tipoServicio;

    /**
     * Campos.
     */
    public TextInputLayout inputLayoutTipoServicio;
    public HistoryDropDownView spinnerTipoServicio;

    /**
     * ArrayAdapters.
     */
    public ArrayAdapter<CharSequence> adapterTipoServicio;
    /**
     * Buttons.
     */
    private Button btnAceptar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xjvee62s3schl, container, false);
        context = container.getContext();

        // Assigns the inherited sender with this fragment as observer, so its callbacks reach
        // onUssdResponseReceived and onCloseAndBack.
        manager = new UssdSender(context, this);
        DatabaseManager.init(context);

        //---------------------------------------------------------
        //  SECCION INFORMACION DEL USUARIO
        //---------------------------------------------------------

        // TIPO SERVICIO
        inputLayoutTipoServicio = rootView.findViewById(R.id.inputLayoutTipoServicio);
        spinnerTipoServicio = rootView.findViewById(R.id.spinnerTipoServicio);

        // Items come from the array_ultimos_pagos_bandec resource. Their order fixes the numbers
        // sent, because the click listener maps each position to position + 1.
        adapterTipoServicio =
                ArrayAdapter.createFromResource(context, R.array.array_ultimos_pagos_bandec, android.R.layout.simple_list_item_1);
        adapterTipoServicio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoServicio.setAdapter(adapterTipoServicio);

        spinnerTipoServicio.setOnItemClickListener(spClickTipoServicio);

        // CUENTAS SELECCION
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        // BOTON ACEPTAR
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateTipoServicio()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String sDialogo1 = "Confirme que desea realizar la consulta de últimos pagos";
        // Without the switch the string is the type number alone, such as "2". With swCuentasBanco
        // checked it becomes "2*" followed by cuentaOrigen.
        String cadena = String.valueOf(tipoServicio);

        // COMPLETAMOS CADENA USSD
        if (swCuentasBanco.isChecked()) {
            cadena = String.valueOf(tipoServicio) + "*" + cuentaOrigen;
        }

        ViewGroup root = rootView.findViewById(R.id.frmView);

        // isPartialUSSD, manager and MAX_PARAMETERS_PQUETE come from the superclass. This class
        // never reads the configuration to refresh the flag.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "63", cadena, sDialogo1, root, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "63", "02", MAX_PARAMETERS_PQUETE,
                    cadena, sDialogo1, root, getFragmentManager());
        }
    }

    //-----------------------------------------------------------
    @Override
    public void nuevoDatos() {
    }

    //----------------------------------------------------------
    // FUNCIONES VALIDACION
    //----------------------------------------------------------
    private boolean validateTipoServicio() {
        // Only the visible dropdown text is checked. tipoServicio keeps 0 until an item click sets
        // it.
        if (spinnerTipoServicio.getText().toString().trim().isEmpty()) {
            inputLayoutTipoServicio.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipoServicio);
            return false;
        } else {
            inputLayoutTipoServicio.setErrorEnabled(false);
        }

        return true;
    }

    //----------------------------------------------------------
    // EVENTOS CONTROLES
    //----------------------------------------------------------
    private HistoryDropDownView.OnItemClickListener spClickTipoServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(final View view, final int position) {
            // Positions are zero-based, so the first item sends 1, the second 2, and so on.
            tipoServicio = position + 1;
        }
    };


    @Override
    public void onUssdResponseReceived(final String response) {

    }

    /**
     * Pops the back stack first. If that throws, back navigation is tried, and a second failure is
     * ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {

            }
        }
    }
}

/*
 * Builds a form that pays a licence, identified by an RC04 code and an RC05 value, with a USSD
 * request charged to an account picked through the inherited account-selection components.
 * onCreateView loads previously saved RC05 values from the local database into a dropdown and lets
 * a caller prefill RC05. submitForm validates the codes, the amount and the account, then saves
 * the RC05 value through nuevoDatos. It then sends RC04*RC05*amount*currency*account through
 * UssdDialogs or through the UssdSender, chosen by the inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 **  Fragmento para Pagar licencia de ONAT mediante USSD
 */

public class OnatPaymentFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutRC04;
    private TextInputLayout inputLayoutRC05;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputRC04;
    private AutoCompleteTextView inputRC05;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_onat_payment, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);

        //Encaja el layout
        inputLayoutRC04 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc04);

        inputLayoutRC05 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc05);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        // init runs before any getInstance call in this class, so the database manager has a
        // context when saved values are read here and written in nuevoDatos.
        DatabaseManager.init(context);

        //Obtener las ONAT Anteriores
        List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        // Service type 0 is the type nuevoDatos stores RC05 values under, so this list holds the
        // RC05 values entered in earlier submissions.
        List<String> onatList = new ArrayList<>();
        for (ServicioPublico wl : servLists) {
            onatList.add(wl.getValor());
        }
        // The adapter and the tap-to-open listener are attached only when at least one value is
        // saved, so a first-time user gets a plain text field.
        if (onatList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, onatList);
            inputRC05.setAdapter(adapter);
            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();
                }
            });
        }

        // A caller can prefill RC05 under the "servicio" argument key; this runs after the adapter
        // is attached.
        if (getArguments() != null)
            inputRC05.setText(getArguments().get("servicio").toString());

        //Init Componentes de Cuentas
        this.initComponentesCuentas(rootView, ProductCategory.BPA); // BPA
        
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateLicencia()) return;
        if (!validateMonto()) return;
        if (!validateSelectionAccounts()) return; 
        // The RC05 value is saved before the request is dispatched, so it is kept however the USSD
        // exchange ends.
        this.nuevoDatos();

        //Secuencia: RC04*RC05*monto*moneda*cuenta

        //Toma el texto y borra los espacios en blanco
        String licencia = inputRC04.getText().toString().trim() + "*" +
                inputRC05.getText().toString().trim();
        String monto = "" + inputMonto.getText().toString().trim();

        //Creando la cadena a enviar
        String cadena = licencia + "*" + monto + "*" + this.monedaTarjeta + "*" + this.cuentaOrigen;

        //Crea el texto que informa el usuario
        String msg = "Desea pagar la ONAT, RC04A: " + inputRC04.getText().toString() + ", RC05: " + inputRC05.getText().toString();

        // Example: RC04 A1, RC05 123 and amount 50 build A1*123*50 followed by the inherited
        // currency and account; the confirmation text shows RC04 and RC05 untrimmed.
        final ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmOnat);

        //Inicia el buffer de la USSD
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "43", "01", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }
    }

    private boolean validateLicencia() {
        // RC04 is checked before RC05, and the errors on both fields are cleared only when both
        // are filled.
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError(getString(R.string.err_msg_empty_rc04));
            requestFocus(inputRC04);
            return false;
        } else if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputRC05);
            return false;
        } else {
            inputLayoutRC04.setErrorEnabled(false);
            inputLayoutRC05.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        // Unlike the mobile recharge form, the amount only has to be non-empty; its value is not
        // parsed or range-checked.
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    @Override
    public void nuevoDatos() {
        // Looking up by the typed value keeps duplicates out: only a value with no match is added,
        // as type 0 with code RC05, which is the type onCreateView reads back.
        String edit_onat = inputRC05.getText().toString();
        List<ServicioPublico> c_list = DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);
        if (c_list.size() == 0) {
            ServicioPublico s = new ServicioPublico();
            s.setTipo_servicio(0);
            s.setCod_servicio("RC05");
            s.setValor(edit_onat);

            DatabaseManager.getInstance().addServicioPublico(s);
        }

        // Whichever of the two activity types hosts the fragment gets its menu refreshed; under
        // any other activity this step is skipped.
        if (getActivity() instanceof MainActivity2)
            ((MainActivity2) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();
    }

    /**
     * A USSD response is ignored here, so the form stays open, unlike the mobile recharge form,
     * which pops itself.
     */
    @Override
    public void onUssdResponseReceived(String response) {}

    @Override
    public void onCloseAndBack() {
        // Obtener el fragment manager
        try {
            // If popping the support back stack throws, the activity's back handling is tried
            // instead, and a failure there is swallowed.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {}
        }
    }
}

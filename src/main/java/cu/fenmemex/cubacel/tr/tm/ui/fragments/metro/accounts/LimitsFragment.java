/*
 * Collects temporary ATM and POS limits for a chosen origin account and sends them by USSD.
 * submitForm runs the base submit step, then three checks in order: both fields filled, both
 * values above zero, and an account selected. It then adds ATM and POS into a daily total and
 * builds the request "atm*pos*total*currency*account". If isPartialUSSD is false, the request goes
 * to UssdDialogActivity under code "61". Otherwise it goes to the UssdManager that onCreateView
 * creates, so onCreateView must run before any submit. When a USSD response arrives, a bundle
 * flagged as returning is handed to the fragment manager.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.metro.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.screens.OriginAccountSelector;

public class LimitsFragment extends OriginAccountSelector {
    private Button btnAceptar;
    private TextInputLayout inputLayoutATM;
    private AutoCompleteTextView inputATM;
    private TextInputLayout inputLayoutPOS;
    private AutoCompleteTextView inputPOS;
    private TextInputLayout inputLayoutTOTAL;
    private AutoCompleteTextView inputTOTAL;

    public LimitsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cf23ax7sdsm7b, container, false);
        context = container.getContext();
        // The manager is given this fragment, which overrides onUssdResponseReceived and
        // onCloseAndBack, and it is needed by the partial-USSD branch of submitForm.
        manager = new UssdManager(context, this);

        inputLayoutATM = (TextInputLayout) rootView.findViewById(R.id.input__layout_atm);
        inputATM = (AutoCompleteTextView) rootView.findViewById(R.id.input_atm);

        inputLayoutPOS = (TextInputLayout) rootView.findViewById(R.id.input__layout_pos);
        inputPOS = (AutoCompleteTextView) rootView.findViewById(R.id.input_pos);

        inputLayoutTOTAL = (TextInputLayout) rootView.findViewById(R.id.input__layout_total);
        inputTOTAL = (AutoCompleteTextView) rootView.findViewById(R.id.input_limite_total);
        // The total field stays hidden because submitForm works out the total from ATM plus POS
        // instead of reading it.
        inputLayoutTOTAL.setVisibility(View.GONE);


        initComponentesCuentas(rootView, ServiceType.Metropolitano);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void nuevoDatos() {

    }


    /*
     * Metodos de validaciones de campos obligatorios y validos
     */
    private boolean validateCuenta() {
        if (inputATM.getText().toString().trim().isEmpty()) {
            inputLayoutATM.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputATM);
            return false;
        } else {
            inputLayoutATM.setErrorEnabled(false);

            if (inputPOS.getText().toString().trim().isEmpty()) {
                inputLayoutPOS.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(inputPOS);
                return false;
            } else {
                inputLayoutPOS.setErrorEnabled(false);
            }
        }

        return true;
    }

    // Valida que los valores de ATM y POS sean mayores que cero
    private boolean validateSumaApp() {
        try {
            // Validar ATM
            float cuentaATM = Float.parseFloat(inputATM.getText().toString().trim());

            // Validar POS
            float cuentaPOS = Float.parseFloat(inputPOS.getText().toString().trim());

            if (cuentaATM <= 0) {
                inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
                requestFocus(inputATM);
                return false;
            } else {
                inputLayoutATM.setErrorEnabled(false);

                if (cuentaPOS <= 0) {
                    inputLayoutPOS.setError("El valor de POS debe ser mayor que cero");
                    requestFocus(inputPOS);
                    return false;
                } else {
                    inputLayoutPOS.setErrorEnabled(false);
                }
            }

        } catch (Exception ex) {
            // The code does not track which parse failed, so both fields are marked and focus goes
            // to ATM.
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return false;
        }

        return true;
    }
    /*
     * Envia la informacion capturada en el formulario
     */
    @Override
    public void submitForm() {
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }
        if (!validateSumaApp()) {
            return;
        }
        // Account selection is checked last, after both limit fields have passed their checks.
        if (!validateSelectionAccounts()) {
            return;
        }

        String atm = inputATM.getText().toString().trim();
        String pos = inputPOS.getText().toString().trim();
        int totDia = 0;
        try {
            // Example: ATM "500" and POS "300" give a total of 800. If parsing throws, nothing is
            // sent.
            totDia = Integer.parseInt(atm) + Integer.parseInt(pos);
        }
        catch (Exception e)
        {
            // Integer.parseInt rejects decimal text such as "2.5", which the float check accepts,
            // so such input stops here with both fields marked.
            inputLayoutATM.setError("Valor incorrecto");
            requestFocus(inputATM);
            inputLayoutPOS.setError("Valor incorrecto");
            return;
        }


        String total = String.valueOf(totDia);
        String dialogText = String.format("¿Desea modificar los límites temporalmente de sus cuentas bancarias? Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.", atm, pos, total);

        // Example: ATM "500", POS "300", total "800", then monedaTarjeta and cuentaOrigen from the
        // base class, all joined with "*". The dialog text shows the same three numbers.
        String ussdRequest = atm + "*" + pos + "*" + total + "*" + monedaTarjeta + "*" + cuentaOrigen;


        // Enviar
        ViewGroup frm = (ViewGroup) rootView.findViewById(R.id.frmLimiteBanco);
        // isPartialUSSD and MAX_PARAMETERS_PQUETE come from the base class; the manager route also
        // passes "110" and "03" besides operation "61".
        if(!isPartialUSSD) {
            UssdDialogActivity.actionCallUSSDBack(context, "61", ussdRequest, dialogText, frm,getFragmentManager());
        }else{
            manager.principalEnviarUSSD(context,"110","61","03",MAX_PARAMETERS_PQUETE,ussdRequest,dialogText,frm,getFragmentManager());
        }

    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {
        FragmentManager frm = getFragmentManager();
        // The bundle carries returning=true and is passed under the key "returnToA" before the
        // fragment manager's next call.
        Bundle bundle=new Bundle();
        bundle.putBoolean("returning", true);
        frm.p1("returnToA",bundle);
        frm.Y0();
    }

    @Override
    public void onCloseAndBack() {
        // If the first attempt throws, for example because getActivity() returns null,
        // onBackPressed is tried next, and any failure there is ignored.
        try {
            getActivity().getSupportFragmentManager().Y0();
        }
        catch (Exception e1)
        {
            try{
                getActivity().onBackPressed();
            }catch (Exception e2){}
        }
    }
}

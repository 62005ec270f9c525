/*
 * Collects an electricity account number and a currency choice, stores the account locally, and
 * starts a USSD payment request. onCreateView inflates the form and fills the account field's
 * suggestions from stored Factura records of type 1. It also wires the currency spinner and the
 * accept button, and prefills the account when arguments are present. Accept runs submitForm,
 * which checks the account, then the currency, records the account through nuevoDatos, and passes
 * a "cuenta*0*moneda" string with service code "41" to UssdDispatcher. The spinner listener keeps
 * the moneda field in step with the chosen currency between these steps.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.payments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.main.R;
import cu.fenmemex.cubacel.tr.tm.data.DataManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.main.MenuUpdateHost;
import cu.fenmemex.cubacel.tr.main.HomeMenuHost;
import cu.fenmemex.cubacel.tr.tm.utils.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.utils.SelectableSpinner;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    public TextInputLayout inputLayoutTipoMoneda;
    public String[] tipomoneda;
    public String tipoCuenta;
    public SelectableSpinner spinnerTipoMoneda;
    private Button btnAceptar;
    public View rootView;
    public Context context;
    public int id_tipo_cuenta;
    /**
     * 1-based currency index placed last in the USSD string; it starts at 1, so it holds the first
     * currency until the spinner listener changes it.
     */
    public int moneda = 1;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    private SelectableSpinner.OnItemClickListener spClickMoneda = new SelectableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            // Spinner positions are 0-based and moneda is kept 1-based, so position 0 gives 1 and
            // position 1 gives 2.
            moneda = position + 1;
        }
    };

    /**
     * Focus goes to the field that failed validation, and the keyboard is forced visible only when
     * the view accepts focus; getActivity() must be non-null, so the fragment has to be attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks run account first, then currency; the first failure shows its error and returns
     * before anything is stored or dialled.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        // The account is saved before the USSD call is built, so it joins the stored list whatever
        // happens to the request.
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();

        String diglo = "Desea pagar la cuenta de electricidad: " + cuenta;
        // The middle field is always 0; for example, account "1234567890123" with the second
        // currency selected gives "1234567890123*0*2".
        String infoUssd = cuenta + "*" + 0 + "*" + moneda;

        ViewGroup tvSplashScreen = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        UssdDispatcher.actionCallUSSDBack(context, "41",
                infoUssd, diglo, tvSplashScreen, getFragmentManager());
    }

    /**
     * Only trimmed lengths of 11 or 13 pass, and characters are not checked; empty input gets its
     * own message, and a 12-character entry gets the length message.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() == 13 || inputCuenta.getText().toString().trim().length() == 11) {
            inputLayoutCuenta.setErrorEnabled(false);
        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        return true;
    }

    /**
     * Matches stored records against the raw field text, not the trimmed text; when none match, it
     * adds one with type 1, the type onCreateView reads suggestions from. Then it asks the host
     * activity to rebuild its menu if it implements either host interface.
     */
    public void nuevoDatos() {
        String factC = inputCuenta.getText().toString();
        List<Factura> facturaListTel = DataManager.getInstance().getFacturaListsWithFactura(factC);

        if (facturaListTel.size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(factC);
            factura.setTipo_Factura(1);
            DataManager.getInstance().addFactura(factura);
        }

        if (getActivity() instanceof HomeMenuHost) {
            ((HomeMenuHost) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MenuUpdateHost) {
            ((MenuUpdateHost) getActivity()).UpdateMenu();
        }
    }

    /**
     * Passes whenever the spinner shows any text; moneda itself is not checked.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else
            inputLayoutTipoMoneda.setErrorEnabled(false);

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.t9kwunj9z4ykxb,
                container, false);

        // Needs a non-null container, since the context is taken from it.
        context = container.getContext();
        // DataManager must be initialised before getInstance is used for the suggestion query.
        DataManager.init(context);

        List<Factura> facturasTelefonoList = DataManager.getInstance().getFacturasListsTipoCuenta(1); //1 == Electricidad

        List<String> facList = new ArrayList<>();
        for (Factura f: facturasTelefonoList ) {
            facList.add(f.getFactura());
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        // A tap opens the full suggestion list without typing.
        inputCuenta.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE); //Visibility.Visible
        spinnerTipoMoneda = (SelectableSpinner) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        // When a bundle is given it must hold a "factura" entry, since toString is called on
        // whatever get returns.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }
}

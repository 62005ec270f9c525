/*
 * Shows a form for one electricity account number, offering accounts already stored through
 * XDhO1BZIip as autocomplete suggestions and filling the field from a "factura" argument when one
 * is given. Pressing accept runs submitForm, which first checks the number with validateCuenta. It
 * then has nuevoDatos store the account and ask the hosting activity to refresh its menu. Finally
 * it builds the "<cuenta>*0" string and hands it to HenC4W1e21.actionCallUSSDBack with the code
 * "41".
 */
package cu.fenmemex.cubacel.tr.tm.formularios.banco.servicios;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.Ym7zfJLSDY;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.XDhO1BZIip;
import cu.fenmemex.cubacel.tr.tm.basedatos.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.oGyVZd8CaU;
import cu.fenmemex.cubacel.tr.tm.comunes.HenC4W1e21;

import java.util.ArrayList;
import java.util.List;

public class BillAccountFragment extends Fragment {

    View rootView;
    Context context;
    public AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pagar_factura, container, false);
        context=container.getContext();
        // init is called with the container's context before the getInstance calls here and in
        // nuevoDatos, which only runs after the view exists.
        XDhO1BZIip.init(context);
        // Type 1 is the same type nuevoDatos gives to accounts saved from this form, so the
        // suggestions are the accounts entered here before.
        List<Factura> obj=XDhO1BZIip.getInstance().getFacturasListsTipoCuenta(1);
        List<String> to_view=new ArrayList<>();
        for (Factura item:obj
             ) {
            to_view.add(item.getFactura());
        }
        final ArrayAdapter<String> adapter =new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line,to_view);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.inputCuenta);
        inputCuenta.setAdapter(adapter);
        inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty filter string makes the ArrayAdapter filter match every item, so
                // focusing the field opens the full saved list before anything is typed; the click
                // listener repeats this for taps on a field that already has focus.
                if (hasFocus) {
                    // Code to show spinner
                    adapter.getFilter().filter("");
                    inputCuenta.showDropDown();
                }
            }
        });
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getFilter().filter("");
                inputCuenta.showDropDown();
            }
        });
        // The "factura" key must be present whenever arguments are passed, because its value is
        // read and converted with toString without a check.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());

        }
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            submitForm();
            }
        });
        return rootView;
    }



    /**
     * Only when the view actually takes focus is the keyboard forced visible, so the user lands on
     * the field that failed validation, ready to type.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating form
     */
    public final void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        // The account is stored once it validates, before actionCallUSSDBack is called.
        nuevoDatos();
        String text_cuenta = inputCuenta.getText().toString().trim();

        String text_alerta="Desea pagar la cuenta de electricidad: "+ text_cuenta;
        // For the account "1234567890123" this gives "1234567890123*0".
        String ussd = text_cuenta+"*"+0;
        ViewGroup mView = (ViewGroup) rootView.findViewById (R.id.container_paga_factura);
        HenC4W1e21.actionCallUSSDBack(context,"41", ussd, text_alerta,mView, getFragmentManager());
    }

    /**
     * After trimming, the text must be non-empty and exactly 13 characters long; each failure sets
     * its own error message and refocuses the field, and success clears the error.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_cuenta).toString());
            requestFocus(inputCuenta);
            return false;
        }else if ((inputCuenta.getText().toString().trim().length() != 13)){
            inputLayoutCuenta.setError(getString(R.string.err_msg_cuenta2).toString());
            requestFocus(inputCuenta);
            return false;
        }
        else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }
    public void nuevoDatos() {
        Factura item;
        String dato=inputCuenta.getText().toString();
        List<Factura> tmp=XDhO1BZIip.getInstance().getFacturaListsWithFactura(dato);
        // A new entry is added only when the lookup for this exact, untrimmed text returns an
        // empty list.
        if(tmp.size()==0) {
            item=new Factura();
            item.setFactura(dato);
            item.setTipo_Factura(1);
            XDhO1BZIip.getInstance().addFactura(item);
        }

        // Only these two activity types get a UpdateMenu call; under any other host no refresh is
        // requested.
        if (getActivity() instanceof Ym7zfJLSDY)
                ((Ym7zfJLSDY)getActivity()).UpdateMenu();
            else if(getActivity() instanceof oGyVZd8CaU)
                ((oGyVZd8CaU)getActivity()).UpdateMenu();


    }
}

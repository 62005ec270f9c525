/*
 * Collects a user name, an identity card number, an amount and, for most categories, a currency,
 * then sends them as a star-separated USSD request with service "93" after a confirmation dialog.
 * onCreateView reads the category argument into agencia and banco before loadViewUI runs. This
 * order matters because loadViewUI hides the currency field when banco is 2, and isFieldsOK skips
 * the currency check for that same category. The accept button runs the validators in order and
 * calls enviarUSSD only when all of them pass; exceptions from enviarUSSD are swallowed.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class JovenClubRechargeFragment extends Fragment {
    public View rootView;
    public Context context;
    public AutoCompleteTextView txCarnet;
    public AutoCompleteTextView txUsuario;
    /**
     * 1-based position of the chosen currency, set by spClickMoneda; it stays 0 if none is picked,
     * which enviarUSSD shows as "CUP".
     */
    public int moneda;
    /**
     * Derived from agencia in onCreateView: 1, 2 or 3 in switch order, 0 when there is no category
     * argument.
     */
    public int banco = 0;
    public ProductCategory agencia;

    public TextInputLayout lyUsuario;
    public TextInputLayout lyCarnet;
    public Button btnAceptar;
    public TextInputLayout lyMonto;
    public AutoCompleteTextView txMonto;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tgtmyzmyf43jn, container, false);
        context = container.getContext();

        // Has to run before loadViewUI, which reads banco.
        if (getArguments() != null) {
            if (getArguments().containsKey("DRsF1DGxtW")) {
                agencia = (ProductCategory)getArguments().getSerializable("DRsF1DGxtW");
                switch(agencia)
                {
                    case BPA:
                        banco = 1;
                        break;
                    case BANDEC:
                        banco = 2;
                        break;
                    case Metropolitano:
                        banco = 3;
                }
            }
        }

        loadViewUI(rootView);
        return rootView;
    }

    public void loadViewUI(View v) {
        lyUsuario = (TextInputLayout) v.findViewById(R.id.lyUsuario);
        txUsuario = (AutoCompleteTextView) v.findViewById(R.id.txUsuario);

        lyCarnet = (TextInputLayout) v.findViewById(R.id.lyCarnet);
        txCarnet = (AutoCompleteTextView) v.findViewById(R.id.txCarnet);

        lyMonto = (TextInputLayout) v.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) v.findViewById(R.id.txMonto);

        lyUsuario = (TextInputLayout) v.findViewById(R.id.lyUsuario);
        txUsuario = (AutoCompleteTextView) v.findViewById(R.id.txUsuario);


        spinnerTipoMoneda =  (HistoryDropDownView)v.findViewById(R.id.spinnerTipoMoneda);
        inputLayoutTipoMoneda = (TextInputLayout)v.findViewById(R.id.inputLayoutTipoMoneda);

        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);


        // For banco 2 the currency field is hidden; isFieldsOK skips its check for the same
        // category, so the hidden field can't block submission.
        if(banco == 2)
        {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
        }

        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFieldsOK()) {

                try
                {
                    enviarUSSD();
                }
                catch(Exception ex)
                {
                }
            }
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, int position) {
            // Stores position plus one, so the first entry gives 1 and 0 can mean that nothing was
            // chosen.
            moneda = position+1;
        }
    };

    /**
     * Checks user, card number, amount and then currency, stopping at the first failure; the
     * currency check is skipped for the category that banco maps to 2.
     */
    private boolean isFieldsOK() {
        if(!validateUsuario())
        {
            return false;
        }

        if(!validateCi())
        {
            return false;
        }

        if(!validateMonto())
        {
            return false;
        }

        if(agencia != ProductCategory.BANDEC) {
            if (!validateTipoMoneda()) {
                return false;
            }
        }

        return true;
    }

    /**
     * The amount is rendered two ways. The USSD string uses Float.toString, so "10" becomes "10.0"
     * and cadena reads "user*ci*10.0*1" when the first currency is chosen. The confirmation uses
     * "%.2f" and shows "10.00". The currency name comes from the adapter at moneda-1, or is "CUP"
     * when moneda is 0.
     */
    private void enviarUSSD()
    {
        String usuario = txUsuario.getText().toString().trim();
        String ci = txCarnet.getText().toString().trim();
        Float monto = Float.parseFloat(txMonto.getText().toString().trim());

        String cadena = usuario + "*" + ci + "*" + monto  + "*" + moneda;

        String numberAsString = String.format("%.2f", monto);

        String monedaTexto = moneda > 0 ? adapterTipoMoneda.getItem(moneda - 1).toString() : "CUP";

        String msgAlert = "Confirme los siguientes datos a recargar: Usuario: " + usuario +
                ", Carnet de identidad: " + ci +
                ", Importe a recargar: " + numberAsString + " " + monedaTexto;

        ViewGroup viewGroup = rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDBack(context, "93", cadena, msgAlert, viewGroup, getFragmentManager());
    }

    private boolean validateUsuario() {
        if (this.txUsuario.getText().toString().trim().isEmpty()) {
            this.lyUsuario.setError(this.context.getString(R.string.err_msg_joven_club_cuenta));
            requestFocus(this.txUsuario);
            return false;
        } else {
            this.lyUsuario.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Fails on empty input, on text Float can't parse, or on a value below 1; for example, "0.5"
     * gets err_msg_importe_inferior_cup.
     */
    private boolean validateMonto() {
        if (this.txMonto.getText().toString().trim().isEmpty()) {
            this.lyMonto.setError(this.getString(R.string.err_msg_empty_monto));
            requestFocus(this.txMonto);
            return false;
        } else {
            this.lyMonto.setErrorEnabled(false);
            try {
                if (Float.parseFloat(this.txMonto.getText().toString().trim()) < 1.0F) {
                    this.lyMonto.setError(this.getString(R.string.err_msg_importe_inferior_cup));
                    requestFocus(this.txMonto);
                    return false;
                }
            } catch (Exception e) {
                lyMonto.setError("Monto incorrecto");
                requestFocus(txMonto);
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the dropdown's text, so a currency counts as chosen as soon as that text is non-empty.
     */
    private boolean validateTipoMoneda() {
        if (this.spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            this.inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(this.spinnerTipoMoneda);
            return false;
        } else {
            this.inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only checks that the field is non-empty; length and characters are not checked.
     */
    private boolean validateCi() {
        if (this.txCarnet.getText().toString().trim().isEmpty()) {
            this.lyCarnet.setError(this.getString(R.string.err_msg_len_ci_all));
            requestFocus(this.txCarnet);
            return false;
        } else {
            this.lyCarnet.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * If the view takes focus, the window's soft input mode is set so the keyboard is always
     * shown.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

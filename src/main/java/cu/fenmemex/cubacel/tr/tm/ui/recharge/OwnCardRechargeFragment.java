/*
 * Form for recharging one of the user's own cards by USSD. The serial field offers stored serials
 * and a text watcher checks each edit, setting the currency and the serieCorrecto flag. On submit,
 * the serial, amount and the inherited account selection are validated. A serial not yet stored is
 * then saved through FacturaManager, and a confirmation message plus a data string go to
 * UssdCaller. onCreateView must run loadViewUI before anything reads the view fields, since it
 * binds them.
 */
package cu.fenmemex.cubacel.tr.tm.ui.recharge;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.util.types.BankAgency;
import cu.fenmemex.cubacel.tr.tm.util.types.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

public class OwnCardRechargeFragment extends BankBaseFragment {
    BankAgency agencia;
    String serie;
    Float importe;
    String monedaSerie;
    private AutoCompleteTextView txSerie;
    private TextInputLayout lySerie;
    private AutoCompleteTextView txMonto;
    private TextInputLayout lyMonto;
    private AutoCompleteTextView txMonedaImporte;
    private TextInputLayout lyMonedaImporte;
    /**
     * Result of the last third-character check in the serial watcher; validateSerie reads it only
     * after the 12-character length check passes.
     */
    boolean serieCorrecto = true;
    /**
     * Numeric code chosen in onCreateView from the agency argument: BPA 1, BANDEC 2, Metropolitano
     * 3, and 0 when no agency is passed.
     */
    int banco;
    private Button btnAceptar;
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    /**
     * Runs only after isFieldsOK has passed, so the amount parse cannot fail here. The data string
     * joins serial, amount, the inherited monedaTarjeta and cuentaOrigen with asterisks. For
     * example, an amount typed as "25" becomes the Float 25.0, so the data carries "25.0" while
     * the message shows "25.00".
     */
    private void enviarUSSD() {
        serie = txSerie.getText().toString().trim();
        importe = Float.parseFloat(txMonto.getText().toString().trim());
        monedaSerie = txMonedaImporte.getText().toString().trim();
        final String data = serie + "*" + importe + "*" + monedaTarjeta + "*" + cuentaOrigen;
        String msj = "Confirme los siguientes datos de la tarjeta propia a recargar: Serie: " + serie + " importe a recargar: " + String.format("%.2f", importe) + " " + monedaSerie + ".";

        ViewGroup relativeLayout = rootView.findViewById(R.id.frmBanco);
        UssdCaller.actionCallUSSDBack(context, "77", data, msj, relativeLayout, getFragmentManager());
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error and
     * takes focus at a time.
     */
    private boolean isFieldsOK() {
        if (!validateSerie()) { return false; }
        if (!validateMonto()) { return false; }
        if (!validateSelectionAccounts()) { return false; }
        return true;
    }

    /**
     * The empty check clears any earlier error before parsing. Float.parseFloat accepts forms like
     * "1e3" (1000). "0.5" is rejected as below 1, and "abc" throws NumberFormatException, which
     * shows "Monto incorrecto".
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
        }
        try {
            Float importe = Float.valueOf(Float.parseFloat(txMonto.getText().toString().trim()));
            if (importe < 1) {
                lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }
        } catch (Exception e) {
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }
        return true;
    }

    /**
     * Order matters: emptiness, then exact length 12 after trimming, then the watcher's flag. An
     * 11-character serial gets the length message even when its third character is invalid.
     */
    private boolean validateSerie() {
        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        } else if (txSerie.getText().toString().trim().length() != 12) {
            lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
            requestFocus(txSerie);
            return false;
        }
        if (serieCorrecto) {
            lySerie.setErrorEnabled(false);
            return true;
        } else {
            lySerie.setError("Número de serie incorrecto");
            requestFocus(txSerie);
            return false;
        }
    }

    /**
     * Shows the error at once while typing, without waiting for submit.
     */
    private void validateSerieIncorrecto() {
        lySerie.setError("Número de serie incorrecto");
        requestFocus(txSerie);
    }

    public void loadViewUI(View rootView) {
        txSerie = rootView.findViewById(R.id.txSerie);
        lySerie = rootView.findViewById(R.id.lySerie);
        // When the user types, onTextChanged runs before afterTextChanged, so the currency is
        // blanked and the error cleared first. The third-character check then sets them again.
        txSerie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txMonedaImporte.setText("");
                lySerie.setErrorEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {
                String serie = txSerie.getText().toString().trim();
                // The third digit of the serial tells whether the card is valid
                if (serie.length() >= 3) {
                    switch (serie.charAt(2)) {
                        case '5':
                            serieCorrecto = true;
                            txMonedaImporte.setText("CUP");
                            break;
                        case '6':
                            serieCorrecto = true;
                            txMonedaImporte.setText("CUP");
                            break;
                        default:
                            serieCorrecto = false;
                            txMonedaImporte.setText("");
                            validateSerieIncorrecto();
                            break;
                    }
                }
            }
        });

        txMonto = rootView.findViewById(R.id.txMonto);
        lyMonto = rootView.findViewById(R.id.lyMonto);

        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        lyMonedaImporte = rootView.findViewById(R.id.lyMonedaImporte);

        // init must come before getInstance, which supplies the stored cards.
        FacturaManager.init(context);
        List<TarjetaPropia> propiaList = FacturaManager.getInstance().getAllPropiaLists();

        List<String> arraySeries = new ArrayList<>();
        for (TarjetaPropia tarjeta : propiaList) {
            arraySeries.add(tarjeta.getSerie());
        }
        // The suggestions are the serials of every stored own card, fetched once when the view is
        // built.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, arraySeries);
        txSerie.setAdapter(adapter);
        txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opens the suggestion list as soon as the field gains focus, without needing
                // typed text.
                if (hasFocus) {
                    txSerie.showDropDown();
                }
            }
        });

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    @Override
    public void nuevoDatos() {
        try {
            String serie = txSerie.getText().toString();
            if (FacturaManager.getInstance().getTarjetaPropiaWithSerie(serie).size() == 0) {
                TarjetaPropia propia = new TarjetaPropia();
                propia.setDescripcion("Nueva");
                propia.setSerie(serie);
                String tipoMoneda = txMonedaImporte.getText().toString().trim();
                switch (tipoMoneda) {
                    case "CUP":
                        propia.setTipo_moneda(CurrencyType.CUP);
                        break;
                    case "CUC":
                        propia.setTipo_moneda(CurrencyType.CUC);
                        break;
                }
                FacturaManager.getInstance().addPropia(propia);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.mzvdic3ntcysf, container, false);
        // The context is taken from the container rather than from the fragment.
        context = container.getContext();
        if (getArguments() != null && getArguments().containsKey("pwl9fohm1H")) {
            agencia = (BankAgency) getArguments().getSerializable("pwl9fohm1H");
            switch (agencia) {
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
            }
        }
        // loadViewUI has to run before the prefill below, because it binds txSerie and
        // txMonedaImporte and attaches the watcher.
        loadViewUI(rootView);
        initComponentesCuentas(rootView, agencia);
        //Si se recibe cuenta_id se cargan los datos de la tarjeta
        if (getArguments() != null && getArguments().containsKey("cuenta_id")) {
            try {
                int cuenta_id = getArguments().getInt("cuenta_id");
                TarjetaPropia tarjetaPropia = FacturaManager.getInstance().getPropiaListWithID(cuenta_id);
                // setText fires the serial watcher, which may set CUP or blank. The switch below
                // then overwrites the currency with the stored one. A failed lookup is swallowed,
                // leaving the form empty.
                txSerie.setText(tarjetaPropia.getSerie());
                switch (tarjetaPropia.getTipo_moneda()) {
                    case CUP:
                        txMonedaImporte.setText("CUP");
                        break;
                    case CUC:
                        txMonedaImporte.setText("CUC");
                        break;
                }
            } catch (Exception ignored) {
            }
        }
        return rootView;
    }

    @Override
    protected void submitForm() {
        // The parent's submitForm runs first, and then this form validates.
        super.submitForm();
        if (isFieldsOK()) {
            try {
                // The card is saved before the USSD call. Exceptions from either step are
                // discarded, so a failure leaves no message.
                nuevoDatos();
                enviarUSSD();
            } catch (Exception ignored) {
            }
        }
    }
}

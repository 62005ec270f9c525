/*
 * Recharges an own card identified by a 12-character series. The user enters an amount and chooses
 * the account bag, and the series can be picked from stored cards. On submit the form is validated
 * in order, an unknown series is stored as a new TarjetaPropia, and "serie*importe*tipoBolsa" is
 * sent under USSD code "77". It is sent either directly through UssdDialogs or in parts through
 * UssdSender, depending on the first AppConfig's partial-USSD flag. A text watcher on the series
 * derives the currency from its third character and flags series it rejects. The card list loaded
 * in loadViewUI feeds both the autocomplete adapter and the SpinnerDialog built in
 * loadSearchSpinner, so loadViewUI runs first.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class OwnCardRechargeFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    /**
     * Starts true and changes only after the series has at least 3 characters. validateSerie
     * refuses to submit while it is false.
     */
    public boolean serieCorrecto = true;
    public Context context;
    public UssdSender manager;

    public int tipoBolsa = 0;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public HistoryDropDownView spBolsas;

    public ImageButton btSearchAccount;
    public List<String> facList;
    public List<TarjetaPropia> facturasLists;
    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;
    /**
     * Passed to principalEnviarUSSD together with the USSD string when partial mode is on.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    public boolean isPartialUSSD = false;
    /**
     * Nothing in this class sets it to true. When it is true and partial mode is on,
     * onCloseAndBack pops two back-stack entries.
     */
    public boolean isDirectScan = false;

    public String nombreCuenta;
    private TextInputLayout lyBolsas;

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Solo se permite la cuenta CUP para esta recarga
            tipoBolsa = 2;
            switch (tipoBolsa) {
                case 1:
                    nombreCuenta = "USD";
                    break;
                case 2:
                    nombreCuenta = "CUP";
                    break;
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.v71znwwcwislb, container, false);
        context = container.getContext();
        // Registers this fragment as the observer, so UssdSender callbacks reach
        // onUssdResponseReceived and onCloseAndBack.
        manager = new UssdSender(context, this);

        // Views are bound before the arguments are read because the "cuenta_id" branch writes into
        // txSerie.
        loadViewUI(rootView);

        if (getArguments() != null) {
            if (getArguments().containsKey("cuenta_id")) {
                // Looks up the stored card by ID and puts its series into the field, which also
                // fires the series watcher. Any failure leaves the field empty.
                try {
                    int cuenta_id = getArguments().getInt("cuenta_id");

                    TarjetaPropia tarjeta = DatabaseManager.getInstance()
                            .getPropiaListWithID(cuenta_id);
                    txSerie.setText(tarjeta.getSerie());
                } catch (Exception e) {
                }
            }
        }

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when stored cards exist; spinnerDialog is built by
                // loadSearchSpinner below.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast toast = Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        loadSearchSpinner();

        return rootView;
    }

    private TextInputLayout lySerie, lyMonto, lyMonedaImporte;
    private AutoCompleteTextView txSerie, txMonto, txMonedaImporte;
    private Button btnAceptar;

    public void loadViewUI(View _view) {
        txSerie = (AutoCompleteTextView) _view.findViewById(R.id.txSerie);
        lySerie = (TextInputLayout) _view.findViewById(R.id.lySerie);
        txSerie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit first clears the currency and the error, and afterTextChanged then
                // derives them again.
                txMonedaImporte.setText("");
                lySerie.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String aux = txSerie.getText().toString().trim();
                // Worked examples: "AB1234567890" has '1' third, giving CUP. "AB5…" also gives
                // CUP. "AB7…" marks the series incorrect, empties the currency and shows the error
                // at once. With fewer than 3 characters, serieCorrecto keeps its previous value.
                if (aux.length() >= 3) {
                    switch (aux.charAt(2)) {
                        case '1':
                            serieCorrecto = true;
                            txMonedaImporte.setText("CUP");
                            break;
                        case '5':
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

        txMonto = (AutoCompleteTextView) _view.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) _view.findViewById(R.id.lyMonto);

        txMonedaImporte = (AutoCompleteTextView) _view.findViewById(R.id.txMonedaImporte);
        lyMonedaImporte = (TextInputLayout) _view.findViewById(R.id.lyMonedaImporte);
        // CUP is shown before any series is typed.
        txMonedaImporte.setText("CUP");

        // The database is initialised before getInstance is used. The card list is read once per
        // view creation, so cards added by nuevoDatos appear only after the view is created again.
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getAllPropiaLists();
        facList = new ArrayList<>();

        for (TarjetaPropia wl : facturasLists) {
            facList.add(wl.getSerie());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, facList);
        txSerie.setAdapter(adapter);

        txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The suggestion list opens as soon as the field gains focus.
                if (hasFocus) {
                    txSerie.showDropDown();
                }
            }
        });

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btnAceptar = (Button) _view.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    /**
     * Checks series, then amount, then bag, and stops at the first failure, so only one error is
     * shown.
     */
    private boolean isFieldsOK() {
        if (!validateSerie()) {
            return false;
        } else if (!validateMonto()) {
            return false;
        } else if (!validateSpBolsa()) {
            return false;
        }

        return true;
    }

    public void submitForm() {
        if (isFieldsOK()) {
            // Any exception from storing or sending is swallowed, so no dialog appears and no
            // message is shown.
            try {
                nuevoDatos();
                enviarUSSD();
            } catch (Exception ex) {
            }
        }
    }

    public String serie, monedaSerie;
    public Float importe;

    private void enviarUSSD() {

        serie = txSerie.getText().toString().trim();
        // Parsing succeeds here because validateMonto already parsed the same text. Float's string
        // form puts "25.0" into the USSD string for an input of 25.
        importe = Float.parseFloat(txMonto.getText().toString().trim());
        monedaSerie = txMonedaImporte.getText().toString().trim();

        String cadena = serie + "*" + importe + "*" + tipoBolsa;

        // String.format uses the default locale, so 25 is shown as "25.00", or with a comma in
        // locales that use one.
        String numberAsString = String.format("%.2f", importe);
        String msg = "Confirme los datos de la tarjeta propia que desea recargar: Serie: "
                + serie + " importe a recargar: "
                + numberAsString
                + " " + monedaSerie
                + ".";

        String cuenta = " Utilizando la cuenta <font color=#212121>" + nombreCuenta + "</font>";

        msg += cuenta;

        android.view.ViewGroup ldialog_v = (android.view.ViewGroup) rootView.findViewById(R.id.frmBanco);

        try {
            // The first stored AppConfig decides the mode. If that lookup throws, isPartialUSSD
            // keeps its previous value, which starts as false.
            AppConfig data = DatabaseManager.getInstance().getAppConfigLists().get(0);

            isPartialUSSD = data.isActivarussdparcial();
        } catch (Exception ex) {
        }

        if (!isPartialUSSD) {
            // Direct mode hands code "77" and the full string to the dialog. Partial mode passes
            // "110", "77", "04" and the parameter limit to UssdSender.
            UssdDialogs.actionCallUSSDBack(context, "77",
                    cadena, msg, ldialog_v, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "77", "04", MAX_PARAMETERS_PQUETE,
                    cadena, msg, ldialog_v, getFragmentManager());
        }
    }

    private boolean validateSerie() {
        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        } else if (txSerie.getText().toString().trim().length() != 12) {
            lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
            requestFocus(txSerie);
            return false;
        } else if (!serieCorrecto) {
            lySerie.setError("Número de serie incorrecto");
            requestFocus(txSerie);
            return false;
        } else {
            lySerie.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Called from the watcher, so an incorrect series is flagged while the user types, not only on
     * submit.
     */
    private void validateSerieIncorrecto() {
        lySerie.setError("Número de serie incorrecto");
        requestFocus(txSerie);
    }

    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
        }

        // The empty-field error is cleared before parsing. "0.5" is rejected as below 1, and "abc"
        // throws NumberFormatException and shows "Monto incorrecto".
        try {
            Float monto = Float.parseFloat(txMonto.getText().toString().trim());
            if (monto < 1) {
                lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }
        } catch (Exception ex) {
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }

        return true;
    }

    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Stores the series only when no card with that exact untrimmed text exists, with the
     * description "Nueva". The currency is set only for "CUP" or "CUC" and is otherwise left
     * unset. Failures are ignored, so sending still proceeds.
     */
    public void nuevoDatos() {
        try {

            String serie = txSerie.getText().toString();

            List<TarjetaPropia> c_list = DatabaseManager.getInstance()
                    .getTarjetaPropiaWithSerie(serie);
            if (c_list.size() == 0) {
                TarjetaPropia c = new TarjetaPropia();
                c.setDescripcion("Nueva");
                c.setSerie(serie);

                String monto_moneda = txMonedaImporte.getText().toString().trim();
                switch (monto_moneda) {
                    case "CUP":
                        c.setTipo_moneda(Currency.CUP);
                        break;
                    case "CUC":
                        c.setTipo_moneda(Currency.CUC);
                        break;
                }

                DatabaseManager.getInstance().addPropia(c);
            }
        } catch (Exception ex) {
        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void loadSearchSpinner() {
        try {
            // Clearing first keeps repeated builds from duplicating entries.
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (TarjetaPropia tarjeta : facturasLists) {
                    String numero = tarjeta.getSerie();
                    String facura;
                    try {
                        int id_client = tarjeta.getId_client();
                        // The label is the client's name plus the series when the card has a
                        // client ID above 0, otherwise the card's description plus the series. If
                        // the client lookup fails, the label is the series alone.
                        if (id_client > 0) {
                            Client client = DatabaseManager.getInstance()
                                    .getClientListWithId(tarjeta.getId_client());
                            facura = client.getName() + " " + tarjeta.getSerie();
                        } else {
                            facura = tarjeta.getDescripcion() + " " + tarjeta.getSerie();
                        }
                    } catch (Exception _ex) {
                        facura = tarjeta.getSerie();
                    }

                    items.add(facura);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items,
                    "Seleccione",
                    R.style.DialogAnimations_SmileWindow,
                    "Cerrar");

            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Items were built in the same order as facturasLists, so the position is used
                    // as an index into that list.
                    TarjetaPropia cuenta = facturasLists.get(position);
                    txSerie.setText(cuenta.getSerie());
                }
            });
        } catch (Exception ex) {

        }
    }

    /* Ussd response */
    @Override
    public void onUssdResponseReceived(String message) {
    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops one entry, and a second one when partial mode and direct scan are both on. If
            // anything throws, it falls back to the activity's back press.
            FragmentManager fragments = getActivity().getSupportFragmentManager();
            fragments.popBackStack();
            if (isPartialUSSD) {
                if (isDirectScan) {
                    fragments.popBackStack();
                }
            }
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex_ex) {
            }
        }
    }
}

/*
 * Collects a recharge for one of the user's own cards: a 12-character serial, an amount and a
 * source account picked through the inherited account-selection components. The serial can be
 * typed, picked from an autocomplete list of stored cards, or chosen in a searchable dialog.
 * onCreateView reads the bank from the arguments and must build the views before the stored cards
 * are listed. On accept, the form is validated, an unknown serial is saved as a new card, and a
 * star-joined request is sent by USSD, either through a confirmation dialog or through the
 * UssdSender.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class OwnCardRechargeFragment extends AccountSelectionFragment {

    /**
     * Parsed amount, set by enviarUSSD just before the request is built.
     */
    public Float importe;
    /**
     * Stored own cards loaded in loadViewUI; the search dialog maps a clicked position straight
     * back into this list.
     */
    public List<TarjetaPropia> facturasLists;
    public List<String> facList;
    private AutoCompleteTextView txSerie;
    private TextInputLayout lySerie;
    private AutoCompleteTextView txMonto;
    private TextInputLayout lyMonto;
    private AutoCompleteTextView txMonedaImporte;
    private TextInputLayout lyMonedaImporte;
    private Button btnAceptar;
    public String serie;
    public String monedaSerie;
    /**
     * Starts true and is updated only once the serial has at least three characters, so a shorter
     * serial keeps the previous verdict.
     */
    public boolean serieCorrecto = true;
    public SpinnerDialog spinnerDialog;
    public ImageButton btSearchAccount;
    /**
     * Labels for the search dialog, one per card and in the same order as facturasLists.
     */
    public ArrayList<String> items = new ArrayList<>();

    /**
     * Atributo que representa el banco donde se encuentra la cuenta
     */
    public int banco;
    /**
     * Two-digit bank code passed to principalEnviarUSSD; stays null, and banco stays 0, when no
     * matching bank argument is given.
     */
    public String agencyL;
    public ProductCategory agencia;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // context and manager are inherited and must be set before loadViewUI, which uses context
        // for the database and adapters.
        rootView = inflater.inflate(R.layout.x5mwmjepsr9lnh, container,
                false);

        context = container.getContext();
        manager = new UssdSender(context, this);

		/*Obtencion banco*/
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            // Maps each of the three supported categories to a numeric bank and its two-digit
            // code, for example BANDEC gives 2 and "02"; any other value leaves both unset.
            switch (agencia) {
                case BPA:
                    banco = 1;
                    agencyL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agencyL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agencyL = "03";
                    break;
            }
        }

        // Views must exist before the preselection below, and loadViewUI also fills facturasLists,
        // which loadSearchSpinner reads at the end.
        loadViewUI(rootView);
        initComponentesCuentas(rootView, agencia);



		/*Seleccion de cuenta propia*/
        if (getArguments() != null && getArguments().containsKey("cuenta_id")) {
            try {
                int cuentaID = getArguments().getInt("cuenta_id");
                TarjetaPropia tarjeta = DatabaseManager
                        .getInstance().getPropiaListWithID(cuentaID);
                // Setting the text fires the serial TextWatcher, so the currency field and
                // serieCorrecto are refreshed exactly as if the user had typed it.
                txSerie.setText(tarjeta.getSerie());
            } catch (Exception e) {

            }
        }


        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null list and an empty list both show the same notice instead of opening the
                // dialog.
                if (facturasLists != null) {
                    if (facturasLists.size() > 0) {
                        spinnerDialog.showSpinerDialog();
                    } else {
                        Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadSearchSpinner();
        return rootView;
    }

    public void loadViewUI(View v) {
        txSerie = (AutoCompleteTextView) v.findViewById(R.id.txSerie);
        lySerie = (TextInputLayout) v.findViewById(R.id.lySerie);
        txSerie.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The currency is cleared on every edit and refilled in afterTextChanged only when
                // the third character is recognised.
                txMonedaImporte.setText("");
                lySerie.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String serie = txSerie.getText().toString().trim();

                // Only the third character decides the currency: "125456789012" has '5' and gets
                // CUP, '1' also gives CUP, while "123456789012" has '3', so serieCorrecto becomes
                // false and the error is shown at once.
                if (serie.length() >= 3) {
                    switch (serie.charAt(2)) {
                        case '5': {
                            serieCorrecto = true;
                            txMonedaImporte.setText("CUP");
                            break;
                        }
                        case '1': {
                            serieCorrecto = true;
                            txMonedaImporte.setText("CUP");
                            break;
                        }
                        default: {
                            serieCorrecto = false;
                            txMonedaImporte.setText("");
                            validateSerieIncorrecto();
                            break;
                        }
                    }
                }

            }
        });
        txMonto = (AutoCompleteTextView) v.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) v.findViewById(R.id.lyMonto);
        txMonedaImporte = (AutoCompleteTextView) v
                .findViewById(R.id.txMonedaImporte);
        lyMonedaImporte = (TextInputLayout) v
                .findViewById(R.id.lyMonedaImporte);
        // Default currency shown before any serial has been entered.
        txMonedaImporte.setText("CUP");

        DatabaseManager.init(context);
        // The database is initialised before the card list is read; each stored serial becomes one
        // autocomplete suggestion.
        facturasLists = DatabaseManager.getInstance()
                .getAllPropiaLists();

        facList = new ArrayList<>();
        for (TarjetaPropia card : facturasLists) {
            facList.add(card.getSerie());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, facList);
        txSerie.setAdapter(adapter);

        txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opening the dropdown on focus lists every stored serial without the user having
                // to type first.
                if (hasFocus) {
                    txSerie.showDropDown();
                }
            }
        });

        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }


    /**
     * Checks run in order and stop at the first failure, so only one field gets an error and the
     * focus.
     */
    private boolean isFieldsOK() {
        if (!validateSerie()) {
            return false;
        }
        if (!validateMonto()) {
            return false;
        }
        if (!validateSelectionAccounts()) {
            return false;
        }

        return true;
    }

    @Override
    public void submitForm() {
        // The superclass runs its own step first; the fields are then validated, the card is
        // stored and the USSD request is sent, in that order.
        super.submitForm();

        if (isFieldsOK()) {

            try {
                nuevoDatos();
                enviarUSSD();
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onUssdResponseReceived(String request) {

    }


    @Override
    public void onCloseAndBack() {
        try {
            // Leaving the screen first pops the back stack; if that throws, the activity's back
            // handling is used instead.
            FragmentManager fragmentManager
                    = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {

            }

        }
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    private void enviarUSSD() {
        serie = txSerie.getText().toString().trim();
        // validateMonto has already confirmed that this text parses.
        importe = Float.parseFloat(txMonto.getText().toString().trim());
        monedaSerie = txMonedaImporte.getText().toString().trim();

        // The request joins serial, amount, the inherited card currency and source account with
        // '*'; the amount uses Float's own text, so 25 is written as "25.0".
        String cadena = serie + "*" + importe + "*" + monedaTarjeta + "*" + cuentaOrigen;

        // The confirmation text formats the amount with two decimals in the default locale, so 25
        // is shown as "25.00".
        String numberAsString = String.format("%.2f", importe);
        String msg = "Confirme los siguientes datos de la tarjeta propia a recargar: Serie: "
                + serie + " importe a recargar: " + numberAsString + " " + monedaSerie + ".";

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        // isPartialUSSD, inherited, chooses between the direct confirmation dialog and the
        // UssdSender path, which also receives the bank code and the inherited parameter limit.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "77", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "77", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }
    }

    /**
     * The serial must be non-empty, exactly 12 characters after trimming and marked correct by the
     * TextWatcher; each failure sets its own message and moves focus to the field.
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
        } else {
            if (!serieCorrecto) {
                lySerie.setError("Número de serie incorrecto");
                requestFocus(txSerie);
                return false;
            } else {
                lySerie.setErrorEnabled(false);
            }
        }
        return true;
    }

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
        try {
            Float importe = Float.parseFloat(txMonto.getText().toString()
                    .trim());
            // Amounts below 1 are rejected, so "0.5" fails here, while non-numeric text such as
            // "abc" makes parseFloat throw and reaches the catch below.
            if (importe < 1.0) {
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

    @Override
    public void nuevoDatos() {
        try {

            // The serial is looked up as typed; a new card is stored only when no stored card
            // already has it, so repeated recharges add no duplicates.
            String serie = txSerie.getText().toString();
            List<TarjetaPropia> c_list = DatabaseManager
                    .getInstance().getTarjetaPropiaWithSerie(serie);

            if (c_list.size() == 0) {

                TarjetaPropia newCard = new TarjetaPropia();
                newCard.setDescripcion("Nueva");
                newCard.setSerie(serie);
                // Only "CUP" and "CUC" set a currency; any other text stores the card without one.
                switch (txMonedaImporte.getText().toString().trim()) {
                    case "CUP": {
                        newCard.setTipo_moneda(Currency.CUP);
                        break;
                    }
                    case "CUC": {
                        newCard.setTipo_moneda(Currency.CUC);
                        break;
                    }
                }
                DatabaseManager.getInstance().addPropia(newCard);
            }
        } catch (Exception e) {

        }
    }


    private void loadSearchSpinner() {

        try {
            // The list is rebuilt from scratch so repeated calls do not duplicate labels.
            items.clear();
            if (facturasLists != null) {
                if (facturasLists.size() > 0) {
                    for (TarjetaPropia tarjeta : facturasLists) {
                        String searchString = tarjeta.getSerie();

                        try {
                            // A card linked to a client is labelled with the client's name,
                            // otherwise with its description, always followed by the serial; if a
                            // lookup throws, the bare serial is kept.
                            if (tarjeta.getId_client() > 0) {
                                Client client = DatabaseManager
                                        .getInstance().getClientListWithId(tarjeta.getId_client());
                                searchString = client.getName() + " " + tarjeta.getSerie();
                            } else {
                                searchString = tarjeta.getDescripcion() + " " + tarjeta.getSerie();
                            }
                        } catch (Exception ignored) {

                        }
                        // Exactly one label is added per card, keeping positions aligned with
                        // facturasLists for the click handler.
                        items.add(searchString);
                    }
                }
            }
        } catch (Exception ex) {
            return;
        }

        // The dialog is created even when there are no cards to list
        try {
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The clicked position indexes facturasLists directly, relying on the
                    // one-label-per-card order built above.
                    TarjetaPropia cuenta = facturasLists.get(position);
                    txSerie.setText(cuenta.getSerie());
                }
            });
        } catch (Exception ex) {

        }
    }
}

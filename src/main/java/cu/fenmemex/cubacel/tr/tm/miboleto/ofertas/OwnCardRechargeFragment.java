/*
 * Collects a 12-character card series, an amount and an account choice, then, once all three pass
 * validation, saves the series as a new own card if it is not stored yet and starts a USSD request
 * built from those values. onCreateView drives setup: it creates the UssdManager with this
 * fragment as observer, wires the views through loadViewUI (which also loads the saved own cards
 * from AppConfigManager), optionally prefills the series from a "cuenta_id" argument, and builds
 * the searchable picker. The saved-card list feeds both the autocomplete adapter and the picker,
 * whose selection callback maps a position back into that list. The first stored AppConfig's
 * partial-USSD flag decides whether the request goes through UssdDialogActivity or through the
 * manager.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

import android.content.Context;
import android.os.Bundle;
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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.AppConfig;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.TarjetaPropia;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

public class OwnCardRechargeFragment extends Fragment implements UssdManager.UssdResponseObserver {

    public View rootView;
    public Context context;

    private AutoCompleteTextView txSerie;
    private TextInputLayout lySerie;

    private AutoCompleteTextView txMonto;
    private TextInputLayout lyMonto;

    private AutoCompleteTextView txMonedaImporte;
    private TextInputLayout lyMonedaImporte;

    private TextInputLayout lyBolsas;
    private SearchableSpinner spBolsas;

    private Button btnAceptar;

    public String nombreCuenta;
    /**
     * validateSerie accepts a 12-character series only while this flag is true; when false it
     * shows the incorrect-series error instead.
     */
    public boolean serieCorrecto = true;

    public String serie;
    /**
     * Filled from the amount field at send time; its default Float text goes into the USSD
     * parameters, so 25 becomes "25.0", while the dialog shows two decimals, "25.00".
     */
    public Float importe;
    public String monedaSerie;

    /**
     * Sent as the third field of the USSD parameter string; it stays 0 until an item in the
     * account picker is clicked, which sets it to 2.
     */
    public int tipoBolsa = 0;

    public List<String> facList;

    public ArrayAdapter<CharSequence> adapterTipoBolsa;

    public UssdManager manager;

    public ImageButton btSearchAccount;
    public List<TarjetaPropia> facturasLists;
    public ArrayList<String> items = new ArrayList<>();
    public d_2 spinnerDialog;

    /**
     * Passed to principalEnviarUSSD together with the parameter string, only in partial-USSD mode.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Refreshed from the stored config on every send; onCloseAndBack uses it together with
     * isDirectScan.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned here before loadViewUI runs, because that method looks up the
        // account views through this field.
        rootView = inflater.inflate(R.layout.rykno2g7ehi5t, container, false);
        context = container.getContext();

        // This fragment is registered as the observer for the manager's USSD callbacks.
        manager = new UssdManager(context, this);

        // Must run before the prefill below, since it assigns txSerie and loads the saved cards.
        loadViewUI(rootView);

        if (getArguments() != null) {
            if (getArguments().containsKey("cuenta_id")) {
                try {
                    int cuentaId = getArguments().getInt("cuenta_id");
                    // If the id matches no saved card or the lookup throws, the exception is
                    // swallowed and the series field stays empty.
                    TarjetaPropia tarjetaPropia = cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager.getInstance().getPropiaListWithID(cuentaId);
                    txSerie.setText(tarjetaPropia.getSerie());

                } catch (Exception ex) {

                }
            }
        }

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when at least one saved card exists; a null or empty list
                // shows a toast instead.
                if (facturasLists != null) {
                    if (facturasLists.size() > 0) {
                        spinnerDialog.i();
                    } else {
                        Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after loadViewUI because it reads facturasLists, which that method fills.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * The clicked position is ignored, so any item sets type 2 and the name "CUP"; the picker is
     * loaded from a CUP-only array.
     */
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa = 2;
            nombreCuenta = "CUP";
        }
    };

    public void loadViewUI(View rootView) {

        txSerie = (AutoCompleteTextView) rootView.findViewById(R.id.txSerie);
        lySerie = (TextInputLayout) rootView.findViewById(R.id.lySerie);

        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);

        txMonedaImporte = (AutoCompleteTextView) rootView.findViewById(R.id.txMonedaImporte);
        lyMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.lyMonedaImporte);
        // Preset to "CUP", which nuevoDatos maps to CurrencyType.CUP when saving a new card.
        txMonedaImporte.setText("CUP");

        // AppConfigManager is initialised with the context before getInstance is used; the list
        // read here is reused by the picker and its selection callback.
        cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager.init(context);
        facturasLists = cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager.getInstance().getAllPropiaLists();

        facList = new ArrayList<>();
        // facList holds only the series, in the same order as facturasLists.
        for (TarjetaPropia tarjetaPropia : facturasLists) {
            facList.add(tarjetaPropia.getSerie());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);
        txSerie.setAdapter(adapter);

        // Opening the dropdown on focus shows the saved series without the user typing.
        txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txSerie.showDropDown();
                }
            }
        });

        // These two views are looked up in the fragment's root view, not in the given view
        lyBolsas = (TextInputLayout) this.rootView.findViewById(R.id.lyBolsas);
        spBolsas = (SearchableSpinner) this.rootView.findViewById(R.id.spBolsas);

        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    /**
     * Nothing is saved or sent unless every field validates; the new card is stored before
     * sending, and an exception from either step ends the submit without a message.
     */
    public void submitForm() {

        if (!isFieldsOK()) {
            return;
        }

        try {
            nuevoDatos();
            enviarUSSD();
        } catch (Exception ex) {
        }
    }

    /**
     * Adds a card described as "Nueva" only when no saved card has this series. Its currency is
     * set for "CUP" or "CUC" only; any other text leaves it unset.
     */
    public void nuevoDatos() {
        try {
            String serie = txSerie.getText().toString();

            List<TarjetaPropia> tarjetaPropiaList = AppConfigManager.getInstance().getTarjetaPropiaWithSerie(serie);
            if (tarjetaPropiaList.size() == 0) {

                TarjetaPropia item = new TarjetaPropia();

                item.setDescripcion("Nueva");
                item.setSerie(serie);
                switch (txMonedaImporte.getText().toString().trim()) {
                    case "CUP":
                        item.setTipo_moneda(CurrencyType.CUP);
                        break;
                    case "CUC":
                        item.setTipo_moneda(CurrencyType.CUC);
                        break;
                }

                AppConfigManager.getInstance().addPropia(item);
            }
        } catch (Exception ex) {}
    }

    private void enviarUSSD() {

        // The series and currency are trimmed here before being placed in the request.
        serie = txSerie.getText().toString().trim();
        importe = Float.parseFloat(txMonto.getText().toString().trim());
        monedaSerie = txMonedaImporte.getText().toString().trim();

        String ussdCode = "77";
        String ussdCode2 = "110";
        String ussdCode3 = "04";
        // Example: series "123456789012", amount 25 and a picked account give
        // "123456789012*25.0*2".
        String concatenatedString = serie + "*" + importe + "*" + tipoBolsa;
        // String.format uses the default locale, so the separator in the dialog text can be a
        // comma.
        String message = String.format("%.2f", importe);
        String messageDialog = "Confirme los datos de la tarjeta propia que desea recargar: Serie: " + serie + " importe a recargar: " + message + " " + monedaSerie + ".";
        messageDialog += " Utilizando la cuenta <font color=#212121>" + nombreCuenta + "</font>";

        // The frmBanco view is handed to both send paths along with the fragment manager.
        ViewGroup action = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        try {
            // Reads the flag from the first AppConfig; if the list is empty or the read throws,
            // the previous value is kept, initially false.
            isPartialUSSD = ((AppConfig) AppConfigManager.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception ex) {

        }

        if (!isPartialUSSD) {
            UssdDialogActivity.actionCallUSSDBack(context, ussdCode, concatenatedString, messageDialog, action, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, ussdCode2, ussdCode, ussdCode3, MAX_PARAMETERS_PQUETE, concatenatedString, messageDialog, action, getFragmentManager());
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error and
     * takes focus.
     */
    private boolean isFieldsOK() {

        if (!validateSerie()) {
            return false;
        }

        if (!validateMonto()) {
            return false;
        }

        if (!validateSpBolsa()) {
            return false;
        }

        return true;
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
        } else {
            if (serieCorrecto) {
                lySerie.setErrorEnabled(false);
            } else {
                validateSerieIncorrecto();
                return false;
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
            // The old error is cleared before parsing so that a new error replaces it.
            lyMonto.setErrorEnabled(false);

            try {
                Float value = Float.parseFloat(txMonto.getText().toString().trim());

                // Amounts below 1 are rejected, for example "0.5"; text that does not parse, such
                // as "abc", falls to the catch and shows "Monto incorrecto".
                if (value < 1.00F) {
                    lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                    requestFocus(txMonto);
                    return false;
                }

            } catch (Exception ex) {
                lyMonto.setError("Monto incorrecto");
                requestFocus(txMonto);
                return false;
            }
        }
        return true;
    }

    public boolean validateSpBolsa() {
        // Only the picker's displayed text is checked, not tipoBolsa or nombreCuenta.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;

        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void loadSearchSpinner() {
        try {
            // Cleared first so that rebuilding the picker does not duplicate titles.
            items.clear();
            if (facturasLists != null) {
                if (facturasLists.size() > 0) {

                    for (TarjetaPropia tarjetaPropia : facturasLists) {
                        String title = tarjetaPropia.getSerie();
                        try {
                            // The title is the client name plus series when the card has a
                            // positive client id, otherwise its description plus series; if that
                            // lookup throws, the series alone is used.
                            if (tarjetaPropia.getId_client() > 0) {
                                title = AppConfigManager.getInstance().getClientListWithId(tarjetaPropia.getId_client()).getName() + " " + tarjetaPropia.getSerie();
                            } else {
                                title = tarjetaPropia.getDescripcion() + " " + tarjetaPropia.getSerie();
                            }
                        } catch (Exception ex) {

                            try {
                                title = tarjetaPropia.getSerie();
                            } catch (Exception exx) {
                                // If even the series cannot be read, the method returns before the
                                // picker dialog is created.
                                return;
                            }

                        }

                        // Each card that completes adds exactly one title, keeping items aligned
                        // by position with facturasLists, which the selection callback relies on.
                        items.add(title);
                    }
                }
            }

            spinnerDialog = new d_2(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.f(true);
            spinnerDialog.g(false);

            spinnerDialog.a(new a_2() {
                @Override
                public void a(String item, int position) {
                    // The picked position indexes facturasLists directly, so it depends on items
                    // being built in the same order.
                    TarjetaPropia tarjetaPropia = facturasLists.get(position);
                    txSerie.setText(tarjetaPropia.getSerie());
                }
            });
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.Y0();

            if (isPartialUSSD && isDirectScan) {
                fragmentManager.Y0();
            }

        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exx) {

            }
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }
}

/*
 * Recharges an own card: the user enters or picks a 12-character serie, an amount of at least 1
 * and a bag type, and the request goes to UssdDialogs.actionCallUSSDBack with code "4".
 * onCreateView calls loadViewUI, which fills facturasLists from the database and wires the fields,
 * before loadSearchSpinner builds a searchable picker over that same list, so the two must run in
 * that order. The picker, the autocomplete and an optional "cuenta_id" argument all fill txSerie.
 * On accept, submitForm validates the fields, records an unknown serie through nuevoDatos, then
 * builds the request in enviarUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class RechargeOwnCardFragment extends Fragment {

    private TextInputLayout lySerie;
    private TextInputLayout lyMonto;

    private TextInputLayout lyBolsas;

    private AutoCompleteTextView txSerie;
    private AutoCompleteTextView txMonto;

    private TextInputLayout lyMonedaImporte;
    private AutoCompleteTextView txMonedaImporte;

    private Button btnAceptar;

    /**
     * Serie strings offered as autocomplete suggestions, one per stored card.
     */
    public List<String> facList;
    public Context context;
    public View rootView;
    public TextView toolbarTitle;
    /**
     * Stored cards in database order; loadSearchSpinner builds items in the same order, so a
     * picker position indexes this list directly.
     */
    public List<TarjetaPropia> facturasLists;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public HistoryDropDownView spBolsas;
    public SpinnerDialog spinnerDialog;
    public String nombreCuenta;
    public ImageButton btSearchAccount;
    public boolean serieCorrecto = true;
    public String serie;
    public Float importe;
    public String monedaSerie;

    /**
     * Bag type sent as the last field of the request; it is 0 until spClickBolsa runs, which sets
     * it to 2.
     */
    public int tipoBolsa = 0;
    /**
     * Picker labels built by loadSearchSpinner, one per entry of facturasLists.
     */
    public ArrayList<String> items = new ArrayList<>();

    public RechargeOwnCardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.v71znwwcwislb, container, false);
        // Takes the context from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();

        loadViewUI(rootView);

        if (getArguments() != null) {
            if (getArguments().containsKey("cuenta_id")) {
                // Any exception while loading the card is swallowed and leaves txSerie unchanged.
                try {
                    int cuentaID = getArguments().getInt("cuenta_id");
                    TarjetaPropia tarjeta = DatabaseManager.getInstance().getPropiaListWithID(cuentaID);
                    txSerie.setText(tarjeta.getSerie());
                } catch (Exception e) {

                }
            }
        }


        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens only when at least one card is stored. spinnerDialog is created
                // by loadSearchSpinner, which runs later in onCreateView but before any click can
                // arrive.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadSearchSpinner();

        return rootView;
    }



    public void loadViewUI(View v) {

        // Reads toolbar_title from rootView rather than from v; onCreateView passes rootView, so
        // both are the same view.
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);

        toolbarTitle.setText(getString(R.string.head_recarga_de_tarjeta_propia_agente));

        txSerie = (AutoCompleteTextView) v.findViewById(R.id.txSerie);
        lySerie = (TextInputLayout) v.findViewById(R.id.lySerie);

        txMonto = (AutoCompleteTextView) v.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) v.findViewById(R.id.lyMonto);

        txMonedaImporte = (AutoCompleteTextView) v.findViewById(R.id.txMonedaImporte);
        lyMonedaImporte = (TextInputLayout) v.findViewById(R.id.lyMonedaImporte);
        // The currency is fixed to CUP here; nuevoDatos maps this text to a Currency value when
        // saving a new card.
        txMonedaImporte.setText("CUP");

        // Loading saved own cards
        DatabaseManager.init(context);
        // init must run before getInstance; this is the first database access in onCreateView,
        // ahead of the cuenta_id lookup.
        facturasLists = DatabaseManager.getInstance().getAllPropiaLists();
        facList = new ArrayList<>();
        for (TarjetaPropia tarjeta : facturasLists) {
            facList.add(tarjeta.getSerie());
        }
        ArrayAdapter<String> adapter
                = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);
        txSerie.setAdapter(adapter);
        // Gaining focus opens the suggestion list at once, without any typing.
        txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    txSerie.showDropDown();
                }
            }
        });
        // load type products
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup,
                android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        // load buttom
        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Every item click sets tipoBolsa to 2, so the switch takes the CUP branch whatever
            // the position.
            tipoBolsa = 2;
            switch (tipoBolsa) {
                case 1: {
                    nombreCuenta = "USD";
                    break;
                }
                case 2: {
                    nombreCuenta = "CUP";
                    break;
                }
            }

        }
    };

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitForm();
        }
    };

    /**
     * Validators run in order and stop at the first failure, so only one field shows a new error
     * per attempt.
     */
    private boolean isFieldsOK() {
        if (!validateSerie())
            return false;

        if (!validateMonto())
            return false;

        if (!validateSpBolsa())
            return false;

        return true;
    }

    public void submitForm() {
        // nuevoDatos runs before enviarUSSD, so a new serie is stored even when building the
        // request fails; any exception from either is swallowed without feedback.
        if ((isFieldsOK())) {
            try {
                nuevoDatos();
                enviarUSSD();
            } catch (Exception ex) {
            }
        }
    }

    private void enviarUSSD() {
        serie = txSerie.getText().toString().trim();
        importe = Float.parseFloat(txMonto.getText().toString().trim());
        monedaSerie = txMonedaImporte.getText().toString().trim();
        // Float concatenation keeps a decimal point: an amount of "10" gives importe 10.0 and,
        // with the bag type set to 2, "123456789012*10.0*2".
        String cadena = serie + "*" + importe + "*" + tipoBolsa;
        // Formats with two decimals in the default locale, e.g. 10.0 becomes "10.00", or "10,00"
        // where the locale uses a decimal comma.
        String numberAsString = String.format("%.2f", importe);
        String msg = "Confirme los datos de la tarjeta propia que desea recargar: Serie: "
                + serie + " importe a recargar: " + numberAsString + " " + monedaSerie + ".";
        // nombreCuenta is set by spClickBolsa; the text is HTML for the confirmation dialog.
        String cuenta = " Utilizando la cuenta <font color=#212121>" + nombreCuenta + "</font>";
        msg = msg + cuenta;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDBack(context, "4", cadena, msg, group, getFragmentManager());
    }

    private boolean validateSerie() {
        // Checks run in order: empty, then an exact length of 12 after trimming, then the
        // serieCorrecto flag; e.g. an 11-character serie fails with err_msg_len_serie_12_propia.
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
        }
        lySerie.setErrorEnabled(false);
        return true;
    }

    /**
     * Shows the invalid-serie error and focuses the field without changing serieCorrecto.
     */
    private void validateSerieIncorrecto() {

        lySerie.setError("Número de serie incorrecto");
        requestFocus(txSerie);

    }

    private boolean validateMonto() {
        // The empty-field error is cleared before parsing and replaced if parsing or the range
        // check fails: "abc" gives "Monto incorrecto" and "0.5" gives the minimum-amount error.
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
        }

        try {
            Float importeA = Float.parseFloat(txMonto.getText().toString().trim());
            if (importeA < 1) {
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

    public boolean validateSpBolsa() {
        // Only requires some bag text; tipoBolsa itself is set by spClickBolsa.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        }

        lyBolsas.setErrorEnabled(false);
        return true;
    }

    public void nuevoDatos(){
        try {
            String serie = txSerie.getText().toString();
            // Looks up by the untrimmed serie, while the request uses the trimmed one; a card is
            // added only when no record has this serie.
            List<TarjetaPropia> c_list = DatabaseManager.getInstance().getTarjetaPropiaWithSerie(serie);
            if (c_list.size() == 0){
                TarjetaPropia c = new TarjetaPropia();
                c.setDescripcion("Nueva");
                c.setSerie(serie);
                String monedaImporte = txMonedaImporte.getText().toString().trim();
                // Only "CUP" and "CUC" map to a currency; any other text leaves tipo_moneda unset
                // before saving.
                switch (monedaImporte){
                    case "CUP":
                        c.setTipo_moneda(Currency.CUP);
                        break;
                    case "CUC":
                        c.setTipo_moneda(Currency.CUC);
                        break;

                }

                DatabaseManager.getInstance().addPropia(c);
            }
        }catch (Exception e){

        }
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void loadSearchSpinner(){
        try {
            // Clearing first keeps items aligned with facturasLists if this method runs again.
            items.clear();

            if (facturasLists != null) {
                if (facturasLists.size() > 0) {
                    for(TarjetaPropia cuenta : facturasLists) {
                        String nameCuenta = cuenta.getSerie();
                        // Each card adds exactly one label: the client name plus the serie when
                        // id_client is positive, otherwise the description plus the serie, and
                        // just the serie if the client lookup or name read throws.
                        try {
                            int id_client = cuenta.getId_client();
                            if(id_client > 0) {
                                Client _client = DatabaseManager.getInstance().getClientListWithId(cuenta.getId_client());
                                items.add(_client.getName() + " " + cuenta.getSerie());
                            }else{
                                items.add(cuenta.getDescripcion() + " " + cuenta.getSerie());
                            }
                        }catch (Exception e) {
                            items.add(cuenta.getSerie());
                        }
                    }
                }
            }

            // Built even when no cards exist; the search button then shows a toast instead of
            // opening it.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position is used as an index into facturasLists, relying on items having
                    // the same order and length.
                    TarjetaPropia cuenta = facturasLists.get(position);
                    txSerie.setText(cuenta.getSerie());
                }
            });
        }catch (Exception e){

        }
    }
}

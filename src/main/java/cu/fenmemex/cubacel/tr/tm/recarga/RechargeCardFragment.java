/*
 * Builds the screen for topping up the user's own card and sends the top-up as a USSD request. The
 * fragment reads the chosen agency from its arguments and turns it into a bank number, inflates
 * the form and wires its listeners, and can prefill a saved card by id. As the serial is typed, a
 * text watcher derives the card currency from it. On accept, the fields are validated, an unknown
 * serial is stored in the database, and a star-joined request string goes to UssdDialogs together
 * with a confirmation message.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;

import java.util.ArrayList;
import java.util.List;

public class RechargeCardFragment extends Fragment {
    public Context context;
    public View rootView;

    /**
     * Set by the serial watcher from the third character and read by validateSerie. It starts
     * true, so a serial never checked by the watcher passes this test.
     */
    public boolean serieCorrecto = true;
    /**
     * Bank number derived from the agency: 1 BPA, 2 BANDEC, 3 Metropolitano, and 0 when no agency
     * argument is given. It must be set before loadViewUI runs, which hides the currency picker
     * when it is 2.
     */
    public int banco;
    public ProductCategory agencia;
    public String serie;
    public Float importe;
    public String monedaSerie;
    /**
     * Currency code sent in the USSD string. It stays 0 until an item is picked, and each pick
     * sets it to the list position plus one.
     */
    public int moneda = 0;

    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;

    /**
     * Reads the agency before building the views, then optionally prefills the serial and currency
     * from a saved card whose id comes in the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.t8yj0maqawrw5, container, false);
        context = container.getContext();
        if (getArguments() != null) {
            if (getArguments().containsKey("DRsF1DGxtW")) {
                this.agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
                // Any agency other than these three leaves banco at its default of 0.
                switch (agencia){
                    case BPA:
                        this.banco = 1;
                        break;
                    case BANDEC:
                        this.banco = 2;
                        break;
                    case Metropolitano:
                        this.banco = 3;
                        break;
                }
            }
        }

        loadViewUI(rootView);
        if (getArguments()!=null) {
            if (getArguments().containsKey("cuenta_id")) {
                try {
                    int cuenta_id = getArguments().getInt("cuenta_id");
                    // If no card matches the id, the exception is caught and the form stays empty.
                    TarjetaPropia  tarjeta= DatabaseManager.getInstance().getPropiaListWithID(cuenta_id);
                    // setText runs the serial watcher at once, which clears and then re-derives
                    // the currency text. The switch below then overwrites it with the stored
                    // currency.
                    txSerie.setText(tarjeta.getSerie());
                    switch (tarjeta.getTipo_moneda()) {
                        case CUP:
                            txMonedaImporte.setText("CUP");
                            break;
                        case CUC:
                            txMonedaImporte.setText("CUC");
                            break;
                    }
                } catch (Exception ex){

                }
            }
        }
        return rootView;
    }

    /**
     * Binds every view and listener and fills the serial autocomplete from the saved cards. It
     * needs context and banco to be set first.
     */
    public void loadViewUI(View v){
        txSerie =  (AutoCompleteTextView) v.findViewById(R.id.txSerie);
        lySerie = v.findViewById(R.id.lySerie);

        txSerie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the derived currency and the serial error, before
                // afterTextChanged computes them again.
                txMonedaImporte.setText("");
                lySerie.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String txt = txSerie.getText().toString().trim();
                // The third digit of the serial tells the card currency
                if (txt.length() >= 3){
                    switch (txt.charAt(2)){
                        case '6':
                            serieCorrecto=true;
                            txMonedaImporte.setText("CUC");
                            break;

                        case '5':
                            serieCorrecto=true;
                            txMonedaImporte.setText("CUP");
                            break;

                        default:
                            serieCorrecto=false;
                            txMonedaImporte.setText("");
                            // Shows the error as soon as the third character is invalid, not only
                            // when accept is pressed.
                            validateSerieIncorrecto();
                    }
                }

            }
        });
        txMonto =  (AutoCompleteTextView) v.findViewById(R.id.txMonto);
        lyMonto = v.findViewById(R.id.lyMonto);
        txMonedaImporte =  (AutoCompleteTextView) v.findViewById(R.id.txMonedaImporte);
        lyMonedaImporte = v.findViewById(R.id.lyMonedaImporte);

        spinnerTipoMoneda = (HistoryDropDownView) v.findViewById(R.id.spinnerTipoMoneda);
        inputLayoutTipoMoneda = v.findViewById(R.id.inputLayoutTipoMoneda);
        // BANDEC gets no currency picker, which matches isFieldsOK skipping validateTipoMoneda for
        // that agency.
        if (banco == 2) {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
        }

        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        // Initialises the database manager before the getInstance calls below use it.
        DatabaseManager.init(context);
        List<TarjetaPropia> facturasLists = DatabaseManager.getInstance().getAllPropiaLists();

        List<String> facList = new ArrayList<>();
        for (TarjetaPropia tarjeta : facturasLists) {
            facList.add(tarjeta.getSerie());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (context,android.R.layout.simple_dropdown_item_1line,facList);

        txSerie.setAdapter(adapter);
        // Opens the list of saved serials whenever the field gains focus, without waiting for
        // typing.
        txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    txSerie.showDropDown();
                }
            }
        });



        btnAceptar=(Button)v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Shifts the zero-based position to a one-based code, so the first entry gives 1.
            moneda = i + 1;
        }
    };

    private AutoCompleteTextView txSerie;
    private AutoCompleteTextView txMonto;
    private AutoCompleteTextView txMonedaImporte;
    private TextInputLayout lySerie;
    private TextInputLayout lyMonto;
    private TextInputLayout lyMonedaImporte;
    private Button btnAceptar;
    /**
     * The card is saved before the USSD dialog opens, so it is stored even if sending later fails.
     * Exceptions from either step are swallowed.
     */
    private View.OnClickListener btnAceptarOnClick =new View.OnClickListener(){
        @Override
        public void onClick (View v){
            if (!isFieldsOK()) {
                return;
            }
            try {
                nuevoDatos();
                enviarUSSD();
            }  catch (Exception e) {
            }

        }
    };


    /**
     * Checks run in order and stop at the first failure, so only one field shows focus and an
     * error. The currency check runs only when the agency is not BANDEC.
     */
    private boolean isFieldsOK() {
        if(!validateSerie()) {
            return false;
        }
       if (!validateMonto()) {
            return false;
        }
       return !(this.agencia != ProductCategory.BANDEC && !validateTipoMoneda());
    }

    /**
     * Reads the fields again at send time and assembles the request and the confirmation text for
     * UssdDialogs.
     */
    private void enviarUSSD(){
        this.serie = txSerie.getText().toString().trim();
        this.importe = Float.parseFloat(txMonto.getText().toString().trim());
        this.monedaSerie = txMonedaImporte.getText().toString().trim();

        // Float concatenation keeps a decimal point, so serial "125000000001", amount "25" and
        // currency 1 give "125000000001*25.0*1".
        String cadena = this.serie + "*" + this.importe + "*" + this.moneda;

        // The message shows two decimals in the default locale, for example "25.00" or "25,00".
        String numberAsString = String.format("%.2f", this.importe);

        String msg = "Confirme los siguientes datos de la tarjeta propia a recargar: Serie: " + this.serie + " importe a recargar: " + numberAsString + " " + this.monedaSerie + ".";

        ViewGroup v=(ViewGroup) rootView.findViewById(R.id.frmBanco);
        UssdDialogs.actionCallUSSDBack(this.context, "77", cadena, msg, v, getFragmentManager());
    }

    /**
     * The checks run in order: empty, then length other than exactly 12 characters after trimming,
     * then the result of the watcher.
     */
    private boolean validateSerie() {
        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        } else {
            if (txSerie.getText().toString().trim().length() != 12) {
                lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
                requestFocus(txSerie);
                return false;
            } else {
                if (!serieCorrecto){
                    lySerie.setError("Número de serie incorrecto");
                    requestFocus(txSerie);
                    return false;
                }
            }
        }

        lySerie.setErrorEnabled(false);
        return true;
    }

    /**
     * Sets the serial error without returning a result. The watcher calls it while the user types.
     */
    private void validateSerieIncorrecto() {
        lySerie.setError("Número de serie incorrecto");
        requestFocus(txSerie);
    }

    /**
     * The amount must parse as a float and be at least 1. Any parse failure gives the "Monto
     * incorrecto" error.
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }

        lyMonto.setErrorEnabled(false);

        try {
            Float importe = Float.parseFloat(txMonto.getText().toString().trim());
            if (importe < 1){
                lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;

            }
        } catch (Exception e){
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }

        return true;
    }

    /**
     * Checks only that the picker shows some text, not which item it is.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }




    /**
     * Adds a card named "Nueva" only when no stored card has this exact serial text, so a serial
     * already saved is never added twice.
     */
    public void nuevoDatos() {
        try {
            String serie = txSerie.getText().toString();

            List<TarjetaPropia> c_list = DatabaseManager.getInstance().getTarjetaPropiaWithSerie(serie);
            if (c_list.size() == 0) {
                TarjetaPropia tarjetaNueva = new TarjetaPropia();
                tarjetaNueva.setDescripcion("Nueva");
                tarjetaNueva.setSerie(serie);
                // The currency is copied from the derived text. If that text is neither CUP nor
                // CUC, the card is saved with no currency set.
                switch (txMonedaImporte.getText().toString().trim()) {
                    case "CUP":
                        tarjetaNueva.setTipo_moneda(Currency.CUP);
                        break;
                    case "CUC":
                        tarjetaNueva.setTipo_moneda(Currency.CUC);
                        break;
                }
                DatabaseManager.getInstance().addPropia(tarjetaNueva);
            }
        } catch (Exception ex){

        }

    }

}

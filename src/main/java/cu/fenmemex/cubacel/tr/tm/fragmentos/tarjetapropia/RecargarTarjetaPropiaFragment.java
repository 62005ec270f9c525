/*
 * Collects a 12-character card serial and an amount, checks them, and passes a USSD command with a
 * readable confirmation text to QGlJk8Vy8M.actionCallUSSDBack. onCreateView reads the J7YYl2cwTyB
 * argument into agencia and banco before loadViewUI wires the views, so the banco check that hides
 * the currency selector sees the argument's value. An optional cuenta_id argument then prefills
 * the serial from a stored TarjetaPropia. Each edit of the serial recomputes the currency text
 * from its third character and sets serieCorrecto, which validateSerie consults later. On accept,
 * nuevoDatos saves an unknown serial as a new TarjetaPropia, and then enviarUSSD builds and sends
 * the command.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.tarjetapropia;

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

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.CrdomwzwYy;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.utilidades.kFxKu3jtJK;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;

import java.util.ArrayList;
import java.util.List;

public class RecargarTarjetaPropiaFragment extends Fragment {

    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    public AutoCompleteTextView txSerie;

    public AutoCompleteTextView txMonedaImporte;

    public AutoCompleteTextView txMonto;

    public TextInputLayout lySerie;

    public TextInputLayout lyMonedaImporte;

    public TextInputLayout lyMonto;

    public kFxKu3jtJK spinnerTipoMoneda;

    public TextInputLayout inputLayoutTipoMoneda;

    public View rootView;

    public J7YYl2cwTyB agencia;

    public Context context;

    public Button btnAceptar;

    public String serie;

    public Float importe;

    /**
     * Holds the 1-based position of the chosen currency entry, set by spClickMoneda. It stays 0
     * until a selection is made, and that value goes into the command as it is.
     */
    public int moneda = 0;

    public String monedaSerie;

    /**
     * Set in onCreateView to 1, 2 or 3 for BPA, BANDEC or Metropolitano; loadViewUI hides the
     * currency selector when it is 2.
     */
    public int banco;

    /**
     * Starts true and changes only in the serial field's afterTextChanged; validateSerie checks it
     * after the emptiness and length checks.
     */
    public boolean serieCorrecto = true;

    /**
     * Validation runs first. nuevoDatos runs before enviarUSSD, so a new serial is stored before
     * the command is built.
     */
    public View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isFieldsOK()) {
                try {
                    nuevoDatos();
                    enviarUSSD();
                } catch (Exception ex) {

                }
            }
        }
    };

    public kFxKu3jtJK.OnItemClickListener spClickMoneda = new kFxKu3jtJK.OnItemClickListener() {
        @Override
        public void onItemClick(View adapterView, int position) {
            // Positions are 0-based, so the first currency entry gives moneda 1.
            moneda = position + 1;
        }
    };

    /**
     * Reads the fields again from the views instead of reusing values parsed during validation.
     */
    private void enviarUSSD() {
        serie = txSerie.getText().toString().trim();
        importe = Float.parseFloat(txMonto.getText().toString().trim());
        monedaSerie = txMonedaImporte.getText().toString().trim();
        // The Float is concatenated with its default text form, so serial 123456789012, amount 50
        // and the first currency give "123456789012*50.0*1".
        String comando = serie + "*" + importe + "*" + moneda;
        // This follows the default locale, so amount 50 shows as "50.00" where the decimal
        // separator is a dot.
        String str_importe = String.format("%.2f", importe);
        String descripcion = "Confirme los siguientes datos de la tarjeta propia a recargar: " + "Serie: " + serie + " importe a recargar: " + str_importe + " " + monedaSerie + ".";
        ViewGroup v = rootView.findViewById(R.id.frmBanco);
        QGlJk8Vy8M.actionCallUSSDBack(context, "77", comando, descripcion, v, getFragmentManager());
    }

    /**
     * Stops at the first failing check, so only one field shows an error and takes focus. The
     * currency check is skipped for BANDEC, the same case in which loadViewUI hides the selector.
     */
    private boolean isFieldsOK() {
        if (!validateSerie())
            return false;

        if (!validateMonto())
            return false;

        return agencia == J7YYl2cwTyB.BANDEC || validateTipoMoneda();

    }

    /**
     * Forces the soft keyboard to stay visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Rejects empty text, text Float.parseFloat cannot parse, and values below 1.0; for example
     * "0.5" fails the minimum and "abc" fails parsing. The setErrorEnabled(false) in the else
     * branch clears an old error before the numeric checks run.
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
            Float monto = Float.valueOf(Float.parseFloat(txMonto.getText().toString().trim()));
            if (monto < 1.0f) {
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

    /**
     * Checks run in this order: empty, not exactly 12 characters after trimming, then
     * serieCorrecto. A serial with a valid third character still fails until it reaches 12
     * characters.
     */
    private boolean validateSerie() {
        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        }
        if (txSerie.getText().toString().trim().length() != 12) {
            lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
            requestFocus(txSerie);
            return false;
        }
        if (!serieCorrecto) {
            lySerie.setError("Número de serie incorrecto");
            requestFocus(txSerie);
            return false;
        }
        lySerie.setErrorEnabled(false);
        return true;
    }

    /**
     * Shows the same error as validateSerie's serieCorrecto branch, but while the user is still
     * typing.
     */
    private void validateSerieIncorrecto() {
        lySerie.setError("Número de serie incorrecto");
        requestFocus(txSerie);
        return;
    }

    /**
     * Only the displayed text is checked, not moneda, so any non-empty text passes.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        }
        inputLayoutTipoMoneda.setErrorEnabled(false);
        return true;
    }


    /**
     * Must run after context and banco are set, because the adapters are built with context and
     * banco decides whether the selector is shown.
     */
    public void loadViewUI(View v) {

        txSerie = v.findViewById(R.id.txSerie);
        lySerie = (TextInputLayout) v.findViewById(R.id.lySerie);
        // The watcher uses txMonedaImporte, which is looked up further down. That works because
        // the watcher first fires on later edits, such as the cuenta_id prefill that onCreateView
        // does after loadViewUI returns.
        txSerie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clears the currency and any serial error on every edit, so afterTextChanged
                // always derives them again.
                txMonedaImporte.setText("");
                lySerie.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strSerie  = txSerie.getText().toString().trim();
                // Nothing is derived before the third character exists. For example "125…" gives
                // CUP, "126…" gives CUC, and "121…" clears the currency and flags the serial at
                // once.
                if(strSerie.length() >= 3)
                {
                    // The third digit of the serial determines the card currency
                    char CharSerie = strSerie.charAt(2);
                    switch (CharSerie){
                        case '5':
                            serieCorrecto = true;
                            txMonedaImporte.setText("CUP");
                            break;
                        case '6':
                            serieCorrecto = true;
                            txMonedaImporte.setText("CUC");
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
        txMonto = v.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) v.findViewById(R.id.lyMonto);
        txMonedaImporte = v.findViewById(R.id.txMonedaImporte);
        lyMonedaImporte = (TextInputLayout) v.findViewById(R.id.lyMonedaImporte);
        spinnerTipoMoneda = v.findViewById(R.id.spinnerTipoMoneda);
        inputLayoutTipoMoneda = (TextInputLayout) v.findViewById(R.id.inputLayoutTipoMoneda);

        if (banco == 2) {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
        }
        adapterTipoMoneda = ArrayAdapter.createFromResource(this.context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        // gBvJ17CNUh.init receives this fragment's context before getInstance is used here, in
        // nuevoDatos and in onCreateView.
        gBvJ17CNUh.init(this.context);
        // The suggestions are copied from saved cards once, when the view is built. Serials added
        // later by nuevoDatos are not in resultList.
        List<TarjetaPropia> lista = gBvJ17CNUh.getInstance().getAllPropiaLists();
        List<String> resultList = new ArrayList<>();
        for (TarjetaPropia tarjeta : lista) {
            resultList.add(tarjeta.getSerie());
        }
        ArrayAdapter<String> autoComplete = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, resultList);
        txSerie.setAdapter(autoComplete);
        // Opens the suggestion list as soon as the field gains focus, without waiting for typing.
        txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txSerie.showDropDown();
                }
            }
        });
        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

    }

    /**
     * Looks up the serial text as typed, without trimming. A serial that is already saved is left
     * as it is. A new one is stored with description "Nueva", and it gets a currency only when the
     * derived text is CUP or CUC.
     */
    public void nuevoDatos() {
        try
        {
            String serie = txSerie.getText().toString();
            List<TarjetaPropia> listaTarjetaPropia = gBvJ17CNUh.getInstance().getTarjetaPropiaWithSerie(serie);
            if ((listaTarjetaPropia.size() == 0)) {
                TarjetaPropia vCuentaPropia = new TarjetaPropia();
                vCuentaPropia.setDescripcion("Nueva");
                vCuentaPropia.setSerie(serie);
                String current_currency = txMonedaImporte.getText().toString().trim();
                switch (current_currency){
                    case "CUP":
                       vCuentaPropia.setTipo_moneda(CrdomwzwYy.CUP);
                        break;
                    case "CUC":
                        vCuentaPropia.setTipo_moneda(CrdomwzwYy.CUC);
                        break;
                    default:
                        break;
                }
                gBvJ17CNUh.getInstance().addPropia(
                        vCuentaPropia);
                }
            }
        catch (Exception ex) {
        }

    }

    /**
     * Arguments are read before loadViewUI because banco controls the selector's visibility there.
     * Without the J7YYl2cwTyB key, agencia stays null and isFieldsOK then requires a currency
     * selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yxpv5gltypm7s,
                container, false);

        this.context = container.getContext();
        if (getArguments() != null) {
            if (getArguments().containsKey("J7YYl2cwTyB")) {
                this.agencia = (J7YYl2cwTyB) getArguments().getSerializable("J7YYl2cwTyB");
                switch (this.agencia) {
                    case BPA:
                        this.banco = 1;
                        break;
                    case BANDEC:
                        this.banco = 2;
                        break;
                    case Metropolitano:
                        this.banco = 3;
                        break;
                    default:
                        break;
                }
            }
        }

        loadViewUI(rootView);


        // Setting the serial fires the watcher, which derives a currency from the third character.
        // The stored tipo_moneda is applied afterwards and replaces it when it is CUP or CUC. If
        // the lookup throws, the form is left in whatever state it had reached.
        if (getArguments() != null && getArguments().containsKey("cuenta_id")) {
            TarjetaPropia item;
            try {
                int cuenta_id = getArguments().getInt("cuenta_id");
                item = gBvJ17CNUh.getInstance().getPropiaListWithID(cuenta_id);
                txSerie.setText(item.getSerie());
                switch (item.getTipo_moneda()){
                        case CUP:
                            txMonedaImporte.setText("CUP");
                            break;
                        case CUC:
                            txMonedaImporte.setText("CUC");
                            break;
                        default:
                            break;
                }
            } catch (Exception e) {
            }


        }

        return rootView;
    }

}

/*
 * Shows a dialog where the user picks filter criteria and sends them back to the fragment that
 * opened it. The criteria are account, currency, start and end date, payment, TM and bank codes,
 * user, and transaction states. onViewCreated binds the views, wires the date pickers and the
 * currency spinner, and then asks AccountsPresenter for the accounts, which arrive in
 * onCuentasResult and fill the account spinner. Picker and spinner choices are kept in the fields
 * moneda, numeroCuenta, fechaInicio and fechaFin, and the text fields and checkboxes are read only
 * when the button is pressed. The button handler packs everything into a FiltroResult, hands it to
 * the target fragment's onActivityResult, and dismisses the dialog.
 */
package cu.fenmemex.tm.ecommerce.filtro;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.business.AccountsErrorResponse;
import cu.fenmemex.tm.ecommerce.core.qr.AccountsSuccessResponse;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.AccountsView;
import cu.fenmemex.tm.ecommerce.profile.hashtag.AccountsPresenter;
import cu.fenmemex.tm.ecommerce.widget.CurrencySpinner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterDialogFragment extends DialogFragment implements AccountsView {
    public View rootView;
    public Context context;

    /**
     * Holds the chosen criteria; any field left null means that criterion was not chosen, and
     * estados stays null when no state checkbox is ticked. It is passed to the caller as a
     * Serializable extra.
     */
    public class FiltroResult implements Serializable {
        public String user;
        public String cuenta = null;
        public String codigoPago = null;
        public String codigoTM = null;
        public String codfigoBanco = null;
        public String moneda = null;
        public String fechaInicio = null;
        public String fechaFin = null;
        public String[] estados;
        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
        public void setEstados(String[] estados) {
            this.estados = estados;
        }
        public String[] getEstados() {
            return estados;
        }
        public String getCuenta() {
            return cuenta;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }

        public String getCodigoPago() {
            return codigoPago;
        }

        public void setCodigoPago(String codigoPago) {
            this.codigoPago = codigoPago;
        }

        public String getCodigoTM() {
            return codigoTM;
        }

        public void setCodigoTM(String codigoTM) {
            this.codigoTM = codigoTM;
        }

        public String getCodfigoBanco() {
            return codfigoBanco;
        }

        public void setCodfigoBanco(String codfigoBanco) {
            this.codfigoBanco = codfigoBanco;
        }

        public String getMoneda() {
            return moneda;
        }

        public void setMoneda(String moneda) {
            this.moneda = moneda;
        }

        public String getFechaInicio() {
            return fechaInicio;
        }

        public void setFechaInicio(String fechaInicio) {
            this.fechaInicio = fechaInicio;
        }

        public String getFechaFin() {
            return fechaFin;
        }

        public void setFechaFin(String fechaFin) {
            this.fechaFin = fechaFin;
        }


    }
    public TextInputLayout lyCuentas;
    public TextInputLayout lyCodPago;
    public TextInputLayout lyCodTM;
    public TextInputLayout lyCodBanco;
    public TextInputLayout lyMoneda;
    public TextInputLayout lyFechaInicio;
    public TextInputLayout lyFechaFin;
    public TextInputLayout lyUser;

    public TextInputEditText txCodPago;
    public TextInputEditText txCodTM;
    public TextInputEditText txCodBanco;
    public TextInputEditText txFechaInicio;
    public TextInputEditText txFechaFin;
    public TextInputEditText txUser;
    public CheckBox ckConfirmado;
    public CheckBox ckPendiente;
    public CheckBox ckAbortado;

    public Button btFiltrar;

    public CurrencySpinner spCuentas;
    public CurrencySpinner spMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;


    public AccountsPresenter cuentasPresenter;
    public ArrayAdapter<Account> cuentasArrayAdapter;


    public DatePickerDialog fIniciodatePicker;
    public DatePickerDialog fFindatePicker;


    /**
     * These hold the current selections from the pickers and spinners, and each stays null until
     * the user picks a value. The two dates are stored with dashes, unlike the slash form shown in
     * the text fields.
     */
    public String moneda;
    public String numeroCuenta;
    public String fechaInicio;
    public String fechaFin;

    /**
     * TYPE_NULL keeps the soft keyboard from opening, so the end date can only be set through the
     * picker. Each tap opens a new DatePickerDialog preset to today rather than to the last chosen
     * date.
     */
    private void fechaFinConfig(){
        txFechaFin.setInputType(InputType.TYPE_NULL);
        txFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                fFindatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1; one-digit values get a
                        // leading zero. For March 5 the listener gets month 2 and day 5, so mes is
                        // 03 and dia is 05; the field then shows year/03/05 and fechaFin becomes
                        // year-03-05.
                        String mes = String.valueOf(month + 1).length() > 1 ? String.valueOf(month + 1) : "0" + String.valueOf(month + 1);
                        String dia = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) : "0" + String.valueOf(dayOfMonth);
                        txFechaFin.setText(year + "/" + mes + "/" + dia);
                        fechaFin = year + "-" + mes + "-" + dia;
                    }
                }, year, month, day);
                fFindatePicker.show();
            }
        });
    }
    /**
     * Works the same way as fechaFinConfig but for the start date. The two dates are kept
     * independently, and neither picker limits the other.
     */
    private void fechaInicioConfig(){
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String mes = String.valueOf(month + 1).length() > 1 ? String.valueOf(month + 1) : "0" + String.valueOf(month + 1);
                        String dia = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) : "0" + String.valueOf(dayOfMonth);
                        txFechaInicio.setText(year + "/" + mes + "/" + dia);
                        fechaInicio = year + "-" + mes + "-" + dia;
                    }
                }, year, month, day);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Builds the result only from criteria that have a value. Empty strings and nulls are left
     * out, so the receiver sees null for every unused filter.
     */
    public View.OnClickListener btFiltroClikc = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent filtroResultState = new Intent();
            FiltroResult filtroResult =  new FiltroResult();

            if(moneda != null && moneda.length() > 0) {
                filtroResult.setMoneda(moneda);
            }
            if(numeroCuenta != null && numeroCuenta.length() > 0) {
                filtroResult.setCuenta(numeroCuenta);
            }
            if(fechaInicio != null && fechaInicio.length() > 0) {
                filtroResult.setFechaInicio(fechaInicio);
            }
            if(fechaFin != null && fechaFin.length() > 0) {
                filtroResult.setFechaFin(fechaFin);
            }
            // The isEmpty and length checks test the same condition, so text made only of spaces
            // still passes. Codes are stored untrimmed, while the user value below is trimmed and
            // lowercased, for example "  AbC " becomes "abc".
            if(!txCodPago.getText().toString().isEmpty() && txCodPago.getText().length() > 0) {
                filtroResult.setCodigoPago(txCodPago.getText().toString());
            }
            if(!txCodBanco.getText().toString().isEmpty() && txCodBanco.getText().length() > 0) {
                filtroResult.setCodfigoBanco(txCodBanco.getText().toString());
            }
            if(!txCodTM.getText().toString().isEmpty() && txCodTM.getText().length() > 0) {
                filtroResult.setCodigoTM(txCodTM.getText().toString());
            }
            if(!txUser.getText().toString().isEmpty() && txUser.getText().length() > 0) {
                filtroResult.setUser(txUser.getText().toString().trim().toLowerCase());
            }
            // States are always added in the order pending, confirmed, aborted, whatever order the
            // boxes were ticked in. With pending and aborted ticked, the array is ["pending",
            // "aborted"].
            if(ckPendiente.isChecked() || ckConfirmado.isChecked() || ckAbortado.isChecked()) {
                List<String> estados =  new ArrayList<>();
                if(ckPendiente.isChecked()) {
                    estados.add("pending");
                }
                if(ckConfirmado.isChecked()) {
                    estados.add("confirmed");
                }
                if(ckAbortado.isChecked()) {
                    estados.add("aborted");
                }
                String[] estadosArray = new String[estados.size()];
                for(int i  = 0; i < estados.size(); i++){
                    estadosArray[i] = estados.get(i);
                }

                filtroResult.setEstados(estadosArray);
            }

            // The receiver reads the FiltroResult back from the extra keyed "filtro".
            filtroResultState.putExtra("filtro", filtroResult);
            // Calls the target's onActivityResult directly with result code 1. This relies on the
            // caller having set a target fragment and request code before showing the dialog.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, filtroResultState);
            dismiss();
        }
    };

    /**
     * The given parameter is stored in the fragment arguments under the key "id".
     */
    public static FilterDialogFragment newInstance(String param1) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putString("id", param1);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The spinner lists the entries of R.array.currency. Its click listener turns the chosen
     * position into a currency code, so moneda stays null until an item is picked.
     */
    private void spMonedaConfig(){
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMoneda.setAdapter(adapterTipoMoneda);
        spMoneda.setOnItemClickListener(spClickMoneda);
    }
    // Maps the selected position of R.array.currency to its currency code
    private CurrencySpinner.OnItemClickListener spClickMoneda
            =  new CurrencySpinner.OnItemClickListener(){
        @Override
        public void onItemClick(View view, int id){
            // The positions follow the order of R.array.currency; any position past 2 leaves
            // moneda as it was. Picking the second entry gives id 1, and moneda becomes "CUC".
            switch(id){
                case 0:
                    moneda = "CUP";
                    break;
                case 1:
                    moneda = "CUC";
                    break;
                case 2:
                    moneda="USD";
                    break;
            }
        }
    };


    /**
     * Looks up the Account at the clicked position in cuentasArrayAdapter and keeps its source as
     * the account filter. fillCuentas builds the adapter before attaching this listener, so the
     * lookup always has an adapter to read.
     */
    private CurrencySpinner.OnItemClickListener spClickMisCuentas = new CurrencySpinner.OnItemClickListener(){
        @Override
        public void onItemClick(View view, int id) {
            Account cuenta = cuentasArrayAdapter.getItem(id);
            numeroCuenta = cuenta.getSource();
        }
    };

    /**
     * Returns true only when a non-empty list was loaded into the spinner. A null or empty list,
     * or any exception while building the adapter, returns false, which makes the caller show an
     * error toast. Each call replaces the adapter with a new one.
     */
    private boolean fillCuentas(List<Account> csCuentas){

        try {
            if(csCuentas != null && csCuentas.size() > 0) {
                cuentasArrayAdapter =  new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Account c : csCuentas){
                    cuentasArrayAdapter.add(c);
                }

                cuentasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCuentas.setAdapter(cuentasArrayAdapter);
                spCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;}
        }catch (Exception ex){
        }
        return false;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        rootView = inflater.inflate(R.layout.q2bjkmsi2fi9mw, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // context must be set before the config calls below, since the date pickers and the
        // currency adapter are created with it.
        context = view.getContext();
         lyCuentas = rootView.findViewById(R.id.lyCuentas);
         lyCodPago = rootView.findViewById(R.id.lyCodPago);
         lyCodTM = rootView.findViewById(R.id.lyCodTM);
         lyCodBanco = rootView.findViewById(R.id.lyCodBanco);
         lyMoneda = rootView.findViewById(R.id.lyMunicipio);
         lyFechaInicio = rootView.findViewById(R.id.lyFechaInicio);
         lyFechaFin = rootView.findViewById(R.id.lyFechaFin);
         lyUser = rootView.findViewById(R.id.lyUser);

        txCodPago = rootView.findViewById(R.id.txCodPago);
        txCodTM = rootView.findViewById(R.id.txCodTM);
        txCodBanco = rootView.findViewById(R.id.txCodBanco);
        txFechaInicio = rootView.findViewById(R.id.txFechaInicio);
        // Each config call comes after its view is looked up, because the config methods use that
        // field right away.
        fechaInicioConfig();
        txFechaFin = rootView.findViewById(R.id.txFechaFin);
        fechaFinConfig();
        spCuentas = rootView.findViewById(R.id.spCuentas);
        spMoneda = rootView.findViewById(R.id.spMoneda);
        spMonedaConfig();
        txUser = rootView.findViewById(R.id.txUser);
        ckConfirmado = rootView.findViewById(R.id.ckConfirmado);
        ckPendiente = rootView.findViewById(R.id.CkPendiente);
        ckAbortado = rootView.findViewById(R.id.ckAbortado);

        // The presenter reports back through this view interface, so the accounts arrive later in
        // onCuentasResult. It is created after spCuentas is bound, because fillCuentas writes to
        // that spinner.
        cuentasPresenter = new AccountsPresenter(this, context);
        cuentasPresenter.getCuentas();

        btFiltrar = rootView.findViewById(R.id.btFiltrar);
        btFiltrar.setOnClickListener(btFiltroClikc);

    }

    /**
     * On success the response's item list fills the account spinner, and a generic toast appears
     * if that fails. On failure the message from the presenter is shown as it is.
     */
    @Override
    public void onCuentasResult(Boolean operacionOk, int httpStatus, String msg, AccountsSuccessResponse response) {

        if(operacionOk) {
            if(!fillCuentas(response.getItemsList()))
                    Toast.makeText(context, "Error cargando las cuentas", Toast.LENGTH_LONG).show();

        }else{
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This overload is left empty, so results reported through it have no effect in this dialog.
     */
    @Override
    public void onCuentasResult(Boolean operacionOk, AccountsPresenter.OperTypeCuentas OperTypeCuentas, String msg, AccountsErrorResponse response) {

    }

    /**
     * The body is empty, so progress visibility requests from the presenter change nothing on
     * screen.
     */
    @Override
    public void onSetProgressBarVisibility(int visibility) {

    }
}

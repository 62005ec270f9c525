/*
 * Dialog that collects filter criteria for a transaction list and hands them back to its target
 * fragment. onCreateView inflates the layout, and onViewCreated binds the widgets, wires the date
 * pickers and currency dropdown, and starts an account load through AccountsPresenterImpl, whose
 * callback onCuentasResult fills the account dropdown. Picker and dropdown choices are stored
 * right away in moneda, numeroCuenta, fechaInicio and fechaFin, while the text fields and
 * checkboxes are read only when the filter button is clicked. That click packs the non-empty
 * criteria into a FiltroResult, calls the target fragment's onActivityResult with it and dismisses
 * the dialog.
 */
package cu.fenmemex.tm.ecommerce.payment.result;

import android.app.Activity;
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

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.AccountCallback;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;
import cu.fenmemex.tm.ecommerce.presenter.impl.AccountsPresenterImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements AccountCallback so the presenter created in onViewCreated can report the loaded
 * accounts back to this dialog.
 */
public class TransactionFilterDialog extends DialogFragment implements AccountCallback {

    public PopupAutoCompleteTextView spMoneda;
    public TextInputEditText txCodPago;
    public TextInputLayout lyMoneda,lyFechaFin,lyFechaInicio,lyCuentas,lyCodPago,lyCodBanco,lyCodTM,lyUser;
    public TextInputEditText  txCodBanco,txCodTM,txFechaFin,txFechaInicio;
    public CheckBox ckPendiente;
    public CheckBox ckConfirmado;
    public CheckBox ckAbortado;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public PopupAutoCompleteTextView  spCuentas;
    public ArrayAdapter<Account2> cuentasArrayAdapter;
    public Context context;
    public Button btFiltrar;
    /**
     * Builds the result at click time; values captured earlier by pickers and dropdowns are
     * combined with whatever the text fields and checkboxes hold now.
     */
    public View.OnClickListener btFiltroClikc = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent returnIntent = new Intent();
            FiltroResult filtro= new  FiltroResult();
            // moneda stays null until a currency item is tapped, so an untouched dropdown adds no
            // currency criterion.
            if(moneda!=null && moneda.length()>0){
                filtro.setMoneda(moneda);
            }
            if(numeroCuenta!=null && numeroCuenta.length()>0){
                filtro.setCuenta(numeroCuenta);
            }

            if(fechaInicio!=null && fechaInicio.length()>0){
                filtro.setFechaInicio(fechaInicio);
            }
            if(fechaFin!=null && fechaFin.length()>0){
                filtro.setFechaFin(fechaFin);
            }

            // Code fields are passed exactly as typed, with no trimming or case change.
            if(!txCodPago.getText().toString().isEmpty() && txCodPago.getText().length()>0){
                filtro.setCodigoPago(txCodPago.getText().toString());
            }
            if(!txCodBanco.getText().toString().isEmpty() && txCodBanco.getText().length()>0){
                filtro.setCodfigoBanco(txCodBanco.getText().toString());
            }
            if(!txCodTM.getText().toString().isEmpty() && txCodTM.getText().length()>0){
                filtro.setCodigoTM(txCodTM.getText().toString());
            }
            // Only the user value is normalized, for example " Ana " becomes "ana"; text of spaces
            // alone passes the emptiness check and ends up as an empty string.
            if(!txUser.getText().toString().isEmpty() && txUser.getText().length()>0){
                filtro.setUser(txUser.getText().toString().trim().toLowerCase());
            }

            // estados is set only when at least one box is checked, so with none checked it stays
            // null rather than an empty array.
            if(ckPendiente.isChecked() || ckConfirmado.isChecked() || ckAbortado.isChecked()){
                List<String> arrlist = new ArrayList<String>();
                if(ckPendiente.isChecked()){
                    arrlist.add("pending");
                }
                if(ckConfirmado.isChecked()){
                    arrlist.add("confirmed");
                }
                if(ckAbortado.isChecked()){
                    arrlist.add("aborted");
                }
                // Order follows the checks above, not the click order: pending plus aborted gives
                // {"pending", "aborted"}.
                String[] listEstado = new String[arrlist.size()];
                for (int i=0;i<arrlist.size();i++){
                    listEstado[i] = arrlist.get(i);
                }
                filtro.setEstados(listEstado);
            }
            // The receiver reads the Serializable FiltroResult back under the key "filtro".
            returnIntent.putExtra("filtro", filtro);
            // Calls the target fragment directly with RESULT_FIRST_USER as the result code; a
            // target fragment and request code must be set before the dialog is shown, or
            // getTargetFragment() returns null here.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);
            dismiss();
        }
    };
    public View rootView;
    /**
     * Filled by the account dropdown listener; null until an account is picked.
     */
    public String numeroCuenta;
    /**
     * Both date fields hold the yyyy-MM-dd form written by the picker callbacks, or null if no
     * date was chosen.
     */
    public String fechaInicio;
    public String fechaFin;
    public String moneda;
    /**
     * A new picker is created on every tap of its field, replacing the previous one.
     */
    public DatePickerDialog fFindatePicker;
    public DatePickerDialog fIniciodatePicker;
    public AccountsPresenterImpl cuentasPresenter;
    public TextInputEditText txUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the inflated view in rootView because onViewCreated looks up every widget through
        // it.
        return rootView = inflater.inflate(R.layout.dialog_transaction_filter, container, false);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This context backs the adapters, date pickers and toasts used later.
        context=view.getContext();
        lyCuentas=(TextInputLayout)rootView.findViewById(R.id.lyCuentas);
        lyCodPago=(TextInputLayout)rootView.findViewById(R.id.lyCodPago);
        lyCodTM=(TextInputLayout)rootView.findViewById(R.id.lyCodTM);
        lyCodBanco=(TextInputLayout)rootView.findViewById(R.id.lyCodBanco);

        lyMoneda=(TextInputLayout)rootView.findViewById(R.id.lyMunicipio);
        lyFechaInicio=(TextInputLayout)rootView.findViewById(R.id.lyFechaInicio);
        lyFechaFin=(TextInputLayout)rootView.findViewById(R.id.lyFechaFin);
        lyUser=(TextInputLayout)rootView.findViewById(R.id.lyUser);



        txCodPago=(TextInputEditText)rootView.findViewById(R.id.txCodPago);
        txCodTM=(TextInputEditText)rootView.findViewById(R.id.txCodTM);
        txCodBanco=(TextInputEditText) rootView.findViewById(R.id.txCodBanco);

        // Each config call must follow its findViewById, since it installs listeners on the field
        // just bound.
        txFechaInicio=(TextInputEditText) rootView.findViewById(R.id.txFechaInicio);;
        fechaInicioConfig();
        txFechaFin=(TextInputEditText) rootView.findViewById(R.id.txFechaFin);
        fechaFinConfig();
        spCuentas=(PopupAutoCompleteTextView)rootView.findViewById(R.id.spCuentas);

        spMoneda=(PopupAutoCompleteTextView)rootView.findViewById(R.id.spMoneda);
        spMonedaConfig();
        txUser=(TextInputEditText) rootView.findViewById(R.id.txUser);
        ckConfirmado=(CheckBox)rootView.findViewById(R.id.ckConfirmado);
        ckPendiente=(CheckBox)rootView.findViewById(R.id.CkPendiente);
        ckAbortado=(CheckBox)rootView.findViewById(R.id.ckAbortado);
        // The presenter reports back through onCuentasResult, which needs spCuentas, so spCuentas
        // is bound before the load is started.
        cuentasPresenter =new AccountsPresenterImpl(this,context);
        cuentasPresenter.getCuentas();
        // The listener is attached last, after the text fields and checkboxes it reads have been
        // bound.
        btFiltrar=(Button)rootView.findViewById(R.id.btFiltrar);
        btFiltrar.setOnClickListener(btFiltroClikc);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public TransactionFilterDialog() {}
    /**
     * Puts id into the argument bundle under "id", which survives fragment re-creation, unlike
     * constructor parameters.
     */
    public static TransactionFilterDialog newInstance(String id)
    {
        TransactionFilterDialog frag = new TransactionFilterDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The dropdown entries come from R.array.currency; spClickMoneda turns a tapped position into
     * the currency code.
     */
    private void spMonedaConfig(){

        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMoneda.setAdapter(adapterTipoMoneda);
        spMoneda.setOnItemClickListener(spClickMoneda);
    }
    private void fechaInicioConfig(){

        // TYPE_NULL keeps the soft keyboard away, so the date can only be entered through the
        // picker.
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on a date chosen earlier.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                fIniciodatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String mes;
                                // Zero-pads the month: monthOfYear is zero-based, so index 2
                                // becomes "3" and then "03"; day 5 likewise becomes "05".
                                if(String.valueOf(monthOfYear+1).length()>1)
                                    mes= String.valueOf(monthOfYear + 1);
                                else
                                    mes="0"+String.valueOf(monthOfYear + 1);

                                String dia;
                                if(String.valueOf(dayOfMonth).length()>1)
                                    dia= String.valueOf(dayOfMonth);
                                else
                                    dia="0"+String.valueOf(dayOfMonth);

                                // The field shows yyyy/MM/dd while fechaInicio stores yyyy-MM-dd;
                                // only the stored form goes into the filter.
                                txFechaInicio.setText(year
                                        + "/" + (mes) + "/"
                                        + (dia));
                                fechaInicio=year
                                        + "-" + (mes) + "-"
                                        + (dia);
                            }
                        }, year, month, day);
                fIniciodatePicker.show();
            }
        });
    }
    /**
     * Same flow as fechaInicioConfig, but writes txFechaFin and fechaFin.
     */
    private void fechaFinConfig(){

        txFechaFin.setInputType(InputType.TYPE_NULL);
        txFechaFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                fFindatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String mes;
                                if(String.valueOf(monthOfYear+1).length()>1)
                                    mes= String.valueOf(monthOfYear + 1);
                                else
                                    mes="0"+String.valueOf(monthOfYear + 1);

                                String dia;
                                if(String.valueOf(dayOfMonth).length()>1)
                                    dia= String.valueOf(dayOfMonth);
                                else
                                    dia="0"+String.valueOf(dayOfMonth);

                                txFechaFin.setText(year
                                        + "/" + (mes) + "/"
                                        + (dia));
                                fechaFin=year
                                        + "-" + (mes) + "-"
                                        + (dia);
                            }
                        }, year, month, day);
                fFindatePicker.show();
            }
        });
    }
    /**
     * Serializable carrier for the chosen criteria; any criterion not set by the click handler
     * stays null.
     */
    public class FiltroResult implements Serializable{

        public String cuenta=null;
        public String codigoPago=null;
        public String codigoTM=null;
        public String codfigoBanco=null;
        public String[] estados;
        public String moneda=null;
        public String fechaInicio=null;
        public String fechaFin=null;
        public String user;

        public String getCuenta() {
            return cuenta;
        }

        public String getCodigoPago() {
            return codigoPago;
        }

        public String getCodigoTM() {
            return codigoTM;
        }

        public String getCodfigoBanco() {
            return codfigoBanco;
        }

        public String[] getEstados() {
            return estados;
        }

        public String getMoneda() {
            return moneda;
        }

        public String getFechaInicio() {
            return fechaInicio;
        }

        public String getFechaFin() {
            return fechaFin;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }

        public void setCodigoPago(String codigoPago) {
            this.codigoPago = codigoPago;
        }

        public void setCodigoTM(String codigoTM) {
            this.codigoTM = codigoTM;
        }

        public void setCodfigoBanco(String codfigoBanco) {
            this.codfigoBanco = codfigoBanco;
        }

        public void setEstados(String[] estados) {
            this.estados = estados;
        }

        public void setMoneda(String moneda) {
            this.moneda = moneda;
        }

        public void setFechaInicio(String fechaInicio) {
            this.fechaInicio = fechaInicio;
        }

        public void setFechaFin(String fechaFin) {
            this.fechaFin = fechaFin;
        }


        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
    private PopupAutoCompleteTextView.OnItemClickListener spClickMoneda = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Relies on R.array.currency listing CUP, CUC and USD in that order; a position above
            // 2 leaves moneda unchanged.
            switch (position){
                case 0:
                    moneda="CUP";
                    break;
                case 1:
                    moneda="CUC";
                    break;
                case 2:
                    moneda="USD";
                    break;
            }

        }
    };
    /**
     * Installed only after fillCuentas has built cuentasArrayAdapter, so the adapter lookup has
     * data to read.
     */
    private PopupAutoCompleteTextView.OnItemClickListener spClickMisCuentas = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Account2 item = cuentasArrayAdapter.getItem(position);
            // The filter uses the account's source value, not its display text.
            numeroCuenta =item.getSource();
        }
    };

    /**
     * The code argument is ignored; a successful call with no usable items shows a generic error,
     * and a failed call shows the message supplied by the presenter.
     */
    @Override
    public void onCuentasResult(Boolean result, int code, String mensaje, PaginatedResponse response) {
        if(result) {
            if (!fillCuentas(response.getItemsList())) {//return items empty
                Toast.makeText(context, "Error cargando las cuentas", Toast.LENGTH_LONG).show();
            }
        }else{
            //code error
            Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No-op: this dialog handles no other account operations.
     */
    @Override
    public void onCuentasResult(Boolean result, AccountsPresenterImpl.OperTypeCuentas operTypeCuentas, String mensaje, OperationResult response) {

    }

    /**
     * No-op: the dialog shows no progress indicator.
     */
    @Override
    public void onSetProgressBarVisibility(int visibility) {

    }

    /**
     * Builds a fresh adapter on each call and returns true only when the list has items; a null or
     * empty list, or any exception while filling, returns false, which onCuentasResult reports as
     * a loading error.
     */
    private boolean fillCuentas(List<Account2> list) {
        try{
            if(list!=null && list.size()>0) {
                cuentasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Account2 item : list) {
                    cuentasArrayAdapter.add(item);
                }
                cuentasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCuentas.setAdapter(cuentasArrayAdapter);
                spCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            }else
                return false;
        }catch (Exception e){
            return false;
        }
    }
}

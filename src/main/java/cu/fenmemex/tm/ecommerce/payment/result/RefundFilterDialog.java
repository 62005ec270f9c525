/*
 * Shows a dialog where the user picks refund search criteria: account, currency, a date range,
 * payment, bank and TM codes, refund codes and status checkboxes. The criteria go back to the
 * fragment that opened it. Views are bound in onViewCreated, which also asks AccountsPresenterImpl
 * for the user's accounts; the presenter answers through onCuentasResult, which fills the account
 * dropdown. Listeners write the chosen currency, account and dates into the fields moneda,
 * numeroCuenta, fechaInicio and fechaFin. The filter button reads those fields plus the text boxes
 * and checkboxes, builds a FiltroResult and passes it to the target fragment's onActivityResult
 * under the extra "filtro", then dismisses the dialog.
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
 * Implements AccountCallback so the presenter created in onViewCreated can report the account list
 * back to this dialog.
 */
public class RefundFilterDialog extends DialogFragment implements AccountCallback {
    public View rootView;
    public  Context context;

    public TextInputEditText txCodPago, txCodTM, txCodBanco, txFechaInicio,txFechaFin;
    public TextInputEditText txDevExt, txDevBanco,txDevTM;
    public TextInputLayout lyCuentas,lyCodPago, lyCodTM, lyCodBanco,lyMoneda,lyFechaInicio,lyFechaFin;
    public TextInputLayout lyDevExt, lyDevBanco,lyDevTM;
    public PopupAutoCompleteTextView spCuentas,spMoneda;
    public Button btFiltrar;
    public CheckBox ckConfirmado,ckPendiente, ckAbortado;

    /**
     * Start date in year-month-day form with hyphens, for example "2024-03-05", as sent in the
     * filter. It stays null until the user picks a date, and a null value is left out of the
     * result.
     */
    public String fechaInicio;
    public String fechaFin;

    /**
     * Source value of the account chosen in spCuentas; null until an item is clicked.
     */
    public String numeroCuenta;
    /**
     * Currency code set by spClickMoneda from the dropdown position; null until a currency is
     * chosen.
     */
    public  String moneda;

    public ArrayAdapter<Account2> cuentasArrayAdapter;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
  public AccountsPresenterImpl cuentasPresenter;

    /**
     * Both pickers are rebuilt on every click of their date field, so these fields only hold the
     * most recent dialog.
     */
    public DatePickerDialog fIniciodatePicker;
    public DatePickerDialog fFindatePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView =  inflater.inflate(R.layout.gflhqylms3kyp, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context is captured here before anything else in this method because the adapters,
        // date pickers, presenter and toasts created below all need it.
        context = view.getContext();

        lyCuentas=(TextInputLayout) rootView.findViewById(R.id.lyCuentas);
        lyCodPago = (TextInputLayout) rootView.findViewById(R.id.lyCodPago);
        lyCodTM= (TextInputLayout) rootView.findViewById(R.id.lyCodTM);
        lyCodBanco= (TextInputLayout) rootView.findViewById(R.id.lyCodBanco);
        lyMoneda=(TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        lyFechaInicio=(TextInputLayout) rootView.findViewById(R.id.lyFechaInicio);
        lyFechaFin=(TextInputLayout) rootView.findViewById(R.id.lyFechaFin);


        lyDevExt = (TextInputLayout) rootView.findViewById(R.id.lyDevExt);
        lyDevTM= (TextInputLayout) rootView.findViewById(R.id.lyDevTM);
        lyDevBanco= (TextInputLayout) rootView.findViewById(R.id.lyDevBanco);

        //TextInputEditText
        txCodPago=(TextInputEditText) rootView.findViewById(R.id.txCodPago);
        txCodTM= (TextInputEditText) rootView.findViewById(R.id.txCodTM);
        txCodBanco = (TextInputEditText) rootView.findViewById(R.id.txCodBanco);
        txDevExt = (TextInputEditText) rootView.findViewById(R.id.txDevExt);
        txDevTM= (TextInputEditText) rootView.findViewById(R.id.txDevTM);
        txDevBanco= (TextInputEditText) rootView.findViewById(R.id.txDevBanco);

        txFechaInicio = (TextInputEditText) rootView.findViewById(R.id.txFechaInicio);
        // Called right after txFechaInicio is bound, because the config method registers a
        // listener on that field and would fail on a null reference.
        fechaInicioConfig();
        txFechaFin = (TextInputEditText) rootView.findViewById(R.id.txFechaFin);
        fechaFinConfig();

        spCuentas = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spCuentas);

        spMoneda = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spMoneda);
        // Needs both context and spMoneda to be set already, since it builds the adapter and
        // attaches it to that view.
        spMonedaConfig();

        ckConfirmado= (CheckBox) rootView.findViewById(R.id.ckConfirmado);
        ckPendiente= (CheckBox) rootView.findViewById(R.id.CkPendiente);
        ckAbortado= (CheckBox) rootView.findViewById(R.id.ckAbortado);

        // The presenter receives this dialog as its callback. The account list arrives later in
        // onCuentasResult, so spCuentas has no entries or click listener until then. spCuentas is
        // bound above so it is ready when the result comes.
        cuentasPresenter = new AccountsPresenterImpl(this, context);
        cuentasPresenter.getCuentas();


        btFiltrar=(Button) rootView.findViewById(R.id.btFiltrar);
        btFiltrar.setOnClickListener(btFiltroClikc);

    }

    /**
     * Puts the given id into the fragment arguments under the key "id", so it survives fragment
     * re-creation.
     */
    public static RefundFilterDialog newInstance(String  id) {
        RefundFilterDialog frag = new RefundFilterDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        frag.setArguments(args);
        return frag;
    }
  /**
   * Fills the currency dropdown from the currency string array. spClickMoneda maps positions 0, 1
   * and 2 to codes, so the array order must match that switch.
   */
  private void spMonedaConfig() {

        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMoneda.setAdapter(adapterTipoMoneda);
        spMoneda.setOnItemClickListener(spClickMoneda);
    }

    private void fechaInicioConfig() {
        // TYPE_NULL stops typing in the field, so the date can only be set through the picker
        // opened on click.
        txFechaInicio.setInputType(InputType.TYPE_NULL);
        txFechaInicio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each time the picker opens it shows today's date, not the date picked before.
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

                                String mes, dia;
                                // DatePicker months are zero-based, so one is added before
                                // zero-padding. For the fifth of March, monthOfYear is 2, giving
                                // mes "03", and dia becomes "05".
                                if (String.valueOf(monthOfYear + 1).length() > 1) {
                                    mes = String.valueOf(monthOfYear + 1);
                                } else {
                                    mes = "0" + String.valueOf(monthOfYear + 1);
                                }
                                if (String.valueOf(dayOfMonth).length() > 1) {
                                    dia = String.valueOf(dayOfMonth);
                                } else {
                                    dia = "0" + String.valueOf(dayOfMonth);
                                }
                                // The field shows slashes for display, while the stored value uses
                                // hyphens, because that form is what the filter carries.
                                txFechaInicio.setText(year + "/" + mes + "/" + dia);
                                fechaInicio=year + "-" + mes + "-" + dia;
                            }
                        }, year, month, day);

                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Same as fechaInicioConfig, but writes to txFechaFin, fFindatePicker and fechaFin.
     */
    private void fechaFinConfig() {
        txFechaFin.setInputType(InputType.TYPE_NULL);
        txFechaFin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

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

                                String mes, dia;
                                if (String.valueOf(monthOfYear + 1).length() > 1) {
                                    mes = String.valueOf(monthOfYear + 1);
                                } else {
                                    mes = "0" + String.valueOf(monthOfYear + 1);
                                }
                                if (String.valueOf(dayOfMonth).length() > 1) {
                                    dia = String.valueOf(dayOfMonth);
                                } else {
                                    dia = "0" + String.valueOf(dayOfMonth);
                                }
                                txFechaFin.setText(year + "/" + mes + "/" + dia);
                                fechaFin=year + "-" + mes + "-" + dia;
                            }
                        }, year, month, day);

                fFindatePicker.show();
            }
        });
    }



    /**
     * Builds the result only when the button is pressed. Fields set by the listeners are read as
     * they are at that moment, and the text boxes are read directly.
     */
    public View.OnClickListener btFiltroClikc = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent returnIntent = new Intent();
            FiltroResult filtro = new FiltroResult();
            // Each criterion is copied only when it is non-null and non-empty, so any criterion
            // left blank stays null in FiltroResult.
            if(moneda!=null && moneda.length()>0)
                filtro.setMoneda(moneda);

            if(numeroCuenta!=null&& numeroCuenta.length()>0)
                filtro.setCuenta(numeroCuenta);

            if(fechaInicio!=null && fechaInicio.length()>0)
                filtro.setFechaInicio(fechaInicio);

            if(fechaFin!=null && fechaFin.length()>0)
                filtro.setFechaFin(fechaFin);

            // The payment, bank and TM codes and the three refund codes are copied as entered,
            // untrimmed, whenever their box holds at least one character.
            if(!txCodPago.getText().toString().isEmpty()  && txCodPago.getText().length()>0 )
                filtro.setCodigoPago(txCodPago.getText().toString());



            if(!txCodBanco.getText().toString().isEmpty()  && txCodBanco.getText().length()>0 )
                filtro.setCodfigoBanco(txCodBanco.getText().toString());

            if(!txCodTM.getText().toString().isEmpty() && txCodTM.getText().length()>0 )
                filtro.setCodigoTM(txCodTM.getText().toString());



            if(!txDevExt.getText().toString().isEmpty()  && txDevExt.getText().length()>0 )
                filtro.setDevCodigoPago(txDevExt.getText().toString());


            if(!txDevBanco.getText().toString().isEmpty() && txDevBanco.getText().length()>0 )
                filtro.setDevCodigoBanco(txDevBanco.getText().toString());

            if(!txDevTM.getText().toString().isEmpty()  && txDevTM.getText().length()>0 )
                filtro.setDevCodigoTM(txDevTM.getText().toString());

            // Statuses are set only when at least one box is checked. Otherwise estados stays
            // null, not an empty array. With pending and aborted checked, the array is
            // ["refound_pending", "canceled"], always in the order pending, confirmed, aborted.
            if(ckPendiente.isChecked() || ckConfirmado.isChecked() || ckAbortado.isChecked()) {
                List<String> arrlist = new ArrayList<String>();
                if(ckPendiente.isChecked())
                    arrlist.add("refound_pending");
                if(ckConfirmado.isChecked())
                    arrlist.add("refounded");
                if(ckAbortado.isChecked())
                    arrlist.add("canceled");
                // Copies the list into a plain array because setEstados takes String[].
                String[]  listEstado = new String[arrlist.size()];
                for (int i = 0; i < arrlist.size(); i++) {
                    listEstado[i] = arrlist.get(i);
                }
                filtro.setEstados(listEstado);
            }


            // FiltroResult is Serializable, so it can travel as an Intent extra; the receiver
            // reads it back under the key "filtro".
            returnIntent.putExtra("filtro",filtro);
            // Calls the target fragment directly with RESULT_FIRST_USER instead of going through
            // an activity. The opener must set itself as target fragment, with its request code,
            // before showing this dialog.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);
            dismiss();
        }
    };

    /**
     * Turns a dropdown position into a currency code. Positions 0, 1 and 2 give "CUP", "CUC" and
     * "USD"; any other position leaves moneda as it was.
     */
    private PopupAutoCompleteTextView.OnItemClickListener spClickMoneda = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 0: {
                    moneda = "CUP";
                    break;
                }
                case 1: {
                    moneda = "CUC";
                    break;
                }
                case 2: {
                    moneda = "USD";
                    break;
                }
            }

        }
    };

    /**
     * Reads the clicked Account2 from the adapter and keeps its source as the account number sent
     * in the filter.
     */
    private PopupAutoCompleteTextView.OnItemClickListener spClickMisCuentas = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Account2 item = cuentasArrayAdapter.getItem(position);
            numeroCuenta = item.getSource();
        }
    };



    /**
     * Returns true once the account adapter is built and attached. It returns false for a null or
     * empty list, or when any exception occurs while building it; the caller shows an error toast
     * in either case.
     */
    private boolean fillCuentas(List<Account2> list){
        try {
            if (list != null && list.size() > 0) {

                // A new adapter is made on each call, replacing any earlier list instead of adding
                // to it.
                cuentasArrayAdapter = new ArrayAdapter<Account2>(context, android.R.layout.simple_dropdown_item_1line);
                for (Account2 item : list) {
                    cuentasArrayAdapter.add(item);
                }
                cuentasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCuentas.setAdapter(cuentasArrayAdapter);
                spCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            } else {

                return false;
            }
        }catch (Exception exception){
            return false;
        }

    }

    /**
     * Progress changes from the presenter are ignored; the dialog shows no progress bar.
     */
    @Override
    public void onSetProgressBarVisibility(int visibility) {

    }
    /**
     * On success the page items go to fillCuentas. On failure the presenter's message is shown as
     * it is.
     */
    @Override
    public void onCuentasResult(Boolean result, int code, String mensaje, PaginatedResponse response) {
        if(result) {
            if(!fillCuentas(response.getItemsList())) {
                Toast.makeText(context, "Error cargando las cuentas", Toast.LENGTH_LONG).show();
            }
        }
        else{
            Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports for other account operations are ignored, since this dialog only lists accounts.
     */
    @Override
    public void onCuentasResult(Boolean result, AccountsPresenterImpl.OperTypeCuentas operTypeCuentas, String mensaje, OperationResult response) {

    }


    /**
     * Carries the chosen criteria to the target fragment. Every field starts as null and keeps
     * that value when the matching input was empty. Dates use the year-month-day form with
     * hyphens, and estados holds only the statuses whose boxes were checked.
     */
    public class FiltroResult implements Serializable {
        public String cuenta=null;
        public String codigoPago=null;
        public String codigoTM=null;
        public String codfigoBanco=null;
        public String[] estados ;
        public String moneda=null;
        public String fechaInicio=null;
        public String fechaFin=null;
        public String devCodigoPago;
        public String devCodigoTM;
        public String devCodigoBanco;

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

        public String [] getEstados() {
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

        public void setEstados(String [] estados) {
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

        public String getDevCodigoPago() {
            return devCodigoPago;
        }

        public void setDevCodigoPago(String devCodigoPago) {
            this.devCodigoPago = devCodigoPago;
        }

        public String getDevCodigoTM() {
            return devCodigoTM;
        }

        public void setDevCodigoTM(String devCodigoTM) {
            this.devCodigoTM = devCodigoTM;
        }

        public String getDevCodigoBanco() {
            return devCodigoBanco;
        }

        public void setDevCodigoBanco(String devCodigoBanco) {
            this.devCodigoBanco = devCodigoBanco;
        }
    }

}

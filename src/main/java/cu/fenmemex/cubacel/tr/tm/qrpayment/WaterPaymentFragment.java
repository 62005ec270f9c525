/*
 * Builds a form for paying a water account by USSD. It can pay at once or request, change or
 * remove a monthly automatic payment. onCreateView loads saved bills of type 2 and wires the
 * selectors, whose listeners fill the shared fields idRegionPago, idTipoPago, importe,
 * bandera_varadero, tipoBolsa and accionSeleccionada. Pressing accept runs submitForm, which
 * validates in a fixed order and saves a new account as a bill. It then builds a star-separated
 * parameter string from those fields and sends it through UssdDialogs, or through UssdSender as a
 * split request when the stored AppConfig flag is on.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.ActionSelectorView;
import cu.fenmemex.cubacel.tr.tm.common.agency.ActionType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Inherits rootView, context, requestFocus and the base submitForm from AccountSelectionFragment.
 * The values set by the dropdown listeners persist between submits until a later selection
 * overwrites them.
 */
public class WaterPaymentFragment extends AccountSelectionFragment {
    private Button btnAceptar;
    public TextView titulo;
    public UssdSender manager;
    //InputsBill
    public TextInputEditText txFecha;

    private EditText txMonto;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta, lyMonto, lyFecha, lyBolsas;
    public TextInputLayout lyRegionPago;
    public TextInputLayout lyTipoPago;
    //Spinner
    public ArrayAdapter<CharSequence> adapterRegionPago;
    public ArrayAdapter<CharSequence> adapterTipoPago;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public HistoryDropDownView spRegionPago;
    public HistoryDropDownView spTipoPago;
    public HistoryDropDownView spBolsas;
    public AppCompatImageView btHelp;
    public List<String> facList;
    //Variables-Generales-----------------------------------------------------------------
    public SpinnerDialog spinnerDialog;
    /**
     * Display labels for the search dialog, kept in the same order as facturasLists so a dialog
     * position maps straight back to a bill.
     */
    public ArrayList<String> items=new ArrayList<String>();
    public DatePickerDialog fIniciodatePicker;
    public ImageButton btSearchAccount;
    public List<Factura> facturasLists;
    /**
     * 1-based position in the region list, set by spClickRegionPago. validateRegion stops a submit
     * while no region text is shown.
     */
    public int idRegionPago;
    public int idTipoPago;
    /**
     * Set to 1 when the second region is picked, which switches the position mapping in
     * spClickTipoPago.
     */
    public int bandera_varadero=0;
    /**
     * Amount placed third in the USSD string. validateMonto fills it and it is reset to 0 whenever
     * the amount field is hidden. Concatenation prints it as a float, so 0 becomes "0.0".
     */
    public float importe = 0;
    public int tipoBolsa=0;

    //USSD parcial
    public int MAX_PARAMETERS_PQUETE=4;
    /**
     * Re-read from the first AppConfig row on each submit. It keeps its previous value if that
     * read throws.
     */
    public boolean isPartialUSSD = false;

    //Selector de acción
    private ActionSelectorView selectorAccion;
    /**
     * NINGUNA means an immediate payment. Any other action sends its own code for the automatic
     * payment.
     */
    private ActionType accionSeleccionada = ActionType.NINGUNA;

    public WaterPaymentFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses container.getContext() on the next line, so a non-null container is required.
        rootView = inflater.inflate(R.layout.lnhsas4hrjogm, container, false);
        context=container.getContext();
        manager = new UssdSender(context,this);
        titulo = rootView.findViewById(R.id.toolbar_title);
        titulo.setText(R.string.title_pago_agua);

        // DatabaseManager must be initialised before any getInstance call below or in later
        // callbacks.
        DatabaseManager.init(context);
        // Loaded once per view creation. An account saved by nuevoDatos joins this list and the
        // search dialog only after onCreateView runs again.
        facturasLists=DatabaseManager.getInstance().getFacturasListsTipoCuenta(2);
        facList = new ArrayList<String>();

        // facList mirrors the bill numbers in the same order for the autocomplete adapter.
        for (Factura f:facturasLists) {
            facList.add(f.getFactura());
        }

        //INICIO-AGUA--------------------------------------------------------
        //Spinner lyRegionPago
        lyRegionPago = (TextInputLayout) rootView.findViewById(R.id.lyRegionPago);
        spRegionPago = (HistoryDropDownView) rootView.findViewById(R.id.spRegionPago);
        // Region options come from a string array. The chosen position plus one becomes
        // idRegionPago.
        adapterRegionPago = ArrayAdapter.createFromResource(context, R.array.array_agua_region_habana, android.R.layout.simple_list_item_1);
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegionPago.setAdapter(adapterRegionPago);
        spRegionPago.setOnItemClickListener(spClickRegionPago);

        //Spinner lyTipoPago
        lyTipoPago = (TextInputLayout) rootView.findViewById(R.id.lyTipoPago);
        spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spTipoPago);
        adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipoPago);
        // Payment type and amount stay hidden until spClickRegionPago shows them for the first two
        // regions.
        lyTipoPago.setVisibility(View.GONE);

        //Input: lyMonto
        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (EditText) rootView.findViewById(R.id.txMonto);
        lyMonto.setVisibility(View.GONE);
        //FIN-AGUA------------------------------------------------------------

        //INICIO-COMUNES------------------------------------------------------
        ArrayAdapter<String> adapter =  new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line, facList);
        //Input: inputLayoutCuenta
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));

        // A tap opens the whole suggestion list without typing, since an AutoCompleteTextView
        // normally waits for input.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        //Input: LyFecha - TxFecha
        lyFecha = rootView.findViewById(R.id.lyFecha);
        txFecha = rootView.findViewById(R.id.txFecha);
        // fechaConfig attaches the date picker. The action selector, not this setup, decides when
        // the date field is visible.
        fechaConfig();
        //FIN-COMUNES---------------------------------------------------------

        //Botón de ayuda
        btHelp=rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(
                view->mensajeAyuda("Ayuda", "El pago autom\u00e1tico permite abonar mensualmente la factura indicada, a partir de la fecha que seleccione. Podr\u00e1 solicitar o eliminar la configuraci\u00f3n del pago autom\u00e1tico para esa cuenta. La opci\u00f3n: 'Modificar' solo cambia la fecha a partir de la cual desea realizar el pago. Si la operaci\u00f3n falla, se reintentar\u00e1 en los d\u00edas posteriores y recibir\u00e1 un SMS con el resultado de cada intento."));

        //Inicializar selector de acción
        selectorAccion = (ActionSelectorView) rootView.findViewById(R.id.selectorAccion);
        // Stores the chosen action for submitForm, which uses it to decide whether to validate and
        // append a date and which code to send. The button label and the date hint follow the
        // action.
        selectorAccion.setOnAccionSelectedListener(new ActionSelectorView.OnAccionSelectedListener() {
            @Override
            public void onAccionSelected(ActionType accion) {
                accionSeleccionada = accion;
                switch (accion) {
                    case SOLICITAR:
                        btnAceptar.setText(R.string.accion_solicitar);
                        lyFecha.setHint(getString(R.string.tx_text_fecha));
                        lyFecha.setVisibility(View.VISIBLE);
                        break;
                    case MODIFICAR:
                        btnAceptar.setText(R.string.accion_modificar);
                        lyFecha.setHint(getString(R.string.nueva_fecha));
                        lyFecha.setVisibility(View.VISIBLE);
                        break;
                    case ELIMINAR:
                        btnAceptar.setText(R.string.accion_eliminar);
                        lyFecha.setVisibility(View.GONE);
                        break;
                    case NINGUNA:
                    default:
                        lyFecha.setVisibility(View.GONE);
                        btnAceptar.setText(R.string.btn_aceptar);
                        break;
                }
            }
        });

        //Cargar la factura recibida como argumento
        if (getArguments() != null)
        {
            // Pre-fills the account from the caller. It expects a "factura" entry whenever
            // arguments are present, because get returns that value and toString is called on it
            // directly.
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        //INICIO-CUBAGE-----------------------------------------------------
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        // Bag options for the last field of the USSD string. validateSpBolsa requires a choice
        // before sending.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        //FIN-CUBAGE-------------------------------------------------------

        btnAceptar= (Button) rootView.findViewById(R.id.btn_aceptar);
        // Every submit goes through submitForm, which can stop at any failed validation before
        // anything is sent.
        btnAceptar. setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        btSearchAccount = (ImageButton)  rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the search dialog only when saved bills exist. A null or empty list shows
                // a short toast instead.
                if (facturasLists != null) {
                    if (facturasLists.size()>0){
                        spinnerDialog.showSpinerDialog();
                    }
                    else
                    {Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();}
                }
                else
                {Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();}
            }
        });
        // Must run after facturasLists is loaded, because the dialog labels and the click mapping
        // both come from that list.
        loadSearchSpinner();

        return rootView;
    }

    //AGUA--------------------------------------------------------------------
    public HistoryDropDownView.OnItemClickListener spClickRegionPago = new HistoryDropDownView.OnItemClickListener() {
        // Example: tapping the second region gives position 1, so idRegionPago becomes 2 and
        // bandera_varadero becomes 1, and the payment type list is shown.
        public void onItemClick(View view, int position) {
            idRegionPago = position + 1;
            switch (position) {
                case 0://idRegionPago: 1
                    lyMonto.setVisibility(View.GONE);
                    importe = 0;
                    bandera_varadero = 0;
                    lyTipoPago.setVisibility(View.VISIBLE);
                    // Sets a freshly built payment type adapter each time a region with payment
                    // types is picked.
                    adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                    spTipoPago.setAdapter(adapterTipoPago);
                    break;
                case 1://bandera varadero == 1
                    bandera_varadero = 1;
                    lyMonto.setVisibility(View.GONE);
                    importe = 0;
                    lyTipoPago.setVisibility(View.VISIBLE);
                    adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago, android.R.layout.simple_list_item_1);
                    spTipoPago.setAdapter(adapterTipoPago);
                    break;
                default:
                    // Regions from the third on hide type and amount. submitForm checks type and
                    // amount only for regions 1 and 2.
                    lyTipoPago.setVisibility(View.GONE);
                    lyMonto.setVisibility(View.GONE);
                    importe=0;
                    break;
            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickTipoPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Region 1 mapping: position 0 sends type 1 with the amount hidden and importe reset,
            // and position 1 sends type 3 with the amount shown.
            if(bandera_varadero==0) {
                idTipoPago = position + 1;
                switch (position)
                {
                    case 1://la segunda opción se envía como tipo 3 y pide monto
                        idTipoPago = 3;
                        lyMonto.setVisibility(View.VISIBLE);
                        break;
                    default:
                        lyMonto.setVisibility(View.GONE);
                        importe = 0;
                        break;
                }
            }
            else {//varadero
                    // For the second region the position maps straight to position + 1, so its
                    // second option is sent as type 2 and its amount is validated on submit.
                    idTipoPago = position + 1;
                // Example: in the second region, position 0 sends type 1 and position 1 sends type
                // 2 and shows the amount field.
                switch (position)
                {
                    case 1://la segunda opción pide monto
                        lyMonto.setVisibility(View.VISIBLE);
                        break;
                    default:
                        lyMonto.setVisibility(View.GONE);
                        importe = 0;
                        break;
                }
            }
        }
    };

    /**
     * Whichever bag item is chosen, tipoBolsa becomes 2.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa=2;
        }
    };

    /**
     * Validates in order region, type and amount, account, bag and date. Each validator marks its
     * field, moves focus there and ends the submit on the first failure.
     */
    public void submitForm() {
        // The inherited submit step runs before any validation here.
        super.submitForm();
        if (!validateRegion()) {return;}

        // Payment type and amount are checked for regions 1 and 2, and the amount only for the
        // type that shows it (3 in region 1, 2 in region 2).
        if (idRegionPago==1 || idRegionPago==2){
            if (!validateTipoPago()) {return;}
            if ((idRegionPago==1 && idTipoPago==3) || (idRegionPago==2 && idTipoPago==2)){
                if (!validateMonto()) {return;}
            }
        }

        // The account and bag are required for every region and every action.
        if (!validateCuenta()) {return;}
        if (!validateSpBolsa()) {return;}

        // Solo validar fecha si la acción requiere fecha
        if ((accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR)
                && !validateFecha()) {
            return;
        }

        //Salvar datos
        nuevoDatos();
        // nuevoDatos has already stored the account by its raw text, while the value sent here is
        // trimmed.
        String cuenta=inputCuenta.getText().toString().trim();
        String msg="\u00bf Desea pagar la cuenta de agua: " +cuenta+" ?";
        // Example: region 1, account 123, amount hidden, type 1 and bag 2 give
        // "1*123*0.0*1*0000*2". An amount of 25.5 puts "25.5" in the third slot.
        String cadena=idRegionPago+"*"+cuenta+"*"+importe+"*"+idTipoPago+"*0000*"+tipoBolsa;
        // This group is passed to both send paths along with the message and fragment manager.
        ViewGroup frmRegion = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);

        //isPartialUSSD
        try {
            // get(0) throws on an empty config list. The empty catch then keeps the previous
            // isPartialUSSD value.
            AppConfig ac = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = ac.isActivarussdparcial();
        } catch (Exception ex){}

        // Dependiendo de la acción seleccionada
        if (accionSeleccionada == ActionType.NINGUNA) {
            // Pago inmediato
            if (isPartialUSSD == false) {
                // Region 1 is sent with service code "19" and every other region with "21".
                if (idRegionPago == 1) {
                    UssdDialogs.actionCallUSSDBack(context, "19", cadena, msg, frmRegion, getFragmentManager());
                } else {
                    UssdDialogs.actionCallUSSDBack(context, "21", cadena, msg, frmRegion, getFragmentManager());
                }
            } else {
                if (idRegionPago == 1) {
                    // The split path adds "110", "04" and the parameter limit but uses the same
                    // per-region service code as the direct path.
                    manager.principalEnviarUSSD(context, "110", "19", "04", MAX_PARAMETERS_PQUETE, cadena, msg, frmRegion, getFragmentManager());
                } else {
                    manager.principalEnviarUSSD(context, "110", "21", "04", MAX_PARAMETERS_PQUETE, cadena, msg, frmRegion, getFragmentManager());
                }
            }
        } else {
            // Pago automático: el código de la acción va como servicio
            msg = "Desea " + accionSeleccionada.toString() + " el pago autom\u00e1tico para la cuenta de agua: " + cuenta;
            // Solo si SOLICITAR o MODIFICAR, agregar la fecha
            if (accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR) {
                // The picker writes this date as dd/MM/yyyy, and it is appended after one more
                // star.
                String fecha = txFecha.getText().toString().trim();
                cadena += "*" + fecha;
            }
            if (isPartialUSSD == false) {
                if (idRegionPago == 1) {
                    // For automatic payments the region code goes in front of cadena, because the
                    // service argument carries the action code instead. For example, region 2
                    // yields "21*2*<account>*...".
                    cadena = "19*" + cadena;
                } else {
                    cadena = "21*" + cadena;
                }
                // The action code comes from ActionType.getCodigo, so each automatic action
                // reaches the USSD layer with its own code.
                UssdDialogs.actionCallUSSDBack(context, String.valueOf(accionSeleccionada.getCodigo()), cadena, msg, frmRegion, getFragmentManager());
            } else {
                if (idRegionPago == 1) {
                    cadena = "19*" + cadena;
                } else {
                    cadena = "21*" + cadena;
                }
                manager.principalEnviarUSSD(context, "110", String.valueOf(accionSeleccionada.getCodigo()), "04", MAX_PARAMETERS_PQUETE, cadena, msg, frmRegion, getFragmentManager());
            }
        }
    }

    private boolean validateRegion() {
        // Checks the visible dropdown text, not idRegionPago. Success clears any earlier error on
        // the layout.
        if (spRegionPago.getText().toString().trim().isEmpty()) {
            lyRegionPago.setError(getString(R.string.err_msg_selecione_regionpago));
            requestFocus(spRegionPago);
            return false;
        } else {
            lyRegionPago.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateTipoPago() {
        // Called only for regions 1 and 2, where the payment type list is visible.
        if (spTipoPago.getText().toString().trim().isEmpty()) {
            lyTipoPago.setError(getString(R.string.tx_err_tipo_pago));
            requestFocus(spTipoPago);
            return false;
        } else {
            lyTipoPago.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Called only for the types that show the amount. Any non-empty text passes. Text that
     * Float.parseFloat rejects, such as "12,5", sets importe to 0 and still returns true.
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            try {
                float i = Float.parseFloat( txMonto.getText().toString() );
                importe =i;
            } catch ( Exception e ) {
                importe = 0;
            }
        }
        return true;
    }
    private boolean validateCuenta() {
        // Uses trimmed text for the empty check, so blank spaces alone count as empty.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void nuevoDatos(){
        String edit_factura=inputCuenta.getText().toString();

        List<Factura> c_list=DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size()==0){
            Factura nuevaFactura=new Factura();
            nuevaFactura.setFactura(edit_factura);
            nuevaFactura.setTipo_Factura(2);//Agua
            DatabaseManager.getInstance().addFactura(nuevaFactura);
        }
        // Hosts other than MainActivity2 and MainActivity get no menu refresh.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        }
        else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Labels each bill with its client name and number when id_client is positive. A failed client
     * lookup falls back to the number alone.
     */
    private void loadSearchSpinner(){
        try {
            items.clear();
            if (facturasLists!=null) {
                if (facturasLists.size()>0){
                    String facura;
                    for (Factura factura: facturasLists) {
                        facura=factura.getFactura();
                        try {
                            if (factura.getId_client()>0){
                                Client c= DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
                                facura=c.getName()+" "+factura.getFactura();
                            }
                        }catch (Exception ex){
                            facura=factura.getFactura();
                        }

                        items.add(facura);
                    }
                }
            }

            // The dialog is built even when items is empty. btSearchAccount opens it only when
            // facturasLists has entries.
            spinnerDialog=new SpinnerDialog(getActivity(), items,"Seleccione", R.style.DialogAnimations_SmileWindow,"Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The dialog position indexes facturasLists directly, which relies on items
                    // having been filled in the same order.
                    Factura cuenta=facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        }catch (Exception ex){  }
    }

    public boolean validateSpBolsa() {
        // Required for every submit. The shared empty-field message is shown on the bag layout.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateFecha() {
        // Called only for SOLICITAR and MODIFICAR, the actions that show the date field and append
        // a date.
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
        }
        return true;
    }

    private void fechaConfig() {

        // TYPE_NULL keeps the soft keyboard away, so the date can only come from the picker opened
        // on click.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendarHoy = Calendar.getInstance();
                int mDay = calendarHoy.get(Calendar.DAY_OF_MONTH);
                int mMonth = calendarHoy.get(Calendar.MONTH);
                int mYear = calendarHoy.get(Calendar.YEAR);

                // The picker opens on today's date. The listener below formats the chosen date
                // into txFecha.
                fIniciodatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String mes;
                                // Zero-pads month and day. Month index 2 becomes "03", day 7
                                // becomes "07" and day 15 stays "15", giving dd/MM/yyyy.
                                if(String.valueOf(monthOfYear+1).length()>1){
                                    mes=String.valueOf(monthOfYear+1);
                                }else {
                                    mes= "0"+ String.valueOf(monthOfYear+1);
                                }

                                String dia;
                                if(String.valueOf(dayOfMonth).length()>1){
                                    dia=String.valueOf(dayOfMonth);
                                }else {
                                    dia="0"+ String.valueOf(dayOfMonth);
                                }
                                txFecha.setText(dia+"/"+mes+"/"+ year);
                            }
                        }, mYear, mMonth, mDay);
                // Fecha mínima: mañana
                Calendar tomorrow = Calendar.getInstance();
                // The minimum is one day ahead, so today and earlier dates cannot be chosen for
                // the automatic payment start.
                tomorrow.add(Calendar.DATE, 1);
                long fechaMinima = tomorrow.getTimeInMillis();

                fIniciodatePicker.getDatePicker().setMinDate(fechaMinima);
                fIniciodatePicker.show();
            }
        });

    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack(){
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }
        catch (Exception ex) {
            try {getActivity().onBackPressed();}catch (Exception e) {}
        }
    }

    public void mensajeAyuda(String title, String mensaje){
        SpannableString spannableString = new SpannableString(mensaje);
        // Posts the dialog to the UI thread, so callers on any thread can use it, but an attached
        // activity is required.
        getActivity().runOnUiThread(() -> {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setMessage(spannableString)
                    .setPositiveButton("OK", null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create();
            alertDialog.show();
            // Make the textview clickable. Must be called after show()
            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }
}

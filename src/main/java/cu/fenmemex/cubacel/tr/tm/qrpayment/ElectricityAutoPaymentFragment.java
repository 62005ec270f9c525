/*
 * Form screen that either pays an electricity account or requests, modifies or deletes its
 * automatic payment by USSD. onCreateView loads stored accounts of type 1 from DatabaseManager
 * into an autocomplete field and a searchable SpinnerDialog. It also wires the action selector,
 * which shows or hides the date field and relabels the accept button. submitForm validates the
 * fields in order, saves an unknown account, builds the USSD parameter string and hands it to
 * UssdDialogs or to the UssdSender made in onCreateView; the first AppConfig row's partial-USSD
 * flag picks which. onCloseAndBack, called back by UssdSender, pops the back stack.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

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

public class ElectricityAutoPaymentFragment extends Fragment implements UssdSender.UssdResponseObserver {

    private TextInputLayout inputLayoutCuenta, lyFecha;
    private TextInputLayout lyBolsas;
    private AutoCompleteTextView inputCuenta;
    public TextInputEditText txFecha;
    public DatePickerDialog fIniciodatePicker;
    private Button btnAceptar;
    public ImageButton btSearchAccount;
    /**
     * Display labels for the search dialog, rebuilt by loadSearchSpinner in the same order as
     * facturasLists, so a dialog position indexes straight into that list.
     */
    public ArrayList<String> items = new ArrayList<String>();
    public SpinnerDialog spinnerDialog;
    public List<Factura> facturasLists;
    public List<String> facList;
    public AppCompatImageView btHelp;
    public UssdSender manager;


    public HistoryDropDownView spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * tipoBolsa is appended as the last segment of the USSD code and stays 0 until an item of
     * spBolsas is clicked; MAX_PARAMETERS_PQUETE is only passed through to
     * UssdSender.principalEnviarUSSD.
     */
    public int tipoBolsa = 0, MAX_PARAMETERS_PQUETE = 4;
    /**
     * isPartialUSSD is refreshed from AppConfig on each submit and decides the sending path;
     * onCloseAndBack pops a second back-stack entry only when it and isDirectScan are both true.
     */
    public boolean isPartialUSSD = false, isDirectScan = false;
    public View rootView;
    public Context context;
    public TextView toolbarTitle;
    private ActionSelectorView selectorAccion;
    /**
     * Starts at NINGUNA, which submitForm treats as a plain one-off payment rather than an
     * automatic-payment action.
     */
    private ActionType accionSeleccionada = ActionType.NINGUNA;

    public ElectricityAutoPaymentFragment() {
        // Constructor vacío requerido
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflar el layout para este fragmento
        rootView = inflater.inflate(R.layout.yskths2spt3ub, container, false);
        // The context is taken from the container, so the parent view must be non-null here;
        // UssdSender receives this fragment as its response observer.
        this.context = container.getContext();
        manager = new UssdSender(context, this);


        // The database is initialised before getInstance is used; facList then holds one account
        // string per stored Factura of type 1, in the order the database returns them.
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);
        facList = new ArrayList<String>();
        for (Factura wl : facturasLists) {
            String fact = wl.getFactura();
            facList.add(fact);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_dropdown_item_1line, facList);


        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));

        // Opens the suggestion list on tap, so saved accounts appear without typing.
        inputCuenta.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // A caller may prefill the account under the "factura" argument key; toString is called on
        // the value directly, so the key must be present whenever arguments are given.
        if (getArguments() != null) {
            // Aquí accedes a los extras
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // spinnerDialog is created by loadSearchSpinner at the end of onCreateView, so it
                // exists before this can be clicked; with no stored accounts a toast is shown
                // instead of the dialog.
                if (facturasLists != null && facturasLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
            }
        });

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);

        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        // Picking an entry goes through spClickBolsa, which is what sets tipoBolsa.
        spBolsas.setOnItemClickListener(spClickBolsa);


        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);
        txFecha = (TextInputEditText) rootView.findViewById(R.id.txFecha);
        fechaConfig();

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        // The help text is shown through mensajeAyuda, which builds the dialog on the UI thread.
        btHelp.setOnClickListener(view -> mensajeAyuda("Ayuda", "El pago automático permite abonar mensualmente la factura indicada, a partir de la fecha que seleccione. Podrá solicitar o eliminar la configuración del pago automático para esa cuenta. La opción: 'Modificar' solo cambia la fecha a partir de la cual desea realizar el pago. Si la operación falla, se reintentará en los días posteriores y recibirá un SMS con el resultado de cada intento."));

        selectorAccion = (ActionSelectorView) rootView.findViewById(R.id.selectorAccion);

        selectorAccion.setOnAccionSelectedListener(new ActionSelectorView.OnAccionSelectedListener() {
            @Override
            public void onAccionSelected(ActionType accion) {
                // The chosen action is kept for submitForm; SOLICITAR and MODIFICAR show the date
                // field with different hints, while ELIMINAR and any other value hide it, so only
                // the first two send a date.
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
                    default:
                        lyFecha.setVisibility(View.GONE);
                        btnAceptar.setText(R.string.btn_aceptar);
                        break;
                }
            }
        });
        // Built last so facturasLists is already loaded when the labels are made.
        loadSearchSpinner();
        return rootView;
    }

    private void loadSearchSpinner() {
        try {
            items.clear();
            // Each label is the client name plus the account when the Factura links to a client id
            // above 0; if the client lookup or getName throws, the label falls back to the bare
            // account number.
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura facturaItem : facturasLists) {
                    String facura = facturaItem.getFactura();
                    try {
                        if (facturaItem.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(facturaItem.getId_client());
                            facura = client.getName() + " " + facturaItem.getFactura();
                        }
                    } catch (Exception e) {
                        facura = facturaItem.getFactura();
                    }
                    items.add(facura);
                }
            }
            // The dialog is created even when items is empty, so the search button's size check is
            // what keeps an empty dialog from opening.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position is used as an index into facturasLists, relying on items having
                    // one entry per Factura in the same order; only the account number, not the
                    // label with the client name, is written into the field.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Valida formulario y envía la información
     */
    public void submitForm() {
        // Validar primer campo
        if (!validateCuenta()) return;
        // Validation runs account, then type, then date, stopping at the first failure so only one
        // field shows an error and takes focus; the date is checked only for SOLICITAR and
        // MODIFICAR.
        if (!validateSpBolsa()) return;
        if (accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR)
            if (!validateFecha()) return;

        // The account is stored before sending, whether or not the USSD call later succeeds.
        nuevoDatos();
        String edit_cuenta = inputCuenta.getText().toString().trim();
        // Base parameters are account, a literal 0 and the type; e.g. account 1234567890123 with
        // tipoBolsa 2 gives 1234567890123*0*2.
        String sendUSSDcode = edit_cuenta + "*0*" + this.tipoBolsa;
        ViewGroup vId = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        try {
            // Only the first AppConfig row is read; if the list is empty or the call throws,
            // isPartialUSSD keeps its previous value, which is false on first use.
            AppConfig config = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = config.isActivarussdparcial();
        } catch (Exception e) {
        }
        // A plain payment sends the base string with "41" as the code argument; the other actions
        // prefix the string with "41*" and pass the action's own code instead.
        if (accionSeleccionada == ActionType.NINGUNA) {
            String ms = "Desea pagar la cuenta de la electricidad: " + edit_cuenta;
            if (!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, "41", sendUSSDcode, ms, vId, getFragmentManager());
            else
                manager.principalEnviarUSSD(context, "110", "41", "04", MAX_PARAMETERS_PQUETE, sendUSSDcode, ms, vId, getFragmentManager());
        } else {
            String ms = "Desea " + accionSeleccionada.toString() + " el pago automático para la cuenta de la electricidad: " + edit_cuenta;
            // Continuing the example, SOLICITAR or MODIFICAR with a picked date gives
            // 41*1234567890123*0*2*dd/MM/yyyy, while ELIMINAR ends after the type.
            sendUSSDcode = "41*" + sendUSSDcode;
            if (accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR)
                sendUSSDcode = sendUSSDcode + "*" + txFecha.getText().toString().trim();

            // Both paths receive the same code, parameters, confirmation message and target view;
            // UssdSender additionally takes "110", "04" and MAX_PARAMETERS_PQUETE.
            if (!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, String.valueOf(accionSeleccionada.getCodigo()), sendUSSDcode, ms, vId, getFragmentManager());
            else
                manager.principalEnviarUSSD(context, "110", String.valueOf(accionSeleccionada.getCodigo()), "04", MAX_PARAMETERS_PQUETE, sendUSSDcode, ms, vId, getFragmentManager());
        }


    }


    /**
     * Looks the account up by its exact text and adds it as a type 1 Factura only when no match
     * exists, so repeated submissions do not duplicate it; the host activity then refreshes its
     * menu, whichever of the two activity classes it is.
     */
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(1);
            DatabaseManager.getInstance().addFactura(c);
        }


        if (getActivity() instanceof MainActivity2)
            ((MainActivity2) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();

    }

    /**
     * Valida campo Cuenta
     */
    private boolean validateCuenta() {
        // An account must be exactly 13 characters after trimming; empty input is checked first so
        // it gets its own message.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 13) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;
        } else {
            // Disabling the error also clears the message left by an earlier failed attempt.
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Valida spinners
     */
    public boolean validateSpBolsa() {
        // Only checks that some text is present in the type field; tipoBolsa itself is set
        // separately by spClickBolsa.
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
     * Oyente para spinner de bolsas
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Any clicked position sets tipoBolsa to 2, the value submitForm appends as the last
            // base segment.
            tipoBolsa = 2;
        }
    };

    /**
     * Método para solicitar el foco
     *
     * @param view vista actual
     */
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Used only for SOLICITAR and MODIFICAR; the field cannot be typed into, so it is filled only
     * through the date picker.
     */
    private boolean validateFecha() {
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
        // TYPE_NULL stops the keyboard from editing the field, so the picker's formatted text is
        // the only source of the date.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The picker opens on today's values, but its minimum is raised to tomorrow
                // further down.
                Calendar calendarHoy = Calendar.getInstance();
                int diaActual = calendarHoy.get(Calendar.DAY_OF_MONTH);
                int mesActual = calendarHoy.get(Calendar.MONTH);
                int anioActual = calendarHoy.get(Calendar.YEAR);
                // date picker dialog
                fIniciodatePicker = new DatePickerDialog(context,
                        (datePicker, anio, mes, dia) -> {
                            String diaS = "";
                            String mesS = "";
                            // The picker's month is zero-based, so 1 is added; single digits get a
                            // leading zero, e.g. mes 2 and dia 7 become 03 and 07, giving 07/03/
                            // followed by the four-digit year.
                            if (String.valueOf(mes + 1).length() > 1)
                                mesS = String.valueOf(mes + 1);
                            else
                                mesS = "0" + String.valueOf(mes + 1);
                            if (String.valueOf(dia).length() > 1)
                                diaS = String.valueOf(dia);
                            else
                                diaS = "0" + String.valueOf(dia);

                            txFecha.setText(diaS + "/" + mesS + "/" + anio);

                        }, anioActual, mesActual, diaActual);
                Calendar today = Calendar.getInstance();
                // Adding one day to the current time makes tomorrow the earliest selectable day,
                // so today and past days cannot be chosen.
                today.add(Calendar.DAY_OF_MONTH, 1); // sumar un día
                long tomorrow = today.getTimeInMillis();
                fIniciodatePicker.getDatePicker().setMinDate(tomorrow);
                fIniciodatePicker.show();
            }
        });
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops the form off the back stack after the USSD flow closes; if there is no activity
            // or popping throws, it falls back to the activity's back press, and any failure there
            // is ignored.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            if (isPartialUSSD && isDirectScan)
                fm.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
            }
        }
    }

    public void mensajeAyuda(String titulo, String msg) {

        SpannableString spannableString = new SpannableString(msg);

        // The dialog is built on the UI thread, so this method may be called from any thread while
        // the fragment is attached.
        getActivity().runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(titulo)
                    .setMessage(spannableString)
                    .setPositiveButton("OK", null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    })
                    .create();
            dialog.show();

            // Let's now make the links in the Alert Dialog clickable
            TextView textView = dialog.findViewById(android.R.id.message);
            // The message view exists only after show, so link handling is attached afterwards and
            // skipped when the view is not found.
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

}

/*
 * Collects a gas account number, a bag type, a payment type and, for automatic-payment actions, a
 * start date, then builds a star-separated USSD parameter string and sends it through UssdDialogs
 * or UssdSender, chosen by a stored config flag. onCreateView loads saved type-3 Factura rows to
 * fill both an autocomplete list and a searchable SpinnerDialog, and wires listeners that set
 * tipoBolsa, idTipoPago and accionSeleccionada. submitForm validates the fields, then reads that
 * shared state to build the request. Before sending, nuevoDatos stores an unseen account as a new
 * type-3 Factura and refreshes the host activity's menu. As a UssdResponseObserver, onCloseAndBack
 * pops one back-stack entry, or two when partial USSD and direct scan are both on.
 */
package cu.fenmemex.cubacel.tr.tm.ui.payment.gas;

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
import android.widget.DatePicker;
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
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.tm.common.ActionSelectorView;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ActionType;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GasPaymentFragment extends Fragment implements UssdSender.UssdResponseObserver {


    /**
     * Built from a string-array resource in onCreateView; the selected item only matters through
     * spClickBolsa.
     */
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    private ArrayAdapter<CharSequence> adapterTipoPago;
    private TextInputLayout inputLayoutCuenta, lyTipoPago, lyBolsas, lyFecha;
    public AppCompatImageView btHelp;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public View rootView;
    public UssdSender manager;
    public ImageButton btSearchAccount;
    public TextView toolbarTitle;
    public TextInputEditText txFecha;
    public Context context;
    public DatePickerDialog fIniciodatePicker;
    public SpinnerDialog spinnerDialog;
    public ArrayList<String> items = new ArrayList<String>();
    public HistoryDropDownView spBolsas;
    private HistoryDropDownView spTipoPago;
    /**
     * Starts at 0 and stays 0 until an item of spBolsas is clicked, which sets it to 2 whatever
     * the position; it becomes the last field of cadena.
     */
    public int tipoBolsa = 0;
    /**
     * Starts at 0 until a payment type is clicked; position p stores p + 1, so the first item
     * gives 1.
     */
    private int idTipoPago = 0;
    /**
     * Passed to principalEnviarUSSD as the parameter count whenever the partial USSD path is
     * taken.
     */
    public int MAX_PARAMETERS_PQUETE = 4;


    /**
     * Saved accounts of tipo 3, in database order; facList and items are built in the same order,
     * which lets the SpinnerDialog position index straight into this list.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    /**
     * Permite verifica si la nueva configuracion se va ejecutar de forma parcial.
     */
    public boolean isPartialUSSD = false;

    /**
     * Checked together with isPartialUSSD in onCloseAndBack to decide whether a second back-stack
     * entry is popped.
     */
    public boolean isDirectScan = false;

    public GasPaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.y1dnbdtcvytxy, container, false);
        context = container.getContext();
        // Registers this fragment as the observer, so UssdSender calls back into
        // onUssdResponseReceived and onCloseAndBack.
        manager = new UssdSender(context, this);
        // The DatabaseManager.init call comes before every getInstance call in this fragment.
        DatabaseManager.init(context);
        // Tipo 3 is the same type nuevoDatos writes, so an account submitted once shows up here
        // the next time the view is created.
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(3);
        facList = new ArrayList<>();
        String fac;
        for (int i = 0; i < facturasLists.size(); i++) {
            fac = facturasLists.get(i).getFactura();
            facList.add(fac);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));

        // A plain tap opens the full suggestion list without the user typing anything first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // Prefills the account from the "factura" argument; if the key is missing, get returns
        // null and the resulting exception is swallowed, leaving the field empty.
        if (getArguments() != null) {
            try {
                inputCuenta.setText(getArguments().get("factura").toString());
            } catch (Exception ignored) {
            }
        }

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no saved accounts a toast is shown instead, so the empty SpinnerDialog
                // built by loadSearchSpinner never opens.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();

                }
            }
        });

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        // Create an ArrayAdapter using the string array and a default spinner layout
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        // Specify the layout to use when the list of choices appears
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);
        txFecha = (TextInputEditText) rootView.findViewById(R.id.txFecha);
        // Must run after txFecha is found, because fechaConfig installs its click listener on that
        // view.
        fechaConfig();
        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(view -> {
            String mensaje_ulima_carga = "El pago automático permite abonar mensualmente la factura indicada, a partir de la fecha que seleccione. Podrá solicitar o eliminar la configuración del pago automático para esa cuenta. La opción: 'Modificar' solo cambia la fecha a partir de la cual desea realizar el pago. Si la operación falla, se reintentará en los días posteriores y recibirá un SMS con el resultado de cada intento.";
            mensajeAyuda("Ayuda", mensaje_ulima_carga);
        });
        selectorAccion = (ActionSelectorView) rootView.findViewById(R.id.selectorAccion);
        // Stores the chosen action in accionSeleccionada for submitForm and adjusts the button
        // label and the date field; ELIMINAR hides the date because submitForm neither validates
        // nor appends it for that action.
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
                    default:
                        lyFecha.setVisibility(View.GONE);
                        btnAceptar.setText(R.string.btn_aceptar);
                }
            }
        });
        lyTipoPago = (TextInputLayout) rootView.findViewById(R.id.lyTipoPago);
        // The payment type is always shown and always validated, whatever action is selected.
        lyTipoPago.setVisibility(View.VISIBLE);
        spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spTipoPago);
        // Create an ArrayAdapter using the string array and a default spinner layout
        adapterTipoPago = ArrayAdapter.createFromResource(context,
                R.array.array_gas_tipo_pago, android.R.layout.simple_list_item_1);
        // Specify the layout to use when the list of choices appears
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipoPago);
        // Runs last, after facturasLists has been loaded above, because the search dialog labels
        // are built from it.
        loadSearchSpinner();
        return rootView;
    }

    /**
     * Builds one label per saved account: the client's name, a space and the factura when the
     * account has a client id above 0, otherwise just the factura.
     */
    private void loadSearchSpinner() {
        String fac;
        try {
            // Clearing first keeps labels from doubling if this method runs again on the same
            // fragment.
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura cuenta : facturasLists) {
                    fac = cuenta.getFactura();
                    try {
                        // Any failure looking up the client falls back to the bare factura, so
                        // every account still gets exactly one label.
                        if (cuenta.getId_client() > 0) {
                            final Client client = DatabaseManager.getInstance().getClientListWithId(cuenta.getId_client());
                            fac = client.getName() + " " + cuenta.getFactura();
                        }
                    } catch (Exception e) {
                        fac = cuenta.getFactura();
                    }
                    items.add(fac);
                }
            }
            // Created even when items is empty; the search button guards against showing it in
            // that case.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Labels were added one per factura in list order, so the clicked position
                    // selects the matching Factura, and only its number is put in the field.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception e) {

        }
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Every bag choice produces the same value of 2.
            tipoBolsa = 2;
        }

    };

    public HistoryDropDownView.OnItemClickListener spClickTipoPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Example: tapping the second payment type (position 1) stores 2.
            idTipoPago = position + 1;
        }

    };

    /**
     * Checks run in this order: account, bag, payment type, then the date only for SOLICITAR and
     * MODIFICAR. The first failure marks and focuses its field and stops the submit.
     */
    public void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        if (!validateTipoPago()) {
            return;
        }
        if (accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR) {
            if (!validateFecha()) {
                return;
            }
        }
        // The account is saved before the request is built, so it is stored even if the user later
        // cancels the confirmation.
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String mensaje = "Desea pagar la cuenta del gas: " + cuenta;
        // Example: account 123456789012, idTipoPago 1 and tipoBolsa 2 give
        // "123456789012*0*0000*1*2".
        String cadena = cuenta + "*0*0000*" + idTipoPago + "*" + tipoBolsa;
        // This layout is handed to both senders as the view group used while the request runs.
        ViewGroup frmSaldo = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        try {
            // Reads the flag from the first app config row; on an empty table or any error it
            // keeps its previous value, false on first use.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {

        }
        // With no automatic-payment action the plain string goes out under code "67".
        if (accionSeleccionada == ActionType.NINGUNA) {
            String mensaje2 = "Desea pagar la cuenta de gas: " + cuenta;
            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "67", cadena, mensaje2, frmSaldo, getFragmentManager());
            } else
                manager.principalEnviarUSSD(context, "110", "67", "04", MAX_PARAMETERS_PQUETE, cadena, mensaje2, frmSaldo, getFragmentManager());
        } else {
            // For an action, "67*" is prepended and the action's own codigo is the service code;
            // SOLICITAR or MODIFICAR also append the date, giving for example
            // "67*123456789012*0*0000*1*2*dd/mm/yyyy".
            mensaje = "Desea " + accionSeleccionada.toString() + " el pago automático para la cuenta de gas:: " + cuenta;
            String codigo = "67";
            cadena = codigo + "*" + cadena;
            if (accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR) {
                cadena += "*" + txFecha.getText().toString().trim();
            }
            if (!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, String.valueOf(accionSeleccionada.getCodigo()), cadena, mensaje, frmSaldo, getFragmentManager());
            else
                manager.principalEnviarUSSD(context, "110", String.valueOf(accionSeleccionada.getCodigo()), "04", MAX_PARAMETERS_PQUETE, cadena, mensaje, frmSaldo, getFragmentManager());
        }
    }

    /**
     * Starts as NINGUNA, so without a selection submitForm takes the plain payment branch and
     * skips the date check.
     */
    private ActionType accionSeleccionada = ActionType.NINGUNA;
    private ActionSelectorView selectorAccion;

    /**
     * Inserts a Factura of tipo 3 only when no row already has this exact text, so repeated
     * submits do not duplicate it; then the host activity, if it is one of the two main
     * activities, rebuilds its menu.
     */
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            final Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(3);
            DatabaseManager.getInstance().addFactura(c);
        }
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * The trimmed account must be exactly 12 characters long; its content is not checked beyond
     * that.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 12) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only checks that some bag text is present; the value itself comes from tipoBolsa.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateTipoPago() {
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
     * Called by submitForm only for SOLICITAR and MODIFICAR, since only those actions send a date.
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
        // TYPE_NULL keeps the soft keyboard away, so the date can only be filled in by the picker
        // below.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendarHoy = Calendar.getInstance();
                int dia = calendarHoy.get(Calendar.DAY_OF_MONTH);
                int mes = calendarHoy.get(Calendar.MONTH);
                int ano = calendarHoy.get(Calendar.YEAR);

                // The picker opens on today's date, while its minimum date is set below.
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Pads month and day to two digits: monthOfYear 2 and dayOfMonth 7 become
                        // "03" and "07", so the text reads "07/03/" plus the year.
                        String m = String.valueOf(monthOfYear + 1).length() > 1 ? String.valueOf(monthOfYear + 1) :
                                "0" + String.valueOf(monthOfYear + 1);
                        String d = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) :
                                "0" + String.valueOf(dayOfMonth);
                        txFecha.setText(d + "/" + m + "/" + year);
                    }
                }, ano, mes, dia);

                // Only dates from tomorrow onwards can be chosen
                final Calendar today = Calendar.getInstance();
                today.add(Calendar.DATE, 1);
                long now = today.getTimeInMillis();
                fIniciodatePicker.getDatePicker().setMinDate(now);
                fIniciodatePicker.show();
            }
        });
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    /**
     * Responses are not used by this form.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops this form; when partial USSD ran from a direct scan, a second pop also removes
            // the screen underneath.
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            try {
                // If the fragment manager can't be reached, a normal back press is tried, and a
                // failure there is ignored.
                getActivity().onBackPressed();
            } catch (Exception e2) {

            }
        }
    }

    public void mensajeAyuda(final String title, final String mensaje) {
        // A SpannableString together with LinkMovementMethod on the message view makes any links
        // in the text clickable.
        SpannableString spannableString = new SpannableString(mensaje);

        // Dialog creation is posted to the UI thread so this method can be called from any thread.
        getActivity().runOnUiThread(() -> {

            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setMessage(spannableString)
                    .setPositiveButton("OK", null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
            alertDialog.show();

            // The message TextView only exists once the dialog has been shown, which is why it is
            // looked up after show.
            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

}

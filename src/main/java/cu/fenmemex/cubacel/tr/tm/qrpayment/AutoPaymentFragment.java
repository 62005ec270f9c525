/*
 * Builds a screen for paying a phone bill through USSD, either as a one-off payment or by
 * requesting, changing or removing a monthly automatic payment for that account. On creation it
 * loads the saved accounts of type 0 into an autocomplete field and a searchable picker, then
 * opens a dialog that chooses between total and partial payment and sets which fields are shown.
 * Pressing the accept button runs the validators in order, saves the account if it is new, and
 * composes a star-separated USSD string. That string is sent through UssdDialogs or through
 * UssdSender, depending on the first stored AppConfig. UssdSender calls back into onCloseAndBack
 * to leave the screen.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Serves as the USSD response observer given to its own UssdSender, so closing after a request
 * comes back through onCloseAndBack.
 */
public class AutoPaymentFragment extends Fragment implements UssdSender.UssdResponseObserver {
    public DatePickerDialog fIniciodatePicker;
    public Context context;
    /*Utils*/
    public UssdSender manager;
    /*Listas*/
    public List<Factura> facturasLists;
    /**
     * Holds only the raw account numbers, in the same order as facturasLists, for the autocomplete
     * dropdown.
     */
    public List<String> facList;
    public View rootView;
    /**
     * Holds the search picker's labels, index-aligned with facturasLists so a picked position can
     * be looked up directly.
     */
    public ArrayList<String> items = new ArrayList<>();
    /*Text input*/
    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private EditText inputMonto;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout lyFecha;
    public TextInputEditText txFecha;
    private Button btnAceptar;
    public ActionSelectorView selectorAccion;
    public ImageButton btSearchAccount;
    public SpinnerDialog spinnerDialog;
    /**
     * Starts as NINGUNA, which sends a plain payment; the action selector replaces it.
     */
    private ActionType accionSeleccionada = ActionType.NINGUNA;
    public AppCompatImageView btHelp;
    public  HistoryDropDownView spBolsas;
    public  ArrayAdapter<CharSequence> adapterTipoBolsa;
    private TextInputLayout lyBolsas;

    /*Tipos de pagos*/
    public final CharSequence[] itemsOpcion = { "Pago Total", "Pago Parcial"};
    /**
     * Set by formVisibility; when true the amount field is skipped and "0" is sent as the amount.
     */
    public boolean pagoTotal = false;
    /**
     * Becomes the last field of the USSD string; it is 0 until an entry in spBolsas is clicked.
     */
    public int tipoBolsa = 0;
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Refreshed from the first AppConfig on each submit; if that read fails, the previous value is
     * kept.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The context comes from the container, so this fragment relies on being inflated into a
        // non-null parent.
        rootView = inflater.inflate(R.layout.j99n8oizfryb4y, container, false);

        // The UssdSender is created with this fragment as its observer.
        context = container.getContext();
        manager = new UssdSender(context, this);
        /*Inicialización de los controles*/
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_de_factura));

        /*Inicializando la base de datos*/
        DatabaseManager.init(context);
        /*Implementación de AutoComplete en el IdCuenta*/
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);
        /*Generando Lista*/
        facList = new ArrayList<>();
        // Only accounts stored with type 0 are listed; nuevoDatos saves new accounts with the same
        // type.
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full suggestion list without needing any typed text first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });
        /*Si tenemos argumentos, rellenamos el número de cuenta*/
        if (getArguments() != null) {
            // Expects the arguments bundle to hold a "factura" entry; toString is called on it
            // directly.
            inputCuenta.setText(getArguments().get("factura").toString());
        }
        /*Inicialización de los elementos*/
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        /*Eventos*/
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // The bag-type dropdown is filled from a string array resource; validateSpBolsa later only
        // checks that some text was chosen.
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa =
                ArrayAdapter.createFromResource(
                        context,
                        R.array.array_bolsa_tipo_solo_cup,
                        android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);




        lyFecha = rootView.findViewById(R.id.lyFecha);
        txFecha = rootView.findViewById(R.id.txFecha);
        fechaConfig();

        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(
            view -> mensajeAyuda("Ayuda",
            "El pago automático permite abonar mensualmente la factura indicada, a partir de la fecha que seleccione. " +
                    "Podrá solicitar o eliminar la configuración del pago automático para esa cuenta. La opción: 'Modificar' " +
                    "solo cambia la fecha a partir de la cual desea realizar el pago." + " " +
                    "Si la operación falla, se reintentará en los días posteriores y " +
                    "recibirá un SMS con el resultado de cada intento.")
        );


        // Each action changes the button label and decides whether the date field is shown,
        // because only SOLICITAR and MODIFICAR send a date.
        selectorAccion = rootView.findViewById(R.id.selectorAccion);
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

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards the picker so an empty account list shows a toast instead of an empty
                // dialog.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                }else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The search picker is built before the payment-type dialog opens; that dialog then drives
        // formVisibility.
        loadSearchSpinner();
        showDialogWithCheckBox();
        return rootView;
    }

    /**
     * Builds the search picker labels: an account linked to a client with an id above 0 is shown
     * as the client name, a space and the account number. If that client lookup throws, the bare
     * number is used. Selecting a label writes only the account number into inputCuenta.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            /*Estableciendo datos de configuración de cuenta a mostrar*/
            if (facturasLists != null && facturasLists.size() > 0) {
                String facura;
                for (Factura factura : facturasLists) {
                    facura = factura.getFactura();
                    try {
                        if (factura.getId_client() > 0) {
                            Client temp = DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
                            facura = temp.getName() + " " + factura.getFactura();
                        }

                    } catch (Exception e) {
                        facura = factura.getFactura();
                    }
                    items.add(facura);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");

            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Works because items was filled in the same order as facturasLists, one label
                    // per account.
                    Factura accountActual = facturasLists.get(position);
                    inputCuenta.setText(accountActual.getFactura());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Opens the first-step dialog. Picking "Pago Total" (index 0) or "Pago Parcial" (index 1)
     * configures the form and closes the dialog. Cancelar pops the back stack to leave the screen,
     * falling back to the child fragment manager if that throws.
     */
    private void showDialogWithCheckBox() {
        /*Mostrando mensaje de inicio*/

        // Crear el AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");

        builder.setSingleChoiceItems(itemsOpcion, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                formVisibility(which);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface   dialogInterface, int which) {
                try {
                    getFragmentManager().popBackStack();
                } catch (Exception e) {
                    try {
                        getChildFragmentManager().popBackStack();
                    } catch (Exception exception) {}
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        // The later setCancelable(false) leaves the dialog closable only through an option or
        // Cancelar.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Option 0 hides and disables the amount field and shows the action selector and help button.
     * Any other value does the reverse, so a partial payment never offers the automatic-payment
     * actions.
     */
    public void formVisibility(int opcion) {
        /*Si es pago total*/
        if (opcion == 0) {
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
            selectorAccion.setVisibility(View.VISIBLE);
            btHelp.setVisibility(View.VISIBLE);
        } else {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
            selectorAccion.setVisibility(View.GONE);
            btHelp.setVisibility(View.GONE);
        }
    }

    /**
     * Validation runs in order and stops at the first failure: account, amount (partial only), bag
     * type, then date for SOLICITAR or MODIFICAR. Then the account is saved and the USSD string is
     * built. For example, a partial payment of 150 with tipoBolsa 0 gives cuenta*150*0*0, and a
     * total payment gives cuenta*0*0*0.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        if ((accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR)
                && !validateFecha()) {
            return;
        }

        /*Salvando en la base de datos la nueva factura*/
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = "0";
        String msg_confirmacion = "¿Desea realizar el pago total de la factura telefónica: " + cuenta + " ?";
        if (!pagoTotal) {
            monto = inputMonto.getText().toString().trim();
            msg_confirmacion = "¿ Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " CUP ?.";
        }
        // For a total payment, monto stays "0".
        String cadenaUSSD = cuenta + "*" + monto + "*0*" + tipoBolsa;
        ViewGroup viewGroup = rootView.findViewById(R.id.frmTelefono);

        try {
            AppConfig appConfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = appConfig.isActivarussdparcial();
        } catch (Exception ignored) {}

        // With no action chosen, the payment is sent directly with code "42" and the base string.
        if (accionSeleccionada == ActionType.NINGUNA) {
            msg_confirmacion = "Desea pagar la cuenta de factura telefónica: " + cuenta;
            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "42", cadenaUSSD, msg_confirmacion, viewGroup,
                        getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "42", "04", MAX_PARAMETERS_PQUETE,
                        cadenaUSSD, msg_confirmacion, viewGroup, getFragmentManager());
            }
        } else {
            // For an automatic-payment action, the string gets a "42*" prefix and the action's own
            // code is sent, e.g. 42*cuenta*0*0*0. SOLICITAR and MODIFICAR also add the date as the
            // last field.
            msg_confirmacion = "Desea " + accionSeleccionada.toString() + " el pago automático para la cuenta de factura telefónica: " + cuenta;
            String cadenaUSSDCompleta = "42*" + cadenaUSSD;
            if (accionSeleccionada == ActionType.SOLICITAR || accionSeleccionada == ActionType.MODIFICAR) {
               cadenaUSSDCompleta += "*" + txFecha.getText().toString().trim();
            }

            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, String.valueOf(accionSeleccionada.getCodigo()),
                        cadenaUSSDCompleta, msg_confirmacion, viewGroup, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", String.valueOf(accionSeleccionada.getCodigo()), "04",
                        MAX_PARAMETERS_PQUETE, cadenaUSSDCompleta, msg_confirmacion, viewGroup,
                        getFragmentManager());
            }
        }

    }

    /**
     * Accepts only a non-empty trimmed account of exactly 14 or 15 characters; a 13- or
     * 16-character value shows the length error.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }



    /**
     * Fails only when no bag type text is present.
     */
    public boolean validateSpBolsa () {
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
     * Always passes for a total payment, because no amount is entered in that mode.
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                inputLayoutMonto.setErrorEnabled(false);
            }
        }
        return true;
    }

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

    /**
     * Makes the date field open a picker instead of the keyboard. The picker starts on today, but
     * its minimum date is tomorrow, so only later days can be chosen.
     */
    private void fechaConfig() {

        // TYPE_NULL stops typed input, so the text can only come from the picker in the dd/MM/yyyy
        // format.
        txFecha.setInputType(InputType.TYPE_NULL);

        txFecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // calendar class to get the date
                final Calendar calendarHoy = Calendar.getInstance();
                int dia = calendarHoy.get(Calendar.DAY_OF_MONTH);
                int mes = calendarHoy.get(Calendar.MONTH);
                int año = calendarHoy.get(Calendar.YEAR);

                // date picker dialog
                fIniciodatePicker = new DatePickerDialog(context, (view, year, monthOfYear, dayOfMonth) ->
                {
                    /*Formateando la fecha como dd/MM/yyyy*/
                    String mes_formg = "";
                    // Month values from the picker start at 0, so 1 is added before padding;
                    // monthOfYear 2 becomes "03".
                    if (String.valueOf(monthOfYear + 1).length() > 1) {
                        mes_formg = String.valueOf(monthOfYear + 1);
                    } else {
                        mes_formg = "0" + String.valueOf(monthOfYear + 1);
                    }
                    String day_formg = "";
                    // Single-digit days get a leading zero, so 5 becomes "05" and 12 stays "12".
                    if (String.valueOf(dayOfMonth).length() > 1) {
                        day_formg = String.valueOf(dayOfMonth);
                    } else {
                        day_formg = "0" + String.valueOf(dayOfMonth);
                    }
                    txFecha.setText(day_formg + "/" + mes_formg + "/" + year);
                }, año, mes, dia);
                /*Limitando la fecha mínima al día siguiente*/
                final Calendar calendarEnd = Calendar.getInstance();
                // Adding one day makes tomorrow the earliest selectable date.
                calendarEnd.add(Calendar.DAY_OF_MONTH, 1);

                long millisDesde = calendarEnd.getTimeInMillis();
                fIniciodatePicker.getDatePicker().setMinDate(millisDesde);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * When the view takes focus, the soft keyboard is forced visible so the user can fix the field
     * at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Looks up the account text as typed, untrimmed, and inserts it as a type 0 factura only when
     * no record matches, so repeated submits do not add duplicates. Afterwards the hosting
     * activity's menu is refreshed, whichever of the two activity classes hosts the fragment.
     */
    public void nuevoDatos() {

        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(0);

            DatabaseManager.getInstance().addFactura(c);
        }

        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }


    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Pops one back stack entry. When both isPartialUSSD and isDirectScan are set, it pops a
     * second entry. If popping throws, it falls back to the activity's back press.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {

            }
        }
    }

    /*Mostrando cuadro de ayuda*/
    public void mensajeAyuda(String title, String msg) {

        // Wrapping the message in a SpannableString lets the movement method below make any link
        // in it clickable.
        SpannableString s = new SpannableString(msg);


        // The dialog is built on the UI thread, so mensajeAyuda can be called from any thread.
        getActivity().runOnUiThread(() -> {
            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setMessage(s)
                    .setPositiveButton("OK", null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
            alertDialog.show();
            /*Linkify The TextView*/
            TextView textView = alertDialog.findViewById(android.R.id.message);
            if (textView != null)
                textView.setMovementMethod(LinkMovementMethod.getInstance());

        });

    }


    public HistoryDropDownView.OnItemClickListener
            spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Any entry click sets tipoBolsa to 2, whichever position was picked; that value
            // becomes the last field of the USSD string.
            tipoBolsa = 2;

        }
    };
}

/*
 * Shows a debt-inquiry form where the user picks a service type, enters or looks up an account
 * code, and sends the inquiry as a USSD request. onCreateView wires the views and may preselect a
 * type from the "factura" and "tipo" arguments. Picking a type in the searchable spinner loads
 * stored accounts of the matching kind from DatabaseHelper into the autocomplete field and into a
 * search dialog. submitForm validates the input, stores a new account code through nuevoDatos, and
 * builds the request text from spinnerPositionSelect and the code. It then sends the request
 * either through UssdActions or through UssdManager, depending on the stored AppConfig;
 * spinnerPositionSelect, facturasLists and spinnerDialog carry state between these steps.
 */
package cu.fenmemex.cubacel.tr.tm.ui.debt.inquiry;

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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import spinnerdialog.OnSpinnerItemSelected;
import spinnerdialog.SpinnerSearchDialog;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.SecondaryMenuHost;
import cu.fenmemex.cubacel.tr.tm.utils.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.PartialPaymentType;
import cu.fenmemex.cubacel.tr.tm.sms.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the UssdManager response observer by passing itself to the UssdManager built in
 * onCreateView. Its onCloseAndBack reads isPartialUSSD and isDirectScan to decide whether a second
 * FragmentManager call is made.
 */
public class DebtInquiryFragment extends Fragment implements UssdManager.UssdResponseObserver {

    public UssdManager manager;
    public Context context;
    public AutoCompleteTextView txCI;

    public TextInputLayout inputLayoutTipo, lyCI;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutOnatAux;

    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputOnatAux;

    private Button btnAceptar;
    public SearchableSpinner spinnerTipo;
    public ImageButton btSearchAccount;
    public ImageButton btSearchONAT;
    /**
     * Holds whichever search dialog loadSearchSpinner or loadSearchSpinnerONAT built last; each
     * rebuild replaces it, so the search button opens the most recently built list.
     */
    public SpinnerSearchDialog spinnerDialog;
    public ArrayAdapter<CharSequence> adapter;

    public String[] titles;

    public View rootView;
    /**
     * Index of the chosen service type: validateCuenta uses it to pick the required code length,
     * submitForm to pick the request prefix, and nuevoDatos to pick the stored type.
     */
    public int spinnerPositionSelect = 0;
    /**
     * Filled by loadDataFacturas; its order matches itemsBuscar one for one, which lets a dialog
     * position index straight back into it.
     */
    public List<Factura> facturasLists;
    public List<ServicioPublico> onatList;

    public List<String> facList;
    public List<String> tributoList;

    public ArrayList<String> itemsBuscar = new ArrayList<>();
    public ArrayList<String> itemsBuscarONAT = new ArrayList<>();
    public boolean isAGTelecom = false;
    /**
     * Passed to UssdManager.principalEnviarUSSD as the parameter count when the partial USSD mode
     * is on.
     */
    public int MAX_PARAMETERS_PQUETE = 4;

    /**
     * Read again from the first AppConfig row on each submit; keeps its previous value if that
     * read throws.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;

    public DebtInquiryFragment() {

    }

    @Override
    public void onCloseAndBack() {
        FragmentManager fragmentManager;
        // If getActivity returns null or either call throws, the catch falls back to
        // onBackPressed, and a failure there is swallowed too, so this method does not throw.
        try {
            fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.Y0();

            if (isPartialUSSD && isDirectScan) {
                // partial USSD started from a direct scan pops one more entry
                fragmentManager.Y0();
            }

        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {
            }
        }

    }

    /**
     * The body is empty, so a USSD response delivered here makes no change to the form.
     */
    @Override
    public void onUssdResponseReceived(String result) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is taken from container, so this fragment expects a non-null container.
        rootView = inflater.inflate(R.layout.opz5iovroy9r5, container, false);
        context = container.getContext();
        manager = new UssdManager(context, this);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutOnatAux = (TextInputLayout) rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = (AutoCompleteTextView) rootView.findViewById(R.id.input_onat_rc04);
        // Hidden by default; in this class only configureLayoutTipoPago shows it again, and any
        // spinner pick hides it.
        inputLayoutOnatAux.setVisibility(View.GONE);

        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);


        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });


        // titles and the adapter come from the same array resource, so titles[i] is the label of
        // spinner position i used in the preselection below.
        titles = getResources().getStringArray(R.array.array_servicios_bolsa);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(context,
                R.array.array_servicios_bolsa, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        spinnerTipo.setOnItemClickListener(btnTipoServicio);
        // When arguments are present, both "factura" and "tipo" must be set, since each is read
        // with toString() and no null check. The type only sets the label and
        // spinnerPositionSelect; stored accounts and the search dialog load later, when the user
        // picks a type in the spinner.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
            switch (getArguments().get("tipo").toString()) {
                case "telefono": {
                    spinnerPositionSelect = 0;
                    spinnerTipo.setText(titles[0]);
                }
                break;

                // "onat" is the only case that shows the second field, with the monthly-payment
                // hint, which later sends submitForm down the "56" branch.
                case "onat": {
                    configureLayoutTipoPago(cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.PartialPaymentType.ParcialFijoMensual);

                    spinnerPositionSelect = 4;
                    spinnerTipo.setText(titles[4]);
                }
                break;

                case "electrica": {
                    spinnerPositionSelect = 1;
                    spinnerTipo.setText(titles[1]);
                }
                break;

                case "agua": {
                    spinnerPositionSelect = 2;
                    spinnerTipo.setText(titles[2]);
                }
                break;

                case "gas": {
                    spinnerPositionSelect = 3;
                    spinnerTipo.setText(titles[3]);
                }
                break;
                // Any other "tipo" leaves spinnerPositionSelect at 0 and the spinner label
                // unchanged.
                default: {
                }
                break;

            }

        }


        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either list being non-empty opens the same spinnerDialog, the one built last.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.show();
                } else {
                    if (onatList != null && onatList.size() > 0) {
                        spinnerDialog.show();
                    } else {
                        Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
        // Stays hidden until a type is picked in the spinner, which also loads the lists this
        // button searches.
        btSearchAccount.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Both partial-payment kinds set the RC05 hint and show the second field, differing only in
     * its hint; every other kind hides that field and restores the default hint.
     */
    private void configureLayoutTipoPago(cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.PartialPaymentType key) {
        switch (key) {
            case ParcialFijoAnual:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayoutOnatAux.setHint("Inserte el código de tributo");
                break;
            case ParcialFijoMensual:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayoutOnatAux.setHint("Inserte el código de barra");
                break;
            default:
                inputLayoutOnatAux.setVisibility(View.GONE);
                inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
        }
    }

    /**
     * Every pick resets the form to the single-field layout and clears both inputs, so a code
     * typed for one type is not submitted under another. Positions 0 to 3 load stored accounts
     * whose type equals the position; position 4 loads type 2, the same list as position 2.
     */
    public SearchableSpinner.OnItemClickListener btnTipoServicio = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            inputLayoutOnatAux.setVisibility(View.GONE);
            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
            btSearchAccount.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    loadDataFacturas(0);
                    break;
                case 1:
                    loadDataFacturas(1);
                    break;
                case 2:
                    loadDataFacturas(2);
                    break;
                case 3:
                    loadDataFacturas(3);
                    break;
                case 4:
                    loadDataFacturas(2);
                    break;
                default:
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
            }
            // Set after the load, so the next validation and prefix choice use the new type.
            spinnerPositionSelect = position;

            inputCuenta.setText("");
            inputOnatAux.setText("");
        }
    };

    /**
     * Reads the stored accounts of the given type, feeds their codes to the autocomplete field,
     * then rebuilds the search dialog from the same list. DatabaseHelper.init runs with the
     * fragment's context before getInstance is used.
     */
    public void loadDataFacturas(int tipo) {
        DatabaseHelper.init(context);
        facturasLists = DatabaseHelper.getInstance().getFacturasListsTipoCuenta(tipo);
        facList = new ArrayList<>();
        for (Factura fac : facturasLists) {
            facList.add(fac.getFactura());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);

        //spinner search
        loadSearchSpinner();
    }

    /**
     * Same flow as loadDataFacturas, but over all stored ServicioPublico rows, using each row's
     * valor as the suggestion and dialog entry.
     */
    public void loadDataONAT() {
        DatabaseHelper.init(context);
        onatList = DatabaseHelper.getInstance().getAllServicioPublicoLists();
        tributoList = new ArrayList<>();
        for (ServicioPublico fac : onatList) {
            tributoList.add(fac.getValor());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, tributoList);
        inputCuenta.setAdapter(adapter);

        //spinner search
        loadSearchSpinnerONAT();

    }

    private void loadSearchSpinnerONAT() {
        try {

            itemsBuscarONAT = new ArrayList<>();
            if (onatList != null && onatList.size() > 0) {
                for (ServicioPublico s : onatList)
                    try {
                        // A row with a positive id_client gets the client name prefixed, e.g. name
                        // "Casa" and valor "1234567" give "Casa 1234567". Any exception in the
                        // lookup falls back to the bare valor, so each row adds exactly one label
                        // and dialog positions stay aligned with onatList.
                        if (s.getId_client() > 0) {
                            itemsBuscarONAT.add(DatabaseHelper.getInstance().getClientListWithId(s.getId_client()).getName() + " " + s.getValor());
                        } else {
                            itemsBuscarONAT.add(s.getValor());
                        }
                    } catch (Exception ee) {
                        itemsBuscarONAT.add(s.getValor());
                    }
            }
            // Any failure while building the dialog is swallowed, leaving spinnerDialog as it was.
            spinnerDialog = new SpinnerSearchDialog(getActivity(), itemsBuscarONAT, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.setOnItemSelectedListener(new OnSpinnerItemSelected() {
                @Override
                public void onItemSelected(String item, int position) {
                    // The position indexes onatList directly, relying on the one-label-per-row
                    // alignment above; only the bare valor is written to the field, without the
                    // client name.
                    ServicioPublico f = onatList.get(position);
                    inputCuenta.setText(f.getValor());
                }
            });

        } catch (Exception e) {

        }
    }


    private void loadSearchSpinner() {
        try {

            // Same labelling as loadSearchSpinnerONAT, but over facturasLists and each row's
            // factura code, with the same one-label-per-row fallback.
            itemsBuscar = new ArrayList<>();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura s : facturasLists)
                    try {
                        if (s.getId_client() > 0) {
                            itemsBuscar.add(DatabaseHelper.getInstance().getClientListWithId(s.getId_client()).getName() + " " + s.getFactura());
                        } else {
                            itemsBuscar.add(s.getFactura());
                        }
                    } catch (Exception ee) {
                        itemsBuscar.add(s.getFactura());
                    }
            }
            spinnerDialog = new SpinnerSearchDialog(getActivity(), itemsBuscar, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.setOnItemSelectedListener(new OnSpinnerItemSelected() {
                @Override
                public void onItemSelected(String item, int position) {
                    // The position maps back to facturasLists because itemsBuscar was built in the
                    // same order.
                    Factura f = facturasLists.get(position);
                    inputCuenta.setText(f.getFactura());
                }
            });

        } catch (Exception e) {

        }
    }


    /**
     * Validating form
     */
    private void submitForm() {
        // ps is the form container passed along to whichever USSD call runs below.
        ViewGroup ps = (ViewGroup) rootView.findViewById(R.id.frmTelefono);

        if (!validateTipoCuenta()) {
            return;
        }
        // Only the "onat" argument shows the second field: the RC05 and the bar code are checked
        // and sent together under "56", as in the other copies of this screen.
        if (inputLayoutOnatAux.getVisibility() == View.VISIBLE) {
            if (!validatePagoParcialMensual()) {
                return;
            }
            String rc05 = inputCuenta.getText().toString().trim();
            String rcAux = inputOnatAux.getText().toString().trim();
            // Example: RC05 "12345678901" and bar code "12345" are sent as "12345678901*12345"
            // under code "56". The return skips the account validation, the storing and the "47"
            // request below.
            UssdActions.actionCallUSSDBack(context, "56", rc05 + "*" + rcAux, "Desea realizar la consulta para ONAT del vector fiscal, del siguente RC05: " + rc05 + "  Código de barra: " + rcAux, ps, getFragmentManager());
            return;
        }
        if (!validateCuenta()) {
            return;
        }

        // Runs before the request is built, so a code that passed validation is stored before
        // anything is sent.
        nuevoDatos();

        // Positions 2, 3 and 4 map to fixed text options; any other position maps to its number
        // plus one, so position 0 gives "1" and position 1 gives "2". With position 1 and the
        // 13-character code "1234567890123", the request text becomes "2*1234567890123".
        String option ="";
        if (spinnerPositionSelect == 2) {//aguahabana
            option="AGUAHABANA";
        } else if (spinnerPositionSelect == 3) {//gasM
            option="GASM";
        } else if(spinnerPositionSelect == 4){//aguavaradero
            option="AGUAVARADERO";
        }
        else {
            option=String.valueOf((spinnerPositionSelect + 1));
        }
        String cuenta;
        cuenta = inputCuenta.getText().toString().trim();
        String dialog = "Desea consultar la deuda del servicio: " + cuenta;
        String ussd = option+ "*" + cuenta;

        try {
            // get(0) throws on an empty config list; the catch then keeps isPartialUSSD from the
            // previous submit, false on the first.
            AppConfig appConfig = DatabaseHelper.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = appConfig.isActivarussdparcial();
        } catch (Exception e) {
        }

        // Direct mode sends request "47" through UssdActions; partial mode hands the same text and
        // dialog to UssdManager with "110", "47", "04" and the MAX_PARAMETERS_PQUETE count.
        if (!isPartialUSSD) {
            UssdActions.actionCallUSSDBack(context, "47", ussd, dialog, ps, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "47", "04", MAX_PARAMETERS_PQUETE, ussd, dialog, ps, getFragmentManager());
        }

    }


    /**
     * Only checks that the spinner label is non-empty; spinnerPositionSelect is not checked here.
     */
    private boolean validateTipoCuenta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Validating cuenta
     */
    private boolean validateCuenta() {
        String msg = "";

        // Errors on both fields are cleared first, so a message from an earlier submit does not
        // stay once the input is fixed.
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        // Splitting the trimmed text on a single space yields more than one part whenever any
        // inner space is present, e.g. "0123 4567" gives two parts.
        String dos_espacios[] = inputCuenta.getText().toString().trim().split(" ");

        // The checks common to all types come first: not empty, at least 8 characters, no inner
        // space. Then come the per-type lengths: position 0 needs 14 or 15 characters starting
        // with "01", 1 needs 13, 2 needs 11, 3 needs 12, and 5 rejects more than 15. Position 4
        // only gets the common checks.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 8) {
            msg = context.getString(R.string.err_msg_empty_cuenta_cuenta);
            inputLayoutCuenta.setError(msg);
            requestFocus(inputCuenta);
            return false;
        } else if (dos_espacios.length > 1) {
            msg = context.getString(R.string.err_msg_espacions_en_blanco);
            inputLayoutCuenta.setError(msg);
            requestFocus(inputCuenta);
            return false;
        } else if (!(inputCuenta.getText().toString().trim().length() == 15 || inputCuenta.getText().toString().trim().length() == 14) && spinnerPositionSelect == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01") && spinnerPositionSelect == 0) {
            msg = getString(R.string.err_msg_empty_cuenta_cuenta);
            inputLayoutCuenta.setError(msg);
            requestFocus(inputCuenta);
            return false;

        } else if (inputCuenta.getText().toString().trim().length() != 13 && spinnerPositionSelect == 1) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 11 && spinnerPositionSelect == 2) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_agua));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 12 && spinnerPositionSelect == 3) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() > 15 && spinnerPositionSelect == 5) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_almenos_15));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    /**
     * Annual variant: needs an RC05 of 11 to 16 characters, then a non-empty tribute code of
     * exactly 7 characters. Errors on both fields are cleared first.
     */
    private boolean validatePagoParcialAnual() {
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() >= 11 && inputCuenta.getText().toString().trim().length() <= 16) {


            if (inputOnatAux.getText().toString().trim().isEmpty()) {
                inputLayoutOnatAux.setError("Indique el valor del campo solicitado");
                requestFocus(inputOnatAux);
                return false;

            } else if (inputOnatAux.getText().toString().trim().length() != 7) {
                inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_tributo));
                requestFocus(inputOnatAux);
                return false;

            }

        } else {
            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    /**
     * Monthly variant used by submitForm: needs an RC05 of 11 to 16 characters and a second code
     * of exactly 5 characters, so an empty second code fails the same length check. Example: RC05
     * "123456789012" passes, then "1234" is rejected.
     */
    private boolean validatePagoParcialMensual() {

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() >= 11 && inputCuenta.getText().toString().trim().length() <= 16) {
            if (inputOnatAux.getText().toString().trim().length() != 5) {
                inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_rc04));
                requestFocus(inputOnatAux);
                return false;
            }

        } else {
            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
            return false;

        }
        return true;
    }


    /**
     * The soft keyboard mode is changed only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Stores the field text as a new Factura only when no stored entry has the same text, so
     * repeated inquiries for one code add no duplicate rows. Afterwards the host activity is asked
     * to refresh its menu.
     */
    public void nuevoDatos() {
        String text = inputCuenta.getText().toString();
        List<Factura> listLocal = DatabaseHelper.getInstance().getFacturaListsWithFactura(text);
        if (listLocal.size() == 0) {

            Factura fac = new Factura();
            fac.setFactura(text);
            // Positions 4 and 5 are stored as tipo 2, the list position 4 loads. Every other
            // position stores the spinner's own selected position.
            if (spinnerPositionSelect == 4 || spinnerPositionSelect == 5) {
                fac.setTipo_Factura(2);
            } else {
                fac.setTipo_Factura(spinnerTipo.getPosition_select());
            }
            DatabaseHelper.getInstance().addFactura(fac);
        }
        // Only a MainActivity or a SecondaryMenuHost host is refreshed; any other host is left as
        // is.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof SecondaryMenuHost) {
            ((SecondaryMenuHost) getActivity()).UpdateMenu();
        }


    }


}

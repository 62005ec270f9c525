/*
 * Lets the user ask for the debt of a utility invoice over USSD by picking a service type from a
 * drop-down, typing an account or invoice number and submitting. Picking a type loads the saved
 * invoices of the matching kind from DatabaseManager into the field's suggestions and into a
 * searchable picker dialog. Submitting checks the type, then either the RC05 and bar code pair or
 * the per-type account rules, stores the number if it is new, and passes the USSD code, payload
 * and prompt to UssdDialogs or UssdSender. Arguments "factura" and "tipo" can preset the number
 * and type. The type listener, the submit path and the picker share spinnerPositionSelect,
 * facturasLists and spinnerDialog.
 */
package cu.fenmemex.cubacel.tr.tm.invoicequery;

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

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class InvoiceQueryFragment extends Fragment implements UssdSender.UssdResponseObserver {
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public ArrayAdapter<CharSequence> adapter;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutOnatAux;
    private AutoCompleteTextView inputOnatAux;
    public View rootView;
    public Context context;
    public HistoryDropDownView spinnerTipo;
    public String[] titles;
    public TextInputLayout inputLayoutTipo;
    /**
     * Index of the chosen service type. submitForm, validateCuenta and nuevoDatos branch on it. It
     * starts at 0, the first entry of array_servicios_bolsa.
     */
    public int spinnerPositionSelect = 0;
    /**
     * Picker labels, one per entry of facturasLists and in the same order, so a picked index maps
     * back to that list.
     */
    public ArrayList<String> itemsBuscar = new ArrayList<>();
    public ArrayList<String> itemsBuscarONAT = new ArrayList<>();
    public boolean isAGTelecom = false;
    public UssdSender manager;
    /**
     * Passed to UssdSender.principalEnviarUSSD as its parameter count when partial USSD is on.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    public List<String> facList;
    public List<Factura> facturasLists;
    public List<ServicioPublico> onatList;
    public List<String> tributoList;
    public ImageButton btSearchAccount;
    /**
     * Built by loadSearchSpinner or loadSearchSpinnerONAT. Whichever ran last is the one the
     * search button opens.
     */
    public SpinnerDialog spinnerDialog;
    public ImageButton btSearchONAT;
    /**
     * Read from the first AppConfig row on each non-automatic submit. It also decides in
     * onCloseAndBack whether a second back-stack entry is popped.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;
    public TextInputLayout lyCI;
    public AutoCompleteTextView txCI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.nvcahndemtwat, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutOnatAux = (TextInputLayout) rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = (AutoCompleteTextView) rootView.findViewById(R.id.input_onat_rc04);
        inputLayoutOnatAux.setVisibility(View.GONE);
        lyCI = rootView.findViewById(R.id.lyCI);
        txCI = rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });
        titles = getResources().getStringArray(R.array.array_servicios_bolsa);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(context, R.array.array_servicios_bolsa, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        spinnerTipo.setOnItemClickListener(btnTipoServicio);
        // When arguments are present, both "factura" and "tipo" must be set, since each value is
        // read with toString and a missing key would throw. A "tipo" outside the five cases leaves
        // the type text empty, so validateTipoCuenta stops the submit.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
            String tipo = getArguments().get("tipo").toString();
            switch (tipo) {
                case "telefono":
                    spinnerPositionSelect = 0;
                    spinnerTipo.setText(titles[0]);
                    break;
                case "electrica":
                    spinnerPositionSelect = 1;
                    spinnerTipo.setText(titles[1]);
                    break;
                case "agua":
                    spinnerPositionSelect = 2;
                    spinnerTipo.setText(titles[2]);
                    break;
                case "gas":
                    spinnerPositionSelect = 3;
                    spinnerTipo.setText(titles[3]);
                    break;
                case "onat":
                    // Only this preset shows the auxiliary field. submitForm uses that visibility
                    // to choose the RC05 and bar code path.
                    configureLayoutTipoPago(PaymentMode.ParcialFijoMensual);
                    spinnerPositionSelect = 4;
                    spinnerTipo.setText(titles[4]);
                    break;
            }
        }
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spinnerDialog exists only after loadDataFacturas has run. A toast is shown
                // instead when neither list has entries.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else if (onatList != null && onatList.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Kept hidden until a service type is picked in btnTipoServicio.
        btSearchAccount.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * servicio is the stored invoice type code. Loading replaces facturasLists, the autocomplete
     * suggestions and the picker dialog together, so all three always show the same invoices.
     */
    public void loadDataFacturas(int servicio) {
        // init is called before getInstance on each load, so the database is ready even when this
        // is the first access.
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(servicio);
        facList = new ArrayList<>();
        for (Factura m : facturasLists) {
            facList.add(m.getFactura());
        }
        // Suggest the saved invoice numbers while typing
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinner();
    }

    /**
     * Handles a pick in the type drop-down: shows or hides the account field and the search
     * button, loads the saved invoices for that type, records the position and clears both inputs.
     */
    public HistoryDropDownView.OnItemClickListener btnTipoServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View btnTipo, int position) {
            // Hiding the auxiliary field here means any pick from the list leaves the ONAT mode
            // that the "onat" argument set up.
            inputLayoutOnatAux.setVisibility(View.GONE);
            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
            btSearchAccount.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    inputLayoutCuenta.setVisibility(View.VISIBLE);
                    btSearchAccount.setVisibility(View.VISIBLE);
                    loadDataFacturas(0);
                    break;
                case 1:
                    inputLayoutCuenta.setVisibility(View.VISIBLE);
                    btSearchAccount.setVisibility(View.VISIBLE);
                    loadDataFacturas(1);
                    break;
                case 2:
                    inputLayoutCuenta.setVisibility(View.VISIBLE);
                    btSearchAccount.setVisibility(View.VISIBLE);
                    loadDataFacturas(2);
                    break;
                case 3:
                    inputLayoutCuenta.setVisibility(View.VISIBLE);
                    btSearchAccount.setVisibility(View.VISIBLE);
                    loadDataFacturas(3);
                    break;
                case 4:
                    inputLayoutCuenta.setVisibility(View.VISIBLE);
                    btSearchAccount.setVisibility(View.VISIBLE);
                    // Position 4 loads type 2 invoices, the same type nuevoDatos stores for
                    // positions 4 and 5.
                    loadDataFacturas(2);
                    break;
                // Position 5 needs no account number, so the field and the search button are
                // hidden. submitForm ignores validateCuenta's result for this position.
                case 5:
                    inputLayoutCuenta.setVisibility(View.GONE);
                    btSearchAccount.setVisibility(View.GONE);
                    break;

                default:
                    inputLayoutCuenta.setVisibility(View.VISIBLE);
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                    break;
            }
            // The position is recorded after the switch, so loadDataFacturas, and the picker it
            // builds, ran while the old value was still set.
            spinnerPositionSelect = position;
            inputCuenta.setText("");
            inputOnatAux.setText("");
        }
    };

    /**
     * Steps run in a fixed order. The type is checked first. The "onat" layout then sends its
     * RC05 and bar code under "56" and stops. The account check is skipped for position 5. The
     * invoice is then stored, and only after that is the USSD dialog started.
     */
    private void submitForm() {
        // Container view passed to the dialog helpers with the fragment manager.
        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        String servicioConsultar = "";
        if (!validateTipoCuenta()) {
            return;
        }
        // Only the "onat" argument shows the auxiliary field: the RC05 and the bar code are
        // checked and sent together under "56", as in the other copies of this screen.
        if (inputLayoutOnatAux.getVisibility() == View.VISIBLE) {
            if (!validatePagoParcialMensual()) {
                return;
            }
            String rc05 = inputCuenta.getText().toString().trim();
            String rcAux = inputOnatAux.getText().toString().trim();
            UssdDialogs.actionCallUSSDBack(context, "56", rc05 + "*" + rcAux, "Desea realizar la consulta para ONAT del vector fiscal, del siguente RC05: " + rc05 + "  Código de barra: " + rcAux, parent, getFragmentManager());
            return;
        }
        // validateCuenta is called before the position test, so at position 5 it still runs and
        // may set an error, but a failure does not stop the submit there.
        if (!validateCuenta() && spinnerPositionSelect != 5) {
            return;
        }
        // The invoice is stored before the USSD step starts, so it is kept even if the dialog is
        // cancelled.
        nuevoDatos();
        String factura = inputCuenta.getText().toString().trim();
        String msj = "Desea consultar la deuda de la factura: " + factura;
        if (spinnerPositionSelect == 1) {
            servicioConsultar = "ELECTRICA";
        }
        if (spinnerPositionSelect == 2) {
            servicioConsultar = "AGUAHABANA";
        } else if (spinnerPositionSelect == 3) {
            servicioConsultar = "GASM";
        } else if (spinnerPositionSelect == 4) {
            servicioConsultar = "AGUAVARADERO";
        } else if (spinnerPositionSelect == 5) {
            msj = "Desea consultar sus pagos automáticos";
        } else {
            servicioConsultar = String.valueOf(spinnerPositionSelect + 1);
        }
        // Payload is service then number, joined by "*". For example, position 2 with
        // "12345678901" gives "AGUAHABANA*12345678901", and position 0 with "012345678901234"
        // gives "1*012345678901234".
        String cadena_transfer = servicioConsultar + "*" + factura;
        // Automatic payments send no payload. The host activity is asked to dial "136" instead,
        // and the agent code picks which activity class it is cast to.
        if (spinnerPositionSelect == 5) {
            TransferMovilActivity transferMovilActivity = new TransferMovilActivity();
            if (transferMovilActivity.getCodeAgent() != null) {
                if (transferMovilActivity.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD("136");
                } else {
                    ((MainActivity2) getActivity()).actionCallUSSD("136");
                }
            } else {
                ((MainActivity) getActivity()).actionCallUSSD("136");
            }
        } else {
            // Reads the partial-USSD flag from the first AppConfig row. Any exception, such as an
            // empty list, is swallowed and leaves the flag as it was, false at first.
            try {
                AppConfig appConfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
                isPartialUSSD = appConfig.isActivarussdparcial();
            } catch (Exception ex) {

            }
            if (!isPartialUSSD) {
                // Code "47" and the payload go straight to the dialog helper.
                UssdDialogs.actionCallUSSDBack(context, "47", cadena_transfer, msj, parent, getFragmentManager());

            } else {
                // With partial USSD on, the payload goes through UssdSender together with the
                // extra codes "110" and "04" and the parameter count.
                manager.principalEnviarUSSD(context, "110", "47", "04", MAX_PARAMETERS_PQUETE, cadena_transfer, msj, parent, getFragmentManager());
            }

        }
    }

    /**
     * Checks run in a fixed order and the first failure sets its error, focuses the field and
     * returns false. The general checks come first: the field must not be empty, must have at
     * least 8 characters and must have no inner space. Per-type length rules follow: position 0
     * needs 14 or 15 characters starting with "01", position 1 needs 13, position 2 needs 11,
     * position 3 needs 12 and position 5 at most 15. Position 4 has only the general checks.
     */
    private boolean validateCuenta() {
        // Earlier errors on both fields are cleared before rechecking, so only the current failure
        // shows.
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        // Splitting the trimmed text on single spaces yields more than one part whenever a space
        // remains inside, for example "0123 4567" gives two parts.
        String[] str = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 8) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (str.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14 && spinnerPositionSelect == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01") && spinnerPositionSelect == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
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
     * RC05 must be 11 to 16 characters after trimming. The tribute code must be non-empty and
     * exactly 7 characters. Each failure marks its own field and moves focus there.
     */
    private boolean validatePagoParcialAnual() {
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (inputOnatAux.getText().toString().trim().isEmpty()) {
                inputLayoutOnatAux.setError("Indique el valor del campo solicitado");
                requestFocus(inputOnatAux);
                return false;
            } else if (inputOnatAux.getText().toString().trim().length() != 7) {
                inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_tributo));
                requestFocus(inputOnatAux);
                return false;
            }

        }
        return true;
    }

    /**
     * RC05 must be 11 to 16 characters after trimming, for example a 12-character value passes.
     * The bar code must be exactly 5 characters, so an empty bar code also fails here.
     */
    private boolean validatePagoParcialMensual() {

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (inputOnatAux.getText().toString().trim().length() != 5) {
                inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_rc04));
                requestFocus(inputOnatAux);
                return false;
            }
        }
        return true;
    }


    /**
     * Blocks any submit until the drop-down shows a type, whether it came from a pick or from the
     * "tipo" argument.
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
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Pops this screen off the back stack, and pops one more entry when both isPartialUSSD and
     * isDirectScan are set.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex2) {

            }
        }
    }

    /**
     * Stores the invoice only when no record with the same text exists, so repeated queries add no
     * duplicates. The type is taken from the spinner position, or 2 for positions 4 and 5. Afterwards the
     * host's menu is refreshed, whichever of the two activities it is.
     */
    public void nuevoDatos() {
        // The lookup and the stored value both use the field text exactly as typed, without
        // trimming.
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura nueva_factura = new Factura();
            nueva_factura.setFactura(edit_factura);
            if (spinnerPositionSelect == 4 || spinnerPositionSelect == 5) {
                nueva_factura.setTipo_Factura(2);
            } else {
                nueva_factura.setTipo_Factura(spinnerTipo.getPosition_select());
            }
            DatabaseManager.getInstance().addFactura(nueva_factura);
        }
        // MainActivity2 is tested before MainActivity. If the host is neither, no menu is
        // refreshed.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Both partial modes ask for an RC05 in the main field and show the auxiliary field with its
     * own hint. Any other mode hides that field and restores the default hint.
     */
    private void configureLayoutTipoPago(PaymentMode tipoFijo) {
        switch (tipoFijo) {
            case ParcialFijoMensual:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayoutOnatAux.setHint("Inserte el código de barra");

                break;
            case ParcialFijoAnual:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayoutOnatAux.setHint("Inserte el código de tributo");

                break;
            default:
                inputLayoutOnatAux.setVisibility(View.GONE);
                inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));

                break;
        }
    }

    /**
     * Each label is the invoice number, prefixed by the client's name when the invoice links to a
     * client id above 0. If the client lookup throws, the plain number is used.
     */
    private void loadSearchSpinner() {
        try {
            itemsBuscar = new ArrayList<String>();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura factura_item :
                        facturasLists) {
                    String facura = factura_item.getFactura();
                    try {
                        if (factura_item.getId_client() > 0) {
                            Client cli = DatabaseManager.getInstance().getClientListWithId(factura_item.getId_client());
                            facura = cli.getName() + " " + factura_item.getFactura();
                        }
                    } catch (Exception ex) {
                        facura = factura_item.getFactura();
                    }
                    itemsBuscar.add(facura);
                }
            }

            // The dialog is rebuilt on each load so its items match the current facturasLists.
            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscar, "Seleccione",
                    R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int i) {
                    // The picked index reads facturasLists directly. This relies on itemsBuscar
                    // having been built one label per invoice in list order.
                    Factura factura = facturasLists.get(i);
                    inputCuenta.setText(factura.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }


    /**
     * Builds the same kind of picker from onatList, using each entry's value with an optional
     * client-name prefix. It replaces spinnerDialog, and a pick writes the entry's value into the
     * account field.
     */
    private void loadSearchSpinnerONAT() {
        try {
            itemsBuscarONAT = new ArrayList<String>();
            if (onatList != null && onatList.size() > 0) {
                for (ServicioPublico servicio_item :
                        onatList) {
                    String facura = servicio_item.getValor();
                    try {
                        if (servicio_item.getId_client() > 0) {
                            Client cli = DatabaseManager.getInstance().getClientListWithId(servicio_item.getId_client());
                            facura = cli.getName() + " " + servicio_item.getValor();
                        }
                    } catch (Exception ex) {
                        facura = servicio_item.getValor();
                    }

                    itemsBuscarONAT.add(facura);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscarONAT, "Seleccione",
                    R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int i) {
                    ServicioPublico servicio = onatList.get(i);
                    inputCuenta.setText(servicio.getValor());
                }
            });
        } catch (Exception ex) {
        }
    }

}

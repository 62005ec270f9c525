/*
 * Holds a fragment for querying service bills by USSD: the user picks a service type from a
 * dropdown, types an account, invoice, RC05 or identity-card number, and submits.
 * spinnerPositionSelect records the chosen dropdown index and decides which fields are shown,
 * which validation runs and which request string is built for UssdDialogs.actionCallUSSDBack.
 * Choosing a type loads saved invoices or ONAT entries from DatabaseManager into the field's
 * suggestions and rebuilds the shared spinnerDialog behind the search button. onCreateView must
 * run first, because every other method uses the views and context it assigns.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class InvoiceQueryFragment extends Fragment {

    public final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};
    private TextInputLayout inputLayoutCuenta, inputLayoutOnatAux;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputOnatAux;
    private Button btnAceptar;
    public View rootView;
    public ArrayAdapter<CharSequence> adapter;
    /**
     * spinnerPositionSelect holds the index of the selected entry in the service-title array and
     * starts at 0. In submitForm, 6 sends the identity-card query, 4 sends the ONAT query, and any
     * other value sends the bill-debt query.
     */
    public int id_tipo_cuenta, spinnerPositionSelect = 0;
    public HistoryDropDownView spinnerTipo;
    public TextInputLayout inputLayoutTipo, lyCI;
    public AutoCompleteTextView txCI;
    public Context context;
    public String tipoCuenta;
    public String[] titles;
    public ImageButton btSearchAccount, btSearchONAT;
    public SpinnerDialog spinnerDialog;
    /**
     * itemsBuscar and itemsBuscarONAT hold the labels shown in the search dialog, one per loaded
     * record and in the same order, so a dialog position is also an index into facturasLists or
     * onatList.
     */
    public ArrayList<String> itemsBuscar = new ArrayList<>(), itemsBuscarONAT = new ArrayList<>();
    public List<Factura> facturasLists;
    public List<String> facList;
    public List<ServicioPublico> onatList;
    public List<String> tributoList;
    /**
     * Set to true by loadSellos and back to false whenever the user picks another service type.
     */
    public boolean isSellos = false;

    public InvoiceQueryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is taken from the container and kept, because the adapters, database calls
        // and toasts all use it later.
        rootView = inflater.inflate(R.layout.nvcahndemtwat, container, false);
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutOnatAux = rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = rootView.findViewById(R.id.input_onat_rc04);
        // The secondary ONAT field and the identity-card field start hidden, and only the matching
        // service type shows them again.
        inputLayoutOnatAux.setVisibility(View.GONE);

        lyCI = rootView.findViewById(R.id.lyCI);
        txCI = rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // titles and the dropdown adapter come from the same array resource, so a title index
        // equals the dropdown position used in every switch in this class.
        titles = getResources().getStringArray(R.array.array_servicios_banco_metro);
        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        adapter = ArrayAdapter.createFromResource(context, R.array.array_servicios_banco_metro,
                android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        spinnerTipo.setOnItemClickListener(btnTipoServicio);

        // When opened with arguments, "factura" fills the account field and "tipo" picks the title
        // index. For example, "agua" gives position 2 and titles[2]. An unrecognised tipo leaves
        // position 0 and the dropdown text unchanged.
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
                case "onat":
                    // The "onat" case also switches the form to RC05 plus barcode before selecting
                    // position 4, which matches the monthly validation used in submitForm.
                    configureLayoutTipoPago(PaymentMode.ParcialFijoMensual);
                    spinnerPositionSelect = 4;
                    spinnerTipo.setText(titles[4]);
                    break;
                case "agua":
                    spinnerPositionSelect = 2;
                    spinnerTipo.setText(titles[2]);
                    break;
                case "gas":
                    spinnerPositionSelect = 3;
                    spinnerTipo.setText(titles[3]);
                    break;
            }

        }
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens if either list has entries. It shows whichever list
                // loadSearchSpinner or loadSearchSpinnerONAT built most recently.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else if (onatList != null && onatList.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The search button stays hidden until a service type is picked in the dropdown.
        btSearchAccount.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Queries the invoices saved for the given account type, puts their numbers into the account
     * field's suggestion list, and then rebuilds the search dialog from the same facturasLists.
     * DatabaseManager.init runs before getInstance on every call.
     */
    public void loadDataFacturas(int servicio) {
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(servicio);

        facList = new ArrayList<String>();
        for (Factura factura : facturasLists
        ) {
            facList.add(factura.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinner();
    }

    /**
     * Works like loadDataFacturas but for ONAT: every ServicioPublico value becomes a suggestion,
     * and the search dialog is rebuilt from onatList.
     */
    public void loadDataONAT() {
        DatabaseManager.init(context);
        onatList = DatabaseManager.getInstance().getAllServicioPublicoLists();
        tributoList = new ArrayList<>();

        for (ServicioPublico servicioPublico : onatList
        ) {
            tributoList.add(servicioPublico.getValor());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, tributoList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinnerONAT();
    }

    /**
     * Chooses one of three request paths from spinnerPositionSelect. Each path validates first and
     * returns early on any failure. Only the bill-debt path stores the entered number through
     * nuevoDatos.
     */
    private void submitForm() {
        ViewGroup group = rootView.findViewById(R.id.frmTelefono);
        if (spinnerPositionSelect == 6) {
            enviarUSSDSellos();
        } else if (spinnerPositionSelect == 4) {
            if (spinnerPositionSelect == 4) {
                if (!validatePagoParcialMensual()) {
                    return;
                }

                String rc05 = inputCuenta.getText().toString().trim();
                String rcAux = inputOnatAux.getText().toString().trim();
                // The request joins RC05 and barcode with an asterisk. For example, RC05
                // "12345678901" and barcode "12345" give "12345678901*12345".
                String cadena = rc05 + "*" + rcAux;
                String msg = "Desea realizar la consulta para ONAT del vector fiscal, del siguente RC05: " + rc05 + "  Código de barra: " + rcAux;

                UssdDialogs.actionCallUSSDBack(context, "56", cadena, msg,
                        group, getFragmentManager());
            }
        } else {
            // The type check runs before the account check, so an empty dropdown is reported
            // before any problem with the account field.
            if (!validateTipoCuenta()) {
                return;
            }

            if (!validateCuenta()) {
                return;
            }

            // Saving happens after validation and before the request is built, so only numbers
            // that passed validateCuenta reach the database.
            nuevoDatos();
            // Service type code sent in the USSD request
            String idTipo = spinnerPositionSelect == 3 ?
                    String.valueOf(11) : String.valueOf(spinnerPositionSelect + 1);

            if (idTipo.contains("3")) {
                idTipo = "AGUAHABANA";
            }
            if (idTipo.contains("6")) {
                idTipo = "AGUAPROVINCIAS";
            }
            if (idTipo.contains("8")) {
                idTipo = "AGUAVARADERO";
            }

            String factura = inputCuenta.getText().toString().trim();
            String msg = "Desea consultar la deuda del servicio: " + factura;
            // The request string is the type code, an asterisk and the trimmed number. For
            // example, index 1 with "1234567890123" gives "2*1234567890123".
            String cadena = idTipo + "*" + factura;
            UssdDialogs.actionCallUSSDBack(context, "47", cadena, msg,
                    group, getFragmentManager());
        }
    }

    /**
     * Swaps the account field for the identity-card field and hides the search button. This runs
     * after the dropdown listener has already made that button visible.
     */
    private void loadSellos() {
        lyCI.setVisibility(View.VISIBLE);
        inputLayoutCuenta.setVisibility(View.GONE);
        btSearchAccount.setVisibility(View.GONE);
        isSellos = true;
    }

    /**
     * Returns false only when the card field is empty. If building or showing the USSD dialog
     * throws, a toast is shown and the method still returns true. submitForm does not use the
     * return value.
     */
    private boolean enviarUSSDSellos() {

        if (!validateCi()) {
            return false;
        } else {

            try {
                String ci = txCI.getText().toString().trim();
                // The card number is sent with the suffix "*1". For example, "85010112345" becomes
                // "85010112345*1".
                String cadena = ci + "*1";
                String msg = "¿Desea consultar los últimos sellos para el carné de identidad: " + ci + " ?";
                ViewGroup group = rootView.findViewById(R.id.frmTelefono);
                UssdDialogs.actionCallUSSDBack(context, "22", cadena, msg, group, getFragmentManager());
            } catch (Exception e) {
                Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * The only rule checked is that the trimmed card text is not empty. No length or digit check
     * is made.
     */
    private boolean validateCi() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The general checks run first: not empty, at least 8 characters, no inner space. The per-type
     * length checks come after. Because of this order, substring(0, 2) always has at least 8
     * characters to work on. Required lengths are 14 or 15 starting with "01" for index 0, 13 for
     * index 1, 11 for index 2 and 12 for index 3. Indexes 5 and 7 only get the general checks.
     */
    private boolean validateCuenta() {
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);

        // Splitting the trimmed text on single spaces gives more than one piece exactly when a
        // space remains inside it. For example, "0123 456789" splits into two pieces.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;

        } else if (inputCuenta.getText().toString().trim().length() < 8) {

            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;

        } else if (espacios.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCuenta);
            return false;

        } else if ((inputCuenta.getText().toString().trim().length() != 15
                && inputCuenta.getText().toString().trim().length() != 14) && spinnerPositionSelect == 0) {

            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;

        } else if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01") && spinnerPositionSelect == 0) {

            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;

        } else if ((inputCuenta.getText().toString().trim().length() != 13) && spinnerPositionSelect == 1) {

            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);

            return false;

        } else if ((inputCuenta.getText().toString().trim().length() != 11) && spinnerPositionSelect == 2) {

            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_agua));
            requestFocus(inputCuenta);
            return false;

        } else if ((inputCuenta.getText().toString().trim().length() != 12) && spinnerPositionSelect == 3) {

            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    /**
     * Accepts an RC05 of 11 to 16 characters and a tributo code of exactly 7 characters. An empty
     * code gets its own message before the length check runs.
     */
    private boolean validatePagoParcialAnual() {
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 11
                || inputCuenta.getText().toString().trim().length() > 16) {

            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputOnatAux.getText().toString().trim().isEmpty()) {
            inputLayoutOnatAux.setError("Indique el valor del campo solicitado");
            requestFocus(inputOnatAux);
            return false;
        } else if (inputOnatAux.getText().toString().trim().length() != 7) {
            inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_tributo));
            requestFocus(inputOnatAux);
            return false;
        } else
            return true;
    }

    /**
     * Requires an RC05 of 11 to 16 characters and a barcode of exactly 5 characters. An empty
     * barcode fails the length check, so it has no separate empty message.
     */
    private boolean validatePagoParcialMensual() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;

        } else if (inputCuenta.getText().toString().trim().length() < 11
                || inputCuenta.getText().toString().trim().length() > 16) {

            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
            return false;

        } else if (inputOnatAux.getText().toString().trim().length() != 5) {
            inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_rc04));
            requestFocus(inputOnatAux);
            return false;
        } else
            return true;
    }

    /**
     * Checks only that the dropdown text is not empty. It does not check that the text matches one
     * of the titles.
     */
    private boolean validateTipoCuenta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;

        } else
            inputLayoutTipo.setErrorEnabled(false);
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Looks up the untrimmed account text in the database and inserts a new Factura only if none
     * matches, so repeated queries do not create duplicates. The type stored is the dropdown's
     * getPosition_select, except that index 5 is stored as 2.
     */
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();

        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

        if (c_list.size() == 0) {

            Factura c = new Factura();
            c.setFactura(edit_factura);
            if (spinnerPositionSelect == 5) {
                c.setTipo_Factura(2);
            } else {
                c.setTipo_Factura(spinnerTipo.getPosition_select());
            }

            DatabaseManager.getInstance().addFactura(c);
        }

        // Whichever of the two host activity types holds this fragment is told to refresh its
        // menu. Other hosts are ignored.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Both partial-payment modes relabel the account field as RC05 and show the secondary field.
     * Monthly asks for a barcode and annual asks for a tributo code. Any other mode hides the
     * secondary field and restores the default hint.
     */
    private void configureLayoutTipoPago(PaymentMode tipo) {
        switch (tipo) {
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
     * Resets the form to the generic account layout, loads the data for the chosen position, then
     * records the position and clears both inputs. Because the reset runs first, each case only
     * has to change what differs from the default.
     */
    public HistoryDropDownView.OnItemClickListener btnTipoServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            isSellos = false;
            inputLayoutCuenta.setVisibility(View.VISIBLE);
            lyCI.setVisibility(View.GONE);
            inputLayoutOnatAux.setVisibility(View.GONE);
            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));

            // The button is shown for every position. loadSellos then hides it again for position
            // 6.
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
                    inputLayoutCuenta.setHint("Inserte RC05");
                    inputLayoutOnatAux.setVisibility(View.VISIBLE);
                    inputLayoutOnatAux.setHint("Inserte el código de barra");
                    loadDataONAT();
                    break;
                // Positions 5 and 7 reuse the account-type 2 invoice list for suggestions and
                // search.
                case 5:
                    loadDataFacturas(2);
                    break;
                case 6:
                    //Sellos
                    loadSellos();
                    break;

                case 7:
                    loadDataFacturas(2);
                    break;
                default:
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                    break;
            }
            // The position is stored after the switch, so code running inside the switch still
            // sees the previous selection.
            spinnerPositionSelect = position;
            inputCuenta.setText("");
            inputOnatAux.setText("");
        }
    };

    /**
     * Builds one label per invoice. When an invoice is linked to a client id above 0, the label is
     * the client name, a space and the invoice number. If the client lookup throws, the bare
     * invoice number is used.
     */
    private void loadSearchSpinner() {
        try {
            itemsBuscar = new ArrayList<String>();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura item : facturasLists) {
                    String facura = item.getFactura();
                    try {
                        if (item.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(item.getId_client());
                            facura = client.getName() + " " + item.getFactura();
                        }
                    } catch (Exception ex) {
                        facura = item.getFactura();
                    }

                    itemsBuscar.add(facura);
                }
            }
            // The dialog is rebuilt on every load and replaces any dialog built for ONAT. Any
            // exception in building it is caught and ignored, which leaves the previous dialog in
            // place.
            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscar, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true); // for cancellable
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int pos) {
                    // pos is treated as an index into facturasLists. This holds because
                    // itemsBuscar has one label per invoice in the same order.
                    Factura factura = facturasLists.get(pos);
                    inputCuenta.setText(factura.getFactura());
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Works like loadSearchSpinner for ONAT records, labelling each value with its client's name
     * when the client id is above 0.
     */
    private void loadSearchSpinnerONAT() {
        try {
            itemsBuscarONAT = new ArrayList<String>();
            if (onatList != null && onatList.size() > 0) {
                for (ServicioPublico item : onatList) {
                    String facura = item.getValor();
                    try {
                        if (item.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(item.getId_client());
                            facura = client.getName() + " " + item.getValor();
                        }
                    } catch (Exception ex) {
                        facura = item.getValor();
                    }

                    itemsBuscarONAT.add(facura);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscarONAT, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true); // for cancellable
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int pos) {
                    // The selected position maps straight into onatList, whose order matches
                    // itemsBuscarONAT.
                    ServicioPublico servicio = onatList.get(pos);
                    inputCuenta.setText(servicio.getValor());
                }
            });
        } catch (Exception ex) {

        }
    }

}

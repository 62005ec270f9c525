/*
 * Lets the user pick a service from a spinner and either query a bill's debt by account number or,
 * for one spinner position, query stamps by identity-card number, each by USSD. Choosing a service
 * sets idTipo and pos_tipo, clears the account field, and loads stored Factura records of a
 * matching type into the autocomplete and a searchable SpinnerDialog. Position 5 instead shows the
 * identity-card field. The "factura" and "tipo" arguments can preselect an account and service.
 * Accept routes to enviarUSSDSellos when idTipo contains "6", otherwise to submitForm, which
 * validates, stores the account, maps idTipo to a service code and dials code "47". The steps
 * share state through facturasLists, pos_tipo and idTipo.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.payments;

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

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.main.R;
import cu.fenmemex.cubacel.tr.tm.data.DataManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.main.MenuUpdateHost;
import cu.fenmemex.cubacel.tr.main.HomeMenuHost;
import cu.fenmemex.cubacel.tr.tm.utils.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.utils.SelectableSpinner;

import java.util.ArrayList;
import java.util.List;

public class ServicePaymentFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;

    private TextInputLayout inputLayoutOnatAux;
    private AutoCompleteTextView inputOnatAux;

    public String idTipo;

    private Button btnAceptar;
    public TextInputLayout inputLayoutTipo;
    public View rootView;
    public SelectableSpinner spinnerTipo;
    public String[] titles;
    public Context context;
    public int id_tipo_cuenta = -1;
    public int pos_tipo;
    public ArrayAdapter<CharSequence> adapter;
    public String tipoCuenta;
    public List<Factura> facturasLists;
    public List<String> facList;
    public SpinnerDialog spinnerDialog;
    public ImageButton btSearchAccount;
    public TextInputLayout lyCI;
    public AutoCompleteTextView txCI;
    public ArrayList<String> itemsBuscar = new ArrayList<>();
    public boolean isSellos = false;
    public final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};

    /**
     * Position p gives idTipo "p+1", and each pick first restores the account form, so leaving the
     * stamps option undoes loadSellos. Positions 0, 1 and 3 load their own stored type, positions
     * 2, 4 and 6 all load type 2, and position 5 keeps the previous lists but switches to the
     * identity-card field.
     */
    public SelectableSpinner.OnItemClickListener spClickServicios = new SelectableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            isSellos = false;
            inputLayoutCuenta.setVisibility(View.VISIBLE);
            lyCI.setVisibility(View.GONE);
            idTipo = String.valueOf(position + 1);
            pos_tipo = position;
            btSearchAccount.setVisibility(View.VISIBLE);
            inputCuenta.setText("");

            switch (position) {
                case 0:
                    loadDataFacturas(0);
                    break;
                case 1:
                    loadDataFacturas(1);
                    break;
                case 2:
                case 4:
                case 6:
                    loadDataFacturas(2);

                    break;
                case 3:
                    loadDataFacturas(3);
                    break;
                case 5:
                    loadSellos();
                    break;
            }
        }
    };

    /**
     * Once the identity card passes validation, sends "card*1" with service code "22", so card
     * "ABC123" gives "ABC123*1". An exception while building or dispatching only shows a toast,
     * and the method still returns true.
     */
    private boolean enviarUSSDSellos() {
        if (!validateCi()) {
            return false;
        }
        try {

            String cuenta = txCI.getText().toString().trim();

            String infoUssd = cuenta + "*1";

            String diglo = "¿Desea consultar los últimos sellos para el carné de identidad: " + cuenta + " ?";

            ViewGroup tvSplashScreen = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
            UssdDispatcher.actionCallUSSDBack(context, "22", infoUssd,
                    diglo, tvSplashScreen, getFragmentManager());


        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Builds display labels in the same order as facturasLists: "clientName account" when the
     * record has a client id above 0 and the lookup succeeds, otherwise the account alone. Because
     * the two lists share indexes, a dialog click position maps straight back to a Factura. Any
     * exception during setup is swallowed and leaves the previous dialog in place.
     */
    private void loadSearchSpinner() {
        try {
            itemsBuscar = new ArrayList<>();
            if (facturasLists != null && facturasLists.size() > 0){
                for (Factura f : facturasLists) {
                    String name = f.getFactura();
                    try {
                        if (f.getId_client() > 0) {
                            name = DataManager.getInstance().getClientListWithId(f.getId_client()).getName()
                                    + " " + f.getFactura();
                        }
                    } catch (Exception ignored) {
                        name = f.getFactura();
                    }
                    itemsBuscar.add(name);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscar,
                    "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);

            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Relies on itemsBuscar and facturasLists having the same order and size.
                    Factura f = facturasLists.get(position);
                    inputCuenta.setText(f.getFactura());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Shows the identity-card field and hides the account field and search button; the accept
     * handler decides the route from idTipo, not from isSellos.
     */
    private void loadSellos() {
        lyCI.setVisibility(View.VISIBLE);
        inputLayoutCuenta.setVisibility(View.GONE);
        btSearchAccount.setVisibility(View.GONE);
        isSellos = true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Order matters: service, then account, then store, then remap. The digit checks turn "4" into
     * "11", "3" into "AGUAHABANA", "5" into "AGUAPROVINCIAS" and "7" into "AGUAVARADERO", while
     * "1" and "2" stay. None of the new values contains a tested digit, so a repeated submit keeps
     * the same code. For example, position 2 with account "12345678" sends "AGUAHABANA*12345678".
     */
    private void submitForm() {
        if (!validateTipoCuenta()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }

        nuevoDatos();

        if (idTipo.contains("4")) {
            idTipo = "11";
        }
        if (idTipo.contains("3")) {
            idTipo = "AGUAHABANA";
        }
        if (idTipo.contains("5")) {
            idTipo = "AGUAPROVINCIAS";
        }
        if (idTipo.contains("7")) {
            idTipo = "AGUAVARADERO";
        }

        String cuenta = inputCuenta.getText().toString().trim();

        String diglo = "Desea consultar la deuda de la factura: " + cuenta;
        String infoUssd = idTipo + "*" + cuenta;

        ViewGroup tvSplashScreen = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        UssdDispatcher.actionCallUSSDBack(context, "47", infoUssd,
                diglo, tvSplashScreen, getFragmentManager());

    }

    /**
     * Any non-empty identity-card text passes; its length and characters are not checked.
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
     * Checks run in order: empty, shorter than 8, inner space (the split gives more than one part
     * after trimming). For telephone (pos_tipo 0) the length must be 14 or 15 and the first two
     * characters "01". For electricity (pos_tipo 1) the length must be exactly 13. Other types
     * need only the general checks. substring(0, 2) cannot fail, because shorter input was already
     * rejected. For example, "0112345678901" (13 characters) fails for telephone on length.
     */
    private boolean validateCuenta() {
        String[] cuentx = inputCuenta.getText().toString().trim().split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 8) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuentx.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 15
                && inputCuenta.getText().toString().trim().length() != 14 && pos_tipo == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01") && pos_tipo == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 13 && pos_tipo == 1) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    /**
     * Passes when the spinner shows any text, either from a click or from text set by the
     * arguments.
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
     * tipo is a stored Factura type, not a spinner position. Each call replaces the suggestion
     * adapter and rebuilds the search dialog from the new list.
     */
    public void loadDataFacturas(int tipo) {
        DataManager.init(context);
        facturasLists = DataManager.getInstance().getFacturasListsTipoCuenta(tipo); //0 = cuentas telefonicas
        facList = new ArrayList<>();
        for (Factura f : facturasLists) {
            facList.add(f.getFactura());
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinner();
    }

    /**
     * The stored type comes from spinnerTipo.getPosition_select(), except when pos_tipo is 4,
     * where it is 2, the type that position loads suggestions from. Nothing is added when the raw
     * text already matches a record. The host menu is refreshed in both cases.
     */
    public void nuevoDatos() {
        String factC = inputCuenta.getText().toString();
        List<Factura> facturaListTel = DataManager.getInstance().getFacturaListsWithFactura(factC);

        if (facturaListTel.size() == 0) {
            Factura factura = new Factura();
            factura.setTipo_Factura(pos_tipo == 4 ? 2 : spinnerTipo.getPosition_select());
            factura.setFactura(factC);
            DataManager.getInstance().addFactura(factura);
        }

        if (getActivity() instanceof HomeMenuHost) {
            ((HomeMenuHost) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MenuUpdateHost) {
            ((MenuUpdateHost) getActivity()).UpdateMenu();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gdgi71kmuwikn,
                container, false);

        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutOnatAux = (TextInputLayout) rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = (AutoCompleteTextView) rootView.findViewById(R.id.input_onat_rc04);

        inputLayoutOnatAux.setVisibility(View.GONE);

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        // Opens the dialog only when the current list has entries; otherwise it shows a toast.
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facturasLists != null && facturasLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
            }
        });

        // Hidden until a service other than stamps is picked.
        btSearchAccount.setVisibility(View.GONE);

        titles = getResources().getStringArray(R.array.array_servicios_banco_bpa);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);

        spinnerTipo = (SelectableSpinner) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(context, R.array.array_servicios_banco_bpa, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        spinnerTipo.setOnItemClickListener(spClickServicios);

        // Both "factura" and "tipo" must be present. Setting the spinner text directly lets
        // validateTipoCuenta pass without a click, and idTipo follows from pos_tipo, so "agua"
        // gives position 2, idTipo "3", and later "AGUAHABANA". No suggestions are loaded on this
        // path. An unknown "tipo" leaves the spinner text empty, so submitForm stops at the
        // service check.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());

            switch (getArguments().get("tipo").toString()) {
                case "telefono":
                    pos_tipo = 0;
                    spinnerTipo.setText(titles[0]);
                    id_tipo_cuenta = 0;
                    break;
                case "electrica":
                    pos_tipo = 1;
                    spinnerTipo.setText(titles[1]);
                    id_tipo_cuenta = 1;
                    break;
                case "gas":
                    pos_tipo = 3;
                    id_tipo_cuenta = 3;
                    spinnerTipo.setText(titles[3]);
                    break;
                case "agua":
                    pos_tipo = 2;
                    id_tipo_cuenta = 2;
                    spinnerTipo.setText(titles[2]);
                    break;
                case "agua_provincias":
                    pos_tipo = 4;
                    id_tipo_cuenta = 4;
                    spinnerTipo.setText(titles[4]);
                    break;
            }

            idTipo = String.valueOf(pos_tipo + 1);
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No service selected yet: submitForm reports the missing selection
                if (idTipo != null && idTipo.contains("6")) {
                    // Only spinner position 5 yields idTipo "6"; the remapped codes built in
                    // submitForm contain no "6".
                    enviarUSSDSellos();
                } else {
                    submitForm();
                }
            }
        });

        // These are assigned after the spinner listener is attached, which works because the
        // listener only runs on later user clicks.
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);

        return rootView;
    }
}

/*
 * Lets the user choose a service type, enter or pick a saved bill or account identifier, check it,
 * and pass a query string to QGlJk8Vy8M.actionCallUSSDBack. Picking a type in the spinner calls
 * btnTipoServicio, which records spinnerPositionSelect and loads saved entries from gBvJ17CNUh
 * into the autocomplete field and into spinnerDialog. The accept button runs submitForm, which
 * branches on spinnerPositionSelect, validates, and for non-ONAT types stores the entry and
 * refreshes the host activity's menu. The fields spinnerPositionSelect, facturasLists, onatList
 * and spinnerDialog are shared by the listener, the search button and the submit path. Optional
 * "factura" and "tipo" arguments prefill the form in onCreateView.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.bancos.metro;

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

import cu.fenmemex.cubacel.tr.tm.GGK09LUcFx;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.d7UJDkWuUW;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.utilidades.kFxKu3jtJK;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;

import java.util.ArrayList;
import java.util.List;

import n.a.a.a;
import n.a.a.d;

public class BillQueryFragment extends Fragment {
    public Button btnAceptar;
    public ImageButton btSearchAccount;
    public ImageButton btSearchONAT;
    public AutoCompleteTextView inputCuenta;
    public TextInputLayout inputLayoutCuenta;
    public AutoCompleteTextView inputOnatAux;
    public TextInputLayout inputLayoutOnatAux;
    public TextInputLayout inputLayoutTipo;
    /**
     * Custom dropdown of service types; its displayed text is what validateTipoCuenta checks, and
     * its getPosition_select() supplies the type saved by nuevoDatos.
     */
    public kFxKu3jtJK spinnerTipo;
    public String tipoCuenta;
    public int id_tipo_cuenta;
    public Context context;
    public View rootView;
    /**
     * Saved bills for the current non-ONAT type; stays null until loadDataFacturas runs, and its
     * order matches the labels in itemsBuscar, so a dialog position indexes straight into it.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    public ArrayAdapter<CharSequence> adapter;

    /**
     * Saved ONAT entries, filled by loadDataONAT; stays null until position 4 is chosen, and the
     * search button reads it only while spinnerPositionSelect is 4.
     */
    public List<ServicioPublico> onatList;

    public List<String> tributoList;

    public final CharSequence[] items = {"Factura Telefónica","Factura Eléctrica"};
    // items para comboBox de tipo_cuenta, se accede con su posicion
    public String[] titles;
    //Posicion Seleccionada en el spinner
    public int spinnerPositionSelect = 0;

    //item buscar
    public ArrayList<String> itemsBuscar = new ArrayList<>();
    /**
     * Holds whichever selection dialog was built last, by loadSearchSpinner or
     * loadSearchSpinnerONAT; the search button shows this instance.
     */
    public d spinnerDialog;
    public ArrayList<String> itemsBuscarONAT = new ArrayList<>();

    //evento
    public kFxKu3jtJK.OnItemClickListener btnTipoServicio = new kFxKu3jtJK.OnItemClickListener() {
        // Runs only when the user picks an item, after onCreateView has assigned btSearchAccount
        // and the other views this body uses.
        @Override
        public void onItemClick(View view, int position) {
            // Resets the layout to the single-field form first, so only case 4 needs to re-show
            // the second field and change the hints.
            inputLayoutOnatAux.setVisibility(View.GONE);
            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
            btSearchAccount.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    // Positions 0 to 3 load the saved bills whose type id equals the position.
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
                    // ONAT uses two fields: RC05 in the main input and a bar code in the auxiliary
                    // one, matching what validatePagoParcialMensual checks.
                    inputLayoutCuenta.setHint("Inserte RC05");
                    inputLayoutOnatAux.setVisibility(View.VISIBLE);
                    inputLayoutOnatAux.setHint("Inserte el código de barra");
                    loadDataONAT();
                    break;
                case 5:
                    // Position 5 reads the same saved list as position 2, in line with nuevoDatos
                    // storing type 2 for it.
                    loadDataFacturas(2);
                    break;
                default:
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                    break;
            }
            //Aqui seleccionamos la pocision actual
            spinnerPositionSelect = position;
            // Both inputs are cleared on every change, so a value typed for one type is never
            // submitted under another.
            inputCuenta.setText("");
            inputOnatAux.setText("");
        }
    };



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.gbwhxezimteh5, container, false);
        // The context comes from the parent container and is later used for string lookups,
        // adapters and toasts.
        context = container.getContext();

        //region componentes
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutOnatAux = (TextInputLayout) rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = (AutoCompleteTextView) rootView.findViewById(R.id.input_onat_rc04);
        // The auxiliary field starts hidden and is shown only for ONAT, by the spinner listener or
        // by configureLayoutTipoPago.
        inputLayoutOnatAux.setVisibility(View.GONE);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        //endregion
        //items
        titles = getResources().getStringArray(R.array.array_servicios_banco_metro);

        //region Combobox
        //tipo cuenta
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (kFxKu3jtJK) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        // The dropdown and titles are built from the same array resource, so a position means the
        // same service in both.
        adapter = ArrayAdapter.createFromResource(context, R.array.array_servicios_banco_metro, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        spinnerTipo.setOnItemClickListener(btnTipoServicio);
        //endregion

        if (getArguments() != null) {
        // Prefill path: spinnerPositionSelect and the spinner text are set directly, without
        // calling btnTipoServicio, so no saved lists are loaded and the search button stays
        // hidden. An unknown "tipo" leaves the position at its default of 0.
        inputCuenta.setText(getArguments().get("factura").toString());
            switch (getArguments().get("tipo").toString()){
                case "telefono":
                    spinnerPositionSelect = 0;
                    spinnerTipo.setText(titles[0]);
                    break;
                case "electrica":
                    spinnerPositionSelect = 1;
                    spinnerTipo.setText(titles[1]);
                    break;
                case "onat":
                    // ONAT needs the two-field layout set here by hand, because the listener that
                    // would normally switch it does not run on prefill.
                    configureLayoutTipoPago(d7UJDkWuUW.ParcialFijoMensual);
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

        //region botones
        //buscar
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check looks at the list for the selected service type. The dialog shown is
                // whichever of loadSearchSpinner or loadSearchSpinnerONAT ran last.
                List<?> listaBuscar = spinnerPositionSelect == 4 ? onatList : facturasLists;
                // A null list means no load ran for this type, and an empty one means nothing was
                // saved; in either case a toast is shown instead of the dialog.
                if (listaBuscar != null && listaBuscar.size() > 0) {
                    spinnerDialog.i();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Hidden until a service type is picked, because no list or dialog exists before that.
        btSearchAccount.setVisibility(View.GONE);

        //endregion
        return rootView;
    }

    /**
     * Applies the ONAT layout: both variants show the auxiliary field and differ only in its hint,
     * and any other value restores the single-field form.
     */
    private void configureLayoutTipoPago(d7UJDkWuUW tipoPago) {
        switch (tipoPago) {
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

    private void loadSearchSpinner() {
        try {
            itemsBuscar = new ArrayList<String>();
            // An empty or null list still produces a dialog with no items, so spinnerDialog is
            // always replaced here unless an exception is thrown.
            if (facturasLists != null && facturasLists.size() > 0) {
                String cliente = "";
                for (Factura factura : facturasLists) {
                    cliente = factura.getFactura();
                    try {
                        // Entries linked to a client get the client's name as a prefix, e.g.
                        // client id 3 with name "N" and bill "0123" gives "N 0123". Any lookup
                        // failure falls back to the bare bill value.
                        if (factura.getId_client() > 0) {
                            cliente = gBvJ17CNUh.getInstance().getClientListWithId(factura.getId_client()).getName() + " " + factura.getFactura();
                        }
                    } catch (Exception e) {
                        cliente = factura.getFactura();
                    }
                    itemsBuscar.add(cliente);
                }
            }

            // Any exception while building the dialog is swallowed, so spinnerDialog may keep the
            // dialog built by an earlier load.
            spinnerDialog = new d(getActivity(), itemsBuscar, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.a(new a() {
                @Override
                public void a(String item, int position) {
                    // The dialog position is used as an index into facturasLists, which holds
                    // because exactly one label is added per bill in list order.
                    Factura factura = facturasLists.get(position);
                    inputCuenta.setText(factura.getFactura());
                }
            });
        } catch (Exception e) {

        }
    }

    private void loadSearchSpinnerONAT() {
        try {
            itemsBuscarONAT = new ArrayList<String>();
            // Same labelling as loadSearchSpinner, but the entries are ServicioPublico and the
            // label text is getValor().
            if (onatList != null && onatList.size() > 0) {
                String cliente = "";
                for (ServicioPublico servicio : onatList) {
                    cliente = servicio.getValor();
                    try {
                        if (servicio.getId_client() > 0) {
                            cliente = gBvJ17CNUh.getInstance().getClientListWithId(servicio.getId_client()).getName() + " " + servicio.getValor();
                        }
                    } catch (Exception e) {
                        cliente = servicio.getValor();
                    }
                    itemsBuscarONAT.add(cliente);
                }
            }

            spinnerDialog = new d(getActivity(), itemsBuscarONAT, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.a(new a() {
                @Override
                public void a(String item, int position) {
                    // The position maps back into onatList, and only the raw value (not the
                    // client-prefixed label) is put into the main input.
                    ServicioPublico servicioPublico = onatList.get(position);
                    inputCuenta.setText(servicioPublico.getValor());
                }
            });
        } catch (Exception e) {

        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // The soft keyboard is forced visible only when the view actually took focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating form
     */
    private void submitForm() {
        ViewGroup viewSnack = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        String cuenta;
        String parameterString;
        String mensageUssd;
        switch (spinnerPositionSelect) {
            case 4://ONAT pago parcial fijo mensual
                // ONAT builds "RC05*barcode" with code "56", e.g. "12345678901" and "ABCDE" give
                // "12345678901*ABCDE"; the other types use code "47".
                if (!validatePagoParcialMensual()) {
                    return;
                }

                String rc05 = "";
                String rc04 = "";
                rc05 = inputCuenta.getText().toString().trim();
                rc04 = inputOnatAux.getText().toString().trim();

                parameterString = rc05 + "*" + rc04;

                mensageUssd = "Desea realizar la consulta para ONAT del vector fiscal, del siguente RC05: " + rc05 + "  Código de barra: " + rc04;
                QGlJk8Vy8M.actionCallUSSDBack(context, "56", parameterString, mensageUssd, viewSnack, getFragmentManager());
                break;
            default:
                if (!validateTipoCuenta()) {
                    return;
                }
                // The entry is saved and the menu refreshed only after both checks pass, so
                // rejected input is never stored.
                if (!validateCuenta()) {
                    return;
                }

                nuevoDatos();

                // la posicion 3 usa el codigo de servicio 11, el resto su posicion + 1
                int posicion = spinnerPositionSelect == 3 ? 11 : spinnerPositionSelect + 1;
                String strType = posicion + "";
                // Only position 5 yields a string containing "6", so it is sent as
                // "AGUAPROVINCIAS"; "11" for position 3 has no 6 and passes through.
                if (strType.contains("6")) {
                    strType = "AGUAPROVINCIAS";
                }

                cuenta = inputCuenta.getText().toString().trim();
                parameterString = strType + "*" + cuenta;

                mensageUssd = "Desea consultar la deuda del servicio: " + cuenta;
                QGlJk8Vy8M.actionCallUSSDBack(context, "47", parameterString, mensageUssd, viewSnack, getFragmentManager());
                break;
        }
    }

    private boolean validateCuenta() {
        boolean resturn = false;
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        // Splitting on single spaces gives more than one part for any inner space, e.g. "12 34"
        // gives two parts and is rejected below.
        String[] contenido = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
        } else if (inputCuenta.getText().toString().trim().length() < 8) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
        } else if (contenido.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
        } else {
            // Each nested test applies to one position and is skipped for the others via "||
            // spinnerPositionSelect != n". Position 0 needs 14 or 15 characters starting with
            // "01", 1 needs 13, 2 needs 11, 3 needs 12, and 5 needs at most 15; all also need at
            // least 8 characters and no spaces.
            if (inputCuenta.getText().toString().trim().length() == 15 || inputCuenta.getText().toString().trim().length() == 14 || spinnerPositionSelect != 0) {
                if (inputCuenta.getText().toString().trim().substring(0, 2).contains("01") || spinnerPositionSelect != 0) {
                    if (inputCuenta.getText().toString().trim().length() == 13 || spinnerPositionSelect != 1) {
                        if (inputCuenta.getText().toString().trim().length() == 11 || spinnerPositionSelect != 2) {
                            if (inputCuenta.getText().toString().trim().length() == 12 || spinnerPositionSelect != 3) {
                                if (inputCuenta.getText().toString().trim().length() <= 15 || spinnerPositionSelect != 5) {
                                    resturn = true;
                                } else {
                                    inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_almenos_15));
                                }
                            } else {
                                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
                            }
                        } else {
                            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_agua));
                        }
                    } else {
                        inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
                    }
                } else {
                    inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
                }
            } else {
                // Example: position 0 with a 13-character value fails the first test and gets the
                // telephone length error.
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            }
        }

        // Focus goes back to the main input on every failure, whichever message was set.
        if (!resturn) {
            requestFocus(inputCuenta);
        }
        return resturn;
    }

    private boolean validatePagoParcialAnual() {
        boolean resturn = false;
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
        } else if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
        } else if (inputOnatAux.getText().toString().trim().isEmpty()) {
            inputLayoutOnatAux.setError("Indique el valor del campo solicitado");
            requestFocus(inputOnatAux);
        } else if (inputOnatAux.getText().toString().trim().length() != 7) {
            inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_tributo));
            requestFocus(inputOnatAux);
        } else {
            resturn = true;
        }

        return resturn;
    }

    private boolean validatePagoParcialMensual() {
        boolean resturn = false;

        // RC05 gets the same 11-to-16 range as the annual check, but here the bar code must be
        // exactly 5 characters, so an empty bar code fails as a wrong length.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
        } else if (inputCuenta.getText().toString().trim().length() < 11 || inputCuenta.getText().toString().trim().length() > 16) {
            inputLayoutCuenta.setError(getString(R.string.tx_alert_longitud_rc05));
            requestFocus(inputCuenta);
        } else if (inputOnatAux.getText().toString().trim().length() != 5) {
            inputLayoutOnatAux.setError(getString(R.string.tx_alert_longitud_rc04));
            requestFocus(inputOnatAux);
        } else {
            resturn = true;
        }

        return resturn;
    }

    private boolean validateTipoCuenta() {
        // Only checks that the spinner shows some text; when it is empty, focus moves to the
        // spinner.
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        }
        inputLayoutTipo.setErrorEnabled(false);
        return true;
    }

    public void loadDataFacturas(int id_tipo_cuenta) {
        // gBvJ17CNUh is initialised with the context before getInstance is used, on every load.
        gBvJ17CNUh.init(context);
        facturasLists = gBvJ17CNUh.getInstance().getFacturasListsTipoCuenta(id_tipo_cuenta);
        facList = new ArrayList<String>();
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }
        // The autocomplete field suggests bare bill values, while the search dialog built next
        // shows client-prefixed labels for the same list.
        ArrayAdapter<String> adapterFac = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapterFac);

        //cargar cuentas guardadas
        loadSearchSpinner();
    }

    public void loadDataONAT() {
        gBvJ17CNUh.init(context);
        // ONAT entries are read with service type 0, and their values become the autocomplete
        // suggestions.
        onatList = gBvJ17CNUh.getInstance().getFacturasListsTipoServicio(0);
        tributoList = new ArrayList<String>();
        for (ServicioPublico servicioPublico : onatList) {
            tributoList.add(servicioPublico.getValor());
        }
        ArrayAdapter<String> adapterFac = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, tributoList);
        inputCuenta.setAdapter(adapterFac);

        //cargar cuentas guardadas
        loadSearchSpinnerONAT();
    }

    /**
     * Guarda la factura si aun no existe y actualiza el menu de la actividad
     */
    public void nuevoDatos() {
        // The lookup and the saved value use the field text as typed, without the trim applied in
        // validateCuenta and submitForm.
        String valor = inputCuenta.getText().toString();
        List<Factura> facturaList = gBvJ17CNUh.getInstance().getFacturaListsWithFactura(valor);
        // An entry is added only when no saved bill has this value, so submitting the same value
        // again does not create a duplicate.
        if (facturaList.size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(valor);
            int posicionSpinnerFac = spinnerTipo.getPosition_select();
            // Position 5 is stored under type 2, so later loads for position 2 or 5 list it; other
            // positions keep the spinner's own selected index.
            if (spinnerPositionSelect == 5) {
                posicionSpinnerFac = 2;
            }
            factura.setTipo_Factura(posicionSpinnerFac);
            gBvJ17CNUh.getInstance().addFactura(factura);
        }
        // The menu is refreshed for either of the two known host activities, even when nothing new
        // was saved; any other host is left as is.
        if (getActivity() instanceof MainActivity) {
            MainActivity aPrincipal = ((MainActivity) getActivity());
            aPrincipal.UpdateMenu();
        } else if (getActivity() instanceof GGK09LUcFx) {
            GGK09LUcFx aPrincipal = ((GGK09LUcFx) getActivity());
            aPrincipal.UpdateMenu();
        }
    }


}

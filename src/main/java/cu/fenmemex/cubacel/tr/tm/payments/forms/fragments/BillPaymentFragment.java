/*
 * Lets the user pick a bill or service type from a drop-down, enter an account, RC05/RC04A code or
 * identity card number, validate it, and start a USSD query through
 * UssdDialogs.actionCallUSSDBack. Choosing a type in spinnerTipo fires btnTipoServicio, which
 * changes hints and visibility and loads saved entries from DatabaseManager into the autocomplete
 * field and a searchable SpinnerDialog. The Aceptar button runs submitForm, which branches on
 * spinnerPositionSelect to one of three request formats. For ordinary bills it also saves a new
 * account number and refreshes the host activity's menu. Arguments passed when the fragment is
 * created can preselect a type and prefill the account.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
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

public class BillPaymentFragment extends Fragment {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutOnatAux;
    private AutoCompleteTextView inputOnatAux;
    private Button btnAceptar;
    public HistoryDropDownView spinnerTipo;
    public View rootView;
    public int id_tipo_cuenta;
    /**
     * Spinner position last chosen; validateCuenta reads this field, not spinnerPositionSelect, to
     * pick per-type length and prefix rules.
     */
    public int pos_tipo;
    public Context context;
    /**
     * Labels from the same array resource that fills the spinner, so titles[n] is the text shown
     * for spinner position n.
     */
    public String[] titles;
    public String tipoCuenta;
    public final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};
    /**
     * Saved bills of the current type, filled by loadDataFacturas; a search-dialog pick is looked
     * up here by position.
     */
    public List<Factura> facturasLists;
    /**
     * All saved public-service entries, filled by loadDataONAT for spinner positions 2 and 3.
     */
    public List<ServicioPublico> onatList;
    public ArrayAdapter<CharSequence> adapter;
    /**
     * Spinner position that submitForm and nuevoDatos branch on; also set by the ONAT choice
     * dialog, which does not pass through btnTipoServicio.
     */
    public int spinnerPositionSelect = 0;
    public ImageButton btSearchAccount;
    /**
     * Shared by both loaders: whichever of loadSearchSpinner or loadSearchSpinnerONAT ran last
     * owns the dialog that the search button opens.
     */
    public SpinnerDialog spinnerDialog;
    public ArrayList<String> itemsBuscar = new ArrayList<>();
    public ArrayList<String> itemsBuscarONAT = new ArrayList<>();
    public List<String> facList;
    public List<String> tributoList;
    public TextInputLayout inputLayoutTipo;
    public boolean isSellos = false;
    public TextInputLayout lyCI;
    public AutoCompleteTextView txCI;

    /**
     * Inflates the form, hides the ONAT auxiliary field, the identity card field and the search
     * button until a type is chosen, and applies any preselection passed in the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nvcahndemtwat, container, false);
        context = container.getContext();

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutOnatAux = rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = rootView.findViewById(R.id.input_onat_rc04);
        inputLayoutOnatAux.setVisibility(View.GONE);

        lyCI = rootView.findViewById(R.id.lyCI);
        txCI = rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);


        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Read before the arguments switch below, because that switch uses titles to show the
        // preselected type.
        titles = getResources().getStringArray(R.array.array_servicios_banco_bandec);
        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);

        spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(context, R.array.array_servicios_banco_bandec, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        spinnerTipo.setOnItemClickListener(btnTipoServicio);

        // When arguments exist, both "factura" and "tipo" must be present, since toString is
        // called on each value; a "tipo" not matched below leaves the spinner text empty.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());

            switch (getArguments().get("tipo").toString()) {
                case "telefono":
                    spinnerTipo.setText(titles[0]);
                    id_tipo_cuenta = 0;
                    spinnerPositionSelect = pos_tipo = 0;
                    break;
                case "electrica":
                    spinnerTipo.setText(titles[1]);
                    id_tipo_cuenta = 1;
                    spinnerPositionSelect = pos_tipo = 1;
                    break;
                // ONAT does not set a spinner position here; the user's choice in the dialog sets
                // spinnerPositionSelect to 2 or 3 later.
                case "onat":
                    showDialogFormadePagoONAT();
                    id_tipo_cuenta = 1;
                    break;
                case "gas":
                    spinnerTipo.setText(titles[4]);
                    id_tipo_cuenta = 4;
                    spinnerPositionSelect = pos_tipo = 4;
                    break;
                case "agua":
                    spinnerTipo.setText(titles[5]);
                    id_tipo_cuenta = 5;
                    spinnerPositionSelect = pos_tipo = 5;
                    break;
            }

        }
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search dialog when either saved list has items; the dialog shown is
                // whichever one spinnerDialog was last built as.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else if (onatList != null && onatList.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btSearchAccount.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Runs on each type selection: it resets the form to the default account layout, then tailors
     * hints, visible fields and the saved-data source to the chosen position.
     */
    public HistoryDropDownView.OnItemClickListener btnTipoServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Undoes any identity card layout left by an earlier choice of position 7 before the
            // new position is applied.
            isSellos = false;
            inputLayoutCuenta.setVisibility(View.VISIBLE);
            lyCI.setVisibility(View.GONE);
            inputLayoutOnatAux.setVisibility(View.GONE);
            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
            btSearchAccount.setVisibility(View.VISIBLE);
            spinnerPositionSelect = position;
            pos_tipo = position;
            inputCuenta.setText("");
            inputOnatAux.setText("");
            // Positions map to bill types passed to loadDataFacturas as 0→0, 1→1, 4→3 and 5, 6,
            // 8→2; positions 2 and 3 use the ONAT list, 7 switches to the identity card form.
            switch (position) {
                case 0:
                    loadDataFacturas(0);
                    break;
                case 1:
                    loadDataFacturas(1);
                    break;
                // Position 2 needs only RC05, so the auxiliary field stays hidden even though its
                // hint is set.
                case 2:
                    loadDataONAT();
                    inputLayoutCuenta.setHint("Inserte RC05");
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutOnatAux.setHint("Inserte el código de barra");
                    break;
                // Position 3 needs both RC05 and RC04A, so the auxiliary field is shown.
                case 3:
                    loadDataONAT();
                    inputLayoutCuenta.setHint("Inserte RC05");
                    inputLayoutOnatAux.setVisibility(View.VISIBLE);
                    inputLayoutOnatAux.setHint("Inserte RC04A");
                    break;
                case 4:
                    loadDataFacturas(3);
                    break;
                case 5:
                    loadDataFacturas(2);
                    break;
                case 6:
                    loadDataFacturas(2);
                    break;
                case 7:
                    loadSellos();
                    break;
                case 8:
                    loadDataFacturas(2);
                    break;
                default:
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                    break;
            }
            spinnerPositionSelect = position;

            // Cleared again after the switch, so text from the previous type does not stay in the
            // fields once the new layout is in place.
            inputCuenta.setText("");
            inputOnatAux.setText("");

        }
    };

    /**
     * Loads saved bills of the given type, feeds their numbers to the account field's autocomplete
     * and rebuilds the search dialog from the same list.
     */
    public void loadDataFacturas(int servicio) {

        // init is called with the current context before getInstance so the database singleton is
        // ready for the query.
        DatabaseManager.init(context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(servicio);
        facList = new ArrayList<>();

        for (Factura factura : facturasLists) facList.add(factura.getFactura());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);

        loadSearchSpinner();

    }

    /**
     * Same as loadDataFacturas but over every saved public-service entry, whatever its type, using
     * each entry's value as the suggestion.
     */
    public void loadDataONAT() {

        DatabaseManager.init(context);

        onatList = DatabaseManager.getInstance().getAllServicioPublicoLists();
        tributoList = new ArrayList<>();

        for (ServicioPublico servicio : onatList) tributoList.add(servicio.getValor());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, tributoList);
        inputCuenta.setAdapter(adapter);

        loadSearchSpinnerONAT();

    }

    /**
     * Checked in priority order: identity card stamps (position 7), then the two ONAT forms (2 and
     * 3), then every other position as a bill-debt query; each path validates first and returns on
     * failure without dialing.
     */
    private void submitForm() {

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTelefono);

        // Handled before any account validation, because in this mode the account field is hidden
        // and only the identity card is entered.
        if (spinnerPositionSelect == 7) {
            enviarUSSDSellos();
            return;
        }

        if (spinnerPositionSelect == 2 || spinnerPositionSelect == 3) {
            if (spinnerPositionSelect == 2) {
                if (!validatePagoParcialMensual()) return;

                String rc05 = inputCuenta.getText().toString().trim();
                // Position 2 sends no RC04A of its own, so this fixed five-character value fills
                // that slot and the string keeps the same RC05*RC04 shape as position 3.
                String rc04 = "00000";
                String cadena = rc05 + "*" + rc04;

                String mensaje_dialog = "Desea realizar la consulta para ONAT Completa, del siguente RC05: " + rc05;
                // Service code "56" plus the RC05*RC04 string go to UssdDialogs, which also
                // receives the confirmation text, the form view group and the fragment manager.
                UssdDialogs.actionCallUSSDBack(context, "56", cadena, mensaje_dialog, group, getFragmentManager());
                return;

            } else if (spinnerPositionSelect == 3) {
                if (!validatePagoParcialAnual()) return;
                String rc05 = inputCuenta.getText().toString().trim();
                String rc04 = inputOnatAux.getText().toString().trim();
                String cadena = rc05 + "*" + rc04;

                String mensaje_dialog = "Desea realizar la consulta para ONAT del siguente RC05: " + rc05 + " con RC04A: " + rc04;
                UssdDialogs.actionCallUSSDBack(context, "56", cadena, mensaje_dialog, group, getFragmentManager());
                return;

            }
            return;
        }

        // Type is checked before the account, so an empty spinner is reported first.
        if (!validateTipoCuenta()) return;
        if (!validateCuenta()) return;

        // Position plus one becomes the type id, except that the three named types replace it:
        // position 5 → "6" → AGUAHABANA, 6 → "7" → AGUAPROVINCIAS, 8 → "9" → AGUAVARADERO;
        // position 4 stays "5", so account 1234567890123 gives "5*1234567890123".
        String idTipo = String.valueOf(spinnerPositionSelect + 1);

        if (idTipo.contains("6")) idTipo = "AGUAHABANA";

        if (idTipo.contains("7")) idTipo = "AGUAPROVINCIAS";

        if (idTipo.contains("9")) idTipo = "AGUAVARADERO";

        // The account is stored and the menu refreshed before the USSD dialog is shown, whether or
        // not the user then confirms.
        nuevoDatos();
        String factura = inputCuenta.getText().toString().trim();
        String mensaje_dialog = "Desea consultar la deuda de la factura: " + factura;
        String cadena = idTipo + "*" + factura;

        UssdDialogs.actionCallUSSDBack(context, "47", cadena, mensaje_dialog, group, getFragmentManager());

    }

    /**
     * Rules are tried in order and the first failure sets its error and returns false: non-empty,
     * at least 8 characters, no inner spaces, then per pos_tipo: 0 needs 14 or 15 characters
     * starting with "01", 1 needs exactly 13, 6 needs 14 or 16. Any other position passes once the
     * general rules hold.
     */
    private boolean validateCuenta() {


        // After trimming, any remaining space splits the text into more than one part, which the
        // third rule rejects.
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
        } else if (inputCuenta.getText().toString().trim().length() != 15 &&
                inputCuenta.getText().toString().trim().length() != 14 && pos_tipo == 0) {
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
        } else if (inputCuenta.getText().toString().trim().length() != 16 &&
                inputCuenta.getText().toString().trim().length() != 14 && pos_tipo == 6) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_almenos_aguaprovincias));
            requestFocus(inputCuenta);
            return false;
        } else return true;
    }

    /**
     * Clears earlier errors on both fields, then accepts an RC05 of 11 to 16 characters inclusive;
     * the auxiliary field is not checked because position 2 does not use it.
     */
    private boolean validatePagoParcialMensual() {

        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else {
            // For example, 10 characters fails and 16 passes.
            if ((inputCuenta.getText().toString().trim().length() < 11) || (inputCuenta.getText().toString().trim().length() > 16)) {
                inputLayoutCuenta.setError("Código de RC05 inválido");
                requestFocus(inputCuenta);
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Same RC05 rules as the monthly form, and additionally the RC04A field must hold exactly 5
     * characters after trimming.
     */
    private boolean validatePagoParcialAnual() {

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else {
            if ((inputCuenta.getText().toString().trim().length() < 11) || (inputCuenta.getText().toString().trim().length() > 16)) {
                inputLayoutCuenta.setError("Código de RC05 inválido");
                requestFocus(inputCuenta);
                return false;
            } else {
                if (inputOnatAux.getText().toString().trim().length() != 5) {
                    inputLayoutOnatAux.setError("Código de RC04 inválido");
                    requestFocus(inputOnatAux);
                    return false;
                } else return true;
            }
        }
    }

    /**
     * Only checks that some type text is shown; clearing the error on success removes any earlier
     * message.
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
     * Swaps the account field for the identity card field and hides the search button, since
     * stamps are queried by card number rather than by a saved account.
     */
    private void loadSellos() {
        lyCI.setVisibility(View.VISIBLE);
        inputLayoutCuenta.setVisibility(View.GONE);
        btSearchAccount.setVisibility(View.GONE);
        isSellos = true;
    }

    /**
     * Validates the card number, then sends service code "22" with the string "<card>*1";
     * exceptions while building or showing the request only show a retry toast.
     */
    private boolean enviarUSSDSellos() {
        if (!validateCi()) return false;
        try {
            String ci = txCI.getText().toString().trim();
            String cadena = ci + "*1";
            String mensaje_dialog = "¿Desea consultar los últimos sellos para el carné de identidad: " + ci + " ?";
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
            UssdDialogs.actionCallUSSDBack(context, "22", cadena, mensaje_dialog, group, getFragmentManager());
        } catch (Exception ignored) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Requires only a non-empty card number; length and format are not checked here.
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
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Saves the typed account as a new bill when no stored bill has the same number, so it appears
     * in later suggestions, then asks the host activity to rebuild its menu.
     */
    public void nuevoDatos() {
        int c_tipoCuenta = 0;
        // The lookup uses the raw field text without trimming, and the saved number below is the
        // same raw text.
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(inputCuenta.getText().toString());

        if (c_list.size() == 0) {
            Factura nuevaFactura = new Factura();
            nuevaFactura.setFactura(inputCuenta.getText().toString());

            // Position to stored bill type, matching the types loadDataFacturas reads for
            // positions 0, 1, 4, 5 and 6: 0→0, 1→1, 4→3, 5 and 6→2, and 2 and 3→4; any other
            // position keeps 0.
            switch (spinnerPositionSelect) {
                case 0:
                    c_tipoCuenta = 0;
                    break;
                case 1:
                    c_tipoCuenta = 1;
                    break;
                case 2:
                    c_tipoCuenta = 4;
                    break;
                case 3:
                    c_tipoCuenta = 4;
                    break;
                case 4:
                    c_tipoCuenta = 3;
                    break;
                case 5:
                    c_tipoCuenta = 2;
                    break;
                case 6:
                    c_tipoCuenta = 2;
                    break;
                default:
                    break;
            }
            nuevaFactura.setTipo_Factura(c_tipoCuenta);
            DatabaseManager.getInstance().addFactura(nuevaFactura);
        }

        // MainActivity2 is tested first; under any other host activity no menu refresh happens.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Shows a confirm dialog that renders the message as HTML; on confirm it pops the back stack
     * and places a call to the given URI.
     */
    public void createAlertDialog(String mensaje_dialog, ViewGroup group, final Uri number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
        builder.setTitle(R.string.confirm).setMessage(Html.fromHtml(mensaje_dialog)).
                setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // User clicked OK button
                            getFragmentManager().popBackStack();
                            // ACTION_CALL dials without further user input; any exception from
                            // popping or starting the call is swallowed, so a failed call shows
                            // nothing.
                            Intent dial = new Intent(Intent.ACTION_CALL, number);
                            startActivity(dial);
                        } catch (Exception ignored) {
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }


    /**
     * Asks whether the ONAT query is complete (RC05 only) or with RC04, and applies the matching
     * layout and spinner position as soon as an item is tapped.
     */
    private void showDialogFormadePagoONAT() {
        final CharSequence[] items = {"Servicio ONAT Completo", "Servicio ONAT con RC04"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setTitle("Seleccione el tipo de consulta a realizar:");
        // Passing -1 leaves no item preselected, so nothing changes until the user taps one.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle bundle = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                // Item 0 maps to spinner position 2 and item 1 to position 3, setting both the
                // layout and the text shown in the type drop-down.
                switch (i) {
                    case 0:
                        configureLayoutTipoPago(2);
                        spinnerPositionSelect = 2;
                        spinnerTipo.setText(titles[2]);
                        break;
                    case 1:
                        configureLayoutTipoPago(3);
                        spinnerPositionSelect = 3;
                        spinnerTipo.setText(titles[3]);
                        break;
                    default:
                        break;
                }

            }
        });
        // Only closes the dialog; the choice has already been applied when the item was tapped.
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
        // Replaces the click listener set in onCreateView with one that checks only the saved
        // bills list.
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Adjusts only the hint and auxiliary field visibility for ONAT positions 2 and 3, without
     * loading data or clearing text; any other value restores the default account hint.
     */
    private void configureLayoutTipoPago(int pos) {
        switch (pos) {
            case 2:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.GONE);
                break;
            case 3:
                inputLayoutCuenta.setHint("Inserte RC05");
                inputLayoutOnatAux.setVisibility(View.VISIBLE);
                inputLayoutOnatAux.setHint("Inserte el RC04A");
                break;
            default:
                inputLayoutOnatAux.setVisibility(View.GONE);
                inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
                break;
        }
    }


    /**
     * Builds one label per saved bill in the same order as facturasLists, so a position picked in
     * the dialog indexes the same bill; any error while building leaves spinnerDialog as it was.
     */
    private void loadSearchSpinner() {
        try {
            itemsBuscar = new ArrayList<>();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura factura : facturasLists) {
                    String label = factura.getFactura();
                    Client client;
                    try {
                        // Bills linked to a client (id above zero) get the client's name before
                        // the number; if the client lookup throws, the label falls back to the
                        // bare number.
                        if (factura.getId_client() > 0) {
                            client = DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
                            label = client.getName() + " " + factura.getFactura();
                        }
                    } catch (Exception ignored) {
                        label = factura.getFactura();

                    }
                    itemsBuscar.add(label);
                }
            }

            // A new dialog is created each time, replacing any dialog built earlier, including one
            // built from the ONAT list.
            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscar, "Seleccione",
                    R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation

            spinnerDialog.setCancellable(true); // for cancellable
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Fills the field with the bill number only, not the label with the client
                    // name.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as loadSearchSpinner, but labels come from onatList values and a pick writes the chosen
     * entry's value into the account field.
     */
    private void loadSearchSpinnerONAT() {
        try {
            itemsBuscarONAT = new ArrayList<>();
            if (onatList != null && onatList.size() > 0) {
                for (ServicioPublico servicio : onatList) {
                    String label = servicio.getValor();
                    Client client;
                    try {
                        if (servicio.getId_client() > 0) {
                            client = DatabaseManager.getInstance().getClientListWithId(servicio.getId_client());
                            label = client.getName() + " " + servicio.getValor();
                        }
                    } catch (Exception ignored) {
                        label = servicio.getValor();

                    }
                    itemsBuscarONAT.add(label);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), itemsBuscarONAT, "Seleccione",
                    R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.setCancellable(true); // for cancellable
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position indexes onatList, whose order matches itemsBuscarONAT because
                    // both are built in the same loop.
                    ServicioPublico cuenta = onatList.get(position);
                    inputCuenta.setText(cuenta.getValor());
                }
            });
        } catch (Exception ignored) {
        }

    }
}

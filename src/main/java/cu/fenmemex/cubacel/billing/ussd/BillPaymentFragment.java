/*
 * A fragment form that sends bill-debt, ONAT and sellos queries through UssdDispatcher. The
 * service-type picker drives it: its listener stores the chosen index in spinnerPositionSelect. It
 * then loads saved accounts or ONAT records from FacturaManager into the autocomplete field and
 * the pick dialog, and shows or hides the RC04A and ID-card inputs. On Aceptar, submitForm
 * branches on that same index (7 for sellos, 2 and 3 for ONAT, any other for bills), runs the
 * matching validator and builds a body of the form first*second. It hands that body, with a
 * service code and confirmation text, to UssdDispatcher; bill numbers not yet stored are saved and
 * the host activity's menu is refreshed.
 */
package cu.fenmemex.cubacel.billing.ussd;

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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

public class BillPaymentFragment extends Fragment {

    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta, inputLayoutOnatAux;
    private AutoCompleteTextView inputCuenta, inputOnatAux;
    public AutoCompleteTextView txCI;
    public TextInputLayout lyCI;
    /**
     * Copy of spinnerPositionSelect taken just before validateCuenta, which reads it to pick the
     * length and prefix rules for the account.
     */
    public int pos_tipo;
    public TextInputLayout inputLayoutTipo;
    public SearchableSpinner spinnerTipo;
    public String[] titles;
    /**
     * Index of the chosen entry in the service-type array. It is 0 until a type is picked or
     * preset by arguments. submitForm treats 7 as sellos, 2 and 3 as ONAT and every other value as
     * a bill query.
     */
    public int spinnerPositionSelect = 0;
    public String tipoCuenta;
    public List<String> facList;
    public List<String> tributoList;
    public ArrayAdapter<CharSequence> adapter;
    public View rootView;
    /**
     * Saved bills for the current type, kept in the same order as the labels in itemsBuscar so a
     * picked position indexes straight back into this list.
     */
    public List<Factura> facturasLists;
    /**
     * ONAT records loaded by loadDataONAT, kept in the same order as itemsBuscarONAT so a picked
     * position indexes back into this list.
     */
    public List<ServicioPublico> onatList;
    public Context context;
    public int id_tipo_cuenta;
    /**
     * Holds whichever pick dialog loadSearchSpinner or loadSearchSpinnerONAT built last; the
     * search button's listener calls i() on it.
     */
    public d_2 spinnerDialog;
    public ImageButton btSearchAccount;
    public final CharSequence[] items = {
       "Factura Telefónica"  ,"Factura Eléctrica" };
    public ArrayList<String> itemsBuscar = new ArrayList<>();
    public ArrayList<String> itemsBuscarONAT = new ArrayList<>();
    public boolean isSellos = false;

    /**
     * Sets the account hint and the RC04A field for the ONAT modes. Mode 2 needs only RC05, and
     * mode 3 also shows RC04A. Any other value restores the default hint and hides the aux field.
     * Only the ONAT choice dialog calls it, with 2 or 3.
     */
    private void configureLayoutTipoPago(int tipo_pago) {
        switch (tipo_pago) {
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
     * Sends the sellos query for the ID-card number. Once validateCi passes, the body is the
     * trimmed number plus '*1', so '123' gives '123*1', sent under code '22'. An exception from
     * the dispatch only shows a toast and true is still returned; false means validation failed.
     */
    private boolean enviarUSSDSellos() {
        if (!validateCi()) {
            return false;
        }

        try {
            String ci = txCI.getText().toString().trim();
            String ussd_body = ci + '*' + 1;
            String confirm_msg = "¿Desea consultar los últimos sellos para el carné de identidad: " + ci + " ?";
            // frmTelefono is passed to the dispatcher as the form container, the same way
            // submitForm does.
            ViewGroup formLayout = rootView.findViewById(R.id.frmTelefono);
            UssdDispatcher.actionCallUSSDBack(context, "22", ussd_body, confirm_msg, formLayout, getFragmentManager());
        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Builds the labels for the bill pick dialog from facturasLists, one per bill in the same
     * order, so a chosen position maps back to the same Factura. A bill with id_client above 0 is
     * shown as the client's name, a space, then the number. If looking up that client throws, the
     * bare number is used. Any other error here is swallowed.
     */
    private void loadSearchSpinner() {
        try {
            // Starts a fresh list so labels from an earlier service type do not carry over.
            itemsBuscar = new ArrayList<>();
            if (this.facturasLists != null && this.facturasLists.size() > 0) {
                for (Factura fact : this.facturasLists) {
                    String descripcion = fact.getFactura();
                    try {
                        if (fact.getId_client() > 0) {
                            descripcion = FacturaManager.getInstance().getClientListWithId(fact.getId_client()).getName()
                                    + " " + fact.getFactura();
                        }
                    } catch (Exception ex) {
                        descripcion = fact.getFactura();

                    }
                    itemsBuscar.add(descripcion);
                }
            }
            spinnerDialog = new d_2(getActivity(), itemsBuscar,
                    "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.a(new a_2() {

                @Override
                public void a(String item, int position) {

                    // The position comes from the label list, which was built one-to-one from
                    // facturasLists. The field gets the raw number, not the label with the client
                    // name.
                    Factura factura = facturasLists.get(position);
                    inputCuenta.setText(factura.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Works like loadSearchSpinner but over the ONAT records, using each record's valor both as
     * the base of its label and as the value copied into the account field.
     */
    private void loadSearchSpinnerONAT() {
        try {
            itemsBuscarONAT = new ArrayList<>();

            if (this.onatList != null && this.onatList.size() > 0) {
                for (ServicioPublico fact : this.onatList) {
                    String descripcion = fact.getValor();
                    try {
                        if (fact.getId_client() > 0) {
                            descripcion = FacturaManager.getInstance().getClientListWithId(fact.getId_client()).getName()
                                    + " " + fact.getValor();
                        }
                    } catch (Exception ex) {
                        descripcion = fact.getValor();

                    }
                    itemsBuscarONAT.add(descripcion);
                }
            }
            spinnerDialog = new d_2(getActivity(), itemsBuscarONAT,
                    "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.a(new a_2() {

                @Override
                public void a(String item, int position) {

                    ServicioPublico factura = onatList.get(position);
                    inputCuenta.setText(factura.getValor());
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Switches the form to sellos mode: only the ID-card field is shown, and the account field and
     * search button are hidden, so submitForm's index 7 branch reads txCI instead.
     */
    private void loadSellos() {
        lyCI.setVisibility(View.VISIBLE);
        inputLayoutCuenta.setVisibility(View.GONE);
        btSearchAccount.setVisibility(View.GONE);
        isSellos = true;
    }

    /**
     * Forces the soft keyboard visible only when the view actually took focus. Each validator
     * calls this on the field that failed.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Used when the fragment is opened with type 'onat'. It asks whether to run a full ONAT query
     * (RC05 only) or ONAT with RC04A. A choice sets the layout, spinnerPositionSelect and the
     * picker text to titles[2] or titles[3], matching the indices submitForm checks. Until a
     * choice is made, spinnerPositionSelect keeps its earlier value.
     */
    private void showDialogFormadePagoONAT() {
        CharSequence servicios[] = new CharSequence[2];
        servicios[0] = "Servicio ONAT Completo";
        servicios[1] = "Servicio ONAT con RC04";
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de consulta a realizar:");
        builder.setSingleChoiceItems(servicios, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Bundle bundle = new Bundle();
                getActivity().getSupportFragmentManager().beginTransaction();
                // arg1 is the index of the tapped entry in servicios, so 0 selects full ONAT and 1
                // selects ONAT with RC04A.
                switch (arg1) {
                    case -1:
                        break;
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
                }

            }
        });

        // The only button closes the dialog with no further action, because a choice already took
        // effect when it was tapped.
        builder.setNegativeButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).create().show();
        // onCreateView later sets a new listener on this same button after this method returns,
        // and that one replaces this listener.
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        // Load Search Spinner

        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facturasLists != null && facturasLists.size() > 0) {

                    spinnerDialog.i();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Dispatches on spinnerPositionSelect. Index 7 sends the sellos query, 2 and 3 send ONAT
     * queries under code '56', and any other index is a bill query under code '47'. Each branch
     * validates first and stops on failure, leaving the field error in view.
     */
    private void submitForm() {
        ViewGroup formLayout = rootView.findViewById(R.id.frmTelefono);
        if (spinnerPositionSelect == 7) {
            enviarUSSDSellos();
        } else if (spinnerPositionSelect == 2 || spinnerPositionSelect == 3) {
            if (spinnerPositionSelect == 2) {
                if (!validatePagoParcialMensual()) {

                    return;
                }
                String cuenta = inputCuenta.getText().toString().trim();
                // Full ONAT sends RC05 followed by five zeros in place of an RC04A, for example
                // '12345678901*00000'.
                String ussd_body = cuenta + '*' + "00000";
                String confirm_msg = "Desea realizar la consulta para ONAT Completa, del siguente RC05: " + cuenta;

                UssdDispatcher.actionCallUSSDBack(context, "56", ussd_body, confirm_msg,
                        formLayout, getFragmentManager());
            } else if (spinnerPositionSelect == 3) {
                if (!validatePagoParcialAnual()) {
                    return;
                }
                String cuenta = inputCuenta.getText().toString().trim();
                String rc04 = inputOnatAux.getText().toString().trim();
                // RC04A has already passed the exact 5-character check, so the body is simply
                // RC05*RC04A.
                String ussd_body = cuenta + '*' + rc04;
                String confirm_msg = "Desea realizar la consulta para ONAT del siguente RC05: " + cuenta + " con RC04A: " + rc04;

                UssdDispatcher.actionCallUSSDBack(context, "56", ussd_body, confirm_msg,
                        formLayout, getFragmentManager());
            }
        } else {
            // Checks that a service type is chosen and that the account number suits that type.
            if (!validateTipoCuenta()) {
                return;
            }
            // validateCuenta reads pos_tipo, so it must be set before that call.
            pos_tipo = spinnerPositionSelect;
            if (!validateCuenta()) {
                return;
            }

            // The body prefix is the position plus one as text, with the water positions renamed.
            // Position 5 gives '6' and becomes AGUAHABANA, 6 gives '7' and becomes AGUAPROVINCIAS,
            // and 8 gives '9' and becomes AGUAVARADERO. Other positions keep the digit, so
            // position 0 with account 012345678901234 sends '1*012345678901234'.
            String cuenta = String.valueOf(this.spinnerPositionSelect + 1);
            if (cuenta.contains("6")) {
                cuenta = "AGUAHABANA";
            }
            if (cuenta.contains("7")) {
                cuenta = "AGUAPROVINCIAS";
            }
            if (cuenta.contains("9")) {
                cuenta = "AGUAVARADERO";
            }
            // Stores the account if it is new and refreshes the host menu before the query is
            // sent.
            nuevoDatos();
            String numero_cuenta = inputCuenta.getText().toString().trim();
            String confirm_msg = "Desea consultar la deuda de la factura: " + numero_cuenta;
            String ussd_body = cuenta + '*' + numero_cuenta;
            UssdDispatcher.actionCallUSSDBack(context, "47", ussd_body, confirm_msg, formLayout, getFragmentManager());
        }
    }

    /**
     * Only checks that the ID card is not blank; on success it also clears lyCI's error state.
     */
    private boolean validateCi() {
        String value = txCI.getText().toString().trim();
        if (value.isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The checks run in order, and the first failure sets its message and stops. They are: blank,
     * shorter than 8, containing a space, then the type rules keyed by pos_tipo. Type 0 needs 14
     * or 15 characters starting with '01', type 1 needs exactly 13, and type 6 needs 14 or 16.
     * Other types only need the first three checks.
     */
    private boolean validateCuenta() {
        // Splitting the trimmed text on single spaces gives more than one part only when a space
        // sits inside the number.
        String[] data = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 8) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (data.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCuenta);
            return false;
        } else if (((inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14) && pos_tipo == 0)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else if ((!inputCuenta.getText().toString().trim().substring(0, 2).contains("01") && pos_tipo == 0)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 13 && pos_tipo == 1) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((inputCuenta.getText().toString().trim().length() != 16 && inputCuenta.getText().toString().trim().length() != 14)
                && pos_tipo == 6) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_almenos_aguaprovincias));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    /**
     * RC05 must be 11 to 16 characters inclusive after trimming, and RC04A exactly 5. A
     * 10-character RC05 or a 4-character RC04A fails.
     */
    private boolean validatePagoParcialAnual() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 11
                || inputCuenta.getText().toString().trim().length() > 16) {
            inputLayoutCuenta.setError("Código de RC05 inválido");
            requestFocus(inputCuenta);
            return false;
        } else if (inputOnatAux.getText().toString().trim().length() != 5) {
            inputLayoutOnatAux.setError("Código de RC04 inválido");
            requestFocus(inputOnatAux);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears old errors on both fields first, then applies the same blank and 11-to-16 RC05 checks
     * as the annual version. RC04A is not checked because the full ONAT body sends zeros in its
     * place.
     */
    private boolean validatePagoParcialMensual() {
        inputLayoutCuenta.setErrorEnabled(false);
        inputLayoutOnatAux.setErrorEnabled(false);
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() < 11
                || inputCuenta.getText().toString().trim().length() > 16) {
            inputLayoutCuenta.setError("Código de RC05 inválido");
            requestFocus(inputCuenta);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The picker text is set either by a pick or by the launch arguments; blank means no service
     * type was chosen.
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
     * Uses an AlertDialog.Builder in the form's context with the confirm title string and msg
     * parsed as HTML. The Confirmar listener calls Y0() on the fragment manager, then starts an
     * ACTION_CALL intent for uri, ignoring any exception. The Cancelar listener cancels the
     * dialog.
     */
    public void createAlertDialog(String msg, ViewGroup formLayout, final Uri uri) {
        new androidx.appcompat.app.AlertDialog.Builder(formLayout.getContext()).q(R.string.confirm).i(Html.fromHtml(msg)).n("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    getFragmentManager().Y0();
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }).k("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).t();
    }

    /**
     * Initialises FacturaManager with this context, then reads the saved bills of the given type.
     * It feeds their raw numbers to the account field's autocomplete and rebuilds the pick dialog
     * labels. The type numbers used for positions 0, 1, 4, 5 and 6 match what nuevoDatos stores
     * for them, so a queried account reappears under the same service.
     */
    public void loadDataFacturas(int tipo_cuenta) {
        FacturaManager.init(context);
        this.facturasLists = FacturaManager.getInstance().getFacturasListsTipoCuenta(tipo_cuenta);
        this.facList = new ArrayList<>();
        for (Factura factura : this.facturasLists) {
            this.facList.add(factura.getFactura());
        }
        // The autocomplete lists bare numbers, unlike the dialog labels, which may carry a client
        // name.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinner();

    }

    /**
     * Works like loadDataFacturas but for every stored ONAT record, whatever its type, using their
     * valor strings.
     */
    public void loadDataONAT() {
        FacturaManager.init(context);
        this.onatList = FacturaManager.getInstance().getAllServicioPublicoLists();
        this.tributoList = new ArrayList<>();
        for (ServicioPublico servicioPublico : this.onatList) {
            this.tributoList.add(servicioPublico.getValor());
        }
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, tributoList);
        inputCuenta.setAdapter(adapter);
        loadSearchSpinnerONAT();
    }

    /**
     * Saves the typed account as a new Factura only when FacturaManager has none with exactly that
     * text. The position maps to a bill type: 1 to 1, 2 and 3 to 4, 4 to 3, 5 and 6 to 2, and any
     * other to 0. The menu refresh runs whether or not a record was added, for a UssdHostActivity
     * or MainActivity host; any other host gets no refresh.
     */
    public void nuevoDatos() {
        String numero_cuenta = inputCuenta.getText().toString();
        if (FacturaManager.getInstance().getFacturaListsWithFactura(numero_cuenta).size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(numero_cuenta);
            int tipoFactura = 0;
            switch (spinnerPositionSelect) {
                case 1:
                    tipoFactura = 1;
                    break;
                case 2:
                case 3:
                    tipoFactura = 4;
                    break;
                case 4:
                    tipoFactura = 3;
                    break;
                case 5:
                case 6:
                    tipoFactura = 2;
                    break;
            }
            factura.setTipo_Factura(tipoFactura);
            FacturaManager.getInstance().addFactura(factura);
        }
        if (getActivity() instanceof UssdHostActivity) {
            ((UssdHostActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();

    }

    /**
     * Runs when a service type is picked. It first resets the form to the plain account layout:
     * account field and search button shown, ID and RC04A hidden, default hint, fields cleared. It
     * then loads data for the position. Positions 0, 1 and 4 load bills of types 0, 1 and 3; 5, 6
     * and 8 load type 2; 2 and 3 load ONAT records; 7 switches to sellos mode.
     */
    public SearchableSpinner.OnItemClickListener btnTipoServicio = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            isSellos = false;
            inputLayoutCuenta.setVisibility(View.VISIBLE);
            lyCI.setVisibility(View.GONE);
            inputLayoutOnatAux.setVisibility(View.GONE);
            inputLayoutCuenta.setHint(context.getString(R.string.hint_identificar_servicio));
            btSearchAccount.setVisibility(View.VISIBLE);
            spinnerPositionSelect = position;
            inputCuenta.setText("");
            inputOnatAux.setText("");
            switch (position) {
                case 0:
                    loadDataFacturas(0);
                    break;
                case 1:
                    loadDataFacturas(1);
                    break;
                case 2:
                    loadDataONAT();
                    // Position 2 is full ONAT, so only RC05 is asked for and the aux field stays
                    // hidden.
                    inputLayoutCuenta.setHint("Inserte RC05");
                    inputLayoutOnatAux.setVisibility(View.GONE);
                    inputLayoutOnatAux.setHint("Inserte el código de barra");
                    break;
                case 3:
                    loadDataONAT();
                    inputLayoutCuenta.setHint("Inserte RC05");
                    // Position 3 needs both RC05 and RC04A, so the aux field is shown with its own
                    // hint.
                    inputLayoutOnatAux.setVisibility(View.VISIBLE);
                    inputLayoutOnatAux.setHint("Inserte RC04A");
                    break;
                case 4:
                    loadDataFacturas(3);
                    break;
                case 5:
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
            // Set again after the loaders so the stored position and the empty fields hold once
            // loading has finished.
            spinnerPositionSelect = position;
            inputCuenta.setText("");
            inputOnatAux.setText("");

        }
    };

    /**
     * Wires the views, makes Aceptar call submitForm, and fills the type picker from
     * array_servicios_banco_bandec, whose order defines the positions used everywhere else. The
     * context is taken from the container, so the container must be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wjl6tg64wuavn, container, false);
        context = container.getContext();
        // Input Cuenta
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        // Input Auxiliar ONAT
        inputLayoutOnatAux = rootView.findViewById(R.id.input__layout_onat_rc04);
        inputOnatAux = rootView.findViewById(R.id.input_onat_rc04);
        inputLayoutOnatAux.setVisibility(View.GONE);
        // Input CI
        lyCI = rootView.findViewById(R.id.lyCI);
        txCI = rootView.findViewById(R.id.txCI);
        lyCI.setVisibility(View.GONE);
        // Button Aceptar
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        // titles comes from the same array as the picker adapter, so titles[n] is the text of
        // picker position n.
        this.titles = getResources().getStringArray(R.array.array_servicios_banco_bandec);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);

        adapter = ArrayAdapter.createFromResource(context, R.array.array_servicios_banco_bandec, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);
        this.spinnerTipo.setOnItemClickListener(this.btnTipoServicio);

        // When arguments exist, both 'factura' and 'tipo' must be present, because
        // get(...).toString() is called on each. A preset type sets the picker text and position
        // directly without running btnTipoServicio, so no saved lists are loaded.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
            String custom = getArguments().get("tipo").toString();
            // The spinner text, id_tipo_cuenta and spinnerPositionSelect are set here; for ONAT
            // spinnerPositionSelect is set by the dialog choice.
            switch (custom) {
                // Water maps to position 5, whose body prefix submitForm turns into AGUAHABANA.
                case "agua":
                    spinnerTipo.setText(titles[5]);
                    id_tipo_cuenta = 5;
                    spinnerPositionSelect = 5;
                    break;
                case "electrica":
                    spinnerTipo.setText(titles[1]);
                    id_tipo_cuenta = 1;
                    spinnerPositionSelect = 1;
                    break;
                case "telefono":
                    spinnerTipo.setText(titles[0]);
                    id_tipo_cuenta = 0;
                    spinnerPositionSelect = 0;
                    break;
                case "onat":
                    showDialogFormadePagoONAT();
                    id_tipo_cuenta = 1;
                    break;
                case "gas":
                    spinnerTipo.setText(titles[4]);
                    id_tipo_cuenta = 4;
                    spinnerPositionSelect = 4;
                    break;
            }
        }
        // Load Search Spinner
        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        // This listener replaces the one set in showDialogFormadePagoONAT. When either saved list
        // has entries it calls i() on spinnerDialog; otherwise a toast says there is nothing to
        // show.
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((facturasLists != null && facturasLists.size() > 0) || (onatList != null && onatList.size() > 0)) {

                    spinnerDialog.i();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The button stays hidden until btnTipoServicio makes it visible on a type pick, and
        // loadSellos hides it again for sellos.
        btSearchAccount.setVisibility(View.GONE);
        return rootView;

    }

}

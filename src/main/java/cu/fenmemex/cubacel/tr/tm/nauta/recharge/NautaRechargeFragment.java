/*
 * Builds a form for a Nauta account recharge or payment. The form collects an account name, an
 * account type, an amount, an optional mobile recipient and a bag type. It validates them and
 * passes a star-separated command string and an HTML confirmation message to
 * UssdDialogs.actionCallUSSDBack. onCreateView inflates the layout, reads the fragment arguments,
 * wires the views in loadViewUI, loads stored accounts in loadData and builds a search dialog in
 * loadSearchSpinner. On submit, the validators write cuenta, importe and movil, enviarUSSD reads
 * them together with tipoCuenta and tipoBolsa, and nuevoDatos then stores any new account or
 * number. A contact picker can fill the recipient field from the device contacts.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class NautaRechargeFragment extends Fragment {

    /**
     * Request code given to startActivityForResult in busk_contactos; onActivityResult handles
     * only results that carry this code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * Display name of the contact found by getPhone. renderContact shows it in txContacto and then
     * resets it to empty, so a later pick with no name hides the label.
     */
    public String displayContact;
    public TextView txContacto;
    /**
     * Visible only while swNautaHogar is checked. Together the two switches decide which of the
     * three command variants enviarUSSD builds.
     */
    public Switch ckDeudaNautaHogar;
    public Switch swNautaHogar;
    public ProductCategory agencia;
    public View rootView;
    public Context context;
    public TextView toolbarTitle;
    public TextInputLayout inputLayoutTipoCuenta;
    public ArrayAdapter<CharSequence> adapterTipoCuenta;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Written by validateMonto. submitForm returns before enviarUSSD whenever validateMonto fails,
     * so when a command is built this holds the amount just parsed, at least 1.
     */
    public float importe;
    /**
     * Read by enviarUSSD as the fifth star-separated field of the command.
     */
    public String movil = "0000000";
    /**
     * Starts at 0 and is set to 2 by spClickBolsa whenever a bag row is chosen. It is the sixth
     * field of the command.
     */
    public int tipoBolsa = 0;
    /**
     * Backing list for spinnerDialog, rebuilt from nautaCuentas. The position the dialog reports
     * is used as an index into nautaLists, which lines up with this list because both hold one
     * entry per stored record, in the same order.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ImageButton btSearchAccount;
    public SpinnerDialog spinnerDialog;
    /**
     * Every stored Nauta record, loaded in loadData. It is still null if loading throws before
     * assignment, a case the search button checks.
     */
    public List<Nauta> nautaLists;
    /**
     * One display string per record in nautaLists, with a domain suffix for types 1 and 2.
     * Duplicates are kept so that positions stay aligned with nautaLists.
     */
    public List<String> nautaCuentas;
    /**
     * Account name as trimmed by validateCuenta, or the user part of the pago argument. It is the
     * first field of the command.
     */
    public String cuenta = "";
    /**
     * 1 or 2 once a type is chosen, matching index 0 or 1 of tipos. It is set by the type
     * drop-down, the search dialog, the account autocomplete, the two-type chooser and the pago
     * argument, and stays 0 if none of these ran.
     */
    public int tipoCuenta = 0;
    /**
     * Set from agencia in onCreateView: BPA gives 1, BANDEC 2, Metropolitano 3; any other case
     * leaves 0.
     */
    public int banco = 0;
    public HistoryDropDownView spinnerTipoCuenta;
    /**
     * Type names from the same array resource the type drop-down uses, so index 0 pairs with
     * tipoCuenta 1 and index 1 with tipoCuenta 2.
     */
    public String[] tipos;
    public String nombreTipoCuenta = "";
    public HistoryDropDownView spBolsas;
    private Button btnAceptar;

    private TextInputEditText inputImporte;

    private TextInputLayout inputLayoutCuenta, inputLayoutImporte, inputLayoutNumeroDestinatario, lyBolsas;

    private AutoCompleteTextView inputNumeroDestinatario, inputCuenta;

    private ImageButton btnContacts;

    private Uri contactUri;

    public NautaRechargeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hfqggphapvw41, container, false);
        // The context comes from the container, so container must be non-null here or this line
        // throws.
        context = container.getContext();
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.title_nauta_recarga_agente));
        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        ckDeudaNautaHogar = rootView.findViewById(R.id.ckDeudaNautaHogar);
        swNautaHogar = rootView.findViewById(R.id.swNautaHogar);
        // Each toggle unchecks the debt switch first, so turning Nauta Hogar off and on again
        // never keeps an earlier debt choice.
        swNautaHogar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ckDeudaNautaHogar.setChecked(false);
                if (isChecked == true) {
                    ckDeudaNautaHogar.setVisibility(View.VISIBLE);
                } else {
                    ckDeudaNautaHogar.setVisibility(View.GONE);
                }
            }
        });
        // The agency category in the arguments decides banco. Without the key, agencia stays null
        // and banco stays 0; the switch is never reached with null.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            this.agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            switch (agencia) {
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
            }
        }

        // loadViewUI must run before loadData, because loadData attaches its adapter and listener
        // to inputCuenta, which loadViewUI looks up.
        loadViewUI(rootView);
        loadData();

        // Must be loaded before the pago block below, which indexes it directly.
        tipos = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);
        if (getArguments() != null && getArguments().containsKey("pago")) {
            String[] arr = getArguments().get("pago").toString().split("@");
            inputCuenta.setText(arr[0]);
            cuenta = arr[0];
            if (arr[1].contains(".com.cu")) {
                tipoCuenta = 1;
                spinnerTipoCuenta.setText(tipos[0]);
            } else if (arr[1].contains(".co.cu")) {
                tipoCuenta = 2;
                spinnerTipoCuenta.setText(tipos[1]);
            }
        }
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        // The bag drop-down uses its own array resource. Whichever row is picked, spClickBolsa
        // sets tipoBolsa to 2.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup,
                android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list gets the same toast as a null one, instead of an empty dialog.
                if (nautaLists != null && nautaLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
            }
        });
        // Built after loadData so that items reflects the stored accounts as they were when the
        // view was created.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Copies nautaCuentas into items and creates the search dialog over them. The selection
     * callback queries the database by the chosen record's account name and fills the account and
     * type fields. Exceptions while building are caught, and spinnerDialog may then stay null.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (nautaCuentas != null && nautaCuentas.size() > 0) {
                for (String nauta : nautaCuentas) {
                    items.add(nauta);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), items,
                    "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            //Set callback
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int i) {
                    // A result of size 2 means the name is treated as stored under both types, and
                    // the chooser opens. Otherwise the first entry's type decides.
                    List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(nautaLists.get(i).getCuenta());
                    inputCuenta.setText(nautaCuenta.get(0).getCuenta());
                    if (nautaCuenta.size() == 2) {
                        showDialogWithCheckBox(tipos);
                    } else {
                        Nauta item = nautaCuenta.get(0);
                        // Any stored type other than 1 is treated as type 2 here.
                        if (item.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(tipos[1]);
                        }

                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Looks up the form views and attaches the type adapter and the button listeners. It reads
     * context, so onCreateView must set context before calling it.
     */
    public void loadViewUI(View v) {
        inputCuenta = v.findViewById(R.id.inputCuenta);
        inputLayoutCuenta = v.findViewById(R.id.inputLayoutCuenta);

        spinnerTipoCuenta = v.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutTipoCuenta = v.findViewById(R.id.inputLayoutTipoCuenta);

        inputImporte = v.findViewById(R.id.inputImporte);
        inputLayoutImporte = v.findViewById(R.id.inputLayoutImporte);

        inputNumeroDestinatario = v.findViewById(R.id.inputNumeroDestinatario);
        inputLayoutNumeroDestinatario = v.findViewById(R.id.inputLayoutNumeroDestinatario);

        // The type drop-down lists the same array as tipos; spClickTipo turns the chosen position
        // into tipoCuenta by adding one.
        adapterTipoCuenta = ArrayAdapter.createFromResource(context, R.array.array_tipo_cuenta_nauta,
                android.R.layout.simple_list_item_1);
        adapterTipoCuenta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoCuenta.setAdapter(adapterTipoCuenta);
        spinnerTipoCuenta.setOnItemClickListener(spClickTipo);

        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        btnContacts = (ImageButton) v.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
    }

    /**
     * Reads every stored Nauta record and builds two lists from them: unique account names for the
     * inputCuenta autocomplete, and one domain-suffixed string per record for the search dialog.
     * An exception stops the work silently, leaving whatever was assigned so far.
     */
    private void loadData() {
        try {
            nautaCuentas = new ArrayList<>();

            // DatabaseManager is initialised with this context before getInstance is used, here
            // and in every later callback.
            DatabaseManager.init(context);

            nautaLists = DatabaseManager.getInstance().getAllNautaLists();

            List<String> cuentas_nautas = new ArrayList<>();
            List<Integer> tipos_cuentas = new ArrayList<>();
            for (Nauta c : nautaLists) {
                String nom_cuenta = c.getCuenta();
                // Names are deduplicated for the autocomplete, so an account stored under both
                // types appears there only once.
                if (!(cuentas_nautas.contains(nom_cuenta))) {
                    cuentas_nautas.add(nom_cuenta);
                }
                tipos_cuentas.add(c.getTipo_cuenta());

                String cuentaCompleta = nom_cuenta;

                if (c.getTipo_cuenta() == 1) {
                    cuentaCompleta = cuentaCompleta + "@nauta.com.cu";
                } else if (c.getTipo_cuenta() == 2) {
                    cuentaCompleta = cuentaCompleta + "@nauta.co.cu";
                }
                nautaCuentas.add(cuentaCompleta);
            }

            ArrayAdapter<String> adapterCuentas = new ArrayAdapter<>(context, android.R.layout.
                    simple_dropdown_item_1line, cuentas_nautas);
            inputCuenta.setAdapter(adapterCuentas);

            inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The autocomplete has already placed the chosen name in the field, so the
                    // lookup uses the field text.
                    List<Nauta> nautaCuenta = DatabaseManager.getInstance().
                            getNautaListsWithAccount(inputCuenta.getText().toString());
                    if (nautaCuenta.size() == 2) {
                        showDialogWithCheckBox(tipos);
                    } else {
                        Nauta item = nautaCuenta.get(0);
                        if (item.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(tipos[1]);
                        }

                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Picks one of three variants from the two switches. Nauta Hogar off gives final field 1 and
     * code "14". Hogar on without debt gives 2 and "15". Hogar on with debt gives 3 and "86". Each
     * variant builds the same leading fields and an HTML confirmation, then passes both to
     * UssdDialogs with the frmNautaBanco group and the fragment manager.
     */
    private void enviarUSSD() {
        if (!swNautaHogar.isChecked()) {
            cuenta.toLowerCase();
            if (cuenta.contains("ERROR")) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
            } else {
                nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                // Example: cuenta 'abc', tipoCuenta 1, importe 25, no recipient and a bag chosen
                // give 'abc*1*25.0*0*0000000*2*1'. String.valueOf on a float always adds a decimal
                // part, and amounts of 10^7 or more switch to exponent form.
                String cadena =
                        cuenta + "*"
                                + tipoCuenta + "*"
                                + String.valueOf(importe) + "*"
                                + "0*" + movil
                                + "*" + tipoBolsa + "*" + "1";
                // The message shows the raw field text, while the command uses the trimmed cuenta
                // from validation.
                String msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user)
                        + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                String msPin = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + importe + " CUP </font>";
                String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font>" + "<font color=#f44336><br/> " + nombreTipoCuenta + "</font>";
                String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " +
                        msgUser + msPin + msTipoCuenta;
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);
                // The view group is looked up in rootView each time and handed to UssdDialogs
                // together with the message and the command.
                UssdDialogs.actionCallUSSDBack(context, "14", cadena, msg, group, getFragmentManager());
            }
        } else {
            // Reached only with swNautaHogar on, where ckDeudaNautaHogar is visible; its state
            // chooses between recharge and debt payment.
            if (!ckDeudaNautaHogar.isChecked()) {
                cuenta.toLowerCase();
                if (cuenta.contains("ERROR")) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                    // Same fields as the first variant, except that the final field is 2.
                    String cadena =
                            cuenta + "*"
                                    + tipoCuenta + "*"
                                    + String.valueOf(importe) + "*"
                                    + "0*" + movil
                                    + "*" + tipoBolsa + "*" + "2";
                    String msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user)
                            + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                    String msPin = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + importe + " CUP </font>";
                    String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font>" + "<font color=#f44336><br/> " + nombreTipoCuenta + "</font>";
                    String msg = "Nauta Hogar. Confirme los siguientes datos de la cuenta a recargar: " +
                            msgUser + msPin + msTipoCuenta;
                    ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);
                    UssdDialogs.actionCallUSSDBack(context, "15", cadena, msg, group, getFragmentManager());
                }
            } else {
                cuenta.toLowerCase();
                if (cuenta.contains("ERROR")) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                    // Same fields again, with final field 3 for the debt payment.
                    String cadena =
                            cuenta + "*"
                                    + tipoCuenta + "*"
                                    + String.valueOf(importe) + "*"
                                    + "0*" + movil
                                    + "*" + tipoBolsa + "*" + "3";
                    String msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user)
                            + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                    String msPin = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + importe + " CUP </font>";
                    String msTipoCuenta = "<br/><font color=#212121>Tipo de cuenta:</font>" + "<font color=#f44336><br/> " + nombreTipoCuenta + "</font>";
                    String msg = "Pago de deudas pendientes en el servicio de Nauta Hogar. Confirme los siguientes datos de la cuenta a pagar: " +
                            msgUser + msPin + msTipoCuenta;
                    ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);
                    UssdDialogs.actionCallUSSDBack(context, "86", cadena, msg, group, getFragmentManager());
                }
            }
        }
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            submitForm();
        }
    };


    /**
     * On Android 6.0 and later, when READ_CONTACTS is denied, this tap only requests the
     * permission and does not open the picker. Earlier versions open the picker directly.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        NautaRechargeFragment.this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Position 0 or 1 in the type list becomes tipoCuenta 1 or 2.
     */
    private HistoryDropDownView.OnItemClickListener spClickTipo = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoCuenta = position + 1;
        }
    };

    /**
     * The position is not read: any row sets tipoBolsa to 2.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa = 2;
        }
    };

    /**
     * Runs the validators in a fixed order and stops at the first failure, so only one field shows
     * an error and takes focus at a time. cuenta, importe and movil are written as side effects of
     * the checks that pass.
     */
    private boolean isFieldsOK() {
        if (!validateCuenta()) {
            return false;
        }
        if (!validateTipoCuentaNauta()) {
            return false;
        }
        if (!validateMonto()) {
            return false;
        }
        if (!validateMovil()) {
            return false;
        }
        if (!validateSpBolsa()) {
            return false;
        }
        return true;
    }

    private boolean validateCuenta() {
        // On the trimmed text, split(" ") returns more than one part only when an inner space is
        // present. For example, 'a b' gives two parts, while an empty string gives one.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (espacios.length > 1) {
                inputLayoutCuenta.setError("Su cuenta no debe tener espacios en blanco");
                requestFocus(inputCuenta);
                return false;
            } else {
                if (inputCuenta.getText().toString().trim().contains("@")) {
                    inputLayoutCuenta.setError("Debe teclear el usuario sin el dominio (@nauta.com.cu)");
                    requestFocus(inputCuenta);
                    return false;
                } else {
                    inputLayoutCuenta.setErrorEnabled(false);
                    // Only here does a submit copy the field into cuenta.
                    cuenta = inputCuenta.getText().toString().trim();
                }
            }
        }
        return true;
    }

    private boolean validateTipoCuentaNauta() {
        // Checks only that some text is present. The numeric type comes from tipoCuenta, which the
        // listeners set.
        if (spinnerTipoCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoCuenta.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipoCuenta);
            return false;
        } else {
            inputLayoutTipoCuenta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {
            inputLayoutImporte.setErrorEnabled(false);
            try {
                // Float.parseFloat accepts forms such as '10.5' or '1e2'. Parsed values below 1,
                // including 0 and negatives, are rejected below.
                importe = Float.parseFloat(inputImporte.getText().toString().trim());
                if (importe < 1) {
                    inputLayoutImporte.setError(getString(R.string.err_msg_importe_inferior));
                    requestFocus(inputImporte);
                    return false;
                } else {
                    return true;
                }
            } catch (Exception ex) {
                // Text that does not parse as a float ends here with a generic message.
                inputLayoutImporte.setError("Monto incorrecto");
                requestFocus(inputImporte);
                return false;
            }

        }
    }

    /**
     * Requires some text in the bag drop-down; tipoBolsa itself changes only through spClickBolsa.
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


    /**
     * The recipient is optional. When it is empty, movil is set to "0000000". Otherwise it must
     * be exactly 8 characters and start with 5 or 6.
     */
    private boolean validateMovil() {
        // Reset on every call, so a previously accepted number is not reused after the field is
        // cleared.
        movil = "0000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            if (inputNumeroDestinatario.getText().toString().trim().length() != 8) {
                inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputNumeroDestinatario);
                return false;
            } else {
                inputLayoutNumeroDestinatario.setErrorEnabled(false);
                // Tests the first character. For example, '51234567' passes, while '71234567' is
                // rejected.
                if (!inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("5") &&
                        !inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("6")) {
                    inputLayoutNumeroDestinatario.setError("Numero de movil incorrecto");
                    requestFocus(inputNumeroDestinatario);
                    return false;
                } else {
                    inputLayoutNumeroDestinatario.setErrorEnabled(false);
                    movil = inputNumeroDestinatario.getText().toString().trim();
                }
            }
        }
        return true;
    }

    /**
     * A validation failure returns before anything is sent or stored. nuevoDatos runs after
     * enviarUSSD has handed off, and any exception from either is caught here, so the form stays
     * open.
     */
    public void submitForm() {
        if (!isFieldsOK()) {
            return;
        }
        try {
            enviarUSSD();
            nuevoDatos();
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the type names as a list. Choosing index 0 sets tipoCuenta 1, any other index sets 2,
     * and the drop-down shows the chosen entry. Dismissing without a choice leaves tipoCuenta as
     * it was.
     */
    private void showDialogWithCheckBox(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(items[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(items[1]);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shows an error dialog with the given message; its button only closes the dialog.
     */
    public void helpAlertGestion(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the system contact picker. The chosen contact's URI comes back to onActivityResult
     * under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent contactPickerIntent =
                new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A result is handled whenever data is non-null, whatever resultCode is.
        if (reqCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Normalises the picked mobile number and puts it in the recipient field. Example: '+53 5123
     * 4567' loses its spaces, then the '+', giving '5351234567'. That starts with '535' and has 10
     * digits, so its first two digits are dropped, giving '51234567'.
     */
    private void renderContact(Uri contactUri) {
        String telf = "";
        try {
            // getPhone returns null when no mobile number is found. The exception that follows
            // lands in the catch, which hides the contact label and leaves the recipient field
            // unchanged.
            telf = getPhone(contactUri).replace(" ", "").trim();
            // The first character is dropped whenever a '+' appears anywhere in the number.
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            // One leading zero is removed. An empty number throws here and ends in the catch.
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            // Strip the country code from 10-digit mobile numbers
            if (telf.substring(0, 3).toString().contains("535") ||
                    telf.substring(0, 3).toString().contains("536")) {
                // A number that starts with '535' or '536' but is not 10 digits long keeps its
                // prefix. A number shorter than three characters throws in the prefix test and
                // ends in the catch.
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }
            inputNumeroDestinatario.setText(telf);
            // getPhone filled displayContact during this call. Clearing it after use keeps an old
            // name from showing on the next pick.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Makes two queries. The picked URI yields the contact _ID, then the phone table is searched
     * for rows with that contact ID whose type is mobile. Only the first matching row's number and
     * display name are used. A contact with no mobile number returns null and leaves
     * displayContact empty.
     */
    private String getPhone(Uri contactUri) {
        String id = null;
        String phone = null;
        this.displayContact = "";
        // getting contacts ID
        Cursor cursorID = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID},
                null,
                null,
                null);

        // If the picked URI returns no row, id stays null and is still passed as the selection
        // argument below.
        if (cursorID.moveToFirst()) {
            id = cursorID.getString(0);
        }
        cursorID.close();

        Cursor cursorPhone = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},

                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.DATA2 +
                        "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

                new String[]{id},
                null);

        // A contact with several mobile numbers yields only the first row the query returns.
        if (cursorPhone.moveToFirst()) {
            phone = cursorPhone.getString(0);
            this.displayContact = cursorPhone.getString(1);
        }
        cursorPhone.close();
        return phone;
    }

    /**
     * Stores the account name with the current tipoCuenta when no matching record exists. It also
     * stores the recipient text as a number when that text is not stored yet. An empty recipient
     * field is looked up and stored like any other text.
     */
    public void nuevoDatos() {
        String edit_nauta = inputCuenta.getText().toString();
        // Uses the raw field text, not the trimmed cuenta that went into the command, so the two
        // can differ by surrounding spaces.
        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, tipoCuenta);
        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(tipoCuenta);
            DatabaseManager.getInstance().addNauta(c);
        }
        String edit_telef = inputNumeroDestinatario.getText().toString();
        List<TeflMovil> c_list_dest = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);
        if (c_list_dest.size() == 0) {
            TeflMovil c = new TeflMovil();
            c.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfMovil(c);
        }
    }

    /**
     * Asks the window to keep the soft keyboard visible, but only when the view accepted focus. It
     * calls getActivity, so it is meant for use while the fragment is attached.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

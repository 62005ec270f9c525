/*
 * Mobile top-up form: the user enters a phone number, an amount and a balance option, and on
 * submit the form is validated, the number is saved if new, and a USSD request string is handed to
 * UssdDialogs with a confirmation message. The number can be typed, chosen from the saved numbers
 * in a dropdown or searchable dialog, or taken from a device contact. telfMovilLists is loaded
 * once in onCreateView and feeds both the dropdown and the dialog labels, so it must be filled
 * before loadSearchSpinner runs. getPhone sets displayContact and renderContact reads and clears
 * it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose view state and listeners are all created in onCreateView; the other methods
 * assume those views exist.
 */
public class MobileRechargeFragment extends Fragment {
    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private AutoCompleteTextView inputCuenta, inputMonto;
    private Button btnAceptar;
    public ProductCategory agencia;
    public Currency monedaBolsa;
    /**
     * Sent as the last field of the USSD string; the value 1 also adds the USD-account sentence to
     * the confirmation message.
     */
    public int tipoBolsa = 2;
    /**
     * Service code passed to UssdDialogs; submitForm only proceeds when it is non-empty.
     */
    public String codeService = "13";
    public View rootView;
    public TextView toolbarTitle;
    public HistoryDropDownView spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public Context context;
    public List<String> facList;
    /**
     * Saved numbers in database order; loadSearchSpinner builds items in the same order, and the
     * dialog click reads this list by position.
     */
    public List<TeflMovil> telfMovilLists;
    /**
     * Request code that onActivityResult matches to recognise the contact-picker result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    private TextInputLayout lyBolsas;
    public TextView txContacto;
    private Uri contactUri;
    /**
     * Display name of the last picked contact, written by getPhone and consumed and reset by
     * renderContact.
     */
    public String displayContact;
    private ImageButton btnBskContacto;
    public ImageButton btSearchAccount;
    public SpinnerDialog spinnerDialog;
    /**
     * Labels for the search dialog, one per entry of telfMovilLists at the same index.
     */
    public ArrayList<String> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vahke704aa6tm, container, false);
        // The context comes from the parent container, so the fragment has to be inflated into
        // one.
        context = container.getContext();

        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.head_recarga_movil_agente));

        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));

        // Tapping the field opens the saved-number suggestions without typing anything.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // The manager is initialised before getInstance is used here and in every later database
        // call of this class.
        DatabaseManager.init(context);
        telfMovilLists = DatabaseManager.getInstance().getAllMovilLists();
        List<String> telefonos = new ArrayList<>();
        for (TeflMovil tf : telfMovilLists) {
            telefonos.add(tf.getNumber());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, telefonos);

        // The dropdown shows bare numbers, unlike the search dialog, which may prefix client
        // names.
        inputCuenta.setAdapter(adapter);

        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Runs after telfMovilLists is loaded, since it builds its labels from that list.
        loadSearchSpinner();

        btnBskContacto = rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpcionContacto(v);
            }
        });

        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia =
                    (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
        }
        // A "factura" argument pre-fills the number field, for example when another screen opens
        // this form for a known number.
        if (getArguments() != null && getArguments().containsKey("factura")) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }
        // The form starts with the CUP options; loadSpinnerBolsa has no branch for any other
        // currency.
        loadSpinnerBolsa(Currency.CUP);
        return rootView;
    }

    /**
     * Only Currency.CUP sets an adapter and listener; any other value leaves the spinner as it
     * was.
     */
    public void loadSpinnerBolsa(Currency moneda) {
        if (moneda == Currency.CUP) {
            adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                    R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
            adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spBolsas.setAdapter(adapterTipoBolsa);
            spBolsas.setOnItemClickListener(spClickBolsa);
        }
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {}
    };

    /**
     * Validators run in order and stop at the first failure, so only one field shows an error at a
     * time.
     */
    public void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        // The number is stored before the dialog is shown, so it is kept even if the user then
        // cancels the USSD confirmation.
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "\u00bf Desea recargar el saldo del m\u00f3vil " + cuenta +
                ", con el monto en CUP: " + monto + " ?";
        if (tipoBolsa == 1) {
            msg = "\u00bf Desea recargar el saldo del m\u00f3vil " + cuenta +
                    ", con el monto en CUP: " + monto + " ? Usando la cuenta USD.";
        }
        if (codeService != null && codeService.length() > 0) {
            // For example, number 51234567, amount 50 and tipoBolsa 2 give "51234567*50*0*2".
            String cadena = cuenta + "*" + monto + "*0*" + tipoBolsa;
            ViewGroup container = rootView.findViewById(R.id.frmTelefono);
            UssdDialogs.actionCallUSSDBack(context, codeService, cadena, msg, container,
                    getFragmentManager());
        } else {
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Accepts a trimmed value of exactly 8 or 10 characters without checking for digits, so
     * "5351234567" passes and "5123456" (7 characters) fails.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 8 && inputCuenta.getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Each label is the bare number, or client name plus number when the entry has a positive
     * client id and the lookup succeeds; a failing lookup falls back to the bare number, and any
     * error while building leaves spinnerDialog unset.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (telfMovilLists != null && telfMovilLists.size() > 0) {
                for (TeflMovil cuenta : telfMovilLists) {
                    String cuentaShow = cuenta.getNumber();
                    try {
                        if (cuenta.getId_client() > 0) {
                            Client c = DatabaseManager.getInstance().getClientListWithId(cuenta.getId_client());
                            cuentaShow = c.getName() + " " + cuenta.getNumber();
                        }
                    } catch (Exception ignored) {
                        cuentaShow = cuenta.getNumber();
                    }
                    items.add(cuentaShow);
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The click position is used as an index into telfMovilLists, which works
                    // because items was built in the same order.
                    TeflMovil cuenta = telfMovilLists.get(position);
                    inputCuenta.setText(cuenta.getNumber());
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The trimmed text must parse as a float of at least 1.00: "0.5" gets the too-low error, "abc"
     * gets "Monto incorrecto". There is no upper bound.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            try {
                String monto = inputMonto.getText().toString().trim();
                float montoCup = Float.parseFloat(monto);
                if (montoCup < 1.00) {
                    inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                    requestFocus(inputMonto);
                    return false;
                } else {
                    inputLayoutMonto.setErrorEnabled(false);
                }
            } catch (Exception ex) {
                inputLayoutMonto.setError("Monto incorrecto");
                requestFocus(inputMonto);
                return false;
            }
        }
        return true;
    }

    public boolean validateSpBolsa() {
        // Only checks that some option text is shown in the spinner field; the chosen value itself
        // is not read.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {
        // Uses the raw text, whereas submitForm trims it, so leading or trailing spaces become
        // part of the stored number.
        String edit_telef = inputCuenta.getText().toString();
        List<TeflMovil> c_list = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);
        // Inserts a row only when no saved entry has this exact number, which keeps repeated
        // submissions from duplicating it.
        if (c_list.size() == 0) {
            TeflMovil c = new TeflMovil();
            c.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfMovil(c);
        }
    }

    private void busk_contactos(View v) {
        // Opens the system contact picker; the chosen contact comes back through onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result that carries data is treated as a picked contact.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Normalises the number, for example "+53 5 123 4567" becomes "+5351234567", then
     * "5351234567", and since it starts with "535" and has 10 characters it becomes "51234567".
     */
    private void renderContact(Uri uri) {
        try {
            String telf = getPhone(uri).replace(" ", "").trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            // A leading zero is dropped, so "051234567" becomes "51234567" before the prefix
            // check.
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if ((telf.substring(0, 3).toString().contains("535")
                    || telf.substring(0, 3).toString().contains("536"))
                    && telf.length() == 10) {
                telf = telf.substring(2);
            }
            inputCuenta.setText(telf);
            // The name is shown once and then cleared, so a later pick without a name does not
            // show the previous one.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }

    }

    /**
     * Makes two queries: the contact id from the picked URI, then the first mobile-type phone row
     * for that id, whose number is returned and whose name goes into displayContact.
     */
    private String getPhone(Uri uri) {
        String phone = null;
        String id = null;
        displayContact = "";
        // querying contact data store
        Cursor cursor1 = context.getContentResolver().query(uri,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor1.moveToFirst()) {
            id = cursor1.getString(0); // contact ID
        }
        cursor1.close();

        // The contact id is bound as the one query argument, while the mobile type constant is
        // written directly into the selection.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE
                + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        Cursor phones = context.getContentResolver().query(ContactsContract
                .CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract
                .CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone
                .DISPLAY_NAME}, selection, new String[]{id}, null);

        if (phones.moveToFirst()) {
            phone = phones.getString(0);
            displayContact = phones.getString(1);
        }
        phones.close();
        return phone;
    }

    private void showOpcionContacto(View v) {
        // Option 0 opens the saved-number dialog and option 1 the device contacts; the switch
        // below depends on this order.
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.tx_opcion_buscar_movil_libreta);
        items[1] = context.getString(R.string.tx_opcion_buscar_movil_gestion);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_opcion_buscar_movil));
        builder.setSingleChoiceItems(items,
                -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clears any previous contact label before either path, so a stale name is
                        // not shown next to a new number.
                        txContacto.setText("");
                        displayContact = "";
                        txContacto.setVisibility(View.GONE);
                        switch (i) {
                            case 0:
                                // The dialog is opened only when there are saved numbers;
                                // otherwise a toast says there is nothing to show.
                                if (telfMovilLists != null && telfMovilLists.size() > 0) {
                                    spinnerDialog.showSpinerDialog();
                                } else {
                                    Toast.makeText(context, "" +
                                            "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                // Android 6.0 (API 23) and later need READ_CONTACTS granted at
                                // runtime; when it is denied, this branch only requests it and
                                // does not open the picker.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    int permissionCheck = context.checkSelfPermission(Manifest.permission.READ_CONTACTS);
                                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                                        requestPermissions(
                                                new String[]{Manifest.permission.READ_CONTACTS}
                                                , 0);
                                    } else {
                                        busk_contactos(v);
                                    }
                                } else {
                                    busk_contactos(v);
                                }
                                break;
                        }
                        // The choice dialog closes after either option, so it does not stay open
                        // behind the picker or the search dialog.
                        dialogInterface.dismiss();
                    }
                });
        // The "Salir" button only dismisses the dialog and changes no state.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

/*
 * Shows a form for creating or editing a bank account record (card number, description, mobile and
 * optional client) and saves it through DatabaseManager. onCreateView fills the client dropdown
 * and, when arguments are present, loads the record named by "cuenta_id" and sets editMode;
 * otherwise it starts from an empty CuentaBanco. The accept button runs submitForm, which checks
 * the number, the mobile and the client field, may ask one or two confirmations, and then hands
 * off to execute_commit to write the record, refresh the host activity's menu and pop the back
 * stack. While the user types, a key listener and a TextWatcher share keyDel and cuentaCaracteres
 * to insert a dash every four digits, and a card icon is chosen from the number's prefix.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.CardValidatorFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla de nueva cuenta o edicion para una cuenta
 */

public class AccountFormFragment
        extends CardValidatorFragment {

    public Context context;
    public int posCliente;
    public List<Client> clientsList;
    /**
     * Starts at -1 and changes only when a client is loaded in edit mode or picked from the
     * dropdown; execute_commit treats -1 and 0 as no choice.
     */
    public int id_cliente_select = -1;
    public boolean lista_vacia = false;

    /**
     * Set only after an existing record has loaded; it picks update over insert and lets an
     * unchanged number skip the duplicate lookup.
     */
    public boolean editMode = false;
    /**
     * Holds the number without dashes; submitForm sets it, and execute_commit's dialog callback
     * reads it later.
     */
    public String cuenta;
    /**
     * Filled by validateCuentaOrigen and shown as the message of the warning dialog in
     * validateCuenta.
     */
    public String mensajeCuentaOrigen;
    /**
     * Once the user confirms the warning it stays true for the fragment's lifetime, so later
     * submits no longer show the warning.
     */
    public boolean isConfirm = false;

    public HistoryDropDownView spinnerCliente;
    private EditText inputDescricion;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputMovil;
    private Button btnAceptar;
    private ImageButton btnBskContacto;

    private TextInputLayout inputLayoutSpinnerCliente;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutDescripcion;
    private TextInputLayout inputLayoutMovil;

    public ArrayAdapter<CharSequence> adapter;

    private Uri contactUri;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    public TextView toolbar_title;

    //DE TARJETA
    public boolean lock;
    /**
     * Last text the watcher accepted, restored when any dash-separated block grows past four
     * characters.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 by a delete key or by a change that inserts nothing; the watcher then adds no dash
     * on that change and resets it to 0.
     */
    public int keyDel;
    /**
     * The card icons are built once by loadDrawables, scaled to 80x60; any icon that fails to load
     * stays null.
     */
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_bfi;
    public Drawable tarjeta_metro;
    public Drawable tarjeta_clasica;
    public Drawable tarjeta_clasica_emp;


    public CuentaBanco cuentaBanco;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bpryg8gubjl80, container, false);

        // The context is taken from the container, so the fragment must be inflated into a
        // non-null parent.
        context = container.getContext();

        toolbar_title = view.findViewById(R.id.toolbar_title);

        inputLayoutSpinnerCliente = view.findViewById(R.id.input__layout_cliente);
        inputLayoutCuenta = view.findViewById(R.id.input__layout_cuenta);
        inputCuenta = view.findViewById(R.id.input_cuenta);
        spinnerCliente = view.findViewById(R.id.spinnerCliente);
        inputLayoutDescripcion = view.findViewById(R.id.input__layout_descripcion);
        inputDescricion = view.findViewById(R.id.input_descripcion);
        inputLayoutMovil = view.findViewById(R.id.input__layout_gnumero);
        inputMovil = view.findViewById(R.id.input_gnumero);

        clientsList = DatabaseManager.getInstance().getAllClientLists();

        // Only clients with a non-empty name are listed, and a client whose getName throws is
        // skipped; getClientAtDropDown applies the same filter so that dropdown positions map back
        // to the right clients.
        List<String> clientNames = new ArrayList<String>();
        for (Client t : clientsList) {
            try {
                if (t.getName().length() != 0) {
                    clientNames.add(t.getName());
                }

            } catch (Exception e) {

            }
        }
        // This local adapter hides the adapter field of the same name, which this method never
        // assigns.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, clientNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        // Any arguments bundle counts as edit mode, so it must hold "cuenta_id" whose string form
        // parses as an int, or parseInt throws.
        if (getArguments() != null) {
            toolbar_title.setText("Editar Cuenta");
            Object id = getArguments().get("cuenta_id");
            int account_id = Integer.parseInt(id.toString());
            DatabaseManager.init(context);
            cuentaBanco = DatabaseManager.getInstance().getCuentaListWithId(account_id);
            // The stored number has no dashes and needs at least 16 characters for
            // getCuentaFormateada; for example, "7822123456780000" becomes "7822-1234-5678-0000".
            String cuentaSTR = getCuentaFormateada(cuentaBanco.getCuenta());
            inputCuenta.setText(cuentaSTR); // 7822-1234-5678-0000
            inputDescricion.setText(cuentaBanco.getDescripcion());
            inputMovil.setText(cuentaBanco.getMovil());
            // A client is looked up only for a positive id; presetting id_cliente_select keeps
            // that client when the user saves without touching the dropdown.
            if (cuentaBanco.getId_client() > 0) {
                Client cl = DatabaseManager.getInstance().getClientListWithId(cuentaBanco.getId_client());
                spinnerCliente.setText(cl.getName());
                id_cliente_select = cl.getId();
            }
            editMode = true;
        } else {
            toolbar_title.setText("Nueva cuenta");
            cuentaBanco = new CuentaBanco();
        }

        spinnerCliente.setOnItemClickListener(spCliente);

        // Listeners are attached only after the fields are filled, so loaded text is neither
        // reformatted nor given a card icon until the user edits the number.
        initSeparator();

        btnBskContacto = view.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busk_contactos(v);
            }
        });

        btnAceptar = view.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return view;
    }

    /**
     * Checks run in order (number, mobile, client) and the first failure ends the submit;
     * validateCuenta may also end it by opening a warning whose Confirmar button calls this method
     * again.
     */
    public void submitForm() {

        cuenta = inputCuenta.getText().toString().trim();

        // Dashes come from the field's own formatting, so they are removed before checking the
        // length; "7822-1234-5678-0000" becomes 16 digits.
        if (cuenta.contains("-")) {
            cuenta = cuenta.replace("-", "");
        }

        if (!validateCuenta(cuenta)) {
            return;
        }

        if (!validateNumber()) {
            return;
        }

        // An empty client field is not an error: the user is asked whether to save without a
        // client, and only SI continues to the save confirmation.
        if (!validateSpinnerCliente()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    execute_commit();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = false;
                }
            });
            builder.show();

        } else {
            execute_commit();
        }
    }

    /**
     * Nothing is written until the user accepts the responsibility dialog; description, mobile and
     * client text are read when SI is pressed, and cuenta is the value set by submitForm.
     */
    private void execute_commit() {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.confirm);
        alert.setMessage(R.string.msg_reponsabilidad_cuenta_usuario);
        alert.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatabaseManager.init(context);
                cuentaBanco.setCuenta(cuenta);
                // An empty description or mobile leaves the record's existing value untouched, so
                // in edit mode clearing these fields does not erase what is stored; only the
                // description is trimmed.
                if (inputDescricion.getText().toString().length() > 0) {
                    cuentaBanco.setDescripcion(inputDescricion.getText().toString().trim());
                }
                // Both 0 and -1 mean no client chosen. In that case an empty client field removes
                // the account's client.
                if (id_cliente_select != 0 && id_cliente_select != -1) {
                    cuentaBanco.setId_client(id_cliente_select);
                }
                if (spinnerCliente.getText().toString().trim().isEmpty()) {
                    cuentaBanco.setId_client(0);
                }
                if (inputMovil.getText().toString().length() > 0) {
                    cuentaBanco.setMovil(inputMovil.getText().toString());
                }
                if (editMode) {
                    DatabaseManager.getInstance().updateCuentaBanco(cuentaBanco);
                } else {
                    DatabaseManager.getInstance().addCuentaBanco(cuentaBanco);
                }

                // Either host activity gets its menu refreshed; any other host is left as is
                // before the form closes.
                if (getActivity() instanceof MainActivity2) {
                    ((MainActivity2) getActivity()).UpdateMenu();
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).UpdateMenu();
                }

                getFragmentManager().popBackStack();
            }
        });
        alert.setNegativeButton("NO", null);
        alert.show();
    }

    /**
     * Returns true only when the dash-free number has exactly 16 characters, is not used by
     * another stored account, and passes the bank check or that check was already confirmed. For
     * example, "782212345678" fails on length with err_msg_len_cuenta_trans.
     */
    private boolean validateCuenta(String ccuenta) {
        if (ccuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (ccuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            // In edit mode, text that contains the stored number counts as unchanged and needs no
            // database lookup.
            if (editMode && editMode) {
                //contiene la original porque no se modifico el numero entonces se permite
                if (ccuenta.contains(cuentaBanco.getCuenta())) {
                    inputLayoutCuenta.setErrorEnabled(false);
                } else {
                    //si no contiene entonces se modifico el numero y se lleva a la BD para validar que no exista
                    if (DatabaseManager.getInstance().getCuentaListsWithAccount(ccuenta).size() != 0) {
                        inputLayoutCuenta.setError(context.getString(R.string.err_msg_num_cuenta_existe));
                        requestFocus(inputCuenta);
                        return false;
                    }
                }
            } else { //es nueva, se valida directo en la BD que no exista
                // For a new account any existing record with the same number blocks the save.
                if (DatabaseManager.getInstance().getCuentaListsWithAccount(ccuenta).size() != 0) {
                    inputLayoutCuenta.setError(context.getString(R.string.err_msg_num_cuenta_existe));
                    requestFocus(inputCuenta);
                    return false;
                }
            }
            
            // validateCuentaOrigen runs first so mensajeCuentaOrigen is current; returning false
            // stops this submit, and Confirmar restarts the whole submitForm, including the
            // duplicate check, with isConfirm set.
            if (!validateCuentaOrigen(ccuenta) && !isConfirm) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Advertencia");
                builder.setMessage(mensajeCuentaOrigen);
                builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isConfirm = true;
                        submitForm();
                    }
                });
                // Choosing NO only closes the dialog; isConfirm stays false, so the warning
                // appears again on the next submit.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                return false;
            }
            
            return true;
        }
    }

    /**
     * Only checks that some text is present, not that it names a listed client; typed text that
     * does not come from the dropdown keeps the previous id_cliente_select.
     */
    private boolean validateSpinnerCliente() {
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            lista_vacia = true;
        }
        return true;
    }


    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {

        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Icons are loaded before the listeners are attached, so the first call to mostrarTarjeta
     * finds them ready.
     */
    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }

    /**
     * All icons except tarjeta_bfi are read straight from BitmapDrawable; one try covers every
     * icon, so a failure leaves that icon and all later ones null.
     */
    private void loadDrawables() {
        try {
            Drawable dr = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmap = ((BitmapDrawable)dr).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            dr = getResources().getDrawable(R.drawable.tarjeta_bandec);
            bitmap = ((BitmapDrawable)dr).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            dr = getResources().getDrawable(R.drawable.tarjeta_metro);
            bitmap = ((BitmapDrawable)dr).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            dr = getResources().getDrawable(R.drawable.tarjeta_bfi);
            // tarjeta_bfi is rendered onto a canvas at its intrinsic size instead of being cast,
            // so it works even when the resource is not a bitmap drawable.
            bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            dr.draw(canvas);
            tarjeta_bfi = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            dr = getResources().getDrawable(R.drawable.tarjeta_clasica);
            bitmap = ((BitmapDrawable)dr).getBitmap();
            tarjeta_clasica = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            dr = getResources().getDrawable(R.drawable.tarjeta_clasica_empresarial);
            bitmap = ((BitmapDrawable)dr).getBitmap();
            tarjeta_clasica_emp = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));
        }
        catch (Exception ex)
        {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    private void cuentaOnListeners()
    {
        // Returning false lets the delete key still remove text; the flag only tells the watcher
        // that this change is a deletion.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    }
                    catch (Exception ex)
                    {

                    }
                }
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A single 16-character insertion, such as pasting "7822123456780000", is
                    // replaced at once by the dashed form; that setText runs the watcher again
                    // with count 19, which goes through the else branch.
                    if (count == 16) {
                        inputCuenta.setText(getCuentaFormateada(s.toString()));
                    }
                   else {
                       String[] eachBlock;

                       // Soft keyboards may not send key events, so a change that inserts nothing
                       // is also treated as a deletion.
                       if (count == 0) {
                           keyDel = 1;
                       }
                       boolean flag = true;
                       // A block longer than four characters means the text cannot be valid dashed
                       // input, so the previous accepted text is put back.
                       eachBlock = inputCuenta.getText().toString().split("-");
                       for (int i = 0; i < eachBlock.length; i++) {
                           if (eachBlock[i].length() > 4) {
                               flag = false;
                           }
                       }

                       if (flag) {
                           // While adding, a dash is appended whenever length + 1 is a multiple of
                           // 5 and there are at most three blocks: "7822" becomes "7822-",
                           // "7822-1234" becomes "7822-1234-", and "7822-1234-5678" becomes
                           // "7822-1234-5678-", but a full 19-character number gets no trailing
                           // dash because it has four blocks.
                           if (keyDel == 0) {
                               int len = inputCuenta.getText().length() + 1;
                               float mod = (inputCuenta.getText().length() + 1) % 5;
                               if (((inputCuenta.getText().length() + 1) % 5 == 0)) {
                                   if (inputCuenta.getText().toString().split("-").length <= 3) {
                                       inputCuenta.setText(inputCuenta.getText() + "-");
                                       inputCuenta.setSelection(inputCuenta.getText().length());
                                   }

                               }
                               cuentaCaracteres = inputCuenta.getText().toString();
                           }
                           else {
                               cuentaCaracteres = inputCuenta.getText().toString();
                               keyDel = 0;
                           }

                       } else {
                           // Restoring the text triggers the watcher again with the earlier, valid
                           // text.
                           inputCuenta.setText(cuentaCaracteres);
                       }
                   }
                }
                catch (Exception e) {
                    Log.e("ERROR-SEPARADOR_CUENTA", e.getMessage());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is recomputed after every change, including those made by the watcher's
                // own setText calls.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Sets tipoTarjeta from 0 to 6 based on the dashed text and shows the matching icon at the
     * field's end; 0 clears the icon, and any exception is swallowed.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputSeparator, String text)
    {
        try {
            int tipoTarjeta = 0;
            // For text beginning with "92" the type comes from characters 5 and 6, which in dashed
            // text are the first two digits of the second block; for example, "9200-12" gives 1.
            if (text.length() >= 2 && text.substring(0, 2).contains("92")) {
                if (text.length() >= 4) {
                    switch (text.substring(5, 7)) {
                        case "12":
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            tipoTarjeta = 2;
                            break;
                        case "95":
                            tipoTarjeta = 3;
                            break;
                    }
                }
            }
            else if (text.length() >= 2) {
                //----tarjeta clasica-----------------------
                if (text.replace("-", "").startsWith("976003"))
                    tipoTarjeta = 4;
                else if (text.replace("-", "").startsWith("976002"))
                    tipoTarjeta = 4;

                //----tarjeta empresarial-------------------
                else if (text.replace("-", "").startsWith("976004"))
                    tipoTarjeta = 6;

                    //-------------------------------------------
                else {
                    // Other numbers are classified by their first two characters: "12" gives 1,
                    // "06" gives 2, "05" gives 3 and "03" gives 5.
                    switch (text.substring(0, 2)) {
                        case "12":
                            tipoTarjeta = 1;
                            break;
                        case "06":
                            tipoTarjeta = 2;
                            break;
                        case "05":
                            tipoTarjeta = 3;
                            break;
                        case "03":
                            tipoTarjeta = 5;
                            break;
                    }
                }
            }

            // The icon goes in the end slot, which is the right side in left-to-right layouts.
            switch (tipoTarjeta) {
                case 1:
                    inputSeparator.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    inputSeparator.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    inputSeparator.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                case 4:
                    inputSeparator.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
                    break;
                case 5:
                    inputSeparator.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bfi, null);
                    break;
                case 6:
                    inputSeparator.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica_emp, null);
                    break;
                default:
                    inputSeparator.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }
        catch (Exception ex)
        {
        }
    }


    /**
     * An empty mobile is allowed; otherwise its trimmed length must be exactly 8, and the
     * characters themselves are not checked.
     */
    private boolean validateNumber() {

        if (inputMovil.getText().toString().trim().isEmpty() == false && inputMovil.getText().toString().trim().length() != 8) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputMovil);
            return false;
        } else {
            inputLayoutMovil.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Opens the system contact picker; the chosen contact comes back through onActivityResult.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the picker's request code is handled; resultCode is not checked, and a missing data
        // intent, as on cancel, is ignored.
        switch (reqCode) {
            case PICK_CONTACT_REQUEST:
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    /**
     * Normalises the picked number to the form validateNumber expects. For example, "+53 5123
     * 4567" becomes "+5351234567", then "5351234567", which has 10 characters starting with "535",
     * and finally "51234567".
     */
    private void renderContact(Uri contactUri) {
        String phone = getPhone(contactUri);
        // el contacto puede no tener un numero movil
        if (phone == null) {
            return;
        }
        String telf_number = phone.replace(" ", "").trim();
        if (telf_number.contains("+")) {
            // Whenever a "+" appears anywhere, the first character is dropped, assuming the plus
            // sign leads the number.
            telf_number = telf_number.substring(1);
        }

        if (telf_number.isEmpty()) {
            return;
        }

        // A single leading zero is removed, so "051234567" becomes "51234567".
        if (telf_number.charAt(0) == ('0')) {
            telf_number = telf_number.substring(1);
        }

        if (telf_number.length() == 10 && (telf_number.substring(0, 3).toString().contains("535") || telf_number.substring(0, 3).toString().contains("536"))) {
            telf_number = telf_number.substring(2);
        }

        inputMovil.setText(telf_number);
    }

    /**
     * Runs two queries: one for the picked contact's _ID, then one for the first phone row of
     * TYPE_MOBILE with that id. It returns null when no such number exists or when any step
     * throws, and the fragment then keeps its current mobile.
     */
    private String getPhone(Uri contactUri) {
        String phone = null;
        String id = null;
        try {
            String[] projection = new String[]{ContactsContract.Contacts._ID};
            Cursor contactCur = context.getContentResolver().query(contactUri, projection, null, null, null);
            if (contactCur.moveToFirst()) {
                id = contactCur.getString(0);
            }
            contactCur.close();

            // The mobile type constant is written into the selection, while the contact id is
            // passed as a bound argument.
            String selection = Phone.CONTACT_ID + " = ? AND " + Phone.TYPE + "= " + Phone.TYPE_MOBILE;
            String[] selectionArgs = new String[]{id};
            projection = new String[]{Phone.NUMBER};
            Cursor phoneCur = context.getContentResolver().query(Phone.CONTENT_URI, projection, selection, selectionArgs, null);
            if (phoneCur.moveToFirst()) {
                phone = phoneCur.getString(0);
            }
            phoneCur.close();

        } catch (Exception ex) {

        }
        return phone;
    }

    /**
     * Apart from loading an existing record, picking from this dropdown is the only place
     * id_cliente_select changes.
     */
    private HistoryDropDownView.OnItemClickListener spCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // posCliente is position plus one. The client id comes from the dropdown's selected
            // index among the clients shown in the dropdown.
            posCliente = position + 1;
            id_cliente_select = getClientAtDropDown(spinnerCliente.getPosition_select()).getId();
        }
    };

    /**
     * Counts only clients with a non-empty name, mirroring the filter in onCreateView; for clients
     * [A, "", B], index 1 returns B, and an index past the end returns null.
     */
    private Client getClientAtDropDown(int index) {
        int n = 0;
        for (Client t : clientsList) {
            try {
                if (t.getName().length() != 0) {
                    if (n == index) {
                        return t;
                    }
                    n++;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Reads exactly the first 16 characters, so a shorter string throws and any extra is ignored.
     * A dash follows the 4th, 8th and 12th digits, because the length plus one is then 5, 10 and
     * 15; after the 16th digit the text already has four blocks, so the result has 19 characters.
     */
    private String getCuentaFormateada(String cNumber) {
        String cNumber_temp = "";
        for (int i = 0; i < 16; i++) {
            cNumber_temp += Character.toString(cNumber.charAt(i));
            if ((cNumber_temp.length() + 1) % 5 == 0) {
                if (cNumber_temp.split("-").length <= 3) {
                    cNumber_temp += "-";
                }
            }
        }
        return cNumber_temp;
    }
    
    /**
     * Uses the inherited validarCuenta and resets the message on every call; it fails only when
     * isValidBank is false.
     */
    private boolean validateCuentaOrigen(String cuenta) {
        CardValidatorFragment.DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        mensajeCuentaOrigen = "";

        if (datosTarjeta.isValidBank == false) {
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        
        return true;
    }
}

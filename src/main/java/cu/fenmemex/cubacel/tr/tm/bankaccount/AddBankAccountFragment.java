/*
 * Shows a form that creates or edits a bank account record. The form has a 16-digit number that
 * gets dashes added as it is typed and a card icon chosen from its prefix, an optional 8-digit
 * mobile number that can be picked from contacts, an optional description and an optional client
 * from a searchable list. onCreateView loads the client names and, when arguments carry cuenta_id,
 * the stored account, then installs the listeners. The accept button runs submitForm, which strips
 * dashes and calls validateCuenta, validateNumber and validateSpinnerCliente in order; each can
 * stop the flow or open a dialog that re-enters it. execute_commit asks for a final confirmation,
 * writes the account through FacturaManager, refreshes the host activity's menu and then calls Y0
 * on the fragment manager.
 */
package cu.fenmemex.cubacel.tr.tm.bankaccount;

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

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.tr.tm.base.CardAccountFragment;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import java.util.ArrayList;
import java.util.List;

public class AddBankAccountFragment extends CardAccountFragment {
    /**
     * Request code passed to startActivityForResult in busk_contactos and matched again in
     * onActivityResult.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public Context context;
    public TextView toolbar_title;
    private Uri contactUri;
    private TextInputLayout inputLayoutSpinnerCliente;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutDescripcion;
    private EditText inputDescricion;
    private TextInputLayout inputLayoutMovil;
    private AutoCompleteTextView inputMovil;

    private ImageButton btnBskContacto;
    private Button btnAceptar;


    public CuentaBanco cuentaBanco;
    public List<Client> clientsList;
    /**
     * Set to 1 by key code 67 or by a change that inserts nothing, so the next onTextChanged
     * accepts the text without appending a dash; that call resets it to 0.
     */
    public int keyDel;
    /**
     * Last text the account watcher accepted; it is restored when an edit leaves a dash-separated
     * group longer than 4 characters.
     */
    public String cuentaCaracteres;
    public Drawable tarjeta_bpa, tarjeta_bfi,
            tarjeta_bandec, tarjeta_metro,
            tarjeta_clasica;
    /**
     * Id of the chosen client, -1 while none is picked; execute_commit writes only values other
     * than 0 and -1 to the account.
     */
    public int id_cliente_select = -1;
    public ArrayAdapter<CharSequence> adapter;
    public String cuenta;
    public SearchableSpinner spinnerCliente;
    public boolean lock;
    public int posCliente;
    public boolean lista_vacia = false;
    public boolean editMode = false;
    public String mensajeCuentaOrigen;
    /**
     * Once the bank warning in validateCuenta is confirmed this stays true, so later submissions
     * in this fragment skip that warning.
     */
    public boolean isConfirm = false;
    /**
     * Maps the spinner's selected position, not the callback's position argument, to a client
     * through getClienteVisible, because the dropdown omits unnamed clients and its indexes can
     * differ from clientsList.
     */
    private SearchableSpinner.OnItemClickListener spCliente =
            new SearchableSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    posCliente = position + 1;
                    id_cliente_select = getClienteVisible(spinnerCliente.getPosition_select()).getId();
                }
            };





    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(cu.fenmemex.cubacel.transfermovil.R.layout.o9cwpnocluomo,
                container, false);
        context = container.getContext();
        toolbar_title =  rootView.findViewById(R.id.toolbar_title);
        inputLayoutSpinnerCliente =  rootView.findViewById(R.id.input__layout_cliente);
        inputLayoutCuenta =  rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta =  rootView.findViewById(R.id.input_cuenta);
        spinnerCliente = rootView.findViewById(R.id.spinnerCliente);
        inputLayoutDescripcion = rootView.findViewById(R.id.input__layout_descripcion);
        inputDescricion =  rootView.findViewById(R.id.input_descripcion);
        inputLayoutMovil =  rootView.findViewById(R.id.input__layout_gnumero);
        inputMovil = rootView.findViewById(R.id.input_gnumero);


        //CON BASE DE DATOS
        clientsList = FacturaManager.getInstance().getAllClientLists();
        // Only non-empty names go into the dropdown; a client whose name throws when read, such as
        // a null name, is skipped by the empty catch. getClienteVisible must skip the same clients
        // to map positions back.
        List<String> nombreClientes = new ArrayList<String>();
        for (Client c : clientsList) {
            try {
                if (c.getName().length() != 0) {
                    nombreClientes.add(c.getName());
                }
            } catch (Exception ex) {
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, nombreClientes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        Bundle extras = getArguments();
        // Any arguments bundle means edit mode; it must hold cuenta_id, whose toString is parsed
        // as an int, or parseInt throws.
        if (extras != null) {
            toolbar_title.setText("Editar Cuenta");
            int cuenta_id = Integer.parseInt(getArguments().get("cuenta_id").toString());
            FacturaManager.init(context);
            cuentaBanco = FacturaManager.getInstance().getCuentaListWithId(cuenta_id);
            // getCuentaFormateada reads 16 characters, so a stored number shorter than that throws
            // here.
            String cuenta_formateada = getCuentaFormateada(cuentaBanco.getCuenta());
            inputCuenta.setText(cuenta_formateada);
            inputDescricion.setText(cuentaBanco.getDescripcion());
            inputMovil.setText(cuentaBanco.getMovil());
            // An id_client of 0 or less means no client, so the spinner stays empty and
            // id_cliente_select stays -1.
            if (cuentaBanco.getId_client() > 0) {
                Client client =
                        FacturaManager.getInstance().getClientListWithId(cuentaBanco.getId_client());
                spinnerCliente.setText(client.getName());
                id_cliente_select = client.getId();
            }
            editMode = true;
        } else {
            toolbar_title.setText("Nueva cuenta");
            cuentaBanco = new CuentaBanco();
        }

        spinnerCliente.setOnItemClickListener(spCliente);



        // Runs after the edit-mode setText calls, so the preloaded number gets no icon and no
        // reformatting from the watcher until the user edits it.
        initSeparator();

        btnBskContacto =  rootView.findViewById(cu.fenmemex.cubacel.transfermovil.R.id.btn_buscar_contacto_image);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busk_contactos(v);
            }
        });
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }

        });


        return rootView;
    }




    public void submitForm() {
        cuenta = inputCuenta.getText().toString().trim();
       //revisar si tiene guiones
      if( cuenta.contains("-"))
            cuenta = cuenta.replace("-", "");
        // validateCuenta may show the bank warning and return false; its Confirmar button calls
        // submitForm again, which repeats every check with isConfirm set.
        if (!validateCuenta(cuenta)) {
            return;
        }

        if (!validateNumber()) {
            return;
        }
        // An empty client field is not an error: the dialog lets the user save without a client
        // (SI) or stay on the form (NO).
        if (!validateSpinnerCliente()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    id_cliente_select = -1;
                    // Setting 0 here replaces any client loaded in edit mode, since execute_commit
                    // then leaves id_client untouched.
                    cuentaBanco.setId_client(0);
                    execute_commit();

                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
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
     * Opens the system contact picker; the chosen contact comes back through onActivityResult with
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }



    /**
     * Installs a key listener that flags deletions and a watcher that inserts a dash after every 4
     * digits and refreshes the card icon after each change.
     */
    private void cuentaOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 67 marks the next text change as a deletion, so no dash is appended to
                // the shortened text; returning false lets the key be handled normally.
                if (keyCode == 67) {
                    try {
                        keyDel = 1;
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Also runs after the setText calls made inside onTextChanged, so the icon always
                // follows the final text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                try {
                    int separarEn = 5;
                    String str_guion = "-";
                    // Inserting 16 characters in one change, such as pasting an undashed number,
                    // reformats the whole text with getCuentaFormateada.
                    if (count == 16) {
                        String textoFormateado = getCuentaFormateada(s.toString());
                        inputCuenta.setText(textoFormateado);

                    } else {
                        // A count of 0 means nothing was inserted, so characters were removed and
                        // the change is treated as a deletion.
                        if (count == 0) {
                            keyDel = 1;
                        }
                        // If any dash-separated group now exceeds 4 characters, the edit is
                        // rejected by restoring cuentaCaracteres.
                        String[] values = inputCuenta.getText().toString().split("-");
                        boolean op = true;
                        for (int i = 0; i < values.length; i++) {
                            if (values[i].length() > 4) {
                                op = false;
                            }
                        }
                        if (op) {
                            if (keyDel == 0) {
                                int resto = (inputCuenta.getText().length() + 1) % separarEn;
                                // Example: typing the 4th digit gives "1234", length 4, so (4+1)%5
                                // is 0 with one group, "1234-" is set and the cursor moves to the
                                // end. At "1234-5678-9012-3456" there are already 4 groups, so no
                                // dash follows.
                                if ((inputCuenta.getText().length() + 1) % separarEn == 0) {
                                    //Para separacion de tarjetas
                                    if (inputCuenta.getText().toString().split("-").length <= 3) {
                                        inputCuenta.setText(inputCuenta.getText() + str_guion);
                                        inputCuenta.setSelection(inputCuenta.getText().length());
                                    }
                                }
                                cuentaCaracteres = inputCuenta.getText().toString();
                            } else {
                                // After a deletion the text is accepted as it is and the flag is
                                // cleared, so the next insertion formats normally.
                                cuentaCaracteres = inputCuenta.getText().toString();
                                keyDel = 0;
                            }
                        } else {
                            inputCuenta.setText(cuentaCaracteres);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }
        });

    }

    /**
     * Copies the first 16 characters and adds a dash after each group of 4 except the last. Trace
     * for "1234567890123456": at lengths 4, 9 and 14 (length+1)%5 is 0 with 1, 2 and 3 groups, so
     * dashes follow, giving "1234-5678-9012-3456". At length 19 there are 4 groups, so no dash.
     * Shorter input throws from charAt; characters after the 16th are dropped.
     */
    private String getCuentaFormateada(String cuenta) {
        int separarEn = 5;
        String str_guion = "-";
        String textoFormateado = "";
        for (int i = 0; i < 16; i++) {
            String a = Character.toString(cuenta.charAt(i));
            textoFormateado += a;
            if ((textoFormateado.length() + 1) % separarEn == 0) {
                //Para separacion de tarjetas
                if (textoFormateado.split("-").length <= 3) {
                    textoFormateado += str_guion;
                }
            }
        }
        return textoFormateado;
    }


    /**
     * Only the SI button saves. Description and mobile are written only when non-empty, so
     * clearing them in edit mode keeps the stored values.
     */
    private void execute_commit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.confirm);
            builder.setMessage(R.string.msg_reponsabilidad_cuenta_usuario);
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FacturaManager.init(context);
                    cuentaBanco.setCuenta(cuenta);
                    if (inputDescricion.getText().toString().length() > 0) {
                        cuentaBanco.setDescripcion(inputDescricion.getText().toString().trim());
                    }
                    // 0 and -1 mean no client was picked, so any client already on the account is
                    // kept (none after "SI" to saving without a client).
                    if(id_cliente_select!=0&& id_cliente_select!=-1) {
                        cuentaBanco.setId_client(id_cliente_select);
                    }
                    if (inputMovil.getText().toString().length() > 0) {
                        cuentaBanco.setMovil(inputMovil.getText().toString());
                    }
                    // editMode chooses update or insert for the same CuentaBanco object, which in
                    // edit mode is the one loaded in onCreateView.
                    if (editMode) {
                        FacturaManager.getInstance().updateCuentaBanco(cuentaBanco);
                    } else {
                        FacturaManager.getInstance().addCuentaBanco(cuentaBanco);
                    }

                    // Refreshes the menu of whichever of the two host activities holds the
                    // fragment; any other host gets no refresh.
                    if (getActivity() instanceof UssdHostActivity) {
                        ((UssdHostActivity) getActivity()).UpdateMenu();
                    } else if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).UpdateMenu();
                    }
                    getFragmentManager().Y0();

                }

            });
            // NO only closes the dialog and leaves the form as it is.
            builder.setNegativeButton("NO", null);
            builder.show();
    }
    /**
     * Checks only that the spinner text is non-blank, not that it names an existing client.
     */
    private boolean validateSpinnerCliente() {
        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            lista_vacia = true;
            return true;
        }
    }



    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        if (cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }
        // In edit mode a number containing the stored one skips the duplicate lookup, so an
        // account can be saved with its own number; otherwise any existing account with this
        // number is an error.
        if (editMode && cuenta.contains(cuentaBanco.getCuenta())) {
            inputLayoutCuenta.setErrorEnabled(false);
        } else {
            List<CuentaBanco> cuentaListsWithAccount = FacturaManager.getInstance().getCuentaListsWithAccount(cuenta);
            if (cuentaListsWithAccount.size() != 0) {
                inputLayoutCuenta.setError(context.getString(R.string.err_msg_num_cuenta_existe));
                requestFocus(inputCuenta);
                return false;
            }
        }

        // A number that validateCuentaOrigen rejects opens a warning instead of an inline error;
        // returning false stops this submission, and Confirmar resubmits with isConfirm true so
        // this check is passed over.
        if (!validateCuentaOrigen(cuenta)&& !isConfirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Advertencia");
            builder.setMessage(mensajeCuentaOrigen);
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isConfirm = true;
                    AddBankAccountFragment.this.submitForm();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
            return  false;
        }


        return true;
    }

    /**
     * Uses the isValidBank flag from validarCuenta and keeps the warning text in
     * mensajeCuentaOrigen for the dialog in validateCuenta; the text is reset to empty first.
     */
    private boolean validateCuentaOrigen(String cuenta) {
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        mensajeCuentaOrigen = "";
        if (!datosTarjeta.isValidBank) {
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        return true;
    }

    /**
     * The mobile number is optional; when given, its trimmed length must be exactly 8, and which
     * characters it holds is not checked.
     */
    private boolean validateNumber() {

        if (!inputMovil.getText().toString().trim().isEmpty()) {
            if (inputMovil.getText().toString().trim().length() != 8) {
                inputLayoutMovil.setError(context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputMovil);
                return false;
            }
        }
        inputLayoutMovil.setErrorEnabled(false);
        return true;
    }

    /**
     * loadDrawables runs first so the icon fields are set before the watcher can call
     * mostrarTarjeta.
     */
    private void initSeparator() {

        loadDrawables();
        cuentaOnListeners();
    }

    /**
     * Turns the number's prefix into an icon code from 0 to 5 and shows the matching drawable at
     * the end of the field, or none when no rule matches.
     */
    public void mostrarTarjeta(AutoCompleteTextView text, String cuenta) {
        try {
            int tipoTargeta = 0;
            if (cuenta.length() >= 2) {
                // For text starting with "92", the code comes from indexes 5 and 6, which in
                // dashed text are the 5th and 6th digits. Text shorter than 7 characters makes
                // substring throw, and the empty catch leaves the previous icon in place.
                if (cuenta.substring(0, 2).contains("92") && cuenta.length() >= 4) {
                    String tipoCuentaTrans = cuenta.substring(5, 7);
                    switch (tipoCuentaTrans) {
                        case "12":
                            tipoTargeta = 1;
                            break;
                        case "06":
                            tipoTargeta = 2;
                            break;
                        case "95":
                            tipoTargeta = 3;
                            break;
                    }
                } else {
                    // The "976003" prefix is checked on dash-free text because a dash follows the
                    // 4th digit.
                    if (cuenta.replace("-", "").startsWith("976003")) {
                        tipoTargeta = 4;
                    } else {
                        String tipoCuenta = cuenta.substring(0, 2);
                        switch (tipoCuenta) {
                            case "12":
                                tipoTargeta = 1;
                                break;
                            case "06":
                                tipoTargeta = 2;
                                break;
                            case "05":
                                tipoTargeta = 3;
                                break;
                            case "03":
                                tipoTargeta = 5;
                                break;
                        }
                    }
                }
            }
            Drawable drawable = null;
            switch (tipoTargeta) {
                case 1:
                    drawable = tarjeta_bpa;
                    break;
                case 2:
                    drawable = tarjeta_bandec;
                    break;
                case 3:
                    drawable = tarjeta_metro;
                    break;
                case 4:
                    drawable = tarjeta_clasica;
                    break;

                case 5:
                    drawable = tarjeta_bfi;
            }
            // A code of 0, or a drawable left null by a failed load, clears the icon.
            if (drawable == null) {
                text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                return;
            }
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } catch (Exception e) {
        }
    }

    /**
     * Scales each card image to an 80 by 60 bitmap. Four images are cast to BitmapDrawable;
     * tarjeta_bfi is drawn onto a Canvas instead, so it need not be a bitmap drawable. The first
     * failure skips the remaining loads and leaves those fields null.
     */
    @SuppressWarnings("deprecation")
    private void loadDrawables() {
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(),
                    Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            drawable = getResources().getDrawable(R.drawable.tarjeta_bandec);
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(),
                    Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            drawable = getResources().getDrawable(R.drawable.tarjeta_metro);
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(),
                    Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            drawable = getResources().getDrawable(R.drawable.tarjeta_bfi);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            tarjeta_bfi = new BitmapDrawable(getResources(),
                    Bitmap.createScaledBitmap(bitmap, 80, 60, true));

            drawable = getResources().getDrawable(R.drawable.tarjeta_clasica);
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            tarjeta_clasica = new BitmapDrawable(getResources(),
                    Bitmap.createScaledBitmap(bitmap, 80, 60, true));
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact-pick request is handled; a null data intent, as when the picker returns
        // nothing, is ignored.
        switch (requestCode) {
            case PICK_CONTACT_REQUEST:
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    /**
     * Normalizes the picked number before filling the field. Example: "+53 5123 4567" loses its
     * spaces, then its first character because it contains "+", giving "5351234567". That is 10
     * long and starts with "535", so two more characters are dropped, leaving "51234567", which
     * passes the 8-digit check.
     */
    private void renderContact(Uri contactUri) {
        String phone = getPhone(contactUri);
        // the picked contact may have no mobile number
        if (phone == null)
            return;
        phone = phone.replace(" ", "").trim();
        if (phone.contains("+"))
            phone = phone.substring(1);
        // A leading character equal to 0x30 is removed once.
        if (phone.length() > 0 && phone.charAt(0) == 0x30)
            phone = phone.substring(1);
        boolean is_center_cuba=phone.length()==10&&(phone.substring(0, 3).toString().contains("535")||phone.substring(0, 3).toString().contains("536"));
        if (is_center_cuba) {
            phone = phone.substring(2);
        }
        inputMovil.setText(phone);

    }

    /**
     * Runs two queries: the contact's _ID from the picked URI, then the NUMBER of that contact's
     * mobile-type phones, taking the first row. Any exception, a null cursor included, returns
     * what was read so far, which is null when no number was found.
     */
    private String getPhone(Uri data) {
        String phone = null;
        try {
            Cursor cursor = context.getContentResolver().
                    query(data, new String[]{ContactsContract.Contacts._ID},
                            null, null, null);
            String contactId = null;
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
            }
            cursor.close();

            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?" + " AND " +
                            ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    new String[]{contactId}, null);

            if (cursor.moveToFirst()) {
                phone =
                        cursor.getString(
                                cursor.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            cursor.close();

        } catch (Exception e) {

        }
        return phone;
    }

    /**
     * When the view takes focus, the window's soft input mode is set to always visible, so the
     * keyboard shows on the field in error.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Positions count only clients with a non-empty name, matching the dropdown built in
     * onCreateView; a position past the visible clients falls back to clientsList.get(position).
     */
    private Client getClienteVisible(int position) {
        // Walks the clients the same way the dropdown was filled, skipping those left out of it.
        int visible = 0;
        for (Client c : clientsList) {
            String name = c.getName();
            if (name == null || name.length() == 0) {
                continue;
            }
            if (visible == position) {
                return c;
            }
            visible++;
        }
        return clientsList.get(position);
    }




}

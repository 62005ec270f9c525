/*
 * A form screen that builds a star-separated payment request and sends it over USSD. The user
 * picks an organization from a drop-down, enters an 11-character CI, then either an amount or a
 * month count from 1 to 12, and can add a confirmation phone taken from contacts. The drop-down
 * position sets the shared organizacion field. That field decides which input is shown, which
 * validator runs, how the message reads and which service code is sent. A contact pick runs from
 * the button through a permission check, a pick intent, onActivityResult and renderContact, and
 * getPhone shares the picked name through displayContact.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.ArrayList;
import java.util.List;

public class OrganizationPaymentFragment extends AccountSelectionFragment {

    public static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Holds the one-based position of the chosen drop-down item and stays 0 until the user picks
     * one. The value 3 switches the form to the month-count input and to service code "122".
     */
    public int organizacion = 0;
    /**
     * Follows the confirmation checkbox. When it is true and the phone field is not blank, the
     * typed phone replaces the "00" placeholder in the request.
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Set only by a successful parse in validateMonto; submitForm reads it after validation.
     */
    public float importe = 0;
    /**
     * Set by validateCantidadMeses right after parsing, before the 1–12 range check runs.
     */
    public int cantidadMeses = 0;
    public HistoryDropDownView spOrganizacion;
    public ArrayAdapter<CharSequence> adapterOrganizacion;
    public String displayContact;
    public ProductCategory agencia;
    /**
     * Both values come from the agency argument in onCreateView. agencyL stays empty when there is
     * no argument or when the category has no case in the switch.
     */
    public int banco;
    public String agencyL = "";
    public List<String> facList;
    public Uri contactUri;
    /**
     * Turns the zero-based list position into the one-based code, so the third item (position 2)
     * gives 3 and shows the month-count field.
     */
    public HistoryDropDownView.OnItemClickListener spClickOrganizacion = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            organizacion = position + 1;
            toggleFieldsByOrganizacion(organizacion);
        }
    };
    /**
     * Shows the confirmation panel and sets isEnviarAuxDat to match the checkbox; any exception is
     * ignored.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (isChecked) {
                    modalConfirmarPago.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                } else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }
            } catch (Exception ex) {
            }
        }
    };
    public TextInputLayout lyPhoneConfirm;
    public AutoCompleteTextView txPhoneConfirm;
    public TextView txContacto;
    public ImageButton btnContacts;
    public CheckBox chConfirmPhone;
    public ConstraintLayout modalConfirmarPago;
    public TextView titulo;
    private TextInputLayout lyOrganizacion;
    private TextInputLayout inputLayoutCI;
    private AutoCompleteTextView inputCI;
    /**
     * On API 23 and above, a denied READ_CONTACTS permission makes this click request it with
     * request code 0 and nothing more. The picker opens on a later click, once the permission is
     * granted.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(
                            Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissions,
                                0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {

            }
        }
    };
    private AutoCompleteTextView inputSalario;
    private TextInputLayout inputLayoutSalario;
    private TextInputLayout lyCantidadMeses;
    private AutoCompleteTextView inputCantidadMeses;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.c4pbcvzlxmf2kb, container, false);
        // Takes the context from the container, so the container must not be null here.
        this.context = container.getContext();
        manager = new UssdSender(this.context, this);
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            // Maps each of the three handled categories to banco 1, 2 or 3 and to the matching
            // two-digit agencyL from "01" to "03".
            switch (agencia) {
                case BPA:
                    banco = 1;
                    agencyL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agencyL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agencyL = "03";
                    break;
            }
        }
        // agencia can still be null here when no agency argument was passed.
        initComponentesCuentas(rootView, agencia);

        titulo = rootView.findViewById(R.id.toolbar_title);

        initViews();
        setupOrganizacionSpinner();

        // Keeps a list set before the view was created. Both the CI field and the salary field
        // share one adapter over it.
        if (facList == null) {
            facList = new ArrayList<String>();
        }
        ArrayAdapter<String> adapterFAC = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, facList);

        inputCI.setAdapter(adapterFAC);
        inputSalario.setAdapter(adapterFAC);

        // Must run after initViews, because the listeners are attached to the views that method
        // looks up.
        setupListeners();

        return rootView;
    }

    private void initViews() {
        lyOrganizacion = rootView.findViewById(R.id.lyOrganizacion);
        spOrganizacion = rootView.findViewById(R.id.spOrganizacion);

        inputLayoutCI = rootView.findViewById(R.id.lyCIPartido);
        inputCI = rootView.findViewById(R.id.textCell);

        inputLayoutSalario = rootView.findViewById(R.id.input__layout_salario);
        inputSalario = rootView.findViewById(R.id.inputSalario);

        lyCantidadMeses = rootView.findViewById(R.id.lyCantidadMeses);
        inputCantidadMeses = rootView.findViewById(R.id.inputCantidadMeses);

        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = rootView.findViewById(R.id.txContacto);
        btnContacts = rootView.findViewById(R.id.btnContacts);
        modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
    }

    private void setupOrganizacionSpinner() {
        adapterOrganizacion = ArrayAdapter.createFromResource(context, R.array.array_organizacion_politica, android.R.layout.simple_list_item_1);
        adapterOrganizacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrganizacion.setAdapter(adapterOrganizacion);
        spOrganizacion.setOnItemClickListener(spClickOrganizacion);
    }

    private void setupListeners() {
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);
        btnContacts.setOnClickListener(btnContactsOnClick);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    @Override
    public void submitForm() {
        // The parent step runs first. After it, each validator can stop the submit, and the first
        // failure ends it with its error shown.
        super.submitForm();
        if (!validateSpOrganizacion()) {
            return;
        }
        if (!validateCi()) {
            return;
        }

        // Only one of the two inputs is checked: the month count for organization 3, the amount
        // for any other choice.
        if (organizacion == 3) {
            if (!validateCantidadMeses()) {
                return;
            }
        } else {
            if (!validateMonto()) {
                return;
            }
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        // "00" is sent when no confirmation phone is given.
        String celular = "00";
        nuevoDatos();
        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0) {
            celular = txPhoneConfirm.getText().toString().trim();
        }
        //Confirmación
        String ci = inputCI.getText().toString().trim();
        // For months this gives the plain count, such as "6". For an amount it uses float
        // formatting, so 1500 becomes "1500.0".
        String importeCantidad = organizacion == 3 ? String.valueOf(cantidadMeses) : String.valueOf(importe);

        String mensajeConfirmacion = "¿Desea pagar la cuota del CI: " + ci +
                (organizacion == 3 ?
                        " para una cantidad de " + cantidadMeses + " meses" :
                        " para un ingreso declarado de " + importe + " CUP") +
                "?";

        // The fields are joined with "*" in a fixed order. For example, organization 1, CI
        // 12345678901, amount 1500 and no phone give "1*12345678901*1500.0*", then the card
        // currency, "*00*" and the source account.
        String cadena = "";
        cadena = organizacion + "*";
        cadena = cadena + ci + "*";
        cadena = cadena + importeCantidad + "*";
        cadena = cadena + monedaTarjeta + "*";
        cadena = cadena + celular + "*";
        cadena = cadena + cuentaOrigen;

        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);

        // Full mode passes the service code ("7", or "122" for organization 3) straight to
        // UssdDialogs. Partial mode goes through the UssdSender with "110", the same service code,
        // agencyL and the parent's parameter limit.
        if (!isPartialUSSD) {
            if (organizacion != 3) {
                UssdDialogs.actionCallUSSDBack(this.context, "7", cadena, mensajeConfirmacion, group, getFragmentManager());
            } else {
                UssdDialogs.actionCallUSSDBack(this.context, "122", cadena, mensajeConfirmacion, group, getFragmentManager());
            }
        } else {
            if (organizacion != 3) {
                manager.principalEnviarUSSD(this.context, "110", "7", agencyL, MAX_PARAMETERS_PQUETE, cadena, mensajeConfirmacion, group, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(this.context, "110", "122", agencyL, MAX_PARAMETERS_PQUETE, cadena, mensajeConfirmacion, group, getFragmentManager());
            }
        }
    }

    /**
     * Shows either the salary field or the month field and pins the top of the accounts container
     * to the bottom of whichever one is visible.
     */
    private void toggleFieldsByOrganizacion(int organizacion) {
        ConstraintLayout containerCuentas = rootView.findViewById(R.id.container_cuentas);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) containerCuentas.getLayoutParams();

        if (organizacion == 3) {
            inputLayoutSalario.setVisibility(View.GONE);
            lyCantidadMeses.setVisibility(View.VISIBLE);
            params.topToBottom = R.id.lyCantidadMeses;
        } else {
            inputLayoutSalario.setVisibility(View.VISIBLE);
            lyCantidadMeses.setVisibility(View.GONE);
            params.topToBottom = R.id.input__layout_salario;
        }

        // The params object was changed in place, and setting it again applies the new anchor.
        containerCuentas.setLayoutParams(params);
    }

    /**
     * The trimmed CI must be exactly 11 characters. Blank input and wrong length each show their
     * own error and move focus back to the field.
     */
    private boolean validateCi() {
        if (inputCI.getText().toString().trim().isEmpty()) {
            inputLayoutCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCI);
            return false;
        } else {
            if (inputCI.getText().toString().trim().length() != 11) {
                inputLayoutCI.setError(getString(R.string.err_msg_len_ci));
                requestFocus(inputCI);
                return false;
            } else
                inputLayoutCI.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Float.parseFloat rejects text such as "12,5". The exception goes to the catch, which shows
     * the invalid-amount error.
     */
    private boolean validateMonto() {
        try {
            if (inputSalario.getText().toString().trim().isEmpty()) {
                inputLayoutSalario.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(inputSalario);
                return false;
            } else {
                inputLayoutSalario.setErrorEnabled(false);
                importe = Float.parseFloat(inputSalario.getText().toString());
            }
        } catch (Exception ex) {
            inputLayoutSalario.setError("Ingrese un importe válido");
            requestFocus(inputSalario);
            return false;
        }
        inputLayoutSalario.setErrorEnabled(false);
        return true;
    }

    /**
     * Blank input, text that is not a number and values outside 1–12 all fail. For example "13"
     * and "0" give the range error, while "abc" gives the invalid-quantity error.
     */
    private boolean validateCantidadMeses() {
        if (inputCantidadMeses.getText().toString().trim().isEmpty()) {
            lyCantidadMeses.setError("Ingrese la cantidad de meses");
            requestFocus(inputCantidadMeses);
            return false;
        } else {
            try {
                int cantidad = Integer.parseInt(inputCantidadMeses.getText().toString());
                cantidadMeses = cantidad;
                if (cantidad <= 0 || cantidad > 12) {
                    lyCantidadMeses.setError("La cantidad de meses debe estar entre 1 y 12");
                    requestFocus(inputCantidadMeses);
                    return false;
                } else {
                    lyCantidadMeses.setErrorEnabled(false);
                }
            } catch (Exception ex) {
                lyCantidadMeses.setError("Ingrese una cantidad válida");
                requestFocus(inputCantidadMeses);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only that the drop-down shows some text; the organizacion code is not checked here.
     */
    public boolean validateSpOrganizacion() {
        if (spOrganizacion.getText().toString().trim().isEmpty()) {
            lyOrganizacion.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spOrganizacion);
            return false;
        } else {
            lyOrganizacion.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Does nothing here, but submitForm still calls it before reading the phone.
     */
    @Override
    public void nuevoDatos() {
    }

    //CONTACTOS
    private void busk_contactos(View v) {
        // The picked contact comes back through onActivityResult with PICK_CONTACT_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // resultCode is not checked here; only null data skips rendering.
        if (reqCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Cleans the number before showing it. For example, "+53 5123 4567" loses its spaces to become
     * "+5351234567". Any "+" drops the first character, leaving "5351234567". A "535" prefix with
     * length 10 drops two more, giving "51234567". The contact name is shown once and then
     * cleared, and any exception clears it as well.
     */
    public void renderContact(Uri uri) {
        try {
            String telf = getPhone(uri);
            if (telf != null) {
                //Limpiamos
                telf = telf.replace(" ", "");
                telf = telf.trim();
                // The check looks for "+" anywhere in the number but always removes the first
                // character.
                if (telf.contains("+"))
                    telf = telf.substring(1);
                if (telf.charAt(0) == '0')
                    telf = telf.substring(1);
                if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                    if (telf.length() == 10) {
                        telf = telf.substring(2);
                    }
                }
                txPhoneConfirm.setText(telf);
                if (displayContact != null && displayContact.length() > 0) {
                    txContacto.setText(displayContact);
                    txContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            displayContact = "";
        }
    }

    /**
     * Makes two queries. The first reads the contact id from the picked URI. The second reads the
     * first mobile-type phone row for that id, taking the number and the display name. It returns
     * null on any exception or when the contact has no mobile number. It sets displayContact as a
     * side effect, and renderContact reads it.
     */
    private String getPhone(Uri uri) {
        String number = null;
        String id = null;
        try {
            displayContact = "";
            Cursor idCursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID},
                    null, null, null);
            if (idCursor.moveToFirst()) {
                id = idCursor.getString(0);
            }
            idCursor.close();
            // The contact id is bound as the "?" argument, and the mobile type constant is joined
            // into the selection text.
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id},
                    null);

            if (phoneCursor.moveToFirst()) {
                number = phoneCursor.getString(0);
                displayContact = phoneCursor.getString(1);
            }
            phoneCursor.close();
        } catch (Exception e) {
            return null;
        }
        return number;
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Pops the activity's back stack first and falls back to onBackPressed if that throws. A
     * failure in the fallback is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception err) {
            try {
                getActivity().onBackPressed();
            } catch (Exception err2) {
            }
        }
    }
}

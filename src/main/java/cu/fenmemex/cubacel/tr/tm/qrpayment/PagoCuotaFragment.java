/*
 * Collects the inputs for paying a fee over USSD: an organization from a drop-down, an 11-digit
 * CI, either a declared income or a month count, a bag type and an optional phone number that is
 * typed or picked from contacts. The drop-down listeners store the 1-based organization and the
 * bag code in fields and swap the income and month inputs. The checkbox listener shows the phone
 * section and sets isEnviarAuxDat. On Accept, submitForm validates the fields in order, joins them
 * with '*' and passes the string to UssdDialogs or to the UssdSender, depending on isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;

/**
 * Reuses rootView, context, manager, isPartialUSSD, requestFocus and MAX_PARAMETERS_PQUETE from
 * AccountSelectionFragment, and fills them in or reads them here.
 */
public class PagoCuotaFragment extends AccountSelectionFragment {

    public TextView titulo;
    private TextView inputCI;
    private TextInputLayout inputLayoutCI;
    private TextInputLayout lyOrganizacion;
    public HistoryDropDownView spOrganizacion;
    public ArrayAdapter<CharSequence> adapterOrganizacion;
    private TextInputLayout inputLayoutSalario;
    private TextView inputSalario;
    private TextInputLayout lyCantidadMeses;
    public AutoCompleteTextView inputCantidadMeses;
    private TextInputLayout lyBolsas;
    public HistoryDropDownView spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public CheckBox chConfirmPhone;
    public TextInputLayout lyPhoneConfirm;
    public AutoCompleteTextView txPhoneConfirm;
    public TextView txContacto;
    public ImageButton btnContacts;
    public ConstraintLayout modalConfirmarPago;
    private Button btnAceptar;
    /**
     * Holds the parsed income that submitForm sends when the organization is not 3.
     */
    public float importe = 0;
    /**
     * Bag code sent as the last '*' field of the USSD string; it stays 0 until a bag entry is
     * picked.
     */
    public int tipoBolsa = 0;
    /**
     * 1-based organization number, 0 until an entry is picked; the value 3 switches the form to
     * month mode.
     */
    public int organizacion = 0;
    /**
     * Mirrors the phone checkbox; only when it is true does submitForm send the typed phone in
     * place of "00".
     */
    public boolean isEnviarAuxDat = false;
    public int cantidadMeses = 0;
    /**
     * Request code that onActivityResult matches so it handles only the contact picker's result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public Uri contactUri;
    /**
     * Name of the last contact read by getPhone; renderContact shows it once and then resets it to
     * "".
     */
    public String displayContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The UssdSender gets this fragment as its callback, which is why onUssdResponseReceived
        // and onCloseAndBack are overridden below.
        rootView = inflater.inflate(R.layout.acrkhpjiqxujx, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        titulo = rootView.findViewById(R.id.toolbar_title);
        inputCI = rootView.findViewById(R.id.textCell);
        inputLayoutCI = rootView.findViewById(R.id.lyCIPartido);
        lyOrganizacion = rootView.findViewById(R.id.lyOrganizacion);
        spOrganizacion = rootView.findViewById(R.id.spOrganizacion);
        // Row order in this array resource sets the organization numbers, because
        // spClickOrganizacion stores position + 1.
        adapterOrganizacion = ArrayAdapter.createFromResource(this.context, R.array.array_organizacion_politica, android.R.layout.simple_list_item_1);
        adapterOrganizacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrganizacion.setAdapter(adapterOrganizacion);
        spOrganizacion.setOnItemClickListener(spClickOrganizacion);
        this.inputLayoutSalario = rootView.findViewById(R.id.input__layout_salario);
        inputSalario = rootView.findViewById(R.id.inputSalario);
        this.lyCantidadMeses = rootView.findViewById(R.id.lyCantidadMeses);
        inputCantidadMeses = rootView.findViewById(R.id.inputCantidadMeses);
        this.lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(this.context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        this.chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);
        lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = rootView.findViewById(R.id.txContacto);
        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        // Validation stops at the first failure and leaves focus on that field. The order is
        // organization, CI, then months or income chosen by organization, then bag.
        super.submitForm();
        if (!validateSpOrganizacion()) {
            return;
        }
        if (!validateCi()) {
            return;
        }
        if (this.organizacion == 3) {
            if (!validateCantidadMeses()) {
                return;
            }
        } else {
            if (!validateSalario()) {
                return;
            }
        }
        if (!validateSpBolsa()) {
            return;
        }
        nuevoDatos();

        // "00" is the phone placeholder sent when the checkbox is off or the phone field is blank.
        String phone = "00";
        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0) {
            phone = txPhoneConfirm.getText().toString().trim();
        }

        String ci = inputCI.getText().toString().trim();
        String valor;
        if (this.organizacion == 3) {
            // String.valueOf(float) always adds a decimal part, so an income of 500 is sent as
            // "500.0", while a month count of 6 is sent as "6".
            valor = String.valueOf(this.cantidadMeses);
        } else {
            valor = String.valueOf(importe);
        }
        String msg = "¿Desea pagar la cuota del CI: " + ci + (this.organizacion == 3 ? " para una cantidad de "+this.cantidadMeses+" meses" : " para un ingreso declarado de "+importe+" CUP") + "?";
        // Example: organization 1, CI 12345678901, income 500, no phone and bag code 2 give
        // "1*12345678901*500.0*0000*00*2". Organization 3 with 6 months gives
        // "3*12345678901*6*0000*00*2".
        String cadena = this.organizacion + "*" + ci + "*" + valor + "*0000*" + phone + "*" + this.tipoBolsa;
        ViewGroup group = rootView.findViewById(R.id.frmElectricidad);
        // Both branches pick the code "122" for organization 3 and "7" for the others. Only the
        // sending route differs: the UssdSender path also gets "110", "04" and the parameter
        // limit.
        if (!isPartialUSSD) {
            if(this.organizacion != 3) {
                UssdDialogs.actionCallUSSDBack(context, "7", cadena, msg, group, getFragmentManager());
            }
            else {
                UssdDialogs.actionCallUSSDBack(context, "122", cadena, msg, group, getFragmentManager());
            }
        } else {
            if(this.organizacion != 3) {
                manager.principalEnviarUSSD(context, "110", "7", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
            else {
                manager.principalEnviarUSSD(context, "110", "122", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        }
    }

    /**
     * Accepts any text Float.parseFloat can read. Blank input gets the empty-field error, and a
     * NumberFormatException gets "Ingrese un importe válido". The income is stored in importe only
     * on success.
     */
    private boolean validateSalario() {
        try {
            if (inputSalario.getText().toString().trim().isEmpty()) {
                inputLayoutSalario.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(inputSalario);
                return false;
            } else {
                inputLayoutSalario.setErrorEnabled(false);
                importe = Float.parseFloat(inputSalario.getText().toString());
            }
        }catch(Exception e){
            inputLayoutSalario.setError("Ingrese un importe válido");
            requestFocus(inputSalario);
            return false;
        }
        inputLayoutSalario.setErrorEnabled(false);
        return true;
    }

    private boolean validateCi() {
        if (inputCI.getText().toString().trim().isEmpty()) {
            inputLayoutCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCI);
            return false;
        } else if (inputCI.getText().toString().trim().length() != 11) {
            inputLayoutCI.setError(getString(R.string.err_msg_len_ci));
            requestFocus(inputCI);
            return false;
        } else {
            inputLayoutCI.setErrorEnabled(false);
            try {
                importe = Float.parseFloat(inputCI.getText().toString());
            }catch(Exception e){
                importe = 0;
            }
        }
        return true;
    }

    /**
     * Organization 3 asks for a month count in place of an income. Only one of the two layouts is
     * visible at a time, matching the check that submitForm runs.
     */
    private void toggleFieldsByOrganizacion(int organizacion) {
        if (organizacion == 3) {
            inputLayoutSalario.setVisibility(View.GONE);
            lyCantidadMeses.setVisibility(View.VISIBLE);
        } else {
            inputLayoutSalario.setVisibility(View.VISIBLE);
            lyCantidadMeses.setVisibility(View.GONE);
        }
        rootView.requestLayout();
    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * Every position stores the same code 2, so this only records that some bag entry was picked.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa = 2;
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickOrganizacion = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions are 0-based, so the third entry (position 2) becomes organization 3 and
            // turns on month mode.
            organizacion = (position + 1);
            toggleFieldsByOrganizacion(organizacion);
        }
    };

    /**
     * Checks only that the drop-down text is non-blank; a bag shown from history without a tap
     * leaves tipoBolsa at 0.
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

    private boolean validateCantidadMeses() {
        if (inputCantidadMeses.getText().toString().trim().isEmpty()) {
            lyCantidadMeses.setError("Ingrese la cantidad de meses");
            requestFocus(inputCantidadMeses);
            return false;
        } else {
            try {
                // cantidadMeses is assigned before the range check, so 13 is stored even though
                // the method returns false. Text like "abc" throws NumberFormatException and gets
                // the "valid amount" error instead.
                int meses = Integer.parseInt(inputCantidadMeses.getText().toString());
                cantidadMeses = meses;
                if (meses <= 0 || meses > 12) {
                    lyCantidadMeses.setError("La cantidad de meses debe estar entre 1 y 12");
                    requestFocus(inputCantidadMeses);
                    return false;
                }
            } catch (Exception e) {
                lyCantidadMeses.setError("Ingrese una cantidad válida");
                requestFocus(inputCantidadMeses);
                return false;
            }
        }
        lyCantidadMeses.setErrorEnabled(false);
        return true;
    }

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked) {
                            // Showing modalConfirmarPago reveals the phone input, and the flag
                            // makes submitForm read it.
                            modalConfirmarPago.setVisibility(View.VISIBLE);
                            isEnviarAuxDat = true;
                        } else {
                            modalConfirmarPago.setVisibility(View.GONE);
                            isEnviarAuxDat = false;
                        }
                    } catch (Exception e) {
                    }
                }
            };

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Before Android 6.0 there is no runtime permission, so the picker opens at once.
                // Otherwise, while READ_CONTACTS is denied, a tap only asks for the permission
                // (request code 0), and the picker opens on a later tap once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {
            }
        }
    };

    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data for this request code is read without checking resultCode; a result
        // with null data is ignored.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    public void renderContact(Uri res) {

        try {
            // getPhone also fills displayContact as a side effect, so it must run before the name
            // check below.
            String telf = getPhone(res);
            if (telf != null) {

                // Normalize the number: drop spaces, a leading '+' or '0' and the 53 prefix
                telf = telf.replace(" ", "").trim();
                // The first character is dropped whenever a '+' appears anywhere in the number, so
                // this assumes the '+' is at the front.
                if (telf.contains("+")) {
                    telf = telf.substring(1);
                }

                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                // Example: "+53 5 123 4567" becomes "+5351234567", then "5351234567" (10
                // characters, starting "535"), then "51234567". A number shorter than three
                // characters throws here and is handled by the catch below.
                if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                    if (telf.length() == 10) {
                        telf = telf.substring(2);
                    }
                }
                txPhoneConfirm.setText(telf);

                // The name is shown once and then cleared, so a later pick with no mobile number
                // cannot show a stale name.
                if (this.displayContact != null && this.displayContact.length() > 0) {
                    txContacto.setText(this.displayContact);
                    txContacto.setVisibility(View.VISIBLE);
                    this.displayContact = "";
                }
            }
        } catch (Exception e) {
            // Handles an empty number from charAt(0) and one too short for substring(0, 3); the
            // phone field is left unchanged.
            this.displayContact = "";
        }
    }

    private String getPhone(Uri contactUri) {
        String id = null;
        String telf = null;
        try {
            this.displayContact = "";
            // The first query turns the picked contact URI into its _ID. The second uses that ID
            // as the selection argument to find phone rows.
            Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();
            // DATA2 is the phone type column, so only rows marked TYPE_MOBILE match. A contact
            // with only home or work numbers yields null, and renderContact then does nothing.
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?" + " AND " + ContactsContract.CommonDataKinds.Phone.DATA2 + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + "";

            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id}, null);
            // Only the first matching mobile row is used, so for a contact with several mobiles
            // the choice follows the provider's default order.
            if (cursor.moveToFirst()) {
                telf = cursor.getString(0);
                this.displayContact = cursor.getString(1);
            }

            cursor.close();
        } catch (Exception e) {
            // Any query failure, including a cursor that is null, returns null, which
            // renderContact treats as no number.
            return null;
        }
        return telf;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops this fragment off the activity's back stack. If that throws, onBackPressed is
            // tried, and if that throws too the error is swallowed.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {
            }
        }
    }
}

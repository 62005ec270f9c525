/*
 * Screen for topping up a mobile line's balance from a bank account. The phone number can be
 * typed, prefilled from the "factura" argument, or picked from contacts. A picked contact's URI
 * reaches renderContact through onActivityResult, and renderContact reads the contact's mobile
 * number through getPhone and normalises it into the field. On accept, submitForm validates the
 * phone, the amount and the selected account in that order. It then builds a confirmation text and
 * a star-separated payload and passes both to UssdCaller.actionCallUSSDBack under code "54".
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.services.transactions;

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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.core.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.core.model.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;

public class MobileRechargeFragment extends BankBaseFragment {

	private Button btnAceptar;
	private AutoCompleteTextView inputCuenta;
	private AutoCompleteTextView inputMonto;
	private TextInputLayout inputLayoutCuenta;
	private TextInputLayout inputLayoutMonto;
	private ImageButton btnBskContacto;
	public static final int PICK_CONTACT_REQUEST = 1;
	boolean pagoTotal = false;
	private Uri contactUri;


	private void busk_contactos(View view) {

		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, PICK_CONTACT_REQUEST);
	}

	/**
	 * Resolves a picked contact to a mobile number with two queries. The first reads the contact's
	 * _ID from the picked URI, and the second reads that contact's phone rows whose type is
	 * mobile. It returns the first row's number, or null when the contact has no mobile entry.
	 */
	private String getPhone(Uri contactUri) {
		String contactId;
		String phoneNum = null;
		// Obtiene el ID del contacto

		Cursor cursor = this.context.getContentResolver().query(contactUri, new String[] {
				ContactsContract.Contacts._ID }, null, null, null);
		if (cursor.moveToFirst()) {
			int contactIdPos = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			contactId = cursor.getString(contactIdPos);
		} else {
			contactId = null;
		}
		cursor.close();

		// Obtiene el teléfono
		Cursor phones = this.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
// Which columns to return
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
// Which rows to return (mobile numbers of the contact)
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
// Selection arguments (contact id)
				new String[] { contactId },
// Ordering
				null);

		if (phones.moveToFirst()) {
			int phoneNumberPos = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			phoneNum = phones.getString(phoneNumberPos);
		}

		phones.close();

		return phoneNum;

	}

	private void renderContact(Uri contactUri) {
		String cuenta;
		// Any exception leaves the field unchanged, for instance a null number when the contact
		// has no mobile entry or a result shorter than three characters.
		try {
			// Normalisation example: "+53 5123 4567" becomes "+5351234567" once spaces go, then
			// "5351234567" once the first character goes. Its first digit is not '0', so it stays.
			// The first three characters are "535", so two more are dropped, leaving "51234567",
			// eight digits as validateCuenta accepts.
			cuenta = getPhone(contactUri).replace(" ", "").trim();
			if (cuenta.contains("+"))
				cuenta = cuenta.substring(1);
			if (cuenta.charAt(0) == '0')
				cuenta = cuenta.substring(1);

			String abrev = cuenta.substring(0, 3).toString();
			if (abrev.contains("535"))
				cuenta = cuenta.substring(2);
			inputCuenta.setText(cuenta);
		} catch (Exception e) {

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the request code is checked, and a reply that carries no data is skipped.
		switch (requestCode) {
			case PICK_CONTACT_REQUEST:
				if (data != null) {
					contactUri = data.getData();
					renderContact(contactUri);
				}
				break;

			default:
				break;
		}

	}

	public MobileRechargeFragment() {
		super();

	}

	/**
	 * Accepts the trimmed phone text only when it is non-empty and exactly 8 or 10 characters
	 * long. On failure it sets the error on the layout and moves focus to the field.
	 */
	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		}
		if(!((inputCuenta.getText().toString().trim().length() == 8) || (inputCuenta.getText().toString().trim().length() == 10))){
			inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
			requestFocus(inputCuenta);
			return false;
		}
		else {
			inputLayoutCuenta.setErrorEnabled(false);

		}
		return true;

	}

	/**
	 * When pagoTotal is true, the amount is not checked. Otherwise the trimmed text must parse as
	 * a float of at least 1: "0.5" gets the below-minimum error, and "abc" throws and gets "Monto
	 * incorrecto".
	 */
	private boolean validateMonto() {
		if (!this.pagoTotal) {
			if (inputMonto.getText().toString().trim().isEmpty()) {
				this.inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
				requestFocus(inputMonto);
				return false;
			}
			try {
				Float monto = Float.parseFloat(inputMonto.getText().toString().trim());
				if (monto < 1) {
					this.inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
					requestFocus(inputMonto);
					return false;
				} else {
					this.inputLayoutMonto.setErrorEnabled(false);
				}
				return true;

			} catch (Exception excepton) {
				this.inputLayoutMonto.setError("Monto incorrecto");
				requestFocus(inputMonto);
				return false;
			}
		} else {
			return true;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_mobile_recharge, container, false);

		this.context = container.getContext();
		inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
		this.inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
		this.inputCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCuenta.showDropDown();
			}
		});
		// A "factura" argument prefills the phone field with its string form.
		if (getArguments() != null) {
			this.inputCuenta.setText(getArguments().get("factura").toString());

		}

		inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
		inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

		inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

	
		initComponentesCuentas(rootView, BankAgency.Metropolitano);
		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				submitForm();
			}
		});

		btnBskContacto = (ImageButton) rootView.findViewById(R.id.btn_buscar_contacto_image);
		btnBskContacto.setImageResource(R.drawable.ico_contacts);
		btnBskContacto.setOnClickListener(new View.OnClickListener() {
			@Override

			public void onClick(View v) {
				// On API 23 and later without READ_CONTACTS, the tap only requests the permission
				// and the picker stays closed. A later tap opens the picker once the permission is
				// held.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
					requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 0);
				} else {
					busk_contactos(v);
				}
			}
		});

		
		return rootView;
	}

	public void nuevoDatos() {

		
	}

	/**
	 * Each check sets its own error and focus, so stopping at the first failure shows one problem
	 * at a time. nuevoDatos runs only after all three checks pass.
	 */
	protected void submitForm() {

		super.submitForm();
		if (!validateCuenta()) {
			return;
		}
		if (!validateMonto()) {
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}

		nuevoDatos();
		String cuenta = inputCuenta.getText().toString().trim();
		String moneda = "NO ES POSIBLE IDENTIFICAR LA MONEDA";

		boolean cuentaPattern=true;
		try {
			// monedaTarjeta values 1, 2 and 3 map to the CUP, CUC and USD labels. Any other value
			// uses a generic label and makes the message refer to the source account instead.
			switch (monedaTarjeta) {
				case 1:
					moneda = "CUP";
					break;
				case 3:
					moneda = "USD";
					break;
				case 2:
					moneda = "CUC";
					break;
				default:
					moneda = "Cuenta de banco seleccionada";

					cuentaPattern=false;
					break;

			}
		} catch (Exception e) {
		}
		String monto = inputMonto.getText().toString().trim();
		String mensaje;

		mensaje = "¿ Desea recargar el saldo del móvil "	+ cuenta + ", con el monto en CUP: " + monto + " ?";
		if(cuentaPattern)
			mensaje+=(" La moneda seleccionada: ("+moneda + ") corresponde a la moneda de su cuenta.");
		else
			mensaje+=(" La moneda seleccionada esta en correspondencia a la naturaleza de la cuenta especificada: ("+cuentaOrigen+").");

		// Payload fields are joined with '*' in this order: phone, amount as typed, the currency
		// number and the source account, for example "51234567*25*1*" followed by the account.
		String complemento = cuenta+"*"+monto+"*"+monedaTarjeta+"*"+cuentaOrigen;


		ViewGroup parent = rootView.findViewById(R.id.frmTelefono);
		UssdCaller.actionCallUSSDBack(context, "54", complemento, mensaje,
				parent, getFragmentManager());
	}
}

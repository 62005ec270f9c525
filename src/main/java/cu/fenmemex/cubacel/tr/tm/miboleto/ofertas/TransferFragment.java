/*
 * Collects an 8-character phone number, an amount, a bag type and two checkbox flags, then sends a
 * USSD transfer request built from them. The number can be typed or taken from the device
 * contacts. The contacts button asks for the read permission or launches the picker, and
 * onActivityResult passes the chosen contact to renderContact, which normalizes the number found
 * by getPhone into the field. Choosing a bag sets tipoBolsa and the currency label used in the
 * confirmation text. submitForm validates, assembles the content and picks the full or partial
 * sending path from the first stored AppConfig, and onCloseAndBack pops the back stack when the
 * USSD message closes.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

public class TransferFragment extends Fragment implements UssdSender.UssdResponseObserver {
	public View rootView;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	private ImageButton btnContacts;
	private Button btnAceptar;
	private TextInputLayout inputLayoutMonto;
	private AutoCompleteTextView inputMonto;
	public CheckBox checkBoxMyPhone;
	public CheckBox checkBoxSendSaldo;
	public TextView txContacto;
	private AutoCompleteTextView txMonedaImporte;
	public Context context;
	/**
	 * Request code that onActivityResult matches to recognise the contact picker's result.
	 */
	public static final int PICK_CONTACT_REQUEST = 1;
	private Uri contactUri;
	/**
	 * Name of the last picked contact; getPhone fills it and renderContact clears it after showing
	 * it or after a failure.
	 */
	public String displayContact;
	public HistoryDropDownView spBolsas;
	public ArrayAdapter<CharSequence> adapterTipoBolsa;
	private TextInputLayout lyBolsas;
	/**
	 * Bag code sent as the last USSD field: 0 until a bag is picked, then the picked position plus
	 * one.
	 */
	public int tipoBolsa = 0;
	/**
	 * This flag and enviarSaldo are 1 or 0 from their checkboxes and are recomputed on every
	 * submit.
	 */
	public int enviarMiMovil;
	public int enviarSaldo;
	public UssdSender manager;
	public TextInputLayout inputLayoutTipoMonedaImporte;

	public int MAX_PARAMETERS_PQUETE = 4;
	public boolean isPartialUSSD = false;
	public boolean isDirectScan = false;

	public TransferFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_transfer, container, false);

		context = container.getContext();
		// The fragment is its own observer, so the sender reports back through onCloseAndBack and
		// onUssdResponseReceived.
		manager = new UssdSender(context, this);

		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);
		btnContacts = rootView.findViewById(R.id.btSearchAccount);
		inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
		inputMonto = rootView.findViewById(R.id.input_monto);
		checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
		checkBoxMyPhone.setEnabled(true);
		checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
		inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
		inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
		txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);

		lyBolsas = rootView.findViewById(R.id.lyBolsas);
		spBolsas = rootView.findViewById(R.id.spBolsas);
		adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo,
				android.R.layout.simple_list_item_1);
		adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBolsas.setAdapter(adapterTipoBolsa);
		spBolsas.setOnItemClickListener(spClickBolsa);

		btnContacts.setOnClickListener(btnContactsOnClick);
		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});
		txContacto = rootView.findViewById(R.id.txContacto);
		txContacto.setVisibility(View.GONE);
		return rootView;
	}

	private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// On API 23 and later with the permission denied, this requests it with code 0
				// instead of opening the picker; older versions or a granted permission go
				// straight to the picker, and any exception is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
						== PackageManager.PERMISSION_DENIED) {
					requestPermissions(new String[]{ Manifest.permission.READ_CONTACTS }, 0);
				} else {
					busk_contactos(view);
				}
			} catch (Exception ee) {
			}
		}
	};

	private void busk_contactos(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, PICK_CONTACT_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and a null result intent are ignored; resultCode itself is not
		// checked.
		if (requestCode == PICK_CONTACT_REQUEST && data != null) {
			contactUri = data.getData();
			renderContact(contactUri);
		}
	}

	/**
	 * Uses two queries: the first reads the contact _ID from the picked URI, and the second finds
	 * mobile-type phone rows for that id and takes the first row's number and display name. It
	 * returns null when no mobile number exists, leaving displayContact empty.
	 */
	private String getPhone(Uri contactUri) {
		String phone = null;
		displayContact = "";
		String idContact = null;
		Cursor cursor = context.getContentResolver().query(contactUri, new String[] { Contacts._ID },
				null, null, null);
		if (cursor.moveToFirst()) {
			idContact = cursor.getString(0);
		}

		cursor.close();
		cursor = context.getContentResolver()
				.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER, Phone.DISPLAY_NAME },
						Phone.CONTACT_ID + " = ? AND " + Phone.TYPE + "= " + Phone.TYPE_MOBILE,
						new String[] { idContact }, null);
		if (cursor.moveToFirst()) {
			phone = cursor.getString(0);
			displayContact = cursor.getString(1);
		}
		cursor.close();
		return phone;
	}

	private void renderContact(Uri contactUri) {
		try {
			// A null phone makes replace throw, and the catch below hides the contact label.
			String phone = getPhone(contactUri).replace(" ", "").trim();
			// Trace: "+53 5123 4567" loses its spaces to "+5351234567", loses the first character
			// to "5351234567", and, being 10 long and starting "535", ends as "51234567".
			if (phone.contains("+")) {
				phone = phone.substring(1);
			}
			// A leading zero is dropped, e.g. "051234567" becomes "51234567".
			if (phone.charAt(0) == '0') {
				phone = phone.substring(1);
			}
			// Quita el prefijo 53 de los móviles con código de país
			if (phone.length() == 10 && (phone.substring(0, 3).toString().contains("535") || phone
					.substring(0, 3)
					.toString()
					.contains("536"))) {
				phone = phone.substring(2);
			}
			inputCuenta.setText(phone);
			// The label is shown only when a display name was found; displayContact is then
			// cleared so a later pick starts empty.
			if (displayContact == null || displayContact.length() <= 0) {
				txContacto.setVisibility(View.GONE);
			} else {
				txContacto.setVisibility(View.VISIBLE);
				txContacto.setText(displayContact);
				displayContact = "";
			}
		} catch (Exception ee) {
			displayContact = "";
			txContacto.setVisibility(View.GONE);
		}
	}

	/**
	 * Vuelve a la pantalla anterior al cerrarse el mensaje USSD.
	 */
	@Override
	public void onCloseAndBack() {
		try {
			// This local variable hides the UssdSender field of the same name.
			FragmentManager manager = getActivity().getSupportFragmentManager();
			// The first pop leaves this fragment.
			manager.popBackStack();

			// When both flags are set, a second pop removes one more entry behind this fragment.
			if (isPartialUSSD && isDirectScan) {
				//borrar el Fragment de activedad
				manager.popBackStack();
			}
		} catch (Exception ee) {
			try {
				// If getActivity() is null or the pop throws, this falls back to onBackPressed,
				// and a failure there is ignored.
				getActivity().onBackPressed();
			} catch (Exception eee) {
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment add items to the host activity's options menu.
		setHasOptionsMenu(true);
	}

	private void submitForm() {
		// Resetting both flags first keeps a previous submit's checkbox state from carrying over;
		// checks then run in the order number, amount, bag, and the first failure stops the
		// submit.
		enviarMiMovil = 0;
		enviarSaldo = 0;

		if (!validateCuenta()) {
			return;
		} else if (!validateMonto()) {
			return;
		}

		String strMonto = inputMonto.getText().toString().trim();

		if (!validateSpBolsa()) {
			return;
		}

		if (checkBoxMyPhone.isChecked()) {
			enviarMiMovil = 1;
		}

		if (checkBoxSendSaldo.isChecked()) {
			enviarSaldo = 1;
		}

		String strCuenta = inputCuenta.getText().toString().trim();

		String strContent;
		String strMenuUssd = "45";

		// E.g. number 51234567, amount 100, only the own-phone box checked and the first bag gives
		// "51234567*100*0*1*0*1".
		strContent = strCuenta + "*" + strMonto + "*0*" + enviarMiMovil + "*" + enviarSaldo + "*"
				+ tipoBolsa;

		// The currency word comes from txMonedaImporte, which spClickBolsa fills; it is empty
		// until a bag has been picked.
		String bodyMessage = "Desea transferir " + strMonto + " "
				+ txMonedaImporte.getText().toString() + " a la cuenta del número " + strCuenta;

		ViewGroup dialogParentView = rootView.findViewById(R.id.frmTranferencia);

		try {
			// If the config list is empty or the read fails, the exception is swallowed and
			// isPartialUSSD keeps its previous value, false on the first submit.
			AppConfig config = DatabaseManager.getInstance().getAppConfigLists().get(0);
			isPartialUSSD = config.isActivarussdparcial();
		} catch (Exception ee) {
		}
		// The full path hands the request to UssdDialogs; the partial path goes through the sender
		// with the fixed codes and MAX_PARAMETERS_PQUETE.
		if (!isPartialUSSD) {
			UssdDialogs
					.actionCallUSSDBack(context, strMenuUssd, strContent, bodyMessage, dialogParentView,
							getFragmentManager());
		} else {
			manager
					.principalEnviarUSSD(context, "110", strMenuUssd,
							"04", MAX_PARAMETERS_PQUETE, strContent,
							bodyMessage, dialogParentView, getFragmentManager());
		}
	}

	private boolean validateCuenta() {
		// Empty input also fails the length test, so both cases share one message; only exactly 8
		// characters after trimming pass.
		if (inputCuenta.getText().toString().trim().isEmpty()
				|| inputCuenta.getText().toString().trim().length() != 8) {
			inputLayoutCuenta.setError(context.getString(R.string.err_msg_num_cel_eight_bolsa));
			requestFocus(inputCuenta);
			return false;
		} else {
			inputLayoutCuenta.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateMonto() {
		boolean response = true;
		// Only emptiness is checked; the amount's format and range are not validated here.
		if (inputMonto.getText().toString().trim().isEmpty()) {
			inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
			requestFocus(inputMonto);
			response = false;
		}
		return response;
	}

	public boolean validateSpBolsa() {
		// Checks only that the selector shows text; the code sent comes from spClickBolsa.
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
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	public HistoryDropDownView.OnItemClickListener spClickBolsa =
			new HistoryDropDownView.OnItemClickListener() {
				@Override
				public void onItemClick(View spinner, int position) {
					// Position 0 gives code 1 and label "USD", position 1 gives code 2 and label
					// "CUP"; any other position sets the code but leaves the label unchanged.
					tipoBolsa = position + 1;
					switch (position) {
					case 0:
						txMonedaImporte.setText("USD");
						break;

					case 1:
						txMonedaImporte.setText("CUP");
						break;
					}
				}
			};

	@Override
	public void onUssdResponseReceived(String messageWindowTree) {
		// Responses are ignored; the screen reacts only through onCloseAndBack.
		return;
	}
}

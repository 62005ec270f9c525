/*
 * Builds a bank transfer form from a destination account, an amount and an optional eight-digit
 * confirmation mobile. These are joined into "cuenta*monto*destinatario" and handed to
 * UssdDialogs.actionCallUSSDBack with service code "45". onCreateView fills the account from a
 * "cuenta_id" argument and offers saved accounts as autocomplete. completarQR then overwrites the
 * account and mobile with scanned QR data. The mobile can also come from the contact picker,
 * through the READ_CONTACTS check, onActivityResult, renderContact and getPhone. The options menu
 * opens a QR scanner or a QR generator in the activity's containerView, and both get the same
 * transfer arguments.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.TransferQrFragment;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends Fragment {

	private TextInputLayout inputLayoutCuenta, inputLayoutNumeroDestinatario;
	private TextInputLayout inputLayoutMonto;
	private AutoCompleteTextView inputMonto, inputCuenta, inputNumeroDestinatario;
	public TextInputLayout inputLayoutTipoMoneda;
	private Button btnAceptar;
	private ImageButton btnContacts;

	// Data
	public Context context;
	public HistoryDropDownView spinnerTipoMoneda;

	public View rootView;

	/**
	 * onActivityResult checks this request code to recognise the contact picker's result.
	 */
	public static final int PICK_CONTACT_REQUEST = 1;
	private Uri contactUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		rootView = inflater.inflate(R.layout.mypjfbbrnralq, container, false);
		context = container.getContext();

		//Componentes del Formulario
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        // The currency layout is hidden, and submitForm never reads a currency.
        inputLayoutTipoMoneda.setVisibility(View.GONE);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				submitForm();
			}
		});
		btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
		btnContacts.setOnClickListener(btnContactsOnClick);
		// rellena la cuenta recibida en los argumentos
		Bundle arg = getArguments();
		// A "cuenta_id" argument selects a saved account whose number prefills the field. A
		// missing record or any database error is swallowed and leaves the field as inflated.
		if (arg != null && arg.containsKey("cuenta_id")) {
			try {
				int id = arg.getInt("cuenta_id");
				CuentaBanco cb = DatabaseManager.getInstance().getCuentaListWithId(id);
				inputCuenta.setText(cb.getCuenta());
			} catch (Exception e) {
			}
		}

		// autocompletado con las cuentas guardadas
		try {
			// Saved account numbers become dropdown suggestions, shown on focus and, through the
			// click listener below, on every tap. If loading fails, the field still works as plain
			// text input.
			DatabaseManager.init(context);
			List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();

			List<String> cList = new ArrayList<>();
			for (CuentaBanco cuentaBanco : cuentaBancoList) {
				cList.add(cuentaBanco.getCuenta());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
					android.R.layout.simple_dropdown_item_1line, cList);
			inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        	inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

			inputCuenta.setAdapter(adapter);
			inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						inputCuenta.showDropDown();
					}
				}
			});
		} catch (Exception e) {
		}
		inputCuenta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				inputCuenta.showDropDown();
			}
		});
		
		// Runs last, so an account and mobile taken from QR data replace a value set from
		// "cuenta_id".
		completarQR();

		return rootView;
	}

	private void submitForm() {

		if (!validateCuenta()) {
			return;
		}
		if (!validateMonto()) {
			return;
		}
		if (!validateNumber()) {
			return;
		}

		// An empty mobile passes validateNumber, and "00000000" is sent in its place. For example,
		// a 16-digit account, amount 100 and no mobile give "<account>*100*00000000".
		String destinatario = "00000000";
		if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
			destinatario = inputNumeroDestinatario.getText().toString();
		}
		String cuenta = inputCuenta.getText().toString().trim();
		String monto = inputMonto.getText().toString().trim();
		String msg = "Desea transferir a la cuenta: " + cuenta
				+ ", monto: " + monto + "(Moneda de su cuenta)";
		String cadena = cuenta + "*" + monto + "*" + destinatario;
		ViewGroup group = (ViewGroup) rootView
				.findViewById(R.id.frmTranferencia);

		UssdDialogs.actionCallUSSDBack(context, "45", cadena, msg, group, getFragmentManager());

	}

	/**
	 * Accepts exactly 16 characters after trimming. Empty input and wrong length get separate
	 * error messages.
	 */
	private boolean validateCuenta() {

		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else {
			if (inputCuenta.getText().toString().trim().length() != 16) {
				inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
				requestFocus(inputCuenta);
				return false;
			} else {
				inputLayoutCuenta.setErrorEnabled(false);
			}
		}
		return true;
	}

	/**
	 * Only checks that the amount is not empty; its format and range are not checked here.
	 */
	private boolean validateMonto() {

		if (inputMonto.getText().toString().trim().isEmpty()) {
			inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
			requestFocus(inputMonto);
			return false;
		}

		return true;
	}

	/**
	 * The mobile is optional, so an empty field passes; otherwise exactly eight characters are
	 * required. For example "" passes and "5123456" fails.
	 */
	private boolean validateNumber() {

		if (inputNumeroDestinatario.getText().toString().trim().length() != 8
				&& !inputNumeroDestinatario.getText().toString().trim()
						.isEmpty()) {
			inputLayoutNumeroDestinatario.setError(context
					.getString(R.string.err_msg_num_cel_eight));
			requestFocus(inputNumeroDestinatario);
			return false;
		} else {
			inputLayoutNumeroDestinatario.setErrorEnabled(false);
		}

		return true;
	}

	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clearing first drops items added by the activity or other fragments, so only menu_qr's
		// items show while this fragment is in front.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentActivity f = getActivity();
		item.toString();
		final Bundle arg = new Bundle();
		// The scanner and the generator both receive operation type Transferencia and product
		// category BANDEC under these keys.
		arg.putSerializable("LyqBiLRvPp", OperationType.Transferencia);
		arg.putSerializable("DRsF1DGxtW",			ProductCategory.BANDEC);
		switch (item.getItemId()) {
		
		case R.id.qrscan:
			// On API 23 and above without camera permission, this tap only requests the permission
			// and the scanner does not open. The user must pick the item again after granting.
			// Older APIs go straight to the scanner.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
					Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			}else{
				QrScannerFragment2 qr = new QrScannerFragment2();
				qr.setArguments(arg);
				// replace plus addToBackStack lets Back return to this form.
				f.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.containerView, qr)
						.addToBackStack(null).commit();
			}
			return true;
		case R.id.qrsgen:
			TransferQrFragment qrGenFragment = new TransferQrFragment();
			qrGenFragment.setArguments(arg);
			f.getSupportFragmentManager().beginTransaction()
					.replace(R.id.containerView, qrGenFragment)
					.addToBackStack(null).commit();
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	public void completarQR(){
		if (getArguments() != null) {
			Bundle arg = getArguments();
			if (arg.containsKey("QRData")) {
				String qrdata = arg.getString("QRData");
				String cuenta, movil_confirmar;
				
				// The QR text must contain both marker substrings and is split on commas. Fewer
				// than three parts leaves the form untouched.
				if(qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")){
					String[] parametros = qrdata.split(",");
					if (parametros.length < 3) {
						return;
					}
					cuenta = parametros[2];
					movil_confirmar = parametros.length > 3 ? parametros[3] : "";
					
					// Part 2 is used as the account only when it is exactly 16 characters, and the
					// field is then locked so it cannot be edited.
					if(cuenta.length() == 16){
						inputCuenta.setText(cuenta);
						inputCuenta.setEnabled(false);
						inputLayoutCuenta.setEnabled(false);
					}
					
					// Part 3, if present, is the mobile. Eight characters are used as they are,
					// and ten lose their first two, so "5351234567" becomes "51234567". Other
					// lengths are ignored.
					if(movil_confirmar.length() == 8 || movil_confirmar.length() == 10){
						if(movil_confirmar.length() == 10){
							movil_confirmar = movil_confirmar.substring(2);
						}
						
						inputNumeroDestinatario.setText(movil_confirmar);
					}
				}
			}
		}
	}
	
	/**
	 * On API 23 and above without READ_CONTACTS, a tap only requests the permission; otherwise it
	 * opens the picker. Exceptions are swallowed, so a failed launch leaves the form unchanged.
	 */
	private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
						Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED)
				 {
					 requestPermissions(
							 new String[] { Manifest.permission.READ_CONTACTS }, 0);
				 }
				 else
				 {
					
					 busk_contactos(v);
				 }
			}catch (Exception e) {
			}
		}
	};

	private void busk_contactos(View v) {
		// ACTION_PICK on the contacts URI returns the chosen contact's URI to onActivityResult
		// under PICK_CONTACT_REQUEST.
		Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(i, PICK_CONTACT_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
		if (requestCode == PICK_CONTACT_REQUEST) {
			// A result without data is ignored and the mobile field keeps its value.
			if (data != null) {
				contactUri = data.getData();
				renderContact(contactUri);
			}
		}
	}
	
	/**
	 * Normalises the picked number in steps. Spaces are removed, and the first character is
	 * dropped if the text contains "+". A leading "0" is then dropped, and a 10-character number
	 * whose first three characters are 535 or 536 loses its first two. Example: "+53 5 123 4567"
	 * becomes "+5351234567", then "5351234567", then "51234567". A null or too-short number
	 * throws, and the catch leaves the field unchanged.
	 */
	private void renderContact(Uri uri) {
		try {
			String telf = getPhone(uri);

			telf = telf.replace(" "		, "").trim();

			if (telf.contains("+")) {
				telf = telf.substring(1);
			}
			if (telf.charAt(0) == '0') {
				telf = telf.substring(1);
			}

			if ((telf.substring(0, 3).toString().contains("535")
					|| telf.substring(0, 3).toString().contains("536"))
					&& telf.length() == 10) {
				telf = telf.substring(2);
			}
			inputNumeroDestinatario.setText(telf);
		} catch (Exception e) {
		}

	}
	
	/**
	 * Runs two queries. The picked contact URI yields its _ID, and the phone data table is then
	 * searched for that contact's rows of TYPE_MOBILE. Returns the first mobile number found, or
	 * null when there is none; other phone types are not considered.
	 */
	private String getPhone(Uri uri) {
		String phone = null;
		String id = null;
		Cursor contactCursor = context.getContentResolver().query(uri,
				new String[] { ContactsContract.Contacts._ID }, null, null,
				null);
		if (contactCursor.moveToFirst()) {
			id = contactCursor
					.getString(contactCursor
							.getColumnIndex(ContactsContract.Contacts._ID));
		}
		contactCursor.close();

		// The phone type is written into the selection text, and only the contact id is passed as
		// a bound argument.
		String mobileWhere = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				+ " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE
				+ "= "
				+ ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
				;
		Cursor phoneCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				mobileWhere, new String[] { id }, null);
		if (phoneCursor.moveToFirst()) {
			phone = phoneCursor
					.getString(phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		}
		phoneCursor.close();
		return phone;
	}

}

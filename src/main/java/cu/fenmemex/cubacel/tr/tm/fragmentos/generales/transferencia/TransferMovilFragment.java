/*
 * Collects a recipient mobile number, a four-character key and an amount, validates them in a
 * fixed order, and hands a star-joined string to the hosting activity's actionCallUSSD. The number
 * can be typed or picked from the device contacts. The contact button launches a picker,
 * onActivityResult receives the chosen contact URI, and renderContact looks up that contact's
 * mobile number through getPhone and normalizes it into the number field. onCreateView must run
 * first, since it sets the view fields and the context that every later method reads.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.generales.transferencia;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.GGK09LUcFx;
import cu.fenmemex.cubacel.tr.tm.utilidades.O5ZrUqooiZ;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.R;

public class TransferMovilFragment extends Fragment
{
	public TextInputLayout inputLayoutMovil, inputLayoutMonto, inputLayoutClave;
	public AutoCompleteTextView inputMovil;
	public EditText inputMonto, inputClave;
	public ImageButton btnBskContacto;
	public Button btnAceptar, btnBuscarContacto;
	/**
	 * Request code that ties the picker launched by busk_contactos to the branch in
	 * onActivityResult; the two uses must stay equal.
	 */
	public static final int PICK_CONTACT_REQUEST = 1;
	public View rootView;
	/**
	 * Taken from the container in onCreateView; getName, getPhone and the validators dereference
	 * it, so they need the view to have been created first.
	 */
	public Context context;
	public Uri contactUri;


	private void busk_contactos(View view)
	{
		// ACTION_PICK on the contacts table returns one contact's URI, not a phone row, so the
		// number has to be looked up separately in getPhone.
		final Intent intentPickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intentPickContact, PICK_CONTACT_REQUEST);
	}

	/**
	 * Reads DISPLAY_NAME from the first row only; returns null when the query yields no row.
	 */
	private String getName(Uri contactUri) {
		// The query fields
		String[] projection = {
				ContactsContract.Contacts.DISPLAY_NAME
		};

		Cursor cursor =
				context.getContentResolver().query(contactUri, projection,
						null, null, null);

		String name = null;

		// If the cursor returned is valid, get the name
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);

		}
		cursor.close();
		return name;
	}

	/**
	 * Runs two queries: first the contact's _ID from the picked URI, then the phone table filtered
	 * by that ID and by the mobile type. A contact with only non-mobile numbers yields null.
	 */
	private String getPhone(Uri contactUri) {
		// Specify which fields you want your query to return
		// values for.
		String[] queryFields = new String[] {
				ContactsContract.Contacts._ID
		};
		// Perform your query - the contactUri is like a "where"
		// clause here
		Cursor c = context.getContentResolver().query(contactUri, queryFields, null, null, null);

		String _id = null;
		if(c.moveToFirst()){
			_id = c.getString(0);
		}
		// Closed before the variable is reused for the second query, so the first cursor is
		// released.
		c.close();

		// Only the contact's mobile number is looked up
		c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER},
				ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
				new String[] {_id}, null);

		String phone = null;

		// If the contact has several mobile numbers, only the first row returned is used.
		if(c.moveToFirst()){
			phone = c.getString(0);
		}
		c.close();
		return phone;
	}

	/**
	 * Normalizes the number before validateNumber, which accepts exactly eight characters.
	 * Example: "+53 51234567" loses its spaces, then its first character because of the plus,
	 * giving "5351234567". It has no leading zero, and its first three characters contain "535",
	 * so two are dropped, leaving "51234567".
	 */
	private void renderContact(Uri contactUri){
		String phone = getPhone(contactUri);
		// No mobile number found, so the field keeps whatever it held.
		if (phone == null) {
			return;
		}
		phone = phone.replace(" ", "").trim();

		// Drops the first character whenever a plus appears anywhere in the text, on the
		// assumption that the plus leads.
		if (phone.contains("+")) {
			phone = phone.substring(1);
		}

		// The emptiness check guards charAt, since a number made only of spaces is empty after the
		// replace.
		if (!phone.isEmpty() && phone.charAt(0) == '0') {
			phone = phone.substring(1);
		}

		// The length check keeps substring(0, 3) from throwing on shorter numbers. Only the first
		// two characters are removed.
		if (phone.length() >= 3 && phone.substring(0, 3).toString().contains("535")) {
			phone = phone.substring(2);
		}

		inputMovil.setText(phone);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not compared, so only a null data intent keeps renderContact from running.
		if ((requestCode == PICK_CONTACT_REQUEST) && (data != null))
		{
			contactUri = data.getData();
			renderContact(contactUri);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sddypdxzu4u6a, container, false);
		// The context comes from the container, so this fragment must be inflated inside a parent
		// view group.
		context = container.getContext();

		inputLayoutMovil = rootView.findViewById(R.id.input__layout_gnumero);
		inputMovil = rootView.findViewById(R.id.input_gnumero);
		inputLayoutMonto = rootView.findViewById(R.id.input__layout_gmonto);
		inputMonto = rootView.findViewById(R.id.input_gmonto);
		inputLayoutClave = rootView.findViewById(R.id.input__layout_gclave);
		inputClave = rootView.findViewById(R.id.input_gclave);

		btnBskContacto = rootView.findViewById(R.id.btn_buscar_contacto_image);
		btnBskContacto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				busk_contactos(v);
			}
		});

		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitForm();

			}
		});
		return rootView;
	}

	// Validating form
	private void submitForm()
	{
		// Each validator sets its own error and moves focus, so returning at the first failure
		// leaves only that field flagged. The order is number, key, amount.
		if (!validateNumber())
		{
			return;
		}
		if (!validateClave())
		{
			return;
		}
		if (!validateMonto())
		{
			return;
		}
		else
		{

			// The raw field texts are joined in number*key*amount order; trimming is used only
			// when checking. Example: 51234567, 1234 and 100 give "51234567*1234*100".
			String data = inputMovil.getText().toString() + "*" + inputClave.getText().toString() + "*" + inputMonto.getText().toString();
			String msg = "Desea realiza la transferencia al siguiente celular:  " + inputMovil.getText().toString() + ". Con el monto a transferir: " + inputMonto.getText().toString() + " CUP";
			ViewGroup layout = rootView.findViewById(R.id.frmTransferir);
			// A new O5ZrUqooiZ is created on every submit to read getCodeAgent.
			O5ZrUqooiZ configuration = new O5ZrUqooiZ();
			// The cast must match the hosting activity. MainActivity is used only when an agent code
			// exists and does not contain "-1".
			if(configuration.getCodeAgent() != null && !configuration.getCodeAgent().getCode().contains("-1")){
				MainActivity tbActivity = (MainActivity) getActivity();
				tbActivity.actionCallUSSD("234", "1", data, msg, layout);
			}
			else{
				// Both branches pass the same arguments; only the cast of the host differs.
				GGK09LUcFx tbActivity = (GGK09LUcFx) getActivity();
				tbActivity.actionCallUSSD("234", "1", data, msg, layout);
			}
		}


	}

	/**
	 * Accepts exactly eight characters after trimming; it does not check that they are digits.
	 */
	private boolean validateNumber()
	{
		if (inputMovil.getText().toString().trim().isEmpty())
		{
			inputLayoutMovil.setError(context.getString(R.string.err_msg_num_movil));
			requestFocus(inputMovil);
			return false;
		}
		else
		{
			if (inputMovil.getText().toString().trim().length() == 8)
			{
				inputLayoutMovil.setErrorEnabled(false);
				return true;
			}
			else
			{
				inputLayoutMovil.setError(context.getString(R.string.err_msg_num_cel_eight));
				requestFocus(inputMovil);
				return false;
			}
		}
	}

	/**
	 * Rejects empty text and any text containing a dot; no numeric parse is made, so other content
	 * passes.
	 */
	private boolean validateMonto()
	{
		if (inputMonto.getText().toString().trim().isEmpty())
		{
			inputLayoutMonto.setError(context.getString(R.string.err_msg_monto_cel_invalid));
			requestFocus(inputMonto);
			return false;
		}
		else
		{
			if (inputMonto.getText().toString().trim().contains("."))
			{
				inputLayoutMonto.setError("Solo se admiten valores enteros");
				requestFocus(inputMonto);
				return false;
			}
			else
			{
				inputLayoutMonto.setErrorEnabled(false);
				return true;
			}
		}
	}

	/**
	 * Requires exactly four characters after trimming, and reads its messages through the
	 * fragment's getString rather than the context.
	 */
	private boolean validateClave()
	{
		if (inputClave.getText().toString().trim().isEmpty())
		{
			inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
			requestFocus(inputClave);
			return false;
		}
		else
		{
			if (inputClave.getText().toString().trim().length() != 4)
			{
				inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
				requestFocus(inputClave);
				return false;
			}
			else
			{
				inputLayoutClave.setErrorEnabled(false);
				return true;
			}
		}
	}

	/**
	 * Sets the soft-input mode only when the view actually took focus; the mode applies to the
	 * whole activity window.
	 */
	private void requestFocus(View view)
	{
		if (view.requestFocus())
		{
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}

/*
 * Builds a transfer form with destination account, amount, currency and an optional recipient
 * number, and sends it with operation code "45" through HenC4W1e21.actionCallUSSDBack.
 * onCreateView binds the fields and fills the currency dropdown, then calls completarQR so values
 * from a "QRData" argument are written into the fields before the form is returned. The fragment
 * also owns an options menu: onPrepareOptionsMenu replaces the current menu with menu_transfer,
 * and onOptionsItemSelected opens an SXgxqMcq4p or mgoO6GIkUc fragment in R.id.container, each
 * given the same bundle holding AxglCXtZsZ.Transferencia and FSqhpBn4iH.Metro.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.banco.operaciones;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.a677KBJ9zKr.SXgxqMcq4p;
import cu.fenmemex.cubacel.tr.tm.a677KBJ9zKr.mgoO6GIkUc;
import cu.fenmemex.cubacel.tr.tm.comunes.HenC4W1e21;
import cu.fenmemex.cubacel.tr.tm.comunes.agencia.AxglCXtZsZ;
import cu.fenmemex.cubacel.tr.tm.comunes.agencia.FSqhpBn4iH;
import cu.fenmemex.cubacel.tr.tm.comunes.Q63XihGuqW;

import myobfuscated.asx;

public class TransferenciaFragment extends Fragment
{
	ArrayAdapter adapterTipoMoneda;

	private Button btnAceptar;

	Context context;

	int id_tipo_cuenta;

	private AutoCompleteTextView
	inputCuenta,
	inputMonto,
	inputNumeroDestinatario;

	private TextInputLayout
	inputLayoutCuenta,
	inputLayoutMonto,
	inputLayoutNumeroDestinatario;

	TextInputLayout inputLayoutTipoMoneda;

	View rootView;

	Q63XihGuqW spinnerTipoMoneda;
	String tipoCuenta;
	String[] tipomoneda;

	private void requestFocus(View view)
	{
		if (view.requestFocus())
			getActivity().getWindow().setSoftInputMode(5);
	}

	public final void submitForm()
	{
		// Checks run in a fixed order and stop at the first failure: account, amount, currency,
		// then recipient number.
		if ((!validateCuenta()) || (!validateMonto()) || (!validateTipoMoneda()) || (!validateNumber()))
			return;

		String numero;

		// Without a recipient number a placeholder of zeros is sent
		if (!inputNumeroDestinatario.getText().toString().trim().isEmpty())
			numero = inputNumeroDestinatario.getText().toString();
		else
			numero = "00000000";

		// Currency code: 1 for the first option, 2 otherwise
		int moneda = spinnerTipoMoneda.getPosition_select() == 0 ? 1 : 2;

		String cuenta = inputCuenta.getText().toString().trim();
		String monto = inputMonto.getText().toString().trim();
		String mensaje = "Desea transferir a la cuenta: " + cuenta + ", monto: " + monto;
		// Example: a 16-character account A, amount "100", the second currency and no number gives
		// A + "*100*2*00000000"; with number "51234567" the last field is that number instead.
		String parametros = cuenta + "*" + monto + "*" + moneda + "*" + numero;

		ViewGroup group = (ViewGroup)rootView.findViewById(R.id.log_transferenciaTelefonica);

		HenC4W1e21.actionCallUSSDBack(context, "45", parametros, mensaje, group, getFragmentManager());
	}

	/**
	 * After trimming, the account must be exactly 16 characters; only its length is checked, not
	 * which characters it holds.
	 */
	private boolean validateCuenta()
	{
		if (inputCuenta.getText().toString().trim().isEmpty())
		{
			inputLayoutCuenta.setError(getString(R.string.err_msg_cuenta));
			requestFocus(inputCuenta);
			return false;
		}

		if (inputCuenta.getText().toString().trim().length() != 16)
		{
			inputLayoutCuenta.setError(getString(R.string.err_msg_tel));
			requestFocus(inputCuenta);
			return false;
		}

		inputLayoutCuenta.setErrorEnabled(false);
		return true;
	}

	/**
	 * Only emptiness is checked; the amount's format and value are not tested here, and the
	 * trimmed text is sent as it is.
	 */
	private boolean validateMonto()
	{
		if (inputMonto.getText().toString().trim().isEmpty())
		{
			inputLayoutMonto.setError(getString(R.string.err_msg_monto));
			requestFocus(inputMonto);
			return false;
		}

		return true;
	}

	// The recipient number is optional, but when given it must have 8 digits
	private boolean validateNumber()
	{
		// Example: an empty field and "51234567" both pass, while "5123" fails and keeps the form
		// from being sent.
		if ((inputNumeroDestinatario.getText().toString().trim().length() != 8) && (!inputNumeroDestinatario.getText().toString().trim().isEmpty()))
		{
			inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_number));
			requestFocus(inputNumeroDestinatario);
			return false;
		}

		inputLayoutNumeroDestinatario.setErrorEnabled(false);
		return true;
	}

	private boolean validateTipoMoneda()
	{
		if (spinnerTipoMoneda.getText().toString().trim().isEmpty())
		{
			inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
			requestFocus(spinnerTipoMoneda);
			return false;
		}

		inputLayoutTipoMoneda.setErrorEnabled(false);
		return true;
	}

	// Fills the account and recipient number from scanned QR data
	public void completarQR()
	{
		if (getArguments() != null)
		{
			Bundle arguments = getArguments();
			if (arguments.containsKey("QRData"))
			{
				String qrData = arguments.getString("QRData");
				Log.d("RESULTADO", qrData);
				// Both marker strings must appear somewhere in the data; the fields are
				// comma-separated, with the account at index 2 and the optional number at index 3,
				// and the fields at index 0 and 1 are not read.
				if ((qrData.contains("TRANSFERMOVIL_FENMEMEX")) && (qrData.contains("TRANSFERENCIA")))
				{
					String[] campos = qrData.split(",");
					if (campos.length < 3)
						return;
					String cuenta = campos[2];
					String numero = campos.length > 3 ? campos[3] : "";
					// A value of the wrong length is skipped without any message, so that field
					// keeps whatever it held before.
					if (cuenta.length() == 16)
						inputCuenta.setText(cuenta);
					if ((numero.length() == 8) || (numero.length() == 10))
					{
						// A 10-digit number carries a 2-digit prefix that is dropped
						if (numero.length() == 10)
							numero = numero.substring(2);
						inputNumeroDestinatario.setText(numero);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Without this call the fragment's onPrepareOptionsMenu and onOptionsItemSelected would
		// not be invoked.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		rootView = inflater.inflate(2130968628, group, false);
		context = group.getContext();
		inputLayoutCuenta = ((TextInputLayout)rootView.findViewById(R.id.input_layout_cuenta_transferencia));
		inputCuenta = ((AutoCompleteTextView)rootView.findViewById(R.id.input_cuenta_transferencia));
		inputLayoutMonto = ((TextInputLayout)rootView.findViewById(R.id.input_layout_monto_transferencia));
		inputMonto = ((AutoCompleteTextView)rootView.findViewById(R.id.input_monto_transferencia));
		inputLayoutMonto.setHint("Monto en moneda del destinatario");
		tipomoneda = getResources().getStringArray(R.array.value_tipomoney);
		inputLayoutTipoMoneda = ((TextInputLayout)rootView.findViewById(R.id.input_layout_tipo_moneda));
		inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
		spinnerTipoMoneda = ((Q63XihGuqW)rootView.findViewById(R.id.spinner_tipo_moneda));
		adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.value_tipomoney, 17367043);
		adapterTipoMoneda.setDropDownViewResource(17367049);
		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
		inputNumeroDestinatario = ((AutoCompleteTextView)rootView.findViewById(R.id.input_number_transferencia));
		inputLayoutNumeroDestinatario = ((TextInputLayout)rootView.findViewById(R.id.input_layout_number_transferencia));
		// completarQR must run after inputCuenta and inputNumeroDestinatario are bound, because it
		// writes into both of them.
		completarQR();
		btnAceptar = ((Button)rootView.findViewById(R.id.btnAceptarTransferencia));
		btnAceptar.setOnClickListener(new asx(this));
		return rootView;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		FragmentActivity activity = getActivity();
		item.toString();
		// The same bundle goes to both target fragments; it is built before the switch, even when
		// the item is left to the superclass.
		Bundle bundle = new Bundle();
		bundle.putSerializable("AxglCXtZsZ", AxglCXtZsZ.Transferencia);
		bundle.putSerializable("FSqhpBn4iH", FSqhpBn4iH.Metro);

		switch (item.getItemId())
		{
		case R.id.scan:
			// The permission check applies only from API 23; when it returns -1, the camera
			// permission is requested with request code 0 and no scanner opens on this tap.
			if ((Build.VERSION.SDK_INT >= 23) && (context.checkSelfPermission("android.permission.CAMERA") == -1))
			{
				requestPermissions(new String[]{"android.permission.CAMERA" }, 0);
				break;
			}
			SXgxqMcq4p scanFragment = new SXgxqMcq4p();
			scanFragment.setArguments(bundle);
			// Adding the transaction to the back stack lets back navigation return to this form.
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, scanFragment).addToBackStack(null).commit();
			break;
		case R.id.codeQR:
			mgoO6GIkUc codeFragment = new mgoO6GIkUc();
			codeFragment.setArguments(bundle);
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, codeFragment).addToBackStack(null).commit();
			break;
		default:
			// Items other than scan and codeQR go to the default handling, and its result is
			// returned.
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// Clearing first keeps items added by the activity or by other fragments out of the menu,
		// so only menu_transfer items are shown.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.menu_transfer, menu);
	}
}

/*
 * Lets the user pay an electricity account by number. The account field offers a dropdown of
 * stored Factura records of tipo 1 and may be prefilled from a "factura" argument. On accept, the
 * number is checked to be 11 or 13 characters, saved by nuevoDatos if new, and sent to
 * UssdDialogs.actionCallUSSDBack under code "41".
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends Fragment {
	public View rootView;
	public Context context;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	private Button btnAceptar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.snwrrbhuezl4i, container, false);
		context = container.getContext();
		// The manager is initialised with this context before getInstance() is used just below.
		DatabaseManager.init(context);
		final List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);
		final List<String> facList = new ArrayList<>();
		for (Factura factura : facturasLists) {
			facList.add(factura.getFactura());
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);
		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);
		inputCuenta.setAdapter(adapter);
		// Tapping the field opens the full list of saved accounts without waiting for typed text.
		inputCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCuenta.showDropDown();
			}
		});
		final Bundle arguments = getArguments();
		if (arguments != null) {
			// If an arguments bundle is present, it is expected to carry a "factura" entry; that
			// value's toString() fills the field.
			inputCuenta.setText(arguments.get("factura").toString());
		}
		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitForm();
			}
		});
		return rootView;
	}
	
	private void submitForm() {
		if (!validateCuenta()) {
			return;
		}
		// The account is stored and the host menu refreshed before the USSD dialog is shown.
		nuevoDatos();
		final String cuenta = inputCuenta.getText().toString().trim();
		final String msg = "Desea pagar la cuenta de electricidad: " + cuenta;
		// Example: account "12345678901" gives the payload "12345678901*0".
		final String cadena = cuenta + "*0";
		final ViewGroup group = rootView.findViewById(R.id.frmElectricidad);
		UssdDialogs.actionCallUSSDBack(context, "41", cadena, msg, group, getFragmentManager());
	}
	
	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else if ((inputCuenta.getText().toString().trim().length() != 13) && (inputCuenta.getText().toString().trim().length() != 11)) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else {
			inputLayoutCuenta.setErrorEnabled(false);
		}
		return true;
	}
	
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
	/**
	 * Adds a tipo-1 Factura only when no stored record matches the field text exactly, so repeated
	 * payments do not duplicate it. It then asks whichever of the two activity types hosts this
	 * fragment to rebuild its menu; any other host is skipped.
	 */
	public void nuevoDatos() {
		final String edit_factura = inputCuenta.getText().toString();
		final List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
		if (c_list.size() == 0) {
			Factura factura = new Factura();
			factura.setFactura(edit_factura);
			factura.setTipo_Factura(1);
			DatabaseManager.getInstance().addFactura(factura);
		}
		if (getActivity() instanceof MainActivity2) {
			((MainActivity2) getActivity()).UpdateMenu();
		} else if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).UpdateMenu();
		}
	}
	
}

/*
 * Takes a 13-character account number and a currency choice, saves the number for later
 * suggestions, and passes a built request string to KYbp8lQaRe.actionCallUSSDBack. onCreateView
 * fills the account drop-down from stored type-1 entries and wires the accept button to
 * submitForm. submitForm validates, calls nuevoDatos to store the number and refresh the host
 * activity's menu, then builds the request. The account checks run before the currency check, so
 * only the first failing field shows an error and gets focus.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.banco.formularios;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.KYbp8lQaRe;
import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.M408HKWGaIc;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.X6WCXAL340U;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.UroKMm6cHx;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.r15kI12CCKE.Factura;
import cu.fenmemex.cubacel.tr.tm.rm8axzc9hR;

import java.util.ArrayList;
import java.util.List;

public class CuentaFragment extends Fragment {
	View rootView;
	Context context;
	private TextInputLayout inputLayoutCuenta;
	public AutoCompleteTextView inputCuenta;
	private Button btnAceptar;
	String[] tipomoneda ;
	TextInputLayout inputLayoutTipoMoneda ;
	M408HKWGaIc spinnerTipoMoneda;
	ArrayAdapter adapterTipoMoneda;
	String tipoCuenta;
	int id_tipo_cuenta;


	/**
	 * Forces the soft keyboard visible only when the view actually took focus.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	public final void submitForm() {
		if (validateCuenta()) {
			nuevoDatos();
			// The first currency entry (position 0) maps to 1, and any other position maps to 2.
			int index = spinnerTipoMoneda.getPosition_select() == 0 ? 1:2;

			// The number is trimmed here, but nuevoDatos stores the untrimmed text.
			final String cuenta = inputCuenta.getText().toString().trim();
			final String stringToShow = "Desea pagar la cuenta de electricidad: " + cuenta;
			// For example, account 1234567890123 with the second currency gives
			// "1234567890123*0*2".
			final String response = cuenta + "*" + "0" + "*" + index;
			final ViewGroup parent_view = (ViewGroup) rootView.findViewById(R.id.swipe_refresh_layout);
			KYbp8lQaRe.actionCallUSSDBack(context,"41",response,stringToShow, parent_view, getFragmentManager());
		}
	}

	/**
	 * Checks run in order: non-empty, exactly 13 characters after trimming, then currency. Each
	 * failure sets an error, focuses the field and returns false. The account error is cleared
	 * only when every check passes.
	 */
	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(2131165323));
			requestFocus(inputCuenta);
			return false;
		} else if (inputCuenta.getText().toString().trim().length() != 13) {
			inputLayoutCuenta.setError(getString(2131165353));
			requestFocus(inputCuenta);
			return false;
		} else if (!validateTipoMoneda()) {
			return false;
		} else {
			inputLayoutCuenta.setErrorEnabled(false);
		}

		return true;
	}

	private boolean validateTipoMoneda() {
		if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
			inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
			requestFocus(spinnerTipoMoneda);
			return false;
		} else {
			inputLayoutTipoMoneda.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Adds the number as a type-1 Factura only when no stored entry matches it, so repeated
	 * submissions add no duplicates. It then tells whichever of the two known activity types hosts
	 * the fragment to update its menu.
	 */
	public void nuevoDatos(){
		final String cuenta = inputCuenta.getText().toString();

		List<Factura> facturaList = UroKMm6cHx.getInstance().getFacturaListsWithFactura(cuenta);
		if (facturaList.size() == 0) {
			Factura newFactura = new Factura();
			newFactura.setFactura(cuenta);
			newFactura.setTipo_Factura(1);
			UroKMm6cHx.getInstance().addFactura(newFactura);
		}

		if(getActivity() instanceof rm8axzc9hR)
		{
			((rm8axzc9hR) getActivity()).UpdateMenu();
		}else if(getActivity() instanceof X6WCXAL340U) {
			((X6WCXAL340U) getActivity()).UpdateMenu();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView  = inflater.inflate(2130968738, container, false);
		// The context comes from the container, so a null container would throw here. init runs
		// before any getInstance call in this class.
		context = container.getContext();

		UroKMm6cHx.init(context);
		List<Factura> facturaList = UroKMm6cHx.getInstance().getFacturasListsTipoCuenta(1);
		List<String> list = new ArrayList<String>();

		for (Factura factura : facturaList) {
			list.add(factura.getFactura());
		}

		ArrayAdapter adapter = new ArrayAdapter <String>(context, android.R.layout.simple_dropdown_item_1line, list);

		inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input_layout_clave_cuenta);
		inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.edit_text_account_number);
		inputCuenta.setAdapter(adapter);
		inputLayoutCuenta.setHint(getString(2131165592));

		inputCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AutoCompleteTextView) v).showDropDown();
			}
		});

		// Prefills the account field from the "factura" argument. A bundle without that key would
		// throw on toString.
		if (getArguments() != null) {
			inputCuenta.setText(getArguments().get("factura").toString());
		}


		tipomoneda = getResources().getStringArray(2131558406);
		inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input_layout_tipomoneda);
		inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
		spinnerTipoMoneda = (M408HKWGaIc) rootView.findViewById(R.id.txt_tipo_moneda_cuenta);
		// The spinner's adapter is built from the same array resource loaded into tipomoneda.
		adapterTipoMoneda = ArrayAdapter.createFromResource(context, 2131558406, android.R.layout.simple_list_item_1);
		adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

		btnAceptar = (Button) rootView.findViewById(R.id.btnAceptarCuenta);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				submitForm();
			}
		});


		return rootView;
	}

}

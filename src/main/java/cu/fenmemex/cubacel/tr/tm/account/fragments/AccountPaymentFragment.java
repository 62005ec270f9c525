/*
 * Lets the user pay an account by entering its number, an amount and a currency, then passes a
 * star-joined string to a USSD confirmation dialog under service code "42". onCreateView offers
 * stored accounts of type 0 as suggestions, may pre-fill the account from the "factura" argument,
 * and wires the currency dropdown and the accept button. On accept, submitForm runs the three
 * validators in order and stops at the first failure. Only when all three pass does nuevoDatos
 * save a new account and refresh the host menu, and then the dialog is requested. The dropdown
 * choice reaches submitForm through the shared moneda field.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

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
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment containing a simple view.
 */
public class AccountPaymentFragment extends Fragment {

	public Context context;
	public View rootView;
	private TextInputLayout inputLayoutCuenta;
	private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
	private AutoCompleteTextView inputCuenta;
	private AutoCompleteTextView inputMonto;
	public String[] tipomoneda;
	private Button btnAceptar;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
	public boolean pagoTotal = false;
	/**
	 * Currency code sent in the USSD string. It is 1 until the user picks an item, then the picked
	 * position plus one.
	 */
	public int moneda = 1;

	private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			   // Positions are zero-based, so the first listed currency becomes 1 and the second
			   // becomes 2.
			   moneda = position+1;
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.igqb260tgp2vz,container,false);
		context = container.getContext();
        // Initialises the manager with this context before getInstance is used here and later in
        // nuevoDatos.
        DatabaseManager.init(context);
        // Only type-0 accounts are suggested, which is the type nuevoDatos saves, so an account
        // entered once appears here next time.
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);

        List<String> facList = new ArrayList<>();
        for (Factura factura : facturasLists)
        {
            facList.add(factura.getFactura());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);

		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);
		inputCuenta.setAdapter(adapter);

		inputCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCuenta.showDropDown();
			}
		});


		if (getArguments() != null) {
			// Pre-fills the account when arguments exist. The value goes through toString, so any
			// arguments given to this fragment must carry "factura".
			inputCuenta.setText(getArguments().get("factura").toString());
		}

		tipomoneda = getResources().getStringArray(R.array.currency);
		inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
		inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

		inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
		inputMonto = rootView.findViewById(R.id.input_monto);

		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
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
		if (!validateMonto()) {
			return;
		}
		if (!validateTipoMoneda()) {
			return;
		}

		// Stores the account and refreshes the menu before the USSD dialog is requested.
		nuevoDatos();

		String cuenta = inputCuenta.getText().toString().trim();
		//valida la cuenta tipo moneda
		String monedaFactura = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
		// The third character sets only the currency label in the message: '1' gives CUP, '2'
		// gives CUC, and anything else keeps the default text. The code actually sent is still
		// moneda from the dropdown. Validation guarantees at least 14 characters, so charAt(2) is
		// in range.
		try {
			if (cuenta.charAt(2) == '1') {
				monedaFactura = "CUP";
			}
			else if (cuenta.charAt(2) == '2') {
				monedaFactura = "CUC";
			}
		} catch (Exception e) {}

		String monto = inputMonto.getText().toString().trim();
		String msg = "¿ Desea pagar la cuenta: " + cuenta +", con el monto: " + monto+ " "+ monedaFactura+" ?. El monto y moneda corresponde a la moneda de la cuenta";
		// Fields are joined with '*'. For example, account 12345678901234, amount 50 and the
		// second currency give "12345678901234*50*2".
		String cadena = cuenta+"*"+monto+"*"+moneda;

		ViewGroup group = rootView.findViewById(R.id.frmTelefono);
		UssdDialogs.actionCallUSSDBack(context,"42", cadena, msg, group, getFragmentManager());
	}

	/**
	 * Accepts only a non-empty trimmed account of exactly 14 or 15 characters. On failure it sets
	 * the matching error on the layout and focuses the field.
	 */
	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else {

			if (inputCuenta.getText().toString().trim().length() != 15 && inputCuenta.getText().toString().trim().length() != 14) {
				inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
				requestFocus(inputCuenta);
				return false;
			}
			else
			{
				inputLayoutCuenta.setErrorEnabled(false);
			}

		}
		return true;
	}

	private boolean validateMonto() {
		if (inputMonto.getText().toString().trim().isEmpty()) {
			inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
			requestFocus(inputMonto);
			return false;
		} else {
			inputLayoutMonto.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Fails only when the dropdown shows no text. The moneda value itself is not checked.
	 */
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
	 * Sets the window to always show the soft keyboard, but only when the view actually took
	 * focus.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Adds the entered account as a type-0 record when no stored record matches it. Both the
	 * lookup and the saved value use the untrimmed text. The menu is then refreshed on whichever
	 * of the two activity types hosts this fragment.
	 */
	public void nuevoDatos()
	{
		String edit_factura = inputCuenta.getText().toString();

		List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

		if (c_list.size() == 0) {
			Factura newFactura = new Factura();
			newFactura.setFactura(edit_factura);
			newFactura.setTipo_Factura(0);
			DatabaseManager.getInstance().addFactura(newFactura);
		}

		if (getActivity() instanceof MainActivity2)
			((MainActivity2) getActivity()).UpdateMenu();
		else if (getActivity() instanceof MainActivity)
			((MainActivity) getActivity()).UpdateMenu();
	}
}

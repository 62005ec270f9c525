/*
 * Monthly-fee change screen: it collects an amount, checks that it is a number of at least 1, and
 * sends a USSD request with code "25" carrying the amount and the chosen source account. The
 * account picker comes from AccountInputForm through initComponentesCuentas. submitForm checks the
 * amount before the account selection, and nuevoDatos stores nothing for this operation.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class ModifyMonthlyFeeFragment extends AccountInputForm {

	public TextInputLayout lyImporte;
	private AutoCompleteTextView txMonto;
	private Button btnAceptar;

	public ModifyMonthlyFeeFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Obtiene la view que corresponde
		rootView = inflater.inflate(R.layout.nx8ff7elr40st, container, false);
		context = container.getContext();
		lyImporte = (TextInputLayout) rootView.findViewById(R.id.lyImporte);
		txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);

		//Se inicia el componente de tarjeta
		initComponentesCuentas(rootView, ProductCategory.BANDEC);

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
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
		super.submitForm();

		// The amount is checked before the account selection, so a bad amount is reported first.
		if (!validateMonto()) {
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}

		String cadena;
		String msg;

		String importe = txMonto.getText().toString().trim();
		msg = "¿Desea realizar la modificar la mensualidad?";
		// Builds the request as amount, then "*", then the source account. For example, "150"
		// gives "150*" followed by cuentaOrigen.
		cadena = importe + "*"+cuentaOrigen;
		ViewGroup frameru = rootView.findViewById(R.id.frmView);
		UssdDialogs.actionCallUSSDBack(context,  "25", cadena, msg, frameru, getFragmentManager());

	}

	/**
	 * Nothing is kept in the local store for this operation.
	 */
	@Override
	public void nuevoDatos() {
	}


	private boolean validateMonto() {
		if (txMonto.getText().toString().trim().isEmpty()) {
			lyImporte.setError(getString(R.string.err_msg_empty_monto));
			requestFocus(txMonto);
			return false;
		} else {
			lyImporte.setErrorEnabled(false);
		}

		// The text must parse as a float and be at least 1. For example, "0.5" fails the minimum
		// check, while "abc" throws while parsing and gets the "Monto incorrecto" error.
		try {
			Float importe = Float.parseFloat(txMonto.getText().toString().trim());
			if (importe < 1) {
				lyImporte.setError("El monto no debe ser inferior al valor de 1 CUP.");
				requestFocus(txMonto);
				return false;
			}
		} catch (Exception e) {
			lyImporte.setError("Monto incorrecto");
			requestFocus(txMonto);
			return false;
		}
		return true;
	}



}

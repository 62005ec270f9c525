/*
 * Collects an account and a number of months to pay, checks them, and shows a confirmation that
 * sends a USSD request under code "55". The accept button calls submitForm, which validates the
 * account, then the months, then the inherited card selection, stopping at the first failure. It
 * then builds a star-separated parameter string from the two inputs and the inherited currency and
 * source-account values, and passes it to UssdDialogs with the confirmation text.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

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

public class AmortizarFragment extends AccountInputForm {

	private TextInputLayout inputLayoutMensualidad;
	private AutoCompleteTextView inputMensualidad;
	private TextInputLayout inputLayoutNombre;
	private AutoCompleteTextView inputNombre;
	private TextInputLayout inputLayoutMonto;
	private AutoCompleteTextView inputMonto;
	private Button btnAceptar;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;

	public AmortizarFragment() {
		// Necesario Constructor vacio
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zljwmzacfc7ki, container, false);
		// The context comes from the container, so the view must be inflated inside a parent.
		context = container.getContext();

		/* Obtenemos referencias de todos los controles de la ventana */
		/* AutoCompleteTextView Cuenta */
		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);
		/* AutoCompleteTextView Mensualidad */
		inputLayoutMensualidad = rootView.findViewById(R.id.input__layout_mensualidad);
		inputMensualidad = rootView.findViewById(R.id.input_mensualidad);
		/* AutoCompleteTextView Nombre */
		inputLayoutNombre = rootView.findViewById(R.id.input__layout_nombre);
		inputNombre = rootView.findViewById(R.id.input_nombre);
		// The name and amount fields are hidden because submitForm reads only the account and
		// months.
		inputLayoutNombre.setHint("Nombre y apellidos");
		inputLayoutNombre.setVisibility(View.GONE);
		/* AutoCompleteTextView Monto */
		inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
		inputMonto = rootView.findViewById(R.id.input_monto);
		inputLayoutMonto.setVisibility(View.GONE);

		// Sets up the inherited card-selection controls for the BFI category before the accept
		// button is wired.
		initComponentesCuentas(rootView, ProductCategory.BFI);

		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				submitForm();

			}
		});

		return rootView;

	}// Fin del onCreateView

	@Override
	public void submitForm() {
		// The parent's submitForm runs before any local check. Each validator below returns early,
		// so only the first invalid field gets an error and focus.
		super.submitForm();

		if (!validateCuenta()) {
			return;
		}

		if (!validateMensualidad()) {
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}

		String cuenta = inputCuenta.getText().toString().trim();
		String cantMeses = inputMensualidad.getText().toString().trim();

		// The text shown to the user echoes the trimmed inputs. For example, account "0501" and
		// months "6" appear verbatim.
		String msg = String.format("¿Desea amortizar  la cuenta: %s. Cantidad de meses a pagar: %s.?" +
				"  El pago se realizará en la moneda de la cuenta seleccionada", cuenta, cantMeses);

		/* Ahora pasaremos los parametros de la ventana a Mensaje ussd */
		String cadena = cuenta + "*" + cantMeses + "*" + monedaTarjeta + "*" + cuentaOrigen;
		ViewGroup layDetalles = rootView.findViewById(R.id.frmRegistroBanco);

		// The string passed here has the form account*months*currency*source. With "0501" and "6"
		// it starts "0501*6*", followed by the selected card's currency and source account.
		UssdDialogs.actionCallUSSDBack(context, "55", cadena, msg, layDetalles, getFragmentManager());

	} // Fin de la funcion submitForm()

	/**
	 * Does nothing, so this form stores no local history of entered accounts.
	 */
	@Override
	public void nuevoDatos() {

	}

	/**
	 * Rejects an account that is blank after trimming. On success it clears any earlier error from
	 * the layout.
	 */
	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else {
			inputLayoutCuenta.setErrorEnabled(false);
		}

		return true;
	}// Fin de la funcion validateCuenta()

	/**
	 * Rejects an empty month count after trimming and focuses the field. Otherwise it clears the
	 * error so a corrected value no longer shows the old message.
	 */
	private boolean validateMensualidad() {
		if (inputMensualidad.getText().toString().trim().isEmpty()) {
			inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputMensualidad);
			return false;
		} else if (inputMensualidad.getText().toString().trim().length() <= 0) {
			inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
			requestFocus(inputMensualidad);
			return false;
		} else {
			inputLayoutMensualidad.setErrorEnabled(false);
		}
		return true;
	}// Fin de la funcion validateMensualidad()

}// Fin de la clase AmortizarFragment

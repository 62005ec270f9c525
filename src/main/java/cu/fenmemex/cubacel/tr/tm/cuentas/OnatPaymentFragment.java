/*
 * Collects the fields for a tax payment, validates them and turns them into a star-separated USSD
 * string that goes either to a confirm-and-dial dialog or to the partial USSD sender. The payment
 * mode comes from the fragment arguments or from a single-choice dialog. configureLayoutTipoPago
 * both stores that mode in tiposOnat and switches which inputs are visible, and the validators and
 * submitForm branch on the stored mode. submitForm runs the inherited checks, then the field
 * validators, then requires a mode and an account selection before saving the RC05 value. Saved
 * RC05 values are stored as service type 0, and the type-0 list read in onCreateView fills the
 * RC05 suggestions.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class OnatPaymentFragment extends AccountSelectionFragment {

	/**
	 * Stays null until a mode is applied from the arguments or the dialog; while it is null,
	 * submitForm reopens the dialog instead of sending.
	 */
	public PaymentMode tiposOnat;

	private TextInputLayout inputLayoutRC04,
			inputLayoutRC05, inputLayoutMonto;
	private AutoCompleteTextView inputRC04,
			inputRC05, inputMonto;
	private Button btnAceptar;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_onat_payment, container, false);
		context = container.getContext();
		// The sender gets this fragment and is used only on the partial-USSD path in submitForm.
		manager = new UssdSender(context, this);

		//inputs en la vista
		inputLayoutRC04 = rootView.findViewById(R.id.input__layout_rc04);
		inputRC04 = rootView.findViewById(R.id.input_rc04);
		inputLayoutRC05 = rootView.findViewById(R.id.input__layout_rc05);
		inputRC05 = rootView.findViewById(R.id.input_rc05);
		inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
		inputMonto = rootView.findViewById(R.id.input_monto);
		// Runs before the argument handling below, which may call configureLayoutTipoPago and so
		// touch the inherited inputLayoutTipoMoneda.
		this.initComponentesCuentas(rootView, ProductCategory.BFI);

		if (getArguments() != null) {
			Bundle arg = this.getArguments();
			// The argument under this key must be a serialized PaymentMode. When it is absent, the
			// user is asked through the dialog. With no arguments at all, neither happens, and
			// submitForm asks later.
			if (arg.containsKey("SoG0QRIJ2E")) {
				this.configureLayoutTipoPago((PaymentMode) arg.getSerializable("SoG0QRIJ2E"));
			} else
				this.showDialogFormadePagoONAT();
			if (arg.containsKey("servicio")) {
				// Pre-fills RC05 with the string form of the "servicio" argument.
				this.inputRC05.setText(this.getArguments().get("servicio").toString());
			}
		}

		DatabaseManager.init(context);
		// Values stored with service type 0 become the RC05 suggestions. When the list is empty,
		// no adapter or click listener is attached.
		List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
		List<String> onatList = new ArrayList<String>();
		for (ServicioPublico servicio : servLists) {
			onatList.add(servicio.getValor());
		}
		if (onatList.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
					android.R.layout.simple_dropdown_item_1line, onatList);
			inputRC05.setAdapter(adapter);
			//show the list on click
			inputRC05.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the full suggestion list on a tap, without waiting for typed text.
					inputRC05.showDropDown();
				}
			});
		}


		this.btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitForm();
			}
		});
		return rootView;
	}

	/**
	 * Mensual and Importe label RC04 as a barcode, and Anual labels it as a tax code. Only Importe
	 * shows the amount field. All three show the currency selector.
	 */
	private void configureLayoutTipoPago(PaymentMode tipo) {
		this.tiposOnat = tipo;
		switch (tipo) {
		case ParcialFijoMensual:
			this.inputLayoutMonto.setVisibility(View.GONE);
			this.inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
			this.inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
			break;
		case ParcialFijoAnual:
			this.inputLayoutRC04.setHint(getString(R.string.input_cod_tributo));
			this.inputLayoutMonto.setVisibility(View.GONE);
			this.inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
			break;
		case ParcilFijoImporte:
			this.inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
			this.inputLayoutMonto.setVisibility(View.VISIBLE);
			this.inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
			break;
		}

	}


	@Override
	public void submitForm() {

		// Order matters: inherited checks, then field formats, then the mode, then the account.
		// The first failure stops the submission.
		super.submitForm();
		if (!validateLicencia()) {
			return;
		}

		if (!validateMonto()) {
			return;
		}

		if (this.tiposOnat == null) {
			this.showDialogFormadePagoONAT();
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}
		this.nuevoDatos();

		// "0000" fills each slot that the chosen mode does not supply, so the string always has
		// seven fields.
		String formaPago = "";
		String rc04 = "0000";
		String rc05 = inputRC05.getText().toString().trim();
		String codTributo = "0000";
		String importe = "0000";
		String moneda = String.valueOf(this.monedaTarjeta);

		// Example: mode Mensual, RC04 "12345", RC05 "12345678901", monedaTarjeta 1 and origin
		// account A give "1*12345*12345678901*0000*0000*1*A". In Anual mode, the RC04 text moves
		// to the fourth slot and the second slot stays "0000".
		switch (this.tiposOnat) {
		case ParcialFijoMensual:
			formaPago = "1";
			rc04 = inputRC04.getText().toString().trim();
			break;
		case ParcialFijoAnual:
			formaPago = "1";
			codTributo = inputRC04.getText().toString().trim();
			break;
		case ParcilFijoImporte:
			formaPago = "2";
			rc04 = inputRC04.getText().toString().trim();
			importe = inputMonto.getText().toString().trim();
			break;
		}


		String cadena = formaPago + "*" + rc04 + "*" + rc05 + "*" + codTributo + "*" + importe + "*" + moneda + "*" + cuentaOrigen;
		String msg = "Desea realizar el pago del impuesto con el siguiente RC05: " + rc05;
		ViewGroup group = rootView.findViewById(R.id.frmOnat);

		// Chooses between the direct confirm-and-dial dialog and the partial sender, which also
		// receives the menu codes and the parameter limit.
		if (!isPartialUSSD) {
			UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg, group, getFragmentManager());
		} else {
			manager.principalEnviarUSSD(context, "110", "43", "05", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
		}
	}



	/**
	 * RC04 must be non-empty. It must be exactly 7 characters in Anual mode and exactly 5 in any
	 * other mode, including a null mode. RC05 must be 11 or 16 characters after trimming. Error
	 * states are cleared only when both fields pass.
	 */
	private boolean validateLicencia() {

		if (inputRC04.getText().toString().trim().isEmpty()) {
			inputLayoutRC04.setError("Indique el valor del campo solicitado");
			requestFocus(inputRC04);
			return false;
		} else if (this.tiposOnat == PaymentMode.ParcialFijoAnual) {
			if (inputRC04.getText().toString().trim().length() != 7) {
				inputLayoutRC04.setError("Código de tributo invalido");
				requestFocus(inputRC04);
				return false;
			}
		} else if ((inputRC04.getText().toString().trim().length() != 5)) {
			inputLayoutRC04.setError("Código de barra invalido");
			requestFocus(inputRC04);
			return false;
		}
		if (inputRC05.getText().toString().trim().isEmpty()) {
			inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
			requestFocus(inputRC05);
			return false;
		} else if ((inputRC05.getText().toString().trim().length() != 11)
				&& (inputRC05.getText().toString().trim().length() != 16)) {
			inputLayoutRC05.setError("Código de RC05 invalido");
			requestFocus(inputRC05);
			return false;
		} else {
			inputLayoutRC04.setErrorEnabled(false);
			inputLayoutRC05.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * The amount is checked only in Importe mode. In the other modes the field is hidden, and
	 * "0000" is sent instead.
	 */
	private boolean validateMonto() {
		//DECLARACION DEL IMPUESTO
		if (this.tiposOnat ==PaymentMode.ParcilFijoImporte) {
			if (inputMonto.getText().toString().trim().isEmpty()) {
				inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
				requestFocus(inputMonto);
				return false;
			} else if (montoNoValido(inputMonto.getText().toString().trim())) {
				inputLayoutMonto.setError("Indique un monto superior cuentaCaracteres cero");
				requestFocus(inputMonto);
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when the text parses to zero or does not parse as a float. For example, "0.00"
	 * and "abc" are both rejected, and "15.5" passes.
	 */
	private static boolean montoNoValido(String valor) {
		try {
			return Float.valueOf(valor) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Saves the untrimmed RC05 text only if no stored entry already has that value, so repeated
	 * payments do not duplicate suggestions. It then asks whichever of the two host activities is
	 * present to refresh its menu.
	 */
	@Override
	public void nuevoDatos() {
		String edit_onat = inputRC05.getText().toString();

		List<ServicioPublico> c_list;
		c_list = DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);

		if (c_list.size() == 0) {  //no existe
			ServicioPublico s = new ServicioPublico();
			s.setTipo_servicio(0);
			s.setCod_servicio("RC05"); //solo onat
			s.setValor(edit_onat);

			DatabaseManager.getInstance().addServicioPublico(s);
		}

		if (getActivity() instanceof MainActivity2) {
			((MainActivity2) getActivity()).UpdateMenu();
		} else if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).UpdateMenu();
		}

	}

	/**
	 * The three items map by index to Mensual, Anual and Importe. A tap applies the mode right
	 * away, and the button only closes the dialog.
	 */
	private void showDialogFormadePagoONAT() {

		final CharSequence[] items = {"Parcial Fijo Mensual", "Parcial Fijo Anual", "Parcial con Importe Declarado"};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Seleccione la forma de Pago Parcial:");
		// -1 starts the list with no item selected.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				Bundle data = new Bundle();

				FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
				mFragmentManager.beginTransaction();
				OnatPaymentFragment nuevo = new OnatPaymentFragment();

				switch (i) {
				case 0: //"Parcial Fijo Mensual"
					//configurar el layout del fragment
					configureLayoutTipoPago(PaymentMode.ParcialFijoMensual);
					break;
				case 1: //"Parcial Fijo Anual":
					configureLayoutTipoPago(PaymentMode.ParcialFijoAnual);
					break;

				case 2: // Parcial con Importe Declarado
					configureLayoutTipoPago(PaymentMode.ParcilFijoImporte);
					break;
				}
			}
		});
		builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) { }
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onUssdResponseReceived(String response) {
	}

	/**
	 * Pops the back stack. If that throws, it falls back to the activity's back action, and a
	 * second failure is ignored.
	 */
	@Override
	public void onCloseAndBack() {
		try {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.popBackStack();
		} catch (Exception e) {
			try {
				getActivity().onBackPressed();
			} catch (Exception ex) {
			}
		}

	}
}

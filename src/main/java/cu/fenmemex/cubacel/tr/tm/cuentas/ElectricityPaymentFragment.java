/*
 * Pays an electricity account by USSD. It loads saved bills of type 1 from DatabaseManager into a
 * dropdown and into a searchable SpinnerDialog whose labels can include the client's name. On
 * submit it checks for a 13-character account and a valid currency, stores an unseen bill number
 * locally, and refreshes the host activity's menu. The request is then sent either through
 * UssdDialogs or through UssdSender, depending on the inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends AccountSelectionFragment {


	public ImageButton btSearchAccount;
	public SpinnerDialog spinnerDialog;
	public List<Factura> facturasLists;
	public ArrayList<String> items = new ArrayList<>();
	public List<String> facList;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	private Button btnAceptar;

	public ElectricityPaymentFragment() {
		// Necesario Constructor vacio
	}

	/**
	 * Left empty, so responses delivered by UssdSender cause no change in this form.
	 */
	@Override
	public void onUssdResponseReceived(String response) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.kvdidcw4bjbeq, container, false);
		final Context context = container.getContext();
		this.context = context;
		// The fragment is passed as the listener, so sender callbacks reach
		// onUssdResponseReceived.
		manager = new UssdSender(this.context, this);
		// Must run before the getInstance calls below and in the other methods.
		DatabaseManager.init(this.context);
		facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(1);
		facList = new ArrayList<>();
		// facList holds one bill number per stored bill, in the same order as facturasLists.
		for (Factura factura : facturasLists) {
			facList.add(factura.getFactura());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context,
				android.R.layout.simple_dropdown_item_1line, facList);

		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);
		inputCuenta.setAdapter(adapter);
		inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
		inputCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCuenta.showDropDown();
			}
		});
		// Any arguments bundle must carry a "factura" entry, because its value is converted to
		// text without a null check.
		if (getArguments() != null) {
			inputCuenta.setText(getArguments().get("factura").toString());
		} // Fin del if

		/* Llamamos al metodo para iniciar compos de seleccion de tarjeta de cobro y pago */
		initComponentesCuentas(rootView, ProductCategory.BFI);

		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				submitForm();
			}
		});

		btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
		btSearchAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the search dialog only when bills exist. spinnerDialog is built by
				// loadSearchSpinner, which runs before any click can happen.
				if (facturasLists != null && facturasLists.size() > 0) {
					spinnerDialog.showSpinerDialog();
				} else {
					Toast.makeText(ElectricityPaymentFragment.this.context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
				}
			}
		});
		loadSearchSpinner();

		return rootView;
	}//Termina metodo onCreateView

	/**
	 * Builds exactly one label per bill, in list order. A click's position therefore indexes
	 * facturasLists directly. A bill with a positive client id is labelled with the client's name,
	 * a space, then the bill number. Any other bill shows just the number.
	 */
	private void loadSearchSpinner() {
		try {
			// Clearing first keeps repeated calls from duplicating labels and shifting positions.
			items.clear();
			if (this.facturasLists != null && this.facturasLists.size() > 0) {
				for (Factura factura : facturasLists) {//Recorro todas las facturas
					String facura = factura.getFactura();
					try {
						// A client id of zero means no client is linked, so no lookup is made.
						if (factura.getId_client() > 0) {//Puede ser el cero
							Client client = DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
							facura = client.getName() + " " + factura.getFactura();
						}

					} catch (Exception ignored) {
						// If the client lookup fails, the label falls back to the bare bill number
						// and position alignment is kept.
						facura = factura.getFactura();
					}
					//Asignamos el string para el spinner
					items.add(facura);
				}//Fin del for
			}//Fin del if

			spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
			spinnerDialog.setCancellable(true);
			spinnerDialog.setShowKeyboard(false);
			spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
				@Override
				public void onClick(String item, int position) {
					// Fills the field with the bill number, not the displayed label with the
					// client name.
					Factura cuenta = facturasLists.get(position);
					inputCuenta.setText(cuenta.getFactura());
				}
			});
		} catch (Exception e) {

		}
	}//Termina el metodo loadSearchSpinner


	@Override
	public void submitForm() {
		// Order matters: validation, then nuevoDatos saves the bill, then the request is sent. A
		// bill is stored only after passing the checks.
		super.submitForm();

		if (!validateCuenta()) {
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}

		nuevoDatos();

		String cuenta = inputCuenta.getText().toString().trim();
		String msg = "Desea pagar la cuenta de electricidad: " + cuenta;

		/* Ahora pasaremos los parametros */

		String cadena = cuenta + "*" + '0' + "*" + monedaTarjeta + "*" + cuentaOrigen;

		// The months slot is fixed to '0', so account 0123456789012 yields "0123456789012*0*"
		// followed by the currency and source account.
		ViewGroup layDetalles = rootView.findViewById(R.id.frmElectricidad);

		// The direct dialog uses code "41". The partial path goes through UssdSender with "110",
		// "41", "05" and the inherited MAX_PARAMETERS_PQUETE limit.
		if (!isPartialUSSD) {
			UssdDialogs.actionCallUSSDBack(context,
					"41",
					cadena,
					msg, layDetalles,
					getFragmentManager());

		} else {
			manager.principalEnviarUSSD(context, "110",
					"41",
					"05",
					MAX_PARAMETERS_PQUETE, cadena, msg, layDetalles, getFragmentManager());
		}

	} // Fin de la funcion submitForm()

	@Override
	public void nuevoDatos() {
		//Agregamos el dato si el mismo nos es existente en la base de datos local
		String edit_factura = inputCuenta.getText().toString();
		// The lookup uses the untrimmed text. A new bill of type 1 is added only when no exact
		// match exists, so repeated payments do not duplicate rows.
		List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
		if (c_list.size() == 0) {
			Factura c = new Factura();
			c.setFactura(edit_factura);
			c.setTipo_Factura(1);
			DatabaseManager.getInstance().addFactura(c);
		}

		// Refreshes the menu of whichever of the two host activity types holds this fragment.
		// Other hosts are skipped.
		if (getActivity() instanceof MainActivity2) {
			((MainActivity2) getActivity()).UpdateMenu();
		} else if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).UpdateMenu();
		}
	}

	/**
	 * Checks run in order: non-blank, exactly 13 characters after trimming, then
	 * validateTipoMoneda. A 12-character entry stops at the length error, and a currency failure
	 * returns without clearing the account error.
	 */
	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else if (inputCuenta.getText().toString().trim().length() != 13) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
			requestFocus(inputCuenta);
			return false;

		} else if (!validateTipoMoneda()) {
			return false;
		} else {
			inputLayoutCuenta.setErrorEnabled(false);
		}

		return true;
	}


	/**
	 * Pops the back stack. If that throws, it falls back to onBackPressed, and a failure there is
	 * ignored.
	 */
	@Override
	public void onCloseAndBack() {
		try {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStack();
		} catch (Exception ex) {
			try {
				getActivity().onBackPressed();
			} catch (Exception dex) {
			}
		}
	}

}// Fin de la clase ElectricityPaymentFragment

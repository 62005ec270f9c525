/*
 * Gas-account payment screen: it collects a 12-character account number and a payment type, saves
 * the account to the local invoice store and sends a USSD request built from both. onCreateView
 * loads stored invoices of type 3 into an autocomplete list and, through loadSearchSpinner, into a
 * searchable dialog, fills the field from a "factura" argument if there is one, and wires the
 * accept button to submitForm. submitForm runs the validators in order, stores the account with
 * nuevoDatos, then builds the request string and sends it through UssdDialogs or the UssdSender
 * manager depending on isPartialUSSD. The search dialog's click handler reads facturasLists by
 * position, so that list and items must keep the same order.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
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

public class GasPaymentFragment extends AccountSelectionFragment {
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	private Button btnAceptar;
	public TextView title;

	public HistoryDropDownView spTipoPago;
	public TextInputLayout inputLayoutTipoPago;
	public ArrayAdapter<CharSequence> adapterTipoPago;

	/**
	 * Invoices of type 3 loaded in onCreateView. The search dialog indexes into this list with the
	 * position of the tapped label, so it must stay aligned with items.
	 */
	public List<Factura> facturasLists;
	public List<String> facList;
	public SpinnerDialog spinnerDialog;
	public ImageButton btSearchAccount;
	/**
	 * Display labels for the search dialog, one per entry of facturasLists and in the same order.
	 * loadSearchSpinner clears and rebuilds it.
	 */
	public ArrayList<String> items = new ArrayList<>();

	public GasPaymentFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Obtiene la view que corresponde
		rootView = inflater.inflate(R.layout.lfswedbhn9c8t, container, false);
		context = container.getContext();
		manager = new UssdSender(context, this);
		// Se inicializa la bd
		DatabaseManager.init(context);
		// Only invoices stored with type 3 are offered here, which is the same type that
		// nuevoDatos uses when it saves a new gas account.
		facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(3);
		facList = new ArrayList<>();
		for (Factura factura : facturasLists) {
			facList.add(factura.getFactura());
		}
		title = (TextView) rootView.findViewById(R.id.toolbar_title);
		title.setText("Pago del Gas");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>
				(context, android.R.layout.simple_dropdown_item_1line, facList);
		inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
		inputCuenta.setAdapter(adapter);
		inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
		inputCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputCuenta.showDropDown();
			}
		});
		// A caller can prefill the account through a "factura" argument. If that key is missing,
		// the get(...) result is null and toString() throws.
		if (getArguments() != null) {
			inputCuenta.setText((getArguments().get("factura")).toString());
		}

		inputLayoutTipoPago = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_pago);
		inputLayoutTipoPago.setVisibility(View.VISIBLE);
		inputLayoutTipoPago.setHint("Tipo de pago");
		spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoPago);
		adapterTipoPago = ArrayAdapter.createFromResource(
				context, R.array.array_gas_bandec,
				android.R.layout.simple_list_item_1);
		adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTipoPago.setAdapter(adapterTipoPago);

		//Se inicia el componente de tarjeta
		initComponentesCuentas(rootView, ProductCategory.BANDEC);

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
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
				// Opens the search dialog only when there are stored invoices. Otherwise it shows
				// a short toast.
				if (facturasLists != null && facturasLists.size() > 0) {
					spinnerDialog.showSpinerDialog();
				} else {
					Toast.makeText(GasPaymentFragment.this.context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
				}
			}
		});

		loadSearchSpinner();
		return rootView;
	}

	@Override
	public void submitForm() {
		super.submitForm();

		if (!validateCuenta()) {
			return;
		}
		if (!validateTipo()) {
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}

		// The account is saved before the request is sent, so it appears in the history even if
		// the USSD call then fails.
		nuevoDatos();
		String cadena;
		String msg;

		int pos_tipo = spTipoPago.getPosition_select();
		int idTipo;
		// Maps the dropdown position to the type code used in the request: position 0 gives 1, and
		// any other position gives 2.
		if (pos_tipo == 0) {
			idTipo = 1;
		} else {
			idTipo = 2;
		}
		String cuenta = inputCuenta.getText().toString().trim();
		msg = "Desea pagar la cuenta del gas: "
				+ cuenta;
		cadena = cuenta
				+ "*0*" + idTipo;
		// With the bank-account switch on, the source account is appended as a fourth field. For
		// example, account 123456789012 with type 2 gives "123456789012*0*2", and with the switch
		// on it gives "123456789012*0*2*" followed by cuentaOrigen.
		if (swCuentasBanco.isChecked()) {
			cadena = cuenta + "*0*" + idTipo + "*" + cuentaOrigen;
		}
		ViewGroup frameru = rootView.findViewById(R.id.frmElectricidad);
		// isPartialUSSD chooses between the one-shot dialog call and the manager, which also gets
		// MAX_PARAMETERS_PQUETE from the base class.
		if (!isPartialUSSD) {
			UssdDialogs.actionCallUSSDBack(context, "67", cadena, msg, frameru, getFragmentManager());
		} else {
			manager.principalEnviarUSSD(context, "110", "67", "02", MAX_PARAMETERS_PQUETE, cadena, msg, frameru, getFragmentManager());
		}
	}

	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		}

		// After trimming, the account must be exactly 12 characters. Any other length, shorter or
		// longer, is rejected with the length error.
		if (inputCuenta.getText().toString().trim().length() != 12) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
			requestFocus(inputCuenta);
			return false;
		}
		inputLayoutCuenta.setErrorEnabled(false);
		return true;
	}

	private boolean validateTipo() {
		if (spTipoPago.getText().toString().trim().isEmpty()) {
			inputLayoutTipoPago.setError("Seleccione el tipo pago a ejecutar");
			requestFocus(spTipoPago);
			return false;
		}
		inputLayoutTipoPago.setErrorEnabled(false);
		return true;
	}

	@Override
	public void nuevoDatos() {
		String edit_factura = inputCuenta.getText().toString();
		//Cargo los datos en la bd
		List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
		// Stores the account as a type 3 invoice only when no stored invoice already has the same
		// text, so repeated payments do not create duplicates.
		if (c_list.size() == 0) {
			Factura c = new Factura();
			c.setFactura(edit_factura);
			c.setTipo_Factura(3);
			DatabaseManager.getInstance().addFactura(c);
		}
		// Asks whichever of the two known activity classes hosts the fragment to rebuild its menu.
		// Any other host is left as it is.
		if (getActivity() instanceof MainActivity2) {
			((MainActivity2) getActivity()).UpdateMenu();
		} else if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).UpdateMenu();
		}

	}


	private void loadSearchSpinner() {
		try {
			items.clear();
			if (facturasLists != null && facturasLists.size() > 0) {
				for (Factura factura : facturasLists) {
					String facura;
					try {
						facura = factura.getFactura();
						// A client name is added to the label only when the invoice has a positive
						// client id. For example, client "Ana" with invoice 123456789012 shows
						// "Ana 123456789012".
						if (factura.getId_client() > 0) {
							Client client = DatabaseManager.getInstance().getClientListWithId(factura.getId_client());
							facura = client.getName() + " "+factura.getFactura();
						}
					} catch (Exception e) {
						facura = factura.getFactura();
					}
					items.add(facura);
				}
			}

			spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
			spinnerDialog.setCancellable(true);
			spinnerDialog.setShowKeyboard(false);

			spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
				@Override
				public void onClick(String item, int position) {
					// The position maps straight into facturasLists because items was built
					// one-to-one from it. The field gets the bare invoice number, not the label
					// with the client name.
					Factura cuenta = facturasLists.get(position);
					inputCuenta.setText(cuenta.getFactura());
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onUssdResponseReceived(String responseText) {
	}

	@Override
	public void onCloseAndBack() {
		// Tries to pop the back stack first. If that throws, for example when the fragment has no
		// activity, it falls back to onBackPressed, and a second failure is ignored.
		try {
			FragmentManager frag= getActivity().getSupportFragmentManager();
			frag.popBackStack();
		} catch (Exception e) {
			try {
				getActivity().onBackPressed();
			} catch (Exception ex) {

			}
		}
	}
}

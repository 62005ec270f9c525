/*
 * Pays a water bill. The user picks a region, and for some regions a payment type and an amount,
 * then enters or picks a bill identifier. On submit, a star-separated USSD parameter string goes
 * to a service code chosen by region. onCreateView loads saved bills of type 2 into facturasLists,
 * which feeds both the autocomplete suggestions and the search dialog built by loadSearchSpinner.
 * The two dropdown listeners keep idRegionPago, idTipoPago, bandera_varadero and importe in step
 * and show or hide the type and amount fields. submitForm reads that state, saves a new bill
 * through nuevoDatos and then sends.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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

public class WaterPaymentFragment extends AccountSelectionFragment {
	public HistoryDropDownView spRegionPago, spTipoPago;
	private Button btnAceptar;
	public TextInputLayout lyRegionPago, lyTipoPago;
	private TextInputLayout lyMonto;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	private EditText txMonto;
	public ArrayAdapter<CharSequence> adapterRegionPago, adapterTipoPago;
	public int idRegionPago;
	public int idTipoPago;

	public TextView title;
	public SpinnerDialog spinnerDialog;
	public List<Factura> facturasLists;
	public List<String> facList;
	public ArrayList<String> items = new ArrayList<>();
	public ImageButton btSearchAccount;
	public float importe = 0;
	public int bandera_varadero = 0;

	public WaterPaymentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fxv37xkgcob3h, container, false);
		context = container.getContext();
		manager = new UssdSender(context, this);

		// init must run before getInstance. The bill list is read once here, so the suggestions
		// and the search dialog show only bills saved before this view was created.
		DatabaseManager.init(context);
		facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(
				2);
		facList = new ArrayList<>();
		for (Factura c : facturasLists) {
			facList.add(c.getFactura());
		}
		title = (TextView) rootView.findViewById(R.id.toolbar_title);
		title.setText(R.string.title_pago_agua);

		lyRegionPago = (TextInputLayout) rootView.findViewById(R.id.lyRegionPago);
		spRegionPago = (HistoryDropDownView) rootView.findViewById(R.id.spRegionPago);
		adapterRegionPago = ArrayAdapter.createFromResource(context, R.array.array_agua_region,
				android.R.layout.simple_list_item_1);
		adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spRegionPago.setAdapter(adapterRegionPago);
		spRegionPago.setOnItemClickListener(spClickRegionPago);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
				android.R.layout.simple_dropdown_item_1line, facList);
		inputLayoutCuenta = (TextInputLayout) rootView
				.findViewById(R.id.input__layout_cuenta);
		inputCuenta = (AutoCompleteTextView) rootView
				.findViewById(R.id.input_cuenta);
		inputCuenta.setAdapter(adapter);
		inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
		// Clicking the field shows every saved bill without typing first.
		inputCuenta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				inputCuenta.showDropDown();
			}
		});

		lyTipoPago = (TextInputLayout) rootView.findViewById(R.id.lyTipoPago);
		spTipoPago = (HistoryDropDownView) rootView.findViewById(R.id.spTipoPago);
		adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
				android.R.layout.simple_list_item_1);
		adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTipoPago.setAdapter(adapterTipoPago);
		spTipoPago.setOnItemClickListener(spClickTipoPago);
		// The payment type and amount fields start hidden; the region listener reveals them.
		lyTipoPago.setVisibility(View.GONE);

		lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
		txMonto = (EditText) rootView.findViewById(R.id.txMonto);
		lyMonto.setVisibility(View.GONE);

		if (getArguments() != null) {
			// When arguments are present they must contain "factura", whose string form prefills
			// the bill field.
			inputCuenta.setText(getArguments().get("factura").toString());
		}
		initComponentesCuentas(rootView, ProductCategory.BPA);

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
				// spinnerDialog is built by loadSearchSpinner at the end of onCreateView, before
				// any click can reach here.
				if (facturasLists != null && facturasLists.size() > 0) {
					spinnerDialog.showSpinerDialog();
				} else {
					Toast.makeText(context,
							"No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
				}
			}
		});
		loadSearchSpinner();
		return rootView;
	}

	public HistoryDropDownView.OnItemClickListener spClickRegionPago = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			// Region ids are one-based, so position 0 gives 1 and position 2 gives 3. Each region
			// change hides the amount and resets importe to 0, so an amount from a previous choice
			// is not sent.
			idRegionPago = position + 1;
			lyMonto.setVisibility(View.GONE);
			importe = 0;
			// Positions 0 and 2 show the payment type; any other position hides it. Position 2
			// also sets bandera_varadero to 1 and sets idTipoPago to 0, so validateTipoPago fails
			// until a type is picked again. Each branch reloads the type adapter.
			if (position == 0) {
				bandera_varadero = 0;
				lyTipoPago.setVisibility(View.VISIBLE);
				adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
						android.R.layout.simple_list_item_1);
				spTipoPago.setAdapter(adapterTipoPago);
			} else if (position == 2) {
				bandera_varadero = 1;
				idTipoPago = 0;
				lyTipoPago.setVisibility(View.VISIBLE);
				adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
						android.R.layout.simple_list_item_1);
				spTipoPago.setAdapter(adapterTipoPago);
			} else {
				bandera_varadero = 0;
				lyTipoPago.setVisibility(View.GONE);
				adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_agua_tipo_pago,
						android.R.layout.simple_list_item_1);
				spTipoPago.setAdapter(adapterTipoPago);
			}

		}
	};

	public HistoryDropDownView.OnItemClickListener spClickTipoPago = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			importe = 0;
			// With bandera_varadero 0, the second entry (position 1) first gives idTipoPago 2,
			// which is remapped to 3 and shows the amount. Position 0 gives 1 and hides it.
			if(bandera_varadero == 0) {
				idTipoPago = position + 1;
				if (idTipoPago == 2) {
					idTipoPago = 3;
					lyMonto.setVisibility(View.VISIBLE);
				} else {
					lyMonto.setVisibility(View.GONE);
					importe = 0;
				}
			}
			else{
				// With bandera_varadero 1, ids stay at position + 1, and type 2 is the one that
				// shows the amount.
				idTipoPago = position + 1;
				if (idTipoPago == 2) {
					lyMonto.setVisibility(View.VISIBLE);
				} else {
					lyMonto.setVisibility(View.GONE);
					importe = 0;
				}
			}
		}
	};

	@Override
	public void submitForm() {
		super.submitForm();
		if (!validateRegion()) {
			return;
		}
		// Payment type and amount are checked for regions 1 and 3.
		if (idRegionPago == 1 || idRegionPago == 3) {
			if (!validateTipoPago()) {
				return;
			}
			// An amount is required for type 3, or for region 3 with type 2. validateMonto is the
			// only place importe is read from txMonto; otherwise it stays at the 0 set by the
			// listeners.
			if (idTipoPago == 3 || (idRegionPago == 3 && idTipoPago == 2)) {
				if (!validateMonto()) {
					return;
				}
			}
		}
		if (!validateCuenta()) {
			return;
		}
		if (!validateSelectionAccounts()) {
			return;
		}
		// The bill is saved to history only after every check passes, and before the parameters
		// are built.
		nuevoDatos();
		String factura = inputCuenta.getText().toString().trim();
		String msg = "¿ Desea pagar la cuenta de agua: " + factura + " ?";
		// importe is a float, so it always prints with a decimal. For example, region 3, bill
		// "ABC", amount 150 and type 2 give "3*ABC*150.0*2*", followed by the currency, '*' and
		// the source account. With no amount the field is "0.0".
		String cadena = idRegionPago + "*" + factura + "*" + importe + "*" + idTipoPago + "*" + monedaTarjeta + "*" + cuentaOrigen;

		ViewGroup rl = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
		// The service code depends on the region: 1 uses "19", 2 uses "51" and any other value
		// uses "21". Each region has the same dialog-versus-sender choice driven by isPartialUSSD.
		if (idRegionPago == 1) {
			if (!isPartialUSSD) {
				UssdDialogs.actionCallUSSDBack(context, "19", cadena, msg, rl, getFragmentManager());
			} else {
				manager.principalEnviarUSSD(context, "110", "19", "01", MAX_PARAMETERS_PQUETE, cadena, msg, rl, getFragmentManager());
			}
		} else if (idRegionPago == 2) {
			if (!isPartialUSSD) {
				UssdDialogs.actionCallUSSDBack(context, "51", cadena, msg, rl, getFragmentManager());
			} else {
				manager.principalEnviarUSSD(context, "110", "51", "01", MAX_PARAMETERS_PQUETE, cadena, msg, rl, getFragmentManager());
			}
		} else {
			if (!isPartialUSSD) {
				UssdDialogs.actionCallUSSDBack(context, "21", cadena, msg, rl, getFragmentManager());
			} else {
				manager.principalEnviarUSSD(context, "110", "21", "01", MAX_PARAMETERS_PQUETE, cadena, msg, rl, getFragmentManager());
			}
		}
	}

	private boolean validateRegion() {
		if (spRegionPago.getText().toString().trim().isEmpty()) {
			lyRegionPago.setError(getString(R.string.err_msg_selecione_regionpago));
			requestFocus(spRegionPago);
			return false;
		} else {
			lyRegionPago.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else {
			inputLayoutCuenta.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateTipoPago() {
		// The idTipoPago == 0 check catches region 3 after a region change, even if the type field
		// still shows text.
		if (spTipoPago.getText().toString().trim().isEmpty() || idTipoPago == 0) {
			lyTipoPago.setError(getString(R.string.tx_err_tipo_pago));
			requestFocus(spTipoPago);
			return false;
		} else {
			lyTipoPago.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateMonto() {
		if (txMonto.getText().toString().trim().isEmpty()) {
			lyMonto.setError(getString(R.string.err_msg_empty_monto));
			requestFocus(txMonto);
			return false;
		} else {
			try {
				// Text that cannot be parsed sets importe to 0 and still returns true, so the
				// submit goes on with "0.0".
				importe = Float.parseFloat(txMonto.getText().toString());
			} catch (Exception e) {
				importe = 0;
			}
		}
		return true;
	}

	@Override
	public void nuevoDatos() {
		String edit_factura = inputCuenta.getText().toString();
		List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(
				edit_factura);
		// A bill is stored only when no saved bill matches the field text. It is saved with type
		// 2, the same type onCreateView loads, so it appears in the suggestions next time.
		if (c_list.size() == 0) {
			Factura c = new Factura();
			c.setFactura(edit_factura);
			c.setTipo_Factura(2);
			DatabaseManager.getInstance().addFactura(c);
		}
		// The menu is refreshed on whichever of the two activity types hosts this fragment.
		if (getActivity() instanceof MainActivity2) {
			((MainActivity2) getActivity()).UpdateMenu();
		} else if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).UpdateMenu();
		}
	}

	@Override
	public void onUssdResponseReceived(String response) {

	}

	@Override
	public void onCloseAndBack() {
		try {
			// Same fallback as in the other fragments: pop the back stack, else use the back
			// action, else do nothing.
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStack();
		} catch (Exception e) {
			try {
				getActivity().onBackPressed();
			} catch (Exception e1) {

			}

		}
	}

	private void loadSearchSpinner() {
		try {
			// items is rebuilt from scratch, so calling this again does not duplicate entries.
			items.clear();
			if (facturasLists != null && facturasLists.size() > 0) {
				for (Factura cuenta : facturasLists) {
					String strSpinner = cuenta.getFactura();
					try {
						// A bill linked to a client id above 0 is labelled with the client's name
						// first. If that lookup fails, the label falls back to the bill alone.
						if (cuenta.getId_client() > 0) {
							Client c = DatabaseManager.getInstance()
									.getClientListWithId(cuenta.getId_client());
							strSpinner = c.getName() + " " + cuenta.getFactura();
						}
					} catch (Exception e) {
						strSpinner = cuenta.getFactura();
					}
					items.add(strSpinner);
				}
			}

			spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione",
					R.style.DialogAnimations_SmileWindow, "Cerrar");
			spinnerDialog.setCancellable(true);
			spinnerDialog.setShowKeyboard(false);
			spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
				@Override
				public void onClick(String item, int position) {
					// position is used as an index into facturasLists. This lines up with items
					// because each bill adds exactly one label, in the same order.
					Factura cuenta = facturasLists.get(position);
					inputCuenta.setText(cuenta.getFactura());
				}
			});
		} catch (Exception e) {

		}
	}
}

/*
 * One screen serves four operations on phone or electricity service invoices (add, delete, pay,
 * query), chosen by a TipoOperacion passed in the arguments. onCreateView loads all stored
 * invoices into the autocomplete and sets up the service-type dropdown. It then calls
 * initComponents, which sets the title, button text, confirmation prefix, operation code and which
 * inputs are shown. submitForm validates the input, builds
 * operacion*idTipo*factura*monedaTarjeta*cuentaOrigen, saves the invoice text through nuevoDatos,
 * and sends the request through UssdDialogs or the UssdSender manager depending on isPartialUSSD.
 * initComponents writes to views found in onCreateView, so it has to run after them.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.TipoOperacion;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class ServiceInvoiceFragment extends AccountSelectionFragment {

	/**
	 * The field input is checked against two service types in this order: phone first, electricity
	 * second.
	 */
	public final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};

	private AutoCompleteTextView inputCuenta;
	private Button btnAceptar;
	public TextInputLayout inputLayoutTipo;
	public HistoryDropDownView spinnerTipo;
	public ArrayAdapter<CharSequence> adapter;
	/**
	 * Prefix of the confirmation text, set per operation in initComponents. submitForm appends
	 * either the invoice number or the chosen service type to it.
	 */
	public String mensagConfirmacion = "";

	/**
	 * Operation code that opens the request string. It stays "" if initComponents matches no case.
	 */
	public String operacion = "";
	/**
	 * Dropdown position saved by submitForm before validateCuenta runs, because the length and
	 * prefix rules there depend on it.
	 */
	public int pos_tipo;
	public int id_tipo_cuenta;
	public String tipoCuenta;
	private TextInputLayout inputLayoutCuenta;

	public String[] titles;
	public TextView toolbarTitle;
	public TipoOperacion tipoOperacion;

	public View zcomponentCuentasBanco;

	public ServiceInvoiceFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Obtiene la view que corresponde
		rootView = inflater.inflate(R.layout.c5cvh4ehfnklc, container, false);
		context = container.getContext();
		manager = new UssdSender(context, this);
		// Se inicializa la bd
		DatabaseManager.init(context);
		// Unlike the gas screen, every stored invoice is offered here, whatever its type.
		List<Factura> facturasLists = DatabaseManager.getInstance().getAllFacurasLists();
		List<String> facList = new ArrayList<>();
		for (Factura factura : facturasLists) {
			facList.add(factura.getFactura());
		}
		ArrayAdapter<String> facturaAdapter = new ArrayAdapter<String>
				(context, android.R.layout.simple_dropdown_item_1line, facList);

		inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
		zcomponentCuentasBanco = (View) rootView.findViewById(R.id.zcomponent_cuentas);
		// The bank-account block starts hidden, and initComponents shows it only for the pay
		// operation.
		zcomponentCuentasBanco.setVisibility(View.GONE);
		inputCuenta.setAdapter(facturaAdapter);
		toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);

		//Se inicia el componente de tarjeta
		initComponentesCuentas(rootView, ProductCategory.BANDEC);

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitForm();
			}
		});
		titles = getResources().getStringArray(R.array.array_servicios_banco);
		inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
		spinnerTipo = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
		adapter = ArrayAdapter.createFromResource(
				context, R.array.array_servicios_banco,
				android.R.layout.simple_list_item_1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTipo.setAdapter(adapter);

		// The operation type comes from a serializable argument. Without arguments tipoOperacion
		// stays null, and the switch in initComponents cannot handle that.
		if (getArguments() != null) {
			tipoOperacion = (TipoOperacion) getArguments().getSerializable("Zr1aCIAbOI");
		}
		initComponents();
		return rootView;
	}


	private void initComponents() {
		// Operation codes are add "1", delete "2", query "3" and pay "4". Pay and query hide the
		// invoice field and send "000" in its place. Only pay shows the bank-account block.
		switch (tipoOperacion) {
			case Eliminar:
				toolbarTitle.setText(R.string.serv_contr_delete_fact);
				btnAceptar.setText(R.string.serv_contr_delete);
				mensagConfirmacion = context.getString(R.string.serv_contr_confirm_delete);
				operacion = "2";
				zcomponentCuentasBanco.setVisibility(View.GONE);
				break;
			case Agregar:
				toolbarTitle.setText(R.string.serv_contr_add);
				btnAceptar.setText(R.string.serv_contr_agregar);
				mensagConfirmacion = context.getString(R.string.serv_contr_confirm_add);
				operacion = "1";
				zcomponentCuentasBanco.setVisibility(View.GONE);
				break;
			case Pago:
				toolbarTitle.setText(R.string.serv_contr_pagar_factura);
				btnAceptar.setText(R.string.serv_contr_pay);
				mensagConfirmacion = context.getString(R.string.serv_contr_confirm_pago);
				inputCuenta.setVisibility(View.GONE);
				inputLayoutCuenta.setVisibility(View.GONE);
				zcomponentCuentasBanco.setVisibility(View.VISIBLE);
				operacion = "4";
				break;
			case Consulta:
				toolbarTitle.setText(R.string.serv_contr_consultar_factura);
				btnAceptar.setText(R.string.serv_contr_consultar);
				mensagConfirmacion = context.getString(R.string.serv_contr_confirm_consultar);
				inputCuenta.setVisibility(View.GONE);
				inputLayoutCuenta.setVisibility(View.GONE);
				operacion = "3";
				zcomponentCuentasBanco.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}


	@Override
	public void submitForm() {
		super.submitForm();

		if (!validateTipoCuenta()) {
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}
		String msg;
		// Must be assigned before validateCuenta, which reads pos_tipo to choose its length rule.
		// Position 0 gives type "1", and any other position gives "2".
		pos_tipo = spinnerTipo.getPosition_select();
		String idTipo = "1";
		if (pos_tipo == 0) {
			idTipo = "1";
		} else {
			idTipo = "2";
		}

		// "000" is sent as the invoice for pay and query, because the invoice field is hidden for
		// those operations.
		String factura = "000";
		// Only add and delete take an invoice number, so only they validate it and put it in the
		// confirmation text. The other operations show the selected service type instead.
		if (tipoOperacion == TipoOperacion.Agregar || tipoOperacion == TipoOperacion.Eliminar) {
			if (!validateCuenta()) {
				return;
			}
			factura = inputCuenta.getText().toString().trim();
			String cuenta = inputCuenta.getText().toString().trim();
			msg = mensagConfirmacion +
					cuenta;
		} else {
			msg = mensagConfirmacion + spinnerTipo.getText();
		}

		nuevoDatos();
		// Example: add (operation "1") on a phone invoice (position 0) numbered 012345678901234
		// gives "1*1*012345678901234*" followed by monedaTarjeta, "*" and cuentaOrigen. A query on
		// an electricity invoice starts "3*2*000*".
		String cadena = operacion + "*" + idTipo + "*" + factura + "*" + monedaTarjeta + "*" + cuentaOrigen;
		ViewGroup frameru = rootView.findViewById(R.id.frmTelefono);
		if (!isPartialUSSD) {
			UssdDialogs.actionCallUSSDBack(context, "52", cadena, msg, frameru, getFragmentManager());
		} else {
			manager.principalEnviarUSSD(context, "110", "52", "02", MAX_PARAMETERS_PQUETE, cadena, msg, frameru, getFragmentManager());
		}
	}

	private boolean validateCuenta() {
		// Splitting the trimmed text on single spaces gives more than one part whenever a space
		// remains inside it, for example "0123 456" gives two parts.
		String[] espacios = inputCuenta.getText().toString().trim().split(" ");
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else if (espacios.length > 1) {
			inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
			requestFocus(inputCuenta);
			return false;
		} else if (inputCuenta.getText().toString().trim().length() != 15 && pos_tipo == 0) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
			requestFocus(inputCuenta);
			return false;
		} else if (!inputCuenta.getText().toString().trim().substring(0, 2).contains("01") && pos_tipo == 0) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else if (inputCuenta.getText().toString().trim().length() != 13 && pos_tipo == 1) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
			requestFocus(inputCuenta);
			return false;
		}
		return true;
	}

	private boolean validateTipoCuenta() {
		if (spinnerTipo.getText().toString().trim().isEmpty()) {
			inputLayoutTipo.setError("Seleccione el tipo de servicio");
			requestFocus(spinnerTipo);
			return false;
		}
		inputLayoutTipo.setErrorEnabled(false);
		return true;
	}

	@Override
	public void nuevoDatos() {
		String edit_factura = inputCuenta.getText().toString();
		//Cargo los datos en la bd
		List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);


		if (c_list.size() == 0) {
			Factura c = new Factura();
			c.setFactura(edit_factura);
			// Unlike the gas screen, the stored type is the dropdown position, so 0 means phone
			// and 1 means electricity.
			c.setTipo_Factura(spinnerTipo.getPosition_select());
			DatabaseManager.getInstance().addFactura(c);
		}

		if (getActivity() instanceof MainActivity2) {
			((MainActivity2) getActivity()).UpdateMenu();
		} else if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).UpdateMenu();
		}
	}


	@Override
	public void onUssdResponseReceived(String responseText) {
	}

	@Override
	public void onCloseAndBack() {
		// Tries to pop the back stack first, then falls back to onBackPressed. A failure in the
		// fallback is ignored.
		try {
			FragmentManager frag= this.getActivity().getSupportFragmentManager();
			frag.popBackStack();
		} catch (Exception e) {
			try {
				this.getActivity().onBackPressed();
			} catch (Exception ex) {

			}
		}
	}
}

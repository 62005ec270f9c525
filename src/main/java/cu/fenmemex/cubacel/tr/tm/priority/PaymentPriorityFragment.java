/*
 * A form for changing the payment priority (prelación) of an account, built on AccountInputForm.
 * The superclass supplies rootView, context, initComponentesCuentas, validateSelectionAccounts and
 * cuentaOrigen. Priority options are loaded from JsonCatalogLoader into a HistoryDropDownView, and
 * picking one stores it in prelacion. submitForm calls super.submitForm, then requires a picked
 * priority and valid accounts. It finally sends "code*cuentaOrigen" with service code "27" through
 * UssdDialogs.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.priority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.TipoPrelacion;

import java.util.ArrayList;
import java.util.List;

public class PaymentPriorityFragment extends AccountInputForm {

	private HistoryDropDownView spPrelacion;

	// Data
	public String tipoServicio = "0";
	public ArrayAdapter<TipoPrelacion> prelacionArrayAdapter;
	public List<TipoPrelacion> prelacionList;
	public TipoPrelacion prelacion;

	// Components
	public TextInputLayout lyPrelacion;

	private Button btnAceptar;
	public TextView toolbar_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.ozrdzibr06xhi, container, false);
		context = container.getContext();

		// Form elements
		lyPrelacion = (TextInputLayout) rootView.findViewById(R.id.lyPrelacion);
		spPrelacion = (HistoryDropDownView) rootView.findViewById(R.id.spPrelacion);

		initComponentesCuentas(rootView, ProductCategory.BFI);

		// The boolean result is ignored. With no catalog entries or a load error, the dropdown
		// gets no adapter, prelacion stays null and validatePrelacion fails on every submit.
		loadPrelacion();

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				submitForm();
			}
		});
		return rootView;
	}

	@Override
	public void submitForm() {
		// super.submitForm returns nothing, so it cannot stop the checks below.
		super.submitForm();
		if (!validatePrelacion()) {
			return;
		}

		if (!validateSelectionAccounts()) {
			return;
		}

		nuevoDatos();
		String msg = "¿Desea realizar la modificación de la prelación de pago?";
		// The code comes from the picked item, not from the dropdown's text. For example, a
		// priority with code 2 and origin account A give "2*A".
		String cadena = prelacion.getCode() + "*" + cuentaOrigen;
		ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmView);
		UssdDialogs.actionCallUSSDBack(context, "27", cadena, msg, group, getFragmentManager());
	}


	@Override
	public void nuevoDatos() {
	}

	/**
	 * Fills prelacionArrayAdapter and prelacionList with the same items in the same order. It
	 * returns false for a null or empty catalog or any exception.
	 */
	private boolean loadPrelacion() {
		try {
			prelacionList = new ArrayList<>();

			JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
			List<TipoPrelacion> list = jsonFilesManager.loadDataPrelacion(context);

			if (list != null && list.size() > 0) {

				prelacionArrayAdapter = new ArrayAdapter<TipoPrelacion>(context,
						android.R.layout.simple_dropdown_item_1line);
				for (TipoPrelacion tp : list) {
					prelacionArrayAdapter.add(tp);
					prelacionList.add(tp);
				}
				prelacionArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spPrelacion.setAdapter(prelacionArrayAdapter);

				spPrelacion.setOnItemClickListener(spPrelacionOnClickListener);

			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * The position indexes prelacionArrayAdapter, which is the only way prelacion gets set.
	 */
	public HistoryDropDownView.OnItemClickListener spPrelacionOnClickListener = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			prelacion = prelacionArrayAdapter.getItem(position);
		}
	};

	/**
	 * Passes only when the dropdown shows text and an item was picked. Typed text without a pick
	 * leaves prelacion null and fails. The error is cleared first so an earlier one does not
	 * linger.
	 */
	private boolean validatePrelacion() {
		lyPrelacion.setErrorEnabled(false);
		if (spPrelacion.getText().toString().trim().isEmpty() || prelacion == null) {
			lyPrelacion.setError("Seleccione la opción");
			requestFocus(spPrelacion);
			return false;
		} else {
			lyPrelacion.setErrorEnabled(false);
		}
		return true;
	}


}

/*
 * Lets the user top up their own card by entering a 12-character serial and an amount, plus a
 * currency unless the bank is BANDEC. The serial dropdown is filled from cards saved through
 * AppConfigManager. While the serial is typed, its third character sets the shown card currency
 * and a validity flag. On Accept, the fields are validated, an unseen serial is saved, and the
 * serial, amount and currency position go to UssdDialogActivity.actionCallUSSDBack. A "cuenta_id"
 * argument prefills the serial and currency from a stored card.
 */
package cu.fenmemex.cubacel.tr.tm.screens.banking;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class RecargaTarjetaPropiaFragment extends Fragment {

	private Button btnAceptar;
	private TextInputLayout lySerie, lyMonedaImporte, lyMonto, inputLayoutTipoMoneda;
	private AutoCompleteTextView txSerie, txMonedaImporte, txMonto;

	public Float importe;
	/**
	 * Written by the serial watcher and read by validateSerie. It starts true, so a serial shorter
	 * than three characters never sets it false.
	 */
	public boolean serieCorrecto = true;
	public String serie, monedaSerie;
	public View rootView;
	public Context context;
	/**
	 * moneda stays 0 until a currency is picked, which is the value sent when the currency spinner
	 * is hidden for BANDEC.
	 */
	public int banco, moneda = 0;
	public ServiceType agencia;
	public ArrayAdapter<CharSequence> adapterTipoMoneda;
	public SearchableSpinner spinnerTipoMoneda;

	/**
	 * Saving runs before sending, and any exception from either is swallowed. nuevoDatos catches
	 * its own errors, so a failed save still lets the USSD call run.
	 */
	private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (isFieldsOK()) {

				try {
					nuevoDatos();

					enviarUSSD();
				} catch (Exception e) {
				}

			}
		}

	};

	/**
	 * Position 0 gives currency 1.
	 */
	private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int pos) {
			moneda = pos + 1;
		}
	};

	/**
	 * The amount is concatenated as a Float, so input "25" becomes "25.0" and the parameters read
	 * "SERIE*25.0*1" for currency position 0.
	 */
	private void enviarUSSD() {

		serie = txSerie.getText().toString().trim();
		importe = Float.parseFloat(txMonto.getText().toString().trim());
		monedaSerie = txMonedaImporte.getText().toString().trim();

		String parameters = serie + "*" + importe + "*" + moneda;

		// The confirmation shows two decimals ("25.00") in the device's default locale, which may
		// differ from the dot used in the parameters.
		String s_importe = String.format("%.2f", importe);
		String msg = "Confirme los siguientes datos de la tarjeta propia a recargar: Serie: " + serie + " importe a recargar: " + s_importe + " " + monedaSerie + ".";

		ViewGroup view = rootView.findViewById(R.id.frmBanco);

		UssdDialogActivity.actionCallUSSDBack(context, "77", parameters, msg, view, getFragmentManager());

	}

	private boolean isFieldsOK() {
		if (!validateSerie()) {
			return false;
		}

		if (!validateMonto()) {
			return false;
		}

		// The currency is required for any agency except BANDEC, including when no agency argument
		// was passed.
		if (agencia != ServiceType.BANDEC && !validateTipoMoneda()) {
			return false;
		}

		return true;
	}

	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * An empty value fails first. The value is then parsed: "0.5" fails the minimum of 1, and
	 * "abc" throws and shows the incorrect-amount error.
	 */
	private boolean validateMonto() {
		if (txMonto.getText().toString().trim().isEmpty()) {
			lyMonto.setError(getString(R.string.err_msg_empty_monto));
			requestFocus(txMonto);
			return false;
		} else {
			lyMonto.setErrorEnabled(false);
		}

		try {
			Float monto = Float.valueOf(Float.parseFloat(txMonto.getText().toString().trim()));
			if (monto < 1) {
				lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
				requestFocus(txMonto);
				return false;
			}

		} catch (Exception ex) {
			lyMonto.setError("Monto incorrecto");
			requestFocus(txMonto);
			return false;
		}

		return true;
	}

	/**
	 * The order is empty, then exact length 12, then the currency flag from the watcher, so the
	 * most basic error shows first.
	 */
	private boolean validateSerie() {


		if (txSerie.getText().toString().trim().isEmpty()) {
			lySerie.setError("El campo no puede estar vacio");
			requestFocus(txSerie);
			return false;
		}

		if (txSerie.getText().toString().trim().length() != 12) {
			lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
			requestFocus(txSerie);
			return false;
		}

		if (!serieCorrecto) {
			validateSerieIncorrecto();

			return false;
		}
		lySerie.setErrorEnabled(false);
		return true;
	}

	private void validateSerieIncorrecto() {

		lySerie.setError("Número de serie incorrecto");
		requestFocus(txSerie);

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

	public void loadViewUI(View view) {
		txSerie = view.findViewById(R.id.txSerie);
		lySerie = view.findViewById(R.id.lySerie);

		// Each edit first clears the currency and error in onTextChanged, then afterTextChanged
		// derives them again from the trimmed text.
		txSerie.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable e) {

				String s_serie = txSerie.getText().toString().trim();

				// The third digit of the serial tells the card's currency
				if (s_serie.length() >= 3) {

					// The third character decides the currency: "ab5..." gives CUP, "ab6..." gives
					// CUC, and anything else marks the serial wrong and shows the error at once.
					switch (s_serie.charAt(2)) {

						case '5':
							serieCorrecto = true;
							txMonedaImporte.setText("CUP");
							break;
						case '6':
							serieCorrecto = true;
							txMonedaImporte.setText("CUC");
							break;
						default:
							serieCorrecto = false;
							txMonedaImporte.setText("");
							validateSerieIncorrecto();
							break;
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				txMonedaImporte.setText("");
				lySerie.setErrorEnabled(false);
			}
		});

		txMonto = view.findViewById(R.id.txMonto);
		lyMonto = view.findViewById(R.id.lyMonto);

		txMonedaImporte = view.findViewById(R.id.txMonedaImporte);
		lyMonedaImporte = view.findViewById(R.id.lyMonedaImporte);

		spinnerTipoMoneda = view.findViewById(R.id.spinnerTipoMoneda);
		inputLayoutTipoMoneda = view.findViewById(R.id.inputLayoutTipoMoneda);

		// Relies on banco being set before this method runs, which onCreateView does.
		if (banco == 2) {
			inputLayoutTipoMoneda.setVisibility(View.GONE);
		}

		adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
		adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
		spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

		// init is called before any getInstance call in this fragment.
		AppConfigManager.init(context);

		List tarjetasPresets = AppConfigManager.getInstance().getAllPropiaLists();
		List<String> sl = new ArrayList<>();

		// Each saved entry is cast to TarjetaPropia, and only its serial is offered as a
		// suggestion.
		for (int i = 0; i < tarjetasPresets.size(); i++) {
			TarjetaPropia newP = (TarjetaPropia) tarjetasPresets.get(i);
			String nombre = newP.getSerie();

			sl.add(nombre);
		}

		ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, sl);
		txSerie.setAdapter(adapter);
		// Gaining focus opens the suggestion list without typing.
		txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					txSerie.showDropDown();
				}
			}
		});

		btnAceptar = view.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(btnAceptarOnClick);

	}

	/**
	 * Looks up the serial by its raw text, untrimmed, and returns if any card already has it. New
	 * cards get the description "Nueva".
	 */
	public void nuevoDatos() {
		try {
			String inputSerie = txSerie.getText().toString();

			// Only store cards whose serial is not saved yet
			List<TarjetaPropia> addresses = AppConfigManager.getInstance().getTarjetaPropiaWithSerie(inputSerie);
			if (addresses.size() != 0) {
				return;
			}

			TarjetaPropia model = new TarjetaPropia();
			model.setDescripcion("Nueva");
			model.setSerie(inputSerie);

			// Currency text other than CUP or CUC leaves the card's currency unset.
			switch (txMonedaImporte.getText().toString().trim()) {
				case "CUP":
					model.setTipo_moneda(CurrencyType.CUP);
					break;
				case "CUC":
					model.setTipo_moneda(CurrencyType.CUC);
					break;
			}

			AppConfigManager.getInstance().addPropia(model);
		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.m41jfhudn4ers, container, false);
		context = container.getContext();

		// Any agency outside the three cases leaves banco at 0.
		if (getArguments() != null && getArguments().containsKey("JXdi27WHey")) {

			agencia = (ServiceType) getArguments().getSerializable("JXdi27WHey");

			switch (agencia) {
				case BPA:
					banco = 1;
					break;
				case BANDEC:
					banco = 2;
					break;
				case Metropolitano:
					banco = 3;
					break;

			}

		}

		// Must follow the banco assignment so the currency spinner is hidden for bank 2.
		loadViewUI(rootView);

		// Setting the serial fires the watcher, which sets the currency from the third character;
		// the stored currency is then written over it. Any exception leaves the form as loaded.
		if (getArguments() != null && getArguments().containsKey("cuenta_id")) {

			try {
				int id = getArguments().getInt("cuenta_id");

				TarjetaPropia model = AppConfigManager.getInstance().getPropiaListWithID(id);

				txSerie.setText(model.getSerie());

				switch (model.getTipo_moneda()){

					case CUP:
						txMonedaImporte.setText("CUP");
						break;
					case CUC:
						txMonedaImporte.setText("CUC");
						break;

				}

			} catch (Exception e) {

			}
		}


		return rootView;
	}

}

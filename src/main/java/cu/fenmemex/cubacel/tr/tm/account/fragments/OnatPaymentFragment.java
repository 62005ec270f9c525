/*
 * Pays an ONAT charge identified by an RC04A value and an RC05 value, plus an amount and a
 * currency. It passes "rc04*rc05*amount*currency" to a USSD confirmation dialog under service code
 * "43". onCreateView loads stored RC05 values as suggestions, may pre-fill RC05 from the
 * "servicio" argument, and wires the currency dropdown and the accept button. submitForm runs the
 * licence, amount and currency validators in that order and stops at the first failure. Then
 * nuevoDatos stores a new RC05 value and refreshes the host menu before the dialog is requested,
 * and the dropdown choice arrives through monedaTarjeta.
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
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment containing a simple view.
 */
public class OnatPaymentFragment extends Fragment {

	public Context context;
	public View rootView;
	private TextInputLayout inputLayoutRC04;
	private TextInputLayout inputLayoutRC05;
	private TextInputLayout inputLayoutMonto;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;

	private AutoCompleteTextView inputRC04;
	private AutoCompleteTextView inputRC05;
	private AutoCompleteTextView inputMonto;
	private Button btnAceptar;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
	public String[] tipomoneda;
	/**
	 * Currency code appended last in the USSD string. It is 1 until a dropdown item is picked.
	 */
	public int monedaTarjeta = 1;

	private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
            // Zero-based position plus one, so the first listed currency sends 1 and the second
            // sends 2.
            monedaTarjeta = position + 1;

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wwwhiik8rb6iz,container,false);
		context = container.getContext();

		inputLayoutRC04 = rootView.findViewById(R.id.input__layout_rc04);
		inputRC04 = rootView.findViewById(R.id.input_rc04);
		inputLayoutRC05 = rootView.findViewById(R.id.input__layout_rc05);
		inputRC05 = rootView.findViewById(R.id.input_rc05);
		inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
		inputMonto = rootView.findViewById(R.id.input_monto);

		tipomoneda = getResources().getStringArray(R.array.currency);
		inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
		spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
		adapterTipoMoneda = ArrayAdapter.createFromResource(context,
				R.array.currency, android.R.layout.simple_list_item_1);
		adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
		spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
		inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        // Initialises the manager with this context before getInstance is called here and in
        // nuevoDatos.
        DatabaseManager.init(context);
        // Loads records with type 0, the same type nuevoDatos saves, so an RC05 value entered once
        // is offered later.
        List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> onatList = new ArrayList<>();
        for (ServicioPublico servicio : servLists) {
            onatList.add(servicio.getValor());
        }

        // The suggestion adapter and the tap-to-open listener are attached only when at least one
        // value is stored. With none, the field is plain text entry.
        if (onatList.size() > 0) {
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, onatList);
            inputRC05.setAdapter(adapter);

            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();
                }
            });
        }

        if (getArguments() != null) {
            // The value goes through toString, so any arguments passed to this fragment must carry
            // "servicio".
            inputRC05.setText(getArguments().get("servicio").toString());
        }

		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				submitForm();
			}
		});
		return rootView;
	}

	private void submitForm() {

		if (!validateLicencia()) {
			return;
		}
		if (!validateMonto()) {
			return;
		}
		if (!validateTipoMoneda()) {
			return;
		}

		// Stores the RC05 value and refreshes the menu before the USSD dialog is requested.
		nuevoDatos();

		String moneda = String.valueOf(monedaTarjeta);
		String licencia = inputRC04.getText().toString().trim()+"*"+inputRC05.getText().toString().trim();
		String monto = inputMonto.getText().toString().trim();
		// For example, RC04A "A1", RC05 "B2", amount 30 and the first currency give "A1*B2*30*1".
		String cadena = licencia+"*"+monto+"*"+moneda;
		// The confirmation text uses the untrimmed fields and leaves out the amount and currency.
		String msg = "Desea pagar la ONAT, RC04A: " + inputRC04.getText().toString() +
				", RC05: "+inputRC05.getText().toString();
		ViewGroup group = rootView.findViewById(R.id.frmOnat);
		UssdDialogs.actionCallUSSDBack(context,"43", cadena, msg, group, getFragmentManager());
	}

	/**
	 * Checks RC04A first, then RC05, each only for emptiness. Both errors are cleared only when
	 * both fields are filled, so a shown RC05 error stays set while RC04A is empty.
	 */
	private boolean validateLicencia() {
		if (inputRC04.getText().toString().trim().isEmpty()) {
			inputLayoutRC04.setError(getString(R.string.err_msg_empty_rc04));
			requestFocus(inputRC04);
			return false;
		}
		else
		{
			if (inputRC05.getText().toString().trim().isEmpty()) {
				inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
				requestFocus(inputRC05);
				return false;
			}
			else
			{
				inputLayoutRC04.setErrorEnabled(false);
				inputLayoutRC05.setErrorEnabled(false);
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
	 * Fails only when the dropdown shows no text. monedaTarjeta itself is not checked.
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
	 * Sets the soft keyboard to always visible, but only when focus was granted.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

    /**
     * Saves the raw RC05 text as a type-0 record with code "RC05" when no stored record has that
     * value. The lookup uses the same untrimmed text. The menu is then refreshed on whichever of
     * the two activity types hosts this fragment.
     */
    public void nuevoDatos() {
        String edit_onat = inputRC05.getText().toString();
        List<ServicioPublico> c_list = DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);

        if (c_list.size() == 0) {
            ServicioPublico servicioPublico = new ServicioPublico();
            servicioPublico.setTipo_servicio(0);
            servicioPublico.setCod_servicio("RC05");
            servicioPublico.setValor(edit_onat);
            DatabaseManager.getInstance().addServicioPublico(servicioPublico);
        }

        if (getActivity() instanceof MainActivity2)
            ((MainActivity2) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();
    }
}

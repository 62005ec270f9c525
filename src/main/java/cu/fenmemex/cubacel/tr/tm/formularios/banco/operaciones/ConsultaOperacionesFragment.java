/*
 * Builds a form where the user picks an account type and a currency from two Q63XihGuqW dropdowns
 * and, on submit, requests the recent operations for that account. onCreateView inflates the
 * layout, fills both dropdowns from string-array resources and gives the accept button an asr
 * click listener built with this fragment. submitForm validates both selections, turns their
 * positions into a star-separated parameter string and passes it, with operation code "48" and a
 * confirmation text, to HenC4W1e21.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.banco.operaciones;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.comunes.HenC4W1e21;
import cu.fenmemex.cubacel.tr.tm.comunes.Q63XihGuqW;

import myobfuscated.asr;

public class ConsultaOperacionesFragment extends Fragment
{
	ArrayAdapter adapter;
	ArrayAdapter adapterTipoMoneda;

	private Button btnAceptar;

	Context context;

	int id_tipo_cuenta;

	TextInputLayout
	inputLayoutTipo,
	inputLayoutTipoMoneda;

	int pos_tipo;
	View rootView;

	Q63XihGuqW
	spinnerTipo,
	spinnerTipoMoneda;

	String tipoCuenta;
	String[] titles;
	String[] tipomoneda;

	/**
	 * Moves focus to the field that failed validation; the window's soft input mode is changed
	 * only when the view actually takes focus.
	 */
	private void requestFocus(View view)
	{
		if (view.requestFocus())
			getActivity().getWindow().setSoftInputMode(5);
	}

	/**
	 * Validation stops at the first failure, so at most one error is shown per attempt, and
	 * nothing is sent unless both dropdowns show text.
	 */
	public final void submitForm()
	{
		if ((!validateTipoCuenta()) || (!validateTipoMoneda()))
			return;

		pos_tipo = spinnerTipo.getPosition_select();

		// Account types are numbered from 1 in the USSD request
		String tipo = String.valueOf(1 + pos_tipo);

		// Currency code: 1 for the first option, 2 otherwise
		int moneda = spinnerTipoMoneda.getPosition_select() == 0 ? 1 : 2;

		String mensaje = "Desea consultar las ultimas operaciones de:" + spinnerTipo.getText();
		// Example: the second account type (position 1) with the second currency gives tipo "2"
		// and moneda 2, so parametros is "2*2".
		String parametros = tipo + "*" + moneda;
		ViewGroup group = (ViewGroup)rootView.findViewById(R.id.log_ConsultaOperaciones);
		// The helper receives the operation code, the parameters, the confirmation text, the
		// log_ConsultaOperaciones group and the fragment manager; this fragment keeps no result of
		// the call.
		HenC4W1e21.actionCallUSSDBack(context, "48", parametros, mensaje, group, getFragmentManager());
	}

	/**
	 * Emptiness is judged by the dropdown's displayed text after trimming, not by its selected
	 * position; a valid choice clears any error shown earlier.
	 */
	private boolean validateTipoCuenta()
	{
		if (spinnerTipo.getText().toString().trim().isEmpty())
		{
			inputLayoutTipo.setError("Seleccione el tipo de servicio");
			requestFocus(spinnerTipo);
			return false;
		}

		inputLayoutTipo.setErrorEnabled(false);
		return true;
	}

	private boolean validateTipoMoneda()
	{
		if (spinnerTipoMoneda.getText().toString().trim().isEmpty())
		{
			inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
			requestFocus(spinnerTipoMoneda);
			return false;
		}

		inputLayoutTipoMoneda.setErrorEnabled(false);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		rootView = inflater.inflate(2130968608, group, false);
		// The Context for the adapters and for the later submit comes from the container, so this
		// method relies on a non-null group.
		context = group.getContext();
		btnAceptar = ((Button)rootView.findViewById(R.id.btnAceptarTransferencia));
		btnAceptar.setOnClickListener(new asr(this));
		titles = getResources().getStringArray(R.array.tipos_cuenta);
		inputLayoutTipo = ((TextInputLayout)rootView.findViewById(R.id.input_layout_tipo_consulta_operaciones));
		spinnerTipo = ((Q63XihGuqW)rootView.findViewById(R.id.spinner_tipo_consulta_operaciones));
		// Both dropdowns are filled from resource arrays; the currency code sent later depends
		// only on whether the first entry of value_tipomoney is selected.
		adapter = ArrayAdapter.createFromResource(context, R.array.tipos_cuenta, 17367043);
		adapter.setDropDownViewResource(17367049);
		spinnerTipo.setAdapter(adapter);
		tipomoneda = getResources().getStringArray(R.array.value_tipomoney);
		inputLayoutTipoMoneda = ((TextInputLayout)rootView.findViewById(R.id.input_layout_tipo_moneda));
		spinnerTipoMoneda = ((Q63XihGuqW)rootView.findViewById(R.id.spinner_tipo_moneda));
		adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.value_tipomoney, 17367043);
		adapterTipoMoneda.setDropDownViewResource(17367049);
		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
		return rootView;
	}
}

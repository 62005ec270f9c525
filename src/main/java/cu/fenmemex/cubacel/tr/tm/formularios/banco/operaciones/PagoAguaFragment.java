/*
 * Builds a water-bill payment form with an account field that suggests stored bills of type 2,
 * plus a currency dropdown. onCreateView calls XDhO1BZIip.init with the container's context before
 * its getInstance call, loads the saved accounts into the field's suggestion adapter, pre-fills
 * the field from a "factura" argument when arguments exist, and attaches atb, atc and atd
 * listeners built with this fragment. submitForm validates, records the account through
 * nuevoDatos, refreshes the host activity's menu, then passes operation code "51" and a parameter
 * string to HenC4W1e21.actionCallUSSDBack.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.Ym7zfJLSDY;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.XDhO1BZIip;
import cu.fenmemex.cubacel.tr.tm.basedatos.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.oGyVZd8CaU;
import cu.fenmemex.cubacel.tr.tm.comunes.HenC4W1e21;
import cu.fenmemex.cubacel.tr.tm.comunes.Q63XihGuqW;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import myobfuscated.atb;
import myobfuscated.atc;
import myobfuscated.atd;

public class PagoAguaFragment extends Fragment
{
	ArrayAdapter adapterTipoMoneda;
	private Button btnAceptar;
	Context context;
	int id_tipo_cuenta;

	public AutoCompleteTextView inputCuenta;
	private TextInputLayout	inputLayoutCuenta;

	TextInputLayout	inputLayoutTipoMoneda;
	View rootView;
	Q63XihGuqW spinnerTipoMoneda;
	String tipoCuenta;
	String[] tipomoneda;
	TextView titulo;

	private void requestFocus(View view)
	{
		if (view.requestFocus())
			getActivity().getWindow().setSoftInputMode(5);
	}

	/**
	 * validateCuenta also checks the currency, so this one call covers both fields; the account is
	 * stored before the request is made, whatever the request's outcome.
	 */
	public final void submitForm()
	{
		if (!validateCuenta())
			return;

		nuevoDatos();

		// Currency code: 1 for the first option, 2 otherwise
		int moneda = spinnerTipoMoneda.getPosition_select() == 0 ? 1 : 2;

		String cuenta = inputCuenta.getText().toString().trim();
		String mensaje = "Desea pagar la cuenta de agua: " + cuenta;

		// The middle field is always 0 here; for example, account "12345" with the second currency
		// gives "12345*0*2".
		String parametros = cuenta + "*0*" + moneda;

		ViewGroup group = (ViewGroup)rootView.findViewById(R.id.log_pagoagua);
		HenC4W1e21.actionCallUSSDBack(context, "51", parametros, mensaje, group, getFragmentManager());
	}

	/**
	 * The account is checked first and then the currency; the account error is cleared only after
	 * both pass, so a currency failure leaves an earlier account error showing.
	 */
	private boolean validateCuenta()
	{
		if (inputCuenta.getText().toString().trim().isEmpty())
		{
			inputLayoutCuenta.setError(getString(R.string.err_msg_cuenta));
			requestFocus(inputCuenta);
			return false;
		}

		if (!validateTipoMoneda())
			return false;

		inputLayoutCuenta.setErrorEnabled(false);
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

	// Stores the account as a water bill (type 2) if it is new and refreshes the menu
	public void nuevoDatos()
	{
		String cuenta = this.inputCuenta.getText().toString();
		// A bill is added only when no stored bill matches this text, so repeated payments to one
		// account keep a single entry.
		if (XDhO1BZIip.getInstance().getFacturaListsWithFactura(cuenta).size() == 0)
		{
			Factura factura = new Factura();
			factura.setFactura(cuenta);
			factura.setTipo_Factura(2);
			XDhO1BZIip.getInstance().addFactura(factura);
		}
		// The menu refresh runs whether or not a bill was added; a host of any other activity type
		// gets no refresh.
		if ((getActivity() instanceof Ym7zfJLSDY))
			((Ym7zfJLSDY)getActivity()).UpdateMenu();
		else if (getActivity() instanceof oGyVZd8CaU)
			((oGyVZd8CaU)getActivity()).UpdateMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		rootView = inflater.inflate(2130968703, group, false);
		context = group.getContext();
		titulo = ((TextView)rootView.findViewById(R.id.textAccionWalkingMail));
		titulo.setText("Pagar Aguas de la Habana");
		XDhO1BZIip.init(context);
		// Only bills of type 2, the type nuevoDatos writes, become suggestions, so accounts it
		// saved appear the next time the view is created.
		List facturas = XDhO1BZIip.getInstance().getFacturasListsTipoCuenta(2);
		ArrayList cuentas = new ArrayList();

		Iterator iterator = facturas.iterator();

		while (iterator.hasNext())
		{
			Factura factura = (Factura)iterator.next();
			cuentas.add(factura.getFactura());
		}
		// The suggestion list is a snapshot taken here; accounts stored later by submitForm are
		// not added to this adapter.
		ArrayAdapter cuentasAdapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, cuentas);

		inputLayoutCuenta = ((TextInputLayout)rootView.findViewById(R.id.input_layout_cuenta_transferencia));
		inputCuenta = ((AutoCompleteTextView)rootView.findViewById(R.id.input_cuenta_transferencia));
		inputCuenta.setAdapter(cuentasAdapter);
		inputCuenta.setOnFocusChangeListener(new atb(this));
		inputCuenta.setOnClickListener(new atc(this));
		// When arguments exist, the "factura" value is shown through toString, so a caller can
		// open the form with an account already filled in.
		if (getArguments() != null)
		{
			Object factura = getArguments().get("factura");
			inputCuenta.setText(factura.toString());
		}
		tipomoneda = getResources().getStringArray(R.array.value_tipomoney);
		inputLayoutTipoMoneda = ((TextInputLayout)rootView.findViewById(R.id.input_layout_tipo_moneda));
		inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
		spinnerTipoMoneda = ((Q63XihGuqW)rootView.findViewById(R.id.spinner_tipo_moneda));
		// The currency dropdown uses the same resource array as the other forms, so position 0
		// maps to code 1 and any other position to code 2.
		adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.value_tipomoney, 17367043);
		adapterTipoMoneda.setDropDownViewResource(17367049);
		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
		btnAceptar = ((Button)rootView.findViewById(R.id.btnAceptarTransferencia));
		btnAceptar.setOnClickListener(new atd(this));
		return rootView;
	}
}

package cu.fenmemex.cubacel.tr.tm.interfaz.bolsa.cuentas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.Agency;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.AutoSpinner;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.BankManager;
import cu.fenmemex.cubacel.tr.tm.persistence.model.MCBank;

import java.util.List;

/**
 * Fragment que procesa la operación de tipo de eliminar cuenta bancaria
 *
 */
public class EliminarCuentaBancoFragment extends Fragment {
	public View rootView;
	public List<MCBank> misCuentas;
	public AutoSpinner spBolsa, spinnerMisCuentas;
	public int tipoBolsa = 0;
	public String miCuentaSeleccion = "", tipo = "1";
	public ArrayAdapter<MCBank> mcBankArrayAdapter;
	public ArrayAdapter<CharSequence> adapterTipoBolsa;
	private TextInputLayout inputLayoutClave;
	private AutoCompleteTextView inputClave;
	private TextInputLayout inputLayoutCi, inputLayoutCuenta, inputLayoutMisCuentas;
	private AutoCompleteTextView inputCi, inputCuenta;
	private Button btnAceptar;
	public Context context;

	public AutoSpinner.OnItemClickListener btnUltOper = new AutoSpinner.OnItemClickListener() {
		@Override
		@SuppressWarnings("unchecked")
		public void onItemClick(View view, int i) {

		}
	};

	private AutoSpinner.OnItemClickListener spClickMisCuentas = new AutoSpinner.OnItemClickListener() {
		@Override
		@SuppressWarnings("unchecked")
		public void onItemClick(View view, int i) {
			MCBank item = mcBankArrayAdapter.getItem(i);
			// miCuentaSeleccion stays "" until an account is picked here, so validateCuenta
			// rejects the form until then.
			miCuentaSeleccion = item.getCuenta();
		}
	};

	//Acción disparada cuando se seleccione una opción del Tipo de  Bolsa
	public AutoSpinner.OnItemClickListener spClickBolsa = new AutoSpinner.OnItemClickListener() {
		@Override
		@SuppressWarnings("unchecked")
		public void onItemClick(View view, int i) {
			// tipoBolsa is 1-based (position 0 gives 1). Only the first option loads the saved
			// accounts; other options leave the account field as it was.
			tipoBolsa = i + 1;
			if (i == 0) {
				// On success, cargarMisCuentas also gives spBolsa a new adapter and points its
				// click listener at spClickMisCuentas.
				if(cargarMisCuentas()) {
					inputLayoutMisCuentas.setVisibility(View.VISIBLE);
				}else{
					showDialogNoTieneCuentas();
					inputLayoutMisCuentas.setVisibility(View.GONE);
				}
			}
		}
	};

	private void showDialogNoTieneCuentas() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Aviso");
		builder.setMessage("No tiene cuentas registradas para este banco");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alertDialog = builder.create();

		alertDialog.show();

	}

	/**
	 * Metodo que solicita el focus para un componente cuando sucede un error en la validación
	 * @param view - Componente  que recibe el focus
	 */
	private void requestFocus(View view) {
		// The keyboard is forced visible only when the view actually takes the focus.
		if (view.requestFocus()) {
			//mostrar el teclado
			getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Metodo que realiza la acción del formulario
	 */
	private void submitForm() {
		//validamos los campos que coloco el usuario en el formulario
		if (!validateClave()) {
			return;
		}
		if (!validateCi()) {
			return;
		}

		if (!validateCuenta()) {
			return;
		}

		//Si los datos están correctos se efectúa la acción de la pantalla
		String clave = inputClave.getText().toString().trim(),
				ci = inputCi.getText().toString().trim();

		// The USSD text is "08*ci*clave*cuenta"; with clave "1234" it reads
		// "08*<ci>*1234*<16-digit account>".
		String msg= "Desea eliminar su registro del sistema",
				usdd = "08"+"*"+ci+"*"+clave+"*"+miCuentaSeleccion;

		ViewGroup view = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);

		UssdHelper.actionCallUSSDBack(context, "68", usdd, msg, view, getFragmentManager());
	}

	/**
	 * Método para validar  el ci
	 */
	private boolean validateCi() {
		if (inputCi.getText().toString().trim().isEmpty()) {
			inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
			requestFocus(inputCi);
			return false;
		} else {
			inputLayoutCi.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Método para validar  la clave
	 */
	private boolean validateClave() {
		if (inputClave.getText().toString().trim().isEmpty()) {
			inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
			requestFocus(inputClave);
			return false;
		} else if (inputClave.getText().toString().trim().length() != 4) {
			inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
			requestFocus(inputClave);
			return false;
		} else {
			inputLayoutClave.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Método para validar  la cuenta
	 */
	private boolean validateCuenta() {
		// The empty check reads the text of the bolsa-type spinner, while the length check below
		// reads the chosen account.
		if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
			inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(spinnerMisCuentas);
			return false;
		} else if (miCuentaSeleccion.length() != 16) {
			spBolsa.setError(getString(R.string.err_msg_len_cuenta_trans));
			requestFocus(spBolsa);
			return false;
		} else {
			inputLayoutMisCuentas.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Método creado para cargar  la variable misCuentas
	 *
	 * @return True o False
	 */
	public boolean cargarMisCuentas() {
		boolean retorno = false;
		try {
			// This returns false on a null or empty list or on any exception. In that case
			// misCuentas and the adapter keep their previous values.
			List<MCBank> mcb = BankManager.getInstance().getMCBankByAgency(Agency.MiTransfer);
			if (mcb != null && mcb.size() > 0) {
				misCuentas = mcb;
				// A new adapter is built on every call, so items are never duplicated across
				// calls.
				mcBankArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
				for (MCBank c : mcb) {
					mcBankArrayAdapter.add(c);
				}
				mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spBolsa.setAdapter(mcBankArrayAdapter);
				spBolsa.setOnItemClickListener(spClickMisCuentas);
				retorno = true;
			}
		}catch (Exception e){
		}
		return retorno;
	}

	/**
	 * Método que crea la instancia del fragment
	 *
	 * @param inflater           permite crear la interfaz del usuario a partir del layout
	 * @param container          es el grupo de vistas donde se mostrara el fragment
	 * @param savedInstanceState permite mantener los datos de la instancia
	 * @return rootView - retorno la instancia del fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//asignamos el fragment
		rootView = inflater.inflate(R.layout.gtkiqfgaxfrub, container, false);
		// The container context is used later for dialogs and adapters, so the fragment needs a
		// non-null container.
		context = container.getContext();

		// BankManager must be initialised before cargarMisCuentas calls getInstance.
		BankManager.init(context);

		//encontramos un componente Spinner por su Id
		spinnerMisCuentas = (AutoSpinner) rootView.findViewById(R.id.spinnerCuentas);
		adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_mis_cuentas, android.R.layout.simple_list_item_1);
		adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMisCuentas.setAdapter(adapterTipoBolsa);
		spinnerMisCuentas.setOnItemClickListener(spClickBolsa);


		//encontramos un componente TextInputLayout por su Id
		inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuenta);
		// The account field stays hidden until cargarMisCuentas finds at least one account.
		inputLayoutMisCuentas.setVisibility(View.GONE);
		//encontramos un componente Spinner por su Id
		spBolsa = (AutoSpinner) rootView.findViewById(R.id.spinnerCuenta);

		//encontramos un componente TextInputLayout por su Id
		inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
		//encontramos un componente AutoCompleteTextView por su Id
		inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

		//encontramos un componente TextInputLayout por su Id
		inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
		//encontramos un componente AutoCompleteTextView por su Id
		inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);


		//encontramos un componente Button por su id
		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
		//definimos una acción
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//mandamos a validar los campos que completo el usuario
				submitForm();
			}
		});


		return rootView;
	}

	/**
	 * Método que reemplaza los caracteres acentuados por letras sin acento
	 *
	 * @param in texto original
	 * @return texto con los caracteres reemplazados
	 */
	public String reemplazarCaracteresRaros(String in) {

		// Characters in source and target are paired by index. Both strings must hold 13
		// characters to match the loop bound; for example, "ç" becomes "c".
		String source = "àèìòùÀÉËÌÓÚçÇ", target = "aeiouAEIIOUcC";

		for (int i = 0; i < 13; i++) {
			in = in.replace(source.charAt(i), target.charAt(i));
		}
		return in;
	}
}

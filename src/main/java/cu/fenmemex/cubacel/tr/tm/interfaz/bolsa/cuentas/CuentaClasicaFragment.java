package cu.fenmemex.cubacel.tr.tm.interfaz.bolsa.cuentas;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.Agency;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.Encryptor;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.BankManager;
import cu.fenmemex.cubacel.tr.tm.persistence.model.MCBank;

/**
 * Form to associate a card whose number starts with 976003. As UssdBaseObserver it gets onClose
 * and onCloseAndBack when the USSD flow ends.
 */
public class CuentaClasicaFragment extends Fragment implements UssdHelper.UssdBaseObserver {
	public View rootView;
	public AppCompatImageView btHelp;
	private TextInputLayout inputLayoutCuenta, inputLayoutAutorizo, inputLayoutTerminal;
	private TextInputLayout inputLayoutCI;
	private AutoCompleteTextView inputCuenta, inputAutorizo, inputTerminal;
	private AutoCompleteTextView inputCI;
	public int keyDel;
	public String cuenta, cuentaCaracteres; // variable para guardar temporalmente el texto de Nro. de Cuenta
	private Button btnAceptar;
	public Context context;
	public Drawable tarjeta_clasica;
	public Activity activity;


	/**
	 * The activity is kept so mensajeAyuda can post its dialog with runOnUiThread.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	/**
	 * Metodo que solicita el focus para un componente cuando sucede un error en la validación
	 *
	 * @param view - Componente  que recibe el focus
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			//mostrar el teclado
			getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * This pops two back-stack entries, leaving both this form and the screen before it.
	 */
	@Override
	public void onCloseAndBack() {
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
		fm.popBackStack();
	}

	/**
	 * Metodo que realiza la accion del formulario
	 */
	private void submitForm() {
		//validamos los campos que coloco el usuario en el formulario
		if (!validateCuenta()) {
			return;
		}
		if (!validateAutorizo()) {
			return;
		}
		if (!validateTerminal()) {
			return;
		}

		//Si los datos estan correctos se efectua la acción de la pantalla
		cuenta = inputCuenta.getText().toString().trim();
		String autorizo = inputAutorizo.getText().toString().trim();
		String terminal = inputTerminal.getText().toString().trim();
		// Dashes are removed before sending. With cuenta "9760-0312-3456-7890", autorizo "123456"
		// and terminal "12345678", usdd is "08*9760031234567890*123456*12345678".
		String msg = "Desea asociar la cuenta: " + cuenta.replace("-", "") + "?";
		String usdd = "08" + "*" + cuenta.replace("-", "") + "*" + autorizo + "*" + terminal;

		ViewGroup view = (ViewGroup) rootView.findViewById(R.id.frmAsocClasica);

		// Passing this as the observer is what makes onClose and onCloseAndBack run later.
		UssdHelper.actionCallUSSDBackAsocClasica(context, "111", usdd, msg, view, getFragmentManager(), this);
	}

	/**
	 * Metodo para validar el autorizo
	 */
	private boolean validateAutorizo() {
		if (inputAutorizo.getText().toString().trim().isEmpty()) {
			inputLayoutAutorizo.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputAutorizo);
			return false;
		} else if (inputAutorizo.getText().toString().trim().length() != 6) {
			inputLayoutAutorizo.setError(getString(R.string.err_msg_len_autorizo));
			requestFocus(inputAutorizo);
			return false;
		} else {
			inputLayoutAutorizo.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Metodo para validar la cuenta
	 */
	private boolean validateCuenta() {
		if (inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else if (inputCuenta.getText().toString().replace("-", "").trim().length() != 16) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
			requestFocus(inputCuenta);
			return false;
		} else if (!inputCuenta.getText().toString().replace("-", "").startsWith("976003")) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_clasica));
			requestFocus(inputCuenta);
			return false;
		} else {
			inputLayoutCuenta.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Metodo para validar el terminal
	 */
	private boolean validateTerminal() {
		if (inputTerminal.getText().toString().trim().isEmpty()) {
			inputLayoutTerminal.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputTerminal);
			return false;
		} else if (inputTerminal.getText().toString().trim().length() != 8) {
			inputLayoutTerminal.setError(getString(R.string.err_msg_len_terminal));
			requestFocus(inputTerminal);
			return false;
		} else {
			inputLayoutTerminal.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Metodo creado para agregar el evento al campo cuenta de origen
	 */
	public void cuentaOrigenOnListeners() {
		inputCuenta.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {

				// The delete key only sets keyDel. Returning false lets the key still be processed
				// by the field.
				if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
					keyDel = 1;
				return false;
			}
		});

		inputCuenta.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				String cue = inputCuenta.getText().toString().replace("-", "").trim();
				// The card icon is updated only once 6 or more digits are present; below that, the
				// previous icon stays.
				if (cue.length() >= 6) {
					if (cue.startsWith("976003")) {
						inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
					} else {
						inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// A count of 16 means 16 characters were inserted in one change, such as a paste.
				// Such input is reformatted into dashed groups.
				if (count == 16) {
					inputCuenta.setText(getCuentaFormateada(s.toString()));
				} else {
					// A count of 0 means characters were removed, so this change must not add a
					// dash.
					if (count == 0) { // Borro un carácter
						keyDel = 1;
					}
					int guion = 1;

					// A group longer than 4 characters means input landed inside a full group, so
					// the field reverts to the last accepted text.
					String[] cantCaractLength = inputCuenta.getText().toString().split("-");
					for (int i = 0; i < cantCaractLength.length; i++) {
						if (cantCaractLength[i].length() > 4)
							guion = 0;
					}

					if (guion == 1) {
						if (keyDel == 0) {
							int cuantosLen = inputCuenta.getText().length();
							int cuantoquedaBorrar = (inputCuenta.getText().length() + 1) % 5;

							// se agrega un guion cada cuatro digitos
							if (((inputCuenta.getText().length() + 1) % 5 == 0) && (inputCuenta.getText().toString().split("-").length <= 3)) {
								// setText runs this watcher again. The nested call sees a length
								// such as 5, which does not end a group, so it adds nothing.
								inputCuenta.setText(inputCuenta.getText() + "-");
								inputCuenta.setSelection(inputCuenta.getText().length());
							}

							cuentaCaracteres = inputCuenta.getText().toString();
						} else {
							cuentaCaracteres = inputCuenta.getText().toString();
							// A deletion skips dash insertion for exactly one change, then the
							// flag is reset.
							keyDel = 0;
						}
					} else {
						inputCuenta.setText(cuentaCaracteres);
					}
				}
			}
		});
	}

	/**
	 * Metodo que formatea el numero de cuenta en grupos de cuatro digitos separados por guiones
	 */
	public String getCuentaFormateada(String cuentaSinGuion) {
		// The input needs at least 16 characters, or charAt throws. For example,
		// "9760031234567890" becomes "9760-0312-3456-7890".
		String valor = "";
		for (int i = 0; i < 16; i++) {
			valor = valor + Character.toString(cuentaSinGuion.charAt(i));
			if (((valor.length() + 1) % 5 == 0) && (valor.split("-").length <= 3))
				valor = valor + "-";
		}
		return valor;
	}

	public void loadDrawables() {
		BitmapDrawable d2 = (BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_clasica);
		Bitmap tarjetaClasica = d2.getBitmap();
		// The drawable resource must be a bitmap for the cast. The icon is scaled to 80x60 pixels
		// whatever the screen density.
		tarjeta_clasica = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(tarjetaClasica, 80, 60, true));

	}

	public void mensajeAyuda(final String title, String mensaje) {
		final SpannableString s = new SpannableString(mensaje);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(s).setPositiveButton("OK", null)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.create();
				alertDialog.show();
				// The message view exists only after show(). LinkMovementMethod makes links in the
				// text clickable.
				TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
				if (textView != null)
					textView.setMovementMethod(LinkMovementMethod.getInstance());

			}
		});
	}


	@Override
	public void onClose(boolean close) {
		if (close) {

			Bundle bundle = getArguments();
			int perfilCuenta = 0;
			// The key "PerfilCUenta" must match the caller's spelling exactly.
			if ((bundle != null) && (bundle.containsKey("PerfilCUenta")))
				perfilCuenta = bundle.getInt("PerfilCUenta");
			if (perfilCuenta != 1) {
				CurrencyType t = CurrencyType.USD;
				MCBank mcBank = new MCBank();
				Agency a = Agency.MiTransfer;
				// This needs cuenta to still hold dashes: "9760-0312-3456-7890" gives alias
				// "Clásica-7890". Without a 4th group, split throws.
				String alias = "Clásica-" + cuenta.split("-")[3];
				mcBank.setAlias(alias);
				if (cuenta.contains("-")) {
					cuenta = cuenta.replace("-", "");
				}
				mcBank.setCuenta(cuenta);
				mcBank.setTipo_moneda(t);
				mcBank.setAgencia(a);
				Encryptor encryptor = new Encryptor();
				// The account is saved only when neither the encrypted number nor the alias is
				// already stored.
				if ((BankManager.getInstance().getMiCuenta(encryptor.encryption(cuenta)).size() == 0) && (BankManager.getInstance().getMisCuentasAlias(alias).size() == 0)) {
					BankManager.init(context);
					BankManager.getInstance().addMCBank(mcBank);
				}

			} else {
				// With perfil 1 nothing is saved, and together with the pop below two entries are
				// removed.
				getFragmentManager().popBackStack();
			}

			getFragmentManager().popBackStack();

		}
	}

	/**
	 * Metodo que crea la instancia del fragment
	 *
	 * @param inflater           permite crear la interfaz del usuario a partir del layout
	 * @param container          es el grupo de vistas donde se mostrara el fragment
	 * @param savedInstanceState permite mantener los datos de la instancia
	 * @return rootView - retorno la instancia del fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//asignamos el fragment
		rootView = inflater.inflate(R.layout.n36sliqmfmbjji, container, false);
		context = container.getContext();

		//encontramos un componente TextInputLayout por su Id
		inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.inputLayoutCuenta);
		//encontramos un componente TextInputLayout por su Id
		inputLayoutAutorizo = (TextInputLayout) rootView.findViewById(R.id.inputLayoutAutorizo);
		//encontramos un componente TextInputLayout por su Id
		inputLayoutTerminal = (TextInputLayout) rootView.findViewById(R.id.inputLayoutTerminal);

		//encontramos un componente AutoCompleteTextView por su Id
		inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.inputCuenta);
		//encontramos un componente AutoCompleteTextView por su Id
		inputAutorizo = (AutoCompleteTextView) rootView.findViewById(R.id.inputAutorizo);
		//encontramos un componente AutoCompleteTextView por su Id
		inputTerminal = (AutoCompleteTextView) rootView.findViewById(R.id.inputTerminal);

		//encontramos un componente AppCompatImageView por su id
		btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);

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

		Bundle data = getArguments();
		if ((data != null) && (data.containsKey("Cuenta")))
			inputCuenta.setText(data.getString("Cuenta"));

		// The drawables must load before the listeners, because the watcher uses tarjeta_clasica.
		loadDrawables();
		cuentaOrigenOnListeners();

		btHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mensajeAyuda("Ayuda", "Los datos solicitados del Autorizo (Aut) y del Terminal (TML) se obtienen de un comprobante de compra emitido por un POS.");
			}
		});
		return rootView;
	}

}

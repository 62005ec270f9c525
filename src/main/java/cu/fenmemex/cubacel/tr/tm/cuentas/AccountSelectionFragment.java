/*
 * Base fragment logic for choosing how an operation is funded: by a currency type, by one of the
 * user's saved accounts, or by typing a new 16-digit account number. A subclass calls
 * initComponentesCuentas with its root view, which binds the shared view ids, fills the currency
 * dropdown and hooks the listeners. The currency listener switches seleccionCuenta and shows or
 * hides the matching input. validateSelectionAccounts then checks the active mode and leaves the
 * chosen account in cuentaOrigen.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

/**
 * clase base para fragments con selección de cuentas.
 * <p>
 * Las subclases implementan el abstract <i>nuevoDatos()</i> y llaman a
 * {@code initComponentesCuentas(rootView)}
 * <p>
 * <b>Nota importante:</b> los TextInputLayout y las vistas de cuentas deben de tener las mismas ids
 * en el .xml que estos fragments, en otras palabras:
 * si contiene un autoCompleteTextView llamado "spinnerCuentas" debe de tener esa misma id y si
 * contiene un inputLayoutTipoMoneda, debe tener esa misma id o de lo contrario no va a funcionar.
 */

public abstract class AccountSelectionFragment extends Fragment {

	//views
	public View rootView;
	public HistoryDropDownView spinnerTipoMoneda;
	public ArrayAdapter<CharSequence> adapterTipoMoneda;
	public TextInputLayout inputLayoutTipoMoneda;
	private AutoCompleteTextView inputCuentaWrite;
	private TextInputLayout inputLayoutCuentaWrite;
	public HistoryDropDownView spinnerMisCuentas;
	private TextInputLayout inputLayoutMisCuentas;

	/**
	 * Account string picked from the saved-accounts dropdown; cleared whenever the mode moves away
	 * from MIS_CUENTAS.
	 */
	public String miCuentaSeleccion = "";

	//variables
	public String[] tipomoneda;
	/**
	 * Current source mode; VACIO until the user picks an option, which makes validation fail.
	 */
	public AccountMenu seleccionCuenta;
	/**
	 * Used to build adapters and the dialog but not assigned here, so the subclass must set it
	 * before initComponentesCuentas runs.
	 */
	public Context context;
	public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
	/**
	 * Set to 1 when a delete key or a zero-insert text change is seen, so the watcher skips
	 * auto-adding a dash; the watcher resets it to 0.
	 */
	public int keyDel;
	public String cuentaOrigen;
	/**
	 * Set to 0 for the two account modes and to position + 1 for a currency choice.
	 */
	public int monedaTarjeta;
	public ArrayAdapter<MCBank> mcBankArrayAdapter;
	public boolean lock;
	/**
	 * Last accepted text of the new-account field, restored when a dash-separated block grows
	 * beyond four characters.
	 */
	public String cuentaCaracteres;
	public List<MCBank> misCuentas;

	/**
	 * inicializar componentes base
	 *
	 * @param rootView vista
	 */
	public void initComponentesCuentas (View rootView) {
		// Resets mode and origin so a reused fragment starts unvalidated.
		seleccionCuenta = AccountMenu.VACIO;
		cuentaOrigen = "0000";

		tipomoneda = getResources().getStringArray(R.array.currency);
		inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
		inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

		// Overwrites the array and view loaded just above; the adapter below is also built from
		// currency_account.
		tipomoneda = getResources().getStringArray(R.array.currency_account);
		inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
		inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

		spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);

		adapterTipoMoneda = ArrayAdapter.createFromResource(
				context,
				R.array.currency_account,
				android.R.layout.simple_list_item_1);

		adapterTipoMoneda.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);

		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
		spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

		inputCuentaWrite = rootView.findViewById(R.id.input_cuenta_write);
		inputLayoutCuentaWrite = rootView.findViewById(R.id.input__layout_cuenta_write);
		inputLayoutMisCuentas = rootView.findViewById(R.id.input_layout_cuentas);

		spinnerMisCuentas = rootView.findViewById(R.id.spinnerCuentas);

		// Both account inputs start hidden and appear only when the currency listener selects
		// their mode.
		inputLayoutMisCuentas.setVisibility(View.GONE);
		inputLayoutCuentaWrite.setVisibility(View.GONE);

		// Drawables must exist before the listeners, since afterTextChanged passes them to
		// mostrarTarjeta.
		loadDrawables();
		cuentaOrigenOnListeners();
	}

	/**
	 * nueva entrada de datos con las cuentas
	 */
	public abstract void nuevoDatos ();

	public void submitForm (){
		cuentaOrigen = "0000";
	}

	/**
	 * funcion utilizado para validar las opciones escogidas
	 * @return si las cuentas fueron validadas correctamente.
	 */
	public boolean validateSelectionAccounts() {
		// Any value without its own case, including VACIO, takes the default branch, which always
		// fails because showErrorSelector returns false.
		switch (seleccionCuenta) {
			default:
				if (!showErrorSelector()) {
					return false;
				}
				break;
			case MONEDA:
				if (!validateTipoMoneda()) {
					return false;
				}
				break;
			case MIS_CUENTAS:
				if (!validateCuentaSpOrigen()) {
					return false;
				}
				// The saved account is copied only after the dropdown text is found non-empty.
				cuentaOrigen = miCuentaSeleccion;
				break;
			case NUEVA_CUENTA:
				// Dashes added for display are removed before the length check, e.g.
				// "1234-5678-9012-3456" becomes 16 digits and passes.
				cuentaOrigen = inputCuentaWrite.getText().toString().trim();
				if (cuentaOrigen.contains("-")) {
					cuentaOrigen = cuentaOrigen.replace("-", "");
				}
				if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
					return false;
				}
				break;
		}
		return true;
	}

	public void requestFocus(View view) {
		// The keyboard is forced visible only when the view actually took focus.
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/*
	 * Detector de eventos para el AutocompleteTextView de numero de cuenta
	 * Muestra tipo de tarjeta segun el prefijo.
	 * Formatea el texto del input a formato de cuentas
	 */
	public void cuentaOrigenOnListeners() {
		inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the delete key still edit the text; only the flag is
				// recorded here.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					keyDel = 1;
				}
				return false;
			}
		});
		inputCuentaWrite.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Sixteen characters inserted at once (a paste) are reformatted in one step; this
				// relies on getCuentaFormateada, which reads exactly 16 characters.
				if (count == 16) {
					inputCuentaWrite.setText(getCuentaFormateada(charSequence.toString()));
				} else {
					if (count == 0) {
						keyDel = 1;
					}
					boolean bandera = true;
					String[] cantbloque = inputCuentaWrite.getText().toString().split("-");
					for (int index = 0; index < cantbloque.length; index++) {
						// Any block longer than four characters marks the text as invalid.
						if (cantbloque[index].length() > 4) {
							bandera = false;
						}
					}

					if (bandera) {
						if (keyDel == 0) {
							int car = inputCuentaWrite.getText().length() + 1;
							float div = ((inputCuentaWrite.getText().length() + 1) % 5);

							// A dash is appended when the next character would fill a fifth slot
							// and fewer than four blocks exist: "1234" (length 4, 4 + 1 = 5)
							// becomes "1234-", while "1234-5678-9012-3456" (four blocks) gets
							// none.
							if (((inputCuentaWrite.getText().length() + 1) % 5) == 0 && (
									(inputCuentaWrite.getText().toString().split
											("-")).length <= 3)) {
								inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
								inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
							}
							cuentaCaracteres = inputCuentaWrite.getText().toString();
						} else {
							// After a deletion the text is only recorded, so the dash the user
							// just removed is not re-added at once.
							cuentaCaracteres = inputCuentaWrite.getText().toString();
							keyDel = 0;
						}
					} else {
						// Rejected input is replaced by the last accepted text.
						inputCuentaWrite.setText(cuentaCaracteres);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The card icon is refreshed after every change, including those made by setText
				// above.
				mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
			}
		});
	}

	/*
		Carga las imagenes redimensionadas de las tarjetas
	 */
	public void loadDrawables() {
		Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
		Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
		// Each card image is scaled to 80 by 60 pixels; the cast requires the resource to be a
		// bitmap drawable.
		tarjeta_bpa = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

		Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
		Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
		tarjeta_bandec = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

		Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
		Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
		tarjeta_metro = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
	}

	/*
	Devuelve el numero de cuenta formateado para mostrar en los inputs
	 */
	public String getCuentaFormateada(String cuentaData) {
		String temp = "";
		// Copies the first 16 characters and inserts a dash after each fourth while fewer than
		// four blocks exist, e.g. "1234567890123456" gives "1234-5678-9012-3456"; shorter input
		// throws from charAt.
		for (int j = 0; j < 16; j++) {
			temp += Character.toString(cuentaData.charAt(j));
			if (((temp.length() + 1) % 5) == 0 &&
					((temp.split("-")).length <= 3)) {
				temp += "-";
			}
		}
		return temp;
	}

	/*
	 * Funcion para definir que tipo de tarjeta fue ingresada en el edittext y muestra el icono
	 * correspondiente
	 * */
	public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
		try {
			byte tipoCuentaEntre = 0;
			if (tarjeta.length() >= 2) {
				// With prefix "92" the type comes from characters 5 and 6, the start of the second
				// block in formatted text; for text of 4 to 6 characters substring throws and the
				// empty catch leaves the icon unchanged.
				if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
					switch (tarjeta.substring(5, 7)) {
						case "12":
							tipoCuentaEntre = 1;
							break;
						case "06":
							tipoCuentaEntre = 2;
							break;
						// In the "92" path the code "95" maps to the third icon, while the plain
						// path uses "05".
						case "95":
							tipoCuentaEntre = 3;
							break;
					}
				} else {
					switch (tarjeta.substring(0, 2)) {
						case "12":
							tipoCuentaEntre = 1;
							break;
						case "06":
							tipoCuentaEntre = 2;
							break;
						case "05":
							tipoCuentaEntre = 3;
							break;
					}
				}
			}
			switch (tipoCuentaEntre) {
				case 1:
					inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
							tarjeta_bpa, null);
					break;
				case 2:
					inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
							tarjeta_bandec, null);
					break;
				case 3:
					inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
							tarjeta_metro, null);
					break;
				// Zero, meaning no known prefix, clears any icon shown earlier.
				default:
					inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
							null, null);
					break;
			}
		} catch (Exception e) {
		}
	}

	public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			switch (position) {
				// Saved-accounts mode is entered only if cargarMisCuentas found at least one
				// account; otherwise the mode stays unchanged and a notice is shown.
				case 3:
					if (cargarMisCuentas()) {
						monedaTarjeta = 0;
						seleccionCuenta = AccountMenu.MIS_CUENTAS;
						inputLayoutMisCuentas.setVisibility(View.VISIBLE);
						inputLayoutCuentaWrite.setVisibility(View.GONE);
					} else {
						showDialogNoTieneCuentas();
					}
					break;
				case 4:
					monedaTarjeta = 0;
					seleccionCuenta = AccountMenu.NUEVA_CUENTA;
					inputLayoutMisCuentas.setVisibility(View.GONE);
					inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
					// Leaving saved-accounts mode drops the adapter and clears the pick so a stale
					// account cannot be used later.
					mcBankArrayAdapter = null;
					spinnerMisCuentas.setText("");
					miCuentaSeleccion = "";
					break;
				default:
					seleccionCuenta = AccountMenu.MONEDA;
					// Other positions mean a currency type, e.g. position 0 gives monedaTarjeta 1
					// and position 2 gives 3.
					monedaTarjeta = position + 1;
					inputLayoutMisCuentas.setVisibility(View.GONE);
					inputLayoutCuentaWrite.setVisibility(View.GONE);
					mcBankArrayAdapter = null;
					spinnerMisCuentas.setText("");
					miCuentaSeleccion = "";
					break;
			}
		}

		public void showDialogNoTieneCuentas() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.tx_hint_aviso));
			builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
			// The button has no action beyond closing the dialog.
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

	};

	public HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			// Relies on mcBankArrayAdapter, which cargarMisCuentas sets before registering this
			// listener.
			MCBank item = mcBankArrayAdapter.getItem(position);
			miCuentaSeleccion = item.getCuenta();
		}
	};

	/**
	 * Loads the user's saved accounts for the BFI category into the dropdown; returns false for a
	 * null or empty result or any exception.
	 */
	public boolean cargarMisCuentas() {
		try {
			List<MCBank> misCuentas = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.BFI);
			if (misCuentas != null && misCuentas.size() > 0) {
				this.misCuentas = misCuentas;
				mcBankArrayAdapter = new ArrayAdapter<MCBank>(context,
						android.R.layout.simple_dropdown_item_1line);
				for (MCBank s : misCuentas) {
					mcBankArrayAdapter.add(s);
				}
				mcBankArrayAdapter.setDropDownViewResource(
						android.R.layout.simple_spinner_dropdown_item);
				spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
				spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean validateCuentaSpOrigen() {
		// The dropdown text, not miCuentaSeleccion, decides whether a selection exists.
		String email = spinnerMisCuentas.getText().toString().trim();
		if (email.isEmpty()) {
			inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(spinnerMisCuentas);
			return false;
		} else {
			inputLayoutMisCuentas.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Expects the dash-free number; it fails for empty text and for any length other than 16,
	 * showing the matching error.
	 */
	public boolean validateCuentaNuevaOrigen(String cuenta) {
		if (cuenta.isEmpty()) {
			inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuentaWrite);
			return false;
		}
		//validador para numero de cuenta
		else if (cuenta.length() != 16) {
			inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
			requestFocus(inputCuentaWrite);
			return false;
		} else {
			inputLayoutCuentaWrite.setErrorEnabled(false);
		}
		return true;
	}

	/**
	 * Always fails, marking the currency selector when no mode was chosen.
	 */
	public boolean showErrorSelector() {
		inputLayoutTipoMoneda.setError("Seleccione una opción");
		requestFocus(spinnerTipoMoneda);
		return false;
	}

	/**
	 * Passes when the currency dropdown shows any non-blank text, then clears the earlier error.
	 */
	public boolean validateTipoMoneda() {
		String email = spinnerTipoMoneda.getText().toString().trim();
		if (email.isEmpty()) {
			inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
			requestFocus(spinnerTipoMoneda);
			return false;
		} else {
			inputLayoutTipoMoneda.setErrorEnabled(false);
		}
		return true;
	}

}

/*
 * Collects a 16-digit account number, shows it in dash-separated blocks of four while the user
 * types, and passes it to UssdDialogs.actionCallUSSDBack with "60" and a confirmation message.
 * onCreateView wires the views, hides the coordinate inputs, loads scaled card icons and installs
 * the key and text listeners. The button runs submitForm, which strips dashes and validates before
 * calling out. The key listener and the text watcher share keyDel to tell deletions from typing,
 * and cuentaCaracteres holds the last accepted text so an over-long block can be rolled back;
 * after every change mostrarTarjeta picks a card icon from the leading digits.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class AccountChangeFragment extends Fragment {

	public View rootView;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	
	private TextInputLayout inputLayoutCoordenadas;
	
	private AutoCompleteTextView inputCoordenadas;
	
	public Context context;
	/**
	 * Card icons scaled to 80x60 pixels by loadDrawables; any that fail to load stay null, and
	 * mostrarTarjeta then shows no end icon for that bank.
	 */
	public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
	

	private TextView titleMain;
	private Button btnAceptar;
	/**
	 * Set to 1 by a delete key press or a change that inserts nothing, so the next text change
	 * skips dash insertion; the watcher resets it to 0 after handling that change.
	 */
	public int keyDel ;
	public boolean lock;
	/**
	 * Last text the watcher accepted; restored when any dash-separated block grows past four
	 * characters.
	 */
	public String cuentaCaracteres;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tmexrd2ml6i1j, container, false);
		
		context = container.getContext();
		
		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);
		
		inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
		inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);	
		
		titleMain = rootView.findViewById(R.id.toolbar_title);
		titleMain.setText("Cambio de Cuenta");
		
		// Only the account field is used in this form, so both coordinate views are hidden.
		inputCoordenadas.setVisibility(View.GONE);
		inputLayoutCoordenadas.setVisibility(View.GONE);
		
		initSeparator();	
		
		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitForm();
			}
		});
		
		return rootView;
	}
	
	private void submitForm() {

		String cuenta = inputCuenta.getText().toString().trim(), cuenta_cortar;

		// Dashes added while typing are removed before validation, so "1234-5678-9012-3456" is
		// checked as 16 characters.
		if (cuenta.contains("-")){
			cuenta = cuenta.replace("-","");
		}

		if (!validateCuenta(cuenta)) {
			return;
		}

		cuenta_cortar = cuenta;
		
		String msg = "Desea utilizar la cuenta: " + cuenta;
		
		cuenta = cuenta_cortar;
		
		ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
		
		// The dash-free number and the message go to UssdDialogs with "60", along with the form's
		// view group and the fragment manager.
		UssdDialogs.actionCallUSSDBack(context, "60", cuenta, msg, vg, getFragmentManager());
	}	
	
	/**
	 * Runs on the dash-free string: empty shows the empty-account error, any length other than 16
	 * shows the length error, and each failure focuses the field; success disables the error
	 * display.
	 */
	private boolean validateCuenta(String cuenta) {

		if (cuenta.isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		}

		else if (cuenta.length() != 16) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
			requestFocus(inputCuenta);
			return false;
		}
		
		else {
			inputLayoutCuenta.setErrorEnabled(false);
		}

		return true;
	}
	
	/**
	 * When the view takes focus, the host window is set to keep the soft keyboard visible; this
	 * needs the fragment to be attached, since getActivity() is dereferenced.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus())
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	private void initSeparator() {
		loadDrawables();
		cuentaOnListeners();
	}
	
	/**
	 * Each cast requires a bitmap resource; an exception logs and skips the remaining icons,
	 * leaving them null.
	 */
	private void loadDrawables() {
		try {

			Drawable image = getResources().getDrawable(R.drawable.tarjeta_bpa);
			Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
			tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

			Drawable image1 = getResources().getDrawable(R.drawable.tarjeta_bandec);
			Bitmap bitmap1 = ((BitmapDrawable) image1).getBitmap();
			tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap1, 80, 60, true));

			Drawable image2 = getResources().getDrawable(R.drawable.tarjeta_metro);
			Bitmap bitmap2 = ((BitmapDrawable) image2).getBitmap();
			tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap2, 80, 60, true));
		}
		catch (Exception e) {
			Log.e("ERROR-FOTO_CUENTA", e.getMessage());
		}
	}
	
	private void cuentaOnListeners(){

		// Returning false lets the delete key still reach the field; the listener only marks the
		// coming change as a deletion.
		inputCuenta.setOnKeyListener(new View.OnKeyListener(){

			public boolean onKey(View v,int keyCode,KeyEvent event){
				if(keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN) try{
					keyDel=1;
				}catch(Exception ex){}
				return false;
			}
		});

		inputCuenta.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence cs,int arg1,int arg2,int arg3){

				try{
					// a full 16-digit number inserted at once is formatted in a single step
					if (arg3 == 16) {
						// getCuentaFormateada reads the first 16 characters of the whole text;
						// this setText re-enters the watcher with a count of 19, which takes the
						// else branch.
						inputCuenta.setText(getCuentaFormateada(cs.toString()));
					}
					else {

						// arg3 is the number of characters inserted, so zero means the change only
						// removed text.
						if (arg3 == 0) keyDel = 1;
						boolean strigGood = true;

						String[] eachBlock = inputCuenta.getText().toString().split("-");
						for (int i = 0; i < eachBlock.length; i++) {
							if (eachBlock[i].length() > 4) {
								strigGood = false;
							}
						}

						if (strigGood) {

							// Typing path: at 4, 9 or 14 characters, length plus one is a multiple
							// of 5, so a dash is appended and the cursor moved to the end; with
							// four blocks present no dash is added. Example: "1234" becomes
							// "1234-".
							if (keyDel == 0) {
								@SuppressWarnings("unused") int length = inputCuenta.getText().length() + 1;
								@SuppressWarnings("unused") float mod = ((inputCuenta.getText().length() + 1) % 5);

								if ((((inputCuenta.getText().length() + 1) % 5) == 0) && !(inputCuenta.getText().toString().split("-").length > 3)) {
									inputCuenta.setText(inputCuenta.getText() + "-");
									inputCuenta.setSelection(inputCuenta.getText().length());
								}
								cuentaCaracteres = inputCuenta.getText().toString();
							} else {
								// Deletion path: the text is accepted as is, so deleting a dash
								// from "1234-" leaves "1234" without the dash being added back.
								cuentaCaracteres = inputCuenta.getText().toString();
								keyDel = 0;
							}
						} else {
							// Rollback when a block exceeds four characters, such as a fifth digit
							// typed into a full block.
							inputCuenta.setText(cuentaCaracteres);
						}
					}
				}catch(Exception ex){
					Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
				}
			}

			public void beforeTextChanged(CharSequence arg0,int arg1,int arg2,int arg3){

			}

			// Runs after every change, including those from the setText calls above, so the icon
			// follows the final text.
			public void afterTextChanged(Editable editable){
				mostrarTarjeta(inputCuenta,inputCuenta.getText().toString());
			}
		});			
	}
	
	/**
	 * If the text starts with "92" and has at least 4 characters, positions 5 and 6 (the start of
	 * the second dashed block) decide, mapping 12, 06 and 95 to the three icons; otherwise the
	 * first two characters decide, mapping 12, 06 and 05. Shorter than two characters or no match
	 * clears the icon.
	 */
	public void mostrarTarjeta(AutoCompleteTextView cuenta,String cuentaCompleta){
		try{
			int tipoBanco = 0;
			if(cuentaCompleta.length()>=2){
				String ini="";
				if (cuentaCompleta.substring(0, 2).contains("92")&&cuentaCompleta.length()>=4){
					 // With a "92" prefix and fewer than 7 characters this substring throws, and
					 // the empty catch leaves the previous icon in place.
					 ini = cuentaCompleta.substring(5,7);

					 switch(ini){
					 case "12": //BPA
						 tipoBanco=1;
						 break;

					 case "06": //BANDEC
						 tipoBanco=2;
						 break;

					 case "95": //METRO
						 tipoBanco=3;
					 }
				}
				else{

				 ini = cuentaCompleta.substring(0,2);
				 switch(ini){
				 	case "12": //BPA
				 			tipoBanco=1;
				 			break;
				 
				 	case "06": //BANDEC
				 			tipoBanco=2;
				 			break;
				 
				 	case "05": //METRO
				 			tipoBanco=3;
				 }
				}
			}
			
			switch(tipoBanco){
			case 1: //BPA
				cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,tarjeta_bpa,null);
				break;
			
			case 2: //BANDEC
				cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,tarjeta_bandec,null);
				break;
			
			case 3:
				cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,tarjeta_metro,null);
				break;
			
			default:
				cuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
				break;
			}
			
		}catch(Exception ex){
			
		}
	
	}

	/**
	 * Inserts a dash after characters 4, 8 and 12 but not 16, so "1234567890123456" becomes
	 * "1234-5678-9012-3456"; the input must have at least 16 characters and only the first 16 are
	 * used.
	 */
	private String getCuentaFormateada(String cuentaData) {
		String temp = "";

		for (int i = 0; i < 16; i++) {
			temp += Character.toString(cuentaData.charAt(i));
			if (((temp.length() + 1) % 5) == 0 && !(temp.split("-").length > 3)) {
				temp += "-";
			}
		}

		return temp;
	}
}

/*
 * Collects a 16-digit card number and the values found at two randomly chosen card coordinates,
 * then passes them, joined with asterisks, to UssdDialogs.actionCallUSSDBack with "79" and a
 * PIN-generation confirmation message. onCreateView draws the two coordinate labels, shows them as
 * field hints, loads the card icons and installs the same dash-formatting key listener and text
 * watcher used for the account field. submitForm checks the account, then the first coordinate,
 * then the second, and stops at the first failure. keyDel and cuentaCaracteres are shared between
 * the key listener and the watcher to tell typing from deletion and to roll back an over-long
 * block.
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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Random;

public class CardNumberPinFragment extends Fragment {

	public View rootView;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	
	private TextInputLayout inputLayoutCoordenadas,inputLayoutCoordenadas2;
	
	private AutoCompleteTextView inputCoordenadas,inputCoordenadas2;
	
	/**
	 * Coordinate labels such as "C7" or "J10", fixed for the life of this view and sent in the
	 * submitted string.
	 */
	private String coordenadasA,coordenadasB;
	
	public Context context;
	public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
	
	private Button btnAceptar;
	public int keyDel ;
	public boolean lock;
	public String cuentaCaracteres;
	
	
	/**
	 * Ten letters and ten numbers; a coordinate is one of each, so 100 labels are possible.
	 */
	private String[] letrasMatriz = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	private String[] numerosMatriz = { "1", "2", "3", "4", "5", "6", "7", "8", "9","10" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.y9zllcmrgxcxmn, container, false);
		
		context = container.getContext();
		
		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);
		
		inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
		inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);	
		
		inputCoordenadas2 = rootView.findViewById(R.id.input_coordenadas2);
		inputLayoutCoordenadas2 = rootView.findViewById(R.id.input__layout_coordenadas2);		
		
		// A new pair is drawn each time the view is created, and the two labels can be equal.
		Random rand = new Random();
		
		coordenadasA = letrasMatriz[rand.nextInt(10)] + numerosMatriz[rand.nextInt(10)];
		coordenadasB = letrasMatriz[rand.nextInt(10)] + numerosMatriz[rand.nextInt(10)];

		// The hints are the only place the user sees which coordinates to read from the card.
		inputLayoutCoordenadas.setHint("Valor de la coordenada: " + coordenadasA);
		inputLayoutCoordenadas2.setHint("Valor de la coordenada: " + coordenadasB);
		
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
		String cuenta_tmp;
		String cuenta = inputCuenta.getText().toString().trim();
		
		if (cuenta.contains("-")){
			cuenta = cuenta.replace("-","");
		}
		// Order sets which field gets the error and focus: the first failing check returns, and
		// later fields are not checked.
		if (!validateCuenta(cuenta)) {
			return;
		}	
		if (!validateCoordenadas()) {
			return;
		}
		if (!validateCoordenadas2()) {
			return;
		}
		
		// cuenta*coordenadaA*valorA*coordenadaB*valorB
		cuenta_tmp  = cuenta;		
		// Example: account 1234567890123456, coordinates C7 and J10 with values 45 and 82 give
		// "1234567890123456*C7*45*J10*82".
		cuenta = coordenadasA;
		String cuenta_2 = inputCoordenadas.getText().toString().trim();
		cuenta_tmp = cuenta_tmp + "*"+ cuenta;
		cuenta = coordenadasB;
		String cuenta_3 = inputCoordenadas2.getText().toString().trim();
		cuenta = cuenta_tmp+ "*"+ cuenta_2 + "*"+ cuenta + "*"+ cuenta_3;
		
		String msg = "Confirme que desea generar el c\u00f3digo pin";
				
		ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
		
		UssdDialogs.actionCallUSSDBack(context, "79", cuenta, msg, vg,getFragmentManager());
	}	
	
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
	 * Accepts only a trimmed value of exactly two characters, such as "45"; anything else shows
	 * "Coordenada incorrecta" and focuses the field.
	 */
	private boolean validateCoordenadas() {
		if(inputCoordenadas.getText().toString().trim().isEmpty() || !(inputCoordenadas.getText().toString().trim().length()==2)){
			inputLayoutCoordenadas.setError("Coordenada incorrecta");
			requestFocus(inputCoordenadas);
			return false;
		}
		else{
			inputLayoutCoordenadas.setErrorEnabled(false);
		}
		return true;
	}
	
	/**
	 * Same two-character rule for the second coordinate, with its own layout for the error.
	 */
	private boolean validateCoordenadas2() {
		if(inputCoordenadas2.getText().toString().trim().isEmpty() || !(inputCoordenadas2.getText().toString().trim().length()==2)){
			inputLayoutCoordenadas2.setError("Coordenada incorrecta");
			requestFocus(inputCoordenadas2);
			return false;
		}
		else{
			inputLayoutCoordenadas2.setErrorEnabled(false);
		}
		return true;
	}
	
	private void requestFocus(View view) {
		if (view.requestFocus())
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	private void initSeparator() {
		loadDrawables();
		cuentaOnListeners();
	}
	
	/**
	 * Icons are scaled to 80x60 pixels; a failed cast or lookup logs and leaves that icon and any
	 * later ones null.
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

		inputCuenta.setOnKeyListener(new View.OnKeyListener(){

			// Returning false lets the delete key still edit the field; only keyDel is set, to
			// mark the coming change as a deletion.
			public boolean onKey(View v,int keyCode,KeyEvent event){
				if(keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN) try{
					keyDel=1;
				}catch(Exception ex){}
				return false;
			}
		});

		inputCuenta.addTextChangedListener(new TextWatcher(){

			// There is no whole-number branch here: pasting "1234567890123456" forms one block
			// longer than four, so the text reverts to cuentaCaracteres.
			public void onTextChanged(CharSequence cs,int arg1,int arg2,int arg3){

				try{
					// A change that inserts nothing counts as a deletion even if the key listener
					// did not see it.
					if(arg3==0)keyDel=1;
					boolean strigGood=true;

					String[] eachBlock=inputCuenta.getText().toString().split("-");
					for(int i=0;i<eachBlock.length;i++){
						if(eachBlock[i].length()>4){
							strigGood=false;
						}
					}

					if(strigGood){

						if(keyDel==0){
							@SuppressWarnings("unused") int length=inputCuenta.getText().length()+1;
							@SuppressWarnings("unused") float mod=((inputCuenta.getText().length()+1)%5);

							// At 4, 9 or 14 characters a dash is appended and the cursor moved to
							// the end; the nested watcher call this causes sees a non-multiple
							// length and adds nothing.
							if ((((inputCuenta.getText().length()+1)%5)==0)&&!(inputCuenta.getText().toString().split("-").length>3)){
								inputCuenta.setText(inputCuenta.getText()+"-");
								inputCuenta.setSelection(inputCuenta.getText().length());
							}
							cuentaCaracteres=inputCuenta.getText().toString();
						}else{
							// After a deletion the text is kept as is and the flag cleared, so a
							// removed dash is not added back.
							cuentaCaracteres=inputCuenta.getText().toString();
							keyDel=0;
						}
					}else{
						// Restores the last accepted text when any block passes four characters.
						inputCuenta.setText(cuentaCaracteres);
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
	 * Picks an end icon from two digits: after a "92" prefix (with at least 4 characters) from
	 * positions 5 and 6, mapping 12, 06 and 95; otherwise from the first two characters, mapping
	 * 12, 06 and 05; anything else clears the icon.
	 */
	public void mostrarTarjeta(AutoCompleteTextView cuenta,String cuentaCompleta){
		try{
			int tipoBanco = 0;
			if(cuentaCompleta.length()>=2){
				String ini="";
				if (cuentaCompleta.substring(0, 2).contains("92")&&cuentaCompleta.length()>=4){
					 // Fewer than 7 characters here makes substring throw, and the empty catch
					 // keeps the previous icon.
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
}

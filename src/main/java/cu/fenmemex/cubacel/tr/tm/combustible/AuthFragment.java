/*
 * Dialog that either creates an access code for one operation or checks a code against the stored
 * one, depending on the action passed in its arguments. newInstance packs the action and operation
 * into the arguments, and onViewCreated binds the views, reads those arguments back and connects
 * the accept button to registration or authentication. Codes are stored as SHA-256 hashes in an
 * AOperKey record through the DataManager singleton. Outcomes reach the target fragment through
 * onActivityResult with result code 1 for registration, 2 for successful authentication and 3 for
 * a reset, and then the dialog closes.
 */
package cu.fenmemex.cubacel.tr.tm.combustible;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.main.R;
import cu.fenmemex.cubacel.tr.tm.data.DataManager;
import cu.fenmemex.cubacel.tr.tm.data.entities.AOperKey;
import cu.fenmemex.cubacel.tr.tm.util.enums.BankFlowType;
import cu.fenmemex.cubacel.tr.tm.util.enums.ActionType;
import cu.fenmemex.cubacel.tr.tm.util.HashUtil;

import java.util.Date;

public class AuthFragment extends DialogFragment {

	/**
	 * Read from the Titulo argument and appended to the header text in both modes.
	 */
	public String titulo;

	/**
	 * Operation whose key record is read, replaced or deleted. It is set from the arguments in
	 * onViewCreated, and every handler depends on it.
	 */
	public BankFlowType operationEntity;
	public ActionType actionEntity;

	public Context context;
	public View rootView;
	public TextView toolbar_title, txHeadAcceso, btnRestCodigo, txInsertCodAccesoHead;
	// Text InputEditTexts
	public TextInputLayout lyCodAcceso, lyConfirmPassword;
	public TextInputEditText  txCodAcceso, txConfirmCodAcceso;
	// Buttons
	public Button btnAceptarCodigo;

	/**
	 * Accept handler in AUTENTICAR mode. On a matching code it marks the stored record as
	 * authenticated now, saves it and reports result code 2. A wrong code shows a toast and leaves
	 * the dialog open.
	 */
	private View.OnClickListener btnAutenticarOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isFieldsAuthOK()) {
				try {
					if (checkAuth(operationEntity, txCodAcceso.getText().toString().trim())) {
						AOperKey value = DataManager.getInstance().getAOperKey(operationEntity);
						value.setAuth(true);
						value.setAuthDate(new Date());
						DataManager.getInstance().updateAOperKey(value);
						Intent returnIntent = new Intent();
						// Needs the caller to have set a target fragment. Otherwise the call
						// throws inside the try, and the user sees the generic error toast
						// instead.
						getTargetFragment().onActivityResult(getTargetRequestCode(), 2, returnIntent);
						dismiss();
					} else
						Toast.makeText(context, "Contraseña inválida", Toast.LENGTH_LONG).show();

				} catch (Exception ex) {
					Toast.makeText(context, "Ha ocurrido un error inesperado, vuelva intentarlo",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Accept handler in REGISTRO mode. It deletes any existing record for the operation, so at
	 * most one record per operation remains. It then saves a new record with the hashed code,
	 * already marked as authenticated, and reports result code 1. Failures are only logged, and
	 * the dialog stays open.
	 */
	private View.OnClickListener btnRegistarOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isFieldsRegisterOK()) {
				try {

					AOperKey tempValue = DataManager.getInstance().getAOperKey(operationEntity);
					if(tempValue!=null)
						DataManager.getInstance().deleteAOperKey(tempValue);

					AOperKey value = new AOperKey();
					value.setAuth(true);
					value.setAuthDate(new Date());
					value.setOperacion(operationEntity);
					value.setPin(HashUtil.getSha256(txCodAcceso.getText().toString().trim()));
					DataManager.getInstance().addAOperKey(value);
					// Enviamos resultado de actividad para ver qué hacer
					Intent returnIntent = new Intent();
					getTargetFragment().onActivityResult(getTargetRequestCode(), 1, returnIntent);
					dismiss();
				} catch (Exception e) {
					Log.e("ERROR", e.getMessage());
				}

			}
		}
	};

	/**
	 * Asks for confirmation first. Choosing Si deletes this operation's key record and every TCT
	 * ticket, then reports result code 3. Choosing No closes the prompt and keeps the dialog.
	 */
	private void eliminarDatosSesion() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Confime");
		builder.setMessage("¿Desea eliminar todos los datos relacionados para su autenticación? Todos los datos de los cupones comprados serán borrados.");
		builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AOperKey value = DataManager.getInstance().getAOperKey(operationEntity);
				DataManager.getInstance().deleteAOperKey(value);
				DataManager.getInstance().deleteAllTCTTicket();
				Intent returnIntent = new Intent();
				getTargetFragment().onActivityResult(getTargetRequestCode(), 3, returnIntent);
				dismiss();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private View.OnClickListener btnResetOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				eliminarDatosSesion();
			} catch (Exception ex) {
			}
		}
	};

	/******************************************************************************************
	 Verificadores de campos de autenticación
	 ******************************************************************************************/

	private boolean isFieldsAuthOK() {
		if (!validatPass()) {
			return false;
		}

		return true;
	}

	/**
	 * Checks the code field first and stops at the first failure, so only one field shows an error
	 * at a time.
	 */
	private boolean isFieldsRegisterOK() {
		if (!validatPass()) {
			return false;
		}

		if (!validateRepNewPass()) {
			return false;
		}
		
		return true;
	}
		
	/***********************************************************************************
	 Métodos del Fragment
	 ***********************************************************************************/	
	
	private void loadDataAuth(){		
		// Authentication needs only one code, so the confirmation field is hidden.
		lyConfirmPassword.setVisibility(View.GONE);	
		txInsertCodAccesoHead.setText("Inserte su código para acceder a: " + titulo);
		btnAceptarCodigo.setOnClickListener(btnAutenticarOnClick);
	}

	private void loadDataRegister(){	
		txInsertCodAccesoHead.setText("Crear código de acceso a:"+titulo);
		btnAceptarCodigo.setOnClickListener(btnRegistarOnClick);
		// The reset link is offered only in authentication mode.
		btnRestCodigo.setVisibility(View.GONE);
	}

	/**
	 * Stores the action and operation under the keys that onViewCreated requires. The Titulo
	 * argument is the fixed text Combustible.
	 */
	public static AuthFragment newInstance(BankFlowType operacionEntity, ActionType accion, String titulo){
		AuthFragment dialogFragment = new AuthFragment ();
		Bundle args = new Bundle();
		args.putSerializable("ni7lJKRZyg", accion);
		args.putSerializable("FJE5uNDBti", operacionEntity);
		args.putString("Titulo", "Combustible");
		dialogFragment.setArguments(args);
		return dialogFragment;
	}
	
	/**
	 * Text made only of spaces counts as empty after trimming. An empty field sets the error and
	 * moves focus to it; any other input clears the error.
	 */
	private boolean validatPass() {
		if (txCodAcceso.getText().toString().trim().isEmpty()) { 
			lyCodAcceso.setError("Este campo no puede ser vacío");
			requestFocus(txCodAcceso);
			return false;
		} else {
			lyCodAcceso.setErrorEnabled(false);
		}
		
		return true;
	}
	
	private boolean validateRepNewPass() {
		if (txConfirmCodAcceso.getText().toString().trim().isEmpty()) { 
			lyConfirmPassword.setError("Este campo no puede ser vacío");
			requestFocus(txConfirmCodAcceso);
			return false;
		} else if(!txConfirmCodAcceso.getText().toString().trim().equals(txCodAcceso.getText().toString().trim())) {
			lyConfirmPassword.setError("Campos no coinciden");
			requestFocus(txConfirmCodAcceso);
			return false;
		} else {
			lyConfirmPassword.setErrorEnabled(false);
		}
		
		return true;
	}

	/**
	 * Hashes the entered code, then returns true only when a record exists for this operation, its
	 * operation matches, and its stored pin contains the hash. Any exception gives false.
	 */
	public boolean checkAuth(BankFlowType operationEntity, String codigoAcceso){
		try{
			String pinHasheado = HashUtil.getSha256(codigoAcceso);
			if(pinHasheado != null && pinHasheado.length() > 0) {
				AOperKey entidad = DataManager.getInstance().getAOperKey(operationEntity);
				if(entidad!=null && entidad.getOperacion() == operationEntity && entidad.getPin().contains(pinHasheado)){
					return true;
				}
			}
		}catch(Exception e){
		}
		return false;
	}

	public void goTo(BankFlowType operationEntity) {
		getActivity().getSupportFragmentManager().m();
		switch (operationEntity) {
			case Ticket_Combustible_Gestion:
				new CombustibleFragment();
				break;
			default:
				break;
		}
	}

	/**
	 * Must run before loadDataAuth or loadDataRegister, because both use the fields bound here.
	 */
	public void loadViewUI(View v){		
		// Texto de encabezado
		txHeadAcceso= (TextView) v.findViewById(R.id.txHeadAcceso);
		txInsertCodAccesoHead= (TextView) v.findViewById(R.id.txInsertCodAccesoHead);
        // Layouts de cuadro de texto de autenticación
        lyCodAcceso= (TextInputLayout) v.findViewById(R.id.lyCodAcceso);
        lyConfirmPassword= (TextInputLayout) v.findViewById(R.id.lyConfirmPassword);
        // Cuadro de texto de autenticación
        txCodAcceso= (TextInputEditText) v.findViewById(R.id.txCodAcceso);
        txConfirmCodAcceso= (TextInputEditText) v.findViewById(R.id.txConfirmCodAcceso);
        // Botones
        btnAceptarCodigo= (Button) v.findViewById(R.id.btnAceptarCodigo);
        btnRestCodigo= (TextView) v.findViewById(R.id.btnRestCodigo);
        btnRestCodigo.setOnClickListener(btnResetOnClick);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.yeyxcq4ghisxw, container,
				false);
		toolbar_title= (TextView) rootView.findViewById(R.id.toolbar_title);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		context = view.getContext();
		loadViewUI(rootView);
		
		Bundle bundle = this.getArguments();
		
		// Both keys must be present. Otherwise a toast appears, and the accept button gets no
		// listener.
		if (	(bundle != null)
			&& 	(bundle.containsKey("ni7lJKRZyg") 
				&& bundle.containsKey("FJE5uNDBti")
				)) {
			
			// Cargamos datos de argumentos enviados
			actionEntity= (ActionType) bundle.getSerializable("ni7lJKRZyg");
			operationEntity= (BankFlowType) bundle.getSerializable("FJE5uNDBti");
			titulo= bundle.getString("Titulo");
			// Validamos cual es el tipo de la opción 
			switch (actionEntity) {
			case AUTENTICAR:
				loadDataAuth();
				break;
			case REGISTRO:
				loadDataRegister();
				break;
			}
			
		} else {
			Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * When the view takes focus, the window is set to always show the soft keyboard.
	 */
	public void requestFocus(View view){	
		if(view.requestFocus()){
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}

/*
 * Form for creating or editing an own card record (TarjetaPropia) with its series, description,
 * currency and an optional linked client. onCreateView fills the client dropdown from the
 * database. When arguments carry a cuenta_id, it loads that record and switches to edit mode, and
 * only after that is the series watcher attached. The watcher derives the currency from the series
 * and keeps serieCorrecto up to date for validation. Submitting checks the description, then the
 * series, then the client choice, and after one or two yes/no dialogs execute_commit writes the
 * record and refreshes the host activity's menu.
 */
package cu.fenmemex.cubacel.tr.tm.card.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ClientActivity;
import cu.fenmemex.cubacel.tr.tm.AgentActivity;
import cu.fenmemex.cubacel.tr.tm.sms.model.CardCurrency;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.core.model.Client;
import cu.fenmemex.cubacel.tr.tm.core.model.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;

import java.util.ArrayList;
import java.util.List;

public class CardEditFragment extends Fragment {
	public TextView toolbar_title;
	private TextInputLayout lySerie;
	private AutoCompleteTextView txSerie;
	private TextInputLayout lydescripcion;
	private AutoCompleteTextView txdescripcion;
	private TextInputLayout lymoneda;
	private AutoCompleteTextView txmoneda;
	private TextInputLayout input__layout_cliente;
	private AccountTypeView spinnerCliente;
	public Button btnAceptar;
	public ArrayAdapter<CharSequence> adapter;
	public Context context;
	public View rootView;
	public TarjetaPropia tarjetaPropia;

	public List<Client> clientsList;
	/**
	 * Kept in the same order as the dropdown's string list, so a dropdown position indexes the
	 * matching Client here.
	 */
	private List<Client> shownClients = new ArrayList<>();
	public boolean editMode = false;
	/**
	 * Id of the linked client; 0 means none was chosen.
	 */
	public int id_cliente_select;
	/**
	 * Written by the series watcher and by the edit-mode load, and read by validateSerie as the
	 * third check.
	 */
	public boolean serieCorrecto;
	public boolean lista_vacia=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.uu1ykzbarxzuw, container, false);
		context = container.getContext();

		toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
		lySerie = (TextInputLayout) rootView.findViewById(R.id.lySerie);
		txSerie = (AutoCompleteTextView) rootView.findViewById(R.id.txSerie);
		lydescripcion=(TextInputLayout) rootView.findViewById(R.id.lydescripcion);
		txdescripcion = (AutoCompleteTextView) rootView.findViewById(R.id.txdescripcion);
		lymoneda = (TextInputLayout)rootView.findViewById(R.id.lymoneda);
		txmoneda = (AutoCompleteTextView)rootView.findViewById(R.id.txmoneda);
		input__layout_cliente = (TextInputLayout) rootView.findViewById(R.id.input__layout_cliente);
		spinnerCliente = (AccountTypeView) rootView.findViewById(R.id.spinnerCliente);

		clientsList = NautaDatabase.getInstance().getAllClientLists();
		List<String> adaptrList = new ArrayList<>();
		shownClients.clear();
		// Clients with an empty name are left out of both lists. A client whose name cannot be
		// read throws, and the empty catch skips that client, so the two lists stay aligned.
		for (Client cl : clientsList) {
			try {
				if (cl.getName().length() != 0) {
					adaptrList.add(cl.getName());
					shownClients.add(cl);
				}
			} catch (Exception e) {
			}

		}

		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, adaptrList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCliente.setAdapter(adapter);

		if (getArguments() != null) {
			toolbar_title.setText("Editar Tarjeta Propia");

			// The id arrives as any object and is read through its string form; a non-numeric
			// value makes parseInt throw.
			int cuenta_id = Integer.parseInt(getArguments().get("cuenta_id").toString());

			NautaDatabase.init(context);

			tarjetaPropia = NautaDatabase.getInstance().getPropiaListWithID(cuenta_id);

			// The watcher is not attached yet, so these setText calls do not clear the currency or
			// re-derive serieCorrecto; the stored series is therefore marked valid directly.
			txSerie.setText(tarjetaPropia.getSerie());
			txdescripcion.setText(tarjetaPropia.getDescripcion());
			serieCorrecto=true;

			// Only CUP and CUC are mapped here; any other stored currency leaves the currency
			// field empty.
			switch (tarjetaPropia.getTipo_moneda()) {
				case CUP:
					txmoneda.setText("CUP");
					break;
				case CUC:
					txmoneda.setText("CUC");
					break;
			}

			// A non-positive client id means no link, so the dropdown is left blank and
			// id_cliente_select stays 0.
			if (tarjetaPropia.getId_client() > 0) {
				Client cliente = NautaDatabase.getInstance().getClientListWithId(tarjetaPropia.getId_client());
				spinnerCliente.setText(cliente.getName());
				id_cliente_select = cliente.getId();

			}

			editMode = true;

		} else {
			toolbar_title.setText("Nueva Tarjeta Propia");
			tarjetaPropia = new TarjetaPropia();
		}
		// Called after the edit-mode fill so that loading a record does not fire the watcher.
		onSerieText();

		spinnerCliente.setOnItemClickListener(spCliente);

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});
				return rootView;
	}



	public void onSerieText(){
		txSerie.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit first clears the currency and the error; afterTextChanged then fills
				// the currency in again when it can.
				txmoneda.setText("");
				lySerie.setErrorEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {
				String serie = txSerie.getText().toString().trim();
				// The third digit of the series tells the card currency
				if (serie.length() >= 3){
					switch (serie.charAt(2)){
						case '5':
							serieCorrecto=true;
							txmoneda.setText("CUP");
							break;
						case '6':
							serieCorrecto=true;
							txmoneda.setText("CUC");
							break;
						default:
							serieCorrecto=false;
							txmoneda.setText("");
							validateSerieIncorrecto();
					}
				}


			}
		});
	}

	private AccountTypeView.OnItemClickListener spCliente = new AccountTypeView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			// The listener's own position argument is ignored; the dropdown's getPosition_select
			// is used to index shownClients.
			id_cliente_select = shownClients.get(spinnerCliente.getPosition_select()).getId();
		}
	};

	private boolean validateDescripcion(){
		if (txdescripcion.getText().toString().trim().isEmpty()){
			lydescripcion.setError("El campo no puede estar vacio");
			requestFocus(txdescripcion);
			return false;
		}else {
			lydescripcion.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * The checks run in order (empty, exactly 12 trimmed characters, serieCorrecto, then
	 * duplicates), and the first one that fails sets the error and focus.
	 */
	private boolean validateSerie(){
		boolean val=true;
		if (txSerie.getText().toString().trim().isEmpty()){
			lySerie.setError("El campo no puede estar vacio");
			requestFocus(txSerie);
			val=false;
		}else if(txSerie.getText().toString().trim().length() != 12){
			lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
			requestFocus(txSerie);
			val=false;
		}else if(serieCorrecto == false ){
			lySerie.setError("Número de serie incorrecto");
			requestFocus(txSerie);
			val=false;
		}else {
			// This holds only in edit mode when the current text still contains the stored series,
			// for example when it is unchanged. In that case the record's own row is not reported
			// as a duplicate.
			if (editMode && (!editMode || txSerie.getText().toString().contains(tarjetaPropia.getSerie()))){
				lySerie.setErrorEnabled(false);
			}else{
				// Any existing record with the same trimmed series blocks saving.
				List<TarjetaPropia> listExiste = NautaDatabase.getInstance().getTarjetaPropiaWithSerie(txSerie.getText().toString().trim());
				if (listExiste.size() != 0){
					lySerie.setError("La serie ya existe");
					requestFocus(txSerie);
					val=false;
				}
			}
		}
		return val;
	}

	private void validateSerieIncorrecto(){
		lySerie.setError("Número de serie incorrecto");
		requestFocus(txSerie);
	}

	/**
	 * Only checks that the dropdown text is non-empty, not that it matches a listed client.
	 */
	private boolean validateSpinnerCliente(){
		if (spinnerCliente.getText().toString().trim().isEmpty()){
			return false;
		}else {
			lista_vacia=true;
		}
		return true;
	}
	public void  submitForm(){

		// Each failed step returns early, so only one field shows an error and takes focus at a
		// time.
		if (!validateDescripcion()){
			return;
		}
		if (!validateSerie()){
			return;
		}
		// With no client chosen, the user confirms saving without one. "SI" clears the link and
		// goes on to the save confirmation; "NO" saves nothing.
		if (!validateSpinnerCliente()){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
			builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
			builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					lista_vacia = true;
					id_cliente_select = 0;
					tarjetaPropia.setId_client(0);
					execute_commit();
				}
			});
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					lista_vacia = false;
				}
			});
			builder.show();
			return;
		}else {
			execute_commit();
		}

	}

	private void execute_commit(){
		// A second confirmation precedes every write; "NO" discards nothing and leaves the form as
		// it was.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.confirm);
		builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				NautaDatabase.init(context);
				tarjetaPropia.setSerie(txSerie.getText().toString());
				tarjetaPropia.setDescripcion(txdescripcion.getText().toString());
				// Currency comes from the field text the watcher filled; text other than CUC or
				// CUP leaves the record's currency unchanged.
				switch (txmoneda.getText().toString()){
					case "CUC":
						tarjetaPropia.setTipo_moneda(CardCurrency.CUC);
						break;
					case "CUP":
						tarjetaPropia.setTipo_moneda(CardCurrency.CUP);
						break;
				}
				// 0 and -1 mean no selection, so an existing client link is kept (none after "SI"
				// to saving without a client).
				if (id_cliente_select != 0 && id_cliente_select != -1){
					tarjetaPropia.setId_client(id_cliente_select);
				}

				// editMode picks between an update of the loaded record and an insert of a new
				// one.
				if (editMode){
					NautaDatabase.getInstance().updatePropia(tarjetaPropia);
				}else{
					NautaDatabase.getInstance().addPropia(tarjetaPropia);
				}
				// Whichever of the two host activities contains the fragment has its menu rebuilt
				// to reflect the saved card.
				if (getActivity() instanceof AgentActivity) {
					((AgentActivity)getActivity()).UpdateMenu();
				}else if (getActivity() instanceof ClientActivity) {
					((ClientActivity)getActivity()).UpdateMenu();
				}
				getFragmentManager().Y0();
			}
		});
		builder.setNegativeButton("NO",null);
		builder.show();
	}

	/**
	 * The soft keyboard is forced visible only when the view actually took focus.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}

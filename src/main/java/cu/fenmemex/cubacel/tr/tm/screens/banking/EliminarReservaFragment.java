/*
 * Shows a form for deleting a reservation: the user picks an entity, and sometimes a bank service,
 * then enters an identity number, which can be prefilled from scanned QR data. The bank code comes
 * from the fragment arguments. When the Accept button is pressed, the fields are validated in
 * order and the bank code, service type and identity number are joined into a star-separated
 * string. That string goes to UssdDialogActivity.actionCallUSSDBack along with a confirmation
 * message. The options menu can open QrScannerFragment, passing along the same bank argument.
 */
package cu.fenmemex.cubacel.tr.tm.screens.banking;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment;

public class EliminarReservaFragment extends Fragment {

	private Button btnAceptar;
	private TextInputLayout lyEntidad, lyCI, lyServicioBanco;
	private TextView toolbar_title;
	public ProductCategory agencia;
	public View rootView;
	public Context context;
	/**
	 * banco stays 0 unless the arguments hold one of the three handled categories; tipoServicio
	 * stays 0 until an entity is picked. Both are sent as-is in the parameter string.
	 */
	public int banco, tipoServicio = 0;
	private HistoryDropDownView spEntidad, spServicioBanco;
	private AutoCompleteTextView txCI;
	public AppCompatImageView btHelp;
	private String qrdata = "";

	/**
	 * Maps the entity position to a service type: position 0 gives 1 and position 3 gives 4. Only
	 * type 4 shows the second dropdown and clears it, so a fresh bank service must be picked.
	 */
	public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int pos) {
			tipoServicio = pos + 1;
			if (tipoServicio == 4) {
				lyServicioBanco.setVisibility(View.VISIBLE);
				spServicioBanco.setText("");
			} else {
				lyServicioBanco.setVisibility(View.GONE);
				tipoServicio = pos + 1;
			}
			// Position 0 gets the passport hint and every later position gets the owner hint.
			txCI.setHint(pos > 0 ? R.string.hint_ci_propietario : R.string.hint_ci_pasaporte);

		}
	};

	/**
	 * Overrides the type chosen by the entity dropdown: position 0 gives 4, position 1 gives 5,
	 * and so on. The hint follows the same position rule as the entity listener.
	 */
	public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int pos) {
			tipoServicio = pos + 4;
			txCI.setHint(pos > 0 ? R.string.hint_ci_propietario : R.string.hint_ci_pasaporte);
		}
	};

	/**
	 * The keyboard is forced visible only when the view actually took focus.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Each check stops at the first failure, so only one field shows an error per press. The
	 * bank-service check runs only while that dropdown is visible.
	 */
	private void submitForm() {
		if (!validateSpEntidad()) {
			return;
		}
		if (lyServicioBanco.getVisibility() == View.VISIBLE && !validateSpServicioBanco()) {
			return;
		}
		if (!validateCI()) {
			return;
		}
		// For example, banco 2, tipoServicio 5 and identity X give "2*5*X".
		String parameters = String.valueOf(banco) + "*" + tipoServicio + "*" + txCI.getText().toString();

		String msg = "Desea eliminar la reserva al beneficiario con CI: " + txCI.getText().toString() + "?";

		ViewGroup view = (ViewGroup) rootView.findViewById(R.id.frmTicket);
		UssdDialogActivity.actionCallUSSDBack(context, "106", parameters, msg, view, getFragmentManager());

	}

	/**
	 * Posts to the UI thread through the activity field set in onAttach, so it needs the fragment
	 * to be attached. The OK button just cancels the dialog.
	 */
	public void mensajeAyuda(final String title, String items) {

		final SpannableString spannableMessage = new SpannableString(items);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog alert = new AlertDialog.Builder(getContext())
						.setTitle(title)
						.setMessage(spannableMessage)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.cancel();
							}
						})
						.create();
				alert.show();
				// The message view is looked up after show() and may be null. When present, it is
				// made to follow links.
				TextView message = alert.findViewById(android.R.id.message);
				if (message != null)
					message.setMovementMethod(LinkMovementMethod.getInstance());
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		activity = getActivity();
	}

	/**
	 * Set in onAttach and used by mensajeAyuda to reach the UI thread.
	 */
	public Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not invoked for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.hmho2e6pscoil, container, false);
		// Relies on a non-null container; the context is reused for adapters and the USSD call.
		this.context = container.getContext();



		txCI = rootView.findViewById(R.id.txCI);
		txCI.setHint(R.string.hint_ci_pasaporte);

		lyCI = rootView.findViewById(R.id.lyCI);

		lyServicioBanco = rootView.findViewById(R.id.lyServicioBanco);

		spServicioBanco = rootView.findViewById(R.id.spServicioBanco);

		// Hidden until the entity listener selects type 4.
		lyServicioBanco.setVisibility(View.GONE);
		ArrayAdapter<CharSequence> adapterBancos = ArrayAdapter.createFromResource(context, R.array.array_servicios_bancarios_miturno, android.R.layout.simple_list_item_1);
		adapterBancos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spServicioBanco.setAdapter(adapterBancos);
		spServicioBanco.setOnItemClickListener(spClickServicio);

		lyEntidad = rootView.findViewById(R.id.lyEntidad);

		toolbar_title = rootView.findViewById(R.id.toolbar_title);
		toolbar_title.setText(R.string.opcion_eliminar_reserva_ticket);

		btnAceptar = rootView.findViewById(R.id.btnAceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitForm();
			}
		});

		btHelp = rootView.findViewById(R.id.btHelp);
		btHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mensajeAyuda("Ayuda", "La opción Eliminar MiTurno permite cancelar la reserva para el servicio seleccionado. Puede utilizar el lector de QR para escanear su carnet de identidad");
			}
		});

		Bundle b = this.getArguments();
		// Any category other than the three cases leaves banco at 0.
		if (b != null && b.containsKey("DRsF1DGxtW")) {

			agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");

			switch (agencia) {
				case BPA:
					banco = 1;
					break;
				case BANDEC:
					banco = 2;
					break;
				case Metropolitano:
					banco = 3;
					break;
			}

		}

		// This must run after banco is set, because bank code 3 selects a different entity list.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, banco == 3 ? R.array.array_entidad_ticket_metro : R.array.array_entidad_ticket, android.R.layout.simple_list_item_1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spEntidad = rootView.findViewById(R.id.spEntidad);
		spEntidad.setAdapter(adapter);
		spEntidad.setOnItemClickListener(spClickEntidad);

		if (b != null && b.containsKey("QRData")) {
			qrdata = b.getString("QRData");
			// For example, data containing "CI: 123 FV" yields "123". Data without "CI:" makes the
			// index lookup throw, and the field is cleared.
			try {
				// The CI number sits between "CI:" and "FV" in the scanned data
				String a = qrdata.split("CI:")[1].split("FV")[0].trim();
				txCI.setText(a);
			} catch (Exception ex) {
				txCI.setText("");

			}
		}

		return rootView;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentActivity activity = getActivity();
		Bundle args = new Bundle();
		// The scanner receives the operation type and the current category under the same keys
		// this screen reads.
		args.putSerializable("LyqBiLRvPp", OperationType.EliminarReservasTicket);
		args.putSerializable("DRsF1DGxtW", agencia);


		switch (item.getItemId()) {
			case R.id.qrscan:
				// On API 23 and later, a denied camera permission only triggers a request (code 0)
				// and the scanner is not opened on that tap. Older versions open it directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
						requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
					} else {
						QrScannerFragment pf = new QrScannerFragment();
						pf.setArguments(args);
						activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, pf).addToBackStack(null).commit();
					}
				} else {
					QrScannerFragment pf = new QrScannerFragment();
					pf.setArguments(args);
					activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, pf).addToBackStack(null).commit();
				}

				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu is cleared before inflating so repeated prepares do not add duplicate items.
		// Three items are then hidden, leaving the scan item visible.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
		menu.findItem(R.id.qrsgen).setVisible(false);
		menu.findItem(R.id.itemCargarLink).setVisible(false);
		menu.findItem(R.id.qrshare).setVisible(false);

	}

	/**
	 * Whitespace-only input counts as empty. A valid value turns off any earlier error on the
	 * layout.
	 */
	public boolean validateCI() {
		if (txCI.getText().toString().trim().isEmpty()) {
			lyCI.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(txCI);
			return false;
		} else {
			lyCI.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Checks the selected text, not a position, so an untouched dropdown fails.
	 */
	public boolean validateSpEntidad() {
		if (spEntidad.getText().toString().trim().isEmpty()) {
			lyEntidad.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(spEntidad);
			return false;
		} else {
			lyEntidad.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Only called from submitForm while the bank-service dropdown is visible.
	 */
	public boolean validateSpServicioBanco() {
		if (spServicioBanco.getText().toString().trim().isEmpty()) {
			lyServicioBanco.setError(getString(R.string.hint_campo_vacio));
			requestFocus(spServicioBanco);
			return false;
		} else {
			lyServicioBanco.setErrorEnabled(false);
		}

		return true;
	}

}

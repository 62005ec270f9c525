/*
 * Lets a fragment pick a fuel coupon by its serial number and check that serial before use.
 * loadComponents binds the serial field and loads every stored ticket from NautaDatabase into
 * ticketsList. The serials feed the field's dropdown, and the same list backs a searchable
 * selection dialog whose pick writes the serial back into the field. Subclasses must set context
 * before calling loadComponents, and should call validateSerie before acting on the field.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.history;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.core.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

public abstract class CouponBaseFragment extends Fragment {

	public AutoCompleteTextView txSerie;
	public ImageButton btSearchAccount;
	public Context context;
	public TextInputLayout lySerie;
	public List<TCTicket> ticketsList;
	public d_2 spinnerDialog;
	public ArrayList<String> items = new ArrayList<>();
	public List<String> cList;

	/**
	 * Rebuilds items from ticketsList in the same order, one label per ticket, so a position
	 * chosen in the dialog indexes the matching ticket. For alias "Car" and serial S the label is
	 * "Car - S"; a null or empty alias gives just S.
	 */
	private void loadSearchSpinnerSeries() {
		try {
			items.clear();

			if (ticketsList != null && ticketsList.size() > 0) {

				for (TCTicket ticket : ticketsList) {

					if (ticket.getAlias() != null && ticket.getAlias().length() > 0) {
						items.add(ticket.getAlias() + " - " + ticket.getSerie());
					} else {
						items.add(ticket.getSerie());
					}
				}
			}

			spinnerDialog = new d_2(getActivity(), items,
					"Seleccione el cup\u00f3n", R.style.DialogAnimations_SmileWindow, "Cerrar");

			spinnerDialog.f(true);
			spinnerDialog.g(false);
			spinnerDialog.a(new a_2() {
				@Override
				public void a(String item, int position) {

					// Writes the bare serial rather than the label, since validateSerie expects
					// exactly 13 characters.
					TCTicket ticket = ticketsList.get(position);

					txSerie.setText(ticket.getSerie());
				}
			});

		} catch (Exception ex) {
		}
	}

	public void loadComponents(View root) {

		try {
			txSerie = root.findViewById(R.id.txSerie);
			lySerie = root.findViewById(R.id.lySerie);

			// init runs before getInstance and needs context, which subclasses assign in
			// onCreateView.
			NautaDatabase.init(context);
			ticketsList = NautaDatabase.getInstance().getAllTicketLists();
			cList = new ArrayList<>();

			for (TCTicket ticket : ticketsList) {
				cList.add(ticket.getSerie());
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, cList);
			txSerie.setAdapter(adapter);

			txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Open the dropdown when the AutoCompleteTextView receives focus
					if (hasFocus) {
						txSerie.showDropDown();
					}
				}
			});
		}
		catch (Exception e) {
			Log.e("ERROR", e.getMessage());
		}

		// Set up outside the try, so the search button still works when loading the list or
		// adapter fails.
		btSearchAccount = root.findViewById(R.id.btSearchAccount);
		btSearchAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null or empty ticket list a toast is shown instead of the dialog.
				if (ticketsList != null && ticketsList.size() > 0) {

					spinnerDialog.i();

				} else {

					Toast.makeText(context, "No hay cupones de combustible para mostrar",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Built last so the dialog labels reflect the ticketsList just loaded.
		loadSearchSpinnerSeries();
	}

	public void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Checks the trimmed text: empty fails, and so does any length other than 13 (12 characters
	 * fails, "  " plus 13 characters passes). The layout error is cleared only on success.
	 */
	public boolean validateSerie() {

		if (txSerie.getText().toString().trim().isEmpty()) {

			lySerie.setError("El campo no puede estar vacio");
			requestFocus(txSerie);
			return false;
		}

		if (txSerie.getText().toString().trim().length() != 13) {

			lySerie.setError(getString(R.string.err_msg_len_cuenta_13_propia));
			requestFocus(txSerie);
			return false;
		} else {

			lySerie.setErrorEnabled(false);
		}

		return true;
	}
}

/*
 * Asks for the latest operations of one fuel coupon. onCreateView inflates the layout and stores
 * the container's context, then wires the Accept button and the inherited serial components. When
 * Accept is pressed, the serial is validated and passed to UssdCaller with code "36" and a
 * confirmation text, along with the frmBanco container and the fragment manager.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;

public class CouponHistoryFragment extends CouponBaseFragment {

	public TextView titleToolbar;
	public Button btnAceptar;
	public View rootView;

	public void loadViewUI(View root) {

		titleToolbar = root.findViewById(R.id.titleToolbar);
		btnAceptar = root.findViewById(R.id.btnAceptar);
		btnAceptar.setOnClickListener(btnAceptarOnClick);

		loadComponents(root);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fmsgiextstzic, container, false);
		// Assigned before loadViewUI because loadComponents uses context for the database and the
		// adapter.
		this.context = container.getContext();

		loadViewUI(rootView);

		// Runs after loadViewUI, which assigns titleToolbar.
		titleToolbar.setText("\u00daltimas operaciones del cup\u00f3n");

		return rootView;
	}

	private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			if (isFieldsOK()) {

				try {

					enviarUSSD();

				} catch (Exception ex) {
				}
			}
		}
	};

	private void enviarUSSD() {
		try {
			// Trimmed the same way validateSerie trims, so the value sent is the value that was
			// checked.
			String serie = txSerie.getText().toString().trim();

			String message = "\u00bFDesea consultar las \u00FAltimas operaciones asociadas al cup\u00F3n de combustible con n\u00FAmero de serie: " + serie +  " ?";

			ViewGroup frmBanco = rootView.findViewById(R.id.frmBanco);

			UssdCaller.actionCallUSSDBack(context, "36", serie, message, frmBanco,
					getFragmentManager());

		} catch (Exception ex) {
			Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only the serial needs checking on this screen.
	 */
	private boolean isFieldsOK() {

		if (!validateSerie()) {
			return false;
		}

		return true;
	}
}

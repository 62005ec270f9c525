/*
 * Screen that asks to close a fixed deposit on a bank account the user picks. onCreateView
 * inflates the layout, sets the toolbar title, builds the account selector for the Metropolitano
 * agency and wires the accept button to submitForm. submitForm checks the selection and passes the
 * chosen source account and a confirmation question to UssdCaller.actionCallUSSDBack under code
 * "82".
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.services.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.core.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.core.model.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.R;

public class FixedDepositCloseFragment extends AccountSelectionFragment {

	private Button btnAceptar;
	TextView toolbar_title;
	String tipoServicio = "0";

	public FixedDepositCloseFragment() {
		super();
	}

	@Override
	protected void nuevoDatos() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_fixed_deposit_close, container, false);

		context = container.getContext();
		FacturaManager.init(context);
		toolbar_title = rootView.findViewById(R.id.toolbar_title);
		toolbar_title.setText("Cierre Plazo Fijo");
		initComponentesCuentas(rootView, BankAgency.Metropolitano);

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitForm();
			}
		});

		return rootView;
	}

	protected void submitForm() {

		super.submitForm();

		// Nothing is sent unless the inherited account-selection check passes, so the confirmation
		// dialog never opens without an account.
		if (!validateSelectionAccounts()) {
			return;
		}

		nuevoDatos();
		// The source account chosen in the selector is the only data passed along with the code.
		String complemento = cuentaOrigen;

		String mensaje = "¿Desea cerrar el plazo fijo de la cuenta indicada?";


		ViewGroup parent = rootView.findViewById(R.id.frmView);
		UssdCaller.actionCallUSSDBack(context, "82", complemento, mensaje,
				parent, getFragmentManager());
	}
}

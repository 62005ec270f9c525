/*
 * Sends a payment-priority inquiry for the chosen origin account. The button runs submitForm,
 * which applies the inherited checks and the account-selection check. It then passes the account
 * alone as the USSD string to the confirm-and-dial dialog. Unlike the other forms, this one
 * creates no USSD sender and has no partial-USSD path.
 */
package cu.fenmemex.cubacel.tr.tm.ussdinquiry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class PaymentPriorityFragment extends AccountInputForm {
	private Button btnAceptar;
	public TextView toolbar_title;
	public String tipoServicio = "0";


	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_payment_priority,
				container, false);
		context = container.getContext();

		//se inicializan controles de tipo de cuenta
		this.initComponentesCuentas(rootView, ProductCategory.BFI);


		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				submitForm();
			}
		});


		return rootView;
	}

	@Override
	public void submitForm() {
		super.submitForm();
		//levantar msj de error si no se selecciona una opción
		if (!validateSelectionAccounts()) {return;}
		this.nuevoDatos();

		String msg = "¿Desea realizar la consulta de la prelación de pago?";
		// Only the origin account is sent, with no currency or other fields.
		String cadena = cuentaOrigen;

		ViewGroup group = rootView.findViewById(R.id.frmView);

		UssdDialogs.actionCallUSSDBack(context, "28", cadena, msg, group, getFragmentManager());
	}

	/**
	 * No data is stored for this inquiry.
	 */
	@Override
	public void nuevoDatos() {
		//no hace nada
	}
}

/*
 * Sends a limits inquiry for bank accounts. The user picks an entry from an account-type dropdown,
 * and submitForm sends the chosen currency number and origin account as a USSD string. The
 * dropdown listener spClickMoneda sets the inherited seleccionCuenta and monedaTarjeta state and
 * switches between the saved-accounts list and the free-text account input. cargarMisCuentas fills
 * the saved list from the database for the current bank. submitForm uses that state once the
 * inherited validation and the account-selection check pass.
 */
package cu.fenmemex.cubacel.tr.tm.ussdinquiry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.util.List;

public class AccountLimitFragment extends AccountSelectionFragment {
	private Button btnAceptar;
	public TextView toolbar_title;

	public String tipoServicio = "0";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_account_limit, container, false);
		context = container.getContext();
		manager = new UssdSender(context, this);
		DatabaseManager.init(context);
		this.toolbar_title = rootView.findViewById(R.id.toolbar_title);
		this.toolbar_title.setText(getString(R.string.title_tx_consulta_limite));

		// Must run before the dropdown setup below, which uses the inherited spinnerTipoMoneda.
		this.initComponentesCuentas(rootView, ProductCategory.BFI);

		// spinner de tipo de cuenta
		this.adapterTipoMoneda =
				ArrayAdapter.createFromResource(context, R.array.accounts,
						android.R.layout.simple_list_item_1);
		adapterTipoMoneda.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
		//evento para el spinner de monedas:
		spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				submitForm();
			}
		});


		return rootView;
	}


	/**
	 * Position 0 selects saved accounts, and position 1 selects typing a new account. Any later
	 * position is a currency, with monedaTarjeta set to position + 1. For example, position 2
	 * gives 3.
	 */
	public HistoryDropDownView.OnItemClickListener spClickMoneda =
			new HistoryDropDownView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {

					switch (position) {
					case 0:
						// If nothing can be loaded, the selection is cleared and a notice is
						// shown instead.
						if (cargarMisCuentas()) {
							// Account-based choices send currency 0.
							monedaTarjeta = 0;
							seleccionCuenta = AccountMenu.MIS_CUENTAS;

							inputLayoutMisCuentas.setVisibility(View.VISIBLE);
							inputLayoutCuentaWrite.setVisibility(View.GONE);

							//ocultar controles de nueva cuenta
						} else {
							// When no saved accounts can be loaded, the selection becomes VACIO
							// and a notice explains why.
							showDialogNoTieneCuentas();
							monedaTarjeta = 0;
							seleccionCuenta = AccountMenu.VACIO;
						}
						break;
					case 1:
						monedaTarjeta = 0;
						seleccionCuenta = AccountMenu.NUEVA_CUENTA;

						inputLayoutMisCuentas.setVisibility(View.GONE);
						inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
						// Clearing the adapter, text and saved choice keeps a previously picked
						// saved account from being submitted with the new choice.
						mcBankArrayAdapter = null;
						spinnerMisCuentas.setText("");
						miCuentaSeleccion = "";
						break;
					default:
						seleccionCuenta = AccountMenu.MONEDA;
						//Obtenemos la moneda en versión numérica

						monedaTarjeta = position + 1;
						//no hace falta ocultar controles de nueva cuenta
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
					builder.setMessage(context.getString(R.string
							.err_no_tiene_cuentas));

					builder.setPositiveButton("OK", new DialogInterface
							.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			};

	@Override
	public void submitForm() {
		super.submitForm(); //Validations.
		if (!validateSelectionAccounts()) {return;}
		this.nuevoDatos();

		String msg = "¿Desea consultar los límites de sus cuentas bancarias?";
		// Example: position 2 and origin account A give "3*A".
		String cadena = monedaTarjeta + "*" + cuentaOrigen;

		ViewGroup group = rootView.findViewById(R.id.frmView);

		// Either confirms and dials directly, or passes the menu codes to the partial sender.
		if (!isPartialUSSD) {
			UssdDialogs.actionCallUSSDBack(context, "62", cadena, msg, group, getFragmentManager());
		} else {
			//Menu 110 con 62 como código de consulta
			manager.principalEnviarUSSD(context, "110", "62", "05", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
		}
	}

	@Override
	public void nuevoDatos() {
		//nada
	}

	/**
	 * Lists the accounts stored for bancoEntity and attaches them with the shared item listener.
	 * It returns false on a null or empty result or on any exception, which sends spClickMoneda
	 * into the notice branch.
	 */
	@Override
	public boolean cargarMisCuentas() {
		try {
			List<MCBank> accounts = DatabaseManager.getInstance().getMCBankByAgency(bancoEntity); //banco
			if (accounts != null && accounts.size() > 0) {
				mcBankArrayAdapter = new ArrayAdapter<MCBank>
						(context, android.R.layout.simple_dropdown_item_1line);
				for (MCBank acct : accounts) {
					mcBankArrayAdapter.add(acct);
				}
				mcBankArrayAdapter.setDropDownViewResource(
						android.R.layout.simple_spinner_dropdown_item);
				spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
				spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}

	}


	@Override
	public void onUssdResponseReceived(String response) {
	}

	/**
	 * Pops the back stack. If that throws, it falls back to the activity's back action, and a
	 * second failure is ignored.
	 */
	@Override
	public void onCloseAndBack() {
		try {
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.popBackStack();
		} catch (Exception e) {
			try {
				getActivity().onBackPressed();
			} catch (Exception ex) {
			}
		}

	}

}

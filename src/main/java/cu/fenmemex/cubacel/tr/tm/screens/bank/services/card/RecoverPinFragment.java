/*
 * Sends a request to recover a magnetic card's PIN for the origin account picked through the
 * inherited account selector. onCreateView creates a UssdManager, initialises AppConfigManager,
 * sets the toolbar title and sets up the account components for ServiceType.BPA. The accept button
 * runs submitForm. submitForm joins monedaTarjeta and cuentaOrigen with "*". Depending on the
 * inherited isPartialUSSD flag, it sends that string either through
 * UssdDialogActivity.actionCallUSSDBack or through the manager's principalEnviarUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank.services.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.screens.OriginAccountSelector;

public class RecoverPinFragment extends OriginAccountSelector {

  public String tipoServicio = "0";

  public TextView toolbar_title;

  private Button btnAceptar;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.e5seqlol6h3mbd, container, false);
    context = container.getContext();

    manager = new UssdManager(context, this);

    AppConfigManager.init(context);

    toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
    toolbar_title.setText(R.string.tx_title_recuperar_pin);

    initComponentesCuentas(rootView, ServiceType.BPA);

    btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
    btnAceptar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitForm();
      }
    });

    return rootView;
  }

  /**
   * Responses passed here are ignored, so this fragment shows no result of its own.
   */
  @Override
  public void onUssdResponseReceived(String response) {

  }

  @Override
  public void submitForm() {
    // The base class's submitForm runs before this class checks the account selection.
    super.submitForm();

    if (!validateSelectionAccounts()) {
      return;
    }

    // nuevoDatos is empty in this class, so monedaTarjeta and cuentaOrigen keep the values the
    // inherited selector set.
    nuevoDatos();

    // For example, a currency value "1" and an account "123" give "1*123".
    String cadena = monedaTarjeta + "*" + cuentaOrigen;

    final ViewGroup frmUssd = (ViewGroup) rootView.findViewById(R.id.frmView);
    if (!isPartialUSSD) {
      UssdDialogActivity.actionCallUSSDBack(context, "83", cadena,
          "¿Confirme que desea recuperar el pin de la tarjeta magnética?", frmUssd,
          getFragmentManager());
    } else {
      manager.principalEnviarUSSD(context, "110", "83", "01", MAX_PARAMETERS_PQUETE, cadena,
          "¿Confirme que desea recuperar el pin de la tarjeta magnética?", frmUssd,
          getFragmentManager());
    }
  }

  @Override
  public void nuevoDatos() {

  }

  @Override
  public void onCloseAndBack() {
    // If the first attempt throws, onBackPressed is tried instead, and any exception from that
    // second attempt is swallowed.
    try {
      getActivity().getSupportFragmentManager().Y0();
    } catch (Exception e) {
      try {
        getActivity().onBackPressed();
      } catch (Exception e2) {

      }
    }
  }

}

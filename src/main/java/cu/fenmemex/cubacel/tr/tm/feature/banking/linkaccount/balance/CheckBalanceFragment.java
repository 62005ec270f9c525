/*
 * Lets the user choose which account to query and sends a balance request under code "46".
 * onCreateView initialises FacturaManager, sets up the inherited account widgets for BankType.BFI
 * and attaches spClickMoneda to the currency spinner. That listener sets seleccionCuenta,
 * monedaTarjeta and which input is visible. submitForm checks the selection, builds
 * "monedaTarjeta*cuentaOrigen" and either calls UssdDispatcher directly or passes the request to
 * UssdManager when isPartialUSSD is set.
 */
package cu.fenmemex.cubacel.tr.tm.feature.banking.linkaccount.balance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.feature.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.types.AccountSelectionType;
import cu.fenmemex.cubacel.tr.tm.stats.types.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;

import java.util.List;

public class CheckBalanceFragment extends BaseUssdFragment {

    private Button btnAceptar;
    public TextView toolbar_title;
    public String tipoServicio = "0";
    /**
     * Position 0 shows saved accounts, position 1 shows a typed account, and any higher position
     * selects a card by currency.
     */
    public SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        // Shown when position 0 is picked but the bank has no saved accounts; OK only closes the
        // dialog.
        public void showNoAccountsDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }

        @Override
        public void onItemClick(View view, int position) {
            if (position == 0) {
                /*cuentas guardadas del banco*/
                if (cargarMisCuentas()) {
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountSelectionType.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                } else {
                    showNoAccountsDialog();
                }
            } else if (position == 1) {
                /*cuenta nueva escrita por el usuario*/
                monedaTarjeta = 0;
                seleccionCuenta = AccountSelectionType.NUEVA_CUENTA;
                inputLayoutMisCuentas.setVisibility(View.GONE);
                inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                // Clears the saved-account adapter, spinner text and selected account left over
                // from position 0.
                mcBankArrayAdapter = null;
                spinnerMisCuentas.setText("");
                miCuentaSeleccion = "";
            } else {
                /*tarjeta por tipo de moneda*/
                seleccionCuenta = AccountSelectionType.MONEDA;
                // The value sent is one more than the position, e.g. position 2 gives
                // monedaTarjeta 3.
                monedaTarjeta = position + 1;
                inputLayoutMisCuentas.setVisibility(View.GONE);
                inputLayoutCuentaWrite.setVisibility(View.GONE);
                mcBankArrayAdapter = null;
                spinnerMisCuentas.setText("");
                miCuentaSeleccion = "";
            }
        }
    };

    @Override
    public boolean cargarMisCuentas() {
        boolean cargadas = false;
        try {
            // Accounts are looked up for bancoEntity; a null or empty list, or any exception,
            // makes the method return false.
            List<MCBank> cuentasBanco = FacturaManager.getInstance().getMCBankByAgency(bancoEntity);
            if (cuentasBanco != null && cuentasBanco.size() > 0) {
                mcBankArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank bank : cuentasBanco) {
                    mcBankArrayAdapter.add(bank);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                // Picking a saved account is then handled by the inherited spClickMisCuentas
                // listener.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                cargadas = true;
            }
        } catch (Exception e) {
        }
        return cargadas;
    }

    /**
     * Left empty; submitForm still calls it before building the parameters.
     */
    @Override
    public void nuevoDatos() {
    }

    @Override
    public void onCloseAndBack() {
        // If the fragment manager call throws, the code falls back to the activity's back press
        // and ignores any error from that too.
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.q0e2vl9glvlicf, container, false);
        context = container.getContext();
        manager = new UssdManager(context, this);
        // FacturaManager is initialised here, before any spinner click can reach cargarMisCuentas.
        FacturaManager.init(context);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Consultar Saldo");
        // Account widgets are set up for BankType.BFI before the currency spinner below gets its
        // adapter and listener.
        initComponentesCuentas(rootView, BankType.BFI);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Spinner entries come from R.array.accounts, and their order must match the positions
        // handled by spClickMoneda.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.accounts,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        return rootView;
    }

    /**
     * This fragment does not handle responses.
     */
    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void submitForm() {
        // super.submitForm returns nothing, so it cannot stop this method; only a failed
        // validateSelectionAccounts does.
        super.submitForm();
        if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();
        // For example, saved or typed accounts send "0*" followed by cuentaOrigen, and currency
        // position 2 sends "3*" followed by it.
        String parametros = monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup vg = rootView.findViewById(R.id.frmView);
        // With isPartialUSSD set, the request goes through UssdManager with MAX_PARAMETERS_PQUETE;
        // otherwise UssdDispatcher sends code "46" directly with the same confirmation text.
        if (!isPartialUSSD) {
            UssdDispatcher.actionCallUSSDBack(context, "46", parametros, "\u00bfDesea consultar el saldo de su cuenta?", vg,
                    getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "46", "05", MAX_PARAMETERS_PQUETE, parametros,
                    "\u00bfDesea consultar el saldo de su cuenta?", vg, getFragmentManager());
        }
    }
}

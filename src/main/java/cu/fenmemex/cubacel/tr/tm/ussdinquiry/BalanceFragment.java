/*
 * Builds a bank balance-inquiry screen on top of the shared account-selection base class.
 * onCreateView inflates the layout and wires the accept button and a dropdown. The dropdown
 * listener stores the user's choice in inherited fields: a saved account, a typed new account, or
 * a currency entry. submitForm later reads those fields to build a "currency*account" string and
 * sends it under code 46. It sends either through UssdDialogs or through UssdSender, depending on
 * the inherited isPartialUSSD flag.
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

public class BalanceFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    public TextView toolbar_title;

    public String tipoServicio = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gmwlb5i4uxzym, container, false);
        // The context comes from the parent container, so a null container would fail here before
        // any view work.
        context = container.getContext();
        // A new sender is built for each created view and gets this fragment along with the
        // context.
        manager = new UssdSender(context, this);

        // Initialised before cargarMisCuentas can run, since that method calls
        // DatabaseManager.getInstance and would otherwise land in its catch and report no
        // accounts.
        DatabaseManager.init(this.context);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Consultar Saldo");

        // Runs with the BFI category before the dropdown setup below, which works on inherited
        // views such as spinnerTipoMoneda.
        initComponentesCuentas(rootView, ProductCategory.BFI);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // The entries of R.array.accounts map to the positions handled in spClickMoneda: 0 for
        // saved accounts, 1 for a typed account, and any higher index for a currency.
        adapterTipoMoneda = ArrayAdapter.createFromResource(this.context, R.array.accounts,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        return rootView;
    }

    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Each branch sets seleccionCuenta and monedaTarjeta together, because submitForm
            // builds its request from both.
            switch (position) {
                case 0:
                    // On a null, empty or failed load, the dialog is shown and the earlier
                    // selection is cleared.
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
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

                    // Dropping the saved-account adapter and text keeps an earlier saved pick from
                    // reaching submitForm.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    // The currency code is the position plus one, so position 2 gives
                    // monedaTarjeta 3 and position 4 gives 5.
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);

                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        // Only used when no saved accounts load. The OK handler is empty, so the button only
        // closes the dialog.
        public void showDialogNoTieneCuentas() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    @Override
    public void submitForm() {
        // The base class runs first. Then an invalid selection returns early, so no dialog or USSD
        // request is started.
        super.submitForm();
        if (!validateSelectionAccounts())
            return;

        nuevoDatos();

        String msg = "¿Desea consultar el saldo de su cuenta?";
        // Example: monedaTarjeta 3 and cuentaOrigen "X" give "3*X". Both account-based choices set
        // monedaTarjeta to 0, so they always start with "0*".
        String cadena = monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup viewGroup = rootView.findViewById(R.id.frmView);

        // Both routes carry the same code "46", payload and confirmation text. The sender route
        // also passes "110", "05" and the inherited MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "46", cadena, msg,
                    viewGroup, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "46",
                    "05", MAX_PARAMETERS_PQUETE, cadena, msg, viewGroup, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * Builds a fresh dropdown adapter from the rows stored for bancoEntity and returns true. It
     * returns false on null, on an empty list or on any exception, and in those cases the existing
     * adapter is left in place.
     */
    @Override
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> res = DatabaseManager.getInstance().getMCBankByAgency(bancoEntity);
            if (res != null && res.size() > 0) {

                mcBankArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

                for (MCBank cuenta : res) {
                    mcBankArrayAdapter.add(cuenta);
                }

                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                // Picks from this list go to the inherited spClickMisCuentas listener.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any response text passed here is ignored.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops the activity's back stack. If that throws, for example because getActivity
            // returns null, it falls back to onBackPressed, and a second failure is silently
            // swallowed.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            manager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }
}

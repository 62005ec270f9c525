/*
 * Builds a screen for querying a bank account's latest operations on top of the shared
 * account-selection base class. It uses the same flow as the balance screen: a dropdown records
 * whether a saved account, a typed account or a currency entry is chosen. The accept button then
 * sends "currency*account" under code 48. Saved accounts are read from the database for the
 * inherited bank entity, so the database is initialised in onCreateView before any listener runs.
 * Sending goes through UssdDialogs or through UssdSender, depending on the inherited isPartialUSSD
 * flag, and the account-type field is hidden for the whole screen.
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

import com.google.android.material.textfield.TextInputLayout;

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

public class LastOperationsFragment extends AccountSelectionFragment {
    private Button btnAceptar;
    public TextView toolbar_title;

    public TextInputLayout inputLayoutTipo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.enomp89gme5nr, container, false);
        // Taken from the parent container, so onCreateView needs a non-null container.
        context = container.getContext();
        // The sender is rebuilt for each created view with this fragment and the current context.
        manager = new UssdSender(context, this);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.title_consultar_ultimas_oper_banco);

        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        // Hidden as soon as it is found, so the account-type field never shows on this screen.
        inputLayoutTipo.setVisibility(View.GONE);

        // Must run before initComponentesCuentas and before any dropdown click, because
        // cargarMisCuentas depends on DatabaseManager.getInstance.
        DatabaseManager.init(this.context);
        initComponentesCuentas(rootView, ProductCategory.BFI);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Positions in R.array.accounts drive spClickMoneda: 0 means saved accounts, 1 means a
        // typed account, and higher positions are currencies.
        adapterTipoMoneda = ArrayAdapter.createFromResource(this.context, R.array.accounts,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        return rootView;
    }

    /**
     * Its handler has an empty body, so every click on a view using it has no effect.
     */
    public HistoryDropDownView.OnItemClickListener btnUltOper = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // submitForm depends on seleccionCuenta and monedaTarjeta being set together in every
            // branch.
            switch (position) {
                case 0:
                    // If the saved accounts can't be loaded, the dialog is shown, the selection
                    // is cleared and the visibility stays as it was.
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

                    // Clearing the saved-account adapter, text and selection stops an earlier
                    // saved account from being sent with the new choice.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    // Worked case: choosing position 3 stores monedaTarjeta 4, and the request
                    // string then starts with "4*".
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);

                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        // Builds a warning from string resources. The OK listener does nothing, so pressing it
        // only closes the dialog.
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
        // The base class runs first. If validation fails the method returns, and no confirmation
        // dialog or request is made.
        super.submitForm();
        if (!validateSelectionAccounts())
            return;

        nuevoDatos();

        String msg = "Desea consultar las ultimas operaciones ";
        // monedaTarjeta is 0 for saved and typed accounts, so the request starts with "0*" in
        // those cases and with the currency code otherwise.
        String cadena = monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup viewGroup = rootView.findViewById(R.id.frmView);

        // Both paths send code "48" with the same string and message. Only the sender path adds
        // "110", "05" and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "48", cadena, msg,
                    viewGroup, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "48",
                    "05", MAX_PARAMETERS_PQUETE, cadena, msg, viewGroup, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {
    }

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
                // Selections from the rebuilt list are handled by the inherited spClickMisCuentas.
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onUssdResponseReceived(String par) {

    }

    @Override
    public void onCloseAndBack() {
        try {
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

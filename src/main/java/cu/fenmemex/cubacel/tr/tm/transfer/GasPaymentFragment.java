/*
 * Collects a gas account of exactly 12 characters and a payment type, then sends a star-separated
 * request under service code 67, using the inherited monedaTarjeta and cuentaOrigen. onCreateView
 * loads saved bills of type 3 from DatabaseManager, and they feed both the account field's
 * suggestions and a search dialog. submitForm checks the account, then the payment type, then the
 * source-account selection. Once all pass, it saves an unseen account as a new type-3 bill and
 * sends through UssdDialogs or the UssdSender in manager, chosen by isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class GasPaymentFragment extends AccountSelectionFragment {

    private Button btnAceptar;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    private ArrayAdapter<CharSequence> adapterTipoPago;

    private TextInputLayout lyTipoPago;
    private HistoryDropDownView spTipoPago;
    /**
     * Stays 0 until a payment type is picked; submitForm refuses to send without a pick. After a
     * pick it holds the position plus one, so the first option sends 1.
     */
    private int idTipoPago = 0;

    public ImageButton btSearchAccount;
    public TextView title;
    public SpinnerDialog spinnerDialog;
    /**
     * Labels for the search dialog, one per entry of facturasLists and in the same order, so a
     * position chosen in the dialog is used directly as an index into facturasLists.
     */
    public ArrayList<String> items = new ArrayList<>();
    public List<Factura> facturasLists;
    public List<String> facList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.kvdidcw4bjbeq, container, false);
        // The context comes from the parent container, so the view has to be inflated into a
        // non-null parent.
        context = container.getContext();
        manager = new UssdSender(context, this);

        // init runs before getInstance is used. Type 3 is the type nuevoDatos gives new bills, so
        // the suggestions list only accounts saved by this screen.
        DatabaseManager.init(this.context);
        facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(3);
        facList = new ArrayList<>();
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }
        title = rootView.findViewById(R.id.toolbar_title);
        title.setText("Pago del Gas");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // A tap opens the whole suggestion list without anything being typed first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present, the value under "factura" prefills the account field.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }


        lyTipoPago = rootView.findViewById(R.id.lyTipoPago);
        lyTipoPago.setVisibility(View.VISIBLE);
        spTipoPago = rootView.findViewById(R.id.spTipoPago);
        // The order of array_gas_tipo_pago decides the number that is sent: the item at position 1
        // becomes idTipoPago 2.
        adapterTipoPago =
                ArrayAdapter.createFromResource(this.context, R.array.array_gas_tipo_pago, android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipoPago);

        initComponentesCuentas(rootView, ProductCategory.BPA);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialog only when saved bills exist; otherwise a toast reports that
                // there is nothing to show.
                if ((facturasLists != null && facturasLists.size() > 0)) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after facturasLists is loaded, because it builds the dialog labels from that list.
        loadSearchSpinner();
        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }
        if (!validateTipoPago()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }

        // Runs only after every check has passed and before the request is handed off.
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        String msg = "Desea pagar la cuenta del gas: " + cuenta;
        // For account 123456789012 and the second payment type, this gives "123456789012*0*" +
        // monedaTarjeta + "*2*" + cuentaOrigen.
        String cadena = cuenta + "*0*" + monedaTarjeta + "*" + idTipoPago + "*" + cuentaOrigen;

        ViewGroup contenedor = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);

        // Both routes carry the same code 67, the same payload and the same confirmation text; the
        // partial route goes through the UssdSender with extra fixed codes and
        // MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "67",
                    cadena, msg, contenedor, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "67", "01",
                    MAX_PARAMETERS_PQUETE, cadena, msg,
                    contenedor, getFragmentManager());
        }

    }

    private boolean validateTipoPago() {
        // Checks only that the drop-down text is non-empty; the number that is sent comes from
        // idTipoPago.
        if (spTipoPago.getText().toString().trim().isEmpty()) {
            lyTipoPago.setError(getString(R.string.tx_err_tipo_pago));
            requestFocus(spTipoPago);
            return false;
        } else {
            lyTipoPago.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCuenta() {
        // The account is trimmed before both checks, so a value padded with spaces but 12
        // characters long after trimming passes.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 12) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_12_metro));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        // The lookup uses the untrimmed text, and a bill is added only when none matches, so
        // sending the same account again adds no duplicate.
        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura c = new Factura();
            c.setFactura(edit_factura);
            c.setTipo_Factura(3);
            DatabaseManager.getInstance().addFactura(c);
        }

        // Refreshes the menu on whichever of the two host activity types is showing this fragment.
        if (getActivity() instanceof MainActivity2) ((MainActivity2) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();
    }

    public HistoryDropDownView.OnItemClickListener spClickTipoPago = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            idTipoPago = position + 1;
        }
    };

    private void loadSearchSpinner() {
        try {
            items.clear();
            if ((facturasLists != null && facturasLists.size() > 0)) {
                for (Factura facturaItem : facturasLists) {
                    String facura = facturaItem.getFactura();
                    try {
                        // Bills linked to a client show as the client name followed by the account
                        // number.
                        if (facturaItem.getId_client() > 0) {
                            Client client = DatabaseManager.getInstance().getClientListWithId(facturaItem.getId_client());
                            facura = client.getName() + " " + facturaItem.getFactura();
                        }
                    } catch (Exception e) {
                        // Any failure in the client lookup falls back to the bare account number,
                        // so every bill still gets one label.
                        facura = facturaItem.getFactura();
                    }
                    items.add(facura);
                }
            }
            // The dialog is rebuilt from items on each call. Any exception in this method ends the
            // setup without a message.
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position is read back from facturasLists, and the field receives only
                    // the account number, without the client-name prefix.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops the activity's support back stack. If that throws, it falls back to
            // onBackPressed, and a second failure is ignored.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }
        catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            }
            catch (Exception e) {

            }
        }
    }

}

/*
 * Collects an electricity account number, checks it, saves it if new, and sends a USSD payment
 * request built from it and the origin account chosen in the inherited selector. onCreateView
 * loads saved type-1 entries into both an autocomplete dropdown and a searchable picker, and wires
 * the accept and search buttons. Accepting runs submitForm, which validates the number and the
 * origin selection and calls nuevoDatos to store the number and refresh the host's menu. It then
 * either shows a confirmation dialog or hands the request to the UssdManager, depending on the
 * inherited isPartialUSSD flag.
 */
package cu.fenmemex.cubacel.tr.tm.electricity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.screens.OriginAccountSelector;

import spinner.ItemSelectListener;
import spinner.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class ElectricityPaymentFragment extends OriginAccountSelector {

    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public ImageButton btSearchAccount;
    /**
     * Plain account strings for the autocomplete adapter, in the same order as facturasLists.
     */
    public List<String> facList;
    public List<Factura> facturasLists;

    /**
     * Labels shown by spinnerDialog, where index i labels the facturasLists entry at index i.
     */
    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;

    /**
     * Fills the search picker with one label per saved entry, in facturasLists order. The label is
     * the client name plus the account when the client id is positive; if that lookup throws, only
     * the account is shown. items is cleared first, so each call rebuilds a single set.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura factura : facturasLists) {
                    String descFactura = factura.getFactura();
                    try {
                        if (factura.getId_client() > 0) {
                            descFactura = AppConfigManager.getInstance().getClientListWithId(factura.getId_client()).getName() +
                                    " " +
                                    factura.getFactura();
                        }
                    } catch (Exception ex) {
                        descFactura = factura.getFactura();
                    }
                    items.add(descFactura);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setSearchEnabled(true);
            spinnerDialog.setShowTitle(false);
            spinnerDialog.setItemSelectListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    // The position indexes facturasLists, relying on items having been added in
                    // the same order, and the field receives the bare account, not the label.
                    Factura factura = facturasLists.get(position);
                    inputCuenta.setText(factura.getFactura());
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView, context and manager are inherited fields that submitForm and the validators
        // read later, so they must be set here first.
        rootView = inflater.inflate(R.layout.fragment_electricity_payment, container, false);
        context = container.getContext();
        manager = new UssdManager(context, this);
        // init has to run before any getInstance call below.
        AppConfigManager.init(context);

        // Only entries of type 1 are loaded, the same type nuevoDatos gives to newly saved
        // accounts.
        facturasLists = AppConfigManager.getInstance().getFacturasListsTipoCuenta(1);
        facList =  new ArrayList<>();
        for(Factura factura: facturasLists) {
            facList.add(factura.getFactura());
        }
        //Creating the instance of ArrayAdapter containing the list of saved account numbers
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full saved-account list without the user having to type.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });

        // An argument named factura prefills the field.
        Bundle bundle = getArguments();
        if (bundle != null) {
            inputCuenta.setText(bundle.get("factura").toString());
        }

        // Sets up the inherited origin-account controls for ServiceType.BFI, whose selection
        // validateSelectionAccounts checks in submitForm.
        initComponentesCuentas(rootView, ServiceType.BFI);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved entries a toast is shown instead of the picker.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.show();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Built after inputCuenta is assigned, because the picker's listener writes into that
        // field.
        loadSearchSpinner();

        return rootView;
    }



    @Override
    public void submitForm() {
        // The base class work runs before any validation here.
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }
        // Reached only when both checks pass, so only accepted numbers get saved.
        nuevoDatos();
        String codCompany = inputCuenta.getText().toString().trim();
        String questionText = "Desea pagar la cuenta de electricidad: " + codCompany;
        // For example, account 1234567890123 with currency 2 and origin 5 gives
        // 1234567890123*0*2*5.
        String ussdCode = codCompany + "*0*" + monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup vgCallback = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        // Without partial USSD the full code goes to a confirmation dialog; otherwise UssdManager
        // receives the same code plus fixed arguments and the inherited parameter limit.
        if (!isPartialUSSD) {
            UssdDialogActivity.actionCallUSSDBack(context, "41", ussdCode, questionText, vgCallback, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "41", "05", MAX_PARAMETERS_PQUETE, ussdCode, questionText, vgCallback, getFragmentManager());
        }
    }


    /**
     * Validating form
     */
    private boolean validateCuenta() {
        // The number is trimmed for every check, so an entry of only spaces counts as empty.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() == 13) {
            if (!validateTipoMoneda()) {
                return false;
            }
            inputLayoutCuenta.setErrorEnabled(false);
        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    @Override
    public void nuevoDatos() {
        // An account is added only when no saved entry matches it, so repeated payments to one
        // number do not create duplicates.
        String newVal = inputCuenta.getText().toString();
        List<Factura> copyFacList =  AppConfigManager.getInstance().getFacturaListsWithFactura(newVal);
        if (copyFacList.size() == 0) {
            Factura objFac = new Factura();
            objFac.setFactura(newVal);
            objFac.setTipo_Factura(1);
            AppConfigManager.getInstance().addFactura(objFac);
        }

        // The host's menu is refreshed so it reflects the saved list, and hosts of other types are
        // left alone.
        FragmentActivity activity = getActivity();
        if (activity instanceof NavigationActivity) {
            ((NavigationActivity) activity).UpdateMenu();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).UpdateMenu();
        }

    }

    @Override
    public void onUssdResponseReceived(String message) {
    }

    @Override
    public void onCloseAndBack() {
        try {
            // If this call throws, the activity's back handling is used instead, and a failure
            // there is ignored too.
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }
}

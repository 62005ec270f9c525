/*
 * Collects a 13-character electricity account, checks it along with the currency and
 * source-account selections from the base fragment, and sends a USSD payment request with action
 * 41. Account numbers of billing type 1 held by FacturaManager feed both the autocomplete dropdown
 * and a search dialog, and choosing an entry from either fills the input. On a valid submit, the
 * typed account is saved as a new type-1 record if no record has that number, and the host
 * activity's menu is refreshed before the request goes out. onCreateView must run before
 * submitForm or the search button, because it builds the views, lists and dialog they use.
 */
package cu.fenmemex.cubacel.tr.tm.feature.banking.linkaccount.metro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.tr.tm.feature.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.stats.types.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

public class ElectricityAccountFragment extends BaseUssdFragment {


    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public ImageButton btSearchAccount;

    public d_2 spinnerDialog;
    /**
     * Type-1 records loaded in onCreateView; items is built in the same order, so a dialog
     * position indexes straight back into this list.
     */
    public List<Factura> facturasLists;
    /**
     * Bare account numbers for the autocomplete adapter, one per entry of facturasLists.
     */
    public List<String> facList;
    /**
     * Dialog labels; loadSearchSpinner clears it first so repeated calls do not pile up duplicate
     * labels.
     */
    public ArrayList<String> items = new ArrayList<>();


    /**
     * Builds one label per stored record and then creates the dialog over those labels; if
     * anything throws, spinnerDialog keeps its previous value, which is null on the first call.
     */
    private void loadSearchSpinner() {
        try {

            items.clear();
            if (facturasLists != null) {
                if (facturasLists.size() > 0) {
                    for (Factura f : facturasLists) {

                        // Prefix the account with its client's name when one is linked
                        String nameClient = f.getFactura();
                        try {
                            // Only a positive client id triggers a lookup: id 0 keeps the bare
                            // account, while id 3 with client name X gives "X <account>".
                            if (f.getId_client() > 0) {
                                nameClient = FacturaManager.getInstance().getClientListWithId(f.getId_client()).getName()
                                        + " " + f.getFactura();
                            }
                        } catch (Exception localException) {
                            // A failed lookup falls back to the bare account, so every record
                            // still gets exactly one label and positions stay aligned.
                            nameClient = f.getFactura();
                        }
                        items.add(nameClient);
                    }
                }

            }

            spinnerDialog = new d_2(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");

            spinnerDialog.f(true);
            spinnerDialog.g(false);

            spinnerDialog.a(new a_2() {
                @Override
                public void a(String item, int position) {
                    // The record's bare number is written, not the client-prefixed label that was
                    // shown.
                    Factura fact = facturasLists.get(position);
                    inputCuenta.setText(fact.getFactura());
                }
            });
        } catch (Exception localException) {
        }

    }

    /**
     * Checks in order: not empty, exactly 13 characters after trimming, then the base currency
     * check; the first failure returns false, and a 12-character entry gets the length message.
     * The account error is cleared only when all three pass.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }
        if (inputCuenta.getText().toString().trim().length() != 13) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
            requestFocus(inputCuenta);
            return false;
        }

        if (!validateTipoMoneda()) {
            return false;
        }


        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    @Override
    public void nuevoDatos() {
        // The raw text is saved untrimmed as type 1, and only when the manager finds no record
        // with that number, so resubmitting an account does not duplicate it; then whichever of
        // the two host activity types is present refreshes its menu.
        String nueva_factura = inputCuenta.getText().toString();
        List<Factura> existe = FacturaManager.getInstance().getFacturaListsWithFactura(nueva_factura);
        if (existe.size() == 0) {
            Factura fc = new Factura();
            fc.setFactura(nueva_factura);
            fc.setTipo_Factura(1);
            FacturaManager.getInstance().addFactura(fc);
        }
        if (getActivity() instanceof UssdHostActivity) {
            UssdHostActivity activity = (UssdHostActivity) getActivity();
            activity.UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.UpdateMenu();
        }
    }

    @Override
    public void onCloseAndBack() {
        // If the fragment manager call throws, it falls back to the activity's back handling, and
        // a failure there is ignored.
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try{
                getActivity().onBackPressed();
            }catch (Exception ex){

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k5qkhgm7jlz6hg, container, false);
        context = container.getContext();
        // The USSD manager is bound to this fragment, and FacturaManager is initialised before any
        // record is read from it.
        this.manager = new UssdManager(this.context, this);
        FacturaManager.init(context);

        // Only billing type 1 is listed, the same type nuevoDatos gives new records.
        facturasLists = FacturaManager.getInstance().getFacturasListsTipoCuenta(1);
        facList = new ArrayList<>();
        for (Factura f : facturasLists) {
            facList.add(f.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));

        // Tapping the field opens the whole suggestion list without any typing.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // A caller can prefill the account through the "factura" argument.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        initComponentesCuentas(rootView, BankType.BFI);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is used only when records exist; otherwise a short toast says there
                // is nothing to show.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.i();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs last, so the dialog labels come from the list loaded above.
        loadSearchSpinner();
        return rootView;
    }

    @Override
    public void onUssdResponseReceived(String result) {

    }

    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateCuenta()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }

        /*Nuevo Dato*/
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();

        String message = "Desea pagar la cuenta de electricidad: " + cuenta;
        String action = "41";
        // Fields are joined by "*": account, a fixed 0, currency, source account, e.g.
        // 1234567890123*0*<moneda>*<origen>.
        String Param1 = cuenta + "*" + "0" + "*" + monedaTarjeta + "*" + this.cuentaOrigen;
        ViewGroup mViewGroup = rootView.findViewById(R.id.frmElectricidad);

        // The full path sends through UssdDispatcher with the confirmation message; the partial
        // path gives the manager the same action and parameters, plus the codes 110 and 05 and the
        // MAX_PARAMETERS_PQUETE limit.
        if (!isPartialUSSD) {

            UssdDispatcher.actionCallUSSDBack(context, action, Param1, message, mViewGroup, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", action, "05", MAX_PARAMETERS_PQUETE, Param1, message, mViewGroup, getFragmentManager());
        }
    }
}

/*
 * Collects a 12-character account, a bag choice and a payment type, then sends a USSD gas payment
 * request built from them. onCreateView loads saved accounts of type 3 into the autocomplete
 * dropdown and into a searchable dialog whose positions match facturasLists. It also wires the two
 * selectors that set tipoBolsa and idTipoPago. submitForm validates the three inputs in order,
 * stores an unseen account, assembles the USSD content and picks the full or partial sending path
 * from the first stored AppConfig. When the USSD message closes, onCloseAndBack pops the back
 * stack.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.AppConfig;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class GasAccountFragment extends Fragment implements UssdManager.UssdResponseObserver {

    public View rootView;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public ImageButton btSearchAccount;
    /**
     * Display labels for the search dialog, rebuilt by loadSearchSpinner in the same order as
     * facturasLists, so a dialog position indexes that list directly.
     */
    public ArrayList<String> items = new ArrayList<>();     //database list
    public TextView toolbarTitle;
    public SpinnerDialog spinnerDialog;
    public Context context;
    public SearchableSpinner spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    private TextInputLayout lyBolsas;
    /**
     * Bag code sent as the last USSD field; it starts at 0 and becomes 2 once any bag item is
     * picked.
     */
    public int tipoBolsa = 0;
    public List<String> facList;
    public List<Factura> facturasLists;
    public UssdManager manager;
    private SearchableSpinner spTipoPago;
    private ArrayAdapter<CharSequence> adapterTipoPago;
    private TextInputLayout lyTipoPago;
    /**
     * Payment-type code sent just before the bag code; it is 0 until an item is picked, then the
     * picked position plus one.
     */
    private int idTipoPago = 0;
    /**
     * Passed unchanged as the parameter-count argument of principalEnviarUSSD on the partial path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Refreshed from the first AppConfig on each submit; together with isDirectScan it decides
     * whether onCloseAndBack pops one or two back-stack entries.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;

    public GasAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gas_account, container, false);

        context = container.getContext();
        // The fragment registers itself as the observer, so the manager reports back through
        // onCloseAndBack and onUssdResponseReceived.
        manager = new UssdManager(context, this);

        // init must run before the getInstance calls below and in the other methods.
        AppConfigManager.init(context);
        // Loads only accounts of type 3, the same type nuevoDatos stamps on accounts it saves, so
        // a newly paid account shows up here on later visits.
        facturasLists = AppConfigManager.getInstance()
                .getFacturasListsTipoCuenta(3);
        facList = new ArrayList<>();
        // facList keeps just the account strings, since the autocomplete adapter needs plain text
        // rather than Factura objects.
        for (Factura f : facturasLists) {
            facList.add(f.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, facList);


        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full suggestion list without the user having to type first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // Prefills from the "factura" argument; if the key is absent, get returns null, toString
        // throws and the empty catch leaves the field blank.
        if (getArguments() != null) {
            try {
                inputCuenta.setText(getArguments().get("factura").toString());
            } catch (Exception e) {
            }
        }


        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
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
                // With no saved accounts a toast is shown instead of an empty dialog.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });


        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        // The listener sets tipoBolsa to the same value whichever item is picked.
        spBolsas.setOnItemClickListener(spClickBolsa);

        lyTipoPago = rootView.findViewById(R.id.lyTipoPago);
        lyTipoPago.setVisibility(View.VISIBLE);
        spTipoPago = rootView.findViewById(R.id.spTipoPago);
        adapterTipoPago = ArrayAdapter.createFromResource(context, R.array.array_gas_tipo_pago,
                android.R.layout.simple_list_item_1);
        adapterTipoPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPago.setAdapter(adapterTipoPago);
        spTipoPago.setOnItemClickListener(spClickTipoPago);


        // Runs after facturasLists is loaded because the dialog labels are built from it.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Builds one label per saved account: the client name, a space and the account when
     * getId_client() is above zero and the lookup succeeds, otherwise the bare account. The dialog
     * is then created and bound so that a pick writes the chosen account into inputCuenta.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura f : facturasLists) {
                    String nombre = f.getFactura();
                    try {
                        if (f.getId_client() > 0) {
                            nombre = AppConfigManager.getInstance()
                                    .getClientListWithId(f.getId_client()).getName() + " " + f
                                    .getFactura();
                        }
                    } catch (Exception ee) {
                        // A failed client lookup falls back to the bare account, so one bad record
                        // does not drop or shift an entry.
                        nombre = f.getFactura();
                    }
                    items.add(nombre);
                }
            }
            //items type is list<String>
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione",
                    R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {

                    // The index is valid because items and facturasLists are filled in the same
                    // order, one label per account; the field gets the bare account, not the label
                    // with the client name.
                    Factura f = facturasLists.get(position);
                    inputCuenta.setText(f.getFactura());
                }
            });
        } catch (Exception ee) {

        }
    }

    private void requestFocus(View view) {
        // Forces the soft keyboard visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateCuenta() {
        // Requires exactly 12 characters after trimming: empty input gets its own message first,
        // 11 or 13 characters get the length message, and success clears any earlier error.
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
        }

        return true;
    }

    /**
     * Saves the typed account as type 3 only when no stored entry has the same text, so repeated
     * payments do not duplicate it, then asks the hosting activity, if it is one of the two known
     * types, to refresh its menu.
     */
    public void nuevoDatos() {
        String factura = inputCuenta.getText().toString();
        if (AppConfigManager.getInstance().getFacturaListsWithFactura(factura).size() == 0) {
            Factura f = new Factura();
            f.setFactura(factura);
            f.setTipo_Factura(3);
            AppConfigManager.getInstance().addFactura(f);
        }
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    /**
     * Vuelve a la pantalla anterior al cerrarse el mensaje USSD.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // The first pop leaves this fragment.
            fragmentManager.popBackStack();

            // When both flags are set, a second pop removes one more entry behind this fragment.
            if (isPartialUSSD && isDirectScan) {
                //borrar el Fragment de activedad
                fragmentManager.popBackStack();
            }
        } catch (Exception ee) {
            try {
                // If the fragment-manager path throws, for example because getActivity() is null
                // after detaching, this falls back to onBackPressed, and a failure there is
                // ignored.
                getActivity().onBackPressed();
            } catch (Exception eee) {
            }
        }
    }

    public void submitForm() {
        // Checks run in the order account, bag, payment type, and the first failure stops the
        // submit; the account is stored only after all three pass and before anything is sent.
        if (!validateCuenta()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        if (!validateTipoPago()) {
            return;
        }

        nuevoDatos();

        String strCuenta = inputCuenta.getText().toString().trim();

        String bodyMessage = "Desea pagar la cuenta del gas: " + strCuenta;

        String strContent = "";
        String strMenuUssd = "67";

        // Content layout is account, fixed "*0*0000", payment code, bag code; e.g. account
        // 123456789012 with the first payment item and any bag picked gives
        // "123456789012*0*0000*1*2".
        strContent += strCuenta + "*0*0000";

        strContent += "*" + idTipoPago + "*" + tipoBolsa;

        ViewGroup dialogParentView = rootView.findViewById(R.id.frmElectricidad);

        try {
            // If the config list is empty or the cast fails, the exception is swallowed and
            // isPartialUSSD keeps its previous value, false on the first submit.
            AppConfig lista = (AppConfig) AppConfigManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = lista.isActivarussdparcial();
        } catch (Exception ee) {
        }
        // The full path hands the whole request to UssdDialogActivity; the partial path goes
        // through the manager with the fixed codes and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogActivity
                    .actionCallUSSDBack(context, strMenuUssd, strContent, bodyMessage, dialogParentView,
                            getFragmentManager());
        } else {
            manager
                    .principalEnviarUSSD(context, "110", strMenuUssd,
                            "04", MAX_PARAMETERS_PQUETE, strContent,
                            bodyMessage, dialogParentView, getFragmentManager());
        }
    }

    private boolean validateTipoPago() {
        // Only checks that the selector shows text; the code actually sent, idTipoPago, comes from
        // spClickTipoPago.
        if (spTipoPago.getText().toString().trim().isEmpty()) {
            lyTipoPago.setError(getString(R.string.tx_err_tipo_pago));
            requestFocus(spTipoPago);
            return false;
        } else {
            lyTipoPago.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpBolsa() {
        // Same text-only check for the bag selector; tipoBolsa itself is set by spClickBolsa.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    public SearchableSpinner.OnItemClickListener spClickBolsa =
            new SearchableSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(View spinner, int position) {
                    // Every selection yields bag code 2, whatever the position.
                    tipoBolsa = 2;
                }
            };

    public SearchableSpinner.OnItemClickListener spClickTipoPago =
            new SearchableSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(View spinner, int position) {
                    // Codes are one-based: the first item sends 1 and the second sends 2.
                    idTipoPago = position + 1;
                }
            };

    @Override
    public void onUssdResponseReceived(String messageWindowTree) {
        // Responses are ignored; the screen reacts only through onCloseAndBack.
        return;
    }
}

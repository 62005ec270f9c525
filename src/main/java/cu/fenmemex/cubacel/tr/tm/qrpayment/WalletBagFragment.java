/*
 * Builds a form where the user picks a wallet bag from a drop-down and, for the "-MIS CUENTAS-"
 * entry, one of their registered bank accounts, then sends a USSD query for the last operations of
 * that choice. onCreateView fills the bag list from the database, falling back to a string-array
 * resource, and wires the accept button to submitForm. The bag click listener sets the shared
 * fields tipoBolsa, agency and miCuentaSeleccion, which submitForm later joins into the request
 * string, so a bag should be clicked before submitting. A stored configuration flag decides
 * whether the request goes through UssdDialogs or through the UssdSender in manager, whose close
 * callback pops this fragment off the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.data.model.TMonedasWallet;

import java.util.ArrayList;
import java.util.List;

public class WalletBagFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    public TextView toolbar_title;
    public TextInputLayout lyBolsas;
    public HistoryDropDownView spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * One-based position of the clicked bag, set by spClickBolsa; it stays 0 until a bag is
     * clicked and becomes the last segment of the request string.
     */
    public int tipoBolsa = 0;
    /**
     * Middle segment of the request string: "USD" or "CUP" for a plain bag, or the account number
     * chosen in the own-accounts drop-down.
     */
    public String miCuentaSeleccion = "";
    public TextInputLayout inputLayoutMisCuentas;
    public HistoryDropDownView spinnerMisCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    public List<MCBank> misCuentas;
    public List<TMonedasWallet> lisMonedas;
    private Button btnAceptar;
    /**
     * First segment of the request string built in submitForm.
     */
    public String tipo = "1";
    public int pos_tipo;
    public Context context;
    public int MAX_PARAMETERS_PQUETE = 4;
    public boolean isPartialUSSD = false;

    /**
     * "04" while a plain bag is selected and "08" for the own-accounts entry; submitForm checks it
     * to decide whether account validation runs and forwards it to the partial USSD sender.
     */
    public String agency = "04";

    /**
     * Click listener that ignores the clicked item.
     */
    public HistoryDropDownView.OnItemClickListener btnUltOper = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            return;
        }
    };

    public UssdSender manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.exys1e7gi0zae, container, false);
        // Taken from the container, so onCreateView needs a non-null container; this context feeds
        // the sender, the database and every adapter here.
        context = container.getContext();
        manager = new UssdSender(context, this);
        // Initialised before any getInstance call below.
        DatabaseManager.init(this.context);
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        //SE CARGAN LAS BOLSAS DE LA BASE DE DATOS; SI NO HAY, SE USAN LAS DEL RECURSO
        lisMonedas = DatabaseManager.getInstance().getMonedasWallet();
        // A null or empty result from the database falls through to the resource array.
        if(lisMonedas != null && lisMonedas.size()>0) {
            List<CharSequence> mycharlist = new ArrayList<CharSequence>();
            for (TMonedasWallet moneda : lisMonedas) {
                mycharlist.add(moneda.getDescripcion());
            }

            adapterTipoBolsa = new ArrayAdapter<CharSequence>(this.context, android.R.layout.simple_list_item_1, mycharlist);
        }else{
            adapterTipoBolsa = ArrayAdapter.createFromResource(this.context, R.array.array_bolsa_mas_mis_cuentas, android.R.layout.simple_list_item_1);
        }
        // The same adapter setup applies whichever source filled the list.
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        inputLayoutMisCuentas = (TextInputLayout)rootView.findViewById(R.id.input_layout_mis_cuentas);
        // Hidden until the own-accounts entry is clicked in the bag list.
        inputLayoutMisCuentas.setVisibility(View.GONE);

        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    public void submitForm() {
        if (!validateSpBolsa()) {
            return;
        }
        // Only the own-accounts path requires a valid source account; plain bags skip that check.
        if(agency == "08"){
            if (!validateCuentaOrigen()) {
                return;
            }
        }

        String msg = "Desea consultar las últimas operaciones de la cuenta: " + this.miCuentaSeleccion;
        // Example: with tipo "1" and the second plain bag clicked, tipoBolsa is 2 and
        // miCuentaSeleccion is "CUP", giving "1*CUP*2".
        String cadena = tipo+"*"+this.miCuentaSeleccion+"*"+this.tipoBolsa;
        ViewGroup bp = (ViewGroup) rootView.findViewById(R.id.frmView);

        //OBTENEMOS EL PARAMETER DE ACTIVAR USSD PARCIAL
        try {
            List<AppConfig> confs = DatabaseManager.getInstance().getAppConfigLists();
            isPartialUSSD = confs.get(0).isActivarussdparcial();
        }catch (Exception e){
        }

        // The flag picks the sending route; both routes receive the same request string,
        // confirmation message and host view.
        if(!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(this.context, "48", cadena, msg, bp, getFragmentManager());
        }else{
            manager.principalEnviarUSSD(
                this.context,
                "110",
                "48",
                this.agency,
                this.MAX_PARAMETERS_PQUETE,
                cadena,
                msg,
                bp,
                getFragmentManager()
            );
        }
    }

    public boolean validateSpBolsa() {
        // Only emptiness of the displayed text is checked, not whether the text matches an adapter
        // entry.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Drop-down positions are zero-based, so the first entry gives 1.
            tipoBolsa = position + 1;
            // The own-accounts branch depends on the displayed label matching this literal
            // exactly, dashes included.
            if (spBolsas.getText().toString().equals("-MIS CUENTAS-")) {
                agency = "08";
                // Visibility follows the loader's result, so the account field shows only when at
                // least one account was found.
                if (cargarMisCuentas()) {
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                } else {
                    showDialogNoTieneCuentas();
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                }
            } else {
                agency = "04";
                inputLayoutMisCuentas.setVisibility(View.GONE);
                // Clearing the account field keeps a stale account from showing after switching
                // back to a plain bag.
                spinnerMisCuentas.setText("");
                // The first entry maps to "USD" and every other plain entry to "CUP".
                miCuentaSeleccion = (tipoBolsa==1?"USD":"CUP");
            }
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter built by cargarMisCuentas, which is also the
            // adapter the drop-down displays.
            MCBank selected = mcBankArrayAdapter.getItem(position);
            miCuentaSeleccion = selected.getCuenta();
        }
    };

    private boolean validateCuentaOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        }else if (miCuentaSeleccion.length()!=16){
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
        }
        return true;
    }

    private void showDialogNoTieneCuentas() {
        // Informs the user that no accounts were found; the OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("No tiene cuentas registradas para este banco");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean cargarMisCuentas() {
        try {
            // Accounts of two categories are merged, MiTransfer ones first, so the drop-down lists
            // them in that order.
            List<MCBank> listMCBank = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.MiTransfer);
            List<MCBank> listMCBankEmp = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.CLASICAEMP);

            // Initialize array adapter
            mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
            // True only when at least one of the two lists has entries; a null list counts as
            // empty.
            if ((listMCBank != null && listMCBank.size() > 0) || (listMCBankEmp != null && listMCBankEmp.size() > 0)) {

                if (listMCBank != null && listMCBank.size() > 0) {
                    for (MCBank obj : listMCBank) {
                        mcBankArrayAdapter.add(obj);
                    }
                }

                if (listMCBankEmp != null && listMCBankEmp.size() > 0) {
                    for (MCBank obj : listMCBankEmp) {
                        mcBankArrayAdapter.add(obj);
                    }
                }

                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);

                return true;

            }else{
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        // Popping the activity's back stack leaves this form; if that throws, a back press is
        // tried, and a failure there is swallowed.
        try{
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        }catch (Exception fg){
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
            }
        }
    }

}

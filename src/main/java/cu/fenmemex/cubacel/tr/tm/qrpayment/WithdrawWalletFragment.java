/*
 * Collects a cash-withdrawal ticket request and hands it to a USSD sender. onCreateView splits the
 * JSON entity catalog into CUP and USD lists. Picking a bag type (position 0 is USD, 1 is CUP)
 * then sets the currency field and fills the entity dropdown from the matching list. Picking
 * entity code 22098 shows province and municipality pickers loaded from DatabaseManager. The item
 * listeners write the shared fields entidad, provincia, municipio and tipoBolsa, and submitForm
 * reads them after validating amount, currency and entity. It then dispatches the request like the
 * recharge form, with service code "95".
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.EntidadEfectivo;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;

import java.util.ArrayList;
import java.util.List;

public class WithdrawWalletFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public View rootView;
    private TextInputLayout lyMonto;
    public TextInputLayout lyEntidad;

    private TextInputLayout lyProvincia;
    private TextInputLayout lyMunicipio;

    private AutoCompleteTextView txMonto;
    private AutoCompleteTextView txMonedaImporte;
    private HistoryDropDownView spEntidad;
    /**
     * Filled by spClickBolsa with "USD" or "CUP". validateMoneda requires it to be non-empty.
     */
    public TextInputLayout lyMonendaImporte;

    private HistoryDropDownView spProvincia;
    private HistoryDropDownView spMunicipio;

    public AppCompatImageView btHelp;
    private Button btnAceptar;
    public boolean pagoTotal = false;

    public Context context;
    public Activity activity;

    public AccessibilityManager accessibilityManager;

    public UssdSender manager;

    public List<Provincia> provinciaList;
    public Provincia provincia;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;

    /**
     * The selected entity, set by spSpinnerEntidades and cleared whenever the bag type changes.
     */
    public EntidadEfectivo entidad;

    public List<Municipio> municipiosList;
    public Municipio municipio;
    public ArrayAdapter<Municipio> municipioArrayAdapter;

    /**
     * Built once by loadEntidades. These lists exist after it runs, even when the catalog is
     * empty.
     */
    public List<EntidadEfectivo> entidadCUPList;
    public List<EntidadEfectivo> entidadUSDList;
    public ArrayAdapter<EntidadEfectivo> entidadArrayAdapter;

    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public HistoryDropDownView spBolsas;
    private TextInputLayout lyBolsas;
    /**
     * Holds the bag dropdown position plus one, so 1 means USD and 2 means CUP. It stays 0 until a
     * bag is picked, and it is appended to the USSD message.
     */
    public int tipoBolsa = 0;

    public int MAX_PARAMETERS_PQUETE = 4;

    //Lógica de ussd parcial
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater paramModel, ViewGroup viewGroup, Bundle savedInstanceState) {
        context = viewGroup.getContext();

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // The fragment is the observer, so sender callbacks come back to onUssdResponseReceived
        // and onCloseAndBack.
        manager = new UssdSender(context, this);

        try {
            if (accessibilityManager.isTouchExplorationEnabled())
                rootView = paramModel.inflate(R.layout.fragment_withdraw_wallet, viewGroup, false);
            else
                rootView = paramModel.inflate(R.layout.fragment_withdraw_wallet, viewGroup, false);
        } catch (Exception eX) {
            rootView = paramModel.inflate(R.layout.fragment_withdraw_wallet, viewGroup, false);
        }

        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);
        spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);

        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        lyMonto.setHint(getString(R.string.hint_xmonto));


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", context.getString(R.string.tx_help_extraccion_wallet_cup));
            }
        });

        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        spProvincia = (HistoryDropDownView) rootView.findViewById(R.id.spProvincia);

        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);


        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        // Picking a bag is what fills the entity dropdown, so entities cannot be chosen before a
        // currency.
        spBolsas.setOnItemClickListener(spClickBolsa);


        lyMonendaImporte = (TextInputLayout) rootView.findViewById(R.id.lyMonedaImporte);
        lyMonendaImporte.setVisibility(View.VISIBLE);
        txMonedaImporte = (AutoCompleteTextView) rootView.findViewById(R.id.txMonedaImporte);


        // This must run before any bag pick, because loadSpinnerEntidades only reads the lists it
        // builds.
        loadEntidades();

        return rootView;
    }

    public void submitForm() {


        // The checks run in order and stop at the first failure, so only one field shows an error
        // at a time.
        if (!validateMonto()) {
            return;
        }

        if (!validateMoneda()) {
            return;
        }


        if (!validateEntidad()) {
            return;
        }

        // validateEntidad checks only the dropdown text, so entidad must already have been set by
        // spSpinnerEntidades.
        String cuentaID = entidad.getCode();
        String monto = txMonto.getText().toString().trim();
        String importe = txMonedaImporte.getText().toString().trim();

        String municipio_id = "0";
        // A location is sent only when both pickers were used. Otherwise the placeholder "0" is
        // kept.
        if (provincia != null && municipio != null)
            municipio_id = provincia.getCod_provincia() + municipio.getCod_municipio();

        String info = "¿ Desea solicitar un ticket para la extracción en " + entidad.getNombre() + " de su cuenta " + importe + ", con el importe en " + importe + ": " + monto + "?";

        if (importe.equals("USD"))
            info = info + " Al monto indicado se le aplicará la tasa de cambio correspondiente a CUP.";
        else if (importe.equals("CUP"))
            info = info + " En la cuenta especificada se realizará un descuento con el monto indicado.";

        // The string concatenation appends tipoBolsa straight after municipio_id. Example: code
        // "123", amount "50", currency "CUP", no location, bag 2 gives "123*50*CUP*02".
        String strMensaje = cuentaID + "*" + monto + "*" + importe + "*" + municipio_id + tipoBolsa;
        ViewGroup vgAction = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        try {
            // If the config lookup fails, the error is swallowed and the previous flag value is
            // kept, which is false at first.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }

        // The code strings "95", "110" and "04" are passed through as they are. The partial path
        // also receives MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "95", strMensaje, info, vgAction, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "95", "04", MAX_PARAMETERS_PQUETE, strMensaje, info, vgAction, getFragmentManager());
    }

    private boolean validateMoneda() {

        if (txMonedaImporte.getText().toString().trim().isEmpty()) {
            // Because the field is filled by the bag listener, this error normally means no bag
            // type was picked yet.
            lyMonendaImporte.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txMonedaImporte);
            return false;
        }

        return true;
    }

    private boolean validateMonto() {

        // Same rules as the recharge form. When pagoTotal is false, an empty field, a value below
        // 1 (for example "0.5") or text that does not parse (for example "abc") is rejected and
        // focused, and "50" passes and turns the error display off.
        if (!pagoTotal) {
            if (txMonto.getText().toString().trim().isEmpty()) {
                lyMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(txMonto);
                return false;
            } else {
                try {
                    float f_monto = Float.parseFloat(txMonto.getText().toString().trim());
                    if (f_monto < 1) {
                        lyMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(txMonto);
                        return false;
                    } else {
                        lyMonto.setErrorEnabled(false);
                    }

                } catch (Exception e) {
                    lyMonto.setError("Monto incorrecto");
                    requestFocus(txMonto);
                    return false;
                }
            }
        }

        return true;
    }

    private boolean validateEntidad() {
        // The error is cleared first so that a previous failure does not stay visible after a
        // valid pick.
        lyEntidad.setErrorEnabled(false);

        if (spEntidad.getText().toString().trim().isEmpty()) {

            lyEntidad.setError(getString(R.string.tx_soleccione_entidad));
            requestFocus(spEntidad);
            return false;
        } else {
            lyEntidad.setErrorEnabled(false);
        }

        return true;
    }

    public void mensajeAyuda(final String titulo, final String mensaje) {
        // The dialog is built on the UI thread through the activity stored in onAttach.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(titulo).setMessage(mensaje)
                        .setPositiveButton("OK", null);
                // This replaces the null listener set just above, so OK cancels the dialog.
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        });
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only when the focus request succeeds.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Replaces the municipality adapter with the municipalities of the given province. It returns
     * false, and keeps the old adapter, when the query returns nothing or throws.
     */
    private boolean loadMunicipio(String cod_provincia) {
        try {
            List<Municipio> list_municipios = DatabaseManager.getInstance().getAllMunipiosLists(cod_provincia);

            if (list_municipios != null && list_municipios.size() > 0) {
                municipiosList = list_municipios;

                municipioArrayAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_dropdown_item_1line);

                for (Municipio estado : municipiosList) {
                    municipioArrayAdapter.add(estado);
                }

                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                // The listener is re-attached with every new adapter so that spClickMunicipio
                // reads from the current one.
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;

            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
	
	private boolean loadEntidades() {
		try {
			// The lists are created before the catalog load, so they are non-null even if loading
			// throws later.
			entidadCUPList = new ArrayList<EntidadEfectivo>();
            entidadUSDList = new ArrayList<EntidadEfectivo>();

            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();

            List<EntidadEfectivo> list_entidades = jsonFilesManager.loadDataEntidadEfectivo(context);
			
			if(list_entidades != null && list_entidades.size() > 0) {				
				for(EntidadEfectivo pais : list_entidades) {
                    // An entry whose currency contains "CUP" goes to the CUP list even if it also
                    // mentions USD. Entries with neither currency are dropped.
                    if(pais.getMoneda().contains("CUP"))
                    {
                        entidadCUPList.add(pais);
                    }
                    else if(pais.getMoneda().contains("USD"))
                    {
                        entidadUSDList.add(pais);
                    }
                }				
				// The result only reports whether the catalog had entries, and onCreateView does
				// not check it.
				return true;
			}  else {
                return false;
            }
		} catch(Exception e) {
			return  false;
		}
	}

    /**
     * Called each time entity 22098 is chosen. It rebuilds the province adapter from the database
     * and returns false, leaving the old adapter in place, when the list is empty or the query
     * throws.
     */
    private boolean loadProvincias() {
        try {
            List<Provincia> list_provincias = DatabaseManager.getInstance().getAllProvinciasLists();

            if (list_provincias != null && list_provincias.size() > 0) {
                provinciaList = list_provincias;

                provinciasArrayAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_dropdown_item_1line);

                for (Provincia estado : provinciaList) {
                    provinciasArrayAdapter.add(estado);
                }

                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                // spClickProvincias reads from provinciasArrayAdapter, so the adapter and the
                // listener are set together.
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;

            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The adapter items keep the order of the chosen list. spSpinnerEntidades relies on this when
     * it maps a position back to an entity through tipoBolsa.
     */
    private boolean loadSpinnerEntidades(String tipo_moneda) {
        try {
            List<EntidadEfectivo> entidadesList = null;

            if (tipo_moneda.contains("CUP")) {
                if (entidadCUPList != null)
                    entidadesList = entidadCUPList;

            } else if (tipo_moneda.contains("USD")) {
                if (entidadUSDList != null)
                    entidadesList = entidadUSDList;
            }


            // When no list matches or the chosen list is empty, the dropdown keeps its previous
            // adapter and false is returned.
            if (entidadesList != null && entidadesList.size() > 0) {

                entidadArrayAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_dropdown_item_1line);

                for (EntidadEfectivo objEntidad : entidadesList) {
                    entidadArrayAdapter.add(objEntidad);
                }

                entidadArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spEntidad.setAdapter(entidadArrayAdapter);
                spEntidad.setOnItemClickListener(spSpinnerEntidades);

                entidadArrayAdapter.notifyDataSetChanged();
                return true;

            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Example: position 0 stores 1 (USD) and position 1 stores 2 (CUP). Other positions
            // only store the number and clear the entity.
            tipoBolsa = position + 1;

            // The entity is cleared so that an entity from the other currency list cannot be
            // submitted after a bag change.
            entidad = null;
            spEntidad.setText("");

            if(position == 0)//USD
            {
                spEntidad.setClickable(true);
                lyEntidad.setEnabled(true);
                spEntidad.setEnabled(true);

                txMonedaImporte.setText("USD");
                loadSpinnerEntidades("USD");
            }
            else if(position == 1) //cup
            {
                spEntidad.setClickable(true);
                spEntidad.setEnabled(true);
                spEntidad.setEnabled(true);

                txMonedaImporte.setText("CUP");
                loadSpinnerEntidades("CUP");
            }

        }
    };

    public HistoryDropDownView.OnItemClickListener spSpinnerEntidades = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // The position indexes the same list that loadSpinnerEntidades put into the adapter,
            // chosen by tipoBolsa: 1 picks USD, any other value picks CUP.
            entidad = (tipoBolsa == 1 ? entidadUSDList : entidadCUPList).get(position);
            // Only this entity code needs a location. Any other code clears the location fields,
            // so submitForm falls back to "0".
            if (entidad.getCode().equals("22098")) {
                lyProvincia.setVisibility(View.VISIBLE);
                lyMunicipio.setVisibility(View.VISIBLE);
                loadProvincias();
            } else {
                municipio = null;
                provincia = null;
                lyProvincia.setVisibility(View.GONE);
                lyMunicipio.setVisibility(View.GONE);
            }

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The municipality is reset so that one from the previously chosen province cannot be
            // sent with the new province.
            provincia = provinciasArrayAdapter.getItem(position);
            municipio = null;
            spMunicipio.setText("");
            loadMunicipio(provincia.getCod_provincia());
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The item is read from the current municipality adapter, which loadMunicipio replaces
            // on every province change.
            municipio = municipioArrayAdapter.getItem(position);
        }
    };

    @Override
    public void onUssdResponseReceived(String ussdResponse) {
    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // This pop always removes the current entry. A second one follows only for a partial
            // USSD flow with isDirectScan set; nothing in this class sets isDirectScan.
            fm.popBackStack();
            if (isPartialUSSD && isDirectScan)
                fm.popBackStack();
        } catch (Exception e) {
            try {
                // This fallback runs when the activity is missing or popping throws. Any exception
                // from it is swallowed.
                getActivity().onBackPressed();
            } catch (Exception e1) {
            }
        }
    }

}

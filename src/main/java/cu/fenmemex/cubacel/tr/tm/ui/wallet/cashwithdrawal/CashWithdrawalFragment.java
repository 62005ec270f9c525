/*
 * Screen for requesting a cash withdrawal ticket through a USSD request. The user picks a bag
 * type, which fills the currency field and loads that currency's entities. Some entities also
 * require a province and then a municipality. On submit, the amount, currency and entity are
 * validated and packed into one star-separated parameter string. The string goes either to
 * UssdActions or to the UssdManager, depending on the first AppConfig's partial USSD flag. The
 * fragment keeps the current selections in fields that the listeners update and submitForm reads.
 */
package cu.fenmemex.cubacel.tr.tm.ui.wallet.cashwithdrawal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.ussd.core.UssdManager;
import cu.fenmemex.cubacel.tr.tm.sms.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;
import cu.fenmemex.cubacel.tr.tm.data.loader.EntidadEfectivoLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.EntidadEfectivo;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CashWithdrawalFragment extends Fragment implements UssdManager.UssdResponseObserver {

    /**
     * Set in onAttach and used by mensajeAyuda to post dialogs on the UI thread, so it is null
     * until the fragment is attached.
     */
    public Activity activity;
    private Button btnAceptar;
    private AutoCompleteTextView txMonto;

    private SearchableSpinner spEntidad;
    public TextInputLayout lyEntidad;
    private TextInputLayout lyMonto;
    public TextInputLayout lyMonendaImporte;
    private AutoCompleteTextView txMonedaImporte;

    /**
     * When true, validateMonto accepts any amount without checking the text.
     */
    public boolean pagoTotal = false;

    public Context context;

    public AppCompatImageView btHelp;

    public ArrayAdapter<EntidadEfectivo> entidadArrayAdapter;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public List<EntidadEfectivo> entidadCUPList;
    public List<EntidadEfectivo> entidadUSDList;
    public EntidadEfectivo entidad;
    public Municipio municipio;
    public Provincia provincia;

    public List<Provincia> provinciaList;
    public List<Municipio> municipiosList;

    private TextInputLayout lyProvincia;
    private SearchableSpinner spProvincia;
    private TextInputLayout lyMunicipio;
    private SearchableSpinner spMunicipio;
    private TextInputLayout lyBolsas;
    public SearchableSpinner spBolsas;
    /**
     * Holds the chosen bag position plus one, so 0 means no bag chosen, 1 means USD and 2 means
     * CUP; it is also appended to the end of the USSD parameter.
     */
    public int tipoBolsa = 0;
    /**
     * Passed to UssdManager.principalEnviarUSSD as the parameter limit when partial USSD is
     * active.
     */
    public int MAX_PARAMETERS_PQUETE = 4;

    /**
     * Read from the first AppConfig on each submit; if that read throws, the previous value stays,
     * which is false until the first successful read.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;

    public AccessibilityManager accessibilityManager;
    public View rootView;

    public UssdManager manager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * Maps the clicked position back into whichever entity list matches tipoBolsa, the same list
     * loadSpinnerEntidades used to build the adapter.
     */
    public SearchableSpinner.OnItemClickListener spSpinnerEntidades = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            entidad = (tipoBolsa == 1 ? entidadUSDList : entidadCUPList).get(position);
            // This entity needs the province and municipality of the point of sale
            if (entidad.getCode().equals("22098")) {
                lyProvincia.setVisibility(View.VISIBLE);
                lyMunicipio.setVisibility(View.VISIBLE);
                loadProvincias();
            } else {
                // Clearing both makes submitForm fall back to the point-of-sale value "0" for
                // entities that do not need a location.
                municipio = null;
                provincia = null;
                lyProvincia.setVisibility(View.GONE);
                lyMunicipio.setVisibility(View.GONE);
            }
        }
    };

    public SearchableSpinner.OnItemClickListener spClickMunicipio = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Only sets the municipality; submitForm uses it only when a province is also set.
            municipio = municipioArrayAdapter.getItem(position);
        }
    };

    public SearchableSpinner.OnItemClickListener spClickProvincias = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            provincia = provinciasArrayAdapter.getItem(position);
            // The previous municipality belongs to the old province, so it is dropped and its text
            // cleared before the new province's municipalities are loaded.
            municipio = null;
            spMunicipio.setText("");
            loadMunicipio(provincia.getCod_provincia());
        }
    };

    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // For example, position 0 gives tipoBolsa 1 with USD, and position 1 gives tipoBolsa 2
            // with CUP; other positions set tipoBolsa but load no entities.
            tipoBolsa = position + 1;
            // Any entity chosen under the previous currency is discarded so it cannot be submitted
            // with the new one.
            entidad = null;
            spEntidad.setText("");
            String moneda;
            switch (position) {
                case 0:
                    spEntidad.setClickable(true);
                    lyEntidad.setEnabled(true);
                    spEntidad.setEnabled(true);
                    moneda = "USD";
                    txMonedaImporte.setText("USD");
                    loadSpinnerEntidades(moneda);
                    break;
                case 1:
                    spEntidad.setClickable(true);
                    spEntidad.setEnabled(true);
                    spEntidad.setEnabled(true);
                    moneda = "CUP";
                    txMonedaImporte.setText("CUP");
                    loadSpinnerEntidades(moneda);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context, so this relies on being inflated into a non-null parent.
        context = container.getContext();
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The fragment registers itself as the observer, which is how onCloseAndBack is reached.
        manager = new UssdManager(context, this);

        try {
            if (accessibilityManager.isTouchExplorationEnabled()) {
                rootView = inflater.inflate(R.layout.fragment_cash_withdrawal, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_cash_withdrawal, container, false);
            }
        } catch (Exception e) {
            rootView = inflater.inflate(R.layout.fragment_cash_withdrawal, container, false);
        }

        lyEntidad = rootView.findViewById(R.id.lyEntidad);
        spEntidad = rootView.findViewById(R.id.spEntidad);

        lyMonto = rootView.findViewById(R.id.lyMonto);
        txMonto = rootView.findViewById(R.id.txMonto);
        lyMonto.setHint(getString(R.string.hint_xmonto));

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda("Ayuda", context.getString(R.string.tx_help_extraccion_wallet_cup));
            }
        });

        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        spProvincia = rootView.findViewById(R.id.spProvincia);

        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);

        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo,
                android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        lyMonendaImporte = rootView.findViewById(R.id.lyMonedaImporte);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        lyMonendaImporte.setVisibility(View.VISIBLE);

        // Splits all entities into CUP and USD lists once; the entity spinner stays empty until a
        // bag type is chosen.
        loadEntidades();
        return rootView;
    }

    public void submitForm() {
        // Validation runs in this order and stops at the first failure, so only one field shows an
        // error at a time; the currency stays empty until a bag type fills it.
        if (!validateMonto()) {
            return;
        }
        if (!validateMoneda()) {
            return;
        }
        if (!validateEntidad()) {
            return;
        }
        String code = entidad.getCode();
        String importe = txMonto.getText().toString().trim();
        String monedaCabeza = txMonedaImporte.getText().toString().trim();
        String parameterPuntoVenta = "0";
        // Both selections must be present; for example, province "21" with municipality "05" gives
        // "2105".
        if (provincia != null && municipio != null)
            parameterPuntoVenta = provincia.getCod_provincia() + municipio.getCod_municipio();
        String confirmation = "¿ Desea solicitar un ticket para la extracción en " + entidad.getNombre() + " de su cuenta " + monedaCabeza + ", con el importe en " + monedaCabeza + ": " + importe + "?";
        if (monedaCabeza.equals("USD"))
            confirmation += " Al monto indicado se le aplicará la tasa de cambio correspondiente a CUP.";
        else if (monedaCabeza.equals("CUP"))
            confirmation += " En la cuenta especificada se realizará un descuento con el monto indicado.";
        // For example, amount "50", currency CUP, no location and tipoBolsa 2 give code*50*CUP*02,
        // because tipoBolsa is concatenated directly after the point-of-sale value.
        final String parameterUSSD = code + "*" + importe + "*" + monedaCabeza + "*" + parameterPuntoVenta+tipoBolsa;
        final ViewGroup frmMain = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        try {
            isPartialUSSD = ((AppConfig) DatabaseHelper.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception e) {
        }

        // Both paths receive the same parameter string, confirmation text, form container and
        // fragment manager.
        if (!isPartialUSSD)
            UssdActions.actionCallUSSDBack(context, "95", parameterUSSD, confirmation, frmMain, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "95",
                    "04", MAX_PARAMETERS_PQUETE, parameterUSSD, confirmation, frmMain, getFragmentManager());
    }

    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            // Called a second time only when both partial USSD and direct scan are set; if either
            // call throws, the activity's back handling is used instead.
            manager.Y0();
            if (isPartialUSSD && isDirectScan)
                manager.Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception er) {
            }
        }
    }

    /**
     * Rebuilds the province adapter from the database and attaches the province click listener;
     * returns false and leaves the spinner unchanged when the list is null or empty or the query
     * throws.
     */
    private boolean loadProvincias() {
        try {
            List provincias = DatabaseHelper.getInstance().getAllProvinciasLists();
            if (provincias != null && provincias.size() > 0) {
                this.provinciaList = provincias;
                this.provinciasArrayAdapter = new ArrayAdapter(this.context, android.R.layout.simple_dropdown_item_1line);
                Iterator iterator = provincias.iterator();

                while (iterator.hasNext()) {
                    Provincia consulta = (Provincia) iterator.next();
                    this.provinciasArrayAdapter.add(consulta);
                }

                this.provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.spProvincia.setAdapter(this.provinciasArrayAdapter);
                this.spProvincia.setOnItemClickListener(this.spClickProvincias);
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Loads only the municipalities matching the given province code; returns false and leaves the
     * current adapter in place when nothing is found or the query throws.
     */
    private boolean loadMunicipio(String filtro) {
        try {
            List municipios = DatabaseHelper.getInstance().getAllMunipiosLists(filtro);
            if (municipios != null && municipios.size() > 0) {
                this.municipiosList = municipios;
                this.municipioArrayAdapter = new ArrayAdapter(this.context, android.R.layout.simple_dropdown_item_1line);
                Iterator iterator = municipios.iterator();

                while (iterator.hasNext()) {
                    Municipio consulta = (Municipio) iterator.next();
                    this.municipioArrayAdapter.add(consulta);
                }

                this.municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.spMunicipio.setAdapter(this.municipioArrayAdapter);
                this.spMunicipio.setOnItemClickListener(this.spClickMunicipio);
                this.municipioArrayAdapter.notifyDataSetChanged();
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Entities whose currency contains "CUP" go to the CUP list, which is checked first; otherwise
     * those containing "USD" go to the USD list, and the rest are dropped. Both lists are created
     * first, so they are empty rather than null when loading fails.
     */
    private boolean loadEntidades() {
        try {
            entidadCUPList = new ArrayList<>();
            entidadUSDList = new ArrayList<>();
            List entidadesEfectivo;
            EntidadEfectivoLoader loaderEntidades = new EntidadEfectivoLoader();
            entidadesEfectivo = loaderEntidades.loadDataEntidadEfectivo(context);
            if (entidadesEfectivo != null && entidadesEfectivo.size() > 0) {
                for (Object efectivo : entidadesEfectivo) {
                    if (((EntidadEfectivo) efectivo).getMoneda().contains("CUP")) entidadCUPList.add((EntidadEfectivo) efectivo);
                    else if (((EntidadEfectivo) efectivo).getMoneda().contains("USD")) entidadUSDList.add((EntidadEfectivo) efectivo);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false without replacing the adapter when the currency matches neither list or the
     * matching list is empty.
     */
    private boolean loadSpinnerEntidades(String moneda) {
        List<EntidadEfectivo> list = null;
        try {
            if (moneda.contains("CUP")) list = entidadCUPList;
            else if (moneda.contains("USD")) list = entidadUSDList;
            if (list != null && list.size() > 0) {
                entidadArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (EntidadEfectivo efectivo : list) {
                    entidadArrayAdapter.add(efectivo);
                }
                entidadArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spEntidad.setAdapter(entidadArrayAdapter);
                spEntidad.setOnItemClickListener(spSpinnerEntidades);
                entidadArrayAdapter.notifyDataSetChanged();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private boolean validateEntidad() {
        // Only checks that some entity text is shown, not that the entity field holds a selection.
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

    private boolean validateMoneda() {
        if (txMonedaImporte.getText().toString().trim().isEmpty()) {
            lyMonendaImporte.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txMonedaImporte);
            return false;
        }
        return true;
    }

    private boolean validateMonto() {
        // For example, "0.5" is rejected as below 1, "abc" makes parseFloat throw and shows "Monto
        // incorrecto", and "1" passes.
        if (pagoTotal) return true;
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }
        try {
            float monto = Float.parseFloat(txMonto.getText().toString().trim());
            if (monto < 1) {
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
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepts focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void mensajeAyuda(final String msg11, final String help) {
        // Posting through the activity lets this be called from any thread, but it needs the
        // fragment to be attached.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(CashWithdrawalFragment.this.getContext()).setTitle(msg11).setMessage(help).setPositiveButton("OK", null).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
    }
}

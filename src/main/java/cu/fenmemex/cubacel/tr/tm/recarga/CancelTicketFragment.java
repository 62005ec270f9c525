/*
 * Builds a form for cancelling a reservation: the user picks an entity from a dropdown whose
 * choices depend on the bank taken from the arguments, picks a branch service when the fourth
 * entity is chosen, and enters an ID number that can be prefilled from scanned QR data. On submit
 * the fields are validated in order and joined into a "banco*service*ID" string, which goes with
 * code "106" and a confirmation message to UssdDialogs.actionCallUSSDBack. The service list comes
 * from JsonCatalogLoader, first for the saved branch's DPA and otherwise as a union over the
 * bank's branches. The options menu opens QrScannerFragment2 with the operation type and agencia
 * in its arguments.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioSucursal;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CancelTicketFragment extends Fragment {
    public AppCompatImageView btHelp;
    public View rootView;
    public Activity activity;
    public Context context;
    /**
     * Numeric bank code set in onCreateView: BPA gives 1, BANDEC 2 and Metropolitano 3. It stays 0
     * when there is no agencia argument; then the BPA entity list is shown and 0 is sent as the
     * first part of the data string.
     */
    public int banco;
    public ProductCategory agencia;
    
    private AutoCompleteTextView txCI;
    private Button btnAceptar;
    private HistoryDropDownView spEntidad;
    private TextView toolbar_title;
    private TextInputLayout lyCI, lyEntidad, lyServicioBanco;
    private HistoryDropDownView spServicioBanco;
    public ArrayAdapter<ServicioSucursal> serviciosArrayAdapter;
    /**
     * Service code sent in the data string. The entity dropdown sets it to position + 1, and a
     * chosen branch service sets it to that service's parsed code. It stays 0 until the user makes
     * a choice.
     */
    public int tipoServicio = 0;
    /**
     * Raw text from the QR scanner, passed in the "QRData" argument; only the ID part is used.
     */
    private String qrdata = "";
    /**
     * Mirrors the adapter contents after each load and is replaced wholesale, never appended to.
     */
    private List<ServicioSucursal> serviciosMiTurnoList = new ArrayList<>();
    /**
     * Code of the branch service the user clicked. It is reset to null whenever a new entity is
     * picked, so a stale choice from an earlier list is never sent.
     */
    private String codServicioSeleccionado = null;
    private JsonCatalogLoader jsonFilesManager;

    /**
     * Keeps the host activity, which mensajeAyuda later uses for runOnUiThread.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment would not receive the onPrepareOptionsMenu and
        // onOptionsItemSelected callbacks below.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.eq0ap0zduodyf, container, false);
        Bundle arg = getArguments();
        // The context comes from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();

        jsonFilesManager = new JsonCatalogLoader();
        txCI = rootView.findViewById(R.id.txCI);
        txCI.setHint(R.string.hint_ci_pasaporte);
        lyCI = rootView.findViewById(R.id.lyCI);
        lyServicioBanco = rootView.findViewById(R.id.lyServicioBanco);
        spServicioBanco = rootView.findViewById(R.id.spServicioBanco);
        // The service field stays hidden until spClickEntidad sees the fourth entity. submitForm
        // checks this visibility to decide whether the service is validated and used.
        lyServicioBanco.setVisibility(View.GONE);
        serviciosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spServicioBanco.setAdapter(serviciosArrayAdapter);
        spServicioBanco.setOnItemClickListener(spClickServicio);
        lyEntidad = rootView.findViewById(R.id.lyEntidad);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.opcion_eliminar_reserva_ticket);
        btnAceptar = rootView.findViewById(R.id.btnAceptar);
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
                mensajeAyuda("Ayuda", "La opción Eliminar MiTurno permite cancelar la reserva para el servicio seleccionado. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });
        // Maps the serialized agencia to banco. Any other enum value leaves banco at 0.
        if (arg != null && arg.containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            switch (agencia) {
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
            }
        }
        // The entity list depends on banco: 3 and 2 get their own arrays, and every other value,
        // including 0, gets the BPA array. spEntidad is assigned on every path, so the validators
        // can always read it.
        if (banco==3){
            ArrayAdapter<CharSequence> adapter_entidad = ArrayAdapter.createFromResource(context,
                    R.array.array_entidad_ticket_metro, android.R.layout.simple_list_item_1);
            adapter_entidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapter_entidad);
            spEntidad.setOnItemClickListener(spClickEntidad);
        }else
            if (banco==2) {
            ArrayAdapter<CharSequence> adapter_entidad = ArrayAdapter.createFromResource(context,
                    R.array.array_entidad_ticket_bandec, android.R.layout.simple_list_item_1);
            adapter_entidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapter_entidad);
                spEntidad.setOnItemClickListener(spClickEntidad);
        }else{
            ArrayAdapter<CharSequence> adapter_entidad = ArrayAdapter.createFromResource(context,
                    R.array.array_entidad_ticket_bpa, android.R.layout.simple_list_item_1);
            adapter_entidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapter_entidad);
            spEntidad.setOnItemClickListener(spClickEntidad);
        }

        // Keeps only the text between "CI:" and "FV", trimmed. For example, "... CI: 12345 FV ..."
        // gives "12345". If "CI:" is absent, index [1] is out of range and the catch clears the
        // field. If "FV" is absent, all the text after "CI:" is kept.
        if (arg != null && arg.containsKey("QRData")){  //Extraer solamente el carnet de identidad del QR Scanner
            qrdata=arg.getString("QRData");
            try {
                String ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(ci);
            } catch (Exception e) {
                txCI.setText("");
            }
        }
        return rootView;
    }

    /**
     * Fills the service dropdown and serviciosMiTurnoList. It loads all branch services, tries the
     * DPA of AppUtils.pSucursalCadeca, and falls back to the deduplicated list for the bank when
     * that yields nothing.
     */
    private void cargarServiciosBanco() {
        try {
            jsonFilesManager.loadAllServiciosSucursal(context);
            List<ServicioSucursal> servicioBancos = null;
            SucursalCadeca sucursalGuardada = AppUtils.pSucursalCadeca;
            // The saved branch is used only when it and its DPA are non-null and the DPA is
            // non-empty.
            if (sucursalGuardada != null && sucursalGuardada.getDpa() != null && !sucursalGuardada.getDpa().isEmpty()) {
                servicioBancos = jsonFilesManager.getServiciosBancosDPA(sucursalGuardada.getDpa(), context);
            }
            if (servicioBancos == null || servicioBancos.isEmpty()) {
                servicioBancos = getServiciosUnicosDelBanco();
            }
            if (servicioBancos == null) {
                servicioBancos = new ArrayList<>();
            }
            serviciosMiTurnoList = servicioBancos;
            serviciosArrayAdapter.clear();
            for (ServicioSucursal srv : serviciosMiTurnoList) {
                serviciosArrayAdapter.add(srv);
            }
            serviciosArrayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            serviciosMiTurnoList = new ArrayList<>();
            serviciosArrayAdapter.clear();
            serviciosArrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the catalog for the current banco, lists branches through getSucursalBancosDPA with an
     * empty DPA argument, and gathers every branch's services. Branches or services with null keys
     * are skipped.
     */
    private List<ServicioSucursal> getServiciosUnicosDelBanco() {
        List<ServicioSucursal> resultado = new ArrayList<>();
        try {
            jsonFilesManager.loadSucursalServiciosbancos(context, banco);
            List<SucursalCadeca> sucursales = jsonFilesManager.getSucursalBancosDPA("", context);
            if (sucursales == null) {
                sucursales = new ArrayList<>();
            }
            // LinkedHashMap keeps the first service seen for each code, in branch order. For
            // example, branch A [01, 02] and branch B [02, 03] give 01, then 02 from A, then 03.
            Map<String, ServicioSucursal> unicos = new LinkedHashMap<>();
            for (SucursalCadeca suc : sucursales) {
                if (suc == null || suc.getDpa() == null) continue;
                List<ServicioSucursal> lista = jsonFilesManager.getServiciosBancosDPA(suc.getDpa(), context);
                if (lista == null) continue;
                for (ServicioSucursal s : lista) {
                    if (s == null || s.getCodServicio() == null) continue;
                    if (!unicos.containsKey(s.getCodServicio())) {
                        unicos.put(s.getCodServicio(), s);
                    }
                }
            }
            resultado.addAll(unicos.values());
        } catch (Exception ignored) {
        }
        return resultado;
    }

    
    /**
     * Validates entity, then service (only if shown), then ID, stopping at the first failure so
     * focus lands on that field. Only then does it start the USSD confirmation.
     */
    private void submitForm() {
        if (!validateSpEntidad()) {
            return;
        }
        if (lyServicioBanco.getVisibility() == View.VISIBLE && !validateSpServicioBanco()) {
            return;
        }
        if (!validateCI()) {
            return;
        }

        // The service code defaults to tipoServicio and is replaced by the chosen branch service's
        // code when the service field is visible. A non-numeric code falls back to tipoServicio.
        int codigoServicio = tipoServicio;
        if (lyServicioBanco.getVisibility() == View.VISIBLE && codServicioSeleccionado != null && !codServicioSeleccionado.isEmpty()) {
            try {
                codigoServicio = Integer.parseInt(codServicioSeleccionado);
            } catch (NumberFormatException e) {
                codigoServicio = tipoServicio;
            }
        }

        // For example, banco 2, service code "07" and ID 12345 give "2*7*12345", because parseInt
        // drops the leading zero.
        String data = banco + "*" + codigoServicio + "*" + txCI.getText().toString();
        String mss = "Desea eliminar la reserva al beneficiario con CI: " + txCI.getText().toString() + "?";
        ViewGroup group = rootView.findViewById(R.id.frmTicket);
        UssdDialogs.actionCallUSSDBack(context, "106", data, mss, group, getFragmentManager());
    }

    /**
     * Fails on an empty or whitespace-only ID, shows an error and focuses the field. Otherwise it
     * clears the error state.
     */
    public  boolean validateCI() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        }else
            lyCI.setErrorEnabled(false);
        return true;
    }

    /**
     * Same check as validateCI, applied to the entity dropdown text.
     */
    public  boolean validateSpEntidad() {
        if (spEntidad.getText().toString().trim().isEmpty()) {
            lyEntidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spEntidad);
            return false;
        }else
            lyEntidad.setErrorEnabled(false);
        return true;
    }

    /**
     * Called by submitForm only while the service field is visible.
     */
    public boolean validateSpServicioBanco() {
        if (spServicioBanco.getText().toString().trim().isEmpty()) {
            lyServicioBanco.setError(getString(R.string.hint_campo_vacio));
            requestFocus(spServicioBanco);
            return false;
        } else {
            lyServicioBanco.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    
    /**
     * Replaces whatever menu the activity built with menu_qr and hides the generate, load-link and
     * share items, leaving the scan action.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem itemShare = menu.findItem(R.id.qrsgen);
        itemShare.setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);
    }

    
    /**
     * The arguments for the scanner are built before the switch, carrying this operation type and
     * the current agencia.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity fa = getActivity();
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.EliminarReservasTicket);
        arg.putSerializable("DRsF1DGxtW", agencia);
        switch (item.getItemId()) {
            case R.id.qrscan:
                // From API 23 the camera permission is checked at runtime. If it is denied, only
                // the request is made and the scanner is not opened in this call. Below API 23 the
                // scanner opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        // Replaces the fragment in containerView and adds the transaction to the
                        // back stack, so Back returns to this form.
                        fa.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                    }
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    fa.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    
    /**
     * The entity's position maps to tipoServicio as position + 1. The fourth entry (position 3)
     * reveals the service field, clears the old service choice and reloads the list. Any other
     * entry hides the field and empties the adapter.
     */
    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View arg0, int position) {
            if ((tipoServicio = position + 1) == 4) {
                lyServicioBanco.setVisibility(View.VISIBLE);
                spServicioBanco.setText("");
                codServicioSeleccionado = null;
                cargarServiciosBanco();
            } else {
                lyServicioBanco.setVisibility(View.GONE);
                tipoServicio = position + 1;
                codServicioSeleccionado = null;
                serviciosArrayAdapter.clear();
                serviciosArrayAdapter.notifyDataSetChanged();
            }
            // The first entity (position 0) shows the passport-or-ID hint, and the others show the
            // owner hint.
            if (position > 0) {
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
        }
    };

    /**
     * Takes the clicked service from the adapter, stores its code and mirrors it into tipoServicio
     * as a number. A non-numeric code sets tipoServicio to 4.
     */
    public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View arg0, int position) {
            if (serviciosArrayAdapter != null && position >= 0) {
                ServicioSucursal servicio = serviciosArrayAdapter.getItem(position);
                if (servicio != null) {
                    codServicioSeleccionado = servicio.getCodServicio();
                    try {
                        tipoServicio = Integer.parseInt(codServicioSeleccionado);
                    } catch (NumberFormatException e) {
                        tipoServicio = 4;
                    }
                }
            }
            // The hint here depends on the service's position in its own list, not on the entity.
            if (position > 0) {
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
        }
    };



    /**
     * Shows a dialog with the given title and message, posted to the UI thread through the
     * activity saved in onAttach. The OK button only cancels the dialog.
     */
    public void mensajeAyuda(final String title, final String mensaje) {
        final SpannableString spannableString = new SpannableString(mensaje);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();
                alertDialog.show();
                // The message view is looked up after show(), because the view does not exist
                // before then. LinkMovementMethod makes any links in the message clickable.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }
}

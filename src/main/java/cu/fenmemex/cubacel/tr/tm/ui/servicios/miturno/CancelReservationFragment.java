/*
 * Runs a form for cancelling a MiTurno reservation. The user picks an entity from a fixed resource
 * list, and for entities at position 3 or later a second dropdown is filled with bank services
 * from the JSON catalog. The identity number is typed or taken from QR text passed in the
 * arguments. On submit the fields are checked in order, then agencyId, a service code and the CI
 * are joined with "*" and passed with a confirmation message to UssdDialogs.actionCallUSSDBack.
 * The two dropdown listeners write tipoServicio, banco and codServicioSeleccionado, which the
 * service loader and submitForm later read.
 */
package cu.fenmemex.cubacel.tr.tm.ui.servicios.miturno;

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
import androidx.fragment.app.FragmentManager;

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

public class CancelReservationFragment extends Fragment {

    /**
     * Set from the container in onCreateView, so it stays null until the view has been created.
     */
    public Context context;
    /**
     * Becomes the first "*"-separated segment of the string built in submitForm.
     */
    private String agencyId = "4";
    /**
     * Raw QR text from the "QRData" argument; the CI is cut out of it in onCreateView.
     */
    private String qrdata = "";
    /**
     * tipoServicio starts as the 1-based entity position and may be replaced by a parsed bank
     * service code. banco picks which bank's branches getServiciosUnicosDelBanco loads: 1 for
     * entity 4, 2 for entity 5, 3 otherwise.
     */
    public int tipoServicio = 0, banco = 3;

    private TextInputLayout lyCI, lyEntidad;
    private TextInputLayout lyServicioBanco;
    private AutoCompleteTextView txCI;

    private Button btnAceptar;
    public View rootView;
    private JsonCatalogLoader jsonFilesManager;
    private TextView toolbar_title;
    private HistoryDropDownView spEntidad;
    private HistoryDropDownView spServicioBanco;
    /**
     * Holds the same services as serviciosArrayAdapter after each load, or an empty list after a
     * failure.
     */
    private List<ServicioSucursal> serviciosMiTurnoList = new ArrayList<>();
    public ArrayAdapter<ServicioSucursal> serviciosArrayAdapter;
    /**
     * Code of the chosen bank service; reset to null whenever the entity changes, so submitForm
     * cannot reuse a stale choice.
     */
    private String codServicioSeleccionado = null;
    /**
     * Captured in onAttach; mensajeAyuda posts its dialog through this activity.
     */
    public Activity activity;
    public AppCompatImageView btHelp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onPrepareOptionsMenu or onOptionsItemSelected calls,
        // so the QR scan item would not work.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.eq0ap0zduodyf, container, false);
        context = container.getContext();

        jsonFilesManager = new JsonCatalogLoader();
        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        txCI.setHint(R.string.hint_ci_pasaporte);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.opcion_eliminar_reserva_ticket);

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);

        // Catálogo de entidades
        ArrayAdapter<CharSequence> adapterEntidad =
                ArrayAdapter.createFromResource(context, R.array.array_entidad_ticket_bolsa,
                        android.R.layout.simple_list_item_1);

        // Entity choices come from a string-array resource; their order fixes the
        // position-to-tipoServicio mapping in spClickEntidad.
        adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
        spEntidad.setAdapter(adapterEntidad);
        spEntidad.setOnItemClickListener(spClickEntidad);

        // Adapter para servicios de bancos (se llenará dinámicamente)
        lyServicioBanco = rootView.findViewById(R.id.lyServicioBanco);
        spServicioBanco = rootView.findViewById(R.id.spServicioBanco);

        // El dropdown de servicios se mostrará SOLO si se selecciona un banco
        lyServicioBanco.setVisibility(View.GONE);

        // Starts empty; cargarServiciosBanco fills it once a bank entity is picked.
        serviciosArrayAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line);
        serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spServicioBanco.setAdapter(serviciosArrayAdapter);
        spServicioBanco.setOnItemClickListener(spClickServicio);

        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);

        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Help text shown in a dialog with a single OK button.
                mensajeAyuda("Ayuda", "La opción Eliminar MiTurno permite cancelar la reserva para " +
                        "el servicio seleccionado. " +
                        "Puede utilizar el lector de QR para escanear su carnet de identidad");

            }
        });

        Bundle args = getArguments();
        // Only arguments that carry "QRData" prefill the CI field.
        if (args != null && args.containsKey("QRData")) {
            qrdata = args.getString("QRData");

            String dataCI;
            try {
                // Takes the text between "CI:" and "FV", trimmed. For "CI:12345 FV..." the first
                // split gives "12345 FV...", the second gives "12345 ", and trim gives "12345".
                // Text with no "CI:" makes index 1 throw, and the catch clears the field.
                dataCI = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(dataCI);
            } catch (Exception e) {
                txCI.setText("");
            }

        }

        return rootView;
    }

    /**
     * Carga los servicios para MiTurno, primero por el DPA de la sucursal
     * guardada y, si no hay resultados, con los servicios únicos del banco.
     */
    private void cargarServiciosBanco() {
        // Loads the whole branch-service catalog before the DPA lookup below reads from it.
        try {
            jsonFilesManager.loadAllServiciosSucursal(context);
            List<ServicioSucursal> servicios = null;

            // Reads a static branch held in AppUtils, so the result depends on whatever branch
            // another screen stored there.
            SucursalCadeca sucursalGuardada = AppUtils.pSucursalCadeca;

            if (sucursalGuardada != null && sucursalGuardada.getDpa() != null &&
                    !sucursalGuardada.getDpa().isEmpty()) {
                servicios = jsonFilesManager.getServiciosBancosDPA(
                        sucursalGuardada.getDpa(), context);
            }

            if (servicios == null || servicios.isEmpty()) {
                servicios = getServiciosUnicosDelBanco();
            }

            // Guards against a null result so the loop and later lookups always see a list.
            serviciosMiTurnoList = servicios != null ? servicios : new ArrayList<>();
            // Clearing first stops repeated entity selections from stacking services onto the
            // previous list.
            serviciosArrayAdapter.clear();
            for (ServicioSucursal servicio : serviciosMiTurnoList) {
                serviciosArrayAdapter.add(servicio);
            }
            serviciosArrayAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Any failure leaves both the list and the dropdown empty rather than partly filled.
            serviciosMiTurnoList = new ArrayList<>();
            serviciosArrayAdapter.clear();
            serviciosArrayAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Obtiene los servicios únicos del banco activo recorriendo sus sucursales
     * y devolviendo cada servicio solo una vez por su código.
     */
    private List<ServicioSucursal> getServiciosUnicosDelBanco() {

        // Stays empty, and is returned as such, if loading throws at any step.
        List<ServicioSucursal> resultado = new ArrayList<>();

        try {
            // Se fuerza la carga de las sucursales del banco activo
            jsonFilesManager.loadSucursalServiciosbancos(context, this.banco);

            List<SucursalCadeca> sucursales =
                    jsonFilesManager.getSucursalBancosDPA("", context);

            if (sucursales == null) {
                sucursales = new ArrayList<>();
            }

            // A LinkedHashMap keeps the first service seen for each code, in first-seen order. For
            // branches A [S1, S2] and B [S2, S3] the result is S1, S2 (from A), S3.
            Map<String, ServicioSucursal> unicos = new LinkedHashMap<>();

            for (SucursalCadeca suc : sucursales) {

                // Branches or services with a null DPA or code are skipped, since they cannot be
                // looked up or used as keys.
                if (suc == null || suc.getDpa() == null) {
                    continue;
                }

                List<ServicioSucursal> lista =
                        jsonFilesManager.getServiciosBancosDPA(suc.getDpa(), context);

                if (lista == null) {
                    continue;
                }

                for (ServicioSucursal s : lista) {
                    if (s == null || s.getCodServicio() == null) {
                        continue;
                    }

                    if (!unicos.containsKey(s.getCodServicio())) {
                        unicos.put(s.getCodServicio(), s);
                    }
                }
            }

            resultado.addAll(unicos.values());

        } catch (Exception e) {
            // Si algo falla, devolvemos la lista vacía.
        }

        return resultado;
    }

    /**
     * Valida entrada de texto para "Entidad".
     **/
    public boolean validateSpEntidad() {
        // Text that is empty after trimming counts as missing: the layout shows an error and the
        // field takes focus. Otherwise any earlier error is switched off.
        if (spEntidad.getText().toString().trim().isEmpty()) {
            lyEntidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spEntidad);
            return false;
        } else {
            lyEntidad.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Valida selección de servicio bancario cuando la entidad es un banco.
     */
    public boolean validateSpServicioBanco() {
        // Same check for the bank service field. submitForm calls it only while that field is
        // visible.
        if (spServicioBanco.getText().toString().trim().isEmpty()) {
            lyServicioBanco.setError(getString(R.string.hint_campo_vacio));
            requestFocus(spServicioBanco);
            return false;
        } else {
            lyServicioBanco.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // When the field does take focus, the soft keyboard is forced visible so the user can
            // correct it at once.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Same empty-after-trim check for the CI field.
     */
    public boolean validateCI() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
        }
        return true;
    }

    private void submitForm() {

        // Checks run entity, bank service, then CI, and stop at the first failure, so only one
        // error appears at a time.
        if (!validateSpEntidad()) {
            return;
        }

        // Si la entidad es un banco, validar servicio bancario
        if (lyServicioBanco.getVisibility() == View.VISIBLE && !validateSpServicioBanco()) {
            return;
        }

        if (!validateCI()) {
            return;
        }

        // Calcular el código correcto del servicio (no el índice del dropdown)
        int codigoServicio = tipoServicio; // Valor por defecto

        // Solo buscar código del servicio si hay un servicio bancario seleccionado
        if (lyServicioBanco.getVisibility() == View.VISIBLE &&
                codServicioSeleccionado != null && !codServicioSeleccionado.isEmpty()) {
            try {
                // The selected code replaces the entity-based default. "12" gives 12. A
                // non-numeric code falls back to tipoServicio, which spClickServicio has already
                // set to 4 in that case.
                codigoServicio = Integer.parseInt(codServicioSeleccionado);
            } catch (NumberFormatException e) {
                codigoServicio = tipoServicio;
            }
        }

        // For agencyId "4", code 12 and CI "12345" this gives "4*12*12345". The CI text is used
        // untrimmed, as typed.
        String cadena = agencyId + "*" + codigoServicio + "*" + txCI.getText().toString();

        String msg = "Desea eliminar la reserva al beneficiario con CI: " + txCI.getText().toString() + "?";

        ViewGroup group = rootView.findViewById(R.id.frmTicket);
        // The built string and the question are handed over together with the frmTicket view group
        // and the fragment manager.
        UssdDialogs.actionCallUSSDBack(context, "106", cadena, msg, group, getFragmentManager());

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first removes items already in the menu, so only menu_qr's items remain. Of
        // those, qrsgen, itemCargarLink and qrshare are then hidden.
        menu.clear();

        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);

        MenuItem itemQr = menu.findItem(R.id.qrsgen);
        itemQr.setVisible(false);

        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);

        MenuItem itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        FragmentActivity host = getActivity();
        menuItem.toString();

        Bundle args = new Bundle();

        // These two values tag the QR scanner launch as an EliminarReservasTicket operation in the
        // MiTransfer category.
        args.putSerializable("LyqBiLRvPp", OperationType.EliminarReservasTicket);
        args.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

        switch (menuItem.getItemId()) {
            case R.id.qrscan:
                // On API 23 and above, a denied camera permission only triggers a request with
                // code 0. The scanner is not opened in this branch, so the user has to pick the
                // item again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    String[] permissions = new String[]{Manifest.permission.CAMERA};

                    requestPermissions(permissions, 0);
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(args);
                    FragmentManager fragmentManager = host.getSupportFragmentManager();
                    // Replaces the shared container and adds the change to the back stack, so Back
                    // returns to this form.
                    fragmentManager.beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);

        }

    }

    public void mensajeAyuda(final String title, final String mensaje) {

        // Wrapping the text in a SpannableString, together with LinkMovementMethod below, lets any
        // links in the message be tapped.
        final SpannableString spannableString = new SpannableString(mensaje);

        // Uses the activity captured in onAttach, so the dialog is built and shown on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create();
                // Muestra el cuadro de dialogo.
                alertDialog.show();
                // Permite el soporte de links (hipervinculos).
                final TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
                // The message view is looked up only after show(), and may be null, hence the
                // check.
                if (message != null) {
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });

    }

    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View parent, int position) {

            // Positions are 0-based, while tipoServicio is 1-based. Position 3 gives 4 and banco
            // 1, position 4 gives 5 and banco 2, and position 5 gives 6 and banco 3; all three
            // show the bank service list.
            tipoServicio = position + 1;

            switch (tipoServicio) {
                case 4:
                    banco = 1;
                    break;

                case 5:
                    banco = 2;
                    break;

                default:
                    banco = 3;
                    break;
            }

            // Si la entidad es un banco, se muestran sus servicios
            if (tipoServicio >= 4) {
                // banco has already been set above, and cargarServiciosBanco depends on that
                // order. The old service text and code are cleared before reloading.
                lyServicioBanco.setVisibility(View.VISIBLE);
                spServicioBanco.setText("");

                codServicioSeleccionado = null;
                cargarServiciosBanco();

            } else {
                // For non-bank entities the list is hidden and emptied, so submitForm sends the
                // entity-based tipoServicio.
                lyServicioBanco.setVisibility(View.GONE);
                codServicioSeleccionado = null; // Limpiar selección previa
                serviciosArrayAdapter.clear();
                serviciosArrayAdapter.notifyDataSetChanged();
            }

            // Only the first entity uses the passport hint; every other entity asks for the
            // owner's CI.
            if (position > 0) {
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }

        }

    };

    /**
     * Listener que maneja la selección de un servicio bancario específico.
     * Obtiene el objeto ServicioSucursal seleccionado,
     * guarda su código de servicio en codServicioSeleccionado
     * y además actualiza tipoServicio con ese código.
     */
    public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View parent, int position) {

            // Guards against a negative position or a missing item before reading the service.
            if (serviciosArrayAdapter != null && position >= 0) {
                ServicioSucursal servicioSeleccionado = serviciosArrayAdapter.getItem(position);
                if (servicioSeleccionado != null) {
                    // Guardar el código del servicio seleccionado
                    codServicioSeleccionado = servicioSeleccionado.getCodServicio();

                    // Actualizar tipoServicio con el código del servicio
                    try {
                        // Overwrites the entity-based value, so submitForm's fallback becomes this
                        // code, or 4 when it is not numeric.
                        tipoServicio = Integer.parseInt(codServicioSeleccionado);
                    } catch (NumberFormatException e) {
                        tipoServicio = 4; // Valor por defecto si no se puede parsear
                    }
                }
            }

            // Same hint rule as for entities, but here it follows the service's position in the
            // list.
            if (position > 0) {
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
        }

    };

}

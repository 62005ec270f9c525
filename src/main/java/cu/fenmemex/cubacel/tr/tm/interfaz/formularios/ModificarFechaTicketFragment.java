/*
 * Builds a form that takes an entity type, an identity number and a new reservation date, and
 * sends a date-change request through vK5qzDVPhX.actionCallUSSDBack with code "105". The entity
 * type comes from spClickEntidad, the date from the picker wired in fechaConfig, and the bank
 * number from the "xwBpzzR0gl" argument; submitForm joins them with "*" once three validators pass
 * in order. The identity number can be prefilled from a "QRData" argument, and the options menu
 * opens the scanner fragment nTvRWInoTD with the current agencia. tipoServicio and fechaInicio are
 * kept across recreation through the instance-state Bundle.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.formularios;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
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
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.MWq9CrYZXj;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.xwBpzzR0gl;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.v833svV7Ppx;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.vK5qzDVPhX;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ofdwxezjAzz.nTvRWInoTD;

import java.util.Calendar;

public class ModificarFechaTicketFragment extends Fragment {
    public Activity activity;
    public View rootView;
    /**
     * Stays 0 until an entity is picked; the listener stores position + 1, so the first list entry
     * gives 1. It is sent as the second field of the request.
     */
    public int tipoServicio = 0;
    /**
     * Request form of the chosen date, dd-MM-yyyy with dashes, while txFecha shows the same date
     * with slashes.
     */
    public String fechaInicio;
    public xwBpzzR0gl agencia;
    /**
     * Stays 0 when the "xwBpzzR0gl" argument is absent or holds a constant the switch in
     * onCreateView does not list; it is sent as the first request field.
     */
    public int banco;
    public AppCompatImageView btHelp;
    public Context context;
    public DatePickerDialog fIniciodatePicker;
    /**
     * Position 0 gives tipoServicio 1 and the passport hint; every later position gives position +
     * 1 and the owner hint.
     */
    public v833svV7Ppx.OnItemClickListener spClickEntidad = new v833svV7Ppx.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            // Capturar la selección del Tipo de Entidad
            tipoServicio = position + 1;
            txCI.setHint(position > 0 ? R.string.hint_ci_propietario : R.string.hint_ci_pasaporte);
        }
    };
    private Button btnAceptar;
    private AutoCompleteTextView txCI;
    private v833svV7Ppx spEntidad;
    private TextInputLayout lyEntidad;
    private TextInputLayout lyCI;
    /**
     * Raw scanner text, left as "" when no "QRData" argument arrives.
     */
    private String qrdata = "";
    private TextInputEditText txFecha;
    private TextInputLayout lyFecha;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept so that mensajeAyuda can post its dialog through runOnUiThread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            tipoServicio = savedInstanceState.getInt("tipoServicio", 0);
            fechaInicio = savedInstanceState.getString("fechaInicio");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tipoServicio", tipoServicio);
        outState.putString("fechaInicio", fechaInicio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.vbnexvlwroe5j, container, false);
        // Relies on a non-null container; the adapter and the validators' error strings use this
        // context.
        context = container.getContext();

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        // Same hint that spClickEntidad picks for position 0, so the default matches the first
        // entity.
        txCI.setHint(R.string.hint_ci_pasaporte);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);

        txFecha = (TextInputEditText) rootView.findViewById(R.id.txFecha);
        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);

        // List positions of R.array.array_entidad_ticket become tipoServicio values through
        // spClickEntidad.
        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(context,
                R.array.array_entidad_ticket, android.R.layout.simple_list_item_1);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEntidad = (v833svV7Ppx) rootView.findViewById(R.id.spEntidad);
        spEntidad.setAdapter(adapterSpinner);
        // listener
        spEntidad.setOnItemClickListener(spClickEntidad);

        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);

        // Must run after txFecha is looked up, because fechaConfig attaches its listener to that
        // field.
        fechaConfig();

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);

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
                mensajeAyuda(
                        "Ayuda",
                        "La opción Cambiar Fecha Mi Turno permite modificar la fecha " +
                                "de la reserva del servicio seleccionado. Puede utilizar el lector" +
                                " de QR para escanear su carnet de identidad");

            }
        });

        // Recibir cadena devuelta por lector QR
        Bundle args = getArguments();

        if (args != null && args.containsKey("QRData")) {
            qrdata = args.getString("QRData");
            try {
                // Extraer el texto de CI en qrdata
                String textoCI = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(textoCI);
            } catch (Exception e) {
                // Dato CI no ubicado
                txCI.setText("");
            }
        }

        // Recibir Banco a utilizar
        if (args != null && args.containsKey("xwBpzzR0gl")) {
            agencia = (xwBpzzR0gl) getArguments().getSerializable("xwBpzzR0gl");
            // Metropolitano maps to 3, BPA to 1 and BANDEC to 2; any other constant leaves banco
            // unchanged.
            switch (agencia) {
                case Metropolitano:
                    banco = 3;
                    break;
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
            }
        }

        return rootView;
    }

    /**
     * Configura el selector de la nueva fecha de la reserva.
     */
    private void fechaConfig() {

        // TYPE_NULL keeps the keyboard from editing the field, so a date only enters through the
        // picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int mDay, mMonth, mYear;

                Calendar mcurrentDate = Calendar.getInstance();
                mDay = mcurrentDate.get(Calendar.DATE);
                mMonth = mcurrentDate.get(Calendar.MONTH);
                mYear = mcurrentDate.get(Calendar.YEAR);

                // A new dialog is built on each tap and opens on today's date.
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker,
                                          int selectedyear, int selectedmonth, int selectedday) {

                        // The picker's month is zero-based, so 1 is added before padding: index 8
                        // becomes "09" and index 9 becomes "10"; the day is padded the same way, 5
                        // becoming "05".
                        String mes = (selectedmonth + 1) > 9 ? (String.valueOf((selectedmonth + 1)))
                                : ("0" + String.valueOf((selectedmonth + 1)));
                        String dia = String.valueOf(selectedday).length() > 1 ? (String.valueOf(selectedday))
                                : ("0" + String.valueOf(selectedday));
                        txFecha.setText(dia
                                + "/" + mes + "/" + selectedyear);
                        fechaInicio = dia + "-" + mes + "-" + selectedyear;

                    }
                }, mYear, mMonth, mDay);

                // The allowed range runs from the current moment to six months ahead, both taken
                // when the field is tapped.
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.MONTH,6);

                // Solo se puede seleccionar desde la fecha actual hasta seis meses después.
                Calendar c = Calendar.getInstance();
                long maxAtCurrentDate = maxDate.getTimeInMillis();
                long minAtCurrentDate = c.getTimeInMillis();

                fIniciodatePicker.getDatePicker().setMinDate(minAtCurrentDate);
                fIniciodatePicker.getDatePicker().setMaxDate(maxAtCurrentDate);

                fIniciodatePicker.show();

            }
        });
    }

    /**
     * Invoca el lector de codigos QR
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        item.toString();
        Bundle args = new Bundle();
        // The scanner receives the form identifier and the current agencia so that both can be
        // passed on.
        args.putSerializable("MWq9CrYZXj", MWq9CrYZXj.ModificarReservasTicket);
        args.putSerializable("xwBpzzR0gl", agencia);
        int id = item.getItemId();
        if (id == R.id.qrscan) {
            // Abrir una nueva ventana de lectura de Codigo QR
            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {

                requestPermissions( new String[] {Manifest.permission.CAMERA}, 0);
            }
            else
            {
                Fragment fragment = new nTvRWInoTD();
                fragment.setArguments(args);
                activity.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
            }
            // True in both branches, so the scan item is consumed here and does not reach the
            // superclass.
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Clearing first stops items from building up each time the menu is prepared before
        // menu_qr is inflated; qrscan is left visible.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        Activity activity = getActivity();
        activity.getMenuInflater().inflate(R.menu.menu_qr, menu);
        // Ocultar las opciones de generación y compartición del código QR
        menu.findItem(R.id.qrsgen).setVisible(false);
        menu.findItem(R.id.itemCargarLink).setVisible(false);
        menu.findItem(R.id.qrshare).setVisible(false);
    }

    /**
     * Checks run entity, CI, then date, and the first failure stops the submit, so only one field
     * is flagged at a time.
     */
    private void submitForm() {
        if (!validateSpEntidad()) {
            return;
        }
        if (!validateCI()) {
            return;
        }

        if (!validateFecha()) {
            return;
        }


        // Solicitud de cambio de fecha de la reserva
        String solicitud = String.valueOf(banco) + "*" + tipoServicio + "*" + txCI.getText().toString() + "*" + fechaInicio;
        String mensaje = "Desea modificar la fecha de reserva al beneficiario con CI: " + txCI.getText().toString() + "?";
        ViewGroup frmRoot = (ViewGroup) rootView.findViewById(R.id.frmTicket);
        // With banco 2, tipoServicio 1, CI "123" and a date picked as day 5 in month index 2, the
        // request is "2*1*123*05-03-" followed by the year.
        vK5qzDVPhX.actionCallUSSDBack(context, "105", solicitud, mensaje, frmRoot, getFragmentManager());

    }

    private boolean validateFecha() {
        // Checks the shown text rather than fechaInicio; both are set together in the picker
        // callback.
        if (txFecha.getText().toString().trim().isEmpty()) {

            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;

        } else {
            lyFecha.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Uses the err_msg_empty_cuenta string for an empty identity number.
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

    /**
     * An empty spinner text means no entity has been chosen yet.
     */
    public boolean validateSpEntidad() {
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
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void mensajeAyuda(final String titulo, String texto) {

        // Wrapping the text in a SpannableString, along with LinkMovementMethod after show, lets
        // any links in the message respond to taps.
        final SpannableString mensaje = new SpannableString(texto);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                b_2 alertDialog = new b_2.a_2(getContext())
                        .r(titulo)
                        .i(mensaje)
                        .n
                                ("OK",
                                        null)
                        .n("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).a();

                alertDialog.show();
                // The message view is looked up only after show, and the null check skips the link
                // setup when that view is not found.
                TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });

    }

}

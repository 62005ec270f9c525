/*
 * Collects the fields needed to change a reservation date and passes them to UssdDialogs as one
 * star-separated parameter string. The user picks an entity from one dropdown and, for its fourth
 * entry, a service from a second dropdown. Both listeners write the shared tipoServicio code,
 * which is saved and restored with the chosen date when the fragment is recreated. The ID field
 * can be typed or filled from QR data in the fragment arguments, which the options menu obtains by
 * opening QrScanFragment. Tapping accept runs the validators in a fixed order and sends nothing
 * until all of them pass.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.qrscan.QrScanFragment;

import java.util.Calendar;

public class ChangeDateFragment extends Fragment {
    public View rootView;
    private AutoCompleteTextView txCI;
    private TextInputLayout lyCI;
    private TextInputEditText txFecha;
    private TextInputLayout lyFecha;
    private Button btnAceptar;
    private TextInputLayout lyEntidad;
    private HistoryDropDownView spEntidad;
    public AppCompatImageView btHelp;
    public Activity activity;
    private int tipoBolsa = 0;
    private int entidad = 0;
    /**
     * Second segment of the parameter string: the entity position plus one, or the bank service
     * position plus four. It stays zero until a choice is made.
     */
    private int tipoServicio = 0;
    private TextInputLayout lyServicioBanco;
    private HistoryDropDownView spServicioBanco;
    /**
     * Sent unchanged as the first segment of the parameter string built in submitForm.
     */
    private String agencyId = "4";
    /**
     * Raw QR payload from the arguments; onCreateView copies only the text between its ID markers
     * into txCI.
     */
    private String qrdata = "";
    public Context context;
    public DatePickerDialog fIniciodatePicker;
    /**
     * Chosen date in dd-mm-yyyy form with dashes, as sent in submitForm; the visible field shows
     * the same date with slashes.
     */
    public String fechaInicio;

    /**
     * TYPE_NULL stops keyboard entry, so the field is filled through the dialog opened on click
     * rather than by typing.
     */
    private void fechaConfig() {
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date each time, not on a previously chosen date.
                final Calendar c2 = Calendar.getInstance();
                int day = c2.get(Calendar.DAY_OF_MONTH);
                int month = c2.get(Calendar.MONTH);
                int year = c2.get(Calendar.YEAR);
                fIniciodatePicker = new DatePickerDialog(
                        context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so one is added before padding. For
                                // example, day 7 with monthOfYear 8 gives dd "07" and mm "09". The
                                // field then shows 07/09/year and fechaInicio becomes 07-09-year.
                                String mm = monthOfYear + 1 > 9 ? String.valueOf(monthOfYear + 1) : "0" + String.valueOf(monthOfYear + 1);
                                String dd = dayOfMonth > 9 ? String.valueOf(dayOfMonth) : "0" + String.valueOf(dayOfMonth);
                                txFecha.setText(dd + "/" + mm + "/" + year);
                                fechaInicio = dd + "-" + mm + "-" + year;
                            }
                        },
                        year,
                        month,
                        day);

                long maxDays = 0;
                long minDays = 0;
                // The allowed range runs from the current moment to six calendar months later.
                // Calendar.add rolls over into the next year when needed, so past dates cannot be
                // picked.
                Calendar maxdate = Calendar.getInstance();
                maxdate.add(Calendar.MONTH, 6);
                maxDays = maxdate.getTimeInMillis();
                Calendar mimdate = Calendar.getInstance();
                minDays = mimdate.getTimeInMillis();
                fIniciodatePicker.getDatePicker().setMinDate(minDays);
                fIniciodatePicker.getDatePicker().setMaxDate(maxDays);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Maps the entity position to tipoServicio. For example, position 0 gives 1 and position 3
     * gives 4.
     */
    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoServicio = position + 1;
            // Only the fourth entity needs a bank service. Its dropdown is cleared here so that an
            // earlier choice must be made again, and tipoServicio stays 4 until one is picked.
            if (tipoServicio == 4) {
                lyServicioBanco.setVisibility(View.VISIBLE);
                spServicioBanco.setText("");
            } else {
                lyServicioBanco.setVisibility(View.GONE);
                tipoServicio = position + 1;
            }
            // The first entry asks for an ID or passport; every later entry asks for the owner's
            // ID.
            txCI.setHint(position > 0 ? (R.string.hint_ci_propietario) : (R.string.hint_ci_pasaporte));
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Offsets the bank service list so that its first item keeps code 4 and the second
            // becomes 5, continuing past the entity codes.
            tipoServicio = position + 4;
            txCI.setHint(position > 0 ? (R.string.hint_ci_propietario) : (R.string.hint_ci_pasaporte));
        }
    };

    /**
     * Forces the soft keyboard to show only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {

        // Validation stops at the first failure, so only that field shows an error and receives
        // focus.
        if (!validateSpEntidad()) {
            return;
        }
        // The bank service is checked only when its row is visible, which means the fourth entity
        // is selected or tipoServicio was restored at 4 or above.
        if (lyServicioBanco.getVisibility() == View.VISIBLE) {
            if (!validateSpServicioBanco()) {
                return;
            }
        }
        if (!validateCI()) {
            return;
        }
        if (!validateFecha()) {
            return;
        }

        // For example, tipoServicio 2 and ID "ABC" give "4*2*ABC*" followed by fechaInicio.
        String parametros = agencyId + "*" + tipoServicio + "*" + txCI.getText().toString() + "*" + fechaInicio;
        String message = "Desea modificar la fecha de reserva al beneficiario con CI: " + txCI.getText().toString() + "?";
        ViewGroup vg = rootView.findViewById(R.id.frmTicket);
        // Passes the fixed code "105", the parameters and the confirmation text to UssdDialogs,
        // together with the form container and the fragment manager.
        UssdDialogs.actionCallUSSDBack(context, "105", parametros, message, vg, getFragmentManager());

    }

    /**
     * Checks the visible date text, which onDateSet sets together with fechaInicio.
     */
    private boolean validateFecha() {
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
     * Links in the message become clickable. The dialog is built on the UI thread, so this method
     * can be called from any thread once onAttach has set activity.
     */
    public void mensajeAyuda(final String title, String message) {
        final SpannableString styledMessage = new SpannableString(message);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(styledMessage)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .create();
                alertDialog.show();
                // The message view is looked up after show(), when the dialog's views exist; if it
                // is not found, the link handling is skipped.
                TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored for mensajeAyuda, which uses it to post work to the UI thread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inform the fragment manager that this fragment has
        // items that can be added to the options menu
        setHasOptionsMenu(true);
        // onCreate runs before onCreateView, so the restored tipoServicio is already set when the
        // bank row's visibility is decided there.
        if (savedInstanceState != null) {
            tipoServicio = savedInstanceState.getInt("tipoServicio", 0);
            fechaInicio = savedInstanceState.getString("fechaInicio");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putInt("tipoServicio", tipoServicio);
        outState.putString("fechaInicio", fechaInicio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.n7ajyxzi8fvzin, container, false);
        // container must be non-null here, because the shared context is taken from it and later
        // used by the date picker and the adapters.
        context = container.getContext();

        txCI = rootView.findViewById(R.id.txCI);
        txCI.setHint(R.string.hint_ci_pasaporte);
        lyCI = rootView.findViewById(R.id.lyCI);

        txFecha = rootView.findViewById(R.id.txFecha);
        lyFecha = rootView.findViewById(R.id.lyFecha);

        // Must run after txFecha is found, since it attaches the listener to that field.
        fechaConfig();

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
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "La opción Cambiar Fecha MiTurno permite modificar la fecha de la reserva del servicio seleccionado. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });

        ArrayAdapter<CharSequence> adapterTipoEntidad = ArrayAdapter.createFromResource(
                context,
                R.array.array_entidad_ticket_metro,
                android.R.layout.simple_list_item_1);
        adapterTipoEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEntidad = rootView.findViewById(R.id.spEntidad);
        spEntidad.setAdapter(adapterTipoEntidad);
        spEntidad.setOnItemClickListener(spClickEntidad);

        lyServicioBanco = rootView.findViewById(R.id.lyServicioBanco);
        spServicioBanco = rootView.findViewById(R.id.spServicioBanco);
        // Restores the bank row's visibility from a tipoServicio brought back by onCreate.
        lyServicioBanco.setVisibility(tipoServicio >= 4 ? View.VISIBLE : View.GONE);
        ArrayAdapter<CharSequence> adapterTipoServicioBanco = ArrayAdapter.createFromResource(
                context,
                R.array.array_servicios_bancarios_miturno,
                android.R.layout.simple_list_item_1);
        adapterTipoServicioBanco.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spServicioBanco.setAdapter(adapterTipoServicioBanco);
        spServicioBanco.setOnItemClickListener(spClickServicio);
        lyEntidad = rootView.findViewById(R.id.lyEntidad);

        Bundle args = getArguments();

        if (args != null) {
            if (args.containsKey("QRData")) {
                qrdata = args.getString("QRData");
                try {
                    // Takes the text after the first "CI:" and before the next "FV", then trims
                    // it. For example, "CI: ABC FV" yields "ABC". A missing "CI:" makes index 1
                    // throw, and a null payload throws too; both are caught and leave the field
                    // empty.
                    String qrc = qrdata.split("CI:")[1].split("FV")[0].trim();
                    txCI.setText(qrc);
                } catch (Exception e) {
                    txCI.setText("");
                }
            }
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity faActivity = this.getActivity();

        item.toString();
        Bundle bundle = new Bundle();
        // The operation type and product category are passed to QrScanFragment under these keys.
        bundle.putSerializable("Nl0yptXmjQ", OperationType.ModificarReservasTicket);
        bundle.putSerializable("R1sDOSqZ2z", ProductCategory.MiTransfer);

        // Items other than the QR scan go to the default handling.
        if (item.getItemId() != R.id.qrscan) {
            return super.onOptionsItemSelected(item);
        }
        // Below API 23 the camera permission is granted at
        // install. When it has to be requested, the scanner does not open, and the user must tap
        // the item again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            Fragment fragment = new QrScanFragment();
            fragment.setArguments(bundle);
            // Replaces this fragment in containerView and adds the change to the back stack, so
            // pressing back returns to the form.
            faActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerView, fragment)
                    .addToBackStack(null)
                    .commit();
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first stops the items from being duplicated when the menu is prepared again.
        // The QR menu is then reinflated with three of its items hidden.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);
        menu.findItem(R.id.itemCargarLink).setVisible(false);
        menu.findItem(R.id.qrshare).setVisible(false);
    }

    /**
     * Like the other validators, it shows the error on the wrapping layout and clears it with
     * setErrorEnabled(false) once the field is filled.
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
     * Reads the dropdown's text, so an entity counts as chosen once its label appears in the
     * field.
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
     * Runs from submitForm only while the bank row is visible; spClickEntidad clears this field
     * each time the fourth entity is picked.
     */
    public boolean validateSpServicioBanco() {
        if (spServicioBanco.getText().toString().trim().isEmpty()) {
            lyServicioBanco.setError(getString(R.string.hint_campo_vacio));
            requestFocus(spServicioBanco);
            return false;
        } else {
            lyServicioBanco.setErrorEnabled(false);
        }
        return true;
    }

}

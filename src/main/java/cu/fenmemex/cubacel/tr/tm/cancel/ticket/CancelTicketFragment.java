/*
 * Shows a form for cancelling a booking with a chosen bank agency and sends it as a USSD request
 * through UssdHelper. The agency arrives in the fragment arguments and sets the bank code and
 * which entity list is offered, and an optional QR payload in the same arguments pre-fills the ID
 * field. Picks in the entity and bank-service dropdowns set tipoServicio, which submitForm joins
 * with the bank code and ID once every visible field passes validation. The options menu opens
 * QrScanFragment with the option and agency after a camera permission check.
 */
package cu.fenmemex.cubacel.tr.tm.cancel.ticket;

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

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.qrscan.QrScanFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.common.DropDownSpinner;
import cu.fenmemex.cubacel.tr.tm.common.types.Opcion;
import cu.fenmemex.cubacel.tr.tm.common.types.Agencia;

public class CancelTicketFragment extends Fragment {

    private DropDownSpinner spEntidad, spServicioBanco;
    private TextInputLayout lyCI, lyServicioBanco, lyEntidad;
    private Button btnAceptar;
    /**
     * Service code sent in the USSD string; stays 0 until an entity is picked, and is set by both
     * dropdown listeners.
     */
    public int tipoServicio = 0;
    private String qrdata = "";
    /**
     * Bank code from the agency argument: BPA is 1, BANDEC is 2, Metropolitano is 3; stays 0 when
     * no agency argument was given.
     */
    public int banco;
    public View rootView;
    public Context context;
    private TextView toolbar_title;
    public Agencia agencia;
    private AutoCompleteTextView txCI;
    public AppCompatImageView btHelp;
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so mensajeAyuda can post its dialog with runOnUiThread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called, so the QR scan item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_eliminar_reserva_ticket, container, false);
        // Taken from the container, so this assumes the fragment is inflated into a parent view; a
        // null container would throw here.
        context = container.getContext();

        txCI = rootView.findViewById(R.id.txCI);
        txCI.setHint(R.string.hint_ci_pasaporte);
        lyCI = rootView.findViewById(R.id.lyCI);
        lyServicioBanco = rootView.findViewById(R.id.lyServicioBanco);
        spServicioBanco = rootView.findViewById(R.id.spServicioBanco);
        // The bank-service row starts hidden and only appears when the fourth entity is picked.
        lyServicioBanco.setVisibility(View.GONE);
        ArrayAdapter<CharSequence> adapterServicios = ArrayAdapter.createFromResource(
                context, R.array.array_servicios_bancarios_miturno,
                android.R.layout.simple_list_item_1);

        adapterServicios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spServicioBanco.setAdapter(adapterServicios);
        spServicioBanco.setOnItemClickListener(spClickServicio);
        lyEntidad = rootView.findViewById(R.id.lyEntidad);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.opcion_eliminar_reserva_ticket);

        btnAceptar = rootView.findViewById(R.id.btnAceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mensajeAyuda("Ayuda",
                        "La opción Eliminar MiTurno permite cancelar la reserva para el servicio " +
                                "seleccionado. Puede utilizar el lector de QR para escanear su " +
                                "carnet de identidad");
            }
        });

        Bundle arg = getArguments();
        // The same key is written back by onOptionsItemSelected, so the agency survives a trip
        // through the QR scanner.
        if (arg != null && arg.containsKey("R1sDOSqZ2z")) {
            agencia = (Agencia) getArguments().getSerializable("R1sDOSqZ2z");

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

        // Metropolitano gets its own entity list; every other case, including banco 0, uses the
        // general list. The two branches differ only in the array resource.
        if (banco == 3) {
            ArrayAdapter<CharSequence> adapterEntidad = ArrayAdapter.createFromResource(
                    context, R.array.array_entidad_ticket_metro, android.R.layout.simple_list_item_1);

            adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapterEntidad);
            spEntidad.setOnItemClickListener(spClickEntidad);
        } else {
            ArrayAdapter<CharSequence> adapterEntidad = ArrayAdapter.createFromResource(
                    context, R.array.array_entidad_ticket, android.R.layout.simple_list_item_1);

            adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapterEntidad);
            spEntidad.setOnItemClickListener(spClickEntidad);
        }
        // A QR payload sets the ID field and leaves the dropdowns untouched, so the user still has
        // to pick an entity.
        if (arg != null && arg.containsKey("QRData")) {
            qrdata = arg.getString("QRData");
            try {
                // Takes the text between "CI:" and the next "FV", trimmed; for "CI: 123 FV..." the
                // field gets "123". A payload without "CI:" makes index 1 out of range, which the
                // catch turns into an empty field.
                String ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(ci);
            } catch (Exception ex) {
                txCI.setText("");
            }
        }

        return rootView;
    }

    /**
     * Checks run in screen order and stop at the first failure, so only one field shows an error
     * and takes focus at a time.
     */
    private void submitForm() {
        if (!validateSpEntidad())
            return;
        // The bank-service dropdown is checked only while visible, that is, only after the fourth
        // entity was picked.
        if (lyServicioBanco.getVisibility() == View.VISIBLE && !validateSpServicioBanco())
            return;
        if (!validateCI())
            return;

        // Joins bank code, service code and ID with stars, e.g. banco 2, tipoServicio 1 and ID
        // "ABC" give "2*1*ABC".
        String cadena = banco + "*" + tipoServicio + "*" + txCI.getText().toString();
        String msg = "Desea eliminar la reserva al beneficiario con CI: " + txCI.getText().toString() + "?";
        ViewGroup group = rootView.findViewById(R.id.frmTicket);

        UssdHelper.actionCallUSSDBack(context, "106", cadena, msg, group, getFragmentManager());
    }

    /**
     * Returns false and focuses the field when the ID is blank or whitespace; a valid entry clears
     * the error and frees its space.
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

    /**
     * Asks for the soft keyboard only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Sets tipoServicio to position plus one, so the first entity gives 1 and the fourth gives 4.
     * Picking the fourth shows the bank-service dropdown and clears its text, so the user has to
     * choose again; any other pick hides it. The ID hint shows the passport wording for the first
     * entry only.
     */
    public DropDownSpinner.OnItemClickListener spClickEntidad =
            new DropDownSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if ((tipoServicio = position + 1) == 4) {
                        lyServicioBanco.setVisibility(View.VISIBLE);
                        spServicioBanco.setText("");
                    } else {
                        lyServicioBanco.setVisibility(View.GONE);
                        tipoServicio = position + 1;
                    }
                    if (position > 0)
                        txCI.setHint(R.string.hint_ci_propietario);
                    else
                        txCI.setHint(R.string.hint_ci_pasaporte);
                }
            };

    public DropDownSpinner.OnItemClickListener spClickServicio =
            new DropDownSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Bank services continue the numbering after the entities: position 0 gives 4,
                    // matching the fourth entity, and position 2 gives 6.
                    tipoServicio = position + 4;
                    if (position > 0)
                        txCI.setHint(R.string.hint_ci_propietario);
                    else
                        txCI.setHint(R.string.hint_ci_pasaporte);
                }
            };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears whatever the activity added, then loads the QR menu and hides three of its items
        // so the rest, including the scan item, stay visible.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);

        MenuItem itemSgen = menu.findItem(R.id.qrsgen);
        itemSgen.setVisible(false);

        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);

        MenuItem itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        // Arguments for the scanner carry this screen's option and the current agency, using the
        // keys this fragment reads in onCreateView.
        Bundle arg = new Bundle();
        arg.putSerializable("Nl0yptXmjQ", Opcion.EliminarReservasTicket);
        arg.putSerializable("R1sDOSqZ2z", agencia);

        switch (menuItem.getItemId()) {
            case R.id.qrscan:
                // From API 23 the camera permission is checked at run time; if it is denied, only
                // the request is made and the scanner is not opened on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 0);
                    } else {
                        QrScanFragment qr = new QrScanFragment();
                        qr.setArguments(arg);
                        // The scanner replaces this fragment in containerView and is put on the
                        // back stack, so pressing back returns to this form.
                        activity
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.containerView, qr)
                                .addToBackStack(null)
                                .commit();
                    }
                } else {
                    QrScanFragment qr = new QrScanFragment();
                    qr.setArguments(arg);
                    activity
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.containerView, qr)
                            .addToBackStack(null)
                            .commit();
                }
                return true;
            default:
                break;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    public void mensajeAyuda(final String title, final String mensaje) {

        // Wrapped in a SpannableString so any link spans in the text can be clicked once the
        // movement method is set.
        final SpannableString spannableString = new SpannableString(mensaje);

        // Dialogs must be built on the UI thread; posting through the activity lets this method be
        // called from other threads too.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();

                // The message TextView only exists after show, so the lookup below has to come
                // after this call.
                alertDialog.show();

                // Make the textview clickable.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }
}

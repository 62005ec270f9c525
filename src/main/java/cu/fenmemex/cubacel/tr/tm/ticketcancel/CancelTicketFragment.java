/*
 * Collects an entity choice, an optional bank-service choice and an identity number, then builds a
 * star-separated request string that it hands to UssdCallHelper.actionCallUSSDBack along with a
 * confirmation message. The identity field can be prefilled from a "QRData" argument. The options
 * menu can open QrScanFragment in place of this form. The dropdown listeners write tipoServicio,
 * and submitForm reads it, so the value sent always reflects the last dropdown selection.
 */
package cu.fenmemex.cubacel.tr.tm.ticketcancel;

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

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.qrscan.QrScanFragment;
import cu.fenmemex.cubacel.tr.tm.common.UssdCallHelper;
import cu.fenmemex.cubacel.tr.tm.common.DropdownSpinner;
import cu.fenmemex.cubacel.tr.tm.common.enums.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.enums.AgencyType;

public class CancelTicketFragment extends Fragment {
    /**
     * Becomes the first segment of the request string built in submitForm.
     */
    private String agencyId = "4";

    private TextInputLayout lyEntidad;
    private TextInputLayout lyServicioBanco;
    private TextInputLayout lyCI;
    private DropdownSpinner spEntidad,spServicioBanco;

    private AutoCompleteTextView txCI;

    private Button btnAceptar;

    public Activity activity;
    public Context context;
    public View rootView;
    /**
     * Raw scanned text taken from the arguments; stays empty when no "QRData" argument was passed.
     */
    private String qrdata="";

    private TextView toolbar_title;
    public AppCompatImageView btHelp;
    /**
     * Second segment of the request string. It stays 0 until a dropdown item is picked, and
     * submitForm refuses to run while the entity field is empty.
     */
    public int tipoServicio = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so that mensajeAyuda can post its dialog to the UI thread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cancel_ticket, container, false);
        // The context is taken from the parent container, so this view must be inflated into a
        // non-null container.
        context = container.getContext();

        txCI = rootView.findViewById(R.id.txCI);
        txCI.setHint(R.string.hint_ci_pasaporte);
        lyCI = rootView.findViewById(R.id.lyCI);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.opcion_eliminar_reserva_ticket);

        btnAceptar = rootView.findViewById(R.id.btnAceptar);

        //Tipo Entidad
        ArrayAdapter<CharSequence> adapterEntidad = ArrayAdapter.createFromResource(context, R.array.array_entidad_ticket_metro, android.R.layout.simple_list_item_1);
        adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spEntidad = rootView.findViewById(R.id.spEntidad);
        spEntidad.setAdapter(adapterEntidad);

        spEntidad.setOnItemClickListener(spClickEntidad);

        lyServicioBanco = rootView.findViewById(R.id.lyServicioBanco);
        spServicioBanco = rootView.findViewById(R.id.spServicioBanco);

        // Starts hidden and is shown only when the entity at position 3 is chosen; submitForm
        // validates it only while it is visible.
        lyServicioBanco.setVisibility(View.GONE);
        //Tipo Servicio Bancario
        ArrayAdapter<CharSequence> adapterServicios = ArrayAdapter.createFromResource(context, R.array.array_servicios_bancarios_miturno, android.R.layout.simple_list_item_1);
        adapterServicios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spServicioBanco.setAdapter(adapterServicios);

        spServicioBanco.setOnItemClickListener(spClickServicio);

        lyEntidad = rootView.findViewById(R.id.lyEntidad);

        btnAceptar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                submitForm();
            }
        });

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);


        btHelp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda","La opci\u00f3n Eliminar MiTurno permite cancelar la reserva para el servicio seleccionado. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });

        Bundle args = getArguments(); //# Para obtener la data enviada desde otro fragment

        // The identity number is the text after the first "CI:" and before the next "FV", trimmed,
        // so "N:X CI: A1 FV:Z" gives "A1". If "CI:" is absent, index 1 throws, and the catch
        // empties the field.
        if (args!=null && args.containsKey("QRData")){
            this.qrdata = args.getString("QRData");
            try {
                String ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(ci);
            } catch (Exception e){
                txCI.setText("");
            }
        }

        return rootView;
    }

    private void submitForm() {
        if (!validateSpEntidad()) {
            return;
        }

        // A hidden service field may still hold an old value, but it is not checked.
        if (lyServicioBanco.getVisibility() == View.VISIBLE) {
            if (!validateSpServicioBanco()) {
                return;
            }
        }

        if (!validateCI()) {
            return;
        }

        // The value is sent untrimmed, because validateCI trims only to test for emptiness. For
        // example, agencyId "4", tipoServicio 5 and CI "A1" give "4*5*A1".
        String cadena = agencyId+"*"+tipoServicio+"*"+txCI.getText().toString();
        String msg = "Desea eliminar la reserva al beneficiario con CI: "+txCI.getText().toString()+"?";

        ViewGroup ll = (ViewGroup) rootView.findViewById(R.id.frmTicket);
        cu.fenmemex.cubacel.tr.tm.common.UssdCallHelper.actionCallUSSDBack(context,"106",cadena, msg,ll,getFragmentManager());
    }

    /**
     * Rejects empty or whitespace-only input by showing an error on the layout and focusing the
     * field. Otherwise it turns the error display off.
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
     * Same check as validateCI, but applied to the bank-service dropdown text with a different
     * error string.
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

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public DropdownSpinner.OnItemClickListener spClickEntidad = new DropdownSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View item, int position) {
            // Position 3 gives tipoServicio 4, shows the service dropdown and clears any earlier
            // service choice, so a new one must be picked before submitting. Any other position
            // gives tipoServicio position+1 and hides it.
            if ((tipoServicio = position + 1) == 4) {
                lyServicioBanco.setVisibility(View.VISIBLE);
                spServicioBanco.setText("");
            } else {
                lyServicioBanco.setVisibility(View.GONE);
                tipoServicio = position + 1;
            }

            // Position 0 uses the passport hint; every other position uses the owner hint.
            if (position>0){
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
        }
    };

    public DropdownSpinner.OnItemClickListener spClickServicio = new DropdownSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View item, int position) {
            // Replaces the 4 set by the entity listener, so service position 0 gives 4 and
            // position 1 gives 5. The hint follows the same position-0 rule.
            tipoServicio = position + 4;

            if (position>0){
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
        }
    };

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        // Clearing first prevents items from duplicating on each preparation; three items of the
        // inflated menu are then hidden.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem itemQr = menu.findItem(R.id.qrsgen);
        itemQr.setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        MenuItem menuRegister = menu.findItem(R.id.qrshare);
        menuRegister.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity fragmentActivity = getActivity();
        Bundle bundle = new Bundle();
        // The operation and agency types are passed to the scanner under these fixed keys.
        bundle.putSerializable("Nl0yptXmjQ",OperationType.EliminarReservasTicket);
        bundle.putSerializable("R1sDOSqZ2z",AgencyType.MiTransfer);
        switch (menuItem.getItemId()){
            case R.id.qrscan:
                // On API 23 and above, a denied camera permission only triggers the request with
                // code 0; the scanner is not opened on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                    requestPermissions(new String[]{Manifest.permission.CAMERA},0);
                else{
                    QrScanFragment qrScanFragment = new QrScanFragment();
                    qrScanFragment.setArguments(bundle);
                    // The scanner replaces the whole container and is added to the back stack, so
                    // Back returns to this form.
                    fragmentActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.containerView,qrScanFragment)
                            .addToBackStack(null)
                            .commit();
                }
                return true;
        }
        // Items other than qrscan fall through to the default handling.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds the dialog on the UI thread through the cached activity. The text is wrapped in a
     * SpannableString so that any link spans can be tapped once LinkMovementMethod is set.
     */
    public void mensajeAyuda(String titulo,String mensaje){
        final SpannableString s = new SpannableString(mensaje);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                final AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(titulo)
                        .setMessage(s)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();

                dialog.show();
                // Make the textview clickable. Must be called after show()
                TextView textView = dialog.findViewById(android.R.id.message);
                // The message view is looked up only after show() and may be null, hence the
                // guard.
                if (textView != null){
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
        });
    }

    /**
     * Checked first in submitForm, so an empty entity choice stops submission before tipoServicio
     * is used. It reuses the same error string as validateCI.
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
}

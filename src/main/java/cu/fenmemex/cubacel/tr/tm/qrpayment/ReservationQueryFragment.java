/*
 * Collects an identity number (CI) and sends it as a USSD request. The number is typed in or
 * prefilled from QR text passed in the "QRData" argument. onCreateView binds the views and the
 * help and accept listeners that submitForm, validateCI and mensajeAyuda later use, so those only
 * work once the view exists. submitForm joins agencyId and the CI with "*" and hands them to
 * UssdDialogs.actionCallUSSDBack with code "107". The options menu shows the scan item, which
 * opens QrScannerFragment2 once camera permission is granted.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class ReservationQueryFragment extends Fragment {

    /**
     * Taken from the container in onCreateView, so it is null until the view is built; used for
     * the permission check and the USSD dialog.
     */
    public Context context;
    /**
     * Set in onAttach; mensajeAyuda posts through it, so the help dialog needs the fragment to be
     * attached.
     */
    public Activity activity;
    public View rootView;
    private Button btnAceptar;
    private AutoCompleteTextView txCI;
    private TextView toolbar_title;
    private TextInputLayout lyCI;
    private int tipoBolsa = 0;
    private int entidad = 0;
    /**
     * First segment of the USSD string: CI "12345" gives "4*12345".
     */
    private String agencyId = "4";
    public AppCompatImageView btHelp;
    /**
     * Raw QR text from the arguments; stays empty when the fragment opens without "QRData".
     */
    private String qrdata = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.iztqswuf5d8cl, container, false);
        // A null container would throw here, so this layout must be inflated into a parent.
        context = container.getContext();
        txCI = rootView.findViewById(R.id.txCI);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        lyCI = rootView.findViewById(R.id.lyCI);
        toolbar_title.setText(R.string.opcion_consultar_reserva_ticket);
        btnAceptar = rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "La opción Consultar MiTurno permite conocer los datos de la reserva. " +
                        "Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });


        Bundle arg = this.getArguments();
        // The CI is the text after the first "CI:" and before the first "FV", trimmed. For
        // example, "N:X CI:12345 FV:Y" yields "12345". If "CI:" is absent, index [1] throws and
        // the field is cleared. If "FV" is absent, everything after "CI:" is used.
        if (arg != null && arg.containsKey("QRData")) {
            qrdata = arg.getString("QRData");
            try {
                String ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(ci);
            } catch (Exception ex) {
                txCI.setText("");
            }
        }

        return rootView;
    }

    /**
     * Stops silently after validateCI has shown its error. Otherwise it asks the user to confirm
     * the query, showing the message built here inside the frmTicket container.
     */
    private void submitForm() {
        if (!validateCI()) {
            return;
        }
        // Uses the raw field text. A CI of "12345" produces "4*12345".
        String cadena = agencyId +
                "*" + txCI.getText().toString();
        String msg = "Desea consultar la reserva al beneficiario con CI: " + txCI.getText().toString() + "?";
        ViewGroup frmTicket = rootView.findViewById(R.id.frmTicket);
        UssdDialogs.actionCallUSSDBack(context, "107",
                cadena, msg, frmTicket, getFragmentManager());
    }

    /**
     * Text of only spaces counts as empty. On success the error is cleared from the layout, so a
     * stale message disappears after a correction.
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
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first drops any items added by the activity or other fragments, so only menu_qr
        // is left, minus the three items hidden below.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem itemGen = menu.findItem(R.id.qrsgen);
        itemGen.setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        MenuItem itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();
        item.toString();
        Bundle arg = new Bundle();
        // These tags travel to the scanner so it knows which operation and category the scan
        // belongs to.
        arg.putSerializable("LyqBiLRvPp", OperationType.ConsultarReservasTicket);
        arg.putSerializable("DRsF1DGxtW",
                ProductCategory.MiTransfer);
        switch (item.getItemId()) {
            case R.id.qrscan:
                // Before Android M camera access is granted at install time, so the scanner opens
                // directly. On newer versions a denied permission only triggers a request with
                // code 0, and the scanner is not opened on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(android.Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_DENIED) {
                        String[] permissions = new String[]{Manifest.permission.CAMERA};
                        requestPermissions(permissions, 0);
                    } else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        // Replacing inside containerView and adding to the back stack lets Back
                        // return to this form.
                        activity.getSupportFragmentManager().beginTransaction().
                                replace(R.id.containerView, qr).addToBackStack(null).commit();
                    }
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().
                            replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Wraps the text in a SpannableString and builds the dialog on the UI thread through the
     * attached activity.
     */
    public void mensajeAyuda(String title, String mensaje) {
        final SpannableString spannableString = new SpannableString(mensaje);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(ReservationQueryFragment.this.getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create();
                dialog.show();
                // The message view is looked up after show(), once the dialog's views exist. The
                // null check skips link handling if it is not found.
                TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                if (messageView != null) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance()); // makes links in the message clickable
                }
            }
        });

    }
}

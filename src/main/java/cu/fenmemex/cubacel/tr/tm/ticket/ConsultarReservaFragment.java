/*
 * Lets the user look up a ticket reservation by identity card number (CI) and sends the query as
 * USSD through UssdDispatcher. The bank chosen earlier arrives as a BankType argument and is
 * mapped to a numeric code that leads the USSD value. The CI can be typed, or filled in from QR
 * data passed in as an argument. The options menu keeps the QR scan entry, which opens
 * QrScanFragment carrying the operation type and the same bank. A help icon shows an explanatory
 * dialog on the UI thread.
 */
package cu.fenmemex.cubacel.tr.tm.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.enums.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.enums.OperationType;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.qr.QrScanFragment;

public class ConsultarReservaFragment extends Fragment {
    /**
     * Set in onAttach and used by mensajeAyuda to post the dialog onto the UI thread.
     */
    public Activity activity;
    public Context context;
    /**
     * Raw QR text from the "QRData" argument; onCreateView cuts the CI out of it.
     */
    private String qrdata = "";
    public View rootView;
    private TextView toolbar_title;
    private AutoCompleteTextView txCI;
    private Button btnAceptar;
    private TextInputLayout lyCI;
    public AppCompatImageView btHelp;

    public BankType agencia;
    /**
     * Numeric bank code derived from agencia in onCreateView. It stays 0 when no bank argument was
     * given, or when the bank is none of the three mapped ones.
     */
    public int banco;

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {

        if (!validateCI()) {
            return;
        }

        String CI = txCI.getText().toString();

        // For BANDEC (code 2) and CI 12345678901, the value is "2*12345678901".
        String valorUSSD = banco + "*" + CI;
        String texto = "Desea consultar la reserva al beneficiario con CI: " + txCI.getText().toString() + "?";

        final ViewGroup action = rootView.findViewById(R.id.frmTicket);
        // Unlike the recharge forms, dispatch goes through the static UssdDispatcher with this
        // fragment's manager rather than through a cast to the host activity.
        UssdDispatcher.actionCallUSSDBack(context, "107", valorUSSD, texto, action, getFragmentManager());
    }

    /**
     * Wraps the message in a SpannableString and sets LinkMovementMethod on the dialog's message
     * view, so link spans in the text can be clicked. The lookup comes after show() because the
     * dialog's views are created when it is shown.
     */
    public void mensajeAyuda(String title, String message) {
        SpannableString s = new SpannableString(message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).r(title).i(s).n("OK", null)
                        .n("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).a();
                alertDialog.show();
                TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
                if (message != null){
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.ckcyhgieu2gmj, container, false);
        this.context = container.getContext();
        this.txCI = this.rootView.findViewById(R.id.txCI);
        this.toolbar_title = this.rootView.findViewById(R.id.toolbar_title);
        this.lyCI = this.rootView.findViewById(R.id.lyCI);
        this.toolbar_title.setText(R.string.opcion_consultar_reserva_ticket);
        this.btnAceptar = this.rootView.findViewById(R.id.btnAceptar);

        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultarReservaFragment.this.submitForm();
            }
        });


        this.btHelp = this.rootView.findViewById(R.id.btHelp);

        this.btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConsultarReservaFragment.this.mensajeAyuda("Ayuda", "La opción Consultar MiTurno permite conocer los datos de la reserva. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });

        // Example: for data "N:ANA CI:12345678901 FV:X", the part after "CI:" is split at "FV" and
        // trimmed to "12345678901". Text with no "CI:" makes tokens[1] throw, and the catch leaves
        // the field empty.
        if (getArguments() != null && getArguments().containsKey("QRData")) {
            qrdata = getArguments().getString("QRData");
            // The CI is the text between "CI:" and "FV" in the scanned data
            try {
                String[] tokens = qrdata.split("CI:");
                String[] ci = tokens[1].split("FV");
                String cid_dec = ci[0];
                cid_dec = cid_dec.trim();
                txCI.setText(cid_dec);
            } catch (Exception e) {
                txCI.setText("");
            }
        }

        // Key holding the BankType; onOptionsItemSelected passes the bank on to QrScanFragment
        // under the same key.
        if (getArguments() != null  && getArguments().containsKey("qF01IRoEoA")) {
            agencia = (BankType) getArguments().getSerializable("qF01IRoEoA");
            // Bank code used as the first USSD parameter
            switch (agencia) {
                case BANDEC:
                    banco = 2;
                    break;
                case BPA:
                    banco = 1;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
                default:
                    break;
            }

        }
        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        item.toString();
        Bundle params = new Bundle();
        // Both entries become QrScanFragment's arguments; agencia is null if this fragment got no
        // bank argument.
        params.putSerializable("zICVWt1tnC", OperationType.ConsultarReservasTicket);
        params.putSerializable("qF01IRoEoA", agencia);
        int i = item.getItemId();
        if (i == R.id.qrscan) {
            // On API 23 and later, a result of -1 (PackageManager.PERMISSION_DENIED) requests the
            // camera permission with request code 0 instead of opening the scanner.
            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission("android.permission.CAMERA") == -1) {

                this.requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA}
                        , 0);
            } else {

                Fragment fragment = new QrScanFragment();
                fragment.setArguments(params);
                activity.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
            }
            // The scan item is reported as handled in both branches; any other item goes to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {


        super.onPrepareOptionsMenu(menu);
        // Clears whatever was already in the menu and inflates menu_qr fresh, then hides three of
        // its items.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);
        menu.findItem(R.id.itemCargarLink).setVisible(false);
        menu.findItem(R.id.qrshare).setVisible(false);
    }

    /**
     * Rejects only an empty or blank CI; no length or format check is made. The error text uses
     * the empty-account message resource.
     */
    public boolean validateCI() {
        if (this.txCI.getText().toString().trim().isEmpty()) {
            this.lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.txCI);
            return false;
        }
        this.lyCI.setErrorEnabled(false);
        return true;
    }
}

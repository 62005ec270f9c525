/*
 * Collects an identity-card number, typed or extracted from QR text in the arguments, and sends a
 * USSD query with code "121". The parameters are the bank number, "*", and the number as typed.
 * The bank number comes from a ProductCategory argument: BPA maps to 1, BANDEC to 2 and
 * Metropolitano to 3; any other value leaves banco at 0. The options menu has a scan item. Once
 * camera permission is held, that item replaces this fragment in containerView with
 * QrScannerFragment, passing the operation type and the current agency. A help icon opens a dialog
 * whose message supports clickable links.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.services;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment;

public class ConsultaSindicatoFragment extends Fragment {

    public Context context;
    public Activity activity;
    public View rootView;

    private AutoCompleteTextView txCI;
    public AppCompatImageView btHelp;

    private TextView toolbar_title;
    private TextInputLayout lyCI;

    private Button btnAceptar;

    public ProductCategory agencia;
    public int banco;

    /**
     * Holds the raw text from the "QRData" argument and stays empty when no such argument was
     * given.
     */
    private String qrdata = "";


    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only blankness is checked. Any non-blank text counts as a valid CI.
     */
    public boolean validateCI() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
            return true;
        }
    }

    private void submitForm() {
        if (!validateCI())
            return;

        // Example: banco 2 with the CI "123" gives "2*123". With no recognised agency the prefix
        // is "0".
        final String parametros = String.valueOf(banco) + "*" + txCI.getText().toString();
        String mensaje = "¿Desea consultar los pagos realizados del sindicato para el CI: " + txCI.getText().toString() + "?";

        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmTicket);
        // The confirmation question and the parameters go to UssdDialogs together with the
        // frmTicket container.
        UssdDialogs.actionCallUSSDBack(context, "121", parametros, mensaje, viewGroup, getFragmentManager());
    }

    public void mensajeAyuda(final String title, final String message) {
        final SpannableString spannableMessage = new SpannableString(message);
        // Posting through the activity captured in onAttach makes sure the dialog is built on the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableMessage)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();

                // The message TextView exists only after show(), so the link handling has to be
                // attached after this call.
                alertDialog.show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                // The lookup is guarded because the dialog's view may not contain a view with that
                // id.
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept so that mensajeAyuda can post work to the UI thread.
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onPrepareOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.duvomomsjctyd, container, false);
        context = container.getContext();

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        toolbar_title.setText(R.string.opcion_conultar_pagos_sindicato);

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
                mensajeAyuda("Ayuda", "La opción Consulta Sindicato permite conocer los datos sobre los meses pagados del sindicato. " +
                        "Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });

        Bundle arguments = this.getArguments();
        if (arguments != null && arguments.containsKey("QRData")) {
            qrdata = arguments.getString("QRData");
            String ci = "";
            try {
                // Example: "... CI: 123 FV ..." is split after "CI:" and before "FV", then trimmed
                // to "123". When the text has no "CI:" the index 1 access throws, or a null string
                // throws, and the field is cleared instead.
                ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(ci);
            } catch (Exception ex) {
                txCI.setText("");
            }
        }

        if (arguments != null && arguments.containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) this.getArguments().getSerializable("DRsF1DGxtW");
            // Only BPA, BANDEC and Metropolitano set banco. When the key is absent or another
            // value arrives, banco keeps its default 0.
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
                default:
                    break;
            }
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        item.toString();
        Fragment fragmentQr;
        Bundle b = new Bundle();
        // The bundle hands the operation and the current agency to QrScannerFragment.
        b.putSerializable("LyqBiLRvPp", OperationType.ConsultarPagosSindicato);
        b.putSerializable("DRsF1DGxtW", agencia);

        switch (item.getItemId()) {
            case R.id.qrscan:

                // Before API 23 permissions are granted at install time, so the scanner opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // This fragment has no permission-result handler, so after granting, the
                    // scan item has to be selected again.
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        // The request uses request code 0, and the scanner is not opened in this
                        // pass.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        fragmentQr = new QrScannerFragment();
                        fragmentQr.setArguments(b);
                        // Adding the transaction to the back stack lets Back return to this form.
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragmentQr).addToBackStack(null).commit();
                    }
                } else {
                    fragmentQr = new QrScannerFragment();
                    fragmentQr.setArguments(b);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragmentQr).addToBackStack(null).commit();
                }
                // Returning true consumes the scan selection. Other items fall through to the
                // superclass.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating so that items from the activity or from earlier
        // screens do not accumulate. Three of the inflated items are then hidden.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);
        menu.findItem(R.id.itemCargarLink).setVisible(false);
        menu.findItem(R.id.qrshare).setVisible(false);
    }

}

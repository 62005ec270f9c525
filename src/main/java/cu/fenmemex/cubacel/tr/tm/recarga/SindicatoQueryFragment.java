/*
 * Lets the user query sindicato payments by identity card number. The number can be typed, or
 * prefilled in onCreateView from a QRData argument; a DRsF1DGxtW argument selects the agency and
 * its bank number. submitForm validates the number, builds the payload bank*CI and passes it, with
 * code 121 and a confirmation question, to UssdDialogs. The options menu offers a QR scan that,
 * once camera permission is granted, replaces this screen with QrScannerFragment2 and passes it
 * the operation type and agency.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

public class SindicatoQueryFragment extends Fragment {
    public View rootView;
    /**
     * Set in onAttach; mensajeAyuda posts its dialog through it.
     */
    public Activity activity;
    public Context context;
    private AutoCompleteTextView txCI;
    private TextInputLayout lyCI;
    private Button btnAceptar;
    private TextView toolbar_title;
    public AppCompatImageView btHelp;
    private String qrdata = "";
    /**
     * BPA gives 1, BANDEC 2, Metropolitano 3 and MiTransfer 4. Any other category, or no argument,
     * leaves 0, which is then sent as the first payload field.
     */
    public int banco;
    public ProductCategory agencia;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.iztqswuf5d8cl, container, false);
        this.context = container.getContext();

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        toolbar_title.setText(R.string.opcion_conultar_pagos_sindicato);
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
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
                mensajeAyuda("Ayuda", "La opción Consulta Sindicato permite conocer los datos sobre los meses pagados del sindicato. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });

        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("QRData")) {
            qrdata = arg.getString("QRData");
            try {
                // Takes the text after the first CI: and before the next FV, trimmed: N:X CI: 123
                // FV:Y gives 123. Without CI:, index 1 is out of range and the catch leaves the
                // field empty.
                String ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(ci);
            } catch (Exception ex) {
                txCI.setText("");
            }
        }
        if (arg != null && arg.containsKey("DRsF1DGxtW")) {
            // Re-reads getArguments(), the same bundle already held in arg.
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
                case MiTransfer:
                    banco = 4;
                    break;
            }
        }
        return rootView;
    }


    private void submitForm(){
        if (!validateCI()) {
            return;
        }
        // The card number is sent as typed, untrimmed, although validateCI checks the trimmed
        // text; bank 2 and 123 give 2*123.
        String cadena = String.valueOf(banco) + "*" + txCI.getText().toString();

        String msg = "¿Desea consultar los pagos realizados del sindicato para el CI: " + txCI.getText().toString() + "?";

        ViewGroup group = rootView.findViewById(R.id.frmTicket);

        UssdDialogs.actionCallUSSDBack(context, "121", cadena, msg, group, getFragmentManager());
    }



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

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first drops items added by the activity or by earlier fragments. The QR menu is
        // then inflated, with its generate, load-link and share entries hidden.
        menu.clear();

        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);

        menu.findItem(R.id.qrsgen).setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        MenuItem itemShare =  menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final FragmentActivity fragmentActivity = getActivity();
        menuItem.toString();
        // Arguments for the scanner are built on every selection, including items passed on to the
        // superclass.
        final Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp",OperationType.ConsultarPagosSindicato);
        arg.putSerializable("DRsF1DGxtW", agencia);

        switch (menuItem.getItemId()) {

            case R.id.qrscan:
                // From API 23 on, a missing camera permission is requested with code 0, and the
                // scanner is not opened on this tap. Below API 23, or once permission is granted,
                // it opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {

                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    // addToBackStack lets Back return to this query screen.
                    fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

    }

    public void mensajeAyuda(final String title, final String mensaje) {

        final SpannableString spannableString = new SpannableString(mensaje);
        // Runs the dialog code on the UI thread; if the caller is already on it, runOnUiThread
        // executes it at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();
                alertDialog.show();
                // The message view exists only after show(). Making it link-aware lets any link
                // spans in the text respond to taps.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }
}

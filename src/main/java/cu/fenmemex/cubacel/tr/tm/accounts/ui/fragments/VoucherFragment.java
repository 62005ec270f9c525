/*
 * Takes a voucher key, typed or filled from a scanned QR code, and sends it to the host activity's
 * three-argument actionCallUSSD as "662*" followed by the key. onCreateView wires the QR button to
 * getQR and the accept button to submitForm, then calls completarQR. completarQR copies any
 * "QRData" argument into the key field. getQR either requests the camera permission or replaces
 * the current screen with a QrScannerFragment2 carrying an operation type and a product category.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;

public class VoucherFragment extends Fragment {
    private EditText inputClave;
    private TextInputLayout inputLayoutClaver;
    public View rootView;
    public ImageButton btnQR;
    public Context context;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.extoln57989zd, container, false);
        context = container.getContext();
        inputLayoutClaver = rootView.findViewById(R.id.input__layout_gclavebono);

        inputClave = rootView.findViewById(R.id.input_gclavebono);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnQR = rootView.findViewById(R.id.btnQRScan);
        btnQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getQR();
            }
        });
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        // This must run after inputClave is bound, because completarQR writes into it; it runs on
        // every view creation.
        completarQR();

        return rootView;
    }

    private void submitForm() {
        if (validateAutentificacion()) {
            // The key "123456" produces "662*123456".
            String cadena = "662*" + inputClave.getText().toString();
            String msg = "Verifique la clave del bono antes de afectuar la recarga:  " + inputClave.getText().toString();
            ViewGroup group = rootView.findViewById(R.id.frmRecargarMovil);
            TransferMovilActivity bs = new TransferMovilActivity();
            // A null agent, or an agent code containing "-1", routes through MainActivity; any
            // other code routes through MainActivity2.
            if(bs.getCodeAgent()!=null) {
                if (bs.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD(cadena, msg, group);
                } else {
                    ((MainActivity2) getActivity()).actionCallUSSD(cadena, msg, group);
                }
            } else {
                ((MainActivity) getActivity()).actionCallUSSD(cadena, msg, group);
            }

        }

    }

    private void getQR() {
        FragmentActivity activity = getActivity();
        Bundle arg = new Bundle();
        // The operation type and product category travel to the scanner in its arguments under
        // these two fixed keys.
        arg.putSerializable("LyqBiLRvPp", OperationType.Recarga_Cupon);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.FENMEMEX);


        // Runtime permission checks exist from API 23; below that the scanner is opened directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                String permission[] = {Manifest.permission.CAMERA};
                // On this path only the permission request is made, with request code 0. The class
                // handles no permission result, so the QR button must be tapped again after
                // permission is granted.
                requestPermissions(permission, 0);
            } else {
                QrScannerFragment2 qr = new QrScannerFragment2();
                qr.setArguments(arg);
                // Replacing containerView and adding the transaction to the back stack lets Back
                // return to this form.
                activity.getSupportFragmentManager().beginTransaction().
                        replace(R.id.containerView, qr)
                        .addToBackStack(null)
                        .commit();

            }
        } else {
            QrScannerFragment2 qr = new QrScannerFragment2();
            qr.setArguments(arg);
            activity.getSupportFragmentManager().beginTransaction().
                    replace(R.id.containerView, qr)
                    .addToBackStack(null)
                    .commit();
        }
    }


    /**
     * Only emptiness is checked; there is no length or digit rule for the voucher key here.
     */
    private boolean validateAutentificacion() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClaver.setError(context.getString(R.string.err_msg_clave_bono_invalid));
            requestFocus(inputClave);
            return false;
        }

        inputLayoutClaver.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    public void completarQR() {

        String data = "";
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("QRData")) {
                String qrdata = arg.getString("QRData");
                // A value made only of digits is used as it is. Otherwise the non-digit characters
                // are filtered out, so "AB-12 34" becomes "1234".
                if (!qrdata.matches("^[0-9]+$")) {
                    // Keep only the digits of the scanned code
                    for (int i = 0; i < qrdata.length(); i++) {
                        if (Character.isDigit(qrdata.charAt(i))) {
                            data = data + qrdata.charAt(i);

                        }
                    }

                } else {
                    data = qrdata;
                }


                // The test is on the raw scanned text, so scanned text with no digits clears the
                // key field.
                if (qrdata.length() > 0) {
                    inputClave.setText(data);
                }

            }
        }

    }
}

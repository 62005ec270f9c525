/*
 * Collects a vote type and a message body and, after the user confirms, sends the body by SMS to
 * the number tied to that type: type 0 goes to "2899" and type 1 to "3099". The type and body come
 * either from the drop-down and text field or from a "QRData" argument, which completarQR parses
 * when the view is created. getQR replaces this fragment with QrScannerFragment2, after a camera
 * permission check on API 23 and later. A confirmed send pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.services.sms;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.SmsHelper;

public class VoteSmsFragment extends Fragment {
    private TextInputLayout textInputLayoutBody;
    private EditText txBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zhrmxcj0ge6yn, container, false);
        context = container.getContext();

        textInputLayoutBody = rootView.findViewById(R.id.textInputLayoutBody);
        txBody = rootView.findViewById(R.id.txBody);

        // Holds the same array that backs the adapter, so completarQR can show the label that
        // matches a number by index.
        tipo =  getResources().getStringArray(R.array.array_voto);

        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoSource = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoSource);
        adapterTipo = ArrayAdapter.createFromResource(context, R.array.array_voto,
                android.R.layout.simple_list_item_1);
        adapterTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoSource.setAdapter(adapterTipo);

        // Each selection stores the destination in sender, which is the shared state submitForm
        // later checks.
        spinnerTipoSource.setOnItemClickListener(spClickTipo);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnQR = (ImageButton) rootView.findViewById(R.id.btnQRScan);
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

        // Runs only after txBody, spinnerTipoSource and tipo are set, because it writes into all
        // three.
        completarQR();

        return rootView;
    }

    private void submitForm() {
        // The body is read fresh from the field, so edits made after a QR fill are the ones sent.
        // An empty body still passes.
        body = txBody.getText().toString().trim();

        // An empty sender means no type was chosen, either from the drop-down or from QR data.
        if (sender.isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de voto");
            return;
        }
        inputLayoutTipoMoneda.setError(null);

        showSendSMS(sender, body, "¿Desea enviar un SMS con el voto seleccionado?");
    }

    /**
     * Skips the first ten characters of the QR text and splits the rest on commas. Field 0 picks
     * the number by containing "2899" or "3099", and field 1 becomes the body. Example:
     * "VOTOMOVIL:2899,ABC" gives "2899,ABC", then sender "2899", label tipo[0] and body "ABC". If
     * field 0 matches neither number, sender keeps its earlier value but the body is still set.
     */
    public void completarQR() {
        try {
            if (getArguments() != null) {
                Bundle arg = getArguments();
                if (arg.containsKey("QRData")) {
                    String qrdata = arg.getString("QRData");
                    if (qrdata.contains("VOTOMOVIL")) {
                        String[] parametros = qrdata.substring(10).split(",");
                        if (parametros[0].contains("2899")) {
                            sender = "2899";
                            spinnerTipoSource.setText(tipo[0]);
                        } else {
                            if (parametros[0].contains("3099")) {
                                sender = "3099";
                                spinnerTipoSource.setText(tipo[1]);
                            }
                        }
                        body = parametros[1].trim();
                        txBody.setText(body);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, such as text with no comma that leaves no field 1, is logged and
            // swallowed. Values assigned before the failure stay in place.
            Log.i("hmbikx50ruphj", ex.getMessage());
        }
    }

    private void showSendSMS(String Origen, String Message_SMS, String Message_User) {
        final String phone = Origen;
        final String msms = Message_SMS;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder
                .setTitle("Seleccione")
                .setMessage(Message_User)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SmsHelper.send_sms(phone, msms, getContext());

                        // After sending, the back stack is popped to return to the previous
                        // screen.
                        getFragmentManager().popBackStack();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the scanner with the VotoMovil operation and the FENMEMEX category stored under the keys
     * shown.
     */
    private void getQR() {
        // The bundle keys and values are the ones the scanner fragment receives as its arguments.
        FragmentActivity activity = getActivity();
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.VotoMovil);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.FENMEMEX);
        // Below API 23, permissions are granted at install time, so the scanner opens without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // When the permission is denied, only the request is made and the scanner is not
                // opened on this tap.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                QrScannerFragment2 qr = new QrScannerFragment2();
                qr.setArguments(arg);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerView, qr).addToBackStack(null).commit();
            }
        } else {
            QrScannerFragment2 qr = new QrScannerFragment2();
            qr.setArguments(arg);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.containerView, qr).addToBackStack(null).commit();
        }
    }

    public View rootView;
    private Button btnAceptar;
    public Context context;
    public String[] tipo;
    /**
     * Both start empty. sender stays empty until a drop-down selection or completarQR sets it.
     */
    public String sender = "", body = "";
    public HistoryDropDownView spinnerTipoSource;
    public ArrayAdapter<CharSequence> adapterTipo;
    public TextInputLayout inputLayoutTipoMoneda;
    public ImageButton btnQR;
    /**
     * Positions follow the order of array_voto, which is the same order completarQR uses when it
     * indexes tipo.
     */
    private HistoryDropDownView.OnItemClickListener spClickTipo =
            new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 0:
                    sender = "2899";
                    break;
                case 1:
                    sender = "3099";
                    break;
            }
        }
    };
}

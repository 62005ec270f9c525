/*
 * Builds the form that sends a vote by SMS. The user picks a vote type, which sets the destination
 * number in sender, and types the vote text, or scans a QR code that fills in both. onCreateView
 * binds the views, loads the array_voto entries into tipo and the spinner, wires the QR and accept
 * buttons, and finally calls completarQR to apply any QRData argument. submitForm checks that
 * sender is set and shows a yes/no dialog, and only a yes hands the number and text to SmsHelper.
 */
package cu.fenmemex.cubacel.tr.tm.ui.vote.sms;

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

import cu.fenmemex.cubacel.tr.tm.util.ProviderTypes.BankServiceType;
import cu.fenmemex.cubacel.tr.tm.util.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.util.SmsHelper;
import cu.fenmemex.cubacel.tr.tm.util.SpinnerView;
import cu.fenmemex.cubacel.tr.tm.qr.QrScanFragment;
import cu.fenmemex.cubacel.tr.tm.R;

/**
 * Devuelve un vista que a su vez crea un fragmento que permite enviar un SMS con la información
 * del voto
 */
public class VoteSmsFragment extends Fragment {

    public View rootView;
    public Context context;
    private TextInputLayout textInputLayoutBody;
    private EditText txBody;
    private Button btnAceptar;
    /**
     * Stays empty until a spinner pick or a QR result sets it. Submitting before either sends
     * nothing and marks the vote type field.
     */
    public String sender = "";
    public String body = "";
    public ArrayAdapter<CharSequence> adapterTipo;
    public SpinnerView spinnerTipoSource;
    public TextInputLayout inputLayoutTipoMoneda;
    public ImageButton btnQR;

    /**
     * Vote type labels from array_voto. Index 0 must be the 2899 type and index 1 the 3099 type,
     * since both the spinner listener and completarQR assume this.
     */
    public String[] tipo;
    public VoteSmsFragment() {

    }

    private void getQR() {
        FragmentActivity activity = getActivity();
        Bundle bundle = new Bundle();
        // The scanner receives the vote and FENMEMEX service types under these two keys.
        bundle.putSerializable("xSFUUb6Sbz", BankServiceType.VotoMovil);
        bundle.putSerializable("BZ3epPcqC8",ServiceType.FENMEMEX);
        // From API 23 on, camera access is a runtime permission. If it is denied, this call only
        // requests it and does not open the scanner, so scanning starts on a later tap once it is
        // granted. Below API 23 the scanner is opened directly.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            int check = context.checkSelfPermission(Manifest.permission.CAMERA);
            if (check == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},0);
            }else{
                QrScanFragment qfragment = new QrScanFragment();
                qfragment.setArguments(bundle);
                activity.getSupportFragmentManager().n().p(R.id.containerView, qfragment).f(null).h();
            }
        }else{
            QrScanFragment qfragment = new QrScanFragment();
            qfragment.setArguments(bundle);
            activity.getSupportFragmentManager().n().p(R.id.containerView, qfragment).f(null).h();
        }
    }
    /**
     * Asks pregunta in a yes/no dialog. Si sends mensaje to number through SmsHelper, while No
     * just dismisses the dialog and sends nothing.
     */
    private void showSendSMS(final String number, final String mensaje,final String pregunta) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(pregunta);
        builder.setPositiveButton("Si",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SmsHelper.send_sms(number, mensaje, getContext());
                getFragmentManager().Y0();
            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    private void submitForm() {
        // The body is trimmed but not checked, so an empty text still reaches the confirmation
        // dialog.
        body = this.txBody.getText().toString().trim();
        String tmpNumero = this.sender;
        if (tmpNumero == null || tmpNumero.isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de voto");
            return;
        }
        // Clears an error left by an earlier failed attempt.
        inputLayoutTipoMoneda.setError(null);
        String mensaje = body;
        String pregunta = "¿Desea enviar un SMS con el voto seleccionado?";
        showSendSMS(tmpNumero,mensaje,pregunta);
    }
    private SpinnerView.OnItemClickListener spClickTipo = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions follow array_voto: 0 selects number 2899 and 1 selects 3099. Any other
            // position leaves sender unchanged.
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
    public void completarQR(){
        try {
            if(getArguments()!=null){
                Bundle bundle =  getArguments();
                if(bundle.containsKey("QRData")) {
                    String qrString = bundle.getString("QRData");
                    // Only a payload containing VOTOMOVIL is applied. Its first 10 characters are
                    // dropped and the rest is split on commas: the first part chooses the number
                    // and the second, trimmed, becomes the body. For example, a remainder of
                    // "2899, A1" sets sender to 2899, shows tipo[0] and puts A1 in txBody.
                    if(qrString.contains("VOTOMOVIL")) {
                        qrString = qrString.substring(10);
                        String[] args = qrString.split(",");
                        // When the first part holds neither number, sender and the spinner keep
                        // their values but the body is still filled in.
                        if(args[0].contains("2899")){
                            sender = "2899";
                            spinnerTipoSource.setText(tipo[0]);
                        }else if(args[0].contains("3099")){
                            sender = "3099";
                            spinnerTipoSource.setText(tipo[1]);
                        }
                        body = args[1].trim();
                        txBody.setText(body);
                    }
                }
            }
        }catch (Exception ex){
            Log.i("hqtixpwggaund",ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hliz6iidsiggs, container, false);
        context = container.getContext();
        textInputLayoutBody = (TextInputLayout) rootView.findViewById(R.id.textInputLayoutBody);
        txBody = (EditText) rootView.findViewById(R.id.txBody);
        tipo = getResources().getStringArray(R.array.array_voto);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoSource = (SpinnerView) rootView.findViewById(R.id.spinnerTipoSource);
        adapterTipo = ArrayAdapter.createFromResource(context, R.array.array_voto, android.R.layout.simple_list_item_1);
        adapterTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoSource.setAdapter(adapterTipo);
        spinnerTipoSource.setOnItemClickListener(spClickTipo);
        //buttons
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnQR = (ImageButton) rootView.findViewById(R.id.btnQRScan);
        btnQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQR();
            }
        });
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        // Runs last because it writes into the spinner, txBody and sender and reads tipo, all of
        // which are set up above.
        completarQR();
        return rootView;
    }
}

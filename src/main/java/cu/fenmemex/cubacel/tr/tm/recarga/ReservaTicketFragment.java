/*
 * Collects a beneficiary's identity card number and starts a USSD query of their ticket
 * reservation. The number can be typed or prefilled from scanned QR text passed in the arguments,
 * and the bank category from the arguments maps to a number from 1 to 3. On submit, the bank
 * number and the card number are joined with "*" and handed, with the code "107" and a
 * confirmation message, to UssdDialogs.actionCallUSSDBack. The options menu opens
 * QrScannerFragment2 in place of this form, passing it the operation type and the bank.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

/**
 * Fragmento para realizar la consulta de la reserva de ticket
 */

public class ReservaTicketFragment extends Fragment
{
    // Número del banco seleccionado (1 BPA, 2 BANDEC, 3 Metropolitano)
    public int banco;

    // Banco recibido en los argumentos
    public ProductCategory agencia;
    // Carnet de identidad del beneficiario
    private AutoCompleteTextView txCI;
    private TextView toolbar_title;


    /**
     * Stays empty unless a "QRData" argument replaces it in onCreateView.
     */
    private String qrdata = "";
    public AppCompatImageView btHelp;
    public Context context;
    public View rootView;
    public Activity activity;
    private TextInputLayout lyCI;
    private Button btnAceptar;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // mensajeAyuda runs its dialog through this cached activity, so the help dialog depends on
        // onAttach having run first.
        activity = getActivity();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.iztqswuf5d8cl, container, false);
        // This context is later used for the camera permission check and the USSD call.
        context = container.getContext();

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        lyCI = rootView.findViewById(R.id.lyCI);

        toolbar_title.setText(R.string.opcion_consultar_reserva_ticket);


        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(view -> submitForm());

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mensajeAyuda("Ayuda", "La opción Consultar MiTurno permite conocer los datos de la reserva. Puede utilizar el lector de QR para escanear su carnet de identidad");

            }
        });

        Bundle arg;

        arg = getArguments();
        if(arg != null)
        {
            if ( arg.containsKey("QRData") ) {
                qrdata = getArguments().getString("QRData");

                // Extraer el número de CI del texto leído del QR
                String CI;
                try
                {
                    // The card number is the text between the "CI:" marker and the first "FV" that
                    // follows it, with spaces trimmed. For "CI: 123 FV:x" it yields "123". Text
                    // without "CI:" makes index 1 out of range, and the catch below clears the
                    // field instead.
                    CI = qrdata.split("CI:")[1].split("FV")[0].trim();
                    txCI.setText(CI);;
                }
                catch (Exception ex)
                {
                    txCI.setText("");
                }

            }
        }

        arg = getArguments();

        if(arg != null)
        {
            if (arg.containsKey("DRsF1DGxtW")) {
                // Without this key the method returns early, so banco stays 0 and agencia stays
                // null.
                agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            } else return rootView;

            // Categories other than these three leave banco unchanged, which is 0 unless it was
            // set earlier.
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



    private void submitForm() {
        if (!validateCI()) {
            return;
        }


        String cadena;
        // With banco 2 and the card "123" this builds "2*123". The raw field text is used
        // untrimmed, although validation checks the trimmed text.
        cadena = String.valueOf(banco)+"*"+txCI.getText().toString();
        String msg ="Desea consultar la reserva al beneficiario con CI: "+ txCI.getText().toString() +"?";

        // The form's view group is passed to the dialog helper together with the fragment manager.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTicket);


        UssdDialogs.actionCallUSSDBack(context,"107", cadena, msg, group, getFragmentManager() );

}


    public boolean validateCI() {
        // Text made only of whitespace counts as empty and blocks submission.
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        } else
            lyCI.setErrorEnabled(false);

        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only if the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // Clearing first keeps items from earlier inflations or from the activity from piling up
        // each time the menu is prepared.
        menu.clear();

        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);

        MenuItem itemOpt;
        itemOpt = menu.findItem(R.id.qrsgen);
        // Generate, load-link and share are hidden, leaving the scan item that
        // onOptionsItemSelected handles here.
        itemOpt.setVisible(false);

        itemOpt = menu.findItem(R.id.itemCargarLink);
        itemOpt.setVisible(false);

        itemOpt = menu.findItem(R.id.qrshare);
        itemOpt.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean res = false;
        FragmentManager fm;
        FragmentTransaction ft;
        Bundle arg;

        FragmentActivity fa;


        fa = getActivity();
        String str;
        str =  item.toString();


        arg = new Bundle();
        // The scanner receives the operation type and the current bank under the same keys this
        // fragment reads.
        arg.putSerializable("LyqBiLRvPp", OperationType.ConsultarReservasTicket);

        arg.putSerializable("DRsF1DGxtW",agencia);


        switch (item.getItemId())
        {



            case R.id.qrscan:

                // Revisar permisos (a partir de API 23/M para la cámara en tiempo de ejecución)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED)
                {
                    fm = fa.getSupportFragmentManager();
                    ft = fm.beginTransaction();

                    QrScannerFragment2 f1 = new QrScannerFragment2();

                    f1.setArguments(arg);



                    // Adding to the back stack lets the back button return to this form.
                    ft.replace(R.id.containerView,f1, null).addToBackStack(null).commit();
                }
                else
                {
                    // Request code 0 is used. The branch still returns true, so the scan item
                    // counts as handled whether or not the scanner opened.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                }

                return true;

            default:
                // Any other item falls through to the default Fragment handling, and its result is
                // returned.
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;


    }


    public void mensajeAyuda(String titulo, String mensaje)
    {
        // Crear un mensaje formateado en el Label
        final SpannableString spannableString = new SpannableString(mensaje);

        // The dialog is built and shown on the UI thread through the activity cached in onAttach.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Construir un diálogo para mostrar
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(titulo)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { dialog.cancel(); } } )
                        .create()
                        ;

                // Mostrar el mensaje
                alertDialog.show();

                // Permitir enlaces en el texto del mensaje
                TextView tvID = (TextView) alertDialog.findViewById(android.R.id.message);
                // The message view exists only after show(), which is why it is looked up here.
                // Setting the link movement method lets links in the message respond to taps.
                if (tvID != null) { tvID.setMovementMethod(LinkMovementMethod.getInstance()); }
            }
        });

    }



}

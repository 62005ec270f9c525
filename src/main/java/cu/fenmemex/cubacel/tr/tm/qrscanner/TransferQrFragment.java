/*
 * Builds a QR code for receiving a transfer. Its text is a fixed header, then an account and a
 * phone, comma separated, drawn through ProductLogoBuilder into imageView. For transfer
 * operations, opening the screen fills the fields and the code from the account stored for the
 * category and the configured phone. The accept button validates the fields, regenerates the code
 * and, if the checkbox is ticked, stores the account. Tapping the image shows the current bitmap
 * in a dialog.
 */
package cu.fenmemex.cubacel.tr.tm.qrscanner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

/**
 * Fragment para transferencia mediante QR
 */
public class TransferQrFragment extends Fragment {
    public Context context;
    /**
     * Prefix of every generated code string; a comma follows each field, including the last.
     */
    public String HEADER_TRANSFER = "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA";
    private AutoCompleteTextView inputNumeroDestinatario;
    private AutoCompleteTextView inputPAM;
    private TextInputLayout inputLayoutNumeroDestinatario;
    private TextInputLayout inputLayoutPAM;
    private EditText inputPass;
    private TextInputLayout inputLayoutPass;
    private CheckBox guardarDatosCheck;
    /**
     * Both this and agencia come from the arguments and stay null when absent. Without
     * Transferencia, no code is auto-filled and the button does nothing.
     */
    public OperationType operacion;
    public ProductCategory agencia;
    public Button button;
    public ImageView imageView;
    public String EditTextValue;
    public EditText editText;
    public View rootView;
    public Bitmap bitmap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.z1ecbcadse8e6s, container, false);
        // This context is later used for resources, toasts and database initialisation.
        context = container.getContext();
        if(this.getArguments() != null){
            Bundle arg = this.getArguments();
            if(arg.containsKey("LyqBiLRvPp")){
                this.operacion = (OperationType) arg.getSerializable("LyqBiLRvPp");
            }
            if(arg.containsKey("DRsF1DGxtW")){
                this.agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
            }
        }
        imageView = (ImageView)rootView.findViewById(R.id.imageView);

        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario= (TextInputLayout) rootView.findViewById(R.id.input__layout_phone_confirm);

        inputPAM = (AutoCompleteTextView) rootView.findViewById(R.id.input_pfnumero);
        inputLayoutPAM = (TextInputLayout) rootView.findViewById(R.id.input__layout_pfnumero);

        guardarDatosCheck = (CheckBox) rootView.findViewById(R.id.checkGuardar);

        // Auto-fill runs before the listeners are attached, so the image already holds a code when
        // the user first taps it.
        if(OperationType.Transferencia == operacion){
            QRGenAutoTransferencia();
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog settingsDialog = new Dialog(getActivity());
                View v2 = getActivity().getLayoutInflater().inflate(R.layout.frrduiq9k0xcq, null);
                ImageView iv = (ImageView)v2.findViewById(R.id.profile_img_popup);
                // Reads whatever bitmap imageView currently shows, so the dialog mirrors the last
                // generated code.
                Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                iv.setImageBitmap(bm) ;
                settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                settingsDialog.setContentView(v2);
                settingsDialog.show();
            }
        });
        // Create a button click action
        button = (Button)rootView.findViewById(R.id.btn_aceptar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is checked before the number. The first failure sets an error on its
                // field and stops, so no code is generated.
                if(OperationType.Transferencia == operacion){
                    if (!validateCuenta())
                        return;
                    if (!validateNumber())
                        return;
                    boolean resp = QRGenNewTransferencia();
                    if(!resp){
                        Toast.makeText(context, "Ha ocurrido un error, chequee los datos insertados", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Decodes the logo resource on each call and hands it, with the text and a color resource id,
     * to ProductLogoBuilder.ProductLogo. The returned bitmap replaces the image.
     */
    public void generarQR(String cadena){
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.fenmemex);
        Bitmap logoMod = ProductLogoBuilder.ProductLogo(icon,cadena,false, R.color.primaryDarkColor);
        imageView.setImageBitmap(logoMod);
    }

    /**
     * Any exception is swallowed, leaving the fields and image as the layout set them.
     */
    public void QRGenAutoTransferencia(){
        String cadena="";
        String cuenta="";
        String movil="";
        try{
            DatabaseManager.init(context);
            TransferMovilActivity transferMovil = new TransferMovilActivity();
            cuenta = transferMovil.getqrcodeBk(agencia);
            if(cuenta!=""){
                // The phone comes from the first stored app configuration entry.
                movil = DatabaseManager.getInstance().getAllAppConfigLists().get(0).getPhone();
                // Example: account 1234567890123456 and phone 55555555 give the header followed by
                // ",1234567890123456,55555555,".
                cadena = HEADER_TRANSFER + "," + cuenta + "," + movil + ",";
                generarQR(cadena);
                inputPAM.setText(cuenta);
                inputNumeroDestinatario.setText(movil);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns false when the trimmed account is not 16 characters, when any exception occurs, or
     * when saving fails. A save failure still leaves the new code shown.
     */
    public boolean QRGenNewTransferencia(){
        String cadena="";
        String cuenta="";
        String movil="";
        try{
            cuenta = inputPAM.getText().toString().trim();
            if(cuenta.length() != 16){
                return false;
            }
            movil = inputNumeroDestinatario.getText().toString();
            // A phone of any other length, including empty, is replaced by an empty field, giving
            // header plus ",<account>,,". Here the length is taken untrimmed, unlike in
            // validateNumber.
            if(movil.length() != 8 && movil.length() != 10){
                movil = "";
            }
            cadena = HEADER_TRANSFER + "," + cuenta + "," + movil + ",";
            generarQR(cadena);
            if(guardarDatosCheck.isChecked()){
                DatabaseManager.init(context);
                TransferMovilActivity transferMovil = new TransferMovilActivity();
                // Saving goes through TransferMovilActivity.setqrcodeBk, and its result becomes
                // this method's result.
                if(transferMovil.setqrcodeBk(agencia,cuenta)){
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * An empty number passes. Only a non-empty trimmed number whose length is neither 8 nor 10
     * fails.
     */
    private boolean validateNumber() {
        if ((inputNumeroDestinatario.getText().toString().trim().length() != 8 && inputNumeroDestinatario.getText().toString().trim().length() != 10) && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(this.context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The trimmed account must be exactly 16 characters; an empty account and a wrong length show
     * different messages.
     */
    private boolean validateCuenta() {
        if (inputPAM.getText().toString().trim().isEmpty()) {
            inputLayoutPAM.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputPAM);
            return false;
        } else if (inputPAM.getText().toString().trim().length() != 16) {
            inputLayoutPAM.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputPAM);
            return false;
        }else {
            inputLayoutPAM.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}

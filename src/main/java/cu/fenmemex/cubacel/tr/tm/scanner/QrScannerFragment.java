/*
 * Scans a QR code with the camera, checks that its content fits the requested operation, asks the
 * user to pick a bank, and then opens the matching form fragment with the scanned text. The
 * AppConfig flag read in onCreateView selects one of two scanners for the whole lifetime of the
 * fragment. When isActivarMejoraQR() is false, a CameraX preview feeds frames to an ML Kit-style
 * barcode client; when it is true, a ZXingScannerView calls handleResult. Both paths store the
 * text in contenidoQR, check it with validarOperacion and call mostrarOpcion. The dialog sets
 * agencia, and enviarDatos uses operacion and agencia to choose the next fragment.
 */
package cu.fenmemex.cubacel.tr.tm.scanner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ui.services.coupon.RecargaCuponFragment;
import cu.fenmemex.cubacel.tr.tm.ui.services.vote.VotoMovilFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.PagoJsonFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.CajaExtraMetropolitanoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bpa.transfer.BpaTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metropolitano.transfer.MetropolitanoTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.forms.BandecTransferFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge2.MiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge2.ClasicaTransferFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge2.ReservasMiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.wallet.operations.EliminarReservasMiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge2.ConsultarReservasMiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge2.ModificarReservasMiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.recharge2.PagoGenericoFragment;
import cu.fenmemex.cubacel.tr.tm.enpSGJdI0ak.fines.ReservasTicketFragment;
import cu.fenmemex.cubacel.tr.tm.enpSGJdI0ak.fines.ConsultaSindicatoFragment;
import cu.fenmemex.cubacel.tr.tm.sms.model.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.model.Operacion2;
import cu.fenmemex.cubacel.tr.tm.sms.model.DatosExternos;
import cu.fenmemex.cubacel.tr.tm.core.entities.AppConfig;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import l7.BarcodeScanner;
import l7.BarcodeScannerOptions;
import l7.BarcodeScanning;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import n7.Barcode;
import q7.InputImage;
import p6.ListenableFuture;
import t7.BarcodeFormat;
import t7.Result;
import d1.ContextCompat;

import w.Camera;
import w.CameraControl;
import w.CameraInfo;
import w.CameraSelector;
import w.FocusMeteringAction;
import w.ImageAnalysis;
import w.MeteringPoint;
import w.Preview;

import x6.JsonObject;
import x6.JsonParser;
import x6.JsonSyntaxException;

/**
 * Implements the ZXing result callback for the true-flag path; on the false path that interface is
 * never registered and handleResult is not called.
 */
public class QrScannerFragment extends Fragment implements ZXingScannerView.ResultHandler{

    private ZXingScannerView mScannerview;
    private Context context;
    /**
     * Only the ZXing path sets this, in handleResult; the CameraX path leaves it null.
     */
    public BarcodeFormat formatoQR;
    private PreviewView previewView;
    private BarcodeScanner barcodeScanner;
    /**
     * Gate shared by analyzeImage, startCamera, the autofocus loop and stopScanner: true while
     * frames should be decoded, and set back to false on the first accepted code or on teardown.
     */
    private boolean isScanning = false;
    /**
     * Text of the last accepted code; enviarDatos sends it on as "QRData", and reiniciarEscaneo
     * clears it.
     */
    private String contenidoQR;
    private FragmentActivity activity;
    /**
     * Filled only on the ZXing path from the "PayType" or "TransferType" argument; when both keys
     * are present, "TransferType" wins because it is read second.
     */
    public int payType = 0;
    private Operacion2 operacion;
    private BankAgency agencia;
    private DatosExternos externosEntity;
    private ExecutorService cameraExecutor;
    private AppConfig appconfig;
    /**
     * Receives a rejection message with a true flag before this fragment pops itself; left null by
     * the no-argument constructor.
     */
    private ScannerCommunicator communicador;

    /**
     * With this constructor communicador stays null, and the rejection paths skip it.
     */
    public QrScannerFragment()
    {

    }

    /**
     * Lets the host be told when a scanned code is refused; the reference lives only in this
     * instance and is not kept in the fragment arguments.
     */
    public  QrScannerFragment (ScannerCommunicator comunication)
    {
        communicador = comunication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Loads the config row with id 1; appconfig must be set here before onViewCreated,
        // onResume and onPause run, because all three branch on its flag.
        appconfig = NautaDatabase.getInstance().getAppConfigListWithId(1);
        View view = null;

        // A false flag builds the CameraX layout and a true flag builds the ZXing view, so every
        // later lifecycle method has to test the same flag to reach the matching camera objects.
        if(!appconfig.isActivarMejoraQR())
            view = createViewQRNEW(inflater,container);
        else
            view = createViewQROLD();

       // Captured after the view is built; mostrarOpcion uses it for the AlertDialog and
       // stopScanner uses it to look up the camera provider.
       context = getContext();

        Bundle arg = getArguments();
        // On the CameraX path this is the only place operacion is set. If the key is absent it
        // stays null, and validarOperacion then throws when it switches on it.
        if (arg != null && arg.containsKey("w6gjcC7SrNx")) {
            operacion = (Operacion2) arg.getSerializable("w6gjcC7SrNx");
        }

        return view;
    }


    /**
     * Inflates the preview layout and prepares the decoding executor and barcode client; the
     * camera itself is started later by onViewCreated or onResume.
     */
    private View createViewQRNEW(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fnzqoaaemxx6m, container, false);

        previewView = view.findViewById(R.id.preview_view);
        // A single thread runs analyzeImage for every frame in order; onDestroy shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor();
        activity = getActivity();

        // Configurar el escáner de códigos de barras (256: formato QR)
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(256)
                        .build();

        barcodeScanner = BarcodeScanning.getClient(options);

        // Volver atrás al recibir el resultado "returnToA"
        getParentFragmentManager().setFragmentResultListener("returnToA", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                // When another fragment posts the "returnToA" result, the top parent back-stack
                // entry is popped. Because the listener is bound to this fragment's lifecycle, it
                // is delivered only while this fragment is at least started.
                getParentFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * The ZXing path reads all of its inputs from the arguments, so this method needs a non-null
     * arguments bundle that holds the operation and agency keys.
     */
    private View createViewQROLD()
    {
        mScannerview = new ZXingScannerView(getActivity());

        Bundle arg = getArguments();

        operacion = (Operacion2) arg.getSerializable("w6gjcC7SrNx");
        // On this path agencia starts from the arguments, but mostrarOpcion overwrites it before
        // enviarDatos runs.
        agencia = (BankAgency) arg.getSerializable("P6yWODSm03");

        if (arg.containsKey("x0JVTcxOoiL")) {
            externosEntity = (DatosExternos) arg.getSerializable("x0JVTcxOoiL");
        }
        if (arg.containsKey("PayType")) {
            payType = (Integer) arg.getSerializable("PayType");
        }
        if (arg.containsKey("TransferType")) {
            payType = (Integer) arg.getSerializable("TransferType");
        }

        return mScannerview;
    }

    /**
     * Builds one argument bundle and replaces R.id.containerView with the form for the operacion
     * and agencia pair. Each if block is independent, but operacion holds one value, so at most
     * one transaction is made; a pair with no matching case opens nothing.
     */
    private void enviarDatos()
    {
        Bundle args = new Bundle();
        FragmentTransaction transaction;

        args.putString("QRData", contenidoQR);
        // Marks the target form as reached from the scanner and carries the raw QR text with the
        // chosen agency and operation.
        args.putBoolean("returning_to_a", true);
        args.putSerializable("P6yWODSm03",agencia);
        args.putSerializable("w6gjcC7SrNx",operacion);

        FragmentManager fragmentManager = getParentFragmentManager();

        // Only the ZXing path pops this scanner first, so its entry is gone before the form
        // replaces it; on the CameraX path the scanner stays under the new form on the back stack.
        if(appconfig.isActivarMejoraQR())
            fragmentManager.popBackStack();

        if (operacion == Operacion2.Transferencia) {

            // A Java switch on a null enum throws NullPointerException, so agencia must already be
            // set; mostrarOpcion sets it before each call.
            switch (agencia) {
                case BANDEC:
                    BandecTransferFragment banDecFragment = new BandecTransferFragment();
                    banDecFragment.setArguments(args);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerView, banDecFragment, "pRcoYMHSQ5")
                            .addToBackStack(null)
                            .commit();
                    break;
                case BPA:
                    BpaTransferFragment bpaTransferFragment = new BpaTransferFragment();
                    bpaTransferFragment.setArguments(args);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerView, bpaTransferFragment, "okqyQVmKqW")
                            .addToBackStack(null)
                            .commit();
                    break;
                case Metropolitano:
                    MetropolitanoTransferFragment metroTransferFragment = new MetropolitanoTransferFragment();
                    metroTransferFragment.setArguments(args);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerView, metroTransferFragment, "nusoKi5Xkv")
                            .addToBackStack(null)
                            .commit();
                    break;

                case MiTransfer:

                    MiTransferFragment miTransferFragment = new MiTransferFragment();
                    miTransferFragment.setArguments(args);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerView, miTransferFragment, "BdTGcjclDo")
                            .addToBackStack(null)
                            .commit();
                    break;

                case CLASICA:

                    ClasicaTransferFragment clasicaTransferFragment = new ClasicaTransferFragment();
                    clasicaTransferFragment.setArguments(args);
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.containerView, clasicaTransferFragment, "k3zbSrxQwuq")
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

        if (operacion == Operacion2.PagoJson) {

            // MiTransfer and CLASICA both get PagoGenericoFragment here. That transaction has no
            // addToBackStack, unlike the PagoJsonFragment branch for the other banks.
            if(agencia==BankAgency.MiTransfer || agencia == BankAgency.CLASICA){

                PagoGenericoFragment fragment;

                if(agencia==BankAgency.CLASICA) {
                    fragment = new PagoGenericoFragment();
                } else {
                    fragment = new PagoGenericoFragment();
                }

                fragment.setArguments(args);
                fragmentManager.beginTransaction()
                        .replace(R.id.containerView, fragment)
                        .commit();
            }else{
                PagoJsonFragment pagoJsonFragment = new PagoJsonFragment();
                pagoJsonFragment.setArguments(args);
                fragmentManager.beginTransaction()
                        .replace(R.id.containerView, pagoJsonFragment)
                        .addToBackStack(null)
                        .commit();
            }
        }

        if (operacion == Operacion2.Recarga_Cupon) {
            RecargaCuponFragment votoMovilFragment = new RecargaCuponFragment();
            votoMovilFragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .replace(R.id.containerView, votoMovilFragment)
                    .addToBackStack(null)
                    .commit();
        }

        if (operacion == Operacion2.VotoMovil) {
            VotoMovilFragment votoMovilFragment = new VotoMovilFragment();
            votoMovilFragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .replace(R.id.containerView, votoMovilFragment)
                    .addToBackStack(null)
                    .commit();
        }

        if (operacion == Operacion2.CajaExtra) {
            Fragment cajaExtraFragment;

            // Metropolitano gets its own cash form; BPA and BANDEC, the other two choices offered
            // for CajaExtra, share CajaExtraFragment.
            if(BankAgency.Metropolitano == agencia)
                cajaExtraFragment = new CajaExtraMetropolitanoFragment();
            else
                cajaExtraFragment = new CajaExtraFragment();

            cajaExtraFragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .replace(R.id.containerView, cajaExtraFragment)
                    .addToBackStack(null)
                    .commit();
        }
        // Only MiTransfer has a case here; any other agency opens nothing for this operation.
        if(operacion == Operacion2.BOLSATransferirBancos)
        {
            MiTransferFragment transferFragment;
            switch (agencia)
            {

                case MiTransfer:
                    transferFragment = new MiTransferFragment();
                    transferFragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, transferFragment)
                            .addToBackStack(null)
                            .commit();
                    break;
            }

        }

        // The four reservation operations that follow share one shape: MiTransfer gets its own
        // fragment, while Metropolitano, BPA and BANDEC all get ReservasTicketFragment with the
        // same bundle. CLASICA has no case in these switches.
        if (operacion == Operacion2.ReservasTicket){

            Fragment fragment;
            switch (agencia)
            {
                case MiTransfer:
                    fragment = new ReservasMiTransferFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;

                case Metropolitano:
                case BPA:
                case BANDEC:
                    fragment = new ReservasTicketFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

        if (operacion == Operacion2.EliminarReservasTicket){
            Fragment fragment;
            switch (agencia)
            {
                case MiTransfer:
                    fragment = new EliminarReservasMiTransferFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;

                case Metropolitano:
                case BPA:
                case BANDEC:
                    fragment = new ReservasTicketFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }
        if (operacion == Operacion2.ConsultarReservasTicket){
            Fragment fragment;
            switch (agencia)
            {
                case MiTransfer:
                    fragment = new ConsultarReservasMiTransferFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;

                case Metropolitano:
                case BPA:
                case BANDEC:
                    fragment = new ReservasTicketFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }
        if (operacion == Operacion2.ModificarReservasTicket){

            Fragment fragment;
            switch (agencia)
            {
                case MiTransfer:
                    fragment = new ModificarReservasMiTransferFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;

                case Metropolitano:
                case BPA:
                case BANDEC:
                    fragment = new ReservasTicketFragment();
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }
        if (operacion == Operacion2.ConsultarPagosSindicato) {
            ConsultaSindicatoFragment consultaSindicatoFragment;

            switch (agencia) {
                case MiTransfer:
                    consultaSindicatoFragment = new ConsultaSindicatoFragment();
                    consultaSindicatoFragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, consultaSindicatoFragment, "ConsultaSindicatoBolsa")
                            .addToBackStack(null)
                            .commit();
                    break;

                case Metropolitano:
                case BPA:
                case BANDEC:
                    consultaSindicatoFragment = new ConsultaSindicatoFragment();
                    // Puts the agency back under the same key it was already stored under in the
                    // bundle built above; the two cases also differ in the fragment tag they use.
                    args.putSerializable("P6yWODSm03", agencia);
                    consultaSindicatoFragment.setArguments(args);
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, consultaSindicatoFragment, "ConsultaSindicatoBoncos")
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }
    }

    /**
     * CameraX-path result handler, run on the UI thread. A code that passes validarOperacion opens
     * the bank dialog; a refused one notifies communicador, if set, and pops this fragment.
     * isScanning is already false by this point, so no further frames are decoded.
     */
    private void handleBarcodeResult(String content) {
        this.contenidoQR = content;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (validarOperacion(contenidoQR)) {
                    mostrarOpcion();
                } else {
                    String message = getString(R.string.qr_no_permitido);
                    if (communicador != null)
                        communicador.onCommunicatorQRScannerResponse(true,message);
                    getParentFragmentManager().popBackStack();

                }
            });
        }
    }

    /**
     * Converts the fractional scanArea into pixels of the upright frame and tests every non-null
     * corner, so the whole code must lie inside the box. An empty corner array passes.
     */
    private boolean isInsideScanArea(Point[] cornerPoints, RectF scanArea, ImageProxy image) {
        int rotation = image.getImageInfo().getRotationDegrees();
        boolean rotated = rotation == 90 || rotation == 270;
        // For a 90 or 270 degree rotation, width and height are swapped so the fractions apply to
        // the frame as displayed; for example a 1280x720 buffer rotated by 90 is treated as 720
        // wide and 1280 tall.
        int imageWidth = rotated ? image.getHeight() : image.getWidth();
        int imageHeight = rotated ? image.getWidth() : image.getHeight();

        // Casting truncates. With a 720x1280 upright frame, (0.19999999,0.3,0.8,0.70000005)
        // becomes (143,384,576,896). Rect.contains excludes the right and bottom edges, so a
        // corner at x=576 counts as outside.
        Rect pixelScanArea = new Rect(
                (int)(scanArea.left * imageWidth),
                (int)(scanArea.top * imageHeight),
                (int)(scanArea.right * imageWidth),
                (int)(scanArea.bottom * imageHeight)
        );

        for (Point point : cornerPoints) {
            if (point != null && !pixelScanArea.contains(point.x, point.y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts only a JSON object that has all four keys; the values are neither type-checked nor
     * read. Malformed text throws JsonSyntaxException, and valid JSON that is not an object, such
     * as an array, makes getAsJsonObject throw IllegalStateException; both give false.
     */
    private boolean isValidJsonWithAttributes(String content) {
        try {

                    final JsonObject payload = JsonParser
                            .parseString(content)
                            .getAsJsonObject();

                    // Only key presence counts, so a key mapped to null still passes, and a single
                    // missing key such as "moneda" gives false.
                    return payload.has("id_transaccion") &&
                            payload.has("importe") &&
                            payload.has("moneda") &&
                            payload.has("numero_proveedor");

        } catch (JsonSyntaxException | IllegalStateException e) {
            return false;
        }
    }

    /**
     * Runs on cameraExecutor for each frame. Each path has to close imageProxy exactly once,
     * because ImageAnalysis does not deliver another frame until the current one is closed.
     */
    private void analyzeImage(final RectF scanArea, ImageProxy imageProxy) {

        // After a code has been accepted or scanning has stopped, frames are dropped at once
        // without decoding.
        if (!isScanning) {
            imageProxy.close();
            return;
        }

        try {
            InputImage inputImage = InputImage.fromMediaImage(
                    imageProxy.getImage(),
                    imageProxy.getImageInfo().getRotationDegrees()
            );

            // The closing step sits in the complete listener, so it runs after success or failure
            // and the frame stays open while the success handler reads its size and rotation.
            barcodeScanner.process(inputImage)
                    .addOnSuccessListener(barcodes -> {
                        for (Barcode barcode : barcodes) {
                            // 256: formato QR
                            if (barcode.getFormat() == 256) {
                                final String rawValue = barcode.getRawValue();
                                if (rawValue != null) {
                                    Point[] cornerPoints = barcode.getCornerPoints();
                                    if (cornerPoints != null) {
                                        // Verificar si todos los puntos del QR están dentro del área de escaneo
                                        boolean isInsideScanArea = isInsideScanArea(cornerPoints, scanArea, imageProxy);

                                        if (isInsideScanArea) {
                                            // Cleared before the hand-off so that frames already
                                            // queued or in flight are dropped at the isScanning
                                            // check and do not report a second code.
                                            isScanning = false;
                                            final String finalRawValue = rawValue;
                                            requireActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleBarcodeResult(finalRawValue);
                                                }
                                            });
                                            // Ends the loop at the first QR code whose corners lie
                                            // inside the box; codes outside it are skipped and the
                                            // next frame is tried.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .addOnFailureListener(e -> {
                        Log.e("QRScanner", "Error en escaneo QR", e);
                    })
                    .addOnCompleteListener(task -> {
                        imageProxy.close();
                    });
        } catch (Exception e) {
            Log.e("QRScanner", "Error en analizador de imagen", e);
            // A failure before process() starts would otherwise leave the frame open, since the
            // complete listener is never attached.
            imageProxy.close();
        }
    }

    /**
     * Same accept-or-reject step as handleBarcodeResult, but it runs directly on the caller's
     * thread; the ZXing callback uses it.
     */
    private void procesarQR() {
        if (validarOperacion(contenidoQR)) {
            mostrarOpcion();
        } else {
            String message = getString(R.string.qr_no_permitido);
            if (communicador != null)
                communicador.onCommunicatorQRScannerResponse(true,message);
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * isScanning must be false before startCamera, or its guard returns at once. startCamera
     * unbinds and rebinds the camera, giving the analyzer a fresh start.
     */
    private void reiniciarEscaneo() {
        isScanning = false;
        contenidoQR = null;
        showScanner();
        startCamera();
    }

    /**
     * ZXing-path callback. The text is checked here and again in procesarQR. When it is refused, a
     * resume of the ZXing preview is queued 2000 ms ahead, and procesarQR then notifies the
     * communicator and pops this fragment right away.
     */
    @Override
    public void handleResult(Result result) {


        contenidoQR = result.getText();
        formatoQR = result.getBarcodeFormat();

        Handler handler = new Handler();

        if (!validarOperacion(contenidoQR)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerview.resumeCameraPreview(QrScannerFragment.this);
                }
            }, 2000);
        }
        // Runs whether or not the check above passed; the delayed resume is only queued in
        // addition to this call.
        procesarQR();
    }

    /**
     * Each list index maps to a fixed agency: for the five-item list, 0 BPA, 1 BANDEC, 2
     * Metropolitano, 3 MiTransfer, 4 CLASICA. Picking one stores it in agencia and calls
     * enviarDatos before the dialog is dismissed.
     */
    public void mostrarOpcion(){
        final CharSequence [] opciones = {"BPA","BANDEC","METROPOLITANO","MITRANSFER","CLÁSICA"};
        CharSequence [] opcionescajaExtra = {"BPA","BANDEC","METROPOLITANO"};


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Para ejecutar la operación debe seleccionar el banco:");

        // CajaExtra offers only the first three banks, so MiTransfer and CLASICA can never reach
        // enviarDatos for that operation.
        if (operacion == Operacion2.CajaExtra){
            builder.setItems(opcionescajaExtra, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    switch (i){
                        case 0:
                            agencia = BankAgency.BPA;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                        case 1:
                            agencia = BankAgency.BANDEC;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                        case 2:
                            agencia =BankAgency.Metropolitano;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                    }
                }
            });
        } else {
            builder.setItems(opciones, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    switch (i){
                        case 0:
                            agencia = BankAgency.BPA;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                        case 1:
                            agencia = BankAgency.BANDEC;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                        case 2:
                            agencia = BankAgency.Metropolitano;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                        case 3:
                            agencia = BankAgency.MiTransfer;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                        case 4:
                            agencia = BankAgency.CLASICA;
                            enviarDatos();
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }

        // The button dismisses without firing the cancel listener, and Back or an outside tap
        // fires only the cancel listener, so both restart scanning. On the ZXing path they resume
        // the preview instead.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();

                if(!appconfig.isActivarMejoraQR())
                    reiniciarEscaneo();
                else
                    mScannerview.resumeCameraPreview(QrScannerFragment.this);
            }
        });

        Dialog dialog1 = builder.create();
        dialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if(!appconfig.isActivarMejoraQR())
                    reiniciarEscaneo();
                else
                    mScannerview.resumeCameraPreview(QrScannerFragment.this);
            }
        });
        dialog1.show();
    }


    /**
     * Asynchronously binds a 1280x720 preview and an analysis stream to this fragment's lifecycle.
     * The guard means a second call while a start is pending or running does nothing; for example,
     * onViewCreated starts the camera and the onResume that follows returns early.
     */
    private void startCamera() {
        if (isScanning) return;

        isScanning = true;

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

        // The listener runs on the main thread once the provider is ready; by then the fragment
        // may be detached, so this is checked before any view is touched.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                if (!isAdded() || getActivity() == null) {
                    // Reset so that a later onResume can try again.
                    isScanning = false;
                    return;
                }

                // Configurar vista previa
                Preview preview = new Preview.Builder()
                        .setTargetResolution(new Size(1280, 720))
                        .build();

                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Configurar análisis de imagen (0: conservar solo el último fotograma)
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(1280, 720)) // Misma resolución
                        .setBackpressureStrategy(0)
                        .build();

                // Fractions of the upright frame: x from 0.2 to 0.8 and y from 0.3 to 0.7.
                // isInsideScanArea turns them into pixels for each frame.
                final RectF scanArea = new RectF(0.19999999f, 0.3f, 0.8f, 0.70000005f);
                imageAnalysis.setAnalyzer(cameraExecutor, image -> analyzeImage(scanArea, image));

                // 1: cámara trasera
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(1)
                        .build();

                // Clears earlier bindings so a restart from reiniciarEscaneo or onResume does not
                // stack a second set of use cases on the camera.
                cameraProvider.unbindAll();
                // Binding to this fragment stops the camera when the fragment is destroyed, apart
                // from the explicit unbind in stopScanner.
                Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);

                // Configurar auto-foco después de enlazar la cámara
                setupAutoFocus(camera);

            } catch (Exception e) {
                Log.e("QRScanner", "Error al iniciar cámara", e);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        Toast.makeText(getActivity(),
                                "Error al iniciar cámara: " + e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    });
                }
                // Cleared on any failure so the guard at the top does not block a later retry.
                isScanning = false;
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Starts a focus loop on the main thread: the first center focus fires after 1000 ms, then
     * every 2000 ms while isScanning is true. Each request auto-cancels after 2 s, matching that
     * interval.
     */
    private void setupAutoFocus(Camera camera) {
        try {
            CameraInfo cameraInfo = camera.getCameraInfo();
            CameraControl cameraControl = camera.getCameraControl();

            cameraInfo.getCameraState();

            // Enfocar periódicamente mientras se escanea
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop reschedules itself only inside this check, so it ends at the first
                    // tick after isScanning turns false; reiniciarEscaneo starts a new loop
                    // through startCamera.
                    if (isScanning) {
                        try {
                            // Crear punto de enfoque en el centro de la vista previa
                            MeteringPoint point = previewView.getMeteringPointFactory().createPoint(0.5f, 0.5f);

                            FocusMeteringAction action = new FocusMeteringAction.Builder(point)
                                    .setAutoCancelDuration(2, TimeUnit.SECONDS)
                                    .build();

                            cameraControl.startFocusAndMetering(action);
                        } catch (Exception e) {
                            Log.e("QRScanner", "Error en auto-focus", e);
                        }

                        // Repetir el auto-focus cada 2 segundos
                        new Handler().postDelayed(this, 2000);
                    }
                }
            }, 1000);

        } catch (Exception e) {
            Log.e("QRScanner", "No se pudo configurar auto-focus", e);
        }
    }

    /**
     * Clears isScanning first, so the analyzer drops frames and the focus loop ends, then unbinds
     * every use case. The get() call waits for the provider on the caller's thread, which is the
     * main thread when onPause calls it.
     */
    private void stopScanner() {
        isScanning = false;
        try {
            ProcessCameraProvider cameraProvider = ProcessCameraProvider.getInstance(context).get();
            cameraProvider.unbindAll();
        } catch (Exception e) {
            Log.e("QRScanner", "Error al detener la cámara", e);
        }
    }

    /**
     * On the CameraX path the barcode client is rebuilt here because onPause closes it and sets it
     * to null; on the ZXing path the view is re-registered as result handler and its camera
     * restarted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!appconfig.isActivarMejoraQR()) {
            if (barcodeScanner == null) {
                barcodeScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(256)
                        .build());
            }
            // Scanning restarts only when the preview is visible.
            if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
                startCamera();
            }
        }else{
            if (mScannerview != null) {
                mScannerview.setResultHandler(this);
                mScannerview.startCamera();
            }
        }
    }

    /**
     * Mirrors onResume: the CameraX path unbinds the camera and releases the barcode client, and
     * the ZXing path stops its view's camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(!appconfig.isActivarMejoraQR()) {
            stopScanner();
            if (barcodeScanner != null) {
                barcodeScanner.close();
                barcodeScanner = null;
            }
        } else {
            BarcodeScannerView scannerView = mScannerview;
            if (scannerView != null) {
                scannerView.stopCamera();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // First camera start for the CameraX path; the ZXing path opens its camera in onResume.
        if(!appconfig.isActivarMejoraQR())
            startCamera();
    }

    /**
     * Makes the preview visible before reiniciarEscaneo restarts the camera; it needs previewView,
     * so only the CameraX path can call it.
     */
    private void showScanner() {
        previewView.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether scanned text suits the current operacion. Transferencia needs the fixed
     * marker substring, PagoJson and CajaExtra need the four-key JSON object, and every other
     * operation is refused. A null operacion or content throws, from the switch or from contains.
     */
    public boolean validarOperacion(String content){

        switch (operacion) {
            case Transferencia:
            {
                // A plain substring test, so the marker may appear anywhere in the text and is
                // case-sensitive.
                if(content.contains("TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,"))
                    return true;
                else
                    return false;
            }
            case PagoJson: case CajaExtra:
            {
                return isValidJsonWithAttributes(content);
            }
            default:
                return false;
        }
    }

    /**
     * Only the CameraX path creates cameraExecutor, hence the null check. shutdown() lets a frame
     * already being analysed finish but accepts no new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
    }

}

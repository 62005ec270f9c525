/*
 * Scans a QR code, checks its text against the operation passed in the arguments, asks which bank
 * to use, and then replaces the container with the screen for that operation and bank. A stored
 * configuration flag picks one of two scanners for the whole fragment. When isActivarMejoraQR is
 * false, a CameraX preview feeds frames to an ML Kit client; when it is true, a ZXingScannerView
 * built in code delivers results to handleResult. Live scans and gallery images all store the text
 * in contenidoQR and pass through validarOperacion, then mostrarOpcion or mostrarOpcionOld, then
 * enviarDatos. The isScanning flag is shared by the camera start, the frame analyzer and the stop
 * paths, so the camera starts once and frames after a hit are dropped; a rejected code goes to the
 * optional callback and the scanner is popped.
 */
package cu.fenmemex.cubacel.tr.tm.qrscanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.agency.MerchantGroup;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;
import cu.fenmemex.cubacel.tr.tm.ui.servicios.miturno.CancelReservationFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ModificarFechaReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ReservationQueryFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TicketReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TransferenciaBolsaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.VotoMovilQrFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.VoucherFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SindicatoQueryFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements ZXingScannerView.ResultHandler so the ZXing view can hand decoded results to
 * handleResult; the CameraX path delivers its results through handleBarcodeResult instead.
 */
public class QrScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * Log tag for every log call in the class except those in setupAutoFocus, which pass their own
     * tag.
     */
    private static final String TAG = "cp5u7y1DTM";
    /**
     * Loaded once in onCreateView. Its isActivarMejoraQR flag is read by many methods to choose
     * the ZXing path (true) or the CameraX path (false), so it must be set before any callback
     * that reads it.
     */
    private AppConfig appconfig;
    // CameraX components
    private PreviewView previewView;
    /**
     * Assigned by whichever view builder runs; rotateButton is looked up only in the inflated
     * CameraX layout, so it stays null in ZXing mode.
     */
    private ImageButton flashButton;
    private ImageButton importButton;
    private ImageButton rotateButton;
    /**
     * Receives the operation label in onCreateView, after a view builder has created or found it.
     */
    private TextView txOperacion;
    /**
     * True from the moment startCamera begins binding until a QR is found, the start fails or
     * stopCamera runs. startCamera returns early while it is true, and the analyzer closes frames
     * unread while it is false.
     */
    private boolean isScanning = false;
    /**
     * Single thread that runs the CameraX analyzer callback; created only by the CameraX view
     * builder and shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    /**
     * ML Kit client limited to QR codes, used for live frames and for gallery images in CameraX
     * mode; it stays null in ZXing mode, where gallery images go straight to ZXing.
     */
    private BarcodeScanner barcodeScanner;
    /**
     * Set when the use cases bind and cleared by stopCamera; torch toggling and tap-to-focus do
     * nothing while it is null.
     */
    private Camera camera;
    /**
     * Shared by both modes' flash buttons; it decides which icon is shown and which torch state is
     * requested next.
     */
    private boolean isFlashOn = false;
    /**
     * Toggled by rotateCamera and read each time startCamera builds its CameraSelector.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    /**
     * Both launchers are created in initializeLaunchers; openGallery uses the permission launcher
     * only when a read permission is missing.
     */
    private ActivityResultLauncher<String> galleryLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;


    //Utils
    public BarcodeFormat formatoQR;
    /**
     * Latest decoded text, written by each decoding path before validation, read by
     * validarOperacion, sent on as QRData by enviarDatos, and cleared by reiniciarEscaneo.
     */
    private String contenidoQR;
    /**
     * Captured in onCreateView after the view is built; the bank dialogs, the business dialogs and
     * the camera error toast use it.
     */
    private Context context;
    /**
     * Assigned only by the CameraX view builder.
     */
    private FragmentActivity activity;
    /**
     * Seeded from the arguments, then overwritten by the bank chosen in the dialog; enviarDatos
     * switches on it.
     */
    private ProductCategory agencia;
    /**
     * Operation from the argument key LyqBiLRvPp; it selects the label, the validation rule and
     * the destination screen.
     */
    private OperationType operacion;
    /**
     * Read from the argument key q4i39hfjHIn when present.
     */
    private MerchantGroup externosEntity;
    /**
     * Holds the PayType argument, replaced by TransferType when both keys are present, since
     * TransferType is read second.
     */
    public int payType = 0;
    /**
     * Created only in ZXing mode; every use checks it for null, so the CameraX path leaves it
     * untouched.
     */
    private ZXingScannerView mScannerview;
    /**
     * Raised while the ZXing-mode bank dialog is open. The two-second resume scheduled in
     * handleResult checks it so the preview does not restart behind the dialog.
     */
    private boolean dialogoBancoAbierto = false;
    /**
     * Told (true, message) when a code is rejected; it is null when the no-argument constructor is
     * used, so a rejection then only pops the scanner.
     */
    private QrScannerCallback communicador;

    /**
     * Public no-argument constructor that the fragment framework uses when it recreates the
     * fragment; it leaves communicador null.
     */
    public QrScannerFragment() {
    }

    /**
     * A callback passed here is held only by this instance and is not restored if the framework
     * recreates the fragment through the no-argument constructor.
     */
    public QrScannerFragment(QrScannerCallback communicador) {
        this.communicador = communicador;
    }

    /**
     * Builds the view for the configured mode before reading arguments, because the operation
     * label is written into txOperacion, which exists only once a view builder has run.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;


        // The configuration row with id 1 decides the scanner mode; every later mode check reads
        // this same object.
        appconfig = DatabaseManager.getInstance().getAppConfigListWithId(1);
        // Flag false inflates the CameraX layout; flag true builds the ZXing scanner and its
        // overlay in code.
        if(!appconfig.isActivarMejoraQR()){
            view = createViewQRNEW( inflater, container);

        }
        else{
            view = createViewQROLD();
        }
        // Registered while the fragment is still in its created state, which
        // registerForActivityResult requires; later registration would be rejected.
        initializeLaunchers();

        context = getContext();
        Bundle arg = getArguments();
        if (arg != null) {
            // Operations with no case below, such as Recarga_Cupon or ConsultarPagosSindicato,
            // leave the label as the layout or the builder set it.
            if (arg.containsKey("LyqBiLRvPp")) {
                operacion = (OperationType) arg.getSerializable("LyqBiLRvPp");
                if (txOperacion != null) {
                    switch (operacion) {
                        case CajaExtra:
                            txOperacion.setText(R.string.title_caja_extra);
                            break;
                        case Transferencia:
                            txOperacion.setText(R.string.banco_transferencia);
                            break;
                        case OtraOperacion:
                            txOperacion.setText(R.string.title_pago_externo);
                            break;
                        // The five reservation operations all share the tx_qr_ci label.
                        case ReservasTicket:
                            txOperacion.setText(R.string.tx_qr_ci);
                            break;
                        case ModificarReservasTicket:
                            txOperacion.setText(R.string.tx_qr_ci);
                            break;
                        case EliminarReservasTicket:
                            txOperacion.setText(R.string.tx_qr_ci);
                            break;
                        case ConsultarReservasTicket:
                            txOperacion.setText(R.string.tx_qr_ci);
                            break;
                        case ReservaPorCi:
                            txOperacion.setText(R.string.tx_qr_ci);
                            break;
                        case BOLSATransferirBancos:
                            txOperacion.setText(R.string.menu_tite_transferir_bolsa_bancos);
                            break;
                        case VotoMovil:
                            txOperacion.setText(R.string.msg_votomovil_fenmemex);
                            break;
                    }
                }
            }
            // Bank category passed in; the bank dialog replaces it before enviarDatos reads it.
            if (arg.containsKey("DRsF1DGxtW")) {
                agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
            }
            if (arg.containsKey("q4i39hfjHIn")) {
                externosEntity = (MerchantGroup) arg.getSerializable("q4i39hfjHIn");
            }
            if (arg.containsKey("PayType")) {
                payType = arg.getInt("PayType");
            }
            // Read after PayType, so with both keys present payType ends up holding the
            // TransferType value.
            if (arg.containsKey("TransferType")) {
                payType = arg.getInt("TransferType");
            }
        }

        return view;
    }
    /**
     * Registers the gallery picker and the permission request. The permission callback opens the
     * picker only when no requested permission came back denied; an empty result map counts as
     * granted, since the loop then finds no false value.
     */
    private void initializeLaunchers() {
        Log.d(TAG, "initializeLaunchers: Inicializando launchers");

        // GetContent hands back the chosen image's Uri, or null when the picker is dismissed, in
        // which case nothing is decoded here.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        decodeQRFromGallery(uri);
                    }
                });

        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    boolean allGranted = true;
                    for (Boolean granted : permissions.values()) {
                        if (!granted) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        galleryLauncher.launch("image/*");
                    } else {
                        Toast.makeText(getContext(), "Permiso necesario para acceder a la galería", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Starts CameraX once the view exists. onResume calls startCamera again, which then returns at
     * the isScanning guard; the ZXing view is started only from onResume and setUserVisibleHint.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!appconfig.isActivarMejoraQR()) {
            startCamera();
        }
    }

    /**
     * Inflates the CameraX layout, wires its buttons, and creates the analysis thread and the
     * QR-only ML Kit client that startCamera needs; the camera itself is started later.
     */
    private View createViewQRNEW(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.mbirnswhphwow, container, false);

        //Camerax
        // Initialize views
        previewView = view.findViewById(R.id.preview_view);
        flashButton = view.findViewById(R.id.flash_button);
        rotateButton = view.findViewById(R.id.rotate_button);
        importButton = view.findViewById(R.id.import_button);
        txOperacion = view.findViewById(R.id.txOperacion);

        // Set up button listeners
        setupButtonListeners();

        // One thread is enough because ImageAnalysis runs one analyzer call at a time.
        cameraExecutor = Executors.newSingleThreadExecutor();

        activity = getActivity();

        // Restricting ML Kit to FORMAT_QR_CODE narrows detection, although the result loops still
        // check each barcode's format.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build();
        barcodeScanner = BarcodeScanning.getClient(options);

        // When a later screen posts a result under returnToA, the parent manager pops its back
        // stack; passing this as the lifecycle owner means delivery waits until this fragment is
        // at least started.
        getParentFragmentManager().setFragmentResultListener("returnToA", this, (requestKey, bundle) -> {
            getParentFragmentManager().popBackStack();
        });

        return view;
    }
    /**
     * Null checks allow a layout that lacks any of the three buttons.
     */
    private void setupButtonListeners() {
        if (flashButton != null) {
            flashButton.setOnClickListener(v -> toggleFlash());
        }

        if (rotateButton != null) {
            rotateButton.setOnClickListener(v -> rotateCamera());
        }

        if (importButton != null) {
            importButton.setOnClickListener(v -> openGallery());
        }
    }
    /**
     * Switches the torch through CameraControl and keeps isFlashOn and the icon in step. It does
     * nothing while camera is null, that is, before binding finishes or after stopCamera.
     */
    private void toggleFlash() {
        if (camera != null) {
            CameraControl cameraControl = camera.getCameraControl();
            if (isFlashOn) {
                cameraControl.enableTorch(false);
                flashButton.setImageResource(R.drawable.ic_flash_off);
                isFlashOn = false;
            } else {
                cameraControl.enableTorch(true);
                flashButton.setImageResource(R.drawable.ic_flash_on);
                isFlashOn = true;
            }
        }
    }
    /**
     * Flips between the back and front lens and rebinds. stopCamera must run first because it
     * clears isScanning; otherwise startCamera would return at its guard and keep the old lens.
     */
    private void rotateCamera() {
        lensFacing = (lensFacing == CameraSelector.LENS_FACING_BACK) ?
                CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;

        stopCamera();
        startCamera();

        // On the front lens the flash button is disabled and dimmed, and a torch flag left on is
        // reset together with its icon.
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            if (flashButton != null) {
                flashButton.setEnabled(false);
                flashButton.setAlpha(0.5f);
            }
            if (isFlashOn) {
                isFlashOn = false;
                if (flashButton != null) flashButton.setImageResource(R.drawable.ic_flash_off);
            }
        } else {
            if (flashButton != null) {
                flashButton.setEnabled(true);
                flashButton.setAlpha(1.0f);
            }
        }
    }
    /**
     * Stops the active scanner before the picker opens so no live result arrives while an image is
     * being chosen, then asks for the read permission that matches the Android version, or opens
     * the picker at once when it is already held.
     */
    private void openGallery() {
        // Verificar si el fragmento está agregado
        if (getContext() == null) {
            return;
        }

        if (!appconfig.isActivarMejoraQR()) {
            stopCamera();
        }
        else{
            if(mScannerview!=null){
                mScannerview.stopCamera();
            }
        }

        String[] permissions;
        // Android 13 and later use READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // Verificar permisos
        boolean hasPermissions = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }

        if (hasPermissions) {
            galleryLauncher.launch("image/*");
        } else {
            permissionLauncher.launch(permissions);
        }
    }
    /**
     * Loads the chosen image as a bitmap and decodes it. In ZXing mode only ZXing is used; in
     * CameraX mode ML Kit runs first and ZXing is the fallback when ML Kit finds no QR with a raw
     * value, fails, or has no client. The first qualifying ML Kit barcode goes straight to
     * procesarQR.
     */
    private void decodeQRFromGallery(Uri imageUri) {
        try {
            InputStream imageStream = requireContext().getContentResolver().openInputStream(imageUri);
            // decodeStream returns null for data it cannot turn into a bitmap; that case is
            // handled in the else branch below.
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);

            if (selectedImage != null) {
                if(appconfig.isActivarMejoraQR()){
                    decodeQRWithZXing(selectedImage);
                }
                else{
                    if (barcodeScanner != null) {
                        // Rotation 0 because the bitmap is analysed as stored, with no camera
                        // orientation to correct.
                        InputImage inputImage = InputImage.fromBitmap(selectedImage, 0);

                        barcodeScanner.process(inputImage)
                                .addOnSuccessListener(barcodes -> {
                                    for (Barcode barcode : barcodes) {
                                        if (barcode.getFormat() == Barcode.FORMAT_QR_CODE) {
                                            String rawValue = barcode.getRawValue();
                                            if (rawValue != null) {
                                                contenidoQR = rawValue;
                                                procesarQR();
                                                return;
                                            }
                                        }
                                    }
                                    decodeQRWithZXing(selectedImage);
                                })
                                .addOnFailureListener(e -> {
                                    decodeQRWithZXing(selectedImage);
                                });
                    } else {
                        decodeQRWithZXing(selectedImage);
                    }
                }

            } else {
                // An unreadable image and any exception both restart the scanner through
                // reanudarCamara, which waits one second first.
                Toast.makeText(getContext(), "No se pudo cargar la imagen", Toast.LENGTH_SHORT).show();
                reanudarCamara();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error en decodeQRFromGallery: " + e.getMessage());
            Toast.makeText(getContext(), "Error al procesar la imagen", Toast.LENGTH_SHORT).show();
            reanudarCamara();
        }
    }
    /**
     * Decodes a bitmap with ZXing's MultiFormatReader restricted to QR codes and hands any text to
     * procesarQR. When no code is found, decode throws NotFoundException, which shows a toast and
     * restarts the scanner.
     */
    private void decodeQRWithZXing(Bitmap bitmap) {
        try {
            // Redimensionar bitmap si es muy grande
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (width > 800 || height > 800) {
                // Shrinks to fit inside 800x800 while keeping the aspect ratio: 1600x1200 gives
                // min(0.5, 0.667) = 0.5 and an 800x600 bitmap; 400x2000 gives 0.4 and 160x800.
                // Smaller images are used as they are.
                float scale = Math.min(800f / width, 800f / height);
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }

            // Convertir bitmap a luminance source
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            // HybridBinarizer turns the luminance values into the black and white matrix the
            // reader works on.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            // Configurar el reader con hints para mejor precisión
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            // TRY_HARDER trades speed for a more thorough search, and POSSIBLE_FORMATS stops the
            // reader from trying other barcode types.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));

            reader.setHints(hints);

            // Decodificar el QR
            Result result = reader.decode(binaryBitmap);

            if (result != null) {
                contenidoQR = result.getText();
                Log.d(TAG, "QR decodificado correctamente: " + contenidoQR);

                procesarQR();
            } else {
                Toast.makeText(getContext(), "No se encontró ningún código QR en la imagen", Toast.LENGTH_SHORT).show();
                reanudarCamara();
            }

        } catch (NotFoundException e) {
            Log.e(TAG, "No se encontró QR en la imagen: " + e.getMessage());
            Toast.makeText(getContext(), "No se encontró ningún código QR válido en la imagen", Toast.LENGTH_LONG).show();
            reanudarCamara();
        }
    }
    /**
     * Restarts the scanner one second later on the main thread after a failed gallery decode. The
     * delayed task checks isAdded so nothing runs once the fragment is detached. CameraX is
     * restarted only while previewView is visible, and startCamera itself does nothing if
     * isScanning is already true.
     */
    private void reanudarCamara() {
        if (getActivity() == null) return;

        // Ejecutar todo en el hilo principal para evitar problemas de concurrencia
        getActivity().runOnUiThread(() -> {
            try {
                // Usar Handler para esperar antes de reanudar
                new Handler().postDelayed(() -> {
                    if (!isAdded()) return; // Verificar que el fragmento siga adjunto

                    if (!appconfig.isActivarMejoraQR()) {
                        // CAMERAX: Verificar estado antes de reanudar
                        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
                            startCamera();
                        }
                    } else {
                        // ZXING: reiniciar el escáner
                        if (mScannerview != null) {
                            try {
                                // The ZXing view is stopped, given this result handler again and
                                // restarted, so a camera that is still open is not started twice.
                                mScannerview.stopCamera(); // Detener primero
                                mScannerview.setResultHandler(this);
                                mScannerview.startCamera(); // Reiniciar
                                Log.d(TAG, "Cámara ZXing reanudada correctamente");
                            } catch (Exception e) {
                                Log.e(TAG, "Error al reanudar cámara ZXing: " + e.getMessage());
                            }
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                Log.e(TAG, "Error en reanudarCamara: " + e.getMessage());
            }
        });
    }

    /**
     * Builds the ZXing mode screen in code: a full-screen ZXingScannerView with a top overlay that
     * holds the flash and import buttons and the operation label beneath them. This mode has no
     * rotate button, and the scanner is started later by onResume or setUserVisibleHint.
     */
    private View createViewQROLD() {
        FrameLayout container = new FrameLayout(getActivity());

        // Inicializar scanner
        mScannerview = new ZXingScannerView(getActivity());
        mScannerview.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Auto-focus on and the screen kept awake while the scanner view is shown.
        mScannerview.setAutoFocus(true);
        mScannerview.setKeepScreenOn(true);
        container.addView(mScannerview);

        // Contenedor para botones y texto
        RelativeLayout overlay = new RelativeLayout(getActivity());
        overlay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        // Layout centrado para botones
        LinearLayout buttonContainer = new LinearLayout(getActivity());
        // A generated id is needed so the label can be placed BELOW the button row by a
        // RelativeLayout rule.
        buttonContainer.setId(View.generateViewId());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // This margin, the button paddings and the side margins are raw pixels; only the button
        // size is converted from dp.
        buttonLayoutParams.topMargin = 50;
        buttonContainer.setLayoutParams(buttonLayoutParams);

        // Botón Flash
        flashButton = new ImageButton(getActivity());
        flashButton.setImageResource(R.drawable.ic_flash_off);
        flashButton.setBackgroundResource(android.R.color.transparent);
        flashButton.setColorFilter(Color.WHITE);
        flashButton.setPadding(20, 20, 20, 20);

        // Botón Importar imagen
        importButton = new ImageButton(getActivity());
        importButton.setImageResource(R.drawable.ic_import);
        importButton.setBackgroundResource(android.R.color.transparent);
        importButton.setColorFilter(Color.WHITE);
        importButton.setPadding(20, 20, 20, 20);
        // Obtener resolución de la pantalla
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Aplicar tamaño en píxeles (44x44dp)
        int sizeInPx = (int) (44 * metrics.density);
        // Establecer tamaño del botón
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                sizeInPx,           // Ancho
                sizeInPx            // Alto
        );
        // Both buttons share these params: a 44 dp square, for example 132 px at density 3.0, with
        // 20 px side margins.
        params.setMargins(20, 0, 20, 0);
        // Parámetros para los botones
        flashButton.setLayoutParams(params);
        importButton.setLayoutParams(params);

        // Agregar botones al contenedor
        buttonContainer.addView(flashButton);
        buttonContainer.addView(importButton);

        // Texto de instrucciones
        txOperacion = new TextView(getActivity());
        txOperacion.setTextColor(Color.WHITE);
        txOperacion.setTextSize(20);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        textLayoutParams.addRule(RelativeLayout.BELOW, buttonContainer.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayoutParams.topMargin = 10;
        txOperacion.setLayoutParams(textLayoutParams);

        overlay.addView(buttonContainer);
        overlay.addView(txOperacion);
        container.addView(overlay);

        // Listeners are set after the buttons exist; the import button shares openGallery with the
        // CameraX mode.
        setupZXingListeners();

        return container;
    }
    /**
     * ZXing-mode flash toggles isFlashOn and passes it to the scanner view's setFlash, with no
     * dependence on the CameraX camera field.
     */
    private void setupZXingListeners() {
        if (flashButton != null) {
            flashButton.setOnClickListener(v -> {
                if (mScannerview != null) {
                    isFlashOn = !isFlashOn;
                    mScannerview.setFlash(isFlashOn);
                    flashButton.setImageResource(isFlashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                }
            });
        }

        if (importButton != null) {
            importButton.setOnClickListener(v -> openGallery());
        }
    }


    /**
     * ZXingScannerView sends one result and then waits for resumeCameraPreview. That resume runs
     * two seconds later, unless procesarQR has shown the bank dialog, which resumes on cancel.
     */
    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
            // formatoQR is written only here, so it stays null in CameraX mode and for gallery
            // decodes.
            contenidoQR = rawResult.getText();
            formatoQR = rawResult.getBarcodeFormat();

            // A no-argument Handler posts to the looper of the thread that calls handleResult.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (mScannerview != null && !dialogoBancoAbierto) {
                    mScannerview.resumeCameraPreview(this);
                }
                        }, 2000);

        // procesarQR runs right away. When it opens the ZXing bank dialog, mostrarOpcionOld raises
        // dialogoBancoAbierto before the two-second task runs, so that task skips its resume.
        procesarQR();
    }
    /**
     * Used by the bank dialog's cancel paths in CameraX mode: it clears the result, shows the
     * preview and starts the camera again. isScanning is cleared first so startCamera gets past
     * its guard.
     */
    private void reiniciarEscaneo() {
        isScanning = false;
        contenidoQR = null;

        // Mostrar el scanner nuevamente
        showScanner();

        // Reiniciar la cámara
        if (!appconfig.isActivarMejoraQR()) {
            startCamera();
        }

    }
    /**
     * Only the CameraX preview is shown again here; the ZXing view is not affected.
     */
    private void showScanner() {
            if (previewView != null) {
                previewView.setVisibility(View.VISIBLE);
            }
    }
    /**
     * Binds a preview and a frame analyzer to this fragment's lifecycle. isScanning is set before
     * the asynchronous provider lookup, so a second call made before binding finishes also returns
     * at the guard. The provider listener runs on the main executor, while the analyzer runs on
     * cameraExecutor.
     */
    private void startCamera() {
        if (isScanning) return;

        isScanning = true;
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder()
                        .build();

                // The preview draws into previewView, so this needs the CameraX layout;
                // startCamera is reached only in CameraX mode.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // KEEP_ONLY_LATEST drops stale frames, and the analyzer does not receive another
                // frame until the current ImageProxy is closed, so ML Kit works on one frame at a
                // time.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();


                imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
                    // Frames delivered after a hit or after stopCamera are closed without
                    // analysis.
                    if (!isScanning) {
                        imageProxy.close();
                        return;
                    }

                    try {
                        InputImage inputImage = InputImage.fromMediaImage(
                                imageProxy.getImage(),
                                imageProxy.getImageInfo().getRotationDegrees()
                        );

                        barcodeScanner.process(inputImage)
                                .addOnSuccessListener(barcodes -> {
                                    for (Barcode barcode : barcodes) {
                                        if (barcode.getFormat() == Barcode.FORMAT_QR_CODE) {
                                            String rawValue = barcode.getRawValue();
                                            if (rawValue != null) {
                                                // Clearing isScanning before the hand-off makes the
                                                // analyzer close every later frame unread, and break
                                                // skips any further barcodes in this frame.
                                                isScanning = false;
                                                handleBarcodeResult(rawValue);
                                                break;
                                            }
                                        }
                                    }
                                })
                                .addOnCompleteListener(task -> {
                                    imageProxy.close();
                                });
                    } catch (Exception e) {
                        imageProxy.close();
                    }
                });

                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(lensFacing)
                        .build();
                // Unbinding first releases whatever was bound before, such as the other lens after
                // rotateCamera, so the new selector can bind.
                cameraProvider.unbindAll();

                // Bound to this fragment as lifecycle owner, so CameraX stops and resumes the
                // camera with the fragment's lifecycle.
                camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);

                setupTapToFocus();

            } catch (Exception e) {
                Toast.makeText(context, "Error al iniciar cámara", Toast.LENGTH_SHORT).show();
                isScanning = false;
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }
    /**
     * Converts each touch position on the preview into a metering point through PreviewView's
     * factory and asks the camera to focus there. It returns true for every touch, so the preview
     * consumes them all.
     */
    private void setupTapToFocus() {
        if (previewView != null) {
            previewView.setOnTouchListener((v, event) -> {
                if (camera != null) {
                    MeteringPointFactory factory = previewView.getMeteringPointFactory();
                    MeteringPoint point = factory.createPoint(event.getX(), event.getY());
                    FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                    camera.getCameraControl().startFocusAndMetering(action);
                }
                return true;
            });
        }
    }
    /**
     * Schedules a focus-and-metering request one second after the call and then every two seconds,
     * each set to cancel itself after two seconds. The chain ends at the first run that finds
     * isScanning false or the fragment detached, and it does not restart on its own.
     */
    private void setupAutoFocus(Camera camera) {
        try {
            CameraControl cameraControl = camera.getCameraControl();

            // Iniciar auto-focus periódico
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isScanning && isAdded()) {
                        try {
                            // Crear punto de enfoque en el centro de la pantalla
                            MeteringPoint point = previewView.getMeteringPointFactory()
                                    .createPoint(0.5f, 0.5f);
                            FocusMeteringAction action = new FocusMeteringAction.Builder(point)
                                    .setAutoCancelDuration(2, TimeUnit.SECONDS)
                                    .build();

                            cameraControl.startFocusAndMetering(action);
                        } catch (Exception e) {
                            Log.e("QRScanner", "Error en auto-focus", e);
                        }

                        // Repetir cada 2 segundos
                        new Handler().postDelayed(this, 2000);
                    }
                }
            }, 1000); // Iniciar después de 1 segundo
        } catch (Exception e) {
            Log.e("QRScanner", "No se pudo configurar auto-focus", e);
        }
    }
    /**
     * Scales a scan area given as fractions of the image into pixels and returns false if any
     * non-null corner lies outside it. For example, 0.25..0.75 on a 640x480 image gives
     * Rect(160,120,480,360), and a corner at (100,200) fails. Null corners are skipped, and an
     * empty array passes.
     */
    private boolean isInsideScanArea(Point[] corners, RectF relativeScanArea, ImageProxy imageProxy) {
        int imageWidth = imageProxy.getWidth();
        int imageHeight = imageProxy.getHeight();

        // Convertir área relativa a píxeles
        Rect scanAreaPixels = new Rect(
                (int) (relativeScanArea.left * imageWidth),
                (int) (relativeScanArea.top * imageHeight),
                (int) (relativeScanArea.right * imageWidth),
                (int) (relativeScanArea.bottom * imageHeight)
        );

        // Verificar si todos los puntos del código QR están dentro del área
        for (Point corner : corners) {
            if (corner != null && !scanAreaPixels.contains(corner.x, corner.y)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Clears isScanning first so the analyzer closes any frame still delivered, then unbinds every
     * use case. get() waits on the provider future in the calling thread. camera becomes null,
     * which makes flash and tap-to-focus do nothing until the next bind.
     */
    private void stopCamera() {
        isScanning = false;
        try {
            ProcessCameraProvider cameraProvider = ProcessCameraProvider.getInstance(requireContext()).get();
            cameraProvider.unbindAll();
            camera = null;
        } catch (Exception e) {
            Log.e(TAG, "Error al detener cámara: " + e.getMessage());
        }
    }
    /**
     * Stops only the CameraX camera; the ZXing scanner view is not touched.
     */
    private void stopScanner() {
        stopCamera();
    }


    /**
     * Validates contenidoQR against the operation and opens the bank dialog for the active mode. A
     * rejected code is reported to communicador as (true, the qr_no_permitido text), and the
     * scanner is popped from the parent back stack.
     */
    private void procesarQR(){
        if (validarOperacion(contenidoQR)) {
            if(!appconfig.isActivarMejoraQR()){
                mostrarOpcion();
            }else{
                mostrarOpcionOld();
            }
        } else {
            String mensaje = getString(R.string.qr_no_permitido);
            if (communicador != null) {
                communicador.onCommunicatorQRScannerResponse(true, mensaje);
            }
            getParentFragmentManager().popBackStack();
        }
    }


    /**
     * CameraX version of procesarQR, posted to the UI thread because it opens dialogs and fragment
     * transactions. With no activity the result is dropped, and since isScanning is already false
     * the camera stays idle until something starts it again.
     */
    private void handleBarcodeResult(String qrContent) {
        contenidoQR = qrContent;

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (validarOperacion(contenidoQR)) {
                    if (!appconfig.isActivarMejoraQR()) {
                        mostrarOpcion();
                    } else {
                        mostrarOpcionOld();
                    }
                } else {
                    String mensaje = getString(R.string.qr_no_permitido);
                    if (communicador != null) {
                        communicador.onCommunicatorQRScannerResponse(true, mensaje);
                    }
                    getParentFragmentManager().popBackStack();
                }
            });
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // getUserVisibleHint() is true unless a pager has hidden this page. A visible CameraX page
        // is left to CameraX's lifecycle binding on pause; the ZXing view is always stopped here.
        if (!getUserVisibleHint() || appconfig.isActivarMejoraQR()) {
            stopCameraIfNeeded();
        }
    }
    /**
     * Called by a pager as pages change. A page that becomes visible while resumed starts its
     * scanner; any other call, including becoming visible before resume, stops it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            if (!appconfig.isActivarMejoraQR()) {
                if (previewView != null) {
                    startCamera();
                }
            } else {
                if (mScannerview != null) {
                    mScannerview.setResultHandler(this);
                    mScannerview.startCamera();
                }
            }
        } else {
            stopCameraIfNeeded();
        }
    }
    /**
     * In CameraX mode this unbinds the camera and closes the ML Kit client; in ZXing mode it stops
     * the scanner view's camera.
     */
    private void stopCameraIfNeeded() {
        if (!appconfig.isActivarMejoraQR()) {
            stopCamera();
            if (barcodeScanner != null) {
                barcodeScanner.close();
            }
        } else {
            if (mScannerview != null) {
                mScannerview.stopCamera();
            }
        }
    }

    /**
     * Shuts down the analysis thread; in ZXing mode the executor was never created, hence the null
     * check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }

    }
    /**
     * Starts the scanner for the active mode when the page is visible. In CameraX mode this
     * repeats the start from onViewCreated, which the isScanning guard turns into a no-op; the
     * ZXing view gets this result handler again before each start.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && isResumed()) {
            if (!appconfig.isActivarMejoraQR()) {
                if (previewView != null) {
                    startCamera();
                }
            } else {
                if (mScannerview != null) {
                    mScannerview.setResultHandler(this);
                    mScannerview.startCamera();
                }
            }
        }
    }

    /**
     * Bank chooser for CameraX mode: six banks, or only the first three for CajaExtra. Each index
     * maps to a ProductCategory by position; index 3 gives MiTransfer, and with the three-item
     * list only 0 to 2 can be picked. Choosing calls enviarDatos, while both cancel routes restart
     * scanning through reiniciarEscaneo.
     */
    public void mostrarOpcion() {
        CharSequence[] items = {
                "BPA",
                "BANDEC",
                "METROPOLITANO",
                "MITRANSFER",
                "CLÁSICA",
                "CLÁSICA EMPRESARIAL"
        };
        if (operacion == OperationType.CajaExtra) {
            items = new CharSequence[]{
                    "BPA",
                    "BANDEC",
                    "METROPOLITANO",
            };
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Para ejecutar la operación debe seleccionar el banco:")
                .setItems(items, (dialogInterface, i) -> {
                            switch (i) {
                                case 0:
                                    agencia = ProductCategory.BPA;
                                    break;
                                case 1:
                                    agencia = ProductCategory.BANDEC;
                                    break;
                                case 2:
                                    agencia = ProductCategory.Metropolitano;
                                    break;
                                case 3:
                                    agencia = ProductCategory.MiTransfer;
                                    break;
                                case 4:
                                    agencia = ProductCategory.CLASICA;
                                    break;
                                case 5:
                                    agencia = ProductCategory.CLASICAEMP;
                                    break;
                                default:
                                    return;
                            }
                            enviarDatos();
                            dialogInterface.dismiss();
                        }
                ).setNegativeButton("Cancelar", (dialog, id) -> {
                    dialog.dismiss();
                    if (!appconfig.isActivarMejoraQR()) {
                        reiniciarEscaneo();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setOnCancelListener(dialogInterface -> {
            if (!appconfig.isActivarMejoraQR()) {
                reiniciarEscaneo();
            }
        });
        alert.show();
    }
    /**
     * ZXing-mode bank chooser with five banks, without CLÁSICA EMPRESARIAL, or three for
     * CajaExtra. Choosing a bank leaves dialogoBancoAbierto raised while enviarDatos pops the
     * scanner; both cancel routes lower it and resume the preview.
     */
    public void mostrarOpcionOld() {
        CharSequence[] items = {
                "BPA",
                "BANDEC",
                "METROPOLITANO",
                "MITRANSFER",
                "CLÁSICA"
        };
        if (operacion == OperationType.CajaExtra) {
            items = new CharSequence[]{
                    "BPA",
                    "BANDEC",
                    "METROPOLITANO",
            };
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Para ejecutar la operación debe seleccionar el banco:")
                .setItems(items, (dialogInterface, i) -> {
                            switch (i) {
                                case 0:
                                    agencia = ProductCategory.BPA;
                                    break;
                                case 1:
                                    agencia = ProductCategory.BANDEC;
                                    break;
                                case 2:
                                    agencia = ProductCategory.Metropolitano;
                                    break;
                                case 3:
                                    agencia = ProductCategory.MiTransfer;
                                    break;
                                case 4:
                                    agencia = ProductCategory.CLASICA;
                                    break;
                                default:
                                    return;
                            }
                            enviarDatos();
                            dialogInterface.dismiss();
                        }
                ).setNegativeButton("Cancelar", (dialog, id) -> {
                    dialog.dismiss();
                    if (!appconfig.isActivarMejoraQR()) {
                        reiniciarEscaneo();
                    } else if (mScannerview != null) {
                        dialogoBancoAbierto = false;
                        mScannerview.resumeCameraPreview(this);
                    }
                });

        AlertDialog alert = builder.create();
        alert.setOnCancelListener(dialogInterface -> {
            if (!appconfig.isActivarMejoraQR()) {
                reiniciarEscaneo();
            } else if (mScannerview != null) {
                dialogoBancoAbierto = false;
                mScannerview.resumeCameraPreview(this);
            }
        });
        // Raised just before show so the two-second resume scheduled in handleResult finds the
        // dialog open and skips itself.
        dialogoBancoAbierto = true;
        alert.show();
    }
    // Abre la pantalla de la operación según la operación y el banco seleccionados
    private void enviarDatos() {
        // Every destination receives the same base arguments: the decoded text as QRData, the
        // returning_to_a flag, and the bank and operation under the same keys onCreateView reads.
        Bundle args = new Bundle();
        args.putString("QRData", contenidoQR);
        args.putBoolean("returning_to_a", true);
        args.putSerializable("DRsF1DGxtW", agencia);
        args.putSerializable("LyqBiLRvPp", operacion);
        FragmentManager fragmentManager = getParentFragmentManager();
        // In ZXing mode the last back stack entry is popped before the destination is added;
        // popBackStack is queued, so it runs ahead of the transactions committed below.
        if(appconfig.isActivarMejoraQR()){
            fragmentManager.popBackStack();
        }

        // Transferencia opens a separate screen for each bank, each replacing containerView under
        // its own tag and added to the back stack; CLASICAEMP goes through a second chooser
        // instead.
        if (operacion == OperationType.Transferencia) {
            switch (this.agencia) {
                case Metropolitano:
                    // Fully qualified because several classes named TransferFragment from
                    // different packages are used in this method.
                    cu.fenmemex.cubacel.tr.tm.onat.TransferFragment metro = new cu.fenmemex.cubacel.tr.tm.onat.TransferFragment();
                    metro.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, metro, "CAa7JbMC2r")
                            .addToBackStack(null)
                            .commit();
                    break;
                case BPA:
                    TransferFragment2 bpa = new TransferFragment2();
                    bpa.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bpa, "YblL2eqkGs")
                            .addToBackStack(null)
                            .commit();
                    break;
                case BANDEC:
                    cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment bandec = new cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment();
                    bandec.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bandec, "M3cgl0VlZL0")
                            .addToBackStack(null)
                            .commit();
                    break;
                case MiTransfer:
                    TransferenciaBolsaFragment b = new TransferenciaBolsaFragment();
                    b.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, b, "rMYfIi99vR")
                            .addToBackStack(null)
                            .commit();
                    break;
                case CLASICA:
                    cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment clasica = new cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment();
                    clasica.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, clasica, "UfMOgGhieV")
                            .addToBackStack(null)
                            .commit();
                    break;
                case CLASICAEMP:
                    showDialogTransferenciaEmpresarial(args);
                    break;
            }
        }

        // Two different QrPaymentFragment2 classes are used: the qrpayment2 one for BPA, BANDEC
        // and Metropolitano, and the imported qrpayment one for CLASICA and MiTransfer.
        if (operacion == OperationType.OtraOperacion) {
            if (agencia == ProductCategory.BPA || agencia == ProductCategory.BANDEC || agencia == ProductCategory.Metropolitano) {
                cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2 pagoExterno = new cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2();
                pagoExterno.setArguments(args);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.containerView, pagoExterno)
                        .addToBackStack(null)
                        .commit();
            } else if (agencia == ProductCategory.CLASICA || agencia == ProductCategory.MiTransfer) {
                QrPaymentFragment2 pagoExterno = new QrPaymentFragment2();
                pagoExterno.setArguments(args);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.containerView, pagoExterno)
                        .addToBackStack(null)
                        .commit();
            } else if (agencia == ProductCategory.CLASICAEMP) {
                showDialogPagoExternoEmpresarial(args);
            }
        }

        // Recarga_Cupon opens the voucher screen whatever bank was chosen.
        if (operacion == OperationType.Recarga_Cupon) {
            VoucherFragment recarga = new VoucherFragment();
            recarga.setArguments(args);
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.containerView, recarga)
                    .addToBackStack(null)
                    .commit();
        }

        // VotoMovil also ignores the chosen bank.
        if (operacion == OperationType.VotoMovil) {
            VotoMovilQrFragment voto= new VotoMovilQrFragment();
            voto.setArguments(args);
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.containerView, voto)
                    .addToBackStack(null)
                    .commit();
        }

        // For CajaExtra, Metropolitano opens CajaExtraFragment, while BPA and BANDEC, the only
        // other banks offered for it, open the qrpayment2 QrPaymentFragment.
        if (operacion == OperationType.CajaExtra) {
            if(ProductCategory.Metropolitano==agencia) {
                CajaExtraFragment cajaExtraCuentasBanco = new CajaExtraFragment();
                cajaExtraCuentasBanco.setArguments(args);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.containerView, cajaExtraCuentasBanco)
                        .addToBackStack(null)
                        .commit();
            }else{
                QrPaymentFragment cajaExtraCuentasBanco = new QrPaymentFragment();
                cajaExtraCuentasBanco.setArguments(args);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.containerView, cajaExtraCuentasBanco)
                        .addToBackStack(null)
                        .commit();
            }

        }

        // Only MiTransfer opens a screen for this operation; any other bank leaves the user where
        // they are.
        if (operacion == OperationType.BOLSATransferirBancos) {
            switch (this.agencia) {
                case MiTransfer:
                    TransferenciaBolsaFragment bolsa = new TransferenciaBolsaFragment();
                    bolsa.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

        // The four reservation operations follow one pattern: BPA, BANDEC and Metropolitano open
        // MiTurnoFragment, MiTransfer opens the operation's own screen, and CLASICA or CLASICAEMP
        // open nothing.
        if (operacion == OperationType.ReservasTicket) {
            switch (this.agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    MiTurnoFragment bolsa = new MiTurnoFragment();
                    bolsa.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa)
                            .addToBackStack(null)
                            .commit();
                    break;
                case MiTransfer:
                    TicketReservaFragment bolsa2 = new TicketReservaFragment();
                    bolsa2.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa2)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

        if (operacion == OperationType.EliminarReservasTicket) {
            switch (this.agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    MiTurnoFragment bolsa = new MiTurnoFragment();
                    bolsa.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa)
                            .addToBackStack(null)
                            .commit();
                    break;
                case MiTransfer:
                    CancelReservationFragment bolsa3 = new CancelReservationFragment();
                    bolsa3.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa3)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

        if (operacion == OperationType.ConsultarReservasTicket) {
            switch (this.agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    MiTurnoFragment bolsa = new MiTurnoFragment();
                    bolsa.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa)
                            .addToBackStack(null)
                            .commit();
                    break;
                case MiTransfer:
                    ReservationQueryFragment bolsa4 = new ReservationQueryFragment();
                    bolsa4.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa4)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

        if (operacion == OperationType.ModificarReservasTicket) {
            switch (this.agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    MiTurnoFragment bolsa = new MiTurnoFragment();
                    bolsa.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa)
                            .addToBackStack(null)
                            .commit();
                    break;
                case MiTransfer:
                    ModificarFechaReservaFragment bolsa5 = new ModificarFechaReservaFragment();
                    bolsa5.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa5)
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

        // Both branches open SindicatoQueryFragment, differing only in the tag; the bank key is
        // written again with the value already in the arguments.
        if (operacion == OperationType.ConsultarPagosSindicato) {
            switch (this.agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    SindicatoQueryFragment banco = new SindicatoQueryFragment();
                    args.putSerializable("DRsF1DGxtW", agencia);
                    banco.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, banco, "ConsultaSindicatoBoncos")
                            .addToBackStack(null)
                            .commit();
                    break;
                case MiTransfer:
                    SindicatoQueryFragment bolsa2 = new SindicatoQueryFragment();
                    bolsa2.setArguments(args);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, bolsa2, "ConsultaSindicatoBolsa")
                            .addToBackStack(null)
                            .commit();
                    break;
            }
        }

    }

    /**
     * Second chooser for CLASICAEMP external payments. A tap opens the choice at once:
     * AppUtils.pmoneda and pdata are reset, the index (0 or 1) goes into the arguments as PayType,
     * the category is set to CLASICAEMP, and the qrpayment2 BfiTransferFragment replaces the
     * container. This transaction uses the activity's support fragment manager, not the parent
     * manager used by enviarDatos.
     */
    private void showDialogPagoExternoEmpresarial(Bundle arg) {
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.tx_bfi_transferencia_con_solic);
        items[1] = context.getString(R.string.tx_bfi_transferencia_con_confirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        // -1 shows the options with none preselected, so the first tap is the choice.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                BfiTransferFragment pagoExternoEmpresa = new BfiTransferFragment();
                arg.putSerializable("PayType", i);
                arg.putSerializable("DRsF1DGxtW", ProductCategory.CLASICAEMP);
                pagoExternoEmpresa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, pagoExternoEmpresa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });
        // The empty handler still closes the dialog, since AlertDialog buttons dismiss it by
        // default, and nothing is opened.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same chooser for CLASICAEMP transfers: the index goes into the arguments as TransferType and
     * the qrpayment BfiTransferFragment opens. The category in the arguments is already CLASICAEMP
     * from enviarDatos. The shared AppUtils fields are reset here too.
     */
    private void showDialogTransferenciaEmpresarial(Bundle arg) {
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.tx_bfi_transferencia_con_solic);
        items[1] = context.getString(R.string.tx_bfi_transferencia_con_confirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment transferenciaBolsaClasicaEmpresarialEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment();
                arg.putSerializable("TransferType", i);
                transferenciaBolsaClasicaEmpresarialEmpresa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView,
                        transferenciaBolsaClasicaEmpresarialEmpresa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only CajaExtra, Transferencia, OtraOperacion and ConsultarPagosSindicato can pass. Every
     * other operation is rejected here, and procesarQR then pops the scanner.
     */
    public boolean validarOperacion(String qrdata) {
        switch (operacion) {
            case CajaExtra:
                return isValidJsonWithAttributes(qrdata);
            case Transferencia:
                // The marker may appear anywhere in the text; a code holding
                // TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA, followed by any fields passes.
                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,")) {
                    return true;
                }
                return false;
            case OtraOperacion:
                return isValidJsonWithAttributes(qrdata);
            case ConsultarPagosSindicato:
                // Any text containing CI: passes for the union payments query.
                if (qrdata.contains("CI:")) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * True only for a JSON object that has all four keys, whatever their values. A JSON array or a
     * bare primitive makes getAsJsonObject throw IllegalStateException, and malformed text throws
     * JsonSyntaxException; both return false.
     */
    private boolean isValidJsonWithAttributes(String jsonString) {
        try {
            JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
            return jsonObject.has("id_transaccion") &&
                    jsonObject.has("importe") &&
                    jsonObject.has("moneda") &&
                    jsonObject.has("numero_proveedor");
        } catch (JsonSyntaxException | IllegalStateException e) {
            return false;
        }
    }
}

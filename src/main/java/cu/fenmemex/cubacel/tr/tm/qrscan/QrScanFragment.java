/*
 * Scans a QR code and hands its text to a destination screen chosen from the operation and
 * category passed in the fragment arguments. A flag in the stored app configuration, read when the
 * view is created, picks one of two scanners. When the flag is false, a CameraX preview feeds
 * frames to an ML Kit barcode client on a single background thread. When it is true, a
 * ZXingScannerView calls handleResult. Either camera path, and decoding an image picked from the
 * gallery, stores the text in contenidoQR and then calls procesarQR, which pops this screen and
 * replaces the container with the matching fragment, while lifecycle callbacks and the visibility
 * hint start and stop whichever camera is active.
 */
package cu.fenmemex.cubacel.tr.tm.qrscan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.common.util.concurrent.ListenableFuture;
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

import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TransferenciaBolsaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.servicios.miturno.CancelReservationFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ModificarFechaReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TicketReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.VotoMovilQrFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ReservationQueryFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.VoucherFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;
import cu.fenmemex.cubacel.tr.tm.cuentas.BfiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CancelTicketFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SindicatoQueryFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.ReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.turno.MiTurnoDateFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.MerchantGroup;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrScanFragment extends Fragment implements ZXingScannerView.ResultHandler {

    /**
     * Created only by createViewQROLD, so it stays null on the CameraX path; every lifecycle
     * method null-checks it before use.
     */
    private ZXingScannerView mScannerview;
    /**
     * Last decoded QR text from any path; procesarQR forwards it to the destination under the
     * "QRData" key.
     */
    public String contenidoQR;
    /**
     * Set only by handleResult on the ZXing camera path; the CameraX and gallery paths leave it
     * unchanged.
     */
    public BarcodeFormat formatoQR;
    /**
     * Read from the arguments in onCreateView; procesarQR compares it against each OperationType
     * to choose a branch, and with no arguments it stays null and no branch matches.
     */
    public OperationType operacion;
    /**
     * Category from the arguments that selects the concrete destination inside most procesarQR
     * branches, and is forwarded to several of them.
     */
    public ProductCategory agencia;
    /**
     * Defaults to 0. onCreateView reads "TransferType" after "PayType", so when both keys are
     * present the "TransferType" value wins.
     */
    public int payType = 0;
    private FragmentActivity activity;
    public MerchantGroup externosEntity;
    private Context context;
    private static final String TAG = "OJ3XxacXOT";
    private ImageButton flashButton;
    private ImageButton rotateButton;
    private ImageButton importButton;
    /**
     * Shared by both flash toggles; rotateCamera clears it when switching to the front lens so the
     * icon and the next toggle start from off.
     */
    private boolean isFlashOn = false;
    /**
     * Read by startCamera when building the CameraSelector; rotateCamera flips it between back and
     * front before restarting.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;

    /**
     * Loaded in onCreateView with id 1. Its isActivarMejoraQR flag chooses the scanner path, and
     * onResume, setUserVisibleHint, stopCameraIfNeeded and decodeQRFromGallery all read it again.
     */
    private AppConfig appconfig;

    private ActivityResultLauncher<String> galleryLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;

    private PreviewView previewView;
    private Camera camera;
    private BarcodeScanner barcodeScanner;
    /**
     * Single thread that runs the ImageAnalysis analyzer, so frames are handed to ML Kit one at a
     * time; shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    /**
     * Guards the CameraX path. startCamera returns early while it is true, and the analyzer drops
     * frames once it is false, which happens after the first QR is reported or when the camera is
     * stopped.
     */
    private boolean isScanning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        View view;

        // The configuration must exist here, because the branch below and later callbacks
        // dereference it without a null check.
        appconfig = DatabaseManager.getInstance().getAppConfigListWithId(1);

        // A false flag selects the CameraX and ML Kit view; a true flag selects the
        // ZXingScannerView built in code.
        if(!appconfig.isActivarMejoraQR()){
            view = createViewQRNEW (inflater,container);
        }else{
            view = createViewQROLD ();
        }

        // Both launchers are registered on every view creation, before the fragment starts, and
        // openGallery relies on them being set.
        initializeLaunchers();

        // Arguments are read after the view is built; they only matter when procesarQR runs after
        // a scan.
        Bundle arg = getArguments();
        if (arg != null) {
            operacion = (OperationType) arg.getSerializable("Nl0yptXmjQ");
            agencia = (ProductCategory) arg.getSerializable("R1sDOSqZ2z");
            if (arg.containsKey("h79qmyRfm3")) {
                externosEntity = (MerchantGroup) arg.getSerializable("h79qmyRfm3");
            }
            if (arg.containsKey("PayType")) {
                payType = arg.getInt("PayType");
            }
            // Checked after "PayType", so this value overwrites it when both are present.
            if (arg.containsKey("TransferType")) {
                payType = arg.getInt("TransferType");
            }
        }

        return view;
    }

    private void initializeLaunchers() {
        Log.d(TAG, "initializeLaunchers: Inicializando launchers");
        
        // GetContent delivers a null uri when the user backs out of the picker, which is ignored.
        galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            uri -> {
                if (uri != null) {
                    decodeQRFromGallery(uri);
                }
            }
        );

        // Runs after the system permission dialog. Every entry must be granted before the picker
        // opens; an empty result map leaves allGranted true and also opens it.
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
            }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinicializar la cámara y el scanner si el fragmento es visible
        if (getUserVisibleHint() && isResumed()) {
            if(!appconfig.isActivarMejoraQR()){
                // previewView is non-null only after createViewQRNEW has run.
                if (previewView != null) {
                    startCamera();
                }
            }else{
                if (mScannerview != null) {
                    mScannerview.setResultHandler(this);
                    mScannerview.startCamera();
                }
            }
        }
    }

    private View createViewQRNEW(LayoutInflater inflater, ViewGroup container){

        // The layout must provide preview_view; the three buttons are optional because
        // setupButtonListeners null-checks each of them.
        View view = inflater.inflate(R.layout.fragment_qr_scan, container, false);

        // Buscar los elementos UI existentes en el layout XML
        previewView = view.findViewById(R.id.preview_view);
        flashButton = view.findViewById(R.id.flash_button);
        rotateButton = view.findViewById(R.id.rotate_button);
        importButton = view.findViewById(R.id.import_button);

        // Listeners are attached before any camera is bound; toggleFlash is a no-op until
        // startCamera sets camera.
        setupButtonListeners();

        // Configurar camera executor y scanner
        cameraExecutor = Executors.newSingleThreadExecutor();
        activity = getActivity();

        // Restricting the client to QR codes means ML Kit does not report other barcode types, and
        // the format checks in the callbacks still filter for QR.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build();
        barcodeScanner = BarcodeScanning.getClient(options);

        // When a screen shown later sets a fragment result under "returnToA", this fragment pops
        // the parent back stack; the listener is tied to this fragment's lifecycle.
        getParentFragmentManager().setFragmentResultListener("returnToA", this, (requestKey, result) -> {
            getParentFragmentManager().popBackStack();
        });

        return view;

    }

    private void setupButtonListeners(){

        // Each button is wired only if the inflated layout contains it.
        if(flashButton !=null){
            flashButton.setOnClickListener(v -> toggleFlash());
        }

        if(rotateButton != null){
            rotateButton.setOnClickListener(v -> rotateCamera());
        }

        if(importButton != null){
            importButton.setOnClickListener(v -> openGallery());
        }

    }

    // Alternar la linterna de la cámara
    private void toggleFlash(){
        // Without a bound camera the tap changes nothing, neither the torch nor the icon nor the
        // flag.
        if(camera != null){
            CameraControl cameraControl = camera.getCameraControl();

            if(isFlashOn){
                // Apagar flash
                cameraControl.enableTorch(false);
                flashButton.setImageResource(R.drawable.ic_flash_off);
                isFlashOn = false;
            }else{
                // Encender flash
                cameraControl.enableTorch(true);
                flashButton.setImageResource(R.drawable.ic_flash_on);
                isFlashOn = true;
            }
        }
    }

    private void rotateCamera(){

        //cambiar entre cámara trasera y frontal
        lensFacing = (lensFacing == CameraSelector.LENS_FACING_BACK) ? CameraSelector.LENS_FACING_FRONT: CameraSelector.LENS_FACING_BACK;

        // Reiniciar cámara con nueva selección
        stopCamera();
        startCamera();

        // Deshabilitar flash en cámara frontal
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            flashButton.setEnabled(false);
            flashButton.setAlpha(0.5f);
            if (isFlashOn) {
                isFlashOn = false;
                flashButton.setImageResource(R.drawable.ic_flash_off);
            }
        } else {
            flashButton.setEnabled(true);
            flashButton.setAlpha(1.0f);
        }

    }

    private void openGallery() {

        // A fragment not attached to a context cannot check permissions or launch the picker, so
        // nothing happens.
        if (getContext() == null) {
            return;
        }

        String[] permissions;
        // Android 13 (TIRAMISU) and newer use READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // All listed permissions must already be granted to skip the request; the loop stops at
        // the first missing one.
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }

        // Either the picker opens at once, or the permission launcher runs and its callback opens
        // the picker after a full grant.
        if (hasPermission) {
            galleryLauncher.launch("image/*");
        } else {
            permissionLauncher.launch(permissions);
        }
    }

    // Procesamiento de imágenes de la galería
    private void decodeQRFromGallery(Uri imageUri) {
        try {
            // Opening the stream can throw, for example when the uri no longer resolves, and that
            // lands in the catch below.
            InputStream imageStream = requireContext().getContentResolver().openInputStream(imageUri);
            // decodeStream returns null when the bytes are not a decodable image, which is
            // reported by the toast in the else branch.
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            
            if (selectedImage != null) {
                // A true flag sends gallery images straight to ZXing. Otherwise ML Kit is tried
                // first and ZXing second, so a picked image gets two attempts.
                if(appconfig.isActivarMejoraQR()){
                    // Decodificación con ZXing
                    decodeQRWithZXing(selectedImage);
                }else{
                    // Decodificación con ML Kit
                    if (barcodeScanner != null) {
                        // The bitmap is passed with rotation 0, so ML Kit reads it as decoded,
                        // without any orientation correction.
                        InputImage image = InputImage.fromBitmap(selectedImage, 0);
                        barcodeScanner.process(image)
                            .addOnSuccessListener(barcodes -> {
                                // The first QR barcode with a non-null raw value wins; the return
                                // skips the ZXing fallback below it.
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
                                // Si llegamos aquí, ML Kit no encontró QR, probar con ZXing
                                decodeQRWithZXing(selectedImage);
                            })
                            .addOnFailureListener(e -> {
                                // Fallback a ZXing si ML Kit falla
                                decodeQRWithZXing(selectedImage);
                            });
                    } else {
                        // Fallback a ZXing si ML Kit no está disponible
                        decodeQRWithZXing(selectedImage);
                    }
                }
            } else {
                Toast.makeText(getContext(), "No se pudo cargar la imagen", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Only failures thrown synchronously reach this catch; errors inside the ML Kit
            // listeners are handled by their own fallbacks.
            Log.e(TAG, "Error en decodeQRFromGallery: " + e.getMessage());
            Toast.makeText(getContext(), "Error al procesar la imagen", Toast.LENGTH_SHORT).show();
        }
    }

    // Decodificación QR con ZXing
    private void decodeQRWithZXing(Bitmap bitmap) {
        try {
            // Obtener dimensiones del bitmap
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.d(TAG, "Decodificando imagen: " + width + "x" + height);

            // Convertir bitmap a pixels
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // Crear LuminanceSource
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            
            // Usar HybridBinarizer
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            // Configurar el decoder
            MultiFormatReader reader = new MultiFormatReader();

            // Configurar opciones para QR
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            // TRY_HARDER spends more time searching, limiting the formats to QR keeps other
            // readers out, and UTF-8 is used to interpret byte-mode content.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

            reader.setHints(hints);

            // Intentar decodificar
            Result result = reader.decode(binaryBitmap);
            if (result != null) {
                contenidoQR = result.getText();
                Log.d(TAG, "QR decodificado exitosamente: " + contenidoQR);
                procesarQR();
            } else {
                Toast.makeText(getContext(), "No se encontró ningún código QR en la imagen", Toast.LENGTH_SHORT).show();
                // Añadir un pequeño delay antes del popBackStack
                new Handler().postDelayed(() -> {
                    if (getActivity() != null && isAdded()) {
                        getParentFragmentManager().popBackStack();
                    }
                }, 500);
            }
        } catch (NotFoundException e) {
            // The scanner is popped after a failed gallery decode, so the user returns to the
            // previous screen instead of the live camera.
            Log.e(TAG, "No se encontró QR en la imagen: " + e.getMessage());
            Toast.makeText(getContext(), "No se encontró un código QR válido en la imagen", Toast.LENGTH_LONG).show();
            // Añadir un pequeño delay antes del popBackStack
            new Handler().postDelayed(() -> {
                if (getActivity() != null && isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }, 500);
        } catch (Exception e) {
            // Any other failure, for example a checksum or format error from ZXing or a problem
            // reading the pixels, also shows a toast and pops the scanner after the same delay.
            Log.e(TAG, "Error general al decodificar QR: " + e.getMessage(), e);
            Toast.makeText(getContext(), "Error al procesar la imagen: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            // Añadir un pequeño delay antes del popBackStack
            new Handler().postDelayed(() -> {
                if (getActivity() != null && isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }, 500);
        }
    }

    // Vista con el escáner ZXing
    private View createViewQROLD() {
        // Crear contenedor FrameLayout
        FrameLayout container = new FrameLayout(getActivity());
        
        // Inicializar ZXing Scanner
        mScannerview = new ZXingScannerView(getActivity());
        mScannerview.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, 
            FrameLayout.LayoutParams.MATCH_PARENT));
        
        // Configuración del escáner
        mScannerview.setAutoFocus(true);
        mScannerview.setKeepScreenOn(true);
        container.addView(mScannerview);
        
        // Crear contenedor para botones
        android.widget.LinearLayout buttonContainer = new android.widget.LinearLayout(getActivity());
        buttonContainer.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        buttonContainer.setGravity(android.view.Gravity.CENTER);
        
        // The button row wraps its content and sits at the top center; the 50 margin is in raw
        // pixels, not dp.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        );
        containerParams.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
        containerParams.topMargin = 50;
        buttonContainer.setLayoutParams(containerParams);
        
        // Crear botón flash
        flashButton = new ImageButton(getActivity());
        flashButton.setImageResource(R.drawable.ic_flash_off);
        flashButton.setBackgroundResource(android.R.color.transparent);
        flashButton.setColorFilter(android.graphics.Color.WHITE);
        // Padding values here and the margins below are raw pixels; only the button size is scaled
        // by density.
        flashButton.setPadding(20, 20, 20, 20);
        
        // Crear botón import
        importButton = new ImageButton(getActivity());
        importButton.setImageResource(R.drawable.ic_import);
        importButton.setBackgroundResource(android.R.color.transparent);
        importButton.setColorFilter(android.graphics.Color.WHITE);
        importButton.setPadding(20, 20, 20, 20);
        
        // Configurar tamaño de botones
        int buttonSize = (int) (44 * getResources().getDisplayMetrics().density);
        
        android.widget.LinearLayout.LayoutParams buttonParams = new android.widget.LinearLayout.LayoutParams(
            buttonSize, buttonSize);
        buttonParams.setMargins(20, 0, 20, 0);
        
        flashButton.setLayoutParams(buttonParams);
        importButton.setLayoutParams(buttonParams);
        
        buttonContainer.addView(flashButton);
        buttonContainer.addView(importButton);
        
        // Configurar listeners de botones
        setupZXingListeners();
        
        container.addView(buttonContainer);
        
        return container;
    }

    private void setupZXingListeners() {
        if (flashButton != null) {
            flashButton.setOnClickListener(v -> {
                if (mScannerview != null) {
                    // The flag is flipped first and then applied, so the view's flash and the icon
                    // both follow the new value.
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

    // Resultado del escáner ZXing
    @Override
    public void handleResult(Result rawResult) {
        // The library stops delivering results after this callback until resumeCameraPreview is
        // called, so the preview is resumed after 500 ms on the main thread's handler.
        contenidoQR = rawResult.getText();
        formatoQR = rawResult.getBarcodeFormat();
        
        // Reanudar cámara después de 500ms
        Handler handler = new Handler();
        handler.postDelayed(() -> mScannerview.resumeCameraPreview(QrScanFragment.this), 500);
        
        // Navigation runs at once; the delayed resume above is queued before it.
        procesarQR();
    }

    // Métodos para ML Kit (cuando appconfig.isActivarMejoraQR() = false)

    private void startCamera() {
        // A second call while binding is in progress or a scan is active returns here without
        // rebinding.
        if(isScanning){
            return;
        }

        // The flag is set before the asynchronous provider lookup, so calls arriving before the
        // listener runs are turned away.
        isScanning = true;

        // The provider future completes asynchronously; the listener below runs on the main
        // executor given as its second argument.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                // Configurar preview
                Preview preview = new Preview.Builder().build();
                // Preview frames are drawn into the PreviewView from the inflated layout.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Configurar image analysis
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
                    // Once a code has been reported or the camera stopped, frames are closed
                    // unread, so the camera keeps delivering new ones.
                    if (!isScanning) {
                        imageProxy.close();
                        return;
                    }

                    try {
                        // The rotation from the image info lets ML Kit read the frame upright
                        // whatever the device orientation.
                        InputImage inputImage = InputImage.fromMediaImage(
                                imageProxy.getImage(),
                                imageProxy.getImageInfo().getRotationDegrees()
                        );

                        barcodeScanner.process(inputImage)
                                .addOnSuccessListener(barcodes -> {
                                    for (Barcode barcode : barcodes) {
                                        if (barcode.getFormat() == Barcode.FORMAT_QR_CODE) {
                                            String qrContent = barcode.getRawValue();
                                            if (qrContent != null) {
                                                // Clearing the flag before handing off makes the
                                                // analyzer drop later frames, so one start reports
                                                // one code.
                                                isScanning = false;
                                                handleBarcodeResult(qrContent);
                                                break;
                                            }
                                        }
                                    }
                                })
                                .addOnCompleteListener(task -> imageProxy.close());

                    } catch (Exception e) {
                        // A frame that throws before process is called is closed here, so analysis
                        // can continue.
                        imageProxy.close();
                    }
                });

                // Seleccionar cámara
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(lensFacing)
                        .build();

                // Limpiar cualquier binding previo
                cameraProvider.unbindAll();

                // Vincular los casos de uso al ciclo de vida
                camera = cameraProvider.bindToLifecycle(
                        this, cameraSelector, preview, imageAnalysis
                );

                // Configurar toque para enfoque
                setupTapToFocus();

            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error al iniciar cámara", Toast.LENGTH_SHORT).show();
                isScanning = false;
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    private void setupTapToFocus() {
        // Each touch point is turned into a metering point in the preview's coordinate space and
        // sent to the camera; returning true consumes every touch on the preview.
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

    private void handleBarcodeResult(String qrContent) {
        // ML Kit's success listener runs on the main thread, so the field is set there.
        contenidoQR = qrContent;

        // The half-second delay runs procesarQR later on the main thread; the isAdded check skips
        // navigation if the fragment has been removed meanwhile.
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                procesarQR();
            }
        }, 500);
    }

    private void stopCamera() {
        // Clearing the flag first makes any frame still in the analyzer close unread and lets the
        // next startCamera proceed.
        isScanning = false;
        try {
            // get() waits until the provider future completes; any exception here is ignored and
            // the camera stays as it was.
            ProcessCameraProvider cameraProvider = ProcessCameraProvider.getInstance(requireContext()).get();
            cameraProvider.unbindAll();
            // With camera null, toggleFlash and the tap-to-focus listener do nothing until
            // startCamera binds again.
            camera = null;
        } catch (Exception e) {
            // Ignorar errores al detener cámara
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Pausar cámara si el fragmento no es visible
        if (!getUserVisibleHint()) {
            stopCameraIfNeeded();
        } else if (mScannerview != null) {
            mScannerview.stopCamera();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pagers call this when the page becomes shown or hidden, which can happen without
        // onResume or onPause.
        super.setUserVisibleHint(isVisibleToUser);
        // Pausar/reanudar cámara según la visibilidad
        if (isVisibleToUser && isResumed()) {
            // Reanudar cámara cuando la pestaña es visible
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
            // Pausar cámara cuando la pestaña no es visible
            stopCameraIfNeeded();
        }
    }

    private void stopCameraIfNeeded() {
        // A false flag means the CameraX path, which is stopped by unbinding; a true flag stops
        // the ZXing view if it exists.
        if (!appconfig.isActivarMejoraQR()) {
            stopCamera();
            // This scanner is shared with gallery decoding in the CameraX path, so it stays open
            // until onDestroy.
        } else {
            if (mScannerview != null) {
                mScannerview.stopCamera();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown lets an analysis task already running finish but accepts no new frames.
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        // The ML Kit client is released only here, because gallery decoding may still use it after
        // the camera stops.
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
    }
    
    // Navega al fragmento que corresponde a la operación y la agencia
    public void procesarQR() {
        // Destinations are placed in the same container that holds this scanner, using the parent
        // manager.
        FragmentManager fm = getParentFragmentManager();
        Bundle args = new Bundle();
        // Every destination receives the decoded text under "QRData"; some branches add more keys.
        args.putString("QRData", contenidoQR);

        // The top back-stack entry is popped synchronously before any replace is committed, so the
        // destination takes that place and back navigation skips the scanner.
        fm.popBackStackImmediate();

        // The blocks below are separate ifs, but each compares operacion with a different
        // constant, so at most one runs; a category not handled in a block adds no destination.
        if (operacion == OperationType.Transferencia) {

            switch (agencia) {
                case Metropolitano:
                    cu.fenmemex.cubacel.tr.tm.onat.TransferFragment metro = new cu.fenmemex.cubacel.tr.tm.onat.TransferFragment();
                    metro.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, metro, "x6Wob3Sa98U").addToBackStack(null).commit();
                    break;
                case BPA:
                    TransferFragment2 bpa = new TransferFragment2();
                    bpa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bpa, "iN1lHDKE5h").addToBackStack(null).commit();
                    break;
                case BANDEC:
                    cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment bandec = new cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment();
                    bandec.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bandec, "ZDkigMAIBm").addToBackStack(null).commit();
                    break;
                // Note the three TransferFragment classes come from different packages, so the
                // fully qualified names decide which screen opens.
                case CLASICA:
                    cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment clasica = new cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment();
                    clasica.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, clasica, "l3GXbXAyUW").addToBackStack(null).commit();
                    break;
                case CLASICAEMP:
                    // payType is stored as a boxed Integer under "TransferType" for this target
                    // only in this block.
                    args.putSerializable("TransferType", payType);
                    // This BfiTransferFragment is the one from the qrpayment package, not the
                    // imported one used for BFI below.
                    cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment transferenciaBolsaClasicaEmpresarialEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment();
                    transferenciaBolsaClasicaEmpresarialEmpresa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, transferenciaBolsaClasicaEmpresarialEmpresa, "TransferenciaClasicaEmpresarial").addToBackStack(null).commit();
                    break;
            }
        }

        if (operacion == OperationType.TransferenciaEmpresa) {
            // Both the category and payType are added before the switch, so the BFI target
            // receives them.
            args.putSerializable("DRsF1DGxtW", agencia);
            args.putSerializable("TransferType", payType);
            switch (agencia) {
                case BFI:
                    // The imported BfiTransferFragment from the cuentas package serves this
                    // branch.
                    BfiTransferFragment bfi = new BfiTransferFragment();
                    bfi.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bfi, "f1IveoSASW").addToBackStack(null).commit();
                    break;
            }
        }

        if (operacion == OperationType.OtraOperacion) {
            args.putSerializable("DRsF1DGxtW", agencia);
            // MiTransfer uses the QrPaymentFragment2 imported from the qrpayment package; the
            // final else uses the one from qrpayment2.
            if (agencia == ProductCategory.MiTransfer) {
                QrPaymentFragment2 pagoExterno = new QrPaymentFragment2();
                pagoExterno.setArguments(args);
                fm.beginTransaction().replace(R.id.containerView, pagoExterno, "s9CT6pjRyD").addToBackStack(null).commit();

            } else if (agencia == ProductCategory.CLASICAEMP) {
                // Only the enterprise classic target receives payType for OtraOperacion. The other
                // agencies get only the agency.
                args.putSerializable("PayType", payType);
                // The qrpayment2 BfiTransferFragment is also the target of the PagoExternoEmpresa
                // block below.
                cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment pagoExternoEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment();
                pagoExternoEmpresa.setArguments(args);
                fm.beginTransaction().replace(R.id.containerView, pagoExternoEmpresa, "PagoExternoClasicaEmpresarial").addToBackStack(null).commit();

            } else {
                cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2 pagoExterno = new cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2();
                pagoExterno.setArguments(args);
                fm.beginTransaction().replace(R.id.containerView, pagoExterno, "r7Rinp9ooL").addToBackStack(null).commit();
            }
        }

        // Every category goes to the same fragment here, with payType and the category added.
        if (operacion == OperationType.PagoExternoEmpresa) {
            args.putSerializable("PayType", payType);
            args.putSerializable("DRsF1DGxtW", agencia);
            cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment pagoExterno = new cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment();
            pagoExterno.setArguments(args);
            fm.beginTransaction().replace(R.id.containerView, pagoExterno, "Eqj43O0pUx").addToBackStack(null).commit();
        }

        // Only the "QRData" key is passed to the voucher screen.
        if (operacion == OperationType.Recarga_Cupon) {            
            VoucherFragment recarga = new VoucherFragment();
            recarga.setArguments(args);
            fm.beginTransaction().replace(R.id.containerView, recarga, "b0kkzvOCEu").addToBackStack(null).commit();
        }

        // Only the QR text is passed; the category is not used here.
        if (operacion == OperationType.VotoMovil) {
            VotoMovilQrFragment voto = new VotoMovilQrFragment();
            voto.setArguments(args);
            fm.beginTransaction().replace(R.id.containerView, voto, "XRa1KuZNBW").addToBackStack(null).commit();
        }

        if (operacion == OperationType.CajaExtra) {
            // Both branches pass the category; Metropolitano opens CajaExtraFragment and any other
            // category opens the QrPaymentFragment imported from qrpayment2.
            if (ProductCategory.Metropolitano == agencia) {
                args.putSerializable("DRsF1DGxtW", agencia);
                CajaExtraFragment cajaExtraCuentasBanco = new CajaExtraFragment();
                cajaExtraCuentasBanco.setArguments(args);
                fm.beginTransaction().replace(R.id.containerView, cajaExtraCuentasBanco, "xpc0ejPtmZ").addToBackStack(null).commit();
            } else {
                args.putSerializable("DRsF1DGxtW", agencia);
                QrPaymentFragment cajaExtraCuentasBanco = new QrPaymentFragment();
                cajaExtraCuentasBanco.setArguments(args);
                fm.beginTransaction().replace(R.id.containerView, cajaExtraCuentasBanco, "UTk9UWZYxf").addToBackStack(null).commit();
            }
        }

        if (operacion == OperationType.BOLSATransferirBancos) {
            // Only MiTransfer has a destination in this block.
            switch (agencia) {
                case MiTransfer:
                    TransferenciaBolsaFragment bolsa = new TransferenciaBolsaFragment();
                    bolsa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bolsa, "H0oV6Ot0bS").addToBackStack(null).commit();
                    break;

            }
        }

        if (operacion == OperationType.ReservasTicket) {

            // Metropolitano, BPA and BANDEC share one destination that also receives the category;
            // MiTransfer gets only the QR text.
            switch (agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    MiTurnoFragment bolsa = new MiTurnoFragment();
                    args.putSerializable("DRsF1DGxtW", agencia);
                    bolsa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bolsa, "L0JjVr9EwEF").addToBackStack(null).commit();
                    break;

                case MiTransfer:
                    TicketReservaFragment b = new TicketReservaFragment();
                    b.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, b, "XnVSHGPTkK").addToBackStack(null).commit();
                    break;
            }

        }

        if (operacion == OperationType.ReservasTicketMiTransfer) {

            // Same targets and tag for the bank categories as ReservasTicket; only the MiTransfer
            // tag differs.
            switch (agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    MiTurnoFragment bolsa = new MiTurnoFragment();
                    args.putSerializable("DRsF1DGxtW", agencia);
                    bolsa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bolsa, "L0JjVr9EwEF").addToBackStack(null).commit();
                    break;

                case MiTransfer:
                    TicketReservaFragment cMt = new TicketReservaFragment();
                    cMt.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, cMt, "TBaFnBLjEA").addToBackStack(null).commit();
                    break;
            }

        }

        if (operacion == OperationType.EliminarReservasTicket) {
            // The bank categories open CancelTicketFragment with the category added; MiTransfer
            // opens CancelReservationFragment.
            switch (agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    CancelTicketFragment banco = new CancelTicketFragment();
                    args.putSerializable("DRsF1DGxtW", agencia);
                    banco.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, banco, "GPsckxvkPu").addToBackStack(null).commit();
                    break;

                case MiTransfer:
                    CancelReservationFragment bolsas = new CancelReservationFragment();
                    bolsas.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bolsas, "QVPgkl8ZGC").addToBackStack(null).commit();
                    break;
            }

        }

        if (operacion == OperationType.ConsultarReservasTicket) {
            // The bank categories open ReservaTicketFragment with the category; MiTransfer opens
            // ReservationQueryFragment with only the QR text.
            switch (agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    ReservaTicketFragment banco = new ReservaTicketFragment();
                    args.putSerializable("DRsF1DGxtW", agencia);
                    banco.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, banco, "V0zQxQBN2i").addToBackStack(null).commit();
                    break;

                case MiTransfer:
                    ReservationQueryFragment bolsa = new ReservationQueryFragment();
                    bolsa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bolsa, "x12rSjPY6pZ").addToBackStack(null).commit();
                    break;
            }

        }

        if (operacion == OperationType.ModificarReservasTicket) {

            // The bank categories open MiTurnoDateFragment with the category; MiTransfer opens
            // ModificarFechaReservaFragment.
            switch (agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    MiTurnoDateFragment banco = new MiTurnoDateFragment();
                    args.putSerializable("DRsF1DGxtW", agencia);
                    banco.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, banco, "rGY5dubJYU").addToBackStack(null).commit();
                    break;

                case MiTransfer:
                    ModificarFechaReservaFragment bolsa = new ModificarFechaReservaFragment();
                    bolsa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bolsa, "Wwc5crW71D").addToBackStack(null).commit();
                    break;
            }

        }

        if (operacion == OperationType.ConsultarPagosSindicato) {

            // Both groups open SindicatoQueryFragment; they differ only in whether the category is
            // added and in the transaction tag.
            switch (agencia) {
                case Metropolitano:
                case BPA:
                case BANDEC:
                    SindicatoQueryFragment banco = new SindicatoQueryFragment();
                    args.putSerializable("DRsF1DGxtW", agencia);
                    banco.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, banco, "ConsultaSindicatoBoncos").addToBackStack(null).commit();
                    break;

                case MiTransfer:
                    SindicatoQueryFragment bolsa = new SindicatoQueryFragment();
                    bolsa.setArguments(args);
                    fm.beginTransaction().replace(R.id.containerView, bolsa, "ConsultaSindicatoBolsa").addToBackStack(null).commit();
                    break;
            }

        }

    }


}

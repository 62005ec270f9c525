/*
 * Scans a QR code, either live from the camera or from a gallery image, and checks that its text
 * fits the operation passed in the fragment arguments. If it fits, the fragment replaces itself
 * with the screen for that operation and category and hands over the text as QRData. The stored
 * AppConfig flag picks one of two scanning paths when the view is created. When the flag is false,
 * a CameraX preview feeds frames to an ML Kit client on a single-thread executor; when it is true,
 * a ZXingScannerView calls back through handleResult. Every path stores the decoded text in
 * contenidoQR and calls procesarQR, which either navigates or shows an alert whose button restarts
 * scanning. The lifecycle and visibility callbacks start and stop whichever scanner the flag
 * chose, so they all depend on onCreateView having read the config first.
 */
package cu.fenmemex.cubacel.tr.tm.qrscanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.OptIn;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExperimentalGetImage;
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

import cu.fenmemex.cubacel.tr.tm.recarga.SindicatoQueryFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CancelTicketFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.ReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.turno.MiTurnoDateFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ModificarFechaReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.MiBoletoPurchaseFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TicketReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ReservationQueryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.servicios.miturno.CancelReservationFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.VotoMovilQrFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TransferenciaBolsaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.onat.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;
import cu.fenmemex.cubacel.tr.tm.cuentas.BfiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.VoucherFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.MerchantGroup;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements ZXingScannerView.ResultHandler so the ZXing path can register this fragment with
 * setResultHandler and receive each decoded Result in handleResult.
 */
public class QrScannerFragment2 extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * Holds the text of the latest decoded code from any source; procesarQR reads it and
     * reiniciarEscaneo clears it to null.
     */
    public String contenidoQR;
    /**
     * Set only by handleResult on the ZXing camera path; the ML Kit and gallery paths leave it
     * unchanged.
     */
    public BarcodeFormat formatoQR;

    // UI Components
    private PreviewView previewView;
    private ImageButton flashButton;
    private ImageButton rotateButton;
    private ImageButton importButton;
    private TextView txOperacion;
    /**
     * Exists only when the config flag is true; it stays null on the CameraX path, so every use of
     * it is null-checked.
     */
    private ZXingScannerView mScannerview;

    /**
     * Guards startCamera against double binding and tells the frame analyzer whether to look at
     * frames. It is set true when a start begins, and set false when a code is found, when the
     * camera stops, or when binding fails.
     */
    private boolean isScanning = false;
    // Variables de estado
    public OperationType operacion;
    public ProductCategory agencia;
    public MerchantGroup externosEntity;
    /**
     * Filled from the PayType or TransferType argument and passed on to the business transfer
     * screens. It stays 0 when neither key is present.
     */
    public int payType = 0;
    private boolean isFlashOn = false;
    /**
     * The lens used by the next startCamera; rotateCamera flips it between back and front, and it
     * starts on the back lens.
     */
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    /**
     * Captured in onCreateView and used for the camera error toast, which runs later on the main
     * executor.
     */
    private Context context;
    private FragmentActivity activity;
    // CameraX variables
    private ExecutorService cameraExecutor;
    /**
     * Created in createViewQRNEW and again by startCamera if it is null. stopCameraIfNeeded closes
     * it and sets it to null, so a later start always gets a fresh client.
     */
    private BarcodeScanner barcodeScanner;
    /**
     * Non-null only while CameraX use cases are bound; toggleFlash and tap-to-focus do nothing
     * while it is null.
     */
    private Camera camera;
    private static final String TAG = "gODvemZgqJ";

    private ActivityResultLauncher<String> galleryLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Read again on every onCreateView; its isActivarMejoraQR flag decides every branch between
     * the two scanner paths in this class.
     */
    private AppConfig appconfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getContext();
        View view;
        // Loads config row 1 before any view exists, because the choice of layout below depends on
        // it.
        appconfig = DatabaseManager.getInstance().getAppConfigListWithId(1);
        // A false flag builds the XML layout with CameraX and ML Kit, and a true flag builds the
        // view tree in code around ZXingScannerView.
        if (!appconfig.isActivarMejoraQR()) {
            view = createViewQRNEW(inflater, container);
        } else {
            view = createViewQROLD();
        }
        // Both launchers are registered here, during onCreateView and before the fragment is
        // started, as the Activity Result API requires.
        initializeLaunchers();
        // Obtener argumentos
        Bundle arg = getArguments();
        if (arg != null) {
            // The operation type decides the title shown below and, later, which validation rule
            // and destination screen apply.
            this.operacion = (OperationType) arg.getSerializable("LyqBiLRvPp");
            if (txOperacion != null) {
                // Only the operations listed here change the title; any other value, such as
                // Recarga_Cupon or ConsultarPagosSindicato, leaves txOperacion as laid out.
                switch (this.operacion) {
                    case Transferencia:
                        txOperacion.setText(R.string.banco_transferencia);
                        break;
                    case CajaExtra:
                        txOperacion.setText(R.string.title_caja_extra);
                        break;
                    case OtraOperacion:
                        txOperacion.setText(R.string.title_pago_externo);
                        break;
                    case PagoExternoEmpresa:
                        txOperacion.setText(R.string.title_pago_externo_empresarial);
                        break;
                    case TransferenciaEmpresa:
                        txOperacion.setText(R.string.traspaso_fondos);
                        break;
                    case EliminarReservasTicket:
                    case MiBoletoPurchase:
                    case ReservasTicket:
                    case ConsultarReservasTicket:
                    case ModificarReservasTicket:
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
            // The category picks the destination within an operation in procesarQR and is
            // forwarded to most destination screens under the same key.
            this.agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
            // The MerchantGroup is read only when the key is present, so it stays null otherwise.
            if (arg.containsKey("q4i39hfjHIn")) {
                externosEntity = (MerchantGroup) arg.getSerializable("q4i39hfjHIn");
            }
            // PayType and TransferType both write payType. If both keys are present, the later
            // TransferType read wins; for example PayType 1 and TransferType 2 leave payType at 2.
            if (arg.containsKey("PayType")) {
                payType = arg.getInt("PayType");
            }
            if (arg.containsKey("TransferType")) {
                payType = arg.getInt("TransferType");
            }
        }
        return view;
    }

    private void initializeLaunchers() {
        Log.d(TAG, "initializeLaunchers: Inicializando launchers");

        // Opens the system content picker for any image type; the URI it returns goes straight to
        // decodeQRFromGallery.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // Si uri es null, el usuario canceló la operación
                    if (uri != null) {
                        decodeQRFromGallery(uri);
                    }
                }
        );

        // Reached only when openGallery finds a media permission missing; on success it continues
        // to the picker, so the user does not have to tap import again.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissions -> {
                    // Every entry in the returned map must be true; a single denied permission
                    // turns the request into a toast instead of opening the picker.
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
                        Toast.makeText(getContext(), "Permiso necesario para acceder a la galería",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment's user-visible hint stays true unless a host sets it otherwise, so a
        // fragment outside a pager starts its scanner on every resume.
        if (getUserVisibleHint() && isResumed()) {
            if (!appconfig.isActivarMejoraQR()) {
                // previewView exists only on the CameraX path, so this null check keeps
                // startCamera from running when the view was built for ZXing.
                if (previewView != null) {
                    startCamera();
                }
            } else {
                if (mScannerview != null) {
                    // The handler is set again before each start, so results from the
                    // ZXingScannerView always reach handleResult.
                    mScannerview.setResultHandler(this);
                    mScannerview.startCamera();
                }
            }
        }
    }

    /**
     * Builds the CameraX screen: it finds the preview and the three buttons in the layout, creates
     * the executor used by the frame analyzer, and creates an ML Kit client limited to QR codes.
     */
    private View createViewQRNEW(LayoutInflater inflater, ViewGroup container) {
        // Inflar el layout
        View view = inflater.inflate(R.layout.mbirnswhphwow, container, false);
        // Inicializar vistas
        previewView = view.findViewById(R.id.preview_view);
        flashButton = view.findViewById(R.id.flash_button);
        rotateButton = view.findViewById(R.id.rotate_button);
        importButton = view.findViewById(R.id.import_button);
        txOperacion = view.findViewById(R.id.txOperacion);
        // Configurar listeners para los botones
        setupButtonListeners();
        // A single thread makes the analyzer handle frames one at a time; onDestroy shuts this
        // executor down.
        cameraExecutor = Executors.newSingleThreadExecutor();
        activity = getActivity();
        // Configurar el escáner de códigos de barras
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build();
        barcodeScanner = BarcodeScanning.getClient(options);
        // Al recibir el resultado "returnToA", volver atrás en la pila
        getParentFragmentManager().setFragmentResultListener("returnToA", this, (requestKey, bundle) -> {
            getParentFragmentManager().popBackStack();
        });
        return view;
    }

    /**
     * Each button is null-checked because a layout without it would return null from findViewById.
     */
    private void setupButtonListeners() {
        // Botón de flash
        if (flashButton != null) {
            flashButton.setOnClickListener(v -> toggleFlash());
        }

        // Botón de rotar cámara
        if (rotateButton != null) {
            rotateButton.setOnClickListener(v -> rotateCamera());
        }

        // Botón de importar imagen de galería
        if (importButton != null) {
            importButton.setOnClickListener(v -> openGallery());
        }
    }

    /**
     * The torch state lives in isFlashOn, and the icon follows it. Taps before the camera is bound
     * do nothing.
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
     * Flips the lens and rebinds the camera. Flash is turned off in the UI for the front lens,
     * which commonly has no torch.
     */
    private void rotateCamera() {
        // Alternar entre cámara frontal y trasera
        lensFacing = (lensFacing == CameraSelector.LENS_FACING_BACK)
                ? CameraSelector.LENS_FACING_FRONT
                : CameraSelector.LENS_FACING_BACK;

        // Reiniciar la cámara con la nueva configuración
        stopCamera();
        // stopCamera must run first because it clears isScanning; without it, startCamera would
        // return at once and keep the old lens bound.
        startCamera();

        // Actualizar el estado del botón de flash según la cámara
        if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            // Greyed to 50% opacity and disabled on the front lens; switching back to the back
            // lens restores full opacity and clicks.
            flashButton.setEnabled(false);
            flashButton.setAlpha(0.5f);

            // Desactivar flash si está encendido
            if (isFlashOn) {
                // Only the flag and the icon are reset here; the previous binding has already been
                // dropped by stopCamera.
                isFlashOn = false;
                flashButton.setImageResource(R.drawable.ic_flash_off);
            }
        } else {
            flashButton.setEnabled(true);
            flashButton.setAlpha(1.0f);
        }
    }

    /**
     * Checks the media read permission for the running API level. If it is granted, the picker
     * opens at once; otherwise the permission request runs and its callback opens the picker.
     */
    private void openGallery() {
        if (getContext() == null) return;

        String[] permissions;
        // From API 33 (TIRAMISU) reading images uses READ_MEDIA_IMAGES; older releases use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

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
     * Loads the picked image as a Bitmap and decodes it. Any exception while opening or decoding
     * shows a generic error toast and leaves the scanner screen in place.
     */
    private void decodeQRFromGallery(Uri imageUri) {
        try {
            // Opens the content URI through the ContentResolver; BitmapFactory returns null if the
            // bytes are not a decodable image.
            InputStream imageStream = requireContext().getContentResolver().openInputStream(imageUri);
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            if (selectedImage != null) {
                // The ZXing path decodes gallery images with ZXing only. The CameraX path tries ML
                // Kit first and falls back to ZXing if ML Kit finds no QR with raw text or fails.
                if (appconfig.isActivarMejoraQR()) {
                    decodeQRWithZXing(selectedImage);
                } else {
                    if (barcodeScanner != null) {
                        // A rotation of 0 passes the bitmap as it is stored; ML Kit does not
                        // correct the orientation of images that are turned.
                        InputImage image = InputImage.fromBitmap(selectedImage, 0);
                        barcodeScanner.process(image)
                                .addOnSuccessListener(barcodes -> {
                                    // The first QR with non-null raw text wins, and return skips
                                    // the ZXing fallback. If none qualifies, the loop ends and
                                    // ZXing gets the same bitmap.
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
                                    // Si no se encontró QR con ML Kit, intentar con ZXing
                                    decodeQRWithZXing(selectedImage);
                                })
                                .addOnFailureListener(e -> {
                                    // Si ML Kit falla, intentar con ZXing
                                    decodeQRWithZXing(selectedImage);
                                });
                    } else {
                        // With no ML Kit client, for example after stopCameraIfNeeded closed it,
                        // the gallery image goes straight to ZXing.
                        decodeQRWithZXing(selectedImage);
                    }
                }
            } else {
                // Reached when BitmapFactory could not decode the stream into a bitmap.
                Toast.makeText(getContext(), "No se pudo cargar la imagen", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error en decodeQRFromGallery: " + e.getMessage());
            Toast.makeText(getContext(), "Error al procesar la imagen", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts the bitmap to ARGB ints, turns them into luminance and then a binary image, and
     * asks ZXing for a QR code. A success goes to procesarQR; a failure shows a toast and pops the
     * scanner off the back stack.
     */
    private void decodeQRWithZXing(Bitmap bitmap) {
        try {
            // Log para debugging
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.d(TAG, "Decodificando imagen: " + width + "x" + height);

            // Convertir bitmap a array de píxeles
            int[] pixels = new int[width * height];
            // The array holds every pixel in one pass. For example, a 1080x1920 image gives
            // 2,073,600 ints, about 8.3 MB, before ZXing builds its own luminance copy.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // Crear fuente de luminancia RGB
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

            // Crear bitmap binario usando HybridBinarizer
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            // Crear lector de múltiples formatos
            MultiFormatReader reader = new MultiFormatReader();

            // Configurar hints de decodificación
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            // TRY_HARDER spends more time searching the whole image, and POSSIBLE_FORMATS limits
            // decoding to QR. CHARACTER_SET makes byte-mode payloads decode as UTF-8.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS,
                    EnumSet.of(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

            // The hints are set once, so the decode call below can use them without taking hints
            // as an argument.
            reader.setHints(hints);

            // Intentar decodificar
            Result result = reader.decode(binaryBitmap);

            if (result != null) {
                // Unlike handleResult, this path does not record formatoQR; only the text is
                // carried on to procesarQR.
                contenidoQR = result.getText();
                Log.d(TAG, "QR decodificado exitosamente: " + contenidoQR);
                procesarQR();
            } else {
                Toast.makeText(getContext(), "No se encontró ningún código QR en la imagen", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(() -> {
                    if (getActivity() != null && isAdded()) {
                        getParentFragmentManager().popBackStack();
                    }
                }, 500);
            }
        } catch (NotFoundException e) {
            // MultiFormatReader throws NotFoundException when no QR code can be found in the
            // image, so this branch covers a picked image that holds no readable code.
            Log.e(TAG, "No se encontró QR en la imagen: " + e.getMessage());
            Toast.makeText(getContext(), "No se encontró un código QR válido en la imagen",
                    Toast.LENGTH_LONG).show();
            // The 500 ms delay lets the toast appear before the pop. The isAdded check avoids
            // popping after the fragment has already left its manager during the wait.
            new Handler().postDelayed(() -> {
                if (getActivity() != null && isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }, 500);
        } catch (Exception e) {
            // Any other decoding error takes the same path as not-found: a toast with the
            // exception message, then the same delayed pop.
            Log.e(TAG, "Error general al decodificar QR: " + e.getMessage(), e);
            Toast.makeText(getContext(), "Error al procesar la imagen: " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> {
                if (getActivity() != null && isAdded()) {
                    getParentFragmentManager().popBackStack();
                }
            }, 500);
        }
    }

    /**
     * Builds the ZXing screen in code: the scanner view fills a FrameLayout, with an overlay
     * holding flash and import buttons and the operation title below them. There is no rotate
     * button on this path.
     */
    private View createViewQROLD() {
        // Crear el layout principal
        FrameLayout container = new FrameLayout(getActivity());

        // Crear el escáner ZXing
        mScannerview = new ZXingScannerView(getActivity());
        mScannerview.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Keeps the screen awake and autofocus on while the scanner view is attached.
        mScannerview.setAutoFocus(true);
        mScannerview.setKeepScreenOn(true);

        container.addView(mScannerview);
        // Crear contenedor para los botones
        RelativeLayout overlay = new RelativeLayout(getActivity());
        overlay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // Contenedor para los botones (flash e importar)
        LinearLayout buttonContainer = new LinearLayout(getActivity());
        // A generated id is needed because the title's BELOW rule refers to the button row by id.
        int buttonContainerId = View.generateViewId();
        buttonContainer.setId(buttonContainerId);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setGravity(android.view.Gravity.CENTER);

        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The margins and padding in this view tree are raw pixels, so they look smaller on denser
        // screens; only the button size is converted from dp.
        buttonContainerParams.topMargin = 50;
        buttonContainer.setLayoutParams(buttonContainerParams);

        // Botón de flash
        flashButton = new ImageButton(getActivity());
        flashButton.setImageResource(R.drawable.ic_flash_off);
        flashButton.setBackgroundResource(android.R.color.transparent);
        flashButton.setColorFilter(Color.WHITE);
        flashButton.setPadding(20, 20, 20, 20);
        // Botón de importar
        importButton = new ImageButton(getActivity());
        importButton.setImageResource(R.drawable.ic_import);
        importButton.setBackgroundResource(android.R.color.transparent);
        importButton.setColorFilter(Color.WHITE);
        importButton.setPadding(20, 20, 20, 20);
        // Configurar tamaño de los botones (44x44 dp)
        int buttonSize = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        // The same LayoutParams object is given to both buttons, so each one gets 20 px of side
        // margin.
        buttonParams.setMargins(20, 0, 20, 0);
        flashButton.setLayoutParams(buttonParams);
        importButton.setLayoutParams(buttonParams);
        buttonContainer.addView(flashButton);
        buttonContainer.addView(importButton);
        // TextView para operación
        txOperacion = new TextView(getActivity());
        txOperacion.setTextColor(Color.WHITE);
        txOperacion.setTextSize(20);

        RelativeLayout.LayoutParams txParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the title under the button row, centred, 10 px lower.
        txParams.addRule(RelativeLayout.BELOW, buttonContainerId);
        txParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txParams.topMargin = 10;
        txOperacion.setLayoutParams(txParams);
        overlay.addView(buttonContainer);
        overlay.addView(txOperacion);
        container.addView(overlay);

        // Configurar listeners
        setupZXingListeners();

        // The caller keeps this container as the fragment's root view; previewView stays null on
        // this path.
        return container;
    }

    /**
     * Flash on this path is driven through ZXingScannerView.setFlash instead of CameraX, and the
     * same isFlashOn flag tracks its state.
     */
    private void setupZXingListeners() {
        // Listener para flash
        if (flashButton != null) {
            flashButton.setOnClickListener(v -> {
                if (mScannerview != null) {
                    // The flag is flipped before setFlash, so the icon always matches the state
                    // that was just requested.
                    isFlashOn = !isFlashOn;
                    mScannerview.setFlash(isFlashOn);
                    flashButton.setImageResource(isFlashOn ?
                            R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                }
            });
        }

        // Listener para importar desde galería
        if (importButton != null) {
            importButton.setOnClickListener(v -> openGallery());
        }
    }

    @Override
    public void handleResult(Result result) {
        // Stores both the text and the format; the text is then checked by validarOperacion below
        // and again inside procesarQR.
        contenidoQR = result.getText();
        formatoQR = result.getBarcodeFormat();
        // Pausar brevemente antes de continuar escaneando
        Handler handler = new Handler();
        // ZXingScannerView delivers no further results until resumeCameraPreview is called. For an
        // accepted code the 500 ms delay keeps it from being read again at once, while procesarQR
        // runs right away; a rejected code resumes only when its alert is closed.
        if (validarOperacion(contenidoQR)) {
            handler.postDelayed(() -> mScannerview.resumeCameraPreview(this), 500);
        }
        // Runs for both outcomes: a valid code navigates away, and an invalid one shows the alert
        // whose button resumes the preview.
        procesarQR();
    }

    /**
     * Gets the CameraX provider asynchronously and binds a preview plus a frame analyzer to this
     * fragment's lifecycle. The analyzer runs ML Kit on each frame until the first QR with raw
     * text is found.
     */
    @OptIn(markerClass = ExperimentalGetImage.class)
    private void startCamera() {
        // A start that is already pending or active makes this call do nothing, which is why
        // rotateCamera and reiniciarEscaneo clear isScanning first.
        if (isScanning) return;

        // stopCameraIfNeeded may have closed and nulled the client during a pause or visibility
        // change, so a new QR-only client is built here if needed.
        if (barcodeScanner == null) {
            barcodeScanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                    .build());
        }
        // Set before the provider future completes, so a second call made before binding finishes
        // also returns early.
        isScanning = true;
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(requireContext());

        // The listener runs on the main thread, where binding to the lifecycle and touching
        // previewView must happen.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                // Preview
                Preview preview = new Preview.Builder().build();
                // Sends preview frames to the PreviewView surface that createViewQRNEW found in
                // the layout.
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Image Analysis
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                // The analyzer runs on cameraExecutor. STRATEGY_KEEP_ONLY_LATEST drops frames that
                // arrive while one is being analyzed, and no new frame comes until the current
                // ImageProxy is closed.
                imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
                    // Once a code has been found or the camera stopped, frames are only closed so
                    // the pipeline keeps moving without being scanned.
                    if (!isScanning) {
                        imageProxy.close();
                        return;
                    }

                    try {
                        @SuppressLint("UnsafeOptInUsageError")
                        InputImage image = InputImage.fromMediaImage(
                                imageProxy.getImage(),
                                imageProxy.getImageInfo().getRotationDegrees()
                        );

                        // The frame is closed only when the ML Kit task completes, whether it
                        // succeeded or failed, because the media image must stay open while ML Kit
                        // reads it.
                        barcodeScanner.process(image)
                                .addOnSuccessListener(barcodes -> {
                                    for (Barcode barcode : barcodes) {
                                        if (barcode.getFormat() == Barcode.FORMAT_QR_CODE) {
                                            String rawValue = barcode.getRawValue();
                                            if (rawValue != null) {
                                                // Clearing the flag first makes the analyzer skip
                                                // new frames, so the code is handed over only once.
                                                isScanning = false;
                                                handleBarcodeResult(rawValue);
                                                // Only the first QR with raw text in a frame is
                                                // used; any others in the same frame are ignored.
                                                break;
                                            }
                                        }
                                    }
                                })
                                .addOnCompleteListener(task -> imageProxy.close());
                    } catch (Exception e) {
                        // If building the InputImage throws, the frame is still closed so that the
                        // analyzer gets the next one.
                        imageProxy.close();
                    }
                });

                // Camera selection
                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(lensFacing)
                        .build();

                // Unbind and bind
                cameraProvider.unbindAll();
                // unbindAll removes earlier use cases, including those from before a lens change,
                // before the preview and analyzer are bound to this fragment's lifecycle with the
                // chosen lens.
                camera = cameraProvider.bindToLifecycle(
                        this, cameraSelector, preview, imageAnalysis
                );

                // The touch listener is set after binding, so camera is already non-null when the
                // first tap arrives.
                setupTapToFocus();

            } catch (Exception e) {
                // Clearing isScanning lets a later resume or visibility change try to start again;
                // otherwise the guard above would block every retry.
                Toast.makeText(context, "Error al iniciar cámara", Toast.LENGTH_SHORT).show();
                isScanning = false;
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * A tap converts its view coordinates into a metering point and asks the bound camera to focus
     * and meter there.
     */
    private void setupTapToFocus() {
        previewView.setOnTouchListener((v, event) -> {
            if (camera != null) {
                MeteringPointFactory factory = previewView.getMeteringPointFactory();
                MeteringPoint point = factory.createPoint(event.getX(), event.getY());
                FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                camera.getCameraControl().startFocusAndMetering(action);
            }
            // Returning true consumes every touch on the preview, even before a camera is bound.
            return true;
        });
    }

    /**
     * Called from the ML Kit success listener. The 500 ms delay before procesarQR leaves the last
     * analyzed frame on screen briefly before navigation.
     */
    private void handleBarcodeResult(String qrContent) {
        contenidoQR = qrContent;
        // Pequeña pausa antes de procesar
        new Handler().postDelayed(() -> procesarQR(), 500);
    }

    /**
     * Clears isScanning and unbinds every use case from the shared provider; the ML Kit client
     * itself is left open.
     */
    private void stopCamera() {
        isScanning = false;
        try {
            // get() blocks until the provider is ready. It is normally already initialized by
            // startCamera, and any failure is ignored because the camera is being torn down
            // anyway.
            ProcessCameraProvider cameraProvider = ProcessCameraProvider.getInstance(requireContext()).get();
            cameraProvider.unbindAll();
            camera = null;
        } catch (Exception e) {
            // No action needed
        }
    }

    /**
     * Runs when the rejection alert is closed: it clears the last text and restarts whichever
     * scanner the config chose.
     */
    private void reiniciarEscaneo() {
        isScanning = false;
        // Clearing isScanning first is what lets startCamera pass its guard and bind again.
        contenidoQR = null;
        showScanner();
        // Each path restarts its own scanner here.
        if (!appconfig.isActivarMejoraQR()) {
            startCamera();
        } else if (mScannerview != null) {
            mScannerview.resumeCameraPreview(this);
        }
    }

    /**
     * Only the CameraX view is made visible again; the ZXing path has no previewView.
     */
    private void showScanner() {
        if (previewView != null) {
            previewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the ZXing scanner on every pause, and stops the CameraX path only when the fragment is
     * not the visible page.
     */
    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is still the visible page, the CameraX path stops nothing here; its
        // use cases stop through their lifecycle binding. The ZXingScannerView is always stopped.
        if (!getUserVisibleHint() || appconfig.isActivarMejoraQR()) {
            stopCameraIfNeeded();
        }
    }

    /**
     * Pagers call this as pages change. Becoming visible while resumed starts the chosen scanner;
     * any other change stops it.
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
        } else if (appconfig != null) {
            // This call can come before onCreateView has loaded appconfig; the null check keeps
            // the stop from reading a config that is not there yet.
            stopCameraIfNeeded();
        }
    }

    /**
     * The CameraX path unbinds and also closes the ML Kit client, which startCamera recreates when
     * needed. The ZXing path only stops its scanner view.
     */
    private void stopCameraIfNeeded() {
        if (!appconfig.isActivarMejoraQR()) {
            stopCamera();
            if (barcodeScanner != null) {
                // Setting the field to null after close is what makes startCamera and
                // decodeQRFromGallery notice that the client is gone.
                barcodeScanner.close();
                barcodeScanner = null;
            }
        } else {
            if (mScannerview != null) {
                mScannerview.stopCamera();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraExecutor != null) {
            // Only the CameraX path created the executor; shutdown lets a task already running
            // finish but accepts no new frames.
            cameraExecutor.shutdown();
        }
    }

    /**
     * Checks contenidoQR against the operation, then pops this scanner and pushes the matching
     * screen with the text under QRData. A rejected code instead shows an alert that restarts
     * scanning.
     */
    public void procesarQR() {
        if (validarOperacion(contenidoQR)) {
            // This local TAG hides the class logging constant and is used only as the tag of the
            // fragment being added.
            String TAG = null;
            //Obtener el FragmentManager.
            FragmentManager fm = getParentFragmentManager();
            //Hacer un bundle para colocarle los datos que necesite el otro fragmento
            Bundle args = new Bundle();
            // Every destination gets the decoded text under QRData; other keys are added per case
            // below.
            args.putString("QRData", contenidoQR);
            // Quitar el fragmento de la pila antes de navegar al nuevo fragmento
            fm.popBackStackImmediate();
            // The scanner has already been popped just above, so each replace adds its destination
            // where the scanner was, and Back from the destination goes past it.
            FragmentTransaction ft;
            // The outer switch picks the operation, and most cases then pick by category. Only the
            // listed categories lead to a transaction.
            switch (operacion) {
                case CajaExtra:
                    // Crear y configurar el nuevo fragmento según el tipo de agencia
                    if (ProductCategory.Metropolitano == agencia) {
                        // Both CajaExtra branches forward the category; Metropolitano opens
                        // CajaExtraFragment and every other category opens QrPaymentFragment.
                        args.putSerializable("DRsF1DGxtW", agencia);
                        CajaExtraFragment cajaExtraCuentasMetropolitano = new CajaExtraFragment();
                        cajaExtraCuentasMetropolitano.setArguments(args);
                        ft = fm.beginTransaction();
                        TAG = "I7rjEBdXkIF";
                        ft.replace(R.id.containerView, cajaExtraCuentasMetropolitano, TAG).addToBackStack(null).commit();
                    } else {
                        args.putSerializable("DRsF1DGxtW", agencia);
                        QrPaymentFragment cajaExtraCuentasBanco = new QrPaymentFragment();
                        cajaExtraCuentasBanco.setArguments(args);
                        ft = fm.beginTransaction();
                        TAG = "dsdFo06Jtr";
                        ft.replace(R.id.containerView, cajaExtraCuentasBanco, TAG).addToBackStack(null).commit();
                    }
                    break;
                case Transferencia:
                    // Each Transferencia category has its own transfer screen; these destinations
                    // get only QRData, except CLASICAEMP, which also gets TransferType.
                    switch (agencia) {
                        case Metropolitano:
                            TransferFragment transferFragmentCuentasMetropolitano = new TransferFragment();
                            transferFragmentCuentasMetropolitano.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "CAa7JbMC2r";
                            ft.replace(R.id.containerView, transferFragmentCuentasMetropolitano, TAG).addToBackStack(null).commit();
                            break;
                        case BANDEC:
                            cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment transferFragmentCuentasBandec = new cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment();
                            transferFragmentCuentasBandec.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "M3cgl0VlZL0";
                            ft.replace(R.id.containerView, transferFragmentCuentasBandec, TAG).addToBackStack(null).commit();
                            break;
                        case BPA:
                            TransferFragment2 transfer2FragmentCuentasBpa = new TransferFragment2();
                            transfer2FragmentCuentasBpa.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "YblL2eqkGs";
                            ft.replace(R.id.containerView, transfer2FragmentCuentasBpa, TAG).addToBackStack(null).commit();
                            break;
                        case CLASICA:
                            cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment transferFragmentCuentasClasica = new cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment();
                            transferFragmentCuentasClasica.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "UfMOgGhieV";
                            ft.replace(R.id.containerView, transferFragmentCuentasClasica, TAG).addToBackStack(null).commit();
                            break;
                        case CLASICAEMP:
                            // payType is put as a Serializable Integer under TransferType, so the
                            // receiving screen must read it in a way that matches that type.
                            args.putSerializable("TransferType", payType);
                            cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment transferenciaBolsaClasicafragmentCuentasEmpresarialEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment();
                            transferenciaBolsaClasicafragmentCuentasEmpresarialEmpresa.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "TransferenciaClasicaEmpresarial";
                            ft.replace(R.id.containerView, transferenciaBolsaClasicafragmentCuentasEmpresarialEmpresa, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case OtraOperacion:
                    // Every OtraOperacion destination receives the category. CLASICAEMP also
                    // receives payType under PayType.
                    args.putSerializable("DRsF1DGxtW", agencia);
                    // MiTransfer opens one payment screen, CLASICAEMP opens the business transfer
                    // screen with PayType, and every other category opens the generic payment
                    // screen.
                    if (agencia == ProductCategory.MiTransfer) {
                        QrPaymentFragment2 pagoExternofragmentCuentasBolsa = new QrPaymentFragment2();
                        pagoExternofragmentCuentasBolsa.setArguments(args);
                        ft = fm.beginTransaction();
                        TAG = "sHFQMbyMdr";
                        ft.replace(R.id.containerView, pagoExternofragmentCuentasBolsa, TAG).addToBackStack(null).commit();
                    } else if (agencia == ProductCategory.CLASICAEMP) {
                        args.putSerializable("PayType", payType);
                        cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment pagoExternoEmpresafragmentCuentasEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment();
                        pagoExternoEmpresafragmentCuentasEmpresa.setArguments(args);
                        ft = fm.beginTransaction();
                        TAG = "PagoExternoClasicaEmpresarial";
                        ft.replace(R.id.containerView, pagoExternoEmpresafragmentCuentasEmpresa, TAG).addToBackStack(null).commit();
                    } else {
                        cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2 qrPaymentFragment = new cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2();
                        qrPaymentFragment.setArguments(args);
                        ft = fm.beginTransaction();
                        TAG = "nJ2IwkFcUw";
                        ft.replace(R.id.containerView, qrPaymentFragment, TAG).addToBackStack(null).commit();
                    }
                    break;
                case PagoExternoEmpresa:
                    // Business external payments always go to the same screen, with both the pay
                    // type and the category.
                    args.putSerializable("PayType", payType);
                    args.putSerializable("DRsF1DGxtW", agencia);
                    cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment transferFragmentCuentasEmpresarialEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment();
                    transferFragmentCuentasEmpresarialEmpresa.setArguments(args);
                    ft = fm.beginTransaction();
                    TAG = "C2RH1SC15SR";
                    ft.replace(R.id.containerView, transferFragmentCuentasEmpresarialEmpresa, TAG).addToBackStack(null).commit();
                    break;
                case TransferenciaEmpresa:
                    args.putSerializable("DRsF1DGxtW", agencia);
                    args.putSerializable("TransferType", payType);
                    // Only BFI has a destination here; the category and transfer type are already
                    // in the arguments above.
                    switch (agencia) {
                        case BFI:
                            BfiTransferFragment transferenciaBfiEmpresaIntraEmpresa = new BfiTransferFragment();
                            transferenciaBfiEmpresaIntraEmpresa.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "ACzmIhUyKZ";
                            ft.replace(R.id.containerView, transferenciaBfiEmpresaIntraEmpresa, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case ReservasTicket:
                    // The bank categories get MiTurnoFragment with the category; MiTransfer gets
                    // TicketReservaFragment with only QRData.
                    switch (agencia) {
                        case Metropolitano:
                        case BPA:
                        case BANDEC:
                            MiTurnoFragment bolsabolsa = new MiTurnoFragment();
                            args.putSerializable("DRsF1DGxtW", agencia);
                            bolsabolsa.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "PrHBJHFqmh";
                            ft.replace(R.id.containerView, bolsabolsa, TAG).addToBackStack(null).commit();
                            break;
                        case MiTransfer:
                            TicketReservaFragment bolsabolsaTicketReserva = new TicketReservaFragment();
                            bolsabolsaTicketReserva.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "W85ETzw5Xw3";
                            ft.replace(R.id.containerView, bolsabolsaTicketReserva, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case ModificarReservasTicket:
                    // MiTransfer changes the reservation date through its own screen, and the bank
                    // categories use MiTurnoDateFragment with the category.
                    switch (agencia) {
                        case MiTransfer:
                            ModificarFechaReservaFragment bolsabolsaTicketReserva = new ModificarFechaReservaFragment();
                            bolsabolsaTicketReserva.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "EOiz4g5SRa";
                            ft.replace(R.id.containerView, bolsabolsaTicketReserva, TAG).addToBackStack(null).commit();
                            break;
                        case Metropolitano:
                        case BPA:
                        case BANDEC:
                            MiTurnoDateFragment bancobanco = new MiTurnoDateFragment();
                            args.putSerializable("DRsF1DGxtW", agencia);
                            bancobanco.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "p30aamMmna";
                            ft.replace(R.id.containerView, bancobanco, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case EliminarReservasTicket:
                    // Cancellation follows the same split: MiTransfer gets only QRData, and the
                    // bank categories also get the category.
                    switch (agencia) {
                        case MiTransfer:
                            CancelReservationFragment bolsabolsaTicketReserva = new CancelReservationFragment();
                            bolsabolsaTicketReserva.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "aM0zC7prop";
                            ft.replace(R.id.containerView, bolsabolsaTicketReserva, TAG).addToBackStack(null).commit();
                            break;
                        case Metropolitano:
                        case BPA:
                        case BANDEC:
                            CancelTicketFragment bancobanco = new CancelTicketFragment();
                            args.putSerializable("DRsF1DGxtW", agencia);
                            bancobanco.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "f6DCpaZHHjj";
                            ft.replace(R.id.containerView, bancobanco, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case ConsultarReservasTicket:
                    switch (agencia) {
                        case Metropolitano:
                        case BPA:
                        case BANDEC:
                            ReservaTicketFragment bancobanco = new ReservaTicketFragment();
                            args.putSerializable("DRsF1DGxtW", agencia);
                            bancobanco.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "oHX25x5DXi";
                            ft.replace(R.id.containerView, bancobanco, TAG).addToBackStack(null).commit();
                            break;
                        case MiTransfer:
                            ReservationQueryFragment bolsabolsaTicketReserva = new ReservationQueryFragment();
                            bolsabolsaTicketReserva.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "bVeplxiGFV";
                            ft.replace(R.id.containerView, bolsabolsaTicketReserva, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case MiBoletoPurchase:
                    // The bank categories reuse MiTurnoFragment under the same tag as the
                    // ReservasTicket case, so both operations open the same screen.
                    switch (agencia) {
                        case MiTransfer:
                            MiBoletoPurchaseFragment bolsabolsa = new MiBoletoPurchaseFragment();
                            bolsabolsa.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "NMnXNpwGRa";
                            ft.replace(R.id.containerView, bolsabolsa, TAG).addToBackStack(null).commit();
                            break;
                        case Metropolitano:
                        case BPA:
                        case BANDEC:
                            MiTurnoFragment bolsabolsaTurno = new MiTurnoFragment();
                            args.putSerializable("DRsF1DGxtW", agencia);
                            bolsabolsaTurno.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "PrHBJHFqmh";
                            ft.replace(R.id.containerView, bolsabolsaTurno, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case BOLSATransferirBancos:
                    // Only MiTransfer has a destination for moving funds to banks.
                    switch (agencia) {
                        case MiTransfer:
                            TransferenciaBolsaFragment bolsabolsaTransferir = new TransferenciaBolsaFragment();
                            bolsabolsaTransferir.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "rMYfIi99vR";
                            ft.replace(R.id.containerView, bolsabolsaTransferir, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
                case VotoMovil:
                    // VotoMovil ignores the category and passes only QRData.
                    VotoMovilQrFragment VotoMovilFragment = new VotoMovilQrFragment();
                    VotoMovilFragment.setArguments(args);
                    ft = fm.beginTransaction();
                    TAG = "kuJaSHpk8z";
                    ft.replace(R.id.containerView, VotoMovilFragment, TAG).addToBackStack(null).commit();
                    break;
                case Recarga_Cupon:
                    // Recarga_Cupon always opens VoucherFragment with only QRData, and
                    // validarOperacion accepts any text for it.
                    VoucherFragment VotoMovilFragmentProf = new VoucherFragment();
                    VotoMovilFragmentProf.setArguments(args);
                    ft = fm.beginTransaction();
                    TAG = "jyBa72LmQP";
                    ft.replace(R.id.containerView, VotoMovilFragmentProf, TAG).addToBackStack(null).commit();
                    break;
                case ConsultarPagosSindicato:
                    switch (agencia) {
                        case Metropolitano:
                        case BPA:
                        case BANDEC:
                            // Both branches open SindicatoQueryFragment under different tags, and
                            // only the bank categories also get the category.
                            SindicatoQueryFragment bolsaboliss = new SindicatoQueryFragment();
                            args.putSerializable("DRsF1DGxtW", agencia);
                            bolsaboliss.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "ConsultaSindicatoBoncos";
                            ft.replace(R.id.containerView, bolsaboliss, TAG).addToBackStack(null).commit();
                            break;
                        case MiTransfer:
                            SindicatoQueryFragment bolsabanco = new SindicatoQueryFragment();
                            bolsabanco.setArguments(args);
                            ft = fm.beginTransaction();
                            TAG = "ConsultaSindicatoBolsa";
                            ft.replace(R.id.containerView, bolsabanco, TAG).addToBackStack(null).commit();
                            break;
                    }
                    break;
            }
        } else {
            // Shown for a code that fails validation. The scanner stays on the back stack, and
            // closing the alert calls reiniciarEscaneo.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String message = getString(R.string.qr_no_permitido);
            builder.setTitle("Alerta");
            builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Restarting from the button, not when the alert is built, keeps the
                            // camera from decoding the same code again behind the dialog.
                            reiniciarEscaneo();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Returns whether the text is allowed for the current operation. For example,
     * "TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,123" passes for Transferencia but fails for VotoMovil;
     * any operation not listed returns false.
     */
    public boolean validarOperacion(String QRdata) {
        switch (operacion) {
            case Transferencia:
            case BOLSATransferirBancos:
            case TransferenciaEmpresa:
                // A substring test, so the marker may appear anywhere in the text, not only at the
                // start.
                if (QRdata.contains("TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,")) {
                    return true;
                } else {
                    return false;
                }
            case CajaExtra:
            case OtraOperacion:
            case PagoExternoEmpresa:
                // Payment operations need the QR text to be a JSON object that has all four
                // payment keys.
                return isValidJsonWithAttributes(QRdata);
            case ReservasTicket:
            case ModificarReservasTicket:
            case EliminarReservasTicket:
            case ConsultarReservasTicket:
            case MiBoletoPurchase:
            case ConsultarPagosSindicato:
                // Reservation and union-payment queries only need "CI:" somewhere in the text, for
                // example "CI:12345".
                if (QRdata.contains("CI:")) {
                    return true;
                } else {
                    return false;
                }
            case VotoMovil:
                if (QRdata.contains("VOTOMOVIL")) {
                    return true;
                } else {
                    return false;
                }
            case Recarga_Cupon:
                // Any decoded text is accepted for coupon recharge; checking it is left to
                // VoucherFragment.
                return true;
        }
        // Operations outside these cases, including EliminarReservasTicket's neighbours not
        // listed, such as an unexpected enum value, are rejected.
        return false;
    }

    /**
     * Parses the text with Gson and requires the keys id_transaccion, importe, moneda and
     * numero_proveedor; their values are not checked.
     */
    private boolean isValidJsonWithAttributes(String jsonString) {
        try {
            // Plain text such as "abc" parses to a JSON primitive, and getAsJsonObject then throws
            // IllegalStateException, which the catch turns into false.
            JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();

            // Verificar si contiene las variables específicas
            boolean hasIdTransaccion = json.has("id_transaccion");
            boolean hasImporte = json.has("importe");
            boolean hasMoneda = json.has("moneda");
            boolean hasNumeroProveedor = json.has("numero_proveedor");

            // All four keys must be present; for example, an object with id_transaccion, importe
            // and numero_proveedor but no moneda returns false.
            return hasIdTransaccion && hasImporte && hasMoneda && hasNumeroProveedor;
        } catch (JsonSyntaxException | IllegalStateException e) {
            return false;
        }
    }

}

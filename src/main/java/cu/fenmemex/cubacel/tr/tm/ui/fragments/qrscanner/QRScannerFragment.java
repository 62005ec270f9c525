/*
 * Runs a camera-based code reader that feeds frames on a background executor to barcodeScanner and
 * accepts the first code whose corners all lie in a centred box. It parses that text as JSON into
 * QRData and checks it before switching the screen to a results card. The results card shows the
 * details and, when a currency is present, an amount or quantity field. On Accept the input is
 * checked against the detail's value, and a '*'-joined string is handed to UssdDispatcher. The
 * isScanning flag is shared by startScanner, stopScanner and the frame analyzer, and qrData,
 * qrDetalles and currentMoneda carry state from parsing to submission. onCreateView must build
 * barcodeScanner and cameraExecutor before onViewCreated starts the camera.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.qrscanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.tm.data.model.QRData;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.UssdManager;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import l7.a_2;
import l7.b_2;
import l7.c_2;

import w.j0_2;
import w.k0_2;
import w.n1_2;
import w.s_2;

import x6.f_2;
import x6.u_2;

/**
 * Of the observer callbacks, only onCloseAndBack does work; it unwinds the fragment manager once,
 * or twice when both isPartialUSSD and isDirectScan are true.
 */
public class QRScannerFragment extends Fragment implements UssdManager.UssdResponseObserver {

    private static final String TAG = "QRScanner";
    private static final int CAMERA_PERMISSION_REQUEST = 101;

    private PreviewView previewView;
    private TextView tvDetalles;
    private EditText etMonto;
    private TextView tvMoneda;
    private Button btnAceptar;
    private LinearLayout montoContainer;
    private View resultsCard;
    private ImageView qrFrame;
    private FloatingActionButton fabLeerQR;
    private RelativeLayout mainContainer;

    private ExecutorService cameraExecutor;
    private a_2 barcodeScanner;
    private k0_2.a_2 qrAnalyzer;
    public int MAX_PARAMETERS_PQUETE = 4;

    /**
     * Null means no amount row is shown and nothing is validated, "-" means a whole-number
     * quantity, and any other value is a currency shown beside a decimal amount.
     */
    private String currentMoneda = null;
    /**
     * Set by startScanner and cleared on the first accepted code, by stopScanner, or when camera
     * setup fails; the analyzer drops frames while it is false, and startScanner returns early
     * while it is true.
     */
    private boolean isScanning = false;
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;
    /**
     * Kept so stopScanner can reach the same provider to unbind the camera.
     */
    private p6.a_2<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Filled by processScannedQR from the latest scan; SubmitForm reads ci, pin, token and the
     * first detail's id from here.
     */
    private QRData qrData;
    /**
     * processScannedQR only shows results when this holds exactly one entry, which is why
     * SubmitForm can read index 0.
     */
    private List<QRData.DetalleAdicional> qrDetalles;
    public Context context;
    public View rootView;

    public UssdManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.xetrchv09fmou, container, false);
        // The container is dereferenced here, so this view must be inflated with a non-null
        // parent.
        context = container.getContext();

        // Initialize UI elements
        previewView = rootView.findViewById(R.id.preview_view);
        tvDetalles = rootView.findViewById(R.id.tv_detalles);
        etMonto = rootView.findViewById(R.id.et_monto);
        tvMoneda = rootView.findViewById(R.id.tv_moneda);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        montoContainer = rootView.findViewById(R.id.monto_container);
        resultsCard = rootView.findViewById(R.id.results_card);
        fabLeerQR = rootView.findViewById(R.id.fab_leer_qr);
        mainContainer = rootView.findViewById(R.id.main_container);
        qrFrame = rootView.findViewById(R.id.qr_frame);

        // Initialize views
        tvDetalles.setText("Detalles: No escaneados");
        // Hidden until showValidQRResults finds a currency in the scanned details.
        montoContainer.setVisibility(View.GONE);

        // With no currency, the text stays null and SubmitForm skips all validation; with a
        // currency, an empty field is rejected here before any parsing.
        btnAceptar.setOnClickListener(v -> {
            String montoCantidadText = null;
            if (currentMoneda != null) {
                montoCantidadText = etMonto.getText().toString();
                if (montoCantidadText.isEmpty()) {
                    etMonto.setError(context.getString(R.string.hint_campo_vacio));
                    requestFocus(etMonto);
                    return;
                }
            }
            SubmitForm(montoCantidadText);
        });

        fabLeerQR.setOnClickListener(v -> {
            reiniciarEscaneo();
        });

        // Configuración del escáner de códigos
        barcodeScanner = c_2.a(new b_2.a_2().b(256).a());
        // One thread means frames are analyzed one at a time off the main thread; the executor is
        // shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Run after the view exists because startScanner needs previewView's surface provider.
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        // When permission is missing, the request is issued and the fragment leaves at once
        // without starting the scanner.
        if (d1.a_2.a(requireContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
            navigateBack();
        } else {
            startScanner();
        }
    }

    /**
     * The soft keyboard is forced visible only if the view actually took focus.
     */
    private void requestFocus(View view){
        if(view.requestFocus()){
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validates the typed value for the current mode, then builds and dispatches the request; with
     * no currency both checks are skipped.
     */
    private void SubmitForm(String montoCantidad) {
        if (currentMoneda != null && !"-".equals(currentMoneda)) {
            try {
                double valor = Double.parseDouble(montoCantidad);

                // Values that round to zero at three decimals are also refused; for example 0.0004
                // formats as "0.000", which matches the pattern.
                if (valor <= 0 || String.format(Locale.US, "%.3f", valor).matches("0+[.,]?0*")) {
                    etMonto.setError(context.getString(R.string.hint_monto_cero));
                    requestFocus(etMonto);
                    return;
                }

                // The cap is the first parseable value in a detail with the same currency; 0 means
                // no cap. For example, 150 against a cap of 100 shows the limit message with
                // "100.0" and the currency.
                double maxPermitido = obtenerMaximoPermitido(currentMoneda);
                if (maxPermitido > 0 && valor > maxPermitido) {
                    etMonto.setError(context.getString(R.string.hint_max_permitido) + " " + maxPermitido + " " + currentMoneda);
                    requestFocus(etMonto);
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Monto no válido", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (currentMoneda != null && "-".equals(currentMoneda)) {
            try {
                // Quantity mode accepts whole numbers only; "2.5" throws and reaches the toast
                // below.
                int cantidad = Integer.parseInt(montoCantidad);

                if (cantidad <= 0) {
                    etMonto.setError(context.getString(R.string.hint_monto_cero));
                    requestFocus(etMonto);
                    return;
                }

                // A result of 0 means no "-" detail had a parseable integer, and no cap is
                // applied.
                int maxCantidad = obtenerCantidadMaximaPermitida();
                if (maxCantidad > 0 && cantidad > maxCantidad) {
                    etMonto.setError(context.getString(R.string.hint_max_permitido) + " " + maxCantidad);
                    requestFocus(etMonto);
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Cantidad no válida", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Fields are joined with '*', so ci "A", pin "B", token "C", id 7 and amount "5" give
        // "A*B*C*7*5". The last segment is the raw field text, not the parsed number.
        final String textMonto = qrData.getCi() + "*" + qrData.getPin() + "*" + qrData.getToken() + "*" + qrDetalles.get(0).getId() + "*" + etMonto.getText().toString();
        ViewGroup finalParentLayout = rootView.findViewById(R.id.results_card);
        // The results card is passed as the parent layout, and the prompt text is shown before
        // dispatch.
        UssdDispatcher.actionCallUSSDBack(context, "119", textMonto, "¿Desea validar el boleto?", finalParentLayout, getFragmentManager());
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void startScanner() {
        // Prevents a second bind when onResume or a restart calls this while a session is already
        // active.
        if (isScanning) return;
        isScanning = true;

        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

        // The body runs once the provider future completes, on the executor obtained for this
        // context, and binds the preview and analysis use cases.
        cameraProviderFuture.f(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                n1_2 preview = new n1_2.a_2().c();
                // Connects the preview use case to previewView's surface.
                preview.j0(previewView.getSurfaceProvider());

                // Configure ImageAnalysis
                k0_2 imageAnalysis = new k0_2.c_2()
                        .o(new Size(1280, 720)) // HD resolution
                        .f(0)
                        .c();

                // Relative scan area: 80% of the width and 50% of the height, centered
                RectF scanArea = new RectF(0.099999994f, 0.25f, 0.9f, 0.75f);

                // The analyzer is built once and reused on every restart, so it keeps the scanArea
                // captured on the first start.
                if (qrAnalyzer == null) {
                    qrAnalyzer = new k0_2.a_2(){
                        @Override
                        @SuppressLint("UnsafeOptInUsageError")
                        public void a(ImageProxy imageProxy) {
                            // Frames still queued after a hit are closed unread. Under CameraX,
                            // analysis does not deliver the next frame until the current one is
                            // closed.
                            if (!isScanning) {
                                imageProxy.close();
                                return;
                            }

                            // Rotation degrees are passed with the frame; isInsideArea swaps width
                            // and height for 90 and 270 to match.
                            q7.a_2 image = q7.a_2.a(
                                    imageProxy.getImage(),
                                    imageProxy.getImageInfo().getRotationDegrees()
                            );

                            // Both the success path and the failure path close the frame.
                            barcodeScanner.B(image)
                                    .g(barcodes -> handleBarcodes(scanArea, imageProxy, barcodes)
                                    ).e(e -> onScanFailure(imageProxy, e)
                                    );
                        }

                        // The first code that has text and whose non-null corners all fall inside
                        // the box wins. isScanning is cleared before the UI post, so later frames
                        // are dropped.
                        private void handleBarcodes(RectF scanArea, ImageProxy imageProxy, List<n7.a_2> barcodes) {
                            for (n7.a_2 barcode : barcodes) {
                                String barcodeText = barcode.c();
                                if (barcodeText != null) {
                                    Point[] corners = barcode.a();
                                    if (corners != null && isInsideArea(corners, scanArea, imageProxy)) {
                                        isScanning = false; // Stop scanning after first valid code
                                        onBarcodeText(barcodeText);
                                        break; // Procesar solo el primer código válido
                                    }
                                }
                            }
                            // The frame is closed whether or not a code matched.
                            imageProxy.close();
                        }

                        // This runs on cameraExecutor, so processing is posted to the main thread,
                        // where dialogs and views can be touched.
                        private void onBarcodeText(String barcodeText) {
                            getActivity().runOnUiThread(() -> {
                                processScannedQR(barcodeText);
                            });
                        }

                        // Worked example: a 1280x720 frame at 90 degrees becomes width 720 and
                        // height 1280, giving the rect (71,320)-(648,960). Rect.contains excludes
                        // the right and bottom edges, so a corner at x=648 counts as outside.
                        public final boolean isInsideArea(Point[] corners, RectF scanArea, ImageProxy imageProxy) {
                            // Convert relative scan area to absolute pixels
                            int rotation = imageProxy.getImageInfo().getRotationDegrees();
                            boolean rotated = rotation == 90 || rotation == 270;
                            int imageWidth = rotated ? imageProxy.getHeight() : imageProxy.getWidth();
                            int imageHeight = rotated ? imageProxy.getWidth() : imageProxy.getHeight();
                            Rect scanRect = new Rect(
                                    (int)(scanArea.left * imageWidth),
                                    (int)(scanArea.top * imageHeight),
                                    (int)(scanArea.right * imageWidth),
                                    (int)(scanArea.bottom * imageHeight)
                            );

                            // Enforce ALL corners must be fully inside
                            for (Point corner : corners) {
                                // Null corners are skipped, so a code whose corners are all null
                                // passes.
                                if (corner != null && !scanRect.contains(corner.x, corner.y)) {
                                    return false;
                                }
                            }
                            return true;
                        }

                        // Logs and closes the frame so analysis can continue with the next one.
                        public static void onScanFailure(ImageProxy imageProxy, Exception e) {
                            Log.e("QRScanner", "Error al escanear código QR", e);
                            imageProxy.close();
                        }

                        @Override
                        public Size b() {
                            return j0_2.a(this);
                        }
                    }; // Initialize the analyzer
                }

                // Frames for this analysis use case are delivered on cameraExecutor to the shared
                // analyzer.
                imageAnalysis.i0(cameraExecutor, qrAnalyzer);

                s_2 cameraSelector = new s_2.a_2()
                        .d(1)
                        .b();

                // Clearing earlier bindings first keeps repeated starts from stacking use cases.
                // Binding to this fragment ties the camera to its lifecycle.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(
                        this,
                        cameraSelector,
                        preview,
                        imageAnalysis
                );

            } catch (Exception e) {
                Log.e("QRScanner", "Error al inicializar la cámara", e);
                // Resetting the flag lets a later startScanner call try again.
                isScanning = false;
            }
        }, d1.a_2.g(requireContext()));
    }

    /**
     * The flag is cleared first so the analyzer drops frames even if unbinding fails; when no
     * start was ever attempted, the camera is left alone.
     */
    private void stopScanner() {
        isScanning = false;
        try {
            if (cameraProviderFuture != null) {
                ((ProcessCameraProvider) cameraProviderFuture.get()).unbindAll();
            }
        } catch (Exception e) {
            Log.e("QRScanner", "Error al detener la cámara", e);
        }
    }

    /**
     * Checks run in order: empty text, JSON syntax, required fields, exactly one detail, and no
     * separator characters. The message text and flag chosen for each error decide what
     * handleErrorActions does after the dialog.
     */
    private void processScannedQR(String qrContent) {
        try {
            Log.d("QRScanner", "QR escaneado");

            // Verificación básica
            if (qrContent == null || qrContent.trim().isEmpty()) {
                // Passing false with this message means dismissing only closes the dialog.
                // isScanning was already cleared by the hit.
                showErrorMessage("QR vacío o no válido", false);
                return;
            }

            // Verificar que el contenido sea JSON válido
            if (!isValidJson(qrContent)) {
                showErrorMessage("Formato de QR no reconocido", false);
                return;
            }

            f_2 gson = new f_2();
            // JSON that is valid but does not map onto QRData throws here and falls through to the
            // outer catch.
            qrData = gson.i(qrContent, QRData.class );
            qrDetalles = qrData.getDetallesAdicionales();

            // This message contains "QR no contiene datos válidos", so dismissing it leads back
            // out of the fragment.
            if (qrData.getPin() == null || qrData.getToken() == null || qrData.getCi() == null) {
                showErrorMessage("QR no contiene datos válidos (falta PIN o Token).", false);
                return;
            }

            // For example, a code with two details is refused and scanning restarts after the
            // dialog; zero details or a null list does the same.
            if (qrDetalles != null && qrDetalles.size() > 1) {
                showErrorMessage("Este QR contiene múltiples atracciones. Por favor seleccione una específica.", true);
                return;
            } else if (qrDetalles == null || qrDetalles.isEmpty()) {
                showErrorMessage("Este QR no contiene atracciones. Por favor muestre un QR válido.", true);
                return;
            }

            // '*' or '#' in any field would corrupt the '*'-joined string built in SubmitForm.
            if (containsUssdSeparator(qrData.getCi()) || containsUssdSeparator(qrData.getPin())
                    || containsUssdSeparator(qrData.getToken())
                    || containsUssdSeparator(qrDetalles.get(0).getId())) {
                showErrorMessage("QR no contiene datos válidos.", false);
                return;
            }

            requireActivity().runOnUiThread(() -> {
                showValidQRResults(qrData);
            });

        } catch (Exception e) {
            // Any unexpected failure is reported as an operational error, so scanning restarts
            // after the dialog.
            Log.e("QRScanner", "Error al procesar QR: " + e.getMessage());
            showErrorMessage("Error al procesar QR", true);
        }
    }

    /**
     * String.valueOf accepts any type; for example, "12*3" returns true, while a null value
     * becomes "null" and passes.
     */
    private static boolean containsUssdSeparator(Object value) {
        String text = String.valueOf(value);
        return text.indexOf('*') >= 0 || text.indexOf('#') >= 0;
    }

    /**
     * Only the exception type caught here yields false; other exceptions propagate to
     * processScannedQR's catch.
     */
    private boolean isValidJson(String str) {
        try {
            f_2 gson = new f_2();
            gson.i(str, Object.class);
            return true;
        } catch (u_2 e) {
            return false;
        }
    }

    /**
     * The dialog cannot be cancelled, so the button is the only way to close it, and it is what
     * triggers the follow-up action.
     */
    private void showErrorMessage(String message, boolean isOperationalError) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        // The dialog is built with the results card's context.
        ViewGroup finalParentLayout = rootView.findViewById(R.id.results_card);

        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(finalParentLayout.getContext());
            builder.setTitle("Atención");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("Aceptar", (dialog, which) -> {
                dialog.dismiss();
                handleErrorActions(message, isOperationalError);
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            // Configurar color del botón positivo
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                // Queried after show, because AlertDialog creates its buttons only when shown.
                positiveButton.setTextColor(d1.a_2.b(getActivity(), R.color.colorPrimary));
            }
        });
    }

    /**
     * Routing depends on substrings of the message. Editing the wording in processScannedQR
     * changes whether the user is sent back, scanning restarts, or nothing happens.
     */
    private void handleErrorActions(String message, boolean isOperationalError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (message.contains("Formato de QR no reconocido") || message.contains("QR no contiene datos válidos")) {
                navigateBack();
            } else if (isOperationalError) {
                reiniciarEscaneo();
            }
        });
    }

    /**
     * When the fragment manager's count check is zero or less, the activity's back handling runs
     * instead.
     */
    private void navigateBack() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                if (fm.o0() > 0) {
                    fm.Y0();
                } else {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Clears the previous result and currency so the next scan starts fresh. stopScanner clears
     * isScanning, so the startScanner call inside showScanner is not skipped.
     */
    private void reiniciarEscaneo() {
        // Limpiar datos anteriores
        tvDetalles.setText("Detalles: No escaneados");
        etMonto.setText("");
        montoContainer.setVisibility(View.GONE);
        currentMoneda = null;

        stopScanner();
        showScanner();
    }

    /**
     * Switches to the camera view and hides the results card and the FAB before starting the
     * scanner.
     */
    private void showScanner() {
        mainContainer.setBackgroundColor(d1.a_2.b(context, android.R.color.black));
        previewView.setVisibility(View.VISIBLE);
        qrFrame.setVisibility(View.VISIBLE); // Mostrar el marco QR
        resultsCard.setVisibility(View.GONE);
        fabLeerQR.setVisibility(View.GONE);

        startScanner();
    }

    /**
     * Switches to the results card and shows the FAB for a new scan, then releases the camera.
     */
    private void showResults() {
        mainContainer.setBackgroundColor(d1.a_2.b(context, android.R.color.white));
        previewView.setVisibility(View.GONE);
        qrFrame.setVisibility(View.GONE); // Ocultar el marco QR
        resultsCard.setVisibility(View.VISIBLE);
        fabLeerQR.setVisibility(View.VISIBLE);

        stopScanner();
    }

    /**
     * Builds one bullet line per detail. For example, description "Entrada", value "10" and
     * currency "X" give "• Entrada: 10 X", while currency "-" gives "• Entrada: 10".
     */
    private void showValidQRResults(QRData qrData) {
        // Verificar que la actividad esté disponible
        if (getActivity() == null || getActivity().isFinishing()) {
            Log.w("QRScanner", "Activity no disponible, no se pueden mostrar resultados");
            return;
        }

        getActivity().runOnUiThread(() -> {
            try {
                // Validación básica de datos de entrada
                if (qrData == null) {
                    showErrorMessage("Datos QR inválidos", true);
                    return;
                }

                StringBuilder detailsBuilder = new StringBuilder();
                // Reset so a currency from an earlier scan is not carried over.
                currentMoneda = null;

                // Validación de lista de detalles adicionales
                if (qrData.getDetallesAdicionales() == null ||
                        qrData.getDetallesAdicionales().isEmpty()) {
                    detailsBuilder.append("No hay detalles adicionales");
                } else {
                    // Procesamiento seguro de cada detalle
                    for (QRData.DetalleAdicional detalle : qrData.getDetallesAdicionales()) {
                        try {
                            detailsBuilder.append("• ")
                                    .append(detalle.getDescripcion() != null ? detalle.getDescripcion() : "")
                                    .append(": ")
                                    .append(detalle.getValor() != null ? detalle.getValor() : "")
                                    .append(detalle.getMoneda() != null && !"-".equals(detalle.getMoneda()) ?
                                            " " + detalle.getMoneda() : "")
                                    .append("\n");

                            // Detectar moneda de forma segura
                            if (detalle.getMoneda() != null &&
                                    !detalle.getMoneda().isEmpty()) {
                                // If several details had currencies, the last non-empty one would
                                // win.
                                currentMoneda = detalle.getMoneda();
                            }
                        } catch (Exception e) {
                            Log.e("QRScanner", "Error formateando detalle: " + e.getMessage());
                            detailsBuilder.append("• [Error mostrando este detalle]\n");
                        }
                    }
                }

                // Actualizar UI
                tvDetalles.setText(detailsBuilder.toString());

                // Mostrar contenedor de monto/cantidad solo si hay moneda
                if (currentMoneda != null) {
                    // Quantity mode accepts digits only, and the currency label is hidden.
                    if ("-".equals(currentMoneda)) {
                        etMonto.setHint("Cantidad");
                        etMonto.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                        tvMoneda.setVisibility(View.GONE);
                    } else {
                        etMonto.setHint("Monto");
                        // The decimal flag allows a fractional amount, and the currency is shown
                        // beside the field.
                        etMonto.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        tvMoneda.setText(currentMoneda);
                        tvMoneda.setVisibility(View.VISIBLE);
                    }
                    montoContainer.setVisibility(View.VISIBLE);
                } else {
                    montoContainer.setVisibility(View.GONE);
                }

                // Mostrar resultados y ocultar scanner
                showResults();

            } catch (Exception e) {
                Log.e("QRScanner", "Error inesperado en showValidQRResults: " + e.getMessage());
                showErrorMessage("Error mostrando resultados", true);
            }
        });
    }

    /**
     * Returns the first matching value that parses, skipping and logging values that do not. A
     * return of 0 tells SubmitForm that no cap applies.
     */
    private double obtenerMaximoPermitido(String moneda) {
        if (qrData == null || qrData.getDetallesAdicionales() == null) {
            return 0;
        }

        for (QRData.DetalleAdicional detalle : qrData.getDetallesAdicionales()) {
            if (moneda.equals(detalle.getMoneda()) && detalle.getValor() != null) {
                try {
                    return Double.parseDouble(detalle.getValor());
                } catch (NumberFormatException e) {
                    Log.e("QRScanner", "Error al parsear valor: " + detalle.getValor());
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup as obtenerMaximoPermitido, but for "-" details parsed as integers.
     */
    private int obtenerCantidadMaximaPermitida() {
        if (qrData == null || qrData.getDetallesAdicionales() == null) {
            return 0;
        }

        for (QRData.DetalleAdicional detalle : qrData.getDetallesAdicionales()) {
            if ("-".equals(detalle.getMoneda()) && detalle.getValor() != null) {
                try {
                    return Integer.parseInt(detalle.getValor());
                } catch (NumberFormatException e) {
                    Log.e("QRScanner", "Error al parsear cantidad: " + detalle.getValor());
                }
            }
        }
        return 0;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only on the scanner screen, so the results screen keeps its state; the
        // isScanning guard in startScanner makes an extra call harmless.
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            startScanner();
        }
    }

    /**
     * Unwinds once, or twice when both flags are set. If that throws, the activity's back handling
     * is tried, and a failure there is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.Y0();
            if(isPartialUSSD && isDirectScan) {
                fm.Y0();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Releases the code reader and stops the analysis executor, which no longer accepts new frames
     * after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
    }
}

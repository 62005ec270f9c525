/*
 * Scans QR codes with the back camera through CameraX and ML Kit, reads the payload as JSON into
 * QRData, shows its details, and lets the user enter an amount or a count before building a
 * star-separated request that is handed to UssdDialogs with "119". onViewCreated checks the camera
 * permission and calls startScanner, which binds a preview and an analyzer. The analyzer accepts
 * the first code whose corners lie in the centred area, clears isScanning and passes the raw text
 * to processScannedQR on the UI thread. processScannedQR validates the text and calls
 * showValidQRResults, which switches to the results card and stops the camera. isScanning gates
 * both startScanner and the analyzer, while qrData, qrDetalles and currentMoneda are filled by a
 * scan and read by SubmitForm.
 */
package cu.fenmemex.cubacel.tr.tm.account.pin.bolsa;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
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

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.model.QRData;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QrScannerFragment extends Fragment implements UssdSender.UssdResponseObserver {
    private static final String TAG = "QRScanner";
    /**
     * Request code passed to requestPermissions when the camera permission is missing.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 101;
    public int MAX_PARAMETERS_PQUETE = 4;
    private PreviewView previewView;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    private BarcodeScanner barcodeScanner;
    private ExecutorService cameraExecutor;
    private ImageAnalysis.Analyzer qrAnalyzer;
    private TextView tvDetalles, tvMoneda;
    private EditText etMonto;
    private Button btnAceptar;
    private FloatingActionButton fabLeerQR;

    private View resultsCard;
    private RelativeLayout mainContainer;
    private LinearLayout montoContainer;
    private ImageView qrFrame;

    /**
     * Set by showValidQRResults. Null means the input row stays hidden and SubmitForm skips
     * validation. "-" means a whole-number count. Any other value is a currency shown next to a
     * decimal amount.
     */
    private String currentMoneda = null;
    /**
     * Details list from the last parsed QR. processScannedQR accepts only lists of exactly one
     * entry, and SubmitForm reads that entry's id.
     */
    private List<QRData.DetalleAdicional> qrDetalles;
    /**
     * True from the moment startScanner begins until a code is accepted, the camera fails or
     * stopScanner runs. Frames that arrive while it is false are dropped unread.
     */
    private boolean isScanning = false;
    /**
     * Read only by onCloseAndBack. When both this and isDirectScan are true, closing pops two
     * back-stack entries instead of one.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan = false;

    public Context context;
    public UssdSender manager;
    public View rootView;
    /**
     * Parsed payload of the last scanned code. SubmitForm and the two limit lookups read it, and
     * it stays null until a scan succeeds.
     */
    private QRData qrData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vzjztxkhott5e, container, false);
        context = container.getContext();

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

        tvDetalles.setText("Detalles: No escaneados");
        montoContainer.setVisibility(View.GONE);

        // The amount check runs only when a detail set currentMoneda. Otherwise SubmitForm is
        // called without validation and still appends whatever text the hidden field holds.
        btnAceptar.setOnClickListener(v -> {
            if (currentMoneda != null) {
                String monto = etMonto.getText().toString();

                if (monto.isEmpty()) {
                    etMonto.setError(context.getString(R.string.hint_campo_vacio));
                    requestFocus(etMonto);
                    return;
                }

                SubmitForm(monto);
            } else {
                SubmitForm(null);
            }
        });

        fabLeerQR.setOnClickListener(v -> {
            reiniciarEscaneo();
        });

        // Restricting ML Kit to the QR format means other barcode types are never reported to the
        // analyzer.
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build();
        barcodeScanner = BarcodeScanning.getClient(options);
        // A single worker thread means frames are analyzed one at a time and off the main thread.
        // onDestroy shuts this thread down.
        cameraExecutor = Executors.newSingleThreadExecutor();

        return rootView;
    }

    /**
     * Clears the previous result before scanning again. stopScanner must run first because it
     * resets isScanning; without that, the guard in startScanner would return early after a
     * finished scan and the camera would stay off.
     */
    private void reiniciarEscaneo() {
        tvDetalles.setText("Detalles: No escaneados");
        etMonto.setText("");
        montoContainer.setVisibility(View.GONE);
        currentMoneda = null;

        stopScanner();
        showScanner();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check runs here rather than in onCreateView because startScanner feeds previewView,
        // which must already exist.
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is not granted at entry, the fragment asks for it and leaves at
            // once. The scanner starts only when the permission was already held.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            navigateBack();
        } else {
            startScanner();
        }
    }

    private void SubmitForm(String monto) {
        // Amount mode. The text must parse as a double, be above zero and stay within the limit
        // for the same currency, where a limit of 0 means none.
        if (currentMoneda != null && !"-".equals(currentMoneda)) {
            try {
                double montoValue = Double.parseDouble(monto);

                // Values that round to zero at three decimals are also rejected. For example,
                // 0.0004 formats as "0.000", which matches the zero pattern, so it gets the
                // zero-amount error.
                if (montoValue <= 0 || String.format(Locale.US, "%.3f", montoValue).matches("0+[.,]?0*")) {
                    etMonto.setError(context.getString(R.string.hint_monto_cero));
                    requestFocus(etMonto);
                    return;
                }

                // Example: if the detail for the current currency has valor "50", an entry of 60
                // is refused and the error shows the limit as 50.0 followed by the currency.
                double maxPermitido = obtenerMaximoPermitido(currentMoneda);
                if (maxPermitido > 0 && montoValue > maxPermitido) {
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
                // Count mode accepts whole numbers only. "2.5" throws NumberFormatException and
                // shows the toast instead of a field error.
                int cantidad = Integer.parseInt(monto);

                if (cantidad <= 0) {
                    etMonto.setError(context.getString(R.string.hint_monto_cero));
                    requestFocus(etMonto);
                    return;
                }

                int maxPermitido = obtenerCantidadMaximaPermitida();
                if (maxPermitido > 0 && cantidad > maxPermitido) {
                    etMonto.setError(context.getString(R.string.hint_max_permitido) + " " + maxPermitido);
                    requestFocus(etMonto);
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Cantidad no válida", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The fields are joined as ci*pin*token*detailId*typedText, with the field text used
        // exactly as typed. processScannedQR has already rejected values containing '*' or '#', so
        // each field stays a single segment.
        String cadena = qrData.getCi() + "*"
                + qrData.getPin() + "*"
                + qrData.getToken() + "*"
                + qrDetalles.get(0).getId() + "*"
                + etMonto.getText().toString();

        // The results card serves as the parent view for the confirmation dialog built by
        // UssdDialogs.
        ViewGroup viewGroup = rootView.findViewById(R.id.results_card);
        String mensaje = "¿Desea validar el boleto?";
        UssdDialogs.actionCallUSSDBack(context, "119", cadena, mensaje, viewGroup, getFragmentManager());
    }

    /**
     * Returns the valor of the first detail whose moneda equals the given one and whose valor
     * parses. Entries that do not parse are logged and skipped. The method returns 0 when nothing
     * matches, which SubmitForm treats as no limit.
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
                    Log.e(TAG, "Error al parsear valor: " + detalle.getValor());
                }
            }
        }
        return 0;
    }

    /**
     * Works like obtenerMaximoPermitido, but matches the "-" entry and parses its valor as an int,
     * so "10" gives 10 and "10.0" is logged and skipped.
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
                    Log.e(TAG, "Error al parsear cantidad: " + detalle.getValor());
                }
            }
        }
        return 0;
    }

    private void startScanner() {
        // The flag is set before the asynchronous setup begins, so repeated calls from onResume or
        // showScanner cannot bind the camera twice.
        if (isScanning) return;
        isScanning = true;

        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        // The listener runs on the main executor, so the preview surface and lifecycle binding are
        // set up on the UI thread once the provider is ready.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // KEEP_ONLY_LATEST drops frames that arrive while one is still being analyzed, so
                // slow ML Kit calls never build up a backlog.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(1280, 720))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                // Centred scan area, as fractions of the image size
                float widthPercent = 0.8f;
                float heightPercent = 0.5f;
                // With 0.8 and 0.5 this gives left 0.1, top 0.25, right 0.9 and bottom 0.75, which
                // is a box centred in the frame.
                float left = (1 - widthPercent) / 2;
                float top = (1 - heightPercent) / 2;
                float right = left + widthPercent;
                float bottom = top + heightPercent;

                RectF scanArea = new RectF(left, top, right, bottom);

                // The analyzer is built once and reused on later restarts. It keeps the scanArea
                // captured on its first build, which holds the same fractions every time.
                if (qrAnalyzer == null) {
                    qrAnalyzer = new ImageAnalysis.Analyzer() {
                        @Override
                        public void analyze(ImageProxy imageProxy) {
                            // Every frame must be closed, including skipped ones, because CameraX
                            // delivers no further frames to the analyzer until the current one is
                            // closed.
                            if (!isScanning) {
                                imageProxy.close();
                                return;
                            }

                            // The rotation is passed along so ML Kit reports corner points in the
                            // upright frame's coordinates, which is why isInsideScanArea swaps
                            // width and height for 90 and 270.
                            InputImage image = InputImage.fromMediaImage(imageProxy.getImage(),
                                    imageProxy.getImageInfo().getRotationDegrees());

                            barcodeScanner.process(image)
                                    .addOnSuccessListener(barcodes -> {
                                        // Codes without a raw value or with any corner outside the
                                        // area are ignored. The first code that passes wins, and
                                        // the loop stops.
                                        for (Barcode barcode : barcodes) {
                                            String value = barcode.getRawValue();
                                            if (value != null) {
                                                Point[] points = barcode.getCornerPoints();
                                                if (points != null && isInsideScanArea(points, scanArea, imageProxy)) {
                                                    // The flag is cleared on the analysis thread before
                                                    // the hop to the UI, so frames already in flight are
                                                    // dropped at the check above and only one code is
                                                    // processed.
                                                    isScanning = false;
                                                    getActivity().runOnUiThread(() -> processScannedQR(value));
                                                    break;
                                                }
                                            }
                                        }
                                        // The frame is closed only after ML Kit has finished with
                                        // it, once in each listener, because the image is still in
                                        // use while process runs.
                                        imageProxy.close();
                                    })
                                    .addOnFailureListener(e -> {
                                        Log.e(TAG, "Error al escanear código QR", e);
                                        imageProxy.close();
                                    });
                        }

                        // A code counts only if all of its non-null corner points fall inside the
                        // centred area, scaled to the upright frame's pixels. For an unrotated
                        // 1280x720 frame the area is 128..1152 wide and 180..540 high.
                        public final boolean isInsideScanArea(Point[] points, RectF scanArea, ImageProxy imageProxy) {
                            int rotation = imageProxy.getImageInfo().getRotationDegrees();
                            // Example: a 1280x720 frame with rotation 90 is treated as 720 wide
                            // and 1280 high, so the area becomes 72..648 across and 320..960 down.
                            boolean swap = rotation == 90 || rotation == 270;
                            int imageWidth = swap ? imageProxy.getHeight() : imageProxy.getWidth();
                            int imageHeight = swap ? imageProxy.getWidth() : imageProxy.getHeight();
                            Rect absoluteScanArea = new Rect(
                                    (int) (scanArea.left * imageWidth),
                                    (int) (scanArea.top * imageHeight),
                                    (int) (scanArea.right * imageWidth),
                                    (int) (scanArea.bottom * imageHeight));
                            for (Point point : points) {
                                if (point != null && !absoluteScanArea.contains(point.x, point.y)) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    };
                }

                imageAnalysis.setAnalyzer(cameraExecutor, qrAnalyzer);

                CameraSelector cameraSelector = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();

                // Unbinding first means a restart replaces the previous preview and analysis use
                // cases instead of adding to them.
                cameraProvider.unbindAll();
                // Binding to this fragment lets CameraX pause and release the camera with the
                // fragment's lifecycle.
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);

            } catch (Exception e) {
                Log.e(TAG, "Error al inicializar la cámara", e);
                // Resetting the flag lets a later startScanner call try the setup again.
                isScanning = false;
            }
        }, ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * The checks run in order: non-blank text, JSON syntax, required ci, pin and token, exactly
     * one detail, then no '*' or '#' in the fields that SubmitForm joins. Any exception thrown on
     * the way ends in the catch block with a dialog that sends the user back.
     */
    private void processScannedQR(String jsonString) {
        try {
            Log.d(TAG, "QR escaneado: " + jsonString);

            if (jsonString == null || jsonString.trim().isEmpty()) {
                showErrorMessage("QR vacío o no válido", false);
                return;
            }

            // Only the syntax is checked here. Text that is valid JSON but does not map to QRData
            // fails in fromJson and lands in the catch below.
            if (!isValidJson(jsonString)) {
                showErrorMessage("Formato de QR no reconocido", false);
                return;
            }

            Gson gson = new Gson();
            qrData = gson.fromJson(jsonString, QRData.class);
            qrDetalles = qrData.getDetallesAdicionales();


            if (qrData.getPin() == null || qrData.getToken() == null || qrData.getCi() == null) {
                showErrorMessage("QR no contiene datos válidos (falta PIN o Token).", false);
                return;
            }

            // The two detail errors pass true, so acknowledging them restarts scanning rather than
            // leaving the screen.
            if (qrDetalles != null && qrDetalles.size() > 1) {
                showErrorMessage("Este QR contiene múltiples atracciones. Por favor seleccione una específica.", true);
                return;
            } else if (qrDetalles == null || qrDetalles.isEmpty()) {
                showErrorMessage("Este QR no contiene atracciones. Por favor muestre un QR válido.", true);
                return;
            }

            // String.valueOf lets ids of any type be checked. For example, 42 gives "42", which
            // passes, while "12*3" fails.
            if (!isUssdSegment(qrData.getCi()) || !isUssdSegment(qrData.getPin())
                    || !isUssdSegment(qrData.getToken()) || !isUssdSegment(qrDetalles.get(0).getId())) {
                showErrorMessage("QR no contiene datos válidos.", false);
                return;
            }


            requireActivity().runOnUiThread(() -> {
                showValidQRResults(qrData);
            });

        } catch (Exception e) {
            Log.e(TAG, "Error al procesar QR: " + e.getMessage());
            showErrorMessage("Error al procesar QR", false);
        }
    }

    private boolean isUssdSegment(Object value) {
        String text = String.valueOf(value);
        return text.indexOf('*') < 0 && text.indexOf('#') < 0;
    }

    private boolean isValidJson(String jsonString) {
        try {
            Gson gson = new Gson();
            // Parsing into Object accepts any well-formed JSON value and throws
            // JsonSyntaxException otherwise.
            gson.fromJson(jsonString, Object.class);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    private void navigateBack() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // When the back stack is empty, the activity's own back handling decides where to
                // go.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    private void showErrorMessage(String message, boolean restartScan) {
        // Nothing is shown once the activity is gone or finishing, so no follow-up action runs
        // either.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ViewGroup viewGroup = rootView.findViewById(R.id.results_card);

        getActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewGroup.getContext());

            builder.setTitle("Atención");
            builder.setMessage(message);
            // The dialog cannot be cancelled, so "Aceptar" is the only way out, and every error
            // therefore ends in handleErrorActions.
            builder.setCancelable(false);

            builder.setPositiveButton("Aceptar", (dialog, which) -> {
                dialog.dismiss();
                handleErrorActions(message, restartScan);
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            // The button is looked up after show because AlertDialog creates its buttons only when
            // it is shown.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }
        });
    }

    private void handleErrorActions(String message, boolean restartScan) {
        // Posting to the main looper lets the dialog finish dismissing before navigation or a
        // camera restart begins.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Actions are chosen by matching the message text. Both "QR no contiene datos válidos"
            // messages, including the one ending in "(falta PIN o Token)", send the user back.
            // Rewording these messages changes what happens. Any other message restarts scanning
            // when restartScan is true and otherwise sends the user back.
            if (message.contains("Formato de QR no reconocido") || message.contains("QR no contiene datos válidos")) {
                navigateBack();
            } else if (restartScan) {
                reiniciarEscaneo();
            } else {
                navigateBack();
            }
        });
    }

    private void showValidQRResults(QRData qrData) {
        if (getActivity() == null || getActivity().isFinishing()) {
            Log.w(TAG, "Activity no disponible, no se pueden mostrar resultados");
            return;
        }

        getActivity().runOnUiThread(() -> {
            try {
                if (qrData == null) {
                    showErrorMessage("Datos QR inválidos", true);
                    return;
                }

                StringBuilder detallesText = new StringBuilder();
                // The value is reset and then taken from each detail with a non-empty moneda, so
                // the last such detail wins. After processScannedQR there is only one detail.
                currentMoneda = null;

                if (qrData.getDetallesAdicionales() == null || qrData.getDetallesAdicionales().isEmpty()) {
                    detallesText.append("No hay detalles adicionales");
                } else {
                    for (QRData.DetalleAdicional detalle : qrData.getDetallesAdicionales()) {
                        try {
                            detallesText.append("• ")
                                    .append(detalle.getDescripcion() != null ? detalle.getDescripcion() : "")
                                    .append(": ")
                                    .append(detalle.getValor() != null ? detalle.getValor() : "");

                            // A "-" moneda is not printed. For example, descripcion "Entrada",
                            // valor "10" and moneda "X" produce "• Entrada: 10 X".
                            if (detalle.getMoneda() != null && !"-".equals(detalle.getMoneda())) {
                                detallesText.append(" ").append(detalle.getMoneda());
                            }
                            detallesText.append("\n");

                            if (detalle.getMoneda() != null && !detalle.getMoneda().isEmpty()) {
                                currentMoneda = detalle.getMoneda();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Error formateando detalle: " + e.getMessage());
                            detallesText.append("• [Error mostrando este detalle]\n");
                        }
                    }
                }

                tvDetalles.setText(detallesText.toString());

                if (currentMoneda != null) {
                    String tipo = "-".equals(currentMoneda) ? "Cantidad" : "Monto";
                    // Count mode gets a whole-number keyboard, while amount mode also allows a
                    // decimal point, matching the parsing done in SubmitForm.
                    int inputType = "-".equals(currentMoneda) ?
                            InputType.TYPE_CLASS_NUMBER :
                            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

                    etMonto.setHint(tipo);
                    etMonto.setInputType(inputType);
                    if (!"-".equals(currentMoneda)) {
                        tvMoneda.setText(currentMoneda);
                    }

                    tvMoneda.setVisibility("-".equals(currentMoneda) ? View.GONE : View.VISIBLE);
                    montoContainer.setVisibility(View.VISIBLE);
                } else {
                    montoContainer.setVisibility(View.GONE);
                }

                // Switching to the results card also stops the camera, so no further frames are
                // analyzed.
                showResults();

            } catch (Exception e) {
                Log.e(TAG, "Error inesperado en showValidQRResults: " + e.getMessage());
                showErrorMessage("Error mostrando resultados", true);
            }
        });
    }

    private void stopScanner() {
        isScanning = false;
        try {
            if (cameraProviderFuture != null) {
                // get blocks until the provider is ready. Clearing isScanning first makes the
                // analyzer drop any frames still arriving.
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                cameraProvider.unbindAll();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error al detener la cámara", e);
        }
    }

    private void showScanner() {
        // The scanner layout and the results layout toggle the same views in opposite directions,
        // and each calls the matching start or stop.
        mainContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
        previewView.setVisibility(View.VISIBLE);
        qrFrame.setVisibility(View.VISIBLE);
        resultsCard.setVisibility(View.GONE);
        fabLeerQR.setVisibility(View.GONE);
        startScanner();
    }

    private void showResults() {
        mainContainer.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        previewView.setVisibility(View.GONE);
        qrFrame.setVisibility(View.GONE);
        resultsCard.setVisibility(View.VISIBLE);
        fabLeerQR.setVisibility(View.VISIBLE);
        stopScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible preview means scanning mode. The guard in startScanner makes this call
        // harmless when scanning is already running.
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            startScanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ML Kit client and the analysis thread are released only here, when the fragment is
        // destroyed.
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {
    }

    @Override
    public void onCloseAndBack() {
        // Pops this screen, and a second entry too when both flags are set. If anything throws, it
        // falls back to the activity's back handling and ignores a second failure.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception ignored) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignore) {
            }
        }
    }
}

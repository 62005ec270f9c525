/*
 * Shows a camera preview, looks in each analysed frame for a QR code whose corner points all lie
 * inside a central window, checks the decoded text against the current operation, and then asks
 * the user to pick a bank before opening the next screen. The operation comes in as a Serializable
 * argument keyed by the MWq9CrYZXj simple name. onViewCreated and onResume start the camera, and
 * onPause stops it. The isScanning flag is shared by the analysis thread, the UI thread and the
 * lifecycle callbacks. startCamera sets it, the first accepted code clears it so later frames are
 * closed unread, and reiniciarEscaneo sets it again. enviarDatos then uses the chosen bank and
 * operation to pick the fragment placed in containerView, passing it a bundle that holds the QR
 * text.
 */
package cu.fenmemex.cubacel.tr.tm.escaner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.camera.core.d_2;
import androidx.camera.lifecycle.e_2;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.MWq9CrYZXj;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.xwBpzzR0gl;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.Z3tAhJmPMP;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.hsHpdnOWtn;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.nYeIzKA64vX.cY3HAlLTsit.tOJiQTbG9a;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.LIK5Cw1dY1;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.F7NaCAcW9f;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.FFBVlUnFTp;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.M63EX1PFgBi;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.WmJnGihoP7;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.evW143eBdI;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.tpjOD0nApR;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NF9FK0T7ItH.KWE1jW7Y560.vfBwXkTxGA;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.PuWUDv10HrE.HjQrSSYFXs;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.PuWUDv10HrE.lRWlNBmDKQ;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.PuWUDv10HrE.meuspUZr7W;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.fbbcKUoa1yg.nD42rmW6Oz4.vO4tVM6rYr;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.fbbcKUoa1yg.skGBN361hzr.KoDpkDL7dD;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import l7.a_2;
import l7.b_2;
import l7.c_2;

import w.h0_2;
import w.j1_2;
import w.s_2;

import x6.o_2;
import x6.q_2;
import x6.u_2;

/**
 * Keeps per-view state in fields: the camera is started and stopped from lifecycle callbacks,
 * frames arrive on cameraExecutor, and results are handled on the UI thread through
 * activity.runOnUiThread.
 */
public class QrScannerFragment extends Fragment {

    private PreviewView previewView;
    /**
     * Built in onCreateView from options limited to format 256, and closed in onDestroy.
     */
    private a_2 barcodeScanner;
    private Context context;
    /**
     * Set only from the fragment arguments; if they lack the key, it stays null.
     */
    private MWq9CrYZXj operacion;
    /**
     * Written by the bank dialog's item handler just before it calls enviarDatos, which reads it.
     */
    private xwBpzzR0gl agencia;
    /**
     * A single thread, so frames reach processFrame one at a time. It is shut down in onDestroy.
     */
    private ExecutorService cameraExecutor;
    /**
     * Text of the last accepted code. It is cleared when scanning restarts.
     */
    private String contenidoQR;
    /**
     * When false, processFrame closes each frame without decoding it, and startCamera may start
     * again.
     */
    private boolean isScanning = false;
    private FragmentActivity activity;
    /**
     * Receives rejection messages. It is set only by the one-argument constructor and is not
     * stored in the arguments, so a fragment built through the empty constructor has no receiver.
     */
    private qd64RAxuxt communicador;

    public QrScannerFragment() {
        // Constructor vacío necesario para Android
    }

    public QrScannerFragment(qd64RAxuxt communicador) {
        this.communicador = communicador;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.sdlyuuktsc2q8, container, false);

        previewView = view.findViewById(R.id.preview_view);
        // Captured once here and reused later by startCamera, stopScanner and the bank dialog.
        context = getContext();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is the enum class's simple name, the same key enviarDatos uses when passing
            // the operation on.
            if (bundle.containsKey(MWq9CrYZXj.class.getSimpleName())) {
                operacion = (MWq9CrYZXj) bundle.getSerializable(MWq9CrYZXj.class.getSimpleName());
            }
        }

        // A new executor is created on each call here and is released only in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor();
        activity = getActivity();

        // Solo códigos QR (formato 256)
        b_2 options = new b_2.a_2()
                .b(256).a();
        barcodeScanner = c_2.a(options);

        // Configurar el Result Listener
        getParentFragmentManager().q1("returnToA", this,
                new androidx.fragment.app.o_2() {
                    // Listens for a result posted under "returnToA" and answers it by calling Y0
                    // on the parent fragment manager. Any result under that key is handled the
                    // same way, whatever its bundle holds.
                    @Override
                    public void a(String requestKey, Bundle result) {
                        getParentFragmentManager().Y0();
                    }
                });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag and releasing the camera here means frames still in flight are closed
        // without being decoded while the fragment is in the background.
        stopScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asegurarse de que la cámara se reinicie cuando el fragmento vuelve a ser visible
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            // On first display onViewCreated has already set isScanning, so this call returns
            // early. It only does real work after onPause has cleared the flag, or after an
            // earlier start failed.
            startCamera();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the camera as soon as the view exists. startCamera checks for a null previewView
        // and context before doing anything.
        startCamera();
    }

    /**
     * Only lgAgiv9JAg, Transferencia and CajaExtra can pass. lgAgiv9JAg and CajaExtra need the
     * four-key JSON check, and Transferencia needs the fixed marker substring anywhere in the
     * text. Any other operation yields false, so through handleBarcodeResult only these three ever
     * reach mostrarOpcion.
     */
    public boolean validarOperacion(String validar) {

        switch (operacion) {

            case lgAgiv9JAg:
                return isValidJsonWithAttributes(validar);
            case Transferencia:
                if (validar.contains("TRANSFERMOVIL_FENMEMEX,TRANSFERENCIA,")) {
                    return true;
                } else {

                    return false;
                }

            case CajaExtra:
                return isValidJsonWithAttributes(validar);
        }
        return false;
    }

    /**
     * Runs on cameraExecutor for each analysed frame. Every path must close imageProxy. The early
     * returns and the catch block close it directly, and otherwise the .c callback closes it once
     * the scan task ends.
     */
    private void processFrame(RectF scanArea, d_2 imageProxy) {
        try {
            // Frames that arrive after a code was accepted, or after stopScanner, are dropped
            // here.
            if (!isScanning) {
                imageProxy.close();
                return;
            }

            if (imageProxy.i() == null) {
                imageProxy.close();
                return;
            }

            // The value from l().d() is passed along with the frame, and isInsideScanArea treats
            // the same value as degrees.
            q7.a_2 image = q7.a_2.a(
                    imageProxy.i(),
                    imageProxy.l().d()
            );

            barcodeScanner.B(image)
                    .g(barcodes -> {
                        // Stops at the first barcode that is format 256, has non-null text and
                        // lies inside the window. Clearing isScanning before handling it keeps
                        // frames decoded later from producing a second result.
                        for (n7.a_2 barcode : barcodes) {
                            // 256: formato de código QR
                            if (barcode.b() == 256
                                    && barcode.c() != null) {

                                Point[] points = barcode.a();
                                if (points != null) {
                                    // A code whose corners extend past the window is skipped even
                                    // if it decoded. This keeps codes only partly inside the
                                    // framing area from being accepted.
                                    if (isInsideScanArea(points, scanArea, imageProxy)) {
                                        isScanning = false;
                                        handleBarcodeResult(barcode);
                                        break;
                                    }
                                }
                            }
                        }
                    })
                    .e(e -> Log.e("QRScanner", "Error al escanear código QR", e))
                    .c(task -> imageProxy.close());

        } catch (Exception e) {
            Log.e("QRScanner", "Error en analizador de imagen", e);
            try {
                // Closing can itself throw after a failure, and that is ignored so the analysis
                // thread keeps running.
                imageProxy.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Scales the normalised window to the frame's pixel size and requires every non-null corner to
     * lie inside it. An empty or all-null corner array returns true.
     */
    private boolean isInsideScanArea(Point[] corners, RectF normalizedArea, d_2 imageProxy) {
        int rotation = imageProxy.l().d();
        // For 90 or 270 the frame's width and height are swapped. Example: a 1280 by 720 frame
        // rotated 90 gives width 720 and height 1280, so the window becomes Rect(143, 384, 576,
        // 896), since 0.19999999 × 720 = 143.99999 truncates to 143.
        boolean rotated = rotation == 90 || rotation == 270;
        int imageWidth = rotated ? imageProxy.getHeight() : imageProxy.getWidth();
        int imageHeight = rotated ? imageProxy.getWidth() : imageProxy.getHeight();

        // Convertir área normalizada a coordenadas en píxeles
        Rect scanAreaPixels = new Rect(
                (int) (normalizedArea.left * imageWidth),
                (int) (normalizedArea.top * imageHeight),
                (int) (normalizedArea.right * imageWidth),
                (int) (normalizedArea.bottom * imageHeight)
        );

        for (Point point : corners) {
            if (point == null) continue;
            // Rect.contains counts the left and top edges as inside and the right and bottom edges
            // as outside, so with the rect above a corner at x = 576 is rejected.
            if (!scanAreaPixels.contains(point.x, point.y)) {
                return false;
            }
        }
        return true;
    }

    private void handleBarcodeResult(n7.a_2 barcode) {
        // Never null here, because processFrame only forwards barcodes whose c() is non-null.
        contenidoQR = barcode.c();

        // The dialog, string lookup and fragment manager calls all need the UI thread, while this
        // method is called from the scan task's callback.
        activity.runOnUiThread(() -> {
            //Manejar según el tipo de operación
            if (validarOperacion(contenidoQR)) {
                mostrarOpcion();
            } else {
                String mensaje = getString(R.string.qr_no_permitido);
                if (communicador != null) {
                    // The true flag goes with the rejection message. Afterwards Y0 is called on
                    // the fragment manager without waiting for the receiver.
                    communicador.onCommunicatorQRScannerResponse(true, mensaje);
                }
                getFragmentManager().Y0();
            }

        });
    }

    /**
     * The list position selects the bank, so the arrays must keep BPA, BANDEC and METROPOLITANO
     * first, in the order the switch expects. CajaExtra shows only three entries, so indexes 3 and
     * 4 cannot occur for it.
     */
    public void mostrarOpcion() {
        CharSequence[] opcionesAlertDialogBanco;
        if (operacion == MWq9CrYZXj.CajaExtra) opcionesAlertDialogBanco = new CharSequence[]{"BPA", "BANDEC", "METROPOLITANO"};
        else
            opcionesAlertDialogBanco = new CharSequence[]{"BPA", "BANDEC", "METROPOLITANO", "MITRANSFER", "CLÁSICA"};

        AlertDialog dialogo;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Para ejecutar la operación debe seleccionar el banco:");
        dialogBuilder.setItems(opcionesAlertDialogBanco, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Any index outside 0 to 4 returns without calling enviarDatos, so agencia is
                // always set whenever enviarDatos runs.
                switch (i) {

                    case 0:
                        agencia = xwBpzzR0gl.BPA;
                        break;
                    case 1:
                        agencia = xwBpzzR0gl.BANDEC;
                        break;
                    case 2:
                        agencia = xwBpzzR0gl.Metropolitano;
                        break;
                    case 3:
                        agencia = xwBpzzR0gl.MiTransfer;
                        break;
                    case 4:
                        agencia = xwBpzzR0gl.CLASICA;
                        break;
                    default:
                        return;

                }
                // isScanning stays false after this choice, so the scanner stays idle until the
                // fragment is resumed or scanning is restarted.
                enviarDatos();
                dialogInterface.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Both the Cancelar button and dismissing the dialog in other ways restart
                // scanning, so the user goes back to the camera rather than being left with a
                // stopped analyser.
                reiniciarEscaneo();
            }
        });

        dialogo = dialogBuilder.create();
        dialogo.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                reiniciarEscaneo();
            }
        });
        dialogo.show();
    }

    /**
     * Every target receives the same bundle: the QR text under "QRData", true under
     * "returning_to_a", and the bank and operation under their enum simple names. The if blocks
     * compare operacion with different constants, so at most one of them runs.
     */
    private void enviarDatos() {
        Bundle bundle = new Bundle();
        bundle.putString("QRData", contenidoQR);
        bundle.putBoolean("returning_to_a", true);
        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(), agencia);
        bundle.putSerializable(MWq9CrYZXj.class.getSimpleName(), operacion);

        FragmentManager fragmentManager = getParentFragmentManager();

        // Only this branch calls q with a tag equal to the target class's simple name. It returns
        // right away, so the checks below are skipped.
        if (operacion == MWq9CrYZXj.Transferencia) {

            Fragment fragment;

            // agencia is set by the dialog before this runs. Every bank has its own screen here,
            // and MiTransfer shares evW143eBdI with BOLSATransferirBancos.
            switch (agencia) {
                case BPA:
                    fragment = new tOJiQTbG9a();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .q(R.id.containerView, fragment, tOJiQTbG9a.class.getSimpleName())
                            .f(null)
                            .h();
                    break;

                case BANDEC:
                    fragment = new hsHpdnOWtn();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .q(R.id.containerView, fragment, hsHpdnOWtn.class.getSimpleName())
                            .f(null)
                            .h();
                    break;

                case Metropolitano:
                    fragment = new LIK5Cw1dY1();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .q(R.id.containerView, fragment, LIK5Cw1dY1.class.getSimpleName())
                            .f(null)
                            .h();
                    break;

                case MiTransfer:
                    fragment = new evW143eBdI();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .q(R.id.containerView, fragment, evW143eBdI.class.getSimpleName())
                            .f(null)
                            .h();
                    break;

                case CLASICA:
                    fragment = new FFBVlUnFTp();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .q(R.id.containerView, fragment, FFBVlUnFTp.class.getSimpleName())
                            .f(null)
                            .h();
                    break;
            }
            return;
        }

        if (operacion == MWq9CrYZXj.lgAgiv9JAg) {
            Fragment fragment;

            // MiTransfer and CLASICA both open vfBwXkTxGA, and unlike the other branches here this
            // transaction does not call f(null). BPA, BANDEC and Metropolitano open HjQrSSYFXs.
            if (agencia == xwBpzzR0gl.MiTransfer || agencia == xwBpzzR0gl.CLASICA) {
                if (agencia == xwBpzzR0gl.CLASICA) fragment = new vfBwXkTxGA();
                else fragment = new vfBwXkTxGA();
                fragment.setArguments(bundle);
                fragmentManager.n()
                        .p(R.id.containerView, fragment)
                        .h();
            } else {
                fragment = new HjQrSSYFXs();
                fragment.setArguments(bundle);
                fragmentManager.n()
                        .p(R.id.containerView, fragment)
                        .f(null)
                        .h();
            }
        }

        // Recarga_Cupon and VotoMovil ignore the chosen bank and always open the same screen.
        if (operacion == MWq9CrYZXj.Recarga_Cupon) {
            Fragment fragment = new KoDpkDL7dD();
            fragment.setArguments(bundle);

            fragmentManager.n()
                    .p(R.id.containerView, fragment)
                    .f(null)
                    .h();
        }

        if (operacion == MWq9CrYZXj.VotoMovil) {
            Fragment fragment = new vO4tVM6rYr();
            fragment.setArguments(bundle);

            fragmentManager.n()
                    .p(R.id.containerView, fragment)
                    .f(null)
                    .h();
        }


        if (operacion == MWq9CrYZXj.CajaExtra) {
            Fragment fragment;

            // For CajaExtra only Metropolitano gets lRWlNBmDKQ. BPA and BANDEC, the other two
            // choices the three-entry dialog offers, get meuspUZr7W.
            if (xwBpzzR0gl.Metropolitano == agencia) fragment = new lRWlNBmDKQ();
            else fragment = new meuspUZr7W();

            fragment.setArguments(bundle);

            fragmentManager.n()
                    .p(R.id.containerView, fragment)
                    .f(null)
                    .h();
        }

        if (operacion == MWq9CrYZXj.BOLSATransferirBancos) {

            Fragment fragment;

            switch (agencia) {

                // MiTransfer is the only case here that opens a screen.
                case MiTransfer:
                    fragment = new evW143eBdI();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
                case BPA:
                    break;
                case BANDEC:
                    break;
            }

        }
        if (operacion == MWq9CrYZXj.ReservasTicket) {

            Fragment fragment;

            // In each of the four reservation operations below, MiTransfer opens its own screen
            // while Metropolitano, BPA and BANDEC share Z3tAhJmPMP. CLASICA matches no case in
            // these switches.
            switch (agencia) {

                case MiTransfer:
                    fragment = new F7NaCAcW9f();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
                case Metropolitano:
                case BPA:
                case BANDEC:
                    fragment = new Z3tAhJmPMP();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
            }

        }
        if (operacion == MWq9CrYZXj.EliminarReservasTicket) {

            Fragment fragment;

            switch (agencia) {

                case MiTransfer:
                    fragment = new WmJnGihoP7();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
                case Metropolitano:
                case BPA:
                case BANDEC:
                    fragment = new Z3tAhJmPMP();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
            }

        }
        if (operacion == MWq9CrYZXj.ConsultarReservasTicket) {

            Fragment fragment;

            switch (agencia) {

                case MiTransfer:
                    fragment = new tpjOD0nApR();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;

                case Metropolitano:
                case BPA:
                case BANDEC:
                    fragment = new Z3tAhJmPMP();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
            }

        }
        if (operacion == MWq9CrYZXj.ModificarReservasTicket) {
            Fragment fragment;

            switch (agencia) {
                case MiTransfer:
                    fragment = new M63EX1PFgBi();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
                case Metropolitano:
                case BPA:
                case BANDEC:

                    fragment = new Z3tAhJmPMP();
                    fragment.setArguments(bundle);
                    fragmentManager.n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    break;
            }

        }
    }

    /**
     * The flag must be cleared before startCamera, because startCamera returns early while it is
     * set. The preview is made visible first, which is what onResume checks for.
     */
    private void reiniciarEscaneo() {
        isScanning = false;
        contenidoQR = null;
        showScanner();
        startCamera();
    }

    /**
     * Sets isScanning before the asynchronous setup, so a second call made while the provider
     * future is pending returns at once. Every failure path clears the flag again so a later call
     * can retry.
     */
    private void startCamera() {
        // Evitar múltiples inicializaciones
        if (isScanning) return;

        isScanning = true;
        if (context == null || previewView == null) {
            isScanning = false;
            Log.e("QRScanner", "Contexto o previewView no disponibles");
            return;
        }

        p6.a_2<e_2> cameraProviderFuture = e_2.g(context);
        // The listener runs on the executor returned by d1.a_2.g(context). Any exception thrown
        // while it gets the provider or binds the camera is caught below and resets the flag.
        cameraProviderFuture.f(() -> {
            try {
                e_2 cameraProvider = cameraProviderFuture.get();

                // Verificar que el fragmento esté adjunto a la actividad
                if (getActivity() == null || isDetached()) {
                    isScanning = false;
                    Log.e("QRScanner", "Fragmento no adjunto a la actividad");
                    return;
                }

                // Preview and analysis are both asked for 1280 by 720. The actual frame size comes
                // from imageProxy when the window is scaled.
                j1_2 preview = new j1_2.a_2()
                        .l(new Size(1280, 720))
                        .c();
                preview.j0(previewView.getSurfaceProvider());


                // 0: conservar solo el último fotograma
                h0_2 imageAnalysis = new h0_2.c_2()
                        .o(new Size(1280, 720))
                        .f(0)
                        .c();

                // Normalised window covering the middle 60 percent of the width (0.2 to 0.8) and
                // the middle 40 percent of the height (0.3 to 0.7). It is captured once and shared
                // by every frame of this setup.
                RectF scanArea = new RectF(0.19999999f, 0.3f, 0.8f, 0.70000005f);

                imageAnalysis.i0(cameraExecutor, imageProxy -> processFrame(scanArea, imageProxy));

                // 1: cámara trasera
                s_2 cameraSelector = new s_2.a_2()
                        .d(1)
                        .b();

                // cameraProvider.o() is called before binding, the same call stopScanner uses when
                // the fragment pauses.
                cameraProvider.o();

                androidx.lifecycle.h_2 lifecycleOwner = getViewLifecycleOwner();

                // Falls back to the activity as owner when the view owner is null.
                if (lifecycleOwner == null) {
                    lifecycleOwner = getActivity();
                }

                // Binding is refused unless the owner's state passes the check against STARTED. In
                // that case the flag is cleared and a toast is shown.
                if (lifecycleOwner == null || !lifecycleOwner.getLifecycle().b()
                        .b(androidx.lifecycle.e_2.c_2.STARTED)) {
                    isScanning = false;
                    Log.e("QRScanner", "Lifecycle owner no disponible o no iniciado");
                    Toast.makeText(context, "Error al iniciar cámara", Toast.LENGTH_SHORT).show();
                    return;
                }

                cameraProvider.e(
                        lifecycleOwner,
                        cameraSelector,
                        preview,
                        imageAnalysis
                );

                Log.d("QRScanner", "Cámara iniciada correctamente");

            } catch (Exception e) {
                isScanning = false;
                Log.e("QRScanner", "Error inesperado al iniciar cámara", e);
            }
        }, d1.a_2.g(context));
    }

    /**
     * get() waits for the provider future on the calling thread. Failures are only logged, and the
     * flag is cleared before the attempt whatever the outcome.
     */
    private void stopScanner() {
        isScanning = false;
        try {
            e_2 cameraProvider = e_2.g(context).get();
            cameraProvider.o();
        } catch (Exception e) {
            Log.e("QRScanner", "Error al detener la cámara", e);
        }
    }

    private void showScanner() {
        // Assumes the view exists. Its only caller is reiniciarEscaneo, which is reached from the
        // bank dialog after the view was created.
        previewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both resources are created in onCreateView and released only here, once per fragment
        // instance.
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        // Cerrar el scanner de barcode
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
    }

    /**
     * Returns true only when s reports all four keys present: id_transaccion, importe, moneda and
     * numero_proveedor. Their values are not checked. A u_2 or IllegalStateException thrown while
     * parsing or converting yields false, and other exceptions are not caught here.
     */
    private boolean isValidJsonWithAttributes(String json) {
        try {
            o_2 jsonObject = q_2.c(json).k();
            return jsonObject.s("id_transaccion") &&
                    jsonObject.s("importe") &&
                    jsonObject.s("moneda") &&
                    jsonObject.s("numero_proveedor");
        } catch (u_2 | IllegalStateException e) {
            return false;
        }
    }
}

package cu.fenmemex.cubacel.tr.tm.qrscanner;

/**
 * Interface para comunicación con el QR Scanner Fragment
 */

public interface QrScannerCallback {
    /**
     * Delivers the scan outcome and its data to the listener.
     */
    void onCommunicatorQRScannerResponse(boolean status, String data);
}

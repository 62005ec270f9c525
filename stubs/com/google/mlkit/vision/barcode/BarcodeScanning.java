// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), written for
// this app because ML Kit is not served by Maven Central; it decodes with ZXing instead.
package com.google.mlkit.vision.barcode;

/** Entry point that hands out barcode scanners. */
public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner(new BarcodeScannerOptions.Builder().build());
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}

// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), written for
// this app because ML Kit is not served by Maven Central; it decodes with ZXing instead.
package com.google.mlkit.vision.barcode;

import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds barcodes in an {@link InputImage}. Decoding runs with ZXing on a background thread; the
 * task succeeds with the barcodes found (an empty list when there is none).
 */
public class BarcodeScanner {

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "barcode-decoder");
        t.setDaemon(true);
        return t;
    });

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private volatile boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        int formats = options.getBarcodeFormats();
        // Any format set without QR still lets ZXing decode every format, unlike ML Kit, which
        // keeps to the formats asked for.
        if (formats != Barcode.FORMAT_ALL_FORMATS && (formats & Barcode.FORMAT_QR_CODE) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("BarcodeScanner is closed"));
        }
        return Tasks.call(DECODER, () -> decode(image));
    }

    public void close() {
        closed = true;
    }

    private List<Barcode> decode(InputImage image) {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result;
        try {
            result = reader.decodeWithState(
                    new BinaryBitmap(new HybridBinarizer(image.getLuminanceSource())));
        } catch (ReaderException notFound) {
            return Collections.emptyList();
        }
        List<Point> points = new ArrayList<>();
        if (result.getResultPoints() != null) {
            for (ResultPoint p : result.getResultPoints()) {
                if (p != null) {
                    // These are ZXing result points, not the four corners that ML Kit reports.
                    points.add(new Point(Math.round(p.getX()), Math.round(p.getY())));
                }
            }
        }
        int format = result.getBarcodeFormat() == BarcodeFormat.QR_CODE
                ? Barcode.FORMAT_QR_CODE : Barcode.FORMAT_UNKNOWN;
        // Returns at most one barcode, with non-QR formats reported as FORMAT_UNKNOWN; ML Kit
        // returns every barcode found, with its real format.
        return Collections.singletonList(
                new Barcode(result.getText(), format, points.toArray(new Point[0])));
    }
}

// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), written for
// this app because ML Kit is not served by Maven Central; it decodes with ZXing instead.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;

/** One barcode found in an image: its text, its format and the points ZXing located on it. */
public class Barcode {

    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;
    private final int format;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, int format, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.format = format;
        this.cornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getFormat() {
        return format;
    }

    /** The located points in the input image's pixel coordinates (unrotated), or null. */
    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}

// Stand-in for Google ML Kit's InputImage (com.google.mlkit:vision-common), written for this app
// because ML Kit is not served by Maven Central.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

/**
 * An image to scan. Its pixels are copied when it is made, so the bitmap or camera frame may be
 * recycled or closed right after; they are kept as a ZXing luminance source.
 */
public class InputImage {

    private final LuminanceSource luminance;
    private final int rotationDegrees;

    /**
     * Any rotationDegrees is kept as given, with no check; ML Kit accepts only 0, 90, 180 and 270
     * and throws IllegalArgumentException for any other value.
     */
    private InputImage(LuminanceSource luminance, int rotationDegrees) {
        this.luminance = luminance;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new InputImage(new RGBLuminanceSource(width, height, pixels), rotationDegrees);
    }

    /** Takes the Y (luminance) plane of a YUV_420_888 camera frame. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        // A JPEG frame is rejected here, while ML Kit's fromMediaImage accepts JPEG as well as
        // YUV_420_888.
        if (image == null || image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Only YUV_420_888 images are supported");
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] y = new byte[width * height];
        for (int row = 0; row < height; row++) {
            if (pixelStride == 1) {
                buffer.position(row * rowStride);
                buffer.get(y, row * width, width);
            } else {
                for (int col = 0; col < width; col++) {
                    y[row * width + col] = buffer.get(row * rowStride + col * pixelStride);
                }
            }
        }
        return new InputImage(
                new PlanarYUVLuminanceSource(y, width, height, 0, 0, width, height, false),
                rotationDegrees);
    }

    public int getWidth() {
        return luminance.getWidth();
    }

    public int getHeight() {
        return luminance.getHeight();
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /** The image's grey levels, as handed to the ZXing decoder. */
    public LuminanceSource getLuminanceSource() {
        return luminance;
    }
}

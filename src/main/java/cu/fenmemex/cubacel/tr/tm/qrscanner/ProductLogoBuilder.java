/*
 * Turns a text into a square QR bitmap with ZXing and can paint a logo over its centre. The
 * encoded matrix is copied module by module into a black and white pixel array, and that array
 * becomes an ARGB_8888 bitmap. The logo, if given, is then scaled onto that bitmap through a
 * Canvas. The single static method keeps no state, so each call stands alone.
 */
package cu.fenmemex.cubacel.tr.tm.qrscanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Genera la imagen QR que la app muestra y comparte (cuentas, tickets, transferencia por QR):
 * codifica el texto con ZXing y dibuja el logo del producto en el centro. Escrita a partir de sus
 * llamadas; la clase no estaba en las fuentes.
 */
public class ProductLogoBuilder {

    /**
     * This is the requested width and height in pixels. ZXing may return a larger matrix when the
     * code needs more modules than this fits, so the later steps read the matrix's own size.
     */
    private static final int QR_SIZE = 500;

    /**
     * @param logo      logo dibujado en el centro (un quinto del lado); null no dibuja logo
     * @param contenido texto a codificar (UTF-8)
     * @param sinMargen true quita el margen blanco alrededor del código
     * @param color     recurso de color que pasan las llamadas; sin Context no se puede resolver,
     *                  así que los módulos se dibujan en negro
     * @return el QR, o null si el texto no se puede codificar
     */
    public static Bitmap ProductLogo(Bitmap logo, String contenido, boolean sinMargen, int color) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // H keeps the code readable with the centre covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The margin is counted in modules, not pixels. A value of 1 leaves a one-module quiet
            // zone and 0 leaves none.
            hints.put(EncodeHintType.MARGIN, sinMargen ? 0 : 1);
            BitMatrix matrix = new QRCodeWriter().encode(contenido, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);

            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The array is filled row by row, so module (x, y) lands at y * width + x.
                    // This matches the stride of width passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap qr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qr.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logo != null) {
                // Worked example: a 500-pixel matrix gives lado 100 and left and top 200. The logo
                // fills 200 to 300 on both axes, and the null source rect scales the whole logo
                // into that square.
                int lado = width / 5;
                int left = (width - lado) / 2;
                int top = (height - lado) / 2;
                Canvas canvas = new Canvas(qr);
                canvas.drawBitmap(logo, null, new Rect(left, top, left + lado, top + lado), null);
            }
            return qr;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}

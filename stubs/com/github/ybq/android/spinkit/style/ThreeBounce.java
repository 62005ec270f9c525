// Stand-in for the SpinKit library (com.github.ybq.android.spinkit), written for this app
// because that library is not served by Maven Central.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Three dots in a row that grow and shrink one after another. */
public class ThreeBounce extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float phase) {
        float slot = bounds.width() / 3f;
        float maxRadius = Math.min(slot, bounds.height()) / 2f * 0.8f;
        for (int i = 0; i < 3; i++) {
            // Each dot lags the previous one by a sixth of the cycle; scale follows a sine bump.
            float local = (phase - i / 6f + 1f) % 1f;
            float scale = (float) Math.max(0, Math.sin(local * 2 * Math.PI));
            canvas.drawCircle(bounds.left + slot * (i + 0.5f), bounds.exactCenterY(),
                    maxRadius * scale, paint);
        }
    }
}

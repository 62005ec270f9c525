// Stand-in for the SpinKit library (com.github.ybq.android.spinkit), written for this app
// because that library is not served by Maven Central.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Twelve dots on a ring; a bright dot travels around it and the others fade behind it. */
public class Circle extends Sprite {

    private static final int DOTS = 12;

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float phase) {
        float ringRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dotRadius = ringRadius / 6f;
        float orbit = ringRadius - dotRadius;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            float age = (phase - (float) i / DOTS + 1f) % 1f;
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            paint.setAlpha((int) (baseAlpha * (1f - age)));
            canvas.drawCircle(bounds.exactCenterX() + (float) (orbit * Math.cos(angle)),
                    bounds.exactCenterY() + (float) (orbit * Math.sin(angle)), dotRadius, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}

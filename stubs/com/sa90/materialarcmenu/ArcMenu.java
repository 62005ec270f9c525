// Stand-in for the MaterialArcMenu library (com.sa90.materialarcmenu), written for this app
// because that library is not served by Maven Central.
package com.sa90.materialarcmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A floating "+" button in the bottom-end corner. Tapping it spreads the layout's child views on
 * a quarter circle around it; tapping again hides them.
 */
public class ArcMenu extends FrameLayout {

    private final TextView toggle;
    private final float radius;
    private boolean opened;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        // No menu attributes are read from attrs, so the icon, colour, radius and corner are
        // fixed, whereas MaterialArcMenu sets these from XML.
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(56 * density);
        radius = 112 * density;

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3F51B5);
        toggle = new TextView(context);
        toggle.setBackground(circle);
        toggle.setText("+");
        toggle.setTextSize(28);
        toggle.setTextColor(Color.WHITE);
        toggle.setGravity(Gravity.CENTER);
        toggle.setOnClickListener(v -> toggleMenu());
        addView(toggle, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != toggle) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                lp.gravity = Gravity.BOTTOM | Gravity.END;
            }
            child.setVisibility(opened ? VISIBLE : GONE);
            toggle.bringToFront();
        }
    }

    public boolean isMenuOpened() {
        return opened;
    }

    /** Opens the menu if it is closed, closes it if it is open. */
    public void toggleMenu() {
        // Items and the toggle jump straight to their new places, unlike MaterialArcMenu, which
        // animates opening and closing.
        opened = !opened;
        toggle.setRotation(opened ? 45f : 0f);
        int items = getChildCount() - 1;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == toggle) {
                continue;
            }
            // Items run from straight left of the button (0 degrees) to straight above it (90).
            double angle = items > 1 ? Math.PI / 2 * index / (items - 1) : Math.PI / 4;
            child.setTranslationX(opened ? (float) (-radius * Math.cos(angle)) : 0f);
            child.setTranslationY(opened ? (float) (-radius * Math.sin(angle)) : 0f);
            child.setVisibility(opened ? VISIBLE : GONE);
            index++;
        }
    }
}

/*
 * Turns an auto-complete field into a tap-to-open picker that cannot be typed into. A short tap
 * toggles the drop-down, tracked by isPopup. Gaining focus clears the filter, hides the soft
 * keyboard and removes the key listener. Because enoughToFilter returns true, the full list shows
 * with no typed text. Each constructor registers the view as the platform item-click listener, so
 * a selection records its position and is forwarded to the view's own OnItemClickListener.
 */
package cu.fenmemex.tm.ecommerce.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import cu.fenmemex.tm.ecommerce.R;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class PopupAutoCompleteTextView extends AppCompatAutoCompleteTextView implements AdapterView.OnItemClickListener {

    /**
     * Milliseconds between press and release; a 150 ms tap toggles the list, a 250 ms press does
     * not.
     */
    private static final int MAX_CLICK_DURATION = 200;
    //whether the drop down was opened by a short tap
    private boolean isPopup;
    /**
     * Time of the last ACTION_DOWN, read on ACTION_UP to measure the press.
     */
    private long startClickTime;
    private Context context;
    /**
     * Adapter position of the last clicked item; stays 0 until an item is clicked.
     */
    private int position_select;

    public PopupAutoCompleteTextView(Context context) {
        super(context);
        this.setOnItemClickListener(this);
    }

    public PopupAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnItemClickListener(this);
    }

    public PopupAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnItemClickListener(this);
    }

    /**
     * Always true, so filtering and showDropDown work on empty text and list every item.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public int getPosition_select() {
        return position_select;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        try {
            if (focused) {
                // clear the filter, hide the keyboard and make the field non-editable
                performFiltering("", 0);
                // Hides the keyboard for this window, since the field is used only as a picker.
                InputMethodManager imm =
                        (InputMethodManager) getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

                // Removing the key listener stops typing, and nothing shown here restores it.
                setKeyListener(null);
                // Closes any list the filtering opened; the touch handler decides when to show it.
                dismissDropDown();
            } else {
                // After focus is lost, the next short tap opens the list instead of closing it.
                isPopup = false;
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // A selection closes the list, so the flag is reset and the next tap reopens it.
        isPopup = false;
        position_select = position;
        // The custom callback is optional; without one, only position_select is updated.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;

                case MotionEvent.ACTION_UP:

                    // Example: down at 1000 ms, up at 1120 ms gives 120, under 200, so the list
                    // toggles.
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    if (clickDuration < MAX_CLICK_DURATION) {
                        if (isPopup) {
                            dismissDropDown();
                            isPopup = false;
                        } else {
                            // Focus is requested before showing the list, because onFocusChanged
                            // calls dismissDropDown and would close a list already opened.
                            requestFocus();
                            showDropDown();
                            isPopup = true;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }
        // The event still reaches the default handling, whatever the toggle did.
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The caller's right drawable is replaced whenever this resource loads; mutate keeps the
        // alpha of 128 from changing other users of the same drawable.
        Drawable customDrawable = ContextCompat.getDrawable(getContext(), R.drawable.abc_textfield_search_material);
        if(customDrawable!=null) {
            customDrawable.mutate().setAlpha(128);
            right = customDrawable;
        }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Public, so it can also be set directly instead of through the setter.
     */
    public OnItemClickListener mItemClickListener;

    /**
     * Simplified callback that receives only the item view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, final int position);
    }

    /**
     * Only stores the callback. Passing an AdapterView listener instead would call the inherited
     * method and replace this view as the platform listener, so position_select would stop
     * updating.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}

/*
 * A text field whose suggestion list serves as a pick list: focusing it hides the keyboard and
 * removes key input, and short taps open or close the drop-down. When the system's touch
 * exploration is on, a single-choice dialog built from the adapter's items replaces the drop-down,
 * and it opens on focus or on a tap while focused. Selections from either path go to the nested
 * OnItemClickListener. The drop-down path also records the chosen index for getPosition_select.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import cu.fenmemex.cubacel.activation.R;

import java.util.Calendar;

public class HistoryDropDownView extends AutoCompleteTextView implements AdapterView.OnItemClickListener {

    private long startClickTime;
    /**
     * Upper bound in milliseconds for a press to count as a tap that toggles the drop-down.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * Tracks whether the last tap opened the drop-down, so the next tap closes it; cleared on
     * focus loss and on item selection.
     */
    private boolean isPopup;
    /**
     * Set only by drop-down selection in onItemClick; a choice made in the accessibility dialog
     * does not change it.
     */
    private int position_select;
    private Context context;
    public AccessibilityManager accessibilityManager;
    public HistoryDropDownView.OnItemClickListener mItemClickListener;
    public ListAdapter listAdapter;


    public HistoryDropDownView(Context context) {
        super(context);
        // Because this class implements AdapterView.OnItemClickListener, this call resolves to the
        // inherited overload, so drop-down clicks reach onItemClick below rather than the custom
        // listener field.
        this.setOnItemClickListener(this);
        this.context = context;

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With touch exploration on, the field must be focusable and clickable so a screen reader
        // user can activate it and get the dialog.
        if (accessibilityManager.isTouchExplorationEnabled()) {
            setFocusable(true);
            setClickable(true);
        }

        try {
            // Captures an adapter only if one is already set; onFocusChanged fetches it again when
            // it is still null.
            if (listAdapter == null)
                listAdapter = this.getAdapter();
        } catch (Exception ex) {
            listAdapter = null;
        }

    }

    public HistoryDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnItemClickListener(this);
        this.context = context;

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isTouchExplorationEnabled()) {
            setFocusable(true);
            setClickable(true);
        }

        try {
            if (listAdapter == null)
                listAdapter = this.getAdapter();
        } catch (Exception ex) {
            listAdapter = null;
        }

    }

    public HistoryDropDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnItemClickListener(this);
        this.context = context;

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isTouchExplorationEnabled()) {
            setFocusable(true);
            setClickable(true);
        }

        try {
            if (listAdapter == null)
                listAdapter = this.getAdapter();
        } catch (Exception ex) {
            listAdapter = null;
        }

    }

    /**
     * Returning true lets filtering and the drop-down run even when the field holds no text.
     */
    public boolean enoughToFilter() {
        return true;
    }

    public void onFocusChanged(boolean focused,
                               int direction,
                               Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        try {
            if (focused) {
                // Filters with empty text before the list is shown, then the keyboard is hidden
                // and key input removed, so the field can only be filled by choosing an item.
                performFiltering("", 0);
                InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
                this.setKeyListener(null);
                // Closes any list opened by focusing, so a tap decides whether it opens.
                this.dismissDropDown();
                if (accessibilityManager.isTouchExplorationEnabled()) {
                    if (listAdapter == null)
                        listAdapter = this.getAdapter();
                    showDialogUltimasOperaciones();

                }

            } else {
                // Losing focus resets the toggle so the next tap after refocusing opens the list.
                isPopup = false;
            }

        } catch (Exception ex) {
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // A tap that gives the field focus gets its dialog from onFocusChanged, so only a tap on
            // the field already focused shows it here.
            if (accessibilityManager.isTouchExplorationEnabled() && event.getAction() == MotionEvent.ACTION_UP && isFocused()) {
                if (listAdapter != null)
                    listAdapter = this.getAdapter();
                showDialogUltimasOperaciones();
            }
        } catch (Exception e) {
        }

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Press start time, compared on release to tell a tap from a long press.
                    startClickTime = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                    // Example: down at 1000 ms and up at 1150 ms gives 150, under 200, so the list
                    // toggles; a 250 ms press leaves it unchanged.
                    if (clickDuration < MAX_CLICK_DURATION) {
                        if (isPopup) {
                            dismissDropDown();
                            isPopup = false;
                        } else {
                            this.requestFocus();
                            showDropDown();
                            isPopup = true;
                        }
                    }
            }
        }catch (Exception e) { }

        // The event still goes to the text view so its normal touch handling keeps working.
        return super.onTouchEvent(event);

    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        // A drop-down pick closes the list, so the toggle resets and the next tap opens it again.
        isPopup = false;
        position_select = position;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, position);
        }

    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
                                                        Drawable top,
                                                        Drawable right,
                                                        Drawable bottom) {
        // Set the new icon
        Drawable dropdown_arrow = ContextCompat.getDrawable(getContext(), R.drawable.abc_textfield_search_material);
        // The right drawable passed in is always replaced by the search icon, drawn at alpha 128
        // of 255 (half opacity); mutate keeps that alpha from changing other users of the same
        // drawable.
        if (dropdown_arrow != null) {
            right = dropdown_arrow;
            right.mutate().setAlpha(128);
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Index of the last item picked from the drop-down; zero until one is picked.
     */
    public int getPosition_select() {
        return position_select;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(HistoryDropDownView.OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }


    private void showDialogUltimasOperaciones() {
        if (listAdapter != null) {
            // Each dialog entry is the toString of the adapter item at the same index, so dialog
            // index i matches adapter position i.
            final CharSequence[] items = new CharSequence[listAdapter.getCount()];
            for (int i = 0; i < listAdapter.getCount(); i++) {
                items[i] = listAdapter.getItem(i).toString();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Seleccione una opción: ");
            // No row is preselected (-1); a pick does nothing unless a custom listener is set, and
            // then it passes the root view and index, copies that item's text into the field and
            // closes the dialog.
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(getRootView(), i);
                        setText(listAdapter.getItem(i).toString());
                        dialogInterface.dismiss();
                        dismissDropDown();
                    }
                }
            });
            // The close button has no action of its own; the dialog dismisses itself when it is
            // pressed.
            builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }

    }
}

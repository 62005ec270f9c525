/*
 * An AutoCompleteTextView used as a pick-only list. It blocks typing, opens or closes its dropdown
 * on short taps and, when touch exploration is on, shows the adapter's items in a single-choice
 * dialog instead. Picks from either path go to the nested OnItemClickListener. For dropdown picks,
 * the view registers itself as the AdapterView listener so it can record the position first. The
 * callbacks share three fields: isPopup tracks whether this view's tap handling left the dropdown
 * open, startClickTime times touches, and listAdapter caches the adapter.
 */
package cu.fenmemex.cubacel.tr.tm.crypto;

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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import cu.fenmemex.cubacel.recharge.R;

import compat.PermissionChecker;

import java.util.Calendar;

public class OperationDropdown extends AutoCompleteTextView implements AdapterView.OnItemClickListener {
    public AccessibilityManager accessibilityManager;

    /**
     * Receives each selection as a view and an item position, from both the dropdown and the
     * accessibility dialog.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener mItemClickListener;
    private long startClickTime;
    /**
     * Touches shorter than this many milliseconds count as taps that toggle the dropdown.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * True while this view's own tap handling has left the dropdown open; cleared on focus loss
     * and on a pick.
     */
    private boolean isPopup;
    public ListAdapter listAdapter;
    /**
     * Last position picked from the dropdown; picks made in the accessibility dialog do not update
     * it.
     */
    private int position_select;
    private Context context;

    /**
     * With touch exploration on, the field is made focusable and clickable so accessibility taps
     * reach it. An adapter set after construction is not cached yet, so listAdapter is refreshed
     * again on focus.
     */
    public OperationDropdown(Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Resolves to the AdapterView overload, because this class implements
        // AdapterView.OnItemClickListener and not its own nested interface, so mItemClickListener
        // is left untouched.
        setOnItemClickListener(this);
        this.context = context;
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (this.accessibilityManager.isTouchExplorationEnabled()) {
            setFocusable(true);
            setClickable(true);
        }
        try {
            if (listAdapter == null) {
                listAdapter = getAdapter();
            }
        } catch (Exception e) {
            listAdapter = null;
        }
    }

    /**
     * Same setup as the two-argument constructor.
     */
    public OperationDropdown(Context context) {
        super(context);
        setOnItemClickListener(this);
        this.context = context;
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (this.accessibilityManager.isTouchExplorationEnabled()) {
            setFocusable(true);
            setClickable(true);
        }
        try {
            if (listAdapter == null) {
                listAdapter = getAdapter();
            }
        } catch (Exception e) {
            listAdapter = null;
        }
    }

    /**
     * Same setup as the two-argument constructor.
     */
    public OperationDropdown(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemClickListener(this);
        this.context = context;
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (this.accessibilityManager.isTouchExplorationEnabled()) {
            setFocusable(true);
            setClickable(true);
        }
        try {
            if (listAdapter == null) {
                listAdapter = getAdapter();
            }
        } catch (Exception e) {
            listAdapter = null;
        }
    }

    /**
     * Lists each adapter item's toString in a single-choice dialog. A pick notifies
     * mItemClickListener with the root view and the position, puts the item's text in the field
     * and closes the dialog and the dropdown. With no listener set, a pick does nothing and the
     * dialog stays open. With no adapter, no dialog is built.
     */
    private void showDialogUltimasOperaciones() {
        if (listAdapter != null) {
            CharSequence[] items = new CharSequence[listAdapter.getCount()];
            for (int i_item = 0; i_item < listAdapter.getCount(); i_item++) {
                items[i_item] = listAdapter.getItem(i_item).toString();

            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Seleccione una opción: ");
            // -1 leaves every item unchecked at first.
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(getRootView(), item);

                        setText(listAdapter.getItem(item).toString());
                        dialog.dismiss();

                        dismissDropDown();

                    }
                }
            });

            builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alert = builder.create();

            alert.show();
        }
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public int getPosition_select() {
        return position_select;
    }

    /**
     * On gaining focus it filters with an empty prefix so all items are listed, hides the
     * keyboard, drops the key listener so nothing can be typed and closes the dropdown. Under
     * touch exploration it also opens the dialog. Losing focus clears isPopup. Exceptions are
     * ignored.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        try {
            if (focused) {
                performFiltering("", 0);

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);

                // Nothing here restores a key listener, so the field stays non-editable for the
                // life of the view.
                setKeyListener(null);
                dismissDropDown();

                if (this.accessibilityManager.isTouchExplorationEnabled()) {
                    if (listAdapter == null) {
                        listAdapter = getAdapter();
                    }
                    showDialogUltimasOperaciones();
                }
            } else {
                isPopup = false;

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isPopup = false;
        position_select = position;

        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, position);
        }
    }

    /**
     * Times each touch from DOWN to UP. A touch under 200 ms opens the dropdown or closes it,
     * depending on isPopup, and the event is still passed to the superclass afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // With touch exploration on, the dialog is shown once, when the touch ends. A tap that
            // gives the field focus gets it from onFocusChanged instead.
            if (this.accessibilityManager.isTouchExplorationEnabled()
                    && event.getAction() == MotionEvent.ACTION_UP && isFocused()) {
                if (listAdapter != null) {
                    listAdapter = getAdapter();
                }
                showDialogUltimasOperaciones();
            }
        } catch (Exception e) {

        }

        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Calendar calendario_down = Calendar.getInstance();
                    startClickTime = calendario_down.getTimeInMillis();

                    break;

                case MotionEvent.ACTION_UP:
                    Calendar calendario_up = Calendar.getInstance();
                    long clickDuration = calendario_up.getTimeInMillis() - startClickTime;

                    if (clickDuration < MAX_CLICK_DURATION) {
                        if (isPopup == true) {
                            dismissDropDown();
                            isPopup = false;
                        } else {
                            // Focus is requested before showDropDown because onFocusChanged ends
                            // by dismissing the dropdown. In the reverse order, a tap on an
                            // unfocused field would close the list it had just opened.
                            requestFocus();
                            showDropDown();
                            isPopup = true;
                        }

                    }

                    break;
            }
        } catch (Exception e) {

        }

        return super.onTouchEvent(event);
    }

    /**
     * Replaces the caller's right drawable with the search icon at half opacity (alpha 128 of
     * 255), keeping the caller's drawable only if the icon cannot be loaded. mutate() gives this
     * view its own drawable state, so the alpha change does not affect other users of the
     * resource.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
                                                        Drawable right, Drawable bottom) {
        Drawable rightDrawable = PermissionChecker.getDrawable(getContext(), R.drawable.abc_textfield_search_material);

        if (rightDrawable != null) {
            rightDrawable.mutate().setAlpha(128);
            right = rightDrawable;
        }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Sets only the callback that receives forwarded selections; this view stays registered as the
     * AdapterView listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}

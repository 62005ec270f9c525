/*
 * An autocomplete field that keeps its own threshold instead of the base class's. The base
 * setThreshold raises values below 1 to 1; here 0 is kept, so suggestions can appear with empty
 * text.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class ThresholdAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private int myThreshold;

    public ThresholdAutoCompleteTextView(Context context) {
        super(context);
    }

    public ThresholdAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThresholdAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setThreshold(int threshold) {
        // Negative values become 0. With 0, enoughToFilter is true even for an empty field.
        if (threshold < 0)
            threshold = 0;

        myThreshold = threshold;
    }

    @Override
    public boolean enoughToFilter() {
        // Uses the local threshold
        return getText().length() >= myThreshold;
    }

    @Override
    public int getThreshold() {
        // Uses the local threshold
        return myThreshold;
    }
}

/*
 * Records the tapped row index in the array it shares with the OK listener, without saving
 * anything, so tapping rows alone changes no preference.
 */
package cu.fenmemex.tm.ecommerce.settings;

import android.content.DialogInterface;

public class CurrencySelectListener implements DialogInterface.OnClickListener {
    public final CurrencyDialog dialog;
    public final int[] selected;
    public CurrencySelectListener(CurrencyDialog d,final int[] selected){
        this.dialog=d;
        this.selected=selected;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.selected[0] = i;
    }
}

/*
 * Handles the currency dialog's Cancel button; onClick does nothing, so the saved currency and the
 * settings label stay unchanged.
 */
package cu.fenmemex.tm.ecommerce.settings;

import android.content.DialogInterface;

public class CurrencyCancelListener implements DialogInterface.OnClickListener{
    public final CurrencyDialog d;
    public CurrencyCancelListener(CurrencyDialog d){
        this.d=d;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

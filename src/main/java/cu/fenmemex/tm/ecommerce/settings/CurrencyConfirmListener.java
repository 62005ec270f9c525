package cu.fenmemex.tm.ecommerce.settings;

import android.content.DialogInterface;

import cu.fenmemex.tm.ecommerce.session.SessionApplication;

public class CurrencyConfirmListener implements DialogInterface.OnClickListener{
    public final CurrencyDialog dialog;
    public final int[] selected;
    public CurrencyConfirmListener(CurrencyDialog d,final int[] selected){
        this.dialog=d;
        this.selected=selected;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Stores the full item text. selected[0] keeps the preselected index until a row is
        // tapped, so pressing OK without tapping stores the preselected item.
        SessionApplication.getInstance().setPrefCurrency(dialog.items[this.selected[0]]);
        dialog.fragment.txMonedaDefecto.setText(dialog.items[this.selected[0]]);
    }
}

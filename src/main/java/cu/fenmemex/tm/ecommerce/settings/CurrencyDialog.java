/*
 * Builds and shows a single-choice currency picker for the settings fragment when run. The select
 * listener writes each tapped row index into a one-element array that the OK listener reads later.
 * OK therefore saves whichever row was last tapped, or selectedIndex if none was.
 */
package cu.fenmemex.tm.ecommerce.settings;

import androidx.appcompat.app.AlertDialog;

public class CurrencyDialog implements Runnable {
    public final SettingsFragment fragment;
    public final String[] items;
    public final int selectedIndex;

    public CurrencyDialog(SettingsFragment fragment,String[] items,int selectedIndex){
        this.fragment=fragment;
        this.items=items;
        this.selectedIndex=selectedIndex;
    }
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle("Seleccione la moneda por defecto");
        // Shared by the select and confirm listeners. It starts at selectedIndex.
        final int[] selected = {selectedIndex};
        // selectedIndex marks the checked row when the dialog opens, matching the shared array's
        // starting value.
        builder.setSingleChoiceItems(items, selectedIndex, new CurrencySelectListener(CurrencyDialog.this,selected));
        builder.setPositiveButton("OK", new CurrencyConfirmListener(CurrencyDialog.this,selected));
        builder.setNegativeButton("Cancelar", new CurrencyCancelListener(CurrencyDialog.this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

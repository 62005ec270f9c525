/*
 * Supplies the shared serial-number input for the coupon screens. loadComponents reads every saved
 * ticket through DatabaseManager, feeds their series to the autocomplete field and to a searchable
 * selection dialog, and wires the search button to open that dialog. Subclasses must set context
 * before calling loadComponents, because both the database setup and the adapter use it.
 * validateSerie then checks the typed value before a subclass sends its request.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.purchase;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.TCTicket;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCouponFragment extends Fragment {


    public Context context;
    public AutoCompleteTextView txSerie;
    public TextInputLayout lySerie;
    /**
     * Tickets in database order. The selection dialog's item positions map straight back into this
     * list, because items is built from it in the same order.
     */
    public List<TCTicket> ticketsList;
    public List<String> cList;
    public SpinnerDialog spinnerDialog;
    /**
     * Labels for the selection dialog. loadSearchSpinnerSeries clears and rebuilds them on each
     * call, so loading again does not duplicate entries.
     */
    public ArrayList<String> items = new ArrayList<>();
    public ImageButton btSearchAccount;


    public void loadComponents(View v) {
        // Any failure in this block, such as in the database read, is only logged; the search
        // button below is still wired.
        try {
            txSerie = (AutoCompleteTextView) v.findViewById(R.id.txSerie);
            lySerie = (TextInputLayout) v.findViewById(R.id.lySerie);

            DatabaseManager.init(context);
            ticketsList = DatabaseManager.getInstance().getAllTicketLists();
            cList = new ArrayList<>();
            for (TCTicket ticket : ticketsList) {
                cList.add(ticket.getSerie());
            }

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cList);
            txSerie.setAdapter(adapter);
            txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Opening the dropdown on focus lets the user pick a saved serie without
                    // typing a character first.
                    if (b) {
                        txSerie.showDropDown();
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }

        btSearchAccount = v.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no tickets were read, or the list is empty, a toast is shown instead of the
                // dialog.
                if (ticketsList != null && ticketsList.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else
                    Toast.makeText(context, "No hay cupones de combustible para mostrar", Toast.LENGTH_SHORT).show();
            }
        });

        // This runs after ticketsList is filled above, so the dialog shows the same tickets as the
        // dropdown.
        loadSearchSpinnerSeries();

    }

    private void loadSearchSpinnerSeries() {
        try {
            items.clear();
            if (ticketsList != null && ticketsList.size() > 0) {

                for (TCTicket ticket : ticketsList) {
                    // For example, alias "Car" with serie S gives the label "Car - S"; a null or
                    // empty alias leaves just S.
                    if (ticket.getAlias() != null && ticket.getAlias().length() > 0)
                        items.add(ticket.getAlias() + " - " + ticket.getSerie());
                    else
                        items.add(ticket.getSerie());
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione el cupón", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // position indexes ticketsList, and only the serie, not the alias label, is
                    // copied into the field.
                    TCTicket ticket = ticketsList.get(position);
                    txSerie.setText(ticket.getSerie());
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Returns true only for a trimmed value of exactly 13 characters. An empty value and any other
     * length each set their own error on lySerie and refocus the field. On success the error is
     * disabled, so an earlier message disappears.
     */
    public boolean validateSerie() {
        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        } else {
            if (txSerie.getText().toString().trim().length() != 13) {
                lySerie.setError(getString(R.string.err_msg_len_cuenta_13_propia));
                requestFocus(txSerie);
                return false;
            } else {
                lySerie.setErrorEnabled(false);
            }
        }
        return true;
    }

    public void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

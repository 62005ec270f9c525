/*
 * Supplies a ticket-series field whose suggestions come from the stored ticket purchases.
 * loadComponents binds the views inside a caller-supplied view, loads every CompraBoleto from
 * DatabaseManager and offers their offer ids both as autocomplete suggestions and in a searchable
 * SpinnerDialog built by loadSearchSpinnerSeries. context is a public field that nothing here
 * assigns, so the caller must set it before calling loadComponents. validateSerie then checks the
 * entered series.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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
import cu.fenmemex.cubacel.tr.tm.data.model.CompraBoleto;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class TicketSeriesFragment extends Fragment {

    public AutoCompleteTextView txSerie;
    public TextInputLayout lySerie;
    public ImageButton btSearchAccount;
    public Context context;
    /**
     * Dialog labels, kept in the same order as ticketsList so that a dialog index maps directly to
     * a ticket.
     */
    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;
    public List<String> cList;
    public List<CompraBoleto> ticketsList;


    /**
     * A failure while loading from the database is logged and leaves ticketsList null or partly
     * built; the search button then shows the no-tickets toast.
     */
    public void loadComponents(View v) {
        try {
            txSerie = (AutoCompleteTextView) v.findViewById(R.id.txSerie);
            lySerie = (TextInputLayout) v.findViewById(R.id.lySerie);
            // init runs before getInstance, so the manager has the context before the query.
            DatabaseManager.init(context);
            ticketsList = DatabaseManager.getInstance().getAllMiBoletoCompraLists();
            cList = new ArrayList<String>();

            for (CompraBoleto item : ticketsList) {
                cList.add(item.getIdOferta());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (context, android.R.layout.simple_dropdown_item_1line, cList);
            txSerie.setAdapter(adapter);
            txSerie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        // The suggestion list opens whenever the field gains focus, not only while
                        // typing.
                        txSerie.showDropDown();
                    }
                }

            });

        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }

        btSearchAccount = (ImageButton) v.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ticketsList != null && ticketsList.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context, "No hay boletos para mostrar", Toast.LENGTH_SHORT).show();
            }
        });
        loadSearchSpinnerSeries();
    }

    private void loadSearchSpinnerSeries() {
        try {
            // Clearing first keeps labels from piling up when loadComponents runs again.
            items.clear();
            if (ticketsList != null && ticketsList.size() > 0) {
                for (CompraBoleto item : ticketsList) {
                    if (item.getAlias() != null && item.getAlias().length() > 0)
                        items.add(item.getAlias() + " - " + item.getIdOferta());
                    else
                        items.add(item.getIdOferta());
                }
            }

            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione el boleto", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String s, int i) {
                    // Index i comes from the items list, which mirrors ticketsList, and the field
                    // receives the bare offer id rather than the alias label.
                    CompraBoleto cuenta = ticketsList.get(i);
                    txSerie.setText(cuenta.getIdOferta());
                }
            });
        } catch (Exception err) {

        }
    }

    /**
     * The trimmed series must be exactly 10 characters; blank input gets the empty-field message.
     */
    public boolean validateSerie() {
        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        } else if (txSerie.getText().toString().trim().length() != 10) {
            lySerie.setError(getString(R.string.err_msg_len_cuenta_10_boleto));
            requestFocus(txSerie);
            return false;
        } else {
            lySerie.setErrorEnabled(false);
        }
        return true;
    }

    public void requestFocus(View view) {
        // Keeps the keyboard visible only when the view accepts focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}

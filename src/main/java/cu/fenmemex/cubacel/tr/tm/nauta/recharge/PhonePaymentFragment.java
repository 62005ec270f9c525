/*
 * Builds a form for paying a fixed-line phone bill through a USSD request: the user gives an
 * eight-character account, an amount when paying partially, and a bag type, and submitForm joins
 * these into one request string for UssdDialogs. On creation the fragment merges stored bills of
 * account type 0 with saved fixed numbers converted to Factura objects, and that merged list backs
 * the searchable SpinnerDialog, whose labels are built in the same order so a picked position
 * indexes straight back into it. The form starts in total-payment mode; formVisibility sets
 * pagoTotal, which validateMonto and submitForm both read. Submitting also stores an unknown
 * account as a new bill and asks the host activity to refresh its menu.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;
import cu.fenmemex.cubacel.activation.MainActivity2;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class PhonePaymentFragment extends Fragment {

    public View rootView;
    public Context context;
    /* Referencia al titulo del toolbar */
    public TextView toolbarTitle;
    private Button btnAceptar;
    public HistoryDropDownView spBolsas;
    private TextInputLayout inputLayoutMonto;
    private EditText inputMonto;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout lyBolsas;
    public ImageButton btSearchAccount;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public SpinnerDialog spinnerDialog;

    /**
     * Index 0 means total payment and index 1 partial, matching formVisibility, which treats any
     * nonzero option as partial.
     */
    public final CharSequence[] itemsOpcion = {"Pago Total", "Pago Parcial"};
    /*Variable que almacena el estado del pago de la factura*/
    public boolean pagoTotal = false;
    /**
     * Sent as the last field of the request string; starts at 0 and becomes 2 once any entry of
     * spBolsas is clicked.
     */
    public int tipoBolsa = 0;

    /**
     * Stored bills of account type 0 followed by saved fixed numbers; may stay null if loading
     * throws before it is assigned, which is why later code checks for null.
     */
    public List<Factura> facturasLists;
    public List<String> facList;
    /**
     * One display label per entry of facturasLists, in the same order, so a position chosen in the
     * SpinnerDialog is also a valid index into facturasLists.
     */
    public ArrayList<String> items = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflar y devolver el layout del fragmento
        rootView = inflater.inflate(R.layout.j99n8oizfryb4y,
                container, false);
        /* Obteniendo el contexto */
        this.context = container.getContext();
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.title_pago_telefono_agente));

        /* Inicializando el input del monto */
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (EditText) rootView.findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_de_factura));


        /* Cargando las facturas y los telefonos fijos guardados */
        try {
            // The database manager is initialised with this context before getInstance is used.
            DatabaseManager.init(context);
            facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);
            // The bill query may return null, so the list is created here only when there are
            // fixed numbers to append to it.
            if (!getNumbersFijos().isEmpty()) {
                if (facturasLists == null)
                    facturasLists = new ArrayList<>();
                for (Factura f : getNumbersFijos()) {
                    facturasLists.add(f);
                }
            }
            // Any exception in this block is caught and ignored, leaving facturasLists and facList
            // as far as they got.
            facList = new ArrayList<String>();
            for (Factura wl : facturasLists) {
                facList.add(wl.getFactura());
            }
        } catch (Exception e) {
        }
        /* Input para el numero de cuenta */
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        inputLayoutCuenta.setHint(getString(R.string.hint_numero));
        // Tapping the field opens its suggestion list without typing first.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCuenta.showDropDown();
            }
        });
        // When arguments are present a "factura" entry is expected; its toString pre-fills the
        // account field.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);

        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // spinnerDialog is built by loadSearchSpinner before this view is returned, so it
                // exists by the time a click arrives; an empty or null list shows a toast instead.
                if (facturasLists != null && facturasLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();

            }
        });

        // Must run after facturasLists is loaded so the picker labels reflect the merged list.
        loadSearchSpinner();

        // Starts in total-payment mode: the amount field is hidden and pagoTotal becomes true.
        formVisibility(0);

        return rootView;
    }

    /**
     * Rebuilds items from facturasLists, prefixing the client name when a bill has a positive
     * client id, so a linked bill "12345678" shows as "<name> 12345678"; a failed client lookup
     * keeps the plain bill text. It then creates a cancellable SpinnerDialog that keeps the
     * keyboard hidden.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura factura : facturasLists) {
                    String facura = factura.getFactura();

                    try {
                        if (factura.getId_client() > 0) {
                            Client tmp = DatabaseManager.getInstance()
                                    .getClientListWithId(factura.getId_client());
                            facura = tmp.getName() + " " + factura.getFactura();
                        }
                    } catch (Exception e) {
                    }

                    items.add(facura);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), items,
                    "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With Animation

            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The label may carry a client name, so the account number is read from
                    // facturasLists by position rather than taken from the label text.
                    Factura cuenta = facturasLists.get(position);
                    inputCuenta.setText(cuenta.getFactura());
                }
            });

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Turns each saved fixed number into an unsaved Factura of type 1 whose bill and code are both
     * the number; the client id is copied only when that client exists, so loadSearchSpinner later
     * prefixes a name only for linked numbers. Returns a fresh list on every call, empty when no
     * numbers are saved.
     */
    public List<Factura> getNumbersFijos() {
        DatabaseManager.init(context);
        List<Factura> items = new ArrayList<>();
        List<TelfFijo> fijosLists = DatabaseManager.getInstance().getAllFijoLists();
        for (TelfFijo c : fijosLists) {
            Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
            Factura fac = new Factura();
            String factura = c.getNumber();
            if (cl != null) {
                cl.getName();
                fac.setId_client(c.getId_client());
            }
            fac.setFactura(factura);
            fac.setCodFactura(factura);
            fac.setTipo_Factura(1);
            items.add(fac);
        }
        return items;
    }

    /**
     * Asks for total or partial payment with nothing preselected; picking an option applies it
     * through formVisibility and closes the dialog, while Cancelar pops the back stack, falling
     * back to the child fragment manager if the first attempt throws.
     */
    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setSingleChoiceItems(itemsOpcion, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                formVisibility(i);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    getFragmentManager().popBackStack();
                } catch (Exception e) {
                    try {
                        getChildFragmentManager().popBackStack();
                    } catch (Exception ex) {

                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Option 0 hides and disables the amount field and sets pagoTotal to true; any other value
     * shows and enables it and sets pagoTotal to false.
     */
    public void formVisibility(int opcion) {
        if (opcion == 0) {
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
        } else {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
        }

    }

    /**
     * Checks account, amount and bag in that order and stops at the first failure, so only one
     * field gets the error focus; the account is stored through nuevoDatos before the request is
     * sent.
     */
    private void submitForm() {
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }
        nuevoDatos();
        String cuenta = inputCuenta.getText().toString().trim();
        // In total-payment mode the amount field is hidden and "0" is sent in its place.
        String monto = "0";
        String msg = "¿Desea realizar el pago total de la factura telefónica: " + cuenta + " ?";
        if (!pagoTotal) {
            monto = inputMonto.getText().toString().trim();
            msg = "¿ Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " CUP ?.";
        }

        // Fields are joined by asterisks: account 12345678, partial amount 150 and tipoBolsa 2
        // give "12345678*150*0*2", while total payment gives "12345678*0*0*2".
        String cadena = cuenta + "*" + monto + "*0*" + tipoBolsa;
        ViewGroup group = (ViewGroup) this.rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(context, "3", cadena, msg,
                group, getFragmentManager());

    }

    /**
     * The trimmed account must be non-empty and exactly 8 characters long, with a different error
     * text for each case; passing clears the earlier error.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (inputCuenta.getText().toString().trim().length() != 8) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_numero));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Only requires that some text is shown in spBolsas; the error reuses the empty-account
     * message.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checked only in partial mode, and only for emptiness, not for number format.
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                inputLayoutMonto.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public HistoryDropDownView.OnItemClickListener spClickBolsa
            = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Whichever position is clicked, tipoBolsa is set to 2.
            tipoBolsa = 2;
        }
    };

    /**
     * Saves the account text as a new bill of type 0 when no stored bill has exactly that text
     * (untrimmed, unlike the validated value), then refreshes the menu of whichever of the two
     * known host activities is attached; any other host gets no refresh.
     */
    public void nuevoDatos() {
        String edit_factura = inputCuenta.getText().toString();
        List<Factura> c_list = DatabaseManager.getInstance()
                .getFacturaListsWithFactura(edit_factura);
        if (c_list.size() == 0) {
            Factura c = new Factura();

            c.setFactura(edit_factura);
            c.setTipo_Factura(0);
            DatabaseManager.getInstance().addFactura(c);
        }
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }

    }
}

/*
 * Form screen that creates or edits a TarjetaPropia record. onCreateView fills the client dropdown
 * from FacturaManager, and when arguments carry "cuenta_id" it loads that record into the fields
 * and turns on edit mode. A text watcher on the serie field derives the currency from the serie's
 * third character and sets serieCorrecto, which validateSerie reads later. The accept button runs
 * submitForm, which validates descripcion and then serie, and asks whether to save without a
 * client when none is chosen. execute_commit then asks for confirmation, copies the fields into
 * the shared tarjetaPropia, saves it through FacturaManager, refreshes the host activity's menu
 * and pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.tarjetapropia;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.Client;
import cu.fenmemex.cubacel.tr.tm.orm.model.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.ui.enums.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.ui.AccountTypeSpinner;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class TarjetaPropiaFragment extends Fragment {
    TextView toolbar_title;
    private TextInputLayout lySerie;
    private AutoCompleteTextView txSerie;

    private TextInputLayout lydescripcion;
    private AutoCompleteTextView txdescripcion;

    private TextInputLayout lymoneda;
    private AutoCompleteTextView txmoneda;

    private TextInputLayout input__layout_cliente;
    private AccountTypeSpinner spinnerCliente;
    /**
     * After onCreateView this holds only clients with a non-empty name, in the same order as the
     * dropdown entries, so a dropdown position can be mapped back to a client.
     */
    List<Client> clientsList;

    /**
     * The record being edited or built: loaded by id in edit mode, new otherwise. It is filled
     * from the fields only when the save is confirmed.
     */
    TarjetaPropia tarjetaPropia;
    ArrayAdapter<CharSequence> adapter;
    Button btnAceptar;
    View rootView;
    Context context;
    /**
     * Set to true only when arguments were given; it picks update over add and allows the serie to
     * keep its stored value.
     */
    boolean editMode = false;
    boolean lista_vacia = false;
    /**
     * Set by the serie text watcher and set to true at load in edit mode; for a new record it
     * stays false until a serie with a valid third digit is typed.
     */
    boolean serieCorrecto;
    /**
     * A value of 0 means no client: it stays 0 until a client is picked, and it is set back to 0
     * when the user agrees to save without a client.
     */
    int id_cliente_select;


    /**
     * All saving happens in the positive-button callback, so answering NO leaves tarjetaPropia and
     * storage untouched.
     */
    private void execute_commit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FacturaManager.init(context);
                tarjetaPropia.setSerie(txSerie.getText().toString());
                tarjetaPropia.setDescripcion(txdescripcion.getText().toString());
                String curren = txmoneda.getText().toString();
                // Only "CUP" and "CUC" map to a currency; any other text, including empty, leaves
                // the record's previous tipo_moneda in place.
                switch (curren) {
                    case "CUP":
                        tarjetaPropia.setTipo_moneda(CurrencyType.CUP);
                        break;
                    case "CUC":
                        tarjetaPropia.setTipo_moneda(CurrencyType.CUC);
                        break;
                }
                // An id of 0 or -1 leaves the record's client id as it is; the no-client path in
                // submitForm has already set it to 0 before calling here.
                if(id_cliente_select!=0 && id_cliente_select!=-1)
                    tarjetaPropia.setId_client(id_cliente_select);
                if (editMode) {
                    FacturaManager.getInstance().updatePropia(tarjetaPropia);
                } else {
                    FacturaManager.getInstance().addPropia(tarjetaPropia);
                }
                // The menu is refreshed for whichever of the two activities hosts this fragment;
                // under any other activity this step is skipped.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).UpdateMenu();
                } else if (getActivity() instanceof MenuActivity) {
                    ((MenuActivity) getActivity()).UpdateMenu();
                }
                getFragmentManager().popBackStack();
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Whitespace-only text counts as empty; on success any earlier error is cleared.
     */
    private boolean validateDescripcion() {
        if (txdescripcion.getText().toString().trim().isEmpty()) {
            lydescripcion.setError("El campo no puede estar vacio");
            requestFocus(txdescripcion);
            return false;
        } else {
            lydescripcion.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks run in order: non-empty, exactly 12 characters after trimming, a valid currency digit
     * as recorded in serieCorrecto, then uniqueness. For example, a 12-character serie with '5' as
     * its third character and no stored card using it passes; in new mode the same text fails with
     * "La serie ya existe" if a stored card already has it.
     */
    private boolean validateSerie() {

        if (txSerie.getText().toString().trim().isEmpty()) {
            lySerie.setError("El campo no puede estar vacio");
            requestFocus(txSerie);
            return false;
        } else {
            if (txSerie.getText().toString().trim().length() != 12) {

                lySerie.setError(getString(R.string.err_msg_len_serie_12_propia));
                requestFocus(txSerie);
                return false;
            } else {

                if (serieCorrecto) {
                    if (editMode) {
                        // La serie puede seguir siendo la misma de la tarjeta editada
                        if (txSerie.getText().toString().contains(tarjetaPropia.getSerie())) {
                            lySerie.setErrorEnabled(false);
                            return true;
                        } else {
                            // Here the text differs from the edited card's own serie, so any
                            // stored card with this serie counts as a clash.
                            if (FacturaManager.getInstance().getTarjetaPropiaWithSerie(txSerie.getText().toString().trim()).size() == 0) {
                                return true;
                            } else {
                                lySerie.setError("La serie ya existe");
                                requestFocus(txSerie);
                                return false;
                            }
                        }
                    } else {
                        if (FacturaManager.getInstance().getTarjetaPropiaWithSerie(txSerie.getText().toString().trim()).size() == 0) {
                            return true;
                        } else {
                            lySerie.setError("La serie ya existe");
                            requestFocus(txSerie);
                            return false;
                        }
                    }
                } else {
                    // The third digit was not 5 or 6, so the error is shown again and the field is
                    // focused.
                    validateSerieIncorrecto();
                    return false;
                }

            }
        }
    }

    private void validateSerieIncorrecto() {
        lySerie.setError("N\u00famero de serie incorrecto");
        requestFocus(txSerie);
    }

    /**
     * True when the dropdown shows any text. The client id itself comes from id_cliente_select,
     * which is set by the item click listener or by edit-mode loading.
     */
    private boolean validateSpinnerCliente() {

        if (spinnerCliente.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            lista_vacia = true;
            return true;
        }
    }

    /**
     * Validation stops at the first failure, so only one field shows its error and gets focus.
     */
    public void submitForm() {


        if (!validateDescripcion()) {
            return;
        }

        if (!validateSerie()) {
            return;
        }

        // With no client text, the user decides. SI clears the client, setting id 0 on both the
        // field and the record, and goes on to the save confirmation. NO only closes the dialog,
        // so nothing is saved.
        if (!validateSpinnerCliente()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.msd_title_spinner_client_sin_asign));
            builder.setMessage(context.getString(R.string.msg_alert_spinner_cliente_sin_asignar));
            builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = true;
                    id_cliente_select = 0;
                    tarjetaPropia.setId_client(0);
                    execute_commit();
                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lista_vacia = false;
                }
            });
            builder.show();
        } else {
            execute_commit();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tarjeta_propia, container, false);
        // The container must not be null here, since its context is read directly.
        context = container.getContext();

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);

        lySerie=(TextInputLayout) rootView.findViewById(R.id.lySerie);
        txSerie=(AutoCompleteTextView) rootView.findViewById(R.id.txSerie);
        lydescripcion=(TextInputLayout) rootView.findViewById(R.id.lydescripcion);
        txdescripcion=(AutoCompleteTextView) rootView.findViewById(R.id.txdescripcion);
        lymoneda=(TextInputLayout) rootView.findViewById(R.id.lymoneda);
        txmoneda=(AutoCompleteTextView) rootView.findViewById(R.id.txmoneda);

        input__layout_cliente = (TextInputLayout) rootView.findViewById(R.id.input__layout_cliente);
        spinnerCliente = (AccountTypeSpinner) rootView.findViewById(R.id.spinnerCliente);

        // Names are read inside a try block, so a client whose name cannot be read is skipped
        // instead of stopping the screen; empty names are skipped too. For example, clients [A,
        // "", B] give dropdown entries [A, B] and clientsList [A, B].
        clientsList = FacturaManager.getInstance().getAllClientLists();
        List<String> spinnerArray = new ArrayList<String>();
        List<Client> shownClients = new ArrayList<Client>();
        for (Client c : clientsList) {
            try{
                if (c.getName().length() != 0) {
                    spinnerArray.add(c.getName());
                    shownClients.add(c);
                }
            }
            catch (Exception e){

            }
        }
        // Replacing the list keeps each list index aligned with its dropdown entry.
        clientsList = shownClients;

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_list_item_1, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(spinnerArrayAdapter);

        if (getArguments() != null) {
            toolbar_title.setText("Editar Tarjeta Propia");
            // The argument is converted with toString and then parsed, so it may be stored as a
            // number or a numeric string; a missing key throws.
            int id = Integer.parseInt(getArguments().get("cuenta_id").toString());
            FacturaManager.init(context);
            tarjetaPropia = FacturaManager.getInstance().getPropiaListWithID(id);
            txSerie.setText(tarjetaPropia.getSerie());
            txdescripcion.setText(tarjetaPropia.getDescripcion());
            // A stored card counts as having a valid serie, so editing other fields does not
            // require retyping the serie.
            serieCorrecto=true;
            switch (tarjetaPropia.getTipo_moneda()) {
                case CUP:
                    txmoneda.setText("CUP");
                    break;
                case CUC:
                    txmoneda.setText("CUC");
                    break;
            }

            // Only positive ids are looked up, since 0 means no client was assigned.
            if(tarjetaPropia.getId_client()>0)
            {
                Client clienteTemp =FacturaManager.getInstance().getClientListWithId(tarjetaPropia.getId_client());
                spinnerCliente.setText(clienteTemp.getName());
                id_cliente_select=clienteTemp.getId();
            }
            editMode = true;
        } else {
            toolbar_title.setText("Nueva Tarjeta Propia");
            tarjetaPropia = new TarjetaPropia();
        }

        // The watcher is attached only after the loaded values are in place, so loading neither
        // clears txmoneda nor re-evaluates serieCorrecto; any later edit of the serie does both.
        onSerieText();
        spinnerCliente.setOnItemClickListener(spCliente);

        //Button
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Maps the selected position back to a client id, using getPosition_select rather than the
     * callback's position. The loop skips null or empty names as the dropdown did, and decrements
     * pos for each shown client until it reaches zero. For example, pos 1 over [A, B] picks B's
     * id.
     */
    private AccountTypeSpinner.OnItemClickListener spCliente = new AccountTypeSpinner.OnItemClickListener() {
        public void onItemClick(View view, int position) {

            // The spinner's selected position is an index among the clients shown in it.
            int pos = spinnerCliente.getPosition_select();
            for (Client cl : clientsList) {
                if (cl.getName() != null && cl.getName().length() != 0 && pos-- == 0) {
                    id_cliente_select = cl.getId();
                    break;
                }
            }

        }
    };

    void onSerieText() {
        txSerie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the serie first clears the currency and the error;
                // afterTextChanged then sets the currency again if the third character is valid.
                txmoneda.setText("");
                lySerie.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String serie = txSerie.getText().toString().trim();
                // Below three characters, serieCorrecto keeps its previous value and the currency
                // stays empty.
                if (serie.length() >= 3) {
                    // El tercer dígito de la serie indica la moneda
                    char charEnPosicion = serie.charAt(2);
                    // For example, "125..." gives CUP and "126..." gives CUC, while "127..." marks
                    // the serie incorrect and shows the error right away.
                    switch (charEnPosicion)
                    {
                        case '5':
                            serieCorrecto=true;
                            txmoneda.setText("CUP");
                            break;
                        case '6':
                            serieCorrecto=true;
                            txmoneda.setText("CUC");
                            break;
                        default:
                            serieCorrecto=false;
                            txmoneda.setText("");
                            validateSerieIncorrecto();
                    }
                }
            }
        });
    }

}

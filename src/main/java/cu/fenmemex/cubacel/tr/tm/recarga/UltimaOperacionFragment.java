/*
 * Lets the user choose one option from a catalog loaded by JsonCatalogLoader, then sends that
 * option's id as USSD data under code "137" after confirmation. The category argument maps to
 * banco values 1 to 4. For 4 (MiTransfer), the option with id "3" is dropped from the list and
 * also rejected again at validation. rootView, context and manager come from
 * AccountSelectionFragment, and submitForm runs the inherited submitForm before its own checks.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.UltimaOperOpcion;

import java.util.ArrayList;
import java.util.List;

public class UltimaOperacionFragment extends AccountSelectionFragment {

    public ProductCategory agencia;
    /**
     * Stays 0 when there is no argument or the category is not one of the four listed.
     */
    public int banco;
    private JsonCatalogLoader jsonFilesManager;

    private HistoryDropDownView spJson;
    private TextInputLayout inputLayoutOperacion;
    private Button btnAceptar;

    private List<UltimaOperOpcion> opciones = new ArrayList<>();
    private String[] titles;
    private ArrayAdapter<String> adapter;
    private UltimaOperOpcion operacionSeleccionada;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xamwvxdaltjwx, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        inputLayoutOperacion = rootView.findViewById(R.id.input__layout_operacion);
        spJson          = rootView.findViewById(R.id.spJson);
        btnAceptar      = rootView.findViewById(R.id.btn_aceptar);

        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
            switch (agencia) {
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
                case MiTransfer:
                    banco = 4;
                    break;
            }
        }

        jsonFilesManager = new JsonCatalogLoader();
        // The options must be loaded into the loader before getOpciones can return them.
        jsonFilesManager.loadAllUltimaOperOpciones(context);
        opciones = jsonFilesManager.getOpciones();

        // For MiTransfer the list is rebuilt without id "3", so the positions shown in the
        // drop-down match this filtered list.
        if (banco == 4) {
            List<UltimaOperOpcion> filtradas = new ArrayList<>();
            for (UltimaOperOpcion op : opciones) {
                if (!"3".equals(op.getId())) {
                    filtradas.add(op);
                }
            }
            opciones = filtradas;
        }

        setupSpinner();

        btnAceptar.setOnClickListener(v -> submitForm());

        return rootView;
    }

    private void setupSpinner() {
        java.util.List<String> nombres = new ArrayList<>();
        for (UltimaOperOpcion op : opciones) {
            nombres.add(op.getNombre());
        }
        titles = nombres.toArray(new String[0]);
        // The adapter is built from names in the same order as opciones, so a clicked position is
        // also an index into opciones.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, nombres);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spJson.setAdapter(adapter);

        spJson.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check ignores positions outside the option list, leaving the earlier
                // selection in place.
                if (position >= 0 && position < opciones.size()) {
                    operacionSeleccionada = opciones.get(position);
                    inputLayoutOperacion.setErrorEnabled(false);
                }
            }
        });
    }

    /**
     * A null selection and the id "3" option under banco 4 each set their own error; only a valid
     * choice clears the error state.
     */
    private boolean validateUltimaOperacion() {
        if (operacionSeleccionada == null) {
            inputLayoutOperacion.setError(getString(R.string.tx_ultima_oper_error));
            return false;
        } else if (banco == 4 && "3".equals(operacionSeleccionada.getId())) { // la opción "3" no se ofrece para MiTransfer
            inputLayoutOperacion.setError("Operación no disponible para MiTransfer");
            return false;
        } else {
            inputLayoutOperacion.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public  void submitForm() {
        // The inherited submit logic runs first, and then the operation choice is checked before
        // the dialog is built.
        super.submitForm();
        if (!validateUltimaOperacion()) {
            Toast.makeText(getContext(), "Seleccione la Operación a solicitar", Toast.LENGTH_SHORT).show();
            return;
        }
        final String message = "¿Desea consultar la última operación de " + operacionSeleccionada.getNombre() + " realizada?";
        // Only the option id is sent as USSD data; its name appears solely in the confirmation
        // message.
        final String ussdData = operacionSeleccionada.getId();
        final ViewGroup root = rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context, "137", ussdData, message, root, getFragmentManager());
    }

    @Override
    public void onUssdResponseReceived(String text) {
    }

    /**
     * It first tries to pop the fragment back stack and falls back to the activity's back action
     * if that throws; a second failure is swallowed.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
            }
        }
    }

}

/*
 * Collects the data for a partial tax payment and hands it to a USSD dialog. The payment type
 * comes either from the fragment arguments or from a single-choice dialog, and
 * configureLayoutTipoPago reshapes the form for it: the hint of the first code field changes, and
 * the amount field is shown or hidden. On accept, submitForm needs a type and then runs the
 * licence, amount and currency checks in that order. It then saves the RC05 value for
 * autocompletion through AppConfigManager and refreshes the host activity's menu. Finally it sends
 * a star-separated data string with code "43" to UssdDialogActivity.actionCallUSSDBack. The chosen
 * type (tiposOnat) and the 1-based currency code (monedaTarjeta) are shared fields that submitForm
 * reads.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.PaymentType;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.ServicioPublico;

import java.util.ArrayList;
import java.util.List;

public class OnatPaymentFragment extends Fragment {
    public View rootView;
    public Context context;
    public String tipomoneda[];
    /**
     * 1-based currency code sent as the last data field; it stays 1 if the user never picks from
     * the spinner.
     */
    public int monedaTarjeta = 1;
    public PaymentType tiposOnat;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public SearchableSpinner spinnerTipoMoneda;
    private Button btnAceptar;
    private TextInputLayout inputLayoutRC04;
    private TextInputLayout inputLayoutRC05;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private AutoCompleteTextView inputRC04;
    private AutoCompleteTextView inputRC05;


    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Spinner positions are 0-based, so the first currency in R.array.currency becomes
            // code "1" and the second becomes "2".
            monedaTarjeta = position + 1;
        }
    };

    /**
     * Stores the type and adapts the form to it. Monthly and amount types ask for a barcode, and
     * the annual type asks for a tax code. Only the amount type shows the amount field. For any
     * other type, the method returns before the currency selector is made visible, but the type is
     * still stored.
     */
    private void configureLayoutTipoPago(PaymentType type) {
        tiposOnat = type;
        switch (tiposOnat) {
            case ParcialFijoMensual:
                inputLayoutMonto.setVisibility(View.GONE);
                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                break;
            case ParcialFijoAnual:
                inputLayoutRC04.setHint(getString(R.string.input_cod_tributo));
                inputLayoutMonto.setVisibility(View.GONE);
                break;
            case ParcilFijoImporte:
                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                inputLayoutMonto.setVisibility(View.VISIBLE);
                break;
            default:
                return;
        }
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The list order must match the switch below: index 0 is monthly, 1 is annual and 2 is the
     * declared-amount type. A tap applies the type at once, and the "Aceptar" button only
     * dismisses the dialog.
     */
    private void showDialogFormadePagoONAT() {
        final CharSequence[] items = {"Parcial Fijo Mensual", "Parcial Fijo Anual",
                "Parcial con Importe Declarado"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int seleccion) {
                Bundle args = new Bundle();
                getActivity().getSupportFragmentManager().n();
                switch (seleccion) {
                    case 0:
                        configureLayoutTipoPago(PaymentType.ParcialFijoMensual);
                        break;
                    case 1:
                        configureLayoutTipoPago(PaymentType.ParcialFijoAnual);
                        break;
                    case 2:
                        configureLayoutTipoPago(PaymentType.ParcilFijoImporte);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Called by the accept button. Each failed check stops here and leaves its error on the form,
     * so the USSD call is reached only when every check passes.
     */
    private void submitForm() {
        if (tiposOnat == null) {
            // Without a type the form can't be built, so the dialog is shown and the user has to
            // press accept again after choosing.
            showDialogFormadePagoONAT();
            return;
        }
        if (!validateLicencia()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }
        // Runs after validation, so only an RC05 that passed the length check is saved for
        // autocompletion.
        nuevoDatos();
        String rc05 = inputRC05.getText().toString().trim();
        String codMoneda = String.valueOf(monedaTarjeta);
        // Fields that don't apply to the type keep "0000". For example, the annual type with tax
        // code 1234567 and currency 1 gives "1*0000*<rc05>*1234567*0000*1".
        String tipoAmonto = "1";
        String cod_tributo = "0000";
        String monto = "0000";
        String rc04 = "0000";
        switch (tiposOnat) {
            case ParcialFijoMensual:
                rc04 = inputRC04.getText().toString().trim();
                break;
            case ParcialFijoAnual:
                cod_tributo = inputRC04.getText().toString().trim();
                break;
            case ParcilFijoImporte:
                rc04 = inputRC04.getText().toString().trim();
                monto = inputMonto.getText().toString().trim();
                // Example: barcode 12345, RC05 12345678901, amount 50 and currency 2 give
                // "2*12345*12345678901*0000*50*2".
                tipoAmonto = "2";
                break;
            default:
                // Any other type sends an empty first field.
                tipoAmonto = "";
                break;
        }
        String datos = tipoAmonto + "*" + rc04 + "*" + rc05 + "*" + cod_tributo + "*" + monto + "*" + codMoneda;

        final String mensaje = "Desea realizar el pago del impuesto con el siguiente RC05: " + rc05;
        ViewGroup vframe = rootView.findViewById(R.id.frmOnat);
        UssdDialogActivity.actionCallUSSDBack(context, "43", datos, mensaje,vframe, getFragmentManager());
    }

    /**
     * The first field must be 7 characters for the annual tax code and 5 characters otherwise.
     * RC05 must be 11 or 16 characters, so a 12-character RC05 is rejected. Both error messages
     * are cleared only when every one of these checks passes.
     */
    private boolean validateLicencia() {
        String codigo = "";
        int lenCodigo = 0;
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError("Indique el valor del campo solicitado");
            requestFocus(inputRC04);
            return false;
        } else {
            if (tiposOnat == PaymentType.ParcialFijoAnual) {
                codigo = "Código de tributo";
                lenCodigo = 7;
            } else {
                codigo = "Código de barra";
                lenCodigo = 5;
            }
            if (inputRC04.getText().toString().trim().length() != lenCodigo) {
                inputLayoutRC04.setError(codigo + " invalido");
                requestFocus(inputRC04);
                return false;
            }
            if (inputRC05.getText().toString().trim().isEmpty()) {
                inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
                requestFocus(inputRC05);
                return false;
            } else {
                if (inputRC05.getText().toString().trim().length() != 11 &&
                        inputRC05.getText().toString().trim().length() != 16) {
                    inputLayoutRC05.setError("Código de RC05 invalido");
                    requestFocus(inputRC05);
                    return false;
                } else {
                    inputLayoutRC04.setErrorEnabled(false);
                    inputLayoutRC05.setErrorEnabled(false);
                }
            }
        }

        return true;
    }

    /**
     * Applies only to the declared-amount type. Text that Float.valueOf can't parse is treated as
     * 0, so "abc" is rejected the same way "0" is.
     */
    private boolean validateMonto() {
        if (tiposOnat == PaymentType.ParcilFijoImporte) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                Float f;
                try {
                    f = Float.valueOf(inputMonto.getText().toString().trim());
                } catch (NumberFormatException ex) {
                    f = 0f;
                }
                if (f == 0) {
                    inputLayoutMonto.setError("Indique un monto superior cuentaCaracteres cero");
                    requestFocus(inputMonto);
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * The currency is required only for the declared-amount type. Any non-empty spinner text
     * counts as a selection.
     */
    private boolean validateTipoMoneda() {
        if (tiposOnat == PaymentType.ParcilFijoImporte) {
            if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
                inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
                requestFocus(spinnerTipoMoneda);
                return false;
            } else {
                inputLayoutTipoMoneda.setErrorEnabled(false);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Saves RC05 as a type-0 entry with code "RC05", which is the same type onCreateView reads for
     * the autocomplete list. It is saved only if no entry with the same value exists, and the
     * stored text is not trimmed. The menu refresh is then called on whichever of the two host
     * activity types is present.
     */
    public void nuevoDatos() {
        String dataNew = inputRC05.getText().toString();
        if (AppConfigManager.getInstance().getServicioPublicoListsWithValor(dataNew).size() == 0) {
            ServicioPublico servPublic = new ServicioPublico();
            servPublic.setTipo_servicio(0);
            servPublic.setCod_servicio("RC05");
            servPublic.setValor(dataNew);
            AppConfigManager.getInstance().addServicioPublico(servPublic);
        }
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).UpdateMenu();
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).UpdateMenu();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dlrmecq5a3oqb, container, false);
        // Takes the context from the parent view group, so the container passed in must not be
        // null.
        context = container.getContext();

        inputLayoutRC04 = rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = rootView.findViewById(R.id.input_rc04);
        inputLayoutRC05 = rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = rootView.findViewById(R.id.input_rc05);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        // Built from the same array as tipomoneda, so spinner positions line up with the currency
        // codes computed in spClickMoneda.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        // A type passed in the arguments configures the form at once. When arguments exist without
        // it, the dialog asks for the type. With no arguments at all, the dialog waits for the
        // first accept press. The "servicio" argument prefills RC05.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("eLinYhRW49")) {
                tiposOnat = (PaymentType)
                        args.getSerializable("eLinYhRW49");
                configureLayoutTipoPago(tiposOnat);
            } else {
                showDialogFormadePagoONAT();
            }
            if (args.containsKey("servicio")) {
                inputRC05.setText(getArguments().get("servicio").toString());
            }
        }
        // Must run before the getInstance calls below and before nuevoDatos.
        AppConfigManager.init(context);
        //valores RC05 guardados (tipo 0) para el autocompletado
        List<ServicioPublico> servpublic = AppConfigManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> aux = new ArrayList<>();
        for (ServicioPublico ser : servpublic) {
            aux.add(ser.getValor());
        }
        // The autocomplete adapter is attached only when saved values exist. A tap on the field
        // then opens the full list without the user typing.
        if (aux.size() > 0) {
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, aux);
            inputRC05.setAdapter(adapter);
            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();
                }
            });
        }
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }


}

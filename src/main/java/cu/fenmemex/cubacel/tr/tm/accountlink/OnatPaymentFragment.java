/*
 * Lets the user pay a tax in one of three partial-payment modes and passes a six-part,
 * "*"-separated string with a confirmation message to UssdDialogs.actionCallUSSDBack. The mode
 * comes from a fragment argument or a dialog. configureLayoutTipoPago stores it in tiposOnat and
 * adjusts the fields. submitForm reads that field to pick validation rules and to decide which
 * inputs fill the string. RC05 suggestions come from DatabaseManager entries of service type 0,
 * and nuevoDatos saves a new RC05 under that type before sending.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class OnatPaymentFragment extends Fragment {
    public View rootView;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public String[] tipomoneda;
    /**
     * Currency code sent as the last part of the string. It is the spinner position plus one and
     * stays 1 until an item is picked.
     */
    public int monedaTarjeta = 1;
    /**
     * Null until a mode comes from the arguments or the dialog. submitForm will not send while it
     * is null.
     */
    public PaymentMode tiposOnat;
    public Context context;
    private TextInputLayout inputLayoutRC04;
    private TextInputLayout inputLayoutRC05;
    private AutoCompleteTextView inputRC04;
    private AutoCompleteTextView inputRC05;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            // Positions are zero-based but the sent code is one-based: the first currency gives 1,
            // the second gives 2.
            monedaTarjeta = pos + 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.wwwhiik8rb6iz, container, false);
        context = container.getContext();

        inputLayoutRC04 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc04);

        inputLayoutRC05 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc05);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        // Without arguments, no mode is set and no dialog is shown here. The mode is then asked
        // for only once the user presses Accept.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            // When the key is absent, the dialog asks for the mode right away.
            if (arg.containsKey("SoG0QRIJ2E")) {
                tiposOnat = (PaymentMode) arg.getSerializable("SoG0QRIJ2E");
                configureLayoutTipoPago(tiposOnat);
            } else {
                showDialogFormadePagoONAT();
            }

            // A passed service value prefills the RC05 field.
            if (arg.containsKey("servicio")) {
                inputRC05.setText(getArguments().get("servicio").toString());
            }
        }

        // init runs before any getInstance call in this class. nuevoDatos also uses the instance,
        // but it is only reached through a click after this point.
        DatabaseManager.init(context);

        // Type 0 is the same service type that nuevoDatos stores RC05 values under, so each paid
        // RC05 appears here as a suggestion next time.
        List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> onatList = new ArrayList<>();
        for (ServicioPublico wl : servLists) {
            onatList.add(wl.getValor());
        }
        // With no saved values, no adapter or click handler is attached and the field stays a
        // plain text box.
        if (onatList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, onatList);
            inputRC05.setAdapter(adapter);
            inputRC05.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the suggestion list on tap instead of waiting for typed text.
                    inputRC05.showDropDown();
                }
            });
        }
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                submitForm();

            }
        });
        return rootView;
    }

    /**
     * The two fixed modes hide the amount and only ParcilFijoImporte shows it. RC04 is relabelled
     * as barcode for the monthly and amount modes and as tribute code for the annual one. These
     * labels match the 5- and 7-character lengths validateLicencia expects.
     */
    private void configureLayoutTipoPago(PaymentMode tipo) {
        tiposOnat = tipo;
        switch (tipo) {

            case ParcialFijoMensual:
                inputLayoutMonto.setVisibility(View.GONE);
                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
                break;
            case ParcialFijoAnual:
                inputLayoutRC04.setHint(getString(R.string.input_cod_tributo));
                inputLayoutMonto.setVisibility(View.GONE);
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

                break;
            case ParcilFijoImporte:
                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                inputLayoutMonto.setVisibility(View.VISIBLE);
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * The RC04/RC05 and amount checks run before the null-mode check. With no mode chosen, a
     * five-character RC04 and a valid RC05 are needed before the mode dialog appears, since
     * mode-dependent rules fall back to the non-annual ones.
     */
    private void submitForm() {
        if (!validateLicencia()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (tiposOnat == null) {
            showDialogFormadePagoONAT();
            return;
        }
        if (!validateTipoMoneda()) {
            return;
        }
        // The RC05 is saved and the menu refreshed before the string is handed over, so saving
        // does not depend on what actionCallUSSDBack does.
        this.nuevoDatos();
        String formaPago = "";
        // Parts the chosen mode does not use are sent as "0000", so the string always has six
        // fields.
        String rc04 = "0000";
        String rc05 = inputRC05.getText().toString().trim();
        String codTributo = "0000";
        String importe = "0000";
        String moneda = String.valueOf(monedaTarjeta);

        switch (tiposOnat) {

            case ParcialFijoMensual:
                formaPago = "1";
                rc04 = inputRC04.getText().toString().trim();
                break;
            case ParcialFijoAnual:
                formaPago = "1";
                codTributo = inputRC04.getText().toString().trim();
                break;
            case ParcilFijoImporte:
                formaPago = "2";
                rc04 = inputRC04.getText().toString().trim();
                importe = inputMonto.getText().toString().trim();
                break;

            default:
                break;
        }
        // Annual mode with tribute code 1234567, RC05 12345678901 and the first currency gives
        // "1*0000*12345678901*1234567*0000*1". Amount mode with barcode 12345 and amount 50 gives
        // "2*12345*12345678901*0000*50*1".
        String cadena = formaPago + "*" + rc04 + "*" + rc05 + "*" + codTributo+"*"+importe+"*"+moneda;
        String msg = "Desea realizar el pago del impuesto con el siguiente RC05: " + rc05;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmOnat);

        UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg, group, getFragmentManager());


    }

    private boolean validateLicencia() {
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError("Indique el valor del campo solicitado");
            requestFocus(inputRC04);
            return false;
        } else {
            // The annual mode expects a 7-character tribute code. Every other case, including no
            // mode yet, expects a 5-character barcode.
            if (tiposOnat == PaymentMode.ParcialFijoAnual) {
                if (inputRC04.getText().toString().trim().length() != 7) {
                    inputLayoutRC04.setError("Código de tributo invalido");
                    requestFocus(inputRC04);
                    return false;
                }
            } else if (inputRC04.getText().toString().trim().length() != 5) {
                inputLayoutRC04.setError("Código de barra invalido");
                requestFocus(inputRC04);
                return false;
            }
        }
        if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputRC05);
            return false;
        } else {

            // RC05 is accepted at exactly 11 or exactly 16 characters and at no other length.
            if (inputRC05.getText().toString().trim().length() != 11 && inputRC05.getText().toString().trim().length() != 16) {
                inputLayoutRC05.setError("Código de RC05 invalido");
                requestFocus(inputRC05);
                return false;
            }
        }

        // An RC04 error from an earlier press stays visible while RC05 is still failing. Both
        // errors are cleared together only once everything passes.
        inputLayoutRC04.setErrorEnabled(false);
        inputLayoutRC05.setErrorEnabled(false);

        return true;
    }

    /**
     * Only ParcilFijoImporte asks for an amount. It must be non-empty, must parse and must not be
     * zero.
     */
    private boolean validateMonto() {

        if (tiposOnat == PaymentMode.ParcilFijoImporte) {

            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                if (montoNoValido(inputMonto.getText().toString().trim())) {
                    inputLayoutMonto.setError("Indique un monto superior cuentaCaracteres cero");
                    requestFocus(inputMonto);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The Float is unboxed and compared numerically. "0" and "0.00" are rejected, "abc" throws and
     * is rejected, and "12.5" passes.
     */
    private static boolean montoNoValido(String valor) {
        try {
            return Float.valueOf(valor) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private boolean validateTipoMoneda() {

        // The currency field is shown in all three modes but is required only in the amount mode.
        // In the other modes monedaTarjeta keeps its default of 1 if nothing was picked.
        if (tiposOnat == PaymentMode.ParcilFijoImporte) {
            if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
                inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
                requestFocus(spinnerTipoMoneda);
                return false;
            }

            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Stores the entered RC05 as a public service if it is not saved yet and refreshes the menu.
     */
    public void nuevoDatos() {
        String edit_onat = inputRC05.getText().toString();
        // A new entry is added only when no stored service has this value, so repeated payments to
        // the same RC05 keep a single entry.
        List<ServicioPublico> c_list = DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);
        if (c_list.size() == 0) {
            ServicioPublico s = new ServicioPublico();
            s.setTipo_servicio(0);
            s.setCod_servicio("RC05");
            s.setValor(edit_onat);
            DatabaseManager.getInstance().addServicioPublico(s);
        }
        // Whichever of the two activity types hosts the fragment rebuilds its menu. Any other host
        // is left untouched.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }

    }

    private void showDialogFormadePagoONAT() {

        CharSequence[] items = {"Parcial Fijo Mensual",
                "Parcial Fijo Anual", "Parcial con Importe Declarado"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");


        // -1 leaves no item checked. Each tap reconfigures the form at once without closing the
        // dialog, so the user can change the choice before pressing the button.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Bundle args = new Bundle();
                        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                        mFragmentManager.beginTransaction();

                        // Indexes follow the order of items: 0 is monthly, 1 is annual and 2 is
                        // the amount mode.
                        switch (i) {

                            case 0:
                                configureLayoutTipoPago(PaymentMode.ParcialFijoMensual);
                                break;
                            case 1:
                                configureLayoutTipoPago(PaymentMode.ParcialFijoAnual);
                                break;
                            case 2:
                                configureLayoutTipoPago(PaymentMode.ParcilFijoImporte);
                                break;
                            default:
                                break;
                        }
                    }
                });


        // The button only closes the dialog, because the mode was already applied by the item tap.
        // Closing without tapping an item leaves tiposOnat as it was.
        builder.setNegativeButton("Aceptar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
}

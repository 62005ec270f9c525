/*
 * Provides one form for four contract operations on stored bills (add, query, delete and pay),
 * chosen by a ServiceOperation argument. onCreateView fills the account suggestions with every
 * stored Factura number and the service-type spinner from a string array, then initComponents sets
 * the title, button text, an operation digit and a confirmation prefix, and hides the account
 * field for query and pay. submitForm maps the spinner position to a type digit, validates the
 * account only for add and delete, records it through nuevoDatos and hands "operacion*tipo*cuenta"
 * with a message to UssdHelper. pos_tipo is written by submitForm before validateCuenta reads it.
 * createAlertDialog offers a separate confirm-then-call path for a given Uri.
 */
package cu.fenmemex.cubacel.tr.tm.banking.ussd.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceContractFragment extends Fragment {
    private TextInputLayout inputLayoutCuenta;
    public TextInputLayout inputLayoutTipo;
    private AutoCompleteTextView inputCuenta;
    private Button btnAceptar;
    public Context context;
    public View rootView;
    public SearchableSpinner spinnerTipo;
    public int id_tipo_cuenta;
    public ArrayAdapter<CharSequence> adapter;
    public String[] titles;
    public TextView toolbarTitle;

    public String mensagConfirmacion = "";
    public String operacion = "";
    /**
     * Spinner position cached by submitForm; validateCuenta reads it, so the account check depends
     * on that order.
     */
    public int pos_tipo;
    public String tipoCuenta;
    /**
     * Must be set before initComponents runs, because a switch on a null enum throws
     * NullPointerException.
     */
    public ServiceOperation tipoOperacion;
    /**
     * Operation digits are Agregar 1, Eliminar 2, Consulta 3 and Pago 4; query and pay hide the
     * account field because submitForm takes no account from it for them.
     */
    private void initComponents() {
        switch (tipoOperacion) {
            case Agregar:
                toolbarTitle.setText(R.string.serv_contr_add);
                btnAceptar.setText(R.string.serv_contr_agregar);
                operacion = "1";
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_add);
                break;
            case Consulta:
                toolbarTitle.setText(R.string.serv_contr_consultar_factura);
                btnAceptar.setText(R.string.serv_contr_consultar);
                operacion = "3";
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_consultar);
                inputCuenta.setVisibility(View.GONE);
                inputLayoutCuenta.setVisibility(View.GONE);
                break;
            case Eliminar:
                toolbarTitle.setText(R.string.serv_contr_delete_fact);
                btnAceptar.setText(R.string.serv_contr_delete);
                operacion = "2";
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_delete);
                break;
            case Pago:
                toolbarTitle.setText(R.string.serv_contr_pagar_factura);
                btnAceptar.setText(R.string.serv_contr_pay);
                operacion = "4";
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_pago);
                inputCuenta.setVisibility(View.GONE);
                inputLayoutCuenta.setVisibility(View.GONE);
                break;

        }
    }

    public final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    private void submitForm() {
        if (!validateTipoCuenta()) {
            return;
        }
        String tipo = "";
        this.pos_tipo = spinnerTipo.getPosition_select();
        // Position 0 gives type "1" and every other position gives "2".
        if (this.pos_tipo == 0) {
            tipo = "1";
        } else {
            tipo = "2";
        }
        // Query and pay keep "000" as the account part of the code; add and delete replace it with
        // the validated input.
        String num_cuenta = "000";
        String mensaje = "";
        // Query and pay end the message with the spinner text, while add and delete first validate
        // the account and end the message with it.
        if (this.tipoOperacion != ServiceOperation.Agregar && this.tipoOperacion != ServiceOperation.Eliminar) {
            mensaje = mensagConfirmacion + spinnerTipo.getText();
        } else {
            if (!validateCuenta())
                return;
            num_cuenta = inputCuenta.getText().toString().trim();
            mensaje = mensagConfirmacion + num_cuenta;
        }
        // nuevoDatos runs for every operation that reaches this point and reads inputCuenta
        // directly, whether the field is visible or not.
        nuevoDatos();
        // Example: adding at position 0 with account 012345678901234 gives "1*1*012345678901234",
        // and a query at position 1 gives "3*2*000".
        String ussdCode = operacion + "*" + tipo + "*" + num_cuenta;
        ViewGroup v = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        UssdHelper.actionCallUSSDBack(context, "52", ussdCode, mensaje, v, getFragmentManager());
    }

    private boolean validateCuenta() {
        // The text is trimmed before splitting, so more than one piece means a space inside the
        // account.
        String[] separatedCuenta = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        if (separatedCuenta.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
            requestFocus(inputCuenta);
            return false;
        } else {
            // Type 0 needs exactly 15 characters, which also makes substring(0, 2) safe in the
            // next branch.
            if (inputCuenta.getText().toString().trim().length() != 15 && this.pos_tipo == 0) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
                requestFocus(inputCuenta);
                return false;
            } else if (this.pos_tipo == 0 && !inputCuenta.getText().toString().trim().substring(0, 2).contains("01")) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
                requestFocus(inputCuenta);
                return false;
            } else if (!(inputCuenta.getText().toString().trim().length() == 13) && this.pos_tipo == 1) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
                requestFocus(inputCuenta);
                return false;
            }
        }

        return true;
    }

    private boolean validateTipoCuenta() {
        // Only checks that the spinner shows some text; which entry is shown is not checked here.
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The message is parsed as HTML; Confirm calls the fragment manager and then starts an
     * ACTION_CALL intent for uri, which needs the CALL_PHONE permission, and any exception in that
     * step is caught and ignored.
     */
    public void createAlertDialog(String Mensaje, final ViewGroup v, final Uri uri) {
        new AlertDialog.Builder(v.getContext())
                .setTitle(R.string.confirm)
                .setMessage(Html.fromHtml(Mensaje))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            getFragmentManager().Y0();
                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * The stored type follows the spinner position, so only position 0 accounts appear in
     * PaymentFragment's type 0 suggestions.
     */
    public void nuevoDatos() {
        final String cuenta = inputCuenta.getText().toString();
        List<Factura> list = AppConfigManager.getInstance().getFacturaListsWithFactura(cuenta);
        if (list.size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(cuenta);
            factura.setTipo_Factura(spinnerTipo.getPosition_select());
            AppConfigManager.getInstance().addFactura(factura);
        }
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service_contract, container, false);
        this.context = container.getContext();

        //init app config manager
        AppConfigManager.init(this.context);
        // Suggestions include stored bills of every type, unlike the type 0 filter in
        // PaymentFragment.
        List<Factura> list = AppConfigManager.getInstance().getAllFacurasLists();
        List<String> options = new ArrayList<>();
        for (Factura e : list) {
            options.add(e.getFactura());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, options);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);

        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        titles = getResources().getStringArray(R.array.array_servicios_banco);

        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);
        spinnerTipo = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        // Spinner entries come from the same array as titles, so positions follow that array's
        // order, which submitForm maps to type digits.
        this.adapter = ArrayAdapter.createFromResource(this.context,
                R.array.array_servicios_banco, android.R.layout.simple_list_item_1);
        this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(this.adapter);

        if (getArguments() != null) {
            // Without arguments tipoOperacion stays null, and initComponents then fails.
            tipoOperacion = (ServiceOperation) getArguments().getSerializable("NW9qW5eEKZ");
        }
        // Runs after every view is found, because it writes to toolbarTitle, btnAceptar and the
        // account views.
        initComponents();

        return rootView;
    }
}

/*
 * Builds and sends a USSD request for one of four invoice operations (add, delete, query, pay) on
 * the service type picked in a spinner. onCreateView inflates the form and fills the account
 * field's suggestions from stored Factura records. It fills the type spinner from a string array,
 * then reads the operation from the fragment arguments, and initComponents adapts the title,
 * button, confirmation text and operation code to it. A button tap runs submitForm, which
 * validates, builds the payload "operation*type*account" and saves the account through nuevoDatos.
 * It then hands the payload and message to UssdCaller.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.pagos.forms.ussdfragments;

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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.Factura;
import cu.fenmemex.cubacel.tr.tm.utils.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.utils.AccountTypeSpinner;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class InvoiceFormFragment extends Fragment {

    private Button btnAceptar;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    AccountTypeSpinner spinnerTipo;
    ArrayAdapter<CharSequence> adapter;
    TextView toolbarTitle;
    /**
     * Comes from the fragment arguments in onCreateView and picks the branch in both
     * initComponents and submitForm; initComponents switches on it, so it must be set before that
     * call.
     */
    OperationType tipoOperacion;
    int id_tipo_cuenta = 0;
    Context context;
    View rootView;
    final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};
    /**
     * Set by submitForm before validateCuenta reads it: 0 selects the 15-character, "01"-prefixed
     * account check and 1 the 13-character check.
     */
    int pos_tipo;
    String tipoCuenta;
    String[] titles;

    TextInputLayout inputLayoutTipo;

    /**
     * Prefix filled by initComponents; submitForm appends the account (add, delete) or the spinner
     * text (query, pay).
     */
    String mensagConfirmacion = "";
    /**
     * First field of the USSD payload: "1" add, "2" delete, "3" query, "4" pay, as set in
     * initComponents.
     */
    String operacion = "";

    /**
     * Reads context and the views, so it only works after onCreateView has assigned them. Query
     * and pay hide the account field because those operations send the fixed account "000".
     */
    private void initComponents() {
        switch (tipoOperacion) {
            case Agregar:
                toolbarTitle.setText(R.string.serv_contr_add);
                btnAceptar.setText(R.string.serv_contr_agregar);
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_add);
                operacion = "1";
                break;
            case Consulta:
                toolbarTitle.setText(R.string.serv_contr_consultar_factura);
                btnAceptar.setText(R.string.serv_contr_consultar);
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_consultar);
                inputCuenta.setVisibility(View.GONE);
                inputLayoutCuenta.setVisibility(View.GONE);
                operacion = "3";
                break;
            case Pago:
                toolbarTitle.setText(R.string.serv_contr_pagar_factura);
                btnAceptar.setText(R.string.serv_contr_pay);
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_pago);
                inputCuenta.setVisibility(View.GONE);
                inputLayoutCuenta.setVisibility(View.GONE);
                operacion = "4";
                break;
            case Eliminar:
                toolbarTitle.setText(R.string.serv_contr_delete_fact);
                btnAceptar.setText(R.string.serv_contr_delete);
                mensagConfirmacion = context.getString(R.string.serv_contr_confirm_delete);
                operacion = "2";
                break;
        }
    }


    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validateTipoCuenta()) {
            return;
        }
        // Kept for query and pay, which never read the account field.
        String cuenta =  "000";
        // Must be read before validateCuenta, whose length and prefix rules depend on pos_tipo.
        pos_tipo = spinnerTipo.getPosition_select();
        String sMensaje;
        String tipo;
        String ussd;
        // Spinner position 0 maps to type "1"; every other position maps to "2".
        if (pos_tipo == 0) {
            tipo = "1";
        } else {
            tipo = "2";
        }
        if (tipoOperacion == OperationType.Agregar || tipoOperacion == OperationType.Eliminar) {
            if (!validateCuenta()) {
                return;
            } else {
                cuenta = inputCuenta.getText().toString().trim();
                sMensaje = mensagConfirmacion + cuenta;
            }

        } else {
            sMensaje = mensagConfirmacion + spinnerTipo.getText();
        }

        // USSD payload: operation*type*account
        ussd = operacion + "*" + tipo + "*" + cuenta;
        // Example: add, position 0, account "012345678901234" gives "1*1*012345678901234". The
        // account is stored before the request is handed off.
        nuevoDatos();
        ViewGroup group = rootView.findViewById(R.id.frmTelefono);
        UssdCaller.actionCallUSSDBack(context, "52", ussd, sMensaje, group, getFragmentManager());

    }

    /**
     * Checks run in order and the first failure sets its error, focuses the field and returns
     * false. The order is: non-empty, no inner spaces, then for type 0 exactly 15 characters
     * starting with "01", for type 1 exactly 13 characters. Other positions pass after the first
     * two checks. Example: type 1 with "12345678901" (11 characters) fails the length check.
     */
    private boolean validateCuenta() {
        // The text is trimmed first, so more than one piece means a space inside the account.
        String espacios[] = inputCuenta.getText().toString().trim().split(" ");

        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
        } else if (espacios.length > 1) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
        } else if (inputCuenta.getText().toString().trim().length() != 15 && pos_tipo == 0) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
        } else if (pos_tipo == 0 && !inputCuenta.getText().toString().trim().substring(0, 2).contains("01")) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
        } else if (inputCuenta.getText().toString().trim().length() != 13 && pos_tipo == 1) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
        } else {
            return true;
        }

        requestFocus(inputCuenta);
        return false;
    }

    /**
     * Success clears any earlier error on the type field.
     */
    private boolean validateTipoCuenta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        } else {
            inputLayoutTipo.setErrorEnabled(false);
        }
        return true;
    }

    public void createAlertDialog(String message, final ViewGroup viewGroup, final Uri uri) {
        new androidx.appcompat.app.AlertDialog.Builder(viewGroup.getContext())
                .a(R.string.confirm)
                .b(Html.fromHtml(message))
                .a("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Pops this fragment off the back stack before starting a call on the
                        // given uri; any exception from either step is dropped.
                        try {
                            getFragmentManager().popBackStack();
                            Intent ussdCall = new Intent(Intent.ACTION_CALL, uri);
                            startActivity(ussdCall);
                        } catch (Exception rtEx) {
                        }
                    }
                }).b("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel closes the dialog without placing a call.
                dialogInterface.cancel();
            }
        }).b();
    }

    /**
     * Stores the typed account only when no Factura with the same text exists, so repeats are not
     * duplicated. The stored type is the spinner position. The host menu is then refreshed.
     */
    public void nuevoDatos() {
        String cuenta = inputCuenta.getText().toString();
        List<Factura> facturaList = FacturaManager.getInstance().getFacturaListsWithFactura(cuenta);
        if (facturaList.size() == 0) {
            Factura factura = new Factura();
            factura.setFactura(cuenta);
            factura.setTipo_Factura(spinnerTipo.getPosition_select());
            FacturaManager.getInstance().addFactura(factura);
        }

        // Hosts other than these two activities get no menu refresh.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).UpdateMenu();
        else if (getActivity() instanceof MenuActivity)
            ((MenuActivity) getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fyjstcxtacm5u, container, false);
        context = container.getContext();
        // FacturaManager must be initialised before any getInstance call below.
        FacturaManager.init(context);
        List<Factura> facturaList = FacturaManager.getInstance().getAllFacurasLists();
        List<String> facturas = new ArrayList<>();
        for (Factura factura : facturaList) {
            facturas.add(factura.getFactura());
        }

        // Suggestions are built once from the records present now; accounts saved later appear
        // only when the view is recreated.
        ArrayAdapter<String> adapterCuenta = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facturas);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapterCuenta);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });
        titles = getResources().getStringArray(R.array.array_servicios_banco);
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_cuenta);

        spinnerTipo = (AccountTypeSpinner) rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        // Entry order in this array decides the spinner positions that submitForm and
        // validateCuenta interpret.
        adapter = ArrayAdapter.createFromResource(context, R.array.array_servicios_banco, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapter);

        if (getArguments() != null) {
            // Without arguments tipoOperacion stays unset, and initComponents depends on it.
            tipoOperacion = (OperationType) getArguments().getSerializable("dGDtg6LXpD");
        }
        initComponents();
        return rootView;
    }
}

/*
 * Serves one form for adding, querying, paying or deleting a telephone or electricity invoice,
 * chosen by the TipoOperacion in its arguments. onCreateView loads stored invoice numbers from
 * DatabaseManager as suggestions, fills the service-type dropdown and calls initComponents.
 * initComponents sets the title, button text, confirmation prefix and operation code, and hides
 * the account field for query and pay. submitForm validates, saves the typed number through
 * nuevoDatos, builds an "operation*type*invoice" string and passes it with code "52" to
 * UssdDialogs. The fields tipoOperacion, operacion, mensagConfirmacion and pos_tipo carry state
 * between these steps.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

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

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import java.util.ArrayList;
import java.util.List;

public class FacturaFragment extends Fragment {

  private TextInputLayout inputLayoutCuenta;
  public TextInputLayout inputLayoutTipo;
  private AutoCompleteTextView inputCuenta;
  public TextView toolbarTitle;
  private Button btnAceptar;
  public View rootView;
  public Context context;
  public HistoryDropDownView spinnerTipo;
  public ArrayAdapter<CharSequence> adapter;
  public TipoOperacion tipoOperacion;
  public String tipoCuenta;
  public int id_tipo_cuenta;
  public String[] titles;
  public int pos_tipo;
  public final CharSequence[] items = {"Factura Telefónica", "Factura Eléctrica"};
  public String mensagConfirmacion = "";
  public String operacion = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.m4gaidef5f6wy, container, false);
    context = container.getContext();
    // init runs with this context before getInstance, which both this method and nuevoDatos use.
    DatabaseManager.init(context);
    List<Factura> facturasLists = DatabaseManager.getInstance().getAllFacurasLists();

    // Only the invoice numbers are kept, so the autocomplete gets a plain string list.
    List<String> facList = new ArrayList<String>();
    for (Factura item : facturasLists){
      facList.add(item.getFactura());
    }

    ArrayAdapter<String> facturaAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_dropdown_item_1line, facList);

    inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
    inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
    inputCuenta.setAdapter(facturaAdapter);
    toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
    btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

    btnAceptar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitForm();
      }
    });

     titles = getResources().getStringArray(R.array.array_servicios_banco);
     inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);
     spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);
     adapter = ArrayAdapter.createFromResource(context,
            R.array.array_servicios_banco, android.R.layout.simple_list_item_1);
     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

     spinnerTipo.setAdapter(adapter);

     // initComponents switches on tipoOperacion, so the fragment must be created with arguments
     // that hold it under this key, as AccesoRapidoFragment does.
     if (getArguments() != null) {
       tipoOperacion = (TipoOperacion) getArguments().getSerializable("Zr1aCIAbOI");
     }

    initComponents();

    return rootView;
  }

  /**
   * Each operation code becomes the first field of the request string: add 1, delete 2, query 3,
   * pay 4. Query and pay hide the account input because submitForm reads that field only for add
   * and delete.
   */
  private void initComponents() {
    switch (tipoOperacion) {
      case Agregar:
        toolbarTitle.setText(R.string.serv_contr_add);
        btnAceptar.setText(R.string.serv_contr_agregar);
        mensagConfirmacion = context.getString(R.string.serv_contr_confirm_add);
        operacion = "1";
        break;
      case Pago:
        toolbarTitle.setText(R.string.serv_contr_pagar_factura);
        btnAceptar.setText(R.string.serv_contr_pay);
        mensagConfirmacion = context.getString(R.string.serv_contr_confirm_pago);
        inputCuenta.setVisibility(View.GONE);
        inputLayoutCuenta.setVisibility(View.GONE);
        operacion = "4";
        break;
      case Consulta:
        toolbarTitle.setText(R.string.serv_contr_consultar_factura);
        btnAceptar.setText(R.string.serv_contr_consultar);
        mensagConfirmacion = context.getString(R.string.serv_contr_confirm_consultar);
        inputCuenta.setVisibility(View.GONE);
        inputLayoutCuenta.setVisibility(View.GONE);
        operacion = "3";
        break;
      case Eliminar:
        toolbarTitle.setText(R.string.serv_contr_delete_fact);
        btnAceptar.setText(R.string.serv_contr_delete);
        mensagConfirmacion = context.getString(R.string.serv_contr_confirm_delete);
        operacion = "2";
        break;
    }
  }

  private void submitForm() {
    if (!validateTipoCuenta()) {
      return;
    }

    String idTipo;

    // pos_tipo must be set before validateCuenta runs, because its length rules depend on it.
    // Position 0 maps to type "1" and any other position maps to type "2".
    pos_tipo = spinnerTipo.getPosition_select();

    if(pos_tipo == 0){
      idTipo = "1";
    }else{
      idTipo = "2";
    }

    String cadena;
    String factura = "000";

    String msg;

    // Only add and delete use the typed invoice. For query and pay, factura keeps "000" and the
    // confirmation names the selected service instead.
    if(tipoOperacion == TipoOperacion.Agregar ||
            tipoOperacion == TipoOperacion.Eliminar) {
      if (!validateCuenta()) {
        return;
      }

      factura = inputCuenta.getText().toString().trim();
      msg = mensagConfirmacion + factura;
    }else{
      msg = mensagConfirmacion + spinnerTipo.getText();
    }

    // The typed number is saved through nuevoDatos before the request is handed to UssdDialogs.
    nuevoDatos();
    // Example: deleting electricity invoice 1234567890123 with the second service selected gives
    // "2*2*1234567890123". Paying with the first service selected gives "4*1*000".
    cadena = operacion + "*" + idTipo + "*" + factura;
    ViewGroup group = rootView.findViewById(R.id.frmTelefono);
    UssdDialogs.actionCallUSSDBack(context, "52", cadena, msg, group, getFragmentManager());
  }

  /**
   * Rules apply in this order: the text is non-empty, has no inner spaces, and then depends on the
   * service. For position 0 it needs exactly 15 characters starting with "01", and for position 1
   * exactly 13 characters. For example, "012345678901234" passes as telephone, while
   * "112345678901234" fails the prefix check. The length test comes first, so substring(0,2)
   * always has two characters to read.
   */
  private boolean validateCuenta() {

    // Splitting the trimmed text on a space gives more than one part only if a space remains
    // inside it.
    String[] espacios = inputCuenta.getText().toString().trim().split(" ");

    if (inputCuenta.getText().toString().trim().isEmpty()) {
      inputLayoutCuenta.setError(context.getString(R.string.err_msg_empty_cuenta));
      requestFocus(inputCuenta);
      return false;
    } else if (espacios.length > 1) {
      inputLayoutCuenta.setError(context.getString(R.string.err_msg_espacions_en_blanco));
      requestFocus(inputCuenta);
      return false;
    } else if (inputCuenta.getText().toString().trim().length() != 15 && pos_tipo == 0) {
      inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
      requestFocus(inputCuenta);
      return false;
    } else if (pos_tipo == 0 && !inputCuenta.getText().toString().trim().substring(0,2).contains("01")) {
      inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta_cuenta));
      requestFocus(inputCuenta);
      return false;
    } else if (inputCuenta.getText().toString().trim().length() != 13 && pos_tipo == 1) {
      inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta));
      requestFocus(inputCuenta);
      return false;
    }

        return true;
    }

    /**
     * Checks only that the dropdown shows some text. The chosen position is read later in
     * submitForm.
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

  private void requestFocus(View view) {
    if (view.requestFocus()) {
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  /**
   * Looks up the typed text exactly as entered, untrimmed. It adds a Factura, using the current
   * dropdown position as its type, only when no stored record matches, so resubmitting the same
   * text adds no second entry. The host activity, whether MainActivity2 or MainActivity, then
   * refreshes its menu through UpdateMenu.
   */
  public void nuevoDatos() {

    String edit_factura = inputCuenta.getText().toString();

    List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

    if (c_list.size() == 0) {
      Factura factura = new Factura();

      factura.setFactura(edit_factura);
      factura.setTipo_Factura(spinnerTipo.getPosition_select());

      DatabaseManager.getInstance().addFactura(factura);
    }

    if (getActivity() instanceof MainActivity2) {
      ((MainActivity2) getActivity()).UpdateMenu();
    }else if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).UpdateMenu();
    }
  }

  /**
   * Shows a confirmation whose message is rendered from HTML markup. On confirm it pops the back
   * stack and starts an ACTION_CALL intent for the given Uri, ignoring any exception from either
   * step. Cancel only dismisses the dialog.
   */
  public void createAlertDialog(String mensaje_dialog, final ViewGroup group, final Uri number){
    AlertDialog.Builder builder = new AlertDialog.Builder(group.getContext());
    builder.setTitle(R.string.confirm)
            .setMessage(Html.fromHtml(mensaje_dialog))
            .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                try {
                  getFragmentManager().popBackStack();
                  Intent dial = new Intent(Intent.ACTION_CALL, number);

                  startActivity(dial);
                } catch (Exception e) {
                }
              }
            })
            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
              }
            })
            .show();
  }
}

/*
 * Builds a form to query recent bank operations. A drop-down filled from the
 * array_ultimas_operaciones resource picks the query type, and the inherited account controls pick
 * the account. Submit checks the type first, then the account selection, and stops at the first
 * failure. The chosen position becomes a one-based type id at the front of the parameter string.
 * The request always goes out as operation 48, through the dialog helper or the UssdSender
 * depending on isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class LastOperationsFragment extends AccountSelectionFragment {
    public String[] titles;
    public HistoryDropDownView spinnerTipo;
    public ArrayAdapter<CharSequence> adapter;
    public TextInputLayout inputLayoutTipo;
    public int pos_tipo;
    public TextView toolbar_title;
    private Button btnAceptar;
    /**
     * Item clicks do nothing here; submitForm reads the selected position straight from the
     * drop-down.
     */
    public HistoryDropDownView.OnItemClickListener btnUltOper = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.enomp89gme5nr, container, false);
        context = container.getContext();

        manager = new UssdSender(this.context, this);

        this.toolbar_title = rootView.findViewById(R.id.toolbar_title);
        this.toolbar_title.setText(R.string.title_consultar_ultimas_oper_banco);

        DatabaseManager.init(context);

        // Read from the same array that feeds the adapter, so its indexes match the drop-down
        // positions.
        titles = getResources().getStringArray(R.array.array_ultimas_operaciones);

        inputLayoutTipo = rootView.findViewById(R.id.input__layout_tipo_cuenta);
        inputLayoutTipo.setVisibility(View.VISIBLE);

        spinnerTipo = rootView.findViewById(R.id.spinnerTipoNautaCuenta);
        adapter = ArrayAdapter.createFromResource(this.context,
                R.array.array_ultimas_operaciones,
                android.R.layout.simple_list_item_1);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerTipo.setAdapter(adapter);
        spinnerTipo.setOnItemClickListener(btnUltOper);

        initComponentesCuentas(this.rootView, ProductCategory.Metropolitano);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    //Desencadena en la consulta de las ultimas operaciones bancarias del usuario
    @Override
    public void submitForm() {
        super.submitForm();

        // The type is checked before the accounts, so with both missing only the type error shows.
        if (!validateTipoCuenta()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();
        String msg, cadena;
        String id_operacion;

        pos_tipo = spinnerTipo.getPosition_select();
        id_operacion = String.valueOf(pos_tipo + 1);//id_operacion queda determinado por el estado escogido
        msg = "Desea consultar las ultimas operaciones de:" + spinnerTipo.getText();
        // Position 0 gives id "1" and position 2 gives "3". With monedaTarjeta "1" and
        // cuentaOrigen "1234", position 0 yields "1*1*1234".
        cadena = id_operacion + "*" + monedaTarjeta + "*" + cuentaOrigen;
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "48", cadena, msg, (ViewGroup) this.rootView.findViewById(R.id.frmView), getFragmentManager());
        } else
            manager.principalEnviarUSSD(this.context, "110", "48", "03", MAX_PARAMETERS_PQUETE, cadena, msg, (ViewGroup) this.rootView.findViewById(R.id.frmView), getFragmentManager());
    }

    private boolean validateTipoCuenta() {
        // Blank or whitespace-only text counts as no selection. The error goes on the wrapping
        // input layout, and focus moves to the drop-down.
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        }

        // A later valid submit clears the error left by an earlier failure.
        inputLayoutTipo.setErrorEnabled(false);

        return true;
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public void onUssdResponseReceived(String status) {
    }

    @Override
    public void onCloseAndBack() {
        // Same close path as the other query fragments: pop the back stack, fall back to a back
        // press, and swallow any failure of both.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}

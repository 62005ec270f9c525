/*
 * Builds a balance-query screen: it inflates the layout, titles it and sets up the inherited
 * account selection for Metropolitano. On accept it sends the chosen currency and origin account,
 * with code "46" and a confirmation question, to QGlJk8Vy8M.actionCallUSSDBack. Nothing is stored,
 * because nuevoDatos does nothing.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.bancos.metro.saldo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.RiLheFV7vJ;

public class BalanceFragment extends RiLheFV7vJ {

    public TextView toolbar_title;
    public Button btnAceptar;
    public String tipoServicio = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.f9dq2z996imrws, container, false);

        // Stores the container's context in the inherited field while initialising the store; a
        // null container would throw.
        gBvJ17CNUh.init(context = container.getContext());

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Consultar Saldo");


        initComponentesCuentas(rootView, J7YYl2cwTyB.Metropolitano);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // Only the inherited account selection is checked, since this screen has no account field.
        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        // With currency M and origin C this gives "M*C".
        String ussd = monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmView);
        QGlJk8Vy8M.actionCallUSSDBack(context, "46", ussd, "\u00bfDesea consultar el saldo de su tarjeta?", viewGroup, getFragmentManager());
    }

    @Override
    public void nuevoDatos() {

    }
}

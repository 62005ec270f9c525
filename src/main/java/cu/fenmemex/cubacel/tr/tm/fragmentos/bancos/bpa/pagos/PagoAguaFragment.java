/*
 * Builds the water-account payment form and sends the payment request. onCreateView loads the
 * stored Factura entries of type 2 from gBvJ17CNUh into two places: the account autocomplete field
 * and the search picker built by loadSearchSpinner. It also fills the region dropdown from a
 * resource array. On Aceptar, submitForm validates the input, stores a new account through
 * nuevoDatos, and passes a '*'-joined command with code "51" to QGlJk8Vy8M.actionCallUSSDBack.
 * onCreateView must run first, because it sets rootView, context and the lists that the other
 * methods read.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.bancos.bpa.pagos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.GGK09LUcFx;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.utilidades.kFxKu3jtJK;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.RiLheFV7vJ;

import java.util.ArrayList;
import java.util.List;

import n.a.a.a;
import n.a.a.d;

public class PagoAguaFragment extends RiLheFV7vJ {

    //region [ Properties ]
    public kFxKu3jtJK spRegionPago;
    public TextInputLayout lyRegionPago;
    public ArrayAdapter<CharSequence> adapterRegionPago;
    public TextInputLayout inputLayoutCuenta;
    public AutoCompleteTextView inputCuenta;
    public Button btnAceptar;
    public ImageButton btSearchAccount;
    /**
     * One-based position of the picked region, written by spClickRegionPago; it stays 0 until an
     * item is chosen.
     */
    public int idRegionPago;
    public TextView title;
    /**
     * Holds only the account numbers, in the same order as facturasLists, and serves as the
     * autocomplete suggestion source.
     */
    public List<String> facList;
    public List<Factura> facturasLists;
    /**
     * Built in loadSearchSpinner and reused by the search button's click handler.
     */
    public d spinnerDialog;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.d5t1zeoqyj73f, container, false);

        // The context comes from the container, so this fragment expects a non-null container.
        context = container.getContext();
        // init runs before the first getInstance() call made in this method.
        gBvJ17CNUh.init(context);
        // The type value 2 matches the Tipo_Factura that nuevoDatos stores with newly typed
        // accounts.
        facturasLists = gBvJ17CNUh.getInstance().getFacturasListsTipoCuenta(2);
        facList = new ArrayList<>();
        for (Factura f : facturasLists) facList.add(f.getFactura());

        //region [ findViewById ]
        title = (TextView) rootView.findViewById(R.id.toolbar_title);
        title.setText(R.string.title_pago_agua);


        lyRegionPago = (TextInputLayout) rootView.findViewById(R.id.lyRegionPago);
        spRegionPago = (kFxKu3jtJK) rootView.findViewById(R.id.spRegionPago);

        adapterRegionPago = ArrayAdapter.createFromResource(context,
                R.array.array_agua_region,
                android.R.layout.simple_list_item_1);
        adapterRegionPago.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRegionPago.setAdapter(adapterRegionPago);
        spRegionPago.setOnItemClickListener(spClickRegionPago);

        ArrayAdapter<String> adapterCuenta = new ArrayAdapter<>
                (context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapterCuenta);

        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full suggestion list even when nothing has been typed.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        // When arguments are present they must hold a "factura" key, because its value is read and
        // converted with toString() directly.
        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
        }
        initComponentesCuentas(rootView, J7YYl2cwTyB.BPA);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitForm();
            }
        });
        //endregion

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty account list shows a short message instead of calling the
                // picker.
                if (facturasLists == null || facturasLists.size() <= 0){
                    Toast.makeText(context,"No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                } else spinnerDialog.i();
            }
        });

        // This must run after facturasLists is loaded, since the picker entries are built from it.
        loadSearchSpinner();

        return rootView;
    }

    //region [ Methods ]
    private void loadSearchSpinner(){
        try {

            // items is an instance field, so clearing it keeps a repeated onCreateView on the same
            // fragment from appending duplicate entries.
            items.clear();
            if(facturasLists != null && facturasLists.size() > 0){
                for(Factura i : facturasLists) {
                    String Value = i.getFactura();

                    // Ahora obtenemos el nombre
                    try {
                        // A positive client id prefixes the entry with the client name, e.g.
                        // "<name> 12345". If the lookup throws, the entry falls back to the bare
                        // number, so each Factura still adds exactly one entry.
                        if (i.getId_client() > 0)
                            Value = gBvJ17CNUh.getInstance().getClientListWithId(i.getId_client()).getName() + " " + i.getFactura();
                    }catch (Exception e){

                        Value = i.getFactura();

                    }

                    items.add(Value);
                }
            }


            spinnerDialog=new d(getActivity(), items,"Seleccione", R.style.DialogAnimations_SmileWindow,"Cerrar");
            spinnerDialog.f(true);
            spinnerDialog.g(false);

            spinnerDialog.a(new a() {
                @Override
                public void a(String s, int pos) {
                    // Because there is one entry per Factura, pos is also the index into
                    // facturasLists. The field receives the plain account number, not the
                    // displayed name.
                    Factura item = facturasLists.get(pos);

                    inputCuenta.setText(item.getFactura());
                }
            });

        }catch (Exception e){
        }
    }

    /**
     * Stores the typed account as a type 2 Factura only when no stored Factura matches that exact
     * text, which avoids duplicates. It then asks the host activity to refresh its menu.
     */
    @Override
    public void nuevoDatos(){

        String facturaName = inputCuenta.getText().toString();

        if(gBvJ17CNUh.getInstance().getFacturaListsWithFactura(facturaName).size() == 0){

            Factura factura = new Factura();
            factura.setFactura(facturaName);
            factura.setTipo_Factura(2);
            gBvJ17CNUh.getInstance().addFactura(factura);
        }


        // Only MainActivity and GGK09LUcFx hosts are refreshed; any other host is left untouched.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).UpdateMenu();
        } else if(getActivity() instanceof GGK09LUcFx){
            ((GGK09LUcFx)getActivity()).UpdateMenu();
        }
    }



    /**
     * Text that is empty after trimming sets the error message and moves focus to the field; valid
     * text turns the error display off.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateRegion() {
        if (spRegionPago.getText().toString().trim().isEmpty()) {
            lyRegionPago.setError("Seleccione la región de pago");
            requestFocus(spRegionPago);
            return false;
        } else {
            lyRegionPago.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The checks run in order and stop at the first failure, so nothing is stored or sent for
     * invalid input.
     */
    @Override
    public void submitForm() {
        super.submitForm();
        if (!validateCuenta()) return;
        if (!validateSelectionAccounts()) return;

        // The account is stored before actionCallUSSDBack is called, so the save does not depend
        // on what that call does next.
        nuevoDatos();

        String cuenta_destino = inputCuenta.getText().toString().trim();

        String msgd = "¿ Desea pagar la cuenta de agua: " + cuenta_destino + " ?";

        // For account "12345", the command starts with "12345*0*", followed by monedaTarjeta, then
        // "*", then cuentaOrigen.
        String baseCommand = cuenta_destino + "*0*" + monedaTarjeta + "*" + cuentaOrigen ;

        QGlJk8Vy8M.actionCallUSSDBack(context, "51", baseCommand, msgd,
                (ViewGroup) rootView.findViewById(R.id.frmElectricidad), getFragmentManager());
    }
    //endregion

    //region [ Listeners ]
    public kFxKu3jtJK.OnItemClickListener spClickRegionPago = new kFxKu3jtJK.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Converts the zero-based list position to one-based, so the first region becomes 1.
            idRegionPago = position + 1;
        }
    };
    //endregion


    public ArrayList<String> items = new ArrayList<>();
}

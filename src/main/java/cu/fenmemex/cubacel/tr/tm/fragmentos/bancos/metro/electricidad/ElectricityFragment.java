/*
 * Lets the user pay an electricity account. The account field autocompletes from stored Factura
 * records of type 1, and a search dialog lists the same records, prefixed by the client name when
 * one is linked. submitForm validates the input, saves the account if it is new, and hands a built
 * USSD string with code "41" to QGlJk8Vy8M.actionCallUSSDBack. facturasLists, loaded once in
 * onCreateView, is shared by the autocomplete, the search button and the dialog callback, so the
 * dialog's indexes hold only while it is unchanged. The chosen currency and origin account come
 * from inherited state set up by initComponentesCuentas.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.bancos.metro.electricidad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.GGK09LUcFx;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.RiLheFV7vJ;

import java.util.ArrayList;
import java.util.List;

import n.a.a.a;
import n.a.a.d;

public class ElectricityFragment extends RiLheFV7vJ {

    public TextInputLayout inputLayoutCuenta;
    public AutoCompleteTextView inputCuenta;
    public Button btnAceptar;


    public ImageButton btSearchAccount;
    /**
     * Records of type 1 read in onCreateView; loadSearchSpinner and the dialog callback both index
     * into it, so its order must match items.
     */
    public List<Factura> facturasLists;
    public d spinnerDialog;
    /**
     * Dialog labels, one per entry of facturasLists and in the same order, rebuilt by
     * loadSearchSpinner.
     */
    public ArrayList<String> items = new ArrayList<>();

    @Override
    public void nuevoDatos() {
        String factura = inputCuenta.getText().toString();
        List<Factura> listsFactura = gBvJ17CNUh.getInstance().getFacturaListsWithFactura(factura);
        if (listsFactura.size() == 0) {
            Factura f = new Factura();
            f.setFactura(factura);
            // Type 1 is the same filter onCreateView uses, so the saved account shows in the
            // autocomplete the next time the view is built.
            f.setTipo_Factura(1);
            gBvJ17CNUh.getInstance().addFactura(f);
        }

        // Only these two host types get a menu refresh; any other host skips it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof GGK09LUcFx) {
            ((GGK09LUcFx) getActivity()).UpdateMenu();
        }
    }

    /**
     * Plain account strings backing the autocomplete adapter, one per entry of facturasLists.
     */
    public List<String> facList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.jkwy96dgbguhm, container, false);

        // The container's context is stored in the inherited context field and also used to init
        // the store before getInstance is called below; a null container would throw here.
        gBvJ17CNUh.init(context = container.getContext());

        facturasLists = gBvJ17CNUh.getInstance().getFacturasListsTipoCuenta(1);
        facList = new ArrayList<>();
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }

        ArrayAdapter<String> stringArrayAdapter =
                new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(stringArrayAdapter);

        inputLayoutCuenta.setHint(getString(R.string.txt_id_de_cajero));
        // Tapping the field opens the full suggestion list without typing anything.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();

            }
        });
        // A caller that supplies arguments must include the "factura" key, since its value is read
        // and converted with toString.
        if (getArguments()!= null){
            inputCuenta.setText(getArguments().get("factura").toString());
        }
        initComponentesCuentas(rootView, J7YYl2cwTyB.Metropolitano);


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing list shows a toast instead of opening the dialog.
                if (facturasLists != null && facturasLists.size() > 0)
                    spinnerDialog.i();
                else
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
            }
        });

        // Runs after facturasLists is loaded, since the labels are built from it.
        loadSearchSpinner();

        return rootView;
    }

    /**
     * Builds one label per Factura: the account alone, or the client name, a space and the account
     * when getId_client() is positive and the lookup succeeds. For example, a client named X with
     * account 1234567890123 shows as "X 1234567890123". A failed lookup keeps the plain account,
     * and any failure while building the dialog leaves spinnerDialog as it was.
     */
    private void loadSearchSpinner() {
        items.clear();
        try {
            if (facturasLists != null && facturasLists.size() > 0) {
                for (Factura factura : facturasLists) {
                    String name = factura.getFactura();
                    try {
                        if (factura.getId_client() > 0) {
                            name = gBvJ17CNUh.getInstance().getClientListWithId(factura.getId_client()).getName() + " " + factura.getFactura();
                        }

                    } catch (Exception ex) {

                    }

                    items.add(name);
                }
            }
            spinnerDialog = new d(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.f(true);
            spinnerDialog.g(false);

            spinnerDialog.a(new a() {
                @Override
                public void a(String s, int i) {
                    // The index i maps straight into facturasLists because items was filled from
                    // it one-to-one and in order.
                    Factura factura = facturasLists.get(i);
                    inputCuenta.setText(factura.getFactura());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Checks run in order: non-empty trimmed text, then a trimmed length of exactly 13 characters,
     * then the inherited currency check. The first failure returns false, and only the error it
     * sets is shown; for example "123456789012" (12 characters) gets the length message. The
     * field's error is cleared only when all three checks pass.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {

            if (inputCuenta.getText().toString().trim().length() != 13) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_metro));
                requestFocus(inputCuenta);
                return false;
            }

            if (!validateTipoMoneda()) {
                return false;
            }

            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // Nothing is saved or sent until both the account and the inherited account selection
        // validate, so invalid input never reaches nuevoDatos.
        if (!validateCuenta()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();

        String title = "Desea pagar la cuenta de electricidad: " + cuenta;
        // With account 1234567890123, currency M and origin C this gives "1234567890123*0*M*C";
        // the account is the trimmed text.
        String ussd = cuenta + "*" + "0" + "*" + monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmElectricidad);
        QGlJk8Vy8M.actionCallUSSDBack(context, "41", ussd, title, viewGroup, getFragmentManager());
    }
}

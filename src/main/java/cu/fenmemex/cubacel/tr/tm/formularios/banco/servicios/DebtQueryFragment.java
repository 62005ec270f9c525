/*
 * Lets the user query the debt on a telephone or an electricity bill. It suggests every account
 * stored through XDhO1BZIip and takes the bill type from a Q63XihGuqW selector filled from the
 * consultar_cuenta array. Arguments can prefill both the account and the type. submitForm runs the
 * steps in a fixed order: it checks the type, reads the selected position into pos_tipo, validates
 * the account against that type's rules, and stores the account through nuevoDatos. It then passes
 * "<1|2>*<cuenta>" to HenC4W1e21.actionCallUSSDBack with the code "47".
 */
package cu.fenmemex.cubacel.tr.tm.formularios.banco.servicios;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.Ym7zfJLSDY;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.XDhO1BZIip;
import cu.fenmemex.cubacel.tr.tm.basedatos.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.oGyVZd8CaU;
import cu.fenmemex.cubacel.tr.tm.comunes.HenC4W1e21;
import cu.fenmemex.cubacel.tr.tm.comunes.Q63XihGuqW;

import java.util.ArrayList;
import java.util.List;

import myobfuscated.vu;

public class DebtQueryFragment extends Fragment {

    View rootView;
    Context context;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;
    private Button btnAceptar;

    /**
     * The selector's text is checked by validateTipoCuenta, and its getPosition_select value
     * decides both the USSD prefix and the type stored by nuevoDatos.
     */
    Q63XihGuqW spinnerTipo;
    TextInputLayout inputLayoutTipo;
    ArrayAdapter adapter;
    String tipoCuenta;
    String[] titles;
    /**
     * Holds 0 for a telephone bill and 1 for an electricity bill; validateCuenta reads it, so
     * submitForm must set it before validating the account.
     */
    int pos_tipo;

    final CharSequence[] items = {"Factura Telefónica","Factura Eléctrica"};
    int id_tipo_cuenta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_consulta, container, false);
        context=container.getContext();
        XDhO1BZIip.init(context);
        // Unlike the payment form, every stored account is suggested, whatever its type.
        List<Factura> obj=XDhO1BZIip.getInstance().getAllFacurasLists();

        List<String> to_view=new ArrayList<>();
        for (Factura item:obj
                ) {
            to_view.add(item.getFactura());
        }

        final ArrayAdapter<String> adapter =new ArrayAdapter<String>(context,android.R.layout.simple_dropdown_item_1line,to_view);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.inputCuenta);
        inputCuenta.setAdapter(adapter);


        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submitForm();
            }
        });
        // titles comes from the same array resource as the selector's adapter, so titles[i] is the
        // label at selector position i.
        titles =getResources().getStringArray(R.array.consultar_cuenta);
        //configura el inputLayout
        inputLayoutTipo = (TextInputLayout) rootView.findViewById(R.id.input_layout_consulta_tipo);
        //Configura el spinner

        spinnerTipo = (Q63XihGuqW) rootView.findViewById(R.id.spinner_tipo_consulta);

        this.adapter = ArrayAdapter.createFromResource(context, R.array.consultar_cuenta, android.R.layout.simple_list_item_1);
        this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(this.adapter);

        if (getArguments() != null) {
            inputCuenta.setText(getArguments().get("factura").toString());
            // "telefono" selects titles[0] and "electrica" selects titles[1]; any other value
            // leaves the selector's text unchanged.
            switch (getArguments().get("tipo").toString()) {
                case "telefono":
                    spinnerTipo.setText(titles[0]);
                    id_tipo_cuenta=0;
                    break;
                case "electrica":
                    spinnerTipo.setText(titles[1]);
                    id_tipo_cuenta=1;
                    break;
            }
        }

        return rootView;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating form
     */
    public final void submitForm() {


        // This text match is replaced at the next assignment, so the position that validateCuenta
        // sees is the one from getPosition_select.
        if(spinnerTipo.getText().toString().contains(titles[0]))
            pos_tipo=0;
        else if(spinnerTipo.getText().toString().contains(titles[1]))
            pos_tipo=1;
        if (!validateTipoCuenta()) {
            return;
        }
        pos_tipo=spinnerTipo.getPosition_select();
        String nido="";
        // Position 0 maps to the prefix "1" and every other position maps to "2".
        if(pos_tipo==0)
            nido="1";
        else
            nido="2";
        // Account validation comes after pos_tipo is fixed, because the allowed lengths and the
        // prefix check depend on the bill type.
        if (!validateCuenta()) {
            return;
        }
        nuevoDatos();
        String text_cuenta = inputCuenta.getText().toString().trim();

        String text_alerta="Desea consultar la deuda de la factura: "+ text_cuenta;
        // A telephone account "01234567890123" at position 0 yields "1*01234567890123".
        String ussd = nido+"*"+text_cuenta;
        ViewGroup mView = (ViewGroup) rootView.findViewById (R.id.container_consulta);
        HenC4W1e21.actionCallUSSDBack(context,"47", ussd, text_alerta,mView, getFragmentManager());
    }

    private boolean validateCuenta() {
        // Splitting the trimmed text on spaces gives more than one piece only when a space sits
        // inside it, for example "0123 456" gives two pieces.
        String[] prubas=inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_cuenta));
            requestFocus(inputCuenta);
        }
        else if (prubas.length>1){
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_cuenta3));
            requestFocus(inputCuenta);
        }else if(!((inputCuenta.getText().toString().trim().length()==15)||(inputCuenta.getText().toString().trim().length()==14))&&(pos_tipo==0)){
            inputLayoutCuenta.setError(getString(R.string.err_msg_cuenta4));
            requestFocus(inputCuenta);
        }else if((pos_tipo==0) && !(inputCuenta.getText().toString().trim().substring(0,2).contains("01"))){
            inputLayoutCuenta.setError(getString(R.string.err_msg_cuenta1));
            requestFocus(inputCuenta);
        }else if(!(inputCuenta.getText().toString().trim().length()==13)&&(pos_tipo==1)){
            inputLayoutCuenta.setError(getString(R.string.err_msg_cuenta2));
            requestFocus(inputCuenta);
        }else
            return true;

        return false;
    }

    /**
     * The only rule here is that the selector's text is not blank; on success the error is
     * cleared.
     */
    private boolean validateTipoCuenta() {
        if (spinnerTipo.getText().toString().trim().isEmpty()) {
            inputLayoutTipo.setError("Seleccione el tipo de servicio");
            requestFocus(spinnerTipo);
            return false;
        }else {
            inputLayoutTipo.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * The chained calls on vu pass the confirmation title, the message parsed as HTML, and a
     * "Confirmar" and a "Cancelar" listener; confirming dials the given tel-style Uri.
     */
    public void createAlertDialog(String message, ViewGroup mView, final Uri number) {
        vu ad = new vu(mView.getContext());
        ad.iBu38aCLWSsRGhH(R.string.titulo_confirmacion_alert)
                .P5TrFEz5WQQhKQQ(Html.fromHtml(message))
                .iBu38aCLWSsRGhH("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // From Android M on, CALL_PHONE is a runtime permission; when it is
                        // missing, the permission is requested and no call is placed in that tap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, HenC4W1e21.REQUEST_CALL_PHONE);
                            } else
                                context.startActivity(new Intent(Intent.ACTION_CALL, number));
                        } else
                            context.startActivity(new Intent(Intent.ACTION_CALL, number));


                        dialog.dismiss();
                    }
                })
                .P5TrFEz5WQQhKQQ("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).P5TrFEz5WQQhKQQ();
    }

    /**
     * Unlike the payment form, the stored type is the selector position, so telephone accounts are
     * saved as 0 and electricity accounts as 1.
     */
    public void nuevoDatos() {
        Factura item;
        String dato=inputCuenta.getText().toString();
        List<Factura> tmp=XDhO1BZIip.getInstance().getFacturaListsWithFactura(dato);
        if(tmp.size()==0) {
            item=new Factura();
            item.setFactura(dato);
            item.setTipo_Factura(spinnerTipo.getPosition_select());
            XDhO1BZIip.getInstance().addFactura(item);
        }

        if (getActivity() instanceof Ym7zfJLSDY)
            ((Ym7zfJLSDY)getActivity()).UpdateMenu();
        else if(getActivity() instanceof oGyVZd8CaU)
            ((oGyVZd8CaU)getActivity()).UpdateMenu();


    }
}

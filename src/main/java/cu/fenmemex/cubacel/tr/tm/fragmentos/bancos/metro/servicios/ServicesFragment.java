/*
 * Shows the Metropolitano bank services as a list. initData builds ten J1umLHr4XmE entries, each
 * with a title, subtitle, icon, type Post and an FqnCfEK7ld operation, and gives them to an
 * rI8Lqaf9Pl adapter. The adapter reports taps to onItemClickListener, which maps the operation to
 * its fragment and puts it in R.id.containerView. Two dialog helpers build a card-reprint USSD
 * from the first stored AppConfig and a chosen currency, ask for confirmation, and dial it with
 * ACTION_CALL. onCreateView sets context and rvseguridad before initData runs, because initData
 * needs both.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.bancos.metro.servicios;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.utilidades.O5ZrUqooiZ;
import cu.fenmemex.cubacel.tr.tm.listas.J1umLHr4XmE;
import cu.fenmemex.cubacel.tr.tm.listas.l1VonxdukzU.z1fWAfDSaP;
import cu.fenmemex.cubacel.tr.tm.listas.rI8Lqaf9Pl;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.FqnCfEK7ld;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.AppConfig;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.FpKQNIbWiJ;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.K80RFxV2r8O;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.MOY4kqnsGJ;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.O0b67dbFAnC.BuYb9hSnbK;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.O0b67dbFAnC.DBVjk3OyPg;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.O0b67dbFAnC.HHslNCw8XS;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.O0b67dbFAnC.tQuLhvHoBe;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.YcXBsFxcqv;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.aZY8Oh1MjO;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.xvG2cvQsZSN.JQlV6UQkxDj.y5jRaTR0ueW;

import i.n.d.r_2;
import i.v.e.g_2;

import java.util.ArrayList;
import java.util.List;

public class ServicesFragment extends Fragment {


    public View rootView;
    /**
     * List of service entries, configured in onCreateView and filled by initData.
     */
    public RecyclerView rvseguridad;
    /**
     * Set from the container in onCreateView and used by initData, the toasts and both dialogs, so
     * none of them work before the view is created.
     */
    public Context context;
    /**
     * Receives taps from the adapter; only onGetItemClick acts, and the position callback is
     * empty.
     */
    public rI8Lqaf9Pl.OnItemClickListener onItemClickListener = new rI8Lqaf9Pl.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, FqnCfEK7ld operacion) {
            r_2 fm;
            // fm is obtained on every tap, before the operation is checked, but is used only when
            // a fragment was chosen, so the default case never alters the container.
            fm = getActivity().getSupportFragmentManager().m();
            Fragment fragment = null;
            if (operacion != null) {
                switch (operacion) {
                    case METROCambioLimite:
                        fragment = new BuYb9hSnbK();
                        break;
                    case METROAsociarCuenta:
                        fragment = new aZY8Oh1MjO();
                        break;
                    case METROActualizarcuenta:
                        fragment = new YcXBsFxcqv();
                        break;
                    case METROCambioPin:
                        fragment = new HHslNCw8XS();
                        break;
                    case METROEliminarregistro:
                        fragment = new MOY4kqnsGJ();
                        break;
                    case METROReimprimirTarjeta:
                        fragment = new DBVjk3OyPg();
                        break;
                    case METROPinDigital:
                        fragment = new FpKQNIbWiJ();
                        break;
                    case METROConvertirCuenta:
                        fragment = new tQuLhvHoBe();
                        break;
                    case METROImprimirMLC:
                        fragment = new y5jRaTR0ueW();
                        break;
                    case METRORegistrarse:
                        fragment = new K80RFxV2r8O();
                        break;
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }

                if (fragment != null) {
                    // replace the container content and commit
                    fm.p(R.id.containerView, fragment);
                    fm.f(null);
                    fm.h();
                }
            }
        }
    };


    /**
     * Adds ten entries in the order they appear in the list, all of type Post, each with the
     * FqnCfEK7ld operation that onGetItemClick switches on. A new entry needs a matching case
     * there, or a tap on it only shows a toast. The listener is set on the adapter after the
     * adapter is attached to rvseguridad.
     */
    private void initData() {

        List<J1umLHr4XmE> sers = new ArrayList<>();

        J1umLHr4XmE register = new J1umLHr4XmE();
        register.setTitulo("Registrarse");
        register.setSubtitulo("Registrarse en el sistema");
        register.setIcono(R.drawable.banco_metro_registro);
        register.setType(z1fWAfDSaP.Post);
        register.setOperacion(FqnCfEK7ld.METRORegistrarse);
        sers.add(register);

        J1umLHr4XmE cambioLimite = new J1umLHr4XmE();
        cambioLimite.setTitulo("Cambio de Límites");
        cambioLimite.setSubtitulo("Cambio de límites de las cuentas bancarias");
        cambioLimite.setIcono(R.drawable.banco_metro_cambio_limite);
        cambioLimite.setType(z1fWAfDSaP.Post);
        cambioLimite.setOperacion(FqnCfEK7ld.METROCambioLimite);
        sers.add(cambioLimite);


        J1umLHr4XmE eliminarRegistro = new J1umLHr4XmE();
        eliminarRegistro.setTitulo("Eliminar Registro");
        eliminarRegistro.setSubtitulo("Eliminar registro asociado a su tarjeta");
        eliminarRegistro.setIcono(R.drawable.banco_metro_eliminar);
        eliminarRegistro.setType(z1fWAfDSaP.Post);
        eliminarRegistro.setOperacion(FqnCfEK7ld.METROEliminarregistro);
        sers.add(eliminarRegistro);


        J1umLHr4XmE cambioPIN = new J1umLHr4XmE();
        cambioPIN.setTitulo("Cambio de PIN");
        cambioPIN.setSubtitulo("Cambio de PIN de la tarjeta de Telebanca");
        cambioPIN.setIcono(R.drawable.banco_metro_clave);
        cambioPIN.setType(z1fWAfDSaP.Post);
        cambioPIN.setOperacion(FqnCfEK7ld.METROCambioPin);
        sers.add(cambioPIN);


        J1umLHr4XmE vinuclarCuenta = new J1umLHr4XmE();
        vinuclarCuenta.setTitulo("Asociar Cuenta");
        vinuclarCuenta.setSubtitulo("Asociar cuenta a tarjeta telebanca");
        vinuclarCuenta.setIcono(R.drawable.banco_metro_telebanca_vincular);
        vinuclarCuenta.setType(z1fWAfDSaP.Post);
        vinuclarCuenta.setOperacion(FqnCfEK7ld.METROAsociarCuenta);
        sers.add(vinuclarCuenta);


        J1umLHr4XmE actualizacion = new J1umLHr4XmE();
        actualizacion.setTitulo("Actualizar Cuenta");
        actualizacion.setSubtitulo("Actualizar cuentas asociadas a su tarjeta telebanca");
        actualizacion.setIcono(R.drawable.banco_metro_actualizar);
        actualizacion.setType(z1fWAfDSaP.Post);
        actualizacion.setOperacion(FqnCfEK7ld.METROActualizarcuenta);
        sers.add(actualizacion);

        J1umLHr4XmE reimpresion = new J1umLHr4XmE();
        // Unlike the other entries, this title and subtitle come from string resources.
        reimpresion.setTitulo(getString(R.string.title_reimprimir_tarjeta));
        reimpresion.setSubtitulo(getString(R.string.sub_reimprimir_tarjeta));
        reimpresion.setIcono(R.drawable.banco_metro_reimprimir);
        reimpresion.setType(z1fWAfDSaP.Post);
        reimpresion.setOperacion(FqnCfEK7ld.METROReimprimirTarjeta);
        sers.add(reimpresion);

        J1umLHr4XmE pinDigital = new J1umLHr4XmE();
        pinDigital.setTitulo("Generar Código PIN");
        pinDigital.setSubtitulo("PIN no impreso");
        pinDigital.setIcono(R.drawable.banco_metro_pin_digital);
        pinDigital.setType(z1fWAfDSaP.Post);
        pinDigital.setOperacion(FqnCfEK7ld.METROPinDigital);
        sers.add(pinDigital);

        J1umLHr4XmE imprimirMLR = new J1umLHr4XmE();
        imprimirMLR.setTitulo("Apertura de Cuenta");
        imprimirMLR.setSubtitulo("Apertura de Cuenta en USD con respaldo en MLC");
        imprimirMLR.setIcono(R.drawable.banco_metro_imprimir_mlc);
        imprimirMLR.setType(z1fWAfDSaP.Post);
        imprimirMLR.setOperacion(FqnCfEK7ld.METROImprimirMLC);
        sers.add(imprimirMLR);

        J1umLHr4XmE convertirCuenta = new J1umLHr4XmE();
        convertirCuenta.setTitulo("Convertir Cuenta");
        convertirCuenta.setSubtitulo("Convertir cuenta CUC a CUP");
        convertirCuenta.setIcono(R.drawable.banco_metro_convertir);
        convertirCuenta.setType(z1fWAfDSaP.Post);
        convertirCuenta.setOperacion(FqnCfEK7ld.METROConvertirCuenta);
        sers.add(convertirCuenta);

        // The adapter receives context and the entry list, and it is what later calls
        // onItemClickListener.
        rI8Lqaf9Pl adapter = new rI8Lqaf9Pl(context, sers);
        rvseguridad.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.whc0gkdzkdx2a, container, false);

        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new g_2());
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter's
        // contents change, which fits here since the list is built once.
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);

        initData();

        return rootView;
    }

    /**
     * Asks for confirmation and, on "Si", dials the given USSD URI with ACTION_CALL, which places
     * the call directly and needs the call-phone permission. Any exception from starting the call
     * is swallowed, so a failure shows nothing. "No" only dismisses the dialog.
     */
    private void showDialogReimprimirTarjetas(final String ussd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea reimprimir la tarjeta en la moneda soleccionada? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The string must be a full tel: URI, as built by
                // showDialogTipoMonedaReimprimirTarjeta.
                Uri dialUri = Uri.parse(ussd);
                try {

                    Intent intentDialer = new Intent(Intent.ACTION_CALL, dialUri);
                    context.startActivity(intentDialer);

                } catch (Exception ex) {

                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads the prefix code and number from the first AppConfig in the store; with no config both
     * stay empty, and the USSD is still built from them. Picking a currency opens the confirmation
     * dialog from showDialogReimprimirTarjetas on top of this chooser.
     */
    private void showDialogTipoMonedaReimprimirTarjeta() {
        List<AppConfig> listsConfig = gBvJ17CNUh.getInstance().getAllAppConfigLists();
        String prepago = "";
        String number = "";

        if (listsConfig.size() > 0) {
            prepago = listsConfig.get(0).getCodigo();
            number = listsConfig.get(0).getNumber();
        }

        final String codigoFinal = prepago;
        final String numeroFinal = number;

        final CharSequence[] arrTipoMoneda = new CharSequence[]{"CUP", "CUC"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione según la moneda la tarjeta a reimprimir:");

        // No item is preselected (-1), and a tap acts at once; the chooser itself stays open,
        // since tapping a single-choice item does not dismiss the dialog.
        builder.setSingleChoiceItems(arrTipoMoneda, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                O5ZrUqooiZ typingStr = new O5ZrUqooiZ();
                String code = "1";
                // Index 0 (CUP) gives code "1" and index 1 (CUC) gives "2"; the result is passed
                // through O5ZrUqooiZ.code before use.
                if (which == 0) {
                    code = "1";
                } else {
                    code = "2";
                }

                String tipoMoneda = typingStr.code(code);

                // The "#" is encoded as "%23" because a raw "#" in a URI would start its fragment
                // part. With code P, currency T and number N this gives "tel:*P*74*T*N%23".
                String ussd = "tel:*" + codigoFinal + "*74*" + tipoMoneda + "*" + numeroFinal + Uri.encode("#");
                showDialogReimprimirTarjetas(ussd);

            }
        });

        // "Salir" only dismisses the chooser.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

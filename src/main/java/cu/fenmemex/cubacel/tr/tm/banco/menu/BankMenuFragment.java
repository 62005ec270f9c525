/*
 * Builds the bank menu screen: a RecyclerView list of headed sections whose rows each carry an
 * OperationCode, plus a set of confirmation and currency-choice dialogs that start USSD requests
 * or a direct phone call. onCreateView inflates the layout, then initAdapter wires the list, then
 * initData fills it and attaches the click listener, so the adapter must exist before the items
 * are submitted. Each dialog reads the agent code from a new TransferMovilActivity to decide
 * whether the host activity is cast to MainActivity or to NavigationActivity. The chosen
 * activity's actionCallUSSD then receives a fixed code string, sometimes with a currency argument
 * of "1" or "2".
 */
package cu.fenmemex.cubacel.tr.tm.banco.menu;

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

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.adapter.list.HttpMetodo;
import cu.fenmemex.cubacel.tr.tm.adapter.list.OperationListAdapter;
import cu.fenmemex.cubacel.tr.tm.adapter.list.StickyHeaderDecoration;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCode;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose state (context, root view, adapter, list widgets) is filled during onCreateView
 * and shared by every helper and dialog below.
 */
public class BankMenuFragment extends Fragment {
    /**
     * Taken from the container in onCreateView and used for the layout manager, string lookups,
     * toasts, dialog builders and startActivity; it stays null until onCreateView has run.
     */
    public Context context;
    /**
     * Inflated root view; initAdapter looks up the RecyclerView through it, so it must be set
     * before initAdapter is called.
     */
    public View rootView;
    /**
     * Created in initAdapter and filled in initData through submitList; the list has no other data
     * source.
     */
    private OperationListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Sticky header decoration built around the same adapter instance that backs the RecyclerView.
     */
    private StickyHeaderDecoration HeaderItemDecoration;

    /**
     * Sets rootView, then context, then adapter, then data, in that order: initAdapter needs
     * rootView and context, and initData needs both context and the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.h2yf071v4mnkj, container, false);
        // Uses the container rather than the inflater, so this requires a non-null container; a
        // null container makes this line throw.
        context = container.getContext();
        initAdapter();
        // Called on every view creation, so the whole menu list is rebuilt and resubmitted each
        // time the view is recreated.
        initData();
        return rootView;
    }

    /**
     * Row click handler, created with the fragment and attached to the adapter at the end of
     * initData; it receives the OperationCode stored on the clicked row.
     */
    public OperationListAdapter.OnItemClickListener onItemClickListenerStick =  new OperationListAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View v, OperationCode op) {
            getActivity().getSupportFragmentManager().beginTransaction();

            // A null operation produces no reaction at all; a non-null one always reaches the
            // toast below.
            if(op != null) {
                switch (op) {
                }

                // Shows the operation's string form as a long toast, using the fragment context
                // captured in onCreateView.
                Toast.makeText(context, op.toString(), Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * Creates the adapter and a vertical LinearLayoutManager and binds both to the drawerList
     * RecyclerView in the inflated layout.
     */
    private void initAdapter() {
        adapter = new OperationListAdapter();
        layoutManager = new LinearLayoutManager(context);

        // The layout inflated in onCreateView must contain a view with this id; otherwise
        // findViewById yields null and the next call throws.
        recyclerView = rootView.findViewById(R.id.drawerList);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration gets a reference to the adapter, so it sees whatever list initData later
        // submits.
        HeaderItemDecoration = new StickyHeaderDecoration(adapter);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds the menu as one flat list in display order: each section starts with a Header row
     * that has only a title, followed by Post rows that each have title, subtitle, icon and
     * OperationCode. The result is four headers followed by two, seven, eleven and six operation
     * rows.
     */
    private void initData() {
        List<MenuItem2> items = new ArrayList<>();
        MenuItem2 item;
        // A fresh MenuItem2 is created before each row, so every list entry is a separate object
        // even though one local variable is reused.
        item = new MenuItem2();
        item.setTitulo("Sesión");
        // Header rows get no subtitle, icon or operation, so they carry no OperationCode for the
        // click handler.
        item.setType(HttpMetodo.Header);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Autenticarse");
        item.setSubtitulo("Acceder al sistema");
        item.setIcono(R.drawable.banco_metro_autenticar);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROAutenticarse);
        items.add(item);
        item = new MenuItem2();
        // Some rows use string resources and others use literal text; the resource lookups need
        // the context captured in onCreateView.
        item.setTitulo(context.getString(R.string.banco_desconectar));
        item.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        item.setIcono(R.drawable.banco_metro_cerrar);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METRODesconectar);
        items.add(item);
        item = new MenuItem2();
        // Starts the query section; its rows keep the same title, subtitle, icon, Post type and
        // operation pattern as the session rows.
        item.setTitulo("Consultas");
        item.setType(HttpMetodo.Header);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Consultar Saldo");
        item.setSubtitulo("Consultar saldo actual de la cuenta");
        item.setIcono(R.drawable.banco_metro_consultar);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROConsultarSaldo);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Consultar Servicio");
        item.setSubtitulo("Consultar factura del servicio");
        item.setIcono(R.drawable.banco_metro_telebanca);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROConsultarServicio);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Últimas operaciones");
        item.setSubtitulo("Últimas 10 operaciones de la cuenta");
        item.setIcono(R.drawable.banco_metro_uoperaciones);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROUltimasoperaciones);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Consulta de límites");
        item.setSubtitulo("Consulta de límites de las cuentas bancarias");
        item.setIcono(R.drawable.banco_metro_consulta_limite);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROConsultaLimite);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Consultar Todas las Cuentas");
        item.setSubtitulo("Consultar Todas las Cuentas Bancarias");
        item.setIcono(R.drawable.banco_metro_consultar_todas_cuentas);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROConsultaTodasCuentas);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Consulta Giros");
        item.setSubtitulo("Giros pendientes");
        item.setIcono(R.drawable.ico_agent_consultar_factura);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROConsultarGiroPostal);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Localizar transferencias");
        item.setSubtitulo("Localización de transferencias del exterior");
        item.setIcono(R.drawable.ico_agent_consultar_factura);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROLocalizarTransferencia);
        items.add(item);
        item = new MenuItem2();
        // Starts the operations section; the rows from here up to the next header all use the Post
        // type and each has its own OperationCode.
        item.setTitulo("Operaciones");
        item.setType(HttpMetodo.Header);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Transferir Efectivo");
        // Fragment.getString resolves through the fragment's host, so these rows need the fragment
        // to be attached when initData runs.
        item.setSubtitulo(getString(R.string.banco_sub_transferencia));
        item.setIcono(R.drawable.banco_metro_transferir);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROTransferirEfectivo);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo(getString(R.string.banco_telefono));
        item.setSubtitulo(getString(R.string.banco_sub_telefono));
        item.setIcono(R.drawable.banco_metro_telefono);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROTelefono);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo(getString(R.string.banco_electricidad));
        item.setSubtitulo(getString(R.string.banco_sub_electricidad));
        item.setIcono(R.drawable.banco_metro_pelectrica);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROElectricidad);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Agua");
        item.setSubtitulo("Pagar factura Aguas de la Habana");
        item.setIcono(R.drawable.banco_metro_pagua);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROAgua);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Gas");
        item.setSubtitulo("Pagar factura de gas en la Habana");
        item.setIcono(R.drawable.banco_metro_pagua);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROGas);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Impuestos");
        item.setSubtitulo("Pagar Impuestos");
        item.setIcono(R.drawable.banco_metro_onat);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROImpuestos);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Recarga Saldo Móvil");
        item.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        item.setIcono(R.drawable.banco_metro_recarga);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METRORecargaMovil);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Realizar Giro Postal");
        item.setSubtitulo("Realizar Giro cuentaCaracteres traves de Correo de Cuba");
        item.setIcono(R.drawable.ico_agent_consultar_factura);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROGiroPostal);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Pago Externo");
        item.setSubtitulo("Comercio Electronico");
        item.setIcono(R.drawable.ico_agent_consultar_factura);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROPagoExterno);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Recarga Nauta");
        item.setSubtitulo("Recargar cuenta permanente nauta");
        item.setIcono(R.drawable.ico_agent_consultar_factura);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METRORecargaNauta);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Cambio de límites");
        item.setSubtitulo("Cambio de límites de las cuentas bancarias");
        item.setIcono(R.drawable.banco_metro_cambio_limite);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROCambioLimite);
        items.add(item);
        item = new MenuItem2();
        // Starts the last section; the rows after it also use the Post type, each with its own
        // OperationCode.
        item.setTitulo("Configuración");
        item.setType(HttpMetodo.Header);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Registrarse");
        item.setSubtitulo("Registrarse en el sistema");
        item.setIcono(R.drawable.banco_metro_registro);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METRORegistrarse);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Eliminar registro");
        item.setSubtitulo("Eliminar registro asociado cuentaCaracteres su tarjeta");
        item.setIcono(R.drawable.banco_metro_eliminar);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROEliminarregistro);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Cambio de clave");
        item.setSubtitulo("Cambiar la clave de acceso");
        item.setIcono(R.drawable.banco_metro_clave);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROCambioPin);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Asociar cuenta");
        item.setSubtitulo("Asociar cuenta cuentaCaracteres tarjeta telebanca");
        item.setIcono(R.drawable.banco_metro_telebanca_vincular);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROAsociarCuenta);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Actualizar cuenta");
        item.setSubtitulo("Actualizar cuentas asociadas cuentaCaracteres su tarjeta telebanca");
        item.setIcono(R.drawable.banco_metro_actualizar);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROActualizarcuenta);
        items.add(item);
        item = new MenuItem2();
        item.setTitulo("Reimprimir nueva tarjeta");
        item.setSubtitulo("Reimprimir nueva");
        item.setIcono(R.drawable.banco_metro_actualizar);
        item.setType(HttpMetodo.Post);
        item.setOperacion(OperationCode.METROReimprimirTarjeta);
        items.add(item);

        // Submits the finished list first and then attaches the listener; rows shown before the
        // listener is set have no click handling.
        adapter.submitList(items);
        adapter.setOnItemClickListener(onItemClickListenerStick);
    }

    /**
     * Confirmation dialog: "Si" closes the bank session and then sends the USSD code "70" through
     * whichever host activity type the agent check selects; "No" only dismisses.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bank session is closed before the USSD request is sent, so the request
                // always follows the close call.
                UssdDialogActivity.closeSessionBank(getActivity());
                TransferMovilActivity call=new TransferMovilActivity();
                    // A null agent code, or a code whose text contains "-1", means the host is
                    // treated as MainActivity; any other code means NavigationActivity. The cast
                    // throws if the real host is of the other type.
                    if(call.getCodeAgent() == null || call.getCodeAgent().getCode().contains("-1")){

                        MainActivity activity=(MainActivity)getActivity();
                        String caracteres="70";
                        activity.actionCallUSSD(caracteres);
                    }
                    else{
                        NavigationActivity activity=(NavigationActivity)getActivity();
                        String caracteres="70";
                        activity.actionCallUSSD(caracteres);
                    }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The dialog is built and shown at once; both buttons dismiss it automatically after their
        // handlers return.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Currency-choice dialog that sends the USSD code "46" together with "1" for the first option
     * or "2" for the second.
     */
    private void showDialogTipoMOnedaConsultaSaldo() {

        // Option order fixes the argument sent: index 0 maps to "1" and index 1 maps to "2".
        final CharSequence[] mOptions = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        // Passing -1 leaves no option preselected, and a tap runs this handler right away without
        // closing the dialog.
        builder.setSingleChoiceItems(mOptions, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                TransferMovilActivity call=new TransferMovilActivity();
                // Uses the same agent-code check as the session dialog to choose which activity
                // type to cast the host to.
                if(call.getCodeAgent() == null || call.getCodeAgent().getCode().contains("-1")){

                    // With only two options, every index other than 0 falls into the "2" branch.
                    if (which == 0) {
                        MainActivity activity=(MainActivity)getActivity();
                        String caracteres="46";
                        activity.actionCallUSSD(caracteres,"1");

                    } else {
                        MainActivity activity=(MainActivity)getActivity();
                        String caracteres="46";
                        activity.actionCallUSSD(caracteres,"2");
                    }
                }
                else{

                    if (which == 0) {
                        NavigationActivity activity=(NavigationActivity)getActivity();
                        String caracteres="46";
                        activity.actionCallUSSD(caracteres,"1");

                    } else {
                        NavigationActivity activity=(NavigationActivity)getActivity();
                        String caracteres="46";
                        activity.actionCallUSSD(caracteres,"2");
                    }
                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds a tel: URI from the first stored AppConfig entry and a currency-dependent value, then
     * starts a direct call with it instead of going through actionCallUSSD.
     */
    private void showDialogTipoMonedaReimprimirTarjeta() {
        // Only the first entry of the config list is read; any later entries are ignored.
        List<AppConfig> listSettings = AppConfigManager.getInstance().getAllAppConfigLists();
        String m_code="";
        String m_number="";
        // With an empty list, code and number stay as empty strings and the URI below is built
        // with empty segments.
        if(listSettings.size()>0){
            m_code=listSettings.get(0).getCodigo();
            m_number=listSettings.get(0).getNumber();
        }
        // Final copies let the anonymous click listener capture the values chosen here.
        final String finalCode=m_code;
        final String finalNumber=m_number;
        final CharSequence[] mOptions = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione segun la moneda la tarjeta cuentaCaracteres reimprimir:");
        builder.setSingleChoiceItems(mOptions, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String ussd="";
                TransferMovilActivity call=new TransferMovilActivity();

                // The first option passes "1" to call.code and any other index passes "2"; the
                // returned string becomes the third segment of the dialled code.
                if (which == 0) {
                   ussd=call.code("1");
                } else {
                    ussd=call.code("2");
                }

                // The parts are joined as "*", code, "*74*", the currency value, "*", number and
                // an encoded "#". For code C, value V and number N this gives tel:*C*74*V*N%23,
                // because Uri.encode turns "#" into "%23" so it is not read as a URI fragment.
                Uri u = Uri.parse("tel:*" + finalCode + "*74*"+ussd+"*" +finalNumber+ Uri.encode("#"));
                // ACTION_CALL dials directly and needs the call permission; any exception from
                // starting the activity is caught and then nothing else happens.
                try {
                    Intent i = new Intent(Intent.ACTION_CALL, u);
                    context.startActivity(i);
                } catch (Exception e) {
                }
            }
        });

        // "Salir" has an empty handler, so the button only dismisses the dialog.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Currency-choice dialog for the code "62", following the same index-to-argument mapping and
     * agent check as the "46" dialog.
     */
    private void showDialogConsultarLimites() {

        final CharSequence[] mOptions = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccionar el tipo de moneda de su tarjeta cuentaCaracteres consultar:");
        builder.setSingleChoiceItems(mOptions, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                TransferMovilActivity call=new TransferMovilActivity();
                // A null or "-1"-containing agent code routes through MainActivity; otherwise
                // NavigationActivity handles the call.
                if(call.getCodeAgent() == null || call.getCodeAgent().getCode().contains("-1")){
                    // Index 0 sends "1"; the only other option sends "2".
                    if (which == 0) {
                        MainActivity activity=(MainActivity)getActivity();
                        String caracteres="62";
                        activity.actionCallUSSD(caracteres,"1");
                        
                    } else {
                        MainActivity activity=(MainActivity)getActivity();
                        String caracteres="62";
                        activity.actionCallUSSD(caracteres,"2");
                    }

                }
                else{
                    if (which == 0) {
                        NavigationActivity activity=(NavigationActivity)getActivity();
                        String caracteres="62";
                        activity.actionCallUSSD(caracteres,"1");
                        
                    } else {
                        NavigationActivity activity=(NavigationActivity)getActivity();
                        String caracteres="62";
                        activity.actionCallUSSD(caracteres,"2");
                    }
                }

            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Yes/no dialog that sends the code "73" with no second argument when confirmed.
     */
    private void showDialogLocalizaTransferencias() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea localizar las transferencias pendientes de sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                TransferMovilActivity call=new TransferMovilActivity();
                // Same host-type selection as the other dialogs; only the cast differs between the
                // branches, and the code sent is the same.
                if(call.getCodeAgent() == null || call.getCodeAgent().getCode().contains("-1")){
                    

                    MainActivity activity=(MainActivity)getActivity();
                    String caracteres="73";
                    activity.actionCallUSSD(caracteres);


                }
                else{
                    NavigationActivity activity=(NavigationActivity)getActivity();
                    String caracteres="73";
                    activity.actionCallUSSD(caracteres);
                }

            }
        });
        // The empty handler means "No" only closes the dialog.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Yes/no dialog that sends the code "58" with no second argument when confirmed.
     */
    private void showDialogTodasCuentas() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TransferMovilActivity call=new TransferMovilActivity();
                // The agent check decides the cast target the same way as the other dialogs; both
                // branches send the same code.
                if(call.getCodeAgent() == null || call.getCodeAgent().getCode().contains("-1")){
                    

                    MainActivity activity=(MainActivity)getActivity();
                    String caracteres="58";
                    activity.actionCallUSSD(caracteres);

                }
                else{
                    NavigationActivity activity=(NavigationActivity)getActivity();
                    String caracteres="58";
                    activity.actionCallUSSD(caracteres);
                }

            }
        });
        // Declining runs no code and only dismisses the dialog.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }



}

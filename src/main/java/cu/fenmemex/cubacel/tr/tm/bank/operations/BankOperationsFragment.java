/*
 * Builds the scrolling menu of bank operations and offers confirmation dialogs that send operation
 * codes over USSD through the host activity. onCreateView inflates the layout, sets up the
 * RecyclerView and then calls initData, which needs both context and rvseguridad to be set first.
 * initData builds one OperationItem per operation, in display order, and passes the list to
 * OperationsAdapter together with onItemClickListener. Each dialog reads an AgentSession on the
 * tap itself. It picks UssdCallActivity or UssdCallActivityAlt from the agent code, then casts the
 * host activity to that type and calls actionCallUSSD with a fixed code string.
 */
package cu.fenmemex.cubacel.tr.tm.bank.operations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapter.OperationItem;
import cu.fenmemex.cubacel.tr.tm.adapters.types.ItemType;
import cu.fenmemex.cubacel.tr.tm.adapter.OperationsAdapter;
import cu.fenmemex.cubacel.tr.tm.UssdCallActivityAlt;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.UssdCallActivity;
import cu.fenmemex.cubacel.tr.tm.data.BankOperationType;
import cu.fenmemex.cubacel.tr.tm.utils.UssdCallHelper;
import cu.fenmemex.cubacel.tr.tm.utils.AgentSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment holds references to its inflated view and list so that initData and the dialog
 * builders can reach them after onCreateView has run.
 */
public class BankOperationsFragment extends Fragment {

    /**
     * Taken from the container in onCreateView and used by initData, OperationsAdapter and every
     * AlertDialog.Builder here, so it is null until onCreateView has run.
     */
    public Context context;
    /**
     * The inflated layout, which onCreateView also returns so the FragmentManager attaches it.
     */
    public View rootView;
    /**
     * The operations list found in rootView; initData gives it its adapter.
     */
    public RecyclerView rvseguridad;

    //Interfaz de clic para el RecyclerView
    public OperationsAdapter.OnItemClickListener onItemClickListener = new OperationsAdapter.OnItemClickListener() {
        // The position-based callback is left empty, so a tap reported only by position has no
        // effect here.
        @Override
        public void onItemClick(View view, int position) {
        }

        // Receives a BankOperationType from the adapter; the only values the list can carry are
        // the ones set with setOperacion in initData.
        @Override
        public void onGetItemClick(View view, BankOperationType operacion) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction();
            // No operation is handled here yet
            switch (operacion){
                default:
                    break;
            }
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, for example after a
     * configuration change, so any inputs would have to arrive through a Bundle, not constructor
     * parameters.
     */
    public BankOperationsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view itself; passing
        // container still lets the root's layout parameters resolve against it.
        rootView = inflater.inflate(R.layout.p1r9hi3qhdlpun, container, false);
        // The context comes from container, so this fragment has to be placed inside a container
        // view; context stays null until this line runs.
        context = container.getContext();

        rvseguridad = rootView.findViewById(R.id.drawerList);
        // The default animator animates item insertions, removals and moves whenever the adapter
        // reports changes.
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Declares that adapter content changes will not resize the RecyclerView itself, which
        // lets it skip some re-measuring.
        rvseguridad.setHasFixedSize(true);
        // A RecyclerView lays out nothing until it has a LayoutManager, and this one stacks the
        // items in a single vertical column.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Must come after rvseguridad and context are assigned, because initData reads both of
        // them.
        initData();
        return rootView;
    }

    /**
     * Builds 23 entries in the order they appear on screen, and every one is typed ItemType.Post.
     * Some titles and subtitles are literal Spanish strings while others come from string
     * resources, so only the resource-backed ones follow the device locale.
     */
    private void initData(){
        List<OperationItem> itemsOperaciones = new ArrayList<>();
        OperationItem autenticarse = new OperationItem();
        autenticarse.setTitulo("Autenticarse");
        autenticarse.setSubtitulo("Acceder al sistema");
        autenticarse.setIcono(R.drawable.banco_bandec_auth_login);
        autenticarse.setType(ItemType.Post);
        autenticarse.setOperacion(BankOperationType.BANAutenticar);
        itemsOperaciones.add(autenticarse);

        OperationItem transferencia =new OperationItem();
        // Fragment.getString resolves against the attached activity, which is available here
        // because initData is only called from onCreateView.
        transferencia.setTitulo(getString(R.string.banco_transferencia));
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia));
        transferencia.setIcono(R.drawable.banco_bandec_transfer);
        transferencia.setType(ItemType.Post);
        transferencia.setOperacion(BankOperationType.BANTransferencia);
        itemsOperaciones.add(transferencia);

        OperationItem electricidad =new OperationItem();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.banco_bandec_electric);
        electricidad.setType(ItemType.Post);
        electricidad.setOperacion(BankOperationType.BANElectricidad);
        itemsOperaciones.add(electricidad);

        OperationItem telefono =new OperationItem();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.banco_bandec_telefono);
        telefono.setType(ItemType.Post);
        telefono.setOperacion(BankOperationType.BANTelefono);
        itemsOperaciones.add(telefono);

        OperationItem onat =new OperationItem();
        onat.setTitulo(getString(R.string.banco_onat));
        onat.setSubtitulo(getString(R.string.banco_sub_onat));
        onat.setIcono(R.drawable.banco_bandec_onat);
        onat.setType(ItemType.Post);
        onat.setOperacion(BankOperationType.BANONAT);
        itemsOperaciones.add(onat);

        OperationItem consulta_saldo =new OperationItem();
        consulta_saldo.setTitulo("Consultar Saldo");
        consulta_saldo.setSubtitulo("Consultar saldo actual de la tarjeta");
        consulta_saldo.setIcono(R.drawable.banco_bandec_consult_saldo);
        consulta_saldo.setType(ItemType.Post);
        consulta_saldo.setOperacion(BankOperationType.BANConsultarSaldo);
        itemsOperaciones.add(consulta_saldo);

        OperationItem cons_Serv =new OperationItem();
        cons_Serv.setTitulo("Consultar Servicio");
        cons_Serv.setSubtitulo("Consultar factura del servicio");
        cons_Serv.setIcono(R.drawable.banco_bandec_consult_serv);
        cons_Serv.setType(ItemType.Post);
        cons_Serv.setOperacion(BankOperationType.BANConsultarServicio);
        itemsOperaciones.add(cons_Serv);

        OperationItem ult_operaciones =new OperationItem();
        ult_operaciones.setTitulo("Últimas operaciones");
        ult_operaciones.setSubtitulo("Últimas 10 operaciones de la tarjeta");
        ult_operaciones.setIcono(R.drawable.banco_bandec_ult_oper);
        ult_operaciones.setType(ItemType.Post);
        ult_operaciones.setOperacion(BankOperationType.BANUltimasoperaciones);
        itemsOperaciones.add(ult_operaciones);

        OperationItem registro =new OperationItem();
        registro.setTitulo("Registrarse");
        registro.setSubtitulo("Registrarse en el sistema");
        registro.setIcono(R.drawable.banco_bandec_register);
        registro.setType(ItemType.Post);
        registro.setOperacion(BankOperationType.BANRegistrarse);
        itemsOperaciones.add(registro);

        OperationItem changepass =new OperationItem();
        changepass.setTitulo("Cambiar clave");
        changepass.setSubtitulo("Cambiar la clave de acceso");
        changepass.setIcono(R.drawable.banco_bandec_cambio_clave);
        changepass.setType(ItemType.Post);
        changepass.setOperacion(BankOperationType.BANCambiarclave);
        itemsOperaciones.add(changepass);

        OperationItem close = new OperationItem();
        // Uses the container's context, not the fragment, to read the string resources; both
        // resolve the same resource ids.
        close.setTitulo(context.getString(R.string.banco_desconectar));
        close.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        close.setIcono(R.drawable.banco_bandec_salir);
        close.setType(ItemType.Post);
        close.setOperacion(BankOperationType.BANDesconectar);
        itemsOperaciones.add(close);

        OperationItem delRegister =new OperationItem();
        delRegister.setTitulo("Eliminar Registro");
        delRegister.setSubtitulo("Eliminar registro asociado a su cuenta");
        delRegister.setIcono(R.drawable.banco_bandec_eliminar_registro);
        delRegister.setType(ItemType.Post);
        delRegister.setOperacion(BankOperationType.BANEliminarRegistro);
        itemsOperaciones.add(delRegister);

        OperationItem recargarMovil = new OperationItem();
        recargarMovil.setTitulo("Recarga Saldo Móvil");
        recargarMovil.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        recargarMovil.setIcono(R.drawable.banco_bandec_recarga2);
        recargarMovil.setType(ItemType.Post);
        recargarMovil.setOperacion(BankOperationType.BANRecargaMovil);
        itemsOperaciones.add(recargarMovil);

        OperationItem cambioLimite = new OperationItem();
        cambioLimite.setTitulo("Cambio de límites");
        cambioLimite.setSubtitulo("Cambio de límites de las cuentas bancarias");
        cambioLimite.setIcono(R.drawable.banco_bandec_cambio_limite);
        cambioLimite.setType(ItemType.Post);
        cambioLimite.setOperacion(BankOperationType.BANCambioLimite);
        itemsOperaciones.add(cambioLimite);

        OperationItem consultaLimite = new OperationItem();
        consultaLimite.setTitulo("Consulta de límites");
        consultaLimite.setSubtitulo("Consulta de límites de las cuentas bancarias");
        consultaLimite.setIcono(R.drawable.banco_bandec_consulta_limite);
        consultaLimite.setType(ItemType.Post);
        consultaLimite.setOperacion(BankOperationType.BANConsultaLimite);
        itemsOperaciones.add(consultaLimite);

        OperationItem cambioTarjeta = new OperationItem();
        cambioTarjeta.setTitulo("Cambio de tarjeta");
        cambioTarjeta.setSubtitulo("Tarjeta RED a operar");
        cambioTarjeta.setIcono(R.drawable.banco_bandec_cambio_cuenta);
        cambioTarjeta.setType(ItemType.Post);
        cambioTarjeta.setOperacion(BankOperationType.BANCambioCuenta);
        itemsOperaciones.add(cambioTarjeta);

        OperationItem ultimosPagos = new OperationItem();
        ultimosPagos.setTitulo("Ultimos pagos realizados");
        ultimosPagos.setSubtitulo("Consultar últimos pagos realizados");
        ultimosPagos.setIcono(R.drawable.banco_bandec_ultimos_pagos);
        ultimosPagos.setType(ItemType.Post);
        ultimosPagos.setOperacion(BankOperationType.BANUltimosPagos);
        itemsOperaciones.add(ultimosPagos);

        OperationItem amortizar = new OperationItem();
        amortizar.setTitulo("Amortizar Crédito");
        amortizar.setSubtitulo("Amortizar Crédito Bancario");
        amortizar.setIcono(R.drawable.banco_bandec_amortizar_credito);
        amortizar.setType(ItemType.Post);
        amortizar.setOperacion(BankOperationType.BANAmortizar );
        itemsOperaciones.add(amortizar);

        OperationItem consultaAllCuenta = new OperationItem();
        consultaAllCuenta.setTitulo("Consultar Todas las Cuentas");
        consultaAllCuenta.setSubtitulo("Consultar Todas las Cuentas Bancarias");
        consultaAllCuenta.setIcono(R.drawable.banco_bandec_consultar_todas_cuentas);
        consultaAllCuenta.setType(ItemType.Post);
        consultaAllCuenta.setOperacion(BankOperationType.BANConsultarTodasCuentas);
        itemsOperaciones.add(consultaAllCuenta);

        OperationItem giroPostal = new OperationItem();
        giroPostal.setTitulo("Realizar Giro Postal");
        giroPostal.setSubtitulo("Realizar Giro a traves de Correo de Cuba");
        // The last four entries share this same icon drawable, so only their titles and subtitles
        // tell them apart in the list.
        giroPostal.setIcono(R.drawable.ico_agent_consultar_factura);
        giroPostal.setType(ItemType.Post);
        giroPostal.setOperacion(BankOperationType.BANGiroPostal);
        itemsOperaciones.add(giroPostal);

        OperationItem consGiro = new OperationItem();
        consGiro.setTitulo("Consulta Giros");
        consGiro.setSubtitulo("Giros pendientes");
        consGiro.setIcono(R.drawable.ico_agent_consultar_factura);
        consGiro.setType(ItemType.Post);
        consGiro.setOperacion(BankOperationType.BANConsultarGiroPostal);
        itemsOperaciones.add(consGiro);

        OperationItem pagoExterno = new OperationItem();
        pagoExterno.setTitulo("Pago Externo");
        pagoExterno.setSubtitulo("Comercio Electronico");
        pagoExterno.setIcono(R.drawable.ico_agent_consultar_factura);
        pagoExterno.setType(ItemType.Post);
        pagoExterno.setOperacion(BankOperationType.BANPagoExterno);
        itemsOperaciones.add(pagoExterno);

        OperationItem recargaNauta = new OperationItem();
        recargaNauta.setTitulo("Recarga Nauta");
        recargaNauta.setSubtitulo("Recargar cuenta permanente nauta");
        recargaNauta.setIcono(R.drawable.ico_agent_consultar_factura);
        recargaNauta.setType(ItemType.Post);
        recargaNauta.setOperacion(BankOperationType.BANRecargaNauta);
        itemsOperaciones.add(recargaNauta);

        // The adapter gets the finished list in one go, and this method adds no items after this
        // point.
        OperationsAdapter adapterSeguridad = new OperationsAdapter(context,itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // The listener is attached right after the adapter is set, within the same call, so it is
        // in place before the user can tap any row.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * On "Si" it sends code "70" through the selected activity, then calls
     * UssdCallHelper.closeSessionBank. The USSD request is therefore issued before the local
     * session-closing step runs.
     */
    private void showDialogCerrarSession(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // A fresh AgentSession is created on every tap, so the choice follows the agent
                // code stored at that moment. A null agent goes to UssdCallActivity. A code
                // containing "-1" anywhere also goes to UssdCallActivity, so "x-1" and "-15" both
                // match, while "x7" goes to UssdCallActivityAlt. Each cast only works if the host
                // activity is of that exact type.
                AgentSession agentSession = new AgentSession();
                if(agentSession.getCodeAgent()!=null){
                    if(agentSession.getCodeAgent().getCode().contains("-1")){
                        ((UssdCallActivity)getActivity()).actionCallUSSD("70");
                    }else{
                        ((UssdCallActivityAlt)getActivity()).actionCallUSSD("70");
                    }
                }else{
                    ((UssdCallActivity)getActivity()).actionCallUSSD("70");
                }
                UssdCallHelper.closeSessionBank(getActivity());
            }
        });
        // The listener is empty because AlertDialog already dismisses itself when either button is
        // tapped, so "No" just closes the dialog.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation and, on "Si", sends code "46", choosing the activity by the same
     * agent-code rule as the session-closing dialog.
     */
    private void showDialogConsultaSaldo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el saldo de su tarjeta? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The null check comes first so that getCode is only called on an existing agent.
                AgentSession agentSession = new AgentSession();
                if(agentSession.getCodeAgent()!=null){
                    if(agentSession.getCodeAgent().getCode().contains("-1")){
                        ((UssdCallActivity)getActivity()).actionCallUSSD("46");
                    }else{
                        ((UssdCallActivityAlt)getActivity()).actionCallUSSD("46");
                    }
                }else{
                    ((UssdCallActivity)getActivity()).actionCallUSSD("46");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation and, on "Si", sends code "48" through the activity chosen by the
     * agent-code rule.
     */
    private void showDialogUltimasOperaciones(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver las últimas operaciones realizadas? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AgentSession agentSession = new AgentSession();
                if(agentSession.getCodeAgent()!=null){
                    if(agentSession.getCodeAgent().getCode().contains("-1")){
                        ((UssdCallActivity)getActivity()).actionCallUSSD("48");
                    }else{
                        ((UssdCallActivityAlt)getActivity()).actionCallUSSD("48");
                    }
                }else{
                    ((UssdCallActivity)getActivity()).actionCallUSSD("48");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation and, on "Si", sends the code string "68*02" exactly as written,
     * including the asterisk.
     */
    private void showDialogEliminarRegistro(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea eliminar registro asociado a su cuenta y número telefónico?.  ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AgentSession agentSession = new AgentSession();
                if(agentSession.getCodeAgent()!=null){
                    if(agentSession.getCodeAgent().getCode().contains("-1")){
                        ((UssdCallActivity)getActivity()).actionCallUSSD("68*02");
                    }else{
                        ((UssdCallActivityAlt)getActivity()).actionCallUSSD("68*02");
                    }
                }else{
                    ((UssdCallActivity)getActivity()).actionCallUSSD("68*02");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation and, on "Si", sends code "62" through the activity chosen by the
     * agent-code rule.
     */
    private void showDialogConsultarLimites(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar los límites de sus cuentas bancarias? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AgentSession agentSession = new AgentSession();
                if(agentSession.getCodeAgent()!=null){
                    if(agentSession.getCodeAgent().getCode().contains("-1")){
                        ((UssdCallActivity)getActivity()).actionCallUSSD("62");
                    }else{
                        ((UssdCallActivityAlt)getActivity()).actionCallUSSD("62");
                    }
                }else{
                    ((UssdCallActivity)getActivity()).actionCallUSSD("62");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Unlike the yes/no dialogs, tapping a list entry sends the request at once, with no confirm
     * step. The second actionCallUSSD argument carries the value derived from the chosen index.
     */
    private void showDialogUltimosPagos(){
        final CharSequence[] items = {"Todos", "Teléfono", "Eléctrica", "Transferencias", "Recarga Móvil", "Microrecarga Móvil", "Recarga Nauta"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada:"); //Pone el título a la pantalla de diálogo
        //Define la lista de opciones que se mostrará en la pantalla de diálogo
        builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener(){ //Se definen diferentes acciones en grupo, dependiendo de la opción seleccionada
            public void onClick(DialogInterface dialogInterface, int i){
                //Acciones en grupo que se realizarán si se elige la opción seleccionada
                String tipoOperacion="0";
                // Maps the list index to the value sent. Index 0 gives "1", 1 gives "2" and 2
                // gives "3", while indices 3 to 6 all give "9". For example, tapping "Recarga
                // Móvil" (index 4) sends "63" with "9", the same as "Transferencias". The list has
                // exactly seven entries, so the default branch and its leftover "0" are never
                // reached.
                switch (i){
                    case 0:
                        tipoOperacion="1";
                        break;
                    case 1:
                        tipoOperacion="2";
                        break;
                    case 2:
                        tipoOperacion="3";
                        break;
                    case 3: case 4: case 5: case 6:
                        tipoOperacion="9";
                        break;
                    default:
                        break;
                }
                // Uses the same activity selection as the other dialogs, but calls the
                // two-argument actionCallUSSD so the type value travels with code "63".
                AgentSession agentSession = new AgentSession();
                if(agentSession.getCodeAgent()!=null){
                    if(agentSession.getCodeAgent().getCode().contains("-1")){
                        ((UssdCallActivity)getActivity()).actionCallUSSD("63",tipoOperacion);
                    }else{
                        ((UssdCallActivityAlt)getActivity()).actionCallUSSD("63",tipoOperacion);
                    }
                }else{
                    ((UssdCallActivity)getActivity()).actionCallUSSD("63",tipoOperacion);
                }
            } //Se añade el botón de salida, si se pulsa sobre éste no se realiza nada
        }).setNegativeButton("Salir", new DialogInterface.OnClickListener(){
            // A single-choice list does not close itself when an entry is tapped, so the dialog
            // stays open and each further tap sends another request until "Salir" dismisses it.
            public void onClick(DialogInterface dialog, int id){
            }
        });
        AlertDialog alert = builder.create(); //Crea el AlertDialog con las acciones definidas
        alert.show(); //Muestra el AlertDialog
    }

    /**
     * Asks for confirmation and, on "Si", sends code "58" through the activity chosen by the
     * agent-code rule.
     */
    private void showDialogTodasCuentas(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");

        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // As in the other dialogs, the session is read only when "Si" is pressed, not when
                // the dialog is built.
                AgentSession agentSession = new AgentSession();
                if(agentSession.getCodeAgent()!=null){
                    if(agentSession.getCodeAgent().getCode().contains("-1")){
                        ((UssdCallActivity)getActivity()).actionCallUSSD("58");
                    }else{
                        ((UssdCallActivityAlt)getActivity()).actionCallUSSD("58");
                    }
                }else{
                    ((UssdCallActivity)getActivity()).actionCallUSSD("58");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}

/*
 * Builds a bank operations menu as a RecyclerView of section headers and operation rows, each row
 * carrying an Operation value, and shows that value in a Toast when a row is tapped. onCreateView
 * inflates the layout and captures the container's Context. initAdapter then creates the adapter
 * and layout manager, and after that initData fills and submits the list, so the adapter must
 * exist before any data is sent to it. The dialog builders further down pick UssdCallActivity or
 * UssdCallActivityAlt as the host for actionCallUSSD from the agent code in AgentSession, and send
 * a fixed operation code plus, for currency choices, a "1" or "2" argument. The reprint dialog
 * instead dials a tel: URI built from stored AppConfig values.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.metro;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapter.OperationItem;
import cu.fenmemex.cubacel.tr.tm.model.adapter.OperationAdapter;
import cu.fenmemex.cubacel.tr.tm.model.adapter.HeaderDecoration;
import cu.fenmemex.cubacel.tr.tm.model.adapter.ItemType;
import cu.fenmemex.cubacel.tr.tm.UssdCallActivityAlt;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.UssdCallActivity;
import cu.fenmemex.cubacel.tr.tm.data.Operation;
import cu.fenmemex.cubacel.tr.tm.storage.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.AppConfigRepository;
import cu.fenmemex.cubacel.tr.tm.util.UssdCallHelper;
import cu.fenmemex.cubacel.tr.tm.util.AgentSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The casts in the dialog handlers require the host activity to be a UssdCallActivity or a
 * UssdCallActivityAlt, matching the agent code; any other host type throws ClassCastException when
 * a dialog button is pressed.
 */
public class OperationsFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Built in initAdapter from the same adapter instance that the list shows, so it is tied to
     * that adapter's item list.
     */
    private HeaderDecoration HeaderItemDecoration;
    private LinearLayoutManager layoutManager;
    private OperationAdapter adapter;
    /**
     * Assigned in onCreateView and read by initAdapter to find the list view, so it is null until
     * the view has been inflated.
     */
    public View rootView;
    /**
     * Taken from the container in onCreateView and used for the layout manager, string lookups,
     * Toasts, dialogs and startActivity, so none of these work before onCreateView has run.
     */
    public Context context;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them
     * after a configuration change or process restart.
     */
    public OperationsFragment() {
    }

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view
     * itself. The context is read from container, so a null container would throw here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_metro_operations, container, false);
        context = container.getContext();
        // Order matters: initData calls adapter.submitList and sets the listener, and both need
        // the adapter that initAdapter creates.
        initAdapter();
        initData();
        return rootView;
    }

    /**
     * Needs rootView and context to be set. The LinearLayoutManager uses its default vertical
     * orientation, and the list is found under R.id.drawerList in the inflated layout.
     */
    private void initAdapter() {
        adapter = new OperationAdapter();
        layoutManager = new LinearLayoutManager(context);
        recyclerView = rootView.findViewById(R.id.drawerList);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration can only be built after the adapter exists, because its constructor takes
        // the adapter.
        HeaderItemDecoration = new HeaderDecoration(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the whole menu as one flat list in display order. Header items set only a title and
     * ItemType.Header, while Post items also set a subtitle, an icon and the Operation that a tap
     * delivers. There are 4 sections with 30 items in all: Sesión (2 rows), Consultas (7),
     * Operaciones (11) and Configuración (6).
     */
    private void initData() {
        List<OperationItem> itemsOperaciones = new ArrayList<>();


        // First header, at position 0. Each header is simply an item added at the point where its
        // section begins, so moving an add call moves the row on screen.
        OperationItem head1 = new OperationItem();
        head1.setTitulo("Sesión");
        head1.setType(ItemType.Header);
        itemsOperaciones.add(head1);

        OperationItem autenticarse = new OperationItem();
        autenticarse.setTitulo ("Autenticarse");
        autenticarse.setSubtitulo("Acceder al sistema");
        autenticarse.setIcono(R.drawable.banco_metro_autenticar);
        autenticarse.setType(ItemType.Post);
        autenticarse.setOperacion(Operation.METROAutenticarse);
        itemsOperaciones.add(autenticarse);

        OperationItem close = new OperationItem();
        // Title and subtitle come from string resources through the captured context, while most
        // other rows use literal text.
        close.setTitulo(context.getString(R.string.banco_desconectar));
        close.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        close.setIcono(R.drawable.banco_metro_cerrar);
        close.setType(ItemType.Post);
        close.setOperacion(Operation.METRODesconectar);
        itemsOperaciones.add(close);

        // Second header. It starts the query rows, which run up to the next header.
        OperationItem head2 = new OperationItem();
        head2.setTitulo("Consultas");
        head2.setType(ItemType.Header);
        itemsOperaciones.add(head2);

        OperationItem consulta_saldo = new OperationItem();
        consulta_saldo.setTitulo("Consultar Saldo");
        consulta_saldo.setSubtitulo("Consultar saldo actual de la cuenta");
        consulta_saldo.setIcono(R.drawable.banco_metro_consultar);
        consulta_saldo.setType(ItemType.Post);
        consulta_saldo.setOperacion(Operation.METROConsultarSaldo);
        itemsOperaciones.add(consulta_saldo);

        OperationItem consulta_servicio = new OperationItem();
        consulta_servicio.setTitulo("Consultar Servicio");
        consulta_servicio.setSubtitulo("Consultar factura del servicio");
        consulta_servicio.setIcono(R.drawable.banco_metro_telebanca);
        consulta_servicio.setType(ItemType.Post);
        consulta_servicio.setOperacion(Operation.METROConsultarServicio);
        itemsOperaciones.add(consulta_servicio);

        OperationItem ult_operaciones = new OperationItem();
        ult_operaciones.setTitulo ("Últimas operaciones");
        ult_operaciones.setSubtitulo("Últimas 10 operaciones de la cuenta");
        ult_operaciones.setIcono(R.drawable.banco_metro_uoperaciones);
        ult_operaciones.setType(ItemType.Post);
        ult_operaciones.setOperacion(Operation.METROUltimasoperaciones);
        itemsOperaciones.add(ult_operaciones);

        OperationItem consultaLimite = new OperationItem();
        consultaLimite.setTitulo ("Consulta de límites");
        consultaLimite.setSubtitulo("Consulta de límites de las cuentas bancarias");
        consultaLimite.setIcono(R.drawable.banco_metro_consulta_limite);
        consultaLimite.setType(ItemType.Post);
        consultaLimite.setOperacion(Operation.METROConsultaLimite);
        itemsOperaciones.add(consultaLimite);

        OperationItem consultaAllCuenta = new OperationItem();
        consultaAllCuenta.setTitulo ("Consultar Todas las Cuentas");
        consultaAllCuenta.setSubtitulo("Consultar Todas las Cuentas Bancarias");
        consultaAllCuenta.setIcono(R.drawable.banco_metro_consultar_todas_cuentas);
        consultaAllCuenta.setType(ItemType.Post);
        consultaAllCuenta.setOperacion(Operation.METROConsultaTodasCuentas);
        itemsOperaciones.add(consultaAllCuenta);


        OperationItem consGiro = new OperationItem();
        consGiro.setTitulo ("Consulta Giros");
        consGiro.setSubtitulo("Giros pendientes");
        consGiro.setIcono(R.drawable.ico_agent_consultar_factura);
        consGiro.setType(ItemType.Post);
        consGiro.setOperacion(Operation.METROConsultarGiroPostal);
        itemsOperaciones.add(consGiro);

        OperationItem ltransfer = new OperationItem();
        ltransfer.setTitulo ("Localizar transferencias");
        ltransfer.setSubtitulo("Localización de transferencias del exterior");
        ltransfer.setIcono(R.drawable.ico_agent_consultar_factura);
        ltransfer.setType(ItemType.Post);
        ltransfer.setOperacion(Operation.METROLocalizarTransferencia);
        itemsOperaciones.add(ltransfer);

        // Third header. It starts the payment and transfer rows.
        OperationItem head3 = new OperationItem();
        head3.setTitulo("Operaciones");
        head3.setType(ItemType.Header);
        itemsOperaciones.add(head3);

        OperationItem transferencia = new OperationItem();
        transferencia.setTitulo("Transferir Efectivo");
        // Fragment.getString resolves through the attached host. This works here because initData
        // runs during onCreateView, while the fragment is attached.
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia));
        transferencia.setIcono(R.drawable.banco_metro_transferir);
        transferencia.setType(ItemType.Post);
        transferencia.setOperacion(Operation.METROTransferirEfectivo);
        itemsOperaciones.add(transferencia);

        OperationItem telefono = new OperationItem();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.banco_metro_telefono);
        telefono.setType(ItemType.Post);
        telefono.setOperacion(Operation.METROTelefono);
        itemsOperaciones.add(telefono);

        OperationItem electricidad = new OperationItem();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.banco_metro_pelectrica);
        electricidad.setType(ItemType.Post);
        electricidad.setOperacion(Operation.METROElectricidad);
        itemsOperaciones.add(electricidad);

        OperationItem agua = new OperationItem();
        agua.setTitulo ("Agua");
        agua.setSubtitulo("Pagar factura Aguas de la Habana");
        agua.setIcono(R.drawable.banco_metro_pagua);
        agua.setType(ItemType.Post);
        agua.setOperacion(Operation.METROAgua);
        itemsOperaciones.add(agua);

        OperationItem gas = new OperationItem();
        gas.setTitulo("Gas");
        gas.setSubtitulo("Pagar factura de gas en la Habana");
        gas.setIcono(R.drawable.banco_metro_pagua);
        gas.setType(ItemType.Post);
        gas.setOperacion(Operation.METROGas);
        itemsOperaciones.add(gas);

        OperationItem onat = new OperationItem();
        onat.setTitulo ("Impuestos");
        onat.setSubtitulo("Pagar Impuestos");
        onat.setIcono(R.drawable.banco_metro_onat);
        onat.setType(ItemType.Post);
        onat.setOperacion(Operation.METROImpuestos);
        itemsOperaciones.add(onat);

        OperationItem recargarMovil = new OperationItem();
        recargarMovil.setTitulo ("Recarga Saldo Móvil");
        recargarMovil.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        recargarMovil.setIcono(R.drawable.banco_metro_recarga);
        recargarMovil.setType(ItemType.Post);
        recargarMovil.setOperacion(Operation.METRORecargaMovil);
        itemsOperaciones.add(recargarMovil);

        OperationItem giroPostal = new OperationItem();
        giroPostal.setTitulo ("Realizar Giro Postal");
        giroPostal.setSubtitulo("Realizar Giro cuentaCaracteres traves de Correo de Cuba");
        giroPostal.setIcono(R.drawable.ico_agent_consultar_factura);
        giroPostal.setType(ItemType.Post);
        giroPostal.setOperacion(Operation.METROGiroPostal);
        itemsOperaciones.add(giroPostal);

        OperationItem pagoExternoUCI = new OperationItem();
        pagoExternoUCI.setTitulo ("Pago Externo");
        pagoExternoUCI.setSubtitulo("Comercio Electronico");
        pagoExternoUCI.setIcono(R.drawable.ico_agent_consultar_factura);
        pagoExternoUCI.setType(ItemType.Post);
        pagoExternoUCI.setOperacion(Operation.METROPagoExterno);
        itemsOperaciones.add(pagoExternoUCI);

        OperationItem recargaNauta = new OperationItem();
        recargaNauta.setTitulo ("Recarga Nauta");
        recargaNauta.setSubtitulo("Recargar cuenta permanente nauta");
        recargaNauta.setIcono(R.drawable.ico_agent_consultar_factura);
        recargaNauta.setType(ItemType.Post);
        recargaNauta.setOperacion(Operation.METRORecargaNauta);
        itemsOperaciones.add(recargaNauta);

        OperationItem cambioLimite = new OperationItem();
        cambioLimite.setTitulo ("Cambio de límites");
        cambioLimite.setSubtitulo("Cambio de límites de las cuentas bancarias");
        cambioLimite.setIcono(R.drawable.banco_metro_cambio_limite);
        cambioLimite.setType(ItemType.Post);
        cambioLimite.setOperacion(Operation.METROCambioLimite);
        itemsOperaciones.add(cambioLimite);

        // Last header. It starts the registration and account-setup rows, which end the list.
        OperationItem head4 = new OperationItem();
        head4.setTitulo("Configuración");
        head4.setType(ItemType.Header);
        itemsOperaciones.add(head4);

        OperationItem registro = new OperationItem();
        registro.setTitulo ("Registrarse");
        registro.setSubtitulo("Registrarse en el sistema");
        registro.setIcono(R.drawable.banco_metro_registro);
        registro.setType(ItemType.Post);
        registro.setOperacion(Operation.METRORegistrarse);
        itemsOperaciones.add(registro);

        OperationItem eliminarreg = new OperationItem();
        eliminarreg.setTitulo ("Eliminar registro");
        eliminarreg.setSubtitulo("Eliminar registro asociado cuentaCaracteres su tarjeta");
        eliminarreg.setIcono(R.drawable.banco_metro_eliminar);
        eliminarreg.setType(ItemType.Post);
        eliminarreg.setOperacion(Operation.METROEliminarregistro);
        itemsOperaciones.add(eliminarreg);

        OperationItem cambioclave = new OperationItem();
        cambioclave.setTitulo ("Cambio de clave");
        cambioclave.setSubtitulo("Cambiar la clave de acceso");
        cambioclave.setIcono(R.drawable.banco_metro_clave);
        cambioclave.setType(ItemType.Post);
        cambioclave.setOperacion(Operation.METROCambioPin);
        itemsOperaciones.add(cambioclave);

        OperationItem asociar = new OperationItem();
        asociar.setTitulo ("Asociar cuenta");
        asociar.setSubtitulo("Asociar cuenta cuentaCaracteres tarjeta telebanca");
        asociar.setIcono(R.drawable.banco_metro_telebanca_vincular);
        asociar.setType(ItemType.Post);
        asociar.setOperacion(Operation.METROAsociarCuenta);
        itemsOperaciones.add(asociar);

        OperationItem actualizar = new OperationItem();
        actualizar.setTitulo ("Actualizar cuenta");
        actualizar.setSubtitulo("Actualizar cuentas asociadas cuentaCaracteres su tarjeta telebanca");
        actualizar.setIcono(R.drawable.banco_metro_actualizar);
        actualizar.setType(ItemType.Post);
        actualizar.setOperacion(Operation.METROActualizarcuenta);
        itemsOperaciones.add(actualizar);

        OperationItem reimprimir = new OperationItem();
        reimprimir.setTitulo ("Reimprimir nueva tarjeta");
        reimprimir.setSubtitulo("Reimprimir nueva");
        reimprimir.setIcono(R.drawable.banco_metro_actualizar);
        reimprimir.setType(ItemType.Post);
        reimprimir.setOperacion(Operation.METROReimprimirTarjeta);
        itemsOperaciones.add(reimprimir);

        // The adapter gets the complete list of 30 items in a single call after the last add.
        adapter.submitList(itemsOperaciones);

        // Set after submitList. The adapter passes the tapped row's Operation to onGetItemClick.
        adapter.setOnItemClickListener(onItemClickListenerStick);
    }

    /**
     * One listener is shared by every row and is created together with the fragment instance, so
     * it already exists when initData assigns it.
     */
    public OperationAdapter.OnItemClickListener onItemClickListenerStick = new OperationAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, Operation operacion) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction();

            // A null operation shows nothing. Any other value is shown as its toString text in a
            // long Toast.
            if (operacion != null) {
                Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
            }
        }

    };

    /**
     * Asks for confirmation before closing the bank session. "Si" first calls
     * UssdCallHelper.closeSessionBank and then sends operation code "70" through the host that the
     * agent code selects. "No" has an empty handler, so the dialog simply closes.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                UssdCallHelper.closeSessionBank(getActivity());
                // A new AgentSession is created inside the handler, so the agent code is read when
                // the button is pressed, not when the dialog is built.
                AgentSession bs = new AgentSession();
                // Host selection used by every USSD dialog here. A null agent code, or one whose
                // code contains "-1", uses UssdCallActivity, and any other code uses
                // UssdCallActivityAlt. This is a substring match, so a code such as "X-12" also
                // contains "-1" and goes to UssdCallActivity, while "X12" goes to
                // UssdCallActivityAlt.
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((UssdCallActivity) getActivity()).actionCallUSSD("70");
                    } else {
                        ((UssdCallActivityAlt) getActivity()).actionCallUSSD("70");
                    }
                } else {
                    ((UssdCallActivity) getActivity()).actionCallUSSD("70");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Currency picker that sends operation code "46". The -1 passed to setSingleChoiceItems means
     * no item starts checked. Picking an item does not close the dialog; only "Salir" closes it.
     */
    private void showDialogTipoMOnedaConsultaSaldo() {
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The agent code is read again on every pick, so choosing a second item sends a
                // second request.
                AgentSession bs = new AgentSession();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        // Index 0 ("CUP") maps to "1", and any other index maps to "2". For
                        // example, tapping "CUC" gives i = 1, which sends actionCallUSSD("46",
                        // "2").
                        if (i == 0) {
                            ((UssdCallActivity) getActivity()).actionCallUSSD("46", "1");
                        } else {
                            ((UssdCallActivity) getActivity()).actionCallUSSD("46", "2");
                        }
                    } else {
                        if (i == 0) {
                            ((UssdCallActivityAlt) getActivity()).actionCallUSSD("46", "1");
                        } else {
                            ((UssdCallActivityAlt) getActivity()).actionCallUSSD("46", "2");
                        }
                    }
                } else {
                    if (i == 0) {
                        ((UssdCallActivity) getActivity()).actionCallUSSD("46", "1");
                    } else {
                        ((UssdCallActivity) getActivity()).actionCallUSSD("46", "2");
                    }
                }


            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same flow as the balance currency picker, but the operation code is held in oper as "62".
     * For example, tapping "CUP" on a UssdCallActivityAlt host sends actionCallUSSD("62", "1").
     */
    private void showDialogConsultarLimites() {
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccionar el tipo de moneda de su tarjeta cuentaCaracteres consultar:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Kept in one local so that all six call sites below send the same code.
                String oper = "62";
                AgentSession bs = new AgentSession();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        if (i == 0) {
                            ((UssdCallActivity) getActivity()).actionCallUSSD(oper, "1");
                        } else {
                            ((UssdCallActivity) getActivity()).actionCallUSSD(oper, "2");
                        }
                    } else {
                        if (i == 0) {
                            ((UssdCallActivityAlt) getActivity()).actionCallUSSD(oper, "1");
                        } else {
                            ((UssdCallActivityAlt) getActivity()).actionCallUSSD(oper, "2");
                        }
                    }
                } else {
                    if (i == 0) {
                        ((UssdCallActivity) getActivity()).actionCallUSSD(oper, "1");
                    } else {
                        ((UssdCallActivity) getActivity()).actionCallUSSD(oper, "2");
                    }
                }

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes/No confirmation that sends operation code "58" through the selected host. Unlike the
     * session-close dialog, it calls no helper first.
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AgentSession bs = new AgentSession();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((UssdCallActivity) getActivity()).actionCallUSSD("58");
                    } else {
                        ((UssdCallActivityAlt) getActivity()).actionCallUSSD("58");
                    }
                } else {
                    ((UssdCallActivity) getActivity()).actionCallUSSD("58");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads the access code and number only from the first AppConfig entry. When the repository
     * returns no entries, both keep their initial values. They are then copied into final locals
     * so the anonymous listener can capture them.
     */
    private void showDialogTipoMonedaReimprimirTarjeta() {
        String codeAcceso = "";
        String version = "";
        List<AppConfig> appConfigList = AppConfigRepository.getInstance().getAllAppConfigLists();
        if (appConfigList.size() > 0) {
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        final String CodigoAcFinal = codeAcceso;
        final String VersionFinal = version;
        // The two labels match the other currency pickers, so index 0 and index 1 keep the same
        // meaning across dialogs.
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione segun la moneda la tarjeta cuentaCaracteres reimprimir:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            // This picker does not go through actionCallUSSD. It builds a dial string itself, so
            // the host activity type does not matter here.
            public void onClick(DialogInterface dialogInterface, int i) {
                AgentSession bs = new AgentSession();
                String codeSendTo;
                String cadena;
                // Index 0 maps to "1" and any other index maps to "2". The value then goes through
                // bs.code, and the result becomes the third segment of the dial string.
                if (i == 0) {
                    cadena = "1";
                } else {
                    cadena = "2";
                }
                codeSendTo = bs.code(cadena);
                // The dial string is "*" + access code + "*74*" + converted choice + "*" +
                // version, followed by "#" encoded as "%23". A raw "#" would start a URI fragment
                // and be cut off from the number. With access code C, converted value X and
                // version V, the URI is tel:*C*74*X*V%23.
                Uri number = Uri.parse("tel:*" + CodigoAcFinal + "*74*" + codeSendTo + "*" + VersionFinal + Uri.encode("#"));
                try {
                    // ACTION_CALL places the call directly rather than opening the dialer, and it
                    // needs the CALL_PHONE permission at runtime. Any exception thrown while
                    // starting it is caught and nothing further happens.
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    context.startActivity(dial);
                } catch (Exception ex) {

                }

            }

        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Yes/No confirmation that sends operation code "73" through the host chosen by the same
     * agent-code rule as the other dialogs.
     */
    private void showDialogLocalizaTransferencias() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea localizar las transferencias pendientes de sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AgentSession bs = new AgentSession();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((UssdCallActivity) getActivity()).actionCallUSSD("73");
                    } else {
                        ((UssdCallActivityAlt) getActivity()).actionCallUSSD("73");
                    }
                } else {
                    ((UssdCallActivity) getActivity()).actionCallUSSD("73");
                }
            }
        });
        // An empty handler, so "No" only closes the dialog and sends nothing.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}

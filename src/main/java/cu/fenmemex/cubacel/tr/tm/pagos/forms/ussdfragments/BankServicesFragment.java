/*
 * Builds a fixed menu of bank operations, shows it in a vertical RecyclerView and holds yes/no and
 * choice dialogs that send USSD requests through the host activity. onCreateView inflates the
 * layout, stores the context and list view in fields, then calls initData, which fills an
 * OperationAdapter and attaches the click listener. Each dialog, once confirmed, reads
 * AgentSettings to choose whether the host is cast to MainActivity or AgentMainActivity, then
 * passes a code string to its actionCallUSSD. The fields context and rvseguridad are null until
 * onCreateView runs, so initData and every dialog depend on that call having happened first.
 */
package cu.fenmemex.cubacel.tr.tm.pagos.forms.ussdfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.AgentMainActivity;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationItem;
import cu.fenmemex.cubacel.tr.tm.adapters.enums.ItemType;
import cu.fenmemex.cubacel.tr.tm.operations.OperationType;
import cu.fenmemex.cubacel.tr.tm.util.AgentSettings;
import cu.fenmemex.cubacel.tr.tm.util.SessionUtils;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bank operations and shows the USSD confirmation dialogs for them.
 */
public class BankServicesFragment extends Fragment {

    /**
     * Inflated layout, kept so onCreateView can return it after the list inside it is set up.
     */
    View rootView;
    /**
     * List that shows the operations; looked up in onCreateView and given its adapter by initData.
     */
    RecyclerView rvseguridad;
    /**
     * Taken from the container in onCreateView and shared by the adapter, getString calls and
     * every AlertDialog.Builder; it is null before onCreateView, so nothing here may run earlier.
     */
    Context context;

    public BankServicesFragment() {
    }

    /**
     * Builds the menu items in display order, since the order of the add calls is the order the
     * adapter receives them, then binds them to rvseguridad. Every item gets a title, subtitle,
     * icon, ItemType.Post and one OperationType. It reads both rvseguridad and context, so it only
     * works after onCreateView has set them.
     */
    private void initData() {
        List<OperationItem> lit = new ArrayList<>();

        // One variable is reused, but each block assigns a new OperationItem before calling
        // setters, so no two list entries share an object.
        OperationItem op = new OperationItem();
        op.setTitulo("Autenticarse");
        op.setSubtitulo("Acceder al sistema");
        op.setIcono(R.drawable.banco_bandec_auth_login);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANAutenticar);
        lit.add(op);

        op = new OperationItem();
        // Some titles come from string resources and others are literals; both end up as plain
        // text on the item.
        op.setTitulo(getString(R.string.banco_transferencia));
        op.setSubtitulo(getString(R.string.banco_sub_transferencia));
        op.setIcono(R.drawable.banco_bandec_transfer);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANTransferencia);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo(getString(R.string.banco_electricidad));
        op.setSubtitulo(getString(R.string.banco_sub_electricidad));
        op.setIcono(R.drawable.banco_bandec_electric);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANElectricidad);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo(getString(R.string.banco_telefono));
        op.setSubtitulo(getString(R.string.banco_sub_telefono));
        op.setIcono(R.drawable.banco_bandec_telefono);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANTelefono);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo(getString(R.string.banco_onat));
        op.setSubtitulo(getString(R.string.banco_sub_onat));
        op.setIcono(R.drawable.banco_bandec_onat);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANONAT);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Consultar Saldo");
        op.setSubtitulo("Consultar saldo actual de la tarjeta");
        op.setIcono(R.drawable.banco_bandec_consult_saldo);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANConsultarSaldo);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Consultar Servicio");
        op.setSubtitulo("Consultar factura del servicio");
        op.setIcono(R.drawable.banco_bandec_consult_serv);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANConsultarServicio);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("\u00daltimas operaciones");
        op.setSubtitulo("\u00daltimas 10 operaciones de la tarjeta");
        op.setIcono(R.drawable.banco_bandec_ult_oper);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANUltimasoperaciones);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Registrarse");
        op.setSubtitulo("Registrarse en el sistema");
        op.setIcono(R.drawable.banco_bandec_register);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANRegistrarse);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Cambiar clave");
        op.setSubtitulo("Cambiar la clave de acceso");
        op.setIcono(R.drawable.banco_bandec_cambio_clave);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANCambiarclave);
        lit.add(op);

        op = new OperationItem();
        // Uses context.getString rather than the fragment's getString; both resolve the same
        // resource here because context is set before initData runs.
        op.setTitulo(context.getString(R.string.banco_desconectar));
        op.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        op.setIcono(R.drawable.banco_bandec_salir);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANDesconectar);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Eliminar Registro");
        op.setSubtitulo("Eliminar registro asociado a su cuenta");
        op.setIcono(R.drawable.banco_bandec_eliminar_registro);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANEliminarRegistro);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Recarga Saldo M\u00f3vil");
        op.setSubtitulo("Recargar saldo del m\u00f3vil con cuenta bancaria");
        op.setIcono(R.drawable.banco_bandec_recarga2);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANRecargaMovil);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Cambio de l\u00edmites");
        op.setSubtitulo("Cambio de l\u00edmites de las cuentas bancarias");
        op.setIcono(R.drawable.banco_bandec_cambio_limite);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANCambioLimite);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Consulta de l\u00edmites");
        op.setSubtitulo("Consulta de l\u00edmites de las cuentas bancarias");
        op.setIcono(R.drawable.banco_bandec_consulta_limite);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANConsultaLimite);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Cambio de tarjeta");
        op.setSubtitulo("Tarjeta RED a operar");
        op.setIcono(R.drawable.banco_bandec_cambio_cuenta);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANCambioCuenta);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Ultimos pagos realizados");
        op.setSubtitulo("Consultar \u00faltimos pagos realizados");
        op.setIcono(R.drawable.banco_bandec_ultimos_pagos);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANUltimosPagos);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Amortizar Cr\u00e9dito");
        op.setSubtitulo("Amortizar Cr\u00e9dito Bancario");
        op.setIcono(R.drawable.banco_bandec_amortizar_credito);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANAmortizar);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Consultar Todas las Cuentas");
        op.setSubtitulo("Consultar Todas las Cuentas Bancarias");
        op.setIcono(R.drawable.banco_bandec_consultar_todas_cuentas);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANConsultarTodasCuentas);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Realizar Giro Postal");
        op.setSubtitulo("Realizar Giro a traves de Correo de Cuba");
        // The last four items all reuse this same icon, so only their titles and subtitles tell
        // them apart in the list.
        op.setIcono(R.drawable.ico_agent_consultar_factura);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANGiroPostal);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Consulta Giros");
        op.setSubtitulo("Giros pendientes");
        op.setIcono(R.drawable.ico_agent_consultar_factura);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANConsultarGiroPostal);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Pago Externo");
        op.setSubtitulo("Comercio Electronico");
        op.setIcono(R.drawable.ico_agent_consultar_factura);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANPagoExterno);
        lit.add(op);

        op = new OperationItem();
        op.setTitulo("Recarga Nauta");
        op.setSubtitulo("Recargar cuenta permanente nauta");
        op.setIcono(R.drawable.ico_agent_consultar_factura);
        op.setType(ItemType.Post);
        op.setOperacion(OperationType.BANRecargaNauta);
        lit.add(op);

        // The adapter is given the finished list; the listener is set after the adapter is
        // attached, and clicks go to onItemClickListener.
        OperationAdapter lr = new OperationAdapter(context, lit);
        rvseguridad.setAdapter(lr);
        lr.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_bank_services, container, false);

        // The context comes from the container view, so it is only available once the fragment is
        // being placed in a parent.
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);

        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The list's own size does not depend on its contents, which is fine here because the item
        // list is built once and never changes.
        rvseguridad.setHasFixedSize(true);

        // A default LinearLayoutManager stacks the items vertically in the order initData adds
        // them.
        LinearLayoutManager llm = new LinearLayoutManager(context);

        rvseguridad.setLayoutManager(llm);
        // Called last because it needs rvseguridad with its layout manager in place and context
        // already stored.
        initData();

        return rootView;
    }

    /**
     * Created with the fragment instance, so it already exists when initData hands it to the
     * adapter. The position-based callback is empty; only the callback that receives the
     * OperationType does anything.
     */
    OperationAdapter.OnItemClickListener onItemClickListener = new OperationAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

        }

        @Override
        public void onGetItemClick(View v, OperationType operation) {
            // getActivity() returns null once the fragment is detached, so this line needs the
            // fragment to still be attached when the click arrives.
            getActivity().getSupportFragmentManager().b();
            // The selected operation triggers no further action here
            operation.ordinal();
        }

    };

    /**
     * Asks for confirmation before requesting the card balance; Si sends the code string "46"
     * through the host activity, and No only closes the dialog.
     */
    private void showDialogConsultaSaldo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00bfDesea consultar el saldo de su tarjeta? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A new AgentSettings is made inside the click handler, so the check uses the
                // settings as they are when Si is pressed, not when the dialog was built.
                AgentSettings agent = new AgentSettings();

                // A null code agent, or a code containing "-1", means the host must be a
                // MainActivity; for example "-1" and "-15" both take the first branch, while a
                // code without that substring goes to AgentMainActivity. The cast expects the host
                // to match the branch taken.
                if (agent.getCodeAgent() == null || agent.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD("46");
                } else {
                    ((AgentMainActivity) getActivity()).actionCallUSSD("46");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // create() builds the dialog and show() displays it right away; nothing is kept, so each
        // call makes a new dialog.
        builder.create().show();
    }

    /**
     * Same confirm-then-send flow as the balance dialog, but the request asks for the amounts of
     * all accounts and uses the code string "58".
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00bfDesea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AgentSettings agent = new AgentSettings();

                if (agent.getCodeAgent() == null || agent.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD("58");
                } else {
                    ((AgentMainActivity) getActivity()).actionCallUSSD("58");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    /**
     * Same confirm-then-send flow, asking for the limits of the bank accounts with the code string
     * "62".
     */
    private void showDialogConsultarLimites() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00bfDesea consultar los l\u00edmites de sus cuentas bancarias? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AgentSettings agent = new AgentSettings();

                if (agent.getCodeAgent() == null || agent.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD("62");
                } else {
                    ((AgentMainActivity) getActivity()).actionCallUSSD("62");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    /**
     * Offers seven kinds of past payments in a single-choice list; there is no confirm button, so
     * tapping an entry sends the request at once.
     */
    private void showDialogUltimosPagos() {
        // The position of each label in this array is the index the click handler switches on, so
        // reordering it changes which parameter is sent.
        final CharSequence[] items = {"Todos", "Tel\u00e9fono",
                "El\u00e9ctrica", "Transferencias", "Recarga M\u00f3vil",
                "Microrecarga M\u00f3vil", "Recarga Nauta"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opci\u00f3n deseada:");
        // -1 means no entry starts out selected.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int item) {
                        // "0" is sent only for an index outside 0 to 6, which cannot come from a
                        // seven-item array.
                        String parameter = "0";
                        switch (item) {
                            case 0:
                                parameter = "1";
                                break;
                            case 1:
                                parameter = "2";
                                break;
                            case 2:
                                parameter = "3";
                                break;
                            case 3:
                                parameter = "9";
                                break;
                            case 4:
                                parameter = "9";
                                break;
                            case 5:
                                parameter = "9";
                                break;
                            case 6:
                                parameter = "9";
                                break;
                            default:
                                break;
                        }

                        AgentSettings agent = new AgentSettings();

                        if (agent.getCodeAgent() == null || agent.getCodeAgent().getCode().contains("-1")) {
                            ((MainActivity) getActivity()).actionCallUSSD("63", parameter);
                        } else {
                            ((AgentMainActivity) getActivity()).actionCallUSSD("63", parameter);
                        }
                    }
                });
        // Picking an entry does not close a single-choice dialog by itself, so Salir is the button
        // that dismisses it, sending nothing.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Same confirm-then-send flow, asking for the latest operations with the code string "48".
     */
    private void showDialogUltimasOperaciones() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00bfDesea ver las \u00faltimas operaciones realizadas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AgentSettings agent = new AgentSettings();

                if (agent.getCodeAgent() == null || agent.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD("48");
                } else {
                    ((AgentMainActivity) getActivity()).actionCallUSSD("48");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    /**
     * Confirms closing the bank session; Si first sends the code string "70" through the host
     * activity and then closes the local session.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        // Unlike most dialogs here, the message comes from a string resource, read through the
        // stored context.
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AgentSettings agent = new AgentSettings();

                if (agent.getCodeAgent() == null || agent.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD("70");
                } else {
                    ((AgentMainActivity) getActivity()).actionCallUSSD("70");
                }

                // Called right after actionCallUSSD returns, with no check of its result, so the
                // local session is closed whether or not the USSD request succeeds.
                SessionUtils.closeSessionBank(getActivity());
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    /**
     * Confirms deleting the registration tied to the account and phone number; Si sends the code
     * string "68*02" as one argument, with no separate parameter.
     */
    private void showDialogEliminarRegistro() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00bfDesea eliminar registro asociado a su cuenta y n\u00famero telef\u00f3nico?.  ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AgentSettings agent = new AgentSettings();

                // Same host-selection rule as the other dialogs: a null code agent or one
                // containing "-1" means the host is treated as MainActivity, otherwise as
                // AgentMainActivity.
                if (agent.getCodeAgent() == null || agent.getCodeAgent().getCode().contains("-1")) {
                    ((MainActivity) getActivity()).actionCallUSSD("68*02");
                } else {
                    ((AgentMainActivity) getActivity()).actionCallUSSD("68*02");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }
}

/*
 * Shows a list of bank-account operations and sends each tap either to a full-screen form or to a
 * USSD request made through the host activity. onCreateView inflates the layout and sets up the
 * RecyclerView. initData then builds ten CardItem entries, hands them to an OperationCardAdapter
 * and registers onItemClickListener. When a card is tapped, the adapter reports its OperationType,
 * and onGetItemClick puts the matching fragment into the container view, keeping this list on the
 * back stack. Each dialog helper ends by asking MainActivity or MainActivity2 to dial a fixed
 * code, choosing the activity from the agent code held by a TransferMovilActivity.
 */
package cu.fenmemex.cubacel.tr.tm.account.bank.fragments.operations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.recarga.CuentaFiscalFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.RegisterAccountFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.AssociateAccountFragment;
import cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.BankBranchFragment;
import cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.ConvertCucToCupFragment;
import cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.PinGenerationFragment;
import cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.PinRecoveryFragment;
import cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.BankLimitFragment;
import cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.CardReprintFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.ChangePinFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen for bank operations. It keeps the context, the list view and the inflated root once
 * onCreateView has run, and every other method relies on them.
 */
public class BankOperationsFragment extends Fragment {

    /**
     * Taken from the container in onCreateView and used for the layout manager, the adapter, the
     * error toast and every AlertDialog builder, so it is null until the view has been created.
     */
    public Context context;
    /**
     * Holds the operation cards. initData gives it its adapter, so it must be assigned before
     * initData runs.
     */
    public RecyclerView rvseguridad;
    /**
     * The inflated layout, returned to the framework as this fragment's view.
     */
    public View rootView;


    /**
     * The steps run in a set order: inflate, read the context, configure the RecyclerView, then
     * fill it. initData dereferences both context and rvseguridad, so moving it earlier would
     * throw a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The context comes from the parent container rather than from the fragment, so this line
        // needs a non-null container.
        context = container.getContext();
        //RecyclerView Seguridad
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // which lets it skip relayout when items change.
        rvseguridad.setHasFixedSize(true);
        // A vertical linear layout, so the cards appear one per row in the order they are added in
        // initData.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Builds the cards and attaches the adapter and click listener. Every later tap is routed
        // through what is set up here.
        initData();
        return rootView;
    }

    /**
     * Builds the card list in display order. Each card pairs a title, subtitle and icon with an
     * OperationType, and onGetItemClick switches on that OperationType when the card is tapped. To
     * add an operation, add a card here and a matching case in the switch; otherwise the tap falls
     * through to the error toast.
     */
    private void initData() {
        // A fresh list on every call, so calling this again replaces the adapter instead of adding
        // to it.
        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem registro = new CardItem();
        registro.setTitulo("Registrarse");
        registro.setSubtitulo("Registrarse en el sistema");
        registro.setIcono(R.drawable.ic_registrarse_bpa);
        // Every card uses ItemType.Post. The card is identified only by the OperationType set on
        // the next line.
        registro.setType(ItemType.Post);
        registro.setOperacion(OperationType.BPARegistrarse);
        itemsOperaciones.add(registro);

        CardItem changepass = new CardItem();
        changepass.setTitulo("Cambiar Clave");
        changepass.setSubtitulo("Cambiar la clave de acceso");
        changepass.setIcono(R.drawable.ic_cambio_pin_bpa);
        changepass.setType(ItemType.Post);
        changepass.setOperacion(OperationType.BPACambiarclave);
        itemsOperaciones.add(changepass);

        CardItem delRegister = new CardItem();
        delRegister.setTitulo("Eliminar Registro");
        delRegister.setSubtitulo("Eliminar registro asociado a su cuenta");
        delRegister.setIcono(R.drawable.ic_eliminar_registro_bpa);
        delRegister.setType(ItemType.Post);
        // This card does not open a fragment. Its OperationType leads to a yes/no dialog that
        // dials a code directly.
        delRegister.setOperacion(OperationType.BPAEliminarRegistro);
        itemsOperaciones.add(delRegister);

        CardItem cambioLimite = new CardItem();
        cambioLimite.setTitulo("Cambio de Límite");
        cambioLimite.setSubtitulo("Cambio de límites de las cuentas bancarias");
        cambioLimite.setIcono(R.drawable.ic_cambio_limites_bpa);
        cambioLimite.setType(ItemType.Post);
        cambioLimite.setOperacion(OperationType.BPACambioLimite);
        itemsOperaciones.add(cambioLimite);

        CardItem cambioTarjeta = new CardItem();
        cambioTarjeta.setTitulo("Asociar Cuentas");
        cambioTarjeta.setSubtitulo("Vincular otra cuenta bancaria");
        cambioTarjeta.setIcono(R.drawable.ic_asociar_cuenta_bpa);
        cambioTarjeta.setType(ItemType.Post);
        // Despite the variable name, this card carries BPAAsociarCuenta and so opens
        // AssociateAccountFragment.
        cambioTarjeta.setOperacion(OperationType.BPAAsociarCuenta);
        itemsOperaciones.add(cambioTarjeta);

        CardItem pinDigital = new CardItem();
        pinDigital.setTitulo("PIN no Impreso");
        pinDigital.setSubtitulo("Generar Código PIN");
        pinDigital.setIcono(R.drawable.ic_generar_pin_bpa);
        pinDigital.setType(ItemType.Post);
        pinDigital.setOperacion(OperationType.BPAPinDigital);
        itemsOperaciones.add(pinDigital);

        CardItem reimprimir = new CardItem();
        reimprimir.setTitulo("Reimprimir Tarjeta");
        reimprimir.setSubtitulo("Renovar tarjeta");
        reimprimir.setIcono(R.drawable.ic_reimprimir_tarjeta_bpa);
        reimprimir.setType(ItemType.Post);
        // Maps to CardReprintFragment in the click switch.
        reimprimir.setOperacion(OperationType.BPARenovarTarj);
        itemsOperaciones.add(reimprimir);

        CardItem recuperar = new CardItem();
        recuperar.setTitulo("Pérdida de PIN");
        recuperar.setSubtitulo("Pérdida PIN de tarjeta magnética");
        recuperar.setIcono(R.drawable.ic_perdida_pin_bpa);
        recuperar.setType(ItemType.Post);
        // Maps to PinRecoveryFragment in the click switch.
        recuperar.setOperacion(OperationType.BPARecuperarTarj);
        itemsOperaciones.add(recuperar);

        CardItem cuentaFiscal = new CardItem();
        // This card's title and subtitle come from string resources instead of literals. getString
        // needs the fragment to be attached, which holds while onCreateView is running.
        cuentaFiscal.setTitulo(getString(R.string.head_cuenta_fiscal));
        cuentaFiscal.setSubtitulo(getString(R.string.subtitle_cuenta_fiscal));
        cuentaFiscal.setIcono(R.drawable.ic_apertura_cuenta_fiscal_bpa);
        cuentaFiscal.setType(ItemType.Post);
        // The only operation whose fragment receives arguments. See the BPACuentaFiscal case
        // below.
        cuentaFiscal.setOperacion(OperationType.BPACuentaFiscal);
        itemsOperaciones.add(cuentaFiscal);

        CardItem mlc = new CardItem();
        mlc.setTitulo("Apertura de Cuenta");
        mlc.setSubtitulo("Apertura de Cuenta en USD con respaldo en MLC");
        mlc.setIcono(R.drawable.ic_apertura_cuenta_bpa);
        mlc.setType(ItemType.Post);
        // BPAImprimirMLC opens BankBranchFragment, not a form named after the account type.
        mlc.setOperacion(OperationType.BPAImprimirMLC);
        itemsOperaciones.add(mlc);

        // The adapter gets the same context as the layout manager and the list built above.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);

        // The listener is a field with an initializer, so it is already non-null by the time it is
        // attached here, after the adapter is set.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Routes taps by OperationType. The adapter reports the position through onItemClick and the
     * operation through onGetItemClick, and only the latter does anything.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {}

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // Needs the fragment to be attached to an activity. Taps can only arrive while the
            // list is on screen.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            // A new transaction is started for every tap and committed inside whichever case uses
            // it.
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (operacion) {
                case BPARegistrarse:
                    // The pattern for the fragment cases: replace whatever is in containerView and
                    // push the change onto the back stack with no name.
                    mFragmentTransaction.replace(R.id.containerView,
                            new RegisterAccountFragment()).addToBackStack(null).commit();
                    break;
                case BPACambiarclave:
                    mFragmentTransaction.replace(R.id.containerView,
                            new ChangePinFragment()).addToBackStack(null).commit();
                    break;
                case BPAEliminarRegistro:
                    // Deleting a registration goes through a confirmation dialog that dials a
                    // code, instead of opening a form.
                    showDialogEliminarRegistro();
                    break;
                case BPACambioLimite:
                    mFragmentTransaction.replace(R.id.containerView,
                            new BankLimitFragment()).addToBackStack(null).commit();
                    break;
                case BPAAsociarCuenta:
                    mFragmentTransaction.replace(R.id.containerView,
                            new AssociateAccountFragment()).addToBackStack(null).commit();
                    break;
                case BPAPinDigital:
                    mFragmentTransaction.replace(R.id.containerView,
                            new PinGenerationFragment()).addToBackStack(null).commit();
                    break;
                case BPARenovarTarj:
                    mFragmentTransaction.replace(R.id.containerView,
                            new CardReprintFragment()).addToBackStack(null).commit();
                    break;
                case BPARecuperarTarj:
                    mFragmentTransaction.replace(R.id.containerView,
                            new PinRecoveryFragment()).addToBackStack(null).commit();
                    break;
                // Opens ConvertCucToCupFragment. initData builds no card with this OperationType.
                case BPAConvertirCuenta:
                    mFragmentTransaction.replace(R.id.containerView,
                            new ConvertCucToCupFragment()).addToBackStack(null).commit();
                    break;
                case BPAImprimirMLC:
                    mFragmentTransaction.replace(R.id.containerView,
                            new BankBranchFragment()).addToBackStack(null).commit();
                    break;
                case BPACuentaFiscal:
                    // The product category is passed as a Serializable under a fixed key, and the
                    // receiving fragment reads it from its arguments.
                    Bundle arg = new Bundle();
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    CuentaFiscalFragment cuentaFiscal = new CuentaFiscalFragment();
                    // The arguments are attached before the fragment is added to the transaction.
                    cuentaFiscal.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView,
                            cuentaFiscal).addToBackStack(null).commit();
                    break;
                default:
                    // Any other OperationType shows a short toast with the enum name appended; for
                    // example, an unmatched X shows "Error! X".
                    Toast.makeText(context, "Error! " + operacion, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Asks the user to confirm closing the session. On "Si" it first calls
     * UssdDialogs.closeSessionBank and then dials a fixed code through the host activity.
     */
    private void showDialogCerrarSession() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Runs before the dial, inside the same click handler.
                UssdDialogs.closeSessionBank(getActivity());
                TransferMovilActivity bs = new TransferMovilActivity();
                // Picks the activity: when there is no agent code, or its code contains "-1", the
                // host is cast to MainActivity; any other code casts it to MainActivity2. Every
                // dialog helper below repeats this rule.
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("70");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("70");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("70");
                }
            }
        });
        // Does nothing in the handler. The AlertDialog button dismisses the dialog by itself.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // The dialog is built and shown straight away, and this method keeps no reference to it.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A yes/no prompt that dials its fixed code on "Si". The activity is chosen by the agent-code
     * rule described above.
     */
    private void showDialogConsultaSaldo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el saldo de su tarjeta? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The agent code is read from a newly constructed TransferMovilActivity each time
                // the user confirms.
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("46");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("46");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("46");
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
     * Same yes/no structure, with its own fixed code sent on confirmation.
     */
    private void showDialogConsultaCredito() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The same agent-code check picks which activity performs the dial.
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("72");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("72");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("72");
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
     * Opened from the BPAEliminarRegistro card. On "Si" it dials a code that carries its own "*01"
     * suffix, using the same activity choice.
     */
    private void showDialogEliminarRegistro() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea eliminar registro asociado a su cuenta y número telefónico?.  ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The activity choice is the same as in the other dialogs, so only the code string
                // differs.
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("68*01");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("68*01");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("68*01");
                }
            }
        });
        // Choosing "No" dials nothing and does not change the list.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for the card's currency, and a tap on a choice dials straight away, with no confirm
     * button. Position 0 (CUP) sends the option "1" and position 1 (CUC) sends "2", both with the
     * fixed operation code in oper.
     */
    private void showDialogConsultarLimites() {
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Para consultar los límites de sus cuentas bancarias debe seleccionar el tipo de moneda de su tarjeta:");

        // Passing -1 leaves no item preselected. A single-choice tap does not dismiss the dialog,
        // so it stays open until "Cerrar".
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // A fixed operation code. Only the currency option after it changes with the
                // choice.
                String oper="62";
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        // Inside each activity branch, the chosen index picks the option. Any
                        // index other than 0 is treated as the second item.
                        if (i == 0) {
                            ((MainActivity) getActivity()).actionCallUSSD(oper, "1");
                        } else {
                            ((MainActivity) getActivity()).actionCallUSSD(oper, "2");
                        }
                    } else {
                        if (i == 0) {
                            ((MainActivity2) getActivity()).actionCallUSSD(oper, "1");
                        } else {
                            ((MainActivity2) getActivity()).actionCallUSSD(oper, "2");
                        }
                    }
                } else {
                    if (i == 0) {
                        ((MainActivity) getActivity()).actionCallUSSD(oper, "1");
                    } else {
                        ((MainActivity) getActivity()).actionCallUSSD(oper, "2");
                    }
                }
            }
        });
        // The only way to close this dialog. The handler is empty and the button dismisses it.
        builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Works like the limits dialog, but the operation code comes from the caller. For example, a
     * caller passing "X" gets X with option "1" for CUP and X with option "2" for CUC.
     */
    private void showDialogTipoMOneda(final String operacion) {
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        // Nothing is preselected, and each tap triggers a dial while the dialog stays open.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        // Index 0 maps to "1" and every other index maps to "2", in whichever
                        // activity the agent-code rule chose.
                        if (i == 0) {
                            ((MainActivity) getActivity()).actionCallUSSD(operacion, "1");
                        } else {
                            ((MainActivity) getActivity()).actionCallUSSD(operacion, "2");
                        }
                    } else {
                        if (i == 0) {
                            ((MainActivity2) getActivity()).actionCallUSSD(operacion, "1");
                        } else {
                            ((MainActivity2) getActivity()).actionCallUSSD(operacion, "2");
                        }
                    }
                } else {
                    if (i == 0) {
                        ((MainActivity) getActivity()).actionCallUSSD(operacion, "1");
                    } else {
                        ((MainActivity) getActivity()).actionCallUSSD(operacion, "2");
                    }
                }
            }
        });
        // "Salir" only dismisses the dialog.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same as showDialogTipoMOneda except for the option strings: "00*1" for CUP and "00*2" for
     * CUC, each sent together with the caller's operation code.
     */
    private void showDialogUltimosTipoMOneda(final String operacion) {
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el tipo de moneda de su tarjeta:");

        // A tap dials immediately, and the selection is not remembered between openings.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        // The option string carries its own "00*" prefix, so the caller passes
                        // only the operation code.
                        if (i == 0) {
                            ((MainActivity) getActivity()).actionCallUSSD(operacion, "00*1");
                        } else {
                            ((MainActivity) getActivity()).actionCallUSSD(operacion, "00*2");
                        }
                    } else {
                        if (i == 0) {
                            ((MainActivity2) getActivity()).actionCallUSSD(operacion, "00*1");
                        } else {
                            ((MainActivity2) getActivity()).actionCallUSSD(operacion, "00*2");
                        }
                    }
                } else {
                    if (i == 0) {
                        ((MainActivity) getActivity()).actionCallUSSD(operacion, "00*1");
                    } else {
                        ((MainActivity) getActivity()).actionCallUSSD(operacion, "00*2");
                    }
                }
            }
        });
        // Dismisses the dialog without dialing.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * A yes/no prompt that dials its fixed code on "Si", with the activity chosen by the shared
     * agent-code rule.
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The agent code is read again on every confirmation, so a change in it shows up
                // in the next dial.
                TransferMovilActivity bs = new TransferMovilActivity();
                if (bs.getCodeAgent() != null) {
                    if (bs.getCodeAgent().getCode().contains("-1")) {
                        ((MainActivity) getActivity()).actionCallUSSD("58");
                    } else {
                        ((MainActivity2) getActivity()).actionCallUSSD("58");
                    }
                } else {
                    ((MainActivity) getActivity()).actionCallUSSD("58");
                }
            }
        });
        // "No" only closes the prompt.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // The dialog is created and shown in a single step. Later dismissal is left to the buttons
        // or to a tap outside the dialog.
        AlertDialog alert = builder.create();
        alert.show();
    }

}

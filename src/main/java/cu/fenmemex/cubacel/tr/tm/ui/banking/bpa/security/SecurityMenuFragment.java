/*
 * Builds a scrolling menu of ten banking entries, each tagged with an Operation. It handles a
 * chosen entry either by placing a new screen into the activity's containerView or by showing a
 * dialog that dials a USSD code. onCreateView inflates the layout, prepares the RecyclerView and
 * then calls initData, which gives the list and the shared onItemClickListener to a
 * ServiceAdapter. Each dialog decides at click time from the AgentSession agent code whether the
 * host is an AgentActivity or a ClientActivity. It then calls that activity's actionCallUSSD with
 * a fixed code, plus a second argument when a currency is picked. The context and rvseguridad
 * fields are set in onCreateView, and initData must run only after both are set.
 */
package cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.security;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.AgentActivity;
import cu.fenmemex.cubacel.tr.tm.ClientActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.core.Operation;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.operations.CardLimitFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.operations.CardRecoveryFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.operations.AccountConversionFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.operations.DigitalPinFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.operations.MlcAccountOpeningFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.operations.CardRenewalFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.RegisterFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.ChangePinFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banking.bpa.LinkAccountFragment;
import cu.fenmemex.cubacel.tr.tm.enpSGJdI0ak.fines.FiscalAccountFragment;
import cu.fenmemex.cubacel.tr.tm.sms.agency.P6yWODSm03;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.sms.AgentSession;
import cu.fenmemex.cubacel.tr.tm.services.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.services.ServiceAdapter;
import cu.fenmemex.cubacel.tr.tm.messagetype.MessageType;

import java.util.ArrayList;
import java.util.List;

public class SecurityMenuFragment extends Fragment {
    /**
     * Set from the container in onCreateView and null before that; the adapter and every
     * AlertDialog.Builder in this class read it.
     */
    public Context context;
    public View rootView;
    /**
     * Found by the id drawerList in the inflated layout; initData gives it its adapter.
     */
    public RecyclerView rvseguridad;

    /**
     * Builds the entries in display order with a title, subtitle, icon, MessageType.Post and an
     * Operation. onGetItemClick switches on that Operation, so a new entry needs a matching case
     * there or a tap ends in the default Toast.
     */
    private void initData() {
        List<MenuItem2> items;
        MenuItem2 menuItem2;
        // A new list and a new adapter are made on each call, so calling this again replaces the
        // menu rather than appending to it.
        items = new ArrayList<>();
        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Registrarse");
        menuItem2.setSubtitulo("Registrarse en el sistema");
        menuItem2.setIcono(R.drawable.ic_registrarse_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPARegistrarse);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Cambiar Clave");
        menuItem2.setSubtitulo("Cambiar la clave de acceso");
        menuItem2.setIcono(R.drawable.ic_cambio_pin_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPACambiarclave);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Eliminar Registro");
        menuItem2.setSubtitulo("Eliminar registro asociado a su cuenta");
        menuItem2.setIcono(R.drawable.ic_eliminar_registro_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPAEliminarRegistro);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Cambio de Límite");
        menuItem2.setSubtitulo("Cambio de límites de las cuentas bancarias");
        menuItem2.setIcono(R.drawable.ic_cambio_limites_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPACambioLimite);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Asociar Cuentas");
        menuItem2.setSubtitulo("Vincular otra cuenta bancaria");
        menuItem2.setIcono(R.drawable.ic_asociar_cuenta_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPAAsociarCuenta);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("PIN no Impreso");
        menuItem2.setSubtitulo("Generar Código PIN");
        menuItem2.setIcono(R.drawable.ic_generar_pin_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPAPinDigital);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Reimprimir Tarjeta");
        menuItem2.setSubtitulo("Renovar tarjeta");
        menuItem2.setIcono(R.drawable.ic_reimprimir_tarjeta_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPARenovarTarj);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Pérdida de PIN");
        menuItem2.setSubtitulo("Pérdida PIN de tarjeta magnética");
        menuItem2.setIcono(R.drawable.ic_perdida_pin_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPARecuperarTarj);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        // These are the only title and subtitle read from string resources; getString needs the
        // fragment attached, which holds while onCreateView runs.
        menuItem2.setTitulo(getString(R.string.head_cuenta_fiscal));
        menuItem2.setSubtitulo(getString(R.string.subtitle_cuenta_fiscal));
        menuItem2.setIcono(R.drawable.ic_apertura_cuenta_fiscal_bpa);
        menuItem2.setType(MessageType.Post);
        menuItem2.setOperacion(Operation.BPACuentaFiscal);
        items.add(menuItem2);

        menuItem2 = new MenuItem2();
        menuItem2.setTitulo("Apertura de Cuenta");
        menuItem2.setSubtitulo("Apertura de Cuenta en USD con respaldo en MLC");
        menuItem2.setIcono(R.drawable.ic_apertura_cuenta_bpa);
        menuItem2.setType(MessageType.Post);
        // The "Apertura de Cuenta" entry carries BPAImprimirMLC, which onGetItemClick maps to
        // MlcAccountOpeningFragment.
        menuItem2.setOperacion(Operation.BPAImprimirMLC);
        items.add(menuItem2);

        // onItemClickListener is a field initialiser, so it already exists when onCreateView calls
        // this method and is never null here.
        ServiceAdapter adapter = new ServiceAdapter(context, items);
        rvseguridad.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Yes/No dialog whose message comes from R.string.msg_confirm_close_session. Only "Si" acts:
     * it calls UssdCaller.closeSessionBank with the activity, then dials "70" through the host
     * activity.
     */
    private void showDialogCerrarSession() {
        //dialogo de pregunta
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage(context.getResources().getString(R.string.msg_confirm_close_session));
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The session is closed first, before the host type is checked and the code is
                // dialled.
                UssdCaller.closeSessionBank(getActivity());
                // isAgent becomes true only when getCodeAgent returns an object whose code does
                // not contain "-1". A null agent object, or a code such as "-1", leaves it false
                // and picks the ClientActivity branch. The same test is repeated in every dialog
                // below.
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                // The host activity must really be of the cast type, or the cast throws
                // ClassCastException. Both branches pass the same code, so only the receiving
                // activity differs.
                if (isAgent) {
                    ((AgentActivity)getActivity()).actionCallUSSD("70");
                } else {
                    ((ClientActivity)getActivity()).actionCallUSSD("70");
                }
            }
        });

        // The No listener does nothing; AlertDialog dismisses itself when a button is pressed, so
        // the dialog just closes.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Same confirm-then-dial pattern as the close-session dialog, but with no closeSessionBank
     * call; "Si" dials "72".
     */
    private void showDialogConsultaCredito() {
        //dialogo de pregunta
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea ver los créditos pendientes? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                if (isAgent) {
                    ((AgentActivity)getActivity()).actionCallUSSD("72");
                } else {
                    ((ClientActivity)getActivity()).actionCallUSSD("72");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Confirm-then-dial dialog for the card balance; "Si" dials "46" on the host activity.
     */
    private void showDialogConsultaSaldo() {
        //dialogo de pregunta
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el saldo de su tarjeta? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                if (isAgent) {
                    ((AgentActivity)getActivity()).actionCallUSSD("46");
                } else {
                    ((ClientActivity)getActivity()).actionCallUSSD("46");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Single-choice list of CUP and CUC with nothing preselected (-1). Tapping an item dials at
     * once, with "62" and a currency suffix as two arguments. Single-choice taps do not dismiss an
     * AlertDialog, so it stays open until "Cerrar" is pressed.
     */
    private void showDialogConsultarLimites() {
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder dialogCustomerUssdCode =
                new AlertDialog.Builder(context);
        dialogCustomerUssdCode.setTitle("Para consultar los límites de sus cuentas bancarias debe seleccionar el tipo de moneda de su tarjeta:");
        dialogCustomerUssdCode.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                if (isAgent) {
                    // Only index 0 maps to "1"; any other index maps to "2". Tapping CUC (index 1)
                    // therefore calls actionCallUSSD("62", "2").
                    if (i == 0) {
                        ((AgentActivity) getActivity()).actionCallUSSD("62","1");
                    } else {
                        ((AgentActivity)getActivity()).actionCallUSSD("62","2");
                    }
                } else {
                    if (i == 0) {
                        ((ClientActivity) getActivity()).actionCallUSSD("62", "1");
                    } else {
                        ((ClientActivity) getActivity()).actionCallUSSD("62", "2");
                    }
                }
            }
        });
        dialogCustomerUssdCode.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialogCustomerUssdCode.create().show();
    }

    /**
     * Confirm-then-dial dialog for removing the registration. "Si" sends "68*01" as a single
     * argument, not as a code plus suffix.
     */
    private void showDialogEliminarRegistro() {
        //dialogo de pregunta
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea eliminar registro asociado a su cuenta y número telefónico?.  ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                if (isAgent) {
                    ((AgentActivity)getActivity()).actionCallUSSD("68*01");
                } else {
                    ((ClientActivity)getActivity()).actionCallUSSD("68*01");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Confirm-then-dial dialog for the amounts of all accounts; "Si" dials "58".
     */
    private void showDialogTodasCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea consultar el importe de todas sus cuentas? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                if (isAgent) {
                    ((AgentActivity) getActivity()).actionCallUSSD("58");
                } else {
                    ((ClientActivity) getActivity()).actionCallUSSD("58");
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {;
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * The caller chooses the code and the tapped currency chooses the suffix: CUP gives (code,
     * "00*1") and CUC gives (code, "00*2"). Like the limits dialog, it stays open after a tap
     * until "Salir" is pressed.
     */
    private void showDialogUltimosTipoMOneda(final String code) {
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder dialogCustomerUssdCode =
                new AlertDialog.Builder(context);
        dialogCustomerUssdCode.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        dialogCustomerUssdCode.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                if (isAgent) {
                    if (i == 0) {
                        ((AgentActivity) getActivity()).actionCallUSSD(code,"00*1");
                    } else {
                        ((AgentActivity)getActivity()).actionCallUSSD(code,"00*2");
                    }
                } else {
                    if (i == 0) {
                        ((ClientActivity) getActivity()).actionCallUSSD(code, "00*1");
                    } else {
                        ((ClientActivity) getActivity()).actionCallUSSD(code, "00*2");
                    }
                }
            }
        });
        dialogCustomerUssdCode.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialogCustomerUssdCode.create().show();
    }

    /*
     * Mostrar dialog para seleccionar el tipo de moneda
    * */
    private void showDialogTipoMOneda(final String code) {
        // Same as showDialogUltimosTipoMOneda except that the suffixes are "1" for CUP and "2" for
        // CUC, so tapping CUC calls actionCallUSSD(code, "2").
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder dialogCustomerUssdCode =
                new AlertDialog.Builder(context);
        dialogCustomerUssdCode.setTitle("Seleccione el tipo de moneda de su tarjeta:");
        dialogCustomerUssdCode.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Boolean isAgent = false;
                AgentSession session = new AgentSession();
                if (session.getCodeAgent() != null) {
                    if (!session.getCodeAgent().getCode().contains("-1")) {
                        isAgent = true;
                    }
                }
                if (isAgent) {
                    if (i == 0) {
                        ((AgentActivity) getActivity()).actionCallUSSD(code,"1");
                    } else {
                        ((AgentActivity)getActivity()).actionCallUSSD(code,"2");
                    }
                } else {
                    if (i == 0) {
                        ((ClientActivity) getActivity()).actionCallUSSD(code, "1");
                    } else {
                        ((ClientActivity) getActivity()).actionCallUSSD(code, "2");
                    }
                }
            }
        });
        dialogCustomerUssdCode.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialogCustomerUssdCode.create().show();
    }

    /**
     * Shared with the adapter in initData. onItemClick by position is empty; all routing happens
     * in onGetItemClick from the Operation of the tapped entry.
     */
    public ServiceAdapter.OnItemClickListener onItemClickListener = new ServiceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
        @Override
        public void onGetItemClick(View v, Operation operation) {
            // A fresh transaction is taken from the activity's support fragment manager on each
            // tap. getActivity must return the attached activity here.
            FragmentTransaction transaction = (getActivity().getSupportFragmentManager().n());
            Fragment fragmentTmp;
            switch (operation) {
                case BPARegistrarse:
                    fragmentTmp = new RegisterFragment();
                    // Each navigating case follows the same chain: the new fragment and
                    // R.id.containerView go to p, then f gets null, then h is called.
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;
                case BPACambiarclave:
                    fragmentTmp = new ChangePinFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;
                // This is the only menu entry that shows a dialog instead of opening a screen.
                case BPAEliminarRegistro:
                    showDialogEliminarRegistro();
                    break;
                case BPACambioLimite:
                    fragmentTmp = new CardLimitFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;
                case BPAAsociarCuenta:
                    fragmentTmp = new LinkAccountFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;
                case BPAPinDigital:
                    fragmentTmp = new DigitalPinFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;
                case BPARenovarTarj:
                    fragmentTmp = new CardRenewalFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;
                case BPARecuperarTarj:
                    fragmentTmp = new CardRecoveryFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;
                case BPAConvertirCuenta:
                    fragmentTmp = new AccountConversionFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;

                case BPAImprimirMLC:
                    fragmentTmp = new MlcAccountOpeningFragment();
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;

                case BPACuentaFiscal:
                    // Arguments must be set before the fragment goes through the transaction.
                    // FiscalAccountFragment gets the BPA value of P6yWODSm03 under the key
                    // "P6yWODSm03", which needs that value to be Serializable.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("P6yWODSm03", P6yWODSm03.BPA);

                    fragmentTmp = new FiscalAccountFragment();
                    fragmentTmp.setArguments(bundle);
                    transaction.p(R.id.containerView, fragmentTmp).f(null).h();
                    break;

                // Any Operation without a case shows a short Toast made of "Error! " and the
                // operation's string form; nothing is placed in the container.
                default:
                    Toast.makeText(context, "Error! "+ operation, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView =inflater.inflate(R.layout.dulvz0eyz08hx, container, false);
        // Inflate the layout for this fragment
        context = container.getContext();
        rvseguridad =  rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // its own size, so it can skip relayout on such changes.
        rvseguridad.setHasFixedSize(true);
        // Layout Managers:
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);
        // Runs last because it needs both context and rvseguridad set; calling it earlier would
        // find them null.
        initData();

        return rootView;
    }
}

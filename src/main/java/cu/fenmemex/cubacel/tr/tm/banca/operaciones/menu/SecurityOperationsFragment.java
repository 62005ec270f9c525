/*
 * Lists banking security and account operations as cards and opens the form fragment for whichever
 * one is tapped. onCreateView prepares the RecyclerView, and initData fills it with a registration
 * card and a PIN-change card wired to onItemClickListener. That listener maps an OperationType to
 * a new fragment placed into containerView with a back-stack entry; the fiscal-account case also
 * passes a ProductCategory argument. Two private dialog methods form a separate chain: a currency
 * choice builds a tel: URI from the stored AppConfig and hands it to a yes/no dialog that places
 * the call.
 */
package cu.fenmemex.cubacel.tr.tm.banca.operaciones.menu;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.recarga.CuentaFiscalFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.DeleteRegistrationFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.PinGenerationFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.BankRegistrationFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.AssociateAccountFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.TelebancaCardFragment;
import cu.fenmemex.cubacel.tr.tm.accountlink.AccountOpeningFragment;
import cu.fenmemex.cubacel.tr.tm.priority.ChangeBankPinFragment;
import cu.fenmemex.cubacel.tr.tm.priority.ReprintCardFragment;
import cu.fenmemex.cubacel.tr.tm.priority.BankLimitFragment;
import cu.fenmemex.cubacel.tr.tm.priority.ConvertCucToCupFragment;
import cu.fenmemex.cubacel.tr.tm.priority.PaymentPriorityFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SecurityOperationsFragment extends Fragment {
    public View rootView;
    public RecyclerView rvseguridad;
    /**
     * Context read from the parent container in onCreateView; the adapter, toasts and both dialog
     * builders depend on it, so they cannot run before the view is created.
     */
    public Context context;
    public SecurityOperationsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // Dereferences container, so this fragment must be added into a parent view.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size skips remeasuring on adapter changes; the list built in initData is not
        // modified afterwards.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        initData();
        return rootView;
    }

    /**
     * Builds two cards, registration then PIN change, in that display order. The switch in
     * onGetItemClick covers many more operation types, and each card's OperationType decides which
     * case runs.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem registro = new CardItem();
        registro.setTitulo(getString(R.string.tx_registrarse));
        registro.setSubtitulo(getString(R.string.tx_sub_registro_bolsa));
        registro.setIcono(R.drawable.ic_registrarse_bfi);
        registro.setType(ItemType.Post);
        registro.setOperacion(OperationType.BFIRegistrarse);
        itemsOperaciones.add(registro);

        CardItem cambioclave = new CardItem();
        cambioclave.setTitulo(getString(R.string.tx_cambio_pin_bolsa));
        cambioclave.setSubtitulo(getString(R.string.tx_sub_cambio_pin_bolsa));
        cambioclave.setIcono(R.drawable.ic_cambio_pin_bfi);
        cambioclave.setType(ItemType.Post);
        cambioclave.setOperacion(OperationType.BFICambioPin);
        itemsOperaciones.add(cambioclave);

        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(
            context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // From here on the adapter reports taps through onItemClickListener, passing the tapped
        // card's operation.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Only onGetItemClick routes; the position-based callback is empty, so each card's
     * OperationType is the single routing key.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }

        @Override
        public void onGetItemClick(View itemView,OperationType operacion) {
            final FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            final FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // A card without an operation returns before the switch, which would throw on a null
            // enum; the transaction begun above is then never committed.
            if (operacion == null)
                return;
            // Each named case creates a fresh fragment, replaces containerView with it and records
            // the step on the back stack, so Back returns to this list; each transaction is
            // committed exactly once.
            switch (operacion) {
                case BFIAsociarCuenta:
                    mFragmentTransaction.replace(R.id.containerView, new AssociateAccountFragment()).addToBackStack(null)
                        .commit();
                    break;
                case BFIActualizarcuenta:
                    mFragmentTransaction.replace(R.id.containerView, new TelebancaCardFragment()).addToBackStack(null)
                        .commit();
                    break;
                case BFIReimprimirTarjeta:
                    mFragmentTransaction.replace(R.id.containerView, new ReprintCardFragment()).addToBackStack(null).
                        commit();
                    break;
                case BFICambioPin:
                    mFragmentTransaction.replace(R.id.containerView, new ChangeBankPinFragment()).addToBackStack(null).
                        commit();
                    break;
                case BFIRegistrarse:
                    mFragmentTransaction.replace(R.id.containerView, new BankRegistrationFragment()).addToBackStack(
                        null)
                        .commit();
                    break;
                case BFIEliminarregistro:
                    mFragmentTransaction.replace(R.id.containerView, new DeleteRegistrationFragment()).addToBackStack(
                        null)
                        .commit();
                    break;
                case BFICambioLimite:
                    mFragmentTransaction.replace(R.id.containerView, new BankLimitFragment()).addToBackStack(null)
                        .commit();
                    break;
                case BFIPinDigital:
                    mFragmentTransaction.replace(R.id.containerView, new PinGenerationFragment()).addToBackStack(null)
                        .commit();
                    break;
                case BFIImprimirMLC:
                    mFragmentTransaction.replace(R.id.containerView, new AccountOpeningFragment()).addToBackStack(
                        null).commit();
                    break;
                case BFIConvertirCuenta:
                    mFragmentTransaction.replace(R.id.containerView, new ConvertCucToCupFragment()).addToBackStack(
                        null).commit();
                    break;
                case BFIModificarPrelacion:
                    mFragmentTransaction.replace(R.id.containerView, new PaymentPriorityFragment()).addToBackStack(
                        null).commit();
                    break;
                case BFICuentaFiscal:
                    // The fiscal-account screen is the only one given an argument,
                    // ProductCategory.BFI stored as a Serializable; it only reaches that fragment
                    // if the fragment reads the same key string.
                    Bundle arg = new Bundle();
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                    final CuentaFiscalFragment cuentaFiscal = new CuentaFiscalFragment();
                    cuentaFiscal.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, cuentaFiscal).addToBackStack(null).commit();
                    break;
                default:
                    // Operations without a case only show their enum name as a long toast.
                    Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };



    /**
     * Asks for confirmation and, on Si, starts the tel: URI built by
     * showDialogTipoMonedaReimprimirTarjeta with ACTION_CALL, which places the call directly
     * instead of only opening the dialer.
     */
    private void showDialogReimprimirTarjetas(final String cadena) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("\u00bfDesea reimprimir la tarjeta en la moneda soleccionada? ");
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String s = cadena;
                Uri number = Uri.parse(cadena);
                // Any exception while starting the call, such as the SecurityException raised when
                // the call permission is not granted, is caught and dropped, so the user sees no
                // message.
                try {
                    Intent dial = new Intent(Intent.ACTION_CALL, number);
                    context.startActivity(dial);
                } catch (Exception e) {

                }
            }
        });
        // The No button has no action of its own; the dialog closes by itself when a button is
        // pressed.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads the access code and number from the stored AppConfig, offers CUP or CUC, and turns the
     * choice into the tel: URI handed to showDialogReimprimirTarjetas.
     */
    private void showDialogTipoMonedaReimprimirTarjeta() {
        String CodigoAcceso = "";
        String Version = "";
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        // Only the first AppConfig row is used; when the table has none, both strings keep their
        // initial values and the URI is built from them anyway.
        if (appConfigList.size() > 0) {
            CodigoAcceso = appConfigList.get(0).getCodigo();
            Version = appConfigList.get(0).getNumber();
        }
        // Final copies let the anonymous click listener below capture the values read above.
        final String CodigoAcFinal = CodigoAcceso;
        final String VersionFinal = Version;
        final CharSequence[] items = {"CUP", "CUC"

        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione seg\u00fan la moneda la tarjeta a reimprimir:");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String cadena;
                // A TransferMovilActivity is created here only to call its code method on the
                // selected digit.
                TransferMovilActivity bs = new TransferMovilActivity();
                // Index 0 (CUP) becomes 1 and any other index, which here means CUC, becomes 2
                // before it is passed to code.
                if (i == 0) {
                    cadena = "1";
                } else {
                    cadena = "2";
                }

                String codeSendTo = bs.code(cadena);
                // Example: with access code C, number V and code returning X, the result is
                // tel:*C*74*X*V%23. Uri.encode turns # into %23 because an unencoded # would begin
                // a URI fragment and be dropped from the dialed string.
                cadena = "tel:*" + CodigoAcFinal + "*74*" + codeSendTo + "*" + VersionFinal + Uri.encode("#");
                showDialogReimprimirTarjetas(cadena);
            }
        });
        // Salir needs no action, since pressing a dialog button already closes the dialog.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();

    }
}

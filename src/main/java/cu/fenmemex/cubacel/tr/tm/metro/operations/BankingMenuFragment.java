/*
 * Shows a list of banking operation cards and opens the form fragment that matches the card the
 * user taps. onCreateView sets up the RecyclerView, and initData then fills it and attaches the
 * shared click listener. The listener maps each OperationType to a fragment that replaces
 * containerView and is pushed on the back stack. Only the fiscal-account case passes arguments, a
 * ProductCategory value. Two dialog helpers build a USSD tel: string from the stored app config
 * and a chosen currency, then place the call once the user confirms it.
 */
package cu.fenmemex.cubacel.tr.tm.metro.operations;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.recarga.CuentaFiscalFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.forms.CardReprintFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.forms.ChangePinFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.forms.BankLimitFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.forms.PriorityFragment;
import cu.fenmemex.cubacel.tr.tm.ussd.forms.ConvertCucToCupFragment;
import cu.fenmemex.cubacel.payment.fragments.AssociateAccountFragment;
import cu.fenmemex.cubacel.payment.fragments.BankAccountFragment;
import cu.fenmemex.cubacel.payment.fragments.AccountRegistrationFragment;
import cu.fenmemex.cubacel.payment.fragments.AccountUpdateFragment;
import cu.fenmemex.cubacel.payment.fragments.CardAccountFragment;
import cu.fenmemex.cubacel.payment.fragments.DeleteBankRegistrationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The public fields are assigned in onCreateView and stay valid only while the fragment's view
 * exists.
 */
public class BankingMenuFragment extends Fragment {

    /**
     * Comes from the container view and is shared by the adapter, the toasts and both dialogs.
     */
    public Context context;
    public View rootView;
    public RecyclerView rvseguridad;

    /**
     * Only onGetItemClick acts, and it switches on the card's OperationType; the position callback
     * is left empty because nothing here depends on list position.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // getActivity() must return an attached host here, which holds while the list is on
            // screen; the transaction is begun even when operacion is null, but nothing is
            // committed in that case.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            if (operacion != null) {
                Bundle arg = new Bundle();
                // Each case replaces whatever is in containerView and calls addToBackStack(null),
                // so Back pops the form and returns to this menu; commit() schedules the change
                // and does not run it at once.
                switch (operacion) {
                    case METRORegistrarse:
                        mFragmentTransaction.replace(R.id.containerView, new AccountRegistrationFragment()).addToBackStack(null).commit();
                        break;
                    case METROCambioLimite:
                        mFragmentTransaction.replace(R.id.containerView, new BankLimitFragment()).addToBackStack(null).commit();
                        break;
                    case METROEliminarregistro:
                        mFragmentTransaction.replace(R.id.containerView, new DeleteBankRegistrationFragment()).addToBackStack(null).commit();
                        break;
                    case METROCambioPin:
                        mFragmentTransaction.replace(R.id.containerView, new ChangePinFragment()).addToBackStack(null).commit();
                        break;
                    case METROActualizarcuenta:
                        mFragmentTransaction.replace(R.id.containerView, new AccountUpdateFragment()).addToBackStack(null).commit();
                        break;
                    case METROAsociarCuenta:
                        mFragmentTransaction.replace(R.id.containerView, new AssociateAccountFragment()).addToBackStack(null).commit();
                        break;
                    case METROReimprimirTarjeta:
                        mFragmentTransaction.replace(R.id.containerView, new CardReprintFragment()).addToBackStack(null).commit();
                        break;
                    case METROPinDigital:
                        mFragmentTransaction.replace(R.id.containerView, new CardAccountFragment()).addToBackStack(null).commit();
                        break;
                    case METROImprimirMLC:
                        mFragmentTransaction.replace(R.id.containerView, new BankAccountFragment()).addToBackStack(null).commit();
                        break;
                    case METROModificarPrelacion:
                        mFragmentTransaction.replace(R.id.containerView, new PriorityFragment()).addToBackStack(null).commit();
                        break;
                    case METROConvertirCuenta:
                        mFragmentTransaction.replace(R.id.containerView, new ConvertCucToCupFragment()).addToBackStack(null).commit();
                        break;
                    // This is the only case that fills arg: it stores
                    // ProductCategory.Metropolitano as a Serializable under a fixed key before the
                    // fragment is added.
                    case METROCuentaFiscal:
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                        CuentaFiscalFragment cuentaFiscal = new CuentaFiscalFragment();
                        cuentaFiscal.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView,cuentaFiscal).addToBackStack(null).commit();
                        break;
                    // Any operation without a case only shows its enum name in a long toast, and
                    // the screen does not change. Every card built in initData has a case, so this
                    // list never reaches it.
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The context is read from the container, so this expects a non-null container view.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // This is safe to set because initData fills the list once and the item count never
        // changes afterward.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Must run after rvseguridad, its layout manager and context are set, because initData
        // uses all three.
        initData();

        return rootView;
    }

    /**
     * Builds eleven cards in display order. Each card has a title, a subtitle, an icon,
     * ItemType.Post and the OperationType that the listener switches on. The order shown differs
     * from the case order in the switch, which is harmless because the match is by enum and not by
     * index.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<CardItem>();

        CardItem registro = new CardItem();
        registro.setTitulo("Registrarse");
        registro.setSubtitulo("Registrarse en el sistema");
        registro.setIcono(R.drawable.ic_registrarse_metro);
        registro.setType(ItemType.Post);
        registro.setOperacion(OperationType.METRORegistrarse);
        itemsOperaciones.add(registro);

        CardItem cambioLimite = new CardItem();
        cambioLimite.setTitulo("Cambio de Límites");
        cambioLimite.setSubtitulo("Cambio de límites de las cuentas bancarias");
        cambioLimite.setIcono(R.drawable.ic_cambio_limites_metro);
        cambioLimite.setType(ItemType.Post);
        cambioLimite.setOperacion(OperationType.METROCambioLimite);
        itemsOperaciones.add(cambioLimite);

        CardItem eliminarreg = new CardItem();
        eliminarreg.setTitulo("Eliminar Registro");
        eliminarreg.setSubtitulo("Eliminar registro asociado a su tarjeta");
        eliminarreg.setIcono(R.drawable.ic_eliminar_registro_metro);
        eliminarreg.setType(ItemType.Post);
        eliminarreg.setOperacion(OperationType.METROEliminarregistro);
        itemsOperaciones.add(eliminarreg);

        CardItem cambioclave = new CardItem();
        cambioclave.setTitulo("Cambio de PIN");
        cambioclave.setSubtitulo("Cambio de PIN de la tarjeta de Telebanca");
        cambioclave.setIcono(R.drawable.ic_cambio_pin_metro);
        cambioclave.setType(ItemType.Post);
        cambioclave.setOperacion(OperationType.METROCambioPin);
        itemsOperaciones.add(cambioclave);

        CardItem asociar = new CardItem();
        asociar.setTitulo("Asociar Cuenta");
        asociar.setSubtitulo("Asociar cuenta a tarjeta telebanca");
        asociar.setIcono(R.drawable.ic_asociar_cuenta_metro);
        asociar.setType(ItemType.Post);
        asociar.setOperacion(OperationType.METROAsociarCuenta);
        itemsOperaciones.add(asociar);

        CardItem actualizar = new CardItem();
        actualizar.setTitulo("Actualizar Cuenta");
        actualizar.setSubtitulo("Actualizar cuentas asociadas a su tarjeta telebanca");
        actualizar.setIcono(R.drawable.ic_actualizar_cuenta_metro);
        actualizar.setType(ItemType.Post);
        actualizar.setOperacion(OperationType.METROActualizarcuenta);
        itemsOperaciones.add(actualizar);

        CardItem reimprimir = new CardItem();
        // Unlike most cards, this title and subtitle come from string resources, which needs the
        // fragment to be attached; that holds while onCreateView is running.
        reimprimir.setTitulo(getString(R.string.title_reimprimir_tarjeta));
        reimprimir.setSubtitulo(getString(R.string.sub_reimprimir_tarjeta));
        reimprimir.setIcono(R.drawable.ic_reimprimir_tarjeta_metro);
        reimprimir.setType(ItemType.Post);
        reimprimir.setOperacion(OperationType.METROReimprimirTarjeta);
        itemsOperaciones.add(reimprimir);

        CardItem pinDigital = new CardItem();
        pinDigital.setTitulo("Generar Código PIN");
        pinDigital.setSubtitulo("PIN no impreso");
        pinDigital.setIcono(R.drawable.ic_generar_pin_metro);
        pinDigital.setType(ItemType.Post);
        pinDigital.setOperacion(OperationType.METROPinDigital);
        itemsOperaciones.add(pinDigital);

        CardItem mlc = new CardItem();
        mlc.setTitulo("Apertura de Cuenta");
        mlc.setSubtitulo("Apertura de Cuenta en USD con respaldo en MLC");
        mlc.setIcono(R.drawable.ic_apertura_cuenta_metro);
        mlc.setType(ItemType.Post);
        mlc.setOperacion(OperationType.METROImprimirMLC);
        itemsOperaciones.add(mlc);

        CardItem modificarPrelacion = new CardItem();
        modificarPrelacion.setTitulo("Modificar Prelación");
        modificarPrelacion.setSubtitulo("Modificar Prelación de Crédito");
        modificarPrelacion.setIcono(R.drawable.ic_amortizar_credito_metro);
        modificarPrelacion.setType(ItemType.Post);
        modificarPrelacion.setOperacion(OperationType.METROModificarPrelacion);
        itemsOperaciones.add(modificarPrelacion);

        CardItem cuentaFiscal = new CardItem();
        cuentaFiscal.setTitulo(getString(R.string.head_cuenta_fiscal));
        cuentaFiscal.setSubtitulo(getString(R.string.subtitle_cuenta_fiscal));
        cuentaFiscal.setIcono(R.drawable.ic_apertura_cuenta_fiscal_metro);
        cuentaFiscal.setType(ItemType.Post);
        cuentaFiscal.setOperacion(OperationType.METROCuentaFiscal);
        itemsOperaciones.add(cuentaFiscal);

        // The listener is set after the adapter is attached, and the adapter passes each card's
        // OperationType back through onGetItemClick.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }


    /**
     * Confirmation step before dialing. On "Si" the string is parsed as a tel: Uri and started
     * with ACTION_CALL, which places the call directly instead of opening the dialer. Any
     * exception from starting it, such as a missing call permission, is caught and dropped, so the
     * dialog just closes.
     */
    private void showDialogReimprimirTarjetas(final String cadena) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setMessage("¿Desea reimprimir la tarjeta en la moneda soleccionada? ");
        builder.setPositiveButton("Si",
                (dialog, id) -> {
                    Uri number = Uri.parse(cadena);
                    try {
                        Intent dial = new Intent(Intent.ACTION_CALL, number);
                        context.startActivity(dial);
                    } catch (Exception e) {
                    }
                });
        // The empty handler still dismisses the dialog, because AlertDialog buttons close it by
        // default.
        builder.setNegativeButton("No", (dialog, id) -> {

        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Reads the access code and version from the first stored AppConfig row and offers two
     * currencies. It turns the chosen index into a currency digit, runs that digit through
     * bs.code, and builds the USSD tel: string, which it passes to showDialogReimprimirTarjetas
     * for confirmation.
     */
    private void showDialogTipoMonedaReimprimirTarjeta() {
        String codeAcceso = "";
        String version = "";
        List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
        // Only the first config row is used. When the list is empty, both values keep their empty
        // defaults and are inserted as they are.
        if (appConfigList.size() > 0){
            codeAcceso = appConfigList.get(0).getCodigo();
            version = appConfigList.get(0).getNumber();
        }
        final String CodigoAcFinal = codeAcceso;
        final String VersionFinal = version;
        final CharSequence[] items = {"CUP", "CUC"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione según la moneda la tarjeta a reimprimir:");
        // Passing -1 as checkedItem means nothing is preselected. A tap fires onClick at once, and
        // a single-choice list does not dismiss itself, so the confirmation dialog opens on top of
        // this one.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int item) {

                // bs is used here only for its code method.
                TransferMovilActivity bs = new TransferMovilActivity();
                String mont;
                // Index 0 ("CUP") becomes "1"; every other index, which here means only index 1
                // ("CUC"), becomes "2".
                if (item == 0) {
                    mont = "1";
                } else {
                    mont = "2";
                }

                mont = bs.code(mont);

                // USSD reprint request for the selected currency
                String uri ="tel:*"+CodigoAcFinal+"*74*"+mont+"*"+VersionFinal+ Uri.encode("#");

                // The result has the shape tel:*<access code>*74*<coded currency>*<version>%23.
                // Uri.encode turns "#" into "%23" so that Uri.parse keeps it as part of the number
                // and does not read it as a URI fragment.
                showDialogReimprimirTarjetas(uri);
            }
        });
        // "Salir" only closes the currency chooser; no call is built or placed.
        builder.setNegativeButton("Salir", (dialog, id) -> {

        });

        AlertDialog alert = builder.create();
        alert.show();
    }


}

/*
 * Shows a vertical list of bank operation cards and, when a card is tapped, swaps the content of
 * the activity's containerView for the fragment that carries out that operation. onCreateView
 * inflates the layout and sets up the RecyclerView. initData then builds the cards, each tagged
 * with an OperationType, gives them to an OperationCardAdapter and registers onItemClickListener.
 * The listener's onGetItemClick maps the tapped OperationType to a target fragment, fills a Bundle
 * with the enum values that fragment receives, and commits a replace onto the back stack so that
 * Back returns to this menu. For the tax entry, a single-choice dialog asks for the payment mode
 * before navigating, and three branches first reset the static AppUtils.pmoneda and
 * AppUtils.pdata.
 */
package cu.fenmemex.cubacel.tr.tm.banca.operaciones.menu;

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

import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.recarga.CompraPaquetesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OrganizationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaFormFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SellosPostalesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponPurchaseFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.FixedDepositCloseFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.PagoCuentaFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.DepositoPlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.MoneyOrderFragment;
import cu.fenmemex.cubacel.tr.tm.banca.operaciones.bfi.cuentas.MonthlyChangeFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.ObligationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.TransferenciaFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.WaterPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.GasPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.AmortizarFragment;
import cu.fenmemex.cubacel.tr.tm.cuentas.ElectricityPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.ServiceType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity's layout must contain a view with id containerView, because every navigating
 * branch replaces whatever that container holds.
 */
public class BankOperationsFragment extends Fragment {

    /**
     * Layout inflated in onCreateView and returned from it; the RecyclerView is looked up inside
     * it.
     */
    public View rootView;
    /**
     * List of operation cards, set up in onCreateView and given its adapter in initData, so
     * initData must run only after this field is assigned.
     */
    public RecyclerView rvseguridad;
    /**
     * Context taken from the parent container in onCreateView and used by the layout manager, the
     * adapter, the Toast and both dialogs, so it stays null until onCreateView has run.
     */
    public Context context;

    /**
     * Click callback given to the adapter in initData; navigation happens in onGetItemClick, which
     * receives the OperationType stored on the tapped card.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        // Each tap builds its own transaction, and every navigating branch replaces containerView
        // and adds the change to the back stack with no name, so Back pops it and shows this menu
        // again. For example, a tap on the water card arrives as BFIAgua and commits a
        // WaterPaymentFragment that has no arguments.
        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            FragmentManager mFragmentManager;
            FragmentTransaction mFragmentTransaction;

            // The transaction is begun before the switch. The branches that do not navigate, the
            // tax dialog and the default Toast, leave it uncommitted, and the dialog's handler
            // begins a new one of its own.
            mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // When the operation is null, nothing happens: no screen change and no message.
            if(operacion != null) {
                // The switch has cases for more OperationType values than the eleven cards that
                // initData builds.
                switch (operacion) {
                    case BFITelefono:
                        // Branches like this one create the target fragment with no arguments, so
                        // that fragment has to work without a Bundle.
                        mFragmentTransaction.replace(R.id.containerView, new PagoCuentaFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIElectricidad:
                        mFragmentTransaction.replace(R.id.containerView, new ElectricityPaymentFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIGas:
                        mFragmentTransaction.replace(R.id.containerView, new GasPaymentFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIAgua:
                        mFragmentTransaction.replace(R.id.containerView, new WaterPaymentFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIPagoExterno:
                        // Sets the two static AppUtils fields, which persist across screens, to 0
                        // and the empty string before the external payment screen opens, so it
                        // does not see values left by an earlier flow.
                        AppUtils.pmoneda = 0;
                        AppUtils.pdata = "";
                        // Enum values are passed under fixed string keys: "LyqBiLRvPp" carries the
                        // ServiceType and "DRsF1DGxtW" the ProductCategory. The receiving fragment
                        // must read them under exactly these keys, because a mismatched key only
                        // yields a missing value and no error here.
                        Bundle arg = new Bundle();
                        arg.putSerializable("LyqBiLRvPp", ServiceType.PagoExterno);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                        pagoFragment.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment)
                                .addToBackStack(null).commit();
                        break;
                    case BFITransferirEfectivo:
                        mFragmentTransaction.replace(R.id.containerView, new TransferenciaFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIGiroPostal:
                        mFragmentTransaction.replace(R.id.containerView, new MoneyOrderFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIPlazoFijo:
                        mFragmentTransaction.replace(R.id.containerView, new DepositoPlazoFijoFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFICierrePlazoFijo:
                        mFragmentTransaction.replace(R.id.containerView, new FixedDepositCloseFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFICombustibleCompra:
                        // Only the category key is set for the coupon purchase; no ServiceType
                        // goes with it.
                        Bundle argComp = new Bundle();
                        argComp.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        CouponPurchaseFragment combustible = new CouponPurchaseFragment();
                        combustible.setArguments(argComp);
                        mFragmentTransaction.replace(R.id.containerView, combustible)
                                .addToBackStack(null).commit();

                        break;
                    case BFIPagoCredito:
                        mFragmentTransaction.replace(R.id.containerView, new AmortizarFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIRecargaBolsa:
                        // The same static reset as in the external payment branch, here done
                        // before the bank card recharge screen.
                        AppUtils.pmoneda = 0;
                        AppUtils.pdata = "";
                        Bundle argbolsacup = new Bundle();
                        argbolsacup.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        BankCardRechargeFragment recargaWalletCUPFragment = new BankCardRechargeFragment();
                        recargaWalletCUPFragment.setArguments(argbolsacup);
                        mFragmentTransaction.replace(R.id.containerView, recargaWalletCUPFragment)
                                .addToBackStack(null).commit();
                        break;
                    case BFIRecargaMovil:
                        // The recharge branches from here through BFIJClub each pass only
                        // ProductCategory.BFI under the category key, each to a different
                        // fragment.
                        Bundle argRR = new Bundle();
                        argRR.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        MobileRechargeFragment recargaMovilCuentasFragment = new MobileRechargeFragment();
                        recargaMovilCuentasFragment.setArguments(argRR);
                        mFragmentTransaction.replace(R.id.containerView, recargaMovilCuentasFragment)
                                .addToBackStack(null).commit();
                        break;
                    case BFIRecargaPropia:
                        Bundle argR = new Bundle();
                        argR.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        OwnCardRechargeFragment recargaPropiaBanco = new OwnCardRechargeFragment();
                        recargaPropiaBanco.setArguments(argR);
                        mFragmentTransaction.replace(R.id.containerView, recargaPropiaBanco)
                                .addToBackStack(null).commit();
                        break;
                    case BFIRecargaNauta:
                        Bundle argRN = new Bundle();
                        argRN.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        NautaRechargeFragment recargaNautaBanco = new NautaRechargeFragment();
                        recargaNautaBanco.setArguments(argRN);
                        mFragmentTransaction.replace(R.id.containerView, recargaNautaBanco)
                                .addToBackStack(null).commit();
                        break;
                    case BFIJClub:
                        Bundle argJC = new Bundle();
                        argJC.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        BankRechargeFragment recargaJovenClubBanco = new BankRechargeFragment();
                        recargaJovenClubBanco.setArguments(argJC);
                        mFragmentTransaction.replace(R.id.containerView, recargaJovenClubBanco)
                                .addToBackStack(null).commit();
                        break;
                    case BFICajaExtra:
                        // The third branch that clears AppUtils.pmoneda and AppUtils.pdata, here
                        // done before CajaExtraFragment opens with ServiceType.CajaExtra.
                        AppUtils.pmoneda = 0;
                        AppUtils.pdata = "";
                        Bundle argCE = new Bundle();
                        argCE.putSerializable("LyqBiLRvPp", ServiceType.CajaExtra);
                        argCE.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        CajaExtraFragment cajaExtraCuentasBanco = new CajaExtraFragment();
                        cajaExtraCuentasBanco.setArguments(argCE);
                        mFragmentTransaction.replace(R.id.containerView, cajaExtraCuentasBanco)
                                .addToBackStack(null).commit();
                        break;
                    case BFIImpuestos:
                        // Taxes do not navigate at once: the dialog first asks for the payment
                        // mode and commits its own transaction once an option is tapped.
                        showDialogFormadePagoONATRCNIT();
                        break;
                    case BFIMultaTransito:
                        // BFIMultaTransito and BFIMultaContravension both pass only the category
                        // key, but each opens a different fragment.
                        Bundle argMT = new Bundle();
                        argMT.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        MultaFormFragment multa = new MultaFormFragment();
                        multa.setArguments(argMT);
                        mFragmentTransaction.replace(R.id.containerView, multa)
                                .addToBackStack(null).commit();
                        break;
                    case BFIMultaContravension:
                        Bundle argMC = new Bundle();
                        argMC.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        MultaPaymentFragment multa2 = new MultaPaymentFragment();
                        multa2.setArguments(argMC);
                        mFragmentTransaction.replace(R.id.containerView, multa2)
                                .addToBackStack(null).commit();
                        break;
                    case BFIPaquetesCubacel:
                        Bundle argPCubacel = new Bundle();
                        // Besides the category, ServiceType.CompraPaquetesCubacel goes under the
                        // service key.
                        argPCubacel.putSerializable("LyqBiLRvPp", ServiceType.CompraPaquetesCubacel);
                        argPCubacel.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        CompraPaquetesFragment paqCubacel = new CompraPaquetesFragment();
                        paqCubacel.setArguments(argPCubacel);
                        mFragmentTransaction.replace(R.id.containerView, paqCubacel)
                                .addToBackStack(null).commit();
                        break;
                    case BFICambioMensualidad:
                        mFragmentTransaction.replace(R.id.containerView, new MonthlyChangeFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIPatrimoniOfa:
                        mFragmentTransaction.replace(R.id.containerView, new ObligationPaymentFragment())
                                .addToBackStack(null).commit();
                        break;
                    case BFIPCC:
                        Bundle argPCC = new Bundle();
                        // OrganizationPaymentFragment gets ServiceType.PCC under the service key
                        // as well as the category.
                        argPCC.putSerializable("LyqBiLRvPp", ServiceType.PCC);
                        argPCC.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        OrganizationPaymentFragment pagoPartidoBanco = new OrganizationPaymentFragment();
                        pagoPartidoBanco.setArguments(argPCC);
                        mFragmentTransaction.replace(R.id.containerView, pagoPartidoBanco)
                                .addToBackStack(null).commit();
                        break;
                    case BFIReservasTicket:
                        Bundle argR1 = new Bundle();
                        // MiTurnoFragment gets ServiceType.ReservasTicket under the service key as
                        // well as the category.
                        argR1.putSerializable("LyqBiLRvPp", ServiceType.ReservasTicket);
                        argR1.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                        MiTurnoFragment ticket = new MiTurnoFragment();
                        ticket.setArguments(argR1);
                        mFragmentTransaction.replace(R.id.containerView, ticket)
                                .addToBackStack(null).commit();
                        break;
                    default:
                        // Any OperationType without a case here only shows its enum name in a long
                        // Toast and leaves the screen unchanged.
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Inflates with attachToRoot false, because the fragment manager attaches the returned view
     * itself. The list must be fully set up before initData attaches the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_operations, container, false);
        // The context comes from container, so this fragment is meant to be added into a container
        // view.
        context = container.getContext();

        rvseguridad = (RecyclerView)rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size, so it can skip relaying out its parent when the items change.
        rvseguridad.setHasFixedSize(true);
        // LinearLayoutManager defaults to vertical orientation, so the cards stack top to bottom.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Runs after the layout manager is set, so the adapter goes onto a fully set-up list.
        initData();

        return rootView;
    }

    /**
     * Builds eleven cards, each with a title, subtitle, icon, ItemType.Post and the OperationType
     * that onGetItemClick later switches on. The order of the add calls is the order of the list
     * passed to the adapter.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem transferencia = new CardItem();
        transferencia.setTitulo("Transferir Efectivo");
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia));
        transferencia.setIcono(R.drawable.banco_bfi_transferir);
        transferencia.setType(ItemType.Post);
        // The OperationType is the only link between a card and its action; a card whose operation
        // has no case in onGetItemClick falls through to the Toast.
        transferencia.setOperacion(OperationType.BFITransferirEfectivo);
        itemsOperaciones.add(transferencia);

        CardItem telefono = new CardItem();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.banco_bfi_telefono);
        telefono.setType(ItemType.Post);
        telefono.setOperacion(OperationType.BFITelefono);
        itemsOperaciones.add(telefono);

        CardItem electricidad = new CardItem();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.banco_bfi_electricidad);
        electricidad.setType(ItemType.Post);
        electricidad.setOperacion(OperationType.BFIElectricidad);
        itemsOperaciones.add(electricidad);

        CardItem agua = new CardItem();
        agua.setTitulo(getString(R.string.title_service_bpa_agua));
        agua.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        agua.setIcono(R.drawable.banco_bfi_agua);
        agua.setType(ItemType.Post);
        agua.setOperacion(OperationType.BFIAgua);
        itemsOperaciones.add(agua);

        CardItem gas = new CardItem();
        gas.setTitulo(getString(R.string.title_service_metro_gas));
        gas.setSubtitulo(getString(R.string.sub_service_metro_gas));
        gas.setIcono(R.drawable.banco_bfi_gas);
        gas.setType(ItemType.Post);
        gas.setOperacion(OperationType.BFIGas);
        itemsOperaciones.add(gas);

        CardItem recargarMovil = new CardItem();
        recargarMovil.setTitulo("Recarga Saldo Móvil");
        recargarMovil.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        recargarMovil.setIcono(R.drawable.banco_bfi_recarga_saldo_movil);
        recargarMovil.setType(ItemType.Post);
        recargarMovil.setOperacion(OperationType.BFIRecargaMovil);
        itemsOperaciones.add(recargarMovil);

        CardItem recargaPropia = new CardItem();
        recargaPropia.setTitulo(getString(R.string.hint_recarga_propia));
        recargaPropia.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        recargaPropia.setIcono(R.drawable.banco_bfi_recarga_propia);
        recargaPropia.setType(ItemType.Post);
        recargaPropia.setOperacion(OperationType.BFIRecargaPropia);
        itemsOperaciones.add(recargaPropia);

        CardItem bolsa = new CardItem();
        bolsa.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        bolsa.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        bolsa.setIcono(R.drawable.banco_bfi_recarga_wallet);
        bolsa.setType(ItemType.Post);
        bolsa.setOperacion(OperationType.BFIRecargaBolsa);
        itemsOperaciones.add(bolsa);

        CardItem ofa = new CardItem();
        ofa.setTitulo(getString(R.string.tx_head_patrimonio));
        ofa.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        ofa.setIcono(R.drawable.metro_pago_ofa_arr_v5);
        ofa.setType(ItemType.Post);
        ofa.setOperacion(OperationType.BFIPatrimoniOfa);
        itemsOperaciones.add(ofa);

        CardItem pcc = new CardItem();
        pcc.setTitulo(getString(R.string.title_organizacion_politica));
        pcc.setSubtitulo(getString(R.string.subtitle_pcc));
        pcc.setIcono(R.drawable.banco_bfi_pcc);
        pcc.setType(ItemType.Post);
        pcc.setOperacion(OperationType.BFIPCC);
        itemsOperaciones.add(pcc);

        CardItem paqCubacel = new CardItem();
        paqCubacel.setTitulo(getString(R.string.head_paquetes_cubacel));
        paqCubacel.setSubtitulo(getString(R.string.sub_compra_paquetes));
        paqCubacel.setIcono(R.drawable.banco_bfi_compra_paquetes);
        paqCubacel.setType(ItemType.Post);
        paqCubacel.setOperacion(OperationType.BFIPaquetesCubacel);
        itemsOperaciones.add(paqCubacel);

        // A new list and adapter are built each time the view is recreated, replacing the ones
        // from any earlier view.
        OperationCardAdapter adapterSeguridad= new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        // Registers the shared field listener, so every card tap goes to onGetItemClick.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Offers three payment options and navigates as soon as one is tapped; there is no confirm
     * button. Option 0 opens OnatPaymentFragment with PaymentMode.PagoRC05, option 1 opens the
     * same fragment with PaymentMode.PagoNIT, and option 2 opens SellosPostalesFragment with only
     * the category.
     */
    private void showDialogFormadePagoONATRCNIT(){
        // Each entry's position in this array is the which value that the click handler switches
        // on, so reordering the entries changes which screen each option opens.
        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04),
                context.getString(R.string.tx_onat_nit_ci),
                context.getString(R.string.tx_sello_timbre)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        // Passing -1 means no entry starts selected, so the first tap on any entry calls onClick
        // with that entry's index.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                OnatPaymentFragment onat = new OnatPaymentFragment();
                // The category goes into the Bundle before the switch, so every option carries it,
                // including the one that has no PaymentMode.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                switch (which){
                    case 0:
                        // The payment mode goes under the key "SoG0QRIJ2E", which
                        // OnatPaymentFragment has to read back under the same key.
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat)
                                .addToBackStack(null).commit();
                        // A single-choice list does not close on its own when tapped, so the
                        // dialog is dismissed here after the commit; otherwise it would stay open
                        // over the new screen.
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat)
                                .addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        // This option reuses the same arg Bundle, which holds only the category
                        // key.
                        SellosPostalesFragment sellosPostalesBanco = new SellosPostalesFragment();
                        sellosPostalesBanco.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, sellosPostalesBanco)
                                .addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // The empty listener is enough, because AlertDialog dismisses itself when one of its
        // buttons is pressed; "Salir" just closes the dialog without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Each call builds and shows a new dialog, so no selection carries over from one opening
        // to the next.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the same kind of single-choice dialog from the three tx_ofa_* strings. Its handler
     * sends positions 0, 1 and 2 to the same destinations, with the same arguments, as the tax
     * dialog: OnatPaymentFragment with PagoRC05, OnatPaymentFragment with PagoNIT, and
     * SellosPostalesFragment with only the category.
     */
    private void showDialogOFA(){
        final CharSequence[] items = {context.getString(R.string.tx_ofa_visitas),
                context.getString(R.string.tx_ofa_contribuciones),
                context.getString(R.string.tx_ofa_aportes)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                OnatPaymentFragment onat = new OnatPaymentFragment();
                // As in the tax dialog, the category is added before the switch, so all three
                // options carry ProductCategory.BFI.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.BFI);
                switch (which){
                    case 0:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat)
                                .addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat)
                                .addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        SellosPostalesFragment sellosPostalesBanco = new SellosPostalesFragment();
                        sellosPostalesBanco.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, sellosPostalesBanco)
                                .addToBackStack(null).commit();
                        // Dismissing after the commit closes the dialog over the fragment that
                        // just replaced this menu.
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}

/*
 * Shows a vertical list of payment, recharge and transfer operations, and routes a tap on any
 * entry to the screen that carries it out. onCreateView inflates the layout, configures the
 * RecyclerView, fills it through initData and starts an OffersSmsTask whose callbacks do nothing
 * here. Each card carries an OperationType, and the adapter hands that value to
 * onItemClickListener. Its switch either replaces the activity's containerView with a target
 * fragment, pushing the change onto the back stack, or opens a choice dialog whose selected index
 * picks and configures the fragment. Some branches first reset static fields in AppUtils or
 * GlobalRecordData, which are shared with the screens they open.
 */
package cu.fenmemex.cubacel.tr.tm.bolsa;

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
import cu.fenmemex.cubacel.tr.tm.fragments.OffersCallback;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ModificarFechaReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.BalanceRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ExtraPlanUsdFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.MiBoletoPurchaseFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.ElectricityAutoPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.OfaCiudadesPatrimonialesFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.GigasUsdFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TicketReservaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.PagoObligacionesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.PagoCuotaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.servicios.miturno.CancelReservationFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TfaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payment.gas.GasPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.AutoPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.WaterPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.VotoMovilQrFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.RechargeWalletFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.WithdrawWalletFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.TransferenciaBolsaFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.qrpayment.NautaPlusFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment.PackagePurchaseFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.BfiTransferFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.OffersSmsTask;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.GlobalRecordData;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountStatus;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the operation list. Its three public fields are set only in onCreateView, so nothing that
 * reads them may run before the view is created.
 */
public class BolsaFragment extends Fragment {
    /**
     * The list that holds the operation cards. It is assigned in onCreateView and receives its
     * adapter in initData.
     */
    public RecyclerView rvseguridad;
    /**
     * The inflated root view, returned from onCreateView and kept for the lifetime of this
     * fragment instance.
     */
    public View rootView;
    /**
     * Taken from the container view rather than from the fragment. It is used for the adapter,
     * every dialog builder, the dialogs' resource strings and the fallback Toast.
     */
    public Context context;


    /**
     * Order matters here: context and rvseguridad must be set before initData runs, because
     * initData passes context to the adapter and sets the adapter on rvseguridad.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that adapter content changes do not alter its own
        // dimensions, so it can skip a full relayout when items change.
        rvseguridad.setHasFixedSize(true);
        // Without a layout manager, RecyclerView lays out no children. This one stacks the cards
        // vertically in list order.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // The card list is rebuilt on every call of onCreateView, for example when the fragment
        // comes back from the back stack. Each rebuild creates a new adapter over a new list.
        initData();
        // The task gets the activity's ContentResolver, so getActivity() must be non-null. That
        // holds while the fragment is attached during onCreateView. Both callback methods are
        // empty, so this fragment shows neither progress nor result from the task.
        new OffersSmsTask(getActivity().getContentResolver(), new OffersCallback() {
            @Override
            public void onSetProgressBarVisibility(int visibility) {
            }

            @Override
            public void onOfertasResult(boolean updated, int visibility, String msg) {
            }
        }).execute();
        return rootView;
    }



    /**
     * Builds a fixed list of 24 cards. Their order in the list is their display order. Each card
     * has a title and subtitle from string resources, a drawable icon, ItemType.Post, and the
     * OperationType that the click listener switches on. Adding a card needs a matching case in
     * onGetItemClick, or taps fall through to the default Toast.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();


        // A tap on this card does not open a screen directly. It goes through
        // showDialogTransferencia, which offers two transfer variants.
        CardItem transferencia = new CardItem();
        transferencia.setTitulo(getString(R.string.menu_title_transferencia_bolsa));
        transferencia.setSubtitulo(getString(R.string.menu_sub_transferencia_bolsa));
        transferencia.setIcono(R.drawable.ic_transferencia_bolsa);
        transferencia.setType(ItemType.Post);
        transferencia.setOperacion(OperationType.BOLSATransferencia);
        itemsOperaciones.add(transferencia);

        // Dispatched to AutoPaymentFragment, with no arguments.
        CardItem telefono = new CardItem();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
        telefono.setType(ItemType.Post);
        telefono.setOperacion(OperationType.BOLSATelefono);
        itemsOperaciones.add(telefono);

        // Dispatched straight to RechargeFragment with the currency fixed to Currency.CUP. No
        // currency dialog is shown for this entry.
        CardItem recargarMovil = new CardItem();
        recargarMovil.setTitulo(getString(R.string.menu_title_recarga_movil_bolsa));
        recargarMovil.setSubtitulo(getString(R.string.menu_sub_recarga_movil_bolsa));
        recargarMovil.setIcono(R.drawable.ic_recarga_saldo_movil_bolsa);
        recargarMovil.setType(ItemType.Post);
        recargarMovil.setOperacion(OperationType.BOLSARecargaMovil);
        itemsOperaciones.add(recargarMovil);

        // Opens NautaRechargeFragment, which lives in the ui.qrpayment.nauta package rather than
        // in qrpayment.
        CardItem recargaNauta = new CardItem();
        recargaNauta.setTitulo(getString(R.string.title_recarga_nauta));
        recargaNauta.setSubtitulo(getString(R.string.sub_recarga_nauta));
        recargaNauta.setIcono(R.drawable.ic_pago_nauta_hogar_bolsa);
        recargaNauta.setType(ItemType.Post);
        recargaNauta.setOperacion(OperationType.BOLSARecargaNauta);
        itemsOperaciones.add(recargaNauta);


        // Opens OwnCardRechargeFragment without arguments.
        CardItem recargaPropia = new CardItem();
        recargaPropia.setTitulo(getString(R.string.hint_recarga_propia));
        recargaPropia.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        recargaPropia.setIcono(R.drawable.ic_recarga_tarjeta_propia_bolsa);
        recargaPropia.setType(ItemType.Post);
        recargaPropia.setOperacion(OperationType.BOLSARecargaPropia);
        itemsOperaciones.add(recargaPropia);


        // This card's OperationType is BOLSAPagoLinea. The tap path clears AppUtils.pmoneda and
        // pdata before opening QrPaymentFragment2.
        CardItem pagoExternoUCI = new CardItem();
        pagoExternoUCI.setTitulo(getString(R.string.title_pago_externo));
        pagoExternoUCI.setSubtitulo(getString(R.string.sub_pago_externo));
        pagoExternoUCI.setIcono(R.drawable.ic_pago_linea_bolsa);
        pagoExternoUCI.setType(ItemType.Post);
        pagoExternoUCI.setOperacion(OperationType.BOLSAPagoLinea);
        itemsOperaciones.add(pagoExternoUCI);


        // Opens ExtraPlanUsdFragment without arguments.
        CardItem compraPaquete = new CardItem();
        compraPaquete.setTitulo(getString(R.string.menu_title_compra_paquete_mlc_bolsa));
        compraPaquete.setSubtitulo(getString(R.string.menu_sub_compra_paquete_mlc_bolsa));
        compraPaquete.setIcono(R.drawable.ic_paquetes_combinados_bolsa);
        compraPaquete.setType(ItemType.Post);
        compraPaquete.setOperacion(OperationType.BOLSACompraPaqueteMLC);
        itemsOperaciones.add(compraPaquete);

        // This card's type is BOLSARecargaNautaMLC, which routes through showDialogNautaPlus to
        // pick an account status first.
        CardItem nautaPlus = new CardItem();
        nautaPlus.setTitulo(getString(R.string.menu_title_compra_nauta_plus_bolsa));
        nautaPlus.setSubtitulo(getString(R.string.menu_sub_compra_nauta_plus_bolsa));
        nautaPlus.setIcono(R.drawable.ic_pago_nauta_plus_bolsa);
        nautaPlus.setType(ItemType.Post);
        nautaPlus.setOperacion(OperationType.BOLSARecargaNautaMLC);
        itemsOperaciones.add(nautaPlus);

        // Opens RechargeWalletFragment without arguments.
        CardItem recargaCUPTicket = new CardItem();
        recargaCUPTicket.setTitulo(getString(R.string.menu_tite_recarga_cup_ticket));
        recargaCUPTicket.setSubtitulo(getString(R.string.menu_sub_recarga_cup_ticket));
        recargaCUPTicket.setIcono(R.drawable.ic_recargar_monedero_cup_bolsa);
        recargaCUPTicket.setType(ItemType.Post);
        recargaCUPTicket.setOperacion(OperationType.BOLSARecargaCUPWalletTicket);
        itemsOperaciones.add(recargaCUPTicket);


        // Opens WithdrawWalletFragment without arguments.
        CardItem extraccionTicket = new CardItem();
        extraccionTicket.setTitulo(getString(R.string.menu_tite_extraccion_efectivo_ticket));
        extraccionTicket.setSubtitulo(getString(R.string.menu_sub_extraccion_efectivo_ticket));
        extraccionTicket.setIcono(R.drawable.ic_extraer_efectivo_bolsa);
        extraccionTicket.setType(ItemType.Post);
        extraccionTicket.setOperacion(OperationType.BOLSAExtraccionWalletTicket);
        itemsOperaciones.add(extraccionTicket);


        // Opens TransferenciaBolsaFragment without arguments.
        CardItem transferirBancos = new CardItem();
        transferirBancos.setTitulo(getString(R.string.menu_tite_transferir_bolsa_bancos));
        transferirBancos.setSubtitulo(getString(R.string.menu_sub_transferir_bolsa_bancos));
        transferirBancos.setIcono(R.drawable.ic_transferir_cuentas_banco_bolsa);
        transferirBancos.setType(ItemType.Post);
        transferirBancos.setOperacion(OperationType.BOLSATransferirBancos);
        itemsOperaciones.add(transferirBancos);


        // Opens ElectricityAutoPaymentFragment without arguments.
        CardItem electricidad = new CardItem();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.ic_pago_factura_electricidad_bolsa);
        electricidad.setType(ItemType.Post);
        electricidad.setOperacion(OperationType.BOLSAElectricidad);
        itemsOperaciones.add(electricidad);

        // The title and subtitle come from differently prefixed resource groups. Only the
        // OperationType, BOLSAAgua, decides the destination, which is WaterPaymentFragment.
        CardItem agua = new CardItem();
        agua.setTitulo(getString(R.string.title_pago_agua_hab));
        agua.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        agua.setIcono(R.drawable.ic_pago_factura_agua_bolsa);
        agua.setType(ItemType.Post);
        agua.setOperacion(OperationType.BOLSAAgua);
        itemsOperaciones.add(agua);

        // The enum constant is spelled BOLSAgas, and the switch case must use exactly that
        // spelling.
        CardItem gas = new CardItem();
        gas.setTitulo(getString(R.string.title_service_metro_gas));
        gas.setSubtitulo(getString(R.string.sub_service_metro_gas));
        gas.setIcono(R.drawable.ic_pago_factura_gas_bolsa);
        gas.setType(ItemType.Post);
        gas.setOperacion(OperationType.BOLSAgas);
        itemsOperaciones.add(gas);

        // Opens PackagePurchaseFragment without arguments.
        CardItem paq_cubacel = new CardItem();
        paq_cubacel.setTitulo(getString(R.string.head_paquetes_cubacel));
        paq_cubacel.setSubtitulo(getString(R.string.sub_compra_paquetes));
        paq_cubacel.setIcono(R.drawable.ic_compra_paquetes_bolsa);
        paq_cubacel.setType(ItemType.Post);
        paq_cubacel.setOperacion(OperationType.BOLSAPaquetesCubacel);
        itemsOperaciones.add(paq_cubacel);

        // Opens PagoCuotaFragment without arguments.
        CardItem pcc = new CardItem();
        pcc.setTitulo(getString(R.string.title_organizacion_politica));
        pcc.setSubtitulo(getString(R.string.subtitle_pcc));
        pcc.setIcono(R.drawable.ic_pago_organizaciones_masa_bolsa);
        pcc.setType(ItemType.Post);
        pcc.setOperacion(OperationType.BOLSAPCC);
        itemsOperaciones.add(pcc);

        // BOLSAReservasOFA opens OfaCiudadesPatrimonialesFragment. The card built below with
        // BOLSAAporteOFA opens a different screen.
        CardItem reservasOfa = new CardItem();
        reservasOfa.setTitulo(getString(R.string.title_reservas_ofa));
        reservasOfa.setSubtitulo(getString(R.string.tx_sub_patrimonio_bolsa));
        reservasOfa.setIcono(R.drawable.ic_reserva_ofa_bolsa);
        reservasOfa.setType(ItemType.Post);
        reservasOfa.setOperacion(OperationType.BOLSAReservasOFA);
        itemsOperaciones.add(reservasOfa);

        // The tap path blanks seven GlobalRecordData fields before MiBoletoPurchaseFragment opens.
        CardItem compra_miboleto = new CardItem();
        compra_miboleto.setTitulo(getString(R.string.title_compra_miboleto));
        compra_miboleto.setSubtitulo(getString(R.string.subtitle_compra_miboleto));
        compra_miboleto.setIcono(R.drawable.ic_miboleto_pago_bolsa);
        compra_miboleto.setType(ItemType.Post);
        compra_miboleto.setOperacion(OperationType.BOLSACompraMiBoleto);
        itemsOperaciones.add(compra_miboleto);

        // The tap path resets AppUtils reservation fields and then shows a three-option dialog:
        // reserve, cancel or change the date.
        CardItem ticket = new CardItem();
        ticket.setTitulo(getString(R.string.title_reserva_ticket));
        ticket.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        ticket.setIcono(R.drawable.ic_pago_miturno_bolsa);
        ticket.setType(ItemType.Post);
        ticket.setOperacion(OperationType.BOLSAReservasTicket);
        itemsOperaciones.add(ticket);



        // Opens TfaRechargeFragment without arguments.
        CardItem tfa = new CardItem();
        tfa.setTitulo(getString(R.string.title_recarga_tfa));
        tfa.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        tfa.setIcono(R.drawable.ic_tfa_bolsa);
        tfa.setType(ItemType.Post);
        tfa.setOperacion(OperationType.BOLSARecargaTFA);
        itemsOperaciones.add(tfa);

        // Its type, BOLSAAporteOFA, maps to PagoObligacionesFragment, not to an OFA-named
        // fragment.
        CardItem ofa = new CardItem();
        ofa.setTitulo(getString(R.string.tx_head_patrimonio2));
        ofa.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        ofa.setIcono(R.drawable.ic_ofa_bolsa);
        ofa.setType(ItemType.Post);
        ofa.setOperacion(OperationType.BOLSAAporteOFA);
        itemsOperaciones.add(ofa);

        // Opens VotoMovilQrFragment without arguments.
        CardItem votomovilbolsa = new CardItem();
        votomovilbolsa.setTitulo(getString(R.string.msg_votomovil_fenmemex));
        votomovilbolsa.setSubtitulo(getString(R.string.msg_votomovil_descrip_fenmemex));
        votomovilbolsa.setIcono(R.drawable.ic_voto_movil);
        votomovilbolsa.setType(ItemType.Post);
        votomovilbolsa.setOperacion(OperationType.BOLSAVotoMovil);
        itemsOperaciones.add(votomovilbolsa);

        // Routed through showDialogTransferenciaEmpresarial, which passes the chosen index under
        // "TransferType".
        CardItem transfer_clasica = new CardItem();
        transfer_clasica.setTitulo(getString(R.string.tx_transferencia_clasica_empresa));
        transfer_clasica.setSubtitulo(getString(R.string.ly_title_transferencia_a_clasica_empresa));
        transfer_clasica.setIcono(R.drawable.ico_transfer_clasica);
        transfer_clasica.setType(ItemType.Post);
        transfer_clasica.setOperacion(OperationType.BOLSATransferenciaClasicaEmpresarial);
        itemsOperaciones.add(transfer_clasica);

        // Routed through showDialogPagoExternoEmpresarial, which passes the chosen index under
        // "PayType" along with ProductCategory.CLASICAEMP.
        CardItem pagoExternoEmpresa = new CardItem();
        pagoExternoEmpresa.setTitulo(getString(R.string.title_pago_externo_empresarial));
        pagoExternoEmpresa.setSubtitulo(getString(R.string.sub_pago_externo_empresarial));
        pagoExternoEmpresa.setIcono(R.drawable.ic_pago_linea_empresarial);
        pagoExternoEmpresa.setType(ItemType.Post);
        pagoExternoEmpresa.setOperacion(OperationType.BOLSAPagoExternoClasicaEmpresarial);
        itemsOperaciones.add(pagoExternoEmpresa);


        // The adapter receives the list built above. The listener set next is the field declared
        // below, and its onGetItemClick gets the tapped card's OperationType.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Initialised when the fragment instance is constructed. It calls getActivity() only when a
     * tap arrives, so it always uses the activity attached at that moment.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {

        // The position-based callback does nothing. All routing is done by OperationType in
        // onGetItemClick, so reordering cards in initData does not change where a tap leads.
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            // A transaction is begun on every tap. Branches that open a dialog or show the Toast
            // never commit it. The dialogs begin their own transaction when an option is picked.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            // The null check is needed because switching on a null enum reference throws
            // NullPointerException in Java.
            if (operacion != null) {

                // Each branch that commits a replace calls addToBackStack(null) first, so pressing
                // Back pops the target screen and restores this list.
                switch (operacion) {
                    case BOLSATransferencia:
                        showDialogTransferencia();
                        break;
                    case BOLSATelefono:
                        // R.id.containerView belongs to the activity's layout, so replace swaps
                        // out whatever fragment currently occupies that container, this list
                        // included.
                        mFragmentTransaction.replace(R.id.containerView, new AutoPaymentFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSARecargaMovil:
                        // The key strings and their values are what the receiving fragment gets
                        // through getArguments(). A key spelled differently would simply not be
                        // found there. For example, this branch delivers TipoBolsa=CUP and
                        // DRsF1DGxtW=MiTransfer.
                        Bundle arg = new Bundle();
                        arg.putSerializable("TipoBolsa", Currency.CUP);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                        RechargeFragment recargaMovilFragment = new RechargeFragment();
                        recargaMovilFragment.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, recargaMovilFragment).addToBackStack(null).commit();
                        break;
                    case BOLSARecargaNauta:
                        mFragmentTransaction.replace(R.id.containerView, new NautaRechargeFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSARecargaPropia:
                        mFragmentTransaction.replace(R.id.containerView, new OwnCardRechargeFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAPagoLinea:
                        // These statics in AppUtils outlive any single screen. Clearing them here
                        // stops values left by an earlier flow from reaching QrPaymentFragment2.
                        AppUtils.pmoneda = 0;
                        AppUtils.pdata = "";
                        arg = new Bundle();
                        // This OperationType is written out in full because the simple name refers
                        // to the imported data.OperationType. The two are distinct enums.
                        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.OtraOperacion);
                        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                        QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                        pagoFragment.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();

                        break;
                    case BOLSACompraPaqueteMLC:
                        mFragmentTransaction.replace(R.id.containerView, new ExtraPlanUsdFragment()).addToBackStack(null).commit();
                        break;
                    // The branch only shows the dialog. The fragment opens after the user picks
                    // one of its two items.
                    case BOLSARecargaNautaMLC:
                        showDialogNautaPlus();
                        break;
                    // showDialog4G lists BalanceRechargeFragment and GigasUsdFragment as its two
                    // options.
                    case BOLSARecargaFWA:
                        showDialog4G();
                        break;
                    // Opens GigasUsdFragment directly, the same screen as option 1 of
                    // showDialog4G.
                    case BOLSACompraPaqueteFWA:
                        mFragmentTransaction.replace(R.id.containerView, new GigasUsdFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSARecargaCUPWalletTicket:
                        mFragmentTransaction.replace(R.id.containerView, new RechargeWalletFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAExtraccionWalletTicket:
                        mFragmentTransaction.replace(R.id.containerView, new WithdrawWalletFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSATransferirBancos:
                        mFragmentTransaction.replace(R.id.containerView, new TransferenciaBolsaFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAElectricidad:
                        mFragmentTransaction.replace(R.id.containerView, new ElectricityAutoPaymentFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAAgua:
                        mFragmentTransaction.replace(R.id.containerView, new WaterPaymentFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAgas:
                        mFragmentTransaction.replace(R.id.containerView, new GasPaymentFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAPaquetesCubacel:
                        mFragmentTransaction.replace(R.id.containerView, new PackagePurchaseFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAPCC:
                        mFragmentTransaction.replace(R.id.containerView, new PagoCuotaFragment()).addToBackStack(null).commit();
                        break;
                    // Destination is OfaCiudadesPatrimonialesFragment, without arguments.
                    case BOLSAReservasOFA:
                        mFragmentTransaction.replace(R.id.containerView, new OfaCiudadesPatrimonialesFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAAporteOFA:
                        mFragmentTransaction.replace(R.id.containerView, new PagoObligacionesFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAReservasTicket:
                        // All ten shared reservation fields are reset before the dialog opens.
                        // They are reset once, so whichever of the three reservation screens the
                        // user picks starts from the same empty state.
                        AppUtils.pmoneda = 0;
                        AppUtils.pEntidad = "";
                        // Fresh Provincia and SucursalCadeca objects are assigned rather than
                        // null, so screens reading these fields get empty objects instead of null.
                        AppUtils.pProvincia = new Provincia();
                        AppUtils.pSucursal = "";
                        AppUtils.pSucursalCadeca = new SucursalCadeca();
                        AppUtils.ptipoServicio = 0;
                        AppUtils.pdata = "";
                        AppUtils.pIsEnviar = false;
                        AppUtils.pTextoSpMisCuentas = "";

                        AppUtils.pcuenta = "";

                        // No fragment is committed in this branch. The dialog does its own
                        // navigation once an option is picked.
                        showDialogReservasTicket();
                        break;
                    case BOLSARecargaTFA:
                        mFragmentTransaction.replace(R.id.containerView, new TfaRechargeFragment()).addToBackStack(null).commit();
                        break;
                    // Dialog path. The selected index 0 or 1 is forwarded to the transfer screen.
                    case BOLSATransferenciaClasicaEmpresarial:
                        showDialogTransferenciaEmpresarial();
                        break;
                    case BOLSAPagoExternoClasicaEmpresarial:
                        showDialogPagoExternoEmpresarial();
                        break;
                    case BOLSACompraMiBoleto:
                        // Blanks every MiBoleto field in GlobalRecordData to an empty string, so
                        // the purchase form does not show data from a previous purchase.
                        GlobalRecordData.ci = "";
                        GlobalRecordData.fecha = "";
                        GlobalRecordData.fechaInicio = "";
                        GlobalRecordData.cantidad = "";
                        GlobalRecordData.monto = "";
                        GlobalRecordData.phone = "";
                        GlobalRecordData.moneda = "";
                        mFragmentTransaction.replace(R.id.containerView, new MiBoletoPurchaseFragment()).addToBackStack(null).commit();
                        break;
                    case BOLSAVotoMovil:
                        mFragmentTransaction.replace(R.id.containerView, new VotoMovilQrFragment()).addToBackStack(null).commit();
                        break;
                    // Every card built in initData has its own case. This branch is reached only
                    // for other OperationType values, and shows the constant's name, for example
                    // BOLSARecargaFWA's own toString, as a long Toast.
                    default:
                        Toast.makeText(context, operacion.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    /**
     * Offers CUP or USD for a mobile recharge. Index 0 stores Currency.CUP and index 1 stores
     * Currency.USD under "TipoBolsa". Any other index leaves that key absent, and only
     * "DRsF1DGxtW" is sent.
     */
    private void showDialogRecargaMovil() {
        final CharSequence[] items = {context.getString(R.string.tx_wallet_recarga_cup), context.getString(R.string.tx_wallet_recarga_usd)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        // A checked index of -1 means no item starts selected. In a single-choice list without a
        // positive button, the listener fires as soon as an item is tapped, so navigation happens
        // on the tap itself.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {

                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                RechargeFragment recargaMovilBolsa = new RechargeFragment();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                switch (which) {
                    case 0:
                        arg.putSerializable("TipoBolsa", Currency.CUP);
                        break;
                    case 1:
                        arg.putSerializable("TipoBolsa", Currency.USD);
                        break;
                    default:
                        break;
                }
                // The arguments are attached before the transaction commits, which the Fragment
                // API requires while the fragment is not yet added.
                recargaMovilBolsa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, recargaMovilBolsa).addToBackStack(null).commit();
                // Dismissing after the commit closes the dialog. Otherwise it would stay over the
                // new screen.
                dialogInterface.dismiss();
            }
        });
        // AlertDialog buttons dismiss the dialog on their own, so this listener's body adds
        // nothing beyond closing it. The title and button labels in this class are literals, not
        // resources.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                return;
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Three options, each opening its own screen. Index 0 opens TicketReservaFragment, 1 opens
     * CancelReservationFragment and 2 opens ModificarFechaReservaFragment. None gets arguments, so
     * they depend on the AppUtils fields reset by the caller.
     */
    private void showDialogReservasTicket() {

        final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        // The same tap-to-navigate single-choice pattern as the other dialogs: selecting an item
        // commits immediately, with no confirm step.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                switch (which) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new TicketReservaFragment()).addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new CancelReservationFragment()).addToBackStack(null).commit();
                        break;
                    case 2:
                        mFragmentTransaction.replace(R.id.containerView, new ModificarFechaReservaFragment()).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }


                // Dismiss runs for every index, including the unmatched default.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                return;
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Index 0 opens BalanceRechargeFragment and index 1 opens GigasUsdFragment. Both are created
     * without arguments.
     */
    private void showDialog4G() {

        // The two labels come from string resources in index order. The existing comment above
        // gives the fragment each index maps to.
        final CharSequence[] items = {context.getString(R.string.tx_opcion_fwa_recarga), context.getString(R.string.tx_opcion_fwa_consulta)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_opcion_fwa_head));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {

                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // This bundle is filled but never handed to either fragment, consistent with the
                // note that both are created without arguments.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                switch (which) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new BalanceRechargeFragment()).addToBackStack(null).commit();
                        break;
                    case 1:
                        mFragmentTransaction.replace(R.id.containerView, new GigasUsdFragment()).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }
                // The dialog closes after the commit, whichever option was chosen.
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                return;
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends ProductCategory.MiTransfer and an AccountStatus to NautaPlusFragment. Index 0 gives
     * SIN_CUENTA and index 1 gives CON_CUENTA, under the key "OpcionNautaPlus".
     */
    private void showDialogNautaPlus() {
        final CharSequence[] items = {context.getString(R.string.tx_wallet_nauta_plus_sin_cuenta), context.getString(R.string.tx_wallet_nauta_plus_con_cuenta)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_modal_head_nauta_plus_bolsa));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {

                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // The fragment is created before the switch, so even an unmatched index still
                // opens it, with only the category argument set.
                NautaPlusFragment recargaNautaPlusBolsa = new NautaPlusFragment();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
                switch (which) {
                    case 0:
                        arg.putSerializable("OpcionNautaPlus", AccountStatus.SIN_CUENTA);
                        break;
                    case 1:
                        arg.putSerializable("OpcionNautaPlus", AccountStatus.CON_CUENTA);
                        break;
                    default:
                        break;
                }
                // setArguments must come before commit so the values are there when
                // NautaPlusFragment is created.
                recargaNautaPlusBolsa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, recargaNautaPlusBolsa).addToBackStack(null).commit();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                return;
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Two transfer screens share the simple name TransferFragment. Index 0 opens the imported
     * qrpayment one, and index 1 opens the one in operations.banking.transfer.
     */
    private void showDialogTransferencia() {
        final CharSequence[] items = {context.getString(R.string.menu_title_transferencia_mi_transfer), context.getString(R.string.tx_transferencia_clasica)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.hint_seleccione_cuenta));
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                switch (which) {
                    case 0:
                        mFragmentTransaction.replace(R.id.containerView, new TransferFragment()).addToBackStack(null).commit();
                        break;
                    case 1:
                        // The fully qualified name is required because the simple name already
                        // refers to the imported qrpayment.TransferFragment.
                        mFragmentTransaction.replace(R.id.containerView, new cu.fenmemex.cubacel.tr.tm.operations.banking.transfer.TransferFragment()).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                return;
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the imported qrpayment2.BfiTransferFragment with category CLASICAEMP. The raw selected
     * index is passed as "PayType", autoboxed to Integer, so tapping the second option sends
     * Integer 1.
     */
    private void showDialogPagoExternoEmpresarial() {
        final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic), context.getString(R.string.tx_bfi_transferencia_con_confirm)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {

                // The same AppUtils reset used for BOLSAPagoLinea, done on selection so earlier
                // values are not carried into this payment.
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                BfiTransferFragment pagoExternoEmpresa = new BfiTransferFragment();
                // The index is not mapped to any enum. The receiving fragment gets 0 or 1 exactly
                // as the list order gives it, so reordering the items changes the meaning.
                arg.putSerializable("PayType", which);
                arg.putSerializable("DRsF1DGxtW", ProductCategory.CLASICAEMP);
                pagoExternoEmpresa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, pagoExternoEmpresa).addToBackStack(null).commit();
                dialogInterface.dismiss();

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                return;
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the same two options as showDialogPagoExternoEmpresarial but opens a different class,
     * qrpayment.BfiTransferFragment. It sends the index under "TransferType" and sets no
     * "DRsF1DGxtW" category.
     */
    private void showDialogTransferenciaEmpresarial() {
        final CharSequence[] items = {context.getString(R.string.tx_bfi_transferencia_con_solic), context.getString(R.string.tx_bfi_transferencia_con_confirm)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {

                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // Written fully qualified because the simple name BfiTransferFragment is imported
                // from qrpayment2, a separate class.
                cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment transferenciaBolsaClasicaEmpresarialEmpresa = new cu.fenmemex.cubacel.tr.tm.qrpayment.BfiTransferFragment();
                // For example, tapping the first option puts Integer 0 under "TransferType" before
                // the fragment is committed.
                arg.putSerializable("TransferType", which);
                transferenciaBolsaClasicaEmpresarialEmpresa.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, transferenciaBolsaClasicaEmpresarialEmpresa).addToBackStack(null).commit();
                dialogInterface.dismiss();

            }
        });
        // Closes the dialog without navigating. The pending AppUtils reset happens only when an
        // item is chosen, so cancelling leaves those fields untouched.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                return;
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


}

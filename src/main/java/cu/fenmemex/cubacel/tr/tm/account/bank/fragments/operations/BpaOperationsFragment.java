/*
 * Builds the bank operations menu: a vertical list of cards, each tagged with a data-package
 * OperationType, and sends a tapped card to the screen that performs that operation. onCreateView
 * inflates the layout, keeps the container's Context in a field and calls initData, which fills
 * the card list and attaches onItemClickListener to an OperationCardAdapter. onGetItemClick
 * switches on the card's tag and replaces the content of R.id.containerView with the matching
 * fragment, pushing that step onto the back stack. Most destinations receive ProductCategory.BPA
 * in their arguments, and some also receive an agency OperationType. Two operations first open a
 * single-choice dialog to pick the destination, and several reset static fields on AppUtils before
 * navigating.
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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationCardAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.account.fragments.CerrarPlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.AccountPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.AmortizationFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.ElectricityPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.FixedTermDepositFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.GasPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.MoneyTransferFragment;
import cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2;
import cu.fenmemex.cubacel.tr.tm.transfer.WaterPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.fragments.turno.MiTurnoDateFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.CompraPaquetesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CancelTicketFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.JovenClubRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OrganizationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SellosPostalesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaFormFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponPurchaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BpaOperationsFragment extends Fragment {
    /**
     * Set in onCreateView from the parent container, then used by the adapter, the error toast and
     * both dialogs, so none of these work until the view has been created.
     */
    public Context context;

    /**
     * The card list; its layout manager is set in onCreateView, and its adapter and click listener
     * are attached in initData.
     */
    public RecyclerView rvseguridad;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here as well would give the view two parents.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The Context comes from the container rather than from the fragment; every later use of
        // the context field depends on this assignment having run.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // re-measuring its bounds when items change.
        rvseguridad.setHasFixedSize(true);
        // Gives a vertical list, which is LinearLayoutManager's default orientation.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Runs after the layout manager is set and before the view is returned, because it
        // installs the adapter on rvseguridad.
        initData();
        return rootView;
    }

    /**
     * Builds one CardItem per operation, 24 in all, and adds them to the list in the order written
     * here. It then hands the list to a new OperationCardAdapter and registers
     * onItemClickListener. Each card gets a title, a subtitle, an icon, ItemType.Post and an
     * operation tag. Every tag used here has a case in onGetItemClick, so a new card also needs a
     * new case there; otherwise its tap falls to the default branch and only shows an error toast.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();

        // Titles and subtitles are read with getString, which needs the fragment to be attached;
        // initData is only called from onCreateView, where that holds.
        CardItem transferencia = new CardItem();
        transferencia.setTitulo(getString(R.string.banco_transferencia));
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia));
        transferencia.setIcono(R.drawable.ic_transferencia_bpa);
        transferencia.setType(ItemType.Post);
        // This tag is the value that the switch in onGetItemClick matches; BPATransferencia opens
        // TransferFragment2.
        transferencia.setOperacion(OperationType.BPATransferencia);
        itemsOperaciones.add(transferencia);

        CardItem electricidad = new CardItem();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.ic_pago_factura_electricidad_bpa);
        electricidad.setType(ItemType.Post);
        electricidad.setOperacion(OperationType.BPAElectricidad);
        itemsOperaciones.add(electricidad);

        CardItem telefono = new CardItem();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.ic_pago_tfa_bpa);
        telefono.setType(ItemType.Post);
        telefono.setOperacion(OperationType.BPATelefono);
        itemsOperaciones.add(telefono);

        CardItem gas = new CardItem();
        gas.setTitulo(getString(R.string.title_service_bpa_gas));
        gas.setSubtitulo(getString(R.string.sub_service_bpa_gas));
        gas.setIcono(R.drawable.ic_pago_factura_gas_bpa);
        gas.setType(ItemType.Post);
        gas.setOperacion(OperationType.BPAGas);
        itemsOperaciones.add(gas);

        CardItem agua = new CardItem();
        agua.setTitulo(getString(R.string.title_service_bpa_agua));
        agua.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        agua.setIcono(R.drawable.ic_pago_factura_agua_bpa);
        agua.setType(ItemType.Post);
        agua.setOperacion(OperationType.BPAAgua);
        itemsOperaciones.add(agua);

        // The ONAT card doesn't navigate directly: its tag opens a payment-mode dialog first.
        CardItem onat = new CardItem();
        onat.setTitulo(getString(R.string.banco_onat));
        onat.setSubtitulo(getString(R.string.banco_sub_onat));
        onat.setIcono(R.drawable.ic_pago_onat_bpa);
        onat.setType(ItemType.Post);
        onat.setOperacion(OperationType.BPAONAT);
        itemsOperaciones.add(onat);

        // Title and subtitle here are literal text rather than string resources, so they don't
        // follow the device language the way the resource-based cards do.
        CardItem recargarMovil = new CardItem();
        recargarMovil.setTitulo("Recarga Saldo Móvil");
        recargarMovil.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        recargarMovil.setIcono(R.drawable.ic_recarga_saldo_movil_bpa);
        recargarMovil.setType(ItemType.Post);
        recargarMovil.setOperacion(OperationType.BPARecargaMovil);
        itemsOperaciones.add(recargarMovil);

        CardItem giroPostal = new CardItem();
        giroPostal.setTitulo(getString(R.string.title_giro_postal));
        giroPostal.setSubtitulo(getString(R.string.sub_giro_postal));
        giroPostal.setIcono(R.drawable.ic_enviar_giro_bpa);
        giroPostal.setType(ItemType.Post);
        giroPostal.setOperacion(OperationType.BPAGiroPostal);
        itemsOperaciones.add(giroPostal);

        CardItem pagoExterno = new CardItem();
        pagoExterno.setTitulo(getString(R.string.title_pago_externo));
        pagoExterno.setSubtitulo(getString(R.string.sub_pago_externo));
        pagoExterno.setIcono(R.drawable.ic_pago_linea_bpa);
        pagoExterno.setType(ItemType.Post);
        pagoExterno.setOperacion(OperationType.BPAPagoExterno);
        itemsOperaciones.add(pagoExterno);

        CardItem recargaNauta = new CardItem();
        recargaNauta.setTitulo(getString(R.string.title_recarga_nauta));
        recargaNauta.setSubtitulo(getString(R.string.sub_recarga_nauta));
        recargaNauta.setIcono(R.drawable.ic_pago_nauta_hogar_bpa);
        recargaNauta.setType(ItemType.Post);
        recargaNauta.setOperacion(OperationType.BPARecargaNauta);
        itemsOperaciones.add(recargaNauta);

        CardItem amortizar = new CardItem();
        amortizar.setTitulo(getString(R.string.title_service_bpa_amortizar));
        amortizar.setSubtitulo(getString(R.string.sub_service_bpa_amortizar));
        amortizar.setIcono(R.drawable.ic_amortizar_credito_bpa);
        amortizar.setType(ItemType.Post);
        amortizar.setOperacion(OperationType.BPAAmortizar);
        itemsOperaciones.add(amortizar);

        CardItem recargaPropia = new CardItem();
        recargaPropia.setTitulo(getString(R.string.hint_recarga_propia));
        recargaPropia.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        recargaPropia.setIcono(R.drawable.ic_recarga_tarjeta_propia_bpa);
        recargaPropia.setType(ItemType.Post);
        recargaPropia.setOperacion(OperationType.BPARecargaPropia);
        itemsOperaciones.add(recargaPropia);

        // Opening and closing a fixed-term deposit are separate cards with separate tags,
        // BPAPlazoFijo and BPARCerrarPlazoFijo, and each is routed to its own fragment.
        CardItem plazoFijo = new CardItem();
        plazoFijo.setTitulo("Depósito a Plazo Fijo");
        plazoFijo.setSubtitulo("Apertura depósito a plazo fijo");
        plazoFijo.setIcono(R.drawable.ic_abrir_plazo_fij_bpa);
        plazoFijo.setType(ItemType.Post);
        plazoFijo.setOperacion(OperationType.BPAPlazoFijo);
        itemsOperaciones.add(plazoFijo);

        CardItem cerrarPlazo = new CardItem();
        cerrarPlazo.setTitulo("Cerrar Depósito a Plazo Fijo");
        cerrarPlazo.setSubtitulo("Cierre de depósito a plazo fijo");
        cerrarPlazo.setIcono(R.drawable.ic_cerrar_plazo_fijo_bpa);
        cerrarPlazo.setType(ItemType.Post);
        cerrarPlazo.setOperacion(OperationType.BPARCerrarPlazoFijo);
        itemsOperaciones.add(cerrarPlazo);

        CardItem recargaJClub = new CardItem();
        recargaJClub.setTitulo(getString(R.string.title_jclub));
        recargaJClub.setSubtitulo(getString(R.string.sub_jclub));
        recargaJClub.setIcono(R.drawable.ic_pago_joven_club_bpa);
        recargaJClub.setType(ItemType.Post);
        recargaJClub.setOperacion(OperationType.BPAJClub);
        itemsOperaciones.add(recargaJClub);

        CardItem multaContra = new CardItem();
        multaContra.setTitulo(getString(R.string.tx_title_contravencion));
        multaContra.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        multaContra.setIcono(R.drawable.ic_pago_multa_contravencion_bpa);
        multaContra.setType(ItemType.Post);
        multaContra.setOperacion(OperationType.BPAMultaContravension);
        itemsOperaciones.add(multaContra);

        CardItem multaTransito = new CardItem();
        multaTransito.setTitulo(getString(R.string.tx_title_transito));
        multaTransito.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        multaTransito.setIcono(R.drawable.ic_pago_multa_transito_bpa);
        multaTransito.setType(ItemType.Post);
        multaTransito.setOperacion(OperationType.BPAMultaTransito);
        itemsOperaciones.add(multaTransito);

        CardItem combustible = new CardItem();
        combustible.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        combustible.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        combustible.setIcono(R.drawable.ic_compra_cupon_combustible_bpa);
        combustible.setType(ItemType.Post);
        combustible.setOperacion(OperationType.BPACombustibleCompra);
        itemsOperaciones.add(combustible);

        CardItem cajaExtra = new CardItem();
        cajaExtra.setTitulo(getString(R.string.title_caja_extra));
        cajaExtra.setSubtitulo(getString(R.string.subtitle_caja_extra));
        cajaExtra.setIcono(R.drawable.ic_caja_extra_bpa);
        cajaExtra.setType(ItemType.Post);
        cajaExtra.setOperacion(OperationType.BPACajaExtra);
        itemsOperaciones.add(cajaExtra);

        CardItem bolsa = new CardItem();
        bolsa.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        bolsa.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        bolsa.setIcono(R.drawable.ic_recargar_monedero_bpa);
        bolsa.setType(ItemType.Post);
        bolsa.setOperacion(OperationType.BPARecargaBolsa);
        itemsOperaciones.add(bolsa);

        CardItem pcc = new CardItem();
        pcc.setTitulo(getString(R.string.title_organizacion_politica));
        pcc.setSubtitulo(getString(R.string.subtitle_pcc));
        pcc.setIcono(R.drawable.ic_pago_organizaciones_masa_bpa);
        pcc.setType(ItemType.Post);
        pcc.setOperacion(OperationType.BPAPCC);
        itemsOperaciones.add(pcc);

        CardItem cubacel = new CardItem();
        cubacel.setTitulo(getString(R.string.head_paquetes_cubacel));
        cubacel.setSubtitulo(getString(R.string.sub_compra_paquetes));
        cubacel.setIcono(R.drawable.ic_compra_paquetes_bpa);
        cubacel.setType(ItemType.Post);
        cubacel.setOperacion(OperationType.BPAPaquetesCubacel);
        itemsOperaciones.add(cubacel);

        // Like ONAT, the ticket card opens a choice dialog rather than a screen.
        CardItem ticket = new CardItem();
        ticket.setTitulo(getString(R.string.title_reserva_ticket));
        ticket.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        ticket.setIcono(R.drawable.ic_compra_miturno_bpa);
        ticket.setType(ItemType.Post);
        ticket.setOperacion(OperationType.BPAReservasTicket);
        itemsOperaciones.add(ticket);

        CardItem tfa = new CardItem();
        tfa.setTitulo(getString(R.string.title_recarga_tfa));
        tfa.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        tfa.setIcono(R.drawable.ic_pago_tfa_bpa);
        tfa.setType(ItemType.Post);
        tfa.setOperacion(OperationType.BPARecargaTFA);
        itemsOperaciones.add(tfa);

        // The listener is added after setAdapter, and it is the same onItemClickListener field
        // object for any adapter this fragment creates.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Shared click handler. It calls getActivity() and reads context at click time, so it relies
     * on the fragment still being attached when a card is tapped.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {

        // Position-based clicks are ignored; navigation works only from the operation tag passed
        // to onGetItemClick.
        @Override
        public void onItemClick(View view, int position) {
        }

        // Maps the tapped card's data-package OperationType to a destination. Each navigating
        // branch replaces whatever is in R.id.containerView and adds the step to the back stack,
        // so Back returns to this list. For example, a BPARecargaMovil tap builds a Bundle holding
        // ProductCategory.BPA, sets it on a new MobileRechargeFragment and commits.
        @Override
        public void onGetItemClick(View view, OperationType operacion) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            // The transaction is begun before the switch but is committed only in branches that
            // replace the container. The ONAT, ticket and default branches leave it uncommitted,
            // and the dialogs begin their own transactions when a choice is made.
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (operacion) {
                case BPATransferencia:
                    // addToBackStack(null) records the replace without a name, so popping the back
                    // stack brings this fragment back.
                    mFragmentTransaction.replace(R.id.containerView, new TransferFragment2()).addToBackStack(null).commit();
                    break;
                case BPAElectricidad:
                    mFragmentTransaction.replace(R.id.containerView, new ElectricityPaymentFragment()).addToBackStack(null).commit();
                    break;
                case BPATelefono:
                    mFragmentTransaction.replace(R.id.containerView, new AccountPaymentFragment()).addToBackStack(null).commit();
                    break;
                case BPAONAT:
                    showDialogFormadePagoONATRCNIT();
                    break;
                case BPARecargaMovil:
                    Bundle argR = new Bundle();
                    // Passes ProductCategory.BPA under the same key used by every destination in
                    // this class that takes a category, so the receiving fragment has to read that
                    // key.
                    argR.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    MobileRechargeFragment recargaMovilCuentasFragment = new MobileRechargeFragment();
                    recargaMovilCuentasFragment.setArguments(argR);
                    mFragmentTransaction.replace(R.id.containerView, recargaMovilCuentasFragment).addToBackStack(null).commit();
                    break;
                case BPAGiroPostal:
                    mFragmentTransaction.replace(R.id.containerView, new MoneyTransferFragment()).addToBackStack(null).commit();
                    break;
                case BPAPagoExterno:
                    // Resets the static AppUtils.pmoneda and AppUtils.pdata before the QR payment
                    // screen opens; because they are global, they otherwise keep whatever an
                    // earlier flow wrote.
                    AppUtils.pmoneda = 0;
                    AppUtils.pdata = "";
                    Bundle arg = new Bundle();
                    // This OperationType is the agency enum, not the data-package enum the switch
                    // uses. The two share a simple name, which is why the full package path is
                    // written out.
                    arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.OtraOperacion);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    // External payment and Caja Extra both go to a QR payment screen, but to
                    // different classes: QrPaymentFragment2 here with OtraOperacion, and
                    // QrPaymentFragment below with CajaExtra.
                    QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                    pagoFragment.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();
                    break;
                case BPARecargaNauta:
                    Bundle A = new Bundle();
                    A.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    NautaRechargeFragment recargaNautaBanco = new NautaRechargeFragment();
                    recargaNautaBanco.setArguments(A);
                    mFragmentTransaction.replace(R.id.containerView, recargaNautaBanco).addToBackStack(null).commit();
                    break;
                case BPAAmortizar:
                    mFragmentTransaction.replace(R.id.containerView, new AmortizationFragment()).addToBackStack(null).commit();
                    break;
                case BPARecargaPropia:
                    Bundle a = new Bundle();
                    a.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    OwnCardRechargeFragment recargaPropiaBanco = new OwnCardRechargeFragment();
                    recargaPropiaBanco.setArguments(a);
                    mFragmentTransaction.replace(R.id.containerView, recargaPropiaBanco).addToBackStack(null).commit();
                    break;
                case BPAPlazoFijo:
                    mFragmentTransaction.replace(R.id.containerView, new FixedTermDepositFragment()).addToBackStack(null).commit();
                    break;
                case BPAJClub:
                    Bundle argJC = new Bundle();
                    argJC.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    JovenClubRechargeFragment recargaJovenClubBanco = new JovenClubRechargeFragment();
                    recargaJovenClubBanco.setArguments(argJC);
                    mFragmentTransaction.replace(R.id.containerView, recargaJovenClubBanco).addToBackStack(null).commit();
                    break;
                case BPAGas:
                    mFragmentTransaction.replace(R.id.containerView, new GasPaymentFragment()).addToBackStack(null).commit();
                    break;
                case BPAAgua:
                    mFragmentTransaction.replace(R.id.containerView, new WaterPaymentFragment()).addToBackStack(null).commit();
                    break;
                case BPARCerrarPlazoFijo:
                    mFragmentTransaction.replace(R.id.containerView, new CerrarPlazoFijoFragment()).addToBackStack(null).commit();
                    break;
                case BPAMultaContravension:
                    Bundle a1 = new Bundle();
                    a1.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    MultaPaymentFragment2 multa = new MultaPaymentFragment2();
                    multa.setArguments(a1);
                    mFragmentTransaction.replace(R.id.containerView, multa).addToBackStack(null).commit();
                    break;
                case BPAMultaTransito:
                    Bundle arg1 = new Bundle();
                    arg1.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    MultaFormFragment multa1 = new MultaFormFragment();
                    multa1.setArguments(arg1);
                    mFragmentTransaction.replace(R.id.containerView, multa1).addToBackStack(null).commit();
                    break;
                case BPACombustibleCompra:
                    Bundle arg2 = new Bundle();
                    arg2.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    CouponPurchaseFragment combustible = new CouponPurchaseFragment();
                    combustible.setArguments(arg2);
                    mFragmentTransaction.replace(R.id.containerView, combustible).addToBackStack(null).commit();
                    break;
                case BPACajaExtra:
                    // Applies the same two-field AppUtils reset as the external payment branch,
                    // then opens QrPaymentFragment with the agency CajaExtra operation.
                    AppUtils.pmoneda = 0;
                    AppUtils.pdata = "";
                    Bundle arg3 = new Bundle();
                    arg3.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.CajaExtra);
                    arg3.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    QrPaymentFragment cajaExtraCuentasBanco = new QrPaymentFragment();
                    cajaExtraCuentasBanco.setArguments(arg3);
                    mFragmentTransaction.replace(R.id.containerView, cajaExtraCuentasBanco).addToBackStack(null).commit();
                    break;
                case BPARecargaBolsa:
                    // Resets the same AppUtils fields before the card recharge screen, which
                    // receives only the category.
                    AppUtils.pmoneda = 0;
                    AppUtils.pdata = "";
                    Bundle arg4 = new Bundle();
                    arg4.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    BankCardRechargeFragment recargaWalletCUPFragment = new BankCardRechargeFragment();
                    recargaWalletCUPFragment.setArguments(arg4);
                    mFragmentTransaction.replace(R.id.containerView, recargaWalletCUPFragment).addToBackStack(null).commit();
                    break;
                case BPAPCC:
                    Bundle arg5 = new Bundle();
                    // The organization payment screen receives the agency PCC operation alongside
                    // the category.
                    arg5.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.PCC);
                    arg5.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    OrganizationPaymentFragment pagoPartidoBanco = new OrganizationPaymentFragment();
                    pagoPartidoBanco.setArguments(arg5);
                    mFragmentTransaction.replace(R.id.containerView, pagoPartidoBanco).addToBackStack(null).commit();
                    break;
                case BPAPaquetesCubacel:
                    Bundle a4 = new Bundle();
                    // The package purchase screen receives the agency CompraPaquetesCubacel
                    // operation alongside the category.
                    a4.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.CompraPaquetesCubacel);
                    a4.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    CompraPaquetesFragment paqCubacel = new CompraPaquetesFragment();
                    paqCubacel.setArguments(a4);
                    mFragmentTransaction.replace(R.id.containerView, paqCubacel).addToBackStack(null).commit();
                    break;
                case BPAReservasTicket:
                    // Clears the wider set of AppUtils fields before the ticket dialog, so the
                    // ticket screen chosen next opens with AppUtils in this state. Numbers go to
                    // 0, strings to empty and pIsEnviar to false, and Provincia and SucursalCadeca
                    // get fresh objects.
                    AppUtils.pmoneda = 0;
                    AppUtils.pEntidad = "";
                    AppUtils.pProvincia = new Provincia();
                    AppUtils.pSucursal = "";
                    AppUtils.pSucursalCadeca = new SucursalCadeca();
                    AppUtils.ptipoServicio = 0;
                    AppUtils.pdata = "";
                    AppUtils.pIsEnviar = false;
                    AppUtils.pTextoSpMisCuentas = "";
                    AppUtils.pcuenta = "";
                    showDialogReservasTicket();
                    break;
                case BPARecargaTFA:
                    Bundle arg6 = new Bundle();
                    arg6.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                    RechargeFragment recargatfa = new RechargeFragment();
                    recargatfa.setArguments(arg6);
                    mFragmentTransaction.replace(R.id.containerView, recargatfa).addToBackStack(null).commit();
                    break;
                default:
                    // Reached only by a tag with no case above. It shows the enum name in a short
                    // toast and does not navigate.
                    Toast.makeText(context, "Error! " + operacion, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //BPAONAT seleccione forma de pago onat
    private void showDialogFormadePagoONATRCNIT() {
        // Offers three ways to pay, and the index of the tapped item drives the switch, so the
        // order of this array and the case numbers must stay aligned. Indexes 0 and 1 open
        // OnatPaymentFragment with PaymentMode.PagoRC05 or PaymentMode.PagoNIT under the
        // payment-mode key. Index 2 opens SellosPostalesFragment with only the category.
        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        // A checkedItem of -1 shows the list with nothing preselected. Tapping a row calls onClick
        // at once, with no confirm button, so the choice takes effect immediately.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // A fresh Bundle, transaction and OnatPaymentFragment are created on each tap,
                // including for index 2, which uses SellosPostalesFragment instead.
                final Bundle arg = new Bundle();
                final FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                final FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                final OnatPaymentFragment onat = new OnatPaymentFragment();
                // The category goes in before the switch, so all three choices carry it; only the
                // first two add a payment mode.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                switch (i) {
                    case 0:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        // Dismissal happens inside each handled case, after the commit, rather
                        // than once for the whole listener.
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        final SellosPostalesFragment sellosPostalesBanco = new SellosPostalesFragment();
                        sellosPostalesBanco.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, sellosPostalesBanco).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // The listener body is empty; AlertDialog dismisses itself when one of its buttons is
        // pressed, so Salir just closes the dialog without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    //BPAReservasTicket seleccione
    private void showDialogReservasTicket() {
        // Offers three ticket actions, matched by index to MiTurnoFragment (0),
        // CancelTicketFragment (1) and MiTurnoDateFragment (2). Each destination receives
        // ProductCategory.BPA plus the agency OperationType for ReservasTicket,
        // EliminarReservasTicket or ModificarReservasTicket.
        final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int i) {
                final FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                final FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                // The category is added once before the switch, so every choice carries it.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.BPA);
                switch (i) {
                    case 0:
                        MiTurnoFragment ticket = new MiTurnoFragment();
                        ticket.setArguments(arg);
                        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ReservasTicket);
                        mFragmentTransaction.replace(R.id.containerView, ticket).addToBackStack(null).commit();
                        break;
                    case 1:
                        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.EliminarReservasTicket);
                        CancelTicketFragment ticket1 = new CancelTicketFragment();
                        ticket1.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, ticket1).addToBackStack(null).commit();
                        break;
                    case 2:
                        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ModificarReservasTicket);
                        MiTurnoDateFragment ticket2 = new MiTurnoDateFragment();
                        ticket2.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, ticket2).addToBackStack(null).commit();
                        break;
                    default:
                        break;
                }
                // Unlike the ONAT dialog, this dialog is dismissed once after the switch, for any
                // index.
                dialogInterface.dismiss();

            }
        });
        // Same as the ONAT dialog: an empty listener, with the button press itself closing the
        // dialog.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
        return;
    }

}

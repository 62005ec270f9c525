/*
 * Builds the scrollable menu of banking operations for the Metropolitano product and sends each
 * tap to the screen that handles it. When the view is created, initData fills a list of CardItem
 * entries, one per operation. Each entry carries a title, subtitle, icon and a data.OperationType
 * value, and the list is handed to an OperationCardAdapter. The adapter reports a tapped card's
 * OperationType to onItemClickListener. Most types replace the fragment in R.id.containerView and
 * push onto the back stack, often with a Bundle that names ProductCategory.Metropolitano. Taxes
 * and ticket reservations first show a choice dialog, and some cases first reset static AppUtils
 * fields that other screens share.
 */
package cu.fenmemex.cubacel.tr.tm.metro.operations;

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
import cu.fenmemex.cubacel.tr.tm.qrpayment2.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.BankCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CancelTicketFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CompraPaquetesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.turno.MiTurnoDateFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaFormFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OrganizationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SellosPostalesFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponPurchaseFragment;
import cu.fenmemex.cubacel.tr.tm.onat.AccountPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.onat.AmortizationFragment;
import cu.fenmemex.cubacel.tr.tm.onat.ElectricityPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.onat.FixedDepositCloseFragment;
import cu.fenmemex.cubacel.tr.tm.onat.FixedDepositFragment;
import cu.fenmemex.cubacel.tr.tm.onat.GasPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.onat.InstallmentChangeFragment;
import cu.fenmemex.cubacel.tr.tm.onat.ObligationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.onat.PostalMoneyOrderFragment;
import cu.fenmemex.cubacel.tr.tm.onat.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.onat.WaterPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;

import java.util.ArrayList;
import java.util.List;

import static cu.fenmemex.cubacel.tr.tm.ui.feed.ItemType.Post;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pEntidad;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pIsEnviar;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pProvincia;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pSucursal;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pSucursalCadeca;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pTextoSpMisCuentas;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pcuenta;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pdata;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.pmoneda;
import static cu.fenmemex.cubacel.tr.tm.common.AppUtils.ptipoServicio;
import static cu.fenmemex.cubacel.tr.tm.data.OperationType.*;

/**
 * Fragment that has no arguments of its own; all its state lives in the three public fields set up
 * in onCreateView, and it passes navigation state to the next screen through Bundles and AppUtils
 * statics.
 */
public class MetroOperationsFragment2 extends Fragment {

    /**
     * Inflated root layout, kept so initData can run after onCreateView has built the view tree.
     */
    public View rootView;
    /**
     * Context taken from the parent container in onCreateView; the adapter and every dialog in
     * this class are built on it.
     */
    public Context context;
    /**
     * List view for the operation cards; it gets its adapter and click listener only when initData
     * runs.
     */
    public RecyclerView rvseguridad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates without attaching (false), because the fragment framework attaches the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The context comes from the container rather than from the fragment, so this fragment has
        // to be inflated into a non-null parent view.
        context = container.getContext();

        // The list comes from the view with id drawerList inside the inflated layout; the cast
        // assumes that view is a RecyclerView.
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that item changes do not resize the list view itself,
        // which fits here because the card list is built once and never changed.
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);

        // A vertical LinearLayoutManager shows the cards one under another, in the order they were
        // added to the list.
        rvseguridad.setLayoutManager(llmSegidad);

        // Runs only after the layout manager is set, so the adapter attached inside initData lands
        // on a fully configured RecyclerView.
        initData();

        return rootView;
    }

    /**
     * Builds one CardItem per operation, wraps them in an OperationCardAdapter and wires its click
     * listener. Every card follows the same five setter calls, and the order of the add calls is
     * the order handed to the adapter. To add an operation, append a card here and add a matching
     * case to onItemClickListener, or a tap on it falls into the default toast.
     */
    private void initData(){

        // Filled in display order; there are 26 cards, and each has a matching case in the click
        // switch.
        List<CardItem> itemsOperaciones = new ArrayList<CardItem>();

        //Transferencia
        CardItem transferencia = new CardItem();
        // Some titles and subtitles are literal strings and others come from string resources
        // through getString, which needs the fragment to be attached to an activity.
        transferencia.setTitulo("Transferir Efectivo");
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia));
        transferencia.setIcono(R.drawable.ic_transferencia_metro);
        // Every card uses the same feed ItemType, Post, so how a card is drawn does not depend on
        // its operation.
        transferencia.setType(Post);
        // This data.OperationType value is what the adapter hands back on a tap; it alone decides
        // the branch taken in onGetItemClick.
        transferencia.setOperacion(METROTransferirEfectivo);
        itemsOperaciones.add(transferencia);

        //Telefono
        CardItem telefono = new CardItem();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.ic_pago_factura_telefono_fijo_metro);
        telefono.setType(Post);
        telefono.setOperacion(METROTelefono);
        itemsOperaciones.add(telefono);

        //Electricidad
        CardItem electricidad = new CardItem();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.ic_pago_factura_electricidad_metro);
        electricidad.setType(Post);
        electricidad.setOperacion(METROElectricidad);
        itemsOperaciones.add(electricidad);

        //Agua
        CardItem agua = new CardItem();
        agua.setTitulo(getString(R.string.title_service_bpa_agua));
        agua.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        agua.setIcono(R.drawable.ic_pago_factura_agua_metro);
        agua.setType(Post);
        agua.setOperacion(METROAgua);
        itemsOperaciones.add(agua);

        //Gas
        CardItem gas = new CardItem();
        gas.setTitulo(getString(R.string.title_service_metro_gas));
        gas.setSubtitulo(getString(R.string.sub_service_metro_gas));
        gas.setIcono(R.drawable.ic_pago_factura_gas_metro);
        gas.setType(Post);
        gas.setOperacion(METROGas);
        itemsOperaciones.add(gas);

        //Onat
        CardItem onat = new CardItem();
        // This card's operation does not open a screen directly: METROImpuestos leads to
        // showDialogFormadePagoONATRCNIT, which asks for a payment mode first.
        onat.setTitulo("Impuestos");
        onat.setSubtitulo("Pagar Impuestos");
        onat.setIcono(R.drawable.ic_pago_onat_metro);
        onat.setType(Post);
        onat.setOperacion(METROImpuestos);
        itemsOperaciones.add(onat);

        //Recarga movil
        CardItem recargarMovil = new CardItem();
        recargarMovil.setTitulo("Recarga Saldo Móvil");
        recargarMovil.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        recargarMovil.setIcono(R.drawable.ic_recarga_saldo_movil_metro);
        recargarMovil.setType(Post);
        recargarMovil.setOperacion(METRORecargaMovil);
        itemsOperaciones.add(recargarMovil);

        //Recarga Nauta
        CardItem recargaNauta = new CardItem();
        recargaNauta.setTitulo(getString(R.string.title_recarga_nauta));
        recargaNauta.setSubtitulo(getString(R.string.sub_recarga_nauta));
        recargaNauta.setIcono(R.drawable.ic_pago_nauta_hogar_metro);
        recargaNauta.setType(Post);
        recargaNauta.setOperacion(METRORecargaNauta);
        itemsOperaciones.add(recargaNauta);

        //Giro Postal
        CardItem giroPostal = new CardItem();
        giroPostal.setTitulo(getString(R.string.title_giro_postal));
        giroPostal.setSubtitulo(getString(R.string.sub_giro_postal));
        giroPostal.setIcono(R.drawable.ic_enviar_giro_metro);
        giroPostal.setType(Post);
        giroPostal.setOperacion(METROGiroPostal);
        itemsOperaciones.add(giroPostal);

        //Pago Externo
        CardItem pagoExternoUCI = new CardItem();
        pagoExternoUCI.setTitulo(getString(R.string.title_pago_externo));
        pagoExternoUCI.setSubtitulo(getString(R.string.sub_pago_externo));
        pagoExternoUCI.setIcono(R.drawable.ic_pago_linea_metro);
        pagoExternoUCI.setType(Post);
        pagoExternoUCI.setOperacion(METROPagoExterno);
        itemsOperaciones.add(pagoExternoUCI);

        //Recarga tarjeta propia
        CardItem recargaPropia = new CardItem();
        recargaPropia.setTitulo(getString(R.string.hint_recarga_propia));
        recargaPropia.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        recargaPropia.setIcono(R.drawable.ic_recarga_tarjeta_propia_metro);
        recargaPropia.setType(Post);
        recargaPropia.setOperacion(METRORecargaPropia);
        itemsOperaciones.add(recargaPropia);

        //Joven Club
        CardItem recargaJClub = new CardItem();
        recargaJClub.setTitulo(getString(R.string.title_jclub));
        recargaJClub.setSubtitulo(getString(R.string.sub_jclub));
        recargaJClub.setIcono(R.drawable.ic_pago_joven_club_metro);
        recargaJClub.setType(Post);
        recargaJClub.setOperacion(METROJClub);
        itemsOperaciones.add(recargaJClub);

        //Plazo
        CardItem plazo = new CardItem();
        plazo.setTitulo("Depósito a Plazo Fijo");
        plazo.setSubtitulo("Apertura depósito a plazo fijo");
        plazo.setIcono(R.drawable.ic_abrir_plazo_fij_metro);
        plazo.setType(Post);
        plazo.setOperacion(METROPlazoFijo);
        // The opening and closing of fixed-term deposits are separate cards, and each maps to its
        // own fragment in the switch.
        itemsOperaciones.add(plazo);

        //Cierre Plazo
        CardItem cierrePlazo = new CardItem();
        cierrePlazo.setTitulo("Cerrar Depósito a Plazo Fijo");
        cierrePlazo.setSubtitulo("Cierre de depósito a plazo fijo");
        cierrePlazo.setIcono(R.drawable.ic_cerrar_plazo_fijo_metro);
        cierrePlazo.setType(Post);
        cierrePlazo.setOperacion(METROCierrePlazoFijo);
        itemsOperaciones.add(cierrePlazo);

        //Contravención
        CardItem multaContra = new CardItem();
        multaContra.setTitulo(getString(R.string.tx_title_contravencion));
        multaContra.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        multaContra.setIcono(R.drawable.ic_pago_multa_contravencion_metro);
        multaContra.setType(Post);
        multaContra.setOperacion(METROMultaContravension);
        itemsOperaciones.add(multaContra);

        //Tránsito
        CardItem multaTransito = new CardItem();
        multaTransito.setTitulo(getString(R.string.tx_title_transito));
        multaTransito.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        multaTransito.setIcono(R.drawable.ic_pago_multa_transito_metro);
        multaTransito.setType(Post);
        multaTransito.setOperacion(METROMultaTransito);
        itemsOperaciones.add(multaTransito);

        //Combustible
        CardItem combustible = new CardItem();
        combustible.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        combustible.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        combustible.setIcono(R.drawable.ic_compra_cupon_combustible_metro);
        combustible.setType(Post);
        combustible.setOperacion(METROCombustibleCompra);
        itemsOperaciones.add(combustible);

        //Credito
        CardItem credito = new CardItem();
        credito.setTitulo(getString(R.string.title_service_bpa_amortizar));
        credito.setSubtitulo(getString(R.string.sub_service_bpa_amortizar));
        credito.setIcono(R.drawable.ic_amortizar_credito_metro);
        credito.setType(Post);
        credito.setOperacion(METROPagoCredito);
        itemsOperaciones.add(credito);

        //Cajas
        CardItem cajaExtra = new CardItem();
        cajaExtra.setTitulo(getString(R.string.title_caja_extra));
        cajaExtra.setSubtitulo(getString(R.string.subtitle_caja_extra));
        cajaExtra.setIcono(R.drawable.ic_caja_extra_metro);
        cajaExtra.setType(Post);
        cajaExtra.setOperacion(METROCajaExtra);
        itemsOperaciones.add(cajaExtra);


        //Monedero CUP
        CardItem bolsa = new CardItem();
        bolsa.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        bolsa.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        bolsa.setIcono(R.drawable.ic_recargar_monedero_metro);
        bolsa.setType(Post);
        bolsa.setOperacion(METRORecargaBolsa);
        itemsOperaciones.add(bolsa);

        //Patrimonio
        CardItem ofa = new CardItem();
        ofa.setTitulo(getString(R.string.tx_head_patrimonio2));
        ofa.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        ofa.setIcono(R.drawable.ic_ofa_metro);
        ofa.setType(Post);
        ofa.setOperacion(METROPatrimoniOfa);
        itemsOperaciones.add(ofa);


        //Cambio Mensualidad
        CardItem cmensualidad = new CardItem();
        cmensualidad.setTitulo(getString(R.string.tx_head_metro_menualidad));
        cmensualidad.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        cmensualidad.setIcono(R.drawable.ic_cambio_mensualidad_metro);
        cmensualidad.setType(Post);
        cmensualidad.setOperacion(METROCambioMensualidad);
        itemsOperaciones.add(cmensualidad);

        //Organizaciones Politicas y de masas
        CardItem pcc  = new CardItem();
        pcc.setTitulo(getString(R.string.title_organizacion_politica));
        pcc.setSubtitulo(getString(R.string.subtitle_pcc));
        pcc.setIcono(R.drawable.ic_pago_organizaciones_masa_metro);
        pcc.setType(Post);
        pcc.setOperacion(METROPCC);
        itemsOperaciones.add(pcc);


        //Paquetes
        CardItem paqCubacel = new CardItem();
        paqCubacel.setTitulo(getString(R.string.head_paquetes_cubacel));
        paqCubacel.setSubtitulo(getString(R.string.sub_compra_paquetes));
        paqCubacel.setIcono(R.drawable.ic_compra_paquetes_metro);
        paqCubacel.setType(Post);
        // Same enum as the statically imported constants above; the qualified name makes no
        // difference.
        paqCubacel.setOperacion(OperationType.METROPaquetesCubacel);
        itemsOperaciones.add(paqCubacel);

        //Ticket
        CardItem ticket = new CardItem();
        ticket.setTitulo(getString(R.string.title_reserva_ticket));
        ticket.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        ticket.setIcono(R.drawable.ic_compra_miturno_metro);
        ticket.setType(Post);
        // A tap on this card clears many AppUtils statics and then shows the reservation sub-menu
        // instead of navigating.
        ticket.setOperacion(OperationType.METROReservasTicket);
        itemsOperaciones.add(ticket);

        //TFA
        CardItem tfa = new CardItem();
        tfa.setTitulo(getString(R.string.title_recarga_tfa));
        tfa.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        tfa.setIcono(R.drawable.ic_pago_tfa_metro);
        tfa.setType(Post);
        tfa.setOperacion(OperationType.METRORecargaTFA);
        itemsOperaciones.add(tfa);

            // The adapter gets this fragment's stored context and the complete list; the list is
            // not changed afterwards in this class.
            OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);

        rvseguridad.setAdapter(adapterSeguridad);

        // The listener is set after setAdapter, but taps can only happen once the view is on
        // screen, so none are missed.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Click handler shared with the adapter. Routing uses onGetItemClick, which receives the
     * tapped card's OperationType; onItemClick with a position is left empty. It is a field
     * initializer, so it exists before onCreateView runs.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) { }
        @Override
        public void onGetItemClick(View v, OperationType itemOperacion) {

            // getActivity is used when a tap arrives, so this needs the fragment to still be
            // attached; a transaction is begun for every tap, even for the dialog cases that never
            // commit it.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();


            // A null operation matches no case: nothing opens and the transaction begun above is
            // never committed.
            if (itemOperacion != null)
            switch (itemOperacion) {

                case METROTransferirEfectivo:
                    // Pattern used by each direct case: replace swaps the screen in containerView,
                    // and addToBackStack(null) lets Back return to this menu. commit schedules the
                    // change rather than running it at once.
                    mFragmentTransaction.replace(R.id.containerView, new TransferFragment()).addToBackStack(null).commit();
                    break;
                case METROTelefono:
                    mFragmentTransaction.replace(R.id.containerView, new AccountPaymentFragment()).addToBackStack(null).commit();
                    break;
                case METROElectricidad:
                    mFragmentTransaction.replace(R.id.containerView, new ElectricityPaymentFragment()).addToBackStack(null).commit();
                    break;
                case METROAgua:
                    mFragmentTransaction.replace(R.id.containerView, new WaterPaymentFragment()).addToBackStack(null).commit();
                    break;
                case METROImpuestos:
                    // Only shows the payment-mode dialog; the dialog's own handler begins and
                    // commits a separate transaction once the user picks an option.
                    showDialogFormadePagoONATRCNIT();
                    break;
                case METRORecargaMovil: {
                    Bundle argR = new Bundle();
                    // Each Bundle in this switch uses this same key for
                    // ProductCategory.Metropolitano, so the next screen can tell which product it
                    // was opened from.
                    argR.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    MobileRechargeFragment recargaMovilCuentasFragment = new MobileRechargeFragment();
                    recargaMovilCuentasFragment.setArguments(argR);
                    mFragmentTransaction.replace(R.id.containerView, recargaMovilCuentasFragment).addToBackStack(null).commit();
                }
                break;
                case METROPagoExterno:
                    // pmoneda and pdata are static AppUtils fields shared with other screens; they
                    // are set to 0 and empty here before the QR payment screen opens.
                    pmoneda = 0;
                    pdata = "";
                    Bundle arg = new Bundle();
                    // This is the agency OperationType enum, a different type from the
                    // data.OperationType used in the switch; the second key selects the kind of
                    // payment the reused screen performs.
                    arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.OtraOperacion);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                    pagoFragment.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();
                    break;
                case METRORecargaNauta:
                    Bundle bc2 = new Bundle();
                    bc2.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    NautaRechargeFragment recargaNautaBanco = new NautaRechargeFragment();
                    recargaNautaBanco.setArguments(bc2);
                    mFragmentTransaction.replace(R.id.containerView, recargaNautaBanco).addToBackStack(null).commit();
                    break;
                case METROGiroPostal:
                    mFragmentTransaction.replace(R.id.containerView, new PostalMoneyOrderFragment()).addToBackStack(null).commit();
                    break;
                case METROGas:
                    mFragmentTransaction.replace(R.id.containerView, new GasPaymentFragment()).addToBackStack(null).commit();
                    break;
                // The braces scope argR and bco to their case; other cases declare locals with
                // distinct names so they can share the switch's single scope.
                case METRORecargaPropia: {
                    Bundle bco = new Bundle();
                    bco.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    OwnCardRechargeFragment recargaPropiaBanco = new OwnCardRechargeFragment();
                    recargaPropiaBanco.setArguments(bco);
                    mFragmentTransaction.replace(R.id.containerView, recargaPropiaBanco).addToBackStack(null).commit();
                }
                break;
                case METROJClub:
                    Bundle bc = new Bundle();
                    bc.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    BankRechargeFragment recargaJovenClubBanco = new BankRechargeFragment();
                    recargaJovenClubBanco.setArguments(bc);
                    mFragmentTransaction.replace(R.id.containerView, recargaJovenClubBanco).addToBackStack(null).commit();
                    break;
                case METROPlazoFijo:
                    // The deposit, credit, Transfer, Water, Gas, Electricity, Account, Postal
                    // order, Obligation and Installment screens get no Bundle at all, unlike the
                    // recharge and fine screens.
                    FixedDepositFragment abrirFPlazoNuevoUCI = new FixedDepositFragment();
                    mFragmentTransaction.replace(R.id.containerView, abrirFPlazoNuevoUCI).addToBackStack(null).commit();
                    break;
                case METROCierrePlazoFijo:
                    FixedDepositCloseFragment closeFPlazoNuevoUCI = new FixedDepositCloseFragment();
                    mFragmentTransaction.replace(R.id.containerView, closeFPlazoNuevoUCI).addToBackStack(null).commit();
                    break;
                case METROMultaContravension:
                    Bundle bc1 = new Bundle();
                    bc1.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    MultaPaymentFragment multa = new MultaPaymentFragment();
                    multa.setArguments(bc1);
                    mFragmentTransaction.replace(R.id.containerView, multa).addToBackStack(null).commit();
                    break;
                case METROMultaTransito:
                    Bundle bc2r = new Bundle();
                    bc2r.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    // Traffic fines open MultaFormFragment while the contravention case above
                    // opens MultaPaymentFragment, with the same category argument.
                    MultaFormFragment multa2 = new MultaFormFragment();
                    multa2.setArguments(bc2r);
                    mFragmentTransaction.replace(R.id.containerView, multa2).addToBackStack(null).commit();
                    break;
                case METROCombustibleCompra:
                    Bundle bc2c = new Bundle();
                    bc2c.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    CouponPurchaseFragment combustible = new CouponPurchaseFragment();
                    combustible.setArguments(bc2c);
                    mFragmentTransaction.replace(R.id.containerView, combustible).addToBackStack(null).commit();
                    break;
                case METROCajaExtra:
                    // Same reset of pmoneda and pdata as the external-payment case, followed by
                    // the CajaExtra agency operation type for the CajaExtraFragment.
                    pmoneda = 0;
                    pdata = "";
                    Bundle argce = new Bundle();
                    argce.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.CajaExtra);
                    argce.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    CajaExtraFragment cajaExtraCuentasBanco = new CajaExtraFragment();
                    cajaExtraCuentasBanco.setArguments(argce);
                    mFragmentTransaction.replace(R.id.containerView, cajaExtraCuentasBanco).addToBackStack(null).commit();
                    break;
                case METROPagoCredito:
                    AmortizationFragment amortizacionFragmentBanco = new AmortizationFragment();
                    mFragmentTransaction.replace(R.id.containerView, amortizacionFragmentBanco).addToBackStack(null).commit();
                    break;
                case METRORecargaBolsa:
                    // The wallet recharge resets the same two statics but passes only the
                    // category, with no agency operation type.
                    pmoneda = 0;
                    pdata = "";
                    Bundle argEnvioCUPs = new Bundle();
                    argEnvioCUPs.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    BankCardRechargeFragment recargaWalletCUPFragment = new BankCardRechargeFragment();
                    recargaWalletCUPFragment.setArguments(argEnvioCUPs);
                    mFragmentTransaction.replace(R.id.containerView, recargaWalletCUPFragment).addToBackStack(null).commit();
                    break;
                case METROPatrimoniOfa:
                    mFragmentTransaction.replace(R.id.containerView, new ObligationPaymentFragment()).addToBackStack(null).commit();
                    break;
                case METROCambioMensualidad:
                    mFragmentTransaction.replace(R.id.containerView, new InstallmentChangeFragment()).addToBackStack(null).commit();
                    break;
                case METROPCC:
                    Bundle bundlePCC = new Bundle();
                    // The agency type PCC selects what OrganizationPaymentFragment pays; this
                    // card's title and subtitle come from the organization and pcc string
                    // resources.
                    bundlePCC.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.PCC);
                    bundlePCC.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    OrganizationPaymentFragment pagoPartidoBanco = new OrganizationPaymentFragment();
                    pagoPartidoBanco.setArguments(bundlePCC);
                    mFragmentTransaction.replace(R.id.containerView, pagoPartidoBanco).addToBackStack(null).commit();
                    break;
                case METROPaquetesCubacel:
                    Bundle bundle1 = new Bundle();
                    // Package purchase passes the CompraPaquetesCubacel agency type, and the
                    // recharge and fine cases above send only the category key.
                    bundle1.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.CompraPaquetesCubacel);
                    bundle1.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    CompraPaquetesFragment paqCubacel = new CompraPaquetesFragment();
                    paqCubacel.setArguments(bundle1);
                    mFragmentTransaction.replace(R.id.containerView, paqCubacel).addToBackStack(null).commit();
                    break;
                case METROReservasTicket:
                    // Resets ten shared AppUtils statics: numbers to 0, strings to empty, the
                    // Provincia and SucursalCadeca holders to new instances, and pIsEnviar to
                    // false. The reservation screens then start from empty selections.
                    pmoneda = 0;
                    pEntidad = "";
                    pProvincia = new Provincia();
                    pSucursal = "";
                    pSucursalCadeca = new SucursalCadeca();
                    ptipoServicio = 0;
                    pdata = "";
                    pIsEnviar = false;
                    pTextoSpMisCuentas = "";
                    pcuenta="";
                    // The actual screen is chosen in showDialogReservasTicket; this case itself
                    // commits nothing.
                    showDialogReservasTicket();
                    break;
                case METRORecargaTFA:
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                    RechargeFragment recargatfa = new RechargeFragment();
                    recargatfa.setArguments(bundle2);
                    mFragmentTransaction.replace(R.id.containerView, recargatfa).addToBackStack(null).commit();
                    break;

                default:
                    // Reached only for OperationType values with no case above; the toast shows
                    // the enum constant's name, for example a new constant added to the list but
                    // not to this switch.
                    Toast.makeText(context, itemOperacion.toString(), Toast.LENGTH_LONG).show();

                     break;
            }

        }

    };

    /**
     * Asks how taxes will be paid and opens the matching screen. The item index picked decides the
     * branch: 0 and 1 open OnatPaymentFragment with a PaymentMode, and 2 opens
     * SellosPostalesFragment. Example: picking the second label gives which = 1, so
     * PaymentMode.PagoNIT is put in the Bundle before OnatPaymentFragment is shown.
     */
    private void showDialogFormadePagoONATRCNIT() {
        // The array order fixes the meaning of which in the handler: index 0 is the rc04 text, 1
        // the CI text and 2 the stamp text.
        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04),context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        // -1 preselects no item, so the first tap on any option fires this handler at once, with
        // no confirm button.
        builder.setSingleChoiceItems(items,-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                // The fragment manager is fetched inside the click, so it reflects the activity at
                // the moment of the choice, not when the dialog was built.
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                OnatPaymentFragment onat = new OnatPaymentFragment();
                // Put before the switch so all three branches send the Metropolitano category,
                // including the stamps screen that gets no PaymentMode.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);

                switch (which) {
                    case 0:
                        // The PaymentMode is stored under its own key, separate from the category
                        // key, so OnatPaymentFragment receives both.
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        // Dismissed after commit in each branch; with no matching branch the
                        // dialog would stay open.
                        dialogInterface.dismiss();
                    break;
                    case 1:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        // The stamp option reuses the same Bundle, holding only the category, but
                        // swaps in a different fragment; the OnatPaymentFragment made above is
                        // left unused in this branch.
                        SellosPostalesFragment sellosPostalesBanco = new SellosPostalesFragment();
                        sellosPostalesBanco.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, sellosPostalesBanco).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                }
            }
        });

        // The empty listener does nothing itself, since an AlertDialog closes when any of its
        // buttons is pressed; Salir just closes the dialog without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same three branches and argument keys as showDialogFormadePagoONATRCNIT, but the labels come
     * from the tx_ofa_ strings; index 0 still maps to PagoRC05, 1 to PagoNIT and 2 to
     * SellosPostalesFragment.
     */
    private void showDialogOFA() {
        final CharSequence[] items = {context.getString(R.string.tx_ofa_visitas), context.getString(R.string.tx_ofa_contribuciones), context.getString(R.string.tx_ofa_aportes)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        // As in the tax dialog, a first tap with nothing preselected navigates at once and then
        // dismisses inside its branch.
        builder.setSingleChoiceItems(items,-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                OnatPaymentFragment onat = new OnatPaymentFragment();
                arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);

                switch (which) {
                    case 0:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 1:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    case 2:
                        SellosPostalesFragment sellosPostalesBanco = new SellosPostalesFragment();
                        sellosPostalesBanco.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, sellosPostalesBanco).addToBackStack(null).commit();
                        dialogInterface.dismiss();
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

    /**
     * Reservation sub-menu: index 0 opens MiTurnoFragment to make a reservation, 1 opens
     * CancelTicketFragment and 2 opens MiTurnoDateFragment. Each gets the Metropolitano category
     * plus an agency operation type (ReservasTicket, EliminarReservasTicket or
     * ModificarReservasTicket). It runs after the caller has reset the shared AppUtils reservation
     * fields.
     */
    private void showDialogReservasTicket() {
        // The array order fixes which: 0 reserve, 1 delete the reservation, 2 change its date.
        final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items,-1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                // Put once before the switch, so every branch's Bundle already holds the category
                // when its operation type is added.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.Metropolitano);
                switch (which) {
                    case 0:
                        MiTurnoFragment ticket = new MiTurnoFragment();
                        ticket.setArguments(arg);
                        // The operation type is added to the same Bundle object that was just
                        // passed to setArguments.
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
                }
                // Dismissed here, after the switch, for every choice, where the tax dialog instead
                // dismisses inside each case.
                dialogInterface.dismiss();
            }
        });

        // Salir only closes the dialog; the AppUtils fields already reset by the caller stay
        // reset.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

}

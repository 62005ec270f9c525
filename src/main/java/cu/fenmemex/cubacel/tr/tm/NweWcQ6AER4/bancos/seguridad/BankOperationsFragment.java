/*
 * Shows a scrolling list of banking operation cards and, when a card is tapped, replaces the host
 * activity's containerView with the screen for that operation. onCreateView sets up the
 * RecyclerView and calls initData, which builds one CardItem per operation, hands the list to
 * OperationCardAdapter and registers onItemClickListener. The adapter reports each tap back
 * through onGetItemClick with the card's data.OperationType. Most operations open a fragment
 * directly, while ONAT payment and ticket reservations first show a single-choice dialog whose
 * picked index chooses the fragment and its arguments. Several branches reset static AppUtils
 * fields before navigating, so those fields are state shared with the screens that get opened.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.bancos.seguridad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import cu.fenmemex.cubacel.tr.tm.transfer2.LoanPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.ModifyMonthlyFeeFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.FixedDepositCloseFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.GiroFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.OnatPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.WaterPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.ElectricityFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.GasPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.PagoCuentaFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.PagoObligacionesFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.FixedDepositFragment;
import cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.CancelTicketFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.turno.MiTurnoDateFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaPaymentFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.MultaFormFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OrganizationPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.CompraPaquetesFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.JovenClubRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.BankCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.MiTurnoFragment;
import cu.fenmemex.cubacel.tr.tm.recarga.SellosPostalesFragment;
import cu.fenmemex.cubacel.tr.tm.coupon.purchase.CouponPurchaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every navigation from this fragment goes through the host activity's support fragment manager
 * and replaces the view with id containerView, so the host layout has to contain that container.
 */
public class BankOperationsFragment extends Fragment {
    /**
     * Taken from the parent container in onCreateView and reused by the adapter and by all three
     * dialog builders, so it holds a value only after the view has been created.
     */
    public Context context;
    public View rootView;
    /**
     * Card list found under the id drawerList in the inflated layout; initData gives it its
     * adapter.
     */
    public RecyclerView rvseguridad;
    /**
     * Handed to the adapter at the end of initData. Taps are routed only through onGetItemClick,
     * which receives the tapped card's data.OperationType; the position-based onItemClick has an
     * empty body, so no routing depends on list position.
     */
    public OperationCardAdapter.OnItemClickListener onItemClickListener = new OperationCardAdapter.OnItemClickListener() {
        @Override public void onItemClick(View viw, int pos) {
        }
        // The transaction is begun before the switch. Direct cases commit it with a replace of
        // containerView plus addToBackStack(null), so Back returns to this list. The ONAT and
        // ticket-reservation cases leave it uncommitted and open a dialog that begins its own
        // transaction. Each card built in initData has a matching case here; an operation without
        // a case does nothing.
        @Override public void onGetItemClick(View viw, OperationType operacion) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (operacion) {
                case BANTransferencia:
                    mFragmentTransaction.replace(
                            R.id.containerView,
                            new TransferFragment()).addToBackStack(null).commit();
                    break;
                case BANElectricidad:
                    mFragmentTransaction.replace(R.id.containerView,
                            new ElectricityFragment()).addToBackStack(null).commit();
                    break;
                case BANTelefono:
                    mFragmentTransaction.replace(R.id.containerView,
                            new PagoCuentaFragment()).addToBackStack(null).commit();
                    break;
                // ONAT does not navigate directly; the three-option dialog chooses between two
                // payment modes and the stamp-purchase screen.
                case BANONAT:
                    showDialogFormadePagoONATRCNIT();
                    break;
                case BANGas:
                    mFragmentTransaction.replace(R.id.containerView,
                            new GasPaymentFragment()).addToBackStack(null).commit();
                    break;
                case BANAgua:
                    mFragmentTransaction.replace(R.id.containerView,
                            new WaterPaymentFragment()).addToBackStack(null).commit();
                    break;
                // Screens opened with arguments get ProductCategory.BANDEC under the key
                // DRsF1DGxtW through setArguments before the transaction commits. Cases that use a
                // bare constructor, such as transfer, electricity or gas, pass no arguments at
                // all.
                case BANRecargaMovil:
                    Bundle argR = new Bundle();
                    argR.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    MobileRechargeFragment recargaMovilCuentasFragment = new MobileRechargeFragment();
                    recargaMovilCuentasFragment.setArguments(argR);
                    mFragmentTransaction.replace(R.id.containerView, recargaMovilCuentasFragment).addToBackStack(null).commit();
                    break;
                case BANAmortizar:
                    mFragmentTransaction.replace(R.id.containerView,
                            new LoanPaymentFragment()).addToBackStack(null).commit();
                    break;
                case BANGiroPostal:
                    mFragmentTransaction.replace(R.id.containerView,
                            new GiroFragment()).addToBackStack(null).commit();
                    break;
                // External payment resets the static AppUtils fields pmoneda and pdata to 0 and an
                // empty string first, so values set there by an earlier screen do not carry into
                // this payment.
                case BANPagoExterno:

                    AppUtils.pmoneda = 0;
                    AppUtils.pdata = "";
                    Bundle arg = new Bundle();
                    // The key LyqBiLRvPp carries a value of the agency OperationType enum, written
                    // with its full name because it is a different type from the
                    // data.OperationType this switch tests.
                    arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.OtraOperacion);
                    arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    // External payment opens QrPaymentFragment2 with OtraOperacion, while the
                    // extra-cash case below opens QrPaymentFragment with CajaExtra. The two cases
                    // differ in both the fragment class and the operation value.
                    QrPaymentFragment2 pagoFragment = new QrPaymentFragment2();
                    pagoFragment.setArguments(arg);

                    mFragmentTransaction.replace(R.id.containerView, pagoFragment).addToBackStack(null).commit();

                    break;
                case BANRecargaNauta:
                    Bundle nautaArgs = new Bundle();
                    nautaArgs.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    NautaRechargeFragment recargaNautaBanco = new NautaRechargeFragment();
                    recargaNautaBanco.setArguments(nautaArgs);
                    mFragmentTransaction.replace(R.id.containerView, recargaNautaBanco).addToBackStack(null).commit();
                    break;
                case BANRecargaPropia:
                    Bundle args = new Bundle();
                    args.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    OwnCardRechargeFragment recargaPropiaBanco = new OwnCardRechargeFragment();
                    recargaPropiaBanco.setArguments(args);
                    mFragmentTransaction.replace(R.id.containerView, recargaPropiaBanco).addToBackStack(null).commit();
                    break;
                case BANJClub:
                    Bundle argJC = new Bundle();
                    argJC.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    JovenClubRechargeFragment recargaJovenClubBanco = new JovenClubRechargeFragment();
                    recargaJovenClubBanco.setArguments(argJC);
                    mFragmentTransaction.replace(R.id.containerView, recargaJovenClubBanco).addToBackStack(null).commit();
                    break;

                // The contravention fine and the traffic fine open different fragments,
                // MultaPaymentFragment2 and MultaFormFragment, but both receive only the product
                // category.
                case BANMultaContravension:
                    Bundle args1 = new Bundle();
                    args1.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    MultaPaymentFragment2 multa = new MultaPaymentFragment2();
                    multa.setArguments(args1);
                    mFragmentTransaction.replace(R.id.containerView, multa).addToBackStack(null).commit();
                    break;
                case BANMultaTransito:
                    Bundle arg2 = new Bundle();
                    arg2.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    MultaFormFragment multa2 = new MultaFormFragment();
                    multa2.setArguments(arg2);
                    mFragmentTransaction.replace(R.id.containerView, multa2).addToBackStack(null).commit();
                    break;
                case BANPlazoFijo:
                    mFragmentTransaction.replace(R.id.containerView,
                            new FixedDepositFragment()).addToBackStack(null).commit();
                    break;
                case BANCierrePlazoFijo:
                    mFragmentTransaction.replace(R.id.containerView,
                            new FixedDepositCloseFragment()).addToBackStack(null).commit();
                    break;
                case BANPatrimoniOfa:
                    mFragmentTransaction.replace(R.id.containerView,
                            new PagoObligacionesFragment()).addToBackStack(null).commit();
                    break;
                case BANCombustibleCompra:
                    Bundle arg3 = new Bundle();
                    arg3.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    CouponPurchaseFragment combustible = new CouponPurchaseFragment();
                    combustible.setArguments(arg3);
                    mFragmentTransaction.replace(R.id.containerView, combustible).addToBackStack(null).commit();
                    break;
                // Extra cash performs the same two AppUtils resets as external payment before it
                // builds its arguments.
                case BANCajaExtra:
                    AppUtils.pmoneda = 0;
                    AppUtils.pdata = "";
                    Bundle arg5 = new Bundle();
                    arg5.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.CajaExtra);
                    arg5.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    QrPaymentFragment cajaExtraCuentasBanco = new QrPaymentFragment();
                    cajaExtraCuentasBanco.setArguments(arg5);
                    mFragmentTransaction.replace(R.id.containerView, cajaExtraCuentasBanco).addToBackStack(null).commit();
                    break;
                // Wallet recharge also clears pmoneda and pdata, but its bundle holds only the
                // product category and no operation value.
                case BANRecargaBolsa:
                    AppUtils.pmoneda = 0;
                    AppUtils.pdata = "";
                    Bundle arg6 = new Bundle();
                    arg6.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    BankCardRechargeFragment recargaWalletCUPFragment = new BankCardRechargeFragment();
                    recargaWalletCUPFragment.setArguments(arg6);
                    mFragmentTransaction.replace(R.id.containerView, recargaWalletCUPFragment).addToBackStack(null).commit();
                    break;
                case BANCambioMensualidad:
                    mFragmentTransaction.replace(R.id.containerView,
                            new ModifyMonthlyFeeFragment()).addToBackStack(null).commit();
                    break;
                // The agency operation value PCC goes in alongside the category, so
                // OrganizationPaymentFragment gets both keys, as the QR payment screens do.
                case BANPCC:
                    Bundle arg7 = new Bundle();
                    arg7.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.PCC);
                    arg7.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    OrganizationPaymentFragment pagoPartidoBanco = new OrganizationPaymentFragment();
                    pagoPartidoBanco.setArguments(arg7);
                    mFragmentTransaction.replace(R.id.containerView, pagoPartidoBanco).addToBackStack(null).commit();
                    break;
                // Package purchase passes CompraPaquetesCubacel under the same operation key that
                // the QR and organization screens use.
                case BANPaquetesCubacel:

                    Bundle arg8 = new Bundle();
                    arg8.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.CompraPaquetesCubacel);
                    arg8.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    CompraPaquetesFragment paqCubacel = new CompraPaquetesFragment();
                    paqCubacel.setArguments(arg8);
                    mFragmentTransaction.replace(R.id.containerView, paqCubacel).addToBackStack(null).commit();
                    break;
                // Reservations reset a wider set of AppUtils fields, including new Provincia and
                // SucursalCadeca objects and pIsEnviar set to false. This happens before the
                // dialog opens, so whichever of the three ticket screens is picked starts from
                // cleared shared state. The resets run even if the dialog is then closed with
                // Salir.
                case BANReservasTicket:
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
                case BANRecargaTFA:
                    Bundle arg1 = new Bundle();
                    arg1.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                    RechargeFragment recargatfa = new RechargeFragment();
                    recargatfa.setArguments(arg1);
                    mFragmentTransaction.replace(R.id.containerView, recargatfa).addToBackStack(null).commit();
                    break;
            }
        }
    };

    /**
     * Inflates the list layout with attachToRoot false, leaving attachment to the fragment
     * framework. It then sets up the RecyclerView and fills it through initData before returning
     * the root view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // The context is read from the parent container, so this method expects a non-null
        // container; the same context later builds the adapter and the dialogs.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Declares that the RecyclerView's own size does not depend on adapter contents, which
        // lets it skip a full relayout when items change.
        rvseguridad.setHasFixedSize(true);
        // A LinearLayoutManager built from a context alone lays the cards out as a single vertical
        // list.
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Has to run after rvseguridad and context are assigned, since initData builds the adapter
        // from context and attaches it to rvseguridad.
        initData();
        return rootView;
    }

    /**
     * Builds the 26 cards in the order they appear on screen. Each card gets a title, subtitle,
     * icon, ItemType.Post and the data.OperationType that onGetItemClick switches on. Most titles
     * come from string resources through getString, while the water, mobile recharge, loan and
     * fixed-deposit cards use literal text. A new card needs a matching case in onGetItemClick, or
     * tapping it does nothing.
     */
    private void initData() {
        List<CardItem> itemsOperaciones = new ArrayList<>();
        CardItem transferencia = new CardItem();
        transferencia.setTitulo(getString(R.string.banco_transferencia));
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia));
        transferencia.setIcono(R.drawable.ic_transferencia_bandec);
        transferencia.setType(ItemType.Post);
        transferencia.setOperacion(OperationType.BANTransferencia);
        itemsOperaciones.add(transferencia);

        CardItem electricidad = new CardItem();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.ic_pago_factura_electricidad_bandec);
        electricidad.setType(ItemType.Post);
        electricidad.setOperacion(OperationType.BANElectricidad);
        itemsOperaciones.add(electricidad);

        CardItem telefono = new CardItem();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.ic_pago_factura_telefono_fijo_bandec);
        telefono.setType(ItemType.Post);
        telefono.setOperacion(OperationType.BANTelefono);
        itemsOperaciones.add(telefono);

        CardItem onat = new CardItem();
        onat.setTitulo(getString(R.string.banco_onat));
        onat.setSubtitulo(getString(R.string.banco_sub_onat));
        onat.setIcono(R.drawable.ic_pago_onat_bandec);
        onat.setType(ItemType.Post);
        onat.setOperacion(OperationType.BANONAT);
        itemsOperaciones.add(onat);

        CardItem gas = new CardItem();
        gas.setTitulo(getString(R.string.title_service_metro_gas));
        gas.setSubtitulo(getString(R.string.sub_service_metro_gas));
        gas.setIcono(R.drawable.ic_pago_factura_gas_bandec);
        gas.setType(ItemType.Post);
        gas.setOperacion(OperationType.BANGas);
        itemsOperaciones.add(gas);


        // Water, mobile recharge, loan and both fixed-deposit cards set their title and subtitle
        // as literal strings, not resources.
        CardItem agua = new CardItem();
        agua.setTitulo("Pago Agua");
        agua.setSubtitulo("Pago de la factura del agua");
        agua.setIcono(R.drawable.ic_pago_factura_agua_bandec);
        agua.setType(ItemType.Post);
        agua.setOperacion(OperationType.BANAgua);
        itemsOperaciones.add(agua);

        CardItem recargarMovil = new CardItem();
        recargarMovil.setTitulo("Recarga Saldo Móvil");
        recargarMovil.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        recargarMovil.setIcono(R.drawable.ic_recarga_saldo_movil_bandec);
        recargarMovil.setType(ItemType.Post);
        recargarMovil.setOperacion(OperationType.BANRecargaMovil);
        itemsOperaciones.add(recargarMovil);

        CardItem amortizar = new CardItem();
        amortizar.setTitulo("Amortizar Crédito");
        amortizar.setSubtitulo("Amortizar Crédito Bancario");
        amortizar.setIcono(R.drawable.ic_amortizar_credito_bandec);
        amortizar.setType(ItemType.Post);
        amortizar.setOperacion(OperationType.BANAmortizar);
        itemsOperaciones.add(amortizar);

        CardItem giroPostal = new CardItem();
        giroPostal.setTitulo(getString(R.string.title_giro_postal));
        giroPostal.setSubtitulo(getString(R.string.sub_giro_postal));
        giroPostal.setIcono(R.drawable.ic_enviar_giro_bandec);
        giroPostal.setType(ItemType.Post);
        giroPostal.setOperacion(OperationType.BANGiroPostal);
        itemsOperaciones.add(giroPostal);

        CardItem pagoExterno = new CardItem();
        pagoExterno.setTitulo(getString(R.string.title_pago_externo));
        pagoExterno.setSubtitulo(getString(R.string.sub_pago_externo));
        pagoExterno.setIcono(R.drawable.ic_pago_linea_bandec);
        pagoExterno.setType(ItemType.Post);
        pagoExterno.setOperacion(OperationType.BANPagoExterno);
        itemsOperaciones.add(pagoExterno);

        CardItem recargaNauta = new CardItem();
        recargaNauta.setTitulo(getString(R.string.title_recarga_nauta));
        recargaNauta.setSubtitulo(getString(R.string.sub_recarga_nauta));
        recargaNauta.setIcono(R.drawable.ic_pago_nauta_hogar_bandec);
        recargaNauta.setType(ItemType.Post);
        recargaNauta.setOperacion(OperationType.BANRecargaNauta);
        itemsOperaciones.add(recargaNauta);

        CardItem recargaPropia = new CardItem();
        recargaPropia.setTitulo(getString(R.string.hint_recarga_propia));
        recargaPropia.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        recargaPropia.setIcono(R.drawable.ic_recarga_tarjeta_propia_bandec);
        recargaPropia.setType(ItemType.Post);
        recargaPropia.setOperacion(OperationType.BANRecargaPropia);
        itemsOperaciones.add(recargaPropia);

        CardItem recargaJClub = new CardItem();
        recargaJClub.setTitulo(getString(R.string.title_jclub));
        recargaJClub.setSubtitulo(getString(R.string.sub_jclub));
        recargaJClub.setIcono(R.drawable.ic_pago_joven_club_bandec);
        recargaJClub.setType(ItemType.Post);
        recargaJClub.setOperacion(OperationType.BANJClub);
        itemsOperaciones.add(recargaJClub);

        CardItem multaContra = new CardItem();
        multaContra.setTitulo(getString(R.string.tx_title_contravencion));
        multaContra.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        multaContra.setIcono(R.drawable.ic_pago_multa_contravencion_bandec);
        multaContra.setType(ItemType.Post);
        multaContra.setOperacion(OperationType.BANMultaContravension);
        itemsOperaciones.add(multaContra);

        CardItem multaTransito = new CardItem();
        multaTransito.setTitulo(getString(R.string.tx_title_transito));
        multaTransito.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        multaTransito.setIcono(R.drawable.ic_pago_multa_transito_bandec);
        multaTransito.setType(ItemType.Post);
        multaTransito.setOperacion(OperationType.BANMultaTransito);
        itemsOperaciones.add(multaTransito);

        CardItem plazo = new CardItem();
        plazo.setTitulo("Depósito a Plazo Fijo");
        plazo.setSubtitulo("Apertura depósito a plazo fijo");
        plazo.setIcono(R.drawable.ic_abrir_plazo_fij_bandec);
        plazo.setType(ItemType.Post);
        plazo.setOperacion(OperationType.BANPlazoFijo);
        itemsOperaciones.add(plazo);

        CardItem cierrePlazo = new CardItem();
        cierrePlazo.setTitulo("Cerrar Depósito a Plazo Fijo");
        cierrePlazo.setSubtitulo("Cierre de depósito a plazo fijo");
        cierrePlazo.setIcono(R.drawable.ic_cerrar_plazo_fijo_bandec);
        cierrePlazo.setType(ItemType.Post);
        cierrePlazo.setOperacion(OperationType.BANCierrePlazoFijo);
        itemsOperaciones.add(cierrePlazo);

        CardItem ofa = new CardItem();
        ofa.setTitulo(getString(R.string.tx_head_patrimonio2));
        ofa.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        ofa.setIcono(R.drawable.ic_ofa_bandec);
        ofa.setType(ItemType.Post);
        ofa.setOperacion(OperationType.BANPatrimoniOfa);
        itemsOperaciones.add(ofa);

        CardItem combustible = new CardItem();
        combustible.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        combustible.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        combustible.setIcono(R.drawable.ic_compra_cupon_combustible_bandec);
        combustible.setType(ItemType.Post);
        combustible.setOperacion(OperationType.BANCombustibleCompra);
        itemsOperaciones.add(combustible);


        CardItem cajaExtra = new CardItem();
        cajaExtra.setTitulo(getString(R.string.title_caja_extra));
        cajaExtra.setSubtitulo(getString(R.string.subtitle_caja_extra));
        cajaExtra.setIcono(R.drawable.ic_caja_extra_bandec);
        cajaExtra.setType(ItemType.Post);
        cajaExtra.setOperacion(OperationType.BANCajaExtra);
        itemsOperaciones.add(cajaExtra);

        CardItem bolsa = new CardItem();
        bolsa.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        bolsa.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        bolsa.setIcono(R.drawable.ic_recargar_monedero_bandec);
        bolsa.setType(ItemType.Post);
        bolsa.setOperacion(OperationType.BANRecargaBolsa);
        itemsOperaciones.add(bolsa);

        CardItem cmensualidad = new CardItem();
        cmensualidad.setTitulo(getString(R.string.tx_head_metro_menualidad));
        cmensualidad.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        cmensualidad.setIcono(R.drawable.ic_cambio_mensualidad_bandec);
        cmensualidad.setType(ItemType.Post);
        cmensualidad.setOperacion(OperationType.BANCambioMensualidad);
        itemsOperaciones.add(cmensualidad);

        CardItem pcc = new CardItem();
        pcc.setTitulo(getString(R.string.title_organizacion_politica));
        pcc.setSubtitulo(getString(R.string.subtitle_pcc));
        pcc.setIcono(R.drawable.ic_pago_organizaciones_masa_bandec);
        pcc.setType(ItemType.Post);
        pcc.setOperacion(OperationType.BANPCC);
        itemsOperaciones.add(pcc);

        CardItem cubacel = new CardItem();
        cubacel.setTitulo(getString(R.string.head_paquetes_cubacel));
        cubacel.setSubtitulo(getString(R.string.sub_compra_paquetes));
        cubacel.setIcono(R.drawable.ic_compra_paquetes_bandec);
        cubacel.setType(ItemType.Post);
        cubacel.setOperacion(OperationType.BANPaquetesCubacel);
        itemsOperaciones.add(cubacel);

        // The reservation card's operation leads to the reset-then-dialog path in onGetItemClick,
        // not to a direct replace.
        CardItem ticket = new CardItem();
        ticket.setTitulo(getString(R.string.title_reserva_ticket));
        ticket.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        ticket.setIcono(R.drawable.ic_compra_miturno_bandec);
        ticket.setType(ItemType.Post);
        ticket.setOperacion(OperationType.BANReservasTicket);
        itemsOperaciones.add(ticket);

        CardItem tfa = new CardItem();
        tfa.setTitulo(getString(R.string.title_recarga_tfa));
        tfa.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        tfa.setIcono(R.drawable.ic_pago_tfa_bandec);
        tfa.setType(ItemType.Post);
        tfa.setOperacion(OperationType.BANRecargaTFA);
        itemsOperaciones.add(tfa);

        // The adapter gets the list in its final order. The listener is registered on the same
        // adapter instance right after setAdapter, so tap routing is live once initData returns.
        OperationCardAdapter adapterSeguridad = new OperationCardAdapter(context, itemsOperaciones);
        rvseguridad.setAdapter(adapterSeguridad);
        adapterSeguridad.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Two-option chooser that opens transfer2.OnatPaymentFragment with a PaymentMode stored under
     * the key SoG0QRIJ2E. Unlike the three-option ONAT dialog, it puts no product category in the
     * bundle.
     */
    private void showDialogFormadePagoONAT() {
        final CharSequence[] items = {"Pago por RC05", "Pago por NIT"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        // A checked item of -1 leaves no option preselected, so onClick runs when the user picks
        // one, with choice as the zero-based index: 0 is the RC05 option and 1 is the NIT option.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int choice) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                OnatPaymentFragment onatBANDEC = new OnatPaymentFragment();
                // Choice 0 stores PagoRC05 and choice 1 stores PagoNIT. Any other index would
                // leave the bundle empty, but the list has only these two items.
                switch (choice) {
                    case 0:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        break;
                    case 1:
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        break;
                }
                onatBANDEC.setArguments(arg);
                mFragmentTransaction.replace(R.id.containerView, onatBANDEC).addToBackStack(null).commit();
                // Tapping an item in a single-choice list does not close the dialog by itself, so
                // it is dismissed after the transaction is committed.
                dialogInterface.dismiss();
            }
        });
        // Salir has an empty listener. AlertDialog buttons dismiss the dialog on their own, so
        // tapping it just closes the dialog without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }
    /**
     * ONAT payment chooser. Two choices open recarga.OnatPaymentFragment with a payment mode; the third
     * opens the stamp-purchase screen.
     */
    private void showDialogFormadePagoONATRCNIT() {
        // The labels come from string resources through context, and their order fixes the indexes
        // handled in onClick: 0 and 1 open the ONAT screen with PagoRC05 and PagoNIT, and 2 opens
        // SellosPostalesFragment.
        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A checked item of -1 below again means nothing is preselected, so only a real tap
        // triggers navigation.
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int choice) {
                Bundle arg = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // This is the OnatPaymentFragment from the recarga package, written out in full
                // because the import brings in the transfer2 class with the same simple name.
                cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment onat = new cu.fenmemex.cubacel.tr.tm.recarga.OnatPaymentFragment();
                // The product category is put in before the switch, so all three branches, the
                // stamp screen included, receive it in the same bundle.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                switch (choice) {
                    // Each branch sets its arguments, commits and dismisses by itself. A pick
                    // outside 0 to 2 would leave the dialog open and the transaction uncommitted.
                    case 0: {
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoRC05);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    }
                    case 1: {
                        arg.putSerializable("SoG0QRIJ2E", PaymentMode.PagoNIT);
                        onat.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, onat).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    }
                    // Choice 2 reuses the bundle, which holds only the product category because no
                    // payment mode is added on this path.
                    case 2: {
                        SellosPostalesFragment sellosPostalesBanco = new SellosPostalesFragment();
                        sellosPostalesBanco.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, sellosPostalesBanco).addToBackStack(null).commit();
                        dialogInterface.dismiss();
                        break;
                    }
                }
            }
        });
        // As in the other dialogs, Salir only closes the chooser; nothing is committed on that
        // path.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Ticket chooser. Index 0 opens MiTurnoFragment with ReservasTicket, 1 opens
     * CancelTicketFragment with EliminarReservasTicket, and 2 opens MiTurnoDateFragment with
     * ModificarReservasTicket. Each carries the agency operation value under LyqBiLRvPp and the
     * product category under DRsF1DGxtW. It is reached only after onGetItemClick has reset the
     * AppUtils reservation fields.
     */
    private void showDialogReservasTicket() {
        // The label order matters: the switch in onClick maps positions 0, 1 and 2 to the reserve,
        // cancel and change-date screens, so reordering these strings would send a pick to the
        // wrong screen.
        final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int choice) {
                // The transaction is begun inside the click handler, so every pick gets a fresh
                // one; the transaction begun in onGetItemClick for this case is never used.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                // Added once before the switch, so the category is shared by all three branches.
                arg.putSerializable("DRsF1DGxtW", ProductCategory.BANDEC);
                switch (choice) {

                    case 0: {
                        MiTurnoFragment ticket = new MiTurnoFragment();
                        ticket.setArguments(arg);
                        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ReservasTicket);
                        mFragmentTransaction.replace(R.id.containerView, ticket).addToBackStack(null).commit();
                        break;
                    }
                    case 1: {
                        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.EliminarReservasTicket);
                        CancelTicketFragment ticket = new CancelTicketFragment();
                        ticket.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, ticket).addToBackStack(null).commit();
                        break;
                    }
                    case 2: {
                        arg.putSerializable("LyqBiLRvPp", cu.fenmemex.cubacel.tr.tm.common.agency.OperationType.ModificarReservasTicket);
                        MiTurnoDateFragment ticket = new MiTurnoDateFragment();
                        ticket.setArguments(arg);
                        mFragmentTransaction.replace(R.id.containerView, ticket).addToBackStack(null).commit();
                    }
                }
                // Dismissal runs after the switch for every index. The ONAT chooser instead
                // dismisses inside each case.
                dialogInterface.dismiss();
            }
        });
        // Salir closes the chooser without opening a screen, but the AppUtils resets done before
        // the dialog opened stay in effect.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

}

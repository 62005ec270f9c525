/*
 * Builds a vertical menu of bank service entries and turns a tap on an entry into navigation to
 * the screen for that operation. onCreateView inflates the layout, configures the RecyclerView and
 * calls initData, which fills a ServiceListAdapter with 24 ServiceItem entries and attaches the
 * shared click listener. The listener switches on the BankOperation carried by the tapped entry,
 * creates the destination fragment, attaches arguments for some destinations, and places it in
 * containerView through a fragment transaction. The ONAT entry instead opens a single-choice
 * dialog, and the selection in that dialog performs the navigation itself. Some destinations first
 * reset fields on the static BankSessionState.
 */
package cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import cu.fenmemex.cubacel.tr.main.R;
import cu.fenmemex.cubacel.tr.tm.model.BankOperation;
import cu.fenmemex.cubacel.tr.tm.ui.payments.fuel.FuelCouponFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.CubacelPackagesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.BankPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.ContraventionFineFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.PccFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.WalletRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.OwnRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.JClubFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.TransitFineFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.StampPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.BankServiceFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.PatrimonyFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.LoanPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.BandecGasFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.BandecElectricFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.TermDepositCloseFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.MonthlyFeeChangeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.PostalMoneyOrderFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.OnatPartialPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.BandecWaterFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.TermDepositFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.bandec.operations.BandecPhoneFragment;
import cu.fenmemex.cubacel.tr.tm.ui.purchases.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.ui.purchases.ExternalPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.data.BankSessionState;
import cu.fenmemex.cubacel.tr.tm.data.enums.BankFlowType;
import cu.fenmemex.cubacel.tr.tm.data.enums.BankCode;
import cu.fenmemex.cubacel.tr.tm.data.enums.OnatPaymentType;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceListAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceItem;
import cu.fenmemex.cubacel.tr.tm.adapters.constants.ServiceItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the service menu; the view and context captured in onCreateView are kept in public fields
 * and reused by initData and the dialog builder.
 */
public class BankServicesFragment extends Fragment {

    /**
     * Inflated root view, searched for the RecyclerView and returned as the fragment's view.
     */
    public View rootView;
    /**
     * Context taken from the parent container; initData passes it to the adapter and the
     * LinearLayoutManager, and the ONAT dialog uses it for its builder and its option strings.
     */
    public Context context;
    /**
     * List that shows the service entries; configured in onCreateView and given its adapter in
     * initData.
     */
    public RecyclerView rvseguridad;

    /**
     * The steps run in a fixed order: the layout is inflated and the context captured before the
     * RecyclerView is configured, and initData runs last because it needs both the context and the
     * configured list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.wdmmk062vvs15, container, false);
        context = container.getContext();

        // The RecyclerView is looked up by the drawerList id inside the inflated layout, so that
        // layout must contain a RecyclerView with this id or the cast fails.
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The entries are built once and this code never adds or removes any afterwards, so the
        // list declares a fixed size.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);
        // Called only after the layout manager is set, so the adapter is attached to a fully
        // configured list.
        initData();

        return rootView;
    }


    /**
     * Builds the menu entries in display order and binds them to the list. Each entry repeats the
     * same five setter calls: title, subtitle, icon, type, and the BankOperation that
     * onGetItemClick later switches on. Every entry uses ServiceItemType.Post. The order of the
     * add calls is the on-screen order, so moving a block moves its entry. A new entry needs a
     * matching case in onGetItemClick, because an operation without a case falls to the default
     * branch and the tap does nothing.
     */
    private void initData() {
        List<ServiceItem> items = new ArrayList<>();
        // A fresh ServiceItem is created for each entry; reusing one object would make several
        // list positions share it, since the list stores references.
        ServiceItem currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.banco_transferencia));
        currentItem.setSubtitulo(getString(R.string.banco_sub_transferencia));
        currentItem.setIcono(R.drawable.banco_bandec_transfer);
        currentItem.setType(ServiceItemType.Post);
        // The operation value links this entry to its case in onGetItemClick; title, subtitle and
        // icon only affect what is displayed.
        currentItem.setOperacion(BankOperation.BANTransferencia);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.banco_electricidad));
        currentItem.setSubtitulo(getString(R.string.banco_sub_electricidad));
        currentItem.setIcono(R.drawable.banco_bandec_electric);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANElectricidad);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.banco_telefono));
        currentItem.setSubtitulo(getString(R.string.banco_sub_telefono));
        currentItem.setIcono(R.drawable.banco_bandec_telefono);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANTelefono);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.banco_onat));
        currentItem.setSubtitulo(getString(R.string.banco_sub_onat));
        currentItem.setIcono(R.drawable.banco_bandec_onat);
        currentItem.setType(ServiceItemType.Post);
        // BANONAT has no fragment of its own; its case in onGetItemClick opens the payment-type
        // dialog instead.
        currentItem.setOperacion(BankOperation.BANONAT);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_service_metro_gas));
        currentItem.setSubtitulo(getString(R.string.sub_service_metro_gas));
        currentItem.setIcono(R.drawable.banco_bandec_gas);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANGas);
        items.add(currentItem);

        currentItem = new ServiceItem();
        // Unlike most entries, this title and subtitle are literal strings rather than string
        // resources, so they are shown exactly as written whatever the device language.
        currentItem.setTitulo("Pago Agua");
        currentItem.setSubtitulo("Pago de la factura del agua");
        currentItem.setIcono(R.drawable.banco_bandec_agua);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANAgua);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo("Recarga Saldo Móvil");
        currentItem.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        currentItem.setIcono(R.drawable.banco_bandec_recarga2);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANRecargaMovil);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo("Amortizar Crédito");
        currentItem.setSubtitulo("Amortizar Crédito Bancario");
        currentItem.setIcono(R.drawable.banco_bandec_amortizar_credito);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANAmortizar);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_giro_postal));
        currentItem.setSubtitulo(getString(R.string.sub_giro_postal));
        currentItem.setIcono(R.drawable.banco_bandec_giro);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANGiroPostal);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_pago_externo));
        currentItem.setSubtitulo(getString(R.string.sub_pago_externo));
        currentItem.setIcono(R.drawable.banco_bandec_compra);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANPagoExterno);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_recarga_nauta));
        currentItem.setSubtitulo(getString(R.string.sub_recarga_nauta));
        currentItem.setIcono(R.drawable.banco_bandec_nauta);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANRecargaNauta);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.hint_recarga_propia));
        currentItem.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        currentItem.setIcono(R.drawable.banco_bandec_recarga_propia);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANRecargaPropia);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_jclub));
        currentItem.setSubtitulo(getString(R.string.sub_jclub));
        currentItem.setIcono(R.drawable.banco_bandec_jclub);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANJClub);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.tx_title_contravencion));
        currentItem.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        currentItem.setIcono(R.drawable.banco_bandec_multa_contravencion);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANMultaContravension);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.tx_title_transito));
        currentItem.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        currentItem.setIcono(R.drawable.banco_bandec_multa_transito);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANMultaTransito);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo("Depósito a Plazo Fijo");
        currentItem.setSubtitulo("Apertura depósito a plazo fijo");
        currentItem.setIcono(R.drawable.banco_bandec_plazo_fijo);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANPlazoFijo);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo("Cerrar Depósito a Plazo Fijo");
        currentItem.setSubtitulo("Cierre de depósito a plazo fijo");
        currentItem.setIcono(R.drawable.banco_bandec_cierre_plazo_fijo);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANCierrePlazoFijo);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.tx_head_patrimonio));
        currentItem.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        currentItem.setIcono(R.drawable.banco_bandec_ofa);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANPatrimoniOfa);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        currentItem.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        currentItem.setIcono(R.drawable.banco_bandec_pago_cupon_combstible);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANCombustibleCompra);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_caja_extra));
        currentItem.setSubtitulo(getString(R.string.subtitle_caja_extra));
        currentItem.setIcono(R.drawable.banco_bandec_caja_extra);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANCajaExtra);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        currentItem.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        currentItem.setIcono(R.drawable.bandec_recarga_wallet1);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANRecargaBolsa);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.tx_head_metro_menualidad));
        currentItem.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        currentItem.setIcono(R.drawable.bandec_moficar_mensualidad);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANCambioMensualidad);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.title_organizacion_politica));
        currentItem.setSubtitulo(getString(R.string.subtitle_pcc));
        currentItem.setIcono(R.drawable.bandec_pcc);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANPCC);
        items.add(currentItem);

        currentItem = new ServiceItem();
        currentItem.setTitulo(getString(R.string.head_paquetes_cubacel));
        currentItem.setSubtitulo(getString(R.string.sub_compra_paquetes));
        currentItem.setIcono(R.drawable.paquetes_compra_bandec);
        currentItem.setType(ServiceItemType.Post);
        currentItem.setOperacion(BankOperation.BANPaquetesCubacel);
        items.add(currentItem);

        // The adapter receives the whole list in one call, so the menu shows the 24 entries in the
        // order they were added above.
        ServiceListAdapter adapter = new ServiceListAdapter(context, items);
        // Set ServiceListAdapter as the adapter for RecyclerView.
        rvseguridad.setAdapter(adapter);
        // The listener is an instance field initialized at construction, so it already exists when
        // initData attaches it here.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Shared click handler for the menu. Taps are routed by the BankOperation of the entry through
     * onGetItemClick; the position-based callback does nothing.
     */
    public ServiceListAdapter.OnItemClickListener onItemClickListener = new ServiceListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }

        // Maps the tapped entry's operation to a destination fragment. Example: tapping the entry
        // built with BANRecargaMovil creates a MobileRechargeFragment whose arguments hold
        // BankCode.BANDEC, then places it in containerView. Destinations such as TransferFragment
        // are created without any Bundle.
        @Override
        public void onGetItemClick(View view, BankOperation operation) {

            // Assigned in every case that breaks out of the switch; the two paths that return
            // never reach the transaction, so it is always assigned where it is used.
            Fragment nextFragment;
            // The transaction is created before the operation is known; the ONAT and default paths
            // return without using it.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().m();
            Bundle bundle;
            switch (operation) {
                case BANTransferencia:
                    nextFragment = new TransferFragment();
                    break;
                case BANElectricidad:
                    nextFragment = new BandecElectricFragment();
                    break;
                case BANTelefono:
                    nextFragment = new BandecPhoneFragment();
                    break;
                // Returns early because the dialog's click handler builds its own transaction and
                // destination once the user picks a payment type.
                case BANONAT:
                    showDialogFormadePagoONATRCNIT();
                    return;
                case BANGas:
                    nextFragment = new BandecGasFragment();
                    break;
                case BANAgua:
                    nextFragment = new BandecWaterFragment();
                    break;
                case BANAmortizar:
                    nextFragment = new LoanPaymentFragment();
                    break;
                case BANGiroPostal:
                    nextFragment = new PostalMoneyOrderFragment();
                    break;
                case BANPagoExterno:
                    // ExternalPaymentFragment, CajaExtraFragment and WalletRechargeFragment are
                    // each preceded by a reset of both shared BankSessionState fields, so values
                    // left there by an earlier flow do not reach the new screen.
                    BankSessionState.pmoneda = 0; //inicializar la moneda
                    BankSessionState.pdata = "";
                    nextFragment = new ExternalPaymentFragment();
                    bundle = new Bundle();
                    // This key carries a BankFlowType; PagoExterno is set here, while CajaExtra,
                    // PCC and CompraPaquetesCubacel are set in their own cases under the same key.
                    bundle.putSerializable("FJE5uNDBti", BankFlowType.PagoExterno);
                    // Every Bundle built in this switch stores BankCode.BANDEC under this same
                    // key.
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANRecargaNauta:
                    // Only the bank code is passed here; no flow type is set for
                    // BankPaymentFragment.
                    nextFragment = new BankPaymentFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANRecargaMovil:
                    nextFragment = new MobileRechargeFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANRecargaPropia:
                    nextFragment = new OwnRechargeFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANJClub:
                    nextFragment = new JClubFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANMultaContravension:
                    nextFragment = new ContraventionFineFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANMultaTransito:
                    nextFragment = new TransitFineFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                // TermDepositFragment, like the other fragments created without setArguments in
                // this switch, receives no Bundle from this menu.
                case BANPlazoFijo:
                    nextFragment = new TermDepositFragment();
                    break;
                case BANCierrePlazoFijo:
                    nextFragment = new TermDepositCloseFragment();
                    break;
                case BANPatrimoniOfa:
                    nextFragment = new PatrimonyFragment();
                    break;
                case BANCombustibleCompra:
                    nextFragment = new FuelCouponFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANCajaExtra:
                    BankSessionState.pmoneda = 0; //inicializar la moneda
                    BankSessionState.pdata = "";
                    nextFragment = new CajaExtraFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("FJE5uNDBti", BankFlowType.CajaExtra);
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANRecargaBolsa:
                    // The shared state is reset here too, although WalletRechargeFragment receives
                    // only the bank code and no flow type.
                    BankSessionState.pmoneda = 0; //inicializar la moneda
                    BankSessionState.pdata = "";
                    nextFragment = new WalletRechargeFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANCambioMensualidad:
                    nextFragment = new MonthlyFeeChangeFragment();
                    break;
                case BANPCC:
                    nextFragment = new PccFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("FJE5uNDBti", BankFlowType.PCC);
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                case BANPaquetesCubacel:
                    nextFragment = new CubacelPackagesFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("FJE5uNDBti", BankFlowType.CompraPaquetesCubacel);
                    bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);
                    nextFragment.setArguments(bundle);
                    break;
                // Any BankOperation that is not among the 24 menu entries ends here, and the tap
                // is ignored, leaving the current screen in place.
                default:
                    return;
            }
            // Every case that breaks reaches this single chain, which targets containerView with
            // the chosen fragment; the ONAT dialog uses the same chain.
            transaction.p(R.id.containerView, nextFragment)
                    .f(null).h();
        }
    };

    //Opción 1: Onat
    private void showDialogFormadePagoONAT() {

        final CharSequence[] which_ONAT = {"Pago por RC05", "Pago por NIT"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");

        builder.setSingleChoiceItems(which_ONAT, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {

                Bundle bundle = new Bundle();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().m();

                //Selección de Opción
                Fragment nextFragment = new OnatPartialPaymentFragment();

                switch (option) {
                    case 0:
                        bundle.putSerializable("y7tgPdLejTK", OnatPaymentType.PagoRC05);
                        break;
                    case 1:
                        bundle.putSerializable("y7tgPdLejTK", OnatPaymentType.PagoNIT);
                        break;
                }

                nextFragment.setArguments(bundle);
                transaction.p(R.id.containerView, nextFragment)
                        .f(null).h();

                dialog.dismiss();

            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();

    }

    //Nueva Opción 1: Onat
    private void showDialogFormadePagoONATRCNIT() {

        // Three options whose labels come from string resources; their array indexes 0, 1 and 2
        // are the option values handled by the switch in the click callback.
        final CharSequence[] which_ONAT = {context.getString(R.string.tx_onat_nit_rc04),
                context.getString(R.string.tx_onat_nit_ci),
                context.getString(R.string.tx_sello_timbre)};

        // The builder uses the context stored in onCreateView, so this method depends on that
        // field having been set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");

        // Passing -1 as the checked item means no option starts selected, and a tap on any option
        // navigates at once, with no confirm button.
        builder.setSingleChoiceItems(which_ONAT, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {

                // A new Bundle and a new transaction are created on every tap, so each selection
                // issues its own navigation.
                Bundle bundle = new Bundle();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().m();
                //Selección de Opción
                Fragment nextFragment = new BankServiceFragment();
                // The bank code is put before the switch, so all three options carry it; only
                // options 0 and 1 add an OnatPaymentType.
                bundle.putSerializable("bmsYSWd8xD", BankCode.BANDEC);

                // Example: choosing the third option (index 2) replaces the BankServiceFragment
                // created above with a StampPaymentFragment whose Bundle holds only the bank code,
                // because that case adds no payment type.
                switch (option) {
                    case 0:
                        // Options 0 and 1 differ only in the OnatPaymentType value: PagoRC05 here
                        // and PagoNIT in the next case.
                        bundle.putSerializable("y7tgPdLejTK", OnatPaymentType.PagoRC05);
                        nextFragment.setArguments(bundle);
                        transaction.p(R.id.containerView, nextFragment)
                                .f(null).h();
                        break;
                    case 1:
                        bundle.putSerializable("y7tgPdLejTK", OnatPaymentType.PagoNIT);
                        nextFragment.setArguments(bundle);
                        transaction.p(R.id.containerView, nextFragment)
                                .f(null).h();
                        break;
                    // The BankServiceFragment created before the switch is discarded for this
                    // option and replaced by StampPaymentFragment.
                    case 2:
                        nextFragment = new StampPaymentFragment();
                        nextFragment.setArguments(bundle);
                        transaction.p(R.id.containerView, nextFragment)
                                .f(null).h();
                        break;
                    // An index outside 0 to 2 returns without navigating and without dismissing
                    // the dialog.
                    default:
                        return;
                }
                // Reached only after one of the three cases has issued its transaction, so the
                // dialog closes once navigation has started.
                dialog.dismiss();
            }
        });

        // The listener is empty; AlertDialog buttons dismiss the dialog by default, so "Salir"
        // only closes it without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // The dialog is shown and the method returns at once; navigation happens later in the
        // selection callback, which is why the ONAT case in onGetItemClick returns immediately.
        builder.create().show();
    }

}

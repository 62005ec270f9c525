/*
 * Builds a scrollable menu of payment and transfer operations and, when an entry is tapped, puts
 * the fragment for that operation into R.id.containerView. onCreateView inflates the layout, sets
 * up a RecyclerView with a linear layout, fills it through initData and starts an OfertasTask
 * whose callbacks do nothing. initData turns 21 MenuItem2 entries, each tagged with a BolsaOption,
 * into a MenuAdapter whose click listener is the onItemClickListener field. That listener switches
 * on the option. Most cases open one fragment at once, some first clear static state in
 * GlobalParams or MiBoletoState, and a few open a single-choice AlertDialog whose pick decides the
 * fragment and its Bundle arguments.
 */
package cu.fenmemex.cubacel.tr.tm.bolsa.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.recharge.forms.OfertasCallback;
import cu.fenmemex.cubacel.tr.tm.model.entities.Provincia;
import cu.fenmemex.cubacel.tr.tm.model.entities.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.model.BolsaOption;
import cu.fenmemex.cubacel.recharge.R;
import cu.fenmemex.cubacel.tr.tm.crypto.GlobalParams;
import cu.fenmemex.cubacel.tr.tm.crypto.OfertasTask;
import cu.fenmemex.cubacel.tr.tm.crypto.MiBoletoState;
import cu.fenmemex.cubacel.tr.tm.crypto.types.VFSqjD0t3M;
import cu.fenmemex.cubacel.tr.tm.crypto.types.NautaPlusOption;
import cu.fenmemex.cubacel.tr.tm.crypto.types.BolsaCurrency;
import cu.fenmemex.cubacel.tr.tm.crypto.types.wWCfdgUYHP;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.OfaContributionFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.CupWalletRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MiTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MiBoletoPurchaseFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.PhoneBillFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.CubacelPackagesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.FwaPackageFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.OwnCardRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.ElectricityBillFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.GasBillFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.OfaReservationsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MiTransferFragment2;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.WalletWithdrawFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MiTransferTicketReservationFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.ClassicTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.PoliticalOrgPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.FwaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.BankTransferFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MiTransferModifyTicketFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MobileRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.NautaPlusFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.TfaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.WaterBillFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MiTransferCancelTicketFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bolsa.operations.MlcPackageFragment;
import cu.fenmemex.cubacel.tr.tm.adapters.MenuAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.menu.adapter.MenuItemType;

import java.util.ArrayList;
import java.util.List;

public class BolsaMenuFragment extends Fragment {
    /**
     * List that shows the operation entries. It is found and configured in onCreateView and gets
     * its adapter in initData, so initData must never run before it is assigned.
     */
    public RecyclerView rvseguridad;
    /**
     * Taken from the container view in onCreateView. initData and every dialog builder below use
     * it for strings, the adapter, the toast and AlertDialog.Builder, so none of them may run
     * before onCreateView has set it.
     */
    public Context context;
    /**
     * Root of the inflated layout. onCreateView returns it to the framework, and rvseguridad is
     * looked up inside it.
     */
    public View rootView;

    /**
     * Empty public constructor, which the fragment framework needs so it can re-create the
     * fragment without arguments.
     */
    public BolsaMenuFragment() {
    }

    /**
     * Sets up the list, fills it and starts the offers query, in that order. initData calls
     * setAdapter on rvseguridad, so the view must already be found and given its layout manager
     * before the call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.esatbvqpy3xdp, container, false);
        // The context comes from container rather than from the activity, so this expects a
        // non-null parent view to be passed in.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        // Uses the standard add, remove and move animations for changes to the list.
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that its own size does not depend on adapter contents, so it can
        // skip re-measuring itself when items change.
        rvseguridad.setHasFixedSize(true);
        // Vertical list, the default orientation of LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);
        // Items are built and the adapter attached before the view is returned, so the menu is
        // complete on first display.
        initData();
        // Consultar ofertas
        new OfertasTask(getActivity().getContentResolver(), new OfertasCallback() {
            // The outcome of the offers query is not used here: success, resultcode and msg are
            // received and dropped, so this screen shows nothing about the result.
            @Override
            public void onOfertasResult(boolean success, int resultcode, String msg) {

            }

            // Visibility requests from the task are dropped as well, so no progress indicator
            // appears on this screen while the query runs.
            @Override
            public void onSetProgressBarVisibility(int visibility) {

            }
        }).execute();
        // Returns the inflated root. The list is already populated and the offers task runs in the
        // background.
        return rootView;
    }

    /**
     * Builds the 21 menu entries in the order they appear on screen. Each entry follows the same
     * steps: a title and subtitle from string resources, a drawable icon, the type
     * MenuItemType.Post, and the BolsaOption that onGetItemClick later switches on. To add an
     * operation, append an entry here and add a matching case there. An entry whose option has no
     * case falls to the default branch and only shows a toast.
     */
    private void initData() {
        // Order of insertion is the display order. Position 0 is the transfer entry and position
        // 20 is the OFA contribution entry.
        List<MenuItem2> items = new ArrayList<>();
        MenuItem2 op_transfer = new MenuItem2();
        op_transfer.setTitulo(getString(R.string.menu_title_transferencia_bolsa));
        op_transfer.setSubtitulo(getString(R.string.menu_sub_transferencia_bolsa));
        op_transfer.setIcono(R.drawable.ic_transferencia_bolsa);
        op_transfer.setType(MenuItemType.Post);
        // BOLSATransferencia leads to the two-choice transfer dialog rather than straight to a
        // fragment.
        op_transfer.setOperacion(BolsaOption.BOLSATransferencia);
        items.add(op_transfer);
        MenuItem2 op_pago_telefono = new MenuItem2();
        op_pago_telefono.setTitulo(getString(R.string.banco_telefono));
        op_pago_telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        op_pago_telefono.setIcono(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
        op_pago_telefono.setType(MenuItemType.Post);
        // BOLSATelefono opens PhoneBillFragment with no arguments.
        op_pago_telefono.setOperacion(BolsaOption.BOLSATelefono);
        items.add(op_pago_telefono);
        MenuItem2 op_recarga_movil = new MenuItem2();
        op_recarga_movil.setTitulo(getString(R.string.menu_title_recarga_movil_bolsa));
        op_recarga_movil.setSubtitulo(getString(R.string.menu_sub_recarga_movil_bolsa));
        op_recarga_movil.setIcono(R.drawable.ic_recarga_saldo_movil_bolsa);
        op_recarga_movil.setType(MenuItemType.Post);
        // BOLSARecargaMovil opens MobileRechargeFragment at once with the bag type fixed to CUP.
        // The user is not asked for a currency.
        op_recarga_movil.setOperacion(BolsaOption.BOLSARecargaMovil);
        items.add(op_recarga_movil);
        MenuItem2 op_pago_nauta = new MenuItem2();
        op_pago_nauta.setTitulo(getString(R.string.title_recarga_nauta));
        op_pago_nauta.setSubtitulo(getString(R.string.sub_recarga_nauta));
        op_pago_nauta.setIcono(R.drawable.ic_pago_nauta_hogar_bolsa);
        op_pago_nauta.setType(MenuItemType.Post);
        // BOLSARecargaNauta opens NautaRechargeFragment with no arguments.
        op_pago_nauta.setOperacion(BolsaOption.BOLSARecargaNauta);
        items.add(op_pago_nauta);
        MenuItem2 op_Recarga_Propia = new MenuItem2();
        op_Recarga_Propia.setTitulo(getString(R.string.hint_recarga_propia));
        op_Recarga_Propia.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        op_Recarga_Propia.setIcono(R.drawable.ic_recarga_tarjeta_propia_bolsa);
        op_Recarga_Propia.setType(MenuItemType.Post);
        // BOLSARecargaPropia opens OwnCardRechargeFragment with no arguments.
        op_Recarga_Propia.setOperacion(BolsaOption.BOLSARecargaPropia);
        items.add(op_Recarga_Propia);
        MenuItem2 op_Pago_Externo = new MenuItem2();
        op_Pago_Externo.setTitulo(getString(R.string.title_pago_externo));
        op_Pago_Externo.setSubtitulo(getString(R.string.sub_pago_externo));
        op_Pago_Externo.setIcono(R.drawable.ic_pago_linea_bolsa);
        op_Pago_Externo.setType(MenuItemType.Post);
        // BOLSAPagoLinea clears GlobalParams.pmoneda and pdata, then opens MiTransferFragment with
        // two enum arguments.
        op_Pago_Externo.setOperacion(BolsaOption.BOLSAPagoLinea);
        items.add(op_Pago_Externo);
        MenuItem2 op_compra_paquete_mcl = new MenuItem2();
        op_compra_paquete_mcl.setTitulo(getString(R.string.menu_title_compra_paquete_mlc_bolsa));
        op_compra_paquete_mcl.setSubtitulo(getString(R.string.menu_sub_compra_paquete_mlc_bolsa));
        op_compra_paquete_mcl.setIcono(R.drawable.ic_paquetes_combinados_bolsa);
        op_compra_paquete_mcl.setType(MenuItemType.Post);
        // BOLSACompraPaqueteMLC opens MlcPackageFragment with no arguments.
        op_compra_paquete_mcl.setOperacion(BolsaOption.BOLSACompraPaqueteMLC);
        items.add(op_compra_paquete_mcl);
        MenuItem2 op_compra_nauta_plus = new MenuItem2();
        op_compra_nauta_plus.setTitulo(getString(R.string.menu_title_compra_nauta_plus_bolsa));
        op_compra_nauta_plus.setSubtitulo(getString(R.string.menu_sub_compra_nauta_plus_bolsa));
        op_compra_nauta_plus.setIcono(R.drawable.ic_pago_nauta_plus_bolsa);
        op_compra_nauta_plus.setType(MenuItemType.Post);
        // The Nauta Plus entry carries BOLSARecargaNautaMLC. That option opens the dialog that
        // asks whether an account is used.
        op_compra_nauta_plus.setOperacion(BolsaOption.BOLSARecargaNautaMLC);
        items.add(op_compra_nauta_plus);
        MenuItem2 op_recarga_cup_wallet_ticket = new MenuItem2();
        op_recarga_cup_wallet_ticket.setTitulo(getString(R.string.menu_tite_recarga_cup_ticket));
        op_recarga_cup_wallet_ticket.setSubtitulo(getString(R.string.menu_sub_recarga_cup_ticket));
        op_recarga_cup_wallet_ticket.setIcono(R.drawable.ic_recargar_monedero_cup_bolsa);
        op_recarga_cup_wallet_ticket.setType(MenuItemType.Post);
        // The CUP wallet and cash withdrawal entries each map to one fragment with no arguments.
        op_recarga_cup_wallet_ticket.setOperacion(BolsaOption.BOLSARecargaCUPWalletTicket);
        items.add(op_recarga_cup_wallet_ticket);
        MenuItem2 op_extraccion_wallet_ticket = new MenuItem2();
        op_extraccion_wallet_ticket.setTitulo(getString(R.string.menu_tite_extraccion_efectivo_ticket));
        op_extraccion_wallet_ticket.setSubtitulo(getString(R.string.menu_sub_extraccion_efectivo_ticket));
        op_extraccion_wallet_ticket.setIcono(R.drawable.ic_extraer_efectivo_bolsa);
        op_extraccion_wallet_ticket.setType(MenuItemType.Post);
        op_extraccion_wallet_ticket.setOperacion(BolsaOption.BOLSAExtraccionWalletTicket);
        items.add(op_extraccion_wallet_ticket);
        MenuItem2 op_transferir_cuentas_bancos = new MenuItem2();
        op_transferir_cuentas_bancos.setTitulo(getString(R.string.menu_tite_transferir_bolsa_bancos));
        op_transferir_cuentas_bancos.setSubtitulo(getString(R.string.menu_sub_transferir_bolsa_bancos));
        op_transferir_cuentas_bancos.setIcono(R.drawable.ic_transferir_cuentas_banco_bolsa);
        op_transferir_cuentas_bancos.setType(MenuItemType.Post);
        // BOLSATransferirBancos opens BankTransferFragment.
        op_transferir_cuentas_bancos.setOperacion(BolsaOption.BOLSATransferirBancos);
        items.add(op_transferir_cuentas_bancos);
        MenuItem2 op_electricidad = new MenuItem2();
        op_electricidad.setTitulo(getString(R.string.banco_electricidad));
        op_electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        op_electricidad.setIcono(R.drawable.ic_pago_factura_electricidad_bolsa);
        op_electricidad.setType(MenuItemType.Post);
        // The electricity, water and gas entries open their bill fragments with no arguments.
        op_electricidad.setOperacion(BolsaOption.BOLSAElectricidad);
        items.add(op_electricidad);
        MenuItem2 op_bpa = new MenuItem2();
        op_bpa.setTitulo(getString(R.string.title_pago_agua_hab));
        op_bpa.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        op_bpa.setIcono(R.drawable.ic_pago_factura_agua_bolsa);
        op_bpa.setType(MenuItemType.Post);
        op_bpa.setOperacion(BolsaOption.BOLSAAgua);
        items.add(op_bpa);
        MenuItem2 op_gas = new MenuItem2();
        op_gas.setTitulo(getString(R.string.title_service_metro_gas));
        op_gas.setSubtitulo(getString(R.string.sub_service_metro_gas));
        op_gas.setIcono(R.drawable.ic_pago_factura_gas_bolsa);
        op_gas.setType(MenuItemType.Post);
        op_gas.setOperacion(BolsaOption.BOLSAgas);
        items.add(op_gas);
        MenuItem2 op_paquetes_cubacel = new MenuItem2();
        op_paquetes_cubacel.setTitulo(getString(R.string.head_paquetes_cubacel));
        op_paquetes_cubacel.setSubtitulo(getString(R.string.sub_compra_paquetes));
        op_paquetes_cubacel.setIcono(R.drawable.ic_compra_paquetes_bolsa);
        op_paquetes_cubacel.setType(MenuItemType.Post);
        // BOLSAPaquetesCubacel opens CubacelPackagesFragment.
        op_paquetes_cubacel.setOperacion(BolsaOption.BOLSAPaquetesCubacel);
        items.add(op_paquetes_cubacel);
        MenuItem2 op_organizacion_politica = new MenuItem2();
        op_organizacion_politica.setTitulo(getString(R.string.title_organizacion_politica));
        op_organizacion_politica.setSubtitulo(getString(R.string.subtitle_pcc));
        op_organizacion_politica.setIcono(R.drawable.ic_pago_organizaciones_masa_bolsa);
        op_organizacion_politica.setType(MenuItemType.Post);
        // BOLSAPCC maps to PoliticalOrgPaymentFragment.
        op_organizacion_politica.setOperacion(BolsaOption.BOLSAPCC);
        items.add(op_organizacion_politica);
        MenuItem2 op_reserva_ofa = new MenuItem2();
        op_reserva_ofa.setTitulo(getString(R.string.title_reservas_ofa));
        op_reserva_ofa.setSubtitulo(getString(R.string.tx_sub_patrimonio_bolsa));
        op_reserva_ofa.setIcono(R.drawable.ic_reserva_ofa_bolsa);
        op_reserva_ofa.setType(MenuItemType.Post);
        // BOLSAReservasOFA opens OfaReservationsFragment, while BOLSAAporteOFA at the end of the
        // list opens OfaContributionFragment.
        op_reserva_ofa.setOperacion(BolsaOption.BOLSAReservasOFA);
        items.add(op_reserva_ofa);
        MenuItem2 op_compra_miboleto = new MenuItem2();
        op_compra_miboleto.setTitulo(getString(R.string.title_compra_miboleto));
        op_compra_miboleto.setSubtitulo(getString(R.string.subtitle_compra_miboleto));
        op_compra_miboleto.setIcono(R.drawable.ic_miboleto_pago_bolsa);
        op_compra_miboleto.setType(MenuItemType.Post);
        // Selecting this entry clears every MiBoletoState field before the purchase screen opens.
        op_compra_miboleto.setOperacion(BolsaOption.BOLSACompraMiBoleto);
        items.add(op_compra_miboleto);
        MenuItem2 op_reservas_ticket = new MenuItem2();
        op_reservas_ticket.setTitulo(getString(R.string.title_reserva_ticket));
        op_reservas_ticket.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        op_reservas_ticket.setIcono(R.drawable.ic_pago_miturno_bolsa);
        op_reservas_ticket.setType(MenuItemType.Post);
        // Selecting this entry clears ten GlobalParams fields, then opens the three-choice ticket
        // dialog.
        op_reservas_ticket.setOperacion(BolsaOption.BOLSAReservasTicket);
        items.add(op_reservas_ticket);
        MenuItem2 op_recarga_tfa = new MenuItem2();
        op_recarga_tfa.setTitulo(getString(R.string.title_recarga_tfa));
        op_recarga_tfa.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        op_recarga_tfa.setIcono(R.drawable.ic_tfa_bolsa);
        op_recarga_tfa.setType(MenuItemType.Post);
        // BOLSARecargaTFA opens TfaRechargeFragment with no arguments.
        op_recarga_tfa.setOperacion(BolsaOption.BOLSARecargaTFA);
        items.add(op_recarga_tfa);
        MenuItem2 op_aportes_patrimonio_ofa = new MenuItem2();
        op_aportes_patrimonio_ofa.setTitulo(getString(R.string.tx_head_patrimonio2));
        op_aportes_patrimonio_ofa.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        op_aportes_patrimonio_ofa.setIcono(R.drawable.ic_ofa_bolsa);
        op_aportes_patrimonio_ofa.setType(MenuItemType.Post);
        op_aportes_patrimonio_ofa.setOperacion(BolsaOption.BOLSAAporteOFA);
        // Last of the 21 entries, shown at the bottom of the list.
        items.add(op_aportes_patrimonio_ofa);
        // Attach the adapter to the recyclerview to populate items
        MenuAdapter adapter = new MenuAdapter(context, items);
        // The adapter is set on the list before the listener is attached. The listener field is
        // already non-null here, because instance field initializers run when the fragment is
        // constructed, well before onCreateView.
        rvseguridad.setAdapter(adapter);
        // From now on, taps on entries reach onItemClickListener below.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Click handler shared with MenuAdapter. onItemClick receives only a position and does
     * nothing. onGetItemClick receives the entry's BolsaOption and does all the routing.
     */
    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

        }

        // Routes a tapped entry by its BolsaOption. Every fragment case makes the same transaction
        // call chain with R.id.containerView, the new fragment and null. Dialog cases leave this
        // transaction unused and build a fresh one inside the dialog's click handler, because the
        // user's choice arrives later.
        @Override
        public void onGetItemClick(final View itemView, final BolsaOption option) {
            // A new transaction is created on every tap, even when the option is null or a dialog
            // is shown. getActivity() is dereferenced here, so the tap must arrive while the
            // fragment is attached.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();
            // A null option does nothing: no fragment, no dialog and no toast.
            if (option != null) {
                switch (option) {
                    // Example: tapping mobile recharge puts TipoBolsa=BolsaCurrency.CUP and
                    // wWCfdgUYHP=wWCfdgUYHP.MiTransfer into the Bundle, so MobileRechargeFragment
                    // starts in CUP.
                    case BOLSARecargaMovil: {
                        Bundle datos;
                        Fragment selectedFragment;
                        datos = new Bundle();
                        datos.putSerializable("TipoBolsa", BolsaCurrency.CUP);
                        datos.putSerializable("wWCfdgUYHP", wWCfdgUYHP.MiTransfer);
                        selectedFragment = new MobileRechargeFragment();
                        // Arguments are attached before the fragment goes into the transaction,
                        // while it is still unattached.
                        selectedFragment.setArguments(datos);
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    // Cases that build no Bundle open their fragment with no arguments.
                    case BOLSARecargaPropia: {
                        Fragment selectedFragment = new OwnCardRechargeFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSARecargaNauta: {
                        Fragment selectedFragment = new NautaRechargeFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAPagoLinea: {
                        ////reset valores
                        GlobalParams.pmoneda = 0;
                        // pmoneda and pdata are cleared first, so the online payment screen starts
                        // from empty values instead of whatever an earlier flow left in the static
                        // GlobalParams.
                        GlobalParams.pdata = "";
                        Bundle datos;
                        Fragment selectedFragment;
                        datos = new Bundle();
                        // The keys repeat the enum type names as they stand: VFSqjD0t3M.PagoLinea
                        // goes under "VFSqjD0t3M" and wWCfdgUYHP.MiTransfer under "wWCfdgUYHP".
                        datos.putSerializable("VFSqjD0t3M", VFSqjD0t3M.PagoLinea);
                        datos.putSerializable("wWCfdgUYHP", wWCfdgUYHP.MiTransfer);
                        selectedFragment = new MiTransferFragment();
                        selectedFragment.setArguments(datos);
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSATransferencia: {
                        // Only the chooser opens on this path. No fragment is placed until the
                        // user picks one of the two items.
                        showDialogTransferencia();
                        break;
                    }
                    case BOLSATelefono: {
                        Fragment selectedFragment = new PhoneBillFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSACompraPaqueteMLC: {
                        Fragment selectedFragment = new MlcPackageFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSARecargaNautaMLC: {
                        // Shows the Nauta Plus dialog. Both of its choices end in
                        // NautaPlusFragment with different OpcionNautaPlus values.
                        showDialogNautaPlus();
                        break;
                    }
                    // BOLSARecargaFWA goes through the two-choice dialog, while
                    // BOLSACompraPaqueteFWA opens FwaPackageFragment directly.
                    case BOLSARecargaFWA: {
                        showDialog4G();
                        break;
                    }
                    case BOLSACompraPaqueteFWA: {
                        Fragment selectedFragment = new FwaPackageFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSARecargaCUPWalletTicket: {
                        // The wallet, bank, bill, package, political organisation and OFA cases
                        // from here on differ only in the fragment class they create.
                        Fragment selectedFragment = new CupWalletRechargeFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAExtraccionWalletTicket: {
                        Fragment selectedFragment = new WalletWithdrawFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSATransferirBancos: {
                        Fragment selectedFragment = new BankTransferFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAElectricidad: {
                        Fragment selectedFragment = new ElectricityBillFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAAgua: {
                        Fragment selectedFragment = new WaterBillFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAgas: {
                        Fragment selectedFragment = new GasBillFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAPaquetesCubacel: {
                        Fragment selectedFragment = new CubacelPackagesFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAPCC: {
                        Fragment selectedFragment = new PoliticalOrgPaymentFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAReservasOFA: {
                        Fragment selectedFragment = new OfaReservationsFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAAporteOFA: {
                        Fragment selectedFragment = new OfaContributionFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    // MiBoletoState is static state shared across screens. All seven fields are
                    // reset to empty strings so a new purchase does not inherit values from an
                    // earlier one.
                    case BOLSACompraMiBoleto: {
                        //RESET
                        MiBoletoState.ci = "";
                        MiBoletoState.fecha = "";
                        MiBoletoState.fechaInicio = "";
                        MiBoletoState.cantidad = "";
                        MiBoletoState.monto = "";
                        MiBoletoState.phone = "";
                        MiBoletoState.moneda = "";
                        // The purchase fragment opens only after the reset, so it sees the empty
                        // values.
                        Fragment selectedFragment = new MiBoletoPurchaseFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSARecargaTFA: {
                        Fragment selectedFragment = new TfaRechargeFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case BOLSAReservasTicket: {
                        ////reset valores
                        GlobalParams.pmoneda = 0;
                        // The reset covers ten GlobalParams fields. Provincia and SucursalCadeca
                        // get fresh default instances instead of null, and the numeric and boolean
                        // fields go back to 0 and false.
                        GlobalParams.pEntidad = "";
                        GlobalParams.pProvincia = new Provincia();
                        GlobalParams.pSucursal = "";
                        GlobalParams.pSucursalCadeca = new SucursalCadeca();
                        GlobalParams.ptipoServicio = 0;
                        GlobalParams.pdata = "";
                        GlobalParams.pIsEnviar = false;
                        GlobalParams.pTextoSpMisCuentas = "";
                        GlobalParams.pcuenta = "";
                        // The dialog opens only after the reset, so whichever of the three ticket
                        // screens is chosen starts from the cleared values.
                        showDialogReservasTicket();
                        break;
                    }
                    // Any option without a case above shows a long toast with the enum name and
                    // navigates nowhere.
                    default: {
                        Toast.makeText(context, option.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }


    };

    /**
     * Two-choice transfer dialog. Index 0 opens MiTransferFragment2 and index 1 opens
     * ClassicTransferFragment, neither with arguments.
     */
    private void showDialogTransferencia() {
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.menu_title_transferencia_mi_transfer);
        items[1] = context.getString(R.string.tx_transferencia_clasica);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.hint_seleccione_cuenta));
        // A checked index of -1 means no item starts selected, so every navigation comes from an
        // actual tap.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The transaction is created inside the click handler, so each choice gets its own
                // transaction. getActivity() must still be non-null when the user taps.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();
                Fragment selectedFragment;
                switch (item) {
                    case 0: {
                        selectedFragment = new MiTransferFragment2();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case 1: {
                        selectedFragment = new ClassicTransferFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    // A two-item list only yields 0 or 1. Any other index would navigate nowhere,
                    // but the dialog would still close.
                    default: {
                    }
                }
                // Dismissing after the transaction keeps the chooser from staying over the new
                // screen.
                dialog.dismiss();
            }
        });
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default. Leaving through "Salir" navigates nowhere.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create alert dialog
        AlertDialog customAlertDialog = builder.create();
        // show it
        customAlertDialog.show();
    }

    /**
     * Two-choice dialog reached from BOLSARecargaFWA. Index 0 opens FwaRechargeFragment and index
     * 1 opens FwaPackageFragment, each followed by dismissal.
     */
    private void showDialog4G() {
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.tx_opcion_fwa_recarga);
        items[1] = context.getString(R.string.tx_opcion_fwa_consulta);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_opcion_fwa_head));
        // No item is preselected, and the handler runs on the first tap. There is no separate
        // confirm button.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Bundle datos;
                Fragment selectedFragment;
                // Built inside the handler for the same reason as in the transfer dialog: the
                // choice only exists once the user taps.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();
                switch (item) {
                    case 0: {
                        datos = new Bundle();
                        datos.putSerializable("wWCfdgUYHP", wWCfdgUYHP.MiTransfer);
                        selectedFragment = new FwaRechargeFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case 1: {
                        datos = new Bundle();
                        // Choice 1 opens the same package fragment that BOLSACompraPaqueteFWA
                        // opens directly.
                        selectedFragment = new FwaPackageFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }

                    default: {
                    }
                }
                // The dialog closes for every index, including ones that match no case.
                dialog.dismiss();

            }
        });
        // "Salir" only closes the dialog.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create alert dialog
        AlertDialog customAlertDialog = builder.create();
        // show it
        customAlertDialog.show();
    }

    /**
     * Asks how Nauta Plus is paid. Both choices open NautaPlusFragment with wWCfdgUYHP.MiTransfer.
     * Index 0 adds OpcionNautaPlus=SIN_CUENTA and index 1 adds CON_CUENTA.
     */
    private void showDialogNautaPlus() {
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.tx_wallet_nauta_plus_sin_cuenta);
        items[1] = context.getString(R.string.tx_wallet_nauta_plus_con_cuenta);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_modal_head_nauta_plus_bolsa));
        // Selecting an item navigates at once, with no preselected default.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Bundle datos;
                Fragment selectedFragment;
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();
                // The fragment and Bundle are built before the switch, so the shared key is always
                // present and the switch only adds the option.
                selectedFragment = new NautaPlusFragment();
                datos = new Bundle();
                datos.putSerializable("wWCfdgUYHP", wWCfdgUYHP.MiTransfer);
                switch (item) {
                    case 0: {
                        datos.putSerializable("OpcionNautaPlus", NautaPlusOption.SIN_CUENTA);
                        break;
                    }
                    case 1: {
                        datos.putSerializable("OpcionNautaPlus", NautaPlusOption.CON_CUENTA);
                        break;
                    }

                    // With no match, the Bundle would lack OpcionNautaPlus, but a two-item list
                    // only yields 0 or 1.
                    default: {
                    }
                }
                // Arguments are set once, after the switch, so both branches share this code.
                selectedFragment.setArguments(datos);
                transaction.p(R.id.containerView, selectedFragment).f(null).h();
                dialog.dismiss();

            }
        });
        // Closes the dialog without opening NautaPlusFragment.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create alert dialog
        AlertDialog customAlertDialog = builder.create();
        // show it
        customAlertDialog.show();
    }

    /**
     * Currency chooser for mobile recharge, built like the Nauta Plus dialog. Index 0 sends
     * TipoBolsa=CUP and index 1 sends TipoBolsa=USD to MobileRechargeFragment, each with
     * wWCfdgUYHP.MiTransfer.
     */
    private void showDialogRecargaMovil() {
        final CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.tx_wallet_recarga_cup);
        items[1] = context.getString(R.string.tx_wallet_recarga_usd);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is a literal string rather than a resource, as it is in the ticket dialog.
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Bundle datos;
                Fragment selectedFragment;
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();
                selectedFragment = new MobileRechargeFragment();
                datos = new Bundle();
                datos.putSerializable("wWCfdgUYHP", wWCfdgUYHP.MiTransfer);
                // Only the TipoBolsa value changes between choices. The rest of the Bundle and the
                // fragment are the same for both.
                switch (item) {
                    case 0: {
                        datos.putSerializable("TipoBolsa", BolsaCurrency.CUP);
                        break;
                    }
                    case 1: {
                        datos.putSerializable("TipoBolsa", BolsaCurrency.USD);
                        break;
                    }

                    default: {
                    }
                }
                // Arguments go on after the switch, so the chosen currency is included.
                selectedFragment.setArguments(datos);
                transaction.p(R.id.containerView, selectedFragment).f(null).h();
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create alert dialog
        AlertDialog customAlertDialog = builder.create();
        // show it
        customAlertDialog.show();
    }

    /**
     * Three-choice ticket dialog. Index 0 opens MiTransferTicketReservationFragment, 1 opens
     * MiTransferCancelTicketFragment and 2 opens MiTransferModifyTicketFragment, all without
     * arguments. They rely on the GlobalParams reset done before this dialog opens.
     */
    private void showDialogReservasTicket() {
        // The array size and the cases below must match. A fourth string needs a fourth case, or
        // tapping it would only close the dialog.
        final CharSequence[] items = new CharSequence[3];
        items[0] = context.getString(R.string.opcion_reserva_ticket);
        items[1] = context.getString(R.string.opcion_eliminar_reserva_ticket);
        items[2] = context.getString(R.string.opcion_cambiar_fecha_ticket);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // A fresh transaction for this choice. The one created in onGetItemClick is left
                // unused on this path.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();
                Fragment selectedFragment;
                switch (item) {
                    case 0: {
                        selectedFragment = new MiTransferTicketReservationFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case 1: {
                        selectedFragment = new MiTransferCancelTicketFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }
                    case 2: {
                        selectedFragment = new MiTransferModifyTicketFragment();
                        transaction.p(R.id.containerView, selectedFragment).f(null).h();
                        break;
                    }

                    default: {
                    }
                }
                // The dialog closes after any choice, whether or not a fragment was opened.
                dialog.dismiss();

            }
        });
        // "Salir" closes the dialog. The GlobalParams values cleared before it opened stay
        // cleared.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create alert dialog
        AlertDialog customAlertDialog = builder.create();
        // show it
        customAlertDialog.show();
    }
}

/*
 * Shows a scrolling menu of BANDEC banking services and opens the matching service screen when a
 * row is tapped. onCreateView inflates the layout and prepares the RecyclerView, then initData
 * builds one BankMenuItem per service, each tagged with an OperationCode, and hands the list to a
 * BankMenuAdapter wired to the onItemClickListener field. That listener switches on the tapped
 * item's OperationCode and creates the service fragment, often with a Bundle holding
 * ServiceType.BANDEC under the key BZ3epPcqC8 and sometimes a BankServiceType under xSFUUb6Sbz. It
 * then passes the fragment with R.id.containerView to a transaction from the activity's fragment
 * manager. The ONAT and ticket-reservation entries first show a single-choice dialog, and the
 * chosen option decides which fragment and arguments are used. Some entries reset static fields on
 * AppLogger before opening their screen, and the context and rvseguridad fields must be set by
 * onCreateView before initData or any dialog runs.
 */
package cu.fenmemex.cubacel.tr.tm.bandec.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.core.AppLogger;
import cu.fenmemex.cubacel.tr.tm.core.ProviderTypes.BankPaymentType;
import cu.fenmemex.cubacel.tr.tm.core.ProviderTypes.BankServiceType;
import cu.fenmemex.cubacel.tr.tm.core.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.adapters.BankMenuAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.BankMenuItem;
import cu.fenmemex.cubacel.tr.tm.constants.RequestType;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankAguaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankAmortizarFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankCambioMensualidadFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankCierrePlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankElectricidadFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankGasFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankGiroPostalFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankPagoOnatFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankPatrimonioOfaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankPlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankTelefonoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bank.bandec.services.BankTransferenciaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.BankCajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.ui.payments.BankPagoExternoFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Provincia;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.operations2.OperationCode;
import cu.fenmemex.cubacel.tr.tm.coupon.ussd.BankCombustibleCompraFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankEliminarReservaFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankJClubFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankModificarReservaFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankMultaContravencionFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankMultaTransitoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.common.BankPccFragment;
import cu.fenmemex.cubacel.tr.tm.ui.common.BankPaquetesCubacelFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankRecargaBolsaFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankRecargaMovilFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankRecargaNautaFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankRecargaPropiaFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankRecargaTfaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.common.BankReservasTicketFragment;
import cu.fenmemex.cubacel.tr.tm.onat.BankSelloTimbreFragment;
import cu.fenmemex.cubacel.tr.tm.onat.OnatPaymentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that builds the BANDEC service menu and routes each selection to its own screen; its
 * state lives in public fields filled during onCreateView.
 */
public class BandecServicesFragment extends Fragment {

    /**
     * Taken from the container in onCreateView and used for the adapter, the dialog builders and
     * the dialog option labels; it stays null until onCreateView has run.
     */
    public Context context;
    /**
     * The inflated layout that onCreateView returns as this fragment's view.
     */
    public View rootView;
    /**
     * The menu list, found by id drawerList in the inflated layout; initData sets its adapter, so
     * it must be assigned before initData is called.
     */
    public RecyclerView rvseguridad;
    /**
     * Created when the fragment is constructed, so it already exists when initData attaches it to
     * the adapter; only onGetItemClick does any work.
     */
    public BankMenuAdapter.OnItemClickListener onItemClickListener = new BankMenuAdapter.OnItemClickListener() {
        // The position-based callback does nothing here; navigation is driven by the OperationCode
        // passed to onGetItemClick.
        @Override
        public void onItemClick(View view, int position) {
        }

        // Receives the OperationCode stored on the tapped BankMenuItem and opens the matching
        // screen; every code that initData puts in the menu has its own case below.
        @Override
        public void onGetItemClick(View view, OperationCode code) {
            // A new transaction is begun on every tap. The dialog-based cases (BANONAT,
            // BANReservasTicket) don't use it, because their dialogs begin their own transaction
            // once an option is chosen.
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().n();
            Bundle arguments;
            // Set only in cases that open a screen right away; the dialog cases and the default
            // leave it null.
            Fragment subFragment = null;
            switch (code) {
                // Opened with no arguments, so the fragment gets no ServiceType or BankServiceType
                // from this menu.
                case BANTransferencia:
                    subFragment = new BankTransferenciaFragment();
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;

                case BANElectricidad:
                    subFragment = new BankElectricidadFragment();
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;

                case BANTelefono:
                    subFragment = new BankTelefonoFragment();
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;

                // No screen opens directly; the dialog lets the user pick between the two payment
                // forms and the stamp-duty option, and each choice opens its own fragment.
                case BANONAT:
                    showDialogFormadePagoONATRCNIT();
                    break;

                // Passes ServiceType.BANDEC under the key BZ3epPcqC8, the same key used by every
                // case and dialog here that sends a service type.
                case BANRecargaMovil:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankRecargaMovilFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;

                // Built inline because it takes no arguments and the reference isn't needed
                // afterwards.
                case BANAmortizar:
                    ft.p(R.id.containerView, new BankAmortizarFragment()).f(null).h();
                    break;
                case BANGiroPostal:
                    ft.p(R.id.containerView, new BankGiroPostalFragment()).f(null).h();
                    break;
                // Gets both a BankServiceType (PagoExterno) and the service type, after the shared
                // AppLogger values are reset.
                case BANPagoExterno:
                    // pmoneda and pdata are static fields on AppLogger, so values left by an
                    // earlier screen persist; they are set back to 0 and an empty string before
                    // this flow opens.
                    AppLogger.pmoneda = 0;
                    AppLogger.pdata = "";
                    arguments = new Bundle();
                    // The key xSFUUb6Sbz carries the BankServiceType. This menu sends PagoExterno,
                    // CajaExtra, PCC, CompraPaquetesCubacel and the three ticket types under it.
                    arguments.putSerializable("xSFUUb6Sbz", BankServiceType.PagoExterno);
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankPagoExternoFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                // Same argument pattern as the mobile top-up: only ServiceType.BANDEC.
                case BANRecargaNauta:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankRecargaNautaFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                case BANGas:
                    subFragment = new BankGasFragment();
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;
                case BANRecargaPropia:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankRecargaPropiaFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                // Only the service type is passed; no AppLogger values are reset for this entry.
                case BANJClub:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankJClubFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                case BANAgua:
                    subFragment = new BankAguaFragment();
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                case BANPlazoFijo:
                    subFragment = new BankPlazoFijoFragment();
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                case BANCierrePlazoFijo:
                    subFragment = new BankCierrePlazoFijoFragment();
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                // The case label spells the code BANMultaContravension, matching the OperationCode
                // used in initData.
                case BANMultaContravension:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankMultaContravencionFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                case BANMultaTransito:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankMultaTransitoFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                case BANPatrimoniOfa:
                    ft.p(R.id.containerView, new BankPatrimonioOfaFragment()).f(null).h();
                    break;
                // Only the service type is passed, and the fragment comes from the coupon package
                // rather than the bank services package.
                case BANCombustibleCompra:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankCombustibleCompraFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();

                    break;
                // Uses the same reset and two-argument pattern as BANPagoExterno, but with
                // BankServiceType.CajaExtra and its own fragment.
                case BANCajaExtra:
                    AppLogger.pmoneda = 0;
                    AppLogger.pdata = "";
                    arguments = new Bundle();
                    arguments.putSerializable("xSFUUb6Sbz", BankServiceType.CajaExtra);
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankCajaExtraFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;

                // Resets pmoneda and pdata like the external-payment cases, but sends only the
                // service type and no BankServiceType.
                case BANRecargaBolsa:
                    AppLogger.pmoneda = 0;
                    AppLogger.pdata = "";
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankRecargaBolsaFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;


                // Built inline with no arguments, like the amortization and heritage entries.
                case BANCambioMensualidad:
                    ft.p(R.id.containerView, new BankCambioMensualidadFragment()).f(null).h();
                    break;

                // Sends BankServiceType.PCC together with ServiceType.BANDEC.
                case BANPCC:
                    arguments = new Bundle();
                    arguments.putSerializable("xSFUUb6Sbz", BankServiceType.PCC);
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankPccFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;

                // Sends BankServiceType.CompraPaquetesCubacel together with ServiceType.BANDEC.
                case BANPaquetesCubacel:
                    arguments = new Bundle();
                    arguments.putSerializable("xSFUUb6Sbz", BankServiceType.CompraPaquetesCubacel);
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankPaquetesCubacelFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;

                // Resets a wider set of AppLogger statics before the dialog shows: numbers to 0,
                // strings to empty, pIsEnviar to false, and fresh Provincia and SucursalCadeca
                // objects. The reset happens on the tap itself, so it still applies if the dialog
                // is then closed with Salir.
                case BANReservasTicket:
                    AppLogger.pmoneda = 0;
                    AppLogger.pEntidad = "";
                    AppLogger.pProvincia = new Provincia();
                    AppLogger.pSucursal = "";
                    AppLogger.pSucursalCadeca = new SucursalCadeca();
                    AppLogger.ptipoServicio = 0;
                    AppLogger.pdata = "";
                    AppLogger.pIsEnviar = false;
                    AppLogger.pTextoSpMisCuentas = "";
                    AppLogger.pcuenta = "";
                    showDialogReservasTicket();
                    break;
                // Only the service type is passed to the TFA top-up screen.
                case BANRecargaTFA:
                    arguments = new Bundle();
                    arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                    subFragment = new BankRecargaTfaFragment();
                    subFragment.setArguments(arguments);
                    ft.p(R.id.containerView, subFragment).f(null).h();
                    break;
                // Codes without a case do nothing. Each entry added in initData therefore also
                // needs a case here, or tapping it has no effect.
                default:
                    break;
            }

        }

    };

    /**
     * Builds the menu in a fixed order of 26 entries, from transfer to TFA top-up, and attaches
     * the adapter and click listener. Because onCreateView calls it, the list is rebuilt each time
     * the view is recreated, and it needs context and rvseguridad to be set already.
     */
    private void initData() {
        List<BankMenuItem> menuItems = new ArrayList<>();
        // A new BankMenuItem is made for each entry because the list stores references; reusing
        // one object would make every row show the last values set.
        BankMenuItem menuItem = new BankMenuItem();

        menuItem.setTitulo(getString(R.string.banco_transferencia));
        menuItem.setSubtitulo(getString(R.string.banco_sub_transferencia));
        menuItem.setIcono(R.drawable.banco_bandec_transfer);
        // Every entry in this menu is marked RequestType.Post.
        menuItem.setType(RequestType.Post);
        // This code is what onGetItemClick later switches on, so it must match one of its cases.
        menuItem.setOperacion(OperationCode.BANTransferencia);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.banco_electricidad));
        menuItem.setSubtitulo(getString(R.string.banco_sub_electricidad));
        menuItem.setIcono(R.drawable.banco_bandec_electric);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANElectricidad);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.banco_telefono));
        menuItem.setSubtitulo(getString(R.string.banco_sub_telefono));
        menuItem.setIcono(R.drawable.banco_bandec_telefono);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANTelefono);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.banco_onat));
        menuItem.setSubtitulo(getString(R.string.banco_sub_onat));
        menuItem.setIcono(R.drawable.banco_bandec_onat);
        menuItem.setType(RequestType.Post);
        // The ONAT entry's code leads to a dialog, not a screen; see the BANONAT case.
        menuItem.setOperacion(OperationCode.BANONAT);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_service_metro_gas));
        menuItem.setSubtitulo(getString(R.string.sub_service_metro_gas));
        menuItem.setIcono(R.drawable.banco_bandec_gas);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANGas);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        // Unlike most entries, this title and subtitle are given as literal text instead of string
        // resources.
        menuItem.setTitulo("Pago Agua");
        menuItem.setSubtitulo("Pago de la factura del agua");
        menuItem.setIcono(R.drawable.banco_bandec_agua);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANAgua);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo("Recarga Saldo Móvil");
        menuItem.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        menuItem.setIcono(R.drawable.banco_bandec_recarga2);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANRecargaMovil);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo("Amortizar Crédito");
        menuItem.setSubtitulo("Amortizar Crédito Bancario");
        menuItem.setIcono(R.drawable.banco_bandec_amortizar_credito);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANAmortizar);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_giro_postal));
        menuItem.setSubtitulo(getString(R.string.sub_giro_postal));
        menuItem.setIcono(R.drawable.banco_bandec_giro);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANGiroPostal);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_pago_externo));
        menuItem.setSubtitulo(getString(R.string.sub_pago_externo));
        menuItem.setIcono(R.drawable.banco_bandec_compra);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANPagoExterno);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_recarga_nauta));
        menuItem.setSubtitulo(getString(R.string.sub_recarga_nauta));
        menuItem.setIcono(R.drawable.banco_bandec_nauta);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANRecargaNauta);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.hint_recarga_propia));
        menuItem.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        menuItem.setIcono(R.drawable.banco_bandec_recarga_propia);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANRecargaPropia);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_jclub));
        menuItem.setSubtitulo(getString(R.string.sub_jclub));
        menuItem.setIcono(R.drawable.banco_bandec_jclub);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANJClub);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.tx_title_contravencion));
        menuItem.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        menuItem.setIcono(R.drawable.banco_bandec_multa_contravencion);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANMultaContravension);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.tx_title_transito));
        menuItem.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        menuItem.setIcono(R.drawable.banco_bandec_multa_transito);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANMultaTransito);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo("Depósito a Plazo Fijo");
        menuItem.setSubtitulo("Apertura depósito a plazo fijo");
        menuItem.setIcono(R.drawable.banco_bandec_plazo_fijo);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANPlazoFijo);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo("Cerrar Depósito a Plazo Fijo");
        menuItem.setSubtitulo("Cierre de depósito a plazo fijo");
        menuItem.setIcono(R.drawable.banco_bandec_cierre_plazo_fijo);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANCierrePlazoFijo);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.tx_head_patrimonio2));
        menuItem.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        menuItem.setIcono(R.drawable.banco_bandec_ofa);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANPatrimoniOfa);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        menuItem.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        menuItem.setIcono(R.drawable.banco_bandec_pago_cupon_combstible);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANCombustibleCompra);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_caja_extra));
        menuItem.setSubtitulo(getString(R.string.subtitle_caja_extra));
        menuItem.setIcono(R.drawable.banco_bandec_caja_extra);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANCajaExtra);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        menuItem.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        menuItem.setIcono(R.drawable.bandec_recarga_wallet1);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANRecargaBolsa);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.tx_head_metro_menualidad));
        menuItem.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        menuItem.setIcono(R.drawable.bandec_moficar_mensualidad);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANCambioMensualidad);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_organizacion_politica));
        menuItem.setSubtitulo(getString(R.string.subtitle_pcc));
        menuItem.setIcono(R.drawable.bandec_pcc);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANPCC);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.head_paquetes_cubacel));
        menuItem.setSubtitulo(getString(R.string.sub_compra_paquetes));
        menuItem.setIcono(R.drawable.paquetes_compra_bandec);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANPaquetesCubacel);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_reserva_ticket));
        menuItem.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        menuItem.setIcono(R.drawable.ico_ticket_reserva_bandec);
        menuItem.setType(RequestType.Post);
        // This entry's code triggers the AppLogger reset and the reservation dialog rather than a
        // direct screen.
        menuItem.setOperacion(OperationCode.BANReservasTicket);

        menuItems.add(menuItem);

        menuItem = new BankMenuItem();
        menuItem.setTitulo(getString(R.string.title_recarga_tfa));
        menuItem.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        menuItem.setIcono(R.drawable.ico_tfa_bandec);
        menuItem.setType(RequestType.Post);
        menuItem.setOperacion(OperationCode.BANRecargaTFA);

        menuItems.add(menuItem);

        // The adapter gets the list in insertion order, so the order of the blocks above is the
        // order handed to the list.
        BankMenuAdapter customAdapter = new BankMenuAdapter(context, menuItems);
        rvseguridad.setAdapter(customAdapter); // set the Adapter to RecyclerView
        // Every row routes its clicks to the onItemClickListener field, which receives the row's
        // OperationCode.
        customAdapter.setOnItemClickListener(onItemClickListener);
    }


    private void showDialogFormadePagoONAT() {
        CharSequence[] type = {"Pago por RC05", "Pago por NIT"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        builder.setSingleChoiceItems(type, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final Bundle arguments = new Bundle();
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().n();
                Fragment fragment = new BankPagoOnatFragment();
                switch (which) {
                    case 0:
                        arguments.putSerializable("HV5f28dgfj", BankPaymentType.PagoRC05);
                        break;
                    case 1:
                        arguments.putSerializable("HV5f28dgfj", BankPaymentType.PagoNIT);
                        break;
                }
                fragment.setArguments(arguments);
                ft.p(R.id.containerView, fragment).f(null).h();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

            }
        });

        AlertDialog d = builder.create();
        d.show();
    }

    /**
     * Offers three ONAT payment options. Options 0 and 1 both open OnatPaymentFragment, with
     * BankPaymentType PagoRC05 or PagoNIT under the key HV5f28dgfj. Option 2 opens
     * BankSelloTimbreFragment with only the service type. All three labels come from string
     * resources through context.
     */
    private void showDialogFormadePagoONATRCNIT() {
        CharSequence[] type = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        // Passing -1 starts with no option checked, and there is no confirm button: tapping an
        // option runs this listener and navigates right away.
        builder.setSingleChoiceItems(type, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().n();
                // Created before the switch because two of the three options use it; option 2
                // swaps in a different fragment.
                Fragment fragment = new OnatPaymentFragment();
                Bundle arguments = new Bundle();
                // Added before the switch so every option, including the stamp-duty screen,
                // receives ServiceType.BANDEC.
                arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);

                switch (which) {
                    case 0:
                        arguments.putSerializable("HV5f28dgfj", BankPaymentType.PagoRC05);
                        fragment.setArguments(arguments);
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 1:
                        arguments.putSerializable("HV5f28dgfj", BankPaymentType.PagoNIT);
                        fragment.setArguments(arguments);
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;

                    case 2:
                        // This screen gets the same Bundle, which at this point holds only the
                        // service type and no payment type.
                        fragment = new BankSelloTimbreFragment();
                        fragment.setArguments(arguments);
                        ft.p(R.id.containerView, fragment).f(null).h();

                        break;
                    default:
                        // Unknown choice: leave the dialog open
                        return;
                }

                // Reached only after one of the three cases has opened a screen, since the default
                // returns first.
                dialog.dismiss();
            }
        });
        // The handler is empty, but AlertDialog closes itself after a button press, so Salir just
        // closes the dialog without opening anything.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

            }
        });

        AlertDialog d = builder.create();
        d.show();
    }

    /**
     * Offers three ticket-reservation actions: create, delete or change date. Each maps to its own
     * fragment and BankServiceType (ReservasTicket, EliminarReservasTicket,
     * ModificarReservasTicket), sent under xSFUUb6Sbz along with ServiceType.BANDEC.
     */
    private void showDialogReservasTicket() {
        CharSequence[] type = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        // No option starts checked; tapping one navigates at once and then dismisses the dialog.
        builder.setSingleChoiceItems(type, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().n();
                Fragment fragment;
                Bundle arguments = new Bundle();
                // Put in before the switch so every action screen receives ServiceType.BANDEC.
                arguments.putSerializable("BZ3epPcqC8", ServiceType.BANDEC);
                // There is no default, so an index outside 0 to 2 opens nothing but still reaches
                // the dismiss below.
                switch (which) {
                    case 0:
                        fragment = new BankReservasTicketFragment();
                        fragment.setArguments(arguments);
                        arguments.putSerializable("xSFUUb6Sbz", BankServiceType.ReservasTicket);
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                    case 1:
                        arguments.putSerializable("xSFUUb6Sbz", BankServiceType.EliminarReservasTicket);
                        fragment = new BankEliminarReservaFragment();
                        fragment.setArguments(arguments);
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;

                    case 2:
                        arguments.putSerializable("xSFUUb6Sbz", BankServiceType.ModificarReservasTicket);
                        fragment = new BankModificarReservaFragment();
                        fragment.setArguments(arguments);
                        ft.p(R.id.containerView, fragment).f(null).h();
                        break;
                }

                // Closes the dialog once the chosen screen has been handed to the transaction.
                dialog.dismiss();
            }
        });
        // Empty handler; the dialog still closes on the button press, and no screen or AppLogger
        // value is changed here.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

            }
        });

        AlertDialog d = builder.create();
        d.show();
    }

    /**
     * Sets up the view and fields in a fixed order: inflate, take the context, find and configure
     * the list, then fill it. initData comes last because it uses both context and rvseguridad.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        rootView = inflater.inflate(R.layout.kaucjhxqfkbmd, container, false);
        // The context comes from the container view, not the hosting activity, and it is stored
        // for the adapter and the dialogs.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that its own size doesn't change when the adapter's contents change,
        // so it can skip re-measuring itself on updates.
        rvseguridad.setHasFixedSize(true);

        // A LinearLayoutManager built from a context alone lays rows out vertically, one per menu
        // entry.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);
        // Filled only now, after the layout manager is set, so the adapter and click listener are
        // attached to a fully configured list.
        initData();
        return rootView;
    }

}

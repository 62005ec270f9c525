/*
 * Shows a list of Metropolitano bank services in a RecyclerView and, when an entry is tapped,
 * opens the matching screen in the activity's containerView. onCreateView sets up the list, and
 * initData fills it with ServiceItem rows, each tied to a UssdOperation. The adapter's click
 * callback then switches on that operation. Twenty-four of the 26 entries open a fragment straight
 * away, some with a Bundle that carries ServiceCategory.Metropolitano and sometimes an AuthToken.
 * Taxes and ticket reservations first show a single-choice dialog that picks the fragment. Several
 * entries clear static SessionData fields before navigating, because that state is shared across
 * screens.
 */
package cu.fenmemex.cubacel.tr.tm.metro.services;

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

import cu.fenmemex.cubacel.tr.tm.ui.MetroPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.CierrePlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.GiroPostalFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.ElectricidadFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.GasFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.TelefonoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.PlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.PagoCreditoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.PatrimonioOfaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.CambioMensualidadFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.AguaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.banks.metro.payments.TransferenciaEfectivoFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.MultaTransitoFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.JClubFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.PccFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.PaquetesCubacelFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.RecargaBolsaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.operations.SelloTimbreFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.ReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.FormaPagoFragment;
import cu.fenmemex.cubacel.tr.tm.ui.operations.fuel.CombustibleCompraFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.RecargaMovilFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.MultaContravencionFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.RecargaPropiaFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.EliminarReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.RecargaTfaFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.ModificarReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.services.RecargaNautaFragment;
import cu.fenmemex.cubacel.tr.tm.ui.merchant.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.tm.cajaextra.PagoExternoFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.SessionData;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.PartialPaymentType;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.AuthToken;
import cu.fenmemex.cubacel.tr.tm.data.UssdOperation;
import cu.fenmemex.cubacel.tr.tm.ussd.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.ussd.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.menu.ServiceItem;
import cu.fenmemex.cubacel.tr.tm.menu.ServiceItemAdapter;
import cu.fenmemex.cubacel.tr.tm.menu.types.RequestMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the service menu; all navigation it starts goes through the hosting
 * activity's support fragment manager, so it needs an attached activity at tap time.
 */
public class MetroServicesFragment extends Fragment {

    /**
     * View inflated in onCreateView and returned to the framework; kept so initData and later code
     * can reach its children.
     */
    public View rootView;
    /**
     * Context taken from the container in onCreateView; initData, the toast and every dialog
     * builder read it, so onCreateView must run before any of them.
     */
    public Context context;
    /**
     * List that shows the service rows; it is configured in onCreateView and receives its adapter
     * in initData.
     */
    public RecyclerView rvseguridad;
    /**
     * Click callback handed to ServiceItemAdapter; the operation-based method below does all the
     * routing, while the position-based one is left empty.
     */
    public ServiceItemAdapter.OnItemClickListener onItemClickListener = new ServiceItemAdapter.OnItemClickListener() {
        // Position clicks are ignored; routing depends only on the UssdOperation the adapter
        // passes to onGetItemClick.
        @Override
        public void onItemClick(View view, int position) {

        }

        // Maps the tapped row's operation to a destination screen, either by committing a fragment
        // transaction directly or by opening a choice dialog first.
        @Override
        public void onGetItemClick(View view, UssdOperation operation) {
            // One transaction is begun per tap and shared by the direct branches; the dialog
            // listeners begin their own transaction when the user picks an option.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // A null operation falls through without navigating, showing a toast or opening a
            // dialog.
            if (operation != null) {
                switch (operation) {
                    // Taxes have three payment forms, so a dialog chooses the fragment instead of
                    // this branch.
                    case METROImpuestos:
                        showDialogFormadePagoONATRCNIT();
                        break;

                    // The fragment gets a Bundle with ServiceCategory.Metropolitano under the key
                    // DihYLghnyb, the same key every Metropolitano screen below uses.
                    case METRORecargaMovil:
                        Fragment recMovilFrag = new RecargaMovilFragment();
                        Bundle recMovilBundle = new Bundle();
                        recMovilBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        recMovilFrag.setArguments(recMovilBundle);
                        // Every direct branch ends with the same p, f, h chain on containerView,
                        // so all service screens appear in that one container.
                        transaction.p(R.id.containerView, recMovilFrag).f(null).h();
                        break;
                    // Agua and the plain branches below it pass no arguments; their fragments are
                    // created with the default constructor only.
                    case METROAgua:
                        transaction.p(R.id.containerView, new AguaFragment())
                                .f(null).h();
                        break;

                    //giro postal
                    case METROGiroPostal:
                        transaction.p(R.id.containerView, new GiroPostalFragment())
                                .f(null).h();
                        break;
                    //Elecetricidad
                    case METROElectricidad:
                        transaction.p(R.id.containerView, new ElectricidadFragment())
                                .f(null).h();
                        break;
                    //Gas
                    case METROGas:
                        transaction.p(R.id.containerView, new GasFragment())
                                .f(null).h();
                        break;
                    //Telefono
                    case METROTelefono:
                        transaction.p(R.id.containerView, new TelefonoFragment())
                                .f(null).h();

                        break;
                    case METROTransferirEfectivo:
                        transaction.p(R.id.containerView, new TransferenciaEfectivoFragment())
                                .f(null).h();
                        break;
                    // Contravention and traffic fines receive the category bundle, like mobile
                    // top-up.
                    case METROMultaContravension:
                        Fragment multaContravencionFrag = new MultaContravencionFragment();
                        Bundle mcBundle = new Bundle();
                        mcBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        multaContravencionFrag.setArguments(mcBundle);
                        transaction.p(R.id.containerView, multaContravencionFrag).f(null).h();

                        break;
                    case METROMultaTransito:
                        Fragment multaTransitoFrag = new MultaTransitoFragment();
                        Bundle mtBundle = new Bundle();
                        mtBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        multaTransitoFrag.setArguments(mtBundle);
                        transaction.p(R.id.containerView, multaTransitoFrag).f(null).h();

                        break;
                    // Fuel purchase is placed in the container with the same category bundle.
                    case METROCombustibleCompra:
                        Fragment comb = new CombustibleCompraFragment();
                        Bundle b = new Bundle();
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        comb.setArguments(b);
                        transaction.p(R.id.containerView, comb).f(null).h();

                        break;
                    case METROPagoCredito:
                        transaction.p(R.id.containerView, new PagoCreditoFragment())
                                .f(null).h();
                        break;
                    // pmoneda and pdata are cleared to 0 and "" before Caja Extra opens, so values
                    // left by an earlier flow in the shared SessionData do not carry over.
                    case METROCajaExtra:
                        SessionData.pmoneda = 0;
                        SessionData.pdata = "";
                        Fragment cajaExtraFragment = new CajaExtraFragment();
                        Bundle bundleCajaExtra = new Bundle();
                        // A second key, edKGRgXeT1, carries the AuthToken that names the
                        // operation; here it is AuthToken.CajaExtra.
                        bundleCajaExtra.putSerializable("edKGRgXeT1", AuthToken.CajaExtra);
                        bundleCajaExtra.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        cajaExtraFragment.setArguments(bundleCajaExtra);
                        transaction.p(R.id.containerView, cajaExtraFragment).f(null).h();
                        break;
                    // Cubacel packages pass AuthToken.CompraPaquetesCubacel together with the
                    // category under the two keys.
                    case METROPaquetesCubacel:
                        Fragment paqFragment = new PaquetesCubacelFragment();
                        Bundle b2 = new Bundle();
                        b2.putSerializable("edKGRgXeT1", AuthToken.CompraPaquetesCubacel);
                        b2.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        paqFragment.setArguments(b2);
                        transaction.p(R.id.containerView, paqFragment)
                                .f(null).h();
                        break;
                    // PCC gets AuthToken.PCC plus the Metropolitano category.
                    case METROPCC:
                        Fragment pccFragment = new PccFragment();
                        Bundle pccBundle = new Bundle();
                        pccBundle.putSerializable("edKGRgXeT1", AuthToken.PCC);
                        pccBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        pccFragment.setArguments(pccBundle);
                        transaction.p(R.id.containerView, pccFragment)
                                .f(null).h();
                        break;
                    // Opening and closing a fixed-term deposit, OFA and the monthly-fee change all
                    // use argument-less fragments.
                    case METROPlazoFijo:
                        transaction.p(R.id.containerView, new PlazoFijoFragment())
                                .f(null).h();
                        break;
                    case METROCierrePlazoFijo:
                        transaction.p(R.id.containerView, new CierrePlazoFijoFragment())
                                .f(null).h();
                        break;
                    case METROPatrimoniOfa:
                        transaction.p(R.id.containerView, new PatrimonioOfaFragment())
                                .f(null).h();
                        break;
                    case METROCambioMensualidad:
                        transaction.p(R.id.containerView, new CambioMensualidadFragment())
                                .f(null).h();
                        break;
                    // Ten SessionData fields are reset to 0, "", false or fresh Provincia and
                    // SucursalCadeca objects before the dialog appears, so they are cleared even
                    // if the user then leaves with Salir.
                    case METROReservasTicket:
                        SessionData.pmoneda = 0;
                        SessionData.pEntidad = "";
                        SessionData.pProvincia = new Provincia();
                        SessionData.pSucursal = "";
                        SessionData.pSucursalCadeca = new SucursalCadeca();
                        SessionData.ptipoServicio = 0;
                        SessionData.pdata = "";
                        SessionData.pIsEnviar = false;
                        SessionData.pTextoSpMisCuentas = "";
                        SessionData.pcuenta = "";

                        // The actual ticket fragment and its AuthToken are chosen inside the
                        // dialog listener.
                        showDialogReservasTicket();
                        break;
                    // Joven Club and TFA top-up each get only the category bundle.
                    case METROJClub:
                        Fragment jClubFragment = new JClubFragment();
                        Bundle bundleJClub = new Bundle();
                        bundleJClub.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        jClubFragment.setArguments(bundleJClub);
                        transaction.p(R.id.containerView, jClubFragment).f(null).h();
                        break;
                    case METRORecargaTFA:
                        Fragment recargaTfaFragment = new RecargaTfaFragment();
                        Bundle recargaTfaBundle = new Bundle();
                        recargaTfaBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        recargaTfaFragment.setArguments(recargaTfaBundle);
                        transaction.p(R.id.containerView, recargaTfaFragment).f(null).h();
                        break;
                    // External payment clears pmoneda and pdata like Caja Extra, then sends
                    // AuthToken.AGConsultarServicio with the category.
                    case METROPagoExterno:
                        SessionData.pmoneda = 0;
                        SessionData.pdata = "";
                        Fragment pagoExternoFragment = new PagoExternoFragment();
                        Bundle bundlePagoExterno = new Bundle();
                        bundlePagoExterno.putSerializable("edKGRgXeT1", AuthToken.AGConsultarServicio);
                        bundlePagoExterno.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        pagoExternoFragment.setArguments(bundlePagoExterno);
                        transaction.p(R.id.containerView, pagoExternoFragment).f(null).h();
                        break;
                    // Nauta and own-card top-ups pass the category alone and leave SessionData
                    // untouched.
                    case METRORecargaNauta:
                        Fragment recNautaFragment = new RecargaNautaFragment();
                        Bundle recNautaBundle = new Bundle();
                        recNautaBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        recNautaFragment.setArguments(recNautaBundle);
                        transaction.p(R.id.containerView, recNautaFragment).f(null).h();

                        break;
                    case METRORecargaPropia:
                        Fragment recPropFragment = new RecargaPropiaFragment();
                        Bundle recPropBundle = new Bundle();
                        recPropBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        recPropFragment.setArguments(recPropBundle);
                        transaction.p(R.id.containerView, recPropFragment).f(null).h();
                        break;
                    // Wallet top-up clears pmoneda and pdata first, but unlike Caja Extra it sends
                    // no AuthToken.
                    case METRORecargaBolsa:
                        SessionData.pmoneda = 0;
                        SessionData.pdata = "";
                        Fragment recBolsaFragment = new RecargaBolsaFragment();
                        Bundle recBolsaBundle = new Bundle();
                        recBolsaBundle.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        recBolsaFragment.setArguments(recBolsaBundle);
                        transaction.p(R.id.containerView, recBolsaFragment).f(null).h();
                        break;

                    // Every item built in initData has its own case above, so this branch runs
                    // only for an operation the adapter reports that is not listed; the toast
                    // shows the enum constant's name.
                    default:
                        Toast.makeText(context, operation.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    /**
     * Inflates the menu layout, prepares the RecyclerView and fills it; the returned view becomes
     * the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.oh7vsyehb4bfe, container, false);
        // Reads the context from the container, so a null container here would throw before the
        // list is built.
        context = container.getContext();
        rvseguridad = rootView.findViewById(R.id.drawerList);
        // The list uses a vertical LinearLayoutManager and the default animator; setHasFixedSize
        // tells RecyclerView that adapter changes do not resize the list itself.
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        rvseguridad.setHasFixedSize(true);
        RecyclerView.LayoutManager seguridadLayoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(seguridadLayoutManager);

        // Called last, because initData sets the adapter on rvseguridad and reads context, which
        // both have to be assigned by then.
        initData();
        return rootView;
    }

    /**
     * Builds the 26 menu rows in display order and binds them to rvseguridad through a new
     * ServiceItemAdapter wired to onItemClickListener.
     */
    private void initData() {
        // List order is screen order; the first row is Transferir Efectivo and the last is Recarga
        // TFA.
        List<ServiceItem> items = new ArrayList<>();
        ServiceItem item1Transferir = new ServiceItem();
        // Some titles are string literals and others come from resources; each row still sets a
        // title, subtitle, icon, type and operation.
        item1Transferir.setTitulo("Transferir Efectivo");
        item1Transferir.setSubtitulo(getString(R.string.banco_sub_transferencia));
        item1Transferir.setIcono(R.drawable.ic_transferencia_metro);
        // Every row in this list uses RequestMethod.Post.
        item1Transferir.setType(RequestMethod.Post);
        // The operation set here is what onGetItemClick switches on, so a row's behaviour is
        // changed by changing this value or that case.
        item1Transferir.setOperacion(UssdOperation.METROTransferirEfectivo);
        items.add(item1Transferir);

        ServiceItem item2TelefonoFijo = new ServiceItem();
        item2TelefonoFijo.setTitulo(getString(R.string.banco_telefono));
        item2TelefonoFijo.setSubtitulo(getString(R.string.banco_sub_telefono));
        item2TelefonoFijo.setIcono(R.drawable.ic_pago_factura_telefono_fijo_metro);
        item2TelefonoFijo.setType(RequestMethod.Post);
        item2TelefonoFijo.setOperacion(UssdOperation.METROTelefono);
        items.add(item2TelefonoFijo);

        ServiceItem item3Electricidad = new ServiceItem();
        item3Electricidad.setTitulo(getString(R.string.banco_electricidad));
        item3Electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        item3Electricidad.setIcono(R.drawable.ic_pago_factura_electricidad_metro);
        item3Electricidad.setType(RequestMethod.Post);
        item3Electricidad.setOperacion(UssdOperation.METROElectricidad);
        items.add(item3Electricidad);

        ServiceItem item4Agua = new ServiceItem();
        item4Agua.setTitulo(getString(R.string.title_service_bpa_agua));
        item4Agua.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        item4Agua.setIcono(R.drawable.ic_pago_factura_agua_metro);
        item4Agua.setType(RequestMethod.Post);
        item4Agua.setOperacion(UssdOperation.METROAgua);
        items.add(item4Agua);

        ServiceItem item5Gas = new ServiceItem();
        item5Gas.setTitulo(getString(R.string.title_service_metro_gas));
        item5Gas.setSubtitulo(getString(R.string.sub_service_metro_gas));
        item5Gas.setIcono(R.drawable.ic_pago_factura_gas_metro);
        item5Gas.setType(RequestMethod.Post);
        item5Gas.setOperacion(UssdOperation.METROGas);
        items.add(item5Gas);

        // The Impuestos row routes to showDialogFormadePagoONATRCNIT rather than to a fragment.
        ServiceItem item6Impuestos = new ServiceItem();
        item6Impuestos.setTitulo("Impuestos");
        item6Impuestos.setSubtitulo("Pagar Impuestos");
        item6Impuestos.setIcono(R.drawable.ic_pago_onat_metro);
        item6Impuestos.setType(RequestMethod.Post);
        item6Impuestos.setOperacion(UssdOperation.METROImpuestos);
        items.add(item6Impuestos);

        // The title and subtitle for mobile top-up are hard-coded text, not resources.
        ServiceItem item7Movil = new ServiceItem();
        item7Movil.setTitulo("Recarga Saldo Móvil");
        item7Movil.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        item7Movil.setIcono(R.drawable.ic_recarga_saldo_movil_metro);
        item7Movil.setType(RequestMethod.Post);
        item7Movil.setOperacion(UssdOperation.METRORecargaMovil);
        items.add(item7Movil);

        ServiceItem item8Nauta = new ServiceItem();
        item8Nauta.setTitulo(getString(R.string.title_recarga_nauta));
        item8Nauta.setSubtitulo(getString(R.string.sub_recarga_nauta));
        item8Nauta.setIcono(R.drawable.ic_pago_nauta_hogar_metro);
        item8Nauta.setType(RequestMethod.Post);
        item8Nauta.setOperacion(UssdOperation.METRORecargaNauta);
        items.add(item8Nauta);

        ServiceItem item9Giro = new ServiceItem();
        item9Giro.setTitulo(getString(R.string.title_giro_postal));
        item9Giro.setSubtitulo(getString(R.string.sub_giro_postal));
        item9Giro.setIcono(R.drawable.ic_enviar_giro_metro);
        item9Giro.setType(RequestMethod.Post);
        item9Giro.setOperacion(UssdOperation.METROGiroPostal);
        items.add(item9Giro);

        ServiceItem item10Externo = new ServiceItem();
        item10Externo.setTitulo(getString(R.string.title_pago_externo));
        item10Externo.setSubtitulo(getString(R.string.sub_pago_externo));
        item10Externo.setIcono(R.drawable.ic_pago_linea_metro);
        item10Externo.setType(RequestMethod.Post);
        item10Externo.setOperacion(UssdOperation.METROPagoExterno);
        items.add(item10Externo);

        ServiceItem item11Tarjeta = new ServiceItem();
        item11Tarjeta.setTitulo(getString(R.string.hint_recarga_propia));
        item11Tarjeta.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        item11Tarjeta.setIcono(R.drawable.ic_recarga_tarjeta_propia_metro);
        item11Tarjeta.setType(RequestMethod.Post);
        item11Tarjeta.setOperacion(UssdOperation.METRORecargaPropia);
        items.add(item11Tarjeta);

        ServiceItem item12JClub = new ServiceItem();
        item12JClub.setTitulo(getString(R.string.title_jclub));
        item12JClub.setSubtitulo(getString(R.string.sub_jclub));
        item12JClub.setIcono(R.drawable.ic_pago_joven_club_metro);
        item12JClub.setType(RequestMethod.Post);
        item12JClub.setOperacion(UssdOperation.METROJClub);
        items.add(item12JClub);

        // Both fixed-term deposit rows use literal titles and subtitles.
        ServiceItem item13PlazoFijo = new ServiceItem();
        item13PlazoFijo.setTitulo("Depósito a Plazo Fijo");
        item13PlazoFijo.setSubtitulo("Apertura depósito a plazo fijo");
        item13PlazoFijo.setIcono(R.drawable.ic_abrir_plazo_fij_metro);
        item13PlazoFijo.setType(RequestMethod.Post);
        item13PlazoFijo.setOperacion(UssdOperation.METROPlazoFijo);
        items.add(item13PlazoFijo);

        ServiceItem item14Cierre = new ServiceItem();
        item14Cierre.setTitulo("Cerrar Depósito a Plazo Fijo");
        item14Cierre.setSubtitulo("Cierre de depósito a plazo fijo");
        item14Cierre.setIcono(R.drawable.ic_cerrar_plazo_fijo_metro);
        item14Cierre.setType(RequestMethod.Post);
        item14Cierre.setOperacion(UssdOperation.METROCierrePlazoFijo);
        items.add(item14Cierre);

        ServiceItem item15Contravencion = new ServiceItem();
        item15Contravencion.setTitulo(getString(R.string.tx_title_contravencion));
        item15Contravencion.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        item15Contravencion.setIcono(R.drawable.ic_pago_multa_contravencion_metro);
        item15Contravencion.setType(RequestMethod.Post);
        item15Contravencion.setOperacion(UssdOperation.METROMultaContravension);
        items.add(item15Contravencion);

        ServiceItem item16Transito = new ServiceItem();
        item16Transito.setTitulo(getString(R.string.tx_title_transito));
        item16Transito.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        item16Transito.setIcono(R.drawable.ic_pago_multa_transito_metro);
        item16Transito.setType(RequestMethod.Post);
        item16Transito.setOperacion(UssdOperation.METROMultaTransito);
        items.add(item16Transito);

        ServiceItem item17Cupon = new ServiceItem();
        item17Cupon.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        item17Cupon.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        item17Cupon.setIcono(R.drawable.ic_compra_cupon_combustible_metro);
        item17Cupon.setType(RequestMethod.Post);
        item17Cupon.setOperacion(UssdOperation.METROCombustibleCompra);
        items.add(item17Cupon);

        ServiceItem item18Credito = new ServiceItem();
        item18Credito.setTitulo(getString(R.string.title_service_bpa_amortizar));
        item18Credito.setSubtitulo(getString(R.string.sub_service_bpa_amortizar));
        item18Credito.setIcono(R.drawable.ic_amortizar_credito_metro);
        item18Credito.setType(RequestMethod.Post);
        item18Credito.setOperacion(UssdOperation.METROPagoCredito);
        items.add(item18Credito);

        // Caja Extra is the row whose branch clears pmoneda and pdata and sends
        // AuthToken.CajaExtra.
        ServiceItem item19CajaExtra = new ServiceItem();
        item19CajaExtra.setTitulo(getString(R.string.title_caja_extra));
        item19CajaExtra.setSubtitulo(getString(R.string.subtitle_caja_extra));
        item19CajaExtra.setIcono(R.drawable.ic_caja_extra_metro);
        item19CajaExtra.setType(RequestMethod.Post);
        item19CajaExtra.setOperacion(UssdOperation.METROCajaExtra);
        items.add(item19CajaExtra);

        ServiceItem item20RecargaBolsa = new ServiceItem();
        item20RecargaBolsa.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        item20RecargaBolsa.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        item20RecargaBolsa.setIcono(R.drawable.ic_recargar_monedero_metro);
        item20RecargaBolsa.setType(RequestMethod.Post);
        item20RecargaBolsa.setOperacion(UssdOperation.METRORecargaBolsa);
        items.add(item20RecargaBolsa);

        ServiceItem item21Ofa = new ServiceItem();
        item21Ofa.setTitulo(getString(R.string.tx_head_patrimonio2));
        item21Ofa.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        item21Ofa.setIcono(R.drawable.ic_ofa_metro);
        item21Ofa.setType(RequestMethod.Post);
        item21Ofa.setOperacion(UssdOperation.METROPatrimoniOfa);
        items.add(item21Ofa);

        ServiceItem item22Mensualidad = new ServiceItem();
        item22Mensualidad.setTitulo(getString(R.string.tx_head_metro_menualidad));
        item22Mensualidad.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        item22Mensualidad.setIcono(R.drawable.ic_cambio_mensualidad_metro);
        item22Mensualidad.setType(RequestMethod.Post);
        item22Mensualidad.setOperacion(UssdOperation.METROCambioMensualidad);
        items.add(item22Mensualidad);

        ServiceItem item23Pcc = new ServiceItem();
        item23Pcc.setTitulo(getString(R.string.title_organizacion_politica));
        item23Pcc.setSubtitulo(getString(R.string.subtitle_pcc));
        item23Pcc.setIcono(R.drawable.ic_pago_organizaciones_masa_metro);
        item23Pcc.setType(RequestMethod.Post);
        item23Pcc.setOperacion(UssdOperation.METROPCC);
        items.add(item23Pcc);


        ServiceItem item24CompraPaquetes = new ServiceItem();
        item24CompraPaquetes.setTitulo(getString(R.string.head_paquetes_cubacel));
        item24CompraPaquetes.setSubtitulo(getString(R.string.sub_compra_paquetes));
        item24CompraPaquetes.setIcono(R.drawable.ic_compra_paquetes_metro);
        item24CompraPaquetes.setType(RequestMethod.Post);
        item24CompraPaquetes.setOperacion(UssdOperation.METROPaquetesCubacel);
        items.add(item24CompraPaquetes);

        // The ticket row triggers the SessionData reset and showDialogReservasTicket.
        ServiceItem item25Ticket = new ServiceItem();
        item25Ticket.setTitulo(getString(R.string.title_reserva_ticket));
        item25Ticket.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        item25Ticket.setIcono(R.drawable.ic_compra_miturno_metro);
        item25Ticket.setType(RequestMethod.Post);
        item25Ticket.setOperacion(UssdOperation.METROReservasTicket);
        items.add(item25Ticket);

        ServiceItem item26RecargaTFA = new ServiceItem();
        item26RecargaTFA.setTitulo(getString(R.string.title_recarga_tfa));
        item26RecargaTFA.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        item26RecargaTFA.setIcono(R.drawable.ic_pago_tfa_metro);
        item26RecargaTFA.setType(RequestMethod.Post);
        item26RecargaTFA.setOperacion(UssdOperation.METRORecargaTFA);
        items.add(item26RecargaTFA);

        // The adapter gets the list and the fragment's context; the listener is registered after
        // setAdapter, and both happen before onCreateView returns.
        ServiceItemAdapter adapter = new ServiceItemAdapter(context, items);
        rvseguridad.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
    }




    /**
     * Offers three payment forms and commits one fragment to containerView for the chosen index.
     * Index 0 gives FormaPagoFragment with PagoRC05, index 1 gives FormaPagoFragment with PagoNIT,
     * and index 2 gives SelloTimbreFragment.
     */
    private void showDialogFormadePagoONATRCNIT() {
        //Dialogo para escoger la forma de pago
        String[] listItems = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci),
                context.getString(R.string.tx_sello_timbre)};
        // The dialog is built on the stored context, so this needs onCreateView to have run.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        // Checked item -1 leaves nothing preselected, so the first tap on any option fires this
        // listener.
        builder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A fresh Bundle and fragment are made inside each case, so nothing is shared
                // between taps.
                Bundle b;
                Fragment frag;
                // Each option tap begins its own transaction on the activity's fragment manager.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                switch (which) {
                    case 0:
                        //RC04

                        b = new Bundle();
                        frag = new FormaPagoFragment();
                        // The payment type goes under the key dAVnGAVGru and the category under
                        // DihYLghnyb; the second option differs only in
                        // PartialPaymentType.PagoNIT.
                        b.putSerializable("dAVnGAVGru", PartialPaymentType.PagoRC05);
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag)
                                .f(null).h();

                        break;

                    case 1:
                        //NIT-CI

                        b = new Bundle();
                        frag = new FormaPagoFragment();
                        b.putSerializable("dAVnGAVGru", PartialPaymentType.PagoNIT);
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag)
                                .f(null).h();

                        break;
                    // The stamp option passes only the category, with no payment type.
                    case 2:
                        b = new Bundle();
                        frag = new SelloTimbreFragment();
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag).f(null)
                                .h();

                        break;
                    // With three items, which is always 0 to 2 for list taps; any other value
                    // returns before dismiss, which leaves the dialog open.
                    default:
                        return;
                }

                // The dialog is dismissed only after a fragment has been committed.
                dialog.dismiss();
            }
        });

        // Salir has an empty listener; AlertDialog closes on a button press by itself, so this
        // simply exits without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Shows three OFA option labels but routes them the same way as the tax dialog: 0 to
     * FormaPagoFragment with PagoRC05, 1 to FormaPagoFragment with PagoNIT, and 2 to
     * SelloTimbreFragment.
     */
    private void showDialogOFA() {
        //Dialogo para escoger la opcion de OFA
        String[] listItems = {context.getString(R.string.tx_ofa_visitas), context.getString(R.string.tx_ofa_contribuciones),
                context.getString(R.string.tx_ofa_aportes)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        builder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Here one Bundle is created before the switch and filled by whichever case runs.
                Bundle b = new Bundle();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                Fragment frag;
                switch (which) {
                    case 0:
                        //RC04

                        frag = new FormaPagoFragment();
                        b.putSerializable("dAVnGAVGru", PartialPaymentType.PagoRC05);
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag)
                                .f(null).h();

                        break;

                    case 1:
                        //NIT-CI
                        frag = new FormaPagoFragment();
                        b.putSerializable("dAVnGAVGru", PartialPaymentType.PagoNIT);
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag)
                                .f(null).h();

                        break;
                    case 2:
                        frag = new SelloTimbreFragment();
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag)
                                .f(null).h();
                        break;
                    // Values outside 0 to 2 return early, leaving the dialog open, as in the tax
                    // dialog.
                    default:
                        return;
                }

                dialog.dismiss();
            }
        });

        // Salir closes the dialog with no further action.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lets the user reserve, delete or reschedule a ticket, opening ReservaTicketFragment,
     * EliminarReservaTicketFragment or ModificarReservaTicketFragment. Each gets the Metropolitano
     * category and an AuthToken for that action under edKGRgXeT1.
     */
    private void showDialogReservasTicket() {
        //Dialogo para escoger la operacion de reserva
        String[] listItems = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket),
                context.getString(R.string.opcion_cambiar_fecha_ticket)};
        // Built on the stored context after the SessionData reset in the click handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As in the other dialogs, each selection begins its own transaction.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                Fragment frag;
                Bundle b;
                switch (which) {
                    case 0:
                        // The reserve option uses AuthToken.ReservasTicket; in this case the token
                        // is put into the bundle after setArguments has been called with it.
                        frag = new ReservaTicketFragment();
                        b = new Bundle();
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);
                        frag.setArguments(b);
                        b.putSerializable("edKGRgXeT1", AuthToken.ReservasTicket);

                        transaction.p(R.id.containerView, frag)
                                .f(null).h();

                        break;

                    // The delete option sends AuthToken.EliminarReservasTicket.
                    case 1:
                        b = new Bundle();
                        frag = new EliminarReservaTicketFragment();
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        b.putSerializable("edKGRgXeT1", AuthToken.EliminarReservasTicket);
                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag)
                                .f(null).h();

                        break;
                    // The reschedule option sends AuthToken.ModificarReservasTicket.
                    case 2:
                        b = new Bundle();
                        frag = new ModificarReservaTicketFragment();
                        b.putSerializable("DihYLghnyb", ServiceCategory.Metropolitano);

                        b.putSerializable("edKGRgXeT1", AuthToken.ModificarReservasTicket);
                        frag.setArguments(b);
                        transaction.p(R.id.containerView, frag).f(null)
                                .h();

                        break;

                }

                // This switch has no default, so dismiss runs for any index, even one that matched
                // no case and committed nothing.
                dialog.dismiss();
            }
        });

        // Salir closes the dialog without navigating; the SessionData fields cleared before it
        // opened stay cleared.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // create and show run on every ticket tap, so each tap opens a new dialog.
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}

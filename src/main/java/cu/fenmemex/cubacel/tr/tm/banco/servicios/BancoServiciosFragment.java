/*
 * Shows a list of banking and payment services and opens the matching screen when one is chosen.
 * onCreateView inflates the layout, sets up the RecyclerView and stores the context, and only then
 * calls initData. initData builds nineteen MenuItem2 entries and hands them to a ServiceAdapter
 * together with onItemClickListener. When the adapter reports an OperationCode, onGetItemClick
 * creates the screen for that code, fills its argument Bundle when the screen needs one, and runs
 * the p/f/h chain on a new transaction aimed at R.id.containerView. The tax entry first shows a
 * single-choice dialog, which picks between two screens and a payment type.
 */
package cu.fenmemex.cubacel.tr.tm.banco.servicios;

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

import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.model.PaymentType;
import cu.fenmemex.cubacel.tr.tm.model.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.PagoEstado;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.ServiceAdapter;
import cu.fenmemex.cubacel.tr.tm.adapter.http.HttpMetodo;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.screens.banking.MultaContravencionFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.RecargaNautaFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.PccFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.PaquetesCubacelFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.JClubFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.OnatFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.RecargaMovilFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.MultaTransitoFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.RecargaBolsaFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.RecargaPropiaFragment;
import cu.fenmemex.cubacel.tr.tm.screens.payments.fuel.CombustibleCompraFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.ReservaTicketFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banking.OnatFormFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.CierrePlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.TransferenciaEfectivoFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.AguaFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.ElectricityPaymentFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.GiroPostalFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.PatrimonioOfaFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.PlazoFijoFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.GasFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.PagoCreditoFragment;
import cu.fenmemex.cubacel.tr.tm.electricity.TelefonoFragment;
import cu.fenmemex.cubacel.tr.tm.screens.banco.menu.transfers.CambioMensualidadFragment;
import cu.fenmemex.cubacel.tr.tm.screens.BaseTransferFragment;
import cu.fenmemex.cubacel.tr.tm.screens.external.PagoExternoFragment;
import cu.fenmemex.cubacel.tr.tm.screens.external.CajaExtraFragment;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no data of its own beyond the view-related fields below. Every screen it opens comes from
 * a new transaction begun on the hosting activity's support fragment manager, always with
 * R.id.containerView as the target id.
 */
public class BancoServiciosFragment extends Fragment {

    /**
     * Holds the view inflated in onCreateView, which is also the view that method returns; the
     * RecyclerView is looked up inside it.
     */
    public View rootView;

    /**
     * Set from the container in onCreateView and read by initData for the adapter, by the dialog
     * for its builder and labels, and by the fallback Toast. It is null until onCreateView runs,
     * so none of those paths may run earlier.
     */
    public Context context;
    /**
     * The RecyclerView with id drawerList that shows the service entries; onCreateView configures
     * and assigns it before initData gives it an adapter.
     */
    public RecyclerView rvseguridad;

    /**
     * Every entry is built the same way: title, subtitle, icon, HttpMetodo.Post and an
     * OperationCode, then add. The OperationCode decides which screen opens, because
     * onGetItemClick switches on it, and each of the nineteen codes set here has a case there. To
     * add a service, add an entry here and a matching case in onGetItemClick; a code with no case
     * there ends at the Toast.
     */
    private void initData() {
        // Entries are appended in the order they appear below, and the finished list is handed to
        // the adapter once at the end of this method.
        List<MenuItem2> servicios = new ArrayList<>();

        /**
         * Transferir efectivo
         */
        String titulo = "Transferir Efectivo";
        // The title here is a literal while the subtitle comes from resources, so only the
        // subtitle follows the device language. The tax and mobile top-up entries further down use
        // literals for both strings.
        String subtitulo = getString(R.string.banco_sub_transferencia);
        MenuItem2 transferirEfectivo = new MenuItem2();
        transferirEfectivo.setTitulo(titulo);
        transferirEfectivo.setSubtitulo(subtitulo);
        transferirEfectivo.setIcono(R.drawable.banco_bfi_transferir);
        // Every entry in this method gets HttpMetodo.Post. The click handler receives only the
        // view and the operation code, so it never reads this value.
        transferirEfectivo.setType(HttpMetodo.Post);
        // onGetItemClick matches on this code; BFITransferirEfectivo leads to
        // TransferenciaEfectivoFragment, which is created with no arguments.
        transferirEfectivo.setOperacion(OperationCode.BFITransferirEfectivo);
        servicios.add(transferirEfectivo);

        /**
         * telefono
         */
        titulo = getString(R.string.banco_telefono);
        subtitulo = getString(R.string.banco_sub_telefono);
        MenuItem2 telefono = new MenuItem2();
        telefono.setTitulo(titulo);
        telefono.setSubtitulo(subtitulo);
        telefono.setIcono(R.drawable.banco_bfi_telefono);
        telefono.setType(HttpMetodo.Post);
        // Leads to TelefonoFragment, another screen opened without a Bundle.
        telefono.setOperacion(OperationCode.BFITelefono);
        servicios.add(telefono);
        /**
         * electricidad
         */
        titulo = getString(R.string.banco_electricidad);
        subtitulo = getString(R.string.banco_sub_electricidad);
        MenuItem2 electricidad = new MenuItem2();
        electricidad.setTitulo(titulo);
        electricidad.setSubtitulo(subtitulo);
        electricidad.setIcono(R.drawable.banco_bfi_electricidad);
        electricidad.setType(HttpMetodo.Post);
        // Leads to ElectricityPaymentFragment, opened without arguments like the water and gas
        // entries that follow.
        electricidad.setOperacion(OperationCode.BFIElectricidad);
        servicios.add(electricidad);

        /**
         * agua
         */
        titulo = getString(R.string.title_service_bpa_agua);
        subtitulo = getString(R.string.sub_service_bpa_agua);
        MenuItem2 agua = new MenuItem2();
        agua.setTitulo(titulo);
        agua.setSubtitulo(subtitulo);
        agua.setIcono(R.drawable.banco_bfi_agua);
        agua.setType(HttpMetodo.Post);
        agua.setOperacion(OperationCode.BFIAgua);
        servicios.add(agua);

        /**
         * Gas
         */
        titulo = getString(R.string.title_service_metro_gas);
        subtitulo = getString(R.string.sub_service_metro_gas);
        MenuItem2 gas = new MenuItem2();
        gas.setTitulo(titulo);
        gas.setSubtitulo(subtitulo);
        gas.setIcono(R.drawable.banco_bfi_gas);
        gas.setType(HttpMetodo.Post);
        gas.setOperacion(OperationCode.BFIGas);
        servicios.add(gas);

        /**
         * IMPUESTOS
         */
        titulo = "Impuestos";
        subtitulo = "Pagar Impuestos";
        MenuItem2 impuestos = new MenuItem2();
        impuestos.setTitulo(titulo);
        impuestos.setSubtitulo(subtitulo);
        // This entry does not map straight to a screen. BFIImpuestos makes the click handler open
        // the payment-form dialog, and that dialog then picks the screen.
        impuestos.setIcono(R.drawable.banco_metro_onat);
        impuestos.setType(HttpMetodo.Post);
        impuestos.setOperacion(OperationCode.BFIImpuestos);
        servicios.add(impuestos);

        /**
         * Recarga Saldo movil
         */
        titulo = "Recarga Saldo Móvil";
        // Both strings are literals, so neither follows the device language.
        subtitulo = "Recargar saldo del móvil con cuenta bancaria";
        MenuItem2 recargaSaldoMovil = new MenuItem2();
        recargaSaldoMovil.setTitulo(titulo);
        recargaSaldoMovil.setSubtitulo(subtitulo);
        recargaSaldoMovil.setIcono(R.drawable.banco_bfi_recarga_saldo_movil);
        recargaSaldoMovil.setType(HttpMetodo.Post);
        // Leads to RecargaMovilFragment, which receives ServiceType.BFI in its arguments.
        recargaSaldoMovil.setOperacion(OperationCode.BFIRecargaMovil);
        servicios.add(recargaSaldoMovil);


        // From here on the entries carry no block comment, but each still uses the same five
        // setters followed by add.
        titulo = getString(R.string.title_recarga_nauta);
        subtitulo = getString(R.string.sub_recarga_nauta);
        MenuItem2 recargaNauta = new MenuItem2();
        recargaNauta.setTitulo(titulo);
        recargaNauta.setSubtitulo(subtitulo);
        recargaNauta.setIcono(R.drawable.banco_metro_nauta);
        recargaNauta.setType(HttpMetodo.Post);
        recargaNauta.setOperacion(OperationCode.BFIRecargaNauta);
        servicios.add(recargaNauta);

        titulo = getString(R.string.title_giro_postal);
        subtitulo = getString(R.string.sub_giro_postal);
        MenuItem2 giroPostal = new MenuItem2();
        giroPostal.setTitulo(titulo);
        giroPostal.setSubtitulo(subtitulo);
        giroPostal.setIcono(R.drawable.banco_metro_giro);
        giroPostal.setType(HttpMetodo.Post);
        giroPostal.setOperacion(OperationCode.BFIGiroPostal);
        servicios.add(giroPostal);

        titulo = getString(R.string.title_pago_externo);
        subtitulo = getString(R.string.sub_pago_externo);
        MenuItem2 pagoExterno = new MenuItem2();
        pagoExterno.setTitulo(titulo);
        pagoExterno.setSubtitulo(subtitulo);
        pagoExterno.setIcono(R.drawable.banco_metro_compra);
        pagoExterno.setType(HttpMetodo.Post);
        // The click for this code also resets the shared PagoEstado fields before
        // PagoExternoFragment is created.
        pagoExterno.setOperacion(OperationCode.BFIPagoExterno);
        servicios.add(pagoExterno);

        titulo = getString(R.string.hint_recarga_propia);
        subtitulo = getString(R.string.hint_subtitle_recarga_propia);
        MenuItem2 recargaPropia = new MenuItem2();
        recargaPropia.setTitulo(titulo);
        recargaPropia.setSubtitulo(subtitulo);
        recargaPropia.setIcono(R.drawable.banco_bfi_recarga_propia);
        recargaPropia.setType(HttpMetodo.Post);
        // Leads to RecargaPropiaFragment, which receives only ServiceType.BFI.
        recargaPropia.setOperacion(OperationCode.BFIRecargaPropia);
        servicios.add(recargaPropia);

        titulo = getString(R.string.title_jclub);
        subtitulo = getString(R.string.sub_jclub);
        MenuItem2 jclub = new MenuItem2();
        jclub.setTitulo(titulo);
        jclub.setSubtitulo(subtitulo);
        jclub.setIcono(R.drawable.banco_metro_jclub);
        jclub.setType(HttpMetodo.Post);
        jclub.setOperacion(OperationCode.BFIJClub);
        servicios.add(jclub);

        titulo = getString(R.string.tx_title_contravencion);
        subtitulo = getString(R.string.tx_subtitle_contravencion);
        MenuItem2 multaContravencion = new MenuItem2();
        multaContravencion.setTitulo(titulo);
        multaContravencion.setSubtitulo(subtitulo);
        multaContravencion.setIcono(R.drawable.banco_metro_multa_contravencion);
        multaContravencion.setType(HttpMetodo.Post);
        // The constant is spelled BFIMultaContravension, and the switch case uses the same
        // spelling, so any rename must change both places.
        multaContravencion.setOperacion(OperationCode.BFIMultaContravension);
        servicios.add(multaContravencion);

        titulo = getString(R.string.tx_title_transito);
        subtitulo = getString(R.string.tx_subtitle_transtito);
        MenuItem2 multaTransito = new MenuItem2();
        multaTransito.setTitulo(titulo);
        multaTransito.setSubtitulo(subtitulo);
        multaTransito.setIcono(R.drawable.banco_metro_multa_transito);
        multaTransito.setType(HttpMetodo.Post);
        multaTransito.setOperacion(OperationCode.BFIMultaTransito);
        servicios.add(multaTransito);

        titulo = getString(R.string.tx_title_compra_cupon_combustible);
        subtitulo = getString(R.string.tx_subtitle_compra_cupon_combustible);
        MenuItem2 combustibleCompra = new MenuItem2();
        combustibleCompra.setTitulo(titulo);
        combustibleCompra.setSubtitulo(subtitulo);
        combustibleCompra.setIcono(R.drawable.banco_metro_pago_cupon_combustible);
        combustibleCompra.setType(HttpMetodo.Post);
        combustibleCompra.setOperacion(OperationCode.BFICombustibleCompra);
        servicios.add(combustibleCompra);

        titulo = getString(R.string.title_recarga_bolsa_cup);
        subtitulo = getString(R.string.subtitle_recarga_bolsa_cup);
        MenuItem2 recargaBolsa = new MenuItem2();
        recargaBolsa.setTitulo(titulo);
        recargaBolsa.setSubtitulo(subtitulo);
        recargaBolsa.setIcono(R.drawable.banco_bfi_recarga_wallet);
        recargaBolsa.setType(HttpMetodo.Post);
        // The click for this code resets PagoEstado as well, just as for BFIPagoExterno.
        recargaBolsa.setOperacion(OperationCode.BFIRecargaBolsa);
        servicios.add(recargaBolsa);

        titulo = getString(R.string.tx_head_patrimonio);
        subtitulo = getString(R.string.tx_sub_patrimonio);
        MenuItem2 patrimonio = new MenuItem2();
        patrimonio.setTitulo(titulo);
        patrimonio.setSubtitulo(subtitulo);
        patrimonio.setIcono(R.drawable.metro_pago_ofa_arr_v5);
        patrimonio.setType(HttpMetodo.Post);
        // The constant is spelled BFIPatrimoniOfa; it leads to PatrimonioOfaFragment, which is
        // opened without arguments.
        patrimonio.setOperacion(OperationCode.BFIPatrimoniOfa);
        servicios.add(patrimonio);

        titulo = getString(R.string.title_organizacion_politica);
        subtitulo = getString(R.string.subtitle_pcc);
        MenuItem2 pcc = new MenuItem2();
        pcc.setTitulo(titulo);
        pcc.setSubtitulo(subtitulo);
        pcc.setIcono(R.drawable.banco_bfi_pcc);
        pcc.setType(HttpMetodo.Post);
        pcc.setOperacion(OperationCode.BFIPCC);
        servicios.add(pcc);

        titulo = getString(R.string.head_paquetes_cubacel);
        subtitulo = getString(R.string.sub_compra_paquetes);
        MenuItem2 paquetes = new MenuItem2();
        paquetes.setTitulo(titulo);
        paquetes.setSubtitulo(subtitulo);
        paquetes.setIcono(R.drawable.banco_bfi_compra_paquetes);
        paquetes.setType(HttpMetodo.Post);
        // The last entry added, so it is the last item in the list given to the adapter.
        paquetes.setOperacion(OperationCode.BFIPaquetesCubacel);
        servicios.add(paquetes);

        // Created only after all nineteen entries are in the list, using the context stored by
        // onCreateView.
        ServiceAdapter adapter = new ServiceAdapter(context, servicios);
        rvseguridad.setAdapter(adapter);
        // onItemClickListener is an instance field with an initializer, so it already exists when
        // onCreateView calls this method.
        adapter.setOnItemClickListener(onItemClickListener);

    }

    /**
     * The listener shared with the adapter. Only onGetItemClick acts on a click, turning an
     * OperationCode into a screen.
     */
    public ServiceAdapter.OnItemClickListener onItemClickListener = new ServiceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }

        // Screens are opened in two ways. BaseTransferFragment subclasses are created with no
        // arguments. The other screens get a Bundle that always carries ServiceType.BFI under one
        // key and, for some, an OperationType under a second key. Every case returns right after
        // its transaction chain, or after opening the dialog, so only codes with no case reach the
        // Toast at the end.
        @Override
        public void onGetItemClick(View view, OperationCode operation) {
            // A new transaction is begun on every call, even before the null check. getActivity()
            // is used directly, so the fragment must be attached to an activity when a click
            // arrives.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // fragment and bundle stay null unless a case that passes arguments fills them.
            Fragment fragment = null;
            // Holds the screens that are opened without a Bundle.
            BaseTransferFragment baseTransferFragment;
            Bundle bundle = null;

            // Stops here on a null code, because switching on a null enum value throws a
            // NullPointerException.
            if (operation == null) return;

            switch (operation) {
                // The argument-free pattern: create the BaseTransferFragment subclass and run the
                // p/f/h chain with R.id.containerView and null. The same shape repeats for
                // telephone, electricity, water, gas, money order, fixed-term deposit, credit
                // payment, heritage and monthly-change screens.
                case BFITransferirEfectivo:
                    baseTransferFragment = new TransferenciaEfectivoFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    // Returning here keeps control from falling to the next case and from reaching
                    // the Toast after the switch.
                    return;

                case BFITelefono:
                    baseTransferFragment = new TelefonoFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFIElectricidad:
                    baseTransferFragment = new ElectricityPaymentFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFIAgua:
                    baseTransferFragment = new AguaFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFIGas:
                    baseTransferFragment = new GasFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                // Taxes open no screen directly. The dialog chooses the screen and begins its own
                // transaction once an option is tapped.
                case BFIImpuestos:
                    showDialogFormadePagoONATRCNIT();
                    return;

                // The Bundle pattern: create the Fragment, put ServiceType.BFI under the
                // service-type key, attach the arguments, then run the same transaction chain.
                case BFIRecargaMovil:
                    fragment = new RecargaMovilFragment();
                    bundle = new Bundle();
                    // Every screen that takes arguments gets ServiceType.BFI under this key
                    // string. The receiving screen must read the very same key, so the string must
                    // not change on only one side.
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFIPagoExterno:
                    // Clears the shared static payment fields, setting pmoneda to 0 and clearing
                    // pdata, before the screen opens, so values left by an earlier flow do not
                    // carry over. CajaExtra and RecargaBolsa do the same reset.
                    PagoEstado.pmoneda = 0;
                    PagoEstado.pdata = "";
                    fragment = new PagoExternoFragment();
                    bundle = new Bundle();
                    // Besides the service type, this screen gets OperationType.PagoExterno under a
                    // second key. CajaExtra, PCC, PaquetesCubacel and ReservasTicket use that key
                    // the same way, each with its own OperationType.
                    bundle.putSerializable("nGt226yaBJ", OperationType.PagoExterno);
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                // Only the service type is passed here; no OperationType.
                case BFIRecargaNauta:
                    fragment = new RecargaNautaFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFIGiroPostal:
                    baseTransferFragment = new GiroPostalFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFIRecargaPropia:
                    fragment = new RecargaPropiaFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;


                case BFIJClub:
                    fragment = new JClubFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFIPlazoFijo:
                    baseTransferFragment = new PlazoFijoFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFICierrePlazoFijo:
                    baseTransferFragment = new CierrePlazoFijoFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                // Same Bundle pattern with only ServiceType.BFI, shared by the traffic-fine and
                // fuel-purchase cases below.
                case BFIMultaContravension:
                    fragment = new MultaContravencionFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFIMultaTransito:
                    fragment = new MultaTransitoFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFICombustibleCompra:
                    fragment = new CombustibleCompraFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFICajaExtra:
                    // Same PagoEstado reset as for BFIPagoExterno, followed by
                    // OperationType.CajaExtra in the arguments.
                    PagoEstado.pmoneda = 0;
                    PagoEstado.pdata = "";
                    fragment = new CajaExtraFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("nGt226yaBJ", OperationType.CajaExtra);
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFIPagoCredito:
                    baseTransferFragment = new PagoCreditoFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFIRecargaBolsa:
                    // RecargaBolsa also gets the PagoEstado reset but no OperationType, only the
                    // service type.
                    PagoEstado.pmoneda = 0;
                    PagoEstado.pdata = "";
                    fragment = new RecargaBolsaFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;


                case BFIPatrimoniOfa:
                    baseTransferFragment = new PatrimonioOfaFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFICambioMensualidad:
                    baseTransferFragment = new CambioMensualidadFragment();
                    transaction
                            .p(R.id.containerView, baseTransferFragment)
                            .f(null)
                            .h();
                    return;

                case BFIPCC:
                    fragment = new PccFragment();
                    bundle = new Bundle();
                    // The OperationType here is PCC, placed under the same second key used by the
                    // other screens that take one.
                    bundle.putSerializable("nGt226yaBJ", OperationType.PCC);
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFIPaquetesCubacel:
                    fragment = new PaquetesCubacelFragment();
                    bundle = new Bundle();
                    // The OperationType is CompraPaquetesCubacel, whose name differs from the
                    // operation code BFIPaquetesCubacel; the receiving screen gets this value, not
                    // the code.
                    bundle.putSerializable("nGt226yaBJ", OperationType.CompraPaquetesCubacel);
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;

                case BFIReservasTicket:
                    fragment = new ReservaTicketFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("nGt226yaBJ", OperationType.ReservasTicket);
                    bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                    fragment.setArguments(bundle);
                    transaction
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                    return;
            }

            // Operation without a screen in this menu
            Toast.makeText(context, operation.toString(), Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Offers three tax payment forms as a single-choice list with nothing preselected, which is
     * what -1 means. Tapping an option opens a screen right away and closes the dialog, with no
     * confirm step. Options 0 and 1 open OnatFormFragment with PaymentType.PagoRC05 and
     * PaymentType.PagoNIT respectively, and option 2 opens OnatFragment with only ServiceType.BFI.
     */
    private void showDialogFormadePagoONATRCNIT() {
        // The order of these labels sets the index that onClick switches on, so reordering them
        // changes which screen each label opens.
        final CharSequence[] radio_items = {
                context.getString(R.string.tx_onat_nit_rc04),
                context.getString(R.string.tx_onat_nit_ci),
                context.getString(R.string.tx_sello_timbre)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is a literal, so it does not follow the device language.
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        builder.setSingleChoiceItems(radio_items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // A new Bundle and transaction are made on each tap. For example, tapping the
                // second label gives item 1, which passes PagoNIT to OnatFormFragment.
                Bundle bundle = new Bundle();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment;
                // An index outside 0 to 2 matches no case, so nothing is opened and the dialog
                // stays on screen.
                switch (item) {
                    case 0:
                        fragment = new OnatFormFragment();
                        bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                        // The payment type goes under a third key of its own, next to the
                        // service-type key used by every screen.
                        bundle.putSerializable("eLinYhRW49", PaymentType.PagoRC05);
                        fragment.setArguments(bundle);

                        transaction.p(R.id.containerView, fragment)
                                .f(null)
                                .h();
                        // Dismissed right after the transaction chain runs, so the dialog goes
                        // away once the screen has been requested.
                        dialog.dismiss();
                        break;
                    case 1:
                        fragment = new OnatFormFragment();
                        bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                        bundle.putSerializable("eLinYhRW49", PaymentType.PagoNIT);
                        fragment.setArguments(bundle);

                        transaction.p(R.id.containerView, fragment)
                                .f(null)
                                .h();
                        dialog.dismiss();
                        break;
                    // The third option opens a different screen class and passes no payment type.
                    case 2:
                        fragment = new OnatFragment();
                        bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                        fragment.setArguments(bundle);

                        transaction.p(R.id.containerView, fragment)
                                .f(null)
                                .h();
                        dialog.dismiss();
                        break;
                }
            }
        });

        // The listener body is empty, and the button still closes the dialog, because AlertDialog
        // buttons dismiss it by default.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alert = builder.create();

        // The dialog is not stored anywhere, so nothing else in the class can close it.
        alert.show();
    }

    private void showDialogOFA() {
        final CharSequence[] radio_items = {
                context.getString(R.string.tx_ofa_visitas),
                context.getString(R.string.tx_ofa_contribuciones),
                context.getString(R.string.tx_ofa_aportes)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        builder.setSingleChoiceItems(radio_items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {


                Bundle bundle = new Bundle();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment;
                switch (item) {
                    case 0:
                        fragment = new OnatFormFragment();
                        bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                        bundle.putSerializable("eLinYhRW49", PaymentType.PagoRC05);
                        fragment.setArguments(bundle);

                        transaction.p(R.id.containerView, fragment)
                                .f(null)
                                .h();
                        dialog.dismiss();
                        break;
                    case 1:
                        fragment = new OnatFormFragment();
                        bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                        bundle.putSerializable("eLinYhRW49", PaymentType.PagoNIT);
                        fragment.setArguments(bundle);

                        transaction.p(R.id.containerView, fragment)
                                .f(null)
                                .h();
                        dialog.dismiss();
                        break;
                    case 2:
                        fragment = new OnatFragment();
                        bundle.putSerializable("JXdi27WHey", ServiceType.BFI);
                        fragment.setArguments(bundle);

                        transaction.p(R.id.containerView, fragment)
                                .f(null)
                                .h();
                        dialog.dismiss();
                        break;
                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Order matters: context and rvseguridad are assigned before initData, because initData reads
     * both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.y9l4fvjsrhrju, container, false);

        // The context comes from the container argument, so this line needs a non-null container.
        context = container.getContext();

        // The list is the view with id drawerList inside the inflated layout.
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter content changes do not change the list's own size, which
        // lets it skip some layout work.
        rvseguridad.setHasFixedSize(true);
        // A LinearLayoutManager built this way lays the entries out in a vertical list.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(mLayoutManager);
        // Runs last, once the list has its animator and layout manager, so the adapter set inside
        // it goes onto a fully configured view.
        initData();

        return rootView;
    }


}

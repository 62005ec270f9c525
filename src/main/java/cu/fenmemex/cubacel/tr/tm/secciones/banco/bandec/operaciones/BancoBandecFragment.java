/*
 * Shows a fixed menu of bank payment and account operations in a RecyclerView and turns a tap on
 * an entry into navigation to the screen for that operation. onCreateView inflates the layout,
 * stores the context and configures the list. initData then builds one eqs87KEHTu per operation
 * and gives the list to the iQNjCpGQrH adapter along with onItemClickListener. When the adapter
 * reports an operation through onGetItemClick, a switch creates the matching fragment, usually
 * with a Bundle tagged Uu2ErYSsWl.BANDEC, and places it in R.id.containerView through an r_2
 * chain. The ONAT and ticket-reservation entries first ask for a sub-option in a single-choice
 * AlertDialog, and several flows reset static fields of Lzt6niRt8S before they start.
 */
package cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.operaciones;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import cu.fenmemex.cubacel.tr.tm.datos.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.datos.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.datos.zPdjdpR4AG;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.ET3tzK3BeZ;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.FjzWSx9YEn;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.I9maglcgfCW.ySAtjUSA4q;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.P4wCBknFgfK;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.T3ES9y7zLkp;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.V1DkTZhJ9U1;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.WMK8DPQQyJ;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.ZDFjw7YDHA;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.dlwtCmdoZr;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.il4nR012As;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.jdqqmBg90f;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.n2gNaax1cp6;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.rQQb6LnQNL;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.uZVrhtjq9T;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.woZAKKh1w0;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.y4h3WKHXTw;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.BsFlTcwXv1;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.G2Xm0Cu9RN;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.Hqki46BE7s;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.PVl1cUpY2v;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.VxUL1nS6TQ;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.YkjYIMG9EM;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.co4NxC8r5x;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.dVU9BcAaAz;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.glcF4cwZXZ;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.hH9l4fZRrX;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.mNmonDSLlS;
import cu.fenmemex.cubacel.tr.tm.secciones.banco.bandec.syKanxbaubC.uSiNw16lkD;
import cu.fenmemex.cubacel.tr.tm.secciones.pagoqr.jPxAVEhPGf;
import cu.fenmemex.cubacel.tr.tm.secciones.pagoqr.oAwbx9LAxG;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.Lzt6niRt8S;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.S9aB0ZssOU;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.Uu2ErYSsWl;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.XuzSr4yic4;
import cu.fenmemex.cubacel.tr.tm.ulaN1SBN5Hr.eqs87KEHTu;
import cu.fenmemex.cubacel.tr.tm.ulaN1SBN5Hr.iQNjCpGQrH;
import cu.fenmemex.cubacel.tr.tm.ulaN1SBN5Hr.wnowjDkJmZI.Y8MoVLK3We;

import java.util.ArrayList;
import java.util.List;

/**
 * The three public fields are filled in onCreateView and read later by initData, the click
 * listener and the dialogs, so none of those may run before the view has been created.
 */
public class BancoBandecFragment extends Fragment {

    /**
     * Inflated layout handed back to the framework; the list view is looked up from it.
     */
    public View rootView;
    /**
     * List that shows the operation entries; it is assigned in onCreateView before initData
     * attaches the adapter to it.
     */
    public RecyclerView rvseguridad;
    /**
     * Taken from the parent container in onCreateView and reused for the adapter, the dialog
     * builders and the string lookups inside the dialogs.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // attaching it here as well would give the view a parent twice.
        rootView = inflater.inflate(R.layout.p5zjodktbeupl, container, false);
        // Must be stored before initData runs, because the adapter is constructed with it.
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new g_2());
        // Declares that changes in adapter content do not change the RecyclerView's own size, so
        // it can skip re-measuring; the entry list is built once in initData and not altered
        // afterwards in this fragment.
        rvseguridad.setHasFixedSize(true);
        // LinearLayoutManager defaults to a vertical single column, so entries stack top to
        // bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);
        // Must come after rvseguridad and context are set, since initData attaches the adapter to
        // rvseguridad and builds it with context.
        initData();
        return rootView;
    }

    /**
     * Each entry gets a title, a subtitle, a drawable id, the type Y8MoVLK3We.Post and a
     * zPdjdpR4AG operation constant, and is appended to mItems. The operation constant is what
     * onGetItemClick switches on, so any entry added here needs a matching case there, or a tap on
     * it silently does nothing.
     */
    private void initData() {

        // Entries are appended in the order below and the list is passed to the adapter as it is;
        // 26 entries are added, from transferencia to tfa.
        List<eqs87KEHTu> mItems = new ArrayList<eqs87KEHTu>();
        eqs87KEHTu transferencia = new eqs87KEHTu();
        transferencia.setTitulo(getString(R.string.banco_transferencia));
        transferencia.setSubtitulo(getString(R.string.banco_sub_transferencia));
        transferencia.setIcono(R.drawable.banco_bandec_transfer);
        // All 26 entries carry this same type value, so no entry differs from the others by type.
        transferencia.setType(Y8MoVLK3We.Post);
        // The operation constant links this entry to the BANTransferencia case of onGetItemClick,
        // which opens BsFlTcwXv1 with no arguments.
        transferencia.setOperacion(zPdjdpR4AG.BANTransferencia);
        mItems.add(transferencia);

        eqs87KEHTu electricidad = new eqs87KEHTu();
        electricidad.setTitulo(getString(R.string.banco_electricidad));
        electricidad.setSubtitulo(getString(R.string.banco_sub_electricidad));
        electricidad.setIcono(R.drawable.banco_bandec_electric);
        electricidad.setType(Y8MoVLK3We.Post);
        electricidad.setOperacion(zPdjdpR4AG.BANElectricidad);
        mItems.add(electricidad);

        eqs87KEHTu telefono = new eqs87KEHTu();
        telefono.setTitulo(getString(R.string.banco_telefono));
        telefono.setSubtitulo(getString(R.string.banco_sub_telefono));
        telefono.setIcono(R.drawable.banco_bandec_telefono);
        telefono.setType(Y8MoVLK3We.Post);
        telefono.setOperacion(zPdjdpR4AG.BANTelefono);
        mItems.add(telefono);

        eqs87KEHTu onat = new eqs87KEHTu();
        onat.setTitulo(getString(R.string.banco_onat));
        onat.setSubtitulo(getString(R.string.banco_sub_onat));
        onat.setIcono(R.drawable.banco_bandec_onat);
        onat.setType(Y8MoVLK3We.Post);
        // BANONAT does not open a screen directly; its case shows the three-way payment-form
        // dialog instead.
        onat.setOperacion(zPdjdpR4AG.BANONAT);
        mItems.add(onat);

        eqs87KEHTu gas = new eqs87KEHTu();
        gas.setTitulo(getString(R.string.title_service_metro_gas));
        gas.setSubtitulo(getString(R.string.sub_service_metro_gas));
        gas.setIcono(R.drawable.banco_bandec_gas);
        gas.setType(Y8MoVLK3We.Post);
        gas.setOperacion(zPdjdpR4AG.BANGas);
        mItems.add(gas);


        eqs87KEHTu agua = new eqs87KEHTu();
        // This title and subtitle are literal strings rather than string resources, so they do not
        // follow the device locale; the recarga, amortizar, plazoFijo and cierrePlazoFijo entries
        // are built the same way.
        agua.setTitulo("Pago Agua");
        agua.setSubtitulo("Pago de la factura del agua");
        agua.setIcono(R.drawable.banco_bandec_agua);
        agua.setType(Y8MoVLK3We.Post);
        agua.setOperacion(zPdjdpR4AG.BANAgua);
        mItems.add(agua);

        eqs87KEHTu recarga = new eqs87KEHTu();
        recarga.setTitulo("Recarga Saldo Móvil");
        recarga.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        recarga.setIcono(R.drawable.banco_bandec_recarga2);
        recarga.setType(Y8MoVLK3We.Post);
        // BANRecargaMovil opens jdqqmBg90f and passes only the bank tag Uu2ErYSsWl.BANDEC as an
        // argument.
        recarga.setOperacion(zPdjdpR4AG.BANRecargaMovil);
        mItems.add(recarga);

        eqs87KEHTu amortizar = new eqs87KEHTu();
        amortizar.setTitulo("Amortizar Crédito");
        amortizar.setSubtitulo("Amortizar Crédito Bancario");
        amortizar.setIcono(R.drawable.banco_bandec_amortizar_credito);
        amortizar.setType(Y8MoVLK3We.Post);
        amortizar.setOperacion(zPdjdpR4AG.BANAmortizar);
        mItems.add(amortizar);

        eqs87KEHTu giro = new eqs87KEHTu();
        giro.setTitulo(getString(R.string.title_giro_postal));
        giro.setSubtitulo(getString(R.string.sub_giro_postal));
        giro.setIcono(R.drawable.banco_bandec_giro);
        giro.setType(Y8MoVLK3We.Post);
        giro.setOperacion(zPdjdpR4AG.BANGiroPostal);
        mItems.add(giro);

        eqs87KEHTu pagoExterno = new eqs87KEHTu();
        pagoExterno.setTitulo(getString(R.string.title_pago_externo));
        pagoExterno.setSubtitulo(getString(R.string.sub_pago_externo));
        pagoExterno.setIcono(R.drawable.banco_bandec_compra);
        pagoExterno.setType(Y8MoVLK3We.Post);
        pagoExterno.setOperacion(zPdjdpR4AG.BANPagoExterno);
        mItems.add(pagoExterno);

        eqs87KEHTu nauta = new eqs87KEHTu();
        nauta.setTitulo(getString(R.string.title_recarga_nauta));
        nauta.setSubtitulo(getString(R.string.sub_recarga_nauta));
        nauta.setIcono(R.drawable.banco_bandec_nauta);
        nauta.setType(Y8MoVLK3We.Post);
        nauta.setOperacion(zPdjdpR4AG.BANRecargaNauta);
        mItems.add(nauta);

        eqs87KEHTu recargaPropia = new eqs87KEHTu();
        recargaPropia.setTitulo(getString(R.string.hint_recarga_propia));
        recargaPropia.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        recargaPropia.setIcono(R.drawable.banco_bandec_recarga_propia);
        recargaPropia.setType(Y8MoVLK3We.Post);
        recargaPropia.setOperacion(zPdjdpR4AG.BANRecargaPropia);
        mItems.add(recargaPropia);

        eqs87KEHTu jclub = new eqs87KEHTu();
        jclub.setTitulo(getString(R.string.title_jclub));
        jclub.setSubtitulo(getString(R.string.sub_jclub));
        jclub.setIcono(R.drawable.banco_bandec_jclub);
        jclub.setType(Y8MoVLK3We.Post);
        jclub.setOperacion(zPdjdpR4AG.BANJClub);
        mItems.add(jclub);

        eqs87KEHTu multaC = new eqs87KEHTu();
        multaC.setTitulo(getString(R.string.tx_title_contravencion));
        multaC.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        multaC.setIcono(R.drawable.banco_bandec_multa_contravencion);
        multaC.setType(Y8MoVLK3We.Post);
        multaC.setOperacion(zPdjdpR4AG.BANMultaContravension);
        mItems.add(multaC);

        eqs87KEHTu multaT = new eqs87KEHTu();
        multaT.setTitulo(getString(R.string.tx_title_transito));
        multaT.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        multaT.setIcono(R.drawable.banco_bandec_multa_transito);
        multaT.setType(Y8MoVLK3We.Post);
        multaT.setOperacion(zPdjdpR4AG.BANMultaTransito);
        mItems.add(multaT);

        eqs87KEHTu plazoFijo = new eqs87KEHTu();
        plazoFijo.setTitulo("Depósito a Plazo Fijo");
        plazoFijo.setSubtitulo("Apertura depósito a plazo fijo");
        plazoFijo.setIcono(R.drawable.banco_bandec_plazo_fijo);
        plazoFijo.setType(Y8MoVLK3We.Post);
        plazoFijo.setOperacion(zPdjdpR4AG.BANPlazoFijo);
        mItems.add(plazoFijo);

        eqs87KEHTu cierrePlazoFijo = new eqs87KEHTu();
        cierrePlazoFijo.setTitulo("Cerrar Depósito a Plazo Fijo");
        cierrePlazoFijo.setSubtitulo("Cierre de depósito a plazo fijo");
        cierrePlazoFijo.setIcono(R.drawable.banco_bandec_cierre_plazo_fijo);
        cierrePlazoFijo.setType(Y8MoVLK3We.Post);
        cierrePlazoFijo.setOperacion(zPdjdpR4AG.BANCierrePlazoFijo);
        mItems.add(cierrePlazoFijo);

        eqs87KEHTu patrimonio = new eqs87KEHTu();
        patrimonio.setTitulo(getString(R.string.tx_head_patrimonio));
        patrimonio.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        patrimonio.setIcono(R.drawable.banco_bandec_ofa);
        patrimonio.setType(Y8MoVLK3We.Post);
        patrimonio.setOperacion(zPdjdpR4AG.BANPatrimoniOfa);
        mItems.add(patrimonio);

        eqs87KEHTu combustibleCupon = new eqs87KEHTu();
        combustibleCupon.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        combustibleCupon.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        combustibleCupon.setIcono(R.drawable.banco_bandec_pago_cupon_combstible);
        combustibleCupon.setType(Y8MoVLK3We.Post);
        combustibleCupon.setOperacion(zPdjdpR4AG.BANCombustibleCompra);
        mItems.add(combustibleCupon);

        eqs87KEHTu cajaExtra = new eqs87KEHTu();
        cajaExtra.setTitulo(getString(R.string.title_caja_extra));
        cajaExtra.setSubtitulo(getString(R.string.subtitle_caja_extra));
        cajaExtra.setIcono(R.drawable.banco_bandec_caja_extra);
        cajaExtra.setType(Y8MoVLK3We.Post);
        cajaExtra.setOperacion(zPdjdpR4AG.BANCajaExtra);
        mItems.add(cajaExtra);

        eqs87KEHTu reBolsa = new eqs87KEHTu();
        reBolsa.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        reBolsa.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        reBolsa.setIcono(R.drawable.bandec_recarga_wallet1);
        reBolsa.setType(Y8MoVLK3We.Post);
        reBolsa.setOperacion(zPdjdpR4AG.BANRecargaBolsa);
        mItems.add(reBolsa);

        eqs87KEHTu metroMensualidad = new eqs87KEHTu();
        metroMensualidad.setTitulo(getString(R.string.tx_head_metro_menualidad));
        metroMensualidad.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        metroMensualidad.setIcono(R.drawable.bandec_moficar_mensualidad);
        metroMensualidad.setType(Y8MoVLK3We.Post);
        metroMensualidad.setOperacion(zPdjdpR4AG.BANCambioMensualidad);
        mItems.add(metroMensualidad);

        eqs87KEHTu pcc = new eqs87KEHTu();
        pcc.setTitulo(getString(R.string.title_organizacion_politica));
        pcc.setSubtitulo(getString(R.string.subtitle_pcc));
        pcc.setIcono(R.drawable.bandec_pcc);
        pcc.setType(Y8MoVLK3We.Post);
        pcc.setOperacion(zPdjdpR4AG.BANPCC);
        mItems.add(pcc);

        eqs87KEHTu pack = new eqs87KEHTu();
        pack.setTitulo(getString(R.string.head_paquetes_cubacel));
        pack.setSubtitulo(getString(R.string.sub_compra_paquetes));
        pack.setIcono(R.drawable.paquetes_compra_bandec);
        pack.setType(Y8MoVLK3We.Post);
        pack.setOperacion(zPdjdpR4AG.BANPaquetesCubacel);
        mItems.add(pack);

        eqs87KEHTu ticket = new eqs87KEHTu();
        ticket.setTitulo(getString(R.string.title_reserva_ticket));
        ticket.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        ticket.setIcono(R.drawable.ico_ticket_reserva_bandec);
        ticket.setType(Y8MoVLK3We.Post);
        // BANReservasTicket clears the ticket-related statics and shows a three-option dialog
        // instead of opening a screen right away.
        ticket.setOperacion(zPdjdpR4AG.BANReservasTicket);
        mItems.add(ticket);

        eqs87KEHTu tfa = new eqs87KEHTu();
        tfa.setTitulo(getString(R.string.title_recarga_tfa));
        tfa.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        tfa.setIcono(R.drawable.ico_tfa_bandec);
        tfa.setType(Y8MoVLK3We.Post);
        tfa.setOperacion(zPdjdpR4AG.BANRecargaTFA);
        mItems.add(tfa);

        // The adapter receives the finished list; nothing is added to mItems after this point.
        iQNjCpGQrH adaptador = new iQNjCpGQrH(context, mItems);
        rvseguridad.setAdapter(adaptador);
        // Without this listener, taps would never reach onGetItemClick and no navigation would
        // happen.
        adaptador.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Adapter callbacks; all navigation is driven by the tapped entry's operation constant rather
     * than by its position in the list.
     */
    public iQNjCpGQrH.OnItemClickListener onItemClickListener = new iQNjCpGQrH.OnItemClickListener() {
        // Left empty; taps are acted on only through onGetItemClick.
        @Override
        public void onItemClick(View view, int position) {

        }

        // Maps an operation to its destination. Every case that ends in break leaves a new
        // fragment in f, often with a Bundle of arguments, and then reaches the transaction at the
        // bottom. BANONAT, BANReservasTicket and any constant without a case return early and
        // place no fragment from here.
        @Override
        public void onGetItemClick(View viewClick, zPdjdpR4AG operacion) {

            r_2 fragmentTransaction;
            Bundle bundle;
            // Every case that reaches the transaction assigns f first, so the null start value
            // never gets to it.
            Fragment f = null;
            // fragmentTransaction is fetched before the switch, so it is also fetched for the
            // cases that return without using it.
            fragmentTransaction = getActivity().getSupportFragmentManager().n();

            switch (operacion) {
                case BANTransferencia:
                    // This case, like electricidad, telefono, giro, gas, agua, amortizar, both
                    // plazo fijo entries, patrimonio and mensualidad, sets no arguments on the
                    // fragment.
                    f = new BsFlTcwXv1();
                    break;

                case BANElectricidad:
                    f = new hH9l4fZRrX();
                    break;

                case BANTelefono:
                    f = new dVU9BcAaAz();
                    break;

                case BANONAT:
                    // Returns instead of breaking because the destination depends on the form
                    // chosen in the dialog, and the dialog's own click handler starts the
                    // transaction.
                    showDialogFormadePagoONATRCNIT();
                    return;

                case BANGiroPostal:
                    f = new Hqki46BE7s();
                    break;

                case BANGas:
                    f = new PVl1cUpY2v();
                    break;

                case BANAgua:
                    f = new G2Xm0Cu9RN();
                    break;

                case BANAmortizar:
                    f = new mNmonDSLlS();
                    break;

                case BANRecargaMovil:
                    // The key string "Uu2ErYSsWl" matches the simple name of the enum it carries;
                    // the destination must read the same string, so renaming either side breaks
                    // the hand-off. The keys "S9aB0ZssOU" and "XuzSr4yic4" follow the same
                    // pattern.
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new jdqqmBg90f();
                    // Arguments are attached right after construction and before the fragment is
                    // placed, because a fragment whose state has already been saved rejects
                    // setArguments.
                    f.setArguments(bundle);
                    break;

                case BANPlazoFijo:
                    f = new co4NxC8r5x();
                    break;

                case BANCierrePlazoFijo:
                    f = new YkjYIMG9EM();
                    break;

                case BANPagoExterno:
                    // Clears the shared statics pmoneda and pdata before this flow starts, so
                    // values left by an earlier flow are not carried into it; BANCajaExtra and
                    // BANRecargaBolsa do the same reset.
                    Lzt6niRt8S.pmoneda = 0;
                    Lzt6niRt8S.pdata = "";
                    bundle = new Bundle();
                    // This case passes two arguments, S9aB0ZssOU.A6qSW2pj8df under "S9aB0ZssOU"
                    // and the bank tag under "Uu2ErYSsWl", to oAwbx9LAxG.
                    bundle.putSerializable("S9aB0ZssOU", S9aB0ZssOU.A6qSW2pj8df);
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new oAwbx9LAxG();
                    f.setArguments(bundle);
                    break;

                case BANRecargaNauta:
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new n2gNaax1cp6();
                    f.setArguments(bundle);
                    break;

                case BANRecargaPropia:
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new FjzWSx9YEn();
                    f.setArguments(bundle);
                    break;

                case BANJClub:
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new woZAKKh1w0();
                    f.setArguments(bundle);
                    break;

                case BANMultaContravension:
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new il4nR012As();
                    f.setArguments(bundle);
                    break;

                case BANMultaTransito:
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new dlwtCmdoZr();
                    f.setArguments(bundle);
                    break;

                case BANPatrimoniOfa:
                    f = new glcF4cwZXZ();
                    break;

                case BANCombustibleCompra:
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new ySAtjUSA4q();
                    f.setArguments(bundle);
                    break;

                case BANCajaExtra:
                    Lzt6niRt8S.pmoneda = 0;
                    Lzt6niRt8S.pdata = "";
                    bundle = new Bundle();
                    // Uses jPxAVEhPGf rather than oAwbx9LAxG, with S9aB0ZssOU.CajaExtra as the
                    // S9aB0ZssOU argument and the same bank tag.
                    bundle.putSerializable("S9aB0ZssOU", S9aB0ZssOU.CajaExtra);
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new jPxAVEhPGf();
                    f.setArguments(bundle);
                    break;

                case BANRecargaBolsa:
                    Lzt6niRt8S.pmoneda = 0;
                    Lzt6niRt8S.pdata = "";
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    // Only pmoneda and pdata are reset before ET3tzK3BeZ opens, and it receives
                    // just the bank tag.
                    f = new ET3tzK3BeZ();
                    f.setArguments(bundle);
                    break;

                case BANCambioMensualidad:
                    f = new uSiNw16lkD();
                    break;

                case BANRecargaTFA:
                    bundle = new Bundle();
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new WMK8DPQQyJ();
                    f.setArguments(bundle);
                    break;

                case BANPCC:

                    bundle = new Bundle();
                    // BANPCC and BANPaquetesCubacel each pass their own S9aB0ZssOU value, PCC and
                    // CompraPaquetesCubacel, besides the bank tag.
                    bundle.putSerializable("S9aB0ZssOU", S9aB0ZssOU.PCC);
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new T3ES9y7zLkp();
                    f.setArguments(bundle);

                    break;

                case BANPaquetesCubacel:
                    bundle = new Bundle();
                    bundle.putSerializable("S9aB0ZssOU", S9aB0ZssOU.CompraPaquetesCubacel);
                    bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                    f = new uZVrhtjq9T();
                    f.setArguments(bundle);

                    break;

                case BANReservasTicket:

                    // Resets every ticket-related static in Lzt6niRt8S, using fresh Provincia and
                    // SucursalCadeca objects rather than null, before the dialog opens. The reset
                    // therefore happens even if the user then closes the dialog with Salir.
                    Lzt6niRt8S.pmoneda = 0;
                    Lzt6niRt8S.pEntidad = "";
                    Lzt6niRt8S.pProvincia = new Provincia();
                    Lzt6niRt8S.pSucursal = "";
                    Lzt6niRt8S.pSucursalCadeca = new SucursalCadeca();
                    Lzt6niRt8S.ptipoServicio = 0;
                    Lzt6niRt8S.pdata = "";
                    Lzt6niRt8S.pIsEnviar = false;
                    Lzt6niRt8S.pTextoSpMisCuentas = "";
                    Lzt6niRt8S.pcuenta = "";

                    // The dialog's handler does the navigation, so this case returns instead of
                    // reaching the transaction below.
                    showDialogReservasTicket();

                    return;

                // Operation constants without a case end here and the tap is ignored without any
                // message.
                default:
                    return;
            }

            // Reached only by cases that ended with break, each of which has assigned f and, where
            // needed, its arguments; f is placed in R.id.containerView through the r_2 chain.
            fragmentTransaction.p(R.id.containerView, f)
                    .f(null)
                    .h();
        }
    };

    /**
     * Offers two partial-payment forms and opens VxUL1nS6TQ with the chosen XuzSr4yic4 value under
     * the key "XuzSr4yic4"; unlike showDialogFormadePagoONATRCNIT, it adds no Uu2ErYSsWl tag.
     */
    private void showDialogFormadePagoONAT() {

        final CharSequence[] contactChoices = {"Pago por RC05", "Pago por NIT"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        // checkedItem -1 means no option is preselected, so the first tap is the choice; which is
        // the index into contactChoices, 0 for "Pago por RC05" and 1 for "Pago por NIT".
        builder.setSingleChoiceItems(contactChoices, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                r_2 fragmentTransaction;
                Fragment fragmentDestino;
                Bundle bundle = new Bundle();

                // Created before the switch because both options lead to the same fragment type
                // and differ only in the argument they carry.
                fragmentDestino = new VxUL1nS6TQ();
                fragmentTransaction = getActivity().getSupportFragmentManager().n();

                // With two items, which is always 0 or 1, so the bundle always holds exactly one
                // XuzSr4yic4 value by the time it is attached.
                switch (which) {

                    case 0:
                        bundle.putSerializable("XuzSr4yic4", XuzSr4yic4.PagoRC05);
                        break;

                    case 1:
                        bundle.putSerializable("XuzSr4yic4", XuzSr4yic4.PagoNIT);
                        break;
                }

                fragmentDestino.setArguments(bundle);
                fragmentTransaction.p(R.id.containerView, fragmentDestino)
                        .f(null)
                        .h();

                // A tap in a single-choice list does not close an AlertDialog by itself, so the
                // dialog is dismissed after the destination has been placed.
                dialog.dismiss();
            }

        });

        // An AlertDialog button closes the dialog when clicked, so this empty listener is enough
        // to let Salir cancel without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        //mostramos el dialogo
        builder.create().show();
    }

    /**
     * Used by the BANONAT case. The first two options both open y4h3WKHXTw and differ only in
     * their XuzSr4yic4 value, while the third opens V1DkTZhJ9U1; every option also passes the bank
     * tag.
     */
    private void showDialogFormadePagoONATRCNIT() {

        // Labels come from string resources, and their order fixes which index each option gets in
        // the switch below.
        final CharSequence[] contactChoices = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        builder.setSingleChoiceItems(contactChoices, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                r_2 fragmentTransaction;
                Fragment fragmentDestino;
                Bundle bundle = new Bundle();

                fragmentTransaction = getActivity().getSupportFragmentManager().n();

                // Example: tapping the second label gives which = 1, so y4h3WKHXTw opens with
                // Uu2ErYSsWl.BANDEC and XuzSr4yic4.PagoNIT.
                switch (which) {

                    case 0:
                        fragmentDestino = new y4h3WKHXTw();
                        bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                        bundle.putSerializable("XuzSr4yic4", XuzSr4yic4.PagoRC05);
                        fragmentDestino.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragmentDestino)
                                .f(null)
                                .h();
                        break;

                    case 1:
                        fragmentDestino = new y4h3WKHXTw();
                        bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                        bundle.putSerializable("XuzSr4yic4", XuzSr4yic4.PagoNIT);
                        fragmentDestino.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragmentDestino)
                                .f(null)
                                .h();
                        break;

                    case 2:
                        // The third option passes only the bank tag, with no XuzSr4yic4 value.
                        fragmentDestino = new V1DkTZhJ9U1();
                        bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                        fragmentDestino.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragmentDestino)
                                .f(null)
                                .h();
                        break;

                    // Returns without dismissing; with three items, which is always 0, 1 or 2, so
                    // a list tap never reaches this case.
                    default:
                        return;
                }

                // Reached only after one of the three cases has placed a fragment.
                dialog.dismiss();
            }

        });

        // Empty handler; the button's own click closes the dialog, and no fragment is placed.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        //mostramos el dialogo
        builder.create().show();
    }

    /**
     * Shown by the BANReservasTicket case after the ticket statics are cleared. Each of the three
     * options opens its own fragment with the bank tag and an S9aB0ZssOU value naming the chosen
     * action.
     */
    private void showDialogReservasTicket() {

        final CharSequence[] contactChoices = {context.getString(R.string.opcion_reserva_ticket), context.getString(R.string.opcion_eliminar_reserva_ticket), context.getString(R.string.opcion_cambiar_fecha_ticket)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        // No option is preselected, so which is the index of the label tapped in contactChoices.
        builder.setSingleChoiceItems(contactChoices, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                r_2 fragmentTransaction;
                Fragment fragmentDestino;
                Bundle bundle;
                fragmentTransaction = getActivity().getSupportFragmentManager().n();

                // Example: which = 2 opens P4wCBknFgfK with Uu2ErYSsWl.BANDEC and
                // S9aB0ZssOU.ModificarReservasTicket.
                switch (which) {

                    case 0:
                        bundle = new Bundle();
                        fragmentDestino = new ZDFjw7YDHA();
                        bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                        bundle.putSerializable("S9aB0ZssOU", S9aB0ZssOU.ReservasTicket);
                        fragmentDestino.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragmentDestino)
                                .f(null)
                                .h();
                        break;

                    case 1:
                        bundle = new Bundle();
                        fragmentDestino = new rQQb6LnQNL();
                        bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                        bundle.putSerializable("S9aB0ZssOU", S9aB0ZssOU.EliminarReservasTicket);
                        fragmentDestino.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragmentDestino)
                                .f(null)
                                .h();
                        break;

                    case 2:
                        bundle = new Bundle();
                        fragmentDestino = new P4wCBknFgfK();
                        bundle.putSerializable("Uu2ErYSsWl", Uu2ErYSsWl.BANDEC);
                        bundle.putSerializable("S9aB0ZssOU", S9aB0ZssOU.ModificarReservasTicket);
                        fragmentDestino.setArguments(bundle);
                        fragmentTransaction.p(R.id.containerView, fragmentDestino)
                                .f(null)
                                .h();
                        break;

                }

                // There is no default case, but with three items which is 0 to 2, so each tap has
                // placed a fragment before the dialog is dismissed.
                dialog.dismiss();
            }

        });

        // Closing with Salir leaves the ticket statics in their cleared state and opens nothing.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        //mostramos el dialogo
        builder.create().show();
    }
}

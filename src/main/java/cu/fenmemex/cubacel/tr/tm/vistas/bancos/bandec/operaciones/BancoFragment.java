/*
 * Shows a scrollable menu of banking operations for the DDKR4wUBe7.BANDEC value and opens the
 * screen that matches the entry the user picks. onCreateView inflates the layout, sets up the
 * RecyclerView and then calls initData. initData builds one SaZSPX75hw per operation and gives the
 * list to a W2L0dhWUfS adapter that is wired to onItemClickListener. When an entry is picked,
 * onGetItemClick switches on its l98cn1pjmJ value and creates the matching fragment, attaching a
 * Bundle of Serializable enum values where that target takes one, each keyed by its class's simple
 * name. It then hands the fragment, with the id R.id.containerView, to the object from m() on the
 * host activity's support fragment manager. The ONAT entry shows a choice dialog instead, and the
 * chosen row selects and configures the target fragment in the same way.
 */
package cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.operaciones;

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

import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.DUCTeD8ABc;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.M4gPBXDpgHV;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.PHCVJRNUck;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.aXs0mYNgR9;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.ctMG5KuJXs;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.gPhx3QYHXC;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.oeaY3EizRvx.JKrSQXaqMu;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.tclncQm66F;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.w7IG2Ftl1E;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.yf5OjdIGHq;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.zns9wX0OOG;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.HcWbY0ZTDg;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.IwPCCwvD1G;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.XZ8V3mZnOT;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.Z2YHfH5skY;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.dhZV70bJis;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.e1IwGo3NkW;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.g05mkNDL5PO;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.gRVGdTJa8O;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.jSK8P31d2e;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.kas0sJWiLR;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.mUFnfqtgtP;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.bandec.jS4vYvzwlzy.sN9doExulz;
import cu.fenmemex.cubacel.tr.tm.vistas.lbCctnMWtfh.A9M63c0eQL;
import cu.fenmemex.cubacel.tr.tm.vistas.lbCctnMWtfh.l1HYQZNtb5;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.RuospQRptM4.D9Pab61Y18;
import cu.fenmemex.cubacel.tr.tm.RuospQRptM4.g1LmQPNl2aJr.APWrGESp5w;
import cu.fenmemex.cubacel.tr.tm.RuospQRptM4.g1LmQPNl2aJr.DDKR4wUBe7;
import cu.fenmemex.cubacel.tr.tm.RuospQRptM4.g1LmQPNl2aJr.cqujG01At9;
import cu.fenmemex.cubacel.tr.tm.VrGiB2izsgJ.SaZSPX75hw;
import cu.fenmemex.cubacel.tr.tm.VrGiB2izsgJ.W2L0dhWUfS;
import cu.fenmemex.cubacel.tr.tm.VrGiB2izsgJ.YUxPgwoGVAr.pIFLwcpH8S;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.l98cn1pjmJ;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that holds the bank operations menu; it keeps the inflated view, the list widget and
 * the container's context in public fields so the listener and the dialogs can reach them.
 */
public class BancoFragment extends Fragment {

    /**
     * Root of the inflated R.layout.ymfnnnvtnllof; assigned in onCreateView and returned from it.
     */
    public View rootView;
    /**
     * The RecyclerView found under R.id.drawerList; initData depends on it being assigned before
     * it sets the adapter.
     */
    public RecyclerView rvseguridad;
    /**
     * Context taken from the container in onCreateView; the layout manager, the adapter and both
     * dialog builders are created from it.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment Nombre del layout donde esta el RecyclerView
        rootView = inflater.inflate(R.layout.ymfnnnvtnllof, container, false);
        // The context is read before initData runs, because initData and the dialogs opened later
        // from list clicks all use this field.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new g_2());
        // Tells the RecyclerView that changes to the adapter's content do not change the
        // RecyclerView's own size, so it can skip a full relayout when items change.
        rvseguridad.setHasFixedSize(true);
        // A LinearLayoutManager built with only a context lays the rows out in a single vertical
        // column.
        RecyclerView.LayoutManager llm = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llm);
        // Must come after context and rvseguridad are assigned: initData builds the adapter from
        // context and calls setAdapter on rvseguridad, so calling it earlier would dereference
        // null fields.
        initData();
        return rootView;
    }

    /**
     * Field initializer, so the listener exists as soon as the fragment is constructed and is
     * ready when initData attaches it to the adapter.
     */
    public W2L0dhWUfS.OnItemClickListener onItemClickListener = new W2L0dhWUfS.OnItemClickListener() {
        // Does nothing here; all navigation is driven by onGetItemClick, which receives the
        // operation value rather than a position.
        @Override
        public void onItemClick(View view, int position) {

        }

        // Each case creates one target fragment in fm0 and passes it with R.id.containerView to
        // p() on the pending object. Cases whose screen takes arguments attach a Bundle first.
        // BANONAT returns early to show a dialog instead, and a value that matches no case leaves
        // fm0 null.
        @Override
        public void onGetItemClick(View view, l98cn1pjmJ operacion) {

            r_2 transaction;
            Bundle bundle;
            Fragment fm0 = null;
            // A new object from m() is taken on every click. Each case except BANONAT reassigns
            // transaction to what p(...) returns, and the f(null).h() chain below runs on that
            // result.
            transaction = getActivity().getSupportFragmentManager().m();
            // Switches on the l98cn1pjmJ value of the clicked entry; the cases are listed in a
            // different order from the menu built in initData, so look an operation up by name
            // rather than by position.
            switch (operacion){
                case BANTransferencia:
                    fm0 = new XZ8V3mZnOT();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANAmortizar:
                    fm0 = new jSK8P31d2e();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANElectricidad:
                    fm0 = new kas0sJWiLR();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANTelefono:
                    fm0 = new sN9doExulz();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                // Returns directly, skipping the fm0 check below; the object obtained from m() is
                // not used again, and navigation happens only if the user picks a row in the
                // dialog.
                case BANONAT:
                    showDialogFormadePagoONATRCNIT();
                    return;
                case BANPCC:
                    // Every Bundle in this switch stores each value under its enum class's simple
                    // name, so the receiving fragment must read it with the same key. Here the
                    // bundle holds two entries: PCC under cqujG01At9's simple name and BANDEC
                    // under DDKR4wUBe7's simple name.
                    bundle = new Bundle();
                    bundle.putSerializable(cqujG01At9.class.getSimpleName(), cqujG01At9.PCC);
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new zns9wX0OOG();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANPagoExterno:
                    // Only BANPagoExterno, BANCajaExtra and BANRecargaBolsa set the static
                    // D9Pab61Y18.pmoneda to 0 and pdata to an empty string before building their
                    // screen; being static, these values are seen by any code that reads those
                    // fields afterwards.
                    D9Pab61Y18.pmoneda=0;
                    D9Pab61Y18.pdata="";
                    bundle = new Bundle();
                    // Same key scheme as BANPCC, with cqujG01At9.ndx9KXwcrU as the cqujG01At9
                    // value and BANDEC as the DDKR4wUBe7 value, handed to an l1HYQZNtb5 fragment.
                    bundle.putSerializable(cqujG01At9.class.getSimpleName(), cqujG01At9.ndx9KXwcrU);
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new l1HYQZNtb5();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANMultaTransito:
                    bundle = new Bundle();
                    // Cases like this one pass only the BANDEC entry, while cases such as BANGas
                    // or BANPlazoFijo create their fragment with no arguments at all.
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new ctMG5KuJXs();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANRecargaMovil:
                    bundle = new Bundle();
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new aXs0mYNgR9();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANGas:
                    fm0 = new Z2YHfH5skY();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANAgua:
                    fm0 = new g05mkNDL5PO();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANJClub:
                    bundle = new Bundle();
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new w7IG2Ftl1E();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANGiroPostal:
                    fm0 = new dhZV70bJis();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANRecargaNauta:
                    bundle = new Bundle();
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new DUCTeD8ABc();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANMultaContravension:
                    bundle = new Bundle();
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new PHCVJRNUck();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANPlazoFijo:
                    fm0 = new e1IwGo3NkW();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANCierrePlazoFijo:
                    fm0 = new gRVGdTJa8O();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANRecargaPropia:
                    bundle = new Bundle();
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new yf5OjdIGHq();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANPatrimoniOfa:
                    fm0 = new IwPCCwvD1G();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANCombustibleCompra:
                    bundle = new Bundle();
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new JKrSQXaqMu();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANCajaExtra:
                    D9Pab61Y18.pmoneda=0;
                    D9Pab61Y18.pdata="";
                    bundle = new Bundle();
                    bundle.putSerializable(cqujG01At9.class.getSimpleName(), cqujG01At9.CajaExtra);
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new A9M63c0eQL();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANRecargaBolsa:
                    D9Pab61Y18.pmoneda=0;
                    D9Pab61Y18.pdata="";
                    bundle = new Bundle();
                    bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                    fm0 = new M4gPBXDpgHV();
                    fm0.setArguments(bundle);
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
                case BANCambioMensualidad:
                    fm0 = new HcWbY0ZTDg();
                    transaction = transaction.p(R.id.containerView, fm0);
                    break;
            }
            // fm0 stays null only when the operation matched no case, for example an l98cn1pjmJ
            // constant not listed above; the click then ends here and the pending object is left
            // unused.
            if (fm0 != null) {
                transaction.f(null)
                        .h();
            }
            return;
        }

    };


    /**
     * Builds the menu rows in the order they are added, which is the order they appear on screen.
     * Each SaZSPX75hw gets a title, a subtitle, an icon drawable, the type pIFLwcpH8S.Post and an
     * l98cn1pjmJ operation. There are 22 rows, and every one uses Post.
     */
    private void initData() {
        // Local list handed to the adapter at the end; nothing else keeps a reference to it in
        // this class.
        final List<SaZSPX75hw> serviceModels = new ArrayList<>();
        SaZSPX75hw serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.banco_transferencia));
        serviceModel.setSubtitulo(getString(R.string.banco_sub_transferencia));
        serviceModel.setIcono(R.drawable.banco_bandec_transfer);
        serviceModel.setType(pIFLwcpH8S.Post);
        // onGetItemClick switches on l98cn1pjmJ values, and every operation set in this method has
        // a case there; a new row needs a matching case, or tapping it opens nothing.
        serviceModel.setOperacion(l98cn1pjmJ.BANTransferencia);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.banco_electricidad));
        serviceModel.setSubtitulo(getString(R.string.banco_sub_electricidad));
        serviceModel.setIcono(R.drawable.banco_bandec_electric);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANElectricidad);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.banco_telefono));
        serviceModel.setSubtitulo(getString(R.string.banco_sub_telefono));
        serviceModel.setIcono(R.drawable.banco_bandec_telefono);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANTelefono);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        // The ONAT row is the only one whose operation leads to a dialog instead of straight to a
        // screen.
        serviceModel.setTitulo(getString(R.string.banco_onat));
        serviceModel.setSubtitulo(getString(R.string.banco_sub_onat));
        serviceModel.setIcono(R.drawable.banco_bandec_onat);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANONAT);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.title_service_metro_gas));
        serviceModel.setSubtitulo(getString(R.string.sub_service_metro_gas));
        serviceModel.setIcono(R.drawable.banco_bandec_gas);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANGas);
        serviceModels.add(serviceModel);


        // This title and subtitle are written in the code rather than read through getString, as
        // are those of the mobile recharge, credit and fixed-term deposit rows, so changing them
        // means editing this method and not the string resources.
        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo("Pago Agua");
        serviceModel.setSubtitulo("Pago de la factura del agua");
        serviceModel.setIcono(R.drawable.banco_bandec_agua);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANAgua);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo("Recarga Saldo Móvil");
        serviceModel.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        serviceModel.setIcono(R.drawable.banco_bandec_recarga2);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANRecargaMovil);
        serviceModels.add(serviceModel);


        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo("Amortizar Crédito");
        serviceModel.setSubtitulo("Amortizar Crédito Bancario");
        serviceModel.setIcono(R.drawable.banco_bandec_amortizar_credito);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANAmortizar);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.title_giro_postal));
        serviceModel.setSubtitulo(getString(R.string.sub_giro_postal));
        serviceModel.setIcono(R.drawable.banco_bandec_giro);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANGiroPostal);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.title_pago_externo));
        serviceModel.setSubtitulo(getString(R.string.sub_pago_externo));
        serviceModel.setIcono(R.drawable.banco_bandec_compra);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANPagoExterno);
        serviceModels.add(serviceModel);


        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.title_recarga_nauta));
        serviceModel.setSubtitulo(getString(R.string.sub_recarga_nauta));
        serviceModel.setIcono(R.drawable.banco_bandec_nauta);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANRecargaNauta);
        serviceModels.add(serviceModel);


        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.hint_recarga_propia));
        serviceModel.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        serviceModel.setIcono(R.drawable.banco_bandec_recarga_propia);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANRecargaPropia);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.title_jclub));
        serviceModel.setSubtitulo(getString(R.string.sub_jclub));
        serviceModel.setIcono(R.drawable.banco_bandec_jclub);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANJClub);
        serviceModels.add(serviceModel);



        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.tx_title_contravencion));
        serviceModel.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        serviceModel.setIcono(R.drawable.banco_bandec_multa_contravencion);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANMultaContravension);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.tx_title_transito));
        serviceModel.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        serviceModel.setIcono(R.drawable.banco_bandec_multa_transito);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANMultaTransito);
        serviceModels.add(serviceModel);


        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo("Depósito a Plazo Fijo");
        serviceModel.setSubtitulo("Apertura depósito a plazo fijo");
        serviceModel.setIcono(R.drawable.banco_bandec_plazo_fijo);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANPlazoFijo);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo("Cerrar Depósito a Plazo Fijo");
        serviceModel.setSubtitulo("Cierre de depósito a plazo fijo");
        serviceModel.setIcono(R.drawable.banco_bandec_cierre_plazo_fijo);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANCierrePlazoFijo);
        serviceModels.add(serviceModel);



        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.tx_head_patrimonio));
        serviceModel.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        serviceModel.setIcono(R.drawable.banco_bandec_ofa);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANPatrimoniOfa);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        serviceModel.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        serviceModel.setIcono(R.drawable.banco_bandec_pago_cupon_combstible);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANCombustibleCompra);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.title_caja_extra));
        serviceModel.setSubtitulo(getString(R.string.subtitle_caja_extra));
        serviceModel.setIcono(R.drawable.banco_bandec_caja_extra);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANCajaExtra);
        serviceModels.add(serviceModel);

        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        serviceModel.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        serviceModel.setIcono(R.drawable.bpa_recarga_wallet);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANRecargaBolsa);
        serviceModels.add(serviceModel);



        serviceModel = new SaZSPX75hw();
        serviceModel.setTitulo(getString(R.string.tx_head_metro_menualidad));
        serviceModel.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        serviceModel.setIcono(R.drawable.bandec_moficar_mensualidad);
        serviceModel.setType(pIFLwcpH8S.Post);
        serviceModel.setOperacion(l98cn1pjmJ.BANCambioMensualidad);
        serviceModels.add(serviceModel);

        // The adapter receives the context field and the finished list.
        W2L0dhWUfS adapter = new W2L0dhWUfS(context, serviceModels);
        rvseguridad.setAdapter(adapter);
        // Attaches the listener field defined above, which routes taps to onGetItemClick.
        adapter.setOnItemClickListener(onItemClickListener);
    }


    private void showDialogFormadePagoONAT() {
        final CharSequence[] items = {"Pago por RC05", "Pago por NIT"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:"); // seting the dialog  title

        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                APWrGESp5w lastform = APWrGESp5w.PagoRC05;
                Fragment fragment = new mUFnfqtgtP();
                Bundle bundle = new Bundle();

                final r_2 transaction = getActivity().getSupportFragmentManager().m();

                switch (item) {
                    case 0:
                        lastform = APWrGESp5w.PagoRC05;
                        bundle.putSerializable(APWrGESp5w.class.getSimpleName(), lastform);
                        break;
                    case 1:
                        lastform = APWrGESp5w.PagoNIT;
                        bundle.putSerializable(APWrGESp5w.class.getSimpleName(), lastform);
                        break;
                }
                fragment.setArguments(bundle);

                transaction.p(R.id.containerView, fragment)
                        .f(null)
                        .h();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog mAlertDialog = builder.create();

        mAlertDialog.show();
    }

    /**
     * Opens a single-choice dialog for the ONAT entry with three labels from string resources.
     * Passing -1 leaves no row preselected, so the first tap fires onClick with the tapped row's
     * index, 0 to 2. That tap builds and hands on the target fragment and then dismisses the
     * dialog.
     */
    private void showDialogFormadePagoONATRCNIT() {

        // The order of these labels matters: index 0 maps to PagoRC05, 1 to PagoNIT and 2 to the
        // separate gPhx3QYHXC screen in the switch below.
        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)"); // seting the dialog  title


        // Runs once per tapped row, so each tap takes a fresh object from m() and builds a new
        // fragment and bundle.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Starts from PagoRC05 and a tclncQm66F target; only cases 0 and 1 keep that
                // fragment and store the APWrGESp5w value in the bundle.
                APWrGESp5w lastform = APWrGESp5w.PagoRC05;
                Fragment fragment = new tclncQm66F();
                Bundle bundle = new Bundle();
                // The BANDEC entry is written for every index. Tapping index 1, for example, gives
                // tclncQm66F a bundle with BANDEC under DDKR4wUBe7's simple name and PagoNIT under
                // APWrGESp5w's simple name.
                bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                final r_2 transaction = getActivity().getSupportFragmentManager().m();

                switch (item) {
                    case 0:
                        lastform = APWrGESp5w.PagoRC05;
                        bundle.putSerializable(APWrGESp5w.class.getSimpleName(), lastform);
                        break;
                    case 1:
                        lastform = APWrGESp5w.PagoNIT;
                        bundle.putSerializable(APWrGESp5w.class.getSimpleName(), lastform);
                        break;
                    // Replaces both the fragment and the bundle, so gPhx3QYHXC receives only the
                    // BANDEC entry and no APWrGESp5w value.
                    case 2:
                        fragment = new gPhx3QYHXC();
                        bundle = new Bundle();
                        bundle.putSerializable(DDKR4wUBe7.class.getSimpleName(), DDKR4wUBe7.BANDEC);
                        break;
                    // Any index outside 0 to 2 returns before setArguments, so nothing is handed
                    // on and the dialog stays open.
                    default:
                        return;
                }

                // Arguments are attached before the fragment is passed to p(), and the same p,
                // f(null), h chain as in onGetItemClick is used.
                fragment.setArguments(bundle);
                transaction.p(R.id.containerView, fragment)
                        .f(null)
                        .h();

                // The dismissal comes after the chain, so the dialog closes only after a target
                // fragment has been handed on.
                dialog.dismiss();
            }

        });

        // The listener is empty, but AlertDialog buttons dismiss the dialog by default, so Salir
        // just closes it and nothing is opened.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog is built and shown at once; no reference is kept, so nothing else in this
        // class can dismiss it.
        AlertDialog mAlertDialog = builder.create();

        mAlertDialog.show();
    }


}

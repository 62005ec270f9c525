/*
 * Lists 22 bank operations and opens the screen for the tapped one. The choice is made by the
 * operation stored on the item, not by its position. onCreateView captures the container context,
 * prepares the RecyclerView and calls initData, which builds the items and attaches
 * onItemClickListener. onGetItemClick switches on that operation. Most cases place a new screen in
 * R.id.containerView, and some pass a Bundle with DDKR4wUBe7.Metropolitano and, for three of them,
 * a cqujG01At9 value. Three cases first reset the static D9Pab61Y18.pmoneda and pdata, and
 * METROImpuestos opens an index-based choice dialog instead. Adding an operation needs both a new
 * initData entry and a new switch case.
 */
package cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.operaciones;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.DUCTeD8ABc;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.M4gPBXDpgHV;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.Y0oXyuR3BK8;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.aXs0mYNgR9;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.gPhx3QYHXC;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.oeaY3EizRvx.JKrSQXaqMu;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.tclncQm66F;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.w7IG2Ftl1E;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.yf5OjdIGHq;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.zGLgSJ1xqd;
import cu.fenmemex.cubacel.tr.tm.vistas.LOZAJGK7WHM.zns9wX0OOG;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.G4WCJkIpjD;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.THBWdTQZeL;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.UYIsjVoO6l;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.Uz2O7A0p2C;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.Y9uIlRoHDsB;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.akFQSMWJe6;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.jCuAp1TK4G;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.juwck2FFNO;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.tI2cWpqQpV;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.tfmNdDE6Fa;
import cu.fenmemex.cubacel.tr.tm.vistas.bancos.metro.ASGcLpJHmx2.w88VhXa94oD;
import cu.fenmemex.cubacel.tr.tm.vistas.lbCctnMWtfh.l1HYQZNtb5;
import cu.fenmemex.cubacel.tr.tm.vistas.lbCctnMWtfh.vsuJnmj304;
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
 * Menu of bank operations, all tagged DDKR4wUBe7.Metropolitano. Tapping an entry shows the
 * matching screen in R.id.containerView, or a dialog for taxes.
 */
public class MetroOperationsFragment extends Fragment {

    /**
     * Looked up in onCreateView and given its adapter in initData.
     */
    public RecyclerView rvseguridad;
    /**
     * Holds the inflated layout. Only onCreateView uses it.
     */
    public View rootView;
    public Context context;

    /**
     * Created together with the fragment, before any view exists. Its callbacks use getActivity()
     * and context, so they expect the fragment to be attached and onCreateView to have run.
     */
    public W2L0dhWUfS.OnItemClickListener onItemClickListener = new W2L0dhWUfS.OnItemClickListener() {

        // Left empty: position-based clicks do nothing in this menu.
        @Override
        public void onItemClick(View view, int position) {

        }

        // Navigation is driven only by the operation carried by the tapped item, not by its
        // position. Reordering the menu in initData therefore needs no change here.
        @Override
        public void onGetItemClick(View view, l98cn1pjmJ operacionType) {

            // A fresh transaction is taken for every tap, so each navigation stands on its own.
            r_2 fragmentTransaction = getActivity().getSupportFragmentManager().m();

            // Assigned in every case that opens a screen. METROImpuestos and default leave it
            // unset.
            Fragment vistaDerecha;
            // Each case that passes arguments creates its own new Bundle, so no key carries over
            // from one tap to the next.
            Bundle args;
            // A tapped item without an operation is ignored. No screen opens and no toast is
            // shown.
            if (operacionType != null) {
                // The null check above is needed because a switch on a null enum reference throws
                // NullPointerException.
                switch (operacionType) {
                    // From here down to METROGas, the six cases open their screens with no
                    // arguments, so those screens get no DDKR4wUBe7 tag from this fragment.
                    case METROTransferirEfectivo:
                        vistaDerecha = new tfmNdDE6Fa();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROGiroPostal:
                        vistaDerecha = new Uz2O7A0p2C();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROElectricidad:
                        vistaDerecha = new jCuAp1TK4G();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROTelefono:
                        vistaDerecha = new akFQSMWJe6();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROAgua:
                        vistaDerecha = new w88VhXa94oD();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROGas:
                        vistaDerecha = new Y9uIlRoHDsB();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROPagoExterno:
                        // reinicia la moneda y los datos del pago
                        D9Pab61Y18.pmoneda = 0;
                        // pdata is set to an empty string, not null, so code that reads it after
                        // the reset sees "".
                        D9Pab61Y18.pdata = "";

                        // The static currency and payment data are cleared before the new screen
                        // is built, so it never starts with values left from an earlier payment.
                        // Only this case, METROCajaExtra and METRORecargaBolsa clear them; the
                        // other screens keep whatever is stored.
                        args = new Bundle();
                        // Argument keys are the literal strings "cqujG01At9" and "DDKR4wUBe7". The
                        // opened screen has to read them under exactly these names.
                        // METROPagoExterno, METROPCC and METROCajaExtra differ only in the
                        // cqujG01At9 value and the screen they open.
                        args.putSerializable("cqujG01At9", cqujG01At9.ndx9KXwcrU);
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        // l1HYQZNtb5 receives cqujG01At9.ndx9KXwcrU. METROCajaExtra opens
                        // vsuJnmj304 with cqujG01At9.CajaExtra instead.
                        vistaDerecha = new l1HYQZNtb5();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METRORecargaPropia:
                        // Only the DDKR4wUBe7 tag is passed here, with no cqujG01At9 value.
                        // RecargaMovil, RecargaNauta, JClub, both fines and CombustibleCompra
                        // follow the same pattern.
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new yf5OjdIGHq();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METRORecargaMovil:
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new aXs0mYNgR9();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METRORecargaNauta:
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new DUCTeD8ABc();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROImpuestos:
                        // Taxes need a payment form chosen first, so a dialog opens here instead
                        // of a screen. Nothing is committed on this branch; the dialog does its
                        // own navigation.
                        showDialogFormadePagoONATRCNIT();
                        break;
                    case METROJClub:
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new w7IG2Ftl1E();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROPlazoFijo:
                        // METROPlazoFijo and METROCierrePlazoFijo open their screens with no
                        // arguments and do not reset the static payment fields.
                        vistaDerecha = new juwck2FFNO();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROCierrePlazoFijo:
                        vistaDerecha = new tI2cWpqQpV();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROMultaContravension:
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new zGLgSJ1xqd();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROMultaTransito:
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new Y0oXyuR3BK8();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROPCC:
                        args = new Bundle();
                        // METROPCC passes cqujG01At9.PCC. Unlike METROPagoExterno and
                        // METROCajaExtra, it leaves D9Pab61Y18.pmoneda and pdata as they are.
                        args.putSerializable("cqujG01At9", cqujG01At9.PCC);
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new zns9wX0OOG();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROCombustibleCompra:
                        // compar combustible
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new JKrSQXaqMu();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROCajaExtra:
                        // reinicia la moneda y los datos del pago
                        D9Pab61Y18.pmoneda = 0;
                        D9Pab61Y18.pdata = "";

                        args = new Bundle();
                        // The CajaExtra value is the only thing that sets this case's arguments
                        // apart from METROPCC's.
                        args.putSerializable("cqujG01At9", cqujG01At9.CajaExtra);
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new vsuJnmj304();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROPagoCredito:
                        // Opened with no arguments.
                        vistaDerecha = new G4WCJkIpjD();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METRORecargaBolsa:
                        // reinicia la moneda y los datos del pago
                        D9Pab61Y18.pmoneda = 0;
                        D9Pab61Y18.pdata = "";

                        // METRORecargaBolsa resets the payment fields like METROPagoExterno but
                        // passes only the DDKR4wUBe7 tag.
                        args = new Bundle();
                        args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                        vistaDerecha = new M4gPBXDpgHV();
                        vistaDerecha.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROPatrimoniOfa:
                        // METROPatrimoniOfa and METROCambioMensualidad open their screens with no
                        // arguments.
                        vistaDerecha = new THBWdTQZeL();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    case METROCambioMensualidad:
                        vistaDerecha = new UYIsjVoO6l();
                        fragmentTransaction.p(R.id.containerView, vistaDerecha).f(null).h();
                        break;
                    // Every operation that initData adds has a case above (22 items, 22 cases), so
                    // this branch is reached only by an operation added to the list without a
                    // matching case. It shows the enum name as a long toast and opens nothing.
                    default:
                        // Uses the context field, so even this fallback depends on onCreateView
                        // having run.
                        Toast.makeText(context, operacionType.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ymfnnnvtnllof, container, false);
        // The container's context is kept for the adapter, the toast and the dialogs. The dialogs
        // build their item labels from it.
        context = container.getContext();

        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new g_2());
        // The list is filled once in initData and never changed afterwards.
        rvseguridad.setHasFixedSize(true);

        // A LinearLayoutManager built with only a context lays the items out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);
        // Must run after rvseguridad is found and given its layout manager, because initData sets
        // the adapter on it.
        initData();

        return rootView;
    }

    /**
     * Método para inicializar los datos a mostrar en los menus de seguridad
     */
    private void initData() {
        // Insertion order is the display order. Titles mix literal text and string resources. Each
        // entry needs an operation handled in onGetItemClick, or tapping it only shows a toast.
        // Every entry here uses type Post.
        List<SaZSPX75hw> seguridad = new ArrayList<>();

        // Opens tfmNdDE6Fa with no arguments.
        SaZSPX75hw item = new SaZSPX75hw();
        item.setTitulo("Transferir Efectivo");
        item.setSubtitulo(getString(R.string.banco_sub_transferencia));
        item.setIcono(R.drawable.banco_metro_transferir);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROTransferirEfectivo);
        seguridad.add(item);

        // Opens akFQSMWJe6 with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.banco_telefono));
        item.setSubtitulo(getString(R.string.banco_sub_telefono));
        item.setIcono(R.drawable.banco_metro_telefono);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROTelefono);
        seguridad.add(item);

        // Opens jCuAp1TK4G with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.banco_electricidad));
        item.setSubtitulo(getString(R.string.banco_sub_electricidad));
        item.setIcono(R.drawable.banco_metro_pelectrica);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROElectricidad);
        seguridad.add(item);

        // Opens w88VhXa94oD with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_service_bpa_agua));
        item.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        item.setIcono(R.drawable.banco_metro_pagua);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROAgua);
        seguridad.add(item);

        // Opens Y9uIlRoHDsB with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_service_metro_gas));
        item.setSubtitulo(getString(R.string.sub_service_metro_gas));
        item.setIcono(R.drawable.banco_metro_gas);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROGas);
        seguridad.add(item);

        // The only entry that opens a dialog instead of a screen. The user then picks a payment
        // form in showDialogFormadePagoONATRCNIT.
        item = new SaZSPX75hw();
        item.setTitulo("Impuestos");
        item.setSubtitulo("Pagar Impuestos");
        item.setIcono(R.drawable.banco_metro_onat);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROImpuestos);
        seguridad.add(item);

        // Opens aXs0mYNgR9 with the DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo("Recarga Saldo Móvil");
        item.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        item.setIcono(R.drawable.banco_metro_recarga);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METRORecargaMovil);
        seguridad.add(item);

        // Opens DUCTeD8ABc with the DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_recarga_nauta));
        item.setSubtitulo(getString(R.string.sub_recarga_nauta));
        item.setIcono(R.drawable.banco_metro_nauta);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METRORecargaNauta);
        seguridad.add(item);

        // Opens Uz2O7A0p2C with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_giro_postal));
        item.setSubtitulo(getString(R.string.sub_giro_postal));
        item.setIcono(R.drawable.banco_metro_giro);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROGiroPostal);
        seguridad.add(item);

        // Tapping this entry clears D9Pab61Y18.pmoneda and pdata and then opens l1HYQZNtb5 with
        // two arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_pago_externo));
        item.setSubtitulo(getString(R.string.sub_pago_externo));
        item.setIcono(R.drawable.banco_metro_compra);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROPagoExterno);
        seguridad.add(item);

        // Opens yf5OjdIGHq with the DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.hint_recarga_propia));
        item.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        item.setIcono(R.drawable.banco_metrore_carga_propia);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METRORecargaPropia);
        seguridad.add(item);

        // Opens w7IG2Ftl1E with the DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_jclub));
        item.setSubtitulo(getString(R.string.sub_jclub));
        item.setIcono(R.drawable.banco_metro_jclub);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROJClub);
        seguridad.add(item);

        // Opens juwck2FFNO with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo("Depósito a Plazo Fijo");
        item.setSubtitulo("Apertura depósito a plazo fijo");
        item.setIcono(R.drawable.banco_metro_plazo_fijo);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROPlazoFijo);
        seguridad.add(item);

        // Opens tI2cWpqQpV with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo("Cerrar Depósito a Plazo Fijo");
        item.setSubtitulo("Cierre de depósito a plazo fijo");
        item.setIcono(R.drawable.banco_metro_cierre_plazo_fijo);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROCierrePlazoFijo);
        seguridad.add(item);

        // Opens zGLgSJ1xqd with the DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.tx_title_contravencion));
        item.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        item.setIcono(R.drawable.banco_metro_multa_contravencion);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROMultaContravension);
        seguridad.add(item);

        // Opens Y0oXyuR3BK8 with the DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.tx_title_transito));
        item.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        item.setIcono(R.drawable.banco_metro_multa_transito);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROMultaTransito);
        seguridad.add(item);

        // Opens JKrSQXaqMu with the DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        item.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        item.setIcono(R.drawable.banco_metro_pago_cupon_combustible);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROCombustibleCompra);
        seguridad.add(item);

        // Opens G4WCJkIpjD with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_service_bpa_amortizar));
        item.setSubtitulo(getString(R.string.sub_service_bpa_amortizar));
        item.setIcono(R.drawable.banco_metro_pago_credito);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROPagoCredito);
        seguridad.add(item);

        // Tapping this entry clears the static payment fields and opens vsuJnmj304 with
        // cqujG01At9.CajaExtra.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_caja_extra));
        item.setSubtitulo(getString(R.string.subtitle_caja_extra));
        item.setIcono(R.drawable.banco_metro_caja_extra);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROCajaExtra);
        seguridad.add(item);

        // Tapping this entry clears the static payment fields and opens M4gPBXDpgHV with the
        // DDKR4wUBe7 tag.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        item.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        item.setIcono(R.drawable.metro_recarga_wallet);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METRORecargaBolsa);
        seguridad.add(item);

        // Opens THBWdTQZeL with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.tx_head_patrimonio));
        item.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        item.setIcono(R.drawable.metro_pago_ofa_arr_v5);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROPatrimoniOfa);
        seguridad.add(item);

        // Opens UYIsjVoO6l with no arguments.
        item = new SaZSPX75hw();
        item.setTitulo(getString(R.string.tx_head_metro_menualidad));
        item.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        item.setIcono(R.drawable.metro_cambio_mensualidad_arr);
        item.setType(pIFLwcpH8S.Post);
        item.setOperacion(l98cn1pjmJ.METROCambioMensualidad);
        seguridad.add(item);

        // Built from context and the complete list, so every entry has to be added above this
        // line.
        W2L0dhWUfS adapter = new W2L0dhWUfS(context, seguridad);

        rvseguridad.setAdapter(adapter);
        // Set right after the adapter is attached. All taps on the list reach onGetItemClick
        // through this listener.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Three-option dialog: the first two open tclncQm66F with PagoRC05 or PagoNIT, and the third
     * opens gPhx3QYHXC with only the DDKR4wUBe7 argument. The mapping is by array position, as in
     * the tax dialog.
     */
    private void showDialogOFA() {
        // The labels are loaded through the context field. Their order in the array must match the
        // case numbers below.
        String[] items = {context.getString(R.string.tx_ofa_visitas), context.getString(R.string.tx_ofa_contribuciones), context.getString(R.string.tx_ofa_aportes)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is literal text, not a string resource.
        builder.setTitle("Seleccione opción");
        // -1 leaves nothing preselected, so the listener fires as soon as an option is tapped.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new Bundle and a new transaction are created for every tap, so choices never
                // share arguments.
                Bundle args = new Bundle();
                r_2 fragmentTransaction = getActivity().getSupportFragmentManager().m();
                tclncQm66F frag = new tclncQm66F();
                // Set before the switch so that every choice carries DDKR4wUBe7.Metropolitano.
                args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                switch (which) {
                    case 0:
                        // Cases 0 and 1 open the same tclncQm66F type. Only the APWrGESp5w value
                        // tells them apart.
                        args.putSerializable("APWrGESp5w", APWrGESp5w.PagoRC05);
                        frag.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, frag).f(null).h();
                        break;
                    case 1:
                        args.putSerializable("APWrGESp5w", APWrGESp5w.PagoNIT);
                        frag.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, frag).f(null).h();
                        break;
                    case 2:
                        // Receives the shared Bundle, which has no APWrGESp5w value.
                        gPhx3QYHXC aporetes = new gPhx3QYHXC();
                        aporetes.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, aporetes).f(null).h();
                        break;
                    default:
                        // Unhandled indexes keep the dialog open. Only indexes 0..2 reach the
                        // dismiss below.
                        return;
                }
                // Reached only after one of the three handled choices has started its navigation.
                dialog.dismiss();
            }
        });

        // The dialog closes on its own when this button is tapped. The listener therefore has
        // nothing to add.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing
            }
        });

        // The dialog is not stored, so no other code here can close it.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Tax menu for METROImpuestos. The choice index maps to the items array by position: 0 →
     * PagoRC05, 1 → PagoNIT, 2 → gPhx3QYHXC. Reordering the array means reordering the cases too.
     */
    private void showDialogFormadePagoONATRCNIT() {
        String[] items = {context.getString(R.string.tx_onat_nit_rc04), context.getString(R.string.tx_onat_nit_ci), context.getString(R.string.tx_sello_timbre)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is literal text, not a string resource.
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        // -1 leaves no option preselected. A tap opens its screen at once, with no separate
        // confirm button.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle args = new Bundle();
                // Taken for each choice, so a second choice after the dialog reopens starts a new
                // transaction.
                r_2 fragmentTransaction = getActivity().getSupportFragmentManager().m();
                tclncQm66F frag = new tclncQm66F();
                // Set before the switch so all three screens receive DDKR4wUBe7.Metropolitano. The
                // third choice gets no APWrGESp5w value.
                args.putSerializable("DDKR4wUBe7", DDKR4wUBe7.Metropolitano);
                switch (which) {
                    case 0:
                        args.putSerializable("APWrGESp5w", APWrGESp5w.PagoRC05);
                        frag.setArguments(args);
                        // Same screen type as case 1. For example, choosing index 0 opens
                        // tclncQm66F with PagoRC05 and the Metropolitano tag.
                        fragmentTransaction.p(R.id.containerView, frag).f(null).h();
                        break;
                    case 1:
                        args.putSerializable("APWrGESp5w", APWrGESp5w.PagoNIT);
                        frag.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, frag).f(null).h();
                        break;
                    case 2:
                        // gPhx3QYHXC receives only the DDKR4wUBe7 tag that was set before the
                        // switch.
                        gPhx3QYHXC aporetes = new gPhx3QYHXC();
                        aporetes.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, aporetes).f(null).h();
                        break;
                    default:
                        // Any index outside 0..2 returns here without dismissing, so the dialog
                        // stays open. Only a handled choice closes it.
                        return;
                }
                // Closes the dialog only after a handled choice has started its navigation.
                dialog.dismiss();
            }
        });

        // Tapping this button closes the dialog and opens no screen.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing
            }
        });

        // The dialog is shown at once and is not stored anywhere in this class.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}

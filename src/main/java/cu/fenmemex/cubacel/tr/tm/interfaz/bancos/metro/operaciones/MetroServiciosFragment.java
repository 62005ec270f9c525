/*
 * Shows a scrollable list of operations for the Metropolitano bank and opens the matching screen
 * when one is tapped. onCreateView inflates the layout, sets up the RecyclerView and calls
 * initData. initData builds one QaFt8K5JCu row per KEtaWqgLpu operation and gives the list to a
 * DD9M1IsTJm adapter. When a row is tapped, onItemClickListener switches on the operation, builds
 * the target fragment with its Bundle, and passes it to a transaction on R.id.containerView. Two
 * operations first open a choice dialog, and that dialog then does the navigation. Some cases
 * reset static fields on w3sJxkiHZT before the next screen opens.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.bancos.metro.operaciones;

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

import cu.fenmemex.cubacel.tr.tm.J2ZQkDpvSgv.DD9M1IsTJm;
import cu.fenmemex.cubacel.tr.tm.J2ZQkDpvSgv.QaFt8K5JCu;
import cu.fenmemex.cubacel.tr.tm.J2ZQkDpvSgv.s7XTmq3QE8o2.sswYlvEQrd;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.MWq9CrYZXj;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.Y2H7RwOqVtg;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.xwBpzzR0gl;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.w3sJxkiHZT;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.KEtaWqgLpu;
import cu.fenmemex.cubacel.tr.tm.persistence.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.persistence.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.Bv39o4dXk8;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.JM01zlcOMp;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.NyP2OuZhxi;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.ShblH0MDwB;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.W4Bzioqmd5S;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.W9ZrIHB0o3F;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.Z3tAhJmPMP;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.ZDOgrRAGHJ;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.asBFChwQt7;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.bGGgGI3oDe;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.j2swDJ50AGo;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.kN66W3bze3;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.pELAp9lMr6;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.ttJ6vkbQ3R;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.uICDKszaJx;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.y1ITYVbM1aT.i8MDnIOPOre;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.Cjy4FAbD2D;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.EXwXvqVfHK;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.KswhV6Nioa;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.LIK5Cw1dY1;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.RJRtoSDyYP;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.S9xpVgPnM3;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.SE6RaneTZ4;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.ZmfMsQCLaM;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.bbWA3zXhmr;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.wfsD9GpTDc;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.v3BjWfmaUVxr.dN0GpzcKgZ7.xu8j441bOQ;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.PuWUDv10HrE.HjQrSSYFXs;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.PuWUDv10HrE.lRWlNBmDKQ;

import java.util.ArrayList;
import java.util.List;

public class MetroServiciosFragment extends Fragment {


    /**
     * Holds the container's context, which is set in onCreateView. It stays null until then, and
     * initData, the dialogs and the Toast in the default case all read it.
     */
    public Context context;
    /**
     * Holds the inflated layout, which onCreateView returns as this fragment's view.
     */
    public View rootView;
    /**
     * Holds the operations list found in rootView. It must be set before initData runs, because
     * initData sets the adapter on it.
     */
    public RecyclerView rvseguridad;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this constructor
     * must stay even though it is empty.
     */
    public MetroServiciosFragment(){}


    /**
     * Routes each row tap to a screen. It is built at field initialisation, but its callbacks call
     * getActivity() and read context, so they work only after the fragment is attached and its
     * view is created.
     */
    public DD9M1IsTJm.OnItemClickListener onItemClickListener = new DD9M1IsTJm.OnItemClickListener() {
        // Taps by position do nothing. All routing goes through onGetItemClick, which receives the
        // KEtaWqgLpu value each row carries through setOperacion in initData.
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onGetItemClick(View view, KEtaWqgLpu p) {
            // The transaction is obtained before the null check and before the switch. In the
            // dialog and default cases it is never used, because r stays null or the method
            // returns first.
            r_2 fragmentTransaction = getActivity().getSupportFragmentManager().n();
            // Switching on a null enum throws NullPointerException in Java, so a null operation
            // skips everything and no screen changes.
            if(p!=null){
                // r stays null in the default case, so only a case that assigns a fragment leads
                // to the transaction at the end.
                Fragment r = null;

                // The first four cases reuse this empty Bundle. Later cases replace it with a
                // fresh one, which loses nothing because nothing was put in it yet.
                Bundle bundle = new Bundle();
                switch (p)
                {

                    // Each argument is keyed by the simple name of its value's class. Here the key
                    // is xwBpzzR0gl's simple name with the value Metropolitano, so a screen
                    // reading it must use the same key.
                    case METRORecargaPropia:
                        pELAp9lMr6 recargaPropiaFragment = new pELAp9lMr6();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        recargaPropiaFragment.setArguments(bundle);
                        r = recargaPropiaFragment;
                        break;
                    case METRORecargaNauta:
                        NyP2OuZhxi recargaNautaFragment = new NyP2OuZhxi();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        recargaNautaFragment.setArguments(bundle);
                        r = recargaNautaFragment;
                        break;
                    case METRORecargaMovil:
                        W9ZrIHB0o3F recargaMovilFragment = new W9ZrIHB0o3F();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        recargaMovilFragment.setArguments(bundle);
                        r = recargaMovilFragment;
                        break;
                    // The pmoneda and pdata statics are reset before this screen opens, so values
                    // left by an earlier operation are cleared. The same pair is reset for
                    // METRORecargaBolsa and METROCajaExtra.
                    case METROPagoExterno:
                        w3sJxkiHZT.pmoneda = 0;
                        w3sJxkiHZT.pdata = "";
                        HjQrSSYFXs pagoExternoFragment = new HjQrSSYFXs();
                        // METROPagoExterno carries two arguments: the MWq9CrYZXj operation
                        // lgAgiv9JAg and the Metropolitano value.
                        bundle.putSerializable(MWq9CrYZXj.class.getSimpleName(), MWq9CrYZXj.lgAgiv9JAg);
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        pagoExternoFragment.setArguments(bundle);
                        r = pagoExternoFragment;
                        break;
                    case METROReservasTicket:
                        // Ten statics on w3sJxkiHZT are cleared to 0, "", false or new empty
                        // Provincia and SucursalCadeca objects before the reservation dialog
                        // opens. Whichever screen the dialog opens therefore starts from these
                        // values.
                        w3sJxkiHZT.pmoneda = 0;
                        w3sJxkiHZT.pEntidad = "";
                        w3sJxkiHZT.pProvincia = new Provincia();
                        w3sJxkiHZT.pSucursal = "";
                        w3sJxkiHZT.pSucursalCadeca = new SucursalCadeca();
                        w3sJxkiHZT.ptipoServicio = 0;
                        w3sJxkiHZT.pdata = "";
                        w3sJxkiHZT.pIsEnviar = false;
                        w3sJxkiHZT.pTextoSpMisCuentas = "";
                        w3sJxkiHZT.pcuenta = "";
                        showDialogReservasTicket();
                        // The return skips the transaction below, because showDialogReservasTicket
                        // does its own navigation once the user picks an option.
                        return;
                    // This case, like METROTelefono, METROElectricidad, METROAgua, METROGas,
                    // METROPagoCredito, METROGiroPostal, METROPatrimoniOfa,
                    // METROCambioMensualidad, METROPlazoFijo and METROCierrePlazoFijo, opens its
                    // fragment without any arguments.
                    case METROTransferirEfectivo:
                        LIK5Cw1dY1 transferenciaFragment = new LIK5Cw1dY1();
                        r = transferenciaFragment;
                        break;
                    case METROTelefono:
                        EXwXvqVfHK telefonoFragment = new EXwXvqVfHK();
                        r = telefonoFragment;
                        break;
                    case METROElectricidad:
                        Cjy4FAbD2D electricidadFragment = new Cjy4FAbD2D();
                        r = electricidadFragment;
                        break;
                    case METROAgua:
                        KswhV6Nioa aguaFragment = new KswhV6Nioa();
                        r = aguaFragment;
                        break;
                    case METROGas:
                        ZmfMsQCLaM gasFragment = new ZmfMsQCLaM();
                        r = gasFragment;
                        break;
                    case METROMultaTransito:
                        uICDKszaJx multaTransitoFragment = new uICDKszaJx();
                        bundle = new Bundle();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        multaTransitoFragment.setArguments(bundle);
                        r = multaTransitoFragment;
                        break;
                    case METROMultaContravension:
                        ShblH0MDwB contravencionFragment = new ShblH0MDwB();
                        bundle = new Bundle();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        contravencionFragment.setArguments(bundle);
                        r = contravencionFragment;
                        break;
                    case METRORecargaBolsa:
                        w3sJxkiHZT.pmoneda = 0;
                        w3sJxkiHZT.pdata = "";
                        bGGgGI3oDe recargaBolsaFragment = new bGGgGI3oDe();
                        bundle = new Bundle();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        recargaBolsaFragment.setArguments(bundle);
                        r = recargaBolsaFragment;
                        break;
                    case METROPagoCredito:
                        xu8j441bOQ pagoCreditoFragment = new xu8j441bOQ();
                        r = pagoCreditoFragment;
                        break;
                    // For example, a tap with p = METROCajaExtra sets pmoneda to 0 and pdata to
                    // "". It then puts CajaExtra and Metropolitano into a new Bundle, attaches it
                    // to lRWlNBmDKQ, and hands that fragment to the transaction.
                    case METROCajaExtra:
                        w3sJxkiHZT.pmoneda = 0;
                        w3sJxkiHZT.pdata = "";
                        lRWlNBmDKQ cajaExtraFragment = new lRWlNBmDKQ();
                        bundle = new Bundle();
                        bundle.putSerializable(MWq9CrYZXj.class.getSimpleName(), MWq9CrYZXj.CajaExtra);
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        cajaExtraFragment.setArguments(bundle);
                        r = cajaExtraFragment;
                        break;
                    case METROJClub:
                        ZDOgrRAGHJ jClubFragment = new ZDOgrRAGHJ();
                        bundle = new Bundle();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        jClubFragment.setArguments(bundle);
                        r = jClubFragment;
                        break;
                    case METROImpuestos:
                        // Taxes have no screen of their own here. The dialog asks for the payment
                        // form, then opens kN66W3bze3 or JM01zlcOMp, and the return keeps this
                        // method from touching the transaction.
                        showDialogFormadePagoONATRCNIT();
                        return;
                    case METROGiroPostal:
                        bbWA3zXhmr giroPostalFragment = new bbWA3zXhmr();
                        r = giroPostalFragment;
                        break;
                    case METROPaquetesCubacel:
                        j2swDJ50AGo paquetesFragment = new j2swDJ50AGo();
                        bundle = new Bundle();
                        bundle.putSerializable(MWq9CrYZXj.class.getSimpleName(), MWq9CrYZXj.CompraPaquetesCubacel);
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        paquetesFragment.setArguments(bundle);
                        r = paquetesFragment;
                        break;
                    case METROPatrimoniOfa:
                        RJRtoSDyYP patrimonioFragment = new RJRtoSDyYP();
                        r = patrimonioFragment;
                        break;
                    case METROCombustibleCompra:
                        i8MDnIOPOre combustibleFragment = new i8MDnIOPOre();
                        bundle = new Bundle();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        combustibleFragment.setArguments(bundle);
                        r = combustibleFragment;
                        break;
                    case METROCambioMensualidad:
                        SE6RaneTZ4 mensualidadFragment = new SE6RaneTZ4();
                        r = mensualidadFragment;
                        break;
                    case METROPlazoFijo:
                        wfsD9GpTDc plazoFijoFragment = new wfsD9GpTDc();
                        r = plazoFijoFragment;
                        break;
                    case METROCierrePlazoFijo:
                        S9xpVgPnM3 cierrePlazoFijoFragment = new S9xpVgPnM3();
                        r = cierrePlazoFijoFragment;
                        break;
                    case METROPCC:
                        Bv39o4dXk8 pccFragment = new Bv39o4dXk8();
                        bundle = new Bundle();
                        bundle.putSerializable(MWq9CrYZXj.class.getSimpleName(), MWq9CrYZXj.PCC);
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        pccFragment.setArguments(bundle);
                        r = pccFragment;
                        break;
                    case METRORecargaTFA:
                        ttJ6vkbQ3R recargaTfaFragment = new ttJ6vkbQ3R();
                        bundle = new Bundle();
                        bundle.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        recargaTfaFragment.setArguments(bundle);
                        r = recargaTfaFragment;
                        break;
                    default:
                        // Any operation without a case only shows its toString() as a long Toast.
                        // r stays null, so the current screen stays.
                        Toast.makeText(context,p.toString(),Toast.LENGTH_LONG).show();
                        break;
                }
                if(r!=null){
                    // The chosen fragment is passed with R.id.containerView to the transaction's
                    // p, f and h chain. f receives null as its argument.
                    fragmentTransaction.p(R.id.containerView, r).f(null).h();
                }
            }

        }
    };


    /**
     * Builds the menu rows in display order and binds them to rvseguridad. It needs context and
     * rvseguridad, so it can only run after onCreateView has set both.
     */
    private void initData() {
        List<QaFt8K5JCu> items = new ArrayList<>();
        // One variable is reused, but a new QaFt8K5JCu is made before each row. Without the new
        // instance, the list would hold the same object many times, each time showing the last
        // row's values.
        QaFt8K5JCu rm = new QaFt8K5JCu();

        // Some titles and subtitles are literal Spanish text, while others come from string
        // resources. A title changed here is not picked up by translations.
        rm.setTitulo("Transferir Efectivo");
        rm.setSubtitulo(getString(R.string.banco_sub_transferencia));
        rm.setIcono(R.drawable.ic_transferencia_metro);
        // Every row gets the sswYlvEQrd.Post type. Each of the 26 operations set below has a
        // matching case in onGetItemClick, so none reaches the Toast fallback.
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROTransferirEfectivo);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.banco_telefono));
        rm.setSubtitulo(getString(R.string.banco_sub_telefono));
        rm.setIcono(R.drawable.ic_pago_factura_telefono_fijo_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROTelefono);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.banco_electricidad));
        rm.setSubtitulo(getString(R.string.banco_sub_electricidad));
        rm.setIcono(R.drawable.ic_pago_factura_electricidad_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROElectricidad);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_service_bpa_agua));
        rm.setSubtitulo(getString(R.string.sub_service_bpa_agua));
        rm.setIcono(R.drawable.ic_pago_factura_agua_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROAgua);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_service_metro_gas));
        rm.setSubtitulo(getString(R.string.sub_service_metro_gas));
        rm.setIcono(R.drawable.ic_pago_factura_gas_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROGas);
        items.add(rm);
        rm = new QaFt8K5JCu();
        // This row carries METROImpuestos, which opens the payment-form dialog rather than a
        // fragment.
        rm.setTitulo("Impuestos");
        rm.setSubtitulo("Pagar Impuestos");
        rm.setIcono(R.drawable.ic_pago_onat_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROImpuestos);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo("Recarga Saldo Móvil");
        rm.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
        rm.setIcono(R.drawable.ic_recarga_saldo_movil_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METRORecargaMovil);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_recarga_nauta));
        rm.setSubtitulo(getString(R.string.sub_recarga_nauta));
        rm.setIcono(R.drawable.ic_pago_nauta_hogar_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METRORecargaNauta);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_giro_postal));
        rm.setSubtitulo(getString(R.string.sub_giro_postal));
        rm.setIcono(R.drawable.ic_enviar_giro_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROGiroPostal);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_pago_externo));
        rm.setSubtitulo(getString(R.string.sub_pago_externo));
        rm.setIcono(R.drawable.ic_pago_linea_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROPagoExterno);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.hint_recarga_propia));
        rm.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
        rm.setIcono(R.drawable.ic_recarga_tarjeta_propia_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METRORecargaPropia);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_jclub));
        rm.setSubtitulo(getString(R.string.sub_jclub));
        rm.setIcono(R.drawable.ic_pago_joven_club_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROJClub);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo("Depósito a Plazo Fijo");
        rm.setSubtitulo("Apertura depósito a plazo fijo");
        rm.setIcono(R.drawable.ic_abrir_plazo_fij_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROPlazoFijo);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo("Cerrar Depósito a Plazo Fijo");
        rm.setSubtitulo("Cierre de depósito a plazo fijo");
        rm.setIcono(R.drawable.ic_cerrar_plazo_fijo_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROCierrePlazoFijo);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.tx_title_contravencion));
        rm.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
        rm.setIcono(R.drawable.ic_pago_multa_contravencion_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROMultaContravension);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.tx_title_transito));
        rm.setSubtitulo(getString(R.string.tx_subtitle_transtito));
        rm.setIcono(R.drawable.ic_pago_multa_transito_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROMultaTransito);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
        rm.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
        rm.setIcono(R.drawable.ic_compra_cupon_combustible_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROCombustibleCompra);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_service_bpa_amortizar));
        rm.setSubtitulo(getString(R.string.sub_service_bpa_amortizar));
        rm.setIcono(R.drawable.ic_amortizar_credito_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROPagoCredito);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_caja_extra));
        rm.setSubtitulo(getString(R.string.subtitle_caja_extra));
        rm.setIcono(R.drawable.ic_caja_extra_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROCajaExtra);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_recarga_bolsa_cup));
        rm.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
        rm.setIcono(R.drawable.ic_recargar_monedero_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METRORecargaBolsa);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.tx_head_patrimonio2));
        rm.setSubtitulo(getString(R.string.tx_sub_patrimonio));
        rm.setIcono(R.drawable.ic_ofa_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROPatrimoniOfa);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.tx_head_metro_menualidad));
        rm.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
        rm.setIcono(R.drawable.ic_cambio_mensualidad_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROCambioMensualidad);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_organizacion_politica));
        rm.setSubtitulo(getString(R.string.subtitle_pcc));
        rm.setIcono(R.drawable.ic_pago_organizaciones_masa_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROPCC);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.head_paquetes_cubacel));
        rm.setSubtitulo(getString(R.string.sub_compra_paquetes));
        rm.setIcono(R.drawable.ic_compra_paquetes_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METROPaquetesCubacel);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_reserva_ticket));
        rm.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
        rm.setIcono(R.drawable.ic_compra_miturno_metro);
        rm.setType(sswYlvEQrd.Post);
        // This row carries METROReservasTicket, which clears the shared statics and then opens the
        // reservation dialog.
        rm.setOperacion(KEtaWqgLpu.METROReservasTicket);
        items.add(rm);
        rm = new QaFt8K5JCu();
        rm.setTitulo(getString(R.string.title_recarga_tfa));
        rm.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
        rm.setIcono(R.drawable.ic_pago_tfa_metro);
        rm.setType(sswYlvEQrd.Post);
        rm.setOperacion(KEtaWqgLpu.METRORecargaTFA);
        items.add(rm);
        // The adapter gets the context and the finished list. Rows added to items after this line
        // are not part of the list passed in.
        DD9M1IsTJm drawerAdapter = new DD9M1IsTJm(context, items);
        rvseguridad.setAdapter(drawerAdapter);
        // The listener is set after the adapter is attached to the view, so taps are routed to
        // onItemClickListener.
        drawerAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Offers three choices and opens a screen for the chosen one. It uses the same index-to-screen
     * mapping as showDialogFormadePagoONATRCNIT, and only the labels differ.
     */
    private void showDialogOFA() {
        // The array order fixes the index passed to onClick: 0 for the first string, 1 for the
        // second and 2 for the third.
        final CharSequence[] items = {context.getString(R.string.tx_ofa_visitas),context.getString(R.string.tx_ofa_contribuciones),context.getString(R.string.tx_ofa_aportes)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione opción");
        // With -1 as the checked item, no option starts selected. With a single-choice listener,
        // tapping an option calls onClick straight away with that index.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Bundle args = new Bundle();
                r_2 fragmentTransaction = getActivity().getSupportFragmentManager().n();
                Fragment r;
                switch (i){
                    // Index 0 opens kN66W3bze3 with PagoRC05, index 1 opens kN66W3bze3 with
                    // PagoNIT, and index 2 opens JM01zlcOMp with only the Metropolitano value.
                    case 0:
                        r = new kN66W3bze3();
                        args = new Bundle();
                        args.putSerializable(Y2H7RwOqVtg.class.getSimpleName(), Y2H7RwOqVtg.PagoRC05);
                        args.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        r.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, r).f(null).h();
                        break;
                    case 1:
                        r = new kN66W3bze3();
                        args = new Bundle();
                        args.putSerializable(Y2H7RwOqVtg.class.getSimpleName(), Y2H7RwOqVtg.PagoNIT);
                        args.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        r.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, r).f(null).h();
                        break;
                    case 2:
                        r = new JM01zlcOMp();
                        args = new Bundle();
                        args.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        r.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, r).f(null).h();
                        break;
                    default:
                        // any other choice leaves the dialog open
                        return;
                }
                // The dialog closes only after one of the three cases has passed its fragment to
                // the transaction.
                dialog.dismiss();
            }
        });

        // The listener is empty, but an AlertDialog button closes the dialog by itself, so Salir
        // just closes it without navigating.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opened from the METROImpuestos row. For example, choosing index 1 (the second label) opens
     * kN66W3bze3 with Y2H7RwOqVtg.PagoNIT and the Metropolitano value, then closes the dialog.
     */
    private void showDialogFormadePagoONATRCNIT() {
        final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04),context.getString(R.string.tx_onat_nit_ci),context.getString(R.string.tx_sello_timbre)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title limits this payment flow to natural persons, but the code does not check this.
        builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Bundle args = new Bundle();
                r_2 fragmentTransaction = getActivity().getSupportFragmentManager().n();
                Fragment r;
                switch (i){
                    case 0:
                        r = new kN66W3bze3();
                        args = new Bundle();
                        args.putSerializable(Y2H7RwOqVtg.class.getSimpleName(), Y2H7RwOqVtg.PagoRC05);
                        args.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        r.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, r).f(null).h();
                        break;
                    case 1:
                        r = new kN66W3bze3();
                        args = new Bundle();
                        args.putSerializable(Y2H7RwOqVtg.class.getSimpleName(), Y2H7RwOqVtg.PagoNIT);
                        args.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        r.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, r).f(null).h();
                        break;
                    case 2:
                        r = new JM01zlcOMp();
                        args = new Bundle();
                        args.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                        r.setArguments(args);
                        fragmentTransaction.p(R.id.containerView, r).f(null).h();
                        break;
                    default:
                        // any other choice leaves the dialog open
                        return;
                }
                dialog.dismiss();
            }                }
        );

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers three reservation actions: create, delete and change date. It is reached only from
     * METROReservasTicket, after onGetItemClick has reset the shared statics.
     */
    private void showDialogReservasTicket() {
        final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket),context.getString(R.string.opcion_eliminar_reserva_ticket),context.getString(R.string.opcion_cambiar_fecha_ticket)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione ");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Bundle args = new Bundle();
                r_2 fragmentTransaction = getActivity().getSupportFragmentManager().n();
                // The Metropolitano value goes into the shared Bundle before the switch, so all
                // three options receive it.
                args.putSerializable(xwBpzzR0gl.class.getSimpleName(),xwBpzzR0gl.Metropolitano);
                Fragment fragment  = null;
                switch (i){
                    case 0:
                        fragment = new Z3tAhJmPMP();
                        fragment.setArguments(args);
                        args.putSerializable(MWq9CrYZXj.class.getSimpleName(), MWq9CrYZXj.ReservasTicket);
                        break;
                    case 1:
                        // Index 1 adds EliminarReservasTicket and opens asBFChwQt7. Index 2 adds
                        // ModificarReservasTicket and opens W4Bzioqmd5S.
                        args.putSerializable(MWq9CrYZXj.class.getSimpleName(), MWq9CrYZXj.EliminarReservasTicket);
                        fragment = new asBFChwQt7();
                        fragment.setArguments(args);
                        break;
                    case 2:
                        args.putSerializable(MWq9CrYZXj.class.getSimpleName(), MWq9CrYZXj.ModificarReservasTicket);
                        fragment = new W4Bzioqmd5S();
                        fragment.setArguments(args);
                        break;
                }
                // The fragment is null when the index falls outside 0 to 2, and then no screen
                // change is made.
                if (fragment != null) {
                    fragmentTransaction.p(R.id.containerView, fragment).f(null).h();
                }
                // Unlike the other two dialogs, this one closes on every onClick, even when no
                // fragment was chosen.
                dialog.dismiss();
            }                }
        );

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets up the list and fills it. Steps run in this order because initData needs both context
     * and rvseguridad to be set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.a3lzdpdktbjmd, container, false);
        // The context comes from the container rather than from the fragment, so context depends
        // on a container being passed in.
        context = container.getContext();
        rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new g_2());
        // setHasFixedSize(true) tells the RecyclerView that its own size does not change when the
        // adapter's contents change.
        rvseguridad.setHasFixedSize(true);
        // A LinearLayoutManager built only from a context lays the rows out vertically, in the
        // order initData adds them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(layoutManager);
        // initData runs last, after the layout manager is set, and the filled view is then
        // returned.
        initData();
        return rootView;
    }
}

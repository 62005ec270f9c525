/*
 * Shows the BANDEC operations in a vertical RecyclerView and turns each tap into a fragment change
 * inside the host activity. onCreateView prepares the list and calls initData. initData builds one
 * entry per operation and attaches onItemClickListener to the adapter, whose onGetItemClick then
 * switches on the KEtaWqgLpu value of the tapped entry. Most branches create the target fragment
 * directly. Others first fill a Bundle with the bank and, for some, a payment kind. BANONAT and
 * BANReservasTicket open a choice dialog, and the dialog's item handler does the fragment change
 * instead. Several branches also reset static w3sJxkiHZT fields before moving on.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.bancos.bandec.operaciones;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.W4Bzioqmd5S;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.W9ZrIHB0o3F;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.WnoAHKke4r;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.Z3tAhJmPMP;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.ZDOgrRAGHJ;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.asBFChwQt7;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.bGGgGI3oDe;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.hIYsJw4qvX;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.j2swDJ50AGo;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.kN66W3bze3;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.pELAp9lMr6;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.ttJ6vkbQ3R;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.EBblXfiVXDT.y1ITYVbM1aT.i8MDnIOPOre;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.CQus43Z53M;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.E407WI99We;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.GPKLbtGGA1;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.I2ZU3atci2;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.IZRAoiWVWa;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.K41p7vpS2D4;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.W91fKkx7Ol;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.g2897ppv4Y;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.hsHpdnOWtn;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.seyB4RqT4e;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.vZsaNiTngj;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.KnTY5Z0MRTm.ChTdjOCD7d2.RY2BqFTYVFn.y32VnJb7ghG;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.PuWUDv10HrE.HjQrSSYFXs;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.PuWUDv10HrE.meuspUZr7W;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.rEY6Mb8nxp;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu fragment listing the BANDEC banking operations. It opens the form, or a choice dialog, for
 * the operation the user taps, always in R.id.containerView of the host activity.
 */
public class BankOperationsFragment extends Fragment {

	/**
	 * context, rootView and rvseguridad are null until onCreateView runs.
	 */
	public Context context;
	/**
	 * Holds the inflated layout, which onCreateView returns to the framework.
	 */
	public View rootView;
	/**
	 * Found by R.id.drawerList inside rootView, so that layout must contain a RecyclerView with
	 * this id.
	 */
	public RecyclerView rvseguridad;

	/**
	 * Builds the operation list shown on screen; the order of the add calls is the display order.
	 * Every entry uses type sswYlvEQrd.Post. Each entry's operacion value is what onGetItemClick
	 * switches on, so titles and icons can change freely but that value must keep a case there.
	 */
	private void initData() {
		// The list lives only here and is handed to the adapter. This class keeps no other
		// reference to it, so later changes to the rows would have to go through the adapter.
		List<QaFt8K5JCu> operationList = new ArrayList<QaFt8K5JCu>();
		// Each block must start with a new QaFt8K5JCu. The list holds references, so reusing the
		// previous object would also change the entry already added.
		QaFt8K5JCu operation = new QaFt8K5JCu();
		// getString needs the fragment to be attached. initData only runs from onCreateView, where
		// that holds.
		operation.setTitulo(getString(R.string.banco_transferencia));
		operation.setSubtitulo(getString(R.string.banco_sub_transferencia));
		operation.setIcono(R.drawable.ic_transferencia_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANTransferencia);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.banco_electricidad));
		operation.setSubtitulo(getString(R.string.banco_sub_electricidad));
		operation.setIcono(R.drawable.ic_pago_factura_electricidad_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANElectricidad);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.banco_telefono));
		operation.setSubtitulo(getString(R.string.banco_sub_telefono));
		operation.setIcono(R.drawable.ic_pago_factura_telefono_fijo_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANTelefono);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.banco_onat));
		operation.setSubtitulo(getString(R.string.banco_sub_onat));
		operation.setIcono(R.drawable.ic_pago_onat_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANONAT);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_service_metro_gas));
		operation.setSubtitulo(getString(R.string.sub_service_metro_gas));
		operation.setIcono(R.drawable.ic_pago_factura_gas_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANGas);
		operationList.add(operation);

		// Entries are built in the same way from here to the end of the list, one block per
		// KEtaWqgLpu value. Each differs only in texts, icon and operacion.
		operation = new QaFt8K5JCu();
		// Title and subtitle here are literal text rather than string resources, as in the
		// BANRecargaMovil, BANAmortizar and plazo fijo entries. Changing their wording means
		// editing this code.
		operation.setTitulo("Pago Agua");
		operation.setSubtitulo("Pago de la factura del agua");
		operation.setIcono(R.drawable.ic_pago_factura_agua_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANAgua);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo("Recarga Saldo Móvil");
		operation.setSubtitulo("Recargar saldo del móvil con cuenta bancaria");
		operation.setIcono(R.drawable.ic_recarga_saldo_movil_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANRecargaMovil);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo("Amortizar Crédito");
		operation.setSubtitulo("Amortizar Crédito Bancario");
		operation.setIcono(R.drawable.ic_amortizar_credito_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANAmortizar);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_giro_postal));
		operation.setSubtitulo(getString(R.string.sub_giro_postal));
		operation.setIcono(R.drawable.ic_enviar_giro_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANGiroPostal);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_pago_externo));
		operation.setSubtitulo(getString(R.string.sub_pago_externo));
		operation.setIcono(R.drawable.ic_pago_linea_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANPagoExterno);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_recarga_nauta));
		operation.setSubtitulo(getString(R.string.sub_recarga_nauta));
		operation.setIcono(R.drawable.ic_pago_nauta_hogar_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANRecargaNauta);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		// This entry takes its title and subtitle from hint_ resources rather than title_ ones.
		// Changing those hints changes this row as well.
		operation.setTitulo(getString(R.string.hint_recarga_propia));
		operation.setSubtitulo(getString(R.string.hint_subtitle_recarga_propia));
		operation.setIcono(R.drawable.ic_recarga_tarjeta_propia_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANRecargaPropia);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_jclub));
		operation.setSubtitulo(getString(R.string.sub_jclub));
		operation.setIcono(R.drawable.ic_pago_joven_club_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANJClub);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.tx_title_contravencion));
		operation.setSubtitulo(getString(R.string.tx_subtitle_contravencion));
		operation.setIcono(R.drawable.ic_pago_multa_contravencion_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANMultaContravension);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.tx_title_transito));
		operation.setSubtitulo(getString(R.string.tx_subtitle_transtito));
		operation.setIcono(R.drawable.ic_pago_multa_transito_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANMultaTransito);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo("Depósito a Plazo Fijo");
		operation.setSubtitulo("Apertura depósito a plazo fijo");
		operation.setIcono(R.drawable.ic_abrir_plazo_fij_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANPlazoFijo);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo("Cerrar Depósito a Plazo Fijo");
		operation.setSubtitulo("Cierre de depósito a plazo fijo");
		operation.setIcono(R.drawable.ic_cerrar_plazo_fijo_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANCierrePlazoFijo);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.tx_head_patrimonio2));
		operation.setSubtitulo(getString(R.string.tx_sub_patrimonio));
		operation.setIcono(R.drawable.ic_ofa_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANPatrimoniOfa);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.tx_title_compra_cupon_combustible));
		operation.setSubtitulo(getString(R.string.tx_subtitle_compra_cupon_combustible));
		operation.setIcono(R.drawable.ic_compra_cupon_combustible_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANCombustibleCompra);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_caja_extra));
		operation.setSubtitulo(getString(R.string.subtitle_caja_extra));
		operation.setIcono(R.drawable.ic_caja_extra_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANCajaExtra);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_recarga_bolsa_cup));
		operation.setSubtitulo(getString(R.string.subtitle_recarga_bolsa_cup));
		operation.setIcono(R.drawable.ic_recargar_monedero_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANRecargaBolsa);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.tx_head_metro_menualidad));
		operation.setSubtitulo(getString(R.string.tx_sub_metro_mensualidad));
		operation.setIcono(R.drawable.ic_cambio_mensualidad_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANCambioMensualidad);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_organizacion_politica));
		operation.setSubtitulo(getString(R.string.subtitle_pcc));
		operation.setIcono(R.drawable.ic_pago_organizaciones_masa_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANPCC);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.head_paquetes_cubacel));
		operation.setSubtitulo(getString(R.string.sub_compra_paquetes));
		operation.setIcono(R.drawable.ic_compra_paquetes_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANPaquetesCubacel);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_reserva_ticket));
		operation.setSubtitulo(getString(R.string.subtitle_reserva_ticket));
		operation.setIcono(R.drawable.ic_compra_miturno_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANReservasTicket);
		operationList.add(operation);

		operation = new QaFt8K5JCu();
		operation.setTitulo(getString(R.string.title_recarga_tfa));
		operation.setSubtitulo(getString(R.string.subtitle_recarga_tfa));
		operation.setIcono(R.drawable.ic_pago_tfa_bandec);
		operation.setType(sswYlvEQrd.Post);
		operation.setOperacion(KEtaWqgLpu.BANRecargaTFA);
		operationList.add(operation);

		// The adapter gets the context captured in onCreateView. The click listener is attached
		// right after the adapter is set, so taps only reach onGetItemClick once this line has
		// run.
		DD9M1IsTJm adapter = new DD9M1IsTJm(context, operationList);
		rvseguridad.setAdapter(adapter);
		adapter.setOnItemClickListener(onItemClickListener);
	}
	/**
	 * Routing goes by the KEtaWqgLpu value in onGetItemClick, not by position. Reordering the list
	 * in initData therefore does not change which screen opens. onItemClick is left empty.
	 */
	public DD9M1IsTJm.OnItemClickListener onItemClickListener = new DD9M1IsTJm.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {

		}

		@Override
		public void onGetItemClick(View view, KEtaWqgLpu buttonClicked) {
			// getActivity() is used without a check, so this assumes the fragment is still
			// attached when the click arrives. A transaction object is taken for every click. The
			// BANONAT and BANReservasTicket branches open a dialog instead and leave it unused.
			rEY6Mb8nxp fragment;
			FragmentManager manager = getActivity().getSupportFragmentManager();
			r_2 ft = manager.n();
			// There is no default case, so an operacion value without a case here is ignored on
			// tap. A new entry in initData needs a matching case.
			switch (buttonClicked) {
				case BANTransferencia:
					// Branches that create a fragment without a Bundle give it no arguments at
					// all, so these screens receive no xwBpzzR0gl value from here.
					fragment = new hsHpdnOWtn();
					// Every branch uses the same p(R.id.containerView, ...).f(null).h() chain on
					// ft. A new case should use the same chain so its screen behaves like the
					// others.
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANElectricidad:
					fragment = new GPKLbtGGA1();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANTelefono:
					fragment = new I2ZU3atci2();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANONAT:
					// No fragment is created here. The fragment change happens later, inside the
					// dialog's item handler, on a transaction that handler takes itself.
					showDialogFormadePagoONATRCNIT();
					break;
				case BANGas:
					fragment = new vZsaNiTngj();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANAgua:
					fragment = new seyB4RqT4e();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANRecargaMovil:
					// The bundle key is the literal text "xwBpzzR0gl", the same as the enum class
					// name. The receiving fragment must read that exact key. Every bundle built in
					// this class carries xwBpzzR0gl.BANDEC under it.
					Bundle bundle = new Bundle();
					bundle.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					// This branch and the ones after it create a Bundle per tap, so arguments
					// never leak from one tap to the next.
					Fragment rChargeOthersPhone = new W9ZrIHB0o3F();
					rChargeOthersPhone.setArguments(bundle);
					ft.p(R.id.containerView, rChargeOthersPhone).f(null).h();
					break;
				case BANAmortizar:
					fragment = new IZRAoiWVWa();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANGiroPostal:
					fragment = new W91fKkx7Ol();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANPagoExterno:
					// pmoneda and pdata are static fields shared with other screens. Resetting
					// them to 0 and "" keeps the values an earlier operation left behind out of
					// this one. Only the BANPagoExterno, BANCajaExtra and BANRecargaBolsa branches
					// do this.
					w3sJxkiHZT.pmoneda = 0;
					w3sJxkiHZT.pdata = "";
					Bundle pagoExterno = new Bundle();
					// The MWq9CrYZXj value tells the opened screen which payment kind to run. This
					// branch sends lgAgiv9JAg; the other branches send CajaExtra, PCC,
					// CompraPaquetesCubacel or the ticket values.
					pagoExterno.putSerializable("MWq9CrYZXj", MWq9CrYZXj.lgAgiv9JAg);
					pagoExterno.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					// HjQrSSYFXs receives both the payment kind and the bank. The same MWq9CrYZXj
					// key is read again for CajaExtra, PCC and the ticket screens.
					Fragment rPagoExterno = new HjQrSSYFXs();
					rPagoExterno.setArguments(pagoExterno);
					ft.p(R.id.containerView, rPagoExterno).f(null).h();
					break;
				case BANRecargaNauta:
					Bundle recargaNauta = new Bundle();
					recargaNauta.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment rPagoRecargaNauta = new NyP2OuZhxi();
					rPagoRecargaNauta.setArguments(recargaNauta);
					ft.p(R.id.containerView, rPagoRecargaNauta).f(null).h();
					break;
				case BANRecargaPropia:
					Bundle recargaPropia = new Bundle();
					recargaPropia.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment rPagoRecargaPropia = new pELAp9lMr6();
					rPagoRecargaPropia.setArguments(recargaPropia);
					ft.p(R.id.containerView, rPagoRecargaPropia).f(null).h();
					break;
				case BANJClub:
					Bundle jovenClub = new Bundle();
					jovenClub.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment rpagoJovenClub = new ZDOgrRAGHJ();
					rpagoJovenClub.setArguments(jovenClub);
					ft.p(R.id.containerView, rpagoJovenClub).f(null).h();
					break;
				case BANMultaContravension:
					Bundle pagoMulta = new Bundle();
					pagoMulta.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment fpagoMulta = new hIYsJw4qvX();
					fpagoMulta.setArguments(pagoMulta);
					ft.p(R.id.containerView, fpagoMulta).f(null).h();
					break;
				case BANMultaTransito:
					Bundle pagomulta = new Bundle();
					pagomulta.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment f = new WnoAHKke4r();
					f.setArguments(pagomulta);
					ft.p(R.id.containerView, f).f(null).h();
					break;
				case BANPlazoFijo:
					fragment = new y32VnJb7ghG();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANCierrePlazoFijo:
					fragment = new K41p7vpS2D4();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANPatrimoniOfa:
					fragment = new CQus43Z53M();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANCombustibleCompra:
					Bundle compraCuponCombustible = new Bundle();
					compraCuponCombustible.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment rCompraCuponCombustible = new i8MDnIOPOre();
					rCompraCuponCombustible.setArguments(compraCuponCombustible);
					ft.p(R.id.containerView, rCompraCuponCombustible).f(null).h();
					break;
				case BANCajaExtra:
					w3sJxkiHZT.pmoneda = 0;
					w3sJxkiHZT.pdata = "";
					Bundle pagoCajaExtra = new Bundle();
					pagoCajaExtra.putSerializable("MWq9CrYZXj", MWq9CrYZXj.CajaExtra);
					pagoCajaExtra.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					// Opens meuspUZr7W, a different screen from BANPagoExterno's HjQrSSYFXs,
					// although both get the shared reset and a MWq9CrYZXj value.
					Fragment rpagoCajaExtra = new meuspUZr7W();
					rpagoCajaExtra.setArguments(pagoCajaExtra);
					ft.p(R.id.containerView, rpagoCajaExtra).f(null).h();
					break;
				case BANRecargaBolsa:
					w3sJxkiHZT.pmoneda = 0;
					w3sJxkiHZT.pdata = "";
					// Although this branch resets pmoneda and pdata like the payment branches, its
					// Bundle carries only the bank and no MWq9CrYZXj value.
					Bundle recargaBolsa = new Bundle();
					recargaBolsa.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment rPagoRecargaBolsa = new bGGgGI3oDe();
					rPagoRecargaBolsa.setArguments(recargaBolsa);
					ft.p(R.id.containerView, rPagoRecargaBolsa).f(null).h();
					break;
				case BANCambioMensualidad:
					fragment = new E407WI99We();
					ft.p(R.id.containerView, fragment).f(null).h();
					break;
				case BANPCC:
					Bundle pcc = new Bundle();
					// PCC is the payment kind here. The target Bv39o4dXk8 sits in the same package
					// as the other payment screens opened from this class.
					pcc.putSerializable("MWq9CrYZXj", MWq9CrYZXj.PCC);
					pcc.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment rPcc = new Bv39o4dXk8();
					rPcc.setArguments(pcc);
					ft.p(R.id.containerView, rPcc).f(null).h();
					break;
				case BANPaquetesCubacel:
					Bundle paquetes = new Bundle();
					// The target j2swDJ50AGo reads CompraPaquetesCubacel under the same key that
					// HjQrSSYFXs uses.
					paquetes.putSerializable("MWq9CrYZXj", MWq9CrYZXj.CompraPaquetesCubacel);
					paquetes.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					Fragment rPaquetes = new j2swDJ50AGo();
					rPaquetes.setArguments(paquetes);
					ft.p(R.id.containerView, rPaquetes).f(null).h();
					break;
				case BANReservasTicket:
					// Clear the shared payment state before starting a ticket reservation
					w3sJxkiHZT.pmoneda = 0;
					// Every shared w3sJxkiHZT field listed here is reset before the dialog opens,
					// so any ticket screen chosen next starts from empty values. The reset still
					// happens if the user leaves with Salir.
					w3sJxkiHZT.pEntidad = "";
					// Provincia and SucursalCadeca are reset to new empty objects, not null.
					// Screens that read them can therefore call their members without a null
					// check.
					w3sJxkiHZT.pProvincia = new Provincia();
					w3sJxkiHZT.pSucursal = "";
					w3sJxkiHZT.pSucursalCadeca = new SucursalCadeca();
					w3sJxkiHZT.ptipoServicio = 0;
					w3sJxkiHZT.pdata = "";
					w3sJxkiHZT.pIsEnviar = false;
					w3sJxkiHZT.pTextoSpMisCuentas = "";
					w3sJxkiHZT.pcuenta = "";
					showDialogReservasTicket();
					break;
				case BANRecargaTFA:
					Bundle recargaTFA = new Bundle();
					recargaTFA.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
					// ttJ6vkbQ3R, like the recharge screens above, gets only the bank value.
					Fragment rPagoRecargaTFA = new ttJ6vkbQ3R();
					rPagoRecargaTFA.setArguments(recargaTFA);
					ft.p(R.id.containerView, rPagoRecargaTFA).f(null).h();
					break;
			}
		}
	};

	/**
	 * Offers two ONAT payment forms, and both open g2897ppv4Y. Index 0 sends Y2H7RwOqVtg.PagoRC05
	 * and index 1 sends PagoNIT. Unlike the other dialog, no xwBpzzR0gl value is added.
	 */
	private void showDialogFormadePagoONAT() {
		// The order of these labels fixes the index mapping in the switch below. Reordering them
		// means swapping the cases too.
		final CharSequence[] items = {"Pago por RC05", "Pago por NIT"};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Seleccione la forma de Pago Parcial:");
		// With -1 no item starts selected. Tapping an item acts at once, since the dialog has no
		// confirm button.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// This shadows the field with the activity. The cast requires the host activity to
				// be a FragmentActivity.
				final Context context = getActivity();
				// A new Bundle per tap. Y2H7RwOqVtg is the only key it receives.
				Bundle frag = new Bundle();
				FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
				r_2 ft = manager.n();
				Fragment fragment = new g2897ppv4Y();
				// There is no default case. An index outside 0..1 would still open g2897ppv4Y,
				// with an empty Bundle.
				switch (item) {
					case 0:
						frag.putSerializable("Y2H7RwOqVtg", Y2H7RwOqVtg.PagoRC05);
						break;
					case 1:
						frag.putSerializable("Y2H7RwOqVtg", Y2H7RwOqVtg.PagoNIT);
						break;
				}
				fragment.setArguments(frag);
				ft.p(R.id.containerView, fragment).f(null).h();
				// The dismiss runs after the fragment change, so the dialog does not stay over the
				// new screen.
				dialog.dismiss();
			}
		});
		// The listener is empty because an AlertDialog button dismisses the dialog on its own.
		// Nothing is opened when the user leaves.
		builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Reached from BANONAT. The first two items open kN66W3bze3, with PagoRC05 for index 0 and
	 * PagoNIT for index 1. The third opens JM01zlcOMp.
	 */
	private void showDialogFormadePagoONATRCNIT() {

		// The labels are read through the context field. This method must therefore run after
		// onCreateView has set it, or a NullPointerException is thrown.
		final CharSequence[] items = {context.getString(R.string.tx_onat_nit_rc04),
				context.getString(R.string.tx_onat_nit_ci),context.getString(R.string.tx_sello_timbre)};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title limits this choice to natural persons. The code itself makes no check of that.
		builder.setTitle("Seleccione la forma de pago (solo para personas naturales)");
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				final Context context = getActivity();
				Bundle frag = new Bundle();
				FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
				r_2 ft = manager.n();
				// Both RC05 and NIT open the same kN66W3bze3 class. Only the Y2H7RwOqVtg value
				// tells them apart.
				Fragment fragment = new kN66W3bze3();
				// The BANDEC value is put before the switch so that both kN66W3bze3 paths carry
				// it. The third option builds its own bundle for JM01zlcOMp instead.
				frag.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
				switch (item) {
					case 0:
						frag.putSerializable("Y2H7RwOqVtg", Y2H7RwOqVtg.PagoRC05);
						fragment.setArguments(frag);
						ft.p(R.id.containerView, fragment).f(null).h();
						break;
					case 1:
						frag.putSerializable("Y2H7RwOqVtg", Y2H7RwOqVtg.PagoNIT);
						fragment.setArguments(frag);
						ft.p(R.id.containerView, fragment).f(null).h();
						break;
					case 2:
						// The JM01zlcOMp screen gets a separate Bundle holding only the bank
						// value, with no Y2H7RwOqVtg entry.
						Bundle sello = new Bundle();
						sello.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
						Fragment fsello = new JM01zlcOMp();
						fsello.setArguments(sello);
						ft.p(R.id.containerView, fsello).f(null).h();
						break;
					default:
						// This returns before dismiss, so for any index outside 0..2 the dialog
						// stays open. With three items, that index cannot come from the list.
						return;
				}
				// Reached only through cases 0 to 2, so the dialog closes only after a screen has
				// been opened.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reached from BANReservasTicket after the shared state reset. Index 0 opens Z3tAhJmPMP with
	 * ReservasTicket, 1 opens asBFChwQt7 with EliminarReservasTicket, and 2 opens W4Bzioqmd5S with
	 * ModificarReservasTicket.
	 */
	private void showDialogReservasTicket() {
		// The label order must match cases 0, 1 and 2 in the handler below.
		final CharSequence[] items = {context.getString(R.string.opcion_reserva_ticket),
				context.getString(R.string.opcion_eliminar_reserva_ticket),
				context.getString(R.string.opcion_cambiar_fecha_ticket)};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Seleccione ");
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// getActivity is used here without the FragmentActivity cast the other dialogs
				// apply to their Context variable.
				FragmentManager manager = getActivity().getSupportFragmentManager();
				r_2 ft = manager.n();
				Fragment f;
				Bundle bundle = new Bundle();
				// The bank value goes in before the switch, so all three reservation screens
				// receive it.
				bundle.putSerializable("xwBpzzR0gl", xwBpzzR0gl.BANDEC);
				switch (item) {
					case 0:
						f = new Z3tAhJmPMP();
						f.setArguments(bundle);
						bundle.putSerializable("MWq9CrYZXj", MWq9CrYZXj.ReservasTicket);
						ft.p(R.id.containerView, f).f(null).h();
						break;
					case 1:
						f = new asBFChwQt7();
						bundle.putSerializable("MWq9CrYZXj", MWq9CrYZXj.EliminarReservasTicket);
						f.setArguments(bundle);
						ft.p(R.id.containerView, f).f(null).h();
						break;
					case 2:
						f = new W4Bzioqmd5S();
						bundle.putSerializable("MWq9CrYZXj", MWq9CrYZXj.ModificarReservasTicket);
						f.setArguments(bundle);
						ft.p(R.id.containerView, f).f(null).h();
						break;
				}
				// The dismiss runs for every index, unlike the early return in the ONAT dialog.
				// For an index outside 0..2, nothing opens and the dialog still closes.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false, since the fragment returns it from this
		// method instead of adding it to the container itself.
		rootView = inflater.inflate(R.layout.a3lzdpdktbjmd, container, false);
		// The context comes from the container, so this fragment must be placed inside a container
		// view. A null container would throw here.
		context = container.getContext();

		// initData reads this field, so the lookup must come before that call.
		rvseguridad = rootView.findViewById(R.id.drawerList);
		RecyclerView.ItemAnimator itemAnimator = new g_2();
		rvseguridad.setItemAnimator(itemAnimator);
		// The list is built once in initData and never changes afterwards, so adapter updates
		// cannot resize the RecyclerView.
		rvseguridad.setHasFixedSize(true);
		// A LinearLayoutManager built with only a context lays rows out vertically, one per
		// operation.
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
		rvseguridad.setLayoutManager(mLayoutManager);

		// Must run after rvseguridad, its layout manager and context are set, because initData
		// uses both fields.
		initData();
		// The same view stays referenced by rootView for as long as this fragment instance exists.
		return rootView;
	}
}

/*
 * Builds a fixed catalogue of menu operations, one Operacion per operation code, sorted into six
 * public lists by group, and reconciles each one with the records held by the OperacionManager
 * singleton. fillList drives everything: it keeps the Context, resolves localized titles through
 * it and fills the lists in a fixed order. It then passes every entry to updateOperation, which
 * refreshes the display fields of a single existing record, replaces the records when the code is
 * held more than once, or adds the entry when none is found. Last, five further agent codes, none
 * of which appear by name in the lists, are looked up and deleted.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns its six lists and its Context; nothing here is static, so callers must read
 * the lists from the same instance they called fillList on. The lists are public and start empty.
 * fillList only appends and never clears them, so a second call on one instance adds a second copy
 * of every definition and reconciles every code twice.
 */
public class OperationMenuLoader {
	/**
	 * Filled with the 15 general entries, all typed ServiceType.General; no entry in this list
	 * uses an order other than -1.
	 */
	public List<Operacion> listGenerales = new ArrayList<Operacion>();

	/**
	 * Built first and reconciled first; holds 13 entries, all sharing one service type, order -1
	 * and an active flag of true.
	 */
	public List<Operacion> listAgente = new ArrayList<Operacion>();

	/**
	 * Holds 30 entries typed ServiceType.BPA; only the Autenticarse and Registrarse entries carry
	 * an explicit order, 6 and 5, and every other entry uses -1.
	 */
	public List<Operacion> listBPA = new ArrayList<Operacion>();

	/**
	 * Holds 33 entries typed ServiceType.BANDEC; the authentication entry has order 8 and the
	 * registration entry order 7, all others -1.
	 */
	public List<Operacion> listBANDEC = new ArrayList<Operacion>();

	/**
	 * Holds 32 entries typed ServiceType.Metropolitano; authentication is given order 4 and
	 * registration order 3, all others -1.
	 */
	public List<Operacion> listMETRO = new ArrayList<Operacion>();

	/**
	 * Holds 29 entries typed ServiceType.MiTransfer; unlike the other lists, every entry has a
	 * positive order, from 1 for registration up to 34 for the last entry.
	 */
	public List<Operacion> listBolsa = new ArrayList<Operacion>();

	/**
	 * Set from fillList's argument on every call and kept afterwards; fillList itself reads its
	 * parameter, which is the same object, when it resolves string resources.
	 */
	public Context context;


	/**
	 * Reconciles one definition with the manager's records by operation code. When exactly one
	 * record is found, only four fields are copied onto it before updateOperacion: fragment name,
	 * image, title and subtitle, so the stored order, active flag and service type stay as they
	 * were. With more than one record for the code, all are deleted and the definition is added
	 * fresh, so its own defaults take effect. With none, it is simply added. Any exception starts
	 * a second attempt that deletes the first record found and adds the definition; if that also
	 * throws, only the first exception's message is logged.
	 */
	private void updateOperation(Operacion foundOperacion) {
		try {
			// Matching is by operation code alone; title, list and service type play no part, and
			// the record returned here decides between the patch branch and the add branch below.
			Operacion op = OperacionManager.getInstance().getOperacion(foundOperacion.getOperacion());
			if (op != null) {
				// Checked even though a record was found: with duplicates, patching the one
				// returned record would leave the others as they were, so the branch below
				// replaces the whole set instead.
				if (OperacionManager.getInstance().getCountOperacion(foundOperacion.getOperacion()) <= 1) {
					// Copies display data only; order, activo and service type from the definition
					// are not copied, so values an existing record already holds survive every
					// fillList run.
					op.setFragment_name(foundOperacion.getFragment_name());
					op.setImagen(foundOperacion.getImagen());
					op.setTitulo(foundOperacion.getTitulo());
					op.setSubtitulo(foundOperacion.getSubtitulo());
					OperacionManager.getInstance().updateOperacion(op);
				} else {
					// Example: if two records hold the code, getCountOperacion returns 2, both are
					// deleted in this loop and the definition is added below as their single
					// replacement.
					for (Operacion o : OperacionManager.getInstance().getListOperacion(foundOperacion.getOperacion())) {
						OperacionManager.getInstance().deleteOperacion(o);
					}
					// Adds the definition object itself, so the order, activo flag and service
					// type set for it in fillList are what the new record carries.
					OperacionManager.getInstance().addOperacion(foundOperacion);
				}


			} else {
				//Si no existe agregamos uno nuevo
				OperacionManager.getInstance().addOperacion(foundOperacion);
			}
		} catch (Exception e) {
			// Reached after any exception in the block above, including one thrown while deleting,
			// adding or updating; it replaces one record instead of patching it.
			try {
				// Fetched again because op from the try block is not in scope here; only the
				// record returned for the code is removed, not every record that shares it.
				Operacion op = OperacionManager.getInstance().getOperacion(foundOperacion.getOperacion());
				OperacionManager.getInstance().deleteOperacion(op);
				// Runs only if the delete call above returns normally; if the delete throws, this
				// add is skipped and control goes to the inner catch.
				OperacionManager.getInstance().addOperacion(foundOperacion);
			} catch (Exception ex) {
				// Logs e, the first exception, under tag OPERLOG; ex from the fallback is not
				// logged, the definition stays unreconciled, and fillList moves on to the next
				// entry.
				Log.e("OPERLOG", e.getMessage());
			}
		}
	}

	/**
	 * Needs a Context that can resolve this module's R.string resources, since many titles and
	 * subtitles are read through it while building; entries with literal titles do not use it.
	 * Steps run in a fixed order: build listAgente, listGenerales, listBPA, listBANDEC, listMETRO
	 * and listBolsa, then reconcile each list in that same order, then delete five codes. Titles
	 * are stored as resolved text, so they keep the language of this call until a later run copies
	 * them again through the update branch.
	 */
	public void fillList(Context context) {
		// Assigned for users of this instance after the call; inside fillList the parameter
		// shadows the field, so both names refer to the same object here.
		this.context = context;
		//----------------------------- OPERACIONES AGENTE ------------------------------------
		Operacion operacion12 = new Operacion();
		// First agent entry; its title and subtitle are literal Spanish text rather than
		// resources, so they stay the same whatever the device language.
		operacion12.setTitulo("Autenticar");
		// The first six agent entries share the subtitle Recarga Móvil; the Nauta pair further
		// down uses Recarga Nauta instead.
		operacion12.setSubtitulo("Recarga Móvil");
		operacion12.setImagen(R.drawable.ico_agente_autenticar_color);
		// One of the agent entries with a fragment name; Consultar Saldo, Últimas Recargas,
		// Desconectar and the Nauta history entry below leave it empty.
		operacion12.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.oyKHDCyllu");
		operacion12.setTipo_serivicio(ServiceType.FENMEMEX);
		// Order -1 reaches a stored record only when this entry is added, because the
		// single-record branch of updateOperation does not copy order.
		operacion12.setOrder(-1);
		// The OperationCode constant is the key updateOperation matches on; titles repeat across
		// lists, but the code decides which stored record an entry refreshes.
		operacion12.setOperacion(OperationCode.AGAutenticar);
		// The active flag behaves like order: an existing single record keeps its own flag and
		// only an added record takes this true.
		operacion12.setActivo(true);
		// Appended in definition order, which is also the order in which updateOperation later
		// visits the entries of this list.
		this.listAgente.add(operacion12);

		Operacion operacion13 = new Operacion();
		operacion13.setTitulo("Consultar Saldo");
		operacion13.setSubtitulo("Recarga Móvil");
		operacion13.setImagen(R.drawable.ico_agente_consultar_color);
		// An empty fragment name is copied like any other value, so an existing record with a
		// non-empty name has it replaced by this empty one on the next run.
		operacion13.setFragment_name("");
		operacion13.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion13.setOrder(-1);
		operacion13.setOperacion(OperationCode.AGConsultarSaldo);
		operacion13.setActivo(true);
		this.listAgente.add(operacion13);

		Operacion operacion14 = new Operacion();
		// Same title, Recargar, as the Nauta entry further down; the subtitle and the operation
		// code are what set the two apart.
		operacion14.setTitulo("Recargar");
		operacion14.setSubtitulo("Recarga Móvil");
		operacion14.setImagen(R.drawable.ico_agent_recargar_color);
		operacion14.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.U8Byjqa61t");
		operacion14.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion14.setOrder(-1);
		operacion14.setOperacion(OperationCode.AGRecargar);
		operacion14.setActivo(true);
		this.listAgente.add(operacion14);

		Operacion operacion16 = new Operacion();
		// Differs from the Nauta history entry's title, Últimas recargas, only in the case of one
		// letter; each has its own code and stored record.
		operacion16.setTitulo("Últimas Recargas");
		operacion16.setSubtitulo("Recarga Móvil");
		// Same image resource as the Nauta history entry; images are shared freely across entries
		// and play no part in matching.
		operacion16.setImagen(R.drawable.ico_agente_ultimas_color);
		operacion16.setFragment_name("");
		operacion16.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion16.setOrder(-1);
		operacion16.setOperacion(OperationCode.AGUltimasRecargas);
		operacion16.setActivo(true);
		this.listAgente.add(operacion16);

		Operacion operacion25 = new Operacion();
		// Same literal title as the listBPA entry Cambiar clave and the same image as the general
		// transfer-password entry, with its own code.
		operacion25.setTitulo("Cambiar clave");
		operacion25.setSubtitulo("Recarga Móvil");
		operacion25.setImagen(R.drawable.ico_agent_predet_pin_color);
		operacion25.setFragment_name(
				"cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.BddVkOK045");
		operacion25.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion25.setOrder(-1);
		operacion25.setOperacion(OperationCode.AGCambiarclave);
		operacion25.setActivo(true);
		this.listAgente.add(operacion25);

		Operacion operacion26 = new Operacion();
		operacion26.setTitulo("Desconectar");
		operacion26.setSubtitulo("Recarga Móvil");
		operacion26.setImagen(R.drawable.ico_agente_desc_color);
		operacion26.setFragment_name("");
		operacion26.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion26.setOrder(-1);
		operacion26.setOperacion(OperationCode.AGDesconectar);
		operacion26.setActivo(true);
		this.listAgente.add(operacion26);

		Operacion operacion33 = new Operacion();
		// Opens the Nauta pair in listAgente; both entries share the subtitle Recarga Nauta and
		// the family of agent codes.
		operacion33.setTitulo("Recargar");
		operacion33.setSubtitulo("Recarga Nauta");
		operacion33.setImagen(R.drawable.ico_agente_nauta_color);
		operacion33.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.UXVxuzhspef.MExnIwBHdn");
		operacion33.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion33.setOrder(-1);
		operacion33.setOperacion(OperationCode.AGRecargarNauta);
		operacion33.setActivo(true);
		this.listAgente.add(operacion33);

		Operacion operacion34 = new Operacion();
		operacion34.setTitulo("Últimas recargas");
		operacion34.setSubtitulo("Recarga Nauta");
		operacion34.setImagen(R.drawable.ico_agente_ultimas_color);
		operacion34.setFragment_name("");
		operacion34.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion34.setOrder(-1);
		// AGConsultarNautaUlt pairs with AGRecargarNauta above; the two codes are separate from
		// the mobile ones, so each keeps its own record.
		operacion34.setOperacion(OperationCode.AGConsultarNautaUlt);
		operacion34.setActivo(true);
		this.listAgente.add(operacion34);


		Operacion operacion35 = new Operacion();
		// From here on agent titles come from resources through context, and every getString call
		// runs before any reconciliation, so a lookup that throws stops fillList before any list
		// reaches the manager.
		operacion35.setTitulo(context.getString(R.string.head_paquetes_cubacel));
		operacion35.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
		operacion35.setImagen(R.drawable.paquetes_cubacel_agentes);
		operacion35.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.d03CHTzxxh");
		// The agent's own code, not operacion230's BOLSAPaquetesCubacel, so each keeps its own
		// stored record with its own service type and order.
		operacion35.setOperacion(OperationCode.BOLSAAGPaquetesCubacel);
		operacion35.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion35.setOrder(-1);
		operacion35.setActivo(true);
		this.listAgente.add(operacion35);

		Operacion operacion36 = new Operacion();
		// The title resource banco_telefono is also used by operacion215 in listBolsa, which pairs
		// it with the shared listBolsa subtitle and a different code.
		operacion36.setTitulo(context.getString(R.string.banco_telefono));
		operacion36.setSubtitulo(context.getString(R.string.banco_sub_telefono));
		operacion36.setImagen(R.drawable.bolsa_ag_factura_telefonica);
		operacion36.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.nXuxPtWLN2");
		operacion36.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion36.setOrder(-1);
		operacion36.setOperacion(OperationCode.BOLSAAGFacturaTelefonica);
		operacion36.setActivo(true);
		this.listAgente.add(operacion36);

		Operacion operacion37 = new Operacion();
		// The title resource is also used by operacion216 in listBolsa; this entry's code is
		// BOLSAAGRecargaMovil, not BOLSARecargaMovil, so the records stay separate.
		operacion37.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
		operacion37.setSubtitulo(context.getString(R.string.menu_sub_recarga_movil_bolsa));
		operacion37.setImagen(R.drawable.bolsa_ag_recarga_movil);
		operacion37.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.G06bB5w6Z1i");
		operacion37.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion37.setOrder(-1);
		operacion37.setOperacion(OperationCode.BOLSAAGRecargaMovil);
		operacion37.setActivo(true);
		this.listAgente.add(operacion37);

		Operacion operacion38 = new Operacion();
		// The same title and subtitle pair appears in listBPA, listBANDEC and listMETRO; listBolsa
		// reuses only the title.
		operacion38.setTitulo(context.getString(R.string.title_recarga_nauta));
		operacion38.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
		operacion38.setImagen(R.drawable.bolsa_ag_recarga_nauta);
		operacion38.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.LzCHBYPJM0");
		operacion38.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion38.setOrder(-1);
		operacion38.setOperacion(OperationCode.BOLSAAGRecargaNauta);
		operacion38.setActivo(true);
		this.listAgente.add(operacion38);

		Operacion operacion39 = new Operacion();
		// hint_recarga_propia titles one entry in every list except listGenerales, five in all,
		// each with a different operation code.
		operacion39.setTitulo(context.getString(R.string.hint_recarga_propia));
		operacion39.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
		operacion39.setImagen(R.drawable.bolsa_ag_recarga_propia);
		operacion39.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.g3REK3xjJmA");
		operacion39.setTipo_serivicio(ServiceType.FENMEMEX);
		operacion39.setOrder(-1);
		operacion39.setOperacion(OperationCode.BOLSAAGRecargaPropia);
		operacion39.setActivo(true);
		// Last agent entry; listAgente ends with 13 entries, all with order -1 and active set to
		// true.
		this.listAgente.add(operacion39);
		//------------------------ OPERACIONES GENERALES -------------------------------
		Operacion operacion40 = new Operacion();
		// First general entry; titles in this section are literal text up to operacion46 and come
		// from resources from operacion61 on.
		operacion40.setTitulo("Consulta tu Saldo Prepago");
		// The subtitle is display text only; nothing in this class reads or parses it.
		operacion40.setSubtitulo("Marcando *222#");
		operacion40.setImagen(R.drawable.ico_agent_consultar_factura_color);
		operacion40.setFragment_name("");
		operacion40.setTipo_serivicio(ServiceType.General);
		operacion40.setOrder(-1);
		operacion40.setOperacion(OperationCode.ConsultaSaldo222);
		operacion40.setActivo(true);
		this.listGenerales.add(operacion40);

		Operacion operacion41 = new Operacion();
		operacion41.setTitulo("Consulta tu Saldo Pospago");
		operacion41.setSubtitulo("Marcando *111#");
		operacion41.setImagen(R.drawable.ico_agent_consultar_factura_color);
		operacion41.setFragment_name("");
		operacion41.setTipo_serivicio(ServiceType.General);
		operacion41.setOrder(-1);
		operacion41.setOperacion(OperationCode.ConsultaSaldo111);
		operacion41.setActivo(true);
		this.listGenerales.add(operacion41);

		Operacion operacion42 = new Operacion();
		operacion42.setTitulo("LLamar");
		operacion42.setSubtitulo("Realizar LLamada");
		operacion42.setImagen(R.drawable.call_phone_gris_color);
		// Same fragment name as operacion43 below; the two entries differ in title, subtitle,
		// image and operation code, and only the code is matched.
		operacion42.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.A6VsvIvqBbq.tyJ3mbSfgW");
		operacion42.setTipo_serivicio(ServiceType.General);
		operacion42.setOrder(-1);
		operacion42.setOperacion(OperationCode.LLamada);
		operacion42.setActivo(true);
		this.listGenerales.add(operacion42);

		Operacion operacion43 = new Operacion();
		operacion43.setTitulo("Llamar con *99");
		// With the fragment name shared, the title, the subtitle and the code Llamar99 are what
		// this entry adds over the plain call entry.
		operacion43.setSubtitulo("El destinatario paga");
		operacion43.setImagen(R.drawable.call_phone_nine_color);
		operacion43.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.A6VsvIvqBbq.tyJ3mbSfgW");
		operacion43.setTipo_serivicio(ServiceType.General);
		operacion43.setOrder(-1);
		operacion43.setOperacion(OperationCode.Llamar99);
		operacion43.setActivo(true);
		this.listGenerales.add(operacion43);

		Operacion operacion44 = new Operacion();
		operacion44.setTitulo("Recarga tu Móvil con Cupón");
		operacion44.setSubtitulo("Recargar móvil con cupón de recarga ");
		operacion44.setImagen(R.drawable.ico_gestion_recarga_color);
		operacion44.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.hZXU7Y7nLV");
		operacion44.setTipo_serivicio(ServiceType.General);
		operacion44.setOrder(-1);
		operacion44.setOperacion(OperationCode.RecargarMovilBono);
		operacion44.setActivo(true);
		this.listGenerales.add(operacion44);

		Operacion operacion45 = new Operacion();
		operacion45.setTitulo("Transferir tu Saldo");
		operacion45.setSubtitulo("Transferencia de saldo");
		operacion45.setImagen(R.drawable.ico_gestion_tranferir_color);
		operacion45.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.c4FP1MjqwGk");
		operacion45.setTipo_serivicio(ServiceType.General);
		operacion45.setOrder(-1);
		operacion45.setOperacion(OperationCode.TransferirSaldoMovil);
		operacion45.setActivo(true);
		this.listGenerales.add(operacion45);

		Operacion operacion46 = new Operacion();
		operacion46.setTitulo("Cambiar su clave de transferencia");
		operacion46.setSubtitulo("Cambio de clave");
		operacion46.setImagen(R.drawable.ico_agent_predet_pin_color);
		operacion46.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.peai52XM1z");
		operacion46.setTipo_serivicio(ServiceType.General);
		operacion46.setOrder(-1);
		operacion46.setOperacion(OperationCode.CambioClave);
		operacion46.setActivo(true);
		this.listGenerales.add(operacion46);

		Operacion operacion61 = new Operacion();
		// Resource-based from here to the end of the general section; these entries are reconciled
		// after every entry of listAgente.
		operacion61.setTitulo(context.getString(R.string.title_consultar_estado_bono));
		operacion61.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
		operacion61.setImagen(R.drawable.consultar_estado_bono);
		// Like most of the entries from operacion61 to operacion68 the fragment name is empty;
		// operacion67 is the only one of them with a name.
		operacion61.setFragment_name("");
		operacion61.setTipo_serivicio(ServiceType.General);
		operacion61.setOrder(-1);
		operacion61.setOperacion(OperationCode.ConsultarEstadoBono);
		operacion61.setActivo(true);
		this.listGenerales.add(operacion61);

		Operacion operacion62 = new Operacion();
		operacion62.setTitulo(context.getString(R.string.title_gestion_planes));
		operacion62.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
		operacion62.setImagen(R.drawable.planes_menu_color);
		operacion62.setFragment_name("");
		operacion62.setTipo_serivicio(ServiceType.General);
		operacion62.setOrder(-1);
		operacion62.setOperacion(OperationCode.GestionPlanes);
		operacion62.setActivo(true);
		this.listGenerales.add(operacion62);

		Operacion operacion63 = new Operacion();
		// Four plan queries in a row, data, voice, SMS and amigos, differ only in resources, image
		// and code; each keeps order -1.
		operacion63.setTitulo(context.getString(R.string.title_consultar_plan_datos));
		operacion63.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
		operacion63.setImagen(R.drawable.plan_datos_color);
		operacion63.setFragment_name("");
		operacion63.setTipo_serivicio(ServiceType.General);
		operacion63.setOrder(-1);
		operacion63.setOperacion(OperationCode.ConsultarPlanDatos);
		operacion63.setActivo(true);
		this.listGenerales.add(operacion63);

		Operacion operacion64 = new Operacion();
		operacion64.setTitulo(context.getString(R.string.title_consultar_plan_voz));
		operacion64.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
		operacion64.setImagen(R.drawable.plan_voz_color_1);
		operacion64.setFragment_name("");
		operacion64.setTipo_serivicio(ServiceType.General);
		operacion64.setOrder(-1);
		operacion64.setOperacion(OperationCode.ConsultarPlanVoz);
		operacion64.setActivo(true);
		this.listGenerales.add(operacion64);

		Operacion operacion65 = new Operacion();
		// These resource names drop the title_ prefix used by the two entries above but are
		// resolved through the same Context in the same way.
		operacion65.setTitulo(context.getString(R.string.consultar_plan_sms));
		operacion65.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
		operacion65.setImagen(R.drawable.plan_sms_color);
		operacion65.setFragment_name("");
		operacion65.setTipo_serivicio(ServiceType.General);
		operacion65.setOrder(-1);
		operacion65.setOperacion(OperationCode.ConsultarPlanSMS);
		operacion65.setActivo(true);
		this.listGenerales.add(operacion65);

		Operacion operacion66 = new Operacion();
		operacion66.setTitulo(context.getString(R.string.consultar_plan_amigos));
		operacion66.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
		operacion66.setImagen(R.drawable.plan_amigos_color);
		operacion66.setFragment_name("");
		operacion66.setTipo_serivicio(ServiceType.General);
		operacion66.setOrder(-1);
		operacion66.setOperacion(OperationCode.ConsultarPlanAmigos);
		operacion66.setActivo(true);
		this.listGenerales.add(operacion66);

		Operacion operacion67 = new Operacion();
		operacion67.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
		operacion67.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
		operacion67.setImagen(R.drawable.ic_voto_movil);
		operacion67.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.m5dDIl89bmr8.oULbjOjVWL");
		operacion67.setTipo_serivicio(ServiceType.General);
		operacion67.setOrder(-1);
		operacion67.setOperacion(OperationCode.VotoMovil);
		operacion67.setActivo(true);
		this.listGenerales.add(operacion67);

		Operacion operacion68 = new Operacion();
		operacion68.setTitulo(context.getString(R.string.title_operaciones_adelanta));
		operacion68.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
		operacion68.setImagen(R.drawable.adelanta_saldo_fenmemex);
		operacion68.setFragment_name("");
		operacion68.setTipo_serivicio(ServiceType.General);
		operacion68.setOrder(-1);
		operacion68.setOperacion(OperationCode.AdelantaSaldo);
		// Last entry of listGenerales, which ends with 15 entries.
		operacion68.setActivo(true);
		this.listGenerales.add(operacion68);

		Operacion operacion69 = new Operacion();
		// Opens listBPA, though no section comment marks it; the list it is added to and
		// ServiceType.BPA are what place it in this group.
		operacion69.setTitulo("Autenticarse");
		operacion69.setSubtitulo("BPA");
		operacion69.setImagen(R.drawable.ic_autenticacion_bpa);
		operacion69.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.L62kjPIt6un");
		operacion69.setTipo_serivicio(ServiceType.BPA);
		// Example: if one BPA record for this code already exists, its stored order stays whatever
		// it was and this 6 is ignored; only when the record is added, after none or several were
		// found, does 6 take effect.
		operacion69.setOrder(6);
		operacion69.setActivo(true);
		operacion69.setOperacion(OperationCode.BPAAutenticarse);
		this.listBPA.add(operacion69);

		Operacion operacion70 = new Operacion();
		// Transferencia is also the literal title of operacion96 in listBANDEC; the operation code
		// tells them apart.
		operacion70.setTitulo("Transferencia");
		operacion70.setSubtitulo("BPA");
		operacion70.setImagen(R.drawable.ic_transferencia_bpa);
		operacion70.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.RbBMXn0jz8");
		operacion70.setTipo_serivicio(ServiceType.BPA);
		operacion70.setOrder(-1);
		operacion70.setActivo(true);
		operacion70.setOperacion(OperationCode.BPATransferencia);
		this.listBPA.add(operacion70);

		Operacion operacion71 = new Operacion();
		// Same literal title as the Electricidad entries of listBANDEC and listMETRO; the subtitle
		// is the only title text that differs among them.
		operacion71.setTitulo("Electricidad");
		operacion71.setSubtitulo("BPA");
		operacion71.setImagen(R.drawable.ic_pago_factura_electricidad_bpa);
		operacion71.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.qZsum0Nycm");
		operacion71.setTipo_serivicio(ServiceType.BPA);
		operacion71.setOrder(-1);
		operacion71.setActivo(true);
		operacion71.setOperacion(OperationCode.BPAElectricidad);
		this.listBPA.add(operacion71);

		Operacion operacion72 = new Operacion();
		// Telecomunicaciones titles one entry in each of listBPA, listBANDEC and listMETRO, each
		// with the list's own literal subtitle.
		operacion72.setTitulo("Telecomunicaciones");
		operacion72.setSubtitulo("BPA");
		operacion72.setImagen(R.drawable.ic_pago_tfa_bpa);
		operacion72.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.f2PCSG3P3z");
		operacion72.setTipo_serivicio(ServiceType.BPA);
		operacion72.setOrder(-1);
		operacion72.setActivo(true);
		operacion72.setOperacion(OperationCode.BPATelefono);
		this.listBPA.add(operacion72);

		Operacion operacion73 = new Operacion();
		operacion73.setTitulo("ONAT");
		operacion73.setSubtitulo("BPA");
		operacion73.setImagen(R.drawable.ic_pago_onat_bpa);
		// Fragment name left empty, as in the ONAT entry of listBANDEC.
		operacion73.setFragment_name("");
		operacion73.setTipo_serivicio(ServiceType.BPA);
		operacion73.setOrder(-1);
		operacion73.setActivo(true);
		operacion73.setOperacion(OperationCode.BPAONAT);
		this.listBPA.add(operacion73);

		Operacion operacion74 = new Operacion();
		// Consultar Saldo also titles operacion13 in listAgente, with a different subtitle and
		// code.
		operacion74.setTitulo("Consultar Saldo");
		operacion74.setSubtitulo("BPA");
		operacion74.setImagen(R.drawable.ic_consulta_saldo_bpa);
		operacion74.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.gdkA3KAZHg");
		operacion74.setTipo_serivicio(ServiceType.BPA);
		operacion74.setOrder(-1);
		operacion74.setActivo(true);
		operacion74.setOperacion(OperationCode.BPAConsultarSaldo);
		this.listBPA.add(operacion74);

		Operacion operacion75 = new Operacion();
		// Consultar Servicio also titles operacion101 in listBANDEC and operacion150 in listMETRO.
		operacion75.setTitulo("Consultar Servicio");
		operacion75.setSubtitulo("BPA");
		operacion75.setImagen(R.drawable.ic_consultar_servicio_bpa);
		operacion75.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.w2HmhsjveN");
		operacion75.setTipo_serivicio(ServiceType.BPA);
		operacion75.setOrder(-1);
		operacion75.setActivo(true);
		operacion75.setOperacion(OperationCode.BPAConsultarServicio);
		this.listBPA.add(operacion75);

		Operacion operacion76 = new Operacion();
		// Últimas operaciones appears in all three bank lists; each of them has a fragment name.
		operacion76.setTitulo("Últimas operaciones");
		operacion76.setSubtitulo("BPA");
		operacion76.setImagen(R.drawable.ic_consulta_utlimas_oper_bpa);
		operacion76.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.k5rTkNkjts");
		operacion76.setTipo_serivicio(ServiceType.BPA);
		operacion76.setOrder(-1);
		operacion76.setActivo(true);
		operacion76.setOperacion(OperationCode.BPAUltimasoperaciones);
		this.listBPA.add(operacion76);

		Operacion operacion77 = new Operacion();
		// Order 5, one below the authentication entry's 6 in the same list.
		operacion77.setTitulo("Registrarse");
		operacion77.setSubtitulo("BPA");
		operacion77.setImagen(R.drawable.ic_registrarse_bpa);
		operacion77.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.lVFrxekhym");
		operacion77.setTipo_serivicio(ServiceType.BPA);
		operacion77.setOrder(5);
		operacion77.setActivo(true);
		operacion77.setOperacion(OperationCode.BPARegistrarse);
		this.listBPA.add(operacion77);

		Operacion operacion78 = new Operacion();
		// Cambiar clave is also the literal title of operacion25 in listAgente.
		operacion78.setTitulo("Cambiar clave");
		operacion78.setSubtitulo("BPA");
		operacion78.setImagen(R.drawable.ic_cambio_pin_bpa);
		operacion78.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.YaAhL7fagk");
		operacion78.setTipo_serivicio(ServiceType.BPA);
		operacion78.setOrder(-1);
		operacion78.setActivo(true);
		operacion78.setOperacion(OperationCode.BPACambiarclave);
		this.listBPA.add(operacion78);

		Operacion operacion79 = new Operacion();
		// Desconectar is the literal title here and in listAgente, listBANDEC and listMETRO, each
		// with an empty fragment name.
		operacion79.setTitulo("Desconectar");
		operacion79.setSubtitulo("BPA");
		operacion79.setImagen(R.drawable.ic_desconectarse_bpa);
		operacion79.setFragment_name("");
		operacion79.setTipo_serivicio(ServiceType.BPA);
		operacion79.setOrder(-1);
		operacion79.setActivo(true);
		operacion79.setOperacion(OperationCode.BPADesconectar);
		this.listBPA.add(operacion79);

		Operacion operacion80 = new Operacion();
		operacion80.setTitulo("Recarga Móvil");
		operacion80.setSubtitulo("BPA");
		operacion80.setImagen(R.drawable.ic_recarga_saldo_movil_bpa);
		// Recarga Móvil has an empty fragment name in all three bank lists.
		operacion80.setFragment_name("");
		operacion80.setTipo_serivicio(ServiceType.BPA);
		operacion80.setOrder(-1);
		operacion80.setActivo(true);
		operacion80.setOperacion(OperationCode.BPARecargaMovil);
		this.listBPA.add(operacion80);

		Operacion operacion81 = new Operacion();
		operacion81.setTitulo("Cambio de límite");
		operacion81.setSubtitulo("BPA");
		operacion81.setImagen(R.drawable.ic_cambio_limites_bpa);
		// Cambio de límite has a fragment name in all three bank lists.
		operacion81.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.x5IxaKtx1js3.wWyj2Cecar");
		operacion81.setTipo_serivicio(ServiceType.BPA);
		operacion81.setOrder(-1);
		operacion81.setActivo(true);
		operacion81.setOperacion(OperationCode.BPACambioLimite);
		this.listBPA.add(operacion81);

		Operacion operacion82 = new Operacion();
		operacion82.setTitulo("Consulta de límites");
		operacion82.setSubtitulo("BPA");
		operacion82.setImagen(R.drawable.ic_consulta_limites_bpa);
		// Consulta de límites has a fragment name here and in listMETRO but not in listBANDEC.
		operacion82.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.HfJ0qVj8uk");
		operacion82.setTipo_serivicio(ServiceType.BPA);
		operacion82.setOrder(-1);
		operacion82.setActivo(true);
		operacion82.setOperacion(OperationCode.BPAConsultaLimite);
		this.listBPA.add(operacion82);

		Operacion operacion83 = new Operacion();
		// From here to the end of listBPA every title and subtitle comes from resources.
		operacion83.setTitulo(context.getString(R.string.title_pago_externo));
		operacion83.setSubtitulo(context.getString(R.string.sub_pago_externo));
		operacion83.setImagen(R.drawable.ic_pago_linea_bpa);
		operacion83.setFragment_name("");
		operacion83.setTipo_serivicio(ServiceType.BPA);
		operacion83.setOrder(-1);
		operacion83.setActivo(true);
		operacion83.setOperacion(OperationCode.BPAPagoExterno);
		this.listBPA.add(operacion83);

		Operacion operacion84 = new Operacion();
		operacion84.setTitulo(context.getString(R.string.title_recarga_nauta));
		operacion84.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
		operacion84.setImagen(R.drawable.ic_pago_nauta_hogar_bpa);
		operacion84.setFragment_name("");
		operacion84.setTipo_serivicio(ServiceType.BPA);
		operacion84.setOrder(-1);
		operacion84.setActivo(true);
		operacion84.setOperacion(OperationCode.BPARecargaNauta);
		this.listBPA.add(operacion84);

		Operacion operacion85 = new Operacion();
		// title_giro_postal and its subtitle are shared with operacion116 in listBANDEC and
		// operacion166 in listMETRO.
		operacion85.setTitulo(context.getString(R.string.title_giro_postal));
		operacion85.setSubtitulo(context.getString(R.string.sub_giro_postal));
		operacion85.setImagen(R.drawable.ic_enviar_giro_bpa);
		operacion85.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.UozWRy6r6N");
		operacion85.setTipo_serivicio(ServiceType.BPA);
		operacion85.setOrder(-1);
		operacion85.setActivo(true);
		operacion85.setOperacion(OperationCode.BPAGiroPostal);
		this.listBPA.add(operacion85);

		Operacion operacion86 = new Operacion();
		// title_consulta_giro and sub_consulta_giros are shared with listBANDEC and listMETRO,
		// each with a fragment name.
		operacion86.setTitulo(context.getString(R.string.title_consulta_giro));
		operacion86.setSubtitulo(context.getString(R.string.sub_consulta_giros));
		operacion86.setImagen(R.drawable.ic_consultar_giro_bpa);
		operacion86.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.Xwkq02fCVr");
		operacion86.setTipo_serivicio(ServiceType.BPA);
		operacion86.setOrder(-1);
		operacion86.setActivo(true);
		operacion86.setOperacion(OperationCode.BPAConsultarGiroPostal);
		this.listBPA.add(operacion86);

		Operacion operacion87 = new Operacion();
		operacion87.setTitulo(context.getString(R.string.title_service_bpa_consulta_integrada));
		operacion87.setSubtitulo(context.getString(R.string.sub_service_bpa_consulta_integrada));
		operacion87.setImagen(R.drawable.ic_consulta_todas_cuentas_bpa);
		operacion87.setFragment_name("");
		operacion87.setTipo_serivicio(ServiceType.BPA);
		operacion87.setOrder(-1);
		operacion87.setActivo(true);
		operacion87.setOperacion(OperationCode.BPAConsultarTodasCuentas);
		this.listBPA.add(operacion87);

		Operacion operacion88 = new Operacion();
		// The counterpart in listBANDEC, operacion112, uses a literal title instead of this
		// resource.
		operacion88.setTitulo(context.getString(R.string.title_service_bpa_amortizar));
		operacion88.setSubtitulo(context.getString(R.string.sub_service_bpa_amortizar));
		operacion88.setImagen(R.drawable.ic_amortizar_credito_bpa);
		operacion88.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.aTMTRZEXNF");
		operacion88.setTipo_serivicio(ServiceType.BPA);
		operacion88.setOrder(-1);
		operacion88.setActivo(true);
		operacion88.setOperacion(OperationCode.BPAAmortizar);
		this.listBPA.add(operacion88);

		Operacion operacion89 = new Operacion();
		operacion89.setTitulo(context.getString(R.string.title_service_bpa_consulta_credito));
		operacion89.setSubtitulo(context.getString(R.string.sub_service_consulta_credito));
		operacion89.setImagen(R.drawable.ic_consulta_credito_bpa);
		operacion89.setFragment_name("");
		operacion89.setTipo_serivicio(ServiceType.BPA);
		operacion89.setOrder(-1);
		operacion89.setActivo(true);
		operacion89.setOperacion(OperationCode.BPAConsultaCredito);
		this.listBPA.add(operacion89);

		Operacion operacion90 = new Operacion();
		operacion90.setTitulo(context.getString(R.string.hint_recarga_propia));
		operacion90.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
		operacion90.setImagen(R.drawable.ic_recarga_tarjeta_propia_bpa);
		operacion90.setFragment_name("");
		operacion90.setTipo_serivicio(ServiceType.BPA);
		operacion90.setOrder(-1);
		operacion90.setActivo(true);
		operacion90.setOperacion(OperationCode.BPARecargaPropia);
		this.listBPA.add(operacion90);

		Operacion operacion91 = new Operacion();
		// title_service_bpa_agua and its subtitle are also used by operacion120 in listBANDEC;
		// listBolsa reuses only the subtitle, and listMETRO's water entry has a literal title.
		operacion91.setTitulo(context.getString(R.string.title_service_bpa_agua));
		operacion91.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
		operacion91.setImagen(R.drawable.ic_pago_factura_agua_bpa);
		operacion91.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.J06hd0wHvdl");
		operacion91.setTipo_serivicio(ServiceType.BPA);
		operacion91.setOrder(-1);
		operacion91.setActivo(true);
		operacion91.setOperacion(OperationCode.BPAAgua);
		this.listBPA.add(operacion91);

		Operacion operacion92 = new Operacion();
		// Only this entry uses the bpa gas resources; the gas entries of listBANDEC, listMETRO and
		// listBolsa use title_service_metro_gas.
		operacion92.setTitulo(context.getString(R.string.title_service_bpa_gas));
		operacion92.setSubtitulo(context.getString(R.string.sub_service_bpa_gas));
		operacion92.setImagen(R.drawable.ic_pago_factura_gas_bpa);
		operacion92.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.X8dYaoAp7G");
		operacion92.setTipo_serivicio(ServiceType.BPA);
		operacion92.setOrder(-1);
		operacion92.setActivo(true);
		operacion92.setOperacion(OperationCode.BPAGas);
		this.listBPA.add(operacion92);

		Operacion operacion93 = new Operacion();
		// The title_jclub pair is shared with operacion121 in listBANDEC and operacion172 in
		// listMETRO.
		operacion93.setTitulo(context.getString(R.string.title_jclub));
		operacion93.setSubtitulo(context.getString(R.string.sub_jclub));
		operacion93.setImagen(R.drawable.ic_pago_joven_club_bpa);
		operacion93.setFragment_name("");
		// From here the code is set before the service type; the sequence of setters does not
		// decide the list, which is fixed by the add call.
		operacion93.setOperacion(OperationCode.BPAJClub);
		operacion93.setTipo_serivicio(ServiceType.BPA);
		operacion93.setOrder(-1);
		operacion93.setActivo(true);
		this.listBPA.add(operacion93);

		Operacion operacion94 = new Operacion();
		// title_recarga_bolsa_cup is shared with operacion123 in listBANDEC and operacion175 in
		// listMETRO.
		operacion94.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
		operacion94.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
		operacion94.setImagen(R.drawable.ic_recargar_monedero_bpa);
		operacion94.setFragment_name("");
		operacion94.setOperacion(OperationCode.BPARecargaBolsa);
		operacion94.setTipo_serivicio(ServiceType.BPA);
		operacion94.setOrder(-1);
		operacion94.setActivo(true);
		this.listBPA.add(operacion94);

		Operacion operacion141 = new Operacion();
		// head_paquetes_cubacel titles one entry in every list except listGenerales, five in all,
		// each with a distinct operation code.
		operacion141.setTitulo(context.getString(R.string.head_paquetes_cubacel));
		operacion141.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
		operacion141.setImagen(R.drawable.ic_compra_paquetes_bpa);
		operacion141.setFragment_name("");
		operacion141.setOperacion(OperationCode.BPAPaquetesCubacel);
		operacion141.setTipo_serivicio(ServiceType.BPA);
		operacion141.setOrder(-1);
		operacion141.setActivo(true);
		this.listBPA.add(operacion141);

		Operacion operacion142 = new Operacion();
		// title_reserva_ticket is shared with listBANDEC, listMETRO and listBolsa entries, each
		// with its own code.
		operacion142.setTitulo(context.getString(R.string.title_reserva_ticket));
		operacion142.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
		operacion142.setImagen(R.drawable.ic_compra_miturno_bpa);
		operacion142.setFragment_name("");
		operacion142.setOperacion(OperationCode.BPAReservasTicket);
		operacion142.setTipo_serivicio(ServiceType.BPA);
		operacion142.setOrder(-1);
		operacion142.setActivo(true);
		this.listBPA.add(operacion142);

		Operacion operacion143 = new Operacion();
		// title_organizacion_politica and subtitle_pcc are shared with one entry each in
		// listBANDEC, listMETRO and listBolsa.
		operacion143.setTitulo(context.getString(R.string.title_organizacion_politica));
		operacion143.setSubtitulo(context.getString(R.string.subtitle_pcc));
		operacion143.setImagen(R.drawable.ic_pago_organizaciones_masa_bpa);
		operacion143.setFragment_name("");
		operacion143.setOperacion(OperationCode.BPAPCC);
		operacion143.setTipo_serivicio(ServiceType.BPA);
		operacion143.setOrder(-1);
		operacion143.setActivo(true);
		this.listBPA.add(operacion143);

		Operacion operacion144 = new Operacion();
		// title_recarga_tfa appears in all three bank lists and in listBolsa; every one of them
		// has an empty fragment name.
		operacion144.setTitulo(context.getString(R.string.title_recarga_tfa));
		operacion144.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
		operacion144.setImagen(R.drawable.ic_pago_tfa_bpa);
		operacion144.setFragment_name("");
		operacion144.setOperacion(OperationCode.BPARecargaTFA);
		operacion144.setTipo_serivicio(ServiceType.BPA);
		operacion144.setOrder(-1);
		operacion144.setActivo(true);
		// Last of listBPA, which ends with 30 entries.
		this.listBPA.add(operacion144);

		Operacion operacion95 = new Operacion();
		// Opens listBANDEC. Example of the explicit orders: this list uses 8 and 7, listBPA 6 and
		// 5, listMETRO 4 and 3, while listBolsa uses 1 and 2 for its own registration and
		// authentication.
		operacion95.setTitulo("Autenticarse");
		operacion95.setSubtitulo("BANDEC");
		operacion95.setImagen(R.drawable.ic_autenticacion_bandec);
		operacion95.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.wmVSM37bGJ");
		operacion95.setTipo_serivicio(ServiceType.BANDEC);
		operacion95.setOrder(8);
		operacion95.setActivo(true);
		operacion95.setOperacion(OperationCode.BANAutenticar);
		this.listBANDEC.add(operacion95);

		Operacion operacion96 = new Operacion();
		operacion96.setTitulo("Transferencia");
		operacion96.setSubtitulo("BANDEC");
		operacion96.setImagen(R.drawable.ic_transferencia_bandec);
		operacion96.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.v8STgEQX00Z");
		operacion96.setTipo_serivicio(ServiceType.BANDEC);
		operacion96.setOrder(-1);
		operacion96.setActivo(true);
		operacion96.setOperacion(OperationCode.BANTransferencia);
		this.listBANDEC.add(operacion96);

		Operacion operacion97 = new Operacion();
		operacion97.setTitulo("Electricidad");
		operacion97.setSubtitulo("BANDEC");
		operacion97.setImagen(R.drawable.ic_pago_factura_electricidad_bandec);
		operacion97.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.e27M4SC6eU");
		operacion97.setTipo_serivicio(ServiceType.BANDEC);
		operacion97.setOrder(-1);
		operacion97.setActivo(true);
		operacion97.setOperacion(OperationCode.BANElectricidad);
		this.listBANDEC.add(operacion97);

		Operacion operacion98 = new Operacion();
		operacion98.setTitulo("Telecomunicaciones");
		operacion98.setSubtitulo("BANDEC");
		operacion98.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bandec);
		operacion98.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.IpaLJCbEPe");
		operacion98.setTipo_serivicio(ServiceType.BANDEC);
		operacion98.setOrder(-1);
		operacion98.setActivo(true);
		operacion98.setOperacion(OperationCode.BANTelefono);
		this.listBANDEC.add(operacion98);

		Operacion operacion99 = new Operacion();
		operacion99.setTitulo("ONAT");
		operacion99.setSubtitulo("BANDEC");
		operacion99.setImagen(R.drawable.ic_pago_onat_bandec);
		operacion99.setFragment_name("");
		operacion99.setTipo_serivicio(ServiceType.BANDEC);
		operacion99.setOrder(-1);
		operacion99.setActivo(true);
		operacion99.setOperacion(OperationCode.BANONAT);
		this.listBANDEC.add(operacion99);

		Operacion operacion100 = new Operacion();
		// Unlike Consultar Saldo in listBPA and listMETRO, this entry's fragment name is empty.
		operacion100.setTitulo("Consultar Saldo");
		operacion100.setSubtitulo("BANDEC");
		operacion100.setImagen(R.drawable.ic_consulta_saldo_bandec);
		operacion100.setFragment_name("");
		operacion100.setTipo_serivicio(ServiceType.BANDEC);
		operacion100.setOrder(-1);
		operacion100.setActivo(true);
		operacion100.setOperacion(OperationCode.BANConsultarSaldo);
		this.listBANDEC.add(operacion100);

		Operacion operacion101 = new Operacion();
		operacion101.setTitulo("Consultar Servicio");
		operacion101.setSubtitulo("BANDEC");
		operacion101.setImagen(R.drawable.ic_consultar_servicio_bandec);
		operacion101.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.fvuvz3uc3K");
		operacion101.setTipo_serivicio(ServiceType.BANDEC);
		operacion101.setOrder(-1);
		operacion101.setActivo(true);
		operacion101.setOperacion(OperationCode.BANConsultarServicio);
		this.listBANDEC.add(operacion101);

		Operacion operacion102 = new Operacion();
		operacion102.setTitulo("Últimas operaciones");
		operacion102.setSubtitulo("BANDEC");
		operacion102.setImagen(R.drawable.ic_consulta_utlimas_oper_bandec);
		operacion102.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.a21BHGIfq4a.wexMFpjhLO");
		operacion102.setTipo_serivicio(ServiceType.BANDEC);
		operacion102.setOrder(-1);
		operacion102.setActivo(true);
		operacion102.setOperacion(OperationCode.BANUltimasoperaciones);
		this.listBANDEC.add(operacion102);

		Operacion operacion103 = new Operacion();
		// Order 7, one below this list's authentication entry.
		operacion103.setTitulo("Registrarse");
		operacion103.setSubtitulo("BANDEC");
		operacion103.setImagen(R.drawable.ic_registrarse_bandec);
		operacion103.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.t0lLK7vmM7t");
		operacion103.setTipo_serivicio(ServiceType.BANDEC);
		operacion103.setOrder(7);
		operacion103.setActivo(true);
		operacion103.setOperacion(OperationCode.BANRegistrarse);
		this.listBANDEC.add(operacion103);

		Operacion operacion107 = new Operacion();
		// Built and added before operacion104 and operacion105, so list order follows this source
		// order, not the numbers in the variable names.
		operacion107.setTitulo("Cambiar clave");
		operacion107.setSubtitulo("BANDEC");
		operacion107.setImagen(R.drawable.ic_cambio_pin_bandec);
		operacion107.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.g7cIbyWu66");
		operacion107.setTipo_serivicio(ServiceType.BANDEC);
		operacion107.setOrder(-1);
		operacion107.setActivo(true);
		operacion107.setOperacion(OperationCode.BANCambiarclave);
		this.listBANDEC.add(operacion107);

		Operacion operacion104 = new Operacion();
		operacion104.setTitulo("Desconectar");
		operacion104.setSubtitulo("BANDEC");
		operacion104.setImagen(R.drawable.ic_desconectarse_bandec);
		operacion104.setFragment_name("");
		operacion104.setTipo_serivicio(ServiceType.BANDEC);
		operacion104.setOrder(-1);
		operacion104.setActivo(true);
		operacion104.setOperacion(OperationCode.BANDesconectar);
		this.listBANDEC.add(operacion104);

		Operacion operacion105 = new Operacion();
		// Eliminar Registro is defined only in listBANDEC.
		operacion105.setTitulo("Eliminar Registro");
		operacion105.setSubtitulo("BANDEC");
		operacion105.setImagen(R.drawable.ic_eliminar_registro_bandec);
		operacion105.setFragment_name("");
		operacion105.setTipo_serivicio(ServiceType.BANDEC);
		operacion105.setOrder(-1);
		operacion105.setActivo(true);
		operacion105.setOperacion(OperationCode.BANEliminarRegistro);
		this.listBANDEC.add(operacion105);

		Operacion operacion106 = new Operacion();
		operacion106.setTitulo("Recarga Móvil");
		operacion106.setSubtitulo("BANDEC");
		operacion106.setImagen(R.drawable.ic_recarga_saldo_movil_bandec);
		operacion106.setFragment_name("");
		operacion106.setTipo_serivicio(ServiceType.BANDEC);
		operacion106.setOrder(-1);
		operacion106.setActivo(true);
		operacion106.setOperacion(OperationCode.BANRecargaMovil);
		this.listBANDEC.add(operacion106);

		Operacion operacion108 = new Operacion();
		operacion108.setTitulo("Cambio de límite");
		operacion108.setSubtitulo("BANDEC");
		operacion108.setImagen(R.drawable.ic_cambio_limites_bandec);
		operacion108.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.C3TMbj7RNcJJ.jSeza4XHeC");
		operacion108.setTipo_serivicio(ServiceType.BANDEC);
		operacion108.setOrder(-1);
		operacion108.setActivo(true);
		operacion108.setOperacion(OperationCode.BANCambioLimite);
		this.listBANDEC.add(operacion108);

		Operacion operacion109 = new Operacion();
		// Consulta de límites has an empty fragment name here, unlike its listBPA and listMETRO
		// counterparts.
		operacion109.setTitulo("Consulta de límites");
		operacion109.setSubtitulo("BANDEC");
		operacion109.setImagen(R.drawable.ic_consulta_limites_bandec);
		operacion109.setFragment_name("");
		operacion109.setTipo_serivicio(ServiceType.BANDEC);
		operacion109.setOrder(-1);
		operacion109.setActivo(true);
		operacion109.setOperacion(OperationCode.BANConsultaLimite);
		this.listBANDEC.add(operacion109);

		Operacion operacion110 = new Operacion();
		// BANUltimosPagos is defined only in listBANDEC.
		operacion110.setTitulo("Ultimos pagos realizados");
		operacion110.setSubtitulo("BANDEC");
		operacion110.setImagen(R.drawable.ic_consulta_credito_bandec);
		operacion110.setFragment_name("");
		operacion110.setTipo_serivicio(ServiceType.BANDEC);
		operacion110.setActivo(true);
		operacion110.setOrder(-1);
		operacion110.setOperacion(OperationCode.BANUltimosPagos);
		this.listBANDEC.add(operacion110);

		Operacion operacion111 = new Operacion();
		// Cambio de cuenta is a title found only in this list.
		operacion111.setTitulo("Cambio de cuenta");
		operacion111.setSubtitulo("BANDEC");
		operacion111.setImagen(R.drawable.ic_actualizar_cuenta_bandec);
		operacion111.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.NdYUsXDVHf");
		operacion111.setTipo_serivicio(ServiceType.BANDEC);
		operacion111.setOrder(-1);
		operacion111.setActivo(true);
		operacion111.setOperacion(OperationCode.BANCambioCuenta);
		this.listBANDEC.add(operacion111);

		Operacion operacion112 = new Operacion();
		operacion112.setTitulo("Amortizar Crédito");
		operacion112.setSubtitulo("BANDEC");
		operacion112.setImagen(R.drawable.ic_amortizar_credito_bandec);
		operacion112.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.o0N62ymL3MD");
		operacion112.setTipo_serivicio(ServiceType.BANDEC);
		operacion112.setOrder(-1);
		operacion112.setActivo(true);
		operacion112.setOperacion(OperationCode.BANAmortizar);
		this.listBANDEC.add(operacion112);

		Operacion operacion113 = new Operacion();
		// The literal title Consultar Todas las Cuentas also appears in operacion163 of listMETRO;
		// listBPA uses a resource instead.
		operacion113.setTitulo("Consultar Todas las Cuentas");
		operacion113.setSubtitulo("BANDEC");
		operacion113.setImagen(R.drawable.ic_consulta_todas_cuentas_bandec);
		operacion113.setFragment_name("");
		operacion113.setTipo_serivicio(ServiceType.BANDEC);
		operacion113.setOrder(-1);
		operacion113.setActivo(true);
		operacion113.setOperacion(OperationCode.BANConsultarTodasCuentas);
		this.listBANDEC.add(operacion113);

		Operacion operacion114 = new Operacion();
		// Resource-based titles from here to the end of listBANDEC, matching the tail of listBPA.
		operacion114.setTitulo(context.getString(R.string.title_pago_externo));
		operacion114.setSubtitulo(context.getString(R.string.sub_pago_externo));
		operacion114.setImagen(R.drawable.ic_pago_linea_bandec);
		operacion114.setFragment_name("");
		operacion114.setTipo_serivicio(ServiceType.BANDEC);
		operacion114.setOrder(-1);
		operacion114.setActivo(true);
		operacion114.setOperacion(OperationCode.BANPagoExterno);
		this.listBANDEC.add(operacion114);

		Operacion operacion115 = new Operacion();
		operacion115.setTitulo(context.getString(R.string.title_recarga_nauta));
		operacion115.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
		operacion115.setImagen(R.drawable.ic_pago_nauta_hogar_bandec);
		operacion115.setFragment_name("");
		operacion115.setTipo_serivicio(ServiceType.BANDEC);
		operacion115.setOrder(-1);
		operacion115.setActivo(true);
		operacion115.setOperacion(OperationCode.BANRecargaNauta);
		this.listBANDEC.add(operacion115);

		Operacion operacion116 = new Operacion();
		operacion116.setTitulo(context.getString(R.string.title_giro_postal));
		operacion116.setSubtitulo(context.getString(R.string.sub_giro_postal));
		operacion116.setImagen(R.drawable.ic_enviar_giro_bandec);
		operacion116.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.uYWUMlJWfS");
		operacion116.setTipo_serivicio(ServiceType.BANDEC);
		operacion116.setOrder(-1);
		operacion116.setActivo(true);
		operacion116.setOperacion(OperationCode.BANGiroPostal);
		this.listBANDEC.add(operacion116);

		Operacion operacion117 = new Operacion();
		operacion117.setTitulo(context.getString(R.string.title_consulta_giro));
		operacion117.setSubtitulo( context.getString(R.string.sub_consulta_giros));
		operacion117.setImagen(R.drawable.ic_consultar_giro_bandec);
		operacion117.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.amO89Zsu5b");
		operacion117.setTipo_serivicio(ServiceType.BANDEC);
		operacion117.setOrder(-1);
		operacion117.setActivo(true);
		operacion117.setOperacion(OperationCode.BANConsultarGiroPostal);
		this.listBANDEC.add(operacion117);

		Operacion operacion118 = new Operacion();
		// Uses the metro gas resources even though the entry belongs to listBANDEC; the code
		// BANGas keeps it in its own record.
		operacion118.setTitulo( context.getString(R.string.title_service_metro_gas));
		operacion118.setSubtitulo( context.getString(R.string.sub_service_metro_gas));
		operacion118.setImagen(R.drawable.ic_pago_factura_gas_bandec);
		operacion118.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.OxYpOmBIBz");
		operacion118.setTipo_serivicio(ServiceType.BANDEC);
		operacion118.setOrder(-1);
		operacion118.setActivo(true);
		operacion118.setOperacion(OperationCode.BANGas);
		this.listBANDEC.add(operacion118);

		Operacion operacion119 = new Operacion();
		operacion119.setTitulo(context.getString(R.string.hint_recarga_propia));
		operacion119.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
		operacion119.setImagen(R.drawable.ic_recarga_tarjeta_propia_bandec);
		operacion119.setFragment_name("");
		operacion119.setTipo_serivicio(ServiceType.BANDEC);
		operacion119.setOrder(-1);
		operacion119.setActivo(true);
		operacion119.setOperacion(OperationCode.BANRecargaPropia);
		this.listBANDEC.add(operacion119);

		Operacion operacion120 = new Operacion();
		operacion120.setTitulo(context.getString(R.string.title_service_bpa_agua));
		operacion120.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
		operacion120.setImagen(R.drawable.ic_pago_factura_agua_bandec);
		operacion120.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.d9lqOyNoZHM");
		operacion120.setTipo_serivicio(ServiceType.BANDEC);
		operacion120.setOrder(-1);
		operacion120.setActivo(true);
		operacion120.setOperacion(OperationCode.BANAgua);
		this.listBANDEC.add(operacion120);

		Operacion operacion121 = new Operacion();
		operacion121.setTitulo( context.getString(R.string.title_jclub));
		operacion121.setSubtitulo(context.getString(R.string.sub_jclub));
		operacion121.setImagen(R.drawable.ic_pago_joven_club_bandec);
		operacion121.setFragment_name("");
		operacion121.setOperacion(OperationCode.BANJClub);
		operacion121.setTipo_serivicio(ServiceType.BANDEC);
		operacion121.setOrder(-1);
		operacion121.setActivo(true);
		this.listBANDEC.add(operacion121);

		Operacion operacion122 = new Operacion();
		// tx_head_patrimonio2 titles one entry each in listBANDEC, listMETRO and listBolsa, each
		// with a fragment name.
		operacion122.setTitulo(context.getString(R.string.tx_head_patrimonio2));
		operacion122.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
		operacion122.setImagen(R.drawable.ic_ofa_bandec);
		operacion122.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.rYL1tULUx4");
		operacion122.setOperacion(OperationCode.BANPatrimoniOfa);
		operacion122.setTipo_serivicio(ServiceType.BANDEC);
		operacion122.setOrder(-1);
		operacion122.setActivo(true);
		this.listBANDEC.add(operacion122);

		Operacion operacion123 = new Operacion();
		operacion123.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
		operacion123.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
		operacion123.setImagen(R.drawable.ic_recargar_monedero_bandec);
		operacion123.setFragment_name("");
		operacion123.setOperacion(OperationCode.BANRecargaBolsa);
		operacion123.setTipo_serivicio(ServiceType.BANDEC);
		operacion123.setOrder(-1);
		operacion123.setActivo(true);
		this.listBANDEC.add(operacion123);
		Operacion operacion140 = new Operacion();
		operacion140.setTitulo(context.getString(R.string.head_paquetes_cubacel));
		operacion140.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
		operacion140.setImagen(R.drawable.ic_compra_paquetes_bandec);
		operacion140.setFragment_name("");
		operacion140.setOperacion(OperationCode.BANPaquetesCubacel);
		operacion140.setTipo_serivicio(ServiceType.BANDEC);
		operacion140.setOrder(-1);
		operacion140.setActivo(true);
		this.listBANDEC.add(operacion140);
		Operacion operacion145 = new Operacion();
		operacion145.setTitulo(context.getString(R.string.title_reserva_ticket));
		operacion145.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
		operacion145.setImagen(R.drawable.ic_compra_miturno_bandec);
		operacion145.setFragment_name("");
		operacion145.setOperacion(OperationCode.BANReservasTicket);
		operacion145.setTipo_serivicio(ServiceType.BANDEC);
		operacion145.setOrder(-1);
		operacion145.setActivo(true);
		this.listBANDEC.add(operacion145);

		Operacion operacion146 = new Operacion();
		operacion146.setTitulo(context.getString(R.string.title_organizacion_politica));
		operacion146.setSubtitulo(context.getString(R.string.subtitle_pcc));
		operacion146.setImagen(R.drawable.ic_pago_organizaciones_masa_bandec);
		operacion146.setFragment_name("");
		operacion146.setOperacion(OperationCode.BANPCC);
		operacion146.setTipo_serivicio(ServiceType.BANDEC);
		operacion146.setOrder(-1);
		operacion146.setActivo(true);
		this.listBANDEC.add(operacion146);

		Operacion operacion147 = new Operacion();
		operacion147.setTitulo(context.getString(R.string.title_recarga_tfa));
		operacion147.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
		operacion147.setImagen(R.drawable.ic_pago_tfa_bandec);
		operacion147.setFragment_name("");
		operacion147.setOperacion(OperationCode.BANRecargaTFA);
		operacion147.setTipo_serivicio(ServiceType.BANDEC);
		operacion147.setOrder(-1);
		operacion147.setActivo(true);
		// Last of listBANDEC, which ends with 33 entries.
		this.listBANDEC.add(operacion147);

		Operacion operacion148 = new Operacion();
		// Opens listMETRO, whose authentication entry gets order 4.
		operacion148.setTitulo("Autenticarse");
		operacion148.setSubtitulo("Metropolitano");
		operacion148.setImagen(R.drawable.ic_autenticacion_metro);
		operacion148.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.Nb5R6jwK9M");
		operacion148.setTipo_serivicio(ServiceType.Metropolitano);
		operacion148.setOrder(4);
		operacion148.setActivo(true);
		operacion148.setOperacion(OperationCode.METROAutenticarse);
		this.listMETRO.add(operacion148);

		Operacion operacion149 = new Operacion();
		// Consultar Saldo has a fragment name here, as in listBPA and unlike listBANDEC.
		operacion149.setTitulo("Consultar Saldo");
		operacion149.setSubtitulo("Metropolitano");
		operacion149.setImagen(R.drawable.ic_consulta_saldo_metro);
		operacion149.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.V6sJiiGSoQ5");
		operacion149.setTipo_serivicio(ServiceType.Metropolitano);
		operacion149.setOrder(-1);
		operacion149.setActivo(true);
		operacion149.setOperacion(OperationCode.METROConsultarSaldo);
		this.listMETRO.add(operacion149);

		Operacion operacion150 = new Operacion();
		operacion150.setTitulo("Consultar Servicio");
		operacion150.setSubtitulo("Metropolitano");
		operacion150.setImagen(R.drawable.ic_consultar_servicio_metro);
		operacion150.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.L5REPKJXfEU");
		operacion150.setTipo_serivicio(ServiceType.Metropolitano);
		operacion150.setOrder(-1);
		operacion150.setActivo(true);
		operacion150.setOperacion(OperationCode.METROConsultarServicio);
		this.listMETRO.add(operacion150);

		Operacion operacion151 = new Operacion();
		// Transferir Efectivo is the transfer title in this list, where listBPA and listBANDEC use
		// Transferencia.
		operacion151.setTitulo("Transferir Efectivo");
		operacion151.setSubtitulo("Metropolitano");
		operacion151.setImagen(R.drawable.ic_transferencia_metro);
		operacion151.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.dRW5wofi45");
		operacion151.setTipo_serivicio(ServiceType.Metropolitano);
		operacion151.setOrder(-1);
		operacion151.setActivo(true);
		operacion151.setOperacion(OperationCode.METROTransferirEfectivo);
		this.listMETRO.add(operacion151);

		Operacion operacion152 = new Operacion();
		operacion152.setTitulo("Telecomunicaciones");
		operacion152.setSubtitulo("Metropolitano");
		operacion152.setImagen(R.drawable.ic_pago_factura_telefono_fijo_metro);
		operacion152.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.APyF4u4Fzi");
		operacion152.setTipo_serivicio(ServiceType.Metropolitano);
		operacion152.setOrder(-1);
		operacion152.setActivo(true);
		operacion152.setOperacion(OperationCode.METROTelefono);
		this.listMETRO.add(operacion152);

		Operacion operacion153 = new Operacion();
		operacion153.setTitulo("Electricidad");
		operacion153.setSubtitulo("Metropolitano");
		operacion153.setImagen(R.drawable.ic_pago_factura_electricidad_metro);
		operacion153.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.BAp5sKZiXW");
		operacion153.setTipo_serivicio(ServiceType.Metropolitano);
		operacion153.setOrder(-1);
		operacion153.setActivo(true);
		operacion153.setOperacion(OperationCode.METROElectricidad);
		this.listMETRO.add(operacion153);

		Operacion operacion154 = new Operacion();
		// A literal water title found only in this list; the other lists' water entries use
		// resources.
		operacion154.setTitulo("Agua");
		operacion154.setSubtitulo("Metropolitano");
		operacion154.setImagen(R.drawable.ic_pago_factura_agua_metro);
		operacion154.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.ajMMyDKsCe");
		operacion154.setTipo_serivicio(ServiceType.Metropolitano);
		operacion154.setOrder(-1);
		operacion154.setActivo(true);
		operacion154.setOperacion(OperationCode.METROAgua);
		this.listMETRO.add(operacion154);

		Operacion operacion155 = new Operacion();
		// Impuestos has an empty fragment name like the ONAT entries of listBPA and listBANDEC.
		operacion155.setTitulo("Impuestos");
		operacion155.setSubtitulo("Metropolitano");
		operacion155.setImagen(R.drawable.ic_pago_onat_metro);
		operacion155.setFragment_name("");
		operacion155.setTipo_serivicio(ServiceType.Metropolitano);
		operacion155.setOrder(-1);
		operacion155.setActivo(true);
		operacion155.setOperacion(OperationCode.METROImpuestos);
		this.listMETRO.add(operacion155);

		Operacion operacion156 = new Operacion();
		operacion156.setTitulo("Últimas operaciones");
		operacion156.setSubtitulo("Metropolitano");
		operacion156.setImagen(R.drawable.ic_consulta_utlimas_oper_metro);
		operacion156.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.wF2TkHP5oT");
		operacion156.setTipo_serivicio(ServiceType.Metropolitano);
		operacion156.setOrder(-1);
		operacion156.setActivo(true);
		operacion156.setOperacion(OperationCode.METROUltimasoperaciones);
		this.listMETRO.add(operacion156);

		Operacion operacion157 = new Operacion();
		// Order 3, one below this list's authentication entry.
		operacion157.setTitulo("Registrarse");
		operacion157.setSubtitulo("Metropolitano");
		operacion157.setImagen(R.drawable.ic_registrarse_metro);
		operacion157.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.g6K7k6isW7T");
		operacion157.setTipo_serivicio(ServiceType.Metropolitano);
		operacion157.setOrder(3);
		operacion157.setActivo(true);
		operacion157.setOperacion(OperationCode.METRORegistrarse);
		this.listMETRO.add(operacion157);

		Operacion operacion158 = new Operacion();
		operacion158.setTitulo("Desconectar");
		operacion158.setSubtitulo("Metropolitano");
		operacion158.setImagen(R.drawable.ic_desconectarse_metro);
		operacion158.setFragment_name("");
		operacion158.setTipo_serivicio(ServiceType.Metropolitano);
		operacion158.setOrder(-1);
		operacion158.setActivo(true);
		operacion158.setOperacion(OperationCode.METRODesconectar);
		this.listMETRO.add(operacion158);

		Operacion operacion159 = new Operacion();
		// Actualizar cuenta is a title found only in listMETRO.
		operacion159.setTitulo("Actualizar cuenta");
		operacion159.setSubtitulo("Metropolitano");
		operacion159.setImagen(R.drawable.ic_actualizar_cuenta_metro);
		operacion159.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.BtgWEEzVbV");
		operacion159.setTipo_serivicio(ServiceType.Metropolitano);
		operacion159.setOrder(-1);
		operacion159.setActivo(true);
		operacion159.setOperacion(OperationCode.METROActualizarcuenta);
		this.listMETRO.add(operacion159);

		Operacion operacion160 = new Operacion();
		operacion160.setTitulo("Recarga Móvil");
		operacion160.setSubtitulo("Metropolitano");
		operacion160.setImagen(R.drawable.ic_recarga_saldo_movil_metro);
		operacion160.setFragment_name("");
		operacion160.setTipo_serivicio(ServiceType.Metropolitano);
		operacion160.setOrder(-1);
		operacion160.setActivo(true);
		operacion160.setOperacion(OperationCode.METRORecargaMovil);
		this.listMETRO.add(operacion160);

		Operacion operacion161 = new Operacion();
		operacion161.setTitulo("Cambio de límite");
		operacion161.setSubtitulo("Metropolitano");
		operacion161.setImagen(R.drawable.ic_cambio_limites_metro);
		operacion161.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.ELatuTuzaJn.H5lqy6YOrh");
		operacion161.setTipo_serivicio(ServiceType.Metropolitano);
		operacion161.setOrder(-1);
		operacion161.setActivo(true);
		operacion161.setOperacion(OperationCode.METROCambioLimite);
		this.listMETRO.add(operacion161);

		Operacion operacion162 = new Operacion();
		operacion162.setTitulo("Consulta de límites");
		operacion162.setSubtitulo("Metropolitano");
		operacion162.setImagen(R.drawable.ic_consulta_limites_metro);
		operacion162.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.jHQYcuwMhH");
		operacion162.setTipo_serivicio(ServiceType.Metropolitano);
		operacion162.setOrder(-1);
		operacion162.setActivo(true);
		operacion162.setOperacion(OperationCode.METROConsultaLimite);
		this.listMETRO.add(operacion162);

		Operacion operacion163 = new Operacion();
		operacion163.setTitulo("Consultar Todas las Cuentas");
		operacion163.setSubtitulo("Metropolitano");
		operacion163.setImagen(R.drawable.ic_consulta_todas_cuentas_metro);
		operacion163.setFragment_name("");
		operacion163.setTipo_serivicio(ServiceType.Metropolitano);
		operacion163.setOrder(-1);
		operacion163.setActivo(true);
		operacion163.setOperacion(OperationCode.METROConsultaTodasCuentas);
		this.listMETRO.add(operacion163);

		Operacion operacion164 = new Operacion();
		// The same gas resources as listBANDEC's operacion118 and listBolsa's operacion229.
		operacion164.setTitulo(context.getString(R.string.title_service_metro_gas));
		operacion164.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
		operacion164.setImagen(R.drawable.ic_pago_factura_gas_metro);
		operacion164.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.LfWDSDGJaV");
		operacion164.setTipo_serivicio(ServiceType.Metropolitano);
		operacion164.setOrder(-1);
		operacion164.setActivo(true);
		operacion164.setOperacion(OperationCode.METROGas);
		this.listMETRO.add(operacion164);

		Operacion operacion165 = new Operacion();
		operacion165.setTitulo(context.getString(R.string.title_pago_externo));
		operacion165.setSubtitulo(context.getString(R.string.sub_pago_externo));
		operacion165.setImagen(R.drawable.ic_pago_linea_metro);
		operacion165.setFragment_name("");
		operacion165.setTipo_serivicio(ServiceType.Metropolitano);
		operacion165.setOrder(-1);
		operacion165.setActivo(true);
		operacion165.setOperacion(OperationCode.METROPagoExterno);
		this.listMETRO.add(operacion165);

		Operacion operacion166 = new Operacion();
		operacion166.setTitulo(context.getString(R.string.title_giro_postal));
		operacion166.setSubtitulo(context.getString(R.string.sub_giro_postal));
		operacion166.setImagen(R.drawable.ic_enviar_giro_metro);
		operacion166.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.tYQBglRxRH");
		operacion166.setTipo_serivicio(ServiceType.Metropolitano);
		operacion166.setOrder(-1);
		operacion166.setActivo(true);
		operacion166.setOperacion(OperationCode.METROGiroPostal);
		this.listMETRO.add(operacion166);

		Operacion operacion167 = new Operacion();
		operacion167.setTitulo(context.getString(R.string.title_consulta_giro));
		operacion167.setSubtitulo( context.getString(R.string.sub_consulta_giros));
		operacion167.setImagen(R.drawable.ic_consultar_giro_metro);
		operacion167.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.ZhWmIKYyyg");
		operacion167.setTipo_serivicio(ServiceType.Metropolitano);
		operacion167.setOrder(-1);
		operacion167.setActivo(true);
		operacion167.setOperacion(OperationCode.METROConsultarGiroPostal);
		this.listMETRO.add(operacion167);

		Operacion operacion168 = new Operacion();
		operacion168.setTitulo(context.getString(R.string.title_recarga_nauta));
		operacion168.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
		operacion168.setImagen(R.drawable.ic_pago_nauta_hogar_metro);
		operacion168.setFragment_name("");
		operacion168.setTipo_serivicio(ServiceType.Metropolitano);
		operacion168.setOrder(-1);
		operacion168.setActivo(true);
		operacion168.setOperacion(OperationCode.METRORecargaNauta);
		this.listMETRO.add(operacion168);

		Operacion operacion169 = new Operacion();
		// title_reimprimir_tarjeta is used only in listMETRO.
		operacion169.setTitulo(context.getString(R.string.title_reimprimir_tarjeta));
		operacion169.setSubtitulo(context.getString(R.string.sub_reimprimir_tarjeta));
		operacion169.setImagen(R.drawable.ic_reimprimir_tarjeta_metro);
		operacion169.setFragment_name("");
		operacion169.setTipo_serivicio(ServiceType.Metropolitano);
		operacion169.setOrder(-1);
		operacion169.setActivo(true);
		operacion169.setOperacion(OperationCode.METROReimprimirTarjeta);
		this.listMETRO.add(operacion169);

		Operacion operacion170 = new Operacion();
		// title_metro_localizar_transferencias is used only here.
		operacion170.setTitulo( context.getString(R.string.title_metro_localizar_transferencias));
		operacion170.setSubtitulo(context.getString(R.string.sub_localizar_transferencias));
		operacion170.setImagen(R.drawable.ic_localizar_transferencia_metro);
		operacion170.setFragment_name("");
		operacion170.setTipo_serivicio(ServiceType.Metropolitano);
		operacion170.setOrder(-1);
		operacion170.setActivo(true);
		operacion170.setOperacion(OperationCode.METROLocalizarTransferencia);
		this.listMETRO.add(operacion170);

		Operacion operacion171 = new Operacion();
		operacion171.setTitulo(context.getString(R.string.hint_recarga_propia));
		operacion171.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
		operacion171.setImagen(R.drawable.ic_recarga_tarjeta_propia_metro);
		operacion171.setFragment_name("");
		operacion171.setTipo_serivicio(ServiceType.Metropolitano);
		operacion171.setOrder(-1);
		operacion171.setActivo(true);
		operacion171.setOperacion(OperationCode.METRORecargaPropia);
		this.listMETRO.add(operacion171);

		Operacion operacion172 = new Operacion();
		operacion172.setTitulo( context.getString(R.string.title_jclub));
		operacion172.setSubtitulo(context.getString(R.string.sub_jclub));
		operacion172.setImagen(R.drawable.ic_pago_joven_club_metro);
		operacion172.setFragment_name("");
		operacion172.setOperacion(OperationCode.METROJClub);
		operacion172.setTipo_serivicio(ServiceType.Metropolitano);
		operacion172.setOrder(-1);
		operacion172.setActivo(true);
		this.listMETRO.add(operacion172);

		Operacion operacion173 = new Operacion();
		// title_tipo_cambio is used only here.
		operacion173.setTitulo(context.getString(R.string.title_tipo_cambio));
		operacion173.setSubtitulo(context.getString(R.string.sub_tipo_cambio));
		operacion173.setImagen(R.drawable.ic_tipo_cambio_metro);
		operacion173.setFragment_name("");
		operacion173.setOperacion(OperationCode.METROTipoCambio);
		operacion173.setTipo_serivicio(ServiceType.Metropolitano);
		operacion173.setOrder(-1);
		operacion173.setActivo(true);
		this.listMETRO.add(operacion173);

		Operacion operacion174 = new Operacion();
		operacion174.setTitulo(context.getString(R.string.tx_head_patrimonio2));
		operacion174.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
		operacion174.setImagen(R.drawable.ic_ofa_metro);
		operacion174.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.qPJnybkqpT");
		operacion174.setOperacion(OperationCode.METROPatrimoniOfa);
		operacion174.setOrder(-1);
		operacion174.setActivo(true);
		operacion174.setTipo_serivicio(ServiceType.Metropolitano);
		this.listMETRO.add(operacion174);

		Operacion operacion175 = new Operacion();
		operacion175.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
		operacion175.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
		operacion175.setImagen(R.drawable.ic_recargar_monedero_metro);
		operacion175.setFragment_name("");
		operacion175.setOperacion(OperationCode.METRORecargaBolsa);
		operacion175.setTipo_serivicio(ServiceType.Metropolitano);
		operacion175.setOrder(-1);
		operacion175.setActivo(true);
		this.listMETRO.add(operacion175);

		Operacion operacion200 = new Operacion();
		operacion200.setTitulo(context.getString(R.string.head_paquetes_cubacel));
		operacion200.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
		operacion200.setImagen(R.drawable.ic_compra_paquetes_metro);
		operacion200.setFragment_name("");
		operacion200.setOperacion(OperationCode.METROPaquetesCubacel);
		operacion200.setTipo_serivicio(ServiceType.Metropolitano);
		operacion200.setOrder(-1);
		operacion200.setActivo(true);
		this.listMETRO.add(operacion200);

		Operacion operacion201 = new Operacion();
		operacion201.setTitulo(context.getString(R.string.title_reserva_ticket));
		operacion201.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
		operacion201.setImagen(R.drawable.ic_compra_miturno_metro);
		operacion201.setFragment_name("");
		operacion201.setOperacion(OperationCode.METROReservasTicket);
		operacion201.setOrder(-1);
		operacion201.setActivo(true);
		operacion201.setTipo_serivicio(ServiceType.Metropolitano);
		this.listMETRO.add(operacion201);

		Operacion operacion202 = new Operacion();
		operacion202.setTitulo(context.getString(R.string.title_organizacion_politica));
		operacion202.setSubtitulo(context.getString(R.string.subtitle_pcc));
		operacion202.setImagen(R.drawable.ic_pago_organizaciones_masa_metro);
		operacion202.setFragment_name("");
		operacion202.setOperacion(OperationCode.METROPCC);
		operacion202.setOrder(-1);
		operacion202.setActivo(true);
		operacion202.setTipo_serivicio(ServiceType.Metropolitano);
		this.listMETRO.add(operacion202);

		Operacion operacion203 = new Operacion();
		operacion203.setTitulo(context.getString(R.string.title_recarga_tfa));
		operacion203.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
		operacion203.setImagen(R.drawable.ic_pago_tfa_metro);
		operacion203.setFragment_name("");
		operacion203.setOperacion(OperationCode.METRORecargaTFA);
		operacion203.setOrder(-1);
		operacion203.setActivo(true);
		operacion203.setTipo_serivicio(ServiceType.Metropolitano);
		// Last of listMETRO, which ends with 32 entries.
		this.listMETRO.add(operacion203);

		Operacion operacion210 = new Operacion();
		// Opens listBolsa; every entry here has ServiceType.MiTransfer and its own explicit order.
		operacion210.setTitulo(context.getString(R.string.tx_registrarse));
		operacion210.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion210.setImagen(R.drawable.ic_registrarse_bolsa);
		operacion210.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.jWcnGz6ZpER.a8GlG8YZEZD");
		operacion210.setTipo_serivicio(ServiceType.MiTransfer);
		// Example: with no stored record for BOLSARegistrarse the added record carries order 1;
		// with one already stored, its old order is kept even if this value is changed here.
		operacion210.setOrder(1);
		operacion210.setActivo(true);
		operacion210.setOperacion(OperationCode.BOLSARegistrarse);
		this.listBolsa.add(operacion210);

		Operacion operacion211 = new Operacion();
		operacion211.setTitulo(context.getString(R.string.tx_autenticarse));
		operacion211.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion211.setImagen(R.drawable.ic_autenticacion_bolsa);
		operacion211.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.KyYJ3A2GzBJ.ihcXakJgCo");
		operacion211.setTipo_serivicio(ServiceType.MiTransfer);
		operacion211.setOrder(2);
		operacion211.setActivo(true);
		operacion211.setOperacion(OperationCode.BOLSAAutenticarse);
		this.listBolsa.add(operacion211);

		Operacion operacion212 = new Operacion();
		operacion212.setTitulo(context.getString(R.string.tx_consultar_saldo));
		operacion212.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion212.setImagen(R.drawable.ic_consulta_saldo_bolsa);
		operacion212.setFragment_name("");
		operacion212.setTipo_serivicio(ServiceType.MiTransfer);
		// Order jumps from 2 to 10 here, leaving 3 to 9 unused within this list.
		operacion212.setOrder(10);
		operacion212.setActivo(true);
		operacion212.setOperacion(OperationCode.BOLSAConsultarSaldo);
		this.listBolsa.add(operacion212);

		Operacion operacion213 = new Operacion();
		operacion213.setTitulo(context.getString(R.string.tx_ultimas_operaciones));
		operacion213.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion213.setImagen(R.drawable.ic_consulta_utlimas_oper_bolsa);
		operacion213.setFragment_name("");
		operacion213.setTipo_serivicio(ServiceType.MiTransfer);
		operacion213.setOrder(10);
		operacion213.setActivo(true);
		operacion213.setOperacion(OperationCode.BOLSAUltimasOperaciones);
		this.listBolsa.add(operacion213);
		
		Operacion operacion214 = new Operacion();
		operacion214.setTitulo(context.getString(R.string.menu_title_transferencia_bolsa));
		operacion214.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion214.setImagen(R.drawable.ic_transferencia_bolsa);
		operacion214.setFragment_name("");
		operacion214.setTipo_serivicio(ServiceType.MiTransfer);
		// From operacion214 on, orders rise by one per entry, reaching 30 at operacion233.
		operacion214.setOrder(11);
		operacion214.setActivo(true);
		operacion214.setOperacion(OperationCode.BOLSATransferencia);
		this.listBolsa.add(operacion214);

		Operacion operacion215 = new Operacion();
		operacion215.setTitulo(context.getString(R.string.banco_telefono));
		operacion215.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion215.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
		operacion215.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.JD9HG3bS1t");
		operacion215.setTipo_serivicio(ServiceType.MiTransfer);
		operacion215.setOrder(12);
		operacion215.setActivo(true);
		operacion215.setOperacion(OperationCode.BOLSATelefono);
		this.listBolsa.add(operacion215);

		Operacion operacion216 = new Operacion();
		operacion216.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
		operacion216.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion216.setImagen(R.drawable.ic_recarga_saldo_movil_bolsa);
		operacion216.setFragment_name("");
		operacion216.setTipo_serivicio(ServiceType.MiTransfer);
		operacion216.setOrder(13);
		operacion216.setActivo(true);
		operacion216.setOperacion(OperationCode.BOLSARecargaMovil);
		this.listBolsa.add(operacion216);

		Operacion operacion217 = new Operacion();
		// Reuses title_recarga_nauta with tx_subtexto_bolsa, the subtitle shared by every
		// listBolsa entry up to operacion221.
		operacion217.setTitulo(context.getString(R.string.title_recarga_nauta));
		operacion217.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion217.setImagen(R.drawable.ic_pago_nauta_hogar_bolsa);
		operacion217.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.dPhx7e5L7g");
		operacion217.setTipo_serivicio(ServiceType.MiTransfer);
		operacion217.setOrder(14);
		operacion217.setActivo(true);
		operacion217.setOperacion(OperationCode.BOLSARecargaNauta);
		this.listBolsa.add(operacion217);

		Operacion operacion218 = new Operacion();
		operacion218.setTitulo(context.getString(R.string.hint_recarga_propia));
		operacion218.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion218.setImagen(R.drawable.ic_recarga_tarjeta_propia_bolsa);
		operacion218.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.A24mvdwMrSk");
		operacion218.setTipo_serivicio(ServiceType.MiTransfer);
		operacion218.setOrder(15);
		operacion218.setActivo(true);
		operacion218.setOperacion(OperationCode.BOLSARecargaPropia);
		this.listBolsa.add(operacion218);

		Operacion operacion219 = new Operacion();
		// title_pago_externo is also used by one entry in each bank list, each with an empty
		// fragment name.
		operacion219.setTitulo(context.getString(R.string.title_pago_externo));
		operacion219.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion219.setImagen(R.drawable.ic_pago_linea_bolsa);
		operacion219.setFragment_name("");
		operacion219.setTipo_serivicio(ServiceType.MiTransfer);
		operacion219.setOrder(16);
		operacion219.setActivo(true);
		operacion219.setOperacion(OperationCode.BOLSAPagoLinea);
		this.listBolsa.add(operacion219);


		Operacion operacion220 = new Operacion();
		operacion220.setTitulo(context.getString(R.string.menu_title_compra_paquete_mlc_bolsa));
		operacion220.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion220.setImagen(R.drawable.ic_paquetes_combinados_bolsa);
		operacion220.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.I36Q3kgC5gj");
		operacion220.setTipo_serivicio(ServiceType.MiTransfer);
		operacion220.setOrder(17);
		operacion220.setActivo(true);
		operacion220.setOperacion(OperationCode.BOLSACompraPaqueteMLC);
		this.listBolsa.add(operacion220);

		Operacion operacion221 = new Operacion();
		operacion221.setTitulo(context.getString(R.string.menu_title_compra_nauta_plus_bolsa));
		operacion221.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
		operacion221.setImagen(R.drawable.ic_pago_nauta_plus_bolsa);
		operacion221.setFragment_name("");
		operacion221.setTipo_serivicio(ServiceType.MiTransfer);
		operacion221.setOrder(18);
		operacion221.setActivo(true);
		operacion221.setOperacion(OperationCode.BOLSARecargaNautaMLC);
		this.listBolsa.add(operacion221);

		Operacion operacion222 = new Operacion();
		// First listBolsa entry with its own subtitle resource instead of tx_subtexto_bolsa.
		operacion222.setTitulo(context.getString(R.string.tx_consultar_servicio_bolsa));
		operacion222.setSubtitulo(context.getString(R.string.tx_sub_consultar_servicio_bolsa));
		operacion222.setImagen(R.drawable.ic_consultar_servicio_bolsa);
		operacion222.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.nMWYzGfhzlx.UUyN576wwP");
		operacion222.setTipo_serivicio(ServiceType.MiTransfer);
		operacion222.setOrder(19);
		operacion222.setActivo(true);
		operacion222.setOperacion(OperationCode.BOLSAConsultaServicio);
		this.listBolsa.add(operacion222);

		Operacion operacion223 = new Operacion();
		// The banco_desconectar pair is used only here; the disconnect entries of the other lists
		// have literal titles.
		operacion223.setTitulo(context.getString(R.string.banco_desconectar));
		operacion223.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
		operacion223.setImagen(R.drawable.ic_desconectarse_bolsa);
		operacion223.setFragment_name("");
		operacion223.setTipo_serivicio(ServiceType.MiTransfer);
		operacion223.setOrder(20);
		operacion223.setActivo(true);
		operacion223.setOperacion(OperationCode.BOLSADesconectar);
		this.listBolsa.add(operacion223);

		Operacion operacion224 = new Operacion();
		operacion224.setTitulo(context.getString(R.string.menu_tite_recarga_cup_ticket));
		operacion224.setSubtitulo(context.getString(R.string.menu_sub_recarga_cup_ticket));
		operacion224.setImagen(R.drawable.ic_recargar_monedero_cup_bolsa);
		operacion224.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.vALdlC8H6e");
		operacion224.setTipo_serivicio(ServiceType.MiTransfer);
		operacion224.setOrder(21);
		operacion224.setActivo(true);
		operacion224.setOperacion(OperationCode.BOLSARecargaCUPWalletTicket);
		this.listBolsa.add(operacion224);

		Operacion operacion225 = new Operacion();
		operacion225.setTitulo(context.getString(R.string.menu_tite_extraccion_efectivo_ticket));
		operacion225.setSubtitulo(context.getString(R.string.menu_sub_extraccion_efectivo_ticket));
		operacion225.setImagen(R.drawable.ic_extraer_efectivo_bolsa);
		operacion225.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.y5pGSVkvGQE");
		operacion225.setTipo_serivicio(ServiceType.MiTransfer);
		operacion225.setOrder(22);
		operacion225.setActivo(true);
		operacion225.setOperacion(OperationCode.BOLSAExtraccionWalletTicket);
		this.listBolsa.add(operacion225);

		Operacion operacion226 = new Operacion();
		operacion226.setTitulo(context.getString(R.string.menu_tite_transferir_bolsa_bancos));
		operacion226.setSubtitulo(context.getString(R.string.menu_sub_transferir_bolsa_bancos));
		operacion226.setImagen(R.drawable.ic_transferir_cuentas_banco_bolsa);
		operacion226.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.NjVGrquLif");
		operacion226.setTipo_serivicio(ServiceType.MiTransfer);
		operacion226.setOrder(23);
		operacion226.setActivo(true);
		operacion226.setOperacion(OperationCode.BOLSATransferirBancos);
		this.listBolsa.add(operacion226);

		Operacion operacion227 = new Operacion();
		// banco_electricidad and its subtitle are used only in this list.
		operacion227.setTitulo(context.getString(R.string.banco_electricidad));
		operacion227.setSubtitulo(context.getString(R.string.banco_sub_electricidad));
		operacion227.setImagen(R.drawable.ic_pago_factura_electricidad_bolsa);
		operacion227.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.c45hjIzSf2a");
		operacion227.setTipo_serivicio(ServiceType.MiTransfer);
		operacion227.setOrder(24);
		operacion227.setActivo(true);
		operacion227.setOperacion(OperationCode.BOLSAElectricidad);
		this.listBolsa.add(operacion227);

		Operacion operacion228 = new Operacion();
		operacion228.setTitulo(context.getString(R.string.title_pago_agua_hab));
		operacion228.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
		operacion228.setImagen(R.drawable.ic_pago_factura_agua_bolsa);
		operacion228.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.X2UbhrqNVG");
		operacion228.setTipo_serivicio(ServiceType.MiTransfer);
		operacion228.setOrder(25);
		operacion228.setActivo(true);
		operacion228.setOperacion(OperationCode.BOLSAAgua);
		this.listBolsa.add(operacion228);

		Operacion operacion229 = new Operacion();
		operacion229.setTitulo(context.getString(R.string.title_service_metro_gas));
		operacion229.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
		operacion229.setImagen(R.drawable.ic_pago_factura_gas_bolsa);
		operacion229.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.CrItJlKdek");
		operacion229.setTipo_serivicio(ServiceType.MiTransfer);
		operacion229.setOrder(26);
		operacion229.setActivo(true);
		operacion229.setOperacion(OperationCode.BOLSAgas);
		this.listBolsa.add(operacion229);

		Operacion operacion230 = new Operacion();
		operacion230.setTitulo(context.getString(R.string.head_paquetes_cubacel));
		operacion230.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
		operacion230.setImagen(R.drawable.ic_compra_paquetes_bolsa);
		// Same fragment name as operacion35 in listAgente, which has its own operation code.
		operacion230.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.d03CHTzxxh");
		operacion230.setTipo_serivicio(ServiceType.MiTransfer);
		operacion230.setOrder(27);
		operacion230.setActivo(true);
		operacion230.setOperacion(OperationCode.BOLSAPaquetesCubacel);
		this.listBolsa.add(operacion230);

		Operacion operacion231 = new Operacion();
		// title_reservas_ofa is used only here, separate from the patrimony entry further down.
		operacion231.setTitulo(context.getString(R.string.title_reservas_ofa));
		operacion231.setSubtitulo(context.getString(R.string.tx_sub_patrimonio_bolsa));
		operacion231.setImagen(R.drawable.ic_reserva_ofa_bolsa);
		operacion231.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.Sc9rjmwTKS");
		operacion231.setTipo_serivicio(ServiceType.MiTransfer);
		operacion231.setOrder(28);
		operacion231.setActivo(true);
		operacion231.setOperacion(OperationCode.BOLSAReservasOFA);
		this.listBolsa.add(operacion231);

		Operacion operacion232 = new Operacion();
		operacion232.setTitulo(context.getString(R.string.title_reserva_ticket));
		operacion232.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
		operacion232.setImagen(R.drawable.ic_pago_miturno_bolsa);
		operacion232.setFragment_name("");
		operacion232.setTipo_serivicio(ServiceType.MiTransfer);
		operacion232.setOrder(29);
		operacion232.setActivo(true);
		operacion232.setOperacion(OperationCode.BOLSAReservasTicket);
		this.listBolsa.add(operacion232);

		Operacion operacion233 = new Operacion();
		operacion233.setTitulo(context.getString(R.string.title_organizacion_politica));
		operacion233.setSubtitulo(context.getString(R.string.subtitle_pcc));
		operacion233.setImagen(R.drawable.ic_pago_organizaciones_masa_bolsa);
		operacion233.setFragment_name("");
		operacion233.setTipo_serivicio(ServiceType.MiTransfer);
		operacion233.setOrder(30);
		operacion233.setActivo(true);
		operacion233.setOperacion(OperationCode.BOLSAPCC);
		this.listBolsa.add(operacion233);

		Operacion operacion234 = new Operacion();
		operacion234.setTitulo(context.getString(R.string.title_recarga_tfa));
		operacion234.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
		operacion234.setImagen(R.drawable.ic_tfa_bolsa);
		operacion234.setFragment_name("");
		operacion234.setTipo_serivicio(ServiceType.MiTransfer);
		operacion234.setOrder(30);
		operacion234.setActivo(true);
		operacion234.setOperacion(OperationCode.BOLSARecargaTFA);
		this.listBolsa.add(operacion234);

		Operacion operacion235 = new Operacion();
		operacion235.setTitulo(context.getString(R.string.tx_title_clasica));
		operacion235.setSubtitulo(context.getString(R.string.tx_subtitle_clasica));
		operacion235.setImagen(R.drawable.ic_asociar_cuenta_bolsa);
		operacion235.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.jWcnGz6ZpER.SiRFPURZNu");
		operacion235.setTipo_serivicio(ServiceType.MiTransfer);
		operacion235.setOrder(31);
		operacion235.setActivo(true);
		operacion235.setOperacion(OperationCode.BOLSAAsociarCuenta);
		this.listBolsa.add(operacion235);


		Operacion operacion236 = new Operacion();
		operacion236.setTitulo(context.getString(R.string.tx_head_patrimonio2));
		operacion236.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
		operacion236.setImagen(R.drawable.ic_ofa_bolsa);
		operacion236.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.CBB7pW0C8X");
		operacion236.setOperacion(OperationCode.BOLSAAporteOFA);
		operacion236.setTipo_serivicio(ServiceType.MiTransfer);
		operacion236.setOrder(32);
		operacion236.setActivo(true);
		this.listBolsa.add(operacion236);

		Operacion operacion237 = new Operacion();
		operacion237.setTitulo(context.getString(R.string.title_consulta_miboleto));
		operacion237.setSubtitulo(context.getString(R.string.subtitle_consulta_miboleto));
		operacion237.setImagen(R.drawable.ic_consulta_miboleto_bolsa);
		operacion237.setFragment_name("");
		operacion237.setTipo_serivicio(ServiceType.MiTransfer);
		operacion237.setOrder(33);
		operacion237.setActivo(true);
		operacion237.setOperacion(OperationCode.BOLSAConsultaMiBoleto);
		this.listBolsa.add(operacion237);

		Operacion operacion238 = new Operacion();
		operacion238.setTitulo(context.getString(R.string.title_compra_miboleto));
		operacion238.setSubtitulo(context.getString(R.string.subtitle_compra_miboleto));
		operacion238.setImagen(R.drawable.ic_miboleto_pago_bolsa);
		operacion238.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.QPifouK5GX");
		operacion238.setTipo_serivicio(ServiceType.MiTransfer);
		operacion238.setOrder(34);
		operacion238.setActivo(true);
		operacion238.setOperacion(OperationCode.BOLSACompraMiBoleto);
		// Last of listBolsa, which ends with 29 entries; 152 definitions have been built by this
		// point.
		this.listBolsa.add(operacion238);


		// Registra o actualiza en la base todas las operaciones definidas arriba
		for (Operacion foundOperacion : this.listAgente) {
			// listAgente is reconciled first; updateOperation handles its own failures, so this
			// loop carries no try of its own.
			updateOperation(foundOperacion);
		}
        // Lists are reconciled in build order. If two lists held the same code, the later list's
        // display fields would be the ones left on the single record, while order, activo and
        // service type would stay from the first.
        for (Operacion foundOperacion : this.listGenerales) {
			updateOperation(foundOperacion);
        }
        // 30 entries, each costing at least one lookup before any write.
        for (Operacion foundOperacion : this.listBPA) {
			updateOperation(foundOperacion);
        }
        // 33 entries, reconciled after every BPA entry.
        for (Operacion foundOperacion : this.listBANDEC) {
			updateOperation(foundOperacion);
        }
        // 32 entries.
        for (Operacion foundOperacion : this.listMETRO) {
			updateOperation(foundOperacion);
        }
        // listBolsa goes last, so the deletions below start only after every list has been
        // reconciled.
        for (Operacion foundOperacion : this.listBolsa) {
			updateOperation(foundOperacion);
        }
		// Elimina operaciones de agente que ya no se ofrecen
		try {
			// A single try covers all five lookups and deletes: an exception at any step skips the
			// ones after it and is discarded without logging.
			Operacion op = OperacionManager.getInstance().getOperacion(OperationCode.AGPredeterminarTarjeta);
			// deleteOperacion receives whatever getOperacion returned for the code, found or not.
			OperacionManager.getInstance().deleteOperacion(op);
			// op is reused for each code; every lookup overwrites it before its delete.
			op = OperacionManager.getInstance().getOperacion(OperationCode.AGConsultarFactura);
			OperacionManager.getInstance().deleteOperacion(op);
			op = OperacionManager.getInstance().getOperacion(OperationCode.AGPagarFactura);
			OperacionManager.getInstance().deleteOperacion(op);
			// Each code is targeted through the one record getOperacion returns; getListOperacion
			// is not used here, so one pass goes after a single record per code.
			op = OperacionManager.getInstance().getOperacion(OperationCode.AGUltimosPago);
			OperacionManager.getInstance().deleteOperacion(op);
			op = OperacionManager.getInstance().getOperacion(OperationCode.AGRectificarPago);
			OperacionManager.getInstance().deleteOperacion(op);
		} catch (Exception e) {

		}
	}
}

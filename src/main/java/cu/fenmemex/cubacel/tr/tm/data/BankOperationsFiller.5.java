package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

/**
 * Registers the Metropolitano banking operations with the DatabaseManager singleton. Each block
 * builds one Operacion and passes it to addOperacion as its last step. Only the subtitle, image,
 * fragment name and operation type vary from block to block.
 */
public class BankOperationsFiller {
    /**
     * Must be set before fill_banco_metro runs. The first fifteen entries use literal titles, but
     * every entry from the gas payment onward reads its title and subtitle through
     * context.getString. A null context therefore fails partway through, after some operations
     * have already been added.
     */
    public Context context;

    /**
     * Adds every operation unconditionally, with no check for entries already present. Whether a
     * second call creates duplicates depends on addOperacion. Every entry gets the category
     * Metropolitano, order -1 and activo true, so the order value never tells two of these entries
     * apart.
     */
    public void fill_banco_metro() {
        //Autenticacion Banco Metro
        Operacion pMetro = new Operacion();
        // Hard-coded Spanish titles are not localized, unlike the entries that read string
        // resources further down.
        pMetro.setTitulo("Autenticarse");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_autenticacion_metro);
        // The fragment name is a plain string literal, so the compiler does not check it against
        // any class. If the target is renamed or moved, this string has to be updated by hand.
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.Q20ZDvFHXk");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        // The same order value is used for all entries in this method. Any ordering between them
        // has to come from somewhere other than this field.
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        // The operation type is the only field that differs in kind between entries. Keep it
        // matched to the title and fragment name of the same block, because nothing here checks
        // that they agree.
        pMetro.setOperacion(OperationType.METROAutenticarse);
        // Every setter above runs on this object before it is handed over, so addOperacion
        // receives a fully populated Operacion.
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Registrarse Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Registrarse");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_registrarse_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.k6YmUt4KAL");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORegistrarse);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consultar Saldo Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consultar Saldo");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_saldo_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.ibxXTEN1rdb.iwCjeehwh3");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consultar servicios Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consultar Servicio");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consultar_servicio_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.ZtFOGVCN9C");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultarServicio);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Transferir Efectivo Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Transferir Efectivo");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_transferencia_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.CTvI7bJXxML.CAa7JbMC2r");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROTransferirEfectivo);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Telecomunicaciones Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Telecomunicaciones");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_factura_telefono_fijo_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.CTvI7bJXxML.ovc0pShOLn");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROTelefono);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Electricidad Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Electricidad");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_factura_electricidad_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.CTvI7bJXxML.cIGQQAarsX");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROElectricidad);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Agua Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Agua");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_factura_agua_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.CTvI7bJXxML.UA2TZBbaBn");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROAgua);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Impuesto Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Impuestos");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_onat_metro);
        // Several entries pass an empty fragment name instead of a dotted name. Every reader of
        // fragment_name has to accept an empty value for these operation types.
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROImpuestos);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Ultimas Operaciones Metro
        pMetro = new Operacion();
        // This title contains non-ASCII characters, so the source file must be compiled with an
        // encoding that keeps them, such as UTF-8.
        pMetro.setTitulo("Últimas operaciones");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_utlimas_oper_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.ibxXTEN1rdb.OWqA5HA9t2");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROUltimasoperaciones);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Desconectarse Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Desconectar");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_desconectarse_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRODesconectar);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Actualizar cuenta Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Actualizar cuenta");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_actualizar_cuenta_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.K2QfjDF0NG5");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROActualizarcuenta);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Movil Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Recarga Móvil");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_recarga_saldo_movil_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORecargaMovil);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Cambio Limites Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Cambio de límite");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_cambio_limites_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.A3w1zQODGv6B.mAdJ9gYwgQ");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROCambioLimite);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consulta Limites Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consulta de límites");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_limites_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.ibxXTEN1rdb.s5AaORSkxR");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultaLimite);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consulta Todas las Cuentas Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consultar Todas las Cuentas");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_todas_cuentas_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultaTodasCuentas);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Operacion Gas Metro
        pMetro = new Operacion();
        // From here on, titles and subtitles come from string resources. This is where a null
        // context would first throw.
        pMetro.setTitulo(context.getString(R.string.title_service_metro_gas));
        pMetro.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        pMetro.setImagen(R.drawable.ic_pago_factura_gas_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.CTvI7bJXxML.fYUYqZTwjM");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROGas);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Pago Externo Metro
        pMetro = new Operacion();
        // Pago externo has resource-based text but an empty fragment name, so text and screen are
        // set independently.
        pMetro.setTitulo(context.getString(R.string.title_pago_externo));
        pMetro.setSubtitulo(context.getString(R.string.sub_pago_externo));
        pMetro.setImagen(R.drawable.ic_pago_linea_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROPagoExterno);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Giro Postal Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_giro_postal));
        pMetro.setSubtitulo(context.getString(R.string.sub_giro_postal));
        pMetro.setImagen(R.drawable.ic_enviar_giro_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.CTvI7bJXxML.dF9EHK3S30");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROGiroPostal);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consulta de Giro Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_consulta_giro));
        // The subtitle key is sub_consulta_giros while the title key is title_consulta_giro. Both
        // keys have to exist in the resources as written, or the build fails.
        pMetro.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        pMetro.setImagen(R.drawable.ic_consultar_giro_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.BeSL5uVBdl");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultarGiroPostal);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Nauta Hogar Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_recarga_nauta));
        pMetro.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        pMetro.setImagen(R.drawable.ic_pago_nauta_hogar_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORecargaNauta);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Reimprimir Tarjeta Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_reimprimir_tarjeta));
        pMetro.setSubtitulo(context.getString(R.string.sub_reimprimir_tarjeta));
        pMetro.setImagen(R.drawable.ic_reimprimir_tarjeta_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROReimprimirTarjeta);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Localizar Transferencia Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_metro_localizar_transferencias));
        pMetro.setSubtitulo(context.getString(R.string.sub_localizar_transferencias));
        pMetro.setImagen(R.drawable.ic_localizar_transferencia_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROLocalizarTransferencia);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga prepago propia Metro
        pMetro = new Operacion();
        // The title and subtitle here come from keys named hint_, not title_ and sub_. A change to
        // those hint strings also changes this menu text.
        pMetro.setTitulo(context.getString(R.string.hint_recarga_propia));
        pMetro.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        pMetro.setImagen(R.drawable.ic_recarga_tarjeta_propia_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORecargaPropia);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Joven Club Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_jclub));
        pMetro.setSubtitulo(context.getString(R.string.sub_jclub));
        pMetro.setImagen(R.drawable.ic_pago_joven_club_metro);
        pMetro.setFragment_name("");
        // From this block on, the setters are called in a different order. They all act on the
        // same fresh object before addOperacion, so the final field values match the earlier
        // blocks.
        pMetro.setOperacion(OperationType.METROJClub);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Tipo de Cambio Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_tipo_cambio));
        pMetro.setSubtitulo(context.getString(R.string.sub_tipo_cambio));
        pMetro.setImagen(R.drawable.ic_tipo_cambio_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROTipoCambio);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Operacion Patrimonio Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        pMetro.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        pMetro.setImagen(R.drawable.ic_ofa_metro);
        // Patrimonio is one of the few resource-titled entries with a non-empty fragment name. Its
        // title reads tx_head_patrimonio2, not a title_ key.
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.OLHn98772M7.CTvI7bJXxML.TE9blqnfEq");
        pMetro.setOperacion(OperationType.METROPatrimoniOfa);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Bolsa Metro CUP
        pMetro = new Operacion();
        // Only the title key mentions CUP. Changing the currency shown to the user means editing
        // the string resources for this entry, not this code.
        pMetro.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        pMetro.setImagen(R.drawable.ic_recargar_monedero_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METRORecargaBolsa);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Paquetes Cubacel METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        pMetro.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        pMetro.setImagen(R.drawable.ic_compra_paquetes_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROPaquetesCubacel);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Reserva Ticket METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_reserva_ticket));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        pMetro.setImagen(R.drawable.ic_compra_miturno_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROReservasTicket);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Operacion Organizacion Politica METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_organizacion_politica));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pMetro.setImagen(R.drawable.ic_pago_organizaciones_masa_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROPCC);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Monedero TFA METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_recarga_tfa));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        pMetro.setImagen(R.drawable.ic_pago_tfa_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METRORecargaTFA);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        // The last entry added. Nothing after this line clears or rolls back earlier additions, so
        // an exception anywhere above leaves only the operations added before it.
        DatabaseManager.getInstance().addOperacion(pMetro);
    }
}

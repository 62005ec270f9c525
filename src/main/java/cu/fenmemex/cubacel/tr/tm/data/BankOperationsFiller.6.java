package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

// Fills the bolsa (wallet) operations, together with the company transfer and
// external payment entries, and registers each one through DatabaseManager.
public class BankOperationsFiller {

    /**
     * Must be set before fill_banco_bolsa runs. Every entry reads its title and subtitle through
     * context.getString, so a null context throws a NullPointerException on the very first entry,
     * before anything has been registered.
     */
    public Context context;

    /**
     * Registers 32 Operacion entries, one addOperacion call each, all under
     * ProductCategory.MiTransfer. Entries are added in the order they appear here, but the display
     * position of each one is carried separately by setOrder. Moving a block therefore changes
     * only the insertion order, not the order value stored with the entry. If a string lookup
     * throws part way through, the entries already added stay registered and the rest are skipped.
     */
    public void fill_banco_bolsa() {

        // A single flag shared by every entry that calls setActivo(activo), so changing it here
        // switches all of them together. The last three entries pass a literal true instead, so
        // they keep that value whatever this flag holds.
        boolean activo = true;

        // The wallet entries use orders 1 and 2, then 10 to 35. Values 3 to 9 are not used by any
        // entry here, so an entry given one of those orders lands between autenticarse and the
        // balance query.
        Operacion rBolsa = new Operacion();
        rBolsa.setTitulo(context.getString(R.string.tx_registrarse));
        rBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rBolsa.setImagen(R.drawable.ic_registrarse_bolsa);
        // The fragment name is a plain string, so the compiler never checks it against any class.
        // Renaming or moving a class leaves this value unchanged. Several entries below pass ""
        // here instead of a name.
        rBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.U93K6H4hIG9s.U5vVNXqFop");
        rBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rBolsa.setOrder(1);
        rBolsa.setActivo(activo);
        rBolsa.setOperacion(OperationType.BOLSARegistrarse);
        DatabaseManager.getInstance().addOperacion(rBolsa);

        Operacion aBolsa = new Operacion();
        aBolsa.setTitulo(context.getString(R.string.tx_autenticarse));
        aBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        aBolsa.setImagen(R.drawable.ic_autenticacion_bolsa);
        aBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.sPem1ORYFDB.sDB56W0NKU");
        aBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        aBolsa.setOrder(2);
        aBolsa.setActivo(activo);
        aBolsa.setOperacion(OperationType.BOLSAAutenticarse);
        DatabaseManager.getInstance().addOperacion(aBolsa);

        Operacion csBolsa = new Operacion();
        csBolsa.setTitulo(context.getString(R.string.tx_consultar_saldo));
        csBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        csBolsa.setImagen(R.drawable.ic_consulta_saldo_bolsa);
        csBolsa.setFragment_name("");
        csBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        // Shares order 10 with the uoBolsa entry that follows, so the order value alone does not
        // decide which of the two comes first.
        csBolsa.setOrder(10);
        csBolsa.setActivo(activo);
        csBolsa.setOperacion(OperationType.BOLSAConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(csBolsa);

        Operacion uoBolsa = new Operacion();
        uoBolsa.setTitulo(context.getString(R.string.tx_ultimas_operaciones));
        uoBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        uoBolsa.setImagen(R.drawable.ic_consulta_utlimas_oper_bolsa);
        uoBolsa.setFragment_name("");
        uoBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        // Same order value as csBolsa above (10). The two entries tie on order.
        uoBolsa.setOrder(10);
        uoBolsa.setActivo(activo);
        uoBolsa.setOperacion(OperationType.BOLSAUltimasOperaciones);
        DatabaseManager.getInstance().addOperacion(uoBolsa);

        Operacion tBolsa = new Operacion();
        tBolsa.setTitulo(context.getString(R.string.menu_title_transferencia_bolsa));
        tBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        tBolsa.setImagen(R.drawable.ic_transferencia_bolsa);
        tBolsa.setFragment_name("");
        tBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        tBolsa.setOrder(11);
        tBolsa.setActivo(activo);
        tBolsa.setOperacion(OperationType.BOLSATransferencia);
        DatabaseManager.getInstance().addOperacion(tBolsa);

        Operacion tlfBolsa = new Operacion();
        tlfBolsa.setTitulo(context.getString(R.string.banco_telefono));
        tlfBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        tlfBolsa.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
        tlfBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.m0KN8bZH1Jx");
        tlfBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        tlfBolsa.setOrder(12);
        tlfBolsa.setActivo(activo);
        tlfBolsa.setOperacion(OperationType.BOLSATelefono);
        DatabaseManager.getInstance().addOperacion(tlfBolsa);

        Operacion rmBolsa = new Operacion();
        rmBolsa.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        rmBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rmBolsa.setImagen(R.drawable.ic_recarga_saldo_movil_bolsa);
        rmBolsa.setFragment_name("");
        rmBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rmBolsa.setOrder(13);
        rmBolsa.setActivo(activo);
        rmBolsa.setOperacion(OperationType.BOLSARecargaMovil);
        DatabaseManager.getInstance().addOperacion(rmBolsa);

        Operacion rnBolsa = new Operacion();
        rnBolsa.setTitulo(context.getString(R.string.title_recarga_nauta));
        rnBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rnBolsa.setImagen(R.drawable.ic_pago_nauta_hogar_bolsa);
        rnBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.X76Araq0Nu");
        rnBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rnBolsa.setOrder(14);
        rnBolsa.setActivo(activo);
        rnBolsa.setOperacion(OperationType.BOLSARecargaNauta);
        DatabaseManager.getInstance().addOperacion(rnBolsa);

        Operacion rpBolsa = new Operacion();
        rpBolsa.setTitulo(context.getString(R.string.hint_recarga_propia));
        rpBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rpBolsa.setImagen(R.drawable.ic_recarga_tarjeta_propia_bolsa);
        rpBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.LYAVxSEs5I");
        rpBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rpBolsa.setOrder(15);
        rpBolsa.setActivo(activo);
        rpBolsa.setOperacion(OperationType.BOLSARecargaPropia);
        DatabaseManager.getInstance().addOperacion(rpBolsa);

        Operacion pexBolsa = new Operacion();
        pexBolsa.setTitulo(context.getString(R.string.title_pago_externo));
        pexBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        pexBolsa.setImagen(R.drawable.ic_pago_linea_bolsa);
        pexBolsa.setFragment_name("");
        pexBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        pexBolsa.setOrder(16);
        pexBolsa.setActivo(activo);
        pexBolsa.setOperacion(OperationType.BOLSAPagoLinea);
        DatabaseManager.getInstance().addOperacion(pexBolsa);

        Operacion cplBolsa = new Operacion();
        cplBolsa.setTitulo(context.getString(R.string.menu_title_compra_paquete_mlc_bolsa));
        cplBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        cplBolsa.setImagen(R.drawable.ic_paquetes_combinados_bolsa);
        cplBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.MDbbzxKUux");
        cplBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cplBolsa.setOrder(17);
        cplBolsa.setActivo(activo);
        cplBolsa.setOperacion(OperationType.BOLSACompraPaqueteMLC);
        DatabaseManager.getInstance().addOperacion(cplBolsa);

        Operacion cnpBolsa = new Operacion();
        cnpBolsa.setTitulo(context.getString(R.string.menu_title_compra_nauta_plus_bolsa));
        cnpBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        cnpBolsa.setImagen(R.drawable.ic_pago_nauta_plus_bolsa);
        cnpBolsa.setFragment_name("");
        cnpBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cnpBolsa.setOrder(18);
        cnpBolsa.setActivo(activo);
        cnpBolsa.setOperacion(OperationType.BOLSARecargaNautaMLC);
        DatabaseManager.getInstance().addOperacion(cnpBolsa);

        Operacion csbBolsa = new Operacion();
        csbBolsa.setTitulo(context.getString(R.string.tx_consultar_servicio_bolsa));
        csbBolsa.setSubtitulo(context.getString(R.string.tx_sub_consultar_servicio_bolsa));
        csbBolsa.setImagen(R.drawable.ic_consultar_servicio_bolsa);
        csbBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.gaywkYoYnXJ.Eg0gYMVTQA");
        csbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        csbBolsa.setOrder(19);
        csbBolsa.setActivo(activo);
        csbBolsa.setOperacion(OperationType.BOLSAConsultaServicio);
        DatabaseManager.getInstance().addOperacion(csbBolsa);

        Operacion dBolsa = new Operacion();
        dBolsa.setTitulo(context.getString(R.string.banco_desconectar));
        dBolsa.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        dBolsa.setImagen(R.drawable.ic_desconectarse_bolsa);
        dBolsa.setFragment_name("");
        dBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        dBolsa.setOrder(20);
        dBolsa.setActivo(activo);
        dBolsa.setOperacion(OperationType.BOLSADesconectar);
        DatabaseManager.getInstance().addOperacion(dBolsa);

        Operacion rbBolsa = new Operacion();
        rbBolsa.setTitulo(context.getString(R.string.menu_tite_recarga_cup_ticket));
        rbBolsa.setSubtitulo(context.getString(R.string.menu_sub_recarga_cup_ticket));
        rbBolsa.setImagen(R.drawable.ic_recargar_monedero_cup_bolsa);
        rbBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.qN6lO6JR7O");
        rbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rbBolsa.setOrder(21);
        rbBolsa.setActivo(activo);
        rbBolsa.setOperacion(OperationType.BOLSARecargaCUPWalletTicket);
        DatabaseManager.getInstance().addOperacion(rbBolsa);

        Operacion ebBolsa = new Operacion();
        ebBolsa.setTitulo(context.getString(R.string.menu_tite_extraccion_efectivo_ticket));
        ebBolsa.setSubtitulo(context.getString(R.string.menu_sub_extraccion_efectivo_ticket));
        ebBolsa.setImagen(R.drawable.ic_extraer_efectivo_bolsa);
        ebBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.qSUvss5gFi");
        ebBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        ebBolsa.setOrder(22);
        ebBolsa.setActivo(activo);
        ebBolsa.setOperacion(OperationType.BOLSAExtraccionWalletTicket);
        DatabaseManager.getInstance().addOperacion(ebBolsa);

        Operacion piBolsa = new Operacion();
        piBolsa.setTitulo(context.getString(R.string.menu_tite_transferir_bolsa_bancos));
        piBolsa.setSubtitulo(context.getString(R.string.menu_sub_transferir_bolsa_bancos));
        piBolsa.setImagen(R.drawable.ic_transferir_cuentas_banco_bolsa);
        piBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.rMYfIi99vR");
        piBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        piBolsa.setOrder(23);
        piBolsa.setActivo(activo);
        piBolsa.setOperacion(OperationType.BOLSATransferirBancos);
        DatabaseManager.getInstance().addOperacion(piBolsa);

        Operacion elcBolsa = new Operacion();
        elcBolsa.setTitulo(context.getString(R.string.banco_electricidad));
        elcBolsa.setSubtitulo(context.getString(R.string.banco_sub_electricidad));
        elcBolsa.setImagen(R.drawable.ic_pago_factura_electricidad_bolsa);
        elcBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.OdhcInOtcH");
        elcBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        elcBolsa.setOrder(24);
        elcBolsa.setActivo(activo);
        elcBolsa.setOperacion(OperationType.BOLSAElectricidad);
        DatabaseManager.getInstance().addOperacion(elcBolsa);

        Operacion aBolsa2 = new Operacion();
        aBolsa2.setTitulo(context.getString(R.string.title_pago_agua_hab));
        aBolsa2.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        aBolsa2.setImagen(R.drawable.ic_pago_factura_agua_bolsa);
        aBolsa2.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.ngO767KqmC");
        aBolsa2.setTipo_serivicio(ProductCategory.MiTransfer);
        aBolsa2.setOrder(25);
        aBolsa2.setActivo(activo);
        aBolsa2.setOperacion(OperationType.BOLSAAgua);
        DatabaseManager.getInstance().addOperacion(aBolsa2);

        Operacion gasBolsa = new Operacion();
        gasBolsa.setTitulo(context.getString(R.string.title_service_metro_gas));
        gasBolsa.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        gasBolsa.setImagen(R.drawable.ic_pago_factura_gas_bolsa);
        gasBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.gcFSFOfono");
        gasBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        gasBolsa.setOrder(26);
        gasBolsa.setActivo(activo);
        gasBolsa.setOperacion(OperationType.BOLSAgas);
        DatabaseManager.getInstance().addOperacion(gasBolsa);

        Operacion cpBolsa = new Operacion();
        cpBolsa.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        cpBolsa.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        cpBolsa.setImagen(R.drawable.ic_compra_paquetes_bolsa);
        cpBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.utNlya20tQ");
        cpBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cpBolsa.setOrder(27);
        cpBolsa.setActivo(activo);
        cpBolsa.setOperacion(OperationType.BOLSAPaquetesCubacel);
        DatabaseManager.getInstance().addOperacion(cpBolsa);

        Operacion rtBolsa = new Operacion();
        rtBolsa.setTitulo(context.getString(R.string.title_reservas_ofa));
        // This subtitle is tx_sub_patrimonio_bolsa rather than the tx_subtexto_bolsa used by most
        // wallet entries. aofaBolsa below uses tx_sub_patrimonio without the _bolsa suffix, so the
        // two patrimonio entries read different strings.
        rtBolsa.setSubtitulo(context.getString(R.string.tx_sub_patrimonio_bolsa));
        rtBolsa.setImagen(R.drawable.ic_reserva_ofa_bolsa);
        rtBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.R6CZuE87lMZ");
        rtBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rtBolsa.setOrder(28);
        rtBolsa.setActivo(activo);
        rtBolsa.setOperacion(OperationType.BOLSAReservasOFA);
        DatabaseManager.getInstance().addOperacion(rtBolsa);

        Operacion rt2Bolsa = new Operacion();
        rt2Bolsa.setTitulo(context.getString(R.string.title_reserva_ticket));
        rt2Bolsa.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        rt2Bolsa.setImagen(R.drawable.ic_pago_miturno_bolsa);
        rt2Bolsa.setFragment_name("");
        rt2Bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rt2Bolsa.setOrder(29);
        rt2Bolsa.setActivo(activo);
        rt2Bolsa.setOperacion(OperationType.BOLSAReservasTicket);
        DatabaseManager.getInstance().addOperacion(rt2Bolsa);

        Operacion pccBolsa = new Operacion();
        pccBolsa.setTitulo(context.getString(R.string.title_organizacion_politica));
        pccBolsa.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pccBolsa.setImagen(R.drawable.ic_pago_organizaciones_masa_bolsa);
        pccBolsa.setFragment_name("");
        pccBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        // pccBolsa and rtfaBolsa both use order 30. Acuenta (31) and the later entries continue
        // from there, so the tie does not shift their positions.
        pccBolsa.setOrder(30);
        pccBolsa.setActivo(activo);
        pccBolsa.setOperacion(OperationType.BOLSAPCC);
        DatabaseManager.getInstance().addOperacion(pccBolsa);

        Operacion rtfaBolsa = new Operacion();
        rtfaBolsa.setTitulo(context.getString(R.string.title_recarga_tfa));
        rtfaBolsa.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        rtfaBolsa.setImagen(R.drawable.ic_tfa_bolsa);
        rtfaBolsa.setFragment_name("");
        rtfaBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rtfaBolsa.setOrder(30);
        rtfaBolsa.setActivo(activo);
        rtfaBolsa.setOperacion(OperationType.BOLSARecargaTFA);
        DatabaseManager.getInstance().addOperacion(rtfaBolsa);

        Operacion acBolsa = new Operacion();
        acBolsa.setTitulo(context.getString(R.string.tx_title_clasica));
        acBolsa.setSubtitulo(context.getString(R.string.tx_subtitle_clasica));
        acBolsa.setImagen(R.drawable.ic_asociar_cuenta_bolsa);
        acBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.U93K6H4hIG9s.CkhuoKFXKJ");
        acBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        acBolsa.setOrder(31);
        acBolsa.setActivo(activo);
        acBolsa.setOperacion(OperationType.BOLSAAsociarCuenta);
        DatabaseManager.getInstance().addOperacion(acBolsa);

        Operacion aofaBolsa = new Operacion();
        aofaBolsa.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        aofaBolsa.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        aofaBolsa.setImagen(R.drawable.ic_ofa_bolsa);
        aofaBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.X0ooIC5jLH");
        aofaBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        aofaBolsa.setOrder(32);
        aofaBolsa.setActivo(activo);
        aofaBolsa.setOperacion(OperationType.BOLSAAporteOFA);
        DatabaseManager.getInstance().addOperacion(aofaBolsa);

        Operacion cmbBolsa = new Operacion();
        cmbBolsa.setTitulo(context.getString(R.string.title_consulta_miboleto));
        cmbBolsa.setSubtitulo(context.getString(R.string.subtitle_consulta_miboleto));
        cmbBolsa.setImagen(R.drawable.ic_consulta_miboleto_bolsa);
        cmbBolsa.setFragment_name("");
        cmbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cmbBolsa.setOrder(33);
        cmbBolsa.setActivo(activo);
        cmbBolsa.setOperacion(OperationType.BOLSAConsultaMiBoleto);
        DatabaseManager.getInstance().addOperacion(cmbBolsa);

        Operacion cbBolsa = new Operacion();
        cbBolsa.setTitulo(context.getString(R.string.title_compra_miboleto));
        cbBolsa.setSubtitulo(context.getString(R.string.subtitle_compra_miboleto));
        cbBolsa.setImagen(R.drawable.ic_miboleto_pago_bolsa);
        cbBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.NMnXNpwGRa");
        cbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cbBolsa.setOrder(34);
        cbBolsa.setActivo(activo);
        cbBolsa.setOperacion(OperationType.BOLSACompraMiBoleto);
        DatabaseManager.getInstance().addOperacion(cbBolsa);

        // Sets the operation before setActivo, the reverse of the entries above. Each setter
        // writes its own field, so the order has no effect. It also passes true directly, so it
        // stays active even if activo is changed.
        Operacion votomovil = new Operacion();
        votomovil.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        votomovil.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        votomovil.setImagen(R.drawable.ic_voto_movil);
        votomovil.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.q53jWrMQlc");
        votomovil.setTipo_serivicio(ProductCategory.MiTransfer);
        votomovil.setOrder(35);
        votomovil.setOperacion(OperationType.BOLSAVotoMovil);
        votomovil.setActivo(true);
        DatabaseManager.getInstance().addOperacion(votomovil);

        // Both company entries use order -1, which sits below every wallet entry (1 to 35). They
        // tie with each other. Like votomovil, they pass a literal true to setActivo, independent
        // of the activo flag.
        Operacion transferClasicaEmpresarial = new Operacion();
        transferClasicaEmpresarial.setTitulo(context.getString(R.string.tx_transferencia_clasica_empresa));
        transferClasicaEmpresarial.setSubtitulo(context.getString(R.string.ly_title_transferencia_a_clasica_empresa));
        transferClasicaEmpresarial.setImagen(R.drawable.ico_transfer_clasica);
        transferClasicaEmpresarial.setFragment_name("");
        transferClasicaEmpresarial.setTipo_serivicio(ProductCategory.MiTransfer);
        transferClasicaEmpresarial.setOrder(-1);
        transferClasicaEmpresarial.setOperacion(OperationType.BOLSATransferenciaClasicaEmpresarial);
        transferClasicaEmpresarial.setActivo(true);
        DatabaseManager.getInstance().addOperacion(transferClasicaEmpresarial);

        // Shares order -1 with transferClasicaEmpresarial above. This is the last entry registered
        // by fill_banco_bolsa.
        Operacion pagoExtClasicaEmpresarial = new Operacion();
        pagoExtClasicaEmpresarial.setTitulo(context.getString(R.string.title_pago_externo_empresarial));
        pagoExtClasicaEmpresarial.setSubtitulo(context.getString(R.string.sub_pago_externo_empresarial));
        pagoExtClasicaEmpresarial.setImagen(R.drawable.ic_pago_linea_empresarial);
        pagoExtClasicaEmpresarial.setFragment_name("");
        pagoExtClasicaEmpresarial.setTipo_serivicio(ProductCategory.MiTransfer);
        pagoExtClasicaEmpresarial.setOrder(-1);
        pagoExtClasicaEmpresarial.setOperacion(OperationType.BOLSAPagoExternoClasicaEmpresarial);
        pagoExtClasicaEmpresarial.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pagoExtClasicaEmpresarial);
    }
}

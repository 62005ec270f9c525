/*
 * Refreshes the METRO bank operations held by the OperationManager singleton. For each operation
 * code it fetches that code's Operacion, changes it, and passes it back with updateOperacion.
 * Every entry gets a drawable. Most entries also get a fragment-name string and are marked active,
 * while some keep their earlier fragment name or active state. Each entry follows the same order
 * of fetch, set, then update, and no entry depends on another, so the blocks can be reordered or
 * removed one at a time.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

// Loads the bank-operation entries for the METRO section, setting each entry's image,
// fragment name and active state, then saving each one back through the shared manager.
public class BankOperationsLoader {

    /**
     * Works through 25 operation codes in a fixed order, making two manager calls for each. 19 of
     * the entries are marked active, and the other 6 are left with the active state the manager
     * already held.
     */
    public void update_metro(int saldo){
        // The Operacion returned is used straight away with no null check. The manager must
        // therefore already hold an entry for every METRO code listed here, or the first setter
        // call throws a NullPointerException.
        Operacion metroautenticarse =OperationManager.getInstance().getOperacion(OperationCode.METROAutenticarse);
        metroautenticarse.setImagen(R.drawable.banco_metro_autenticar);
        // Fragment names are plain string literals, so the compiler cannot check them against any
        // class. A mistyped value only shows up when something later reads the name.
        metroautenticarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.DVmVgr2RQ2");
        metroautenticarse.setActivo(true);
        // updateOperacion runs only after all setters for this entry have been called, so the
        // manager receives the entry with its image, fragment name and flag already filled in.
        OperationManager.getInstance().updateOperacion(metroautenticarse);

         Operacion metroconsultarsaldo =OperationManager.getInstance().getOperacion(OperationCode.METROConsultarSaldo);
        metroconsultarsaldo.setImagen(R.drawable.banco_metro_consultar);
        // Several fragment names share the same leading package segments and differ only in their
        // last one or two segments.
        metroconsultarsaldo.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.hroEdVZySl");
        metroconsultarsaldo.setActivo(true);
        OperationManager.getInstance().updateOperacion(metroconsultarsaldo);

         Operacion metroconsultarservicio =OperationManager.getInstance().getOperacion(OperationCode.METROConsultarServicio);
        metroconsultarservicio.setImagen(R.drawable.banco_metro_telebanca);
        metroconsultarservicio.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.m2DwA3aPcaM");
        metroconsultarservicio.setActivo(true);
        OperationManager.getInstance().updateOperacion(metroconsultarservicio);

         Operacion metrotransferirefectivo =OperationManager.getInstance().getOperacion(OperationCode.METROTransferirEfectivo);
        metrotransferirefectivo.setImagen(R.drawable.banco_metro_transferir);
        metrotransferirefectivo.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.WaW1eS7QkU");
        metrotransferirefectivo.setActivo(true);
        OperationManager.getInstance().updateOperacion(metrotransferirefectivo);

        // This block has the same shape as the ones above: image, fragment name, active flag, then
        // update.
        Operacion metrotelefono =OperationManager.getInstance().getOperacion(OperationCode.METROTelefono);
        metrotelefono.setImagen(R.drawable.banco_metro_telefono);
        metrotelefono.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.W1QWZuSdq7o");
        metrotelefono.setActivo(true);
        OperationManager.getInstance().updateOperacion(metrotelefono);

         Operacion metropelectricidad =OperationManager.getInstance().getOperacion(OperationCode.METROElectricidad);
        metropelectricidad.setImagen(R.drawable.banco_metro_pelectrica);
        metropelectricidad.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.B7N9O6CXEdb");
        metropelectricidad.setActivo(true);
        OperationManager.getInstance().updateOperacion(metropelectricidad);

         Operacion metropagua =OperationManager.getInstance().getOperacion(OperationCode.METROAgua);
         metropagua.setImagen(R.drawable.banco_metro_pagua);
        metropagua.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.uxXnC4Q6Yl");
        metropagua.setActivo(true);
        OperationManager.getInstance().updateOperacion(metropagua);

         // setFragment_name is not called for this entry, so it keeps whatever fragment name the
         // manager already stored. It is still marked active.
         Operacion metroimpuestos =OperationManager.getInstance().getOperacion(OperationCode.METROImpuestos);
         metroimpuestos.setImagen(R.drawable.banco_metro_onat);
        metroimpuestos.setActivo(true);
        OperationManager.getInstance().updateOperacion(metroimpuestos);

         Operacion metroultimasoperaciones =OperationManager.getInstance().getOperacion(OperationCode.METROUltimasoperaciones);
         metroultimasoperaciones.setImagen(R.drawable.banco_metro_uoperaciones);
        metroultimasoperaciones.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.PJRm28gSZm");
        metroultimasoperaciones.setActivo(true);
        OperationManager.getInstance().updateOperacion(metroultimasoperaciones);

         Operacion metroregistrarse =OperationManager.getInstance().getOperacion(OperationCode.METRORegistrarse);
         metroregistrarse.setImagen(R.drawable.banco_metro_registro);
        metroregistrarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.IjEJSpLjU3");
        metroregistrarse.setActivo(true);
        OperationManager.getInstance().updateOperacion(metroregistrarse);

         // setFragment_name is not called here either, so the stored fragment name is unchanged
         // while the entry is marked active.
         Operacion metrodesconectar =OperationManager.getInstance().getOperacion(OperationCode.METRODesconectar);
         metrodesconectar.setImagen(R.drawable.banco_metro_cerrar);
        metrodesconectar.setActivo(true);
        OperationManager.getInstance().updateOperacion(metrodesconectar);

         Operacion metroactualizarcuenta =OperationManager.getInstance().getOperacion(OperationCode.METROActualizarcuenta);
         metroactualizarcuenta.setImagen(R.drawable.banco_metro_actualizar);
        metroactualizarcuenta.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.WOIWqFDAnH");
        metroactualizarcuenta.setActivo(true);
        OperationManager.getInstance().updateOperacion(metroactualizarcuenta);

         Operacion metrorecargamovil =OperationManager.getInstance().getOperacion(OperationCode.METRORecargaMovil);
         metrorecargamovil.setImagen(R.drawable.banco_metro_recarga);
        // Passing an empty string replaces any earlier fragment name. Entries that skip the setter
        // keep their earlier value instead.
        metrorecargamovil.setFragment_name("");
        metrorecargamovil.setActivo(true);
        OperationManager.getInstance().updateOperacion(metrorecargamovil);

         Operacion metrocambiolimite =OperationManager.getInstance().getOperacion(OperationCode.METROCambioLimite);
         metrocambiolimite.setImagen(R.drawable.banco_metro_cambio_limite);
        metrocambiolimite.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.g9z1AdLaGqR.nEySrObCsY");
        metrocambiolimite.setActivo(true);
        // setOperacion writes back the same code that was used for the lookup, so the entry's own
        // code matches the key it was fetched by. Only this entry and the next two make this call.
        metrocambiolimite.setOperacion(OperationCode.METROCambioLimite);
        OperationManager.getInstance().updateOperacion(metrocambiolimite);

         Operacion metroconsultatodascuentas =OperationManager.getInstance().getOperacion(OperationCode.METROConsultaTodasCuentas);
         metroconsultatodascuentas.setImagen(R.drawable.banco_metro_consultar_todas_cuentas);
        // Like the mobile top-up entry, this one clears the fragment name with an empty string but
        // is still marked active.
        metroconsultatodascuentas.setFragment_name("");
        metroconsultatodascuentas.setActivo(true);
        metroconsultatodascuentas.setOperacion(OperationCode.METROConsultaTodasCuentas);
        OperationManager.getInstance().updateOperacion(metroconsultatodascuentas);

         Operacion metroconsultalimite =OperationManager.getInstance().getOperacion(OperationCode.METROConsultaLimite);
         metroconsultalimite.setImagen(R.drawable.banco_metro_consulta_limite);
        // The last of the three entries that also reset their operation code before the update.
        metroconsultalimite.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.q3nO9fLpRUP");
        metroconsultalimite.setActivo(true);
        metroconsultalimite.setOperacion(OperationCode.METROConsultaLimite);
        OperationManager.getInstance().updateOperacion(metroconsultalimite);

            // Only the image changes here. Both the fragment name and the active state stay as the
            // manager held them.
            Operacion metrorecargaNauta =OperationManager.getInstance().getOperacion(OperationCode.METRORecargaNauta);
            metrorecargaNauta.setImagen(R.drawable.banco_metro_nauta);
            OperationManager.getInstance().updateOperacion(metrorecargaNauta);

         // From here on, every entry sets both a fragment name and the active flag, up to and
         // including the postal-order query.
         Operacion metrogiropostal =OperationManager.getInstance().getOperacion(OperationCode.METROGiroPostal);
         metrogiropostal.setImagen(R.drawable.banco_metro_giro);
        metrogiropostal.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.Ldc6dDooKk");
        metrogiropostal.setActivo(true);
        OperationManager.getInstance().updateOperacion(metrogiropostal);

         Operacion metroconsultargiropostal =OperationManager.getInstance().getOperacion(OperationCode.METROConsultarGiroPostal);
         metroconsultargiropostal.setImagen(R.drawable.banco_metro_consulta_giro);
        metroconsultargiropostal.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.gZDm5fPwPS");
        metroconsultargiropostal.setActivo(true);
        OperationManager.getInstance().updateOperacion(metroconsultargiropostal);

         // The fragment name is cleared but setActivo is not called, so this entry keeps its
         // earlier active state. The same pattern applies to the next entry and to the last three
         // entries in the method.
         Operacion metroreimprimirtarjeta =OperationManager.getInstance().getOperacion(OperationCode.METROReimprimirTarjeta);
         metroreimprimirtarjeta.setImagen(R.drawable.banco_metro_reimprimir);
        metroreimprimirtarjeta.setFragment_name("");
               OperationManager.getInstance().updateOperacion(metroreimprimirtarjeta);

            // The fragment name is cleared and the active state is left unchanged.
            Operacion metrolocalizartransferencia=OperationManager.getInstance().getOperacion(OperationCode.METROLocalizarTransferencia);
            metrolocalizartransferencia.setImagen(R.drawable.banco_metro_localizar);
            metrolocalizartransferencia.setFragment_name("");
           OperationManager.getInstance().updateOperacion(metrolocalizartransferencia);

            // This entry is handled like the Nauta top-up: only the image is changed before the
            // update.
            Operacion metropagualizardelservicio=OperationManager.getInstance().getOperacion(OperationCode.METROPagoExterno);
            metropagualizardelservicio.setImagen(R.drawable.banco_metro_compra);
           OperationManager.getInstance().updateOperacion(metropagualizardelservicio);

            // The fragment name is cleared and the active state is left untouched.
            Operacion metrorecargapropia=OperationManager.getInstance().getOperacion(OperationCode.METRORecargaPropia);
            metrorecargapropia.setImagen(R.drawable.banco_metrore_carga_propia);
            metrorecargapropia.setFragment_name("");
           OperationManager.getInstance().updateOperacion(metrorecargapropia);

            // The JClub entry gets only an image and a cleared fragment name. Its active state is
            // left as stored.
            Operacion jClubMetro=OperationManager.getInstance().getOperacion(OperationCode.METROJClub);
            jClubMetro.setImagen(R.drawable.banco_metro_jclub);
            jClubMetro.setFragment_name("");
        OperationManager.getInstance().updateOperacion(jClubMetro);

            // The exchange-rate entry is the last one updated. It follows the same clear-fragment,
            // keep-active-state pattern, so after the method returns every listed code has its
            // image set.
            Operacion tipoCambio=OperationManager.getInstance().getOperacion(OperationCode.METROTipoCambio);
        tipoCambio.setImagen(R.drawable.banco_metro_tipo_cambio);
        tipoCambio.setFragment_name("");
        OperationManager.getInstance().updateOperacion(tipoCambio);
        }
}

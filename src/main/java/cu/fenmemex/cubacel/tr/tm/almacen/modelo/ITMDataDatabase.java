/*
 * Contract for stored models that build an rUR2Vpxnsh describing their table and fields.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;

public interface ITMDataDatabase {
    rUR2Vpxnsh getMetadata();

}

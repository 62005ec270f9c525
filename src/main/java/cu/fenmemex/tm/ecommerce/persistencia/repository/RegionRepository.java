/*
 * Declares lookups over two kinds of region items: a list of qGA2pIUDzb, a list of C5Weo7kMIA0
 * filtered by a province code, single items fetched by code, and a separate loadData step.
 */
package cu.fenmemex.tm.ecommerce.persistencia.repository;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.persistencia.model.C5Weo7kMIA0;
import cu.fenmemex.tm.ecommerce.persistencia.model.qGA2pIUDzb;

import java.util.List;

/**
 * Every method takes a Context. loadData is declared apart from the getters, and the interface
 * fixes no call order.
 */
public interface RegionRepository {
    List<qGA2pIUDzb> getProvinciasList(Context context);

    List<C5Weo7kMIA0> getMuncipioXProvinciaList(String provCode, Context context);

    void loadData(Context context);

    qGA2pIUDzb getProvincia(String provCode, Context context);

    C5Weo7kMIA0 getMunicipio(String muncCode, Context context);
}

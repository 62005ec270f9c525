package cu.fenmemex.tm.ecommerce.i8HrKsODrd9P.MrT9b43nuWU;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.i8HrKsODrd9P.KZzXQROJc4N.C5Weo7kMIA0;
import cu.fenmemex.tm.ecommerce.i8HrKsODrd9P.KZzXQROJc4N.qGA2pIUDzb;

import java.util.List;

/**
 * Every method takes a Context. loadData is declared apart from the getters, and the interface
 * fixes no call order.
 */
public interface VKbQC0lpo5 {
    List<qGA2pIUDzb> getProvinciasList(Context context);

    List<C5Weo7kMIA0> getMuncipioXProvinciaList(String provCode, Context context);

    void loadData(Context context);

    qGA2pIUDzb getProvincia(String provCode, Context context);

    C5Weo7kMIA0 getMunicipio(String muncCode, Context context);
}

/*
 * Declares lookups of provinces and municipalities, each taking an Android Context. loadData
 * returns nothing, while the other methods return one Provincia or Municipality, or lists of them,
 * looked up by a String key.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;

import java.util.List;

public interface RegionRepository {

    void loadData(Context context);

    Municipality getMunicipio(String municipio, Context context);

    List<Provincia> getProvinciasList(Context context);

    List<Municipality> getMuncipioXProvinciaList(String province, Context context);

    Provincia getProvincia(String locationEs,Context context);
}

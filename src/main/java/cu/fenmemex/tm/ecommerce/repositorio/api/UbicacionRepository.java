/*
 * Looks up provinces and municipalities by code, each call taking a Context; loadData fills the
 * data that the other methods read.
 */
package cu.fenmemex.tm.ecommerce.repositorio.api;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;

import java.util.List;

public interface UbicacionRepository {

    List<Municipality> getMuncipioXProvinciaList(String cod_provincia, Context context);

    Municipality getMunicipio(String cod_municipio, Context context);

    Provincia getProvincia(String cod_prov, Context context);

    List<Provincia> getProvinciasList(Context context);

    void loadData(Context context);
}

/*
 * Provides the RegionRepository operations: loading data, and looking up provinces and the
 * municipalities of a province by code string, each with an Android Context. Unlike the other
 * classes here, it imports no ApiManager and makes no network calls.
 */
package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.repository.api.RegionRepository;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;

import java.util.List;

//falta implementar en la clase LocationRepositoryImpl
public class LocationRepositoryImpl implements RegionRepository {
    @Override
    public void loadData(Context context) {

    }

    @Override
    public List<Provincia> getProvinciasList(Context context) {
        return null;
    }

    @Override
    public Provincia getProvincia(String codProvincia, Context context) {
        return null;
    }

    @Override
    public List<Municipality> getMuncipioXProvinciaList(String codProvincia, Context context) {
        return null;
    }

    @Override
    public Municipality getMunicipio(String codMunicipio, Context context) {
        return null;
    }
}

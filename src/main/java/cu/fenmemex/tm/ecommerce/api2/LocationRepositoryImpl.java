package cu.fenmemex.tm.ecommerce.api2;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.api.repository.LocationRepository;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.payment.model.Province;

import java.util.List;

//falta implementar en la clase LocationRepositoryImpl
public class LocationRepositoryImpl implements LocationRepository {
    /**
     * Does nothing, so nothing is loaded for the lookups below.
     */
    @Override
    public void loadData(Context context) {

    }

    /**
     * Every lookup in this class returns null whatever code or context is given, so callers must
     * null-check.
     */
    @Override
    public List<Province> getProvinciasList(Context context) {
        return null;
    }

    @Override
    public Province getProvincia(String codProvincia, Context context) {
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

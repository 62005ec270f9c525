/*
 * Implements GeoService with methods that do no work: every lookup returns null and loadData has
 * an empty body, so callers receive no province or municipality data.
 */
package cu.fenmemex.tm.ecommerce.remote.geo;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.remote.service.GeoService;
import cu.fenmemex.tm.ecommerce.remote.model.Municipio2;
import cu.fenmemex.tm.ecommerce.remote.model.Provincia2;

import java.util.List;

public class GeoServiceStub implements GeoService {
    @Override
    public List<Provincia2> getProvinciasList(Context context) {
        return null;
    }

    @Override
    public void loadData(Context context) {
    }

    @Override
    public List<Municipio2> getMuncipioXProvinciaList(String id, Context context) {
        return null;
    }

    @Override
    public Municipio2 getMunicipio(String id, Context context) {
        return null;
    }

    @Override
    public Provincia2 getProvincia(String id, Context context) {
        return null;
    }
}

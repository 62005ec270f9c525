package cu.fenmemex.tm.ecommerce.hdx4ZweSZGe.uUZIViXWFxD;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.hdx4ZweSZGe.YIVWNGAU7ng.Provincia;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;

import java.util.List;

/**
 * In UbicacionRepositoryImpl every lookup returns an empty list or null until loadData has run.
 */
public interface UbicacionRepository {

    List<Municipality> getMuncipioXProvinciaList(String cod_provincia, Context context);

    Municipality getMunicipio(String cod_municipio, Context context);

    Provincia getProvincia(String cod_prov, Context context);

    List<Provincia> getProvinciasList(Context context);

    void loadData(Context context);
}

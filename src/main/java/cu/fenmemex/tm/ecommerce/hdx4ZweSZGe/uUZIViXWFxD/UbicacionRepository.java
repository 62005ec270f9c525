package cu.fenmemex.tm.ecommerce.hdx4ZweSZGe.uUZIViXWFxD;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.hdx4ZweSZGe.YIVWNGAU7ng.Provincia;
import cu.fenmemex.tm.ecommerce.hdx4ZweSZGe.YIVWNGAU7ng.QQE0SgWXDQ;

import java.util.List;

/**
 * In UbicacionRepositoryImpl every lookup returns an empty list or null until loadData has run.
 */
public interface UbicacionRepository {

    List<QQE0SgWXDQ> getMuncipioXProvinciaList(String cod_provincia, Context context);

    QQE0SgWXDQ getMunicipio(String cod_municipio, Context context);

    Provincia getProvincia(String cod_prov, Context context);

    List<Provincia> getProvinciasList(Context context);

    void loadData(Context context);
}

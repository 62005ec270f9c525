package cu.fenmemex.tm.ecommerce.repositorio.api;

import cu.fenmemex.tm.ecommerce.repositorio.pR6gUhTMnfg.DV2KX6YwBA;
import cu.fenmemex.tm.ecommerce.estadisticas.request.MonedaRequest;
import cu.fenmemex.tm.ecommerce.estadisticas.request.r7SJ8ksgja;

/**
 * Interfaz del servicio de estadísticas.
 */

public interface EstadisticaService {

    /**
     * Every call takes a filter object and a token string; the same MonedaRequest filter type serves
     * returns, payments and payment totals.
     */
    DV2KX6YwBA estadisticaCuadre(r7SJ8ksgja filtroDevoluciones,
                                 String token);

    DV2KX6YwBA devolucionEstadistica(MonedaRequest filtroDevoluciones,
                                     String token);

    DV2KX6YwBA pagoEstadistica(MonedaRequest filtroPago,
                               String token);

    DV2KX6YwBA getMontoPagos(MonedaRequest filtroPagoMonto,
                             String token);

}

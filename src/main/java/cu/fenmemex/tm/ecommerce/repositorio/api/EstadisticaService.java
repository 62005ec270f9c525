package cu.fenmemex.tm.ecommerce.repositorio.api;

import cu.fenmemex.tm.ecommerce.repositorio.pR6gUhTMnfg.DV2KX6YwBA;
import cu.fenmemex.tm.ecommerce.zShGdn0IhR6.dVy35OGhpim.AHcpnhYSGK;
import cu.fenmemex.tm.ecommerce.zShGdn0IhR6.dVy35OGhpim.r7SJ8ksgja;

/**
 * Interfaz del servicio de estadísticas.
 */

public interface EstadisticaService {

    /**
     * Every call takes a filter object and a token string; the same AHcpnhYSGK filter type serves
     * returns, payments and payment totals.
     */
    DV2KX6YwBA estadisticaCuadre(r7SJ8ksgja filtroDevoluciones,
                                 String token);

    DV2KX6YwBA devolucionEstadistica(AHcpnhYSGK filtroDevoluciones,
                                     String token);

    DV2KX6YwBA pagoEstadistica(AHcpnhYSGK filtroPago,
                               String token);

    DV2KX6YwBA getMontoPagos(AHcpnhYSGK filtroPagoMonto,
                             String token);

}

package cu.fenmemex.tm.ecommerce.repository.api;

import cu.fenmemex.tm.ecommerce.data.requests.CuadreRequest;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Three queries take a CurrencyRequest. Only estadisticaCuadre uses a CuadreRequest, and each
 * method takes a token.
 */
public interface StatisticsRepository {
    ApiResponse getMontoPagos(CurrencyRequest currencyRequest, String token);

    ApiResponse pagoEstadistica(CurrencyRequest currencyRequest, String token);

    ApiResponse devolucionEstadistica(CurrencyRequest currencyRequest, String token);

    ApiResponse estadisticaCuadre(CuadreRequest cuadreRequest, String token);
}

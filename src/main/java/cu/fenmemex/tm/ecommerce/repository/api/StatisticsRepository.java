/*
 * Declares statistics queries that each take a token and return an ApiResponse. Three take a
 * CurrencyRequest for payment totals and for payment and refund statistics, while
 * estadisticaCuadre takes a FilterRequest instead.
 */
package cu.fenmemex.tm.ecommerce.repository.api;

import cu.fenmemex.tm.ecommerce.payment.model.FilterRequest;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public interface StatisticsRepository {
    ApiResponse getMontoPagos(CurrencyRequest currencyRequest, String token);

    ApiResponse pagoEstadistica(CurrencyRequest currencyRequest, String token);

    ApiResponse devolucionEstadistica(CurrencyRequest currencyRequest, String token);

    ApiResponse estadisticaCuadre(FilterRequest cuadreRequest, String token);
}

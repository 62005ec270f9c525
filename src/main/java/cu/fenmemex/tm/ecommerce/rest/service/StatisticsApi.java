/*
 * Contract for statistics calls over payments, refunds, reconciliation and payment totals. Each
 * takes a query object and an access token and returns the raw ApiResponse.
 */
package cu.fenmemex.tm.ecommerce.rest.service;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.paymentsource.PaymentQuery;
import cu.fenmemex.tm.ecommerce.paymentsource.ReconciliationQuery;

public interface StatisticsApi {
    ApiResponse pagoEstadistica(PaymentQuery query, String accessToken);
    ApiResponse devolucionEstadistica(PaymentQuery query, String accessToken);
    ApiResponse estadisticaCuadre(ReconciliationQuery query, String accessToken);
    ApiResponse getMontoPagos(PaymentQuery query, String accessToken);
}

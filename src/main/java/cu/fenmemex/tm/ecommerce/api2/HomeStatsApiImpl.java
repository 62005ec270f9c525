/*
 * Sends each StatisticsRepository query to the ApiManager instance from getInstance() with its
 * filter and token, and returns the ApiResponse as given. The first three methods take a
 * CurrencyRequest and post to paths under home. estadisticaCuadre takes a FilterRequest and posts
 * to a payment path instead.
 */
package cu.fenmemex.tm.ecommerce.api2;

import cu.fenmemex.tm.ecommerce.payment.model.FilterRequest;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.repository.api.StatisticsRepository;
import cu.fenmemex.tm.ecommerce.net.ApiManager;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

public class HomeStatsApiImpl implements StatisticsRepository {
    @Override
    public ApiResponse getMontoPagos(final CurrencyRequest filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/home/getmonto", filter, token);
    }

    @Override
    public ApiResponse pagoEstadistica(final CurrencyRequest filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/home/pagoDiario", filter, token);
    }

    @Override
    public ApiResponse devolucionEstadistica(final CurrencyRequest filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/home/Devoluciongetdata", filter, token);
    }

    @Override
    public ApiResponse estadisticaCuadre(final FilterRequest filter, final String token) {
        return ApiManager.getInstance().processPOST("/api/payment/sumOfsales", filter, token);
    }

}

package cu.fenmemex.tm.ecommerce.api2;

import cu.fenmemex.tm.ecommerce.data.requests.CuadreRequest;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.repository.api.StatisticsRepository;
import cu.fenmemex.tm.ecommerce.api.network.ImageConverter;
import cu.fenmemex.tm.ecommerce.api.network.ApiResponse;

/**
 * Statistics calls; each method posts its request object and the session token to one fixed path.
 */
public class HomeStatsApiImpl implements StatisticsRepository {
    @Override
    public ApiResponse getMontoPagos(final CurrencyRequest filter, final String token) {
        String oURL = "/api/home/getmonto";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    @Override
    public ApiResponse pagoEstadistica(final CurrencyRequest filter, final String token) {
        String oURL = "/api/home/pagoDiario";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    @Override
    public ApiResponse devolucionEstadistica(final CurrencyRequest filter, final String token) {
        String oURL = "/api/home/Devoluciongetdata";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

    /**
     * Takes a CuadreRequest rather than a CurrencyRequest, and targets a payment path instead of a
     * home path.
     */
    @Override
    public ApiResponse estadisticaCuadre(final CuadreRequest filter, final String token) {
        String oURL = "/api/payment/sumOfsales";
        return ImageConverter.getInstance().processPOST(oURL, filter, token);
    }

}

/*
 * Declares three statistics queries, two taking a CurrencyRequest and one a FilterRequest, plus
 * progress and clear hooks.
 */
package cu.fenmemex.tm.ecommerce.presenter;

import cu.fenmemex.tm.ecommerce.payment.model.FilterRequest;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;

public interface StatisticsPresenter {
    void getEstadisticaSimple(CurrencyRequest request);
    void getEstadisticassTotal(CurrencyRequest request);
    void getEstadisticasCuadre(FilterRequest request);
    void setProgressBarVisiblity(int visiblity);
    void clear();
}

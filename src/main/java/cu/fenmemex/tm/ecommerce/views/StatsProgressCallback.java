/*
 * Has the same shape as ReportProgressCallback, except that onResultEstadisticas carries a
 * BusinessListResponse instead of PaymentStats.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.data.responses.BusinessListResponse;

public interface StatsProgressCallback {

    public  void onResultEstadisticas(Boolean result, int operType, String mensaje, BusinessListResponse response);
    public void onSetProgressLoadVisibility(int visibility);
}

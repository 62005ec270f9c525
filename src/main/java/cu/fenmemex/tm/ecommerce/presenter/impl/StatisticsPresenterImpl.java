/*
 * Fetches payment statistics and a cuadre report through StatisticsService on a background thread
 * and sends them to one of two callbacks. The three public getters store their request and
 * operTypeEstadisticas, then start an ExcTask. Its doInBackground picks a branch: GET_SIMPLE makes
 * one getPagos call, GET_TOTAL merges three calls into one PaymentStats, and GET_CUADRE calls
 * getCuadre. Results stay in the shared fields isSuccess, code, mensaje, response and
 * responseCuadre. onPostExecute forwards them to ReportProgressCallback for the first two types
 * and to StatsProgressCallback for GET_CUADRE.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.accounts.StatisticsService;
import cu.fenmemex.tm.ecommerce.payment.model.FilterRequest;
import cu.fenmemex.tm.ecommerce.data.requests.CurrencyRequest;
import cu.fenmemex.tm.ecommerce.data.responses.BusinessListResponse;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentStats;
import cu.fenmemex.tm.ecommerce.presenter.StatisticsPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.ReportProgressCallback;
import cu.fenmemex.tm.ecommerce.views.StatsProgressCallback;

public class StatisticsPresenterImpl implements StatisticsPresenter {
    public String HEAD_LOG = "r1axMBotlf3";
    public boolean isSuccess;

    public ReportProgressCallback resultView;
    public StatsProgressCallback resultCuadreView;
    public Context context;
    public String token;
    public String mensaje;
    public int code;

    public CurrencyRequest request;

    public FilterRequest requestCuadre;

    public PaymentStats response;
    public BusinessListResponse responseCuadre;

    public OperTypeEstadisticas operTypeEstadisticas;

    /**
     * Each constructor sets only one callback, so a presenter built this way suits GET_SIMPLE and
     * GET_TOTAL, and one built with StatsProgressCallback suits GET_CUADRE.
     */
    public StatisticsPresenterImpl(ReportProgressCallback resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        // The token is read once at construction and reused for every request.
        this.token = SessionApplication.getInstance().getAccess_token();
    }

    public StatisticsPresenterImpl(StatsProgressCallback resultCuadreView, Context context) {
        this.resultCuadreView = resultCuadreView;
        this.context = context;
        this.token = SessionApplication.getInstance().getAccess_token();
    }

    @Override
    public void clear() {


    }

    @Override
    public void getEstadisticaSimple(CurrencyRequest request) {
        this.request = request;
        operTypeEstadisticas = OperTypeEstadisticas.GET_SIMPLE;
        ExcTask sendDataTask = new ExcTask();
        sendDataTask.execute();
    }

    @Override
    public void getEstadisticassTotal(CurrencyRequest request) {
        this.request = request;
        operTypeEstadisticas = OperTypeEstadisticas.GET_TOTAL;
        ExcTask sendDataTask = new ExcTask();
        sendDataTask.execute();
    }

    @Override
    public void getEstadisticasCuadre(FilterRequest requestCuadre) {
        this.requestCuadre = requestCuadre;
        operTypeEstadisticas = OperTypeEstadisticas.GET_CUADRE;
        ExcTask sendDataTask = new ExcTask();
        sendDataTask.execute();
    }

    @Override
    public void setProgressBarVisiblity(int visibility) {
        // Only resultView receives progress updates, so a presenter built with
        // StatsProgressCallback shows no progress bar.
        if (resultView != null) {
            resultView.onSetProgressLoadVisibility(visibility);
        }

    }

    public enum OperTypeEstadisticas {
        GET_SIMPLE,
        GET_TOTAL,

        GET_CUADRE;
    }

    public class ExcTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * The private constructor means tasks are created only through the three getters.
         */
        private ExcTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);

        }

        @Override
        public Boolean doInBackground(String... params) {

            try {
                StatisticsService pSAservice = new StatisticsService(context);
                // The type is read from the outer field when this runs, and again in
                // onPostExecute, so the type set by the latest call decides both the branch and
                // which callback is used.
                switch (operTypeEstadisticas) {
                    case GET_SIMPLE:
                        response = new PaymentStats();
                        response = pSAservice.getPagos(token, request);
                        isSuccess = response.isOK();
                        mensaje = response.getMenssage();
                        code = response.getHttpCode();
                        break;
                    case GET_TOTAL:
                        // Three requests run in sequence with the same token and request: amounts
                        // from getPagos, payment counts from getCantidadPagos and refund counts
                        // from getCantidadDevoluciones; an exception in any one of them aborts the
                        // whole branch.
                        PaymentStats responseSTATS = new PaymentStats();
                        responseSTATS = pSAservice.getPagos(token, request);

                        PaymentStats responseConfirm = new PaymentStats();
                        responseConfirm = pSAservice.getCantidadPagos(token, request);

                        PaymentStats responseDevoluciones = new PaymentStats();
                        responseDevoluciones = pSAservice.getCantidadDevoluciones(token, request);

                        // Merge amounts, payment counts and refund counts into one response
                        response = new PaymentStats();

                        // Amounts are copied for day, week, month and year, while the confirmed,
                        // pending and aborted counts below cover only day, month and year.
                        response.setStatsDay(responseSTATS.getStatsDay());
                        response.setStatsWeek(responseSTATS.getStatsWeek());
                        response.setStatsMonth(responseSTATS.getStatsMonth());
                        response.setStatsYear(responseSTATS.getStatsYear());

                        response.setDayConfirm(responseConfirm.getDayConfirm());
                        response.setDayPend(responseConfirm.getDayPend());
                        response.setDayAbort(responseConfirm.getDayAbort());

                        response.setMesConfirm(responseConfirm.getMesConfirm());
                        response.setMesPend(responseConfirm.getMesPend());
                        response.setMesAbort(responseConfirm.getMesAbort());

                        response.setYearConfirm(responseConfirm.getYearConfirm());
                        response.setYearPend(responseConfirm.getYearPend());
                        response.setYearAbort(responseConfirm.getYearAbort());

                        // Refund counts use the same confirmed, pending and aborted split, again
                        // per day, month and year.
                        response.setDevDayConfim(responseDevoluciones.getDevDayConfim());
                        response.setDevDayPend(responseDevoluciones.getDevDayPend());
                        response.setDevDayAbort(responseDevoluciones.getDevDayAbort());

                        response.setDevMesConfirm(responseDevoluciones.getDevMesConfirm());
                        response.setDevMesPend(responseDevoluciones.getDevMesPend());
                        response.setDevMesAbort(responseDevoluciones.getDevMesAbort());

                        response.setDevYearConfirm(responseDevoluciones.getDevYearConfirm());
                        response.setDevYearPend(responseDevoluciones.getDevYearPend());
                        response.setDevYearAbort(responseDevoluciones.getDevYearAbort());


                        // Success needs all three isOK checks to pass. For example, if only
                        // getPagos fails, code comes from the getCantidadPagos response while
                        // mensaje comes from the failing getPagos response.
                        if (responseSTATS.isOK() && responseConfirm.isOK() && responseDevoluciones.isOK()) {
                            // On full success code is not written, so it keeps the value from an
                            // earlier call, or 0 on a fresh presenter.
                            isSuccess = true;
                            response.setOK(true);
                            mensaje = "OK";
                        } else {
                            isSuccess = false;
                            response.setOK(false);
                            code = responseConfirm.getHttpCode();
                            mensaje = responseSTATS.getMenssage();
                        }
                        break;
                    case GET_CUADRE:
                        responseCuadre = new BusinessListResponse();
                        responseCuadre = pSAservice.getCuadre(token, requestCuadre);
                        isSuccess = responseCuadre.isOK();
                        mensaje = responseCuadre.getMenssage();
                        code = responseCuadre.getHttpCode();
                        break;
                }

                return true;
            } catch (Exception ex) {
                isSuccess = false;
                // The value -1 marks an exception; the response fields may then hold an empty
                // object or data from an earlier call, depending on which call threw.
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500, HEAD_LOG, ex.getMessage());
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Progress is hidden before the null check, so it is cleared even when no callback
            // will be told.
            setProgressBarVisiblity(View.INVISIBLE);
            // This returns only when both callbacks are null; with just one set, the branch below
            // must match the constructor that was used.
            if (resultView == null && resultCuadreView == null) return;
            if (operTypeEstadisticas != OperTypeEstadisticas.GET_CUADRE)
                resultView.onResultEstadisticas(isSuccess, code, mensaje, response);
            else
                resultCuadreView.onResultEstadisticas(isSuccess, code, mensaje, responseCuadre);
        }
    }

}

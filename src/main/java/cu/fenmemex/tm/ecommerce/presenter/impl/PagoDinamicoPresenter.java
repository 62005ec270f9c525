/*
 * Sends a dynamic payment or looks up an existing payment by its code, then reports the outcome to
 * a PaymentResultCallback. For a send, enviarPago builds a MoneyMovementRequest from source,
 * description and amount. For a lookup, the single matching payment item is copied into a
 * PaymentData ticket. Results, success flag and message pass from doInBackground to onPostExecute
 * through shared presenter fields. onPostExecute uses the captured operation type to choose
 * between onPagoResult and onChequeoPagoResult.
 */
package cu.fenmemex.tm.ecommerce.presenter.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cu.fenmemex.tm.ecommerce.views.PaymentResultCallback;
import cu.fenmemex.tm.ecommerce.accounts.PaymentService;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentCodeRequest;
import cu.fenmemex.tm.ecommerce.payment.model.MoneyMovementRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaymentsAndRefunds;
import cu.fenmemex.tm.ecommerce.data.responses.QrPaymentResponse;
import cu.fenmemex.tm.ecommerce.session.ApiRequestType;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.PagoItem;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentData;
import cu.fenmemex.tm.ecommerce.presenter.PaymentSendPresenter;

/**
 * Presenter that sends a dynamic payment or checks one by code. Both run through ExcPagoTask,
 * which keeps the operation type, request and id that were current when it was created.
 */
public class PagoDinamicoPresenter implements PaymentSendPresenter {

    public String HEAD_LOG = "Q5m0YW161ce";
    public PaymentResultCallback resultView;
    public Context context;
    public String token;

    public boolean isSuccess;
    public int code;
    public String mensaje;

    public MoneyMovementRequest request;
    public QrPaymentResponse response;

    public PaymentData responseTicket;
    public String idPago;

    public PagoDinamicoPresenter(PaymentResultCallback resultView, Context context) {
        this.resultView = resultView;
        this.context = context;
        // Read once at construction; both operations send this same token.
        this.token = SessionApplication.getInstance().getAccess_token();
    }

    @Override
    public void clear() {

    }

    @Override
    public void enviarPago(int source, String description, float importe) {
        // Set before the task is created, since the task keeps this value for doInBackground and
        // onPostExecute.
        operTypePagoDinamico = OperTypePagoDinamico.ENVIAR_PAGO;
        // A new request object is made on every send, so a task already created keeps its own
        // captured request even if enviarPago is called again.
        this.request = new MoneyMovementRequest();
        this.request.setAmount(importe);
        this.request.setDescription(description);
        this.request.setSources(source);
        ExcPagoTask excQr = new ExcPagoTask();
        excQr.execute();
    }

    @Override
    public void checkPago(String idPago) {
        operTypePagoDinamico = OperTypePagoDinamico.CHEQUEAR_PAGO;
        // Kept by the task when it is created.
        this.idPago = idPago;

        ExcPagoTask excQr = new ExcPagoTask();
        excQr.execute();
    }



    @Override
    public void setProgressBarVisiblity(int visiblity) {
        if (this.resultView != null) {
            resultView.onSetProgressBarVisibility(visiblity);
        }
    }

    /**
     * Selects both the service call made in doInBackground and the callback used in onPostExecute.
     */
    public enum OperTypePagoDinamico {
        ENVIAR_PAGO,
        CHEQUEAR_PAGO
    }

    /**
     * Written by enviarPago and checkPago just before they create a task; tasks read it only in
     * their field initializers.
     */
    public OperTypePagoDinamico operTypePagoDinamico;

    public class ExcPagoTask extends AsyncTask<String, MoneyMovementRequest, Boolean> {

        /**
         * These initializers run inside the task constructor, after the caller has set the shared
         * fields. For a check, taskRequest holds whatever the last send left (possibly null) and
         * goes unused, and for a send, taskIdPago goes unused.
         */
        private final OperTypePagoDinamico operType = operTypePagoDinamico;
        private final MoneyMovementRequest taskRequest = request;
        private final String taskIdPago = idPago;

        private ExcPagoTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Only a send shows the progress bar; a check runs without it, though onPostExecute
            // still sets it invisible.
            if (operType != OperTypePagoDinamico.CHEQUEAR_PAGO)
                setProgressBarVisiblity(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                PaymentService pagoCU = new PaymentService(context);
                switch (operType) {
                    case ENVIAR_PAGO:

                        // The empty object is replaced by enviarPagoDin's result; if that call
                        // throws, the callback receives this empty response.
                        response = new QrPaymentResponse();
                        response = pagoCU.enviarPagoDin(token, taskRequest);
                        // code is set only in the catch, so after one failure it stays -1 in later
                        // successful reports.
                        isSuccess = response.isOK();
                        mensaje = response.getMenssage();
                        break;

                    case CHEQUEAR_PAGO:
                        // A fresh ticket per check, so nothing from an earlier check carries over;
                        // it is filled only when the lookup succeeds with exactly one item.
                        responseTicket = new PaymentData();
                        PaymentCodeRequest paymentCode = new PaymentCodeRequest();
                        paymentCode.setPayment_code(taskIdPago);
                         PaymentsAndRefunds retChequePago = pagoCU.getTrazaPgo(token, paymentCode);
                        isSuccess = retChequePago.isOK();
                        mensaje = retChequePago.getMenssage();

                        // Three outcomes: OK with one item fills the ticket; OK with zero or
                        // several items marks the ticket not OK with the generic error for
                        // PAGO_DINAMICO_POST and "500"; not OK marks it not OK with the server
                        // message. isSuccess follows the service's isOK, so the second case
                        // reports isSuccess true with a ticket marked not OK.
                        if (retChequePago.isOK()) {
                            //vamos a ardar la respuesta para mostrar
                            if (retChequePago.getPagoList().size() == 1) {
                                //ok hubo resultado y solo un resultado va todo bien
                                PagoItem pago = retChequePago.getPagoList().get(0);

                                responseTicket.setBanco(pago.getBBancoEnum());
                                responseTicket.setEstado(pago.getEstadoPago());
                                responseTicket.setIdBanco(pago.getBankCode());
                                responseTicket.setIdTercero(pago.getIdPago());
                                // Display text is the amount's string form, a space, then the
                                // currency, e.g. 25.0 and USD give "25.0 USD".
                                responseTicket.setImoprte(String.valueOf(pago.getImporte())+" "+pago.getMoneda());
                                responseTicket.setIdTM(pago.getTmCode());
                                responseTicket.setDescripcion(pago.getDescription());
                                responseTicket.setDetalles(pago.getResultMsg());
                                responseTicket.setFecha(pago.getFecha());
                                // The raw amount is kept as well, beside the formatted text above.
                                responseTicket.setImporte(pago.getImporte());
                                responseTicket.setSource(pago.getSource());
                                responseTicket.setExternalCode(pago.getExternalCode());
                                responseTicket.setUsuario(pago.getUser());

                            } else {
                                responseTicket.setOk(false);
                                responseTicket.setDetalles(SessionApplication.getInstance().getErrorMessage(ApiRequestType.PAGO_DINAMICO_POST, "500"));
                            }
                        } else {
                            responseTicket.setOk(false);
                            responseTicket.setDetalles(retChequePago.getMenssage());
                        }

                        break;

                }

            } catch (Exception ex) {

                // On an exception, response or responseTicket may still hold the empty object
                // created before the failing call, and that object is what the callback receives.
                isSuccess = false;
                code = -1;
                mensaje = SessionApplication.getInstance().getMessage(500
                        , HEAD_LOG, ex.getMessage());
                return false;

            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // Hidden for both operation types, including checks that never showed it.
            setProgressBarVisiblity(View.INVISIBLE);
            if (resultView != null) {
                // Uses the type captured by this task, not the shared field, which a later call
                // may already have changed.
                if (operType == OperTypePagoDinamico.ENVIAR_PAGO)
                    resultView.onPagoResult(isSuccess, code, mensaje, response);
                else
                    resultView.onChequeoPagoResult(isSuccess, code, mensaje, responseTicket);

            }

        }
    }
}

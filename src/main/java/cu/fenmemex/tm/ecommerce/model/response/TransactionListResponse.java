/*
 * Extends ApiResponse with a list of device records and a list of payment records. One response
 * can then carry the HTTP status, message and success flag together with the transaction data.
 * Both lists stay null until they are set.
 */
package cu.fenmemex.tm.ecommerce.model.response;

import cu.fenmemex.tm.ecommerce.data.records.PaymentRecord;
import cu.fenmemex.tm.ecommerce.data.records.DeviceRecord;
import cu.fenmemex.tm.ecommerce.model.ApiResponse;

import java.util.List;

public class TransactionListResponse extends ApiResponse {

    public List<DeviceRecord> devList;
    public List<PaymentRecord> pagoList;

    public TransactionListResponse() {
    }

    public List<DeviceRecord> getDevList() {
        return devList;
    }

    public List<PaymentRecord> getPagoList() {
        return pagoList;
    }

    public void setDevList(List<DeviceRecord> devList) {
        this.devList = devList;
    }

    public void setPagoList(List<PaymentRecord> pagoList) {
        this.pagoList = pagoList;
    }
}

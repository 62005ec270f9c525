/*
 * Mutable holder that pairs one PaymentAgent with its OperationRecord list and the month and year
 * they cover. It has no logic, so nothing checks that the records belong to that agency or that
 * month.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.statistics.chart.OperationRecord;

import java.util.List;

/**
 * One statistics card: the records of one agency for one month, as StatisticsAdapter builds them
 * and AppUtils.itemsOperacionList caches them.
 */
public class MonthlyAgencyStats {
    private PaymentAgent agencia;
    private List<OperationRecord> operacionesEstaditicas;
    /**
     * Stored exactly as given. This class does not fix whether months count from 0 or 1.
     */
    private int mes;
    private int anno;

    public PaymentAgent getAgencia() {
        return agencia;
    }

    public void setAgencia(PaymentAgent agencia) {
        this.agencia = agencia;
    }

    public List<OperationRecord> getOperacionesEstaditicas() {
        return operacionesEstaditicas;
    }

    public void setOperacionesEstaditicas(List<OperationRecord> operacionesEstaditicas) {
        this.operacionesEstaditicas = operacionesEstaditicas;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAnno() {
        return anno;
    }

    public void setAnno(int anno) {
        this.anno = anno;
    }
}

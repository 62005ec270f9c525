/*
 * Feeds hand-written bank SMS bodies, all from one sender, to SmsParser and checks the fields of
 * the resulting record. The database is reset and initialised again before each test, so the
 * insert in the first test starts from empty tables. A message that is not a bank operation must
 * yield null rather than a record.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.TestDatabase;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsParserTest {

    @Before
    public void setUp() {
        TestDatabase.reset();
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Wraps a body in a message with a fixed sender and the current date, so only the body varies
     * between tests.
     */
    private static SmsMessage2 sms(String body) {
        SmsMessage2 sms = new SmsMessage2();
        sms.setAddress("PAGOxMOVIL");
        sms.setBody(body);
        sms.setDate(new Date());
        return sms;
    }

    @Test
    public void parsesABankTransferConfirmationIntoARecord() {
        RecordSMS record = new SmsParser().parse(sms("Banco Metropolitano:  La Transferencia fue completada. "
                + "Beneficiario: 9225959871234567. Monto: 150.00 CUP. Nro. Transaccion: MM1234567890."));

        assertEquals(PaymentAgent.BancoMetro, record.getTipo_servicio());
        assertEquals("Transferencia", record.getServicio());
        // The beneficiary account is masked: of its 16 digits, the first six and last four are
        // kept and the eight in between become X.
        assertEquals("922595XXXXXX4567", record.getCuenta());
        assertEquals("150.00", record.getMonto());
        assertEquals("CUP", record.getMoneda());
        assertEquals("MM1234567890", record.getIdTransaccion());

        // The parsed record is stored and then found again by its transaction id.
        DatabaseManager.getInstance().addRecordSMS(record);
        assertEquals(1, DatabaseManager.getInstance().getRecordSMSwithIDTransaction("MM1234567890").size());
    }

    @Test
    public void keepsTheRechargedAccountOfACupWalletRecharge() {
        RecordSMS record = new SmsParser().parse(sms("Monedero Mi Transfer:  La recarga de la cuenta CUP se realizo con exito. "
                + "Nro. cuenta recargada: 9225959871234567. Importe Recargado: 100.00 CUP. Id Monedero: MT123456."));

        assertEquals("Recarga CUP Monedero", record.getServicio());
        // Unlike the transfer, the recharged account is kept in full, not masked.
        assertEquals("9225959871234567", record.getCuenta());
        assertEquals("100.00", record.getMonto());
        assertEquals("CUP", record.getMoneda());
        assertEquals("MT123456", record.getIdTransaccion());
    }

    @Test
    public void readsTheCurrencyOfAnOwnCardRecharge() {
        // This body has a space before each colon, and the amount and currency must still be read.
        RecordSMS record = new SmsParser().parse(sms("Banco Popular de Ahorro: La recarga de la tarjeta propia se realizo con exito. "
                + "Nro. Serie Tarjeta : 1234567890. Importe Recargado : 50.00 CUP. Id Transaccion: TP1234567."));

        assertEquals("Recarga Propia", record.getServicio());
        assertEquals("50.00", record.getMonto());
        assertEquals("CUP", record.getMoneda());
    }

    @Test
    public void ignoresAMessageThatIsNoBankOperation() {
        // A balance notice that contains an amount and a currency still yields no record.
        assertNull(new SmsParser().parse(sms("Su saldo principal es 25.00 CUP. Gracias por usar nuestros servicios.")));
    }
}

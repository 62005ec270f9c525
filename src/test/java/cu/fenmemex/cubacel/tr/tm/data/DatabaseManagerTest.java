/*
 * Tests the app's database singleton under Robolectric. Every test calls TestDatabase.reset in
 * setUp, then DatabaseManager.init with the application context before getInstance, so the order
 * reset, init, getInstance is required here. The first test checks the rows seeded at creation and
 * that a stored client can be found by phone number. The second test runs BankOperationsFiller
 * over the seeded rows and checks where the wallet packages entries end up.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test's init works on the database as TestDatabase.reset
        // leaves it, not on rows stored by an earlier test.
        TestDatabase.reset();
    }

    @Test
    public void createsAndSeedsTheDatabaseAndStoresARow() {
        // init has to run before getInstance; the application context is what the database is
        // created with.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        DatabaseManager db = DatabaseManager.getInstance();

        // onCreate seeds the operations catalogue and the provinces from assets/dpa.json
        Operacion transfer = db.getOperacion(OperationType.BPATransferencia);
        assertNotNull(transfer);
        assertTrue(transfer.isActivo());
        List<Provincia> provincias = db.getAllProvinciasLists();
        assertEquals(16, provincias.size());

        Client client = new Client();
        client.setName("Ana");
        client.setPhone("52123456");
        db.addClient(client);
        List<Client> found = db.getClientListsWithPhoneNumber("52123456");
        assertEquals(1, found.size());
        assertEquals("Ana", found.get(0).getName());
        // A number that was never stored must give an empty list rather than null, because size()
        // is called on the result directly.
        assertFalse(db.getClientListsWithPhoneNumber("52000000").size() > 0);
    }

    @Test
    public void anUpgradeKeepsTheWalletPackagesEntryInTheWallet() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        DatabaseManager db = DatabaseManager.getInstance();

        // what onUpgrade runs over the rows that onCreate seeded
        new BankOperationsFiller().fillList(RuntimeEnvironment.getApplication());

        // After the filler runs over rows already seeded, exactly one BOLSAPaquetesCubacel row may
        // remain, so the run must not add a second one. That row must keep the MiTransfer category
        // and order 27, while the BOLSAAG variant stays under FENMEMEX.
        List<Operacion> wallet = db.getListOperacion(OperationType.BOLSAPaquetesCubacel);
        assertEquals(1, wallet.size());
        assertEquals(ProductCategory.MiTransfer, wallet.get(0).getTipo_serivicio());
        assertEquals(27, wallet.get(0).getOrder());
        assertEquals(ProductCategory.FENMEMEX, db.getOperacion(OperationType.BOLSAAGPaquetesCubacel).getTipo_serivicio());
    }
}

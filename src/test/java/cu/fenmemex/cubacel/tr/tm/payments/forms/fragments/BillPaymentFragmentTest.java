/*
 * Exercises BANDEC's service-query form and checks the dial string for several spinner positions,
 * the stored account, and refusals on bad input. A refusal is recognised when no confirmation
 * dialog appears after the accept button, so the form must validate before it asks. One test skips
 * navigation and mounts the fragment directly with arguments. It shows that a preset account and
 * type are submitted without the user touching the spinner.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Debt, ONAT and stamp queries from BANDEC's "Consultar Servicio". */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentFragmentTest {

    /**
     * Reaches the form through the drawer, the second tab (index 1) and the card matched by its
     * literal title, then returns whatever fragment is on screen. Callers rely on that fragment
     * being the query form.
     */
    static Fragment open(MainActivity main) {
        drawer(main, R.id.bandec);
        tab(main, 1);
        card(main, "Consultar Servicio");
        return screen(main);
    }

    @Test
    public void queriesTheDebtOfAnElectricityBillAndKeepsTheAccount() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spinnerTipoNautaCuenta, 1);
        type(form, R.id.input_cuenta, "3456789012345");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "47", "2", "3456789012345");
        assertEquals(1, DatabaseManager.getInstance().getFacturaListsWithFactura("3456789012345").get(0).getTipo_Factura());
    }

    @Test
    public void queriesTheDebtOfTheElectricityBillItIsOpenedWith() {
        MainActivity main = launchTall();
        // The "factura" and "tipo" arguments preset the account and the type. The click below
        // therefore needs no typing or spinner choice, yet must dial the same parts as the manual
        // electricity query above.
        Bundle b = new Bundle();
        b.putString("factura", "3456789012345");
        b.putString("tipo", "electrica");
        Fragment form = new BillPaymentFragment();
        form.setArguments(b);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, form).addToBackStack(null).commit();
        // The commit runs asynchronously, so idle lets the transaction finish and the fragment's
        // view exist before the button is clicked.
        idle();
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "47", "2", "3456789012345");
    }

    @Test
    public void queriesAnOnatDebtAndTheStampsOfAnIdentityCard() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spinnerTipoNautaCuenta, 3);
        type(form, R.id.input_cuenta, "12345678901");
        type(form, R.id.input_onat_rc04, "54321");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "56", "12345678901", "54321");

        form = open(main);
        choose(form, R.id.spinnerTipoNautaCuenta, 7);
        type(form, R.id.txCI, "85010112345");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "22", "85010112345", "1");
    }

    @Test
    public void refusesAccountsOfTheWrongLengthForTheService() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spinnerTipoNautaCuenta, 1);
        // Twelve digits at position 1 are refused, where the first test accepted thirteen.
        type(form, R.id.input_cuenta, "345678901234");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        choose(form, R.id.spinnerTipoNautaCuenta, 0);
        type(form, R.id.input_cuenta, "0212345678901");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        // A four-digit RC04 code is refused alongside an otherwise valid eleven-digit account,
        // where five digits passed in the ONAT test.
        choose(form, R.id.spinnerTipoNautaCuenta, 3);
        type(form, R.id.input_cuenta, "12345678901");
        type(form, R.id.input_onat_rc04, "5432");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}

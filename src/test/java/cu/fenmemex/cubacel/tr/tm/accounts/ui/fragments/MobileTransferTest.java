/*
 * Covers the "Operaciones" transfer between mobiles and the transfer-key change, both dialled as
 * *234 codes with star-joined fields. Valid forms must dial and then clear their fields; invalid
 * ones must show no confirmation. The nested Contacts provider is registered under the contacts
 * authority, so picking contact 7 or 8 returns a known number for the form to fill in.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mobile-to-mobile transfer and transfer key, from "Operaciones". */
@RunWith(RobolectricTestRunner.class)
public class MobileTransferTest {

    /**
     * Opens the transfer card from a new client session on each call, so tests share no form
     * state.
     */
    private static BankScreens transferForm() {
        BankScreens app = BankScreens.client().drawer(R.id.operaciones);
        return app.card(app.activity.getString(R.string.title_operaciones_transferir));
    }

    @Test
    public void transferAndKeyChangeDialTheirCodes() {
        BankScreens app = transferForm()
                .type(R.id.input_gnumero, "51234567")
                .type(R.id.input_gclave, "1234")
                .type(R.id.input_gmonto, "100")
                .press(R.id.btn_aceptar).confirm();
        // Option 1 is followed by number, key and amount in the order they were typed.
        assertEquals("tel:*234*1*51234567*1234*100%23", app.dialled());

        app.drawer(R.id.operaciones).card(app.activity.getString(R.string.title_operaciones_clave))
                .type(R.id.input_movil_nuevo_codigo, "4321")
                .type(R.id.input_movil_rep_cod, "4321")
                .press(R.id.btn_aceptar).confirm();
        // Option 2 carries the new key and its repetition.
        assertEquals("tel:*234*2*4321*4321%23", app.dialled());
    }

    @Test
    public void aDialledTransferLeavesTheFormEmpty() {
        BankScreens app = transferForm()
                .type(R.id.input_gnumero, "51234567")
                .type(R.id.input_gclave, "1234")
                .type(R.id.input_gmonto, "100")
                .press(R.id.btn_aceptar).confirm();
        assertEquals("tel:*234*1*51234567*1234*100%23", app.dialled());
        // After a successful dial, each of the three fields must read as empty text.
        for (int id : new int[]{R.id.input_gnumero, R.id.input_gclave, R.id.input_gmonto}) {
            assertEquals("", ((TextView) app.activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void wrongFieldsRefuseToDial() {
        // Each row breaks exactly one rule. A valid form has an 8-digit number, a 4-digit key and
        // a non-empty whole-number amount.
        String[][] forms = {
                {"5123456", "1234", "100"},     // number of 7 digits
                {"51234567", "", "100"},        // empty key
                {"51234567", "123", "100"},     // key of 3
                {"51234567", "1234", ""},       // empty amount
                {"51234567", "1234", "10.5"},   // not an integer
        };
        BankScreens app = transferForm();
        for (String[] form : forms) {
            app.type(R.id.input_gnumero, form[0]).type(R.id.input_gclave, form[1])
                    .type(R.id.input_gmonto, form[2]).press(R.id.btn_aceptar);
            assertNull(String.join(",", form), BankScreens.dialog());
        }
        // A 3-digit new key with a 4-digit repetition is refused as well.
        app.drawer(R.id.operaciones).card(app.activity.getString(R.string.title_operaciones_clave))
                .type(R.id.input_movil_nuevo_codigo, "432")
                .type(R.id.input_movil_rep_cod, "4321")
                .press(R.id.btn_aceptar);
        assertNull(BankScreens.dialog());
        app.nothingDialled();
    }

    /** The phone book: contact 7 has the mobile "+53 5 1234567", contact 8 the short number "12". */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection, and every row below has one value.
            // MatrixCursor rejects a row whose length differs from the column count, so only
            // single-column queries are answered.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Phone lookups are keyed on the first selection argument, which must be non-null: "7"
            // yields the formatted mobile, "8" the short number, and anything else an empty
            // cursor.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                if ("7".equals(args[0])) {
                    cursor.addRow(new Object[]{"+53 5 1234567"});
                } else if ("8".equals(args[0])) {
                    cursor.addRow(new Object[]{"12"});
                }
            } else {
                // Any other URI, such as the picked contact itself, is answered with its own last
                // path segment, so a contact URI ending in 7 yields "7".
                cursor.addRow(new Object[]{uri.getLastPathSegment()});
            }
            return cursor;
        }

        /**
         * The provider is read-only: type, insert, delete and update change nothing and report
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedContactFillsTheNumber() {
        // Registers the provider for ContactsContract.AUTHORITY before the form opens, so the
        // form's contact lookups reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        BankScreens app = transferForm().press(R.id.btn_buscar_contacto_image);
        // Pressing the search icon must start an ACTION_PICK; that same intent is then answered
        // below.
        Intent pick = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The result points at contact 7. The expected "51234567" shows that "+53 5 1234567" loses
        // its "+53" prefix and its spaces before filling the field.
        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Runs pending main-looper work so the lookup has finished before the field is read.
        BankScreens.idle();
        assertEquals("51234567", ((TextView) app.activity.findViewById(R.id.input_gnumero)).getText().toString());
    }

    @Test
    public void aPickedContactWithAShortNumberFillsItAsItIs() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        BankScreens app = transferForm().press(R.id.btn_buscar_contacto_image);
        Intent pick = shadowOf(app.activity).getNextStartedActivity();

        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        BankScreens.idle();
        // Contact 8's "12" is kept unchanged, so filling the field does not require eight digits.
        assertEquals("12", ((TextView) app.activity.findViewById(R.id.input_gnumero)).getText().toString());
    }
}

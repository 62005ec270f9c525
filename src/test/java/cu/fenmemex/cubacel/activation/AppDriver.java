/*
 * Drives the app under Robolectric from JUnit tests by acting on real views and then running the
 * main looper, so posted work finishes before each check. start builds MainActivity and clears the
 * first-start dialog and the intent queue; the view helpers find, tap, type and pick as a user
 * would. dialled takes the next call intent from the shadow activity's queue, and assertUssd
 * checks its dial string against AppConfig, PhoneMessageEncoder and CodeCipher.
 */
package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import codec.CodeCipher;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: starts the app as a person does (MainActivity, welcome dialog accepted), moves
 * through its screens, and reads the USSD code it dials.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity with the phone's permissions granted and the first-start welcome accepted. */
    public static MainActivity start(Intent intent) {
        // Granted before the activity is built, so permission checks made while it starts already
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_SMS, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only framework AlertDialogs that are still showing and whose texts contain Ok are
            // pressed.
            if (d.isShowing() && d instanceof android.app.AlertDialog && text(d).contains("Ok")) {
                ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        idle();
        // the first start dials the registration code (*100*)
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The empty loop has drained every intent started so far, so a later dialled call sees
        // only the test's own.
        return main;
    }

    public static MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static AppConfig config() {
        // get(0) throws IndexOutOfBoundsException when no AppConfig row is stored.
        return DatabaseManager.getInstance().getAllAppConfigLists().get(0);
    }

    /** Starts the app and opens the scanner from the home QR button's option 1, 2 or 3. */
    public static MainActivity openHomeScanner(int option) {
        MainActivity main = start();
        // Option 1 or 2 taps its own container; any other value, 0 included, taps
        // option3Container.
        main.fabQr.performClick();
        (option == 1 ? main.option1Container : option == 2 ? main.option2Container : main.option3Container).performClick();
        idle();
        assertTrue(screen(main) instanceof QrScannerFragment);
        return main;
    }

    /** Opens a drawer item as a tap on it does. */
    public static void drawer(MainActivity main, int itemId) {
        // Fails when no item with itemId exists or none handles it.
        assertTrue(main.mNavigationView.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(MainActivity main) {
        // Unchecked cast: a wrong T surfaces as ClassCastException where the caller assigns the
        // result, and an empty container gives null.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Taps the card (a RecyclerView row) that shows the given title, scrolling to it. */
    public static void tapCard(View root, String title) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(root, RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                // Scrolling and then letting 50 ms of looper time pass lets the row be laid out;
                // otherwise findViewHolderForAdapterPosition returns null for it.
                list.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
                if (row != null && find(row.itemView, title) != null) {
                    row.itemView.performClick();
                    idle();
                    return;
                }
            }
        }
        // Reached only when no shown list has a row with that title.
        fail("no card " + title);
    }

    static <T extends View> void collect(View root, Class<T> kind, List<T> out) {
        // isShown needs the whole ancestor chain visible, yet children are walked even when this
        // view does not match.
        if (kind.isInstance(root) && root.isShown()) {
            out.add(kind.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), kind, out);
            }
        }
    }

    /** The visible view whose text equals the given one. */
    public static View find(View root, String text) {
        // INVISIBLE and GONE views are skipped along with their whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs the whole text, case included, and the first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The visible texts under a view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        AppStartTest.printTexts(view, out);
        return out.toString();
    }

    public static Dialog dialog() {
        // Only the newest dialog is taken; an older one still showing is ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Presses a button of the dialog on screen (framework or AppCompat). */
    public static void press(int which) {
        Dialog dialog = dialog();
        // which is a DialogInterface BUTTON_ constant; a dialog of any other class fails the cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Chooses an entry of the list dialog on screen (an AlertDialog's items or a list in it). */
    public static void choose(int position) {
        List<android.widget.ListView> lists = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), android.widget.ListView.class, lists);
        android.widget.ListView list = lists.get(0);
        // getChildAt counts laid-out rows, so position picks the right entry only while the list
        // shows its first row at the top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Picks an entry of a drop-down field as a tap on the list does. */
    public static void pick(View root, int id, int position) {
        AutoCompleteTextView field = root.findViewById(id);
        field.setText(field.getAdapter().getItem(position).toString());
        // The listener gets null for parent and view and the position as the id, so a listener
        // that reads the view gets null.
        field.getOnItemClickListener().onItemClick(null, null, position, position);
        idle();
    }

    public static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
        idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Writes the text as a QR code image and hands it to the scanner as the gallery's pick. */
    public static void scanFromGallery(MainActivity main, String text) throws Exception {
        Fragment scanner = screen(main);
        click(screen(main).getView(), R.id.import_button);
        // The import button must have started a GET_CONTENT activity for result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Set modules become black pixels (0) and clear ones white (0xffffff) in a 300 by 300 RGB
        // image.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The temporary file is removed when the JVM exits, not when this method returns.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // the decoder answers from its own thread
        for (int i = 0; i < 100 && screen(main) == scanner && !dialogShown(); i++) {
            // Stops when the screen changes or a dialog shows, or else after 100 rounds of at
            // least 20 ms, about 2 s, and then returns without failing.
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            // Real time lets other threads finish, and the idle after it runs what they posted.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Presses the form's button and checks that it refuses: nothing dialled, no confirmation
     * asked, and the field's layout shows an error (a picker may open on it).
     */
    public static void assertRefused(MainActivity main, View form, int button, int fieldLayout) {
        // Kept to tell a dialog shown by the click from one that was already there.
        Dialog before = ShadowDialog.getLatestDialog();
        click(form, button);
        // dialled consumes the queued intents, so the click's dialling is checked here and gone
        // afterwards.
        assertNull("dialled", dialled(main));
        Dialog after = ShadowDialog.getLatestDialog();
        // Passes when no new dialog appeared, or when the newest one has no Confirmar text, such
        // as a picker.
        assertTrue("a confirmation was asked", after == before || !text(after).contains("Confirmar"));
        assertNotNull("no error on the field", ((TextInputLayout) form.findViewById(fieldLayout)).getError());
    }

    /** The USSD code dialled since the last call, or null. */
    public static Uri dialled(MainActivity main) {
        Intent next;
        // Non-call intents before the first ACTION_CALL are dropped; later ones stay queued.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                return next.getData();
            }
        }
        return null;
    }

    /**
     * Checks a dialled tel:*{access}*{service}*{payload}*{version}# code: the access code and
     * version stored in AppConfig, the service, and each payload field (numbers, empty ones
     * included, through the cipher; text fields as the phone dictionary spells them).
     */
    public static void assertUssd(Uri tel, String service, String... fields) {
        assertNotNull("nothing dialled", tel);
        String code = tel.getSchemeSpecificPart();
        assertTrue(code, code.startsWith("*") && code.endsWith("#"));
        // Drops the outer * and #, then splits on *; the -1 limit keeps empty parts, so an empty
        // field still counts.
        String[] parts = code.substring(1, code.length() - 1).split("\\*", -1);
        assertEquals(config().getCodigo(), parts[0]);
        assertEquals(service, parts[1]);
        assertEquals(config().getNumber(), parts[parts.length - 1]);
        // Access, service and version take three parts, and each other part is one field; the
        // first of these is also prefixed by the two-digit salt.
        assertEquals(code, fields.length, parts.length - 3);
        String salt = parts[2].substring(0, 2);
        List<String> numbers = new ArrayList<>();
        // parseInt drops leading zeros, so a salt of 07 enters the cipher list as 7.
        numbers.add(String.valueOf(Integer.parseInt(salt)));
        List<Integer> numberAt = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            String part = i == 0 ? parts[2].substring(2) : parts[i + 2];
            // A field of digits only, empty included, counts as a number: a two-digit length, then
            // cipher text, so 5551234 expects 07 and its encoded digits. Any other text must be 00
            // followed by the encoder's codes.
            if (fields[i].matches("\\d*")) {
                assertEquals("field " + i + " length", fields[i].length(), Integer.parseInt(part.substring(0, 2)));
                numbers.add(part.substring(2));
                numberAt.add(i);
            } else {
                String spelled = new PhoneMessageEncoder().getCodes(Collections.singletonList(fields[i])).get(0);
                assertEquals("field " + i, "00" + spelled, part);
            }
        }
        // The salt leads numbers, and the k-th decoded value is compared with the k-th numeric
        // field, in the order of fields.
        List<String> plain = new CodeCipher(TransferMovilActivity.code_version,
                new TransferMovilActivity().crude_code).decode(numbers);
        for (int k = 0; k < numberAt.size(); k++) {
            assertEquals("field " + numberAt.get(k), fields[numberAt.get(k)], plain.get(k));
        }
    }
}

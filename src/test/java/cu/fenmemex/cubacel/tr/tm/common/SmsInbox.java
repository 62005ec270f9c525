/*
 * Serves an in-memory list of messages through a content provider registered under the sms
 * authority, so any code that queries that authority reads these rows. receive appends rows, query
 * filters them by sender, and the write methods change nothing.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's SMS inbox: an in-memory content://sms provider that answers the
 * app's inbox query (rows filtered by the address it asks for).
 */
public class SmsInbox extends ContentProvider {

    private final List<Object[]> rows = new ArrayList<>();

    /** Registers an empty inbox under the "sms" authority. */
    public static SmsInbox install() {
        // Robolectric creates and registers the provider, and the returned instance is the one
        // that resolvers reach, so messages added to it are visible to the app.
        return Robolectric.setupContentProvider(SmsInbox.class, "sms");
    }

    /** A message received now from the given sender. */
    public void receive(String address, String body) {
        // Values follow the cursor column order: an id counting up from 1, the sender, the body,
        // the current time in milliseconds as text, and type 1.
        rows.add(new Object[]{rows.size() + 1, address, body, String.valueOf(System.currentTimeMillis()), 1});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "body", "date", "type"});
        for (Object[] row : rows) {
            // Only the first selection argument is compared, against the sender column, and the
            // selection text itself is ignored. With no arguments, every row is returned.
            if (args == null || args.length == 0 || args[0].equals(row[1])) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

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

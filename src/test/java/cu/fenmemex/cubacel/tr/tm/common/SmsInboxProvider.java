package cu.fenmemex.cubacel.tr.tm.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's SMS inbox: serves content://sms/inbox from rows the test adds,
 * answering the "address=?" selection the app asks with.
 */
public class SmsInboxProvider extends ContentProvider {

    private static final List<Object[]> rows = new ArrayList<>();

    /** Registers the inbox for authority "sms" and empties it. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
    }

    public static void receive(String address, String body, Date date) {
        rows.add(new Object[]{rows.size() + 1, address, body, String.valueOf(date.getTime()), 1});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "body", "date", "type"});
        for (Object[] row : rows) {
            if (selectionArgs == null || selectionArgs[0].equals(row[1])) {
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Clears DatabaseManager's private static instance through reflection, closing the old helper
 * first, so the next init opens a new database.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import java.lang.reflect.Field;

/**
 * DatabaseManager keeps one instance for the process, and Robolectric runs every test in the same
 * process with a new application and a new database file: each test starts from a fresh one.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static void reset() {
        try {
            Field field = DatabaseManager.class.getDeclaredField("instance");
            field.setAccessible(true);
            DatabaseManager old = (DatabaseManager) field.get(null);
            if (old != null) {
                // Closing the helper releases the previous test's open database before the
                // reference is dropped.
                old.getHelper().close();
            }
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a renamed field, stops the test instead of leaving the
            // old instance in place.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * A single process-wide boolean read and written through static accessors; it starts false, and
 * the private constructor means no instance is ever made.
 */
package cu.fenmemex.cubacel.tr.tm.common;

public final class ImportFlag {

    private static boolean isImported;


    private ImportFlag() {
        isImported = false;
    }


    public static boolean isImported() {
        return isImported;
    }

    public static void setIsImported(boolean isImported) {
        ImportFlag.isImported = isImported;
    }
}

/*
 * Callback reporting whether some access was granted, as a single boolean.
 */
package cu.fenmemex.cubacel.tr.tm.stats;

public interface AccessGrantListener {
    void inGranted(boolean granted);
}

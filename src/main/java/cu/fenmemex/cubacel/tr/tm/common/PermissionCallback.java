/*
 * Callback reporting whether a requested permission was granted.
 */
package cu.fenmemex.cubacel.tr.tm.common;

public interface PermissionCallback {
    void inGranted(boolean isGranted);
}

/*
 * A single-method callback: implementers reload whatever they display when refreshData is called.
 */
package cu.fenmemex.tm.ecommerce.childuser;

/**
 * Lets a form dialog ask the screen that opened it to reload its data after a save. Written from
 * its callers (UsersFragment, ChildUserFormDialog, ProfileFragment, ProfileDialogFragment).
 */
public interface ProfileRefreshable {
    void refreshData();
}

/*
 * Contract for a component that can be asked to refresh itself.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

public interface Refreshable {
    public void refresh();

}

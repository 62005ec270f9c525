/*
 * Declares callbacks receiving a result flag, code and text, and a visibility value.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

public interface CuentasCallback {
    void onCuentasResult(Boolean success,int responseCode,String responseString);
    void onSetProgressBarVisibility(int visibility);
}

package cu.fenmemex.tm.ecommerce.WR2hqP3jquV;

public interface U4MljvG7XpH {
    void onSetProgressBarVisibility(int visibility);

    /**
     * result is a boxed Boolean, so implementations must allow for null.
     */
    void onResult(Boolean result, int errorCode, String message);

    void onResultFactor(Boolean result, int errorCode, String message);
}

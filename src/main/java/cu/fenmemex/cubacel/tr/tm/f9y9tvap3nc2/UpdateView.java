package cu.fenmemex.cubacel.tr.tm.f9y9tvap3nc2;

/**
 * Visibility reaches setProgressBarVisiblity as an int, not a boolean.
 */
public interface UpdateView {
    void checkForUpdate(String result);
    void setProgressBarVisiblity(int visible);

    void updateApp(String apkUrl);
}

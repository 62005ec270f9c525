/*
 * Declares a no-argument hashtag fetch plus progress-bar and clear hooks.
 */
package cu.fenmemex.tm.ecommerce.presenter;

public interface HashtagPresenter {

    void setProgressBarVisiblity(int visiblity);
    void clear();
    void getHashtag();
}

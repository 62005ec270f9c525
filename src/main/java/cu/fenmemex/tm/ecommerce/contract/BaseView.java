/*
 * Calls a view offers its presenter: clearing, progress visibility and hashtag retrieval.
 */
package cu.fenmemex.tm.ecommerce.contract;

public interface BaseView {

    void clear();

    void setProgressBarVisiblity(int visiblity);

    void getHashtag();

}

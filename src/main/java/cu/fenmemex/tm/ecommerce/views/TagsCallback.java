/*
 * Delivers a HashtagResponse with a success flag, an int operation code and a message, plus a
 * progress-visibility setter.
 */
package cu.fenmemex.tm.ecommerce.views;

import cu.fenmemex.tm.ecommerce.data.responses.HashtagResponse;

public interface TagsCallback {
    public  void onResultTags(Boolean result, int operType, String mensaje, HashtagResponse response);

    public void onSetProgressBarVisibility(int visibility);
}

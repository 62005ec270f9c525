/*
 * Extends OperationResult with an array of hashtag strings, null until setHashtag is called.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class HashtagResponse extends OperationResult{

    public String[] getHashtag() {
        return hashtag;
    }

    public void setHashtag(String[] hashtag) {
        this.hashtag = hashtag;
    }

    public String[] hashtag;


}

/*
 * Extends OperationResult with a string array of hashtags, read and replaced through its getter
 * and setter.
 */
package cu.fenmemex.tm.ecommerce.core.qr;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class Hashtags extends OperationResult {

    public String[] hashtag;


    public String[] getHashtag() {
        return hashtag;
    }

    public void setHashtag(String[] hashtag) {
        this.hashtag = hashtag;
    }
}

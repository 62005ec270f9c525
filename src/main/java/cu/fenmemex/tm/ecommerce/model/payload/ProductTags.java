/*
 * Adds a hashtag string array to OperationResult; the field is public, so accessors are optional.
 */
package cu.fenmemex.tm.ecommerce.model.payload;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class ProductTags extends OperationResult {
    public String[] hashtag;

    public String[] getHashtag() {
        return hashtag;
    }

    public void setHashtag(String[] hashtag) {
        this.hashtag = hashtag;
    }
}

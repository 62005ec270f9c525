package cu.fenmemex.tm.ecommerce.data.requests;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

/**
 * Body of the hashtag query; it carries no fields (the token alone identifies the caller).
 * Written from its callers (HashtagService, BusinessRepository).
 */
public class HashtagRequest implements ApiMarker {
}

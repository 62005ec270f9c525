package cu.fenmemex.tm.ecommerce.api.session;

import java.util.ArrayList;
import java.util.List;

import y6.q_2;
import y6.s_2;
import y6.z_2;

/**
 * Keeps only the list from the latest saveFromResponse call, used for every URL; before any save,
 * requests get a new empty list.
 */
public class SessionCookieJar implements s_2 {
    private List<q_2> cookies;

    @Override
    public List<q_2> loadForRequest(z_2 url) {
        if (cookies != null)
            return cookies;
        return new ArrayList<q_2>();
    }

    @Override
    public void saveFromResponse(z_2 url, List<q_2> cookies) {
        this.cookies = cookies;
    }
}

/*
 * Holds the cookie list from the latest response in a field and returns it for every request
 * regardless of URL, or a fresh empty list before any save.
 */
package cu.fenmemex.tm.ecommerce.persistencia.session;

import java.util.ArrayList;
import java.util.List;

import o6.q_2;
import o6.s_2;
import o6.z_2;

public class MemoryCookieStore implements s_2 {
    private List<q_2>  cookies;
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

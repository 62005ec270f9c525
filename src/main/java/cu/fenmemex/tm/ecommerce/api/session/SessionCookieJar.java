/*
 * Keeps a single cookie list for every host. Each response replaces it whole, and any request gets
 * the last saved list, or a new empty list before the first save.
 */
package cu.fenmemex.tm.ecommerce.api.session;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SessionCookieJar implements CookieJar {
    private List<Cookie> cookies;

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (cookies != null)
            return cookies;
        return new ArrayList<Cookie>();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        this.cookies = cookies;
    }
}

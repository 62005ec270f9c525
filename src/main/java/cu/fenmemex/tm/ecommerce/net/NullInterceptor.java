/*
 * OkHttp interceptor that returns null without proceeding along the chain.
 */
package cu.fenmemex.tm.ecommerce.net;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NullInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) {
        return null;
    }
}

package cu.fenmemex.tm.ecommerce.net;

import sa.f0_2;
import sa.x_2;

/**
 * Returns null and never passes the request on through the chain.
 */
public class NullInterceptor implements x_2 {

    @Override
    public f0_2 intercept(x_2.a_2 chain) {
        return null;
    }
}

/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package cu.fenmemex.tm.ecommerce.repository.net.handler;

public interface ApiResponseHandler {
}

/*
 * Empty marker interface: it declares no methods and adds no contract here.
 */
package cu.fenmemex.tm.ecommerce.rest.response.contract;

public interface ApiMarker {
}

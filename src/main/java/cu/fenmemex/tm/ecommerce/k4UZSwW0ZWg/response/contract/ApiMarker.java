package cu.fenmemex.tm.ecommerce.k4UZSwW0ZWg.response.contract;

/**
 * Marker interface with no members; implementing it adds no behaviour.
 */
public interface ApiMarker {
}

/*
 * Declares an empty utility class with no fields or methods.
 */
package cu.fenmemex.tm.ecommerce.core;

public class CoreUtils {
}

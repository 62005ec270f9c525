/*
 * An empty public class with no fields, methods or behavior.
 */
package cu.fenmemex.tm.ecommerce.api;

public class Placeholder {
}

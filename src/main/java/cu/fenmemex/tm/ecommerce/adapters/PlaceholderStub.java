/*
 * Empty class with no fields or methods, carrying no behavior.
 */
package cu.fenmemex.tm.ecommerce.adapters;

public class PlaceholderStub {
}

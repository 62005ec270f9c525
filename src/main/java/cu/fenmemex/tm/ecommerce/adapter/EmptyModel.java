/*
 * Declares a class with no fields, methods or behavior of its own.
 */
package cu.fenmemex.tm.ecommerce.adapter;

public class EmptyModel {
}

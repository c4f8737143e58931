/*
 * Declares no methods or constants; it only marks the types that implement it.
 */
package app.api;

public interface Cloneable {
}

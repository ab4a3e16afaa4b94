/*
 * Declares an empty interface with no methods, so it serves only as a type.
 */
package app.callback;

public interface NoOpListener {
}

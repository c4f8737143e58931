package app.api;

/**
 * Declares no methods; implementing it adds no members to a class.
 */
public interface Schedulable {
}

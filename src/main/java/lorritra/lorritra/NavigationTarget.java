/*
 * Enumerates two navigation destinations, HOME and CLASS, with no extra data.
 */
package lorritra.lorritra;

public enum NavigationTarget {
    HOME,
    CLASS;
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package lorritra.lorritra;

class Placeholder {}

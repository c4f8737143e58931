/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.quanenia.robomateplus;

public class PageController {
}

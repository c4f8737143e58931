/*
 * Empty marker interface that MarkupView implements; it declares no methods.
 */
package com.quanenia.robomateplus.learning.subjectiveanswer;

public interface MarkupCallback {
}

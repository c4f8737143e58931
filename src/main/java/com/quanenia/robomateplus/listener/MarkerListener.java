/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.quanenia.robomateplus.listener;

public interface MarkerListener {
}

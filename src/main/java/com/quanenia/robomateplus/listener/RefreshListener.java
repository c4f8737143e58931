/*
 * Callback with no arguments that asks its implementer to refresh.
 */
package com.quanenia.robomateplus.listener;

public interface RefreshListener {

    void onRefresh();
}

/*
 * Callback receiving a single string result.
 */
package com.quanenia.robomateplus.listener;

public interface StringResultListener {

    void onResult(String param);
}

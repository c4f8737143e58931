/*
 * Callback receiving a single message string.
 */
package com.quanenia.robomateplus.listener;

public interface MessageListener {

    void onMessage(String message);
}

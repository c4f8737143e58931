/*
 * A single callback receiving a key and a value, both as Strings.
 */
package app.api;

public interface PairListener {
    void onPairChanged(String key, String value);
}

/*
 * A single callback that receives raw response bytes together with a string header map.
 */
package app.api;

import java.util.Map;

public interface ByteResponseHandler {
    void onBytesReceived(byte[] bytes, Map<String, String> headers);
}

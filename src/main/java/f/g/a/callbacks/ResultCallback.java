/*
 * Callback receiving a result object or an error string, each tagged with its RequestType.
 */
package f.g.a.callbacks;

import app.config.RequestType;

public interface ResultCallback {
    void onResponse(Object result, RequestType requestType);
    void onError(String result, RequestType requestType);
}

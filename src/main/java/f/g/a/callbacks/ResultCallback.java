package f.g.a.callbacks;

import app.config.RequestType;

public interface ResultCallback {
    void onResult(Object result, RequestType requestType);
    void onResult(String result, RequestType requestType);
}

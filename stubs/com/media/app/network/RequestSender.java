// Stand-in for the licence server client of the media SDK (not served): every request is refused.
package com.media.app.network;

import android.content.Context;

import app.config.RequestType;
import f.g.a.callbacks.ResultCallback;

public class RequestSender {
    private final ResultCallback callback;
    private final RequestType type;

    public RequestSender(Context context, ResultCallback callback, RequestType type) {
        this.callback = callback;
        this.type = type;
    }

    public void send(Object params) {
        callback.onError("licence server not available", type);
    }
}

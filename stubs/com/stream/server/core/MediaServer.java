// Stand-in for the local decrypting media stream server (not served): it decrypts nothing and hands back the content address it is asked for.
package com.stream.server.core;

import android.content.Context;

public class MediaServer {
    private final Context context;
    private StreamRequest request;
    private boolean started;

    public MediaServer(Context context) {
        this.context = context;
    }

    public void setRequest(StreamRequest request) {
        this.request = request;
    }

    public void start() {
        started = true;
    }

    public String fetch(String path) {
        return path;
    }
}

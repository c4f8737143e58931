// Stand-in for the local decrypting media stream server (not served): the application authentication name given to the stream.
package com.stream.server.core;

import android.content.Context;

public class StreamAuth {
    private final String appAuth;
    private final Context context;

    public StreamAuth(String appAuth, Context context) {
        this.appAuth = appAuth;
        this.context = context;
    }
}

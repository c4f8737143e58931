// Stand-in for the local decrypting media stream server (not served): holds the stream address and authentication.
package com.stream.server.core;

import java.net.URI;

public class StreamRequestImpl implements StreamRequest {
    private URI uri;
    private long id;
    private StreamAuth auth;

    @Override
    public void setUri(URI uri, long id) {
        this.uri = uri;
        this.id = id;
    }

    @Override
    public void setAuth(StreamAuth auth) {
        this.auth = auth;
    }
}

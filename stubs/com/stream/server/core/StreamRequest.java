// Stand-in for the local decrypting media stream server (not served): what is to be streamed and with which authentication.
package com.stream.server.core;

import java.net.URI;

public interface StreamRequest {
    void setUri(URI uri, long id);

    void setAuth(StreamAuth auth);
}

package app.api;

import f.a.a.u;

/**
 * onError receives a u; onResponse receives an untyped Object the implementer must cast.
 */
public interface ResponseListener {
    void onResponse(Object object);

    void onError(u error);
}

package f.g.a.callbacks;

import f.a.a.u;

public interface ErrorCallback {
    void onError(Object error);
    void onError(u error);
}

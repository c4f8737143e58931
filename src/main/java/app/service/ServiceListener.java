package app.service;

import android.os.IInterface;

/**
 * Has no methods of its own; implementers only supply IInterface.asBinder.
 */
public interface ServiceListener extends IInterface {
}

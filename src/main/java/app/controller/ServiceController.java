/*
 * Stores the Context given on first creation and passes it to each request handler it builds.
 */
package app.controller;

import android.content.Context;

import app.api.AsyncRequests;
import app.network.service.ServiceRequestHandler;

/**
 * Singleton that hands out service request handlers.
 */
public class ServiceController {


    private static ServiceController mServiceControllerInstance = null;
    private Context mContext;

    private ServiceController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Not synchronized; once created, the context argument is ignored.
     */
    public static ServiceController getInstance(Context mContext) {
        if (mServiceControllerInstance == null) {
            mServiceControllerInstance = new ServiceController(mContext);
        }
        return mServiceControllerInstance;
    }

    /**
     * Builds a new handler on every call instead of reusing one.
     */
    public AsyncRequests getService() {
        return new ServiceRequestHandler(mContext);
    }


}

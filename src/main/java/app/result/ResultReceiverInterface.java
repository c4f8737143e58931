package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract delivering an int result code and an optional Bundle through
 * FIRST_CALL_TRANSACTION.
 */
public interface ResultReceiverInterface extends IInterface {
    /**
     * Delivers a result code and optional result data.
     */
    public void onReceiveResult(int resultCode, Bundle resultData);

    abstract class Stub extends Binder implements ResultReceiverInterface
    {

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a ResultReceiverInterface,
         * generating a proxy if needed.
         */
        public static ResultReceiverInterface asInterface(IBinder obj) {
            // A null binder gives null, not a proxy.
            if (obj == null) {
                return null;
            }
            // A binder from this process returns its local Stub, so calls skip parceling. Any
            // other binder is wrapped in Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ResultReceiverInterface))) {
                return ((ResultReceiverInterface) iin);
            }
            return new ResultReceiverInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case FIRST_CALL_TRANSACTION:
                    // Reads the result code first, then a presence flag. The Bundle is read only
                    // when the flag is nonzero; otherwise it is null.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onReceiveResult(_arg0, _arg1);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * The same token is used for the INTERFACE_TRANSACTION reply and for enforceInterface.
         * Both sides of a call must use the same string.
         */
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";


        private static class Proxy implements ResultReceiverInterface
        {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {

            }
        }

    }
}

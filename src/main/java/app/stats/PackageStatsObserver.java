package app.stats;

import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that receives a PackageStats and a success flag through one call,
 * FIRST_CALL_TRANSACTION.
 */
public interface PackageStatsObserver extends IInterface {
    void onGetStatsCompleted(PackageStats stats, boolean succeeded);

    abstract class Stub  extends Binder implements PackageStatsObserver {
        /**
         * Must match the token the caller writes. enforceInterface rejects a call whose token
         * differs.
         */
        private static final String DESCRIPTOR = "android.content.pm.IPackageStatsObserver";

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case FIRST_CALL_TRANSACTION:
                {
                    data.enforceInterface(DESCRIPTOR);
                    PackageStats _arg0;
                    // The caller writes an int flag, then the stats, then the boolean as an int;
                    // the reads must keep that order. A zero flag means null, and no stats bytes
                    // are read.
                    if ((0!=data.readInt())) {
                        _arg0 = android.content.pm.PackageStats.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    _arg1 = (0!=data.readInt());
                    this.onGetStatsCompleted(_arg0, _arg1);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

    }
}

package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that travels as a strong binder. A receiver rebuilt from a parcel calls back into the
 * LocalResultReceiver of the instance that wrote it.
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {

    final Handler mHandler = null;
    ResultReceiverInterface receiver;

    protected void onResult(int resultCode, Bundle resultData)
    {

    }

    /**
     * Unparceled instances hold whatever asInterface returns: a proxy, or the local stub when in
     * the same process.
     */
    ResultReceiver(Parcel in)
    {
        this.receiver = ResultReceiverInterface.Stub.asInterface(in.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    class ResultDeliveryTask implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultDeliveryTask(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onResult(this.resultCode, this.resultData);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The lock makes concurrent writes create only one LocalResultReceiver, so every parcel
        // carries the same binder.
        synchronized (this)
        {
            if (this.receiver == null)
            {
                this.receiver = new ResultReceiver.LocalResultReceiver();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    class LocalResultReceiver extends ResultReceiverInterface.Stub {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // mHandler is final and null, so onResult runs directly on the thread that delivered
            // the call.
            if (mHandler != null) {
                mHandler.post(new ResultDeliveryTask(resultCode, resultData));
            } else {
                onResult(resultCode, resultData);
            }
        }
    }
}

package android.support.wearable.internal.rpc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StubBase
        extends Binder
        implements IInterface {

    /**
     * Checks the interface token of an incoming transaction.
     * @return the result of {@link Binder#onTransact} for codes above the user range;
     * otherwise false after the interface token has been enforced, so the caller
     * handles the transaction itself.
     */
    protected boolean handleTransact(
            int transactionCode, Parcel in, Parcel out, int flags)
            throws RemoteException {
        // Codes above the user transaction range are handled by Binder itself.
        if (transactionCode > 0xFFFFFF) {
            return super.onTransact(transactionCode, in, out, flags);
        } else {
            in.enforceInterface(getInterfaceDescriptor());
            return false;
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

}

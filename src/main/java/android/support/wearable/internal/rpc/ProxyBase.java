/*
 * Client-side base for Binder proxies. A subclass builds a request with newRequestParcel, which
 * writes the interface token first. It then passes that request to transactForReply, which sends
 * it over the remote binder and returns the reply, which the caller reads and recycles.
 */
package android.support.wearable.internal.rpc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ProxyBase
        implements IInterface {

    private final IBinder remote;

    private final String descriptor;

    protected ProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(descriptor);
        return request;
    }

    protected Parcel transactForReply(int transaction, Parcel request)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags of 0 make this a synchronous call that waits for the reply. The finally block
            // recycles the request in every path, so callers must not touch it afterwards.
            remote.transact(transaction, request, reply, 0);
            // This rethrows any exception the remote side wrote into the reply. The reply is then
            // recycled before that exception propagates.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

}

/*
 * Shared Binder plumbing for the advertising-id proxy: it keeps the remote binder, builds request
 * parcels headed by the interface token, and runs synchronous calls whose reply parcel is handed
 * to the caller.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderBase implements IInterface
{
    private final IBinder remote;
    private final String descriptor;

    // The passed descriptor is ignored; the advertising id service token is always used.
    protected RemoteBinderBase(final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    protected final Parcel obtainRequestParcel() {
        final Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * request is recycled in every case; reply is recycled here only when a RuntimeException
     * escapes, otherwise the caller owns it and must recycle it.
     */
    protected final Parcel transact(final int code, final Parcel request) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, request, reply, 0);
            reply.readException();
        }
        catch (RuntimeException ex) {
            reply.recycle();
            throw ex;
        }
        finally {
            request.recycle();
        }
        return reply;
    }
}

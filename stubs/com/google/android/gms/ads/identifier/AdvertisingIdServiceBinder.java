package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the device's advertising id service (a host service, not rebuilt): a Binder that
 * answers getId (1), isLimitAdTrackingEnabled (6) and setOptOutEnabled (2) from its own state.
 */
public class AdvertisingIdServiceBinder extends Binder
{
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id;
    private boolean limitAdTracking;

    public AdvertisingIdServiceBinder(final String id, final boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 2) {
            this.limitAdTracking = data.readInt() != 0;
        }
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(this.id);
        }
        else {
            reply.writeInt(this.limitAdTracking ? 1 : 0);
        }
        return true;
    }
}

/*
 * Client-side proxy for a remote advertising-id service: each method builds a request parcel that
 * starts with the interface token, sends it synchronously with its own transaction code through
 * the inherited transact, reads one value from the reply and then recycles that reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AdvertisingIdProxy extends RemoteBinderBase implements AdvertisingIdService
{
	AdvertisingIdProxy(final IBinder binder) {
		super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
	}
	
	@Override
	public final String getId() throws RemoteException {
		final Parcel reply = this.transact(1, this.obtainRequestParcel());
		final String id = reply.readString();
		reply.recycle();
		return id;
	}
	
	@Override
	public final boolean isLimitAdTrackingEnabled() throws RemoteException {
		final Parcel reply = this.transact(6, this.obtainRequestParcel());
		final boolean limitAdTracking = ParcelBooleans.read(reply);
		reply.recycle();
		return limitAdTracking;
	}
	
	@Override
	public final boolean setOptOutEnabled(final boolean enabled) throws RemoteException {
		final Parcel request = this.obtainRequestParcel();
		// The flag follows the interface token in the request body.
		ParcelBooleans.write(request, enabled);
		final Parcel reply = this.transact(2, request);
		final boolean optedOut = ParcelBooleans.read(reply);
		reply.recycle();
		return optedOut;
	}
}

package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for AdvertisingIdService. Each method builds a request, transacts it, reads the
 * reply and recycles it.
 */
final class AdvertisingIdProxy extends RemoteBinderBase implements AdvertisingIdService
{
	AdvertisingIdProxy(final IBinder binder) {
		super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
	}
	
	@Override
	public final String getId() throws RemoteException {
		// transact has already recycled the request, so only the reply is recycled here, and only
		// after reading.
		final Parcel transact = this.transact(1, this.obtainRequestParcel());
		final String string = transact.readString();
		transact.recycle();
		return string;
	}
	
	@Override
	public final boolean isLimitAdTrackingEnabled() throws RemoteException {
		final Parcel transact = this.transact(6, this.obtainRequestParcel());
		final boolean b = c_2.b(transact);
		transact.recycle();
		return b;
	}
	
	@Override
	public final boolean setOptOutEnabled(final boolean b) throws RemoteException {
		final Parcel obtainRequestParcel = this.obtainRequestParcel();
		c_2.a(obtainRequestParcel, b);
		final Parcel transact = this.transact(2, obtainRequestParcel);
		final boolean b2 = c_2.b(transact);
		transact.recycle();
		return b2;
	}
}

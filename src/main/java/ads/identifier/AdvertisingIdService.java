/*
 * Advertising-id calls on a Binder service; asInterface always wraps the given binder in a new
 * AdvertisingIdProxy, with no local-interface lookup.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface
{
    static AdvertisingIdService asInterface(final IBinder binder) {
        return new AdvertisingIdProxy(binder);
    }

    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    boolean setOptOutEnabled(final boolean enabled) throws RemoteException;
}

/*
 * Checks that calls made through the interface from AdvertisingIdService.asInterface reach the
 * wrapped binder, whose id and limit-tracking state the test sets up front.
 */
package ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.AdvertisingIdServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceTest {
    @Test
    public void callsReachTheIdServiceThroughTheBinder() throws Exception {
        AdvertisingIdService service =
                AdvertisingIdService.asInterface(new AdvertisingIdServiceBinder("ad-id-7", false));

        assertEquals("ad-id-7", service.getId());
        assertFalse(service.isLimitAdTrackingEnabled());
        // Each setOptOutEnabled call returns the value it was given, and isLimitAdTrackingEnabled
        // then follows that value.
        assertTrue(service.setOptOutEnabled(true));
        assertTrue(service.isLimitAdTrackingEnabled());
        assertFalse(service.setOptOutEnabled(false));
        assertFalse(service.isLimitAdTrackingEnabled());
    }
}

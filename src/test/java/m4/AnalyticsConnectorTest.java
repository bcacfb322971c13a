/*
 * These tests run AnalyticsConnectorImpl under Robolectric. What reaches measurement is read from
 * the MeasurementService SDK object: its list of event names and its enabled flag. The connector
 * is shared through getInstance and listens on one static EventBus. The data-collection test
 * publishes through that bus and switches collection back on before it ends.
 */
package m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementService;

import d4.AppMeasurementSdk;

import l4.DataCollectionDefaultChange;
import l4.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import u4.Event;
import u4.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorTest {
    private static final EventBus SUBSCRIBER = new EventBus();

    private static AnalyticsConnector connector() {
        return AnalyticsConnectorImpl.getInstance(new FirebaseApp(true, true), RuntimeEnvironment.getApplication(), SUBSCRIBER);
    }

    private static AppMeasurementSdk measurement() {
        return MeasurementService.getInstance(null, null, null, null, null).getSdk();
    }

    @Test
    public void sharedInstancePassesValidEventsToMeasurement() {
        // getInstance returns the same connector on every call.
        assertSame(connector(), connector());
        Bundle params = new Bundle();
        params.putInt("level", 3);

        connector().logEvent("app", "start_level", params);

        assertTrue(measurement().events.contains("start_level"));
        // logEvent writes the origin into the caller's own Bundle, so the change can be seen after
        // the call.
        assertEquals("app", params.getString("origin"));
    }

    @Test
    public void anEventFailingTheChecksIsDropped() {
        connector().logEvent("app", "firebase_event", null);
        // A name that fails the connector's checks is not recorded, and no exception reaches the
        // test.
        assertFalse(measurement().events.contains("firebase_event"));
    }

    @Test
    public void dataCollectionSwitchReachesMeasurement() {
        // The connector is made first so that it exists before the event is published on its bus.
        connector();
        SUBSCRIBER.publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(false)));
        assertFalse(measurement().enabled);
        // While collection is off, even a valid event is not recorded.
        connector().logEvent("app", "while_off", null);
        assertFalse(measurement().events.contains("while_off"));

        SUBSCRIBER.publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(true)));
        assertTrue(measurement().enabled);
    }
}

package m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.w2_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorTest {
    private static final u4.d_2 SUBSCRIBER = new u4.d_2();

    private static a_2 connector() {
        return b_2.c(new l4.d_2(true, true), RuntimeEnvironment.getApplication(), SUBSCRIBER);
    }

    private static d4.a_2 measurement() {
        return w2_2.t(null, null, null, null, null).q();
    }

    @Test
    public void sharedInstancePassesValidEventsToMeasurement() {
        assertSame(connector(), connector());
        Bundle params = new Bundle();
        params.putInt("level", 3);

        connector().a("app", "start_level", params);

        assertTrue(measurement().events.contains("start_level"));
        assertEquals("app", params.getString("origin"));
    }

    @Test
    public void eventsAndPropertiesFailingTheChecksAreDropped() {
        Bundle tooMany = new Bundle();
        for (int i = 0; i < 26; i++) {
            tooMany.putInt("p" + i, i);
        }
        Bundle badValue = new Bundle();
        badValue.putString("word", "x".repeat(101));

        connector().a("Bad origin", "bad_origin", null);
        connector().a("app", "firebase_event", null);
        connector().a("app", "9lives", null);
        connector().a("app", "too_many", tooMany);
        connector().a("app", "long_value", badValue);
        connector().b("app", "google_property", 1);
        connector().b("app", "favourite_level", 12);

        for (String dropped : new String[] {"bad_origin", "firebase_event", "9lives", "too_many", "long_value"}) {
            assertFalse(dropped, measurement().events.contains(dropped));
        }
        assertFalse(measurement().userProperties.containsKey("google_property"));
        assertEquals(12, measurement().userProperties.get("favourite_level"));
    }

    @Test
    public void dataCollectionSwitchReachesMeasurement() {
        connector();
        SUBSCRIBER.a(new u4.a_2<>(l4.a_2.class, new l4.a_2(false)));
        assertFalse(measurement().enabled);
        connector().a("app", "while_off", null);
        assertFalse(measurement().events.contains("while_off"));

        SUBSCRIBER.a(new u4.a_2<>(l4.a_2.class, new l4.a_2(true)));
        assertTrue(measurement().enabled);
    }
}

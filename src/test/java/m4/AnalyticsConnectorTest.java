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
    public void anEventFailingTheChecksIsDropped() {
        connector().a("app", "firebase_event", null);
        assertFalse(measurement().events.contains("firebase_event"));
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

package d4;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the measurement SDK (an analytics service, not rebuilt): keeps the events and user
 * properties it is handed while collection is enabled.
 */
public class AppMeasurementSdk {
  public final List<String> events = new ArrayList<>();
  public final Map<String, Object> userProperties = new HashMap<>();
  public boolean enabled;

  public AppMeasurementSdk(boolean enabled) {
    this.enabled = enabled;
  }

  public void logEvent(String origin, String name, Bundle params) {
    if (enabled) {
      events.add(name);
    }
  }

  public void setUserProperty(String origin, String name, Object value) {
    if (enabled) {
      userProperties.put(name, value);
    }
  }

  public void setDataCollectionEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}

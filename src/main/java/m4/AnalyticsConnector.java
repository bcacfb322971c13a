package m4;

import android.os.Bundle;

/**
 * The analytics connector: logs events and sets user properties for an origin.
 */
public interface AnalyticsConnector {
  void logEvent(String origin, String name, Bundle params);

  void setUserProperty(String origin, String name, Object payload);
}

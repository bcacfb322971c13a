package m4;

import android.os.Bundle;

/**
 * The analytics connector: logs events (a) and sets user properties (b) for an origin.
 */
public interface a_2 {
  void a(String origin, String name, Bundle params);

  void b(String origin, String name, Object payload);
}

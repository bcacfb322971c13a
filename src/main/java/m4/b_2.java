package m4;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.w2_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import l3.n_2;

import l4.d_2;

/**
 * Hands out one shared instance and forwards calls to the wrapped object only after each call
 * passes the argument checks.
 */
public class b_2 implements a_2 {
  /**
   * Published through double-checked locking; volatile lets the unlocked first check see only a
   * fully built instance.
   */
  private static volatile a_2 c;

  final d4.a_2 a;
  final Map b;

  b_2(d4.a_2 appMeasurement) {
    n_2.i(appMeasurement);
    this.a = appMeasurement;
    this.b = new ConcurrentHashMap();
  }

  public static a_2 c(d_2 firebaseApp, Context context, u4.d_2 subscriber) {
    n_2.i(firebaseApp);
    n_2.i(context);
    n_2.i(subscriber);
    n_2.i(context.getApplicationContext());
    if (c == null) {
      synchronized (b_2.class) {
        if (c == null) {
          Bundle bundle = new Bundle(1);
          if (firebaseApp.t()) {
            // The listener runs inline on the posting thread and takes the class lock, so it waits
            // while another thread is still creating the instance.
            subscriber.b(
                l4.a_2.class,
                Runnable::run,
                event -> {
                  boolean enabled = ((l4.a_2) event.a()).a;
                  synchronized (b_2.class) {
                    ((b_2) n_2.i(c))
                        .a.u(enabled);
                  }
                });
            bundle.putBoolean(
                "dataCollectionDefaultEnabled", firebaseApp.s());
          }
          c =
              new b_2(w2_2.t(context, null, null, null, bundle).q());
        }
      }
    }
    return c;
  }

  @Override
  public void a(String origin, String name, Bundle params) {
    // A null params becomes an empty Bundle, so the checks never receive null.
    if (params == null) {
      params = new Bundle();
    }
    // Any failing check drops the event silently.
    if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.c(name, params)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.b(origin, name, params)) {
      return;
    }
    com.google.firebase.analytics.connector.internal.b_2.a(origin, name, params);
    a.n(origin, name, params);
  }

  @Override
  public void b(String origin, String name, Object payload) {
    if (!com.google.firebase.analytics.connector.internal.b_2.d(origin)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.e(origin, name)) {
      return;
    }
    a.t(origin, name, payload);
  }
}

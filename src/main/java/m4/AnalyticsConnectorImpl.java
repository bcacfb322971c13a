/*
 * Wraps an AppMeasurementSdk as one process-wide AnalyticsConnector, built on the first
 * getInstance call and then forwarded events and user properties after validation. getInstance
 * creates the instance under a class lock and returns that same instance on later calls, whatever
 * app or context is passed. For the default FirebaseApp it also puts the app's data-collection
 * default into the startup bundle and subscribes to DataCollectionDefaultChange events, so later
 * changes reach the SDK. logEvent and setUserProperty silently drop any call that fails a
 * ConnectorChecks test.
 */
package m4;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.firebase.analytics.connector.internal.ConnectorChecks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import d4.AppMeasurementSdk;

import l3.Preconditions;

import l4.DataCollectionDefaultChange;
import l4.FirebaseApp;

import u4.EventBus;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
  /**
   * Volatile, so a thread that reads a non-null value outside the lock sees a fully built
   * connector.
   */
  private static volatile AnalyticsConnector instance;

  final AppMeasurementSdk appMeasurementSdk;
  final Map b;

  AnalyticsConnectorImpl(AppMeasurementSdk appMeasurementSdk) {
    Preconditions.checkNotNull(appMeasurementSdk);
    this.appMeasurementSdk = appMeasurementSdk;
    this.b = new ConcurrentHashMap();
  }

  public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, EventBus subscriber) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        // Checked again inside the lock because another thread may have created the instance while
        // this one waited.
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (firebaseApp.isDefaultApp()) {
            // Runnable::run delivers each change on the thread that publishes it.
            subscriber.subscribe(
                DataCollectionDefaultChange.class,
                Runnable::run,
                event -> {
                  boolean enabled = event.getPayload().enabled;
                  synchronized (AnalyticsConnectorImpl.class) {
                    ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance))
                        .appMeasurementSdk.setDataCollectionEnabled(enabled);
                  }
                });
            bundle.putBoolean(
                "dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }
          instance =
              new AnalyticsConnectorImpl(MeasurementService.getInstance(context, null, null, null, bundle).getSdk());
        }
      }
    }
    return instance;
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // A null params becomes an empty bundle so the checks and stampOrigin below always get a
    // bundle.
    if (params == null) {
      params = new Bundle();
    }
    if (!ConnectorChecks.isValidOrigin(origin)) {
      return;
    }
    if (!ConnectorChecks.isValidEvent(name, params)) {
      return;
    }
    if (!ConnectorChecks.hasValidParamValues(origin, name, params)) {
      return;
    }
    // Reached only when all three checks pass; otherwise nothing is logged and no error is raised.
    ConnectorChecks.stampOrigin(origin, name, params);
    appMeasurementSdk.logEvent(origin, name, params);
  }

  @Override
  public void setUserProperty(String origin, String name, Object payload) {
    if (!ConnectorChecks.isValidOrigin(origin)) {
      return;
    }
    if (!ConnectorChecks.isValidUserProperty(origin, name)) {
      return;
    }
    appMeasurementSdk.setUserProperty(origin, name, payload);
  }
}

package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import d4.AppMeasurementSdk;

/**
 * Stand-in for the measurement service's entry point: getInstance() gives the one instance, created with the
 * settings bundle ("dataCollectionDefaultEnabled", true when absent); getSdk() its measurement SDK.
 */
public final class MeasurementService {
  private static MeasurementService instance;

  private final AppMeasurementSdk sdk;

  private MeasurementService(Bundle settings) {
    sdk = new AppMeasurementSdk(settings == null || settings.getBoolean("dataCollectionDefaultEnabled", true));
  }

  public static synchronized MeasurementService getInstance(
      Context context, String origin, String name, String appId, Bundle settings) {
    if (instance == null) {
      instance = new MeasurementService(settings);
    }
    return instance;
  }

  public AppMeasurementSdk getSdk() {
    return sdk;
  }
}

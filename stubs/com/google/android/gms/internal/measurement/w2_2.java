package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the measurement service's entry point: t() gives the one instance, created with the
 * settings bundle ("dataCollectionDefaultEnabled", true when absent); q() its measurement SDK.
 */
public final class w2_2 {
  private static w2_2 instance;

  private final d4.a_2 sdk;

  private w2_2(Bundle settings) {
    sdk = new d4.a_2(settings == null || settings.getBoolean("dataCollectionDefaultEnabled", true));
  }

  public static synchronized w2_2 t(
      Context context, String origin, String name, String appId, Bundle settings) {
    if (instance == null) {
      instance = new w2_2(settings);
    }
    return instance;
  }

  public d4.a_2 q() {
    return sdk;
  }
}

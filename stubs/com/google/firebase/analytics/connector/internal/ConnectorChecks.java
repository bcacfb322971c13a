package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.regex.Pattern;

/**
 * Stand-in for the analytics connector's argument checks. Origins are short lowercase names;
 * event, parameter and user property names are letters, digits and underscores, starting with a
 * letter, not in the reserved "firebase_", "google_" or "ga_" namespaces; parameter values are
 * numbers, booleans or short strings. stampOrigin() stamps the origin into the parameters.
 */
public final class ConnectorChecks {
  private static final Pattern ORIGIN = Pattern.compile("[a-z][a-z0-9_]{0,23}");
  private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
  private static final String[] RESERVED = {"firebase_", "google_", "ga_"};
  private static final int MAX_EVENT_NAME = 40;
  private static final int MAX_PROPERTY_NAME = 24;
  private static final int MAX_PARAMS = 25;
  private static final int MAX_STRING_VALUE = 100;

  private ConnectorChecks() {}

  /** A valid origin. */
  public static boolean isValidOrigin(String origin) {
    return origin != null && ORIGIN.matcher(origin).matches();
  }

  /** A valid event name, with at most 25 parameters whose names are valid. */
  public static boolean isValidEvent(String name, Bundle params) {
    if (!isName(name, MAX_EVENT_NAME) || params.size() > MAX_PARAMS) {
      return false;
    }
    for (String key : params.keySet()) {
      if (!isName(key, MAX_EVENT_NAME)) {
        return false;
      }
    }
    return true;
  }

  /** Every parameter value of the event is a number, a boolean or a string of at most 100 chars. */
  public static boolean hasValidParamValues(String origin, String name, Bundle params) {
    for (String key : params.keySet()) {
      Object value = params.get(key);
      boolean allowed =
          value instanceof Number
              || value instanceof Boolean
              || (value instanceof String && ((String) value).length() <= MAX_STRING_VALUE);
      if (!allowed) {
        return false;
      }
    }
    return true;
  }

  /** Records the origin among the event's parameters. */
  public static void stampOrigin(String origin, String name, Bundle params) {
    params.putString("origin", origin);
  }

  /** A valid user property name. */
  public static boolean isValidUserProperty(String origin, String name) {
    return isName(name, MAX_PROPERTY_NAME);
  }

  private static boolean isName(String name, int maxLength) {
    if (name == null || name.length() > maxLength || !NAME.matcher(name).matches()) {
      return false;
    }
    for (String prefix : RESERVED) {
      if (name.startsWith(prefix)) {
        return false;
      }
    }
    return true;
  }
}

package l4;

/**
 * Stand-in for the analytics app object: t() tells whether it is the default app, s() whether
 * data collection is on by default.
 */
public class d_2 {
  private final boolean defaultApp;
  private final boolean dataCollectionDefaultEnabled;

  public d_2(boolean defaultApp, boolean dataCollectionDefaultEnabled) {
    this.defaultApp = defaultApp;
    this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
  }

  public boolean t() {
    return defaultApp;
  }

  public boolean s() {
    return dataCollectionDefaultEnabled;
  }
}

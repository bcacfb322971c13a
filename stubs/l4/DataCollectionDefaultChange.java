package l4;

/**
 * Stand-in for the analytics library's event that data collection was switched: enabled is the new state.
 */
public class DataCollectionDefaultChange {
  public final boolean enabled;

  public DataCollectionDefaultChange(boolean enabled) {
    this.enabled = enabled;
  }
}

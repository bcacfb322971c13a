package l4;

/**
 * Stand-in for the analytics library's event that data collection was switched: a is the new state.
 */
public class a_2 {
  public final boolean a;

  public a_2(boolean enabled) {
    this.a = enabled;
  }
}

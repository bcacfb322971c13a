package u4;

/**
 * Stand-in for the analytics library's published event: its type (getType()) and its payload (getPayload()).
 */
public class Event<T> {
  private final Class<T> type;
  private final T payload;

  public Event(Class<T> type, T payload) {
    this.type = type;
    this.payload = payload;
  }

  public T getPayload() {
    return payload;
  }

  public Class<T> getType() {
    return type;
  }
}

package u4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for the analytics library's event bus: subscribe() attaches a handler to a type on an
 * executor, publish() publishes an event to the handlers of its type.
 */
public class EventBus {
  private final List<Object[]> subscriptions = new ArrayList<>();

  public synchronized <T> void subscribe(Class<T> type, Executor executor, Consumer<Event<T>> handler) {
    subscriptions.add(new Object[] {type, executor, handler});
  }

  @SuppressWarnings("unchecked")
  public void publish(Event<?> event) {
    List<Object[]> matching = new ArrayList<>();
    synchronized (this) {
      for (Object[] subscription : subscriptions) {
        if (subscription[0] == event.getType()) {
          matching.add(subscription);
        }
      }
    }
    for (Object[] subscription : matching) {
      Consumer<Event<?>> handler = (Consumer<Event<?>>) subscription[2];
      ((Executor) subscription[1]).execute(() -> handler.accept(event));
    }
  }
}

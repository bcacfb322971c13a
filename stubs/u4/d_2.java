package u4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for the analytics library's event bus: b() subscribes a handler to a type on an
 * executor, a() publishes an event to the handlers of its type.
 */
public class d_2 {
  private final List<Object[]> subscriptions = new ArrayList<>();

  public synchronized <T> void b(Class<T> type, Executor executor, Consumer<a_2<T>> handler) {
    subscriptions.add(new Object[] {type, executor, handler});
  }

  @SuppressWarnings("unchecked")
  public void a(a_2<?> event) {
    List<Object[]> matching = new ArrayList<>();
    synchronized (this) {
      for (Object[] subscription : subscriptions) {
        if (subscription[0] == event.b()) {
          matching.add(subscription);
        }
      }
    }
    for (Object[] subscription : matching) {
      Consumer<a_2<?>> handler = (Consumer<a_2<?>>) subscription[2];
      ((Executor) subscription[1]).execute(() -> handler.accept(event));
    }
  }
}

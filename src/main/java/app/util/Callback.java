package app.util;

/** An action handed to a widget to run later. */
public interface Callback {
    void invoke();
}

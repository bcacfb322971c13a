package app.common;

/** Hears whether an asynchronous action, such as a reward video, succeeded. */
public interface ResultListener {
    void onResult(boolean success);
}

package app.common;

/** Something on GameScreen's screenStack that answers the back key. */
public interface BackHandler {
    /** Returns true when the back key was handled. */
    boolean onBackPressed();
}

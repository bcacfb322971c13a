package app.boosters;

/**
 * The idle timer behind the booster highlights: once the player has done nothing for IDLE_SECONDS
 * while it runs, the completion task (GameLevelScreen's restoreButtonsTask) brings the single-hint
 * highlight and the store shine back. Using a booster pauses it; clear starts the wait again.
 */
public final class Effects {
    static final float IDLE_SECONDS = 10f;

    private static float idle;
    private static boolean paused = true;
    private static boolean done;
    private static Runnable onComplete;

    private Effects() {
    }

    /** Called every frame by the level screen. */
    public static void update(float delta) {
        if (paused || done || onComplete == null) return;
        idle += delta;
        if (idle >= IDLE_SECONDS) {
            done = true;
            onComplete.run();
        }
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static void setOnComplete(Runnable task) {
        onComplete = task;
        clear();
    }

    /** Starts the wait from zero. */
    public static void clear() {
        idle = 0f;
        done = false;
    }
}

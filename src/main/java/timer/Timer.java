package timer;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Runs a task once a set time has passed since the last restart; the host actor's actions drive it. */
public class Timer {
    private final Actor host;
    private final float seconds;
    private Runnable task;
    private Action pending;

    public Timer(Actor host, float seconds) {
        this.host = host;
        this.seconds = seconds;
    }

    /** Counts from zero again; a null task keeps the one before, and running false only stops it. */
    public void restart(Runnable task, boolean running) {
        if (task != null) {
            this.task = task;
        }
        if (pending != null) {
            host.removeAction(pending);
            pending = null;
        }
        if (running && this.task != null) {
            pending = Actions.delay(seconds, Actions.run(this.task));
            host.addAction(pending);
        }
    }
}

package app.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * The screen shake of a combo: add() starts it, and while it runs the level screen moves the stage
 * to getPosition(), an offset that fades to zero in DURATION seconds.
 */
public class PathTracker {
    private static final float DURATION = 0.4f;
    private final Vector2 position = new Vector2();
    private float amount;
    private float time;

    /** Starts a shake of up to amount units. */
    public void add(float amount) {
        this.amount = amount;
        time = DURATION;
    }

    public boolean isTracking() {
        return time > 0;
    }

    /** The offset for this frame; the last one is zero. */
    public Vector2 getPosition() {
        time -= Gdx.graphics.getDeltaTime();
        float reach = time > 0 ? amount * time / DURATION : 0;
        return position.set(MathUtils.random(-reach, reach), MathUtils.random(-reach, reach));
    }
}

/*
 * A scene2d temporal action that moves its target along a cubic Bezier curve. On each update it
 * evaluates the curve at the action's eased progress and moves the target there. Set all four
 * points before the action runs, because each one starts at the origin.
 */
package app.anim;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** Moves the actor along a cubic Bezier curve from the start to the end point. */
public class ArcAction extends TemporalAction {
    private final Vector2 start = new Vector2(), control1 = new Vector2(), control2 = new Vector2(), end = new Vector2();
    /**
     * Reused scratch vectors, so update allocates nothing per frame.
     */
    private final Vector2 point = new Vector2(), tmp = new Vector2();

    public void setStart(float x, float y) {
        start.set(x, y);
    }

    public void setControl1(float x, float y) {
        control1.set(x, y);
    }

    public void setControl2(float x, float y) {
        control2.set(x, y);
    }

    public void setEnd(float x, float y) {
        end.set(x, y);
    }

    @Override
    protected void update(float percent) {
        Bezier.cubic(point, percent, start, control1, control2, end, tmp);
        target.setPosition(point.x, point.y);
    }
}

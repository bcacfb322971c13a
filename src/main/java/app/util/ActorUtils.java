package app.util;

import app.anim.Easing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** The shared entrance and exit animations, and the screen-shape checks layouts use. */
public final class ActorUtils {
    private ActorUtils() {
    }

    /** Grows the actor from nothing after the delay (a level's widgets coming in). */
    public static void animateIn(Actor actor, float delay, Runnable done) {
        scale(actor, 0f, 1f, delay, 0.3f, Easing.enter, done);
    }

    /** Shrinks the actor away after the delay (a level's widgets going out). */
    public static void animateOut(Actor actor, float delay, Runnable done) {
        scale(actor, 1f, 0f, delay, 0.2f, Easing.exit, done);
    }

    /** Pops the actor in with an overshoot; it is made visible first. */
    public static void popIn(Actor actor, float delay, Runnable done) {
        scale(actor, 0f, 1f, delay, 0.4f, Easing.popIn, done);
    }

    public static void popOut(Actor actor, float delay, Runnable done) {
        scale(actor, 1f, 0f, delay, 0.2f, Interpolation.swingIn, done);
    }

    /** Beats the actor's scale until its actions are cleared. */
    public static void pulse(Actor actor) {
        actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.4f, Interpolation.sine),
            Actions.scaleTo(1f, 1f, 0.4f, Interpolation.sine))));
    }

    /** A wide screen (3:4 to 10:16 or so). */
    public static boolean isTablet() {
        return Gdx.graphics.getWidth() > Gdx.graphics.getHeight() * 0.6f;
    }

    /** A screen shorter than 16:9, where the board sits lower. */
    public static boolean isCompactScreen() {
        return Gdx.graphics.getHeight() < Gdx.graphics.getWidth() * 1.7f;
    }

    private static void scale(Actor actor, float from, float to, float delay, float duration, Interpolation easing,
        Runnable done) {
        actor.setVisible(true);
        actor.setScale(from);
        SequenceAction sequence = Actions.sequence(Actions.delay(delay), Actions.scaleTo(to, to, duration, easing));
        if (done != null) sequence.addAction(Actions.run(done));
        actor.addAction(sequence);
    }
}

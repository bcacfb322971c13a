package app.anim;

import com.badlogic.gdx.math.Interpolation;

/** The interpolations the game's animations use. */
public final class Easing {
    public static final Interpolation BOUNCE = Interpolation.bounceOut;
    /** The bonus coin's flight to the top bar. */
    public static final Interpolation arc = Interpolation.pow2Out;
    /** Slides the HUD in. */
    public static final Interpolation enter = Interpolation.pow2Out;
    /** Slides the HUD out, shrinks the ufo away. */
    public static final Interpolation exit = Interpolation.pow2In;
    /** The ufo's arrival. */
    public static final Interpolation entrance = Interpolation.sineOut;
    /** A tile's coin moving to the coin bar. */
    public static final Interpolation moveInterpolation = Interpolation.pow2;
    /** The ufo's flight path and growth. */
    public static final Interpolation ufoFlight = Interpolation.smooth;
    public static final Interpolation popIn = Interpolation.swingOut;
    /** The ufo's shake when caught. */
    public static final Interpolation shake = Interpolation.sine;

    private Easing() {
    }
}

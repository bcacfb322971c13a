package app.anim;

/** The Bezier move of the ufo's exit and the hint cells' flight: an ArcAction under its own name. */
public class CurveAction extends ArcAction {
}

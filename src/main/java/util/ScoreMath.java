package util;

/** How strongly a combo shakes the screen. */
public final class ScoreMath {
    private ScoreMath() {
    }

    /** The shake per combo step, as a share of the stage width; it grows up to a combo of 5. */
    public static float multiplier(int combo) {
        return 0.002f * Math.min(combo, 5);
    }
}

package app.effects;

import com.badlogic.gdx.utils.Pool;

import sparks.Spark;

/** The pools the effects draw their particles from. */
public final class EffectPool {
    public static final Pool<Spark> sparks = new Pool<Spark>() {
        @Override
        protected Spark newObject() {
            return new Spark();
        }
    };

    private EffectPool() {
    }

    /** Drops the pooled particles (the level screen is disposed). */
    public static void clearAll() {
        sparks.clear();
    }
}

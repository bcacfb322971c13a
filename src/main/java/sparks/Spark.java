package sparks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

/** One moving speck of a sparkle or confetti effect; pooled in app.effects.EffectPool.sparks. */
public class Spark implements Pool.Poolable {
    public float x, y, velocityX, velocityY, rotation, size, age, life;
    public final Color color = new Color(Color.WHITE);

    /** Moves the spark on; false once its life is over. */
    public boolean update(float delta) {
        x += velocityX * delta;
        y += velocityY * delta;
        rotation += 180f * delta;
        age += delta;
        return age < life;
    }

    @Override
    public void reset() {
        x = y = velocityX = velocityY = rotation = age = 0f;
        color.set(Color.WHITE);
    }
}

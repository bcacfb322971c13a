/*
 * Spawns one pooled spark at most every 0.05 s at the centre of the parent's bounds, advances
 * every live spark each frame and hands finished ones back to EffectPool. Nothing spawns while the
 * actor has no parent. Sparks are drawn in the coin colour at their own coordinates, without
 * adding this actor's position.
 */
package app.zenlerix;

import app.assets.Textures;
import app.config.Palette;
import app.effects.EffectPool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import sparks.Spark;

/** Sparks that keep bursting out of the middle of the parent (the level-clear medal). */
public class ParticleBurst extends Actor {
    private final Array<Spark> sparks = new Array<>();
    /**
     * Starts at zero, so the first act with a parent spawns at once.
     */
    private float untilNext;

    @Override
    public void act(float delta) {
        super.act(delta);
        Group parent = getParent();
        if (parent == null) return;
        untilNext -= delta;
        if (untilNext <= 0f) {
            // Reset to 0.05 rather than adding to it, so a long frame never spawns more than one
            // spark.
            untilNext = 0.05f;
            Spark spark = EffectPool.sparks.obtain();
            spark.x = parent.getWidth() * 0.5f;
            spark.y = parent.getHeight() * 0.5f;
            // Any direction over the full circle at 60 to 160 units per second; with a 1.2 s life
            // this gives about 20 sparks a second and about 24 alive at once.
            float angle = MathUtils.random(360f), speed = MathUtils.random(60f, 160f);
            spark.velocityX = MathUtils.cosDeg(angle) * speed;
            spark.velocityY = MathUtils.sinDeg(angle) * speed;
            spark.size = MathUtils.random(6f, 14f);
            spark.life = 1.2f;
            sparks.add(spark);
        }
        // Walks backwards so removeIndex does not shift a spark that has not been checked yet.
        for (int i = sparks.size - 1; i >= 0; i--) {
            if (!sparks.get(i).update(delta)) EffectPool.sparks.free(sparks.removeIndex(i));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color tint = getColor();
        for (Spark spark : sparks) {
            // Each spark fades out over its life.
            batch.setColor(Palette.coin.r, Palette.coin.g, Palette.coin.b, tint.a * parentAlpha * (1f - spark.age / spark.life));
            // Draws each spark centred on its point and turned about its centre by its rotation.
            batch.draw(Textures.spark, spark.x - spark.size * 0.5f, spark.y - spark.size * 0.5f, spark.size * 0.5f,
                spark.size * 0.5f, spark.size, spark.size, 1f, 1f, spark.rotation);
        }
        // Sets the batch back to white so actors drawn later are not tinted.
        batch.setColor(Color.WHITE);
    }
}

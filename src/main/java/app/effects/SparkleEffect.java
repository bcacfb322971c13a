package app.effects;

import app.assets.Textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import sparks.Spark;

/**
 * Confetti falling over an area of the given size. The owner sets active and calls draw from its
 * own draw, in its own coordinates.
 */
public class SparkleEffect {
    private static final Color[] COLORS = {Color.GOLD, Color.SKY, Color.CORAL, Color.LIME, Color.WHITE};

    public boolean active;
    private final float width, height;
    private final Array<Spark> pieces = new Array<>();

    public SparkleEffect(float width, float height, int count) {
        this.width = width;
        this.height = height;
        for (int i = 0; i < count; i++) {
            Spark piece = EffectPool.sparks.obtain();
            piece.color.set(COLORS[i % COLORS.length]);
            pieces.add(piece);
        }
        stop();
    }

    /** Hides the confetti and puts every piece back above the area for the next start. */
    public void stop() {
        active = false;
        for (Spark piece : pieces) {
            drop(piece, height + MathUtils.random(height));
        }
    }

    public void draw(Batch batch) {
        float delta = Gdx.graphics.getDeltaTime();
        float alpha = batch.getColor().a;
        Color old = batch.getColor().cpy();
        for (Spark piece : pieces) {
            piece.update(delta);
            // A piece that has fallen out of the area starts again at the top.
            if (piece.y < -piece.size) drop(piece, height);
            batch.setColor(piece.color.r, piece.color.g, piece.color.b, alpha);
            batch.draw(Textures.spark, piece.x, piece.y, piece.size * 0.5f, piece.size * 0.5f, piece.size, piece.size,
                1f, 1f, piece.rotation);
        }
        batch.setColor(old);
    }

    private void drop(Spark piece, float y) {
        piece.x = MathUtils.random(width);
        piece.y = y;
        piece.size = MathUtils.random(8f, 16f);
        piece.velocityX = MathUtils.random(-30f, 30f);
        piece.velocityY = -MathUtils.random(150f, 300f);
        piece.life = Float.MAX_VALUE;
    }
}

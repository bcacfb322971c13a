package app.zenlerix;

import app.assets.Textures;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A sparkle that twinkles at random places inside an area (x, y, width, height of the parent) while
 * animating is set: it grows, shines and fades, then comes back somewhere else.
 */
public class SparkleParticle extends Actor {
    private static final float CYCLE = 1.2f;

    public boolean animating;
    private final float areaX, areaY, areaWidth, areaHeight;
    private float time;

    public SparkleParticle(float x, float y, float width, float height) {
        areaX = x;
        areaY = y;
        areaWidth = width;
        areaHeight = height;
        setSize(Textures.sparkle.getRegionWidth(), Textures.sparkle.getRegionHeight());
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
        // Each one starts at its own point of the cycle, so they do not twinkle together.
        time = MathUtils.random(CYCLE);
        moveSomewhere();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!animating) return;
        time += delta;
        if (time >= CYCLE) {
            time -= CYCLE;
            moveSomewhere();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!animating) return;
        float phase = MathUtils.sin(time / CYCLE * MathUtils.PI);
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha * phase);
        batch.draw(Textures.sparkle, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), phase, phase,
            time * 90f);
        batch.setColor(color.r, color.g, color.b, 1f);
    }

    private void moveSomewhere() {
        setPosition(areaX + MathUtils.random(areaWidth) - getWidth() * 0.5f, areaY + MathUtils.random(areaHeight) - getHeight() * 0.5f);
    }
}

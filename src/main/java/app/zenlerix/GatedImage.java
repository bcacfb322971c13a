/*
 * Draws a sparkle texture that stays hidden until show() sizes the actor to the texture, centres
 * its origin and optionally tints it. Once shown, it spins a little further on every drawn frame.
 */
package app.zenlerix;

import app.assets.Textures;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class GatedImage extends Actor {
    private boolean shown;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!shown) return;

        batch.setColor(getColor());
        // This adds 4 to getRotation() on each drawn frame, so the value tracks frames, not time.
        setRotation(getRotation() + 4);
        // Subtracting half the width and height puts the texture's centre at (getX(), getY())
        // rather than its lower-left corner.
        batch.draw(Textures.sparkle, getX() - getWidth() * 0.5f, getY() - getHeight() * 0.5f,
            getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public void show(Color color) {
        setSize(Textures.sparkle.getRegionWidth(), Textures.sparkle.getRegionHeight());
        setOrigin(Align.center);

        if (color != null) setColor(color);

        shown = true;
    }
}

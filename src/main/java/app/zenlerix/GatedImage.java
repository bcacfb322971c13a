package app.zenlerix;

import app.assets.Textures;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GatedImage extends Actor {
    private boolean visible;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing is drawn until show() has run.
        if (!visible) return;

        batch.setColor(getColor());
        // This adds 4 to getRotation() on each drawn frame, so the value tracks frames, not time.
        setRotation(getRotation() + 4);
        batch.draw(Textures.sparkle, getX() - getWidth() * 0.5f, getY() - getHeight() * 0.5f,
            getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public void show(Color color) {
        setSize(Textures.sparkle.getRegionWidth(), Textures.sparkle.getRegionHeight());
        setOrigin(1);

        if (color != null) setColor(color);

        visible = true;
    }
}

package app.zenlerix;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class MaskedSprite extends Group {
    private float progress;
    private Rectangle visibleArea;
    private Rectangle clipArea;
    private TextureAtlas.AtlasRegion baseRegion;
    private TextureAtlas.AtlasRegion overlayRegion;

    public MaskedSprite(TextureAtlas.AtlasRegion base, TextureAtlas.AtlasRegion overlay) {
        visibleArea = new Rectangle();
        clipArea = new Rectangle(0.0f, 0.0f, 0.0f, 0.0f);

        this.baseRegion = base;
        this.overlayRegion = overlay;

        setSize(base.getRegionWidth(), base.getRegionHeight());

        clipArea.width = 0.0f;
        // The clip height follows getHeight(), which setSize has just set from the base region.
        clipArea.height = getHeight();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // For example, a base region 200 wide at progress 0.25 gives a clip width of 50.
        clipArea.width = baseRegion.getRegionWidth() * progress;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color tint = getColor();
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);
        batch.draw(baseRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        // Flushing first keeps the base draw outside the clip.
        batch.flush();
        // The overlay is only drawn inside the revealed part of the base region
        getStage().calculateScissors(clipArea, visibleArea);
        // ScissorStack.popScissors() only runs when pushScissors() succeeded, which keeps the two calls paired.
        if (ScissorStack.pushScissors(visibleArea)) {
            batch.draw(overlayRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.flush();
            ScissorStack.popScissors();
        }
        // The alpha goes back to 1 for whatever draws next.
        batch.setColor(tint.r, tint.g, tint.b, 1.0f);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        // This keeps the clip origin in step with the actor's x, and setY does the same for y.
        clipArea.x = x;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        clipArea.y = y;
    }
}

/*
 * Viewport whose world size is the screen size times a scale, drawn over the whole screen from the
 * origin; scale 0.5 on a 1080×1920 screen gives a 540×960 world.
 */
package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class ScalableViewport
        extends BaseViewport
{
    private float scale = 1.0f;

    public ScalableViewport()
    {
        this(new OrthographicCamera());
    }

    public ScalableViewport(Camera camera)
    {
        super();
        this.setStage(camera);
    }

    @Override
    public void update(int width, int height, boolean centered)
    {
        float scale = this.scale;
        this.setViewport(0, 0, width, height);
        this.setOffset(width * scale, height * scale);
        this.apply(centered);
    }

    /**
     * Takes effect at the next update.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}

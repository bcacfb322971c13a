package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Holds a screen rectangle and an offset, and copies both to the camera whenever the viewport is
 * applied.
 */
public abstract class BaseViewport extends Viewport
{
    private Camera camera;
    private float offsetX;
    private float offsetY;
    private int x;
    private int y;
    private int width;
    private int height;
    private final Vector3 tempVector = new Vector3();

    public abstract void update(int screenWidth, int screenHeight, boolean centered);

    /**
     * A resize never centers.
     */
    public final void resize(int width, int height) {
        this.update(width, height, false);
    }

    public void resetView() {
        this.apply(false);
    }

    public void apply(boolean centered)
    {
        HdpiUtils.glViewport(this.x, this.y, this.width, this.height);
        Camera camera;
        // The camera's viewportWidth and viewportHeight take the offsets before update() is called,
        // so update() always sees the current values.
        float offsetX = (camera = this.camera).viewportWidth = this.offsetX;
        float offsetY;
        camera.viewportHeight = offsetY = this.offsetY;

        if (centered)
        {
            // Centering moves by half of each offset. For example, an offset of 540 x 960 moves by
            // 270, 480.
            camera.position.set(offsetX / 2.0f, offsetY / 2.0f, 0.0f);
        }
        this.camera.update();
    }

    public void calculateScissors(final Matrix4 matrix, final Rectangle area, final Rectangle scissor) {
        ScissorStack
                .calculateScissors(this.camera, this.x, this.y, this.width, this.height, matrix, area, scissor);
    }

    public Camera getCamera()
    {
        return this.camera;
    }

    public int getScreenHeight()
    {
        return this.height;
    }

    public int getScreenWidth()
    {
        return this.width;
    }

    public int getScreenX()
    {
        return this.x;
    }

    public int getScreenY()
    {
        return this.y;
    }

    public float getWorldHeight()
    {
        return this.offsetY;
    }

    public float getWorldWidth()
    {
        return this.offsetX;
    }

    public void setStage(Camera camera)
    {
        this.camera = camera;
    }

    public void setViewport(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Overwrites point in place and returns it. The shared tempVector makes concurrent calls unsafe
     * to interleave.
     */
    public Vector2 unproject(Vector2 point) {
        // Sets z to 1 before the camera converts the point within this viewport's rectangle.
        this.tempVector.set(point.x, point.y, 1.0f);
        this.camera.unproject(this.tempVector, this.x, this.y, this.width, this.height);
        point.set(this.tempVector.x, this.tempVector.y);
        return point;
    }
}

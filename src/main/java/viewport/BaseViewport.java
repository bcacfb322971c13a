package viewport;

import com.badlogic.gdx.math.Matrix4;

import i1.e_2;

import k1.k_2;
import k1.l_2;
import k1.m_2;

import q1.j_2;

/**
 * Holds a screen rectangle and an offset, and copies both to the stage whenever the viewport is
 * applied.
 */
public abstract class BaseViewport
{
    private v0.a_2 stage;
    private float offsetX;
    private float offsetY;
    private int x;
    private int y;
    private int width;
    private int height;
    private final m_2 tempVector = new m_2();

    public abstract void layout(int screenWidth, int screenHeight, boolean centered);

    /**
     * A resize never centers.
     */
    public final void resize(int width, int height) {
        this.layout(width, height, false);
    }

    public void resetView() {
        this.applyViewport(false);
    }

    public void applyViewport(boolean centered)
    {
        e_2.b(this.x, this.y, this.width, this.height);
        v0.a_2 s;
        // The stage's j and k take the offsets before d() is called, so d() always sees the
        // current values.
        float offsetX = (s = this.stage).j = this.offsetX;
        float offsetY;
        s.k = offsetY = this.offsetY;

        if (centered)
        {
            // Centering moves by half of each offset. For example, an offset of 540 x 960 moves by
            // 270, 480.
            s.a.l(offsetX / 2.0f, offsetY / 2.0f, 0.0f);
        }
        this.stage.d();
    }

    public void render(final Matrix4 matrix, final k_2 area, final k_2 scissor) {
        j_2
                .a(this.stage, this.x, this.y, this.width, this.height, matrix, area, scissor);
    }

    public v0.a_2 getStage()
    {
        return this.stage;
    }

    public int getHeight()
    {
        return this.height;
    }

    public int getWidth()
    {
        return this.width;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    public float getOffsetY()
    {
        return this.offsetY;
    }

    public float getOffsetX()
    {
        return this.offsetX;
    }

    public void setStage(v0.a_2 stage)
    {
        this.stage = stage;
    }

    public void setViewport(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setOffset(float val2, float val3) {
        this.offsetX = val2;
        this.offsetY = val3;
    }

    /**
     * Overwrites val in place and returns it. The shared tempVector makes concurrent calls unsafe
     * to interleave.
     */
    public l_2 unproject(l_2 val) {
        // Sets z to 1 before the stage converts the point within this viewport's rectangle.
        this.tempVector.l(val.j, val.k, 1.0f);
        this.stage.c(this.tempVector, this.x, this.y, this.width, this.height);
        val.b(this.tempVector.j, this.tempVector.k);
        return val;
    }
}

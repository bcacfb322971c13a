/*
 * This test builds a Stage on a ScalableViewport over mocked 1080x1920 graphics. It checks the
 * world size, the GL viewport and how a touch maps to stage coordinates. The Stage constructor
 * updates the viewport from Gdx.graphics' width and height and applies it, which sets the GL
 * viewport. For that reason the mocks must be in place before the viewport and stage are created.
 */
package viewport;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;

public class ScalableViewportTest {
    @Test
    public void stageIsSizedByDensityAndUnprojectsTouchesThroughIt() {
        GdxNativesLoader.load();
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(1080);
        when(Gdx.graphics.getHeight()).thenReturn(1920);
        when(Gdx.graphics.getBackBufferWidth()).thenReturn(1080);
        when(Gdx.graphics.getBackBufferHeight()).thenReturn(1920);
        Gdx.gl = mock(GL20.class);

        ScalableViewport viewport = new ScalableViewport();
        // A scale of 1/2 gives a 540x960 world, while the GL viewport still covers the whole
        // 1080x1920 back buffer.
        viewport.setScale(1.0f / 2.0f);
        Stage stage = new Stage(viewport, mock(Batch.class));

        assertEquals(540f, stage.getWidth(), 0f);
        assertEquals(960f, stage.getHeight(), 0f);
        verify(Gdx.gl).glViewport(0, 0, 1080, 1920);
        // The camera is centred, so a touch at the top-left corner is the stage's top-left.
        Vector2 corner = stage.screenToStageCoordinates(new Vector2(0, 0));
        assertEquals(0f, corner.x, 0.01f);
        assertEquals(960f, corner.y, 0.01f);
        // Screen y grows downward, so the screen centre (540, 960) maps to the stage centre (270,
        // 480).
        Vector2 middle = stage.screenToStageCoordinates(new Vector2(540, 960));
        assertEquals(270f, middle.x, 0.01f);
        assertEquals(480f, middle.y, 0.01f);
    }
}

package app.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/** Screen density (the stage is the screen size divided by it) and the loaded strings file. */
public final class ScreenConfig {
    public static float density = 1.0f;
    public static String stringsPath;

    private ScreenConfig() {
    }

    public static void init() {
        // Android reports the display's density; a desktop window counts one pixel per unit.
        density = Gdx.app.getType() == Application.ApplicationType.Android ? Gdx.graphics.getDensity() : 1.0f;
    }
}

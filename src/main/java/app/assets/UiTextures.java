package app.assets;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** Panels and buttons: nine-patch regions of the atlas (blank is a plain white region to tint). */
public final class UiTextures {
    public static TextureRegion blank;
    public static NinePatch buttonUp;
    public static NinePatch buttonDown;
    public static NinePatch buttonDisabled;
    public static NinePatch videoButtonUp;
    public static NinePatch videoButtonDown;
    public static NinePatch videoButtonDisabled;
    public static NinePatch roundedPanel;
    public static NinePatch tileBackground;

    private UiTextures() {
    }

    public static void load(TextureAtlas atlas) {
        Textures.fill(UiTextures.class, atlas);
    }
}

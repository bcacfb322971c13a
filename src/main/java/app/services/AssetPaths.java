package app.services;

/** File names of the assets, relative to the assets folder. */
public final class AssetPaths {
    public static final String regular = "fonts/regular.fnt";
    public static final String bold = "fonts/bold.fnt";
    public static final String uiAtlas = "ui/ui.atlas";
    /** Scales a stage position to the screen pixels the bonus panel's shader works in. */
    public static float touchScale = 1.0f;

    private AssetPaths() {
    }

    /** A level background texture. */
    public static String texturePath(String name) {
        return "textures/" + name + ".png";
    }
}

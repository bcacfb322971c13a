package levels;

import app.data.GameProgress;

/** The background picture of the saved level: one of BACKGROUNDS textures, in turn. */
public final class LevelData {
    private static final int BACKGROUNDS = 4;

    private LevelData() {
    }

    /** The texture name (AssetPaths.texturePath) of the saved level's background. */
    public static String getTextureName() {
        return "bg_" + GameProgress.getLevel() % BACKGROUNDS;
    }
}

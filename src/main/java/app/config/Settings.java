package app.config;

import com.badlogic.gdx.graphics.Color;

/** Player settings: sound, and the colour theme of each level. */
public final class Settings {
    public static boolean muted;

    private Settings() {
    }

    /** The level's theme colour (header, board, grid, progress), cycling through Palette.THEMES. */
    public static Color getThemeColor(int level) {
        return Palette.THEMES[level % Palette.THEMES.length];
    }
}

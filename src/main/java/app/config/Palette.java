package app.config;

import com.badlogic.gdx.graphics.Color;

import app.services.Strings;

/** The game's colours: text, tints of white placeholder art, and the per-level colours. */
public final class Palette {
    /** Per-level theme colours (header, board, grid); Settings.getThemeColor cycles through them. */
    static final Color[] THEMES = {
        new Color(0.20f, 0.45f, 0.80f, 1f), new Color(0.15f, 0.60f, 0.40f, 1f),
        new Color(0.60f, 0.30f, 0.70f, 1f), new Color(0.80f, 0.45f, 0.15f, 1f)
    };

    public static final Color BUTTON_TEXT_COLOR = Color.WHITE;
    public static final Color COMBO_COLOR = new Color(1f, 0.85f, 0.2f, 1f);
    public static final Color CONTINUE_COLOR = Color.WHITE;
    public static final Color OVERLAY_COLOR = new Color(0f, 0f, 0f, 0.75f);
    public static final Color PANEL_COLOR = new Color(0.1f, 0.12f, 0.2f, 0.9f);

    public static final Color buttonFontColor = Color.WHITE;
    public static final Color coin = new Color(1f, 0.8f, 0.1f, 1f);
    public static final Color coinText = new Color(1f, 0.85f, 0.2f, 1f);
    public static final Color combo = new Color(0.2f, 0.7f, 0.3f, 1f);
    public static final Color danger = new Color(0.85f, 0.15f, 0.15f, 1f);
    public static final Color defused = new Color(0.2f, 0.6f, 0.25f, 1f);
    public static final Color descriptionText = Color.WHITE;
    public static final Color dayText = Color.WHITE;
    public static final Color hintText = new Color(0.85f, 0.9f, 1f, 1f);
    public static final Color labelColor = Color.WHITE;
    public static final Color labelTint = new Color(0.25f, 0.3f, 0.5f, 1f);
    public static final Color panelTint = new Color(0.2f, 0.35f, 0.65f, 1f);
    public static final Color currentDayTint = new Color(0.85f, 0.55f, 0.1f, 1f);
    public static final Color prizeBackground = new Color(0.15f, 0.15f, 0.3f, 0.9f);
    public static final Color prizeText = new Color(1f, 0.85f, 0.2f, 1f);
    public static final Color promptText = Color.WHITE;
    public static final Color raysBackground = new Color(1f, 0.9f, 0.5f, 0.3f);
    public static final Color tapColor = Color.WHITE;
    public static final Color tileTint = new Color(0.3f, 0.3f, 0.45f, 1f);
    public static final Color titleBackground = new Color(0.2f, 0.35f, 0.65f, 1f);
    public static final Color tomorrowColor = Color.WHITE;
    public static final Color wordHint = Color.WHITE;

    private Palette() {
    }

    /** Colour of the letters flying from the board into the grid on the given level. */
    public static Color colorForLevel(int level) {
        return Color.WHITE;
    }

    public static Color getLetterColor(int level) {
        return Color.WHITE;
    }

    /** Swipe line and dots: the level's theme colour. */
    public static Color getLineColor(int level) {
        return Settings.getThemeColor(level);
    }

    /** The grid's shadow: the theme colour, darkened. */
    public static Color getShadowColor(int level) {
        return Settings.getThemeColor(level).cpy().mul(0.5f, 0.5f, 0.5f, 1f);
    }

    /** The banner text for a combo of count words. */
    public static String getComboText(int count) {
        return Strings.format("combo", count);
    }
}

package app.dailybonus;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** One tile of the daily bonus row: its label ("Day"), icon and day number (1 to 5). */
public class DayInfo {
    public final String label;
    public final TextureRegion icon;
    public final int day;

    public DayInfo(String label, TextureRegion icon, int day) {
        this.label = label;
        this.icon = icon;
        this.day = day;
    }
}

package app.board;

import com.badlogic.gdx.graphics.Color;

/** A point of the player's swipe over the letter board, in the board's coordinates. */
public class SwipeEvent {
    /** The swipe's lines between the chosen letters, and the dots under them. */
    public static final Style lineStyle = new Style();
    public static final Style dotStyle = new Style();

    public float x;
    public float y;
    /** True while the finger is down; an event without it ends the swipe. */
    public boolean touching;

    public static class Style {
        public Color color = new Color(Color.WHITE);
    }
}

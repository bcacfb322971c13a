package board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** One letter of the word being typed, shown over the letter board. */
public class LetterSlot extends Label {
    public final char letter;
    /** The group the slot sits in. */
    public final Group container;

    public LetterSlot(char letter, LabelStyle style, Group container) {
        super(String.valueOf(letter), style);
        this.letter = letter;
        this.container = container;
    }

    /** Where the letter is drawn, in the container's coordinates. */
    public Vector2 getLetterPosition() {
        return new Vector2(getX(), getY());
    }
}

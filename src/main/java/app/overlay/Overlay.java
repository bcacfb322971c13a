package app.overlay;

import board.LetterSlot;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

/** The word being typed, one slot a letter, in a row centred on the overlay's position. */
public class Overlay extends Group {
    public final Array<LetterSlot> letters = new Array<>();
    private final Label.LabelStyle style;
    private final float fontScale;

    public Overlay(BitmapFont font, float fontScale) {
        style = new Label.LabelStyle(font, Color.WHITE);
        this.fontScale = fontScale;
        setTouchable(Touchable.disabled);
    }

    /** Shows text, one slot a letter. */
    public void setText(String text) {
        clearChildren();
        letters.clear();
        for (char c : text.toCharArray()) {
            LetterSlot slot = new LetterSlot(c, style, this);
            slot.setFontScale(fontScale);
            slot.pack();
            letters.add(slot);
            addActor(slot);
        }
        refresh();
    }

    /** Lays the slots out again in a centred row. */
    public void refresh() {
        float width = 0;
        for (LetterSlot slot : letters) {
            width += slot.getWidth();
        }
        float x = -width * 0.5f;
        for (LetterSlot slot : letters) {
            slot.setPosition(x, 0);
            x += slot.getWidth();
        }
    }

    public void dispose() {
        clearChildren();
        letters.clear();
    }
}

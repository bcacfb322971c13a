/*
 * Builds a tip that ignores touches: a rounded panel in the panel colour, a pointer tail in the
 * same colour, and a wrapped, centred label. Its height is fixed at four regular lines, and the
 * caller sets the width, which lays out the children through sizeChanged. show then fills in the
 * text, moves the tail to one edge and runs a fade in, hold and fade out that ends with removal.
 */
package app.zenlerix;

import app.GameApp;
import app.assets.Textures;
import app.assets.UiTextures;
import app.config.Palette;
import app.services.AssetPaths;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A tip beside a button (a locked booster tells its level). Its tail points at the button: show's
 * side is Align.right when the bubble stands left of the button, else Align.left.
 */
public class SpeechBubble extends Group {
    private final Image background;
    private final Image tail;
    private final Label label;

    public SpeechBubble(GameApp game) {
        BitmapFont font = game.assets.get(AssetPaths.regular, BitmapFont.class);
        setTouchable(Touchable.disabled);
        background = new Image(UiTextures.roundedPanel);
        background.setColor(Palette.PANEL_COLOR);
        addActor(background);
        tail = new Image(Textures.pointer);
        tail.setColor(Palette.PANEL_COLOR);
        addActor(tail);
        label = new Label("", new Label.LabelStyle(font, Palette.labelColor));
        label.setAlignment(Align.center);
        label.setWrap(true);
        addActor(label);
        setHeight(font.getLineHeight() * 4f);
    }

    @Override
    protected void sizeChanged() {
        background.setSize(getWidth(), getHeight());
        // The label keeps 5% margins on each side: a width of 200 gives a 180-wide label at x 10,
        // and the text wraps inside it.
        label.setBounds(getWidth() * 0.05f, 0f, getWidth() * 0.9f, getHeight());
        tail.setY((getHeight() - tail.getHeight()) * 0.5f);
    }

    public void show(int side, String text) {
        label.setText(text);
        // The tail straddles the chosen edge, half of it outside the panel: with width 200 and a
        // 20-wide tail, Align.right puts it at 190, spanning 190 to 210. Any other side value puts
        // it on the left edge. It reads the current width, so set the width before show.
        tail.setX(side == Align.right ? getWidth() - tail.getWidth() * 0.5f : -tail.getWidth() * 0.5f);
        clearActions();
        setVisible(true);
        // Alpha 0 before the fade in; the tip is gone after 0.2 + 2.5 + 0.3 = 3 s.
        getColor().a = 0f;
        addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(2.5f), Actions.fadeOut(0.3f), Actions.removeActor()));
    }
}
